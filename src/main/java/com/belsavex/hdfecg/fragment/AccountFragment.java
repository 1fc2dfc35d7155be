/*
 * Account menu page. Its title is set once the activity exists, and taps on the back, password and
 * personal-info rows go to navigator pages 3, 9 and 8.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AccountFragment extends BaseFragment {

	@ViewInject(R.id.common_title)
	private TextView titleView;

	private PersonalInfoFragment personalInfoFragment;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		// A new PersonalInfoFragment is made each time the view is inflated. BaseFragment caches
		// the root view, so that happens once per fragment instance.
		personalInfoFragment = new PersonalInfoFragment();
		return view;
	}

	@Override
	@OnClick({R.id.common_previous, 2131165277, R.id.account_layout_personal_info, R.id.account_layout_password})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_previous:
				listener.navigateTo(this, 3,
						null);
				break;
			case R.id.account_layout_password:
				listener.navigateTo(this, 9,
						null);
				break;
			case R.id.account_layout_personal_info:
				listener.navigateTo(this, 8,
						null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("账户管理");
	}

	@Override
	public void onReset() {
		listener.navigateTo(this, 3,
				null);
	}
}
