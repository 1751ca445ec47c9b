// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Curios inventories kept per entity: players always have one, other entities once something is equipped. */
public class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) {
            return LazyOptional.empty();
        }
        synchronized (INVENTORIES) {
            Inventory inventory = INVENTORIES.get(entity);
            if (inventory == null && entity instanceof Player) {
                inventory = inventoryOf(entity);
            }
            Inventory found = inventory;
            return found == null ? LazyOptional.empty() : LazyOptional.of(() -> found);
        }
    }

    /** Host part: puts the stack in the first empty slot of the slot type (adding a slot when all are full). */
    public static void equip(LivingEntity entity, String slotId, ItemStack stack) {
        StacksHandler handler = inventoryOf(entity).handler(slotId);
        DynamicStacks stacks = handler.stacks;
        int slot = 0;
        while (slot < stacks.getSlots() && !stacks.getStackInSlot(slot).m_41619_()) {
            slot++;
        }
        if (slot == stacks.getSlots()) {
            stacks.grow();
        }
        stacks.setStackInSlot(slot, stack);
        stacks.syncModifiers(entity, slotId, slot);
    }

    /** Host part: one curios tick of the entity (curioTick of each worn ICurioItem, attribute modifiers updated). */
    public static void tickCurios(LivingEntity entity) {
        Inventory inventory;
        synchronized (INVENTORIES) {
            inventory = INVENTORIES.get(entity);
        }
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
        }

        private StacksHandler handler(String identifier) {
            return handlers.computeIfAbsent(identifier, id -> new StacksHandler());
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

        private void grow() {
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
