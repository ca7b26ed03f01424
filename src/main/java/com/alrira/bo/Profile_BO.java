/*
 * Carries one person's profile: names, contact and address fields, company link, social handles,
 * interests, meeting counts and permission values. Every field is a String with a getter and
 * setter, except the last three, which have setters only. Nothing here validates, parses or links
 * fields, so each reads null until set and keeps whatever text it is given, empty text included.
 */
package com.alrira.bo;

/**
 * Holds one person's profile.
 */
public class Profile_BO {

	/**
	 * address and addressLine1 to addressLine3 are stored on their own; address is not built from
	 * the three lines, and setting one leaves the others as they were.
	 */
	private String address;
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	/**
	 * A permission kept as text rather than a boolean, so callers must compare its string value.
	 */
	private String canReceiveMeetingRequest;
	/**
	 * cellPhone and phone are free text with no format check, so spaces, plus signs and dashes are
	 * kept as given.
	 */
	private String cellPhone;
	private String city;
	/**
	 * companyName and fkCompanyId are set separately, and nothing here checks that the name
	 * matches the id.
	 */
	private String companyName;
	/**
	 * confirmedCount, receivedCount and requestedCount are numbers held as text; adding or sorting
	 * them needs Integer.parseInt first, which throws on empty input, and as strings "10" sorts
	 * before "9".
	 */
	private String confirmedCount;
	private String country;
	private String email;
	/**
	 * facebook, linkedIn, twitter and website are stored as given with no URL or handle check.
	 */
	private String facebook;
	/**
	 * firstname and lastname are kept apart from personName; setting them does not rebuild
	 * personName, so a caller that changes names must update it as well.
	 */
	private String firstname;
	private String fkCompanyId;
	/**
	 * Free text with no allowed values enforced here.
	 */
	private String followStatus;
	private String jobTitle;
	/**
	 * A single string; splitting it into separate keywords is left to the caller.
	 */
	private String keywords;
	private String lastname;
	private String linkedIn;
	/**
	 * personInterestsNew, personalInterest, profileInterests and profileInterestTypes are four
	 * separate strings; none is derived from another, so each must be set on its own.
	 */
	private String personInterestsNew;
	private String personName;
	private String personalInterest;
	private String personalProfile;
	private String phone;
	private String photoGuid;
	/**
	 * A text id, so "12" and "012" count as different values.
	 */
	private String pkPersonId;
	private String profileInterests;
	/**
	 * Kept as text, so whatever value a caller stores is returned unchanged by getProspect.
	 */
	private String prospect;
	private String receivedCount;
	private String requestedCount;
	/**
	 * sendMeeting and sendMessage are strings rather than booleans, so the caller decides how
	 * their text is read.
	 */
	private String sendMeeting;
	private String sendMessage;
	private String state;
	private String twitter;
	private String website;
	/**
	 * Kept as a String, so a code such as "01234" keeps its leading zero, which an int would turn
	 * into 1234.
	 */
	private String zipCode;
	/**
	 * These three have setters only; each stays null until its setter is called.
	 */
	private String participationName;
	private String personDataPoints;
	private String profileInterestTypes;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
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
	public String getCanReceiveMeetingRequest() {
		return canReceiveMeetingRequest;
	}
	public void setCanReceiveMeetingRequest(String canReceiveMeetingRequest) {
		this.canReceiveMeetingRequest = canReceiveMeetingRequest;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getConfirmedCount() {
		return confirmedCount;
	}
	public void setConfirmedCount(String confirmedCount) {
		this.confirmedCount = confirmedCount;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getFkCompanyId() {
		return fkCompanyId;
	}
	public void setFkCompanyId(String fkCompanyId) {
		this.fkCompanyId = fkCompanyId;
	}
	public String getFollowStatus() {
		return followStatus;
	}
	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getLinkedIn() {
		return linkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		this.linkedIn = linkedIn;
	}
	public String getPersonInterestsNew() {
		return personInterestsNew;
	}
	public void setPersonInterestsNew(String personInterestsNew) {
		this.personInterestsNew = personInterestsNew;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPersonalInterest() {
		return personalInterest;
	}
	public void setPersonalInterest(String personalInterest) {
		this.personalInterest = personalInterest;
	}
	public String getPersonalProfile() {
		return personalProfile;
	}
	public void setPersonalProfile(String personalProfile) {
		this.personalProfile = personalProfile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhotoGuid() {
		return photoGuid;
	}
	public void setPhotoGuid(String photoGuid) {
		this.photoGuid = photoGuid;
	}
	public String getPkPersonId() {
		return pkPersonId;
	}
	public void setPkPersonId(String pkPersonId) {
		this.pkPersonId = pkPersonId;
	}
	public String getProfileInterests() {
		return profileInterests;
	}
	public void setProfileInterests(String profileInterests) {
		this.profileInterests = profileInterests;
	}
	public String getProspect() {
		return prospect;
	}
	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	public String getReceivedCount() {
		return receivedCount;
	}
	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}
	public String getRequestedCount() {
		return requestedCount;
	}
	public void setRequestedCount(String requestedCount) {
		this.requestedCount = requestedCount;
	}
	public String getSendMeeting() {
		return sendMeeting;
	}
	public void setSendMeeting(String sendMeeting) {
		this.sendMeeting = sendMeeting;
	}
	public String getSendMessage() {
		return sendMessage;
	}
	public void setSendMessage(String sendMessage) {
		this.sendMessage = sendMessage;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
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
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public void setParticipationName(String participationName) {
		this.participationName = participationName;
	}
	public void setPersonDataPoints(String personDataPoints) {
		this.personDataPoints = personDataPoints;
	}
	public void setProfileInterestTypes(String profileInterestTypes) {
		this.profileInterestTypes = profileInterestTypes;
	}
}
