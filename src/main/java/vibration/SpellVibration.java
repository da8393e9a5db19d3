/*
 * Each call builds a fresh 300 ms one-shot effect. VibrationEffect exists only from API 26, so
 * callers need that level.
 */
package vibration;

import android.os.VibrationEffect;

/**
 * The vibration of one spell.
 */
public final class SpellVibration {
    private SpellVibration() {
    }

    /** A short one-shot at the device's default strength. */
    public static VibrationEffect effect() {
        return VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
