package com.alrira.bo;

/**
 * Holds a key and its value, e.g. a sponsor image url and its website.
 */
public class KeyValues_BO {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
