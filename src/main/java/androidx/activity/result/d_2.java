package androidx.activity.result;

import android.view.View;

/**
 * The views of a screen that has two views below its root: i is the root, j and k the views.
 */
public final class d_2 {
    public final View i;
    public final View j;
    public final View k;
    /** Which screen's layout this binds. */
    public final int kind;
    public final int flags;

    public d_2(View i, View j, View k, int kind, int flags) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.kind = kind;
        this.flags = flags;
    }

    public View n() {
        return i;
    }
}
