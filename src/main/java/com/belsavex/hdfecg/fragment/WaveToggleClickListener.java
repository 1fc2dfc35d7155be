/*
 * Flips HomeFragment's enabled flag on each click and shows or hides its zoom controls to match,
 * so the flag and the controls' visibility stay in step.
 */
package com.belsavex.hdfecg.fragment;

import android.view.View;

class WaveToggleClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	WaveToggleClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		if (homeFragment.enabled) {
			homeFragment.enabled = false;
			homeFragment.zoomControls.hide();
		} else {
			homeFragment.enabled = true;
			homeFragment.zoomControls.show();
		}
	}
}
