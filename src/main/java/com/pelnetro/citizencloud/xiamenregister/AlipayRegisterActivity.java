/*
 * First screen of a three-step registration: a step header with step one current, and
 * RegisterStepIdentityFragment in the body container. onCreate reads mode and params from the
 * launching intent and sets the domain name on params before any fragment receives it. Fragments
 * are added only on first creation, because after recreation the fragment manager restores them
 * itself. Results for request code 1200 are relayed to the caller the same way as on the other
 * screens.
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
 * 支付宝注册
 */
public class AlipayRegisterActivity extends CommonActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private RegisterStepTopFragment topFragment;
    private RegisterStepIdentityFragment identityFragment;
    private RegisterRealNameParams params;
    private int mode;

    /**
     * Builds the step list with nodes "1", "2" and "3", and sets currentFlag only on the first.
     * Both fragments go into one transaction, committed at the end so that header and body appear
     * together.
     */
    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        List<RegisterStepDTO> stepList = new ArrayList<>();
        RegisterStepDTO dto1 = new RegisterStepDTO();
        dto1.setCurrentFlag(true);
        dto1.setName("身份认证");
        dto1.setNode("1");
        stepList.add(dto1);

        RegisterStepDTO dto2 = new RegisterStepDTO();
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
        // The identity fragment gets node "1", the shared params object and mode, and is placed in
        // the id_identity container below the header in id_top.
        identityFragment = RegisterStepIdentityFragment.newInstance("1", params, mode);
        transaction.show(identityFragment);
        transaction.add(R.id.id_identity, identityFragment);
        transaction.commit();

    }

    public static void startAction(Activity activity, RegisterRealNameParams params, int requestCode, int mode) {
        Intent intent = new Intent(activity, AlipayRegisterActivity.class);
        intent.putExtra("KEY_MODE", mode);
        intent.putExtra("KEY_DATA", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK finishes this screen with RESULT_OK. Result 1000 with a non-empty "phone"
        // extra is forwarded with that phone. Anything else keeps the screen open.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 1000 && data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(1000, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("支付宝账号认证");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        // params is dereferenced without a null check, so every caller must pass a KEY_DATA extra.
        params.setDomainName("1");
        // Skipping setup when state is restored prevents a second set of fragments stacking on top
        // of the restored ones.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }

}
