package com.talnedor.lysmk.common.source;

/**
 * The card bag as a source page of the card stack: there a library card without a bank
 * description shows as not added.
 */
public class BankDescSource {
    public static final String NAME = "card_bag";
}
