/*
 * Plain holder for a calendar reminder's event id, method, minutes and own id, all stored as
 * given; minutes is text, not a number.
 */
package com.alrira.bo;

/**
 * Holds one reminder of a calendar event.
 */
public class Reminder_BO {

	private String event_id;
	private String method;
	private String minutes;
	private String _id;

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
}
