// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Curios inventories kept per player, one slot of each type that the class path's
 * data/<namespace>/curios/entities/*.json files give to "player".
 */
public class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    /**
     * Slot types are read once from class path directories and then kept, whereas Curios reads
     * slot and entity definitions from data packs, so a data pack reload changes nothing here.
     */
    private static Set<String> playerSlots;

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) {
            return LazyOptional.empty();
        }
        synchronized (INVENTORIES) {
            Inventory inventory = INVENTORIES.get(entity);
            // Only players get an inventory, made here on first request. Any other entity gives an
            // empty LazyOptional, while Curios gives an inventory to each entity type that its
            // entity files list.
            if (inventory == null && entity instanceof Player) {
                inventory = inventoryOf(entity);
            }
            Inventory found = inventory;
            return found == null ? LazyOptional.empty() : LazyOptional.of(() -> found);
        }
    }

    /**
     * Host part: puts the stack in the entity's slot of that type when the slot is empty and the
     * slot's item tag (data/curios/tags/items/<slot>.json) lists the item; false otherwise.
     */
    public static boolean equip(LivingEntity entity, String slotId, ItemStack stack) {
        if (!(entity instanceof Player) || !tagged(slotId, stack.m_41720_())) {
            return false;
        }
        StacksHandler handler = inventoryOf(entity).handlers.get(slotId);
        if (handler == null || !handler.stacks.getStackInSlot(0).m_41619_()) {
            return false;
        }
        handler.stacks.setStackInSlot(0, stack);
        handler.stacks.syncModifiers(entity, slotId, 0);
        return true;
    }

    private static boolean tagged(String slotId, Item item) {
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(item));
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/items/" + slotId + ".json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        if (value.getAsString().equals(id)) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return false;
    }

    /** The slot types that data/<namespace>/curios/entities/*.json files in class path directories give to players. */
    private static synchronized Set<String> playerSlots() {
        if (playerSlots == null) {
            playerSlots = new LinkedHashSet<>();
            try {
                for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data"))) {
                    // Resources inside jar files have another protocol and are skipped, so only
                    // directory class path entries add slot types.
                    if (!"file".equals(url.getProtocol())) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(Paths.get(url.toURI()), 4)) {
                        for (Path file : files.filter(f -> f.getParent().endsWith(Paths.get("curios", "entities")) && f.toString().endsWith(".json")).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                                if (json.getAsJsonArray("entities").asList().stream().map(JsonElement::getAsString)
                                        .anyMatch(entity -> entity.equals("player") || entity.equals("minecraft:player"))) {
                                    json.getAsJsonArray("slots").forEach(slot -> playerSlots.add(slot.getAsString()));
                                }
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the curios entity files", e);
            }
        }
        return playerSlots;
    }

    /** Host part: one curios tick of the entity (curioTick of each worn ICurioItem, attribute modifiers updated). */
    public static void tickCurios(LivingEntity entity) {
        Inventory inventory;
        synchronized (INVENTORIES) {
            inventory = INVENTORIES.get(entity);
        }
        // Entities that were never passed to getCuriosInventory or equip have no inventory and are
        // not ticked at all.
        if (inventory == null) {
            return;
        }
        for (Map.Entry<String, StacksHandler> entry : new ArrayList<>(inventory.handlers.entrySet())) {
            DynamicStacks stacks = entry.getValue().stacks;
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                ItemStack stack = stacks.getStackInSlot(slot);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(new SlotContext(entry.getKey(), entity, slot), stack);
                }
                stacks.syncModifiers(entity, entry.getKey(), slot);
            }
        }
    }

    private static Inventory inventoryOf(LivingEntity entity) {
        synchronized (INVENTORIES) {
            return INVENTORIES.computeIfAbsent(entity, e -> new Inventory(e));
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final Map<String, StacksHandler> handlers = new LinkedHashMap<>();

        private Inventory(LivingEntity entity) {
            this.entity = entity;
            playerSlots().forEach(slot -> handlers.put(slot, new StacksHandler()));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return Collections.unmodifiableMap(handlers);
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(handlers.get(identifier));
        }

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> results = new ArrayList<>();
            for (Map.Entry<String, StacksHandler> entry : handlers.entrySet()) {
                DynamicStacks stacks = entry.getValue().stacks;
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);
                    if (!stack.m_41619_() && filter.test(stack)) {
                        results.add(new SlotResult(new SlotContext(entry.getKey(), entity, slot), stack));
                    }
                }
            }
            return results;
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            return findCurios(filter).stream().findFirst();
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            return findFirstCurio(stack -> stack.m_41720_() == item);
        }

        @Override
        public boolean isEquipped(Item item) {
            return findFirstCurio(item).isPresent();
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final DynamicStacks stacks = new DynamicStacks();

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }
    }

    private static final class DynamicStacks implements IDynamicStackHandler {
        private final List<ItemStack> stacks = new ArrayList<>();
        /** Per slot: the stack whose attribute modifiers are applied, and those modifiers. */
        private final List<ItemStack> applied = new ArrayList<>();
        private final List<Multimap<Attribute, AttributeModifier>> appliedModifiers = new ArrayList<>();

        /**
         * Each slot type gets exactly one slot, whereas Curios takes a slot type's size from its
         * data and can change it while the game runs.
         */
        private DynamicStacks() {
            stacks.add(ItemStack.f_41583_);
            applied.add(ItemStack.f_41583_);
            appliedModifiers.add(null);
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks.set(slot, stack == null ? ItemStack.f_41583_ : stack);
        }

        private void syncModifiers(LivingEntity entity, String identifier, int slot) {
            ItemStack stack = stacks.get(slot);
            // Modifiers are resynced only when the slot holds a different stack object, so changes
            // made in place to the same stack are missed, unlike Curios, which compares against a
            // copy of the previous stack.
            if (stack == applied.get(slot)) {
                return;
            }
            Multimap<Attribute, AttributeModifier> old = appliedModifiers.get(slot);
            if (old != null) {
                old.forEach((attribute, modifier) -> {
                    AttributeInstance instance = entity.m_21051_(attribute);
                    if (instance != null) {
                        instance.m_22120_(modifier.m_22209_());
                    }
                });
            }
            Multimap<Attribute, AttributeModifier> added = null;
            if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                SlotContext context = new SlotContext(identifier, entity, slot);
                UUID uuid = UUID.nameUUIDFromBytes((identifier + slot).getBytes(StandardCharsets.UTF_8));
                added = curio.getAttributeModifiers(context, uuid, stack);
                added.forEach((attribute, modifier) -> {
                    AttributeInstance instance = entity.m_21051_(attribute);
                    if (instance != null) {
                        instance.m_22120_(modifier.m_22209_());
                        instance.m_22118_(modifier);
                    }
                });
            }
            applied.set(slot, stack);
            appliedModifiers.set(slot, added);
        }
    }
}
