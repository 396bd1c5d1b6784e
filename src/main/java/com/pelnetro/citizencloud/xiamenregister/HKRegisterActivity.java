/*
 * Collects real-name data: a certificate type, a name, a certificate number and three photos. Each
 * photo goes through the media selector and then ImageUploader, and the returned file id and size
 * are stored per slot. clickedViewId is the shared state that ties a tapped photo slot to the
 * picker result and to the upload callback. The register button calls commitLogin, which sends the
 * data to editRealNameInfo, when the isUpdate extra is true. Otherwise it calls
 * phoneRegisterAndLogin, which checks that the certificate number is unique and then opens the
 * password screen with request code 1200. Results for 1200 are passed back to this activity's
 * caller.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.FontIconText;
import com.pelnetro.citizencloud.common.upload.ImageUploader;
import com.pelnetro.citizencloud.common.upload.UploadCallback;
import com.pelnetro.citizencloud.common.upload.UploadResult;
import com.pelnetro.citizencloud.common.image.ImageLoadingView;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.common.photoselector.MediaSelector;
import com.pelnetro.citizencloud.common.photoselector.MediaSelectorActivity;
import com.pelnetro.citizencloud.dto.RegisterStepDTO;
import com.pelnetro.citizencloud.params.RegistParams;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.ActivityUtils;
import com.pelnetro.citizencloud.utils.DialogHelper;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.NameValidator;
import com.pelnetro.citizencloud.utils.PermissionUtils;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HKRegisterActivity extends CommonActivity implements View.OnClickListener{

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepTopFragment topStepFragment;
    private RegisterRealNameParams registerParams;

    public static final String KEY_DATA = "KEY_DATA";

    private int mode;

    private ImageView frontImageView;
    private ImageView backImageView;
    private ImageView licenseImageView;

    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;
    private View frontFitView;
    /**
     * Incremented for each upload that is started and decremented in the upload callbacks.
     */
    private int uploadingCount;//正在上传的图片数量
    private View backFitView;
    private View licenseFitView;
    private ImageLoadingView frontLoadingView;
    private ImageLoadingView backLoadingView;
    private ImageLoadingView licenseLoadingView;
    private String phone;
    private String password;
    /**
     * The file name and size fields for the three slots are set only when an upload succeeds; the
     * submit methods treat an empty file name as a photo that has not been uploaded.
     */
    private String frontFileName;
    private String frontFileSize;
    private String backFileName;
    private String backFileSize;
    private String licenseFileName;
    private String licenseFileSize;
    /**
     * Id of the photo view tapped most recently; onActivityResult and uploadImage use it to decide
     * which slot a picked photo belongs to.
     */
    private int clickedViewId;

    private Button registButton;
    private EditText trueNameEdit;
    private EditText idCardEdit;
    private TextView cardTypeText;
    /**
     * 0 means no type has been chosen; otherwise it holds the raw dialog position picked in
     * showCardTypePicker.
     */
    private int certificateType;
    private FontIconText cardTypeArrow;

    private void setupSteps() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO step1 = new RegisterStepDTO();
        step1.setCompleteFlag(true);
        step1.setName("短信验证");
        step1.setNode("1");
        steps.add(step1);

        RegisterStepDTO step2 = new RegisterStepDTO();
        step2.setCurrentFlag(true);
        step2.setName("实名认证");
        step2.setNode("2");
        steps.add(step2);

        RegisterStepDTO step3 = new RegisterStepDTO();
        step3.setName("设置密码");
        step3.setNode("3");
        steps.add(step3);

        topStepFragment = RegisterStepTopFragment
                .newInstance(steps);
        // A new header fragment is always built, but it is added only when the container is empty,
        // which avoids a second header after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.id_top) == null) {
            fragmentTransaction.show(topStepFragment);
            fragmentTransaction.add(R.id.id_top,
                    topStepFragment);
        }
        // Dereferences registerParams, so the launch intent must carry KEY_DATA; onCreate assigns
        // it before calling this method.
        registerParams.setDomainName("1");
        fragmentTransaction.commit();
    }

    private RelativeLayout rootLayout;

    private void initViews(){
        frontImageView = (ImageView) findViewById(R.id.front_iv);
        backImageView = (ImageView) findViewById(R.id.back_iv);
        licenseImageView = (ImageView) findViewById(R.id.license_iv);

        frontLayout = (RelativeLayout) findViewById(R.id.front_rl);
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);

        frontFitView = findViewById(R.id.front_fit);
        backFitView = findViewById(R.id.back_fit);
        licenseFitView = findViewById(R.id.license_fit);

        frontLoadingView = (ImageLoadingView) findViewById(R.id.front_loading_rl);
        backLoadingView = (ImageLoadingView) findViewById(R.id.back_loading_rl);
        licenseLoadingView = (ImageLoadingView) findViewById(R.id.license_loading_rl);

        registButton = (Button) findViewById(R.id.btn_regist);
        // The edit texts come out of BaseInputLinearLayout wrappers and are aligned to the end so
        // the input sits on the right.
        trueNameEdit = ((BaseInputLinearLayout)findViewById(R.id.edit_ture_name_ll)).getEditText();
        trueNameEdit.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        idCardEdit = ((BaseInputLinearLayout)findViewById(R.id.edit_id_card_ll)).getEditText();
        idCardEdit.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        // Restricts the certificate number to ASCII letters and digits, so spaces and punctuation
        // cannot be typed.
        idCardEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        goLayout = (LinearLayout) findViewById(R.id.lin_go);
        cardTypeText = (TextView) findViewById(R.id.tv_type_card);
        cardTypeArrow = (FontIconText) findViewById(R.id.tv_type_card_right);
        rootLayout = (RelativeLayout) findViewById(R.id.relv_all);
    }

    private void bindListeners(){
        frontImageView.setOnClickListener(photoClickListener);
        backImageView.setOnClickListener(photoClickListener);
        licenseImageView.setOnClickListener(photoClickListener);

        frontFitView.setOnClickListener(fitClickListener);
        backFitView.setOnClickListener(fitClickListener);
        licenseFitView.setOnClickListener(fitClickListener);
        goLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        cardTypeText.setOnClickListener(this);
        cardTypeArrow.setOnClickListener(this);
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUpdate comes from the launch intent and picks between editing real-name info
                // and the registration path; both calls pass a null callback.
                if (isUpdate) {

                    commitLogin(mCommonActivity, null);
                } else {
                    phoneRegisterAndLogin(mCommonActivity, null);
                }
            }
        });
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recorded before the permission request, because the picker result arrives later in
            // onActivityResult and needs to know which slot was tapped.
            clickedViewId = v.getId();
            PermissionUtils.requestPermissions(mCommonActivity, PermissionUtils.PHOTO_PERMISSIONS, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(int requestCode, @NonNull String[] permissions) {
                    // Single-photo pick; the selected path comes back in onActivityResult under
                    // request code 22.
                    MediaSelector.from(mCommonActivity)
                            .setTargetClass(MediaSelectorActivity.class)
                            .setMode(MediaSelector.SelectMode.SINGLE_PHOTO)
                            .start();
                }

                @Override
                public void onDenied(int requestCode, @NonNull String[] permissions) {
                }
            });
        }
    };

    private View.OnClickListener fitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fit views act as remove buttons: each one restores the placeholder, clears the
            // path tag, hides itself and sets the loading view to -1. The license slot has no
            // layout selection to reset.
            if (v.getId() == R.id.front_fit) {
                frontLayout.setSelected(false);
                frontImageView.setImageResource(R.drawable.upload_default_front);
                frontImageView.setTag(null);
                frontFitView.setVisibility(View.GONE);
                frontLoadingView.setStatus(-1);
            } else if (v.getId() == R.id.back_fit) {
                backLayout.setSelected(false);
                backImageView.setImageResource(R.drawable.upload_default_back);
                backImageView.setTag(null);
                backFitView.setVisibility(View.GONE);
                backLoadingView.setStatus(-1);
            } else if (v.getId() == R.id.license_fit) {
                licenseImageView.setImageResource(R.drawable.upload_company_default_front);
                licenseImageView.setTag(null);
                licenseFitView.setVisibility(View.GONE);
                licenseLoadingView.setStatus(-1);
            }
        }
    };

    private boolean isUpdate;
    private LinearLayout goLayout;

    private void showCardTypePicker(){
        DialogHelper.getInstance().showFourItemDialog(mCommonActivity, "", "台胞证", "港澳通行证", "护照", new DialogHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The raw position is stored and later sent as the certificate type; labels are
                // set only for positions 1, 3 and 5, and every other position shows the passport
                // label.
                certificateType=position;
                if (position == 1){
                    cardTypeText.setText("");
                }else if (position == 3){
                    cardTypeText.setText("台胞证");
                }else if (position == 5){
                    cardTypeText.setText("港澳通行证");
                }else {
                    cardTypeText.setText("护照");
                }
            }
        });
    }

    public static void startAction(Activity context, RegisterRealNameParams params, int requstCode, int mode) {
        Intent intent = new Intent(context, HKRegisterActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("KEY_MODE", mode);
        context.startActivityForResult(intent, requstCode);
    }

////注册接口
    public void phoneRegisterAndLogin(Context context, final VerifyCallback callback) {
        // Checks run in this order: name present, name valid, type chosen, number present, then
        // front, back and hand-held photo. The first failure shows a toast and returns. Each value
        // is written into registerParams as soon as it passes, so an attempt that fails midway
        // leaves the earlier values in place.
        if (!TextUtils.isEmpty(trueNameEdit.getText().toString())) {
            if(!NameValidator.isValidName(trueNameEdit.getText().toString())){
                ToastUtils2.show(mCommonActivity,"真实姓名不能含有特殊字符");
                return;
            }
            registerParams.setCertificateName(trueNameEdit.getText().toString());
            if (certificateType == 0){
                ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请选择证件的类型");
                return;
            }
            // Sent as a decimal string, e.g. position 3 becomes "3".
            registerParams.setCertificateType(certificateType+"");
            if (!TextUtils.isEmpty(idCardEdit.getText().toString()) ) {
                registerParams.setCertificateNum(idCardEdit.getText().toString());
                if (TextUtils.isEmpty(frontFileName)) {
                    ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传证件正面照");
                    return;
                } else {
                    registerParams.setFileName(frontFileName);
                    registerParams.setSize(frontFileSize);
                    if (TextUtils.isEmpty(backFileName)) {
                        ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传证件背面照");
                        return;
                    } else {
                        registerParams.setBackFileName(backFileName);
                        registerParams.setBackSize(backFileSize);
                        if (TextUtils.isEmpty(licenseFileName)) {
                            ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传手持证件正面照");
                            return;
                        } else {
                            registerParams.setHandleFileName(licenseFileName);
                            registerParams.setHandleSize(licenseFileSize);
                        }
                    }
                }
            } else {
                ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请输入证件号");
                return;
            }
        } else {
            ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请输入真实姓名");
            return;
        }

        // Sends the whole registerParams to the uniqueness check; the response body is read as a
        // single boolean.
        ApiClient.request(mCommonActivity,
                AppConfig.BASE_URL + "user/checkCertificateNumUnique",
                GsonUtils.toJson(registerParams),
                new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject object) {
                        // A true result means the number is already registered: a toast is shown
                        // and the flow stops on this screen.
                        if (((JsonPrimitive) o).getAsBoolean()) {
                            ToastUtils2.show(mCommonActivity, "该证件号已注册");
                            return;
                        }
                        // Request code 1200 matches the 1200 case in onActivityResult, which
                        // forwards the password screen's outcome.
                        HKRegisterBindPWActivity.startAction(mCommonActivity,registerParams,1200,mode);
                    }
                }, "");
    }

    public void commitLogin(Context context, final VerifyCallback callback) {
        // Builds a fresh RegistParams rather than reusing registerParams, so the domain name and
        // intent data set earlier are not part of this request.
        RegistParams params = new RegistParams();
        // Unlike the registration path, no type choice is enforced here; an unset type is sent as
        // "1".
        if (certificateType ==0){
            params.setCertificateType("1");
        }else {
            params.setCertificateType(""+certificateType);
        }
        // Same validation order as phoneRegisterAndLogin, minus the type check, with its own toast
        // texts.
        if (!TextUtils.isEmpty(trueNameEdit.getText().toString())) {
            if(!NameValidator.isValidName(trueNameEdit.getText().toString())){
                ToastUtils2.show(mCommonActivity,"真实姓名不能含有特殊字符");
                return;
            }
            params.setCertificateName(trueNameEdit.getText().toString());
            if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
                params.setCertificateNum(idCardEdit.getText().toString());
                if (TextUtils.isEmpty(frontFileName)) {
                    ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传证件正面照");
                    return;
                } else {
                    params.setFileName(frontFileName);
                    params.setSize(frontFileSize);
                    if (TextUtils.isEmpty(backFileName)) {
                        ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传证件背面照");
                        return;
                    } else {
                        params.setBackFileName(backFileName);
                        params.setBackSize(backFileSize);
                        if (TextUtils.isEmpty(licenseFileName)) {
                            ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请上传企业营业执照");
                            return;
                        } else {
                            params.setHandleFileName(licenseFileName);
                            params.setHandleSize(licenseFileSize);
                        }
                    }
                }
            } else {
                ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请填写证件号");
                return;
            }
        } else {
            ToastUtils2.show(HKRegisterActivity.this.mCommonActivity, "请填写姓名");
            return;
        }
        ApiClient.request(context,
                AppConfig.BASE_URL + "user/editRealNameInfo",
                GsonUtils.toJson(params),
                new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response, JsonObject body) {
                        // Closes without setting a result.
                        finish();
                    }

                    @Override
                    public boolean onFailure(JsonObject response) {
                        // A non-null callback may claim a failure by returning true, which skips
                        // the default handling; with the null callback from the register button,
                        // super.onFailure always runs.
                        if (callback != null) {
                            if (callback.interceptFailure(response)) {
                                return true;
                            }
                        }
                        return super.onFailure(response);
                    }

                    @Override
                    public boolean onError(JsonObject response) {
                        if (callback != null) {
                            if (callback.interceptFailure(response)) {
                                return true;
                            }
                        }
                        return super.onError(response);
                    }
                }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // photo picked in the photo selector
            case 22: {
                // A cancelled pick changes nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // If the result carries no paths, no upload starts and filePath stays empty for
                // the preview code below.
                String filePath = "";
                ArrayList<String> paths = data.getStringArrayListExtra("key_data");
                if (paths != null && paths.size() > 0) {
                    filePath = paths.get(0);
                    uploadImage(new File(filePath));
                }

                if (clickedViewId == frontImageView.getId()) {
                    // The tag holds the local path of the photo shown in the slot; the fit
                    // listener and onDestroy clear it.
                    frontImageView.setTag(null);
                    Glide.with(this).load(filePath).into(frontImageView);
                    frontImageView.setTag(filePath);
                    // Selecting the layout and showing the fit view switches the slot into its
                    // "has photo" state, which the fit listener reverses.
                    frontLayout.setSelected(true);
                    frontFitView.setVisibility(View.VISIBLE);
                } else if (clickedViewId == backImageView.getId()) {
                    backImageView.setTag(null);
                    Glide.with(this).load(filePath).into(backImageView);
                    backImageView.setTag(filePath);
                    backLayout.setSelected(true);
                    backFitView.setVisibility(View.VISIBLE);
                } else if (clickedViewId == licenseImageView.getId()) {
                    licenseImageView.setTag(null);
                    Glide.with(this).load(filePath).into(licenseImageView);
                    licenseImageView.setTag(filePath);
                    licenseFitView.setVisibility(View.VISIBLE);
                }

                break;
            }
            // Password screen result: RESULT_OK is forwarded as-is. Result 1000 is forwarded with
            // the phone extra only when that phone is non-empty. Any other outcome keeps this
            // screen open.
            case 1200:
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }else if (resultCode == 1000){
                    if (data!=null&&!TextUtils.isEmpty(data.getStringExtra("phone"))){
                        Intent intent = new Intent();
                        intent.putExtra("phone",data.getStringExtra("phone"));
                        setResult(1000,intent);
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The type label, its arrow and the root layout all open the same certificate type picker.
        if (v.getId() == R.id.tv_type_card){
            showCardTypePicker();
        }else if (v.getId() == R.id.relv_all){
            showCardTypePicker();
        }else if (v.getId() == R.id.tv_type_card_right){
            showCardTypePicker();
        }else if (v.getId() == R.id.lin_go){
            ArticleActivity.startAction(mCommonActivity,"303ce41c3efc426d9d4ac933cb767574");
        }
    }

    private void uploadImage(File imageFile) {
        final ImageLoadingView currentView;
        // Copied into a final local so the callback updates the slot that started the upload, even
        // if another slot is tapped before it completes.
        final int viewId = clickedViewId;

        if (viewId == frontImageView.getId()) {
            currentView = frontLoadingView;
        } else if (viewId == backImageView.getId()) {
            currentView = backLoadingView;
        } else if (viewId == licenseImageView.getId()) {
            currentView = licenseLoadingView;
        } else {
            currentView = null;
        }
        if (currentView != null) {
            // Loading view states used here: 0 while uploading, 1 on success, 2 on failure; the
            // fit listener resets a slot to -1.
            currentView.setStatus(0);
        }
        uploadingCount++;
        ImageUploader.upload(this, imageFile, new UploadCallback<Object>() {
            @Override
            public boolean onSuccess(Object o, List<UploadResult> data) {
                // A null result list returns true without changing the slot's status or stored
                // file data.
                if (data == null) {
                    return true;
                }
                if (currentView != null) {
                    currentView.setStatus(1);
                }
                if (viewId == frontImageView.getId()) {
                    // Only the first upload result is used; its file id and size become the slot's
                    // values, which the submit methods read.
                    String fileName = data.get(0).getFileId();
                    String fileSize = data.get(0).getSize();
                    frontFileName = fileName;
                    frontFileSize = fileSize;
                } else if (viewId == backImageView.getId()) {
                    String fileName = data.get(0).getFileId();
                    String fileSize = data.get(0).getSize();
                    backFileName = fileName;
                    backFileSize = fileSize;
                } else if (viewId == licenseImageView.getId()) {
                    String fileName = data.get(0).getFileId();
                    String fileSize = data.get(0).getSize();
                    licenseFileName = fileName;
                    licenseFileSize = fileSize;
                }
                uploadingCount--;
                return true;
            }

            @Override
            public boolean onFail(Object o, String errorCode, String message) {
                // The toast and status change are posted to the decor view so they run on the main
                // thread, whatever thread the failure callback uses.
                mCommonActivity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(getApplicationContext(), R.string.uploading_fail);
                        if (currentView != null) {
                            currentView.setStatus(2);
                        }
                    }
                });
                uploadingCount--;
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_hk_register);
        setCenterTitle("港澳台实名注册");

        // The params object read here is the one setupSteps and phoneRegisterAndLogin write into.
        registerParams = (RegisterRealNameParams) getIntent().getSerializableExtra(KEY_DATA);
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("psw");
        // Defaults to false, which makes the register button take the registration path.
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        // Order matters: setupSteps needs registerParams from the lines above, and bindListeners
        // needs the views found in initViews.
        setupSteps();
        initViews();
        bindListeners();
        ActivityUtils.setup(mCommonActivity,null);
    }


    @Override
    protected void onDestroy() {
        // Clears the path tags on all three photo views before the activity is torn down.
        frontImageView.setTag(null);
        backImageView.setTag(null);
        licenseImageView.setTag(null);
        super.onDestroy();
    }
}
