/*
 * Resets a password with the code mailed from the recovery screen. Submitting runs the inherited
 * validator over the email, code and new password fields, and a failed rule focuses its field and
 * shows the message. Success posts the email, the code and the MD5 hex digest of the new password
 * to the "coderepass" service, with ResetPasswordCallback handling the reply.
 */
package com.belsavex.hdfecg.activity;

import android.view.View;
import android.widget.EditText;

import app.crypto.Md5Util;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

public class ResetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.reset_et_uName)
	@TextRule(messageResId=R.string.error_email_maxlength, order=2, maxLength=50)
	@Required(messageResId = R.string.error_email_required,order=0)
	@Email(messageResId = R.string.error_invalid_email, order=1)
	private EditText emailField;
	/**
	 * The code must be exactly six characters, since minimum and maximum length are both 6. It is
	 * checked after the email rules.
	 */
	@ViewInject(R.id.reset_et_validateCode)
	@TextRule(messageResId=R.string.error_validatecode_length, order=3, minLength=6, maxLength=6)
	private EditText codeField;
	/**
	 * Only the password rule applies, checked last at order 4. No length limit is set here, unlike
	 * the registration form.
	 */
	@ViewInject(R.id.reset_et_pwd)
	@Password(messageResId = R.string.error_invalid_password, order=4)
	private EditText passwordField;

	@Override
	@OnClick({ R.id.reset_btn_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_btn_submit:
			validator.validate();
			break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		submitReset();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Each case matches a field's view id, so a failing rule marks only that field.
		switch (failedView.getId()) {
		case R.id.reset_et_uName:
			emailField.requestFocus();
			emailField.setError(failedRule.getFailureMessage());
			break;
		case R.id.reset_et_validateCode:
			codeField.requestFocus();
			codeField.setError(failedRule.getFailureMessage());
			break;
		case R.id.reset_et_pwd:
			passwordField.requestFocus();
			passwordField.setError(failedRule.getFailureMessage());
			break;

		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_reset_password);
	}

	/**
	 * 提交重置密码
	 */
	private void submitReset() {
		String email = emailField.getText().toString().trim();
		String code = codeField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		// Hashed as at registration, as the hex text of the MD5 digest of the trimmed password.
		// The code is sent trimmed but not hashed.
		String md5Pas = HexUtil.bytesToHex(Md5Util.digestString(password));
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mail", email);
		requestParams.addBodyParameter("code", code);
		requestParams.addBodyParameter("pass", md5Pas);
		httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("coderepass"), requestParams, new ResetPasswordCallback(
				this));
	}

}
