/*
 * Keeps one alert's numeric id with its date, title, description and status held as text.
 */
package com.alrira.bo;

/**
 * Holds one alert sent to the user.
 */
public class AlertBO {

	private String announceDate;
	private String description;
	/**
	 * id is a primitive long, so it reads 0 until setId runs, while the String fields read null.
	 */
	private long id;
	private String status;
	private String title;

	public String getAnnounceDate() {
		return announceDate;
	}
	public void setAnnounceDate(String announceDate) {
		this.announceDate = announceDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
