/*
 * Keeps one beacon entry in a mutable bean: its display fields (title, description, image path and
 * type) and the ids tied to it, all held as Strings.
 */
package com.alrira.bo;

/**
 * Holds one beacon and what it shows.
 */
public class Beacon_BO {

	private String description;
	private String imagePath;
	private String title;
	/**
	 * trackId and type are returned exactly as set, with no lookup done here.
	 */
	private String trackId;
	private String type;
	private String beaconId;
	private String conferenceId;
	/**
	 * dwellTime is a String, so no unit or numeric range is enforced here, and any arithmetic on
	 * it needs parsing by the caller.
	 */
	private String dwellTime;
	private String personId;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTrackId() {
		return trackId;
	}
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setBeaconId(String beaconId) {
		this.beaconId = beaconId;
	}
	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}
	public void setDwellTime(String dwellTime) {
		this.dwellTime = dwellTime;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
