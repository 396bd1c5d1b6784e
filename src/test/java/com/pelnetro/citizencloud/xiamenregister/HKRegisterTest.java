/*
 * Covers mode 5, whose phone step comes before the real-name step, and the photo handling that
 * step relies on. PhotoHelper builds capture files and camera intents and resolves picked content
 * URIs. Each test starts from a plain host, with camera and storage permissions granted in setUp,
 * and realName opens the real-name step directly with only the phone set. choose simulates picking
 * a photo: it taps the front image, checks the selector that starts and feeds back RESULT_OK with
 * the file path. The upload's loading views and the latest toast then tell success from failure.
 */
package com.pelnetro.citizencloud.xiamenregister;

import static com.pelnetro.citizencloud.xiamenregister.Wizard.PHONE;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.awaitNext;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.click;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.next;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.start;
import static com.pelnetro.citizencloud.xiamenregister.Wizard.type;
import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.citizencloud.common.photoselector.MediaSelectorActivity;
import com.pelnetro.citizencloud.common.photoselector.PhotoHelper;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The HK, Macao and Taiwan mode: phone first, then the real name with three certificate photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HKRegisterTest {
    private GatewayServer gateway;
    private Activity host;

    @Before
    public void setUp() {
        gateway = Wizard.gateway();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front so photo actions proceed without a prompt; one test denies the camera
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private HKRegisterActivity realName() {
        RegisterRealNameParams params = new RegisterRealNameParams();
        params.setPhone(PHONE);
        // Mode 5 with request code 1200; the params carry just the phone, as the phone step hands
        // it over.
        HKRegisterActivity.startAction(host, params, 1200, 5);
        return start(next(host));
    }

    @Test
    public void thePhoneStepComesFirstAndLeadsToTheRealNameStep() {
        HKRegisterBindPhoneActivity.startAction(host, 1200, 5);
        HKRegisterBindPhoneActivity bind = start(next(host));
        type(bind, R.id.fragment_register_step_phone_et, PHONE);
        // The code is filled through Wizard after the phone is typed, the same order the police
        // phone step uses with gateway.smsCode for that phone.
        Wizard.typeSentCode(gateway, bind);
        click(bind, R.id.fragment_register_step_phone_next_btn);
        Intent realName = awaitNext(bind);
        assertEquals(HKRegisterActivity.class.getName(), realName.getComponent().getClassName());
        // The phone crosses to the real-name step inside the RegisterRealNameParams extra
        // KEY_DATA.
        assertEquals(PHONE, ((RegisterRealNameParams) realName.getSerializableExtra("KEY_DATA")).getPhone());
    }

    @Test
    public void theRealNameStepWantsACertificateTypeAndThePhotos() {
        HKRegisterActivity hk = realName();
        type(hk, R.id.edit_ture_name_ll, "陈大文");
        type(hk, R.id.edit_id_card_ll, "H01234567");
        // Name and number are filled but no certificate type is chosen, so the type toast comes
        // first. Once a type is picked, the missing front photo is reported.
        click(hk, R.id.btn_regist);
        assertEquals("请选择证件的类型", ShadowToast.getTextOfLatestToast());

        click(hk, R.id.tv_type_card);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's second entry sets the type label to the text asserted below.
        picker.findViewById(R.id.tv_second_title).performClick();
        assertEquals("台胞证", ((TextView) hk.findViewById(R.id.tv_type_card)).getText().toString());
        click(hk, R.id.btn_regist);
        assertEquals("请上传证件正面照", ShadowToast.getTextOfLatestToast());
        // Neither refused tap starts another screen.
        assertTrue(next(hk) == null);
    }

    @Test
    public void aPhotoChosenForTheCertificateIsShownAndUploaded() throws IOException {
        HKRegisterActivity hk = realName();
        // A real 40×30 PNG in the cache directory, so the upload has a readable file.
        File photo = new File(hk.getCacheDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(hk, photo);
        // The front image shows at once. Success means the uploading layout goes away while the
        // failure layout stays hidden and no toast appears.
        assertEquals(View.VISIBLE, hk.findViewById(R.id.front_fit).getVisibility());
        View loading = hk.findViewById(R.id.front_loading_rl);
        assertTrue(settle(() -> loading.findViewById(R.id.layout_uploading).getVisibility() == View.GONE));
        assertEquals(View.GONE, loading.findViewById(R.id.layout_upload_fail).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenPhotoThatCannotBeReadShowsTheUploadFailed() {
        HKRegisterActivity hk = realName();
        // removed from the phone after it was chosen
        choose(hk, new File(hk.getCacheDir(), "front.jpg"));
        // The file is never written, so reading it fails; the failure layout becomes visible and
        // the upload-failed string is toasted.
        View loading = hk.findViewById(R.id.front_loading_rl);
        assertTrue(settle(() -> loading.findViewById(R.id.layout_upload_fail).getVisibility() == View.VISIBLE));
        assertEquals(hk.getString(R.string.uploading_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPhotoTakenGetsAFileOfItsOwn() throws InterruptedException {
        // the camera itself is not opened here
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // takePhoto still returns a path while the camera permission is denied.
        String first = new PhotoHelper().takePhoto(host);
        // The 5 ms pause separates the two calls in time before their paths are compared.
        Thread.sleep(5);
        assertNotEquals(first, new PhotoHelper().takePhoto(host));
    }

    @Test
    public void theCameraIsHandedAUriForTheFileThePathNames() {
        String photo = new PhotoHelper().takePhoto(host);
        // The camera intent is the host's next started activity. Its EXTRA_OUTPUT is a content URI
        // whose last segment is the returned file's name.
        Uri out = next(host).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(new File(photo).getName(), out.getLastPathSegment());

        // takeVideo with a folder name gives an output URI that follows the same rule.
        String video = new PhotoHelper().takeVideo(host, "Videos");
        out = next(host).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(video).getName(), out.getLastPathSegment());
    }

    @Test
    public void aPickedItemTheProviderNoLongerHoldsGivesNoPath() {
        Uri gone = Uri.parse("content://media/external/images/media/7");
        // The resolver answers this URI with a cursor whose moveToFirst is false, as for an item
        // gone from the provider.
        shadowOf(host.getContentResolver()).setCursor(gone, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return false; }
            @Override public void close() {}
        });
        // getFilePath gives back an empty string for such an item.
        assertEquals("", new PhotoHelper().getFilePath(host, gone, "_data"));
    }

    /** Taps the front photo and answers the selector it opens with the file, as the user's choice. */
    private static void choose(HKRegisterActivity hk, File file) {
        click(hk, R.id.front_iv);
        Intent pick = next(hk);
        // The selector must be started in single mode; its reply is a string list under key_data.
        assertEquals(MediaSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("KEY_SINGLE_MODE", false));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        // Delivers the answer as if the selector had returned it for the intent it was started
        // with.
        shadowOf(hk).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_data", chosen));
    }
}
