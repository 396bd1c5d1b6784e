/*
 * Stand-in for a renamed page-statistics tracker (analytics.sdk.core.PageTracker, not served):
 * page pauses and resumes are not recorded anywhere.
 */
package analytics.sdk.core;

import android.content.Context;

public class PageTracker {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
