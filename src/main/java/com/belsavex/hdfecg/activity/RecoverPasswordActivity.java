/*
 * Lets a user ask for a password reset code by email. Tapping send runs the inherited validator
 * over the annotated email field. On success the trimmed address is posted to the "sendpasscode"
 * service, and SendCodeCallback reports the result and opens ResetPasswordActivity. The back
 * button closes this screen.
 */
package com.belsavex.hdfecg.activity;

import android.view.View;
import android.widget.EditText;

import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

public class RecoverPasswordActivity extends BaseActivity {

	/**
	 * Rules run by their order values: email format first (0), then required (1), then the
	 * 50-character limit (2).
	 */
	@ViewInject(R.id.forget_pwd_et_uName)
	@TextRule(messageResId=R.string.error_email_maxlength, order=2, maxLength=50)
	@Required(messageResId = R.string.error_email_required,order=1)
	@Email(messageResId = R.string.error_invalid_email, order=0)
	private EditText emailField;

	@Override
	@OnClick({ R.id.forget_pwd_btn_send, R.id.forget_pwd_back_to_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_btn_send:
			validator.validate();
			break;

		case R.id.forget_pwd_back_to_login:
			AppManager.getInstance().finishActivity(this);
			break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		sendPasswordCode();
	}

	/**
	 * Failures do nothing here, so an invalid address shows no field error and no request is sent.
	 */
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_recover_password);
	}

	/**
	 * 发送验证码
	 */
	private void sendPasswordCode() {
		String email = emailField.getText().toString().trim();
		RequestParams requestParams = new RequestParams();
		// Only the address is sent, under the body parameter name mail.
		requestParams.addBodyParameter("mail", email);
		httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("sendpasscode"), requestParams, new SendCodeCallback(
				this));
	}

}
