/*
 * Handles the server's reply to a profile update sent from the PersonalInfo screen with the edited
 * User. A progress dialog shows while the request runs. A reply of "true" in any letter case
 * counts as success: the user is written to the local database, cached as the current user and its
 * name stored as the last login before returning to MainActivity. Any other body, or a network
 * failure, dismisses the dialog and shows a toast.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.util.ToastUtils;
import com.belsavex.util.Preferences;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class PersonalInfoCallback extends RequestCallBack<String> {
	PersonalInfo activity;
	User user;
	public PersonalInfoCallback(PersonalInfo activity, User user) {
		super();
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.w("网络连接状态异常！错误信息" + msg
				+ "  response status code " + error.getExceptionCode());
		AppManager.getInstance().dismissProgressDialog();
		ToastUtils.show(activity, "网络连接状态异常！");
	}

	@Override
	public void onStart() {
		super.onStart();
		AppManager.getInstance().createProgressDialog(activity, false).show();

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("responseInfo.result:" + responseInfo.result);
		
		// Only the word true in any case counts, so "TRUE" succeeds while "1" or an empty body
		// fails.
		boolean result = responseInfo.result.equalsIgnoreCase("true");//将返回值转换为boolean类型
		if (!result) {// 更新失败
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.show(activity, "信息更新失败！");
			LogUtils.d("信息更新失败！" + "statusCode"
					+ responseInfo.statusCode + "reasonPhrase"
					+ responseInfo.reasonPhrase);
		} else {// 更新成功
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.show(activity, "信息更新成功！");

			UserDao userDao = new UserDao();
			if (userDao.updateUser(user) >= 0) {
				LogUtils.d("更新本地用户信息成功");
			}
			EcgApplication.putCacheValue("CurrentUser", user);// 将当前用户放入缓存
			Preferences.put(activity, "Last_Logined_User",
					EcgApplication.getCurrentUser().getUName());// 将当前用户数据存到手机本地
			LogUtils.w(EcgApplication.getCurrentUser().toString());
			//跳转回主界面
			AppManager.getInstance().finishActivitiesByClass(LoginActivity.class);
			AppManager.startActivity(activity, MainActivity.class, null, true);
			
		}
	}

}
