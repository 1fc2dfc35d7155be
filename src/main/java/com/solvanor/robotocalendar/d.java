package com.solvanor.robotocalendar;

/**
 * The calendar listener under its short name (CalendarListener implements it).
 */
public interface d extends RobotoCalendarView.RobotoCalendarListener {
}
