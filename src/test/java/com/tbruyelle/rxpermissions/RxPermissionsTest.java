/*
 * Checks RxPermissions under a plain Application: a permission already granted is answered at once
 * with true, and a request whose result reports a denial is answered with false. The denial is
 * delivered by calling the result method of the PermissionsFragment directly, found by
 * RxPermissions.TAG.
 */
package com.tbruyelle.rxpermissions;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxPermissionsTest {
    @Test
    public void grantedGivesTrueAndARefusalGivesFalse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front, so the first request answers synchronously without waiting on the
        // fragment.
        Shadows.shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        RxPermissions permissions = new RxPermissions(activity);
        List<Boolean> answers = new ArrayList<>();
        permissions.request(Manifest.permission.CAMERA).subscribe(answers::add);
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, answers.get(0));

        permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS).subscribe(answers::add);
        PermissionsFragment fragment = (PermissionsFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        // -1 is PackageManager.PERMISSION_DENIED; CAMERA is already granted, so only READ_CONTACTS
        // is reported, as denied, which makes the combined answer false.
        fragment.onRequestPermissionsResult(new String[] {Manifest.permission.READ_CONTACTS}, new int[] {-1}, new boolean[] {false});
        assertEquals(Boolean.FALSE, answers.get(1));
    }
}
