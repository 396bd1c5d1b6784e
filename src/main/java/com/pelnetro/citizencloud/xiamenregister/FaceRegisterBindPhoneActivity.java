/*
 * Shows the SMS verification step of a four-step face registration flow. onCreate reads the
 * registration params and a mode from the launching intent, under the keys that startAction
 * writes. On a fresh start it adds a step header and a phone fragment, and the phone fragment
 * receives those params and that mode. When a later screen returns RESULT_OK for request code
 * 1200, this activity passes RESULT_OK to its own caller and closes.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.dto.RegisterStepDTO;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;

import java.util.ArrayList;
import java.util.List;

public class FaceRegisterBindPhoneActivity extends CommonActivity {

    private RegisterStepTopFragment topStepFragment;
    private RegisterStepPhoneFragment phoneFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterRealNameParams registerParams;
    private int mode;

    private void setupFragments() {

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Four steps: the first is flagged complete and the second current, which marks SMS
        // verification as the active step; the last two carry neither flag.
        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO step1 = new RegisterStepDTO();
        step1.setCompleteFlag(true);
        step1.setName("身份认证");
        step1.setNode("1");
        steps.add(step1);

        RegisterStepDTO step2 = new RegisterStepDTO();
        step2.setCurrentFlag(true);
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

        topStepFragment = RegisterStepTopFragment
                .newInstance(steps);

        // Both fragments are added in a single transaction and committed together at the end, so
        // the header and the phone form appear at the same time.
        fragmentTransaction.show(topStepFragment);
        fragmentTransaction.add(R.id.id_top,
                topStepFragment);

        // The phone fragment gets the params and mode that onCreate read from the intent, so those
        // fields must be assigned before this method runs.
        phoneFragment = RegisterStepPhoneFragment
                .newInstance(registerParams,
                        mode);

        fragmentTransaction.show(phoneFragment);
        fragmentTransaction.add(R.id.id_identity,
                phoneFragment);
        fragmentTransaction.commit();
    }

    public static void startAction(Activity context,
                                   RegisterRealNameParams params,
                                   int requstCode,
                                   int mode) {
        Intent intent = new Intent(context,
                FaceRegisterBindPhoneActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("KEY_MODE", mode);
        context.startActivityForResult(intent, requstCode);
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1200 is forwarded to the caller; any other
        // code or result leaves this screen open.
        if (requestCode == 1200 &&
                resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("人脸识别认证");

        registerParams = (RegisterRealNameParams)
                getIntent().getSerializableExtra("KEY_DATA");
        // Falls back to mode 0 when the launcher did not supply KEY_MODE.
        mode = getIntent().getIntExtra("KEY_MODE", 0);

        // On recreation the fragment manager restores the fragments it already holds, so adding
        // them again would create duplicates; the params and mode are still re-read from the
        // intent every time.
        if (mSavedInstanceState == null) {
            setupFragments();
        }
    }
}
