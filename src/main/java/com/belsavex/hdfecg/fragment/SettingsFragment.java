/*
 * Settings screen that shows its title and the app version and forwards each row tap to the host
 * navigator by page index. Leaving for the login screen requires confirming a dialog first. The
 * nav-drawer button calls onBack, and onReset exits the app through AppManager.
 */
package com.belsavex.hdfecg.fragment;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingsFragment extends BaseFragment {
	

	@ViewInject(value=R.id.main_tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.tvVersion)
	TextView versionView;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}
	
	
	/**
	 * Confirm starts LoginActivity through LogoutConfirmListener; cancel only closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定退出安心管家吗？");
		builder.setTitle("退出应用");
		builder.setPositiveButton("确定", new LogoutConfirmListener(this));
		builder.setNegativeButton("取消",new CancelListener(this));
		builder.create().show();
	}
	
	/**
	 * Returns "V" followed by the package's versionName. The lookup is for this app's own package;
	 * if it still throws, the label is left empty.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionName = "V" + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("系统设置");
		
		String versionName=getVersionName();
		versionView.setText(versionName);
		
	}
	
	/**
	 * Reset exits the app through AppManager rather than changing page.
	 */
	@Override
	public void onReset() {
    	AppManager.getInstance().exitApp(getActivity());
	}

	@Override
	@OnClick({ R.id.settings_layout_about, R.id.settings_layout_account,
			R.id.settings_layout_device, R.id.settings_layout_disclaimer,
			R.id.settings_btn_exit, R.id.main_imb_navDrawer })
	public void onClick(View v) {
		// Page indices go to the host's navigateTo. The account row uses 4, the same index
		// PersonalInfoFragment returns to on back and reset.
		switch (v.getId()) {
		case R.id.main_imb_navDrawer:
			//显示侧边栏
			listener.onBack();
			break;
		case R.id.settings_layout_account:
			listener.navigateTo(this, 4, null);
			break;
		case R.id.settings_layout_device:
			listener.navigateTo(this, 5, null);
			break;
		case R.id.settings_layout_disclaimer:
			listener.navigateTo(this, 7, null);
			break;
		case R.id.settings_layout_about:
			listener.navigateTo(this, 6, null);
			break;
		case R.id.settings_btn_exit:
			showExitDialog();
			break;
		}
	}

	

}
