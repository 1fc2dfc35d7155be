package com.belsavex.ble.session;

import com.belsavex.ble.common.DeviceModel;

public interface SessionCallback {
    public void onScanTimeout(DeviceModel type);

    public void onMessage(DeviceModel type, String msg);

    public void onDeviceFound(DeviceModel type, String address, String name);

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
