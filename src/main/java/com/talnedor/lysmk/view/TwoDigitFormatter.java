package com.talnedor.lysmk.view;

import java.util.Locale;

/**
 * Shows picker values with two digits, e.g. 5 as "05".
 */
class TwoDigitFormatter implements CustomNumberPicker.Formatter {
    @Override
    public String toString(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
