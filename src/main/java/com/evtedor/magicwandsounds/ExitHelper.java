/*
 * Killing its own pid ends the process at once, so no activity lifecycle callbacks run afterwards.
 */
package com.evtedor.magicwandsounds;

import android.os.Process;

/**
 * Ends the app as an exit button would: its process is killed.
 */
public final class ExitHelper {
    private ExitHelper() {
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
