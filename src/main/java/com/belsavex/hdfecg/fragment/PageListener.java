/*
 * Callbacks for a page to hand back a result or reset itself.
 */
package com.belsavex.hdfecg.fragment;

public interface PageListener {
	
  void onResult(Object object);

  void onReset();

}
