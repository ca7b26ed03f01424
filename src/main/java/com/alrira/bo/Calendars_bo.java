/*
 * Keeps one calendar's id, name, display name and type as Strings. name and dpName are set
 * independently, so one can be null while the other is filled.
 */
package com.alrira.bo;

/**
 * Holds one calendar of the device.
 */
public class Calendars_bo {

	private String dpName;
	private String id;
	private String name;
	private String type;

	public String getDpName() {
		return dpName;
	}
	public void setDpName(String dpName) {
		this.dpName = dpName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String type) {
		this.type = type;
	}
}
