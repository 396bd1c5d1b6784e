/*
 * On a successful card list request, replaces the medication screen's certCards with the
 * response's detail list; an error response leaves the earlier list in place.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetCertCardListAction;

class CertCardListListener extends RequestListener<GetCertCardListAction.Response>{

    final PersonMedicateActivity activity;

    CertCardListListener(PersonMedicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetCertCardListAction.Response response) {
        if(!response.hasError()){
            activity.certCards = response.detail;
        }
    }
}
