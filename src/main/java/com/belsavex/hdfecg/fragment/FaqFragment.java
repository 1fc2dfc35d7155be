/*
 * Shows a page of questions read from the faq.txt asset under the main title bar. Unlike the
 * account pages, its top button calls the navigator's onBack, and a reset hands back-press
 * handling to the AppManager singleton along with the hosting activity.
 */
package com.belsavex.hdfecg.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.InputStream;

public class FaqFragment extends BaseFragment {

	/**
	 * This page binds main_tv_title rather than common_title, so its layout must carry the main
	 * title bar.
	 */
	@ViewInject(R.id.main_tv_title)
	private TextView titleView;

	@ViewInject(R.id.faq_tv_content)
	private TextView contentView;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_faq, container, false);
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("常见问题");
		// Read in one call into a buffer sized by available() and decoded as UTF-8. On IOException
		// only the trace is printed.
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open("faq.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String text = new String(buffer, "UTF-8");
			contentView.setText(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReset() {
		AppManager.getInstance().handleBackPress(getActivity());
	}

}
