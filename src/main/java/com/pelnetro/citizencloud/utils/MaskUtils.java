/*
 * Masks personal data for display by replacing inner characters with asterisks and keeping a fixed
 * count at the ends; null or empty input gives an empty string.
 */
package com.pelnetro.citizencloud.utils;

/**
 * 姓名、手机号、证件号脱敏显示
 */
public class MaskUtils {

    /** 只显示最后一个字，如 张三丰 → **丰 */
    public static String maskName(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A one-character name gets no asterisks and is shown unchanged.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** 前三后四，如 138****5678 */
    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    /** 前一后一，如 3****************7 */
    public static String maskIdCard(String idCard) {
        return mask(idCard, 1, 1);
    }

    private static String mask(String s, int head, int tail) {
        if (StringUtils.isEmpty(s)) {
            return "";
        }
        // Too short to hide anything, e.g. a two-character ID with head 1 and tail 1, so returned
        // as is.
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
