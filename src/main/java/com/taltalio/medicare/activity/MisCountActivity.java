/*
 * Shows the payment screen for one bill passed in by intent, shows its hospital and amounts, lets
 * the user pick a payment channel and enter an SMS code, then submits the payment. The server
 * response either settles the bill at once or returns a payBean string that is handed to PayMan
 * for an external payment flow. The outcome arrives in one of three ways: the PayMan listener set
 * in misYbCount, the pay_result extra forwarded by onActivityResult, or the cashier status query
 * run from onResume while mIsNoResult is true. Every success path sets
 * GlobalConstant.mNeedRefreshMisList, opens MisSuccessActivity, returns RESULT_OK and finishes.
 * The selected channel, the check-mark list, the last result and the pending flag are fields
 * shared by these callbacks.
 */
package com.taltalio.medicare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.taltalio.bean.RespBean;
import com.taltalio.medicare.utils.PayLogs;
import com.fenbetor.taltalio.utils.PayMan;
import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.Channel;
import com.taltalio.medicare.bean.CountYbResult;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.bean.OrderQuery;
import com.taltalio.medicare.bean.PayBean;
import com.taltalio.medicare.bean.SmsCode;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.constant.UrlConstant;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.task.PayUtil;
import com.taltalio.medicare.utils.AmountUtil;
import com.taltalio.medicare.utils.AppManager;
import com.taltalio.medicare.utils.DensityUtil;
import com.taltalio.medicare.utils.ImageLoad;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.weight.IdentifyCode;
import com.taltalio.medicare.weight.ToastUtils;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MisCountActivity extends BaseActivity {
    Button mSubmit;
    EditText mEtCode;
    /**
     * Bill read from the "misMainList" extra; its fee, patient type and extra map feed both the
     * amount display and the payment request.
     */
    Mis.MisMainList misMainList;
    TextView mTip;
    HospList.Hosp mHosp;
    TextView mHospName, mSelfFee, mTotalFee, mYbFee;
    LinearLayout mLlChannel, mLlYbFee;
    /**
     * Currently selected channel. It is set to the first channel when the list loads and replaced
     * on each row tap; its channel id is sent as depositType.
     */
    Channel.OpAppChannelRel opAppChannelRel;
    IdentifyCode mIdentify;
    /**
     * Last payment response; chackPayState parses its payBean to find the chargeNo to query.
     */
    CountYbResult mCountYbResult;
    /**
     * True from the moment callPay hands off until the PayMan listener reports back; while true,
     * each onResume asks the cashier for the charge status.
     */
    private boolean mIsNoResult;
    /**
     * Check-mark views in row order, so index i belongs to channel i; the click handlers in
     * getChannels rely on that match.
     */
    List<ImageView> channlCheck = new ArrayList<>();

    /**
     * Builds one channel row: a 38dp icon loaded from the channel icon URL, the name, and a 20dp
     * check mark. Only row 0 starts checked, which matches the default selection in getChannels.
     * It also appends the check mark to channlCheck, so rows must be built in position order after
     * the list is cleared.
     */
    private View addView(Channel.OpAppChannelRel opAppChannelRel, int position) {
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(38), DensityUtil.dip2px(38));
        layoutParams.topMargin = DensityUtil.dip2px(15);
        layoutParams.leftMargin = DensityUtil.dip2px(20);
        layoutParams.bottomMargin = DensityUtil.dip2px(15);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        new ImageLoad(this).display(imageView, UrlConstant.getBaseUrl(opAppChannelRel.getChannelIcon()));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name take the spare width and pushes the check mark to the right edge.
        layoutParams2.weight = 1;
        layoutParams2.leftMargin = DensityUtil.dip2px(10);
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#606060"));
        textView.setText(opAppChannelRel.getChannelName());
        textView.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        layoutParams3.rightMargin = DensityUtil.dip2px(26);
        ImageView check = new ImageView(this);
        check.setLayoutParams(layoutParams3);
        if (position == 0) {
            check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the 20dp slot, so the row layout does not shift
            // when the selection moves.
            check.setVisibility(View.INVISIBLE);
        }
        check.setImageResource(R.drawable.medicare_icon_check);
        channlCheck.add(check);
        ll.addView(imageView);
        ll.addView(textView);
        ll.addView(check);
        return ll;
    }

    /**
     * Asks the cashier once per resume whether an external payment finished without reporting
     * back. It runs only when a result exists, its payBean is non-empty and mIsNoResult is set.
     * The payBean JSON is parsed only for its chargeNo.
     */
    private void chackPayState() {
        try {
            if (mCountYbResult != null && !StringUtil.isEmpty(mCountYbResult.getPayBean()) && mIsNoResult) {
                PayBean payBean = new Gson().fromJson(mCountYbResult.getPayBean(), PayBean.class);
                if (payBean != null && !StringUtil.isEmpty(payBean.getChargeNo())) {
                    String chargeNo = payBean.getChargeNo();
                    NetRequest.doGetRequest(UrlConstant.BASE_URL + "/cashier/query?chargeNo=" + chargeNo + "&platType=app", new GenericsCallback<String>() {
                        @Override
                        public void onError(String msg) {
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String code, String message, String response) {
                            dismissDialog();
                            // Checked again because the PayMan listener may have cleared the flag
                            // while this request was in flight; this keeps a second success screen
                            // from opening.
                            if (mIsNoResult) {
                                try {
                                    OrderQuery orderQuery = new Gson().fromJson(response, OrderQuery.class);
                                    // Only status "SUCCESS" with chargeStat "0" counts as paid.
                                    // Any other answer leaves the screen open with the flag still
                                    // set, so the next resume asks again.
                                    if (orderQuery != null && "SUCCESS".equals(orderQuery.getStatus())) {
                                        if (orderQuery.getResult() != null && "0".equals(orderQuery.getResult().getChargeStat())) {
                                            GlobalConstant.mNeedRefreshMisList = true;
                                            startActivity(MisSuccessActivity.getIntent(MisCountActivity.this, misMainList, mCountYbResult, null, mCountYbResult.getTraceNo(), true));
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both extras are stored as Serializable under the keys that doInitView reads back.
     */
    public static Intent getIntent(Context context, HospList.Hosp hosp, Mis.MisMainList misMainList) {
        Intent intent = new Intent(context, MisCountActivity.class);
        intent.putExtra("misMainList", misMainList);
        intent.putExtra("hosp", hosp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicare_activity_mis_count);
        doInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including when the user comes back from an external
        // payment app.
        chackPayState();
    }

    // 将 pay_result 结果转发给 PayMan 的支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data == null) {
            return;
        }
        // Recognises three pay_result values, case-insensitive: "success" becomes code 9000 with
        // success true, "fail" becomes 6006 and "cancel" becomes 6001, both with success false.
        // Any other value, or missing extras, sends nothing, and nothing is sent while the
        // listener is null.
        if (data.getExtras() != null) {
            String str = data.getExtras().getString("pay_result");
            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    PayLogs.d("PayMan支付宝支付结果9000");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(9000);
                    respBean.setMessage("支付成功");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(true);
                    if (PayMan.mPayResuleListener2 != null)
                        PayMan.mPayResuleListener2.payResp(respBean);
                } else if (str.equalsIgnoreCase("fail")) {
                    PayLogs.d("PayMan支付宝支付结果未知");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(6006);
                    respBean.setMessage("支付错误");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(false);
                    if (PayMan.mPayResuleListener2 != null)
                        PayMan.mPayResuleListener2.payResp(respBean);
                } else if (str.equalsIgnoreCase("cancel")) {
                    PayLogs.d("PayMan支付宝支付取消支付");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(6001);
                    respBean.setMessage("支付取消");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(false);
                    if (PayMan.mPayResuleListener2 != null)
                        PayMan.mPayResuleListener2.payResp(respBean);
                }
            }
        }
    }

    /**
     * Order: title bar, extras, view binding, amounts, input wiring, then the channel and user
     * requests. The requests come last so their callbacks find the views already bound.
     */
    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white).setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "付款给", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();

        // Both are null when started without these extras; the display code below checks for that
        // before use.
        misMainList = (Mis.MisMainList) getIntent().getSerializableExtra("misMainList");
        mHosp = (HospList.Hosp) getIntent().getSerializableExtra("hosp");
        mIdentify = (IdentifyCode) findViewById(R.id.identify_btn);
        mIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request, so it runs even if sending fails.
                mIdentify.timeClick();
                sendMsg();
            }
        });
        mLlChannel = (LinearLayout) findViewById(R.id.ll_channel);
        mLlYbFee = (LinearLayout) findViewById(R.id.ll_yb_fee);
        mTip = (TextView) findViewById(R.id.tv_tip);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mIdentify.setEnabled(true);
        mHospName = (TextView) findViewById(R.id.tv_hosp);
        mSelfFee = (TextView) findViewById(R.id.tv_self_fee);
        mTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        mYbFee = (TextView) findViewById(R.id.tv_yb_fee);
        if (mHosp != null && mHosp.getHospName() != null) {
            mHospName.setText(mHosp.getHospName());
        }
        if (misMainList != null) {
            mTotalFee.setText(AmountUtil.getFormatAmount(misMainList.getFee()));
            // Patient type "00" hides the second fee row and shows the recharge amount as the self
            // fee. Any other type shows the "ybzfe0" and "grzfe0" values from the extra map; with
            // no extra map those two fields keep their layout text.
            if ("00".equals(misMainList.getPatientType())) {
                mLlYbFee.setVisibility(View.GONE);
                mSelfFee.setText(AmountUtil.getFormatAmount(misMainList.getRechargeAmount()));
            } else {
                mLlYbFee.setVisibility(View.VISIBLE);
                if (misMainList.getExtra() != null) {
                    mYbFee.setText(AmountUtil.getFormatAmount(misMainList.getExtra().get("ybzfe0")));
                    mSelfFee.setText(AmountUtil.getFormatAmount(misMainList.getExtra().get("grzfe0")));
                }
            }
        }
        mSubmit = (Button) findViewById(R.id.btn_submit);
        // Submit stays disabled until the code has at least 4 characters: "123" keeps it off,
        // "1234" turns it on, and deleting back to 3 turns it off again. No upper limit is
        // applied.
        mSubmit.setEnabled(false);
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEtCode.length() >= 4) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                misYbCount();
            }
        });
        getChannels();
        // The user is fetched only if no screen has loaded it yet; misYbCount asks again if it is
        // still missing at submit time.
        if (GlobalConstant.mUser == null) {
            getUser_2();
        }
    }

    /**
     * Loads the payment channels and rebuilds the row list from scratch on each response.
     */
    public void getChannels() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("method", "hopMMPayAppSms.getChannel");
        NetRequest.doPostRequest("hop.sdk.common", map, new GenericsCallback<Channel>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String message, Channel entity) {
                dismissDialog();
                if (entity != null) {
                    List<Channel.OpAppChannelRel> channels = entity.getOpAppChannelRel();
                    // Both are cleared together so row indices and check-mark indices stay
                    // aligned.
                    mLlChannel.removeAllViews();
                    channlCheck.clear();
                    if (channels != null) {
                        for (int i = 0; i < channels.size(); i++) {
                            // A final copy of the index is needed for the click handler to
                            // capture.
                            final int position = i;
                            if (i == 0) {
                                // The first channel becomes the default, matching its visible
                                // check mark. With an empty list no rows exist, and misYbCount
                                // then sends no depositType.
                                opAppChannelRel = channels.get(0);
                            }
                            View view = addView(channels.get(i), i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows only the tapped row's check mark. With three channels,
                                    // tapping position 1 makes index 1 visible, hides 0 and 2, and
                                    // selects channels[1].
                                    for (int j = 0; j < channlCheck.size(); j++) {
                                        if (j == position) {
                                            opAppChannelRel = channels.get(position);
                                            channlCheck.get(j).setVisibility(View.VISIBLE);
                                        } else {
                                            channlCheck.get(j).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });
                            mLlChannel.addView(view);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the user for the current token into GlobalConstant.mUser. A null response leaves it
     * null, so the next submit tries again.
     */
    public void getUser_2() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("token", PayUtil.getInstance().getToken());
        map.put("method", "hopMMPayAppSms.getUserInfoByToken");
        NetRequest.doPostRequest("hop.sdk.common", map, new GenericsCallback<User>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String message, User response) {
                GlobalConstant.mUser = response;
            }
        });
    }

    public void misYbCount() {
        // Reads GlobalConstant.mUser, so the user must already be loaded. While it is null the
        // user is requested again and the submit stops here.
        if (GlobalConstant.mUser == null) {
            ToastUtils.showHint(this, "用户信息加载中，请稍后重试");
            getUser_2();
            return;
        }
        // Starts from the shared user info map and adds the phone number plus fixed operator,
        // terminal and account fields.
        TreeMap<String, Object> map = GlobalConstant.getUserInfoMap();
        map.put("phone", GlobalConstant.mUser.getContactNumber());
        // A channel is required only when rows exist; rows with no selection stop the submit with
        // a hint.
        if (channlCheck != null && channlCheck.size() > 0) {
            if (opAppChannelRel == null) {
                ToastUtils.showHint(this, "请选择支付渠道");
                return;
            }
            if (opAppChannelRel.getChannelId() != null) {
                map.put("depositType", opAppChannelRel.getChannelId());
            }
        }
        map.put("operatorId", "SMKAPP");
        if (misMainList.getExtra() != null) {
            map.put("hopVoucherId", misMainList.getExtra().get("hopVoucherId"));
        }
        Map<String, String> extra = misMainList.getExtra();
        // A new TreeMap is used when the bill has no extra map, so openId is always sent.
        if (extra == null) {
            extra = new TreeMap<String, String>();
        }
        extra.put("openId", GlobalConstant.mUser.getOpenId());
        map.put("extra", extra);
        map.put("amount", misMainList.getFee());
        map.put("smsCode", mEtCode.getText().toString());
        map.put("method", "hopMMPayAppSms.mmpay");
        map.put("operatorName", "SMKAPP");
        map.put("termNo", "SMKAPP");
        map.put("accountType", "01");
        // The dialog is closed by onError, by the PayMan listener or by the chackPayState
        // callbacks; the settled-at-once path closes the screen instead.
        showDialog();
        NetRequest.doPostRequest("hop.sdk.common", map, new GenericsCallback<CountYbResult>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String message, final CountYbResult bean) {
                if (bean != null) {
                    final String str = bean.getPayBean();
                    mCountYbResult = bean;
                    // An empty payBean or one of 10 characters or fewer is treated as already
                    // settled, so no external payment starts. For example, "" or a 10-character
                    // string goes straight to success, while 11 characters goes to PayMan.
                    if (StringUtil.isEmpty(str) || str.length() <= 10) {
                        GlobalConstant.mNeedRefreshMisList = true;
                        startActivity(MisSuccessActivity.getIntent(MisCountActivity.this, misMainList, bean, null, bean.getTraceNo(), true));
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // PayMan gets the payBean and then the listener before callPay, so the flow
                    // starts with both in place.
                    PayMan.refreshData(str);
                    PayMan.getInstance().setL1(new PayMan.PayResuleListener() {
                        @Override
                        public void payResp(RespBean respBean) {
                            mIsNoResult = false;
                            dismissDialog();
                            if (respBean != null) {
                                if (respBean.isSuccess()) {
                                    GlobalConstant.mNeedRefreshMisList = true;
                                    startActivity(MisSuccessActivity.getIntent(MisCountActivity.this, misMainList, bean, null, bean.getTraceNo(), true));
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // On failure the screen stays open, so the user can enter a
                                    // new code and submit again.
                                    showToast(StringUtil.isEmpty(respBean.getMessage()) ? "支付失败" : respBean.getMessage());
                                }
                            }
                        }
                    });
                    PayMan.getInstance().callPay(MisCountActivity.this, false);
                    // Set after callPay; if the user returns before the listener fires, onResume
                    // then queries the cashier with this result's chargeNo.
                    mIsNoResult = true;
                } else {
                    // A missing response body leaves the outcome unknown, so the bill list is
                    // flagged for refresh and the payment screens are closed.
                    showToast("交易结果未知...");
                    paying();

                }
            }
        });
    }

    /**
     * 刷新账单列表并关闭支付相关页面
     */
    private void paying() {
        // Flags the bill list for reload, then closes this screen and the bill detail screen
        // through AppManager.
        GlobalConstant.mNeedRefreshMisList = true;
        AppManager.killActivity(MisCountActivity.class);
        AppManager.killActivity(MisDetailActivity.class);
    }

    /**
     * Requests an SMS code for the user's phone; the phone is added only once the user has loaded.
     */
    public void sendMsg() {
        TreeMap<String, Object> map = GlobalConstant.getUserInfoMap();
        map.put("method", "hopMMPayAppSms.sendSms");
        if (GlobalConstant.mUser != null) {
            map.put("phone", GlobalConstant.mUser.getContactNumber());
        }
        NetRequest.doPostRequest("hop.sdk.common", map, new GenericsCallback<SmsCode>() {
            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String message, SmsCode response) {
                // Only code "000000" counts as sent; the server's message, when present, replaces
                // the tip text.
                if ("000000".equalsIgnoreCase(code)) {
                    showToast("发送成功");
                    if (mTip != null && response != null && !StringUtil.isEmpty(response.getMessage())) {
                        mTip.setText(response.getMessage());
                    }
                } else {
                    showToast("短信发送失败");
                }
            }
        });

    }


}
