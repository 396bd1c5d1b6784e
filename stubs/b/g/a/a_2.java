/*
 * Stand-in for a renamed class of the e-sign SDK's HTTP library (b.g.a.a, not served): the store
 * that AppInitializer opens with the application context. The SDK calls nothing on it.
 */
package b.g.a;

import android.content.Context;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }
}
