/*
 * Receives the discount query result for the order pay detail screen and writes it straight into
 * that activity's fields, views and payParams. On success it shows the coupon text and normalizes
 * the detail list. It then appends a card discount entry when one exists, preselects the first
 * enabled entry and puts the full list on discountIntent under the key data. Error codes 201 and
 * 400 get their own handling, and other codes are ignored.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryDiscountAction;
import com.talnedor.lysmk.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DiscountQueryListener extends
        RequestListener<QueryDiscountAction.Response> {
    DiscountQueryListener(ActivityOrderPayDetail activityOrderPayDetail) {
        payDetail = activityOrderPayDetail;
    }

    final ActivityOrderPayDetail payDetail;

    @Override
    public void onError(RequestError requestError) {
        // Code 201 only hides the discount area. Code 400 also blocks payment and shows the server
        // message. Any other code leaves the screen unchanged.
        if (201 == requestError.getErrorCode()) {
            payDetail.discountContainer.setVisibility(View.GONE);
        } else if (400 == requestError.getErrorCode()) {
            payDetail.payButton.setEnabled(false);
            payDetail.showToast(requestError.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(QueryDiscountAction.Response response) {
        // Stored before the edits below, and it is the same object, so payDetail.discountResponse
        // also sees the retagged and extended detail list.
        payDetail.discountResponse = response;
        if (response.couponList == null || response.couponList.isEmpty()) {
            payDetail.discountContainer.setVisibility(View.GONE);
        } else {
            payDetail.discountContainer.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < response.couponList.size(); i++) {
                // Joins the coupons with newlines and adds none after the last one, so ["A", "B",
                // "C"] becomes "A\nB\nC".
                if (i != response.couponList.size() - 1)  {
                    builder.append(response.couponList.get(i)).append( "\n" );
                } else {
                    builder.append(response.couponList.get(i));
                }
            }
            payDetail.discountAmountView.setText(builder.toString());
        }
        //用于展示对应的优惠类型列表
        List<QueryDiscountAction.Response.DetailBean> detailList = response.detail;
        if(detailList != null && !detailList.isEmpty()) {
            for (Iterator<QueryDiscountAction.Response.DetailBean> iterator = response.detail.iterator(); iterator.hasNext(); ) {
                QueryDiscountAction.Response.DetailBean detailBean = iterator.next();
                // Every entry from the server is tagged "01", which the card entry added below
                // does not share.
                detailBean.couponType = "01";
            }
        }
        else {
            // A null or empty list is replaced with a fresh one so the add and isEmpty calls below
            // never hit null.
            response.detail = new ArrayList<>();
        }
        // The card discount is appended last, so any server entries come before it in the list.
        if (response.cardDiscount > 0) {
            QueryDiscountAction.Response.DetailBean discountBean = new QueryDiscountAction.Response.DetailBean();
            discountBean.couponType = "02";
            discountBean.eventTitle = response.cardTitle;
            discountBean.enable = response.cardEnable;
            discountBean.couponDiscount = response.cardDiscount;
            discountBean.couponActualAmt = response.cardActualAmt;
            discountBean.couponRespMsg = response.cardRespMsg;
            response.detail.add(discountBean);
        }
        if (!response.detail.isEmpty()) {
            payDetail.discountTypeContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < response.detail.size(); i++) {
                QueryDiscountAction.Response.DetailBean bean = response.detail.get(i);
                // Only the first entry whose enable equals "1" is preselected, because the break
                // stops the scan. If none matches, nothing is selected but the list is still
                // passed on.
                if (bean.enable.equals("1")) {
                    payDetail.selectedDiscountPosition = i;
                    payDetail.originalAmountView.setText(payDetail.getString(R.string.rmb_unit) + MoneyFormatter.formatAmount(payDetail.payParams.amount, 1));
                    payDetail.payParams.displayAmount = MoneyFormatter.formatAmount(String.valueOf(bean.couponActualAmt), 1);
                    payDetail.orderAmountView.setText(payDetail.payParams.displayAmount);
                    payDetail.payParams.couponNo = bean.couponNo;
                    payDetail.payParams.couponType = bean.couponType;
                    payDetail.discountTypeNameView.setText(bean.eventTitle);
                    break;
                }
            }
            payDetail.discountIntent.putParcelableArrayListExtra("data", response.detail);
        }
    }
}
