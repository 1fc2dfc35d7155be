/*
 * Negative-button handler for the settings exit dialog. It does nothing itself, and AlertDialog
 * still closes the dialog after the click.
 */
package com.belsavex.hdfecg.fragment;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnClickListener {
	final SettingsFragment settingsFragment;
	
	CancelListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
