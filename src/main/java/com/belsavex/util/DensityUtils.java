/*
 * Converts dip to pixels; 10 dip at density 2.0 gives 20 px.
 */
package com.belsavex.util;

import android.content.Context;

public class DensityUtils {

	public static float dipToPx(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
