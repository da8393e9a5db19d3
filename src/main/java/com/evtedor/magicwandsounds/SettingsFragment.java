package com.evtedor.magicwandsounds;

import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import format.StringFormat;

public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void V(String str) {
        // Fails fast while the manager field is still null, since every later step reads from it.
        PreferenceManager manager = this.d0;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        PreferenceScreen rootScreen = manager.e(requireContext());
        Preference preference = rootScreen;
        // A null key selects the root screen. A given key must name a nested PreferenceScreen,
        // otherwise this throws.
        if (str != null) {
            preference = rootScreen.w(str);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(StringFormat.concat("Preference object with key ", str, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
        PreferenceManager manager2 = this.d0;
        boolean changed = true;
        PreferenceGroup currentScreen = manager2.h;
        // Passing the current screen again changes nothing and schedules nothing.
        if (preferenceScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.m();
            }
            manager2.h = preferenceScreen;
        } else {
            changed = false;
        }
        if (changed && preferenceScreen != null) {
            this.f0 = true;
            if (this.g0) {
                Handler handler = this.i0;
                // Posting only when no message 1 is pending folds repeated calls into a single
                // pending message.
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
}
