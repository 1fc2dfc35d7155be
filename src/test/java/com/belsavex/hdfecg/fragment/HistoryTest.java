/*
 * Drives the History page inside a Robolectric-built MainActivity, using a database seeded with
 * five records for user 7: two today, two on another day of this month, and one on the 15th of
 * last month. setUp opens the page through the calendar button. It then waits until the list holds
 * today's two rows and today's cell carries a face. The helpers read list rows and calendar cells
 * straight from the page's views. history() covers day selection, month paging and opening a
 * record on Home, while dayMarkingRule calls markCalendarDays directly to pin where the bpm bounds
 * fall.
 */
package com.belsavex.hdfecg.fragment;

import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static com.belsavex.hdfecg.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.hdfecg.activity.MainActivity;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The History page as MainActivity hosts it, and the rule that marks a day smile or cry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/** The recorder's data reply for a flat trace: 15 blocks, each a start value then 499 zero steps. */
	private static final String FLAT_TRACE = "55aa05" + ("0200" + "00".repeat(499)).repeat(15) + "004544";
	/**
	 * Captured once per test instance, so today, otherDay, other and the lastMonth of setUp all
	 * come from the same instant.
	 */
	private final Calendar now = Calendar.getInstance();
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
	/**
	 * Always a day of the same month that exists: day 1, or day 2 when today is the 1st.
	 */
	private final int otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
	/**
	 * substring(0, 8) keeps "yyyy-MM-" and the day is zero-padded, so otherDay 1 gives
	 * "yyyy-MM-01".
	 */
	private final String other = today.substring(0, 8) + (otherDay < 10 ? "0" : "") + otherDay;
	private MainActivity main;
	private HistoryFragment history;
	private View page;

	/**
	 * Every record belongs to user 7, the user setUp inserts, and shares one attribute frame and
	 * one flat trace. Only uuid, decode time and bpm vary, so those are the only inputs behind
	 * what the page shows.
	 */
	private static EcgRecord record(String uuid, String time, int bpm) {
		EcgRecord r = new EcgRecord();
		r.setUuid(uuid);
		r.setUserId(7);
		r.setEcgTime("55aa04011805010a004800000000004544"); // the recorder's attribute frame
		r.setDecodeTime(time);
		r.setDecodeBpm(bpm);
		r.setEcgData(FLAT_TRACE);
		return r;
	}

	@Before
	public void setUp() throws Exception {
		copyDb();
		User user = new User().setUserId(7).setUName("h@b.com").setUPwd("secret1");
		new UserDao().insertUser(user);
		// Cached before MainActivity is built, so the user is already in place when the activity
		// starts.
		EcgApplication.putCacheValue("CurrentUser", user);
		// Cloned so now stays untouched; add(MONTH, -1) also rolls the year back, so in January
		// lastMonth is December of the year before.
		Calendar last = (Calendar) now.clone();
		last.add(Calendar.MONTH, -1);
		String lastMonth = new SimpleDateFormat("yyyy-MM").format(last.getTime());
		// Today holds 72 and 99, both within 60..99, so it is smile. The other day's 100 makes it
		// cry, and last month's 59 makes the 15th cry.
		for (EcgRecord r : Arrays.asList(record("t1", today + " 10:00:00", 72), record("t2", today + " 11:00:00", 99),
				record("o1", other + " 08:00:00", 72), record("o2", other + " 09:00:00", 100),
				record("l1", lastMonth + "-15 08:00:00", 59))) {
			new RecordDao().insertRecord(r);
		}
		// setup() runs create, start and resume. The calendar click queues a fragment change,
		// which the idle below runs before the lookup.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_imb_calendar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		history = (HistoryFragment) main.getFragmentManager().findFragmentById(R.id.content);
		page = history.getView();
		// face() returns null until the page has set today's face, so this waits for the load to
		// finish rather than asserting on a half-filled page.
		waitFor(() -> times().size() == 2 && face(now.get(Calendar.DAY_OF_MONTH)) != null);
	}

	/**
	 * Asks the adapter for a new row view per position (convertView null), so rows the ListView
	 * has not laid out are still read, in adapter order.
	 */
	private List<String> times() {
		ListView list = (ListView) page.findViewById(android.R.id.list);
		String[] times = new String[list.getCount()];
		for (int i = 0; i < times.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			times[i] = ((TextView) row.findViewById(R.id.history_tv_time)).getText().toString();
		}
		return Arrays.asList(times);
	}

	/** The day cell showing the given day number. */
	private TextView cell(int day) {
		// Scans the 42 cells by consecutive ids from dayOfMonthText1; the first cell whose text
		// matches the day is returned.
		for (int i = 0; i < 42; i++) {
			TextView t = (TextView) page.findViewById(R.id.dayOfMonthText1 + i);
			if (t.getText().toString().equals(String.valueOf(day))) {
				return t;
			}
		}
		throw new AssertionError("no cell " + day);
	}

	private Drawable.ConstantState face(int day) {
		// Index 3 of the compound drawables is the bottom one. Its ConstantState is shared by
		// drawables loaded from one resource, which lets faceIs compare with equals.
		Drawable d = cell(day).getCompoundDrawables()[3];
		return d == null ? null : d.getConstantState();
	}

	private boolean faceIs(int day, int drawable) {
		// When face(day) is null, equals(null) yields false rather than an exception, so a day
		// without a face just fails the assertion.
		return main.getDrawable(drawable).getConstantState().equals(face(day));
	}

	/**
	 * Idling after the click runs the work the click posted before the caller asserts.
	 */
	private void click(int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void history() throws Exception {
		// Kept to check that paging a month away and back restores the same title.
		String title = ((TextView) page.findViewById(R.id.dateTitle)).getText().toString();
		assertTrue(faceIs(now.get(Calendar.DAY_OF_MONTH), R.drawable.ic_face_smile_small));
		assertTrue(faceIs(otherDay, R.drawable.ic_face_cry_small));
		// Rows come newest first: 11:00 before 10:00.
		assertEquals(Arrays.asList(today + " 11:00:00", today + " 10:00:00"), times());

		cell(otherDay).performClick();
		waitFor(() -> times().equals(Arrays.asList(other + " 09:00:00", other + " 08:00:00")));

		// The only record last month is 59 bpm on the 15th, so that cell must turn cry and the
		// title must change.
		click(R.id.leftButton);
		waitFor(() -> faceIs(15, R.drawable.ic_face_cry_small));
		assertTrue(!title.equals(((TextView) page.findViewById(R.id.dateTitle)).getText().toString()));
		click(R.id.rightButton);
		waitFor(() -> faceIs(otherDay, R.drawable.ic_face_cry_small));
		assertEquals(title, ((TextView) page.findViewById(R.id.dateTitle)).getText().toString());

		ListView list = (ListView) page.findViewById(android.R.id.list);
		// After otherDay was selected, position 1 is its 08:00 row (newest first). Opening it must
		// hide History and show that time on Home.
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(history.isHidden());
		assertEquals(other + " 08:00:00", ((TextView) main.findViewById(R.id.home_tv_selected_time)).getText().toString());
	}

	/** A day is cry when any of its records has bpm below 60 or from 100 up, smile otherwise. */
	@Test
	public void dayMarkingRule() {
		// month is "yyyy-MM-", so days 03..06 fall in the month on screen. Day 3 mixes 105 with 72
		// and one reading out of range makes it cry. Day 4 sits on both inclusive bounds, 60 and
		// 99, so it is smile. Day 5 (59) and day 6 (100) are cry.
		String month = today.substring(0, 8);
		history.markCalendarDays(Arrays.asList(record("a", month + "03 08:00:00", 105), record("b", month + "03 09:00:00", 72),
				record("c", month + "04 08:00:00", 60), record("d", month + "04 09:00:00", 99),
				record("e", month + "05 08:00:00", 59), record("f", month + "06 08:00:00", 100)));
		assertTrue(faceIs(3, R.drawable.ic_face_cry_small));
		assertTrue(faceIs(4, R.drawable.ic_face_smile_small));
		assertTrue(faceIs(5, R.drawable.ic_face_cry_small));
		assertTrue(faceIs(6, R.drawable.ic_face_cry_small));
	}
}
