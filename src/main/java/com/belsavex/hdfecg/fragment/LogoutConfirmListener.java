/*
 * Positive-button handler of the settings exit dialog. On confirm it asks AppManager to start
 * LoginActivity from the settings fragment's context, with no extras and the last flag set to
 * true.
 */
package com.belsavex.hdfecg.fragment;

import android.content.DialogInterface;

import com.belsavex.hdfecg.activity.LoginActivity;
import com.belsavex.hdfecg.application.AppManager;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final SettingsFragment settingsFragment;

	LogoutConfirmListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		AppManager.startActivity(settingsFragment.context, LoginActivity.class, null, true);
	}
}
