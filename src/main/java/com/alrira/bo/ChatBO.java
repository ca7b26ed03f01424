/*
 * Keeps one chat message in a mutable bean: the sender's and receiver's ids and names, the text
 * and its timestamps. All of these are Strings, set and read without checks.
 */
package com.alrira.bo;

/**
 * Holds one chat message.
 */
public class ChatBO {

	/**
	 * date, time and longDate are three independent Strings, and setting one does not update the
	 * others, so any sorting by time needs the caller to parse one of them.
	 */
	private String date;
	private String fromId;
	private String fromName;
	private String longDate;
	private String message;
	private String time;
	private String toId;
	private String toName;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFromId() {
		return fromId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public String getLongDate() {
		return longDate;
	}
	public void setLongDate(String longDate) {
		this.longDate = longDate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getToId() {
		return toId;
	}
	public void setToId(String toId) {
		this.toId = toId;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
}
