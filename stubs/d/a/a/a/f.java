// Stand-in for a renamed outside string helper that the code imports under this name.
package d.a.a.a;

import java.util.Iterator;

/**
 * Stand-in for a renamed copy of a string helper library (class d.a.a.a.f, not served): the null-safe
 * string helpers the code calls.
 */
public class f {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * A negative start counts from the end; a null string gives null.
     */
    public static String substring(String str, int start) {
        if (str == null) {
            return null;
        }
        if (start < 0) {
            start = str.length() + start;
        }
        if (start < 0) {
            start = 0;
        }
        return start > str.length() ? "" : str.substring(start);
    }

    /**
     * Null elements are joined as empty strings; a null iterable gives null.
     */
    public static String join(Iterable<?> iterable, char separator) {
        if (iterable == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<?> it = iterable.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item != null) {
                sb.append(item);
            }
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
