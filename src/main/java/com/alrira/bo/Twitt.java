/*
 * Plain bean for one tweet, holding its text, image URL, link, posting time and title as Strings,
 * each returned exactly as set.
 */
package com.alrira.bo;

/**
 * Holds one tweet.
 */
public class Twitt {

	private String desc;
	private String imageUrl;
	private String link;
	/**
	 * Posting time kept as text, with no parsing or time zone handling.
	 */
	private String postedOn;
	private String title;

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPostedOn() {
		return postedOn;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
