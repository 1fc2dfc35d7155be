/*
 * Shows a month calendar with a face on each day that has ECG records, and below it the list of
 * records for the selected day. It extends ListFragment, so it repeats BaseFragment's navigator
 * lookup itself. Loads are handed to tasks through TaskRunner along with a month or date string.
 * markCalendarDays and showRecords turn loaded records into calendar marks and list rows.
 * selectedDate and monthOffset hold the view's state and are first set in onActivityCreated.
 */
package com.belsavex.hdfecg.fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.hdfecg.adapter.HistoryAdapter;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.HistoryItem;
import com.belsavex.hdfecga12.R;
import com.belsavex.util.DateUtil;
import com.belsavex.util.TaskRunner;
import com.solvanor.robotocalendar.RobotoCalendarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends ListFragment implements
		View.OnClickListener, PageListener {

	private final String TAG = HistoryFragment.class.getSimpleName();
	/**
	 * The selected day in yyyy-MM-dd form. refreshCalendar re-marks it only when it falls in the
	 * month on screen.
	 */
	String selectedDate;
	/**
	 * How many months away from the current one the calendar is: 0 is this month and -1 the
	 * previous one. Calendar.add applies it to today's date.
	 */
	int monthOffset;
	Handler handler = new HistoryHandler(this);

	private HistoryAdapter adapter;
	@ViewInject(R.id.robotoView)
	RobotoCalendarView calendarView;

	@ViewInject(R.id.main_tv_title)
	private TextView titleView;

	protected FragmentNavigator listener;

	private RobotoCalendarView.RobotoCalendarListener calendarListener = new CalendarListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built in onCreate rather than per view, so it and its items outlive view
		// recreation.
		adapter = new HistoryAdapter(getActivity());
		this.setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_history, container, false);
		// Unlike BaseFragment, this inflates and injects on every call, so the injected fields
		// always point at the newest view.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	@OnClick(R.id.main_imb_navDrawer)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_imb_navDrawer:
				listener.onBack();
				break;
			default:
				break;
		}
	}

	@Override
	public void onReset() {
		AppManager.getInstance().handleBackPress(getActivity());
	}

	@Override
	public void onResult(Object data) {
		// Reloads both the month marks and the day list. Parsing and re-formatting selectedDate
		// keeps the key in yyyy-MM-dd form.
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.add(Calendar.MONTH, monthOffset);
		String month = DateUtil.format(cal.getTime(),
				"yyyy-MM");
		loadMonthRecords(month);
		loadDayRecords(DateUtil
				.format(DateUtil.parse(selectedDate,
						"yyyy-MM-dd"), "yyyy-MM-dd"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("历史记录");

		calendarView.setRobotoCalendarListener(calendarListener);
		monthOffset = 0;

		Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
		Date currentDate = currentCalendar.getTime();
		calendarView.markDayAsCurrentDay(currentDate);
		calendarView.markDayAsSelectedDay(currentDate);

		selectedDate = DateUtil
				.format(currentDate, "yyyy-MM-dd");
		loadDayRecords(selectedDate);
		String month = DateUtil
				.format(currentDate, "yyyy-MM");
		loadMonthRecords(month);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FragmentNavigator) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentNavigator");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The item title holds the record uuid (see showRecords), and that is what the navigator
		// receives.
		HistoryItem item = (HistoryItem) getListView()
				.getItemAtPosition(position);
		listener.onData(item.getTitle());
	}

	final void refreshCalendar() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.add(Calendar.MONTH, monthOffset);
		calendarView.initializeCalendar(cal);
		if (monthOffset == 0) {
			calendarView.markDayAsCurrentDay(cal.getTime());
		}
		String month = DateUtil
				.format(cal.getTime(), "yyyy-MM");
		loadMonthRecords(month);
		Date selectedDayDate = DateUtil.parse(selectedDate,
				"yyyy-MM-dd");
		// selectedDate may lie in another month, so it is marked only when its yyyy-MM part
		// matches the month shown.
		if (DateUtil.format(selectedDayDate, "yyyy-MM").equals(month)) {
			calendarView.markDayAsSelectedDay(selectedDayDate);
		}
	}

	void markCalendarDays(List records) {
		LogUtils.d("records.size=" + records.size());
		// Maps each yyyy-MM-dd day to whether any of its records falls outside 60 to 99 bpm.
		// decodeTime must parse as yyyy-MM-dd HH:mm:ss. For records of 72 and 105 bpm on the same
		// day, the first stores false and the second ORs in true, so the day gets the crying face.
		Map<String, Boolean> markedDays = new HashMap<String, Boolean>();
		for (Object obj : records) {
			EcgRecord record = (EcgRecord) obj;
			String dateStr = DateUtil
					.format(DateUtil
							.parse(record.getDecodeTime(),
									"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
			if (markedDays.containsKey(dateStr)) {
				boolean isAbnormal = markedDays.get(dateStr);
				markedDays.put(dateStr, isAbnormal
						|| record.getDecodeBpm() < 60
						|| record.getDecodeBpm() >= 100);
			} else {
				markedDays.put(dateStr, record.getDecodeBpm() < 60
						|| record.getDecodeBpm() >= 100);
			}
		}
		Iterator<String> dateKeys = markedDays.keySet().iterator();
		while (dateKeys.hasNext()) {
			String dateStr = dateKeys.next();
			Date day = DateUtil.parse(dateStr,
					"yyyy-MM-dd");
			if (markedDays.get(dateStr)) {
				calendarView.markDayWithStyle(
						R.drawable.ic_face_cry_small, day
				);
			} else {
				calendarView.markDayWithStyle(
						R.drawable.ic_face_smile_small, day
				);
			}
		}
	}

	/**
	 * Both loaders build a task from this fragment and the key string and pass it to
	 * TaskRunner.execute.
	 */
	private void loadMonthRecords(String month) {
		TaskRunner.execute(new LoadMonthRecordsTask(this,month));
	}

	void loadDayRecords(String date) {
		TaskRunner.execute(new LoadDayRecordsTask(this,date));
	}

	void showRecords(List records) {
		// The adapter is cleared first, so an empty record list leaves the list empty on screen.
		adapter.clearItems();
		List<HistoryItem> listData = new ArrayList<>();
		for (Object obj : records) {
			EcgRecord record = (EcgRecord) obj;
			HistoryItem item = new HistoryItem();
			item.setTitle(record.getUuid());
			item.setTime(record.getDecodeTime());
			item.setScoreText(String.valueOf(record.getDecodeBpm()));
			// These are the same thresholds as in markCalendarDays: 60 to 99 bpm gets the smiling
			// face, so 59 and 100 both get the crying one.
			if (record.getDecodeBpm() >= 60
					&& record.getDecodeBpm() < 100) {
				item.setIconRes(R.drawable.ic_face_smile_small);
			} else {
				item.setIconRes(R.drawable.ic_face_cry_small);
			}
			listData.add(item);
		}
		adapter.addItems(listData);
	}
}
