/*
 * An input row for an SMS verification code, built on BaseInputLinearLayout. It takes six digits
 * and has a button to request a code. The request methods call VerifyCodeClient or ApiClient. On
 * success, each one focuses the input and starts a 60-second CountDownTimer. On error, each one
 * enables the button again. While the timer runs, the button is disabled and shows the seconds
 * left. canResend keeps setGetVerifyCodeBTCanClick from enabling the button until onFinish. The
 * register flow turns one failure code into a dialog that offers to log in.
 */
package com.pelnetro.citizencloud.common.input;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.PopDialog;
import com.pelnetro.citizencloud.params.PhoneParams;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.utils.VerifyCodeClient;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;
import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * 输入框布局,短信验证码输入框,继承BaseInputLinearLayout
 */
public class VerifyCodeLinearLayout extends BaseInputLinearLayout {

	//获取验证码按钮
	private Button verifyCodeButton;
	//确定电话号码
	private String phone;
	//获取验证码时长
	private final int countDownMillis = 60 * 1000;
	//间隔时长
	private final int tickMillis = 1 * 1000;
	//验证码定时器
	private CountDownTimer countDownTimer;
	//普通状态下字体颜色
	private int normalTextColor;
	//是否重发
	private boolean canResend = true;
	/**
	 * Kept from the constructor for the client calls, colour lookups, toasts and dialogs made
	 * later.
	 */
	private Context context;

	public VerifyCodeLinearLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Needs verifyCodeButton and mInputET to be set already. init is where verifyCodeButton is
		// looked up.
		initButtonState();

		// The timer object is created once and reused: each successful request calls start() on
		// this same instance.
		countDownTimer = new CountDownTimer(countDownMillis, tickMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds down. For example, 59500 ms left shows as 59秒后重试.
				verifyCodeButton.setText("" + millisUntilFinished / 1000 + "秒后重试");
				verifyCodeButton.setTextColor(ContextCompat.getColor(context, R.color.IXMColorWhite));
				verifyCodeButton.setEnabled(false);
				// Set on each tick, so a setGetVerifyCodeBTCanClick call during the countdown
				// can't enable the button.
				canResend = false;
			}

			@Override
			public void onFinish() {
				// Lets the next setGetVerifyCodeBTCanClick call enable the button again.
				canResend = true;
				verifyCodeButton.setText("重新获取");
				verifyCodeButton.setTextColor(normalTextColor);
				verifyCodeButton.setEnabled(true);
			}
		};

	}

	/**
	 * 初始化获取验证码按钮点击状态
	 */
	private void initButtonState() {
		verifyCodeButton.setEnabled(false);
		// focusChangeListener is set by a field initializer. Java runs field initializers after
		// super returns and before the rest of the constructor, so the listener exists here.
		mInputET.setOnFocusChangeListener(focusChangeListener);
	}

	/**
	 * 获取验证码
	 *  @param phone 手机号码
	 */

	private boolean codeSent=false ,verifyPending=false;
	public void getCommonVertifyCode(String theCodeSendUtl, String phone){

		VerifyCodeClient client= VerifyCodeClient.withBaseUrl(AppConfig.BASE_URL);
		// On success the input gets focus, so the user can type the code right away. On error the
		// button is enabled again so the user can retry.
		client.sendLoginCode(context, phone, theCodeSendUtl, new VerifyCallback() {
			@Override
			public boolean onSuccess(Object result) {
				mInputET.requestFocus();
				countDownTimer.start();
				return true;
			}

			@Override
			public boolean onError() {
				verifyCodeButton.setEnabled(true);
				return super.onError();
			}
		}, "");
	}

	/** 获取验证码按钮 */
	public Button getGetVerifyCodeBT() {
		return verifyCodeButton;
	}
	
	/**获取验证码, 用于密码相关操作
	 * @param phone 手机号码
	 * @param needsRight 是否要权限
	 */
	public void getPasswordVerifyCode(String phone,boolean needsRight){
		VerifyCodeClient client=VerifyCodeClient.withBaseUrl(AppConfig.BASE_URL);
		// Unlike the login flow, this success callback also runs the base onSuccess before
		// focusing the input and starting the timer.
		client.sendForgotPwdCode(context, phone, needsRight, new VerifyCallback() {

			@Override
			public boolean onSuccess(Object result) {
				super.onSuccess(result);
				mInputET.requestFocus();
				countDownTimer.start();
				return true;
			}

			@Override
			public boolean onError() {

				verifyCodeButton.setEnabled(true);
				return super.onError();
			}
		}, "");

	}

	/**
	 * 获取注册验证码, 手机号已注册时弹出提示
	 * @param phone
	 * @param clientBack
	 */
	public void getRegisterVerifyCode(final String phone, String usage, final ApiCallback clientBack){
		VerifyCodeClient client= VerifyCodeClient.withBaseUrl(AppConfig.BASE_URL);
		client.sendRegisterCode(context, usage, phone, new VerifyCallback() {
			@Override
			public boolean onSuccess(Object result) {
				mInputET.requestFocus();
				countDownTimer.start();
				return true;
			}

			@Override
			public boolean interceptFailure(Object error) {
				JsonObject jsonObject = (JsonObject) error;
				if(jsonObject.get("code")!=null&&"101005".equals(jsonObject.get("code").getAsString())){
					showRegisteredDialog(phone, clientBack);
					return true;
				}else
					return super.interceptFailure(error);
			}

			@Override
			public boolean onError() {
				verifyCodeButton.setEnabled(true);
				return super.onError();
			}
		}, "");
	}


	/** 输入框内容 */
	public String getVerifyCode() {
		return getEditTextContent();
	}

	/** 输入框的EidtText */
	public EditText getVerifyCodeET() {
		return getEditText();
	}

	/** 倒计时控件 */
	public CountDownTimer getVerifyCodeTimer() {
		return countDownTimer;
	}

	/**  输入框验证码是否符合规则的验证码, 如果为空,或长度不为6, 返回空串 */
	public String getVerifyCodeWithRule() {
		String code = getVerifyCode();
		// Only the length is checked here, and the input type set in init limits typing to digits.
		// For example, a five-digit code returns "".
		if (TextUtils.isEmpty(code) || code.length() != 6) {
			return "";
		}
		return code;
	}

	/**
	 * 通过传进来的url 进行验证码获取操作
	 * @param url 请求url
	 * @param phone 电话号码
	 * @param clientBack 逻辑接口
	 * @param extra
	 */
	public void getVertifyCode(String url, final String phone,final ApiCallback clientBack,String... extra){
		// Only the first extra argument is used. With no extras, or a null array, null is passed
		// on to ApiClient.request.
		String extraCode=null;
		if(extra!=null&&extra.length>0){
			extraCode=extra[0];
		}

		PhoneParams phoneParams=new PhoneParams();
		phoneParams.setPhone(phone);
		ApiClient.request(context, url, phoneParams, new ApiCallback<Object>() {

					@Override
					public void onSuccess(Object result, JsonObject rawJson) {
						// The caller's callback runs before the input is focused and the timer
						// starts.
						if(clientBack!=null){
							clientBack.onSuccess(result,rawJson);
						}
						mInputET.requestFocus();
						countDownTimer.start();
					}

					@Override
					public boolean onError(JsonObject error) {
						verifyCodeButton.setEnabled(true);
						return false;
					}

					@Override
					public boolean onFailure(JsonObject rawJson) {
						// With a clientBack, the failure is forwarded and marked as handled.
						// Without one, the message field is shown as a toast if it is present, not
						// JSON null and not empty, and false is returned.
						verifyCodeButton.setEnabled(true);
						if(clientBack!=null){
							clientBack.onFailure(rawJson);
							return true;
						}else{
							if(rawJson!=null&&rawJson.has("message")&&!rawJson.get("message").isJsonNull()&&!TextUtils.isEmpty(rawJson.get("message").getAsString())){
								ToastUtils2.show(context,rawJson.get("message").getAsString());
							}
							return false;

						}

					}
				}, extraCode);
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_view_verify_code_linearlayout, this);
		super.initView(context, attrs);
		mInputET.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型
		mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//设置最大输入长度6
		verifyCodeButton = (Button) findViewById(R.id.view_input_verify_code_get_bt);
		// The styled attributes are obtained and recycled straight away; no value is read from
		// them.
		context.obtainStyledAttributes(attrs, R.styleable.UInput).recycle();
		// This white also serves as the countdown colour in onTick, so the button looks the same
		// before and during the countdown.
		normalTextColor=context.getResources().getColor(R.color.IXMColorWhite);
		verifyCodeButton.setTextColor(normalTextColor);
	}

	/**
	 * 短信验证码 是否符合规则
	 * @return 输入内容不空,并长度为6,状态为true,否则为false
	 */
	public boolean isVerifyCodeWithRule() {
		String code = getVerifyCode();
		// Same check as getVerifyCodeWithRule, but it returns a boolean instead of the code.
		if (TextUtils.isEmpty(code) || code.length() != 6) {
			return false;
		}
		return true;
	}

	/** 设置 "获取验证码" 按钮可点击 */
	public void setGetVerifyCodeBTCanClick(String phone) {
		this.phone=phone;
		// During a countdown this only stores the phone; the button stays disabled until onFinish.
		if(canResend) {
			verifyCodeButton.setEnabled(true);
			verifyCodeButton.setTextColor(normalTextColor);
		}
	}

	/** 设置 "获取验证码" 按钮不可点击 */
	public void setGetVerifyCodeBTNotClick() {
		// Disables and greys the button whatever canResend is. During a countdown, the next onTick
		// sets the colour back to white.
		verifyCodeButton.setEnabled(false);
		int graycolor=ContextCompat.getColor(context,R.color.IXMTextGrey);
		verifyCodeButton.setTextColor(graycolor);
	}

	/** 输入框焦点变化监听 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean isFocus) {
			// The clear icon is shown only while the field has focus and is not empty; when focus
			// is lost it is hidden again.
			if (isFocus) {//有焦点
				if (!getVerifyCode().equals("")) {//输入框有内容
					mIconClearInput.setVisibility(View.VISIBLE);
				} else {//输入框无内容
					mIconClearInput.setVisibility(View.INVISIBLE);
				}
			} else {//无焦点
				mIconClearInput.setVisibility(View.INVISIBLE);
			}
		}
	};

	public void setPhone(String phone){
		this.phone = phone;
	}

	public void getPasswordVerifyCode(String phoneEditTextContent, String theCodeSendUtl) {
		VerifyCodeClient client=VerifyCodeClient.withBaseUrl(AppConfig.BASE_URL);
		// Uses the same success and error handling as the other request methods, but calls
		// sendAppealCode with the given URL.
		client.sendAppealCode(context, theCodeSendUtl, phoneEditTextContent, new VerifyCallback() {

			@Override
			public boolean onSuccess(Object result) {
				super.onSuccess(result);
				mInputET.requestFocus();
				countDownTimer.start();
				return true;
			}

			@Override
			public boolean onError() {

				verifyCodeButton.setEnabled(true);
				return super.onError();
			}
		}, "");
	}

	private void showRegisteredDialog(final String phone , final ApiCallback clientBack){

		PopDialog.Builder builder = new PopDialog.Builder(context);
		builder.setTitle(phone + "已注册");
		// "Go to login" passes the phone number to clientBack.onResult when a callback was given;
		// cancel only dismisses the dialog.
		builder.setOkButton("去登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whick) {
				if(clientBack != null){
					clientBack.onResult(phone);
				}
			}
		});
		builder.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whick) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
