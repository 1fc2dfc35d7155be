/*
 * Listens for the sliding menu opening and writes a warning log line each time it opens, holding
 * the MainActivity it was created for.
 */
package com.belsavex.hdfecg.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.lidroid.xutils.util.LogUtils;

class MenuOpenListener implements OnOpenListener {
	MainActivity activity;

	public MenuOpenListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		LogUtils.w("OnOpenListener--------");
	}

}
