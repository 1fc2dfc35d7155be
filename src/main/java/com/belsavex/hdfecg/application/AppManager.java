/*
 * Process-wide singleton that tracks open activities on a stack, owns the one current progress
 * dialog and handles app exit. Screens register with addActivity. The finish methods remove
 * entries from the stack and finish them, and startActivity can finish its caller through the same
 * path. Each create call replaces progressDialog, so dismissProgressDialog closes only the most
 * recently created dialog. A second back press within two seconds of the first finishes every
 * tracked activity and ends the process.
 */
package com.belsavex.hdfecg.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belsavex.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<>();// activity堆栈
	/**
	 * Starts at 0, so the first press is always outside the two-second window.
	 */
	private static long lastBackPressTime = 0L;
	public ProgressDialog progressDialog;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public static void startActivity(Context context, Class cls, Bundle bundle, boolean finish) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			// The bundle is nested under the single key EXTRA_DATA instead of being merged into
			// the intent extras, so the receiving screen must read it under that key.
			intent.putExtra("EXTRA_DATA", bundle);
		}
		context.startActivity(intent);
		// The context is cast to Activity here, so finish=true needs an Activity context.
		if (finish) {
			getInstance().finishActivity((Activity) context);
		}
	}

	/**
	 * 创建进度对话框
	 */
	public ProgressDialog createProgressDialog(Context context, boolean cancelable) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Loading.....");
		progressDialog.setCancelable(cancelable);
		return progressDialog;
	}

	/**
	 * 创建带指定消息的进度对话框
	 */
	public ProgressDialog createProgressDialogWithMessage(Context context, boolean cancelable, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		return progressDialog;
	}


	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		activityStack.add(activity);
	}

	/**
	 * 退出应用
	 */
	public void exitApp(Context ctx) {
		try {
			finishAllActivities();
			ActivityManager activityMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage(ctx.getPackageName());
			System.exit(0);
		} catch (Exception e) {
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivitiesByClass(Class cls) {
		// 遍历副本，finishActivity 会修改堆栈
		for (Activity activity : new ArrayList<>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		// The size is read once. Activities finish in the order they were added, and then the
		// stack is emptied in one step.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 结束指定Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 操作后退按钮
	 */
	public void handleBackPress(Context ctx) {
		// Presses at t=0 and t=1500 ms exit the app. Presses at t=0 and t=2500 ms only show the
		// toast again and restart the window.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			ToastUtils.show(ctx.getApplicationContext(), "再按一次后退键退出程序");
			lastBackPressTime = System.currentTimeMillis();
			LogUtils.d("First_Click_Time");
		} else {
			LogUtils.e("退出应用");
			LogUtils.d("First_Click_Time");
			exitApp(ctx);
		}
	}

	// 关闭进度对话框
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

}
