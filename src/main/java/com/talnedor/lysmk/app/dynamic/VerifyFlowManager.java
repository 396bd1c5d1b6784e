/*
 * Drives the checks needed before a citizen card is created. It checks the user's photo status and
 * loads the scene list to learn the verify type. It then reuses a stored scene token that has not
 * expired, or runs face capture or medical-card verification to get a new auth token, and finally
 * posts the card creation request. Steps chain through network listeners and event-bus events, so
 * an instance must stay registered until release(), which onVerifyFailed also calls. Each new
 * request cancels the previous one through renewRequestTag.
 */
package com.talnedor.lysmk.app.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.VerifyMedicareActivity;
import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.app.callback.CitizenCardCreateCallback;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.event.ClearCacheEvent;
import com.talnedor.lysmk.model.event.StringPair;
import com.talnedor.lysmk.model.event.TokenEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;
import com.talnedor.lysmk.net.action.GenerateAuthTokenAction;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.lysmk.net.action.GetSceneListAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class VerifyFlowManager {

    public static final String TAG = "L";
    /**
     * Told the photo status at start, then either onSuccess or onFailed when the flow ends.
     */
    CitizenCardCreateCallback callback;

    Activity activity;
    UserLoginAction.UserInfo userInfo;
    /**
     * Only the first call to showVerifyPrompt on an instance shows the explanatory dialog; the
     * flag is then cleared.
     */
    boolean showPrompt = true;
    //是否已超时,进入活体检测
    boolean faceTimeOut;
    //是否需要上传照片
    private boolean uploadPhoto;
    //审核验证类型
    String verifyType;
    //产码方式
    String sceneType = "";
    /**
     * renewRequestTag removes the old tag before adding a new one, so this list never holds more
     * than one tag; release cancels whatever it holds.
     */
    private List<RequestTag> requestTags;
    private RequestTag currentTag;
    //是否显示人脸拍摄指导
    private boolean showFaceTips;
    //是否需要创建市民卡
    private boolean needCitizenCard = true;
    //人脸照片参数
    private ArrayMap<String, String> photoMap;
    /**
     * Shared loading view for every request this flow sends.
     */
    private LoadingView authListener = new LoadingDelegate(this);
    //人脸页面的动作数
    private int totalActions = 1;
    /**
     * Replaced with an empty map at the start of each scene list request.
     */
    ArrayMap<String, String> sceneMap;

    /**
     * When true, a failed flow also finishes the activity; startVerify always passes true.
     */
    private boolean finishOnFail = true;

    private void loadCertCardList() {
        GetCertCardListAction.Params params = new GetCertCardListAction.Params();
        // Takes a fresh request tag, which cancels any request still pending from an earlier step;
        // CertCardListListener handles the reply.
        LoadingRequest<GetCertCardListAction.Response> request = new LoadingRequest<GetCertCardListAction.Response>(params, authListener,
                renewRequestTag(),
                new CertCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * 活体
     */
    final void openFaceCapture() {
        // Storage and camera are requested together, and the single result is true only if both
        // are granted; any denial fails the whole flow.
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            if (!granted) {
                onVerifyFailed();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("from", "QrCodeGenerateCheckManager");
            intent.putExtra("totalActions", totalActions);
            // Reset after being copied into the intent, so only the capture that follows the
            // face-tips dialog asks for 3 actions and later ones ask for 1.
            totalActions = 1;
            intent.putExtra("isUploadPhoto", uploadPhoto);
            intent.setClass(activity, GetFaceImageActivity.class);
            activity.startActivity(intent);
        });
    }

    final void openMedicare() {
        Intent intent = new Intent(activity, VerifyMedicareActivity.class);
        activity.startActivity(intent);
    }

    private void checkSceneToken() {
        String nowStr = DateRangeChecker.formatCurrentTime("yyyyMMddHHmmss");
        // Token and expiry are stored per user and scene under uid + sceneType + suffix, so each
        // scene keeps its own token.
        String token = PreferenceUtils.getString2(activity, userInfo.userUid + sceneType + "_scene_token");
        String expire = PreferenceUtils.getString2(activity, userInfo.userUid + sceneType + "_scenes_token_expire");
        // Both values are yyyyMMddHHmmss digit strings, so comparing them as numbers follows time
        // order. A token expiring in the same second as now is still reused because the test is
        // <=, and a missing expiry always falls through to the prompt.
        if (!TextUtils.isEmpty(expire) && Long.parseLong(nowStr) <= Long.parseLong(expire)) {
            createCitizenCard(token);
        } else {
            showVerifyPrompt();
        }
    }


    private void showVerifyPrompt() {
        // There are three cases: the first prompt on this instance explains the check, a flagged
        // face timeout offers a retry, and otherwise generateAuthToken(null) goes straight to
        // dispatchVerifyType.
        if (showPrompt) {
            String message;
            if (verifyType.equals("face")) {
                message = activity.getString(R.string.get_face_img_tips);
            } else {
                message = activity.getString(R.string.verify_medical_tips);
            }
            // One choice continues to dispatchVerifyType through generateAuthToken(null); the
            // other fails the flow.
            DialogUtils.showConfirmCancelDialog(activity, message, (dialog, which) -> generateAuthToken(null), (dialog, which) -> onVerifyFailed());
            showPrompt = false;
        } else if (faceTimeOut) {
            DialogUtils.showConfirmCancelDialog(activity, activity.getString(R.string.face_time_out),
                    (dialog, which) -> dispatchVerifyType(),
                    (dialog, which) -> onVerifyFailed());
            // Cleared so that a later prompt does not repeat the timeout dialog.
            faceTimeOut = false;
        } else {
            generateAuthToken(null);
        }
    }

    private void generateAuthToken(ArrayMap<String, String> map) {
        // A null map means no photo result exists yet, so the verify step for the current type
        // starts instead of the token request.
        if (map == null) {
            dispatchVerifyType();
            return;
        }
        GenerateAuthTokenAction.Params params = new GenerateAuthTokenAction.Params();
        params.sceneType = sceneType;
        // Only face verification sends the photo token; other types send just the scene type.
        if (verifyType.equals("face")) {
            params.photo = map.get("photo");
        }
        LoadingRequest<GenerateAuthTokenAction.Response> request = new LoadingRequest<GenerateAuthTokenAction.Response>(params, authListener,
                renewRequestTag(), new AuthTokenListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void loadSceneList(String scene, VerifyAction action) {
        sceneMap = new ArrayMap<>();
        GetSceneListAction.Params params = new GetSceneListAction.Params();
        LoadingRequest<GetSceneListAction.Response> request = new LoadingRequest<GetSceneListAction.Response>(params, authListener,
                renewRequestTag(), new SceneListListener(this, scene, action));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void verifyWithoutToken() {
        // An empty token is used when there is no scene type or the verify type is basic.
        createCitizenCard("");
    }


    void createCitizenCard(String token) {
        // With card creation turned off, the flow ends in success right away with a null result.
        if (!needCitizenCard) {
            callback.onSuccess(null);
            return;
        }
        CitizenCardCreateAction.Params params = new CitizenCardCreateAction.Params();
        params.bizType = "001";
        params.token = token;
        params.sceneType = sceneType;
        LoadingRequest<CitizenCardCreateAction.Response> request = new LoadingRequest<CitizenCardCreateAction.Response>(params, authListener, renewRequestTag(), new CitizenCardCreateListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    final void onVerifyFailed() {
        // The activity closes, all requests are cancelled and event-bus delivery stops before the
        // caller hears of the failure, so this instance reacts to nothing afterwards.
        if (finishOnFail) {
            activity.finish();
        }
        release();
        callback.onFailed("生码失败");
    }

    public RequestTag renewRequestTag() {
        // Cancelling the previous tag keeps at most one request from this flow pending; a
        // superseded step's request is cancelled rather than left to reply.
        if (currentTag != null) {
            RequestLauncher.getInstance().cancelByTag(currentTag);
            if (requestTags != null) requestTags.remove(currentTag);
            else requestTags = new ArrayList<>();
        }
        currentTag = new RequestTag();
        requestTags.add(currentTag);
        return currentTag;
    }

    public static VerifyFlowManager newInstance() {
        return new VerifyFlowManager();
    }

    /**
     * Registers for event-bus delivery at construction; release() is where it unregisters.
     */
    private VerifyFlowManager() {
        requestTags = new ArrayList<>();
        UmsEventBusUtils.register(this);
    }


    public void startVerify(Activity activity, String sceneType, CitizenCardCreateCallback callback) {
        // Uses the instance's current showFaceTips and needCitizenCard values, which are false and
        // true unless an earlier startVerifyFull changed them, and finishes the activity on
        // failure.
        startVerifyFull(activity, sceneType, showFaceTips, needCitizenCard, true, callback);
    }

    public void startVerifyFull(Activity activity, String sceneType, boolean showTips, boolean needCCard, boolean finishActivity, CitizenCardCreateCallback callback) {
        this.activity = activity;
        showFaceTips = showTips;
        needCitizenCard = needCCard;
        finishOnFail = finishActivity;
        this.callback = callback;
        this.sceneType = sceneType;
        userInfo = UserSessionManager.getInstance().getUserInfo();
        // The result of hasPhotoType(2) is reported through onResult before any further step.
        boolean photoVerified = UserLevels.hasPhotoType(2);
        this.callback.onResult(photoVerified);
        // Without it and with card creation required, the flow only sets uploadPhoto and stops; it
        // carries on when a TokenEvent delivers a photo token.
        if (!photoVerified && needCitizenCard) {
            this.uploadPhoto = true;
            return;
        }
        if (TextUtils.isEmpty(this.sceneType)) {
            verifyWithoutToken();
        } else {
            loadSceneList(this.sceneType, () -> {
                // A verifyType still null after the scene list reply fails the flow.
                if (verifyType == null) {
                    onVerifyFailed();
                    return;
                }
                if (verifyType.equals("basic")) {
                    verifyWithoutToken();
                    return;
                }
                // Reached without a photo only when card creation is off, because the earlier
                // return covers the other case; the face-tips dialog then asks for 3 capture
                // actions.
                if (!photoVerified) {
                    uploadPhoto = true;
                    if (showFaceTips) {
                        DialogUtils.showConfirmCancelDialog(VerifyFlowManager.this.activity,
                                activity.getString(R.string.get_face_img_tips),
                                (dialog, which) -> {
                                    totalActions = 3;
                                    openFaceCapture();
                                },
                                (dialog, which) -> onVerifyFailed());
                    }
                } else {
                    // With a photo on file, a cached scene token is tried before any new
                    // verification.
                    checkSceneToken();
                }
            });
        }
    }

    private void dispatchVerifyType() {
        // Any other value, including basic, starts nothing here.
        switch (verifyType) {
            case "face":
                openFaceCapture();
                break;
            case "medical":
                loadCertCardList();
                break;
            default:
                break;
        }
    }

    /**
     * eventBus添加照片token事件
     */
    public void onEventMainThread(TokenEvent event) {
        // An empty photo token fails the flow.
        if (TextUtils.isEmpty(event.token)) {
            onVerifyFailed();
        } else {
            photoMap = new ArrayMap<>();
            photoMap.put("photo", event.token);
            // With uploadPhoto set, the scene list is loaded to learn verifyType before the token
            // request, and an empty sceneType or the basic type skips the token altogether.
            if (uploadPhoto) {
                if (TextUtils.isEmpty(sceneType)) verifyWithoutToken();
                else loadSceneList(sceneType, () -> {
                    if (verifyType == null) {
                        onVerifyFailed();
                        return;
                    }
                    if (verifyType.equals("basic")) {
                        verifyWithoutToken();
                        return;
                    }
                    generateAuthToken(photoMap);
                });
            } else {
                generateAuthToken(photoMap);
            }
        }
    }

    /**
     * eventBus添加认证token事件
     */
    public void onEventMainThread(StringPair event) {
        // The pair's first value is used as the auth token: empty fails the flow, otherwise it
        // goes into card creation.
        if (TextUtils.isEmpty(event.first)) {
            onVerifyFailed();
        } else {
            createCitizenCard(event.first);
        }
    }

    public void onEventMainThread(ClearCacheEvent event) {
        openMedicare();
    }

    /**
     * Cancels the tracked requests and stops event delivery; it must run when the flow ends so
     * that this instance stops reacting to events.
     */
    public void release() {
        for (RequestTag tag : requestTags) {
            RequestLauncher.cancelByTag(tag);
        }
        UmsEventBusUtils.unregister(this);
    }

    /**
     * Continuation given to loadSceneList for the step that follows the scene list reply.
     */
    interface VerifyAction {
        void onReady();
    }
}
