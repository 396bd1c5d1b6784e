/*
 * Drives the steps specific to the UnionPay (3), face (4) and Alipay (2) modes. Each starts
 * directly from a plain host with request code 1200, mostly with params from verified, which hold
 * what the identity and phone steps collect. Each test records the gateway path it expects. It
 * then checks the request body, the next intent, the activity result or the session phone. The
 * Alipay grid test installs the Alipay package, so the authorisation flow runs instead of the
 * download dialog.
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The steps of the UnionPay, face and Alipay modes that the police mode does not have. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ModeRegisterTest {
    /**
     * Common prefix of the user gateway paths.
     */
    private static final String CC = "citizencloud/user/";
    private GatewayServer gateway;
    private Activity host;

    @Before
    public void setUp() {
        gateway = Wizard.gateway();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Name, ID, certificate type "1", domain "1" and PHONE, the fields the shared identity and
     * phone steps fill.
     */
    private static RegisterRealNameParams verified() {
        RegisterRealNameParams params = new RegisterRealNameParams();
        params.setCertificateName(NAME);
        params.setCertificateNum(ID);
        params.setCertificateType("1");
        params.setDomainName("1");
        params.setPhone(PHONE);
        return params;
    }

    @Test
    public void unionPayChecksTheBankCardThenRegistersWithIt() {
        List<JSONObject> checks = gateway.record(CC + "validateUserBankCrad");
        List<JSONObject> registrations = gateway.record(CC + "userRegisterWithYinLian");
        UnionpayRegisterBindBankActivity.startAction(host, verified(), 1200, 3);
        UnionpayRegisterBindBankActivity bank = start(next(host));
        // The bank step shows the phone from the params with its middle digits masked.
        assertEquals("139****5678", ((TextView) bank.findViewById(R.id.user_phone_tv)).getText().toString());
        click(bank, R.id.next_btn);
        // Tapping next without a card number toasts the bank hint, and no check is recorded for
        // it.
        assertEquals(bank.getString(R.string.ixm_bank_hint), ShadowToast.getTextOfLatestToast());

        type(bank, R.id.bank_et, "6222020200112233445");
        click(bank, R.id.next_btn);
        // The card is checked with the gateway, sent as acctNo, before the password step opens.
        Intent password = awaitNext(bank);
        assertEquals("6222020200112233445", checks.get(0).getString("acctNo"));
        assertEquals(UnionpayRegisterBindPWActivity.class.getName(), password.getComponent().getClassName());

        UnionpayRegisterBindPWActivity bind = start(password);
        type(bind, R.id.fragment_register_step_password_et, "abc123");
        click(bind, R.id.fragment_register_step_password_regist_btn);
        settle(bind::isFinishing);
        // The password step registers with the same card number, so the number must travel to it
        // in the intent.
        assertEquals("6222020200112233445", registrations.get(0).getString("acctNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void theFaceModeAsksForTheFaceCheckAndStaysWhenItIsCancelled() {
        List<JSONObject> faceUrls = gateway.record(CC + "get-url-zhifubao-cert-face-for-register");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterRealNameParams params = verified();
        // The phone is cleared because this mode's phone step collects it.
        params.setPhone(null);
        FaceRegisterBindPhoneActivity.startAction(host, params, 1200, 4);
        FaceRegisterBindPhoneActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_phone_et, PHONE);
        Wizard.typeSentCode(gateway, bind);
        click(bind, R.id.fragment_register_step_phone_next_btn);
        // The first wait ends when the face-URL request is recorded; the argument-less settle then
        // gives its reply time to be handled.
        settle(() -> !faceUrls.isEmpty());
        settle();

        assertEquals(ID, faceUrls.get(0).getString("idCard"));
        // The request carries the params' ID and faceAuthModeType 3. With no face check completing
        // here, no screen opens and the phone step stays.
        assertEquals(3, faceUrls.get(0).getIntValue("faceAuthModeType"));
        assertNull(next(bind));
        assertTrue(!bind.isFinishing());
    }

    @Test
    public void aPassedFaceCheckRegistersWithItsBusinessNumber() {
        List<JSONObject> registrations = gateway.record(CC + "userRegisterWithFace");
        RegisterRealNameParams params = verified();
        // The bizNo of a passed face check is what the registration request carries.
        params.setBizNo("FA0001");
        params.setFaceAuthModeType(3);
        FaceRegisterBindPWActivity.startAction(host, params, 1200, 4);
        FaceRegisterBindPWActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_password_et, "abc123");
        click(bind, R.id.fragment_register_step_password_regist_btn);
        settle(bind::isFinishing);
        assertEquals("FA0001", registrations.get(0).getString("bizNo"));
        // Registration also stores login info with PHONE in the session.
        assertEquals(PHONE, IxmSdkSessionUtils.getInstance().getLoginInfo(bind).getPhone());
    }

    @Test
    public void aCancelledAlipayAuthorisationAsksForNoAlipayAccount() {
        List<JSONObject> userInfos = gateway.record(CC + "aLiGetUserInfo");
        List<JSONObject> authInfos = gateway.record(CC + "aLiGetAuthInfo");
        // An installed Alipay package sends grid position 1 into authorisation instead of the
        // download dialog shown when the package is absent.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        AllRegisterActivity.startAction(host, null, 3);
        AllRegisterActivity all = start(next(host));
        GridView grid = all.findViewById(R.id.gridView);
        settle(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 1, 1);
        // The auth-info request is made, but with no authorisation coming back the user-info
        // request is not sent and no screen opens.
        settle(() -> !authInfos.isEmpty());
        settle();
        assertTrue(userInfos.isEmpty());
        assertNull(next(all));
    }

    @Test
    public void theAlipayAccountsDetailsAreShownMaskedAndRegistered() {
        List<JSONObject> registrations = gateway.record(CC + "userRegisterWithRealNameInfo");
        AliRegisterBindPWActivity.startAction(host, verified(), 1200, 2);
        AliRegisterBindPWActivity bind = start(next(host));
        // The real-name label shows the name from the params masked, not in full.
        assertEquals("*三", ((TextView) bind.findViewById(R.id.real_name_tv)).getText().toString());
        type(bind, R.id.fragment_register_step_password_et, "abc123");
        // This step's register button is next_btn, unlike the other password steps.
        click(bind, R.id.next_btn);
        settle(bind::isFinishing);
        // Registration goes to the same real-name path as the police mode, with the certificate
        // name from the params.
        assertEquals(NAME, registrations.get(0).getString("certificateName"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
