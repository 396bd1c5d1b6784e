/*
 * Drives the scan dialog end to end under Robolectric. A page's WXSDKInstance calls the camera
 * module's scanQRCode method with camera permission granted, the dialog's surface is created by
 * hand, and synthetic preview frames are passed to the camera's preview callback. One test checks
 * that a blank frame produces no callback. It also checks that a frame with a QR code returns the
 * content to the page as a JS callback and an activity result, closes the dialog and releases the
 * camera. The other test checks which scanned links start an activity.
 */
package app.scan;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnedor.lysmk.AppTestSupport;
import com.taobao.weex.WXSDKInstance;

import java.lang.reflect.Field;
import java.util.Map;

import app.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The scan dialog a business pack opens through the umsCamera module, fed camera frames as the device would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScanDialogTest {
    private static final String CONTENT = "xmsmk://business/scan?code=283456789012345678";

    @Test
    public void aFrameWithoutACodeIsPassedOverAndTheNextFramesCodeIsHandedToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        ScanDialog dialog = openScanner(instance);

        Camera camera = openedCamera();
        Point size = previewSize(camera, page);
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        settle();
        assertFalse(instance.hasJsCallback("scan"));

        // Feeds the code frame repeatedly; the assertions below run only once the scan callback
        // exists.
        showUntilAnswered(camera, frame(size, CONTENT), instance);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) instance.getJsCallbackResult("scan");
        assertEquals("success", result.get("result"));
        assertEquals(CONTENT, result.get("content"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(CONTENT, shadowOf(page).getResultIntent().getStringExtra("result"));
        assertFalse(dialog.isShowing());
        // A null camera field shows that closing the dialog released the camera.
        assertNull(openedCamera());
    }

    @Test
    public void onlyAScannedLinkMarkedAsAWeexPageIsOpened() throws Exception {
        // A plain link starts nothing, while one whose query has _wxpage=true starts an intent
        // with the Weex category and the link as its data.
        assertNull(scanned("https://example.com/news"));
        Intent weexPage = scanned("https://example.com/news?_wxpage=true");
        assertTrue(weexPage.hasCategory("com.taobao.android.intent.category.WEEX"));
        assertEquals("https://example.com/news?_wxpage=true", weexPage.getDataString());
    }

    /** Scans a code of the content through the module as a page does; returns what the scan started. */
    private static Intent scanned(String content) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        openScanner(instance);
        Camera camera = openedCamera();
        showUntilAnswered(camera, frame(previewSize(camera, page), content), instance);
        // Null when the scan started no activity.
        return shadowOf(page.getApplication()).getNextStartedActivity();
    }

    /** The page asks the umsCamera module to scan, camera allowed; the dialog's preview surface is made. */
    private static ScanDialog openScanner(WXSDKInstance instance) {
        AppTestSupport.gateway();
        // Granting CAMERA up front lets the module open the camera within the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        instance.callModuleMethod("umsCamera", "scanQRCode", "scan");
        // The dialog is the latest one shown; surfaceCreated is called directly with the shadow's
        // fake holder, as no real surface callback comes here.
        ScanDialog dialog = (ScanDialog) ShadowDialog.getLatestDialog();
        dialog.surfaceCreated(shadowOf(firstSurface(dialog)).getFakeSurfaceHolder());
        return dialog;
    }

    /** Hands the camera the frame until the page has its answer, as a steady camera keeps doing. */
    private static void showUntilAnswered(Camera camera, byte[] frame, WXSDKInstance instance) {
        // settle receives a step that feeds one frame and reports whether the callback has
        // arrived.
        settle(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return instance.hasJsCallback("scan");
        });
    }

    private static SurfaceView firstSurface(ScanDialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Relies on the dialog's layout putting the SurfaceView first inside its first child.
        return (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static Camera openedCamera() throws ReflectiveOperationException {
        // The camera is read from CameraManager's private field by reflection; null means no
        // camera is open.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }

    /** The camera's preview size, or the screen's when the camera names none. */
    private static Point previewSize(Camera camera, Activity page) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        DisplayMetrics dm = page.getResources().getDisplayMetrics();
        // Falls back to the screen size, for example 360 x 640 pixels for these qualifiers at
        // mdpi.
        return size == null ? new Point(dm.widthPixels, dm.heightPixels) : new Point(size.width, size.height);
    }

    /** A grey-scale (NV21) frame: white, with the QR code of the content in its middle when one is given. */
    private static byte[] frame(Point size, String content) throws Exception {
        // NV21 holds a full-size luminance plane followed by half as many chroma bytes, so 360 x
        // 640 needs 345600 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Filling with 0xff makes the luminance plane white.
        java.util.Arrays.fill(frame, (byte) 0xff);
        if (content != null) {
            // At 360 x 640 the code is 180 pixels square and starts at column 90, row 230.
            int side = Math.min(size.x, size.y) / 2;
            BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
            int left = (size.x - side) / 2;
            int top = (size.y - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Only luminance bytes are written: each set module becomes a black pixel
                        // at row top + y, column left + x.
                        frame[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
