/*
 * A thin Java facade over PENativeLib's static functions. The constructor asks for an int handle
 * for a given name, and each instance method passes that handle plus its own arguments through a
 * private wrapper to the matching PENativeLib call. getTextMD5Hash is the one static entry and
 * needs no handle. Each public method's result is whatever the native call returns.
 */
package com.melvitix.powerenter;

public class PEJNILib {
	// the native library is served by its stand-in PENativeLib

	public int nativeHandle = -1;

	/**
	 * Passes the event type and coordinates through and returns the native int result unchanged.
	 */
	public int touchEvent(int eventType, float x, float y) {
		return touchNativeEvent(nativeHandle, eventType, x, y);
	}

	public void setHoverType(int action, float x, float y) {
		setNativeKbdhoveType(nativeHandle, action, x, y);
	}

	public void setEncryptType(int type) {
		setNativeEncryptType(nativeHandle, type);
	}

	public void setSoftKbdType(short softkbdType) {
		setNativeSoftKbdType(nativeHandle, softkbdType);
	}

	public void setSoftKbdMode(short softkbdMode) {
		setNativeSoftKbdMode(nativeHandle, softkbdMode);
	}

	public void setSm2PublicKey(String xyormod) {
		setNativeSm2PublicKey(nativeHandle, xyormod);
	}

	/**
	 * The handle is obtained once per instance. PEEditText and PEKbdActivity each construct one
	 * from the same name string.
	 */
	public PEJNILib(String saName) {
		nativeHandle = createNativeKbdHandle(saName);
	}

	public void setMinLength(int minlength) {
		setNativeMinlength(nativeHandle, minlength);
	}

	public void setMaxLength(int maxlength) {
		setNativeMaxlength(nativeHandle, maxlength);
	}

	public int getContentType() {
		return getNativeContentType(nativeHandle);
	}

	public void setKbdRandom(boolean kbdRandom) {
		setNativeKbdRandom(nativeHandle, kbdRandom);
	}

	public void clear() {
		clearNativePlaintext(nativeHandle);
	}

	/**
	 * PEEditText.refreshMask uses this count to decide how many mask characters to draw.
	 */
	public int getLength() {
		return getNativePlaintextLenght(nativeHandle);
	}

	public void setEncryptFactor(String encryptFactor) {
		setNativeEncryptFactor(nativeHandle, encryptFactor);
	}

	public void setPublicKeyType(String publicKeyType) {
		setNativePublicKeyType(nativeHandle, publicKeyType);
	}

	public String getHash() {
		return getNativePlainHash(nativeHandle);
	}

	/**
	 * These three forward surface creation, resize and per-frame drawing with the handle; none
	 * adds logic of its own.
	 */
	public void surfaceCreated() {
		setNativeSurfaceCreated(nativeHandle);
	}

	public void surfaceChanged(int width, int height) {
		setNativeSurfaceChanged(nativeHandle, width, height);
	}

	public void drawFrame() {
		setNativeDrawFrame(nativeHandle);
	}

	/**
	 * Forwards destruction, but nativeHandle keeps its value, so later calls still pass the same
	 * handle.
	 */
	public void destroy() {
		onNativeDestroy(nativeHandle);
	}

	public String getClearText() {
		return getNativeClearText(nativeHandle);
	}

	public void setAcceptType(String acceptType) {
		setNativeAcceptType(nativeHandle, acceptType);
	}

	/**
	 * The argument is handed to the native side unchanged; PEEditText.getValue supplies it from
	 * its caller.
	 */
	public String getCiphertext(String random) {
		return getNativeCiphertext(nativeHandle, random);
	}

	/**
	 * Static, so it works without a handle or an instance.
	 */
	public static String getTextMD5Hash(String text) {

		return getNativeTextMD5Hash(text);
	}

	public void setCodemap(int inputType, String codemap) {
		setNativeCodemap(nativeHandle, inputType, codemap);
	}

	public String getContentDegree() {
		return getNativePlainDegree(nativeHandle);
	}

	public int validityCheck() {
		return plaintextNativeValidityCheck(nativeHandle);
	}

	/**
	 * Each private wrapper below only delegates to the same-named PENativeLib function with
	 * identical arguments, keeping the native class out of the public methods.
	 */
	private int createNativeKbdHandle(String paramString) {
		return PENativeLib.createNativeKbdHandle(paramString);
	}

	private int getNativeContentType(int paramInt) {
		return PENativeLib.getNativeContentType(paramInt);
	}

	private int getNativePlaintextLenght(int paramInt) {
		return PENativeLib.getNativePlaintextLenght(paramInt);
	}

	private String getNativePlainHash(int paramInt) {
		return PENativeLib.getNativePlainHash(paramInt);
	}

	private String getNativeClearText(int handle) {
		return PENativeLib.getNativeClearText(handle);
	}

	private int touchNativeEvent(int handle, int type, float x,
			float y) {
		return PENativeLib.touchNativeEvent(handle, type, x, y);
	}

	private void setNativeKbdhoveType(int handle, int action, float x,
			float y) {
		PENativeLib.setNativeKbdhoveType(handle, action, x, y);
	}

	private void setNativeEncryptType(int handle, int type) {
		PENativeLib.setNativeEncryptType(handle, type);
	}

	private void setNativeSoftKbdType(int handle, short softkbdType) {
		PENativeLib.setNativeSoftKbdType(handle, softkbdType);
	}

	private void setNativeSoftKbdMode(int handle, short softkbdMode) {
		PENativeLib.setNativeSoftKbdMode(handle, softkbdMode);
	}

	private void setNativeSm2PublicKey(int handle, String xyormod) {
		PENativeLib.setNativeSm2PublicKey(handle, xyormod);
	}

	private void setNativeMinlength(int handle, int minlength) {
		PENativeLib.setNativeMinlength(handle, minlength);
	}

	private void setNativeMaxlength(int handle, int maxlength) {
		PENativeLib.setNativeMaxlength(handle, maxlength);
	}

	private void setNativeDrawFrame(int handle) {
		PENativeLib.setNativeDrawFrame(handle);
	}

	private void setNativeSurfaceChanged(int handle, int width,
			int height) {
		PENativeLib.setNativeSurfaceChanged(handle, width, height);
	}

	private void setNativeSurfaceCreated(int handle) {
		PENativeLib.setNativeSurfaceCreated(handle);
	}

	private void setNativeKbdRandom(int handle, boolean kbdRandom) {
		PENativeLib.setNativeKbdRandom(handle, kbdRandom);
	}

	private void clearNativePlaintext(int handle) {
		PENativeLib.clearNativePlaintext(handle);
	}

	private void setNativeEncryptFactor(int handle, String paramString) {
		PENativeLib.setNativeEncryptFactor(handle, paramString);
	}

	private void setNativePublicKeyType(int handle,
			String paramString) {
		PENativeLib.setNativePublicKeyType(handle, paramString);
	}

	private void onNativeDestroy(int handle) {
		PENativeLib.onNativeDestroy(handle);
	}

	private void setNativeAcceptType(int handle, String paramString) {
		PENativeLib.setNativeAcceptType(handle, paramString);
	}

	private String getNativeCiphertext(int handle,
			String paramString) {
		return PENativeLib.getNativeCiphertext(handle, paramString);
	}

	private static String getNativeTextMD5Hash(String text) {
		return PENativeLib.getNativeTextMD5Hash(text);
	}

	private void setNativeCodemap(int handle, int inputType,
			String codemap) {
		PENativeLib.setNativeCodemap(handle, inputType, codemap);
	}

	private String getNativePlainDegree(int handle) {
		return PENativeLib.getNativePlainDegree(handle);
	}

	private int plaintextNativeValidityCheck(int handle) {
		return PENativeLib.plaintextNativeValidityCheck(handle);
	}

}
