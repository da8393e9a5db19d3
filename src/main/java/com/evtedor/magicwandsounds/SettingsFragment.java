/*
 * Builds the settings screen by inflating the root_preferences XML into a PreferenceScreen, then
 * installs either that whole tree or, when a rootKey is given, the nested screen stored under that
 * key.
 */
package com.evtedor.magicwandsounds;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager manager = getPreferenceManager();
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        // Passing null as the root makes inflateFromResource create a new PreferenceScreen rather
        // than merge the XML into an existing one.
        PreferenceScreen rootScreen = manager.inflateFromResource(requireContext(), R.xml.root_preferences, null);
        Preference preference = rootScreen;
        // A null rootKey selects the top-level screen; a key missing from the XML yields null,
        // which also fails the instanceof check and throws.
        if (rootKey != null) {
            preference = rootScreen.findPreference(rootKey);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
        setPreferenceScreen(preferenceScreen);
    }
}
