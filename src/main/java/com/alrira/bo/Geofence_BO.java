/*
 * Keeps one geofence's position, place text and radius as strings, written through setters and
 * read back through getters.
 */
package com.alrira.bo;

/**
 * Holds one conference geofence.
 */
public class Geofence_BO {

	private String id;
	/**
	 * Latitude, longitude and radius are text, so a caller must parse them before doing geometry.
	 * No range check is made, so values outside plus or minus 90 or 180 degrees are kept as given.
	 */
	private String latitude;
	private String location;
	private String longitude;
	private String radius;

	public void setId(String id) {
		this.id = id;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setRadius(String radius) {
		this.radius = radius;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLocation() {
		return location;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getRadius() {
		return radius;
	}
}
