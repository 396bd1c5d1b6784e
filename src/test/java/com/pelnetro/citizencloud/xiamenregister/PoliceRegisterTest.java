/*
 * Covers the three steps of mode 1 one at a time. The identity step checks that the name and ID
 * are unique. The phone step sends a verification code and validates it, and the password step
 * registers and starts the session. Each step opens directly from a plain host with request code
 * 1200 and the params the previous step would hand over. identity builds those params, and PHONE
 * is added where the password step needs it. The tests check bodies recorded at the user paths,
 * toasts for refused input, the KEY_DATA params passed onward, and the result and session left
 * behind.
 */
package com.pelnetro.citizencloud.xiamenregister;

import static com.pelnetro.citizencloud.xiamenregister.Wizard.ID;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.NAME;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.PHONE;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.awaitNext;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.click;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.next;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.start;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.type;
import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The police mode, whose identity, phone and password steps the other modes share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PoliceRegisterTest {
    /**
     * Common prefix of the user gateway paths.
     */
    private static final String CC = "citizencloud/user/";
    private GatewayServer gateway;
    private Activity host;

    @Before
    public void setUp() {
        gateway = Wizard.gateway();
        host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Name, ID, certificate type "1" and domain "1", as the identity step leaves them; no phone
     * yet.
     */
    private static RegisterRealNameParams identity() {
        RegisterRealNameParams params = new RegisterRealNameParams();
        params.setCertificateName(NAME);
        params.setCertificateNum(ID);
        params.setCertificateType("1");
        params.setDomainName("1");
        return params;
    }

    @Test
    public void theIdentityStepChecksTheIdAndOpensThePhoneStep() {
        List<JSONObject> checks = gateway.record(CC + "checkCertificateNumUnique");
        PoliceRegisterActivity.startAction(host, 1200, 1);
        PoliceRegisterActivity police = start(next(host));
        type(police, R.id.edit_name_ll, NAME);
        type(police, R.id.edit_idcard_ll, ID);
        click(police, R.id.next_btn);
        // Waits for the uniqueness check, which the tap sends before the phone step opens.
        settle(() -> !checks.isEmpty());

        assertEquals(ID, checks.get(0).getString("certificateNum"));
        assertEquals(NAME, checks.get(0).getString("certificateName"));
        // The identity step sends domainName as the string "1".
        assertEquals("1", checks.get(0).getString("domainName"));
        Intent phone = awaitNext(police);
        assertEquals(PoliceRegisterBindPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone step receives the checked ID in the KEY_DATA params.
        assertEquals(ID, ((RegisterRealNameParams) phone.getSerializableExtra("KEY_DATA")).getCertificateNum());
    }

    @Test
    public void anAlreadyRegisteredIdStaysOnTheIdentityStep() {
        // A status 1 reply whose content is true marks the ID as taken. record is called after put
        // and still captures the request, so the two combine: one check, a toast, no next screen.
        gateway.put(CC + "checkCertificateNumUnique",
                call -> JSONObject.parseObject("{\"status\":1,\"code\":\"0\",\"message\":\"\",\"content\":true}"));
        List<JSONObject> checks = gateway.record(CC + "checkCertificateNumUnique");
        PoliceRegisterActivity.startAction(host, 1200, 1);
        PoliceRegisterActivity police = start(next(host));
        type(police, R.id.edit_name_ll, NAME);
        type(police, R.id.edit_idcard_ll, ID);
        click(police, R.id.next_btn);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(1, checks.size());
        assertEquals("该身份证号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(next(police));
    }

    @Test
    public void theIdentityStepRefusesAWrongNameOrId() {
        List<JSONObject> checks = gateway.record(CC + "checkCertificateNumUnique");
        PoliceRegisterActivity.startAction(host, 1200, 1);
        PoliceRegisterActivity police = start(next(host));
        // Input is checked locally in order: empty name, then a name containing a digit, then the
        // ID. Each refusal toasts, and none reaches the gateway.
        click(police, R.id.next_btn);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(police, R.id.edit_name_ll, "张三3");
        click(police, R.id.next_btn);
        assertEquals("真实姓名不能含有特殊字符", ShadowToast.getTextOfLatestToast());

        type(police, R.id.edit_name_ll, NAME);
        // A valid name with this ID is still refused by the screen's ID validation.
        type(police, R.id.edit_idcard_ll, "110105194912310021");
        click(police, R.id.next_btn);
        assertEquals(police.getString(R.string.validate_card_id), ShadowToast.getTextOfLatestToast());
        // Lets any request that might have gone out arrive before asserting none did.
        settle();
        assertTrue(checks.isEmpty());
    }

    @Test
    public void thePhoneStepSendsACodeThenValidatesItAndOpensThePasswordStep() {
        List<JSONObject> codes = gateway.record(CC + "getRegisterVerifyCode");
        List<JSONObject> validations = gateway.record(CC + "validateRegisterVerifyCode");
        PoliceRegisterBindPhoneActivity.startAction(host, identity(), 1200, 1);
        PoliceRegisterBindPhoneActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_phone_et, PHONE);
        // The get-code button sends the typed phone to getRegisterVerifyCode.
        click(bind, R.id.view_input_verify_code_get_bt);
        settle(() -> !codes.isEmpty());
        assertEquals(PHONE, codes.get(0).getString("phone"));

        // gateway.smsCode returns the code issued for PHONE; the validation request carries it
        // under vertifyCode.
        type(bind, R.id.register_verifycode_cus_ll, gateway.smsCode(PHONE));
        click(bind, R.id.fragment_register_step_phone_next_btn);
        Intent password = awaitNext(bind);
        assertEquals(gateway.smsCode(PHONE), validations.get(0).getString("vertifyCode"));
        assertEquals(PoliceRegisterBindPWActivity.class.getName(), password.getComponent().getClassName());
        // The password step gets the params with the phone now set.
        assertEquals(PHONE, ((RegisterRealNameParams) password.getSerializableExtra("KEY_DATA")).getPhone());
    }

    @Test
    public void aWrongCodeKeepsTheUserOnThePhoneStep() {
        PoliceRegisterBindPhoneActivity.startAction(host, identity(), 1200, 1);
        PoliceRegisterBindPhoneActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_phone_et, PHONE);
        // Next with no code toasts the code hint. A wrong code is then sent, and the server's
        // refusal toast keeps the step open.
        click(bind, R.id.fragment_register_step_phone_next_btn);
        assertEquals(bind.getString(R.string.hint_validate_code), ShadowToast.getTextOfLatestToast());

        type(bind, R.id.register_verifycode_cus_ll, "000000");
        click(bind, R.id.fragment_register_step_phone_next_btn);
        assertTrue(settle(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(next(bind));
    }

    @Test
    public void aPhoneRegisteredAlreadyGoesBackToLoginWithIt() {
        // A refusal with code 101005 on sending the code opens a dialog naming the phone.
        // Confirming it finishes the step with REGISTER_PERSONAL_CODE and the phone, the pair the
        // registration screen passes on to login.
        Wizard.answer(gateway, CC + "getRegisterVerifyCode", "{\"status\":0,\"code\":\"101005\",\"message\":\"该手机号已注册\",\"content\":null}");
        PoliceRegisterBindPhoneActivity.startAction(host, identity(), 1200, 1);
        PoliceRegisterBindPhoneActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_phone_et, PHONE);
        click(bind, R.id.view_input_verify_code_get_bt);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PHONE + "已注册", ((android.widget.TextView) dialog.findViewById(R.id.pop_dialog_title)).getText().toString());
        dialog.findViewById(R.id.pop_dialog_ok).performClick();
        assertTrue(bind.isFinishing());
        assertEquals(AllRegisterActivity.REGISTER_PERSONAL_CODE, shadowOf(bind).getResultCode());
        assertEquals(PHONE, shadowOf(bind).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void thePasswordStepRegistersAndStartsTheSession() {
        List<JSONObject> registrations = gateway.record(CC + "userRegisterWithRealNameInfo");
        RegisterRealNameParams params = identity();
        params.setPhone(PHONE);
        PoliceRegisterBindPWActivity.startAction(host, params, 1200, 1);
        PoliceRegisterBindPWActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_password_et, "abc123");
        click(bind, R.id.fragment_register_step_password_regist_btn);
        settle(bind::isFinishing);

        // The password is sent encoded with Base64Codec, together with the phone from the params.
        assertEquals(Base64Codec.encode("abc123"), registrations.get(0).getString("password"));
        assertEquals(PHONE, registrations.get(0).getString("phone"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // A finished registration leaves PHONE as the session's login info.
        assertEquals(PHONE, IxmSdkSessionUtils.getInstance().getLoginInfo(bind).getPhone());
    }

    @Test
    public void aPasswordWithoutDigitsIsRefused() {
        List<JSONObject> registrations = gateway.record(CC + "userRegisterWithRealNameInfo");
        PoliceRegisterBindPWActivity.startAction(host, identity(), 1200, 1);
        PoliceRegisterBindPWActivity bind = start(next(host));
        // Letters only are refused locally with the password hint; the settle below lets any stray
        // request land before checking that none was sent.
        type(bind, R.id.fragment_register_step_password_et, "abcdefg");
        click(bind, R.id.fragment_register_step_password_regist_btn);
        assertEquals(bind.getString(R.string.password_tip), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(registrations.isEmpty());
    }
}
