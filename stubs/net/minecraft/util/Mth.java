// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    /** cos */
    public static float m_14089_(float value) { return (float) Math.cos(value); }

    /** sqrt */
    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    /** floor */
    public static int m_14107_(double value) { return (int) Math.floor(value); }

    /** ceil */
    public static int m_14167_(float value) { return (int) Math.ceil(value); }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** wrapDegrees */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** approachDegrees: moves current toward target by at most maxDelta, the short way round */
    public static float m_14148_(float current, float target, float maxDelta) {
        float difference = m_14177_(target - current);
        return current + m_14036_(difference, -maxDelta, maxDelta);
    }

    /** randomBetween */
    public static float m_216267_(RandomSource random, float min, float max) {
        return random.m_188501_() * (max - min) + min;
    }

    /** color: each component times 255, packed as RGB. */
    public static int m_14159_(float red, float green, float blue) {
        return (m_14107_(red * 255.0F) << 8 | m_14107_(green * 255.0F)) << 8 | m_14107_(blue * 255.0F);
    }
}
