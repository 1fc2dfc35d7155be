/*
 * Shared base for the app's pages. On attach it keeps the hosting activity as both context and
 * FragmentNavigator, and on create it makes an HttpUtils. It builds the root view once, after
 * which xUtils fills the subclass's annotated fields. Subclasses supply inflateView and their own
 * handlers.
 */
package com.belsavex.hdfecg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, PageListener {

	protected Context context;
	protected View rootView;
	protected HttpUtils httpUtils;
	protected FragmentNavigator listener;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		try {
			// A host that is not a FragmentNavigator fails here, with a message naming it, instead
			// of later at the first navigation call.
			listener = (FragmentNavigator) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentNavigator");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtils = new HttpUtils();
	}

	protected abstract View inflateView(LayoutInflater inflater,
			ViewGroup container);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls return the cached view, so inflation and injection run once per instance.
		if (rootView == null) {
			rootView = inflateView(inflater, container);
			// Inject the annotated views
			ViewUtils.inject(this, rootView);
		}
		return rootView;
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onResult(Object data) {

	}


}
