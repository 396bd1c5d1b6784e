/*
 * Handles the reply to the scan-function request that Router posts for business URLs and forwards
 * it to Router.openLogin with the scanned URL. A successful response is passed on as the login
 * page's data, an error with code 405 passes its message instead, and any other error is dropped
 * without opening anything.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ScanFunctionAction;

final class ScanResultListener extends RequestListener<ScanFunctionAction.Response> {

    final Activity activity;

    final Fragment fragment;

    /**
     * The URL sent in the request; Router hands it to the login page as its code.
     */
    final String code;

    ScanResultListener(final Activity activity, final Fragment fragment, final String code) {
        this.activity = activity;
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onSuccess(ScanFunctionAction.Response result) {
        Router.openLogin(activity, fragment, code, result, null);
    }

    @Override
    public void onError(RequestError error) {
        if (error.getErrorCode() == 405) {
            Router.openLogin(activity, fragment, code, null, error.getErrorMsg());
        }
    }

}
