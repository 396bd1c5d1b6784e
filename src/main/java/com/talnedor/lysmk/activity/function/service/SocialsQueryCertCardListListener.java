/*
 * Receives the cert-card list response for SocialsQueryActivity. When the response reports no
 * error, it stores the response's detail list in the activity's certCards. On an error the
 * previous list is kept unchanged.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetCertCardListAction;

class SocialsQueryCertCardListListener extends RequestListener<GetCertCardListAction.Response>
{
    final SocialsQueryActivity activity;
    
    SocialsQueryCertCardListListener(SocialsQueryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(GetCertCardListAction.Response response)
    {
        if (!response.hasError())
        {
            activity.certCards = response.detail;
        }
    }
}
