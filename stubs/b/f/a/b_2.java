/*
 * Stand-in for a renamed page-statistics agent (class b.f.a.b, not served) that BaseActivity
 * tells about each pause (b) and resume (c); nothing is recorded.
 */
package b.f.a;

import android.content.Context;

public class b_2 {

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
