/*
 * Opens the liveness screen directly with the extras each caller passes, then checks how it hands
 * on the outcome. For a pay-password reset, the face image goes to the reset screen. For the ID
 * code, a failed detection comes back as RESULT_OK with a false verify flag and an error message.
 * For the status list, a refused upload raises a dialog whose left button ends the screen with
 * RESULT_CANCELED. setUp signs in a level-2 user with photo type 1 before each screen is built.
 */
package com.talnedor.lysmk.activity.setting.account;

import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.setting.ResetPayPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The liveness screen as the other screens open it for a face image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class GetFaceImageActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        signIn("2", "1");
    }

    @Test
    public void payPasswordResetGetsTheFaceImage() {
        // With isUploadPhoto false the image is expected on the reset screen's intent as an extra,
        // as the checks below require.
        GetFaceImageActivity liveness = open(new Intent()
                .putExtra("from", "ACCOUNT_SECURITY").putExtra("isUploadPhoto", false));
        byte[] frame = {9, 8, 7};
        // Peeks so the started intent stays queued for the checks that follow.
        assertTrue(AppTestSupport.settle(() -> {
            liveness.livenessController.onPreviewFrame(frame, null);
            return shadowOf(liveness).peekNextStartedActivity() != null;
        }));
        Intent reset = shadowOf(liveness).getNextStartedActivity();
        assertEquals(ResetPayPwdActivity.class.getName(), reset.getComponent().getClassName());
        // This is the same encoding of the three frame bytes that the status-list upload sends in
        // FaceCollectionTest.
        assertEquals("CQgH", reset.getStringExtra("REQ_FACE_IMAGE"));
    }

    @Test
    public void failedLivenessIsReportedToTheIdCode() {
        GetFaceImageActivity liveness = open(new Intent().putExtra("from", "ID_CODE"));
        assertTrue(AppTestSupport.settle(() -> {
            // An empty frame is what fails detection here, against the three-byte frame the
            // passing tests feed.
            liveness.livenessController.onPreviewFrame(new byte[0], null);
            return liveness.isFinishing();
        }));
        // Failure still comes back as RESULT_OK, so the caller must read the outcome from
        // key_verify_result; the default of true means a missing extra would fail the check.
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        Intent result = shadowOf(liveness).getResultIntent();
        assertFalse(result.getBooleanExtra("key_verify_result", true));
        assertEquals(liveness.getString(R.string.tips_liveness_fail), result.getStringExtra("key_error_msg"));
    }

    @Test
    public void refusedUploadEndsWithTheUploadFailure() {
        // Every upload now gets respCode 500, so detection passes but the upload is refused.
        AccountTestSupport.fail("user/photo/upload", "500", "人像比对失败");
        GetFaceImageActivity liveness = open(new Intent().putExtra("from", "STATUS_CERTIFICATION"));
        byte[] frame = {9, 8, 7};
        assertTrue(AppTestSupport.settle(() -> {
            liveness.livenessController.onPreviewFrame(frame, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog is looked up each round because it appears only after the refused reply;
            // requiring dialog_title picks out the dialog with that layout.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null;
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(liveness.getString(R.string.dialog_artificial_authenticate_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The left button finishes the screen with RESULT_CANCELED and the generic upload-failure
        // text, not the server's message.
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        assertEquals(liveness.getString(R.string.tips_upload_fail),
                shadowOf(liveness).getResultIntent().getStringExtra("key_error_msg"));
    }

    private static GetFaceImageActivity open(Intent intent) {
        // Gives the intent an explicit component in the app's package before the screen is built
        // from it.
        intent.setClassName("com.talnedor.lysmk", GetFaceImageActivity.class.getName());
        return Robolectric.buildActivity(GetFaceImageActivity.class, intent).setup().get();
    }
}
