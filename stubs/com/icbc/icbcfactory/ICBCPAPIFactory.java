// Stand-in for the ICBC pay SDK (com.icbc.icbcfactory.ICBCPAPIFactory), which no registry serves.
// A plain stand-in: the API it creates answers every payment as cancelled.
package com.icbc.icbcfactory;

import android.app.Activity;

import com.icbc.paysdk.ICBCAPI;

public class ICBCPAPIFactory {

    public ICBCAPI createICBCAPI(Activity activity) {
        return new ICBCAPI(activity);
    }
}
