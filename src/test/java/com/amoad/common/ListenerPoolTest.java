/*
 * Checks that ListenerPool.enumerateWithHandler tolerates a handler that removes the listener it
 * was just given: the three listeners added as a, b, c must each still be told once, in that
 * order, and the pool must end up empty.
 */
package com.amoad.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListenerPoolTest {

    @Test
    public void aHandlerMayRemoveItsListenerWhileThePoolIsEnumerated() {
        final ListenerPool<String> pool = new ListenerPool<String>();
        pool.add("a");
        pool.add("b");
        pool.add("c");
        final List<String> told = new ArrayList<String>();
        pool.enumerateWithHandler(new ListenerPool.Handler<String>() {
            @Override
            public void handle(String listener) {
                told.add(listener);
                pool.remove(listener);
            }
        });
        assertEquals(Arrays.asList("a", "b", "c"), told);
        assertEquals(0, pool.size());
    }
}
