/*
 * Shows the SMS verification step of the public-security real-name flow, with the header marking
 * identity authentication as complete. startAction passes in params and a mode. setupFragments
 * marks step one complete and step two current, then hands params and mode to a phone fragment. A
 * RESULT_OK for request code 1200 is passed to this activity's caller and closes the screen.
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
 * 公安部绑定手机号码(已实名暂未绑定手机号）
 */
public class PoliceRegisterBindPhoneActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepPhoneFragment phoneFragment;
    private RegisterStepTopFragment topFragment;
    /**
     * This comes from KEY_DATA in onCreate, unlike the Hong Kong, Macao and Taiwan phone step,
     * which builds its own. It is null if the caller sends none.
     */
    private RegisterRealNameParams params;
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        List<RegisterStepDTO> stepDTOs = new ArrayList<>();
        RegisterStepDTO stepDTO1 = new RegisterStepDTO();
        // Step one is complete, step two is current, and step three carries no flag yet.
        stepDTO1.setCompleteFlag(true);
        stepDTO1.setName("身份认证");
        stepDTO1.setNode("1");
        stepDTOs.add(stepDTO1);

        RegisterStepDTO stepDTO2 = new RegisterStepDTO();
        stepDTO2.setCurrentFlag(true);
        stepDTO2.setName("短信验证");
        stepDTO2.setNode("2");
        stepDTOs.add(stepDTO2);

        RegisterStepDTO stepDTO3 = new RegisterStepDTO();
        stepDTO3.setName("设置密码");
        stepDTO3.setNode("3");
        stepDTOs.add(stepDTO3);

        topFragment = topFragment.newInstance(stepDTOs);
        fragmentTransaction.show(topFragment);
        fragmentTransaction.add(R.id.id_top, topFragment);

        phoneFragment = RegisterStepPhoneFragment.newInstance(params, mode);
        fragmentTransaction.show(phoneFragment);
        fragmentTransaction.add(R.id.id_identity, phoneFragment);


        fragmentTransaction.commit();
    }

    public static void startAction(Activity activity, RegisterRealNameParams data, int requestCode, int mode) {
        Intent intent = new Intent(activity, PoliceRegisterBindPhoneActivity.class);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other 1200 handlers, result code 1000 with a phone number is not forwarded.
        // Every result other than RESULT_OK leaves this screen open.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {//成功
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("公安部实名认证");
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // The guard makes recreation reuse the fragments the FragmentManager restored, instead of
        // adding a second set.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
