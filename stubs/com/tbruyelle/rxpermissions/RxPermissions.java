/*
 * Stand-in for the RxPermissions library (RxJava 1 line), which no registry serves. Only the
 * members that the app and the library internals in src/main/java (PermissionTransformer,
 * PermissionResultFilter, PermissionRequester, PermissionsFragment) call.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final PermissionsFragment fragment;

    public RxPermissions(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment found = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            fm.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment = found;
    }

    /** Emits true once every permission is granted, false when one is refused. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(null).compose(new PermissionTransformer(this, permissions));
    }

    Observable<Permission> request(Observable<?> trigger, String[] permissions) {
        return trigger.flatMap(new PermissionRequester(this, permissions));
    }

    /** Answers granted and revoked permissions at once and asks the system for the others. */
    Observable<Permission> requestEach(String[] permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
            } else if (isRevoked(permission)) {
                answers.add(Observable.just(new Permission(permission, false, false)));
            } else {
                PublishSubject<Permission> subject = fragment.getSubject(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.setSubjectForPermission(permission, subject);
                    toAsk.add(permission);
                }
                answers.add(subject);
            }
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]));
        }
        return Observable.concat(Observable.from(answers));
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.isGranted(permission);
    }

    private boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isRevoked(permission);
    }
}
