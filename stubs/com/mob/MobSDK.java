// Stand-in for MobSDK, the base of ShareSDK (no registry serves it).
package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (com.mob, not served), the base of ShareSDK. There is no service to start.
 */
public class MobSDK {
    public static void init(Context context) {
    }
}
