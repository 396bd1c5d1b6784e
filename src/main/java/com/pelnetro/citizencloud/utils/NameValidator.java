/*
 * Regex checks for a person's name and a password; isValid is an alias of isValidName, and null
 * fails both.
 */
package com.pelnetro.citizencloud.utils;

import java.util.regex.Pattern;

/**
 * 姓名与密码规则
 */
public class NameValidator {
    /** 中文、英文字母，可含间隔点与空格 */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·• ]+$");
    /** 6-18 位，须同时含字母与数字，只允许可见的 ASCII 字符 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,18}$");

    public static boolean isValid(String name) {
        return isValidName(name);
    }

    public static boolean isValidName(String name) {
        // Trimming first allows surrounding spaces, while an empty or all-space name fails the +
        // quantifier.
        return name != null && NAME.matcher(name.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
