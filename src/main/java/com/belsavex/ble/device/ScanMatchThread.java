/*
 * Checks one scan result on its own thread. Under the manager's lock, if no device has been found
 * yet and the name contains A12 in any case, it reports the device, marks the manager found and
 * posts a fresh message 0 to the manager's handler.
 */
package com.belsavex.ble.device;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Locale;

class ScanMatchThread extends Thread {
	final A12BleManager manager;
	final BluetoothDevice device;

	ScanMatchThread(A12BleManager manager, BluetoothDevice device) {
		this.manager = manager;
	    this.device = device;
	}

    @Override
	public void run() {
    	try{
    	    // One match at a time, so found is checked and set before another thread looks.
    	    synchronized (manager) {
        	    // The found flag lets the first match win; later results, even from other A12
        	    // devices, are ignored.
        	    if(manager.found == false && device != null && device.getName()!=null){
        	    	if (device.getName().toUpperCase(Locale.getDefault()).contains("A12")) {
        	    		Log.d("BLELog", "搜索到A12-B设备，address：" + device.getAddress());
        	    		manager.callback.onDeviceFound(manager.getType(), device.getAddress(), device.getName());
        	    		manager.found = true;
    	        	
        	    		// Removing pending 0 messages first keeps repeated posts from piling up.
        	    		manager.handler.removeMessages(0);
        	    		manager.handler.obtainMessage(0).sendToTarget();
        	        }
        	    }
    	    }
    	}catch(Exception e){
    		// Any exception, including one thrown by the callback, is only printed, and found may
    		// stay false.
    		e.printStackTrace();
    	}
	}
}
