// Stand-in for a renamed outside string helper that the code imports under this name.
package lib.common.lang.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an outside string helper (lib.common.lang.text, not served): splits on one character;
 * runs of the separator count as one and give no empty parts. A null string gives null.
 */
public class StringSplitUtils {

    public static String[] split(String str, char separator) {
        if (str == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= str.length(); i++) {
            if (i == str.length() || str.charAt(i) == separator) {
                if (i > start) {
                    parts.add(str.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }
}
