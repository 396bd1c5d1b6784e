/*
 * Stand-in for a renamed analytics hook (lib.process.hook.ProcessKillHook, not served) that
 * flushes statistics before the process is killed; there is nothing to flush here.
 */
package lib.process.hook;

import android.content.Context;

public class ProcessKillHook {

    public static void onKillProcess(Context context) {
    }
}
