/*
 * Login screen whose e-mail field is pre-filled with the last saved user name. Tapping login runs
 * the annotated field rules through the inherited validator. On success it posts the e-mail and
 * the hex MD5 of the password to the "getuser" service, and LoginCallback receives the name and
 * plain password. On failure the offending field gets focus and the rule's message. Two links open
 * the password-recovery and registration screens.
 */
package com.belsavex.hdfecg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.crypto.Md5Util;
import com.belsavex.util.Preferences;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private static final String tag = LoginActivity.class.getSimpleName();
	
	/**
	 * The order values run the rules as: required, then e-mail format, then at most 50 characters.
	 */
	@ViewInject(R.id.login_et_uName)
	@Email(messageResId = R.string.error_invalid_email, order = 1)
	@Required(messageResId = R.string.error_email_required, order = 0)
	@TextRule(messageResId = R.string.error_email_maxlength, maxLength = 50, order = 2)
	EditText emailField;
	
	/**
	 * Password rules continue the order after the e-mail rules: required, then 6 to 25 characters.
	 */
	@ViewInject(R.id.login_et_uPwd)
	@Required(messageResId = R.string.error_pwd_required, order = 3)
	@TextRule(messageResId = R.string.error_invalid_password, maxLength = 25, minLength = 6, order = 4)
	EditText passwordField;
	
	/**
	 * Looks the user up by id as a string and leaves an existing local record untouched; otherwise
	 * it inserts the user and logs only when the insert reports a positive count.
	 */
	final void saveLocalUser(User _user) {
		UserDao dao = new UserDao();
		User localUser = dao.findUserById(String.valueOf(_user.getUserId()));
		if (localUser != null) {
			LogUtils.w("本地用户信息已存在");
		} else {
			LogUtils.w(_user.toString());
			if (dao.insertUser(_user)>0) {
				LogUtils.w("登录时，更新本地用户信息成功" + _user.getUserId());
			} 
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	@OnClick({ R.id.login_btn_login, R.id.login_tv_forget_pwd,
			R.id.login_tv_register })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			// The outcome arrives in onValidationSucceeded or onValidationFailed below, not as a
			// return value.
			validator.validate();
			break;
		case R.id.login_tv_forget_pwd:
			AppManager.startActivity(this, RecoverPasswordActivity.class, null, false); 
			break;
		case R.id.login_tv_register:
			AppManager.startActivity(this, RegisterActivity.class, null, false); 
			break;
		}
	}
	
	/**
	 * 显示上次登录的用户
	 * **/
	private void restoreLastUser(){
		// Reads the name stored under "Last_Logined_User", which PersonalInfo writes, and falls
		// back to the given default when none is stored.
		String lastUser = (String) Preferences.get(this, "Last_Logined_User", "");
		emailField.setText(lastUser);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreLastUser();
	}

	private void submitLogin() {
		LogUtils.d("Validation successful !");
		final String userName = emailField.getText().toString().trim();
		// The password is trimmed, so leading and trailing spaces are dropped before hashing.
		final String pwd = passwordField.getText().toString().trim();
		// Only the hex MD5 digest goes into the request; the plain password is handed to
		// LoginCallback instead.
		final String pwdMd5 = HexUtil.bytesToHex(Md5Util.digestString(pwd));
		RequestParams params = new RequestParams();
		params.addBodyParameter("mail", userName);
		params.addBodyParameter("pass", pwdMd5);
		
		httpUtils
		.send(HttpMethod.POST,
				EcgApplication.serviceUrl("getuser"),
				params, new LoginCallback(this,userName,pwd));
	}

	@Override
	public void onValidationSucceeded() {
		submitLogin();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Only the two login fields are handled; a failure reported for any other view is ignored.
		switch (failedView.getId()) {
		case R.id.login_et_uName:
			emailField.requestFocus();
			emailField.setError(failedRule.getFailureMessage());
			break;
		case R.id.login_et_uPwd:
			passwordField.requestFocus();
			passwordField.setError(failedRule.getFailureMessage());
			break;
		}
	}

}
