/*
 * Reads the animation and the player from its MagicTouch at each tap, so both must be set on the
 * fragment before the wand is tapped. With no player, a tap only animates.
 */
package listeners;

import android.view.View;

import com.evtedor.magicwandsounds.ui.MagicTouch;

/**
 * A tap on the touch screen's wand: the wand runs the fragment's animation and its sound plays.
 */
public final class ClickListener implements View.OnClickListener {
    /** Which of the screen's actions this is. */
    public final int kind;
    public final MagicTouch fragment;

    public ClickListener(int kind, MagicTouch fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(fragment.wandAnimation);
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.start();
        }
    }
}
