/*
 * Keeps six ammo slots in memory and mirrors them into the launcher stack's tag as an "Ammo" list.
 * The constructor runs load. Every method that changes a slot calls m_6596_, which here runs save,
 * so the tag follows each change. load skips out-of-range slot numbers and stacks that
 * isSupportedAmmo rejects. save writes only the non-empty slots and removes the key once all slots
 * are empty.
 */
package com.mellavel.borderzero.inventory;

import com.mellavel.borderzero.item.ShoulderMountedIronLauncherItem;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * 肩扛式铁头发射器容器类。
 *
 * <p>用于管理发射器内部的弹药存储。它将 6 个弹药槽映射到发射器
 * {@link ItemStack} 自身的 NBT 数据中，确保当发射器在玩家物品栏中移动
 * （例如在物品栏和快捷栏之间拖动）时，武器以及弹药数据都不会丢失。
 *
 * <p>该容器负责处理物品的读取（从 NBT 到内存）和保存（从内存到 NBT）。系统只接受支持的弹药类型，拒绝其他类型的物品。
 */
public class ShoulderMountedIronLauncherContainer implements Container {
	private static final String AMMO_TAG = "Ammo";
	private static final String SLOT_TAG = "Slot";

	private static final int SLOT_COUNT = 6;

	/**
	 * The reference is kept as passed in, so each save writes to that same stack's tag.
	 */
	private final ItemStack launcherStack;
	private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);

	/**
	 * 为特定的发射器 ItemStack 初始化新的容器实例。
	 *
	 * <p>在创建后，立即根据初始的 ItemStack 调用
	 * {@link #load()} 方法以加载任何已存在的弹药。
	 *
	 * @param launcherStack 需要管理弹药的发射器 ItemStack。
	 */
	public ShoulderMountedIronLauncherContainer(@NotNull ItemStack launcherStack) {
		// The field must be set before load reads the stack's tag.
		this.launcherStack = launcherStack;
		this.load();
	}

	@Override
	public int m_6643_() {
		return SLOT_COUNT;
	}

	@Override
	public boolean m_7983_() {
		for (ItemStack stack : this.items) {
			if (!stack.m_41619_()) return false;
		}
		return true;
	}

	@Override
	public @NotNull ItemStack m_8020_(int slot) {
		// Out-of-range indexes give the shared empty stack instead of throwing.
		return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.f_41583_;
	}

	@Override
	public @NotNull ItemStack m_7407_(int slot, int amount) {
		// Something is saved only when the helper actually removed items, so a request on an empty
		// slot leaves the tag untouched.
		ItemStack removed = ContainerHelper.m_18969_(this.items, slot, amount);
		if (!removed.m_41619_()) {
			this.m_6596_();
		}
        return  removed;
	}

	@Override
	public @NotNull ItemStack m_8016_(int slot) {
		if (slot >= 0 && slot < this.items.size()) {
			ItemStack removed = this.items.get(slot);
			this.items.set(slot, ItemStack.f_41583_);
			this.m_6596_();
			return removed;
		}
		return ItemStack.f_41583_;
	}

	@Override
	public void m_6836_(int slot, @NotNull ItemStack stack) {
		if (slot < 0 || slot >= this.items.size()) return;

		ItemStack stored = stack;
		// With a limit of 64, a 70-count stack is stored as a 64-count copy, and the caller's
		// stack keeps its 70.
		if (!stored.m_41619_() && stored.m_41613_() > this.m_6893_()) {
			stored = stored.m_41777_();
			stored.m_41764_(this.m_6893_());
		}
		this.items.set(slot, stored);
        this.m_6596_();
	}

	@Override
	public void m_6596_() {
		this.save();
	}

	@Override
	public boolean m_6542_(@NotNull Player player) {
		return true;
	}

	@Override
	public boolean m_7013_(int slot, @NotNull ItemStack stack) {
		// The slot index plays no part here, so all six slots accept the same items.
		return ShoulderMountedIronLauncherItem.isSupportedAmmo(stack);
	}

	@Override
	public void m_6211_() {
		// Clearing resets every entry to the empty stack, and the save that follows removes the
		// Ammo key.
		this.items.clear();
		this.m_6596_();
	}

	/**
	 * 查找容器中第一个放有支持弹药的槽位索引。
	 *
	 * @return 第一个找到的弹药槽位索引，如果没有则返回 -1。
	 */
	public int findFirstAmmoSlot() {
		// Scanning from index 0 returns the lowest supported slot.
		for (int i = 0; i < this.items.size(); i++) {
			if (ShoulderMountedIronLauncherItem.isSupportedAmmo(this.items.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("SpellCheckingInspection")
	private void load() {
		// Slots start cleared, so any slot missing from the tag ends up empty.
		this.items.clear();
		CompoundTag tag = this.launcherStack.m_41783_();
		// 9 = 列表标签, 10 = 复合标签
		if (tag == null || !tag.m_128425_(AMMO_TAG, 9)) return;

		ListTag list = tag.m_128437_(AMMO_TAG, 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag stackTag = list.m_128728_(i);
			// save writes the index as a byte, and masking with 255 reads it back as 0 to 255.
			// Indexes of 6 and above are skipped.
			int slot = stackTag.m_128445_(SLOT_TAG) & 255;
			if (slot < 0 || slot >= this.items.size()) continue;

			ItemStack stack = ItemStack.m_41712_(stackTag);
			// A stack that fails the ammo check is dropped during load, and its slot stays empty.
			if (ShoulderMountedIronLauncherItem.isSupportedAmmo(stack)) {
				this.items.set(slot, stack);
			}
		}
	}

	private void save() {
		CompoundTag tag = this.launcherStack.m_41784_();
		ListTag list = new ListTag();
		for (int slot = 0; slot < this.items.size(); slot++) {
			ItemStack stack = this.items.get(slot);
			if (stack.m_41619_()) continue;

			CompoundTag stackTag = new CompoundTag();
			// The index fits in a byte because only six slots exist. Example: slot 3 is written as
			// byte 3.
			stackTag.m_128344_(SLOT_TAG, (byte)slot);
			stack.m_41739_(stackTag);
			list.add(stackTag);
		}

		// Removing the key when nothing is stored makes load take its early return on the next
		// read.
		if (list.isEmpty()) {
			tag.m_128473_(AMMO_TAG);
		} else {
			tag.m_128365_(AMMO_TAG, list);
		}
	}
}
