/*
 * Holds app-wide settings flags, limits, colors and messages as plain fields with getters and
 * setters, plus a list of SubConfBo entries. Every boolean starts false, every int 0, and every
 * String and the list null until a setter runs. No method validates or copies what it is given.
 * The four sub-conference helpers walk the list by index to build name lists, id lists and
 * lookups, and treat a null list as empty.
 */
package com.alrira.bo;

import java.util.ArrayList;

public class AppSettings_Bo {

	private boolean displyCounts;
	private boolean displyAtGlace;
	private boolean displyWhoIsAttend;
	private boolean hasInteractiveFloorPlan;
	private boolean displySponsorFullView;
	private boolean profilesEnabled;
	private boolean sessionsEnabled;
	private boolean notesEnabled;
	private boolean followEnabled;
	private boolean socialMediaSharing;
	private boolean surveysEnabled;
	private boolean socialfeedEnabled;
	private boolean galleryEnabled;
	private boolean presentationsEnabled;
	private boolean canUploadDocument;
	private boolean canUploadVideo;
	private boolean footerSponsorEnabled;
	/**
	 * Returned exactly as stored, including null before the setter runs, and no method here
	 * compares it against anything.
	 */
	private String  presentationAccessCode;
	private boolean meetingsEnabled;
	private boolean messagesEnabled;
	private boolean favoritesEnabled;
	private boolean productsEnabled;
	private boolean canCheckTermsAndConds;
	/**
	 * Both colors are kept as strings in whatever format the setter's caller supplies.
	 */
	private String selectedColor, unselectedColor;
	private boolean addToPersonalScheduleEnabled;
	private boolean canSendTermsAndCondsEmail;
	/**
	 * The accessors for these two are isAgendaTracksEnabled/setAgendaTracksEnabled and
	 * isHappeningNowEnabled/setHappeningNowEnabled, without a doubled is.
	 */
	private boolean isAgendaTracksEnabled,isHappeningNowEnabled;
	private boolean isLikesEnabled;
	private boolean isBottomtabEnabled;
	/**
	 * Both limits are 0 until set, and the class does not relate them to remainMeetings or
	 * remainMessages.
	 */
	private int maxMeetingsAllowed,maxMessagesAllowed;
	private boolean isGeofenceEnabled;
	private boolean isInterestsMatching;
	private boolean navigateToSocialFeed;
	private String defaultNavScreen;
	private boolean canDisplaySessionIcons;
	private boolean isPollingPasscodeEnabled;
	/**
	 * Each restrict flag pairs in name with a remain counter on the next line, but nothing in this
	 * class links or updates one from the other.
	 */
	private boolean restrictMsg,restrictMeeting;
	/**
	 * These are plain ints with no lower bound, so a setter may store a negative value.
	 */
	private int remainMessages,remainMeetings;
	private String hashTagsForSharing;
	private boolean isSubConfEnabled;
	/**
	 * This is null until setSubConfList runs, and every helper below checks for null before
	 * iterating.
	 */
	private ArrayList<SubConfBo> subConfList;
	/**
	 * isSpeakerRatingEnabled is set through setIsSpeakerRatingEnabled, while the other fields on
	 * this line use plain setX setters.
	 */
	private boolean isSpeakerRatingEnabled, displayShoppingGameScannedCount, displayShoppingLeaderboard, displaySponsorLogos, canUploadPictures;
	private boolean displayExhibitorLogos, displayAttendeeEmailAddress, displayAttendeePhoneNumber;
	private boolean hasSeparateInterestDropdowns, hasSeparateClassificationDropdowns;
	/**
	 * This is null until set and is stored as a string with no format check.
	 */
	private String postLoginSurveyId;

    private String gamifDisbleMsg;

    /**
     * This is the only field whose name starts with a capital letter. Its accessors are still
     * getLeadRetrDisbleMsg and setLeadRetrDisbleMsg.
     */
    private String LeadRetrDisbleMsg;

    public String getLeadRetrDisbleMsg() {
        return LeadRetrDisbleMsg;
    }

    public void setLeadRetrDisbleMsg(String leadRetrDisbleMsg) {
        LeadRetrDisbleMsg = leadRetrDisbleMsg;
    }

    public String getGamifDisbleMsg() {
        return gamifDisbleMsg;
    }

    public void setGamifDisbleMsg(String gamifDisbleMsg) {
        this.gamifDisbleMsg = gamifDisbleMsg;
    }

    public int getRemainMeetings() {
        return remainMeetings;
    }

    public void setRemainMeetings(int remainMeetings) {
        this.remainMeetings = remainMeetings;
    }

    /**
     * This returns whatever value was last set, because the class never decrements it.
     */
    public int getRemainMessages() {
        return remainMessages;
    }

    public void setRemainMessages(int remainMessages) {
        this.remainMessages = remainMessages;
    }

    /**
     * This returns the raw flag without consulting remainMessages.
     */
    public boolean isRestrictMsg() {
        return restrictMsg;
    }

    public void setRestrictMsg(boolean restrictMsg) {
        this.restrictMsg = restrictMsg;
    }

    public boolean isRestrictMeeting() {
        return restrictMeeting;
    }

    public void setRestrictMeeting(boolean restrictMeeting) {
        this.restrictMeeting = restrictMeeting;
    }

    public boolean isPresentationsEnabled() {
		return presentationsEnabled;
	}



	public void setPresentationsEnabled(boolean presentationsEnabled) {
		this.presentationsEnabled = presentationsEnabled;
	}



	public boolean isAgendaTracksEnabled() {
		return isAgendaTracksEnabled;
	}



	public void setAgendaTracksEnabled(boolean isAgendaTracksEnabled) {
		this.isAgendaTracksEnabled = isAgendaTracksEnabled;
	}

	public boolean isHappeningNowEnabled() {
		return isHappeningNowEnabled;
	}

	public void setHappeningNowEnabled(boolean isHappeningNowEnabled) {
		this.isHappeningNowEnabled = isHappeningNowEnabled;
	}

	public boolean isBottomtabEnabled() {
		return isBottomtabEnabled;
	}



	public void setBottomtabEnabled(boolean isBottomtabEnabled) {
		this.isBottomtabEnabled = isBottomtabEnabled;
	}



	public int getMaxMeetingsAllowed() {
		return maxMeetingsAllowed;
	}



	public void setMaxMeetingsAllowed(int maxMeetingsAllowed) {
		this.maxMeetingsAllowed = maxMeetingsAllowed;
	}



	public int getMaxMessagesAllowed() {
		return maxMessagesAllowed;
	}



	public void setMaxMessagesAllowed(int maxMessagesAllowed) {
		this.maxMessagesAllowed = maxMessagesAllowed;
	}



	public String getSelectedColor() {
		return selectedColor;
	}



	public void setSelectedColor(String selectedColor) {
		this.selectedColor = selectedColor;
	}



	public String getUnselectedColor() {
		return unselectedColor;
	}



	public void setUnselectedColor(String unselectedColor) {
		this.unselectedColor = unselectedColor;
	}



	public boolean isAddToPersonalScheduleEnabled() {
		return addToPersonalScheduleEnabled;
	}



	public void setAddToPersonalScheduleEnabled(boolean addToPersonalScheduleEnabled) {
		this.addToPersonalScheduleEnabled = addToPersonalScheduleEnabled;
	}



	public boolean isMessagesEnabled() {
		return messagesEnabled;
	}



	public void setMessagesEnabled(boolean messagesEnabled) {
		this.messagesEnabled = messagesEnabled;
	}



	public boolean isMeetingsEnabled() {
		return meetingsEnabled;
	}



	public void setMeetingsEnabled(boolean meetingsEnabled) {
		this.meetingsEnabled = meetingsEnabled;
	}



	public boolean isProductsEnabled() {
		return productsEnabled;
	}



	public void setProductsEnabled(boolean productsEnabled) {
		this.productsEnabled = productsEnabled;
	}



	public boolean isFavoritesEnabled() {
		return favoritesEnabled;
	}



	public void setFavoritesEnabled(boolean favoritesEnabled) {
		this.favoritesEnabled = favoritesEnabled;
	}



	public boolean isFooterSponsorEnabled() {
		return footerSponsorEnabled;
	}



	public void setFooterSponsorEnabled(boolean footerSponsorEnabled) {
		this.footerSponsorEnabled = footerSponsorEnabled;
	}



	public boolean isProfilesEnabled() {
		return profilesEnabled;
	}



	public void setProfilesEnabled(boolean profilesEnabled) {
		this.profilesEnabled = profilesEnabled;
	}



	public boolean isSessionsEnabled() {
		return sessionsEnabled;
	}



	public void setSessionsEnabled(boolean sessionsEnabled) {
		this.sessionsEnabled = sessionsEnabled;
	}



	public boolean isDisplyCounts() {
		return displyCounts;
	}



	public void setDisplyCounts(boolean displyCounts) {
		this.displyCounts = displyCounts;
	}



	public boolean isDisplyAtGlace() {
		return displyAtGlace;
	}



	public void setDisplyAtGlace(boolean displyAtGlace) {
		this.displyAtGlace = displyAtGlace;
	}



	public boolean isDisplyWhoIsAttend() {
		return displyWhoIsAttend;
	}



	public void setDisplyWhoIsAttend(boolean displyWhoIsAttend) {
		this.displyWhoIsAttend = displyWhoIsAttend;
	}



	public boolean isHasInteractiveFloorPlan() {
		return hasInteractiveFloorPlan;
	}



	public void setHasInteractiveFloorPlan(boolean hasInteractiveFloorPlan) {
		this.hasInteractiveFloorPlan = hasInteractiveFloorPlan;
	}



	public boolean isDisplySponsorFullView() {
		return displySponsorFullView;
	}



	public void setDisplySponsorFullView(boolean displySponsorFullView) {
		this.displySponsorFullView = displySponsorFullView;
	}



	public boolean isNotesEnabled() {
		return notesEnabled;
	}



	public void setNotesEnabled(boolean notesEnabled) {
		this.notesEnabled = notesEnabled;
	}



	public boolean isFollowEnabled() {
		return followEnabled;
	}



	public void setFollowEnabled(boolean followEnabled) {
		this.followEnabled = followEnabled;
	}



	public boolean isSocialMediaSharing() {
		return socialMediaSharing;
	}



	public void setSocialMediaSharing(boolean socialMediaSharing) {
		this.socialMediaSharing = socialMediaSharing;
	}



	public boolean isSurveysEnabled() {
		return surveysEnabled;
	}



	public void setSurveysEnabled(boolean surveysEnabled) {
		this.surveysEnabled = surveysEnabled;
	}



	public boolean isSocialfeedEnabled() {
		return socialfeedEnabled;
	}



	public void setSocialfeedEnabled(boolean socialfeedEnabled) {
		this.socialfeedEnabled = socialfeedEnabled;
	}



	public boolean isGalleryEnabled() {
		return galleryEnabled;
	}



	public void setGalleryEnabled(boolean galleryEnabled) {
		this.galleryEnabled = galleryEnabled;
	}



	/**
	 * This returns the stored string as is, so callers get null until the setter runs.
	 */
	public String getPresentationAccessCode() {
		return presentationAccessCode;
	}



	public void setPresentationAccessCode(String presentationAccessCode) {
		this.presentationAccessCode = presentationAccessCode;
	}



	public boolean isCanUploadVideo() {
		return canUploadVideo;
	}



	public void setCanUploadVideo(boolean canUploadVideo) {
		this.canUploadVideo = canUploadVideo;
	}



	public boolean isCanUploadDocument() {
		return canUploadDocument;
	}



	public void setCanUploadDocument(boolean canUploadDocument) {
		this.canUploadDocument = canUploadDocument;
	}



	public boolean isCanCheckTermsAndConds() {
		return canCheckTermsAndConds;
	}



	public void setCanCheckTermsAndConds(boolean canCheckTermsAndConds) {
		this.canCheckTermsAndConds = canCheckTermsAndConds;
	}



	public boolean isSpeakerRatingEnabled() {
		return isSpeakerRatingEnabled;
	}



	public void setIsSpeakerRatingEnabled(boolean isSpeakerRatingEnabled) {
		this.isSpeakerRatingEnabled = isSpeakerRatingEnabled;
	}



	public boolean isCanSendTermsAndCondsEmail() {
		return canSendTermsAndCondsEmail;
	}



	public void setCanSendTermsAndCondsEmail(boolean canSendTermsAndCondsEmail) {
		this.canSendTermsAndCondsEmail = canSendTermsAndCondsEmail;
	}



	public boolean isLikesEnabled() {
		return isLikesEnabled;
	}



	/**
	 * The setter takes the setIs form while the getter is isLikesEnabled, so the pair does not
	 * share one naming rule.
	 */
	public void setIsLikesEnabled(boolean isLikesEnabled) {
		this.isLikesEnabled = isLikesEnabled;
	}



	public boolean isGeofenceEnabled() {
		return isGeofenceEnabled;
	}



	/**
	 * The same setIs naming applies here, so the pair is setIsGeofenceEnabled and
	 * isGeofenceEnabled.
	 */
	public void setIsGeofenceEnabled(boolean isGeofenceEnabled) {
		this.isGeofenceEnabled = isGeofenceEnabled;
	}

	public boolean isInterestsMatching() {
		return isInterestsMatching;
	}

	/**
	 * The setter is spelled setisInterestsMatching with a lowercase is, and callers must use that
	 * exact name. The getter is isInterestsMatching.
	 */
	public void setisInterestsMatching(boolean isInterestsMatching) {
		this.isInterestsMatching = isInterestsMatching;
	}

	public boolean isNavigateToSocialFeed() {
		return navigateToSocialFeed;
	}

	public void setNavigateToSocialFeed(boolean navigateToSocialFeed) {
		this.navigateToSocialFeed = navigateToSocialFeed;
	}

	/**
	 * This is null until set, and this class picks no default screen itself.
	 */
	public String getDefaultNavScreen() {
		return defaultNavScreen;
	}

	public void setDefaultNavScreen(String defaultNavScreen) {
		this.defaultNavScreen = defaultNavScreen;
	}

	public boolean isCanDisplaySessionIcons() {
		return canDisplaySessionIcons;
	}

	public void setCanDisplaySessionIcons(boolean canDisplaySessionIcons) {
		this.canDisplaySessionIcons = canDisplaySessionIcons;
	}

	public boolean isPollingPasscodeEnabled() {
		return isPollingPasscodeEnabled;
	}

	public void setPollingPasscodeEnabled(boolean isPollingPasscodeEnabled) {
		this.isPollingPasscodeEnabled = isPollingPasscodeEnabled;
	}

	/**
	 * This is kept as one string, and this class does not split it into separate tags.
	 */
	public String getHashTagsForSharing() {
		return hashTagsForSharing;
	}

	public void setHashTagsForSharing(String hashTagsForSharing) {
		this.hashTagsForSharing = hashTagsForSharing;
	}

	public boolean isSubConfEnabled() {
		return isSubConfEnabled;
	}

	/**
	 * The parameter subConfEnabled is stored in the isSubConfEnabled field.
	 */
	public void setIsSubConfEnabled(boolean subConfEnabled) {
		this.isSubConfEnabled = subConfEnabled;
	}

	/**
	 * This returns the stored list itself, so changes a caller makes to it show up in every helper
	 * below.
	 */
	public ArrayList<SubConfBo> getSubConfList() {
		return subConfList;
	}

	/**
	 * The caller's list reference is kept without copying. Passing null makes the helpers return
	 * empty lists, an empty id or position 0.
	 */
	public void setSubConfList(ArrayList<SubConfBo> subConfList) {
		this.subConfList = subConfList;
	}

	/**
	 * This builds a new list of names in the same order as subConfList, so index i here and in
	 * getSubConfIds refers to the same entry. A null subConfList gives an empty list.
	 */
	public ArrayList<String> getSubConfNames()
	{
		// This local name shadows the field. The loop reaches the field through this.subConfList
		// and getSubConfList(), which both return it.
		ArrayList<String> subConfList = new ArrayList<>();
		if (this.subConfList != null) {
			for (int i = 0; i < this.subConfList.size(); i++) {
				subConfList.add(getSubConfList().get(i).getName());
			}
		}
		return subConfList;
	}

	/**
	 * This does the same walk as getSubConfNames but collects ids. For example, entries named A
	 * and B with ids 1 and 2 give [1, 2].
	 */
	public ArrayList<String> getSubConfIds()
	{
		ArrayList<String> subConfList = new ArrayList<>();
		if (this.subConfList != null) {
			for (int i = 0; i < this.subConfList.size(); i++) {
				subConfList.add(getSubConfList().get(i).getSubConfId());
			}
		}
		return subConfList;
	}

	/**
	 * This returns the id of the first entry whose name matches subConfName ignoring case. It
	 * returns an empty string when nothing matches or the list is null. subConfName must be
	 * non-null whenever the list has entries, since equalsIgnoreCase is called on it.
	 */
	public String getSubConfId(String subConfName)
	{
		String subConfID = "";
		if (this.subConfList != null) {
			for (int i = 0; i < this.subConfList.size(); i++) {
				// An entry whose name is null never matches, because equalsIgnoreCase returns
				// false for a null argument.
				if(subConfName.equalsIgnoreCase(getSubConfList().get(i).getName())){
					subConfID = getSubConfList().get(i).getSubConfId();
					// The break keeps the first match when names repeat ignoring case. With Main
					// listed before MAIN, the lookup main returns the id of Main.
					break;
				}
			}
		}
		return subConfID;
	}

	/**
	 * This returns the index of the first entry whose id matches ignoring case. With no match or a
	 * null list it also returns 0, so a result of 0 means either the first entry or no match.
	 * subConfId must be non-null when the list has entries.
	 */
	public int getSubConfPositionById(String subConfId)
	{
		int pos = 0;
		if (this.subConfList != null) {
			for (int i = 0; i < this.subConfList.size(); i++) {
				// For example, ids [x, Y, z] with input y give position 1.
				if(subConfId.equalsIgnoreCase(getSubConfList().get(i).getSubConfId())){
					pos = i;
					break;
				}
			}
		}
		return pos;
	}

	public boolean isDisplayShoppingGameScannedCount() {
		return displayShoppingGameScannedCount;
	}

	public void setDisplayShoppingGameScannedCount(boolean displayShoppingGameScannedCount) {
		this.displayShoppingGameScannedCount = displayShoppingGameScannedCount;
	}

	public boolean isDisplayShoppingLeaderboard() {
		return displayShoppingLeaderboard;
	}

	public void setDisplayShoppingLeaderboard(boolean displayShoppingLeaderboard) {
		this.displayShoppingLeaderboard = displayShoppingLeaderboard;
	}

	public boolean isDisplaySponsorLogos() {
		return displaySponsorLogos;
	}

	public void setDisplaySponsorLogos(boolean displaySponsorLogos) {
		this.displaySponsorLogos = displaySponsorLogos;
	}

	public boolean isCanUploadPictures() {
		return canUploadPictures;
	}

	public void setCanUploadPictures(boolean canUploadPictures) {
		this.canUploadPictures = canUploadPictures;
	}

	public boolean isDisplayExhibitorLogos() {
		return displayExhibitorLogos;
	}

	public void setDisplayExhibitorLogos(boolean displayExhibitorLogos) {
		this.displayExhibitorLogos = displayExhibitorLogos;
	}

	public boolean isDisplayAttendeeEmailAddress() {
		return displayAttendeeEmailAddress;
	}

	public void setDisplayAttendeeEmailAddress(boolean displayAttendeeEmailAddress) {
		this.displayAttendeeEmailAddress = displayAttendeeEmailAddress;
	}

	public boolean isDisplayAttendeePhoneNumber() {
		return displayAttendeePhoneNumber;
	}

	public void setDisplayAttendeePhoneNumber(boolean displayAttendeePhoneNumber) {
		this.displayAttendeePhoneNumber = displayAttendeePhoneNumber;
	}

	public boolean isHasSeparateInterestDropdowns() {
		return hasSeparateInterestDropdowns;
	}

	/**
	 * This is a plain assignment, so a later call simply overwrites an earlier one.
	 */
	public void setHasSeparateInterestDropdowns(boolean hasSeparateInterestDropdowns) {
		this.hasSeparateInterestDropdowns = hasSeparateInterestDropdowns;
	}

	public boolean isHasSeparateClassificationDropdowns() {
		return hasSeparateClassificationDropdowns;
	}

	public void setHasSeparateClassificationDropdowns(boolean hasSeparateClassificationDropdowns) {
		this.hasSeparateClassificationDropdowns = hasSeparateClassificationDropdowns;
	}

	/**
	 * This returns null until setPostLoginSurveyId has been called.
	 */
	public String getPostLoginSurveyId() {
		return postLoginSurveyId;
	}

	public void setPostLoginSurveyId(String postLoginSurveyId) {
		this.postLoginSurveyId = postLoginSurveyId;
	}
}
