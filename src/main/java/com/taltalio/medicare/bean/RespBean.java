package com.taltalio.medicare.bean;

/**
 * 结算结果，与收银台的结果同一结构
 */
public class RespBean extends com.fenbetor.taltalio.bean.RespBean {
}
