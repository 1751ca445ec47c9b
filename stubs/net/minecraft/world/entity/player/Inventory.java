// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's inventory: 36 item slots (0-8 the hotbar), 4 armor slots (36-39, feet first), the offhand (40). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** tick: inventoryTick of each stack, with its index in its compartment. */
    public void m_36068_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); ++i) {
                // Unlike the game, empty stacks are ticked too.
                compartment.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }

    /** getFreeSlot: the first empty item slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); ++i) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    private boolean canStack(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41753_()
                && existing.m_41613_() < existing.m_41741_() && existing.m_41613_() < m_6893_();
    }

    /** getSlotWithRemainingSpace */
    public int m_36050_(ItemStack stack) {
        if (canStack(m_8020_(f_35977_), stack)) {
            return f_35977_;
        }
        if (canStack(m_8020_(40), stack)) {
            return 40;
        }
        for (int i = 0; i < f_35974_.size(); ++i) {
            if (canStack(f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = m_36050_(stack);
        if (slot == -1) {
            slot = m_36062_();
        }
        return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack existing = m_8020_(slot);
        if (existing.m_41619_()) {
            existing = stack.m_255036_(0);
            m_6836_(slot, existing);
        }
        int room = Math.min(existing.m_41741_(), m_6893_()) - existing.m_41613_();
        int moved = Math.min(count, room);
        if (moved == 0) {
            return count;
        }
        existing.m_41769_(moved);
        return count - moved;
    }

    /** add: merges into matching stacks, then empty slots; the given stack shrinks by what fit. */
    public boolean m_36054_(ItemStack stack) {
        return m_36040_(-1, stack);
    }

    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (!stack.m_41753_()) {
            if (slot == -1) {
                slot = m_36062_();
            }
            if (slot >= 0) {
                // The game gives each stack that receives items here or in addResource a pop time
                // of 5 for its pickup animation, and this stub sets none.
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(slot == -1 ? addResource(stack) : addResource(slot, stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    /** dropAll: drops every stack (into the captured drops while the player dies). */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    f_35978_.m_7197_(stack, true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** replaceWith */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); ++i) {
            m_6836_(i, other.m_8020_(i));
        }
        this.f_35977_ = other.f_35977_;
    }

    private NonNullList<ItemStack> compartment(int slot) {
        if (slot < f_35974_.size()) {
            return f_35974_;
        }
        return slot < f_35974_.size() + f_35975_.size() ? f_35975_ : f_35976_;
    }

    private int index(int slot) {
        if (slot < f_35974_.size()) {
            return slot;
        }
        return slot < f_35974_.size() + f_35975_.size() ? slot - f_35974_.size() : slot - f_35974_.size() - f_35975_.size();
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return compartment(slot).get(index(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) {
            compartment(slot).set(index(slot), ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = m_8020_(slot);
        compartment(slot).set(index(slot), ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < m_6643_()) {
            compartment(slot).set(index(slot), stack);
        }
    }

    @Override
    public void m_6596_() {
        ++timesChanged;
    }

    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            list.clear();
        }
    }
}
