/*
 * Shows the SMS verification step that opens Hong Kong, Macao and Taiwan real-name registration.
 * startAction passes only a mode. setupFragments builds params with domain name "1" and places a
 * three-step header, with the first step current, above a phone fragment built from params and
 * mode. Results for request code 1200 are forwarded to this activity's caller, which then closes.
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
import com.pelnetro.citizencloud.params.RegisterRealNameParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 港澳台实名注册：短信验证
 */
public class HKRegisterBindPhoneActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepPhoneFragment phoneFragment;
    private RegisterStepTopFragment topFragment;
    /**
     * This object is created here rather than read from the intent, because startAction sends no
     * KEY_DATA. setupFragments sets its domain name before passing it on.
     */
    private RegisterRealNameParams params = new RegisterRealNameParams();
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        List<RegisterStepDTO> stepDTOs = new ArrayList<>();
        RegisterStepDTO stepDTO1 = new RegisterStepDTO();
        // Only step one, SMS verification, is flagged current, and the later steps carry no flags.
        stepDTO1.setCurrentFlag(true);
        stepDTO1.setName("短信验证");
        stepDTO1.setNode("1");
        stepDTOs.add(stepDTO1);

        RegisterStepDTO stepDTO2 = new RegisterStepDTO();
        stepDTO2.setName("实名认证");
        stepDTO2.setNode("2");
        stepDTOs.add(stepDTO2);

        RegisterStepDTO stepDTO3 = new RegisterStepDTO();
        stepDTO3.setName("设置密码");
        stepDTO3.setNode("3");
        stepDTOs.add(stepDTO3);

        topFragment = topFragment.newInstance(stepDTOs);
        fragmentTransaction.show(topFragment);
        fragmentTransaction.add(R.id.id_top, topFragment);

        params.setDomainName("1");
        phoneFragment = RegisterStepPhoneFragment.newInstance(params, mode);
        fragmentTransaction.show(phoneFragment);
        fragmentTransaction.add(R.id.id_identity, phoneFragment);


        fragmentTransaction.commit();
    }

    public static void startAction(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent(activity, HKRegisterBindPhoneActivity.class);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here. RESULT_OK is passed straight up and closes this
        // screen.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {//成功
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 1000 && null != data && !TextUtils.isEmpty(data.getStringExtra("phone"))) {//带手机号返回
                Intent intent = new Intent();
                intent.putExtra("phone", data.getStringExtra("phone"));
                setResult(1000, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("港澳台实名注册");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // This is skipped on recreation, because the FragmentManager restores the fragments that
        // were already added.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
