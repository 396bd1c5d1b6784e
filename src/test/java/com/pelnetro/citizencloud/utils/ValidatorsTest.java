package com.pelnetro.citizencloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the registration steps check a name, an ID number and a password against. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidatorsTest {
    @Test
    public void anIdNumberMustHaveItsLengthDigitsBirthDateAndCheckCode() {
        assertEquals(0, new IdCardValidator("11010519491231002X").validate());
        assertEquals(0, new IdCardValidator("11010519491231002x").validate());
        assertEquals(0, new IdCardValidator("110105491231002").validate());
        assertEquals(1, new IdCardValidator("1101051949123100").validate());
        assertEquals(2, new IdCardValidator("1101051949123100XX").validate());
        assertEquals(3, new IdCardValidator("110105194902300025").validate());
        assertEquals(3, new IdCardValidator("110105299901010025").validate());
        assertEquals(4, new IdCardValidator("110105194912310021").validate());
    }

    @Test
    public void aNameIsChineseOrLatinAndAPasswordMixesLettersAndDigits() {
        assertTrue(NameValidator.isValidName("张三"));
        assertTrue(NameValidator.isValidName("阿卜杜·热合曼"));
        assertFalse(NameValidator.isValidName("张三3"));
        assertFalse(NameValidator.isValidName(""));

        assertTrue(NameValidator.isValidPassword("abc123"));
        assertFalse(NameValidator.isValidPassword("abcdef"));
        assertFalse(NameValidator.isValidPassword("123456"));
        assertFalse(NameValidator.isValidPassword("ab12"));
        assertFalse(NameValidator.isValidPassword("abc1234567890123456"));
        assertFalse(NameValidator.isValidPassword("abc 123"));
    }
}
