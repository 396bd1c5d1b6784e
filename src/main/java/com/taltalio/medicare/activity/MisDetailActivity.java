/*
 * Shows one Mis.MisMainList entry passed in through the intent and lets the user go on to the next
 * step with it. getIntent packs the entry and a HospList.Hosp as serializable extras. onCreate
 * reads only the entry, then doInitView sets up the title bar, binds the views, wires the submit
 * button and calls setUserMsg, which fills the header fields and adds one row per detail item
 * built by addView. The hospital extra is read only when submit is pressed and is forwarded with
 * the entry to MisCountActivity. When that screen returns RESULT_OK, this one finishes too.
 */
package com.taltalio.medicare.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.utils.AmountUtil;
import com.taltalio.medicare.utils.DensityUtil;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

/**
 * 门诊结算详情
 */
public class MisDetailActivity extends BaseActivity {


    /**
     * Entry shown on this screen, read once in onCreate; it may be null if the extra is absent, in
     * which case setUserMsg leaves every view untouched.
     */
    Mis.MisMainList misMainList;
    TextView mUser, mMzno, mDepart, mTime, mTotalFee, mYbFee, mSelfFee;
    LinearLayout mLlFei;
    Button mSubmit;

    /**
     * Both values travel as serializable extras under the keys "misMainList" and "hosp"; callers
     * should build the intent here so the keys match the reads in onCreate and in the submit
     * handler.
     */
    public static Intent getIntent(Context context, HospList.Hosp hosp, Mis.MisMainList misMainList) {
        Intent intent = new Intent(context, MisDetailActivity.class);
        intent.putExtra("misMainList", misMainList);
        intent.putExtra("hosp", hosp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicare_activity_mis_detail);
        // doInitView must run after this assignment because setUserMsg reads misMainList; the
        // hospital extra stays in the intent and is not stored in a field.
        misMainList = (Mis.MisMainList) getIntent().getSerializableExtra("misMainList");
        doInitView();
    }


    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "门诊结算详情", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        mUser = (TextView) findViewById(R.id.tv_user);
        mMzno = (TextView) findViewById(R.id.tv_mzno);
        mDepart = (TextView) findViewById(R.id.tv_depart);

        mTime = (TextView) findViewById(R.id.tv_time);
        mTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        mYbFee = (TextView) findViewById(R.id.tv_yb_fee);
        mSelfFee = (TextView) findViewById(R.id.tv_self_fee);
        mLlFei = (LinearLayout) findViewById(R.id.ll_fei);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = MisDetailActivity.this;
                // The hospital is pulled from this activity's own launch intent at click time and
                // passed on together with the entry; request code 101 is the one onActivityResult
                // checks.
                activity.startActivityForResult(MisCountActivity.getIntent(activity, (HospList.Hosp) activity.getIntent().getSerializableExtra("hosp"), misMainList), 101);
            }
        });
        setUserMsg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request started by the submit button closes this
        // screen; a cancel, or any other request code, leaves the details visible.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Fills every text field from misMainList, using an empty string wherever the getter returns
     * null, then appends the detail rows to mLlFei. Each call appends rows again, so it is meant
     * to run once per screen.
     */
    public void setUserMsg() {
        if (misMainList != null) {
            // With an empty card number only the name is shown; otherwise the card number goes in
            // brackets after the name, e.g. name "N" and card "C" give "N(C)", and a null name
            // shows just "C".
            if (StringUtil.isEmpty(misMainList.getCardNo())) {
                mUser.setText(misMainList.getName() != null ? misMainList.getName() : "");
            } else {
                mUser.setText(misMainList.getName() != null ? misMainList.getName() + "(" + misMainList.getCardNo() + ")" : misMainList.getCardNo());
            }
            mMzno.setText(misMainList.getVoucherNo() != null ? misMainList.getVoucherNo() : "");
            mDepart.setText(misMainList.getApplyDepaName() != null ? misMainList.getApplyDepaName() : "");
            mTime.setText(misMainList.getRecipeTime() != null ? misMainList.getRecipeTime() : "");
            mTotalFee.setText(AmountUtil.getFormatAmount(misMainList.getFee()));

            // The two split amounts come from the entry's extra map under the keys "ybzfe0" and
            // "grzfe0"; the values are cast to String before formatting, and without the map both
            // fields keep their layout text.
            if (misMainList.getExtra() != null) {
                mYbFee.setText(AmountUtil.getFormatAmount((String) misMainList.getExtra().get("ybzfe0")));
                mSelfFee.setText(AmountUtil.getFormatAmount((String) misMainList.getExtra().get("grzfe0")));
            }

            if (misMainList.getDetailList() != null) {
                for (int i = 0; i < misMainList.getDetailList().size(); i++) {
                    // Each element is cast to Mis.MisDetailList and becomes one row: title
                    // "itemName * itemSpec", then the unit on the left and the formatted fee on
                    // the right.
                    Mis.MisDetailList detailList = (Mis.MisDetailList) misMainList.getDetailList().get(i);
                    mLlFei.addView(addView(detailList.getItemName() + " * " + detailList.getItemSpec(), detailList.getUnit(), AmountUtil.getFormatAmount(detailList.getFee())));
                }
            }
        }
    }

    /**
     * Builds one detail row in code: a vertical container holding text1 as a title line, and below
     * it a horizontal row with text2 on the left and text3 pushed to the right edge.
     */
    private View addView(String text1, String text2, String text3) {
        LinearLayout linearLayout = new LinearLayout(this);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams firstTvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title line is offset 20dp from the top and the left, converted to pixels through
        // DensityUtil so the spacing matches across screen densities.
        firstTvParam.topMargin = DensityUtil.dip2px(20);
        firstTvParam.leftMargin = DensityUtil.dip2px(20);

        TextView firstTv = new TextView(this);
        firstTv.setTextSize(16);
        firstTv.setTextColor(Color.parseColor("#606060"));
        firstTv.setText(text1);
        firstTv.setLayoutParams(firstTvParam);

        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The inner row gets 20dp on all four sides, which also separates it from the next row's
        // title.
        linearLayoutParams2.topMargin = DensityUtil.dip2px(20);
        linearLayoutParams2.leftMargin = DensityUtil.dip2px(20);
        linearLayoutParams2.bottomMargin = DensityUtil.dip2px(20);
        linearLayoutParams2.rightMargin = DensityUtil.dip2px(20);
        linearLayout2.setLayoutParams(linearLayoutParams2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams secondTvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the unit text take all the width left over, so the fee text stays against
        // the right margin whatever the unit's length.
        secondTvParam.weight = 1;
        TextView secondTv = new TextView(this);
        secondTv.setTextSize(16);
        secondTv.setTextColor(Color.parseColor("#9D9D9D"));
        secondTv.setText(text2);
        secondTv.setLayoutParams(secondTvParam);

        LinearLayout.LayoutParams thirdTvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView thirdTv = new TextView(this);
        thirdTv.setTextSize(16);
        thirdTv.setTextColor(Color.parseColor("#9D9D9D"));
        thirdTv.setText(text3);
        thirdTv.setLayoutParams(thirdTvParam);

        linearLayout2.addView(secondTv);
        linearLayout2.addView(thirdTv);

        linearLayout.addView(firstTv);
        linearLayout.addView(linearLayout2);
        return linearLayout;
    }


}
