package com.belsavex.hdfecg.fragment;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	ZoomInClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		if (homeFragment.scale == 0.5f) {
			homeFragment.scale = 1.0f;
			homeFragment.scaleText.setText("10mm/mV");
		} else if (homeFragment.scale == 1.0f) {
			homeFragment.scale = 2.0f;
			homeFragment.scaleText.setText("20mm/mV");
			homeFragment.zoomControls.setIsZoomInEnabled(false);
		}
		homeFragment.zoomControls.setIsZoomOutEnabled(true);
		homeFragment.scaleView.scaleH(homeFragment.scale);
		homeFragment.ecgView.scaleH(homeFragment.scale);
	}
}
