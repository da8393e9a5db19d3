/*
 * Static slot that any class may read or replace; the tests null it before each run so no player
 * carries over.
 */
package app.media.player;

import android.media.MediaPlayer;

/**
 * Holds the one player that the sound screens share: each sound that starts replaces the one
 * before, and MainActivity.onDestroy releases it.
 */
public final class MediaPlayerHolder {
    public static MediaPlayer mediaPlayer;

    private MediaPlayerHolder() {
    }
}
