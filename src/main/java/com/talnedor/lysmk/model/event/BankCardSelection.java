/*
 * Event object that carries a chosen bank card together with a label and an integer position, all
 * stored by the constructor in public fields.
 */
package com.talnedor.lysmk.model.event;

import com.talnedor.lysmk.model.MyBankCardItemBean;

/**
 * 选择的银行卡事件
 */
public class BankCardSelection {

    public MyBankCardItemBean card;

    public String label;

    public int position;


    public BankCardSelection(MyBankCardItemBean card, String label, int position) {
        this.card = card;
        this.label = label;
        this.position = position;
    }
}
