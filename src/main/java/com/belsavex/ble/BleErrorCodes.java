/*
 * Holds integer ids that are passed to Context.getString to get the message text for scan,
 * connect, device and Bluetooth-availability errors, as ConnectTimeoutHandler and ProtocolSession
 * do.
 */
package com.belsavex.ble;

public final class BleErrorCodes {
    public static final int error_scan_timeout = 2131230742;
    public static final int error_connect_timeout = 2131230732;
    public static final int error_device_exception = 2131230733;

    public static final int error_bluetooth_not_supported = 2131230731;
    public static final int error_ble_not_supported = 2131230729;
    public static final int error_bluetooth_not_open = 2131230730;

    public static final int error_null_device_data = 2131230739;
}
