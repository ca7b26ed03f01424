/*
 * Keeps five text values for one stored calendar entry, each written through its own setter.
 * Nothing here checks them, so a field stays null until its setter runs and takes null or empty
 * text as given.
 */
package com.alrira.bo;

/**
 * Holds one calendar event the app has stored.
 */
public class DeviceCalendar_BO {

	private String calendarId;
	private String calendarType;
	private String conferencId;
	private String eventId;
	private String eventType;

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}
	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}
	public void setConferencId(String conferencId) {
		this.conferencId = conferencId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
}
