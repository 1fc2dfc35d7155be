/*
 * Handles the reply to a reset code request from RecoverPasswordActivity. A progress dialog with a
 * sending message shows while the request runs and is dismissed on every outcome. A body of "true"
 * in any case means the mail was sent: a long toast is shown and ResetPasswordActivity opens. Any
 * other body, or a network failure, shows an error toast.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class SendCodeCallback extends RequestCallBack<String> {
	RecoverPasswordActivity activity;

	public SendCodeCallback(RecoverPasswordActivity activity) {
		super();
		this.activity = activity;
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
		AppManager.getInstance().createProgressDialogWithMessage(activity, false, "正在发送中....").show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("responseInfo.result:" + responseInfo.result);
		
		// A body such as "True" counts as sent, while "false" or an empty body does not.
		boolean result = responseInfo.result.equalsIgnoreCase("true");//将返回值转换为boolean类型
		if (!result) {// 发送失败
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.show(activity, "验证码发送失败！");
			LogUtils.d("验证码发送失败！" + "statusCode"
					+ responseInfo.statusCode + "reasonPhrase"
					+ responseInfo.reasonPhrase);
		} else {// 发送成功
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.showLong(activity, "验证码已发送至邮箱，请注意查收！");
			AppManager.startActivity(activity, ResetPasswordActivity.class, null, true);
			
		}
	}
}
