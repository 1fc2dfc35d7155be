/*
 * Handles the server's reply to a login request from LoginActivity, showing a progress dialog
 * while the request runs and dismissing it on failure or success. A successful body is
 * Base64-decoded to JSON and turned into a User that also holds the typed user name and password.
 * That user is saved locally, cached as the current user and remembered as the last login, and
 * then MainActivity is opened. A body that is not JSON is compared with known error texts to mark
 * the email or password field.
 */
package com.belsavex.hdfecg.activity;

import android.util.Base64;

import com.belsavex.util.DateUtil;
import com.belsavex.util.Preferences;
import com.belsavex.util.StringUtils;
import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.model.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import java.nio.charset.StandardCharsets;

class LoginCallback extends RequestCallBack<String> {
	LoginActivity activity;
	String userName;
	String password;

	public LoginCallback(LoginActivity activity, String userName, String password) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.show(activity, "登陆失败！");
		LogUtils.w("response code :" + error.getExceptionCode() +" 错误信息" + msg);
		AppManager.getInstance().progressDialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		AppManager.getInstance().createProgressDialog(activity, false);
		AppManager.getInstance().progressDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppManager.getInstance().progressDialog.dismiss();
		String reasonPhrase = responseInfo.reasonPhrase;
		String result = responseInfo.result;
		LogUtils.w("reasonPhrase:" + reasonPhrase + " result:" + result);
		// The body is Base64 text. It is decoded with DEFAULT flags and the bytes are read as
		// UTF-8, giving the JSON string parsed below.
		String decode = new String(Base64.decode(responseInfo.result, Base64.DEFAULT), StandardCharsets.UTF_8);
		LogUtils.w("Base64解密之后：" + decode);
		try {
			User user = new User();
			JSONObject jsonObject = new JSONObject(decode);
			user.setUserId(Integer.parseInt(jsonObject.getString("Id")));
			user.setUName(userName);
			user.setUPwd(password);
			user.setNickName(jsonObject.getString("Name"));
			LogUtils.w(StringUtils.digitsOnly(jsonObject.getString("CreateTime")));
			// Only the digits of Birthday are kept and parsed as a long for DateUtil.format. If no
			// digits remain, numberOrZero turns the value into 0.
			user.setBirthday(DateUtil.format(Long.parseLong(numberOrZero(StringUtils.digitsOnly(jsonObject.getString("Birthday")))), "yyyy-MM-dd HH:mm:ss"));
			user.setGender(Integer.parseInt(numberOrZero(jsonObject.getString("Sex"))));
			user.setHeight(Float.parseFloat(numberOrZero(jsonObject.getString("Height"))));
			user.setWeight(Float.parseFloat(numberOrZero(jsonObject.getString("Weight"))));
			user.setSignupDate(DateUtil.format(Long.parseLong(StringUtils.digitsOnly(jsonObject.getString("CreateTime"))), "yyyy-MM-dd HH:mm:ss"));
            // The user is stored locally and cached under "CurrentUser", and its name is saved as
            // "Last_Logined_User". WelcomeActivity reads that key on the next launch to log in
            // without the form.
            activity.saveLocalUser(user);
			EcgApplication.putCacheValue("CurrentUser", user);// 将当前用户放入缓存
			Preferences.put(activity, "Last_Logined_User", userName);// 将当前用户名存入sp
			AppManager.startActivity(activity, MainActivity.class, null, true);
		} catch (JSONException e) {
			// Reached when the decoded body is not JSON. The raw, undecoded result is then
			// checked, and each matching text puts its message on the field it concerns.
			if (StringUtils.isEmpty(responseInfo.result)) {
				ToastUtils.show(activity, "登陆失败！用户名或密码不正确");
			}
			if (responseInfo.result.equals("user not exits")) {
				activity.emailField.setError("登陆失败！用户名不存在");
				activity.emailField.requestFocus();
			}
			if (responseInfo.result.equals("password invalid")) {
				activity.passwordField.setError("登陆失败！密码不正确");
				activity.passwordField.requestFocus();
			}
			e.printStackTrace();
		}
	}

	/** A profile field the user never set comes back empty or null; it reads as 0. */
	private static String numberOrZero(String value) {
		return StringUtils.isEmpty(value) || "null".equals(value) ? "0" : value;
	}

}
