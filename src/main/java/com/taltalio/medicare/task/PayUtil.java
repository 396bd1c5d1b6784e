/*
 * Launches the settlement screens. Each public entry stores the token, resets the shared user,
 * sets up the server config and starts an activity with FLAG_ACTIVITY_NEW_TASK. The class is a
 * singleton created on first use; its token, debug flag and result listener are read later through
 * the getters. The server config comes from UrlConstant's defaults, or from a hospital JSON string
 * when one is passed. A user set through setFixedUser survives these calls only when its flag is
 * true.
 */
package com.taltalio.medicare.task;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.taltalio.medicare.activity.HospListActivity;
import com.taltalio.medicare.activity.MisListActivity;
import com.taltalio.medicare.activity.MisRecordActivity;
import com.taltalio.medicare.activity.MisSuccessActivity;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.bean.PushMsg;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.constant.UrlConstant;
import com.taltalio.medicare.listener.PayResultListener;
import com.taltalio.medicare.utils.PayLogs;
import com.taltalio.medicare.utils.StringUtil;

public class PayUtil {
	private static PayUtil M_PAY_TASK;
	
    /**
     * Read only through getDebug; nothing in this class acts on it.
     */
    private boolean mDebug;
   	private String token;
	//测试时使用固定的用户
	private boolean mUseFixedUser = false;
    //结算完成后需要回调的东西
	private PayResultListener mResyktListener;
    
    /**
     * Created on the first call and reused afterwards, so the token and listener persist between
     * calls.
     */
    public  static  PayUtil getInstance() {
    	if (M_PAY_TASK == null) {
    		M_PAY_TASK = new PayUtil();
		}
    	return M_PAY_TASK;
    }
    /**
     * 初始化数据
     */
    private void initMessage(Context context,String token,boolean isDefault){
    	PayLogs.d("初始化数据");
    	//初始化配置信息，如果是默认的，直接使用默认的
    	if (isDefault){
    		UrlConstant.setDefaultConfig(context);
    	}
    	//token，保证可以保存
		setToken(token);
		// Unless setFixedUser turned on fixed-user mode, the shared user is cleared on every
		// entry.
		if (!mUseFixedUser){
			GlobalConstant.mUser = null;
		}
    }
    /**
     * 设置用户的token
     * @param token
     */
	private void setToken(String token){
		this.token=token;
	}
    
    /**
     * 调用支付的接口，跳转到医院列表页面
     * @return void
     */
    public void callPay(Context context,String token,PayResultListener listener){
    	PayLogs.d("启动移动医保结算");
    	initMessage(context, token, true);
    	// The listener is stored so it can be read back through getResyktListener; the
    	// callPayRecord overloads do not change it.
    	setResyktListener(listener);
    	Intent intent = new Intent();
   		intent.setClass(context, HospListActivity.class);
   		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
   		// Application or Service context.
   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		context.startActivity(intent);
    }
    
    /**
     * 调用支付跳转
     * 跳转到记录页面
     * @param context
     */
    public void callPayRecord(Context context,String token){
    	PayLogs.d("查询结算记录");
    	initMessage(context, token, true);
    	Intent intent = new Intent();
   		intent.setClass(context, MisRecordActivity.class);
   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		context.startActivity(intent);
    }
    
    
    public void callPay(Context context,String hospStr,String token,PayResultListener listener){
    	PayLogs.d("启动移动医保结算");
    	initMessage(context, token,false);
    	// Gson returns null for a null or empty string; in that case the URL config is left
    	// unchanged and MisListActivity gets a null hospital.
    	HospList.Hosp hosp = new Gson().fromJson(hospStr, HospList.Hosp.class);
    	//把默认地址替换
    	if (hosp != null){
			UrlConstant.setDefaultConfig(hosp.getUrl(),hosp.getAppId(),hosp.getAppSecret());
    	}
    	//注册结算接口  结算完成，直接回调
    	setResyktListener(listener);
    	Intent intent = MisListActivity.getIntent(context,hosp,null,null,false);
   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		context.startActivity(intent);
    }
    /**
     * 调用支付跳转
     * 跳转到记录页面
     * @param context
     */
    public void callPayRecord(Context context,String token,String hospStr){
    	PayLogs.d("查询结算记录");
    	HospList.Hosp hosp = new Gson().fromJson(hospStr, HospList.Hosp.class);
    	initMessage(context,token,false);
    	//把默认地址替换
    	if (hosp != null){
			UrlConstant.setDefaultConfig(hosp.getUrl(),hosp.getAppId(),hosp.getAppSecret());
    	}
    	Intent intent = new Intent();
   		intent.setClass(context, MisRecordActivity.class);
   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		context.startActivity(intent);
    }
    
    
    /**
     * 从消息中进去
     */
    public void dealPush(Context context,String token,String pushMsg,PayResultListener listener){
    	PayLogs.d("处理消息:"+pushMsg);
    	initMessage(context, token,true);
    	// initMessage has already run, so an empty message still stores the token and clears the
    	// user before returning.
    	if (StringUtil.isEmpty(pushMsg)){
    		return;
    	}
    	PushMsg push = new Gson().fromJson(pushMsg, PushMsg.class);
    	// Only "waitSettle" and "settleSuccess" launch a screen, and any other type leaves intent
    	// null. Only waitSettle registers the listener and opens the list by appId; settleSuccess
    	// opens the success page with push.getBillSn() and push.getTraceNo().
    	Intent intent = null;
    	//判断跳转到结算列表还是跳转到结算成功
    	if ("waitSettle".equals(push.getMessageType())){
        	//注册结算完成后的回调
    		setResyktListener(listener);
         	intent = MisListActivity.getIntent(context, null, push.getAppId(), null, true);
    	}else if("settleSuccess".equals(push.getMessageType())){
         	intent = MisSuccessActivity.getIntent(context, null, null, push.getBillSn(), push.getTraceNo(), false);
    	}
    	if (intent != null){
    	   	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       		context.startActivity(intent);
    	}
    }
    
    
    public boolean getDebug() {
    	return mDebug;
    }
    
    public PayResultListener getResyktListener() {
    	return mResyktListener;
    }
    
    public String getToken() {
    	return token;
    }
    
    public void setDebug(boolean debug){
    	this.mDebug = debug;
    }
    
    /**
     * The user is stored even when useFixedUser is false, but the next initMessage then clears it;
     * call this with true before callPay to keep the user.
     */
    public void setFixedUser(User user,boolean useFixedUser){
    	this.mUseFixedUser = useFixedUser;
    	GlobalConstant.mUser = user;
    	
    }
    
    public void setResyktListener(PayResultListener resyktListener) {
    	this.mResyktListener = resyktListener;
    }
}
