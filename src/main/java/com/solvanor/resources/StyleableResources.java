/*
 * Pairs arrays of attribute identifiers with index constants giving each attribute's position in
 * its array, so RobotoCalendarView_dayOfMonthColor = 4 selects the fifth entry. The index
 * constants are listed alphabetically, not by position. RobotoFonts and RobotoTextView each hold
 * the same single identifier, so their font index is 0.
 */
package com.solvanor.resources;

public final class StyleableResources {

	public static final int[] RobotoCalendarView = new int[]{2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
	public static final int RobotoCalendarView_dayOfMonthColor = 4;
	public static final int RobotoCalendarView_dayOfMonthFont = 5;
	public static final int RobotoCalendarView_dayOfWeekColor = 2;
	public static final int RobotoCalendarView_dayOfWeekFont = 3;
	public static final int RobotoCalendarView_monthTitleColor = 0;
	public static final int RobotoCalendarView_monthTitleFont = 1;
	public static final int[] RobotoFonts = new int[]{2130771983};
	public static final int RobotoFonts_font = 0;
	public static final int[] RobotoTextView = new int[]{2130771983};
	public static final int RobotoTextView_font = 0;
}
