/*
 * Freezes the user's account after SMS verification. It requests a code of type "04" on opening
 * and on each tap of the get-code button. It then submits the typed reason and the 6-digit code
 * through FrozenAccountAction. The complete button is enabled only when the code has 6 characters
 * once spaces are removed and the reason is non-empty; updateCompleteButtonState applies that
 * rule, and the watchers attached in initComponent receive every edit to the two fields.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.FrozenAccountAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.TimerButton;

public class FrozenAccountActivity extends BaseActivity
  implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener
{
  private TextView completeButton;
  private TextView promptView;
  private ClearEditText reasonInput;
  /**
   * Created as a field initializer, so it holds this activity before onCreate runs.
   */
  TextWatcher textWatchernew = new BankCardNumberWatcher(this);
  TimerButton getCodeButton;
  EditText verifyCodeInput;
  /**
   * Captured with spaces removed when complete is tapped, and sent as the SMS code.
   */
  private String verifyCode;

  private void initComponent()
  {
    verifyCodeInput = ((EditText)findViewById(R.id.ppplugin_input_verifycode));
    getCodeButton = ((TimerButton)findViewById(R.id.ppplugin_get_verifycode_again_btn));
    promptView = ((TextView)findViewById(R.id.ppplugin_input_verifycode_prompt));
    reasonInput = ((ClearEditText)findViewById(R.id.ppplugin_input_reason));
    completeButton = ((TextView)findViewById(R.id.ppplugin_input_verifycode_btn_complete));
    completeButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    reasonInput.addTextChangedListener(new ReasonTextWatcher(this));
    verifyCodeInput.addTextChangedListener(textWatchernew);
  }

  private void requestSmsCode()
  {
    SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
    params.codeType = "04";
    LoadingRequest request = new LoadingRequest(params, this, getSynchronizedTag(), new SendSmsCodeListener(this));
    RequestLauncher.getInstance().doLoadingRequest(request);
  }

  private void showMobilePrompt()
  {
    // Without a masked number the prompt keeps its layout visibility; 0 is View.VISIBLE.
    if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().mobileFuzzy))
    {
      promptView.setVisibility(0);
      promptView.setText(getResources().getString(R.string.ppplugin_smsphone_prompt_left)
          + UserSessionManager.getInstance().getUserInfo().mobileFuzzy
          + getResources().getString(R.string.ppplugin_smsphone_prompt_right));
    }
  }

  private void submitFreezeRequest()
  {
    FrozenAccountAction.Params params = new FrozenAccountAction.Params();
    params.reason = reasonInput.getText().toString();
    params.smsCode = verifyCode;
    LoadingRequest request = new LoadingRequest(params, this, getRequestTag(), new FrozenAccountListener(this));
    RequestLauncher.getInstance().doLoadingPost(request);
  }

  final void updateCompleteButtonState()
  {
    // Spaces are stripped before counting. Example: "123 456" becomes "123456", length 6, so the
    // button is enabled if a reason is typed.
    int length = verifyCodeInput.getText().toString().replace(" ", "").trim().length();
    if ((length == 6) && (!TextUtils.isEmpty(reasonInput.getText().toString())))
    {
      completeButton.setEnabled(true);
      return;
    }
    completeButton.setEnabled(false);
  }

  public void initTitleBar(TitleBarViews titleBarViews)
  {
    titleBarViews.getRightText().setText(R.string.freeze_account);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.ppplugin_get_verifycode_again_btn:
      requestSmsCode();
      break;
    case R.id.ppplugin_input_verifycode_btn_complete:
      verifyCode = verifyCodeInput.getText().toString().trim().replace(" ", "");
      // Repeats the length rule at submit time. Example: "12 34 5" becomes "12345", length 5,
      // which shows a toast and sends nothing.
      if ((TextUtils.isEmpty(verifyCode)) || (verifyCode.length() != 6))
      {
        showToast(R.string.ppplugin_smsverify_length_error);
        return;
      }
      submitFreezeRequest();
      break;
    default:
      break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_frozen_account, this);
    initComponent();
    showMobilePrompt();
    // The code request is sent at once, after the views are wired so its listener can update them.
    requestSmsCode();
  }
}
