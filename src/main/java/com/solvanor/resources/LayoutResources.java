/*
 * Holds integer identifiers for calendar layouts, a picker, a date title, week days and six week
 * rows, with week_1 through week_6 taking consecutive values.
 */
package com.solvanor.resources;

public final class LayoutResources {
	public static final int roboto_calendar_picker_layout = 2130903065;
	public static final int roboto_calendar_date_title_layout = 2130903064;
	public static final int roboto_calendar_week_days_layout = 2130903072;
	public static final int roboto_calendar_week_1 = 2130903066;
	public static final int roboto_calendar_week_2 = 2130903067;
	public static final int roboto_calendar_week_3 = 2130903068;
	public static final int roboto_calendar_week_4 = 2130903069;
	public static final int roboto_calendar_week_5 = 2130903070;
	public static final int roboto_calendar_week_6 = 2130903071;
}
