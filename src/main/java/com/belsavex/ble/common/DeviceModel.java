/*
 * Device models that tag each callback and listener event with its source.
 */
package com.belsavex.ble.common;

public enum DeviceModel {
	S1,
	P10b,
	A12b,
	T1
}
