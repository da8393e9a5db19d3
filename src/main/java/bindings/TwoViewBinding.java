/*
 * Immutable holder of a root view, two child views, the layout kind and an int of flags. getRoot
 * hands back the same view as the public root field.
 */
package bindings;

import android.view.View;

/**
 * The views of a screen that has two views below its root.
 */
public final class TwoViewBinding {
    public final View root;
    public final View firstView;
    public final View secondView;
    /** Which screen's layout this binds. */
    public final int kind;
    public final int flags;

    public TwoViewBinding(View root, View firstView, View secondView, int kind, int flags) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.kind = kind;
        this.flags = flags;
    }

    public View getRoot() {
        return root;
    }
}
