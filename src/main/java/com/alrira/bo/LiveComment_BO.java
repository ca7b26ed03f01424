/*
 * Holds one live comment's text, author, time and question flag as strings, written through
 * setters and partly read back through getters.
 */
package com.alrira.bo;

/**
 * Holds one live comment.
 */
public class LiveComment_BO {

	private String imageUrl;
	/**
	 * A String rather than a boolean, so callers must compare its text to decide whether the
	 * comment is a question.
	 */
	private String isQuestion;
	/**
	 * message and postedText are separate strings; setting one leaves the other unchanged.
	 */
	private String message;
	private String personName;
	/**
	 * Kept as text; nothing here parses or formats the time.
	 */
	private String postedAt;
	private String id;
	/**
	 * personId is stored apart from personName, and nothing keeps the two matched.
	 */
	private String personId;
	private String postedText;

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getIsQuestion() {
		return isQuestion;
	}
	public void setIsQuestion(String isQuestion) {
		this.isQuestion = isQuestion;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPostedAt() {
		return postedAt;
	}
	public void setPostedAt(String postedAt) {
		this.postedAt = postedAt;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public void setPostedText(String postedText) {
		this.postedText = postedText;
	}
}
