/*
 * Plain holder for the device bound to a user. Each setter returns this so calls can be chained,
 * as in new Device().setUserId(id).setDeviceName(name). DeviceFragment displays only deviceName,
 * while serialNumber and macAddress are carried along.
 */
package com.belsavex.hdfecg.model;

public class Device {

	private int userId;

	private String serialNumber;

	private String macAddress;

	private String deviceName;

	public Device setUserId(int userId) {
		this.userId = userId;
		return this;
	}

	public Device setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public int getUserId() {
		return userId;
	}

	public Device setMacAddress(String address) {
		this.macAddress = address;
		return this;
	}

	public Device setDeviceName(String name) {
		this.deviceName = name;
		return this;
	}

	public String getMacAddress() {
		return this.macAddress;
	}

	public String getDeviceName() {
		return this.deviceName;
	}
}
