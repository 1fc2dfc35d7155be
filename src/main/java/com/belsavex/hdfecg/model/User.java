/*
 * Mutable holder for a user's account and profile data. Each setter returns this, so a user can be
 * built in one chain, as in new User().setUserId(1).setNickName(name).setGender(0). DeviceFragment
 * reads it from the application cache and uses getUserId to find the user's device.
 */
package com.belsavex.hdfecg.model;

public class User {

	private int userId;
	private int gender;
	private float weight;
	private float height;
	private String uName;
	private String uPwd;
	private String nickName;
	/**
	 * The four unit fields, photo200 and syncStatus have no accessors. toString is the only method
	 * here that reads them and nothing here assigns them, so an instance built with these setters
	 * reports them as 0 or null.
	 */
	private int weightUnit;
	private int lengthUnit;
	private int tempUnit;
	private int bpmUnit;
	private String photo200;
	/**
	 * Dates are kept as strings, and the class does not check their format.
	 */
	private String signupDate;
	private String lastUpdate;
	private int syncStatus;
	private String birthday;

	public User setHeight(float height) {
		this.height = height;
		return this;
	}

	public User setGender(int gender) {
		this.gender = gender;
		return this;
	}

	public User setBirthday(String mBirthday) {
		this.birthday = mBirthday;
		return this;
	}
	
	public String getBirthday() {
		return this.birthday;
	}
	
	public int getGender() {
		return this.gender;
	}

	public User setWeight(float weight) {
		this.weight = weight;
		return this;

	}

	public User setUserId(int userId) {
		this.userId = userId;
		return this;

	}

	public User setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
		return this;
	}

	public float getHeight() {
		return this.height;
	}

	public User setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public User setSignupDate(String signupDate) {
		this.signupDate = signupDate;
		return this;
	}

	public String getLastUpdate() {
		return this.lastUpdate;
	}

	public User setUName(String uName) {
		this.uName = uName;
		return this;
	}

	public String getNickName() {
		return this.nickName;
	}

	public User setUPwd(String uPwd) {
		this.uPwd = uPwd;
		return this;
	}

	public String getSignupDate() {
		return this.signupDate;
	}

	public String getUName() {
		return this.uName;
	}

	public String getUPwd() {
		return this.uPwd;
	}

	public int getUserId() {
		return this.userId;
	}

	public float getWeight() {
		return this.weight;
	}

	/**
	 * Lists all sixteen fields, birthday first and syncStatus last, including the ones without
	 * accessors.
	 */
	@Override
	public String toString() {
		return "User{" + "birthday='" + this.birthday + '\'' + ", uName='" + this.uName + '\'' + ", uPwd='" + this.uPwd + '\'' + ", userId=" + this.userId + ", nickName='" + this.nickName + '\'' + ", gender=" + this.gender + ", weight=" + this.weight + ", height=" + this.height + ", weightUnit=" + this.weightUnit + ", lengthUnit=" + this.lengthUnit + ", tempUnit=" + this.tempUnit + ", bpmUnit=" + this.bpmUnit + ", photo200='" + this.photo200 + '\'' + ", signupDate='" + this.signupDate + '\'' + ", lastUpdate='" + this.lastUpdate + '\'' + ", syncStatus=" + this.syncStatus + '}';
	}

}
