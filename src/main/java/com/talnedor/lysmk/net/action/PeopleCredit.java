/*
 * Serializable holder for one credit item: its code, its description and its score, all as
 * strings.
 */
package com.talnedor.lysmk.net.action;

import java.io.Serializable;

public class PeopleCredit implements Serializable{
    private static final long serialVersionUID = 1L;
    //征信代码
    public String attribute_id;
    //征信内容
    public String attribute_cn;
    //征信评分
    public String content;
}
