/*
 * Exposes named keyboards to JavaScript in a WebView. Four lists are kept in step by index: the
 * PEKeyBoard, its name, its KbdAttrSet and an init marker. Every method finds a keyboard by a
 * linear scan for the first equal name. Setters that only touch the KbdAttrSet take effect only if
 * called before initPEKeyBoard, which copies the set into the keyboard once; until then the
 * keyboard stays unready and its own calls do nothing. Lookups that find no name return null,
 * nothing, or -11, which differs from the -1 that a known but unready keyboard gives.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * hybrid App接口，提供javascript调用方法
 *
 */
public class PEWebProxyBridge extends Activity {
    private Context context;
    /**
     * Held as Object and read by WebViewUpdateCallback, which casts it back to WebView.
     */
    Object webView;
    private List<KbdAttrSet> attrSets;
    private List<PEKeyBoard> keyBoards;
    private List<String> keyBoardNames;
    /**
     * Per keyboard, "False" until initPEKeyBoard runs, then "Ture".
     */
    private List<String> initStates;

    public PEWebProxyBridge(Context context, WebView webview) {
        super();
        this.context = context;
        webView = webview;
        keyBoards = new ArrayList<>();
        keyBoardNames = new ArrayList<>();
        attrSets = new ArrayList<>();
        initStates = new ArrayList<>();
    }

    @JavascriptInterface
    public void clearKeyBoard(String keyBoardName) {
        // Clearing also broadcasts a length update, so a registered callback fires.
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                keyBoards.get(t).clear();
                break;
            }
        }
    }

    @JavascriptInterface
    public boolean createKeyBoard(String keyBoardName) {
        // A null name is refused; a stored null would make every later name comparison throw.
        if (keyBoardName == null) {
            return false;
        }
        // At ten keyboards the oldest is closed and dropped from all four lists. This runs before
        // the duplicate check, so even re-creating an existing name at that size evicts index 0.
        if (keyBoards.size() >= 10) {
            keyBoards.get(0).close();
            keyBoards.remove(0);
            keyBoardNames.remove(0);
            attrSets.remove(0);
            initStates.remove(0);
        }
        // An existing name returns true without creating a second entry and leaves its settings as
        // they are.
        for (int t = 0; t < keyBoards.size(); t++) { // 名字要唯一确保搜索正确的PEKeyBoard
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                return true;
            }
        }
        PEKeyBoard newKeyBoard = new PEKeyBoard(this.context,
                keyBoardName);
        KbdAttrSet newAttrSet = new KbdAttrSet();
        newAttrSet.name = keyBoardName; // set KbdAttrSet name
        keyBoards.add(newKeyBoard);
        keyBoardNames.add(keyBoardName);
        attrSets.add(newAttrSet);
        // A new keyboard starts uninitialised and unready; so far only its KbdAttrSet holds
        // defaults.
        initStates.add("False");
        return true;
    }

    @JavascriptInterface
    public void destroyKeyBoard(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {// 名字要唯一确保搜索正确的PEKeyBoard
            // close runs before removal so the receiver and native instance are released; all four
            // lists then drop the same index.
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                keyBoards.get(t).close();
                keyBoards.remove(t);
                keyBoardNames.remove(t);
                attrSets.remove(t);
                initStates.remove(t);
                break;
            }
        }
    }

    @JavascriptInterface
    public String getContentDegree(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                return keyBoards.get(t).getContentDegree();
            }
        }
        return null;
    }

    @JavascriptInterface
    public int getContentType(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                return keyBoards.get(t).getContentType();
            }
        }
        // -11 means no keyboard has this name.
        return -11;
    }

    @JavascriptInterface
    public String getKeyBoardHash(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                return keyBoards.get(t).getHash();
            }
        }
        return null;
    }

    @JavascriptInterface
    public int getLength(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                return keyBoards.get(t).getLength();
            }
        }
        return -11;
    }

    @JavascriptInterface
    public String getValue(String keyBoardName, String initVec) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // initVec goes through unchanged to the native ciphertext call; the result is null
                // if the keyboard is unready.
                return keyBoards.get(t).getValue(initVec);
            }
        }
        return null;
    }

    @JavascriptInterface
    public void initPEKeyBoard(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Already initialised keyboards are skipped, so later attribute changes are not
                // re-applied here.
                if (initStates.get(t).equals("Ture")) break;
                // 一旦传过来，即启动引擎
                keyBoards.get(t).applyAttrSet(attrSets.get(t));
                initStates.set(t, "Ture");
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetEncryptFactor(String keyBoardName, String content) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                keyBoards.get(t).setEncryptFactor(content);
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetEncryptPublicKey(String keyBoardName,String content){
        for(int t = 0; t < keyBoards.size(); t++){
            if(keyBoardNames.get(t).equals(keyBoardName)){
                keyBoards.get(t).setEncryptPublicKey(content);
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetPublicKey(String keyBoardName, String commandStr) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // The status string from setPublicKey is dropped, so JavaScript gets no result.
                keyBoards.get(t).setPublicKey(commandStr);
                break;
            }
        }
    }

    @JavascriptInterface
    public void openKeyBoard(String keyBoardName) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) { // 名字要唯一确保搜索正确的PEKeyBoard
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // open does nothing if the keyboard has not been initialised.
                keyBoards.get(t).open();
                break;
            }
        }
    }

    @JavascriptInterface
    public void reSetEncryptType(String keyBoardName, int newEncryptType) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Unlike setEncryptType, this also pushes the type to the live keyboard, so it
                // works after initialisation.
                attrSets.get(t).encryptType = newEncryptType;
                keyBoards.get(t).setEncryptType(newEncryptType);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setAccept(String keyBoardName, String newInputPattern) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Stored only; it reaches the native library through applyAttrSet.
                attrSets.get(t).inputPattern = newInputPattern;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setClearWhenOpenKbd(String keyBoardName, boolean iclearWhenOpenKbd) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Read when the keyboard opens, through the cached copy made at initialisation.
                attrSets.get(t).clearWhenOpenKbd = iclearWhenOpenKbd;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setCodeMap(String keyBoardName, int keyBoardId, String codeMap) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Goes straight to the keyboard and needs it initialised.
                keyBoards.get(t).setCodeMap(keyBoardId, codeMap);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setEncryptType(String keyBoardName, int encryptType) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Stored only, so it has no effect after initPEKeyBoard; reSetEncryptType also
                // updates the live keyboard.
                attrSets.get(t).encryptType = encryptType;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardMode(String keyBoardName, short mode) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // keyBoardMode goes only to the native library when the set is applied.
                attrSets.get(t).keyBoardMode = mode;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardRandom(String keyBoardName, boolean random) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Random key order is applied natively at initialisation.
                attrSets.get(t).randomKeys = random;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardType(String keyBoardName, short keyBoardType) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // keyBoardType is pushed to the native library and also cached for the activity
                // bundle when the set is applied.
                attrSets.get(t).keyBoardType = keyBoardType;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardVibrator(String keyBoardName, boolean vibrator) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Vibration is cached and handed to the keyboard activity in the bundle.
                attrSets.get(t).vibrator = vibrator;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMaxLength(String keyBoardName, int maxLength) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // maxLength also feeds the activity's close-on-max check through the bundle.
                attrSets.get(t).maxLength = maxLength;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMinLength(String keyBoardName, int minLength) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Pushed to the native library at initialisation as the minimum length.
                attrSets.get(t).minLength = minLength;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setUpdateInterface(String keyBoardName, String callbackName) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // A new callback object is set on each call; the callback name is inserted into
                // JavaScript whenever the length changes.
                keyBoards.get(t).setCallbackName(callbackName);
                keyBoards.get(t).setUpdateListener(new WebViewUpdateCallback(
                        PEWebProxyBridge.this));
                break;
            }
        }
    }

    @JavascriptInterface
    public void setWhenMaxCloseKbd(String keyBoardName, boolean whenMaxCloseKbd) {
        int t;
        for (t = 0; t < keyBoards.size(); t++) { // 名字要唯一确保搜索正确的PEKeyBoard
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Cached at initialisation and read by the keyboard activity from the bundle at
                // open time.
                attrSets.get(t).whenMaxCloseKbd = whenMaxCloseKbd;
                break;
            }
        }
    }

    @JavascriptInterface
    public int validity_check(String keyBoardName) {
        for (int t = 0; t < keyBoards.size(); t++) {
            if (keyBoardNames.get(t).equals(keyBoardName)) {
                // Returns the native validity result, -1 if the keyboard is not initialised, or
                // -11 below if the name is unknown.
                return keyBoards.get(t).getValidity();
            }
        }
        return -11;
    }
}
