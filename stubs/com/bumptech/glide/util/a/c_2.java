/*
 * Stand-in for a renamed Glide internal that d_2 names: the resetter of its list pools, which
 * empties a list before it goes back to the pool.
 */
package com.bumptech.glide.util.a;

import java.util.List;

public class c_2<T> implements d_2.d_3<List<T>> {
    @Override
    public void a(List<T> list) {
        list.clear();
    }
}
