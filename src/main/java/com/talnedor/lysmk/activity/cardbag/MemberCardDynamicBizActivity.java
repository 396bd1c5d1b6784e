/*
 * Dynamic business page for a member card that adds an unbind link to its header. onCreate reads
 * the card from "data" and shows the header's top_city view as bold blue unbind text. Tapping that
 * text opens ActivityUnbindCardHintDialog for a membership unbind with request code 101. A
 * RESULT_OK reply for that code closes this page, while a cancel leaves it open.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.model.MyBankCardItemBean;

public class MemberCardDynamicBizActivity extends DynamicBizActivity implements View.OnClickListener {
    protected MyBankCardItemBean card;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 101) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ActivityUnbindCardHintDialog.class);
        // "ActivityMemberCardDetail" is the pageFrom value that makes the hint dialog send the
        // membership unbind request.
        intent.putExtra("pageFrom", "ActivityMemberCardDetail");
        intent.putExtra("data", card);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = getIntent().getParcelableExtra("data");

        TextView rightTv = (TextView) head_view.findViewById(R.id.top_city);
        rightTv.setText(getString(R.string.hint_unbind));
        rightTv.setTypeface(Typeface.DEFAULT_BOLD);
        rightTv.setTextColor(getResources().getColor(R.color.blue_1985ff));
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(this);
    }
}
