/*
 * Checks the pool that d_2.a returns. A released list is expected back from the next acquire as
 * the same instance with its contents cleared, and an acquire while that list is out is expected
 * to yield a different list.
 */
package com.bumptech.glide.util.a;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FactoryPoolsTest {
    @Test
    public void releasedListsComeBackEmptied() {
        Pools.Pool<List<String>> pool = d_2.a(2);
        List<String> first = pool.acquire();
        first.add("x");
        // release returning true means the pool accepted the list.
        assertTrue(pool.release(first));
        List<String> again = pool.acquire();
        assertSame(first, again);
        assertTrue(again.isEmpty());
        assertNotSame(again, pool.acquire());
    }
}
