package com.belsavex.hdfecg;

import com.belsavex.hdfecga12.R;

/**
 * Attribute arrays of the app's views. EcgSettings is declared as the styleable EcgView in
 * res/values/home.xml; EcgView reads it by index: 0 height (in 50 dip units), 1 baseline, 2 width,
 * 3 small cells, 4 vertical scale, 5 horizontal scale, 6 value per mV.
 */
public class EcgStyleable {
    public static final int[] EcgSettings = R.styleable.EcgView;
}
