/*
 * Carries one presentation's details, counts and liked flag, set and read through plain accessors.
 * Counts are ints and the flag is a boolean, so unset ones read as 0 and false. Every other field
 * is a string that reads null until set.
 */
package com.alrira.bo;

/**
 * Holds one presentation.
 */
public class Presentation_BO {

	private String date;
	private String id;
	/**
	 * likeCount and viewCount are ints here, so they can be used in arithmetic without parsing; an
	 * unset count reads 0.
	 */
	private int likeCount;
	/**
	 * moderators and speaker are single strings; any list of names has to be split by the caller.
	 */
	private String moderators;
	private String name;
	private String path;
	/**
	 * Kept as text, so the size is shown as stored and not computed here.
	 */
	private String size;
	private String speaker;
	/**
	 * date and time are separate strings with no parsing or joining done here.
	 */
	private String time;
	private String title;
	private String type;
	private int viewCount;
	/**
	 * Defaults to false, so an unset presentation reads as not liked.
	 */
	private boolean liked;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getModerators() {
		return moderators;
	}
	public void setModerators(String moderators) {
		this.moderators = moderators;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
