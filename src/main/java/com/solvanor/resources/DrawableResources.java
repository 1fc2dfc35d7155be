/*
 * Holds integer identifiers for drawables, such as circles, a ring, a line and left and right
 * icons with selector variants, as static constants in a final class.
 */
package com.solvanor.resources;

public final class DrawableResources {
		
	public static final int blue_circle = 2130837515;
	public static final int blue_ring = 2130837516;
	public static final int horizontal_line_with_gradient = 2130837524;
	public static final int green_circle = 2130837523;
	public static final int ic_left = 2130837545;
	public static final int ic_left_blue = 2130837546;
	public static final int ic_left_selector = 2130837553;
	public static final int ic_right = 2130837561;
	public static final int ic_right_blue = 2130837562;
	public static final int ic_right_selector = 2130837563;
	public static final int red_circle = 2130837573;
}
