/*
 * Takes a user through face collection under Robolectric, in two ways. A user with no face on file
 * goes from the status list through the start screen to the liveness screen, and that screen's
 * upload is recorded. A user who already has a face on file picks a gallery picture on the capture
 * screen and uploads it from the result screen; one test has the upload accepted, another refused.
 * Each screen is built with AccountTestSupport.next from the intent the previous screen started.
 * Results go back by hand with receiveResult, using intents peeked before next() consumed them.
 * The capture field carries the capture screen from startSecondCollection to pickPicture and the
 * assertions.
 */
package com.talnedor.lysmk.activity.setting.account;

import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.next;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.record;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Face collection from the status list: by liveness the first time, by a picture later. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class FaceCollectionTest {

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        // Camera and storage permissions are granted up front so no screen stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstCollectionPassesLivenessAndUploadsTheFace() {
        // Recording starts before any screen opens, so the upload sent during liveness becomes
        // entry 0.
        List<JSONObject> uploads = record("user/photo/upload");
        // An empty photo type is the first-time case, in which the start screen leads to liveness;
        // the second-time user has "1,2" and goes to the capture screen instead.
        signIn("1", "");
        StatusCertificationActivity status = Robolectric.buildActivity(StatusCertificationActivity.class).setup().get();
        ListView rows = status.findViewById(R.id.lv_status_cert);
        // Row 2 is the face collection row, the same row whose label is checked at the end.
        rows.performItemClick(null, 2, 2);
        // Peeked rather than taken: next() below consumes it from the application queue, but the
        // status screen needs it later to receive the start screen's result.
        Intent startIntent = shadowOf(status).peekNextStartedActivityForResult().intent;
        FaceCollectionStartActivity start = next(FaceCollectionStartActivity.class);
        start.findViewById(R.id.face_collection_start_btn_next).performClick();

        Intent livenessIntent = shadowOf(start).peekNextStartedActivityForResult().intent;
        // The liveness start is matched by request code 100; receiveResult further down only
        // reaches the start screen because the same intent is handed back.
        assertEquals(100, shadowOf(start).peekNextStartedActivityForResult().requestCode);
        GetFaceImageActivity liveness = next(GetFaceImageActivity.class);
        byte[] frame = {9, 8, 7};
        // Each round feeds one frame and reports whether the liveness screen is finishing; settle
        // must return true, so the test fails if it never finishes.
        assertTrue(AppTestSupport.settle(() -> {
            liveness.livenessController.onPreviewFrame(frame, null);
            return liveness.isFinishing();
        }));
        // photoType 2 marks the liveness upload, against 1 for the gallery upload in the next
        // test; the photo field is the screen's encoding of the three frame bytes.
        assertEquals(Integer.valueOf(2), uploads.get(0).getInteger("photoType"));
        assertEquals("CQgH", uploads.get(0).getString("photo"));
        assertTrue(shadowOf(liveness).getResultIntent().getBooleanExtra("key_verify_result", false));

        // Handing the liveness result back makes the start screen show the captured photo and
        // relabel its button for a second picture.
        shadowOf(start).receiveResult(livenessIntent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertTrue(AppTestSupport.settle(() -> start.findViewById(R.id.face_collection_start_fly_photo).getVisibility() == View.VISIBLE));
        assertEquals(start.getString(R.string.face_collection_start_takepicture_second), text(start, R.id.face_collection_start_btn_next));
        // Backing out sets the start screen's result; passed to the status list, it turns row 2's
        // label to the certified text.
        start.onBackPressed();
        shadowOf(status).receiveResult(startIntent, shadowOf(start).getResultCode(), shadowOf(start).getResultIntent());
        assertEquals("已认证", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_sub_name)).getText().toString());
    }

    @Test
    public void laterCollectionUploadsAPictureFromTheGallery() throws Exception {
        List<JSONObject> uploads = record("user/photo/upload");
        FaceCollectionStartActivity start = startSecondCollection();
        FaceCollectionResultActivity result = pickPicture();
        result.findViewById(R.id.face_collection_result_ly_upload).performClick();

        // A successful upload finishes the result screen; the start screen's RESULT_OK and toast
        // show the success reached it, and the capture screen has finished too.
        assertTrue(AppTestSupport.settle(result::isFinishing));
        assertEquals(Integer.valueOf(1), uploads.get(0).getInteger("photoType"));
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        assertEquals(start.getString(R.string.face_collection_start_collection_success), ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void refusedUploadKeepsThePicture() throws Exception {
        // From here every upload gets respCode 500 with this message, which the result screen is
        // expected to show as a toast.
        AccountTestSupport.fail("user/photo/upload", "500", "照片不清晰");
        FaceCollectionStartActivity start = startSecondCollection();
        FaceCollectionResultActivity result = pickPicture();
        result.findViewById(R.id.face_collection_result_ly_upload).performClick();

        // The toast appears only once the refused reply is back, so the test waits for it instead
        // of checking at once.
        assertTrue(AppTestSupport.settle(() -> "照片不清晰".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(result.isFinishing());
        assertFalse(capture.isFinishing());
        // After the refusal the saved picture is still on disk and both screens stay open.
        assertTrue(new File(result.picturePath).exists());
        // RESULT_CANCELED here shows that no success was sent back to the start screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(start).getResultCode());
    }

    /**
     * Set by startSecondCollection and read by pickPicture and the test bodies; JUnit builds a new
     * test instance for each method, so nothing carries between tests.
     */
    private FaceCollectionActivity capture;

    /** A user with a face on file opens face collection and goes on to the capture screen. */
    private FaceCollectionStartActivity startSecondCollection() {
        signIn("1", "1,2");
        // The from extra names the status list as the caller, as when row 2 opens this screen.
        FaceCollectionStartActivity start = Robolectric.buildActivity(FaceCollectionStartActivity.class,
                new Intent().putExtra("from", "STATUS_CERTIFICATION")).setup().get();
        // The second-time text shows the screen took the user as already having a face on file
        // before the button is pressed.
        assertEquals(start.getString(R.string.face_collection_start_desc_second), text(start, R.id.tv_top_tips));
        start.findViewById(R.id.face_collection_start_btn_next).performClick();
        capture = next(FaceCollectionActivity.class);
        return start;
    }

    /** Picks a picture in the gallery; the capture screen saves it and shows it for upload. */
    private FaceCollectionResultActivity pickPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // A real JPEG is written so the capture screen has decodable image data behind the picked
        // URI.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        capture.findViewById(R.id.face_collection_ly_picture).performClick();
        // The gallery pick goes through the application's queue and is taken off it here, so the
        // later wait sees only the result screen's start.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file comes back as the picked data URI, the way a gallery answers ACTION_PICK.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The capture screen saves the picture before moving on, so the test waits until it has
        // started the next screen.
        assertTrue(AppTestSupport.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return next(FaceCollectionResultActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
