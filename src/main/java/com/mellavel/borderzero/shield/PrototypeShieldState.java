/*
 * Declares the stored fields PrototypeShieldLogic reads and writes: the shield value, whether one
 * is set, the last damage and regen ticks, and the downtime deadline.
 */
package com.mellavel.borderzero.shield;

/**
 * 原型护盾的持久化状态接口。
 *
 * 规则：当护盾值到达 0 后，需要“宕机”400 ticks 才会重新启动并恢复到 10。
 */
public interface PrototypeShieldState {

    boolean hasShieldValue();

    float getShieldValue();

    void setShieldValue(float value);

    long getLastDamageTick();

    void setLastDamageTick(long tick);

    long getLastRegenTick();

    void setLastRegenTick(long tick);

    /**
     * 护盾值归零后的恢复时间点（gameTime）。
     * <p>0 表示未处于“宕机”状态。</p>
     */
    long getDepletedUntil();

    void setDepletedUntil(long tick);

    void removeDepletedUntil();
}
