/*
 * Handles the server reply to a registration request. A non-cancelable progress dialog shows on
 * start and is dismissed on every outcome. A reply of "0" means the e-mail is already taken. Any
 * other reply is read as the new user ID: the user is saved to the local user table, cached as the
 * current user, and the app moves to the personal-info screen.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.model.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 注册请求回调
 */
class RegisterCallback extends RequestCallBack<String> {
    final RegisterActivity activity;

    /**
     * Kept from when the request was sent, because the reply body carries only the user ID.
     */
    final String createTime;
    final String email;
    final String password;

    /**
     * Holds the sign-up time and the e-mail and password typed on the registration form, so
     * onSuccess can build the local User once the server replies.
     */
    RegisterCallback(RegisterActivity registerActivity, String createTime, String email, String password) {
        this.activity = registerActivity;
        this.createTime = createTime;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppManager.getInstance().dismissProgressDialog();
        ToastUtils.show(activity, "网络连接超时，请稍候重试！");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppManager.getInstance().createProgressDialogWithMessage(activity, false, "请稍候....").show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        AppManager.getInstance().dismissProgressDialog();
        if ("0".equals(result)) {
            LogUtils.d("注册失败，该邮箱已被注册!" + result);
            ToastUtils.show(activity, "该邮箱已被注册！");
        } else {
            LogUtils.d("注册成功,系统返回的用户ID为：" + result);
            // 更新本地数据
            User user = new User();
            // Integer.parseInt throws NumberFormatException if the reply is neither "0" nor a
            // number, for example an empty string, and nothing here catches it.
            user.setUserId(Integer.parseInt(result));
            user.setSignupDate(createTime);
            user.setUName(email);
            user.setUPwd(password);
            // A result of -1 only skips the log line; the user is still cached and navigation
            // still proceeds.
            if (activity.userDao.insertUser(user) != -1) {
                LogUtils.i("用户本地保存成功");
            }
            EcgApplication.putCacheValue("CurrentUser", user);
            // Passing true finishes the registration screen after the next screen starts.
            AppManager.startActivity(activity, PersonalInfo.class, null, true);
        }
    }
}
