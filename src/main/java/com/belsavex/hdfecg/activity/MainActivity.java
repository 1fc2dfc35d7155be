/*
 * Hosts the main screens behind a sliding menu. A MenuFragment sits in the menu container, and ten
 * content fragments are created once in a fixed list whose index is the position used by onEvent
 * and navigateTo. A switch hides the visible fragment and adds or shows the target, so fragments
 * keep their state, and currentFragment tracks which one is visible. Creation also starts a
 * SyncRunnable on TaskRunner. syncData uploads each of a user's unsynced local ECG records to the
 * "addrecord" service.
 */
package com.belsavex.hdfecg.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import app.crypto.Md5Util;
import com.belsavex.util.DateUtil;
import com.belsavex.util.TaskRunner;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.fragment.AboutFragment;
import com.belsavex.hdfecg.fragment.AccountFragment;
import com.belsavex.hdfecg.fragment.DeviceFragment;
import com.belsavex.hdfecg.fragment.DisclaimerFragment;
import com.belsavex.hdfecg.fragment.FaqFragment;
import com.belsavex.hdfecg.fragment.FragmentNavigator;
import com.belsavex.hdfecg.fragment.HistoryFragment;
import com.belsavex.hdfecg.fragment.HomeFragment;
import com.belsavex.hdfecg.fragment.MenuFragment;
import com.belsavex.hdfecg.fragment.ModifyPwdFragment;
import com.belsavex.hdfecg.fragment.PageListener;
import com.belsavex.hdfecg.fragment.PersonalInfoFragment;
import com.belsavex.hdfecg.fragment.ResultCallback;
import com.belsavex.hdfecg.fragment.SettingsFragment;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends SlidingFragmentActivity implements OnClickListener,
		ResultCallback, FragmentNavigator {
	private static final String tag = MainActivity.class.getSimpleName();
	private List<Fragment> fragments;
	private MenuFragment menuFragment;
	private SlidingMenu slidingMenu;
	
	private Fragment currentFragment;
	private PageListener menuCallback;
	
	/**
	 * List order is the navigation contract, e.g. position 1 shows HistoryFragment and position 9
	 * shows ModifyPwdFragment.
	 */
	private void initFragments(){
		fragments = new ArrayList<>();
		fragments.add(new HomeFragment());//0
		fragments.add(new HistoryFragment());//1
		fragments.add(new FaqFragment());//2
		fragments.add(new SettingsFragment());//3
		fragments.add(new AccountFragment());//4
		fragments.add(new DeviceFragment());//5
		fragments.add(new AboutFragment());//6
		fragments.add(new DisclaimerFragment());//7
		fragments.add(new PersonalInfoFragment());//8
		
		fragments.add(new ModifyPwdFragment());//9
		
	}
	
	/**
	 * Sets the front and behind layouts, configures offset, fade and full-screen swiping, and
	 * installs MenuOpenListener. It then places the initial fragments, which needs initFragments
	 * to have run because fragments.get(0) is read.
	 */
	private void initSlidingMenu() {
		// UI
		setContentView(R.layout.frame_content);
		setBehindContentView(R.layout.frame_menu);
		// SET UP SLIDING MENU
		slidingMenu = getSlidingMenu();
		slidingMenu
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		initMenuAndContent();
	}
	
	private void initMenuAndContent() {
		//init menu
		menuFragment = new MenuFragment();
		switchFragment(null, menuFragment, R.id.menu, null);
		//init content
		switchFragment(null, fragments.get(0), R.id.content, null);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Handles four cases. With no source and the target already added, nothing happens. With no
	 * source, the target is added. With a source and a target not yet added, the source is hidden
	 * and the target added. With both, the source is hidden and the target shown. Only in that
	 * last case does a PageListener target receive object, so a freshly added fragment never gets
	 * the payload.
	 */
	private void switchFragment(Fragment fromFragment, Fragment toFragment,
			int containerId, Object object) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		if (fromFragment == null && toFragment.isAdded()) {
			return;
		}
		if (fromFragment == null && !toFragment.isAdded()) {
			transaction.add(containerId, toFragment).commit();
			currentFragment = toFragment;
		} else if (fromFragment != null && !toFragment.isAdded()) {
			transaction.hide(fromFragment).add(containerId, toFragment)
					.commit();
			currentFragment = toFragment;
		} else if (fromFragment != null && toFragment.isAdded()) {
			transaction.hide(fromFragment).show(toFragment).commit();
			if(toFragment instanceof PageListener)
				((PageListener)toFragment).onResult(object);
			currentFragment = toFragment;
		}
	}

	@Override
	public void onBack() {
		toggle();
	}
	
	/**
	 * Fetches the user's records with sync status "0" and starts one independent upload per
	 * record; a null or empty result only logs.
	 */
	void syncData(User user){
		
		RecordDao dao = new RecordDao();
    	
    	List<EcgRecord> listUnsynced = dao.findRecordsBySyncStatus(String.valueOf(user.getUserId()), "0");
    	if(listUnsynced!=null && listUnsynced.size() !=0){
    		for (EcgRecord record : listUnsynced) {
    			LogUtils.w("记录信息："+record.toString());
				uploadRecord(user,record);
			}
    	}else{
    		LogUtils.d("没有需要上传的记录");
    	}
	}
	
	private void uploadRecord(User user,EcgRecord record){
		HttpUtils httpUtils = new HttpUtils();
		// Builds the credential as user id, "##", then the hex MD5 of the stored password, and
		// Base64-encodes it. Android's Base64.DEFAULT appends a line break to the output.
		String uc = String.valueOf(user.getUserId()) + "##"
				+ HexUtil.bytesToHex(Md5Util.digestString(user.getUPwd()));
		// Serial, device id and type codes are constants here, identical for every uploaded
		// record.
		String sn = "33333333";
		String did = "107";
		String devicetype = 3+"";
		String checktype = 2+"";

		// nowtime is the send time, formatted as "yyyy-MM-dd HH:mm:ss", and is distinct from
		// recorddate, which comes from the record itself.
		String nowTime = DateUtil.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
		RequestParams params = new RequestParams();
		uc = Base64.encodeToString(uc.getBytes(), Base64.DEFAULT);
		params.addBodyParameter("uc", uc);
		params.addBodyParameter("recorddate", record.getDecodeTime());
		params.addBodyParameter("nowtime", nowTime);
		params.addBodyParameter("ecgdata", record.getEcgData());
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("did", did);
		params.addBodyParameter("devicetype", devicetype);
		params.addBodyParameter("checktype", checktype);
		httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("addrecord"), params,
				new UploadCallback(this,record));
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onEvent(int position, String action, Object object) {
		// currentFragment is reassigned after the switch so it points to the target even when
		// switchFragment returned early; the menu is then closed.
		switchFragment(currentFragment, fragments.get(position), R.id.content,
				object);
		currentFragment = fragments.get(position);
		slidingMenu.showContent();
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LogUtils.d("MainActivity onCreate !!!");
		initFragments();
		initSlidingMenu();
		AppManager.getInstance().addActivity(this);
		// A new SyncRunnable is queued on every creation of this activity.
		TaskRunner.execute(new SyncRunnable(this));
		
		// menuCallback can only be set after initSlidingMenu has created menuFragment; onHide
		// relies on it.
		menuCallback = menuFragment;
	}

	@Override
	public void navigateTo(Fragment fromFragment, int toPosition,
			Object object) {
		// Unlike onEvent, this neither closes the menu nor sets currentFragment itself; it relies
		// on switchFragment to update it.
		switchFragment(fromFragment, fragments.get(toPosition), R.id.content,
				object);
	}

	@Override
	public void onData(Object data) {
		// A result payload is relayed to the menu as position 0 with the data, while onShow
		// selects position 1 without data.
		menuFragment.selectItem(0, data);
	}

	@Override
	public void onShow() {
		menuFragment.selectItem(1, null);
	}

	@Override
	public void onHide() {
		menuCallback.onResult(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public void onBackPressed() {
		if(currentFragment instanceof PageListener){
			((PageListener)currentFragment).onReset();
		}
	}
}
