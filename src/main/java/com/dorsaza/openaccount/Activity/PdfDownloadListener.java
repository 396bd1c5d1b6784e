/*
 * Download callback for the agreement PDF shown by OSignPdfViewerActivity. It updates the progress
 * text and bar, disables the sign button during the download, and opens the PDF when done. On
 * error it retries through the activity's viewMode counter before switching to a reload state.
 */
package com.dorsaza.openaccount.Activity;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import network.http.client.exception.RequestException;
import network.http.client.response.ResponseData;
import network.http.client.response.callback.ResponseCallback;

import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.binding.AppUtils;
import com.dorsaza.openaccount.binding.CrashHandler;

import java.io.File;

class PdfDownloadListener extends ResponseCallback<File> {
    final OSignPdfViewerActivity activity;
    PdfDownloadListener(OSignPdfViewerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onProgress(long total, long current, boolean done) {
        double ratio;
        // The percentage is truncated: 512 of 2048 bytes gives 0.25 and 25%. A total of 0 gives
        // NaN or Infinity from the double division rather than an exception.
        ratio = current * 1.0 / total;
        int progress = (int) (((float) ratio) * 100);
        Log.d("long", "progress:" + String.valueOf(progress) + "%");
        ((TextView) this.activity.findViewById(R.id.iou_pdfviewer_tv_progress)).setText(String.valueOf(progress) + "%");
        ((ProgressBar) this.activity.findViewById(R.id.iou_pdfviewer_pb_progress)).setProgress(progress);
    }

    @Override
    public void onDownloadStart() {
        this.activity.findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(false);
    }

    @Override
    public void onDownloadComplete(ResponseData<File> fileResponseData) {
        this.activity.findViewById(R.id.iou_pdfviewer_ly_progress).setVisibility(View.GONE);
        this.activity.findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(true);
        this.activity.openPdf();
    }

    @Override
    public void onDownloadError(RequestException e, String errorMsg) {
        CrashHandler.getInstance().saveCrashReport(e);
        // viewMode is a retry budget checked before it is decremented. Starting at 2, the first
        // two errors reload, the third gives up, and viewMode ends at -1.
        if (activity.viewMode-- > 0) {
            activity.loadPdfAgreement();
        } else {
            this.activity.findViewById(R.id.iou_pdfviewer_tv_signname).setClickable(true);
            this.activity.findViewById(R.id.iou_pdfviewer_ly_progress).setVisibility(View.GONE);
            AppUtils.showToast(this.activity, this.activity.getString(R.string.pdf_downloadFail));
            // loadFailed and the relabelled button mark the reload state for the activity to act
            // on.
            this.activity.loadFailed = true;
            ((TextView) this.activity.findViewById(R.id.iou_pdfviewer_tv_signname)).setText(this.activity.getString(R.string.pdf_reload));
        }
    }
}
