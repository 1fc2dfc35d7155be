/*
 * Handles the server reply to a profile upload from PersonalInfoFragment. Only a body of "true",
 * in any case, counts as success. On success the same form values are written to the local
 * database and the page is hidden.
 */
package com.belsavex.hdfecg.fragment;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class PersonalInfoUploadCallBack extends RequestCallBack<String> {
	final PersonalInfoFragment personalFragment;
	
	PersonalInfoUploadCallBack(PersonalInfoFragment personalFragment) {
		this.personalFragment = personalFragment;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure leaves the local record unchanged, because saveInfo runs only after
		// the server reports success.
		AppManager.getInstance().dismissProgressDialog();
		ToastUtils.show(personalFragment.context, "网络连接超时，请稍候重试！");
		LogUtils.w("网络连接状态异常！错误信息" + msg + "  response status code "
				+ error.getExceptionCode());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		//服务端返回true 即修改成功
		LogUtils.d("responseInfo.result:"+responseInfo.result);
		boolean result = responseInfo.result.equalsIgnoreCase("true");
		if (!result) {
			AppManager.getInstance().dismissProgressDialog();
			ToastUtils.show(personalFragment.context,"信息更新失败！");
			LogUtils.d("信息更新失败！" + "statusCode" + responseInfo.statusCode
					+ "reasonPhrase" + responseInfo.reasonPhrase);
		}else{
			// The local save follows server success so that both copies hold the same values.
			personalFragment.saveInfo();
			personalFragment.listener.onHide();
		}
	}
	
	
	
	
}
