/*
 * Shows the set-password step of Hong Kong, Macao and Taiwan real-name registration. startAction
 * passes in the params from earlier steps and a mode. onCreate reads them back, and setupFragments
 * then puts a three-step header in id_top and a password fragment built from params and mode in
 * id_identity.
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

/**
 * 港澳台实名注册：设置密码
 */
public class HKRegisterBindPWActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepPasswordFragment passwordFragment;
    private RegisterStepTopFragment topFragment;
    private RegisterRealNameParams params;
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        // Steps one and two are flagged complete, and step three, set password, is flagged as the
        // last.
        List<RegisterStepDTO> stepDTOs = new ArrayList<>();
        RegisterStepDTO stepDTO1 = new RegisterStepDTO();
        stepDTO1.setCompleteFlag(true);
        stepDTO1.setName("短信验证");
        stepDTO1.setNode("1");
        stepDTOs.add(stepDTO1);

        RegisterStepDTO stepDTO2 = new RegisterStepDTO();
        stepDTO2.setCompleteFlag(true);
        stepDTO2.setName("实名认证");
        stepDTO2.setNode("2");
        stepDTOs.add(stepDTO2);

        RegisterStepDTO stepDTO3 = new RegisterStepDTO();
        stepDTO3.setLastFlag(true);
        stepDTO3.setName("设置密码");
        stepDTO3.setNode("3");
        stepDTOs.add(stepDTO3);

        topFragment = topFragment.newInstance(stepDTOs);
        fragmentTransaction.show(topFragment);
        fragmentTransaction.add(R.id.id_top, topFragment);

        // params is null if the caller sent no KEY_DATA, and mode falls back to 0 if KEY_MODE is
        // missing.
        passwordFragment = RegisterStepPasswordFragment.newInstance(params, mode);
        fragmentTransaction.show(passwordFragment);
        fragmentTransaction.add(R.id.id_identity, passwordFragment);


        fragmentTransaction.commit();
    }

    /**
     * The extras written here under KEY_DATA and KEY_MODE are the ones onCreate reads back, and
     * the caller's requestCode identifies the result.
     */
    public static void startAction(Activity activity, RegisterRealNameParams data, int requestCode, int mode) {
        Intent intent = new Intent(activity, HKRegisterBindPWActivity.class);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("港澳台实名注册");
        // These are read on every creation, so the fields are set even when the fragments are
        // restored rather than rebuilt.
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // After recreation the FragmentManager restores the fragments it held, so adding them
        // again would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
