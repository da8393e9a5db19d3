/*
 * Immutable holder: the constructor stores the root, its one child and the layout kind, and
 * nothing changes them afterwards.
 */
package bindings;

import android.view.View;

/**
 * The views of a screen that has one view below its root.
 */
public final class FragmentBinding {
    public final View root;
    public final View content;
    /** Which screen's layout this binds. */
    public final int kind;

    public FragmentBinding(View root, View content, int kind) {
        this.root = root;
        this.content = content;
        this.kind = kind;
    }
}
