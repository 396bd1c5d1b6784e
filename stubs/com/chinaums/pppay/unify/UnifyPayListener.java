// Stand-in for the ChinaUMS unify pay plugin (com.chinaums.pppay.unify.UnifyPayListener), which no registry serves.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
