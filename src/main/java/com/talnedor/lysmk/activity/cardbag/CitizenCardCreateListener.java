/*
 * Handles the citizen card create request for the library card detail screen: success passes the
 * returned qrcode to showQrCode, and an error shows its message as a toast.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;

class CitizenCardCreateListener extends RequestListener<CitizenCardCreateAction.Response> {

    final ActivityLibraryCardDetail detail;

    CitizenCardCreateListener(ActivityLibraryCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(CitizenCardCreateAction.Response response) {
        detail.showQrCode(response.qrcode);
    }

    @Override
    public void onError(RequestError error) {
        // The base class's onError is not called here; the server's error message is shown through
        // the screen's toast.
        detail.showToast(error.getErrorMsg());
    }
}
