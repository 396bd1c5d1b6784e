/*
 * Decides what happens after the user's cert card list arrives. If the list holds a card with code
 * "01", the flow goes on to openMedicare. Otherwise a confirm dialog asks the user to bind a card:
 * confirming opens the add-card screen, and cancelling ends the flow through onVerifyFailed.
 */
package com.talnedor.lysmk.app.dynamic;

import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.lysmk.util.DialogUtils;

class CertCardListListener extends RequestListener<GetCertCardListAction.Response> {
    final VerifyFlowManager outer;

    CertCardListListener(VerifyFlowManager outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(GetCertCardListAction.Response response) {
        // containsCertCard looks for code "01" in the response detail, and the result picks
        // between the two branches below.
        boolean isComp = GetCertCardListAction.Response.containsCertCard("01", response.detail);
        if (isComp) {
            outer.openMedicare();
        } else {
            DialogUtils.showConfirmCancelDialog(outer.activity, outer.activity.getString(R.string.suggest_bind_card_social), (dialog, which) -> {
                // Confirming only starts the add-card screen with VerifyFlowManager.TAG as its
                // "pageFrom" extra. Neither openMedicare nor onVerifyFailed is called on this
                // path.
                Intent intent = new Intent(outer.activity, ActivityAddMedicareCard.class);
                intent.putExtra("pageFrom", VerifyFlowManager.TAG);
                outer.activity.startActivity(intent);
            }, (dialog, which) -> outer.onVerifyFailed());
        }
    }
}
