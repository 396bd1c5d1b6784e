/*
 * SMS verification step of the three-step registration. It shows a header marking step one
 * complete and step two current, and RegisterStepPhoneFragment in the body container. params and
 * mode come from the launching intent via the same keys startAction writes. Fragments are added
 * only when there is no saved state. Only a successful result for request code 1200 is passed back
 * to the caller.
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
 * 支付宝注册短信验证页面
 */
public class AlipayRegisterBindPhoneActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private RegisterStepTopFragment topFragment;
    private RegisterStepPhoneFragment phoneFragment;
    private RegisterRealNameParams params;
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        List<RegisterStepDTO> stepList = new ArrayList<>();

        RegisterStepDTO dto1 = new RegisterStepDTO();
        dto1.setCompleteFlag(true);
        dto1.setName("身份认证");
        dto1.setNode("1");
        stepList.add(dto1);

        RegisterStepDTO dto2 = new RegisterStepDTO();
        // currentFlag is set here on step two, while step one is marked complete and step three is
        // left with no flags.
        dto2.setCurrentFlag(true);
        dto2.setName("短信验证");
        dto2.setNode("2");
        stepList.add(dto2);

        RegisterStepDTO dto3 = new RegisterStepDTO();
        dto3.setName("设置密码");
        dto3.setNode("3");
        stepList.add(dto3);

        topFragment = RegisterStepTopFragment.newInstance(stepList);
        transaction.show(topFragment);
        transaction.add(R.id.id_top, topFragment);
        // The phone fragment receives the params object and mode unchanged from the intent.
        phoneFragment = RegisterStepPhoneFragment.newInstance(params, mode);
        transaction.show(phoneFragment);
        transaction.add(R.id.id_identity, phoneFragment);
        transaction.commit();
    }

    public static void startAction(Activity activity, RegisterRealNameParams params, int requestCode, int mode) {
        Intent intent = new Intent(activity,AlipayRegisterBindPhoneActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other two relaying screens, result 1000 with a "phone" extra is not forwarded
        // here. It leaves this screen open, as does any result other than RESULT_OK.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("支付宝账号认证");
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // Adding fragments only without saved state keeps restored fragments from being
        // duplicated.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }
}
