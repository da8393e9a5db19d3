/*
 * Immutable holder of the hat screen's root, message text, rabbit picture and start button. All
 * four are typed only as View, so a TextView or Button method needs a cast.
 */
package bindings;

import android.view.View;

/**
 * The views of the hat screen.
 */
public final class MagicHatBinding {
    public final View root;
    public final View messageTextView;
    public final View rabbitImageView;
    public final View startButton;

    public MagicHatBinding(View root, View messageTextView, View rabbitImageView, View startButton) {
        this.root = root;
        this.messageTextView = messageTextView;
        this.rabbitImageView = rabbitImageView;
        this.startButton = startButton;
    }
}
