/*
 * Stand-in for a renamed Glide internal that src/main/java/com/bumptech/glide/util/a/d_2 names:
 * the factory of its list pools (served Glide keeps this under another name).
 */
package com.bumptech.glide.util.a;

import java.util.ArrayList;
import java.util.List;

public class b_2<T> implements d_2.a_2<List<T>> {
    @Override
    public List<T> a() {
        return new ArrayList<>();
    }
}
