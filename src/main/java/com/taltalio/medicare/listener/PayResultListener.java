/*
 * One method only; the outcome arrives as the SDK's own RespBean subclass.
 */
package com.taltalio.medicare.listener;

import com.taltalio.medicare.bean.RespBean;

/**
 * 结算完成（或取消）后回调给接入方
 */
public interface PayResultListener {
    void payResult(RespBean respBean);
}
