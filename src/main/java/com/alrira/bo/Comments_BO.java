/*
 * Keeps one comment's id, text and date with the commenter's id, name and logo. All of these are
 * Strings, kept exactly as set.
 */
package com.alrira.bo;

/**
 * Holds one comment on a content item.
 */
public class Comments_BO {

	private String comment;
	private String commentId;
	/**
	 * date is a String, so no parsing or time zone handling happens here, and callers ordering
	 * comments must parse it.
	 */
	private String date;
	private String personId;
	private String personLogo;
	private String personName;

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonLogo() {
		return personLogo;
	}
	public void setPersonLogo(String personLogo) {
		this.personLogo = personLogo;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
