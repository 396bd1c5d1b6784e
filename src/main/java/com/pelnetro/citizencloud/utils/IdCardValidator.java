/*
 * Checks a resident ID number in stages and returns the first failing code: length, character
 * pattern, birth date, then the check character for 18-digit numbers only.
 */
package com.pelnetro.citizencloud.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：validate() 为 0 表示有效；1 长度不对，2 含非法字符，3 出生日期无效，4 校验码不符。
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String idCard;

    public IdCardValidator(String idCard) {
        // Null becomes empty and fails with 1; upper-casing lets a lowercase x pass as the check
        // character.
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ROOT);
    }

    public int validate() {
        if (idCard.length() != 18 && idCard.length() != 15) {
            return 1;
        }
        if (idCard.length() == 15 ? !idCard.matches("\\d{15}") : !idCard.matches("\\d{17}[\\dX]")) {
            return 2;
        }
        // The 15-digit form holds a yyMMdd date at positions 6 to 11, so 19 is prefixed: 880101
        // becomes 19880101.
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects 19990230 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date())) {
                return 3;
            }
        } catch (ParseException e) {
            return 3;
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted digit sum modulo 11 picks the expected character, e.g. remainder 2
            // requires X.
            if (CHECK_CODES[sum % 11] != idCard.charAt(17)) {
                return 4;
            }
        }
        return 0;
    }
}
