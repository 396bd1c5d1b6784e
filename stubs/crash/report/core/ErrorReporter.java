/*
 * Stand-in for a renamed crash reporter (crash.report.core.ErrorReporter, not served): errors
 * are not sent anywhere; the app's own CrashHandler still logs and saves them.
 */
package crash.report.core;

import android.content.Context;

public class ErrorReporter {

    public static void report(Context context, Throwable error) {
    }
}
