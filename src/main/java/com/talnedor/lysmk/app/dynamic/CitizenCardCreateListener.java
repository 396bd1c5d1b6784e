/*
 * Handles the result of the citizen-card request, which AuthTokenListener starts once a token is
 * stored. On success it sets the manager's faceTimeOut to true and showPrompt to false, then hands
 * the response to the callback. On error it runs the base handling and reports the message.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;

class CitizenCardCreateListener extends RequestListener<CitizenCardCreateAction.Response> {
    final VerifyFlowManager outer;

    CitizenCardCreateListener(VerifyFlowManager outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(CitizenCardCreateAction.Response response) {
        outer.faceTimeOut = true;
        outer.showPrompt = false;
        outer.callback.onSuccess(response);
    }

    @Override
    public void onError(RequestError e) {
        super.onError(e);
        outer.callback.onFailed(e.getErrorMsg());
    }
}
