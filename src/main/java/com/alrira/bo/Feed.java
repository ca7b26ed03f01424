/*
 * Holds the link, publication text and title of one blog entry as three strings, set and read
 * through plain accessors.
 */
package com.alrira.bo;

/**
 * Holds one blog entry.
 */
public class Feed {

	private String link;
	/**
	 * Kept as plain text and never parsed here.
	 */
	private String published;
	private String title;

	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPublished() {
		return published;
	}
	public void setPublished(String published) {
		this.published = published;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
