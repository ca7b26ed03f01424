/*
 * Keeps a speaker's name, job, company, photo, rating, type and role, plus three ids, in one
 * mutable bean. Callers fill it through setters and read it through getters, with no checks or
 * conversion in between. Every field is a String and reads null until its setter runs.
 */
package com.alrira.bo;

/**
 * Holds one speaker or moderator of a session.
 */
public class AgendaSpeaker_BO {

	private String commentCount;
	private String companyName;
	private String jobTitle;
	private String personName;
	private String photoGuid;
	/**
	 * rating and commentCount are Strings, so no number parsing happens here and a value such as
	 * "4.5" is kept exactly as given.
	 */
	private String rating;
	private String type;
	/**
	 * The three id fields keep their mixed-case prefixes in the accessor names too, as in
	 * getfKNewsAndEventsId, so callers must use those exact names.
	 */
	private String fKNewsAndEventsId;
	private String pKCompanyId;
	private String pKPersonId;
	private String role;

	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPhotoGuid() {
		return photoGuid;
	}
	public void setPhotoGuid(String photoGuid) {
		this.photoGuid = photoGuid;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getfKNewsAndEventsId() {
		return fKNewsAndEventsId;
	}
	public void setfKNewsAndEventsId(String fKNewsAndEventsId) {
		this.fKNewsAndEventsId = fKNewsAndEventsId;
	}
	public String getpKCompanyId() {
		return pKCompanyId;
	}
	public void setpKCompanyId(String pKCompanyId) {
		this.pKCompanyId = pKCompanyId;
	}
	public String getpKPersonId() {
		return pKPersonId;
	}
	public void setpKPersonId(String pKPersonId) {
		this.pKPersonId = pKPersonId;
	}
	public void setRole(String role) {
		this.role = role;
	}
}
