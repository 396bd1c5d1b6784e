// Stand-in for a renamed outside string helper that the code imports under this name.
package d.a.a.a;

import java.util.Random;

/**
 * Stand-in for a renamed copy of a random-string helper (class d.a.a.a.e, not served).
 */
public class e {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /**
     * A random string of letters and digits of the given length.
     */
    public static String a(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
