/*
 * Stand-in for the MuPDF viewer's page view (a renderer; not served by any registry): a list of the
 * adapter's pages that reports the end of each scroll.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ReaderView extends ListView {

    public ReaderView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(final OnReaderViewScrollListener listener) {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && listener != null) {
                    listener.onScrollFinish();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public int getDisplayedViewIndex() {
        return getFirstVisiblePosition();
    }
}
