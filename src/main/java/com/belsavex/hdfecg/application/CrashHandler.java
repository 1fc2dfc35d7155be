/*
 * Uncaught-exception handler installed by EcgApplication. It logs the message, finishes all
 * tracked activities, starts the welcome screen in a new task and kills the current process, so
 * the app restarts from its entry screen.
 */
package com.belsavex.hdfecg.application;

import android.content.Intent;

import com.belsavex.hdfecg.activity.WelcomeActivity;
import com.lidroid.xutils.util.LogUtils;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final EcgApplication application;

    CrashHandler(EcgApplication application) {
        this.application = application;
    }

    //捕获Uncaught异常
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.d("UncaughtExceptionHandler" + ex.getLocalizedMessage());

        //finish所有的Activity
        AppManager.getInstance().finishAllActivities();

        //重新启动应用
        Intent intent = new Intent(application, WelcomeActivity.class);
        // A new-task flag is needed because the start comes from an Application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        //结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
