/*
 * Fluent builder that fills an Intent for the media selector screen and launches it only after
 * media permissions are granted. from() targets MediaSelectorActivity, setMode adds boolean
 * extras, and start or startForResult asks for permissions. The activity starts only in the
 * granted callback.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pelnetro.citizencloud.utils.PermissionUtils;

public class MediaSelector {

    public enum SelectMode {
        SINGLE_PHOTO,
        MULTIPLE_PHOTO,
        SINGLE_VIDEO,
        MULTIPLE_VIDEO,
        CUT
    }

    private Activity activity;
    /**
     * Extras accumulate across setMode calls and none are removed. For example, SINGLE_PHOTO
     * followed by MULTIPLE_VIDEO leaves both the single flag and the video flag set.
     */
    private Intent intent = new Intent();

    private MediaSelector(Activity activity) {
        this.activity = activity;
    }

    public static MediaSelector from(Activity activity) {
        MediaSelector selector = new MediaSelector(activity);
        selector.setTargetClass(MediaSelectorActivity.class);
        return selector;
    }

    public MediaSelector setMode(SelectMode mode) {
        // MULTIPLE_PHOTO has no case and adds no extra, so the target screen runs with its
        // defaults.
        switch (mode){
            case SINGLE_PHOTO:
                intent.putExtra("KEY_SINGLE_MODE", true);
                break;
            case SINGLE_VIDEO:
                intent.putExtra("KEY_SINGLE_MODE", true);
                intent.putExtra("key_is_video", true);
                break;
            case MULTIPLE_VIDEO:
                intent.putExtra("key_is_video", true);
                break;
            case CUT:
                intent.putExtra("KEY_CUT_MODE", true);
                break;
        }
        return this;
    }

    /**
     * Replaces the component while keeping any extras already added.
     */
    public MediaSelector setTargetClass(Class targetClass) {
        intent.setClass(activity, targetClass);
        return this;
    }

    public void start() {
        startForResult(22);
    }

    public void startForResult(final int requestCode) {
        PermissionUtils.requestPermissions(activity, PermissionUtils.MEDIA_PERMISSIONS, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int permsRequestCode, @NonNull String[] perms) {
                activity.startActivityForResult(intent, requestCode);
            }

            // On denial nothing is started and the caller gets no result.
            @Override
            public void onPermissionsDenied(int permsRequestCode, @NonNull String[] perms) {

            }
        });
    }
}
