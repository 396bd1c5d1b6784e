package com.pelnetro.citizencloud.common.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.citizencloud.xiamenregister.R;

import java.util.regex.Pattern;

/**
 * 输入框布局：输入框加清除按钮，提示文字取自布局的 android:hint。子类在 init 中换用自己的布局并调用 initView。
 */
public class BaseInputLinearLayout extends LinearLayout {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    protected EditText mInputET;
    protected View mIconClearInput;

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_view_input_linearlayout, this);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        mInputET = (EditText) findViewById(R.id.view_input_et);
        mIconClearInput = findViewById(R.id.view_input_clear);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UInput);
        String hint = ta.getString(R.styleable.UInput_android_hint);
        ta.recycle();
        if (hint != null) {
            mInputET.setHint(hint);
        }
        mIconClearInput.setVisibility(View.INVISIBLE);
        mIconClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputET.setText("");
            }
        });
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                focusChange(mInputET.hasFocus());
            }
        });
    }

    public EditText getEditText() {
        return mInputET;
    }

    public String getEditTextContent() {
        return mInputET.getText().toString();
    }

    /**
     * 输入内容为 11 位手机号时返回它，否则返回空串
     */
    public String getPhoneValidStr() {
        String phone = getEditTextContent().trim();
        return PHONE.matcher(phone).matches() ? phone : "";
    }

    /**
     * 有焦点且有内容时显示清除按钮
     */
    public void focusChange(boolean hasFocus) {
        mIconClearInput.setVisibility(hasFocus && !TextUtils.isEmpty(getEditTextContent()) ? View.VISIBLE : View.INVISIBLE);
    }
}
