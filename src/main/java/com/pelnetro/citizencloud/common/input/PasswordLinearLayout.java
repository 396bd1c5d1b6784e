/*
 * An input row for a password, built on BaseInputLinearLayout. It caps input at 18 characters. It
 * adds an icon that toggles between masked and plain text. It checks the content with
 * NameValidator.isValidPassword. getPasswordWithRule gives callers either a checked password or an
 * empty string, so an empty result means there is no usable password.
 */
package com.pelnetro.citizencloud.common.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.citizencloud.common.FontIconText;
import com.pelnetro.citizencloud.utils.NameValidator;
import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * 输入框布局,密码输入框,继承BaseInputLinearLayout
 */
public class PasswordLinearLayout extends BaseInputLinearLayout {
	//显示密码样式按钮
	private FontIconText iconShowPassword;

	public PasswordLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 显示密码按钮 */
	public FontIconText getIconShowPassword() {
		return iconShowPassword;
	}

	/**
	 * 返回符合规则的密码
	 * @return  返回符合规则的密码
	 */
	public String getPasswordWithRule() {
		// Validation runs on the untrimmed text, but the value returned is trimmed.
		String panssword = getEditTextContent();
		// Empty input and input that fails validation both map to "", so callers can't tell the
		// two cases apart.
		if(TextUtils.isEmpty(panssword)  || !validatePassword()){
			return "";
		}
		return  panssword.trim();
	}

	@Override
	protected void init(final Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated before initView and before the findViewById calls below, so the
		// child views exist when they are looked up.
		inflater.inflate(R.layout.custom_view_password_linearlayout, this);
		super.initView(context, attrs);
		// The length filter also cuts pasted text, so at most 18 characters ever reach validation.
		mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//设置最大输入长度18
		iconShowPassword=(FontIconText) findViewById(R.id.view_input_show_password);
		iconShowPassword.setOnClickListener(new View.OnClickListener() {
			// The toggle state lives in the listener, not in the view. It starts as true (masked),
			// so the first tap shows the password.
			private boolean isHiddenPwd=true;//是否隐藏密码
			@Override
			public void onClick(View v) {
				if(isHiddenPwd){//显示密码
					isHiddenPwd=false;
					iconShowPassword.setText(R.string.icon_show_password);
					mInputET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码可见
				}else {//隐藏密码
					isHiddenPwd=true;
					iconShowPassword.setText(R.string.icon_hide_password);
					mInputET.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码不可见
				}
				// The cursor is put back at the end of the text after the display mode changes.
				Editable etable = mInputET.getText();//设置光标位置为文字末尾
				Selection.setSelection(etable, etable.length());
			}
		});
	}

	/**
	 * 验证输入框的密码是否符合规则
	 * @return 符合规则true,不符合规则false
	 */
	public boolean validatePassword(){
		// Delegates entirely to NameValidator; the rules for a valid password are defined there.
		if(NameValidator.isValidPassword(getEditTextContent())){
			return true;

		}else {
			return false;
		}
	}
}
