/*
 * Reads facts about the app's own package through PackageManager: a manifest meta-data value as
 * text, the package name, and an MD5 of the first signing certificate. Instead of throwing
 * NameNotFoundException, the lookups return null or an empty string.
 */
package com.taltalio.medicare.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class DeviceUtils {

    /**
     * 读取application的meta-data，没有时返回null
     */
    public static String getMetaDataFromAppication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns non-string meta-data into text, so an integer value 12 comes
            // back as "12".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 应用签名的MD5，取不到时返回空串
     */
    public static String getSignature(Context context) {
        try {
            // Only the first signature is hashed; when an app carries several certificates, the
            // rest are ignored.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // toByteArray gives the certificate's encoded bytes, which MD5Utils turns into the
            // returned string.
            return MD5Utils.getMD5String(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
