/*
 * Shows a titled page whose body text is loaded from the about.txt asset. The back button and
 * onReset both ask the hosting navigator for page 3 with no data.
 */
package com.belsavex.hdfecg.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.InputStream;

public class AboutFragment extends BaseFragment {

	@ViewInject(R.id.common_title)
	private TextView titleView;

	@ViewInject(R.id.about_tv_content)
	private TextView contentView;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	@OnClick(R.id.common_previous)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_previous:
				listener.navigateTo(this, 3,
						null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("关于我们");
		// The whole asset is read into a buffer sized by available() with one read call and
		// decoded as UTF-8. On IOException the trace is printed and the content view keeps its
		// layout text.
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open("about.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String text = new String(buffer, "UTF-8");
			contentView.setText(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reset leads to the same page as the back button, so both exits behave alike.
	 */
	@Override
	public void onReset() {
		listener.navigateTo(this, 3,
				null);
	}
}
