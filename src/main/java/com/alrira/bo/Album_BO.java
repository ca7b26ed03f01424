/*
 * Keeps one album's name, id, image count, image links and poster details in a mutable bean that
 * is set and read with no checks.
 */
package com.alrira.bo;

/**
 * Holds one photo album of the gallery.
 */
public class Album_BO {

	private String albumName;
	/**
	 * count is a String, so the number of images is kept as text and reads null, not 0, before
	 * setCount runs.
	 */
	private String count;
	private String id;
	/**
	 * original and thumbnail are separate Strings, and setting one does not fill the other.
	 */
	private String original;
	private String personId;
	private String personName;
	private String postedOn;
	private String thumbnail;

	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
