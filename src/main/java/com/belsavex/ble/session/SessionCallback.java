package com.belsavex.ble.session;

import com.belsavex.ble.common.DeviceModel;

public interface SessionCallback {
    public void onStart(DeviceModel type);

    public void onString(DeviceModel type, String msg);

    public void onStringPair(DeviceModel type, String address, String name);

    /**
     * A record's attributes: the hex text of the device's reply, its time, heart rate, face field
     * (0 smile) and abnormality code.
     */
    public void onRecord(String attributes, String time, int heartRate, int face, String abnormalCode);

    public void onResult(boolean result, String msg);

    /**
     * Return true to have the record deleted on the device. Returning false reports failure.
     */
    public boolean storeData(String data);

    public void onTimeSet();

    public void onStop(DeviceModel type);
}
