/*
 * Plain bean that carries the fields of one push alert from whoever fills it to whoever reads it.
 * Each setter stores its argument as given and each getter returns it unchanged, with no parsing,
 * defaults or checks. Almost every value is a String, flags such as isPoll included, so readers
 * compare text rather than booleans. chatPpl holds the ChatPeopleBO reference that was passed in,
 * and stays null until set.
 */
package com.alrira.bo;

/**
 * Holds one push alert.
 */
public class Push_alert_BO {

	private String alertTitle;
	private ChatPeopleBO chatPpl;
	private String confId;
	/**
	 * Held as one opaque String; this class does not split or parse it.
	 */
	private String data;
	private String entityId;
	private String entityType;
	private String isPoll;
	private String pollURL;
	private String type;
	private String videoId;
	private String videoType;
	private String youtubeId;
	private String statusId;

	public String getAlertTitle() {
		return alertTitle;
	}
	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}
	public ChatPeopleBO getChatPpl() {
		return chatPpl;
	}
	public void setChatPpl(ChatPeopleBO chatPpl) {
		this.chatPpl = chatPpl;
	}
	public String getConfId() {
		return confId;
	}
	public void setConfId(String confId) {
		this.confId = confId;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	/**
	 * A flag kept as text, so a test on it must compare strings rather than read a boolean.
	 */
	public String getIsPoll() {
		return isPoll;
	}
	public void setIsPoll(String isPoll) {
		this.isPoll = isPoll;
	}
	public String getPollURL() {
		return pollURL;
	}
	public void setPollURL(String pollURL) {
		this.pollURL = pollURL;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public String getYoutubeId() {
		return youtubeId;
	}
	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
}
