/*
 * Shows the splash screen at launch and decides where to go next. It runs InitDatabaseTask, then
 * reads the last logged-in user name from preferences. With no name it schedules the login screen.
 * With a name it looks that user up locally, caches a found user and schedules the main screen,
 * falling back to login otherwise. Each path waits 1.5 seconds through a Handler.
 */
package com.belsavex.hdfecg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belsavex.util.Preferences;
import com.belsavex.util.StringUtils;
import com.belsavex.util.TaskRunner;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.util.LogUtils;
import com.mobsandgeeks.saripaar.Rule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WelcomeActivity extends BaseActivity {

    private String lastUserName;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskRunner.execute(new InitDatabaseTask(this));
        // This key is written by the login and profile callbacks, and the default "" means nobody
        // has logged in yet.
        lastUserName = (String) Preferences.get(this, "Last_Logined_User", "");
        if (StringUtils.isEmpty(lastUserName)) {
            LogUtils.w("uName: " + lastUserName);
            delayedToLogin();
        } else {// 存在较后登录的用户用于自动登录
            directLogin();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_welcome);
    }

    /**
     * 延迟转到登录界面
     */
    private void delayedToLogin() {
        handler = new Handler();
        // A 1500 ms delay keeps the welcome layout visible before LoginNavigationTask runs on this
        // thread's looper.
        handler.postDelayed(new LoginNavigationTask(this), 1500);
    }

    /**
     * 延迟转到主界面
     */
    private void delayedToMain() {
        handler = new Handler();
        handler.postDelayed(new MainNavigationTask(this), 1500);
    }

    private void directLogin() {
        UserDao userDao = new UserDao();
        User user = userDao.findUserByName(lastUserName);
        if (null != user && !StringUtils.isEmpty(String.valueOf(user.getUserId()))) {
            LogUtils.w("directLogin uName:" + lastUserName);
            // The user is cached before the delay, so it is already set as current when
            // MainNavigationTask runs.
            EcgApplication.putCacheValue("CurrentUser", user);//将当前登录的用户放入全局
            delayedToMain();
        } else {
            LogUtils.w("user==null");
            delayedToLogin();
        }
    }

    /**
     * If the named file exists in internal storage and is not empty, it is copied to the app's
     * external files folder, replacing any older copy. Otherwise the asset of that name is first
     * copied into internal storage. Both copies stream through a 1 MB buffer, and the streams are
     * closed in finally even after an IOException, which is only printed.
     */
    final void copyAssetFile(final String filename) {
        InputStream istr = null;
        FileOutputStream ostr = null;
        try {
            File file = new File(getFilesDir(), filename);
            if (file.exists() && file.length() > 0) {
                istr = new FileInputStream(file);
                // the copy stays in the app's own external folder, out of other apps' reach
                File copy = new File(
                        getExternalFilesDir(null),
                        filename);
                if (copy.exists()) {
                    copy.delete();
                }

                ostr = new FileOutputStream(copy);
                byte[] buffer = new byte[1024 * 1024];
                int read;
                // read returns how many bytes it filled, so only that many are written, and -1
                // ends the loop at end of stream.
                while ((read = istr.read(buffer)) != -1) {
                    ostr.write(buffer, 0, read);
                }
            } else {
                // copy from asset to file first
                istr = getAssets().open(filename);
                ostr = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 1024];
                int read;
                while ((read = istr.read(buffer)) != -1) {
                    ostr.write(buffer, 0, read);
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (istr != null) {
                    istr.close();
                }
                if (ostr != null) {
                    ostr.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
    }

    @Override
    public void onValidationSucceeded() {
    }

}
