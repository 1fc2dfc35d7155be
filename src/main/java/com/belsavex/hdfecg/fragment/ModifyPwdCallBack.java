/*
 * Handles the HTTP reply to a password change. A progress dialog appears when the request starts
 * and is dismissed on every outcome. Network errors and bodies other than "true" produce a toast
 * and a log line, while a "true" body commits the new password to the cached user.
 */
package com.belsavex.hdfecg.fragment;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.model.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class ModifyPwdCallBack extends RequestCallBack<String> {
	final User user;
	final ModifyPwdFragment modifyPwdFragment;
	final String newPwd;
	ModifyPwdCallBack(ModifyPwdFragment modifyPwdFragment,User user,String newPwd) {
		this.modifyPwdFragment=modifyPwdFragment;
		this.user=user;
		this.newPwd=newPwd;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.show(modifyPwdFragment.context,"网络连接状态异常！");
		LogUtils.w("网络连接状态异常！错误信息" + msg + "  response status code "
				+ error.getExceptionCode());
		AppManager.getInstance().dismissProgressDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		AppManager.getInstance().createProgressDialog(modifyPwdFragment.context, false).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Success is signalled only by the body text "true", compared ignoring case; any other
		// body, even with status 200, is treated as failure.
		boolean result = responseInfo.result.equalsIgnoreCase("true");
		 if (!result) {
			 ToastUtils.show(modifyPwdFragment.context,"信息更新失败！" + "statusCode" + responseInfo.statusCode
						+ "reasonPhrase" + responseInfo.reasonPhrase);
			LogUtils.d("信息更新失败！" + "statusCode" + responseInfo.statusCode
					+ "reasonPhrase" + responseInfo.reasonPhrase);
			AppManager.getInstance().dismissProgressDialog();
		} else {
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.show(modifyPwdFragment.context, "密码修改成功！");
			// Re-caching under "CurrentUser" makes later readers of the cached user see the new
			// password.
			user.setUPwd(newPwd);
			EcgApplication.putCacheValue("CurrentUser", user);
		}
	}
	
	
}
