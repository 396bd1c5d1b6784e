/*
 * Sends phone-number logins to the server, either with a verification code or with a password, and
 * turns the server's answer into a session and an activity result. A single shared instance is
 * returned by getInstance, which also overwrites the static base URL that both login methods put
 * in front of their endpoint path. getInstance must therefore be called with the right URL before
 * a login call. Each login posts a LoginParams body through ApiClient and sends errors, failures
 * and success to the caller's VerifyCallback. A completed login ends in finishLogin, which starts
 * the session, sets RESULT_OK and finishes the calling activity. A password login whose account is
 * not yet authenticated stops early and hands the decoded result to the callback instead.
 */
package com.pelnetro.citizencloud.login;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.dto.LoginResultDTO;
import com.pelnetro.citizencloud.dto.MztLoginResultDTO;
import com.pelnetro.citizencloud.params.LoginParams;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;
import com.pelnetro.citizencloud.utils.PreferenceUtils;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

public class LoginService {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static LoginService instance = new LoginService();

    /**
     * Static and replaced on each getInstance call, so the most recent caller's URL is used by
     * every later login request.
     */
    private static String baseUrl;

    private LoginService() {
    }

    public static synchronized LoginService getInstance(String baseUrl1) {
        baseUrl = baseUrl1;
        return instance;
    }

    public void loginWithVerifyCode(final Context context, final String domainName, String phone, String verifyCode, String clientId, final VerifyCallback callback, String... tags) {
        // Only the first optional tag becomes the request tag; passing no tags gives null.
        String tag = (tags != null && tags.length > 0) ? tags[0] : null;
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setVertifyCode(verifyCode);
        params.setPushClientId(clientId);
        params.setDomainName(domainName);
        String url = baseUrl + "user/codeLogin";
        // The params object is handed to ApiClient as it is, while the password login serializes
        // its params to JSON first.
        ApiClient.post(context, url, params, new ApiCallback<JsonObject>() {
            @Override
            public boolean onError(JsonObject errorObj) {
                // The callback is told about the error, but its return value is ignored and the
                // default ApiCallback error handling always runs.
                if (callback != null) {
                    callback.interceptFailure(errorObj);
                }
                return super.onError(errorObj);
            }

            @Override
            public boolean onFailure(JsonObject errorObj) {
                // A true return from the callback means it handled the failure, so true is
                // returned and the default ApiCallback handling is skipped. A missing callback or
                // a false return falls back to that default.
                if (callback == null || !callback.interceptFailure(errorObj)) {
                    return super.onFailure(errorObj);
                } else {
                    return true;
                }
            }

            // The context given to loginWithVerifyCode must be an Activity, because it is cast to
            // one here before being passed to finishLogin.
            @Override
            public void onSuccess(JsonObject loginResult, JsonObject jsonElements) {
                // 登录结果封装
                finishLogin((Activity) context, loginResult, callback);
            }
        }, tag);
    }

    public void loginWithPassword(final Context context, final String domainName, final String phone, String password, String clientId, final VerifyCallback callback, String... tags) {
        String tag = (tags != null && tags.length > 0) ? tags[0] : null;
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        // The password is passed through Base64Codec.encode before sending; the caller's own
        // string stays as typed.
        params.setPassword(Base64Codec.encode(password));
        // clientId is used as a preference key here, not as the value. The push client id stored
        // under that key is sent, or "" when nothing is stored.
        params.setPushClientId((String) PreferenceUtils.get(context, clientId, ""));
        params.setDomainName(domainName);
        String url = baseUrl + "third-user/mztPasswordLogin";
        ApiClient.post(context, url, GsonUtils.toJson(params), new ApiCallback<JsonObject>() {
            @Override
            public boolean onError(JsonObject errorObj) {
                if (callback != null) {
                    callback.interceptFailure(errorObj);
                }
                return super.onError(errorObj);
            }

            @Override
            public boolean onFailure(JsonObject errorObj) {
                if (callback == null || !callback.interceptFailure(errorObj)) {
                    return super.onFailure(errorObj);
                } else {
                    return true;
                }
            }

            // A userType of 1 is checked against the personal authentication status, and any other
            // type against the enterprise status. For example, userType 2 with enterprise status 0
            // calls onResult(2, dto) and returns, so no session starts and the activity stays
            // open. A non-zero status falls through to finishLogin.
            @Override
            public void onSuccess(JsonObject loginResult, JsonObject jsonElements) {
                //json转换成对象
                MztLoginResultDTO mztLoginResultDTO = GsonUtils.fromJson(loginResult, MztLoginResultDTO.class);
                //用户类型
                if(mztLoginResultDTO.getUserType() == 1){
                    //用户个人认证状态为 0 时交给回调处理
                    if(mztLoginResultDTO.getUserPersonAuthStatus() == 0){
                        if (callback != null) {
                            callback.onResult(mztLoginResultDTO.getUserType(), mztLoginResultDTO);
                        }
                        return;
                    }
                } else {
                    //用户企业认证状态为 0 时交给回调处理
                    if(mztLoginResultDTO.getUserEnterpriseAuthStatus() == 0){
                        if (callback != null) {
                            callback.onResult(mztLoginResultDTO.getUserType(), mztLoginResultDTO);
                        }
                        return;
                    }
                }
                // The raw JSON result is passed on, not the MztLoginResultDTO, so finishLogin
                // decodes it again as a LoginResultDTO.
                finishLogin((Activity) context, loginResult, callback);
            }
        }, tag);
    }

    /**
     * The session is initialised before the activity is finished. callback.onSuccess runs only
     * after setResult and finish, so the callback sees an activity that is already finishing.
     */
    public static void finishLogin(Activity activity, JsonObject result, final VerifyCallback callback) {
        LoginResultDTO loginResults = GsonUtils.fromJson(result, LoginResultDTO.class);
        IxmSdkSessionUtils.getInstance().initSession(activity, loginResults);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
