/*
 * Holds one person entry with name, photo, job and company details, plus a received count and
 * business-card data. Every field is a String that stays null until set. No setter validates or
 * derives anything.
 */
package com.alrira.bo;

/**
 * RequestedPeople_BO
 * 
 */

public class RequestedPeople_BO {

	private String pKPersonId;
	private String personName;
	private String photoGUID;
	private String jobTitle;
	private String companyName;
	/**
	 * Both counts are Strings and are never parsed here. A caller needing numbers must convert
	 * them and handle null.
	 */
	private String receivedCount;
	private String businessCardsCount;
	/**
	 * Stored independently of businessCardsCount. Nothing here keeps the id and the count
	 * consistent with each other.
	 */
	private String businessCardId;
	
	public String getpKPersonId() {
		return pKPersonId;
	}
	public void setpKPersonId(String pKPersonId) {
		this.pKPersonId = pKPersonId;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPhotoGUID() {
		return photoGUID;
	}
	public void setPhotoGUID(String photoGUID) {
		this.photoGUID = photoGUID;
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
	public String getReceivedCount() {
		return receivedCount;
	}
	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}
	
	public String getBusinessCardsCount() {
		return businessCardsCount;
	}
	public void setBusinessCardsCount(String businessCardsCount) {
		this.businessCardsCount = businessCardsCount;
	}
	
	public String getBusinessCardId() {
		return businessCardId;
	}
	public void setBusinessCardId(String businessCardId) {
		this.businessCardId = businessCardId;
	}
	
}
