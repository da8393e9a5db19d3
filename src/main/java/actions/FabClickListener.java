/*
 * Stops the shared player in MediaPlayerHolder only when one exists and is playing. The player is
 * stopped but not released, so it stays in the holder.
 */
package actions;

import android.media.MediaPlayer;
import android.view.View;

import app.media.player.MediaPlayerHolder;

/**
 * The sound screen's floating button: stops the sound that is playing.
 */
public final class FabClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
