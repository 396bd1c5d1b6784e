/*
 * Drives one named native keyboard without an edit text. applyAttrSet must come first: it pushes
 * the settings into the PEJNILib instance and sets the ready flag that every other query and
 * setter checks. open registers a broadcast receiver and starts PEKbdActivity with a bundle of the
 * cached settings. Broadcasts carrying this keyboard's name are turned into listener calls until a
 * CloseInfo message unregisters the receiver. close unregisters, destroys the native instance and
 * clears readiness.
 */
package com.melvitix.powerenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * PowerEnter的按钮引擎接口
 *
 */
public class PEKeyBoard {
    private String keyBoardName;
    private KbdAttrSet attrSet;
    private PEJNILib jniLib;
    private MyReceiver receiver;
    private Context context;
    /**
     * Every keyboard shares this action, so messages are told apart by the PEKbdName extra.
     */
    private String broadcastAction = "com.melvitix.powerenter.action.Send_msg";
    private KeyBoardUpdateListener updateListener;
    private String callbackName;
    /**
     * False until applyAttrSet succeeds and again after close; the getters then return null, -1 or
     * a status string.
     */
    private boolean ready = false;
    private int textColor;
    private boolean vibrator;
    private short softKbdType;
    private boolean clearWhenOpenKbd;
    private boolean whenMaxCloseKbd;
    private int maxLength;

    public PEKeyBoard(Context context, String keyBoardName) {
        this.context = context;
        this.keyBoardName = keyBoardName;
        jniLib = new PEJNILib(this.keyBoardName);
    }

    /**
     * Only the cached Java-side settings travel to the activity; the rest were already pushed to
     * the native library in applyAttrSet.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("saEditTextName", keyBoardName);
        bundle.putBoolean("kbdVibrator", vibrator);
        bundle.putInt("textColor", textColor);
        bundle.putShort("softkbdType", softKbdType);
        bundle.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
        bundle.putBoolean("whenMaxCloseKbd", whenMaxCloseKbd);
        bundle.putInt("maxLength", maxLength);
        return bundle;
    }

    private void registerReceiver() {
        // Dropping any previous receiver first stops repeated open calls from registering twice.
        unregisterReceiver();
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(broadcastAction);
        // From API 33 a receiver for a non-system broadcast must declare its export state;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setCallbackName(String name) {
        this.callbackName = name;
    }

    public String getHash() {
        if (!ready) return null;
        return jniLib.getHash();
    }

    public int getLength() {
        if (!ready) return -1;
        return jniLib.getLength();
    }

    public void open() {
        if (!ready) return;
        registerReceiver();
        // The receiver is registered just above, so this kbdchanged message reaches the listener
        // with the length read after clearing.
        if (clearWhenOpenKbd) {
            jniLib.clear();
            Intent i1 = new Intent();
            i1.setAction("com.melvitix.powerenter.action.Send_msg");
            i1.setPackage(context.getPackageName());
            i1.putExtra("PEKbdName", keyBoardName);
            i1.putExtra("PEKbdInfo", "kbdchanged");
            context.sendBroadcast(i1);
        }
        Intent intent = new Intent(context, PEKbdActivity.class);
        intent.putExtras(buildBundle());
        context.startActivity(intent);
    }

    public int getValidity() {
        if (!ready) return -1;
        return jniLib.validityCheck();
    }

    public boolean applyAttrSet(KbdAttrSet attrSet) {
        if (attrSet == null) return false;
        this.attrSet = attrSet;
        // The attribute object's name is overwritten with this keyboard's name, so the caller's
        // object changes too.
        this.attrSet.name = keyBoardName;
        jniLib.setEncryptType(attrSet.encryptType);
        jniLib.setSoftKbdType(attrSet.keyBoardType);
        jniLib.setKbdRandom(attrSet.randomKeys);
        jniLib.setMaxLength(attrSet.maxLength);
        jniLib.setMinLength(attrSet.minLength);
        jniLib.setSoftKbdMode(attrSet.keyBoardMode);
        jniLib.setAcceptType(attrSet.inputPattern);
        this.textColor = attrSet.textColor;
        this.vibrator = attrSet.vibrator;
        this.softKbdType = attrSet.keyBoardType;
        this.clearWhenOpenKbd = attrSet.clearWhenOpenKbd;
        this.whenMaxCloseKbd = attrSet.whenMaxCloseKbd;
        this.maxLength = attrSet.maxLength;
        // This is the only place where ready becomes true.
        ready = true;
        return true;
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Messages without extras, or meant for another keyboard name, are ignored.
            if (bundle == null || !keyBoardName.equals(bundle.getString("PEKbdName"))) return;
            String info = bundle.getString("PEKbdInfo");
            if ("kbdchanged".equals(info) && updateListener != null) {
                // The length is read from the native library at delivery time, not from the
                // broadcast's length extra.
                updateListener.onKeyBoardChanged(callbackName, keyBoardName, jniLib.getLength());
            }
            if ("CloseInfo".equals(info)) {
                unregisterReceiver();
            }
        }
    }

    public void close() {
        unregisterReceiver();
        // After destroy the object stays unready, and queries return their not-ready values.
        jniLib.destroy();
        this.ready = false;
    }

    public void setEncryptFactor(String encryptFactor) {
        if (!ready) return;
        jniLib.setEncryptFactor(encryptFactor);
    }

    public int getContentType() {
        if (!ready) return -1;
        return jniLib.getContentType();
    }

    public String getContentDegree() {
        if (!ready) return null;
        return jniLib.getContentDegree();
    }

    public String setPublicKey(String publickeyMd5) {
        if (!ready) return "Not initial";
        // The argument is a 32-character digest followed by a remainder. The digest is recomputed
        // from a fixed prefix plus that remainder and compared case-sensitively with the first 32
        // characters. E.g. a 40-character input splits into 32 + 8; on a mismatch the method
        // returns the failure text and sets nothing. Input shorter than 32 characters makes
        // substring throw.
        String md5 = publickeyMd5.substring(32);
        String publickeyType = "BOCMB" + md5;
        String newPublickeyType = PEJNILib.getTextMD5Hash(publickeyType);
        if (newPublickeyType.equals(publickeyMd5.substring(0, 32))) {
            jniLib.setPublicKeyType(publickeyMd5.substring(32));
            return "Success";
        } else return "MD5's Encrypt failed";
    }

    public void setEncryptPublicKey(String publicKey) {
        if (!ready) return;
        jniLib.setSm2PublicKey(publicKey);
    }

    public void setUpdateListener(KeyBoardUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public String getValue(String initVec) {
        if (!ready) return null;
        // initVec is passed unchanged to the native getCiphertext.
        return jniLib.getCiphertext(initVec);
    }

    public void setEncryptType(int encryptType) {
        if (!ready) return;
        jniLib.setEncryptType(encryptType);
    }

    public void clear() {
        if (!ready) return;
        // 清空jni层数据
        jniLib.clear();
        // 刷新输入框长度
        Intent intent1 = new Intent();
        // The kbdchanged broadcast makes the registered receiver report the new length to the
        // listener.
        intent1.setAction("com.melvitix.powerenter.action.Send_msg");
        intent1.setPackage(context.getPackageName());
        intent1.putExtra("PEKbdName", keyBoardName);
        intent1.putExtra("PEKbdInfo", "kbdchanged");
        context.sendBroadcast(intent1);
    }

    public void setCodeMap(int keyBoardId, String codeMap) {
        if (!ready) return;
        jniLib.setCodemap(keyBoardId, codeMap);
    }
}
