/*
 * Base for the app's single-screen activities. On creation it keeps the screen on, registers with
 * AppManager and calls the subclass's initLayout. It then injects annotated views and handlers,
 * and creates a Validator that reports to this activity plus an HttpUtils for requests. On destroy
 * it asks AppManager to finish and drop it.
 */
package com.belsavex.hdfecg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.belsavex.hdfecg.application.AppManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;

public abstract class BaseActivity extends Activity implements OnClickListener, ValidationListener {
	protected HttpUtils httpUtils;
	protected Validator validator;

	protected abstract void initLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		AppManager.getInstance().addActivity(this);
		// initLayout must set the content view before ViewUtils.inject runs, or the @ViewInject
		// fields would find no views to bind.
		initLayout();
		ViewUtils.inject(this);
		validator = new Validator(this);
		validator.setValidationListener(this);
		httpUtils = new HttpUtils();
	}

	@Override
	public void onClick(View view) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}
}
