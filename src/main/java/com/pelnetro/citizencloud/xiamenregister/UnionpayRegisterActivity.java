/*
 * Hosts the first screen of the bank-card registration flow. A step bar with four steps, the first
 * marked current, and the identity fragment are added in one transaction. The activity is started
 * for a result, and it passes the results of request 1200 back to its own caller, so the end of
 * the flow also closes this screen.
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

public class UnionpayRegisterActivity extends CommonActivity {


    private RegisterStepTopFragment topFragment;
    private RegisterStepIdentityFragment identityFragment;

    private int mode;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Only the first step carries currentFlag; the other three keep default flags and draw
     * unselected.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO stepDTO = new RegisterStepDTO();
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("身份认证");
        stepDTO.setNode("1");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setName("短信验证");
        stepDTO.setNode("2");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setName("银联认证");
        stepDTO.setNode("3");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setName("设置密码");
        stepDTO.setNode("4");
        steps.add(stepDTO);

        topFragment = RegisterStepTopFragment.newInstance(steps);
        transaction.show(topFragment);
        transaction.add(R.id.id_top, topFragment);

        // The mode from the intent is passed on to the identity fragment unchanged.
        identityFragment = RegisterStepIdentityFragment.newInstance("1", mode);
        transaction.show(identityFragment);
        transaction.add(R.id.id_identity, identityFragment);

        transaction.commit();

    }

    /**
     * The mode travels in the extra that onCreate reads, and the caller receives this activity's
     * result under requestCode.
     */
    public static void startAction(Activity ctx, int requestCode, int mode) {
        Intent starter = new Intent(ctx, UnionpayRegisterActivity.class);
        starter.putExtra("KEY_MODE", mode);
        ctx.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1200 is handled. RESULT_OK finishes this screen with RESULT_OK as well, and
        // 1000 with a non-empty phone passes the phone to the caller. Any other outcome, such as
        // 1100 or 1000 without a phone, keeps this screen open.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 1000 && data != null) {
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(1000, returnIntent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_register);
        setCenterTitle("银联卡实名认证");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        // After recreation the fragment manager restores the fragments itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            initFragments();
        }
    }
}
