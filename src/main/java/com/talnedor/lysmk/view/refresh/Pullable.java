/*
 * Lets a scrollable view report whether it is at an edge where pulling may begin.
 */
package com.talnedor.lysmk.view.refresh;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
