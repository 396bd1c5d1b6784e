/*
 * Validates identity numbers. Any 15-digit string passes. An 18-character one passes when its last
 * character equals the check character computed from its first 17 digits.
 */
package com.talnedor.lysmk.util;

/**
 * Checks resident ID numbers: 15 digits, or 17 digits plus the ISO 7064 check character.
 */
public class CertIdValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight. The sum modulo 11 (0 to 10)
        // picks the expected character from CHECKS; for example, remainder 2 expects 'X'. A
        // lowercase x is accepted through toUpperCase.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECKS[sum % 11];
    }

    public static boolean isValidCertId(String id) {
        return isValid(id);
    }
}
