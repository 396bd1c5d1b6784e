/*
 * Shows the set-password step of the public-security real-name flow. startAction passes in the
 * params collected earlier plus a mode. onCreate reads them back, and setupFragments shows a
 * three-step header, with the identity and SMS steps flagged complete and set password flagged
 * last, above a password fragment built from params and mode.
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
 * 公安部实名认证
 */
public class PoliceRegisterBindPWActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepPasswordFragment passwordFragment;
    private RegisterStepTopFragment topFragment;
    /**
     * This is deserialized from KEY_DATA in onCreate. It is null when the caller omits it and is
     * passed to the password fragment as is.
     */
    private RegisterRealNameParams params;
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        // The steps follow the identity-first order, so step one is identity authentication and
        // step two is SMS verification.
        List<RegisterStepDTO> stepDTOs = new ArrayList<>();
        RegisterStepDTO stepDTO1 = new RegisterStepDTO();
        stepDTO1.setCompleteFlag(true);
        stepDTO1.setName("身份认证");
        stepDTO1.setNode("1");
        stepDTOs.add(stepDTO1);

        RegisterStepDTO stepDTO2 = new RegisterStepDTO();
        stepDTO2.setCompleteFlag(true);
        stepDTO2.setName("短信验证");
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

        passwordFragment = RegisterStepPasswordFragment.newInstance(params, mode);
        fragmentTransaction.show(passwordFragment);
        fragmentTransaction.add(R.id.id_identity, passwordFragment);


        fragmentTransaction.commit();
    }

    /**
     * Writes the two extras that onCreate reads back and starts this screen for a result under the
     * caller's requestCode.
     */
    public static void startAction(Activity activity, RegisterRealNameParams data, int requestCode, int mode) {
        Intent intent = new Intent(activity, PoliceRegisterBindPWActivity.class);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("公安部实名认证");
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // On recreation the restored fragments are reused, so only the first creation builds and
        // commits them.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
