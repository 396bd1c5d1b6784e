/*
 * Stand-in for the MuPDF viewer's scroll callback (not served by any registry).
 */
package com.artifex.mupdfdemo;

public interface OnReaderViewScrollListener {
    void onScrollFinish();
}
