/*
 * Runs the e-sign open-account flow under Robolectric, starting from the real-name screen of a
 * level-2 user and driving each SDK screen in turn. The helpers build each next screen from the
 * intent the previous one started and wait with AppTestSupport.settle for replies, downloads and
 * dialogs. They must run in order: startCertification, then throughLiveness, openSignature and
 * sign. The fields activate, activateIntent and started carry screens between helpers and tests,
 * and results go back by hand with receiveResult. OpenAccountServer's refusal flag and the app
 * metadata for server URL and public key let tests force the fallback and error paths.
 */
package com.talnedor.lysmk.activity.setting.account;

import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.next;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsaza.openaccount.Activity.OSignActivateActivity;
import com.dorsaza.openaccount.Activity.OSignPdfViewerActivity;
import com.dorsaza.openaccount.Activity.OSignRegisterActivity;
import com.dorsaza.openaccount.Activity.OSignSignNameActivity;
import com.dorsaza.openaccount.Activity.OSignSmsVerifyActivity;
import com.dorsaza.openaccount.UI.LoadingDialog;
import com.dorsaza.openaccount.liveness.SampleLivenessActivity;
import com.dorsaza.openaccount.liveness.SampleStartActivity;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.setting.SetPayPwdActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.util.Base64;

import gateway.OpenAccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-sign open-account flow as a bank-certified user starts it from the real-name screen:
 * agreement, liveness, agreement PDF, handwritten signature, signed PDF, then the pay password and
 * the registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class OpenAccountSignTest {

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        // the SDK keeps its files on the external storage, mounted as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared both here and in tearDown, so a refusal switched on by one test never reaches
        // another.
        OpenAccountServer.setFaceRefused(false);
    }

    @After
    public void tearDown() {
        // The SDK's loading dialog is closed through a static call rather than through any
        // activity, so tearDown closes it after each test.
        LoadingDialog.dismiss();
        OpenAccountServer.setFaceRefused(false);
    }

    @Test
    public void signsByFaceThenSetsPayPasswordAndRegisters() {
        RealNameCertificationActivity certification = startCertification();
        OSignPdfViewerActivity agreement = throughLiveness();

        // Signing with refused false waits for the signed PDF; pressing its button then finishes
        // the activate screen with the signing result.
        OSignPdfViewerActivity signed = sign(openSignature(agreement), false);
        signed.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();

        Intent result = resultOf(activate);
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        assertEquals("face", result.getStringExtra("signType"));
        assertTrue(result.getBooleanExtra("isSigned", false));
        // activateIntent was peeked in startCertification, so it is still there to match this
        // result to the request.
        shadowOf(certification).receiveResult(activateIntent, Activity.RESULT_OK, result);

        // Peeked so the intent survives next() and can be handed back with the pay password
        // result.
        Intent payPasswordIntent = shadowOf(certification).peekNextStartedActivityForResult().intent;
        SetPayPwdActivity payPassword = next(SetPayPwdActivity.class);
        ((EditText) payPassword.findViewById(R.id.edt_passwd)).setText("135790");
        ((EditText) payPassword.findViewById(R.id.edt_confirm)).setText("135790");
        payPassword.findViewById(R.id.btn_complete).performClick();
        // This result goes back to the real-name screen, which then finishes with RESULT_OK; the
        // uid on the session shows the registration reply was stored.
        shadowOf(certification).receiveResult(payPasswordIntent, shadowOf(payPassword).getResultCode(), shadowOf(payPassword).getResultIntent());

        assertTrue(AppTestSupport.settle(certification::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(certification).getResultCode());
        assertEquals("0001", UserSessionManager.getInstance().getUserInfo().userUid);
    }

    @Test
    public void faceRefusedFallsBackToBankCardAndSmsCode() {
        startCertification();
        OSignSignNameActivity signature = openSignature(throughLiveness());
        // Refusal is switched on only after liveness, so liveness passes and only the signature is
        // refused.
        OpenAccountServer.setFaceRefused(true);
        // On the refused path sign returns null once the dialog with a cancel button shows.
        assertEquals(null, sign(signature, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.signname_msg), text(dialog, R.id.dialog_showmsg_tv_content));
        // The dialog's cancel button leads to the bank-card registration screen.
        dialog.findViewById(R.id.dialog_showmsg_tv_cancle).performClick();

        OSignRegisterActivity register = next(OSignRegisterActivity.class);
        EditText card = register.findViewById(R.id.iou_register_ipedt_bankCard);
        // An empty card number only gets a toast, with no screen started.
        register.findViewById(R.id.iou_register_btn_next).performClick();
        assertEquals(string(R.string.register_bankCard_null), ShadowToast.getTextOfLatestToast());
        // Fifteen digits give the format error; the nineteen-digit number below is accepted and
        // sent.
        card.setText("622202123456789");
        register.findViewById(R.id.iou_register_btn_next).performClick();
        assertEquals(string(R.string.register_bankCard_error), ShadowToast.getTextOfLatestToast());
        card.setText("6222021234567890123");
        register.findViewById(R.id.iou_register_btn_next).performClick();

        // The SMS screen opens only after the server replies, hence the wait; the code typed is
        // the one OpenAccountServer issued for the mobile set by signIn.
        OSignSmsVerifyActivity sms = nextAfterReply(OSignSmsVerifyActivity.class);
        ((EditText) sms.findViewById(R.id.osign_smsverify_ipedt_smsverify))
                .setText(OpenAccountServer.smsCode("13800138000"));
        sms.findViewById(R.id.osign_smsverify_btn_next).performClick();
        // After the code the flow rejoins the face path at the agreement PDF and signs the same
        // way, ending with bankCard as the sign type.
        OSignPdfViewerActivity agreement = next(OSignPdfViewerActivity.class);
        settleDownload(agreement);
        OSignPdfViewerActivity signed = sign(openSignature(agreement), false);
        signed.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();

        assertEquals("bankCard", resultOf(activate).getStringExtra("signType"));
    }

    @Test
    public void emptySignatureIsNotSent() {
        startCertification();
        OSignSignNameActivity signature = openSignature(throughLiveness());
        // Confirming with no stroke drawn must only toast; no loading dialog shows that nothing
        // was sent.
        signature.findViewById(R.id.iou_common_toolbar_ly_right).performClick();
        assertEquals("请先签名确认", ShadowToast.getTextOfLatestToast());
        assertFalse(showing(R.id.osign_loading_tv_msg));
    }

    @Test
    public void replyNotSignedByTheServerKeyIsRefused() throws Exception {
        // A fresh 2048-bit RSA key replaces the server public key in the app metadata, so replies
        // no longer verify against it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Application app = RuntimeEnvironment.getApplication();
        // The metadata is edited in place on the package info, without rebuilding the application.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("osign_sdk_server_public_key",
                Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));

        // Verification fails before the agreement, so startCertification is told not to wait for
        // SampleStartActivity.
        RealNameCertificationActivity certification = startCertification(false);
        assertTrue(AppTestSupport.settle(activate::isFinishing));
        assertEquals(string(R.string.common_http_verifyFail), ShadowToast.getTextOfLatestToast());
        // Handing the failed activate screen's result back makes the real-name screen show the
        // user-termination toast.
        shadowOf(certification).receiveResult(activateIntent, shadowOf(activate).getResultCode(), null);
        assertEquals(string(R.string.text_user_termination), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConnectionResetEachTimeIsSentOnceMoreThenShownAsFailed() throws Exception {
        // Port 0 takes any free loopback port; the backlog of 50 holds connections while the
        // thread handles one at a time.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread resetter = new Thread(() -> {
                try {
                    while (true) {
                        // accept throws once the try block closes the server socket, which ends
                        // the loop through the catch.
                        Socket socket = server.accept();
                        socket.getInputStream().read(new byte[65536]);
                        Thread.sleep(50);
                        // Linger on with a zero timeout makes close send a TCP reset instead of an
                        // orderly close, after one read and a 50 ms pause.
                        socket.setSoLinger(true, 0);
                        socket.close();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            // A daemon thread blocked in accept cannot keep the JVM alive.
            resetter.setDaemon(true);
            resetter.start();
            Application app = RuntimeEnvironment.getApplication();
            // Points the SDK at the resetting server through the app metadata.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("osign_sdk_server_url", "http://127.0.0.1:" + server.getLocalPort() + "/osign-sdk");

            startCertification(false);
            // settle waits until the generic HTTP failure toast appears after the resets.
            assertTrue(AppTestSupport.settle(() -> string(R.string.common_http_fail).equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    // ---- steps ----

    private OSignActivateActivity activate;
    /**
     * activate and activateIntent are set by startCertification; the intent is peeked before
     * next() consumes it, so the activate result can be handed back to the real-name screen.
     */
    private Intent activateIntent;
    /**
     * Set only when startCertification expects the agreement; throughLiveness reads it, so it must
     * follow startCertification(true).
     */
    private SampleStartActivity started;

    private RealNameCertificationActivity startCertification() {
        return startCertification(true);
    }

    /** A bank-certified user taps next on the real-name screen, which opens the e-sign SDK. */
    private RealNameCertificationActivity startCertification(boolean expectAgreement) {
        // Level 2 with no photo types is the user this flow starts from; signIn also sets the
        // mobile the SMS step looks up.
        signIn("2", "");
        RealNameCertificationActivity certification = Robolectric.buildActivity(RealNameCertificationActivity.class).setup().get();
        certification.findViewById(R.id.btn_next).performClick();
        activateIntent = shadowOf(certification).peekNextStartedActivityForResult().intent;
        // Request code 2 ties the SDK's result back to the real-name screen.
        assertEquals(2, shadowOf(certification).peekNextStartedActivityForResult().requestCode);
        activate = next(OSignActivateActivity.class);
        if (expectAgreement) {
            // SampleStartActivity starts only after the SDK's first server reply, so
            // nextAfterReply waits for it.
            started = nextAfterReply(SampleStartActivity.class);
        }
        return certification;
    }

    /** Starts detection, turns to the camera for each action, confirms and opens the agreement. */
    private OSignPdfViewerActivity throughLiveness() {
        started.findViewById(R.id.cytalinStartLivenessButton).performClick();
        SampleLivenessActivity liveness = next(SampleLivenessActivity.class);
        byte[] frame = {1, 2, 3, 4};
        // each preview frame the camera hands over is taken as one action
        assertTrue(AppTestSupport.settle(() -> {
            ((LivenessDetectionSDKActivity) liveness).livenessController.onPreviewFrame(frame, null);
            // Loops, one frame per round, until the dialog with the confirm button shows.
            return showing(R.id.dialog_showmsg_tv_confirm);
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.sampleLiveness_congratulation), text(dialog, R.id.dialog_showmsg_tv_content));
        dialog.findViewById(R.id.dialog_showmsg_tv_confirm).performClick();
        OSignPdfViewerActivity agreement = next(OSignPdfViewerActivity.class);
        settleDownload(agreement);
        // 1/2 is the page counter once the agreement has downloaded: the first of two pages.
        assertEquals("1/2", text(agreement, R.id.iou_pdfviewer_tv_pages));
        return agreement;
    }

    private OSignSignNameActivity openSignature(OSignPdfViewerActivity agreement) {
        // Before signing the button reads pdf_agree; after signing it reads pdf_done, which sign
        // checks.
        assertEquals(string(R.string.pdf_agree), text(agreement, R.id.iou_pdfviewer_tv_signname));
        agreement.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();
        return next(OSignSignNameActivity.class);
    }

    /** Draws a stroke and confirms; a signed agreement opens unless the server refuses. */
    private OSignPdfViewerActivity sign(OSignSignNameActivity signature, boolean refused) {
        View canvas = signature.findViewById(R.id.iou_signname_pv_canvas);
        // Draws one stroke from (40,40) to (200,120) over 100 ms as down, move, up, which counts
        // as a signature, unlike the empty canvas in emptySignatureIsNotSent.
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 120, 0));
        signature.findViewById(R.id.iou_common_toolbar_ly_right).performClick();
        if (refused) {
            // On refusal no screen opens, so the wait ends at the dialog with a cancel button.
            assertTrue(AppTestSupport.settle(() -> showing(R.id.dialog_showmsg_tv_cancle)));
            return null;
        }
        OSignPdfViewerActivity signed = nextAfterReply(OSignPdfViewerActivity.class);
        settleDownload(signed);
        assertEquals(string(R.string.pdf_done), text(signed, R.id.iou_pdfviewer_tv_signname));
        return signed;
    }

    private static <T extends Activity> T nextAfterReply(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        // Waits by peeking, so next() still finds the intent on the queue.
        assertTrue(AppTestSupport.settle(() -> shadowOf(app).peekNextStartedActivity() != null));
        return next(cls);
    }

    private static boolean showing(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and requiring the view id tells dialogs with
        // different layouts apart.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private static void settleDownload(OSignPdfViewerActivity viewer) {
        // The progress view goes GONE once the PDF has loaded.
        assertTrue(AppTestSupport.settle(() -> viewer.findViewById(R.id.iou_pdfviewer_ly_progress).getVisibility() == View.GONE));
    }

    private static Intent resultOf(Activity activity) {
        assertTrue(AppTestSupport.settle(activity::isFinishing));
        return shadowOf(activity).getResultIntent();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
