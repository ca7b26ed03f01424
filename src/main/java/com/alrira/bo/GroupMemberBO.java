/*
 * Holds the text fields describing one group member, each written through a setter and read back
 * through the matching getter, with null until set.
 */
package com.alrira.bo;

/**
 * Holds one member of a group.
 */
public class GroupMemberBO {

	private String companyName;
	private String jobTitle;
	/**
	 * personId and photoId are strings, so they are compared as text; an id of "7" does not equal
	 * "07".
	 */
	private String personId;
	private String personName;
	/**
	 * Free text with no fixed set of allowed values enforced here.
	 */
	private String personStatus;
	private String photoId;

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
	public String getPersonStatus() {
		return personStatus;
	}
	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
}
