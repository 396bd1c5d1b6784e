/*
 * On a successful token request, stores the token and its expiry in preferences, announces the
 * token on the event bus and closes the verify activity. The steps run in that order, so
 * subscribers get the event only after the stored values are written.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.model.event.StringPair;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GenerateAuthTokenAction;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class AuthTokenListener extends RequestListener<GenerateAuthTokenAction.Response> {
    final VerifyMedicareActivity activity;

    AuthTokenListener(VerifyMedicareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GenerateAuthTokenAction.Response content) {
        // Keys are prefixed with the user's uid, so each user keeps a separate token. The "02" in
        // the keys matches the tag posted with the event.
        PreferenceUtils.putString(this.activity, this.activity.userInfo.userUid + "02_scene_token", content.token);
        PreferenceUtils.putString(this.activity, this.activity.userInfo.userUid + "02_scenes_token_expire", DateRangeChecker.formatExpireTime(content.expireTime));
        UmsEventBusUtils.post(new StringPair(content.token, "02"));
        this.activity.finish();
    }
}
