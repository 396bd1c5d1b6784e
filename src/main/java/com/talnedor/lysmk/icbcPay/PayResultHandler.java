/*
 * Activity that receives the payment SDK's callback intent and passes the outcome on. onCreate
 * builds the SDK API through the factory and has it handle the launching intent, which calls back
 * onResp or onErr on this activity. Every outcome, including a failure while setting up, is stored
 * via PayMan.setIcbcPayResult before the activity finishes.
 */
package com.talnedor.lysmk.icbcPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.talnedor.lysmk.R;
import com.fenbetor.taltalio.utils.PayMan;

public class PayResultHandler extends Activity implements IPayEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent; stays null if creation throws.
	 */
	ICBCAPI api;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
		ICBCPAPIFactory pf = new ICBCPAPIFactory();
		try {
			api = pf.createICBCAPI(this);

			Log.i("paySDK", "createICBCAPI()  ------  ");
			api.handleIntent(getIntent(), this);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during setup becomes a PayResp whose message reads "支付失败", so PayMan
			// still receives a result before finishing.
			PayResp resp = new PayResp();
			resp.setTranMsg("支付失败");
			PayMan.setIcbcPayResult(resp);
			finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErr(ReqErr err) {
		Log.i("paySDK", "onErr() ...... ");
		PayResp resp = new PayResp();
		// Only the error type is carried over, stored as the transaction message.
		resp.setTranMsg(err.getErrorType());
		PayMan.setIcbcPayResult(resp);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent comes first so later getIntent calls see this intent rather than the one that
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);

		
	}

	@Override
	public void onResp(PayResp resp) {
		Log.i("paySDK", "onResp() ...... ");
		PayMan.setIcbcPayResult(resp);
		finish();
	}

	

}
