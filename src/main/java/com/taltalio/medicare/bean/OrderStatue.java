package com.taltalio.medicare.bean;

/**
 * 结算平台交易状态：init、succ、fail、exp
 */
public class OrderStatue {
    /**
     * Compared as a plain string, so callers must match the exact lowercase codes; resultDesc and
     * the optional Extra note carry text to go with it.
     */
    private String result;
    private String resultDesc;
    private Extra extra;

    public String getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String resNote;

        public String getResNote() {
            return resNote;
        }
    }
}
