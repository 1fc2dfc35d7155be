package com.belsavex.hdfecg.fragment;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	ZoomOutClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {

		if (homeFragment.scale == 2.0f) {
			homeFragment.scale = 1.0f;
			homeFragment.scaleText.setText("10mm/mV");
		} else if (homeFragment.scale == 1.0f) {
			homeFragment.scale = 0.5f;
			homeFragment.scaleText.setText("5mm/mV");
			homeFragment.zoomControls.setIsZoomOutEnabled(false);
		}
		homeFragment.zoomControls.setIsZoomInEnabled(true);
		homeFragment.scaleView.scaleH(homeFragment.scale);
		homeFragment.ecgView.scaleH(homeFragment.scale);
	}
}
