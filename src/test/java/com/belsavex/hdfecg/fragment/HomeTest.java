/*
 * Stores three records for user 8 in the form a sync stores them, all carrying ECG data encoded
 * from one synthetic trace. It then builds MainActivity and checks Home. Home must open on the
 * newest record, page with the arrows, zoom the trace between gains 0.5 and 2, and hide and show
 * the zoom controls when the trace is tapped. It must also hand the record to AmplifyEcgActivity.
 * ecgData and store write the records, and assertShown and assertScale read views and private gain
 * fields back.
 */
package com.belsavex.hdfecg.fragment;

import static com.belsavex.analyze.EcgAnalyzerTest.peaks;
import static com.belsavex.analyze.EcgAnalyzerTest.trace;
import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsavex.hdfecg.activity.AmplifyEcgActivity;
import com.belsavex.hdfecg.activity.MainActivity;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The Home page as MainActivity hosts it, on records stored as a sync stores them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The large face drawables read by assertShown, not the small ones History uses.
	 */
	private static final int SMILE = R.drawable.ic_face_smile, CRY = R.drawable.ic_face_cry;
	/**
	 * One sample array feeds every stored record, and the amplify check compares against it.
	 */
	private final int[] samples = trace(0, peaks(50, 37, 150, 250));
	private MainActivity main;

	/** The recorder's data reply: 15 blocks of 500 samples, each a start value then signed steps. */
	private String ecgData() {
		// Every 500th sample (i % 500 == 0) is written as four hex digits, and every other sample
		// as one byte of its step from the previous one. A step of 0 or more is written as is and
		// a negative step as 128 - step, so -3 becomes 131, "83". Steps must therefore stay within
		// -127..127.
		StringBuilder hex = new StringBuilder("55aa05");
		for (int i = 0; i < samples.length; i++) {
			// At i == 0 the step is measured from 0, but it is never used because that sample is
			// written whole.
			int step = samples[i] - (i > 0 ? samples[i - 1] : 0);
			hex.append(i % 500 == 0 ? String.format("%04x", samples[i]) : String.format("%02x", step >= 0 ? step : 128 - step));
		}
		return hex.append("004544").toString();
	}

	private void store(String uuid, String time, int bpm, String face) {
		EcgRecord r = new EcgRecord();
		r.setUuid(uuid);
		r.setUserId(8);
		// The attribute reply as ProtocolSession passes it: the face digits at 24..26.
		r.setEcgTime("55aa0401180501080000" + String.format("%02x00", bpm) + face + "0000004544");
		// bpm goes into the attribute frame as two hex digits plus "00", so 120 gives "7800", and
		// values above 255 would not fit two digits.
		r.setDecodeTime(time);
		r.setDecodeBpm(bpm);
		r.setEcgData(ecgData());
		new RecordDao().insertRecord(r);
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The face is checked by the resource id its background was created from. Any arrow visibility
	 * other than VISIBLE counts as hidden.
	 */
	private void assertShown(String time, int face, boolean previous, boolean next) {
		assertEquals(time, text(R.id.home_tv_selected_time));
		assertEquals(face, shadowOf(view(R.id.home_img_face).getBackground()).getCreatedFromResId());
		assertEquals(previous, view(R.id.home_imb_arrow_pre).getVisibility() == View.VISIBLE);
		assertEquals(next, view(R.id.home_imb_arrow_next).getVisibility() == View.VISIBLE);
	}

	/**
	 * Both views must carry the same private mScaleH, read by reflection. The label is 10 × gain
	 * mm/mV, so gain 0.5 reads "5mm/mV".
	 */
	private void assertScale(String text, float gain) {
		assertEquals(text, text(R.id.home_tv_scale));
		assertEquals(gain, (float) ReflectionHelpers.getField(view(R.id.home_vEcgBarView), "mScaleH"), 0);
		assertEquals(gain, (float) ReflectionHelpers.getField(view(R.id.home_vScaleView), "mScaleH"), 0);
	}

	@Test
	public void homeShowsRecordsZoomsAndAmplifies() throws Exception {
		copyDb();
		User user = new User().setUserId(8).setUName("e@b.com").setUPwd("secret1");
		new UserDao().insertUser(user);
		EcgApplication.putCacheValue("CurrentUser", user);
		// Three records on consecutive days. Home is expected to open on the latest one, 75 bpm,
		// with only the previous arrow shown.
		store("a", "2024-05-01 08:00:00", 58, "01");
		store("b", "2024-05-02 09:00:00", 120, "01");
		store("c", "2024-05-03 10:00:00", 75, "00");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertShown("2024-05-03 10:00:00", SMILE, true, false);
		// Below, the RR average of 800 is (600 + 1000) / 2, and SDNN is 200 because every interval
		// lies 200 from that mean.
		assertEquals("75", text(R.id.home_tv_bpm_value));
		// RR alternating 600 / 1000 ms
		assertEquals(Arrays.asList("1000", "600", "800", "200"), Arrays.asList(text(R.id.home_tv_rr_max),
				text(R.id.home_tv_rr_min), text(R.id.home_tv_rr_avg), text(R.id.home_tv_sdnn)));
		// The middle record shows both arrows and the oldest shows only next, so paging stops at
		// each end.
		click(view(R.id.home_imb_arrow_pre));
		assertShown("2024-05-02 09:00:00", CRY, true, true);
		assertEquals("120", text(R.id.home_tv_bpm_value));
		click(view(R.id.home_imb_arrow_pre));
		assertShown("2024-05-01 08:00:00", CRY, false, true);
		click(view(R.id.home_imb_arrow_next));
		assertShown("2024-05-02 09:00:00", CRY, true, true);

		View zoom = view(R.id.home_zoomControls);
		// The ZoomControls buttons carry framework ids, so they are looked up through the system
		// Resources, not R.id.
		View zoomIn = zoom.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android"));
		View zoomOut = zoom.findViewById(Resources.getSystem().getIdentifier("zoomOut", "id", "android"));
		// Starting at gain 1, one zoom-in reaches 2 and disables zoom-in. Two zoom-outs then go 2
		// → 1 → 0.5 and disable zoom-out.
		assertScale("10mm/mV", 1f);
		click(zoomIn);
		assertScale("20mm/mV", 2f);
		assertFalse(zoomIn.isEnabled());
		click(zoomOut);
		click(zoomOut);
		assertScale("5mm/mV", 0.5f);
		assertFalse(zoomOut.isEnabled());

		// Each tap on the trace flips the zoom controls, hidden then shown.
		click(view(R.id.home_vEcgBarView));
		assertFalse(zoom.getVisibility() == View.VISIBLE);
		click(view(R.id.home_vEcgBarView));
		assertEquals(View.VISIBLE, zoom.getVisibility());

		click(view(R.id.home_imb_amplify));
		// Robolectric only records the started intent, so the activity is built from it here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AmplifyEcgActivity.class.getName(), intent.getComponent().getClassName());
		AmplifyEcgActivity amplify = Robolectric.buildActivity(AmplifyEcgActivity.class, intent).setup().get();
		int[] ids = {R.id.amplify_vEcgBarView1, R.id.amplify_vEcgBarView2, R.id.amplify_vEcgBarView3};
		// View i must hold samples [i × 2500, i × 2500 + 2500), which shows the stored hex decoded
		// back to the original 7500 samples in order.
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(Arrays.copyOfRange(samples, i * 2500, i * 2500 + 2500),
					ReflectionHelpers.getField(amplify.findViewById(ids[i]), "mEcgData"));
		}
	}
}
