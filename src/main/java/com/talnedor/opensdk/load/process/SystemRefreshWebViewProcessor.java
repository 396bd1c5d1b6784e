/*
 * Reloads the model's web view when this processor runs, posting the reload to the model's handler
 * and running asynchronously; it never builds a response, so nothing is reported back.
 */
package com.talnedor.opensdk.load.process;

import android.content.Intent;

import com.talnedor.opensdk.load.model.data.DynamicWebModel;

public class SystemRefreshWebViewProcessor extends AbsStdDynamicProcessor {

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        model.getHandler().post(new Runnable() {
            public void run() {
                model.getWebView().reload();
            }
        });
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return DynamicRequestType.ASYNCHRONIZED;
    }

    public int getType() {
        return 7008;
    }

    /**
     * Left empty because this processor never starts an activity or delegate call that would
     * produce a result.
     */
    @Override
    public void onCallback(DynamicWebModel model, int resultCode, Intent data) throws Exception {

    }

}
