/*
 * Keeps one gallery image's links, caption, place, poster and ids in a mutable bean. Each field is
 * a String filled by a setter, and no value is checked, parsed or derived from another.
 */
package com.alrira.bo;

/**
 * Holds one photo of the gallery.
 */
public class Album_Images_Bo {

	private String caption;
	/**
	 * location and geoLocation are stored separately, so a caller that sets only one leaves the
	 * other null.
	 */
	private String location;
	private String personName;
	private String postedOn;
	/**
	 * albumId, companyId, imageId and personId are kept as Strings, so any numeric use needs
	 * parsing by the caller, and that parsing can fail on non-numeric text.
	 */
	private String albumId;
	private String companyId;
	private String companyName;
	private String geoLocation;
	private String imageId;
	/**
	 * original and thumbnail are independent, and no size or path rule links them.
	 */
	private String original;
	private String personId;
	private String thumbnail;

	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPostedOn() {
		return postedOn;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
