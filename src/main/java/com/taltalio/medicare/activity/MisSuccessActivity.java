/*
 * Shows a settlement's outcome and itemised bill. Creation binds the views and reads the order,
 * settlement result, bill and trace numbers and exit flag from the intent. It fills a provisional
 * view from the order, then queries the trade state, re-querying every three seconds while the
 * state is pending or the call fails. A success answer, or no settlement result at all, loads the
 * settlement detail and redraws the amounts from it; fail or exception answers show a dialog that
 * closes the screen. respBean holds the last reported state and, when the exit flag is set, goes
 * to the PayUtil listener as the screen is destroyed.
 */
package com.taltalio.medicare.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.CountYbResult;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.bean.MisDetail;
import com.taltalio.medicare.bean.OrderStatue;
import com.taltalio.medicare.bean.RespBean;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.dialog.FailureDialog;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.task.PayUtil;
import com.taltalio.medicare.utils.AmountUtil;
import com.taltalio.medicare.utils.DensityUtil;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TimeUtils;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.utils.ZxingUtils;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every view field is null until doInitView binds it, so setMisMainDate, setMisDetail and
 * setPayResultIcon must not run before that.
 */
public class MisSuccessActivity extends BaseActivity {

    Button mSubmit;
    ImageView mQrcode;
    LinearLayout mDrugLayout;
    TextView mWindowTip;
    TextView mWindow;
    TextView mNumTip;
    TextView mNum;
    TextView mRemark;
    TextView mUser;
    TextView mPayTime;
    TextView mYbFee;
    TextView mSelfFee;
    TextView mTotalFee;
    TextView mYbBalance;
    TextView mHealthBalance;
    TextView mYbAccountPay;
    TextView mHealthAccountPay;
    TextView mDepart;
    TextView mGjAccountPay;
    LinearLayout mGjAccountPayLayout;
    TextView mJjAccountPay;
    LinearLayout mJjAccountPayLayout;
    ImageView mStatueIcon;
    ImageView mStatue;
    /**
     * Read from the intent in doInitView and sent to the detail query only when non-empty.
     */
    private String billSn;
    private String traceNo;
    /**
     * Set only by the detail query's response, which may be null; setMisDetail then draws nothing.
     */
    private MisDetail misDetail;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity. onDestroy clears every pending post on it.
     */
    private final Handler pollHandler = new Handler();
    LinearLayout mMoneyLayout;
    LinearLayout mLlYbBalance;
    LinearLayout mLlHealthBalance;
    LinearLayout mLlYbAccountPay;

    LinearLayout mLlHealthAccountPay;

    LinearLayout mLlFei;

    LinearLayout mLlGwybz; //公务员补助
    LinearLayout mLlFybfy; //附院报付金

    LinearLayout mLlCfdxje; //处方队列金

    LinearLayout mLlBjjjzf; //保健基金支付

    LinearLayout mLlSybxzf; //慢病金

    LinearLayout mLlMzbzje;//慢病金


    TextView mTvGwybz, mTvFybfy,mTvCfdxje,mTvBjjjzf,mTvSybxzf,mTvMzbzje;

    /**
     * The order from the intent. Its patient type picks the tradeType of each state query, so it
     * must be non-null whenever countYbResult is. Its detail list fills the provisional bill.
     */
    Mis.MisMainList misMainList;
    /**
     * When null, no state query is sent and the screen is treated as settled at once; otherwise
     * its outTradeNo and traceNo identify the trade being polled.
     */
    CountYbResult countYbResult;

    /**
     * Overwritten by each state answer: 8000 for pending, 9000 for success and 4000 for failure or
     * exception. It is never set on the path that skips the state query.
     */
    RespBean respBean = new RespBean();

    /**
     * Read in onCreate; only when true does onDestroy pass respBean to the listener.
     */
    boolean isExit; //是否是直接退出原生界面
    boolean failure = false;


    /**
     * Builds one bill row: a darker title line above a horizontal line holding a name and an
     * amount, each with 20 dp margins. A null title leaves the title blank, and an empty name
     * shows [无]. The amount goes through AmountUtil.getFormatAmount before display.
     */
    private View addView(String ybName, String jkName, String money) {

        LinearLayout mFatherView = new LinearLayout(this);
        LinearLayout.LayoutParams mFatherViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFatherView.setLayoutParams(mFatherViewParams);
        mFatherView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams ybtvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ybtvParams.topMargin = DensityUtil.dip2px(20f);
        ybtvParams.leftMargin = DensityUtil.dip2px(20f);

        TextView ybtv = new TextView(this);
        ybtv.setTextSize(16f);
        ybtv.setTextColor(Color.parseColor("#606060"));
        if (ybName != null) {
            ybtv.setText(ybName);
        }
        ybtv.setLayoutParams(ybtvParams);

        LinearLayout mChildView = new LinearLayout(this);
        LinearLayout.LayoutParams mChildViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mChildViewParams.topMargin = DensityUtil.dip2px(20f);
        mChildViewParams.leftMargin = DensityUtil.dip2px(20f);
        mChildViewParams.bottomMargin = DensityUtil.dip2px(20f);
        mChildViewParams.rightMargin = DensityUtil.dip2px(20f);
        mChildView.setLayoutParams(mChildViewParams);
        mChildView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams mTextViewParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name absorb the row's spare width, which pushes the amount text to the
        // right edge.
        mTextViewParams1.weight = 1;
        TextView mTextView = new TextView(this);
        mTextView.setTextSize(16f);
        mTextView.setTextColor(Color.parseColor("#9D9D9D"));
        if (!StringUtil.isEmpty(jkName)) {
            mTextView.setText(jkName);
        } else {
            mTextView.setText("[无]");
        }
        mTextView.setLayoutParams(mTextViewParams1);

        LinearLayout.LayoutParams mTextViewParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView mTextView2 = new TextView(this);
        mTextView2.setTextSize(16f);
        mTextView2.setTextColor(Color.parseColor("#9D9D9D"));
        mTextView2.setText(AmountUtil.getFormatAmount(money));
        mTextView2.setLayoutParams(mTextViewParams2);

        mChildView.addView(mTextView);
        mChildView.addView(mTextView2);

        mFatherView.addView(ybtv);
        mFatherView.addView(mChildView);

        return mFatherView;
    }

    /**
     * 3秒再次查询结算平台状态
     */
    private void checkAgain() {
        // This schedules exactly one further query after 3000 ms. The chain goes on only because
        // every non-final answer calls this again, and ends once the screen is destroyed.
        if (isDestroyed()) {
            return;
        }
        // The Runnable runs on pollHandler's looper, so each repeated query starts from that
        // thread.
        pollHandler.postDelayed(new Runnable() {
            public void run() {
                getCountState();
            }
        }, 3000);
    }


    /**
     * Sends one hop.trade.query and turns the answer into respBean, the status icon and the next
     * step. init, any unknown result, a null body and a network error all count as pending and
     * schedule another query. succ loads the detail. fail and exp end with the failure dialog and
     * no further polling.
     */
    private void getCountState() {

        // Without a settlement result there is nothing to poll, so the screen goes straight to the
        // success icon and the detail query.
        if(countYbResult==null){
            setPayResultIcon(true);
           getMisDetail();
            return;
        }
        setPayResultIcon(false);

        // GlobalConstant.getUserInfoMap supplies the base parameters. This query adds the fixed
        // operator fields and the trade identifiers.
        TreeMap<String, Object> paramsMap = GlobalConstant.getUserInfoMap();
        paramsMap.put("queryType", "onlineRecordDetail");
        paramsMap.put("accountType", "01");
        // The contact number comes from GlobalConstant.mUser. A screen restored before the user
        // is loaded sends the first query without it; getUser_2 loads it for the next query.
        if (GlobalConstant.mUser != null) {
            paramsMap.put("contactNumber", GlobalConstant.mUser.getContactNumber());
            paramsMap.put("phone", GlobalConstant.mUser.getContactNumber());
        }
        paramsMap.put("operatorId", "SMKAPP");
        paramsMap.put("operatorName", "SMKAPP");
        paramsMap.put("termNo", "SMKAPP");

        // patientType maps to tradeType: "00" gives hop.trade.pay, "01" gives
        // hop.trade.medical.settle, and anything else gives hop.trade.recharge. Because the
        // literal is on the left of equals, a null patientType also falls to recharge.
        if(("00").equals(misMainList.getPatientType())){
            paramsMap.put("tradeType", "hop.trade.pay");
        }else if(("01").equals(misMainList.getPatientType())){
            paramsMap.put("tradeType", "hop.trade.medical.settle");
        }else{
            paramsMap.put("tradeType", "hop.trade.recharge");
        }
        // These identifiers come from the settlement result, not from the traceNo extra that the
        // detail query uses.
        if(countYbResult!=null){
            paramsMap.put("outTradeNo", countYbResult.getOutTradeNo());  //交易订单号
            paramsMap.put("traceNo", countYbResult.getTraceNo());  //流水号
        }
        NetRequest.doPostRequest("hop.trade.query", paramsMap, new GenericsCallback<OrderStatue>() {
            @Override
            public void onResponse(String resultCode, String errorMsg, OrderStatue orderStatue) {
                // Every answer dismisses the loading dialog that doInitView showed before the
                // first query.
                dismissDialog();
                if (orderStatue != null) {
                    String result = orderStatue.getResult();
                    if ("init".equals(result)) {                        //订单初始化中
                        // The next query is scheduled first. It fires 3000 ms later whatever the
                        // rest of this branch does.
                        checkAgain();
                        respBean.setErrCode(8000);
                        respBean.setMessage("结算中");
                        respBean.setSuccess(false);
                        setPayResultIcon(false);
                    } else if ("succ".equals(result)) {
                        //支付成功
                        respBean.setErrCode(9000);
                        respBean.setMessage("结算成功");
                        respBean.setSuccess(true);
                        setPayResultIcon(true);

                        // The settlement detail is loaded only once the trade reports succ, and it
                        // replaces the provisional amounts drawn from the order.
                        getMisDetail();
                    } else if ("fail".equals(result)) {                //订单支付失败
                        respBean.setErrCode(4000);
                        respBean.setMessage("结算失败");
                        respBean.setSuccess(false);
                        // The message prefers extra.resNote, then resultDesc, then a fixed text.
                        // For example, with no extra and a resultDesc of "X", the dialog shows
                        // "X".
                        String tip = "";
                        if (orderStatue.getExtra() != null && !StringUtil.isEmpty(orderStatue.getExtra().getResNote())) {
                            tip = orderStatue.getExtra().getResNote();
                        } else if (!StringUtil.isEmpty(orderStatue.getResultDesc())) {
                            tip = orderStatue.getResultDesc();
                        } else {
                            tip = "交易失败";
                        }
                        // checkAgain is not called here, so polling stops. Closing the dialog
                        // finishes the screen, and onDestroy then reports the 4000 state.
                        showFailure("交易失败", tip);
                    } else if ("exp".equals(result)) {                    //异常
                        respBean.setErrCode(4000);
                        respBean.setMessage("结算异常");
                        respBean.setSuccess(false);
                        // Same message fallback as the fail branch, ending in its own fixed text.
                        String tip = "";
                        if (orderStatue.getExtra() != null && !StringUtil.isEmpty(orderStatue.getExtra().getResNote())) {
                            tip = orderStatue.getExtra().getResNote();
                        } else if (!StringUtil.isEmpty(orderStatue.getResultDesc())) {
                            tip = orderStatue.getResultDesc();
                        } else {
                            tip = "交易异常";
                        }
                        showFailure("交易异常", tip);
                    } else {                // 支付中
                        // Any other result string is treated as still paying, so polling goes on
                        // until a terminal result arrives or the screen closes.
                        respBean.setErrCode(8000);
                        respBean.setMessage("结算中");
                        respBean.setSuccess(false);
                        checkAgain();
                        setPayResultIcon(false);
                    }
                } else {
                    // A null body also keeps polling rather than ending it.
                    respBean.setErrCode(8000);
                    respBean.setMessage("结算中");
                    respBean.setSuccess(false);
                    checkAgain();
                    setPayResultIcon(false);

                }
            }

            @Override
            public void onError(String msg) {
                // A failed request is treated as pending rather than as failure, so network errors
                // never stop the polling loop.
                dismissDialog();
                respBean.setErrCode(8000);
                respBean.setMessage("结算中");
                respBean.setSuccess(false);
                checkAgain();
                setPayResultIcon(false);
            }
        });
    }

    /**
     * Builds the launch intent. misMainList and countYbResult are read back with
     * getSerializableExtra, so both types must be Serializable. This static method differs in
     * parameters from Activity.getIntent(), so the no-argument calls in this class still return
     * the launching intent.
     */
    public static Intent getIntent(Context context, Mis.MisMainList misMainList,
                                   CountYbResult countYbResult, String billSn, String traceNo,boolean isExit) {
        Intent intent = new Intent(context, MisSuccessActivity.class);
        intent.putExtra("misMainList", misMainList);
        intent.putExtra("countYbResult", countYbResult);
        intent.putExtra("billSn", billSn);
        intent.putExtra("traceNo", traceNo);
        intent.putExtra("isExit",isExit);
        return intent;
    }


    /**
     * Requests hop.query.settle with the bill and trace numbers from the intent, leaving either
     * out when it is empty. The response, even a null one, replaces misDetail and redraws through
     * setMisDetail. An error only shows a toast, which leaves the provisional order data on
     * screen.
     */
    private void getMisDetail() {
        TreeMap<String, Object> paramsMap = GlobalConstant.getUserInfoMap();
        paramsMap.put("queryType", "onlineRecordDetail");
        if (!StringUtil.isEmpty(billSn)) {
            paramsMap.put("billSn", billSn);
        }
        if (!StringUtil.isEmpty(traceNo)) {
            paramsMap.put("traceNo", traceNo);
        }
        NetRequest.doPostRequest("hop.query.settle", paramsMap, new GenericsCallback<MisDetail>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String resultCode, String errorMsg, MisDetail misDetail) {
                dismissDialog();
                MisSuccessActivity.this.misDetail = misDetail;
                setMisDetail();
            }
        });
    }

    /**
     * Redraws the screen from the settlement detail. The drug block appears only when drugState is
     * "1", and the money block is always shown. Balances and account payments show whenever they
     * are non-empty. The supplementary amounts show only when they parse to a value above zero.
     */
    private void setMisDetail() {
        if (misDetail == null) return;

        if ("1".equals(misDetail.getDrugState())) {//需要取药
            mDrugLayout.setVisibility(View.VISIBLE);
            String drugQrCode = misDetail.getExtra().getDrugQrCode();
            // The pickup code falls back from drugQrCode to callSn. If both are empty, the QR
            // image is left as it was.
            if (StringUtil.isEmpty(drugQrCode)) {
                drugQrCode = misDetail.getExtra().getCallSn();
            }
            if (!StringUtil.isEmpty(drugQrCode)) {
                mQrcode.setImageBitmap(ZxingUtils.createBitmap(drugQrCode));
            }

            if (!StringUtil.isEmpty(misDetail.getExtra().getRemark())) {
                mRemark.setText(misDetail.getExtra().getRemark());
            }
            // The window and number rows hide their label together with the value, so a label
            // never shows without its value.
            if (!StringUtil.isEmpty(misDetail.getExtra().getDrugWindow())) {
                mWindow.setText(misDetail.getExtra().getDrugWindow());
                mWindow.setVisibility(View.VISIBLE);
                mWindowTip.setVisibility(View.VISIBLE);
            } else {
                mWindow.setVisibility(View.GONE);
                mWindowTip.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(misDetail.getExtra().getPickDrugNo())) {
                mNum.setText(misDetail.getExtra().getPickDrugNo());
                mNum.setVisibility(View.VISIBLE);
                mNumTip.setVisibility(View.VISIBLE);
            } else {
                mNum.setVisibility(View.GONE);
                mNumTip.setVisibility(View.GONE);
            }
        } else {
            mDrugLayout.setVisibility(View.GONE);
        }

        // setMisMainDate hid this block; the detail is what reveals it.
        mMoneyLayout.setVisibility(View.VISIBLE);


        if (!StringUtil.isEmpty(misDetail.getUserName())) {
            if (!StringUtil.isEmpty(misDetail.getCardNo())) {
                mUser.setText(misDetail.getUserName() + "(" + misDetail.getCardNo() + ")");
            } else {
                mUser.setText(misDetail.getUserName());
            }
        }

        // crtDate and crtTime are joined into one string before TimeUtils parses it. This replaces
        // the device date that setMisMainDate showed.
        mPayTime.setText(TimeUtils.getDbDateToDefine1Time1(misDetail.getCrtDate()+misDetail.getCrtTime()));
        mTotalFee.setText(AmountUtil.getFormatAmount(misDetail.getTotalFee()));
        // The insurance fee line shows the same zhzfe0 figure as the account-pay row below.
        mYbFee.setText(AmountUtil.getFormatAmount(misDetail.getZhzfe0()));
        if (!StringUtil.isEmpty(misDetail.getDeptName())) {
            mDepart.setText(misDetail.getDeptName());
        }
        mSelfFee.setText(AmountUtil.getFormatAmount(misDetail.getGrzfe0()));

        // These rows hide when the value is empty, but a non-empty value shows even when it is
        // zero.
        if (!StringUtil.isEmpty(misDetail.getYbzhye())) {
            mLlYbBalance.setVisibility(View.VISIBLE);
            mYbBalance.setText(AmountUtil.getFormatAmount(misDetail.getYbzhye()));
        } else {
            mLlYbBalance.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(misDetail.getJkzhye())) {
            mHealthBalance.setText(AmountUtil.getFormatAmount(misDetail.getJkzhye()));
            mLlHealthBalance.setVisibility(View.VISIBLE);
        } else {
            mLlHealthBalance.setVisibility(View.GONE);
        }


        if (!StringUtil.isEmpty(misDetail.getZhzfe0())) {
            mYbAccountPay.setText(AmountUtil.getFormatAmount(misDetail.getZhzfe0()));
            mLlYbAccountPay.setVisibility(View.VISIBLE);
        } else {
            mLlYbAccountPay.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(misDetail.getJkzhzf())) {
            mHealthAccountPay.setText(AmountUtil.getFormatAmount(misDetail.getJkzhzf()));
            mLlHealthAccountPay.setVisibility(View.VISIBLE);
        } else {
            mLlHealthAccountPay.setVisibility(View.GONE);
        }

        // This block has no else branch. A zero, negative or unparsable value leaves the row in
        // whatever visibility the layout gave it. For example, "0.00" parses to 0 and is not
        // shown. A NumberFormatException from parseDouble is caught and only printed.
        if (!StringUtil.isEmpty(misDetail.getGjzhzf())) {
            try{
                double gjzhzf = Double.parseDouble(misDetail.getGjzhzf());
                if (gjzhzf > 0) {
                    mGjAccountPay.setText(AmountUtil.getFormatAmount(misDetail.getGjzhzf()));
                    mGjAccountPayLayout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if (!StringUtil.isEmpty(misDetail.getJjzfe0())) {
            try{
                double jjzfe0 = Double.parseDouble(misDetail.getJjzfe0());
                if (jjzfe0 > 0) {
                    mJjAccountPay.setText(AmountUtil.getFormatAmount(misDetail.getJjzfe0()));
                    mJjAccountPayLayout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // removeAllViews drops the provisional order rows before one row is added per settlement
        // item, titled "name * num" with its spec and fee. A null list keeps the order rows.
        if (misDetail.getWaitPayDetailVOs() != null) {
            mLlFei.removeAllViews();
            for (int i = 0; i < misDetail.getWaitPayDetailVOs().size(); i++) {
                MisDetail.WaitPayDetail data = misDetail.getWaitPayDetailVOs().get(i);
                View view = addView(data.getItemName() + " * " + data.getNum(), data.getItemSpec(), AmountUtil.getFormatAmount(data.getFee()));
                mLlFei.addView(view);
            }
        }

        //公务员补助
        if (!StringUtil.isEmpty(misDetail.getGwybz0())) {
            // Same parse-and-above-zero test as the account rows, so a value of "0" leaves this
            // row untouched.
            try{
                double gwybz0 = Double.parseDouble(misDetail.getGwybz0());
                if (gwybz0 > 0) {
                    mTvGwybz.setText(AmountUtil.getFormatAmount(misDetail.getGwybz0()));
                    mLlGwybz.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (!StringUtil.isEmpty(misDetail.getFybfy0())) {
            try{
                double gwybz0 = Double.parseDouble(misDetail.getFybfy0());
                if (gwybz0 > 0) {
                    mTvFybfy.setText(AmountUtil.getFormatAmount(misDetail.getFybfy0()));
                    mLlFybfy.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //处方队列金
        if (!StringUtil.isEmpty(misDetail.getCfdxje())) {
            try{
                double gwybz0 = Double.parseDouble(misDetail.getCfdxje());
                if (gwybz0 > 0) {
                    mTvCfdxje.setText(AmountUtil.getFormatAmount(misDetail.getCfdxje()));
                    mLlCfdxje.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //保健基金支付
        if (!StringUtil.isEmpty(misDetail.getBjjjzf())) {
            try{
                double gwybz0 = Double.parseDouble(misDetail.getBjjjzf());
                if (gwybz0 > 0) {
                    mTvBjjjzf.setText(AmountUtil.getFormatAmount(misDetail.getBjjjzf()));
                    mLlBjjjzf.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //慢病金
        if (!StringUtil.isEmpty(misDetail.getSybxzf())) {
            try{
                double gwybz0 = Double.parseDouble(misDetail.getSybxzf());
                if (gwybz0 > 0) {
                    mTvSybxzf.setText(AmountUtil.getFormatAmount(misDetail.getSybxzf()));
                    mLlSybxzf.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //慢病补助
        if (!StringUtil.isEmpty(misDetail.getMzbzje())) {
            try{
                double gwybz0 = Double.parseDouble(misDetail.getMzbzje());
                if (gwybz0 > 0) {
                    mTvMzbzje.setText(AmountUtil.getFormatAmount(misDetail.getMzbzje()));
                    mLlMzbzje.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }




    }

    /**
     * Fills a provisional view from the order before any server answer arrives. It hides the money
     * and drug blocks and shows the patient, today's date as the pay time, the two amounts from
     * the order's extra map and one bill row per order item.
     */
    private void setMisMainDate() {
        if (misMainList == null) return;
        mMoneyLayout.setVisibility(View.GONE);
        mDrugLayout.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(misMainList.getName())) {
            if (!StringUtil.isEmpty(misMainList.getCardNo())) {
                mUser.setText(misMainList.getName()+ "(" + misMainList.getCardNo() + ")");
            } else {
                mUser.setText(misMainList.getName());
            }
        }
        // The pay time here is the device's current date, not the settlement time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        mPayTime.setText(TimeUtils.getCurrentTimeInString(format));
        // ybzfe0 and grzfe0 must be stored as strings in this raw map, because each is cast to
        // String.
        Map extra = misMainList.getExtra();
        if(extra!=null){
            mYbFee.setText(AmountUtil.getFormatAmount((String)extra.get("ybzfe0")));
            mSelfFee.setText(AmountUtil.getFormatAmount((String)extra.get("grzfe0")));
        }

        if (misMainList.getDetailList() != null) {
            mLlFei.removeAllViews();
            for (int i = 0; i < misMainList.getDetailList().size(); i++) {
                Mis.MisDetailList data = misMainList.getDetailList().get(i);
                // Order rows title each item "name * spec" and put the unit where settlement rows
                // put the spec.
                View view = addView(data.getItemName() + " * " + data.getItemSpec(), data.getUnit(), AmountUtil.getFormatAmount(data.getFee()));
                mLlFei.addView(view);
            }
        }
    }

    /**
     * Binds the views first, then reads the intent. The order matters: setMisMainDate needs the
     * bound views, and showDialog comes before getCountState so that the first answer can dismiss
     * it. The user lookup starts only when no user is cached, and it runs alongside the first
     * state query.
     */
    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "结算明细", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).build();

        // The bill container that both setMisMainDate and setMisDetail clear and refill.
        mLlFei = ((LinearLayout) findViewById(R.id.ll_fei));

        mSubmit = (Button) findViewById(R.id.btn_submit);
        // The submit button only closes the screen, which still reports respBean through
        // onDestroy.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mDrugLayout = (LinearLayout) findViewById(R.id.ll_drug);
        mWindowTip = (TextView) findViewById(R.id.tv_window_tip);
        mWindow = (TextView) findViewById(R.id.tv_window);
        mNumTip = (TextView) findViewById(R.id.tv_num_tip);
        mNum = (TextView) findViewById(R.id.tv_num);
        mRemark = (TextView) findViewById(R.id.tv_remark);

        mUser = (TextView) findViewById(R.id.tv_user);
        mPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mYbFee = (TextView) findViewById(R.id.tv_yb_fee);
        mSelfFee = (TextView) findViewById(R.id.tv_self_fee);
        mTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        mYbBalance = (TextView) findViewById(R.id.tv_yb_balance);
        mLlYbBalance = (LinearLayout) findViewById(R.id.ll_yb_balance);
        mHealthBalance = (TextView) findViewById(R.id.tv_health_balance);
        mLlHealthBalance = (LinearLayout) findViewById(R.id.ll_health_balance);
        mYbAccountPay = (TextView) findViewById(R.id.tv_yb_account_pay);
        mLlYbAccountPay = (LinearLayout) findViewById(R.id.ll_yb_account_pay);
        mDepart = (TextView) findViewById(R.id.tv_depart);
        mGjAccountPay = (TextView) findViewById(R.id.tv_gj_account_pay);
        mGjAccountPayLayout = (LinearLayout) findViewById(R.id.ll_gj_account_pay);
        mJjAccountPay = (TextView) findViewById(R.id.tv_jijin_pay);
        mJjAccountPayLayout = (LinearLayout) findViewById(R.id.ll_jijin_pay);

        mMoneyLayout = (LinearLayout) findViewById(R.id.ll_money_layout);

        mHealthAccountPay = (TextView) findViewById(R.id.tv_health_account_pay);
        mLlHealthAccountPay = (LinearLayout) findViewById(R.id.ll_health_account_pay);


        mStatueIcon = (ImageView) findViewById(R.id.iv_statue_icon);
        mStatue = (ImageView) findViewById(R.id.iv_statue);

        mTvGwybz = (TextView) findViewById(R.id.tv_gwybz);
        mTvFybfy = (TextView) findViewById(R.id.tv_fybfy);
        mTvCfdxje = (TextView) findViewById(R.id.tv_cfdxje);
        mTvBjjjzf = (TextView) findViewById(R.id.tv_bjjjzf);
        mTvSybxzf = (TextView) findViewById(R.id.tv_sybxzf);
        mTvMzbzje = (TextView) findViewById(R.id.tv_mzbzje);




        mLlGwybz = (LinearLayout) findViewById(R.id.ll_gwybz);
        mLlFybfy = (LinearLayout) findViewById(R.id.ll_fybfy);
        mLlCfdxje = (LinearLayout) findViewById(R.id.ll_cfdxje);
        mLlBjjjzf = (LinearLayout) findViewById(R.id.ll_bjjjzf);
        mLlSybxzf = (LinearLayout) findViewById(R.id.ll_sybxzf);
        mLlMzbzje = (LinearLayout) findViewById(R.id.ll_mzbzje);



        // Both extras are read before setMisMainDate and getCountState, which depend on them.
        misMainList = (Mis.MisMainList) getIntent().getSerializableExtra("misMainList");
        countYbResult = (CountYbResult) getIntent().getSerializableExtra("countYbResult");

        setMisMainDate();

        // These are read after the provisional draw, which does not use them, but before the first
        // query, whose success path sends them.
        billSn = getIntent().getStringExtra("billSn");
        traceNo = getIntent().getStringExtra("traceNo");
        showDialog();
        getCountState();

        if (GlobalConstant.mUser == null) {
            getUser_2();
        }


    }


    /**
     * Looks up the user by the PayUtil token through hop.sdk.common and caches the result, even a
     * null one, in GlobalConstant.mUser. Later state queries take the contact number from there.
     * An error shows the message as a toast.
     */
    public void getUser_2() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        //参数（1-N）
        treeMap.put("token", PayUtil.getInstance().getToken());
        treeMap.put("method", "hopMMPayAppSms.getUserInfoByToken");
        NetRequest.doPostRequest("hop.sdk.common", treeMap, new GenericsCallback<User>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String resultCode, String errorMsg, User user) {
                dismissDialog();
                GlobalConstant.mUser = user;

            }
        });
    }


    /**
     * Switches the title image and icon between success and in-progress. It is posted through
     * runOnUiThread, so it can be called from network callbacks. No failure image exists, so fail
     * and exp leave the in-progress images that getCountState set.
     */
    private void setPayResultIcon(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mStatue.setImageResource(R.drawable.medicare_success_title);
                    mStatueIcon.setImageResource(R.drawable.medicare_icon_sunshine);
                } else {
                    mStatue.setImageResource(R.drawable.medicare_doing_title);
                    mStatueIcon.setImageResource(R.drawable.medicare_icon_timer);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before doInitView, because every findViewById there depends on
        // it.
        setContentView(R.layout.medicare_activity_mis_success);

        // isExit defaults to false when the launching intent lacks the extra.
        isExit = getIntent().getBooleanExtra("isExit",false);
        doInitView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending posts stops the polling loop, so no further query is scheduled after
        // the screen is gone.
        pollHandler.removeCallbacksAndMessages(null);
        // Reports whatever state the last answer left. For example, backing out while polling
        // reports 8000.
        successResult();
    }

    /**
     * Passes respBean to the PayUtil listener only when the screen was opened with isExit and a
     * listener is registered.
     */
    public void successResult(){
        if(isExit){
            if(PayUtil.getInstance().getResyktListener()!=null){
                PayUtil.getInstance().getResyktListener().payResult(respBean);
            }
        }
    }

    //支付失败
    private void showFailure(String title, String content) {
        // Dismissing the dialog by any means sets failure and finishes the activity. That triggers
        // onDestroy and the report of the 4000 state.
        FailureDialog failureDialog = new FailureDialog(this);
        failureDialog.setContent(title, content);
        failureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                failure = true;
                finish();
            }
        });
        failureDialog.show();
    }





}
