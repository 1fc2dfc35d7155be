/*
 * Holds integer identifiers for colors under readable names, as a final class with only static
 * constants, so calling code can refer to a color by name instead of by number.
 */
package com.solvanor.resources;

public final class ColorResources {

	public static final int alert_circle = 2131034113;
	public static final int black = 2131034114;
	public static final int calendarBackgroundColor = 2131034116;
	public static final int confirm_circle = 2131034117;
	public static final int currentDayOfMonthColor = 2131034120;
	public static final int currentDayOfMonthSelectorColor = 2131034121;
	public static final int dayOfMonthColor = 2131034122;
	public static final int dayOfWeekColor = 2131034123;
	public static final int info_cirle = 2131034127;
	public static final int monthTitleColor = 2131034139;
	public static final int silver = 2131034140;
}
