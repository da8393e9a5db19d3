/*
 * Holds a display name and a raw resource id for one sound; both fields are final.
 */
package app.sounds;

public class Sound {
    public final String name;
    public final Integer soundResId;

    public Sound(String name, Integer soundResId) {
        this.name = name;
        this.soundResId = soundResId;
    }

    public Integer getSoundResId() {
        return soundResId;
    }
}
