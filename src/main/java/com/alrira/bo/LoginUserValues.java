/*
 * A mutable holder that gathers many values onto one object: ids, names, dates, counts, display
 * flags, URLs, sponsor and menu lists, and a nested AppSettings_Bo. Most values, including counts
 * and on/off flags, are Strings. Only a few are primitive booleans. Every setter overwrites one
 * field with the given value, and every getter returns it as stored, with no link between fields.
 * The setters can therefore be called in any order. With no declared constructor, every reference
 * field starts null and every boolean false.
 */
package com.alrira.bo;

import java.util.ArrayList;

public class LoginUserValues {
	
	/**
	 * Ids such as userId, fkConferenceId, fkCompanyId, pkParticipationId and fkClientId are
	 * Strings, so callers compare them with equals, and any leading zeros or formatting are kept
	 * exactly as set.
	 */
	private	String	userId;
	private	String	userName;
	private	String	userRole;
	private	String 	fkConferenceId;
	
	private	String conferenceName;
	private String participationName;
	private String email;
	private String fkCompanyId;
	/**
	 * Counts are Strings, so a caller that needs a number must parse them and handle null, empty
	 * or non-numeric text itself, since no conversion happens here.
	 */
	private String loginCount;
	private String confCount;
	private String jobTitle;
	/**
	 * Flag-like values such as canRequestMeeting and the show..., is...Available and allow...
	 * fields are Strings, not booleans. Their truth depends on the text the caller compares
	 * against, and null means the flag was never set.
	 */
	private	String canRequestMeeting;
	private	String pkParticipationId;
	private	String sponsorRoom;
	private String non_SponsorRoom;
	private String privateRoom;
	private String semi_PrivateRoom;
	private String tables;
	/**
	 * Dates and times such as startDate, endDate, meetingStartDate, lastLoginDate, serverDateTime
	 * and displayMeetingDate are kept as raw text, with no format enforced when they are set.
	 */
	private String startDate;
	private String endDate;
	private String name;
	private String interest;
	private String enableInternalMessaging;
	private String meetingPoint;
	private String personWebsite;
	private String meetingStartDate;
	private String companyName;
	/**
	 * URL and logo values such as confWebsite, floorPlanUrl, userImageUrl, confLogo, dashLogo and
	 * splashURL are plain Strings, and their setters do not check their format.
	 */
	private String confWebsite;
	private String floorPlanUrl;
	private String allowAfterHours;
	private String allowCustomDuration;
	private String showProfiles;
	private String showMessages;
	private String showMeetings;
	private String showRecentActivity;
	private String showProspects;
	private String showSearch;
	private String showCommunityBoard;
	private String isResearchDataAvailable;
	private String isGISBrowserAvailable;
	private String lastLoginDate;
	private String isCommunity;
	private String confEmail;
	private String isLicensingCenterAvailable;
	private String isTravelPlanAvailable;
	private String fkClientId;
	private String isSurveysAvailable;
	private String suggestedLocation;
	private String isModeratedGroup;
	private String isTestimonialsAvailable;
	private String isDinnersAvailable;
	private String meetingModule;
	private String serverDateTime;
	/**
	 * Phone, CanSendMessage and CanDisplayCounts have capitalized field names, but their accessors
	 * use getX/setX, so the property names callers see are phone, canSendMessage and
	 * canDisplayCounts.
	 */
	private String Phone;
	private String CanSendMessage;
	private String CanDisplayCounts;
	private String isLivecommentsApproved;
        /**
         * Unlike the String flags, these two are real booleans. They default to false and are read
         * through isCanUploadDocument and isCanUploadVideo.
         */
        private boolean canUploadDocument;
        private boolean canUploadVideo;
	private	String	userImageUrl;
	private String confLogo;
	/**
	 * Holds the very list passed to the setter, with no copy made. Later changes to that list, or
	 * to the one returned by the getter, show up in this object.
	 */
	private ArrayList<String> sponsorImageUrls;
	private String IsSplashAvailable;
      	private String splashURL;
      	/**
      	 * A primitive boolean that stays false until setIsUserAgreed(true) is called.
      	 */
      	private	boolean isUserAgreed;
		private	String	timeZone;
		private	boolean	IsUserInterestsUpdated;
		private String dashLogo;
		/**
		 * The three sponsor lists are independent: setting one never touches the others, and each
		 * stays null until its own setter runs.
		 */
		private ArrayList<KeyValues_BO> dbSponsors;
		private ArrayList<KeyValues_BO> socialFeedSponsors;
		private ArrayList<KeyValues_BO> footerSponsors;
		private String displayMeetingDate;
	
	
	
	/**
	 * Has the same name and type as the field in MeetingBO, but the two values are separate, and
	 * neither class copies one into the other.
	 */
	public String getDisplayMeetingDate() {
			return displayMeetingDate;
		}



		public void setDisplayMeetingDate(String displayMeetingDate) {
			this.displayMeetingDate = displayMeetingDate;
		}



	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * object's state.
	 */
	public ArrayList<KeyValues_BO> getFooterSponsors() {
			return footerSponsors;
		}



		public void setFooterSponsors(ArrayList<KeyValues_BO> footerSponsors) {
			this.footerSponsors = footerSponsors;
		}



	public ArrayList<KeyValues_BO> getSocialFeedSponsors() {
			return socialFeedSponsors;
		}



		public void setSocialFeedSponsors(ArrayList<KeyValues_BO> socialFeedSponsors) {
			this.socialFeedSponsors = socialFeedSponsors;
		}



	public ArrayList<KeyValues_BO> getDbSponsors() {
			return dbSponsors;
		}



		public void setDbSponsors(ArrayList<KeyValues_BO> dbSponsors) {
			this.dbSponsors = dbSponsors;
		}



	public String getDashLogo() {
		return dashLogo;
	}



	public void setDashLogo(String dashLogo) {
		this.dashLogo = dashLogo;
	}



	/**
	 * Called by this exact name, which has no get or is prefix; setIsUserInterestsUpdated is the
	 * matching setter.
	 */
	public boolean IsUserInterestsUpdated() {
		return IsUserInterestsUpdated;
	}



	public void setIsUserInterestsUpdated(boolean IsUserInterestsUpdated) {
		this.IsUserInterestsUpdated = IsUserInterestsUpdated;
	}



	public String getTimeZone() {
			return timeZone;
		}



		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}



	/**
	 * The getter is isUserAgreed while the setter is setIsUserAgreed, so callers must use these
	 * exact method names.
	 */
	public boolean isUserAgreed() {
			return isUserAgreed;
		}



		public void setIsUserAgreed(boolean isUserAgreed) {
			this.isUserAgreed = isUserAgreed;
		}



	public String getSplashURL() {
		return splashURL;
	}



	public void setSplashURL(String splashURL) {
		this.splashURL = splashURL;
	}



	public String getIsSplashAvailable() {
		return IsSplashAvailable;
	}



	/**
	 * Stores the argument, named isFlashAvail, into IsSplashAvailable. The value is a String, not
	 * a boolean.
	 */
	public void setIsSplashAvailable(String isFlashAvail) {
		IsSplashAvailable = isFlashAvail;
	}



	/**
	 * Returns the shared reference. A null result means setSponsorImageUrls was never called or
	 * was passed null.
	 */
	public ArrayList<String> getSponsorImageUrls() {
			return sponsorImageUrls;
		}



		public void setSponsorImageUrls(ArrayList<String> sponsorImageUrls) {
			this.sponsorImageUrls = sponsorImageUrls;
		}



	public String getUserImageUrl() {
		return userImageUrl;
	}



	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}



	public String getConfLogo() {
		return confLogo;
	}



	public void setConfLogo(String confLogo) {
		this.confLogo = confLogo;
	}



	public String getUserId() {
		return userId;
	}



	public void setUserId(String userId) {
		this.userId = userId;
	}



	public String getUserName() {
		return userName;
	}



	public void setUserName(String userName) {
		this.userName = userName;
	}



	public String getUserRole() {
		return userRole;
	}



	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getFkConferenceId() {
		return fkConferenceId;
	}

	/**
	 * Like every setter in this class, it accepts any String, including null or empty, and
	 * silently replaces the previous value.
	 */
	public void setFkConferenceId(String fkConferenceId) {
		this.fkConferenceId = fkConferenceId;
	}

	public String getConferenceName() {
		return conferenceName;
	}

	public void setConferenceName(String conferenceName) {
		this.conferenceName = conferenceName;
	}

	public String getParticipationName() {
		return participationName;
	}

	public void setParticipationName(String participationName) {
		this.participationName = participationName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFkCompanyId() {
		return fkCompanyId;
	}

	public void setFkCompanyId(String fkCompanyId) {
		this.fkCompanyId = fkCompanyId;
	}

	/**
	 * Returns the text exactly as set, so null, empty and "0" are three different results that
	 * callers must handle separately.
	 */
	public String getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public String getConfCount() {
		return confCount;
	}

	public void setConfCount(String confCount) {
		this.confCount = confCount;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * Returns the raw String flag, leaving it to the caller's comparison to decide whether it
	 * means allowed.
	 */
	public String getCanRequestMeeting() {
		return canRequestMeeting;
	}

	public void setCanRequestMeeting(String canRequestMeeting) {
		this.canRequestMeeting = canRequestMeeting;
	}

	public String getPkParticipationId() {
		return pkParticipationId;
	}

	public void setPkParticipationId(String pkParticipationId) {
		this.pkParticipationId = pkParticipationId;
	}

	public String getEnableInternalMessaging() {
		return enableInternalMessaging;
	}

	public void setEnableInternalMessaging(String enableInternalMessaging) {
		this.enableInternalMessaging = enableInternalMessaging;
	}

	/**
	 * The room values sponsorRoom, non_SponsorRoom, privateRoom, semi_PrivateRoom and tables are
	 * independent Strings, with no cross-checking between them.
	 */
	public String getSponsorRoom() {
		return sponsorRoom;
	}

	public void setSponsorRoom(String sponsorRoom) {
		this.sponsorRoom = sponsorRoom;
	}

	public String getNon_SponsorRoom() {
		return non_SponsorRoom;
	}

	public void setNon_SponsorRoom(String non_SponsorRoom) {
		this.non_SponsorRoom = non_SponsorRoom;
	}

	public String getPrivateRoom() {
		return privateRoom;
	}

	public void setPrivateRoom(String privateRoom) {
		this.privateRoom = privateRoom;
	}

	public String getSemi_PrivateRoom() {
		return semi_PrivateRoom;
	}

	public void setSemi_PrivateRoom(String semi_PrivateRoom) {
		this.semi_PrivateRoom = semi_PrivateRoom;
	}

	public String getTables() {
		return tables;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public String getMeetingPoint() {
		return meetingPoint;
	}

	public void setMeetingPoint(String meetingPoint) {
		this.meetingPoint = meetingPoint;
	}

	public String getMeetingStartDate() {
		return meetingStartDate;
	}

	public void setMeetingStartDate(String meetingStartDate) {
		this.meetingStartDate = meetingStartDate;
	}

	public String getPersonWebsite() {
		return personWebsite;
	}

	public void setPersonWebsite(String personWebsite) {
		this.personWebsite = personWebsite;
	}

	/**
	 * Held apart from fkCompanyId, so setting one does not update the other.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getConfWebsite() {
		return confWebsite;
	}

	public void setConfWebsite(String confWebsite) {
		this.confWebsite = confWebsite;
	}

	public String getFloorPlanUrl() {
		return floorPlanUrl;
	}

	public void setFloorPlanUrl(String floorPlanUrl) {
		this.floorPlanUrl = floorPlanUrl;
	}

	public String getAllowAfterHours() {
		return allowAfterHours;
	}

	public void setAllowAfterHours(String allowAfterHours) {
		this.allowAfterHours = allowAfterHours;
	}

	public String getAllowCustomDuration() {
		return allowCustomDuration;
	}

	public void setAllowCustomDuration(String allowCustomDuration) {
		this.allowCustomDuration = allowCustomDuration;
	}

	public String getShowProfiles() {
		return showProfiles;
	}

	public void setShowProfiles(String showProfiles) {
		this.showProfiles = showProfiles;
	}

	public String getShowMessages() {
		return showMessages;
	}

	public void setShowMessages(String showMessages) {
		this.showMessages = showMessages;
	}

	public String getShowMeetings() {
		return showMeetings;
	}

	public void setShowMeetings(String showMeetings) {
		this.showMeetings = showMeetings;
	}

	public String getShowRecentActivity() {
		return showRecentActivity;
	}

	public void setShowRecentActivity(String showRecentActivity) {
		this.showRecentActivity = showRecentActivity;
	}

	public String getShowProspects() {
		return showProspects;
	}

	public void setShowProspects(String showProspects) {
		this.showProspects = showProspects;
	}

	public String getShowSearch() {
		return showSearch;
	}

	public void setShowSearch(String showSearch) {
		this.showSearch = showSearch;
	}

	public String getShowCommunityBoard() {
		return showCommunityBoard;
	}

	public void setShowCommunityBoard(String showCommunityBoard) {
		this.showCommunityBoard = showCommunityBoard;
	}

	public String getIsResearchDataAvailable() {
		return isResearchDataAvailable;
	}

	public void setIsResearchDataAvailable(String isResearchDataAvailable) {
		this.isResearchDataAvailable = isResearchDataAvailable;
	}

	public String getIsGISBrowserAvailable() {
		return isGISBrowserAvailable;
	}

	public void setIsGISBrowserAvailable(String isGISBrowserAvailable) {
		this.isGISBrowserAvailable = isGISBrowserAvailable;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getIsCommunity() {
		return isCommunity;
	}

	public void setIsCommunity(String isCommunity) {
		this.isCommunity = isCommunity;
	}

	public String getConfEmail() {
		return confEmail;
	}

	public void setConfEmail(String confEmail) {
		this.confEmail = confEmail;
	}

	public String getIsLicensingCenterAvailable() {
		return isLicensingCenterAvailable;
	}

	public void setIsLicensingCenterAvailable(String isLicensingCenterAvailable) {
		this.isLicensingCenterAvailable = isLicensingCenterAvailable;
	}

	public String getIsTravelPlanAvailable() {
		return isTravelPlanAvailable;
	}

	public void setIsTravelPlanAvailable(String isTravelPlanAvailable) {
		this.isTravelPlanAvailable = isTravelPlanAvailable;
	}

	public String getFkClientId() {
		return fkClientId;
	}

	public void setFkClientId(String fkClientId) {
		this.fkClientId = fkClientId;
	}

	public String getIsSurveysAvailable() {
		return isSurveysAvailable;
	}

	public void setIsSurveysAvailable(String isSurveysAvailable) {
		this.isSurveysAvailable = isSurveysAvailable;
	}

	public String getSuggestedLocation() {
		return suggestedLocation;
	}

	public void setSuggestedLocation(String suggestedLocation) {
		this.suggestedLocation = suggestedLocation;
	}

	public String getIsModeratedGroup() {
		return isModeratedGroup;
	}

	public void setIsModeratedGroup(String isModeratedGroup) {
		this.isModeratedGroup = isModeratedGroup;
	}

	public String getIsTestimonialsAvailable() {
		return isTestimonialsAvailable;
	}

	public void setIsTestimonialsAvailable(String isTestimonialsAvailable) {
		this.isTestimonialsAvailable = isTestimonialsAvailable;
	}

	public String getIsDinnersAvailable() {
		return isDinnersAvailable;
	}

	public void setIsDinnersAvailable(String isDinnersAvailable) {
		this.isDinnersAvailable = isDinnersAvailable;
	}

	public String getMeetingModule() {
		return meetingModule;
	}

	public void setMeetingModule(String meetingModule) {
		this.meetingModule = meetingModule;
	}

	public String getServerDateTime() {
		return serverDateTime;
	}

	public void setServerDateTime(String serverDateTime) {
		this.serverDateTime = serverDateTime;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCanSendMessage() {
		return CanSendMessage;
	}

	public void setCanSendMessage(String canSendMessage) {
		CanSendMessage = canSendMessage;
	}

	public String getCanDisplayCounts() {
		return CanDisplayCounts;
	}

	public void setCanDisplayCounts(String canDisplayCounts) {
		CanDisplayCounts = canDisplayCounts;
	}

    
	/**
	 * These three fields are declared after the methods above but behave like the rest: null until
	 * set, and stored by reference.
	 */
	private AppSettings_Bo 		appSettings;
	/**
	 * menuItems and footerItems are separate lists. The same Menu_BO object can sit in both if a
	 * caller puts it there, since neither setter checks for that.
	 */
	private ArrayList<Menu_BO> 	menuItems;
	private ArrayList<Menu_BO> 	footerItems;
    
        
        /**
         * Returns the nested AppSettings_Bo instance itself, so changes made through it are seen
         * by every holder of this object.
         */
        public AppSettings_Bo getAppSettings() {
			return appSettings;
		}



		public void setAppSettings(AppSettings_Bo appSettings) {
			this.appSettings = appSettings;
		}



		public ArrayList<Menu_BO> getMenuItems() {
			return menuItems;
		}



		public void setMenuItems(ArrayList<Menu_BO> menuItems) {
			this.menuItems = menuItems;
		}



		/**
		 * Returns the footer list itself, so callers that need a private list must copy it.
		 */
		public ArrayList<Menu_BO> getFooterItems() {
			return footerItems;
		}



		public void setFooterItems(ArrayList<Menu_BO> footerItems) {
			this.footerItems = footerItems;
		}



		/**
		 * Another String-typed flag, unlike the boolean upload permissions that follow.
		 */
		public String getIsLivecommentsApproved() {
            return isLivecommentsApproved;
		}



		/**
		 * Stores the argument unchanged, with no check against the messaging or comment flags.
		 */
		public void setIsLivecommentsApproved(String isLivecommentsApproved) {
            this.isLivecommentsApproved = isLivecommentsApproved;
        }



		/**
		 * Formed from is plus the field name, so the bean property is canUploadDocument.
		 */
		public boolean isCanUploadDocument() {
			return canUploadDocument;
		}



		public void setCanUploadDocument(boolean canUploadDocument) {
			this.canUploadDocument = canUploadDocument;
		}



		/**
		 * Returns false on any instance where setCanUploadVideo was never called.
		 */
		public boolean isCanUploadVideo() {
			return canUploadVideo;
		}



		public void setCanUploadVideo(boolean canUploadVideo) {
			this.canUploadVideo = canUploadVideo;
		}

}
