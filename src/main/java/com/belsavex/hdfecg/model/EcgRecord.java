/*
 * Mutable holder for one ECG recording and its decoded result. Its setters return void, unlike the
 * chaining setters of Device and User.
 */
package com.belsavex.hdfecg.model;

public class EcgRecord {
	private int userId;
	/**
	 * HistoryFragment treats 60 to 99 as normal and any other value as abnormal.
	 */
	private int decodeBpm;
	/**
	 * Shown records use this as the list item title, which is passed on when the item is tapped.
	 */
	private String uuid;
	private String ecgTime;
	private String ecgData;
	/**
	 * Must be in yyyy-MM-dd HH:mm:ss form, because HistoryFragment parses it that way to group
	 * records by day.
	 */
	private String decodeTime;
	private int syncStatus;
	private String lastUpdate;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setDecodeBpm(int decodeBpm) {
		this.decodeBpm = decodeBpm;
	}

	public void setEcgTime(String ecgTime) {
		this.ecgTime = ecgTime;
	}

	public String getEcgTime() {
		return ecgTime;
	}

	public void setSyncStatus(int status) {
		this.syncStatus = status;
	}

	public void setEcgData(String data) {
		this.ecgData = data;
	}

	public String getEcgData() {
		return ecgData;
	}

	public void setDecodeTime(String decodeTime) {
		this.decodeTime = decodeTime;
	}

	public String getDecodeTime() {
		return decodeTime;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	
	public int getDecodeBpm(){
		return this.decodeBpm;
	}
	
	public int getSyncStatus(){
		return this.syncStatus;
	}
	
	public String getLastUpdate(){
		return this.lastUpdate;
	}
	@Override
	public String toString() {
		// Includes the whole ecgData string, so the text can be long.
		return "Record{" + "decodeBpm=" + decodeBpm + ", uuid='" + uuid + '\'' + ", userId=" + userId + ", ecgTime='" + ecgTime + '\'' + ", ecgData='" + ecgData + '\'' + ", decodeTime='" + decodeTime + '\'' + ", syncStatus=" + syncStatus + ", lastUpdate='" + lastUpdate + '\'' + '}';
	}
}
