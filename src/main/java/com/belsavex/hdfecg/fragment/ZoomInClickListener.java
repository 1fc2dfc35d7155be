/*
 * Steps HomeFragment's wave scale up one level, from 0.5 to 1 to 2, updating the mm/mV label and
 * applying the scale to both the scale view and the ECG view.
 */
package com.belsavex.hdfecg.fragment;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	ZoomInClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		if (homeFragment.zoomScale == 0.5f) {
			homeFragment.zoomScale = 1.0f;
			homeFragment.scaleText.setText("10mm/mV");
		} else if (homeFragment.zoomScale == 1.0f) {
			homeFragment.zoomScale = 2.0f;
			homeFragment.scaleText.setText("20mm/mV");
			homeFragment.zoomControls.setIsZoomInEnabled(false);
		}
		// Zooming in always leaves room to zoom out, so zoom-out is re-enabled; at 2 nothing
		// changes and the scale is only reapplied.
		homeFragment.zoomControls.setIsZoomOutEnabled(true);
		homeFragment.scaleView.scaleH(homeFragment.zoomScale);
		homeFragment.ecgView.scaleH(homeFragment.zoomScale);
	}
}
