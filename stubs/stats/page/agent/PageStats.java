/*
 * Stand-in for a renamed page-statistics agent (stats.page.agent.PageStats, not served): page
 * pauses and resumes are not recorded anywhere.
 */
package stats.page.agent;

import android.content.Context;

public class PageStats {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
