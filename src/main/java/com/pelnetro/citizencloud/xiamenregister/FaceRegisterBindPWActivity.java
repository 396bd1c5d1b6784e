/*
 * Final step of face registration. It hosts the progress header with steps 1 to 3 marked complete
 * and step 4 flagged as last, plus the password fragment. The identity params and the mode from
 * the launching intent are handed to the password fragment. As in FaceRegisterActivity, fragments
 * are added only on a fresh start.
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

public class FaceRegisterBindPWActivity extends CommonActivity {

    private int mode;
    private RegisterRealNameParams params;
    private RegisterStepTopFragment topFragment;
    private RegisterStepPasswordFragment passwordFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO step1 = new RegisterStepDTO();
        // The first three steps get the complete flag and the fourth gets the last flag instead of
        // the current flag used on the first face screen.
        step1.setCompleteFlag(true);
        step1.setName("身份认证");
        step1.setNode("1");
        steps.add(step1);
        RegisterStepDTO step2 = new RegisterStepDTO();
        step2.setCompleteFlag(true);
        step2.setName("短信验证");
        step2.setNode("2");
        steps.add(step2);
        RegisterStepDTO step3 = new RegisterStepDTO();
        step3.setCompleteFlag(true);
        step3.setName("人脸识别");
        step3.setNode("3");
        steps.add(step3);
        RegisterStepDTO step4 = new RegisterStepDTO();
        step4.setLastFlag(true);
        step4.setName("设置密码");
        step4.setNode("4");
        steps.add(step4);

        topFragment = RegisterStepTopFragment.newInstance(steps);
        fragmentTransaction
                .show(topFragment);

        fragmentTransaction.add(R.id.id_top, topFragment);

        // params come from the KEY_DATA extra and are null if the launcher did not supply them.
        passwordFragment = RegisterStepPasswordFragment.newInstance(params, mode);
        fragmentTransaction
                .show(passwordFragment);

        fragmentTransaction.add(R.id.id_identity, passwordFragment);
        fragmentTransaction.commit();
    }

    /**
     * The params travel as a Serializable extra, matching the getSerializableExtra cast in
     * onCreate.
     */
    public static void startAction(final Activity context, RegisterRealNameParams params, final int requestCode, int mode) {
        Intent intent = new Intent(context, FaceRegisterBindPWActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra(AllRegisterActivity.KEY_MODE, mode);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("人脸识别认证");

        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra(AllRegisterActivity.KEY_MODE, 0);

        // Skips adding fragments on recreation, since the restored ones are already attached to
        // their containers.
        if (savedInstanceState == null) {
            initFragments();
        }
    }

}
