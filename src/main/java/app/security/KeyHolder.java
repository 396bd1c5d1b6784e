/*
 * Exposes a public, mutable static string that any code may read or overwrite.
 */
package app.security;

public class KeyHolder {
	public static String encodedKey = "YOUR_PRIVATE_KEY_HEX";
}
