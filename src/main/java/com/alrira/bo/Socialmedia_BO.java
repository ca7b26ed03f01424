/*
 * Plain bean of four Strings for one social media or conference link: a display title, a key name,
 * a type and the value itself, each stored and returned as given.
 */
package com.alrira.bo;

/**
 * Holds one social media or conference url.
 */
public class Socialmedia_BO {

	private String displayTitle;
	private String keyName;
	private String type;
	private String value;

	public String getDisplayTitle() {
		return displayTitle;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
