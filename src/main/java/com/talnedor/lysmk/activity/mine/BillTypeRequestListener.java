/*
 * Handles the bill-type dictionary reply for ActivityOrderManage. It builds the type list for the
 * order screen's filter, chooses the selected type and the title text, then starts the order load.
 * Success and failure both end in orderManage.loadOrders(), so orders are requested whether or not
 * the type list arrived.
 */
package com.talnedor.lysmk.activity.mine;

import android.text.TextUtils;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBillTypeAction;

import java.util.Iterator;

class BillTypeRequestListener extends RequestListener<GetBillTypeAction.Response> {
    final ActivityOrderManage orderManage;

    BillTypeRequestListener(ActivityOrderManage orderManage) {
        this.orderManage = orderManage;
    }

    @Override
    public void onSuccess(GetBillTypeAction.Response parsedResponse) {
        // When the activity is finishing, the lists and views are left alone and no order load is
        // started.
        if (orderManage.isFinishing()) {
            return;
        }
        // A locally built entry is put first in billTypes and becomes the default selection,
        // before the server entries are appended after it.
        GetBillTypeAction.Response.DictQueryBillItem billType = new GetBillTypeAction.Response.DictQueryBillItem();
        billType.dictKey = "";
        billType.dictName = "bizType";
        billType.dictValue = "全部记录";
        billType.updateTime = "";
        billType.module = "order";
        orderManage.selectedBillType = billType;
        orderManage.billTypes.add(billType);
        orderManage.billTypes.addAll(parsedResponse.details);

        // Removal goes through the iterator, which avoids ConcurrentModificationException. An
        // entry whose dictValue equals either literal is dropped wherever it sits, including
        // duplicates.
        for (Iterator<GetBillTypeAction.Response.DictQueryBillItem> iterator = orderManage.billTypes.iterator(); iterator.hasNext();) {
            GetBillTypeAction.Response.DictQueryBillItem next = iterator.next();
            if ("交通出行".equals(next.dictValue) || "餐饮".equals(next.dictValue)) {
                iterator.remove();
            }
        }

        // The first entry is always the prepended local one, because its dictValue matches neither
        // removed literal, so the title defaults to it.
        orderManage.titleText.setText(orderManage.billTypes.get(0).dictValue);

        if (!TextUtils.isEmpty(orderManage.bizType)) {
            // The type whose key is bizType is selected; its row index marks billTypeChecked.
            for (int i = 0; i < orderManage.billTypes.size(); i++) {
                // billTypeChecked is indexed by position in the filtered list, so it must be at
                // least as long as billTypes. If bizType matches no key, every flag is cleared and
                // the default selection and title stay.
                if (orderManage.billTypes.get(i).dictKey.equals(orderManage.bizType)) {
                    GetBillTypeAction.Response.DictQueryBillItem selected = orderManage.billTypes.get(i);
                    orderManage.selectedBillType = selected;
                    orderManage.titleText.setText(selected.dictValue);
                    orderManage.billTypeChecked[i] = true;
                } else {
                    orderManage.billTypeChecked[i] = false;
                }
            }
        }
        orderManage.loadOrders();
    }

    @Override
    public void onError(RequestError error) {
        // On failure, orders are still loaded, with billTypes and selectedBillType unchanged.
        super.onError(error);
        orderManage.loadOrders();
    }
}
