/*
 * Holds one profile setting: its label, key name, value and an int field, each with a getter and
 * setter.
 */
package com.alrira.bo;

/**
 * Holds one profile setting shown as a check box.
 */
public class ProfileSettingsBO {

	private String displayName;
	/**
	 * An int, so an unset setting reads 0 rather than null.
	 */
	private int id;
	private String keyname;
	/**
	 * Kept as text rather than a boolean, so a caller must compare its string to decide the check
	 * box state.
	 */
	private String value;

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKeyname() {
		return keyname;
	}
	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
