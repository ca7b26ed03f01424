/*
 * Keeps one chat contact's id, name, image URL and status, each a String returned exactly as set.
 */
package com.alrira.bo;

/**
 * Holds one person the user chats with.
 */
public class ChatPeopleBO {

	private String imgUrl;
	private String personId;
	private String personName;
	/**
	 * status is free text, so no fixed set of values is enforced here.
	 */
	private String status;

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
