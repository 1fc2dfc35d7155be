/*
 * Lets the signed-in user change their password. modifyPassword checks the old password against
 * the one held in memory, then validates the new pair, showing a toast and stopping at the first
 * failure. The request posts two values to the "repass" service: a Base64 credential built from
 * the user id and the MD5 hex of the stored password, and the MD5 hex of the new password.
 * ModifyPwdCallBack receives the user and the plain new password. Both back and reset navigate
 * with code 4.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.crypto.Md5Util;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.util.StringUtils;
import com.belsavex.util.ToastUtils;
import com.belsavex.util.HexUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Modify password page
 *
 */
public class ModifyPwdFragment extends BaseFragment {
    @ViewInject(R.id.common_title)
    private TextView titleText;
    @ViewInject(R.id.et_password_old)
    private EditText oldPasswordEdit;
    @ViewInject(R.id.et_password_new)
    private EditText newPasswordEdit;
    @ViewInject(R.id.et_password_confirm)
    private EditText confirmPasswordEdit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText("密码修改");
    }

    @Override
    @OnClick({R.id.common_previous, 2131165277, R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                modifyPassword();
                break;
            case R.id.common_previous:
                // The same navigation that onReset performs.
                listener.navigateTo(this, 4, null);
                break;
        }
    }

    /**
     * Modify Password request server
     */
    private void modifyPassword() {
        final User user = EcgApplication.getCurrentUser();
        // Inputs are trimmed, so leading and trailing spaces never count toward the password or
        // its length.
        String old_password = oldPasswordEdit.getText().toString().trim();
        final String new_password = newPasswordEdit.getText().toString().trim();
        String new_password2 = confirmPasswordEdit.getText().toString().trim();
        // Plain string comparison with the stored password of the in-memory user; nothing is sent
        // on a mismatch.
        if (!user.getUPwd().equals(old_password)) {// 原密码错误
            ToastUtils.show(context, "旧密码不正确");
            return;
        }
        // Checks run in order: empty, too short, mismatch. For example, "abc12" has five
        // characters and fails the length check before the match check.
        if (StringUtils.isEmpty(new_password)
                || StringUtils.isEmpty(new_password2)) {
            ToastUtils.show(context, "密码框不能为空");
            return;
        } else if (new_password.length() < 6 || new_password2.length() < 6) {
            ToastUtils.show(context, "密码长度至少6位字符");
            return;
        } else if (!new_password.equals(new_password2)) {// 前后密码是否一致
            ToastUtils.show(context, "两次输入的新密码不一致");
            return;
        }
        // The credential uses the stored password, which at this point equals the validated old
        // input.
        String userId = String.valueOf(user.getUserId());
        String upwd = user.getUPwd();
        // "userId##" followed by the encoded old password, Base64-encoded
        String uc = userId + "##" + HexUtil.bytesToHex(Md5Util.digestString(upwd));
        // Base64.DEFAULT wraps lines and ends with a newline, which is part of the value sent.
        uc = Base64.encodeToString(uc.getBytes(), Base64.DEFAULT);
        // Only the MD5 hex of the new password is sent; the plain text goes to the callback.
        String newpassString = HexUtil.bytesToHex(Md5Util.digestString(new_password));
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uc", uc);
        requestParams.addBodyParameter("newpass", newpassString);
        httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("repass"),
                requestParams, new ModifyPwdCallBack(this, user, new_password));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_modify_pwd, container,
                false);
    }

    @Override
    public void onReset() {
        listener.navigateTo(this, 4, null);
    }

}
