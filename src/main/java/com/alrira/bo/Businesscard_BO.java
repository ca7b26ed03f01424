/*
 * Keeps one business card in a mutable bean: the holder's names, job, company, address, phones,
 * emails, web and social links, photo, labels and notes. It also holds the ids that tie the card
 * to a person, a receiver and a conference. Every field is a String that is set and read with no
 * validation, so values are kept exactly as given and read null until set. No method derives one
 * field from another.
 */
package com.alrira.bo;

/**
 * Holds one business card.
 */
public class Businesscard_BO {

	private String address;
	/**
	 * businessCardId, receivedCardId and receiverId are independent Strings, and setting one never
	 * fills another.
	 */
	private String businessCardId;
	private String cardTitle;
	private String companyName;
	private String conferenceId;
	private String facebook;
	/**
	 * firstName and lastName are stored apart and no full name is built here, so callers join them
	 * themselves and must handle either one being null.
	 */
	private String firstName;
	private String jobTitle;
	/**
	 * lables keeps its spelling in getLables and setLables. It is one String, so multiple labels
	 * must be packed and split by the caller.
	 */
	private String lables;
	private String lastName;
	private String linkedIn;
	/**
	 * mobilePhone and officePhone are kept as text, so formatting, spaces and leading zeros
	 * survive as given.
	 */
	private String mobilePhone;
	private String notes;
	private String officePhone;
	private String personId;
	private String photo;
	/**
	 * primaryEmail and secondaryEmail are not checked for format or for being different from each
	 * other.
	 */
	private String primaryEmail;
	/**
	 * qrCodeUrl is stored as given, and no QR image is produced here.
	 */
	private String qrCodeUrl;
	private String receivedCardId;
	private String receiverId;
	private String secondaryEmail;
	private String twitter;
	private String website;
	/**
	 * COUNT is an upper-case field with the setter setCOUNT, and like the other values it is held
	 * as a String rather than a number.
	 */
	private String COUNT;
	/**
	 * creationMoment and revisionMoment are Strings, so no date parsing and no order between the
	 * two happens here.
	 */
	private String creationMoment;
	private String revisionMoment;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusinessCardId() {
		return businessCardId;
	}
	public void setBusinessCardId(String businessCardId) {
		this.businessCardId = businessCardId;
	}
	public String getCardTitle() {
		return cardTitle;
	}
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getConferenceId() {
		return conferenceId;
	}
	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getLables() {
		return lables;
	}
	public void setLables(String lables) {
		this.lables = lables;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getLinkedIn() {
		return linkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		this.linkedIn = linkedIn;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPrimaryEmail() {
		return primaryEmail;
	}
	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public String getReceivedCardId() {
		return receivedCardId;
	}
	public void setReceivedCardId(String receivedCardId) {
		this.receivedCardId = receivedCardId;
	}
	public String getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	public String getSecondaryEmail() {
		return secondaryEmail;
	}
	public void setSecondaryEmail(String secondaryEmail) {
		this.secondaryEmail = secondaryEmail;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setCOUNT(String COUNT) {
		this.COUNT = COUNT;
	}
	public void setCreationMoment(String creationMoment) {
		this.creationMoment = creationMoment;
	}
	public void setRevisionMoment(String revisionMoment) {
		this.revisionMoment = revisionMoment;
	}
}
