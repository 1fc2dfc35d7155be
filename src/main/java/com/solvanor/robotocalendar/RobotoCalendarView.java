/*
 * The constructor inflates the layout once, wires the buttons and the 42 day cells, and shows the
 * current month. After that, initializeCalendar redraws the view for any month. The mark methods
 * map a Date to a cell through the firstCell offset. paint chooses each cell's look from
 * selectedCell first and then currentCell. initializeCalendar clears all marks, so mark calls must
 * come after it.
 */
package com.solvanor.robotocalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvanor.resources.ColorResources;
import com.solvanor.resources.DrawableResources;
import com.solvanor.resources.IdResources;
import com.solvanor.resources.LayoutResources;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar: a title between the previous / next buttons, the weekday row and 42 day cells
 * (six weeks, Sunday first). Today gets a ring, the selected day a filled circle, and a day can
 * carry a small drawable under its number.
 */
public class RobotoCalendarView extends LinearLayout {

	/**
	 * Receives the taps on the next / previous month buttons and on a day.
	 */
	public interface RobotoCalendarListener {
		void onRightButtonClick();

		void onLeftButtonClick();

		/**
		 * The date keeps the time of day of the calendar passed to initializeCalendar, because
		 * only the day field is changed.
		 */
		void onDateSelected(Date date);
	}

	/**
	 * Ids of the cells in row order: index i is cell i, and cell 0 is the first column of the
	 * first week.
	 */
	private static final int[] DAY_IDS = {
			IdResources.dayOfMonthText1, IdResources.dayOfMonthText2, IdResources.dayOfMonthText3, IdResources.dayOfMonthText4, IdResources.dayOfMonthText5, IdResources.dayOfMonthText6, IdResources.dayOfMonthText7,
			IdResources.dayOfMonthText8, IdResources.dayOfMonthText9, IdResources.dayOfMonthText10, IdResources.dayOfMonthText11, IdResources.dayOfMonthText12, IdResources.dayOfMonthText13, IdResources.dayOfMonthText14,
			IdResources.dayOfMonthText15, IdResources.dayOfMonthText16, IdResources.dayOfMonthText17, IdResources.dayOfMonthText18, IdResources.dayOfMonthText19, IdResources.dayOfMonthText20, IdResources.dayOfMonthText21,
			IdResources.dayOfMonthText22, IdResources.dayOfMonthText23, IdResources.dayOfMonthText24, IdResources.dayOfMonthText25, IdResources.dayOfMonthText26, IdResources.dayOfMonthText27, IdResources.dayOfMonthText28,
			IdResources.dayOfMonthText29, IdResources.dayOfMonthText30, IdResources.dayOfMonthText31, IdResources.dayOfMonthText32, IdResources.dayOfMonthText33, IdResources.dayOfMonthText34, IdResources.dayOfMonthText35,
			IdResources.dayOfMonthText36, IdResources.dayOfMonthText37, IdResources.dayOfMonthText38, IdResources.dayOfMonthText39, IdResources.dayOfMonthText40, IdResources.dayOfMonthText41, IdResources.dayOfMonthText42};

	private final TextView[] dayViews = new TextView[DAY_IDS.length];
	private final TextView titleView;
	private final ViewGroup weekDaysRow;
	/**
	 * A copy set to the first day of the shown month that keeps the given time of day. The
	 * constructor always sets it.
	 */
	private Calendar shownMonth;
	/** Cell index of the month's first day, and the cells of today and of the selected day. */
	private int firstCell;
	/**
	 * -1 means no cell is marked. Both fields are reset by initializeCalendar.
	 */
	private int currentCell = -1;
	private int selectedCell = -1;
	private RobotoCalendarListener listener;

	public RobotoCalendarView(Context context) {
		this(context, null);
	}

	public RobotoCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(color(ColorResources.calendarBackgroundColor));
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(LayoutResources.roboto_calendar_picker_layout, this, true);
		ViewGroup daysContainer = findViewById(IdResources.daysContainer);
		// Inserted at index 0 so the weekday row comes before the day cells inside daysContainer.
		// initializeCalendar expects it to have at least seven children.
		weekDaysRow = (ViewGroup) inflater.inflate(LayoutResources.roboto_calendar_week_days_layout, daysContainer, false);
		daysContainer.addView(weekDaysRow, 0);
		for (int i = 0; i < weekDaysRow.getChildCount(); i++) {
			((TextView) weekDaysRow.getChildAt(i)).setTextColor(color(ColorResources.dayOfWeekColor));
		}
		titleView = findViewById(IdResources.dateTitle);
		titleView.setTextColor(color(ColorResources.monthTitleColor));
		findViewById(IdResources.leftButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons only notify the listener and never change the month, so the listener
				// must call initializeCalendar itself.
				if (listener != null) {
					listener.onLeftButtonClick();
				}
			}
		});
		findViewById(IdResources.rightButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightButtonClick();
				}
			}
		});
		for (int i = 0; i < DAY_IDS.length; i++) {
			final int cell = i;
			dayViews[i] = findViewById(DAY_IDS[i]);
			dayViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a month starting on a Wednesday, firstCell is 3, so cell 3 is day 1 and
					// cell 2 is day 0, which is ignored.
					int day = cell - firstCell + 1;
					if (listener != null && day >= 1
							&& day <= shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
						// Cloned so that shownMonth keeps day 1.
						Calendar picked = (Calendar) shownMonth.clone();
						picked.set(Calendar.DAY_OF_MONTH, day);
						listener.onDateSelected(picked.getTime());
					}
				}
			});
		}
		// Shows the current month at once, so the cells are never blank before the first
		// initializeCalendar call.
		initializeCalendar(Calendar.getInstance(Locale.getDefault()));
	}

	public void setRobotoCalendarListener(RobotoCalendarListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the month of the given calendar; marks of the month shown before are cleared.
	 */
	public void initializeCalendar(Calendar calendar) {
		shownMonth = (Calendar) calendar.clone();
		// Day 1 makes DAY_OF_WEEK below give the weekday of the month's first day.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));
		String[] weekDays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			((TextView) weekDaysRow.getChildAt(i)).setText(weekDays[Calendar.SUNDAY + i]);
		}
		// SUNDAY is 1, so this ranges from 0 to 6. A 31-day month starting on a Saturday uses
		// cells 6 to 36, which stays inside 42.
		firstCell = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Marks from the month shown before are dropped before the loop repaints every cell plain.
		currentCell = -1;
		selectedCell = -1;
		for (int i = 0; i < dayViews.length; i++) {
			int day = i - firstCell + 1;
			boolean inMonth = day >= 1 && day <= days;
			dayViews[i].setText(inMonth ? String.valueOf(day) : "");
			// INVISIBLE, not GONE, so empty cells keep their place in the grid.
			dayViews[i].setVisibility(inMonth ? VISIBLE : INVISIBLE);
			// Removes drawables left over from markDayWithStyle.
			dayViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			paint(i);
		}
	}

	public void markDayAsCurrentDay(Date date) {
		// Dates outside the shown month give -1 and are ignored.
		int cell = cellOf(date);
		if (cell >= 0) {
			currentCell = cell;
			paint(cell);
		}
	}

	public void markDayAsSelectedDay(Date date) {
		int cell = cellOf(date);
		if (cell >= 0) {
			// The old cell is repainted after selectedCell moves, so it loses its circle; if it is
			// today, it gets the ring back.
			int previous = selectedCell;
			selectedCell = cell;
			if (previous >= 0) {
				paint(previous);
			}
			paint(cell);
		}
	}

	/**
	 * Puts the drawable under the day's number.
	 */
	public void markDayWithStyle(int drawable, Date date) {
		int cell = cellOf(date);
		if (cell >= 0) {
			// Replaces any earlier drawable on the cell. Only initializeCalendar clears it.
			dayViews[cell].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable);
		}
	}

	/** The day's cell in the month shown, or -1 when the day lies in another month. */
	private int cellOf(Date date) {
		// Year and month are compared in the default time zone.
		Calendar day = Calendar.getInstance(Locale.getDefault());
		day.setTime(date);
		if (day.get(Calendar.YEAR) != shownMonth.get(Calendar.YEAR)
				|| day.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
			return -1;
		}
		// For example, firstCell 3 and day 15 give cell 17.
		return firstCell + day.get(Calendar.DAY_OF_MONTH) - 1;
	}

	private void paint(int cell) {
		TextView view = dayViews[cell];
		// Checking the selection first means a day that is both today and selected shows the
		// filled circle.
		if (cell == selectedCell) {
			view.setBackgroundResource(DrawableResources.blue_circle);
			// The text takes the background colour so it stands out on the filled circle.
			view.setTextColor(color(ColorResources.calendarBackgroundColor));
		} else if (cell == currentCell) {
			view.setBackgroundResource(DrawableResources.blue_ring);
			view.setTextColor(color(ColorResources.currentDayOfMonthColor));
		} else {
			view.setBackgroundResource(0);
			view.setTextColor(color(ColorResources.dayOfMonthColor));
		}
	}

	@SuppressWarnings("deprecation")
	private int color(int id) {
		return getResources().getColor(id);
	}
}
