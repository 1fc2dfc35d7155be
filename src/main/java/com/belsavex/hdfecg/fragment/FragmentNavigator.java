/*
 * Contract a host implements so fragments can switch pages by integer index with optional data.
 */
package com.belsavex.hdfecg.fragment;

import android.app.Fragment;

public interface FragmentNavigator {

	/** 导航到某个具体的页面 */
	void navigateTo(Fragment from, int to,Object data);
	
	void onBack();
	
    void onShow();
    
    void onHide();

    void onData(Object data);
	
}
