package app.sounds;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import app.media.player.MediaPlayerHolder;

public class SoundClickListener implements View.OnClickListener {

    private static final String TAG = "EVENT HANDLER";

    /**
     * May be null. onClick then does nothing.
     */
    public final Integer soundResId;

    public SoundClickListener(SoundAdapter adapter, Integer resId) {
        this.soundResId = resId;
    }
    @Override
    public void onClick(View v) {
        Integer resId = this.soundResId;
        if (resId != null) {
            try {
                // Stop whatever is still playing before starting the new sound.
                if (MediaPlayerHolder.mediaPlayer != null) {
                    MediaPlayerHolder.mediaPlayer.release();
                }
                // The holder's player is shared by all rows, so each click replaces the
                // previous one. MediaPlayer.create returns null on failure, start then throws, and
                // the catch only logs.
                MediaPlayerHolder.mediaPlayer = MediaPlayer.create(v.getContext(), resId.intValue());
                MediaPlayerHolder.mediaPlayer.start();
            } catch (Exception e) {
                Log.e(TAG, "Failed to start the MediaPlayer: " + e.getMessage());
            }
        }
    }
}
