/*
 * Reads and writes Device rows keyed by user ID. Each call opens the database first and closes it
 * in a finally block, so it is closed even when a query throws.
 */
package com.belsavex.hdfecg.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.belsavex.hdfecg.model.Device;

public class DeviceDao extends DatabaseHelper {

	private static final String TAG = DeviceDao.class.getSimpleName();

	/**
	 * 插入设备
	 * @param device 设备
	 * @return 插入记录的行ID
     */
	public long insertDevice(Device device) {
		ContentValues values = null;
		try {
			open();
			values = new ContentValues();
			// The device serial number is stored in the uuid column.
			values.put("uuid", device.getSerialNumber());
			values.put("userId", device.getUserId());
			values.put("macAddress", device.getMacAddress());
			values.put("deviceName", device.getDeviceName());
			return database.insert("Device", null, values);
		} finally {
			close();
		}
	}

	/**
	 * 通过用户ID获取设备信息
	 * @param userId 用户ID
	 * @return 设备信息
     */
	public Device findByUserId(int userId) {
		Cursor cursor = null;
		try {
			open();
			// The ID is passed as a bound string argument, so 42 becomes "42", rather than being
			// spliced into the SQL.
			String[] selectionArgs = { "" + userId };
			cursor = database.query("Device", null, "userId=?", selectionArgs, null, null, null);
			// Only the first matching row is read. Any further devices for the user are ignored,
			// and no match returns null.
			if (cursor.moveToFirst()) {
				Device entity = new Device();
				entity.setSerialNumber(cursor.getString(cursor.getColumnIndex("uuid")));
				entity.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				entity.setMacAddress(cursor.getString(cursor.getColumnIndex("macAddress")));
				entity.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
				return entity;
			}
			return null;
		} finally {
			// The cursor is closed before the database it came from.
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
	}
	
	/**
	 * 删除用户ID的设备记录
	 * @param userId 用户ID
	 * @return 删除的记录数
     */
	public long deleteByUserId(int userId) {
		try {
			open();
			String[] selectionArgs = { "" + userId };
			return database.delete("Device", "userId=?", selectionArgs);
		} finally {
			close();
		}
	}

}
