/*
 * Carries one agenda session's data from the code that fills it to the code that reads it, as a
 * mutable bean with no logic of its own. Most values are Strings kept exactly as set. The counts
 * and two schedule flags are ints and three flags are booleans, so those start at 0 or false
 * instead of null. Setters replace the stored value and getters return it with no validation, so
 * the calls can come in any order.
 */
package com.alrira.bo;

/**
 * Holds one session of the agenda.
 */
public class Agenda_BO {

	/**
	 * agendaSponsorsWithType and allColorCodes are each a single String, so any splitting into
	 * separate sponsors or colours must happen in the caller.
	 */
	private String agendaSponsorsWithType;
	private String allColorCodes;
	/**
	 * attendeeCount and maxAttendees are plain ints with no bound check, so nothing here stops
	 * attendeeCount from exceeding maxAttendees or going negative.
	 */
	private int attendeeCount;
	private String checkSchedule;
	/**
	 * date, displayDate, formatedDate and time are independent Strings, and setting one does not
	 * update the others, so a caller changing the date must set each form it uses.
	 */
	private String date;
	private String displayDate;
	private String endTime;
	private String formatedDate;
	private String iconURL;
	/**
	 * isAddedSchedule and isAddedtoScheduleQueue are ints, not booleans, and read 0 until set,
	 * while isAddedToFav is a String that reads null until set, so code testing them must use the
	 * matching type.
	 */
	private int isAddedSchedule;
	private String isAddedToFav;
	private int isAddedtoScheduleQueue;
	private String levelName;
	/**
	 * likeCount and liked are stored separately, and setLiked does not change likeCount, so the
	 * caller must keep the two in step.
	 */
	private int likeCount;
	private String location;
	private int maxAttendees;
	private String moderator;
	/**
	 * moderatorsHTML and speakersHTML are stored as given, with no escaping, next to the plain
	 * moderator and speaker Strings.
	 */
	private String moderatorsHTML;
	private String pkNewsAndEventsId;
	/**
	 * The sesison-prefixed names are used as they stand in both the fields and the accessors, so
	 * renaming one breaks every caller of that accessor.
	 */
	private String sesisonAudience;
	private String sesisonCategories;
	private String sesisonTags;
	private String sessionLevels;
	private String sessionMembers;
	private String sessionTypes;
	private String speaker;
	private String speakersHTML;
	/**
	 * startTime and endTime are Strings, so no order between them is checked, and comparing them
	 * needs parsing by the caller.
	 */
	private String startTime;
	private String summary;
	private String time;
	private String title;
	private String trackName;
	/**
	 * addToSchEnable and canRemoveFromSchedule start false, so both read as not allowed until a
	 * setter runs.
	 */
	private boolean addToSchEnable;
	private boolean canRemoveFromSchedule;
	private boolean liked;
	private String agendaSponsors;
	/**
	 * colorCode holds one value while allColorCodes holds a combined String, and the two are set
	 * independently.
	 */
	private String colorCode;
	/**
	 * commentCount is a String here, unlike the int likeCount and attendeeCount, so it reads null
	 * rather than 0 before it is set.
	 */
	private String commentCount;

	public String getAgendaSponsorsWithType() {
		return agendaSponsorsWithType;
	}
	public void setAgendaSponsorsWithType(String agendaSponsorsWithType) {
		this.agendaSponsorsWithType = agendaSponsorsWithType;
	}
	public String getAllColorCodes() {
		return allColorCodes;
	}
	public void setAllColorCodes(String allColorCodes) {
		this.allColorCodes = allColorCodes;
	}
	public int getAttendeeCount() {
		return attendeeCount;
	}
	public void setAttendeeCount(int attendeeCount) {
		this.attendeeCount = attendeeCount;
	}
	public String getCheckSchedule() {
		return checkSchedule;
	}
	public void setCheckSchedule(String checkSchedule) {
		this.checkSchedule = checkSchedule;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFormatedDate() {
		return formatedDate;
	}
	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}
	public String getIconURL() {
		return iconURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public int getIsAddedSchedule() {
		return isAddedSchedule;
	}
	public void setIsAddedSchedule(int isAddedSchedule) {
		this.isAddedSchedule = isAddedSchedule;
	}
	public String getIsAddedToFav() {
		return isAddedToFav;
	}
	public void setIsAddedToFav(String isAddedToFav) {
		this.isAddedToFav = isAddedToFav;
	}
	public int getIsAddedtoScheduleQueue() {
		return isAddedtoScheduleQueue;
	}
	public void setIsAddedtoScheduleQueue(int isAddedtoScheduleQueue) {
		this.isAddedtoScheduleQueue = isAddedtoScheduleQueue;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getMaxAttendees() {
		return maxAttendees;
	}
	public void setMaxAttendees(int maxAttendees) {
		this.maxAttendees = maxAttendees;
	}
	public String getModerator() {
		return moderator;
	}
	public void setModerator(String moderator) {
		this.moderator = moderator;
	}
	public String getModeratorsHTML() {
		return moderatorsHTML;
	}
	public void setModeratorsHTML(String moderatorsHTML) {
		this.moderatorsHTML = moderatorsHTML;
	}
	public String getPkNewsAndEventsId() {
		return pkNewsAndEventsId;
	}
	public void setPkNewsAndEventsId(String pkNewsAndEventsId) {
		this.pkNewsAndEventsId = pkNewsAndEventsId;
	}
	public String getSesisonAudience() {
		return sesisonAudience;
	}
	public void setSesisonAudience(String sesisonAudience) {
		this.sesisonAudience = sesisonAudience;
	}
	public String getSesisonCategories() {
		return sesisonCategories;
	}
	public void setSesisonCategories(String sesisonCategories) {
		this.sesisonCategories = sesisonCategories;
	}
	public String getSesisonTags() {
		return sesisonTags;
	}
	public void setSesisonTags(String sesisonTags) {
		this.sesisonTags = sesisonTags;
	}
	public String getSessionLevels() {
		return sessionLevels;
	}
	public void setSessionLevels(String sessionLevels) {
		this.sessionLevels = sessionLevels;
	}
	public String getSessionMembers() {
		return sessionMembers;
	}
	public void setSessionMembers(String sessionMembers) {
		this.sessionMembers = sessionMembers;
	}
	public String getSessionTypes() {
		return sessionTypes;
	}
	public void setSessionTypes(String sessionTypes) {
		this.sessionTypes = sessionTypes;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	public String getSpeakersHTML() {
		return speakersHTML;
	}
	public void setSpeakersHTML(String speakersHTML) {
		this.speakersHTML = speakersHTML;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTrackName() {
		return trackName;
	}
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	/**
	 * The boolean getters use the is prefix, so a bean-style reader sees these properties as
	 * addToSchEnable, canRemoveFromSchedule and liked.
	 */
	public boolean isAddToSchEnable() {
		return addToSchEnable;
	}
	public void setAddToSchEnable(boolean addToSchEnable) {
		this.addToSchEnable = addToSchEnable;
	}
	public boolean isCanRemoveFromSchedule() {
		return canRemoveFromSchedule;
	}
	public void setCanRemoveFromSchedule(boolean canRemoveFromSchedule) {
		this.canRemoveFromSchedule = canRemoveFromSchedule;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public void setAgendaSponsors(String agendaSponsors) {
		this.agendaSponsors = agendaSponsors;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
