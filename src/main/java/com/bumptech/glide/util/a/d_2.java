/*
 * Builds object pools that wrap an inner Pools.Pool. acquire reuses a pooled instance or, when the
 * inner pool is empty, makes one with the factory; release passes the instance to a resetter and
 * then returns it to the inner pool. Each public a(...) overload picks a SynchronizedPool of the
 * given capacity plus a factory and resetter, and all of them end in the three-argument builder
 * that creates b_2.
 */
package com.bumptech.glide.util.a;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.List;

public final class d_2 {

    /**
     * Shared resetter whose method ignores its argument, so one instance can serve every element
     * type through the unchecked cast in b().
     */
    private static final d_3<Object> a = new d_3<Object>() {
        @Override
        public final void a(@NonNull Object object) {
        }
    };

    @NonNull
    public static <T extends c_2> Pools.Pool<T> a(int count, @NonNull a_2<T> factory) {
        // Pools for c_2 types get the shared no-op resetter.
        return a(new Pools.SynchronizedPool<T>(count), factory);
    }

    @NonNull
    private static <T> d_3<T> b() {
        return (d_3<T>) a;
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> a() {
        // Default capacity is 20 lists.
        return a(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> a(int maxPoolSize) {
        a_2<List<T>> factory = new com.bumptech.glide.util.a.b_2();
        // List pools get their own factory and resetter classes instead of the no-op resetter.
        return a(new Pools.SynchronizedPool<List<T>>(maxPoolSize), factory, new com.bumptech.glide.util.a.c_2());
    }

    @NonNull
    private static <T extends c_2> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool, @NonNull a_2<T> factory) {
        return a(pool, factory, b());
    }

    @NonNull
    private static <T> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool, @NonNull a_2<T> factory, @NonNull d_3<T> resetter) {
        return new b_2<>(pool, factory, resetter);
    }

    public interface a_2<T> {
        T a();
    }

    public interface c_2 {
        @NonNull
        g c();
    }

    public interface d_3<T> {
        void a(@NonNull T toReset);
    }

    private static final class b_2<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> c;
        private final a_2<T> a;
        private final d_3<T> b;

        b_2(@NonNull Pools.Pool<T> pool, @NonNull a_2<T> factory, @NonNull d_3<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // The inner pool returns null when it holds nothing, which is the only case that calls
            // the factory.
            T result = this.c.acquire();
            if (result == null) {
                result = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Objects implementing c_2 get c().a(false) on every acquire and c().a(true) on every
            // release.
            if (result instanceof c_2) {
                ((c_2) result).c().a(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof c_2) {
                ((c_2) instance).c().a(true);
            }
            // The resetter runs even when the inner pool is full; in that case the release returns
            // false and drops the instance.
            this.b.a(instance);
            return this.c.release(instance);
        }
    }

}
