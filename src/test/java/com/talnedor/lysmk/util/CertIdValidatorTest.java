package com.talnedor.lysmk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CertIdValidatorTest {

    @Test
    public void eighteenDigitIdsNeedTheirCheckCharacter() {
        assertTrue(CertIdValidator.isValid("11010519491231002X"));
        assertTrue(CertIdValidator.isValid("11010519491231002x"));
        assertTrue(CertIdValidator.isValid("440524188001010014"));
        assertFalse(CertIdValidator.isValid("440524188001010015"));
        assertFalse(CertIdValidator.isValid("110105194912310021"));
    }

    @Test
    public void fifteenDigitIdsPassAndOtherLengthsDoNot() {
        assertTrue(CertIdValidator.isValid("110105491231002"));
        assertFalse(CertIdValidator.isValid("1101054912310021"));
        assertFalse(CertIdValidator.isValid("11010519491231002Y"));
        assertFalse(CertIdValidator.isValid(null));
    }
}
