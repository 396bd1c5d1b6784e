/*
 * Shows the identity-authentication step that opens the public-security real-name flow.
 * startAction passes only a mode. setupFragments places a three-step header, with the first step
 * current, above an identity fragment created with "1" and the mode. For request code 1200,
 * RESULT_OK, or code 1000 with a non-empty phone, is passed on to the caller and closes this
 * screen.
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

/**
 * 公安部实名认证
 */
public class PoliceRegisterActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RegisterStepIdentityFragment identityFragment;
    private RegisterStepTopFragment topFragment;
    /**
     * This is taken from KEY_MODE with a default of 0 and is handed unchanged to the identity
     * fragment.
     */
    private int mode;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        // Identity authentication comes first and SMS verification second, unlike the Hong Kong,
        // Macao and Taiwan header order. Step one is flagged current.
        List<RegisterStepDTO> stepDTOs = new ArrayList<>();
        RegisterStepDTO stepDTO1 = new RegisterStepDTO();
        stepDTO1.setCurrentFlag(true);
        stepDTO1.setName("身份认证");
        stepDTO1.setNode("1");
        stepDTOs.add(stepDTO1);

        RegisterStepDTO stepDTO2 = new RegisterStepDTO();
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
        identityFragment = identityFragment.newInstance("1", mode);
        fragmentTransaction.show(identityFragment);
        fragmentTransaction.add(R.id.id_identity, identityFragment);


        fragmentTransaction.commit();
    }

    public static void startAction(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent(activity, PoliceRegisterActivity.class);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1200 is handled here. Other results go only through the super call
        // above.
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
        setCenterTitle("公安部实名认证");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // Fragments are added only on first creation. The FragmentManager restores them after
        // recreation, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
