/*
 * Handles the server reply to a password-reset request. A non-cancelable progress dialog shows on
 * start and is dismissed on failure and on either kind of reply. The body counts as success only
 * if it equals "true", ignoring case. On success a toast is shown and the reset screen closes.
 * Anything else shows a failure toast and leaves the screen open so the user can retry.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class ResetPasswordCallback extends RequestCallBack<String> {
    final ResetPasswordActivity resetActivity;

    ResetPasswordCallback(ResetPasswordActivity resetActivity) {
        this.resetActivity = resetActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppManager.getInstance().dismissProgressDialog();
        ToastUtils.show(resetActivity, "网络连接状态异常！");
        LogUtils.w("网络连接状态异常！错误信息" + msg + "  response status code " + error.getExceptionCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        AppManager.getInstance().createProgressDialogWithMessage(resetActivity, false, "请稍候....").show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.d("responseInfo.result:" + responseInfo.result);
        // Any other body, such as "false", "1" or "OK", is treated as a failure.
        boolean result = responseInfo.result.equalsIgnoreCase("true");
        if (!result) {
            LogUtils.d("密码更改失败！statusCode" + responseInfo.statusCode + "reasonPhrase" + responseInfo.reasonPhrase);
            AppManager.getInstance().dismissProgressDialog();
            ToastUtils.show(resetActivity, "密码更改失败！");
        } else {
            AppManager.getInstance().dismissProgressDialog();
            ToastUtils.show(resetActivity, "密码更改成功！");
            AppManager.getInstance().finishActivity(resetActivity);
        }
    }
}
