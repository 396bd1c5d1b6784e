/*
 * Parses a JSON string with short keys into public string fields and an enabled flag, once, from
 * the constructor; the getters only return those fields. The fields are public and mutable, so a
 * getter returns whatever was last written, not necessarily the parsed value. Null or empty input
 * leaves every field null and the flag false. A malformed document or a missing key stops parsing
 * at that point: fields assigned earlier keep their values and the rest stay null.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {
	private final String json;
	public String appName, appVersion, serial, identifier, title, signature, sign, secret;
	public String merchantCode, keyStore;
	public boolean enabled;

	public AppConfig(String json) {
		this.json = json;
		parseFields();
	}

	private void parseFields() {
		try {
			// Empty input returns before JSONObject is built, so no exception is logged for it.
			if (json == null || json.length() == 0)
				return;
			JSONObject jsonObject = new JSONObject(json);
			// Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes" leaves
			// the flag false.
			this.enabled                = Boolean.parseBoolean(jsonObject.getString("t"));
			this.title            = jsonObject.getString("e");
			this.identifier        = jsonObject.getString("i");
			this.serial            = jsonObject.getString("d");
			this.keyStore          = jsonObject.getString("ks");
			this.signature         = jsonObject.getString("sc");
			this.merchantCode      = jsonObject.getString("mc");
			this.appName           = jsonObject.getString("an");
			this.appVersion        = jsonObject.getString("av");
			this.sign              = jsonObject.getString("s");
			this.secret            = jsonObject.getString("sr");
		} catch (JSONException e) {
			// Errors are only printed, so the constructor never throws and callers must allow for
			// null fields.
			e.printStackTrace();
		}
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getKeyStore() {
		return keyStore;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public String getSignature() {
		return signature;
	}

	public String getSign() {
		return sign;
	}

	public String getSecret() {
		return secret;
	}

	public String getSerial() {
		return serial;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
