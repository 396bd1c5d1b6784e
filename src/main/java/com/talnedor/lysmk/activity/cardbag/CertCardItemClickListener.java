/*
 * Opens ActivityAddCertCard for the tapped member card with certType "03", for a result under
 * request code 100.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class CertCardItemClickListener implements AdapterView.OnItemClickListener {
    final MemberCardConfigActivity activity;

    CertCardItemClickListener(MemberCardConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ActivityAddCertCard.class);
        intent.putExtra("certType", "03");
        // The list position indexes cardList directly, so the list must be in the adapter's order.
        // Each element must be Parcelable or the cast throws ClassCastException.
        intent.putExtra("data", (Parcelable) this.activity.cardList.get(index));
        this.activity.startActivityForResult(intent, 100);
    }
}
