/*
 * Shares a title, description, link and image from a web request to a social platform, as type
 * 1008, asynchronously. execute builds one PlatformActionListener that turns complete, error and
 * cancel into web responses. It then posts work to the model's handler that either opens
 * ShareDialog, when platform is empty or "0", or shares directly to the platform that
 * MobShareHelper.getPlatformMap returns. ShareDialog needs its content from setModel or setParams
 * and its listener from setListener before a button is pressed. Each platform button checks for
 * the needed app, shares and dismisses, while the close button cancels and so reports "cancel".
 * onCallback does nothing, because every result comes through the listener or the dialog's cancel
 * listener.
 */
package com.talnedor.opensdk.load.process;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.util.MobShareHelper;
import com.talnedor.opensdk.util.ToastUtils;

import java.util.HashMap;

/**
 * 社交分享api
 */
public class MobShareProcessor extends AbsStdDynamicProcessor {

    /**
     * The share fields read from the request; ShareDialog.setModel copies them.
     */
    public static final class ShareRequestModel extends AbsWebRequestModel {

        private String title;
        private String desc;
        private String link;
        private String imgUrl;
        private String platform;

        ShareRequestModel(JSONObject object) {
            super(object);
        }

        @Override
        protected void initByRequest() {
            // The "data" object must be present, and each key it lacks leaves its field null.
            JSONObject data = getRequest().getJSONObject("data");
            this.title = data.getString("title");
            this.desc = data.getString("desc");
            this.link = data.getString("link");
            this.imgUrl = data.getString("imgUrl");
            // Empty or "0" means the user picks a platform in the dialog; any other value is
            // mapped by MobShareHelper.getPlatformMap.
            this.platform = data.getString("platform");
        }
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        JSONObject requestObj = model.getRequestObj();
        return new ShareRequestModel(requestObj);
    }

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {

        // Used both for a direct share and by the dialog's buttons, so both paths answer the web
        // page the same way.
        final PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                setRespAndCallWeb(model, createSuccessResponse(null));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The error message includes the name of the platform that failed.
                setRespAndCallWeb(model, createErrorResponse("share to " + platform.getName() + " failed", "error"));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                setRespAndCallWeb(model, createErrorResponse("share cancel", "cancel"));
            }
        };

        // The dialog is created and the share is started in a Runnable posted to the model's
        // handler.
        model.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ShareRequestModel requestModel = (ShareRequestModel) model.getRequestModel();
                if (TextUtils.isEmpty(requestModel.platform) || "0".equals(requestModel.platform)) {
                    // The back key or the close button cancels the dialog and reports "cancel". A
                    // share button calls dismiss(), which doesn't fire the cancel listener, so the
                    // outcome comes from the share listener.
                    ShareDialog dialog = new ShareDialog(model.getActivity(), R.style.dialog_activity_style);
                    dialog.setModel(model);
                    dialog.setListener(listener);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            setRespAndCallWeb(model, createErrorResponse("share cancel", "cancel"));
                        }
                    });
                    dialog.show();
                } else {
                    showShare(model, listener);
                }
            }

            // Sends the request's fields directly to the platform that the request's platform
            // value maps to, with no dialog.
            private void showShare(DynamicWebModel model, PlatformActionListener listener) {
                ShareRequestModel requestModel = (ShareRequestModel) model.getRequestModel();
                String title = requestModel.title;
                String content = requestModel.desc;
                String sharedUrl = requestModel.link;
                String imgUrl = requestModel.imgUrl;
                String shareType = MobShareHelper.getPlatformMap(requestModel.platform);
                MobShareHelper.share(model.getActivity(), title, content, sharedUrl, imgUrl, shareType, listener);
            }
        });
    }

    /**
     * Left empty because sharing never returns through an activity result.
     */
    @Override
    public void onCallback(DynamicWebModel model, int retCode, Intent data) throws Exception {
    }

    @Override
    public IDynamicProcessor.DynamicRequestType getProcessorType() {
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    @Override
    public int getType() {
        return 1008;
    }

    /**
     * A bottom dialog with four share buttons and a close button. It shares the fields set through
     * setModel or setParams, and reports results to the listener from setListener.
     */
    public static final class ShareDialog extends Dialog implements View.OnClickListener {

        private PlatformActionListener listener;
        private String title;
        private String desc;
        private String link;
        private String imgUrl;
        /**
         * Kept for MobShareHelper.share; the button checks use getContext() instead.
         */
        private Context context;

        public ShareDialog(@NonNull Context context) {
            // Theme 0 makes Dialog use the context's default dialog theme.
            this(context, 0);
        }

        public ShareDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        public ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.context = context;
        }

        /**
         * 通过MobShareHelper分享到指定平台
         *
         * @param platform 分享平台
         */
        private void showShare(String platform) {
            MobShareHelper.share(context, title, desc, link, imgUrl, platform, listener);
        }

        /**
         * For each platform button, if the needed app is installed, the dialog shares and then
         * dismisses. Otherwise it shows a toast built from the format string and the platform's
         * label, and it stays open for another choice.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_invite_register_share_wx:
                    if (CommonUtils2.isAppInstalled(getContext(), "com.tencent.mm")) {
                        showShare(Wechat.NAME);
                        dismiss();
                    } else {
                        ToastUtils.show(getContext(),
                                String.format(getContext().getResources().getString(R.string.please_install_platform_format),
                                        getContext().getResources().getString(R.string.share_wx)));
                    }
                    break;
                case R.id.tv_invite_register_share_wx_circle:
                    if (CommonUtils2.isAppInstalled(getContext(), "com.tencent.mm")) {
                        showShare(WechatMoments.NAME);
                        dismiss();
                    } else {
                        ToastUtils.show(getContext(),
                                String.format(getContext().getResources().getString(R.string.please_install_platform_format),
                                        getContext().getResources().getString(R.string.share_wx_circle)));
                    }
                    break;
                case R.id.tv_invite_register_share_qq:
                    if (CommonUtils2.isAppInstalled(getContext(), "com.tencent.mobileqq")) {
                        showShare(QQ.NAME);
                        dismiss();
                    } else {
                        ToastUtils.show(getContext(),
                                String.format(getContext().getResources().getString(R.string.please_install_platform_format),
                                        getContext().getResources().getString(R.string.share_qq)));
                    }
                    break;
                case R.id.tv_invite_register_share_qzone:
                    // QZone counts as available if either the QZone app or QQ is installed.
                    if (CommonUtils2.isAppInstalled(getContext(), "com.qzone") || CommonUtils2.isAppInstalled(getContext(), "com.tencent.mobileqq")) {
                        showShare(QZone.NAME);
                        dismiss();
                    } else {
                        ToastUtils.show(getContext(),
                                String.format(getContext().getResources().getString(R.string.please_install_platform_format),
                                        getContext().getResources().getString(R.string.share_qzone)));
                    }
                    break;
                // Closing cancels the dialog, which notifies its cancel listener.
                case R.id.ibtn_dialog_share_close:
                    cancel();
                    break;
            }
        }

        /**
         * Sets a click listener on all five buttons, then pins the window to the bottom, sets it
         * to the full screen width and gives it a slide animation.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_share_custom);
            findViewById(R.id.ibtn_dialog_share_close).setOnClickListener(this);
            findViewById(R.id.tv_invite_register_share_wx).setOnClickListener(this);
            findViewById(R.id.tv_invite_register_share_wx_circle).setOnClickListener(this);
            findViewById(R.id.tv_invite_register_share_qq).setOnClickListener(this);
            findViewById(R.id.tv_invite_register_share_qzone).setOnClickListener(this);

            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Setting the width to the display width in pixels makes the dialog span the screen.
            layoutParams.width = metrics.widthPixels;
            getWindow().setAttributes(layoutParams);
            getWindow().setWindowAnimations(R.style.animation_translucent_translate);
        }

        public void setListener(PlatformActionListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the four content fields only. The platform is left out because the user chooses
         * it by pressing a button.
         */
        public void setModel(DynamicWebModel model) {
            ShareRequestModel requestModel = (ShareRequestModel) model.getRequestModel();
            this.title = requestModel.title;
            this.desc = requestModel.desc;
            this.link = requestModel.link;
            this.imgUrl = requestModel.imgUrl;
        }

        /**
         * Sets the same fields as setModel for callers that have no DynamicWebModel.
         */
        public void setParams(String title, String desc, String link, String imgUrl) {
            this.title = title;
            this.desc = desc;
            this.link = link;
            this.imgUrl = imgUrl;

        }
    }
}
