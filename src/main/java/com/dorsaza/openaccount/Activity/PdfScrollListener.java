/*
 * Updates the viewer's page counter after each scroll as current/total with a 1-based index, so
 * the first of 12 pages shows 1/12.
 */
package com.dorsaza.openaccount.Activity;

import com.artifex.mupdfdemo.OnReaderViewScrollListener;

class PdfScrollListener implements OnReaderViewScrollListener {
    final OSignPdfViewerActivity activity;
    PdfScrollListener(OSignPdfViewerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onScrollFinish() {
        activity.pageCountView.setText(String.valueOf(activity.readerView.getDisplayedViewIndex() + 1) + "/" + String.valueOf(activity.pdfCore.countPages()));
    }
}
