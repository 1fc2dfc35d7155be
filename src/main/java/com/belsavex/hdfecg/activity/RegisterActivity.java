/*
 * Registers a new account from an email, a password and its confirmation. The register button runs
 * the inherited validator over the annotated fields. A failure focuses the field that failed and
 * shows the rule's message. Success posts the email, an MD5 hex digest of the password and the
 * current time to the "adduser" service, and RegisterCallback receives the reply along with that
 * same time, the email and the plain password.
 */
package com.belsavex.hdfecg.activity;

import android.view.View;
import android.widget.EditText;

import app.crypto.Md5Util;
import com.belsavex.util.DateUtil;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Date;

public class RegisterActivity extends BaseActivity {
	/**
	 * Rules are checked by order across all fields: required, then email format, then the
	 * 50-character limit, all before any password rule.
	 */
	@ViewInject(R.id.reg_et_uName)
	@TextRule(messageResId=R.string.error_email_maxlength, order=2, maxLength=50)
	@Required(messageResId = R.string.error_email_required,order=0)
	@Email(messageResId = R.string.error_invalid_email, order=1)
	private EditText emailField;

	/**
	 * Password checks follow the email ones: required (3), length 6 to 25 (4), then the password
	 * rule (5).
	 */
	@ViewInject(R.id.reg_et_pwd)
	@TextRule(messageResId=R.string.error_invalid_password, order=4, minLength=6, maxLength=25)
	@Required(messageResId = R.string.error_pwd_required,order=3)
	@Password(messageResId = R.string.error_pwd_required, order=5)
	private EditText passwordField;

	/**
	 * Checked last, at order 6, against the field carrying the Password annotation.
	 */
	@ViewInject(R.id.reg_et_confirm_pwd)
	@ConfirmPassword(messageResId = R.string.error_password_not_match, order=6)
	private EditText confirmPasswordField;
	UserDao userDao;

	@Override
	@OnClick({ R.id.reg_btn_register, R.id.reg_layout_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_layout_back:
			AppManager.getInstance().finishActivity(this);
			break;
		case R.id.reg_btn_register:
			validator.validate();
			break;

		default:
			break;
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		switch (failedView.getId()) {
		case R.id.reg_et_uName:
			emailField.requestFocus();
			emailField.setError(failedRule.getFailureMessage());
			break;
		case R.id.reg_et_pwd:
			passwordField.requestFocus();
			passwordField.setError(failedRule.getFailureMessage());
			break;

		case R.id.reg_et_confirm_pwd:
			confirmPasswordField.requestFocus();
			confirmPasswordField.setError(failedRule.getFailureMessage());
			break;

		default:
			break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		// The same formatted time is sent as createTime and also handed to the callback, so both
		// carry an identical value.
		String createTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		// The server receives only the hex text of the MD5 digest of the trimmed password, not the
		// typed password.
		String md5Pas = HexUtil.bytesToHex(Md5Util.digestString(password));
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mail", email);
		requestParams.addBodyParameter("pass", md5Pas);
		requestParams.addBodyParameter("createTime", createTime);
		httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("adduser"),
				requestParams, new RegisterCallback(
				RegisterActivity.this, createTime, email, password));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register);
		userDao = new UserDao();
	}

}
