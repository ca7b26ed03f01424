/*
 * Carries one person's listing data as independent mutable fields that are read and written
 * through getter and setter pairs. No setter validates, converts or links one field to another, so
 * callers must keep related values consistent themselves. Unset Strings read back as null,
 * likeCount as 0 and isLiked as false.
 */
package com.alrira.bo;

/**
 * People_BO
 * 
 */

public class People_BO {
	private String pKPersonId;
	private String pKCompanyId;
	private String personName;
	private String photoGuid;
	private String jobTitle;
	private String companyName;
	/**
	 * The request, receive and confirm counts are kept as Strings. This class never parses or
	 * totals them, so a caller doing arithmetic must parse them and handle null or non-numeric
	 * text.
	 */
	private String RequestedCount;
	private String ReceivedCount;
	/**
	 * The flag-like fields such as isMobileUser, isFollow and the can-send and can-receive
	 * permissions are Strings stored verbatim. Nothing here maps them to booleans, so their
	 * accepted values are set by whoever fills them.
	 */
	private String isMobileUser;
	private String isFollow;
	private String prospect;
	private String ConfirmedCount;
	private String canSendMeetingRequest;
	private String CanRequestMeetingParticipationSetting;
	private String Rating;
	private String SentAlready;
	/**
	 * isLiked and likeCount are the only fields that are not Strings. setLiked does not change
	 * likeCount, so toggling a like must update the count separately.
	 */
	private boolean isLiked;
	private int likeCount;
	private String profileInterests;
	private String subConfName;
	private String address;
	private String email;
	private String phone;
	private String canSendMessage;
	private String canReceiveMeetingRequest;
	
	public String getCanSendMessage() {
		return canSendMessage;
	}

	public void setCanSendMessage(String canSendMessage) {
		this.canSendMessage = canSendMessage;
	}
	
	public String getCanReceiveMeetingRequest() {
		return canReceiveMeetingRequest;
	}

	public void setCanReceiveMeetingRequest(String canReceiveMeetingRequest) {
		this.canReceiveMeetingRequest = canReceiveMeetingRequest;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The lowercase "p" after "get" matches the field name. With JavaBeans introspection this pair
	 * still yields a property named pKPersonId.
	 */
	public String getpKPersonId() {
		return pKPersonId;
	}

	public void setpKPersonId(String pKPersonId) {
		this.pKPersonId = pKPersonId;
	}

	public String getpKCompanyId() {
		return pKCompanyId;
	}

	public void setpKCompanyId(String pKCompanyId) {
		this.pKCompanyId = pKCompanyId;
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

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getRequestedCount() {
		return RequestedCount;
	}

	public void setRequestedCount(String requestedCount) {
		// Several fields start with a capital letter, so the lowercase parameter differs from the
		// field name. The plain assignment without "this." therefore writes the field and does not
		// shadow it.
		RequestedCount = requestedCount;
	}
	public String getReceivedCount() {
		return ReceivedCount;
	}

	public void setReceivedCount(String receivedCount) {
		ReceivedCount = receivedCount;
	}

	
	public String getIsMobileUser() {
		return isMobileUser;
	}

	public void setIsMobileUser(String isMobileUser) {
		this.isMobileUser = isMobileUser;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	
	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	
	public String getConfirmedCount() {
		return ConfirmedCount;
	}

	public void setConfirmedCount(String confirmedCount) {
		ConfirmedCount = confirmedCount;
	}
	
	public String getCanSendMeetingRequest() {
		return canSendMeetingRequest;
	}

	public void setCanSendMeetingRequest(String canSendMeetingRequest) {
		this.canSendMeetingRequest = canSendMeetingRequest;
	}

	public String getCanRequestMeetingParticipationSetting() {
		return CanRequestMeetingParticipationSetting;
	}

	public void setCanRequestMeetingParticipationSetting(
			String canRequestMeetingParticipationSetting) {
		CanRequestMeetingParticipationSetting = canRequestMeetingParticipationSetting;
	}
	
	public String getRating() {
		return Rating;
	}

	public void setRating(String rating) {
		Rating = rating;
	}
	
	public String getSentAlready() {
		return SentAlready;
	}

	public void setSentAlready(String sentAlready) {
		SentAlready = sentAlready;
	}
	
	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	
	/**
	 * A boolean getter named isLiked and a setter named setLiked form the JavaBeans property
	 * "liked", not "isLiked".
	 */
	public boolean isLiked() {
		return isLiked;
	}

	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}
	
	/**
	 * The lowercase "p" after "get" and "set" breaks the usual camel case. JavaBeans introspection
	 * still decapitalizes this to the property profileInterests.
	 */
	public String getprofileInterests() {
		return profileInterests;
	}

	public void setprofileInterests(String profileInterests) {
		this.profileInterests = profileInterests;
	}
	
	public String getSubConfName() {
    	return subConfName;
    }

    public void setSubConfName(String subConfName) {
    	this.subConfName = subConfName;
    }
    
    public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
    
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
