package com.melvitix.powerenter;

public class PEJNILib {
	static {
		System.loadLibrary("csiipowerenter");
	}

	public int nativeHandle = -1;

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

	public void surfaceCreated() {
		setNativeSurfaceCreated(nativeHandle);
	}

	public void surfaceChanged(int width, int height) {
		setNativeSurfaceChanged(nativeHandle, width, height);
	}

	public void drawFrame() {
		setNativeDrawFrame(nativeHandle);
	}

	public void destroy() {
		onNativeDestroy(nativeHandle);
	}

	public String getClearText() {
		return getNativeClearText(nativeHandle);
	}

	public void setAcceptType(String acceptType) {
		setNativeAcceptType(nativeHandle, acceptType);
	}

	public String getCiphertext(String random) {
		return getNativeCiphertext(nativeHandle, random);
	}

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

	private native int createNativeKbdHandle(String paramString);

	private native int getNativeContentType(int paramInt);

	private native int getNativePlaintextLenght(int paramInt);

	private native String getNativePlainHash(int paramInt);

	private native String getNativeClearText(int handle);

	private native int touchNativeEvent(int handle, int type, float x,
			float y);

	private native void setNativeKbdhoveType(int handle, int action, float x,
			float y);

	private native void setNativeEncryptType(int handle, int type);

	private native void setNativeSoftKbdType(int handle, short softkbdType);

	private native void setNativeSoftKbdMode(int handle, short softkbdMode);

	private native void setNativeSm2PublicKey(int handle, String xyormod);

	private native void setNativeMinlength(int handle, int minlength);

	private native void setNativeMaxlength(int handle, int maxlength);

	private native void setNativeDrawFrame(int handle);

	private native void setNativeSurfaceChanged(int handle, int width,
			int height);

	private native void setNativeSurfaceCreated(int handle);

	private native void setNativeKbdRandom(int handle, boolean kbdRandom);

	private native void clearNativePlaintext(int handle);

	private native void setNativeEncryptFactor(int handle, String paramString);

	private native void setNativePublicKeyType(int handle,
			String paramString);

	private native void onNativeDestroy(int handle);

	private native void setNativeAcceptType(int handle, String paramString);

	private native String getNativeCiphertext(int handle,
			String paramString);

	private static native String getNativeTextMD5Hash(String text);

	private native void setNativeCodemap(int handle, int inputType,
			String codemap);

	private native String getNativePlainDegree(int handle);

	private native int plaintextNativeValidityCheck(int handle);

}
