// Stand-in for the ICBC pay SDK (com.icbc.paysdk.IPayEventHandler), which no registry serves.
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onResp(PayResp resp);

    void onErr(ReqErr err);
}
