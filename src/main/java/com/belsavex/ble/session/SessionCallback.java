package com.belsavex.ble.session;

import com.belsavex.ble.common.DeviceModel;

public interface SessionCallback {
    public void onStart(DeviceModel type);

    public void onString(DeviceModel type, String msg);

    public void onStringPair(DeviceModel type, String address, String name);

    /**
     * ProtocolSession passes the heart rate as power and the decimal field as statu.
     */
    public void onRecord(String binaryData, String time, int power, int statu, String errorCode);

    public void onResult(boolean result, String msg);

    /**
     * Return true to have the record deleted on the device. Returning false reports failure.
     */
    public boolean storeData(String data);

    public void onTimeSet();

    public void onStop(DeviceModel type);
}
