// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** The saved data of a level, kept in memory and read from / written to <dataFolder>/<id>.dat. */
public class DimensionDataStorage {
    /** The loaded data by id. */
    public final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String id) {
        return new File(dataFolder, id + ".dat");
    }

    /** computeIfAbsent(load, create, id) */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        T existing = m_164858_(load, id);
        if (existing != null) {
            return existing;
        }
        T created = create.get();
        m_164855_(id, created);
        return created;
    }

    /** get(load, id): the cached data, else the data read from its file, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String id) {
        SavedData data = cache.get(id);
        if (data == null && !cache.containsKey(id)) {
            File file = file(id);
            if (file.exists()) {
                try {
                    CompoundTag root = NbtIo.m_128937_(file);
                    data = load.apply(root.m_128469_("data"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            cache.put(id, data);
        }
        return (T) data;
    }

    /** set */
    public void m_164855_(String id, SavedData data) {
        cache.put(id, data);
    }

    /** save: writes every dirty data to its file. */
    public void m_78151_() {
        cache.forEach((id, data) -> {
            if (data != null) {
                data.m_77757_(file(id));
            }
        });
    }
}
