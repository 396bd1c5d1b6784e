/*
 * First screen of face registration. It hosts a four-step progress header with step 1 marked
 * current, plus the identity fragment, which receives the numeric mode. Fragments are added only
 * on a fresh start, because after recreation the FragmentManager restores them itself. Results
 * from child screens started with REGISTER_ACTIVITY_CODE are relayed to the caller.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.dto.RegisterStepDTO;

import java.util.ArrayList;
import java.util.List;

public class FaceRegisterActivity extends CommonActivity {

    private int mode;
    private RegisterStepTopFragment topFragment;
    private RegisterStepIdentityFragment identityFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Builds the step list and both fragments, and adds them in one transaction to the id_top
        // and id_identity containers.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Nodes are "1" to "4". Only the first step has the current flag, so the header highlights
        // identity verification.
        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO step1 = new RegisterStepDTO();
        step1.setCurrentFlag(true);
        step1.setName("身份认证");
        step1.setNode("1");
        steps.add(step1);
        RegisterStepDTO step2 = new RegisterStepDTO();
        step2.setName("短信验证");
        step2.setNode("2");
        steps.add(step2);
        RegisterStepDTO step3 = new RegisterStepDTO();
        step3.setName("人脸识别");
        step3.setNode("3");
        steps.add(step3);
        RegisterStepDTO step4 = new RegisterStepDTO();
        step4.setName("设置密码");
        step4.setNode("4");
        steps.add(step4);

        topFragment = RegisterStepTopFragment.newInstance(steps);
        fragmentTransaction
                .show(topFragment);

        fragmentTransaction.add(R.id.id_top, topFragment);

        // Passes "1" along with the mode taken from the launching intent.
        identityFragment = RegisterStepIdentityFragment.newInstance("1", mode);
        fragmentTransaction
                .show(identityFragment);

        fragmentTransaction.add(R.id.id_identity, identityFragment);
        fragmentTransaction.commit();
    }

    /**
     * Stores mode under AllRegisterActivity.KEY_MODE so onCreate can read it back.
     */
    public static void startAction(final Activity context, final int requestCode, int mode) {
        Intent intent = new Intent(context, FaceRegisterActivity.class);
        intent.putExtra(AllRegisterActivity.KEY_MODE, mode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and REGISTER_PERSONAL_CODE, the latter with a non-empty phone, are
        // forwarded. Any other result code, including REGISTER_LEGAL_CODE, leaves this screen
        // open.
        if (requestCode == AllRegisterActivity.REGISTER_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == AllRegisterActivity.REGISTER_PERSONAL_CODE) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(AllRegisterActivity.REGISTER_PERSONAL_CODE, intent);
                    finish();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the police registration layout, which provides the id_top and id_identity
        // containers filled by initFragments.
        setContentView(R.layout.activity_police_register);
        setCenterTitle("人脸识别认证");

        // Falls back to 0 when the launching intent has no mode.
        mode = getIntent().getIntExtra(AllRegisterActivity.KEY_MODE, 0);

        if (savedInstanceState == null) {
            initFragments();
        }
    }

}
