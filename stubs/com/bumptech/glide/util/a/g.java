/*
 * Stand-in for Glide's state verifier under the renamed name that d_2 calls: d_2's pools mark a
 * pooled object recycled on release and in use on acquire.
 */
package com.bumptech.glide.util.a;

public class g {
    private volatile boolean recycled;

    public void a(boolean isRecycled) {
        recycled = isRecycled;
    }
}
