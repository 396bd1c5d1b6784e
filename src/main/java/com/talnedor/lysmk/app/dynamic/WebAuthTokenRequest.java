/*
 * Continuation that DynamicProcessDelegate.getXmsmkToken hands to DynamicBizActivity's web-auth
 * check. Once auth passes, it posts a token request for the requested token type and passes the
 * reply to XmTokenListener, which reports to the SDK callback.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;

class WebAuthTokenRequest implements DynamicBizActivity.AuthCallback {
    final DynamicProcessDelegate owner;
    final String tokenType;
    final String sceneType;
    final Activity activity;
    final DynamicAPICallback callback;

    WebAuthTokenRequest(DynamicProcessDelegate owner, String tokenType, String sceneType, Activity activity, DynamicAPICallback callback) {
        this.owner = owner;
        this.tokenType = tokenType;
        this.sceneType = sceneType;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAuthPassed() {
        GetXmTokenAction.Params params = new GetXmTokenAction.Params();
        params.tokenType = tokenType;
        // With a scene type, the scene token stored for the current user and scene, under the same
        // uid + sceneType + suffix key that VerifyFlowManager reads, is sent along. Without one,
        // only the token type goes out.
        if (!TextUtils.isEmpty(sceneType)) {
            params.sceneType = sceneType;
            UserLoginAction.UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            String token = PreferenceUtils.getString2(activity, userInfo.userUid + sceneType + "_scene_token");
            params.token = token;
        }
        // The activity doubles as the loading view, so it must be a BaseActivity. Each call gets
        // its own new tag, so nothing here cancels an earlier token request.
        LoadingRequest<GetXmTokenAction.Response> request = new LoadingRequest<GetXmTokenAction.Response>(params, (BaseActivity) activity, new RequestTag(), new XmTokenListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }
}
