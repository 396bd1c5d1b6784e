/*
 * Receives the bank-card list for QrCodeSelectActivity. A response without an error flag is
 * reported through Logger.reportError with its count and then passed to loadCardsAndOpenPayCode. A
 * response with an error flag is not passed on. A request failure is reported with its text and
 * then handed to the RequestListener base handling.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.lysmk.util.Logger;

/**
 * 银行卡列表：成功时交给 {@link QrCodeSelectActivity} 处理；失败时记录日志后交给基类处理。
 */
class QrCodeSelectBankCardListener extends RequestListener<GetBankCardListAction.Response> {
    final QrCodeSelectActivity activity;

    QrCodeSelectBankCardListener(QrCodeSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetBankCardListAction.Response response) {
        if (!response.hasError()) {
            Logger.reportError("GetBankCardListAction.Response" + response.count);
            activity.loadCardsAndOpenPayCode(response);
        }
    }

    @Override
    public void onError(RequestError error) {
        Logger.reportError(error.toString());
        super.onError(error);
    }
}
