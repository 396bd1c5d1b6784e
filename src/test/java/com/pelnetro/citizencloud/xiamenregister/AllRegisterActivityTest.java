/*
 * Covers the registration screen that sits between the login screen and the per-mode screens. It
 * checks how the login screen's register entry starts it, the mode grid it fills from the gateway,
 * and how a grid tap starts a mode screen for a result. It also follows results travelling back
 * from a mode screen through this screen to the login screen. allRegister keeps the login screen
 * and the intent that opened the registration screen. A test can then hand the registration
 * screen's result to the login screen with receiveResult, as the framework would. Screens drives
 * the login screen in the end-to-end sign-in.
 */
package com.pelnetro.citizencloud.xiamenregister;

import static com.pelnetro.citizencloud.xiamenregister.Wizard.PHONE;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.next;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.start;
import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AllRegisterActivityTest {
    private GatewayServer gateway;
    /**
     * Set by allRegister; later results are delivered to this instance.
     */
    private LoginActivity login;
    /**
     * The intent the login screen started, reused as the request when the registration screen's
     * result is handed back.
     */
    private Intent toAll;

    @Before
    public void setUp() {
        gateway = Wizard.gateway();
    }

    private LoginActivity login() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // jumpLogin starts the login screen from a plain host, and start then launches the intent
        // it produced.
        LoginBaseActivity.jumpLogin(host, 1);
        return start(next(host));
    }

    /** The registration screen as the login screen's register entry opens it, its modes loaded. */
    private AllRegisterActivity allRegister() {
        login = login();
        login.findViewById(com.talnedor.lysmk.R.id.tv_menuText).performClick();
        toAll = next(login);
        AllRegisterActivity all = start(toAll);
        // Waits for either outcome of the mode-list request: an adapter on the grid, or a toast
        // when the server refuses. Waiting only for the adapter would not settle on a refusal.
        settle(() -> grid(all).getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return all;
    }

    private static GridView grid(Activity all) {
        return all.findViewById(R.id.gridView);
    }

    @Test
    public void theLoginScreensRegisterEntryListsTheServersModesAndOpensTheChosenOne() {
        LoginActivity login = login();
        login.findViewById(com.talnedor.lysmk.R.id.tv_menuText).performClick();
        // The register entry must start the registration screen for a result, with request code 3.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AllRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);

        AllRegisterActivity all = start(started.intent);
        GridView grid = all.findViewById(R.id.gridView);
        settle(() -> grid.getAdapter() != null);
        // The list served here holds seven modes; position 0 is the police mode, opened below as
        // PoliceRegisterActivity.
        assertEquals(7, grid.getAdapter().getCount());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_mode_name);
        assertEquals("公安部实名认证", first.getText().toString());

        grid.performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult police = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(PoliceRegisterActivity.class.getName(), police.intent.getComponent().getClassName());
        assertEquals(AllRegisterActivity.REGISTER_ACTIVITY_CODE, police.requestCode);
        // Grid position 0 is passed on as KEY_MODE 1, and the mode screen is started for a result
        // with REGISTER_ACTIVITY_CODE.
        assertEquals(1, police.intent.getIntExtra(AllRegisterActivity.KEY_MODE, 0));
    }

    @Test
    public void aPhoneHandedBackFromAModeScreenReachesTheLoginField() {
        AllRegisterActivity all = allRegister();
        // A tile is tapped first so that next(all) below returns the intent this result answers.
        grid(all).performItemClick(null, 0, 0);

        // A mode screen answering with REGISTER_PERSONAL_CODE and a phone makes this screen finish
        // and pass the same code on.
        shadowOf(all).receiveResult(next(all),
                AllRegisterActivity.REGISTER_PERSONAL_CODE, new Intent().putExtra("phone", PHONE));
        assertTrue(all.isFinishing());
        assertEquals(AllRegisterActivity.REGISTER_PERSONAL_CODE, shadowOf(all).getResultCode());

        // Result code and intent are copied from the finished registration screen, as the
        // framework would deliver them.
        shadowOf(login).receiveResult(toAll, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        assertEquals(PHONE, ((TextView) login.findViewById(com.talnedor.lysmk.R.id.edt_userName)).getText().toString());
    }

    @Test
    public void aUserRegisteredInTheWizardLogsInWithTheNewPhone() {
        // Resets the Screens helpers before they drive the login screen below.
        Screens.reset();
        AllRegisterActivity all = allRegister();
        RegisterRealNameParams params = new RegisterRealNameParams();
        params.setCertificateName(Wizard.NAME);
        params.setCertificateNum(Wizard.ID);
        params.setPhone(PHONE);
        // Opens mode 1's password step directly with filled params, skipping the identity and
        // phone steps.
        PoliceRegisterBindPWActivity.startAction(all, params, AllRegisterActivity.REGISTER_ACTIVITY_CODE, 1);
        Intent toPassword = next(all);
        PoliceRegisterBindPWActivity password = start(toPassword);
        Wizard.type(password, R.id.fragment_register_step_password_et, "abc123");
        Wizard.click(password, R.id.fragment_register_step_password_regist_btn);
        assertTrue(settle(password::isFinishing));

        // The mode's steps hand RESULT_OK back to the registration screen, which hands it to login.
        shadowOf(all).receiveResult(toPassword, shadowOf(password).getResultCode(), null);
        // Both results carry no intent, yet the user-name field shows PHONE afterwards, so the
        // login screen takes the phone from somewhere other than the result intent.
        shadowOf(login).receiveResult(toAll, shadowOf(all).getResultCode(), null);
        assertEquals(PHONE, ((TextView) login.findViewById(com.talnedor.lysmk.R.id.edt_userName)).getText().toString());
        // Switches to password login, signs in with the password just set and confirms the dialog
        // that follows; RESULT_OK on the login screen shows the sign-in succeeded.
        Screens.click(login, com.talnedor.lysmk.R.id.tv_sms_login);
        Screens.type(login, com.talnedor.lysmk.R.id.edt_passwd, "abc123");
        Screens.click(login, com.talnedor.lysmk.R.id.btn_login);
        Screens.dialogClick(com.talnedor.lysmk.R.id.dialog_btn_left);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theAlipayModeWithoutAlipayOffersItsDownload() {
        AllRegisterActivity all = allRegister();
        // Position 1 is the Alipay mode; with no Alipay package installed the screen asks to
        // download it instead of starting a screen.
        grid(all).performItemClick(null, 1, 1);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf(dialog).getMessage().toString());
        assertNull(next(all));
    }

    @Test
    public void aRefusedModeListShowsTheServersMessageAndNoModes() {
        // A refused mode list leaves the grid without an adapter and toasts the server's message.
        Wizard.answer(gateway, "citizencloud/user/getRegisteredModeConfig",
                "{\"status\":0,\"code\":\"100001\",\"message\":\"注册暂停开放\",\"content\":null}");
        AllRegisterActivity all = allRegister();
        assertEquals("注册暂停开放", ShadowToast.getTextOfLatestToast());
        assertNull(grid(all).getAdapter());
    }
}
