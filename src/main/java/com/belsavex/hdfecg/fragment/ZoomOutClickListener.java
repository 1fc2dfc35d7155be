/*
 * Steps HomeFragment's wave scale down one level, from 2 to 1 to 0.5, updating the mm/mV label and
 * applying the scale to both the scale view and the ECG view.
 */
package com.belsavex.hdfecg.fragment;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	ZoomOutClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {

		if (homeFragment.zoomScale == 2.0f) {
			homeFragment.zoomScale = 1.0f;
			homeFragment.scaleText.setText("10mm/mV");
		} else if (homeFragment.zoomScale == 1.0f) {
			homeFragment.zoomScale = 0.5f;
			homeFragment.scaleText.setText("5mm/mV");
			homeFragment.zoomControls.setIsZoomOutEnabled(false);
		}
		// Zooming out always leaves room to zoom in, so zoom-in is re-enabled; at 0.5 nothing
		// changes and the scale is only reapplied.
		homeFragment.zoomControls.setIsZoomInEnabled(true);
		homeFragment.scaleView.scaleH(homeFragment.zoomScale);
		homeFragment.ecgView.scaleH(homeFragment.zoomScale);
	}
}
