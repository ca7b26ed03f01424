/*
 * Holds one event of the user as five strings set through setters, with the display name and user
 * name also readable through getters.
 */
package com.alrira.bo;

/**
 * Holds one event of the user.
 */
public class MyEvent_BO {

	/**
	 * The field and its accessors use the spelling diaplayName, so any code that reads or maps it
	 * must use that exact name.
	 */
	private String diaplayName;
	private String userName;
	private String confId;
	private String confName;
	private String startDate;

	public String getDiaplayName() {
		return diaplayName;
	}
	public void setDiaplayName(String diaplayName) {
		this.diaplayName = diaplayName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setConfId(String confId) {
		this.confId = confId;
	}
	public void setConfName(String confName) {
		this.confName = confName;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
