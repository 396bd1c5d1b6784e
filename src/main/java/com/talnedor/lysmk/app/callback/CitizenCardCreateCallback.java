/*
 * Declares callbacks for citizen card creation: success with the parsed response, failure with a
 * message, or a citizen-status flag.
 */
package com.talnedor.lysmk.app.callback;

import com.talnedor.lysmk.net.action.CitizenCardCreateAction;

public interface CitizenCardCreateCallback {

    void onSuccess(CitizenCardCreateAction.Response response);

    void onFailed(String message);

    void onResult(boolean isCitizen);
}
