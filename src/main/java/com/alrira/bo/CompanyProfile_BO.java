/*
 * Keeps one company's full profile in a mutable bean: address lines, contact and social links,
 * classification, booth and strategy text, and an in-memory logo bitmap. Every field except the
 * bitmap is a String that is set and read with no validation or conversion, and each one reads
 * null until its setter runs. No field is derived from another, so the caller must keep related
 * values consistent, such as the booth number and the booth id.
 */
package com.alrira.bo;

import android.graphics.Bitmap;

/**
 * Holds one company's profile.
 */
public class CompanyProfile_BO {

	/**
	 * The address is split over three lines plus city, state, zipcode and country, and nothing
	 * here joins them into one address String.
	 */
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private String blog;
	private String boothNumber;
	private String city;
	/**
	 * classificationName and selClassiIds are independent, so changing the selected ids does not
	 * update the name, or the other way round.
	 */
	private String classificationName;
	private String companyName;
	private String companyType;
	private String country;
	/**
	 * dataPointsInformation is one String, so any list of data points inside it must be built and
	 * parsed by the caller.
	 */
	private String dataPointsInformation;
	private String emailId;
	private String facebook;
	private String fax;
	private String highlights;
	/**
	 * isActive and prospect are Strings rather than booleans, so callers compare text and must
	 * handle null.
	 */
	private String isActive;
	private String linkedIn;
	private String logoGuid;
	private String myspace;
	/**
	 * phoneExtention keeps its spelling in setPhoneExtention, and it is stored apart from
	 * phoneNumber.
	 */
	private String phoneExtention;
	private String phoneNumber;
	/**
	 * pkCompanyId is kept as text, so a numeric id must be parsed by the caller.
	 */
	private String pkCompanyId;
	private String profile;
	private String prospect;
	/**
	 * selClassiIds is a single String, so any separator inside it is handled by the caller.
	 */
	private String selClassiIds;
	private String state;
	private String strategy;
	private String twitter;
	private String upcomingMilestones;
	private String website;
	private String zipcode;
	/**
	 * fKBoothNumberId is set independently of boothNumber, and nothing links the two.
	 */
	private String fKBoothNumberId;
	/**
	 * companyIMage holds an android Bitmap reference, not a path, so the pixel data stays in
	 * memory as long as this object is reachable.
	 */
	private Bitmap companyIMage;

	public String getAddressLine1() {
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}
	public String getAddressLine2() {
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}
	public String getAddressLine3() {
		return addressLine3;
	}
	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}
	public String getBlog() {
		return blog;
	}
	public void setBlog(String blog) {
		this.blog = blog;
	}
	public String getBoothNumber() {
		return boothNumber;
	}
	public void setBoothNumber(String boothNumber) {
		this.boothNumber = boothNumber;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getClassificationName() {
		return classificationName;
	}
	public void setClassificationName(String classificationName) {
		this.classificationName = classificationName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getDataPointsInformation() {
		return dataPointsInformation;
	}
	public void setDataPointsInformation(String dataPointsInformation) {
		this.dataPointsInformation = dataPointsInformation;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getLinkedIn() {
		return linkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		this.linkedIn = linkedIn;
	}
	public String getLogoGuid() {
		return logoGuid;
	}
	public void setLogoGuid(String logoGuid) {
		this.logoGuid = logoGuid;
	}
	public void setMyspace(String myspace) {
		this.myspace = myspace;
	}
	public void setPhoneExtention(String phoneExtention) {
		this.phoneExtention = phoneExtention;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPkCompanyId() {
		return pkCompanyId;
	}
	public void setPkCompanyId(String pkCompanyId) {
		this.pkCompanyId = pkCompanyId;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	public String getSelClassiIds() {
		return selClassiIds;
	}
	public void setSelClassiIds(String selClassiIds) {
		this.selClassiIds = selClassiIds;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public void setUpcomingMilestones(String upcomingMilestones) {
		this.upcomingMilestones = upcomingMilestones;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public void setfKBoothNumberId(String fKBoothNumberId) {
		this.fKBoothNumberId = fKBoothNumberId;
	}
	public Bitmap getCompanyIMage() {
		return companyIMage;
	}
	/**
	 * The setter stores the Bitmap passed in without copying it, so recycling that Bitmap
	 * elsewhere affects what getCompanyIMage returns.
	 */
	public void setCompanyIMage(Bitmap companyIMage) {
		this.companyIMage = companyIMage;
	}
}
