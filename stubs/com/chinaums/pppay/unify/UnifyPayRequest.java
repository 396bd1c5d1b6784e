// Stand-in for the ChinaUMS unify pay plugin (com.chinaums.pppay.unify.UnifyPayRequest), which no registry serves.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
