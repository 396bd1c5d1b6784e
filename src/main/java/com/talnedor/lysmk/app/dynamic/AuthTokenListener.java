/*
 * Handles the reply to a token request in a verification flow whose state lives in
 * VerifyFlowManager. On success it stores the token and its formatted expiry time in preferences,
 * then passes the token to createCitizenCard. On error, face verification gets a retry dialog
 * instead of the default handling; every other verify type runs the base error handling and
 * reports the message through the manager's callback.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GenerateAuthTokenAction;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PreferenceUtils;

class AuthTokenListener extends RequestListener<GenerateAuthTokenAction.Response> {
    final VerifyFlowManager outer;

    AuthTokenListener(VerifyFlowManager outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(GenerateAuthTokenAction.Response response) {
        // Both keys join the user uid and the scene type. For example, uid "u1" with scene type
        // "S" gives "u1S_scene_token" here and "u1S_scenes_token_expire" on the next line.
        PreferenceUtils.putString(outer.activity, outer.userInfo.userUid +
                outer.sceneType + "_scene_token", response.token);
        PreferenceUtils.putString(outer.activity, outer.userInfo.userUid + outer.sceneType + "_scenes_token_expire", DateRangeChecker.formatTime(response.expireTime));
        outer.createCitizenCard(response.token);
    }

    @Override
    public void onError(RequestError e) {
        // The negative button ends the flow through onVerifyFailed and the positive button reopens
        // face capture. super.onError is skipped on this path.
        if (outer.verifyType.equals("face")) {
            DialogUtils.showTwoButtonDialog(outer.activity,
                    outer.activity.getString(R.string.other_verify),
                    outer.activity.getString(R.string.cancel),
                    outer.activity.getString(R.string.retry),
                    (dialog, which) -> outer.onVerifyFailed(),
                    (dialog, which) -> outer.openFaceCapture(), false);
        } else {
            // The base listener's handling runs before the message is passed on to the flow's
            // callback.
            super.onError(e);
            outer.callback.onFailed(e.getErrorMsg());
        }
    }
}
