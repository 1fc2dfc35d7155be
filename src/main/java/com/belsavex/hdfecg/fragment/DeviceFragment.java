/*
 * Shows the device bound to the current user and lets the user unbind it. The user comes from the
 * application cache under CurrentUser, and the device comes from DeviceDao by that user's id.
 * bindDeviceInfo runs when the activity is created and again on each onResult.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.DeviceDao;
import com.belsavex.hdfecg.model.Device;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DeviceFragment extends BaseFragment {

	@ViewInject(R.id.common_title)
	private TextView titleView;

	@ViewInject(R.id.tvDeviceName)
	private TextView deviceNameView;

	@ViewInject(R.id.btnUnbind)
	private Button unbindButton;

	private Device device;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_device, container, false);
	}

	@Override
	@OnClick({R.id.common_previous, 2131165277, R.id.btnUnbind})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_previous:
				listener.navigateTo(this, 3, null);
				break;
			case R.id.btnUnbind:
				DeviceDao dao = new DeviceDao();

				try {
					// Any exception here, including one caused by a missing current user, is
					// printed and leaves the label and button as they were.
					dao.deleteByUserId(getCurrentUser().getUserId());

					// After the delete, the label falls back to the default device string and the
					// button is hidden, which matches the no-device state.
					deviceNameView.setText(getText(R.string.tv_default_device));
					unbindButton.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onReset() {
		listener.navigateTo(this, 3,
				null);
	}

	@Override
	public void onResult(Object data) {
		super.onResult(data);
		bindDeviceInfo();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("我的设备");
		bindDeviceInfo();
	}

	private void bindDeviceInfo(){
		DeviceDao dao = new DeviceDao();
		device = dao.findByUserId(getCurrentUser().getUserId());
		// With no device the name label is not reset, so it keeps whatever text it had.
		if (device == null) {
			unbindButton.setVisibility(View.INVISIBLE);
		} else {
			 deviceNameView.setText(device.getDeviceName());
			unbindButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any exception from the cache lookup or the User cast is printed and turns into null.
	 */
	private User getCurrentUser() {
		User user;
		try {
			user = (User) EcgApplication.getCacheValue("CurrentUser");
		} catch (Exception e) {
			user = null;
			e.printStackTrace();
		}
		return user;
	}
}
