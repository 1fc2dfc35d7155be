/*
 * Dispatches messages to HomeFragment on the thread that created the handler. Code 0 connects to
 * the device whose address is in obj, 1 shows an EcgRecord, and 2 shows a toast.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Handler;
import android.os.Message;

import com.belsavex.util.ToastUtils;
import com.belsavex.hdfecg.model.EcgRecord;

class HomeHandler  extends Handler{

	final   HomeFragment  homeFragment;
	
	
	HomeHandler(HomeFragment  homeFragment) {
		this.homeFragment= homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 显示波形
		case 1:
			EcgRecord ecgRecord = (EcgRecord) msg.obj;
			homeFragment.showRecord(ecgRecord);
			break;
		case 0:
			String macAddress = (String) msg.obj;
			homeFragment.connectDevice(macAddress);
			break;
		// arg1 holds a string resource id; -1 means the toast text is instead the String in obj.
		case 2:
			if (msg.arg1!=-1) {
			ToastUtils.show(homeFragment.getActivity(), homeFragment.getString(msg.arg1));
			} else { 
					String str= (String) msg.obj;
					ToastUtils.show(homeFragment.getActivity(), str);
				}
				break;
		}
		
	}
	
	

}
