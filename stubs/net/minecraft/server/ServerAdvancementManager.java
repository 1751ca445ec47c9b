// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * The server's advancements, read on first request from the class path resource
 * data/<namespace>/advancements/<path>.json (its "criteria" names); absent resources give null.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** getAdvancement */
    public Advancement m_136041_(ResourceLocation id) {
        if (!advancements.containsKey(id)) {
            advancements.put(id, load(id));
        }
        return advancements.get(id);
    }

    private static Advancement load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ServerAdvancementManager.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> criteria = new ArrayList<>();
            if (json.has("criteria")) {
                for (Entry<String, ?> entry : json.getAsJsonObject("criteria").entrySet()) {
                    criteria.add(entry.getKey());
                }
            }
            return new Advancement(id, criteria);
        } catch (Exception e) {
            throw new IllegalStateException("Could not read advancement " + path, e);
        }
    }
}
