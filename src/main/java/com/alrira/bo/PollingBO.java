/*
 * Holds one poll's titles, links, flags, counts, dates and times, all as strings. The six display
 * fields have getters and setters; the rest are set only through setters. Nothing is parsed,
 * converted or checked, so a field stays null until set and keeps whatever text it is given.
 */
package com.alrira.bo;

/**
 * Holds one poll.
 */
public class PollingBO {

	/**
	 * A flag kept as text, so it must be compared as a string, not tested as a boolean.
	 */
	private String canDisplay;
	/**
	 * entityID, conferenceID and pollinID are ids stored as text and compared as strings.
	 */
	private String entityID;
	private String entityTitle;
	private String pollTitle;
	private String pollingTypeDisplay;
	private String viewLink;
	private String conferenceID;
	/**
	 * startTime, endTime and timeZone are stored apart; no conversion between zones happens here,
	 * so a caller must apply timeZone itself.
	 */
	private String endTime;
	private String entityDate;
	private String entitySummary;
	/**
	 * fromDate and toDate are text, so nothing here ensures fromDate comes first.
	 */
	private String fromDate;
	/**
	 * viewLink, historyLink and resultsLink are stored as given with no URL check.
	 */
	private String historyLink;
	/**
	 * isActive and isPublished are strings rather than booleans, so their meaning rests on the
	 * text the caller supplies.
	 */
	private String isActive;
	private String isPublished;
	private String personResponses;
	private String pollinID;
	private String pollingSubTypeDisplay;
	private String pollingType;
	/**
	 * questionsCount and responseCount are counts held as text; arithmetic needs parsing first,
	 * which throws on empty input.
	 */
	private String questionsCount;
	private String responseCount;
	private String resultsLink;
	private String standardName;
	private String startTime;
	private String timeZone;
	private String toDate;

	public String getCanDisplay() {
		return canDisplay;
	}
	public void setCanDisplay(String canDisplay) {
		this.canDisplay = canDisplay;
	}
	public String getEntityID() {
		return entityID;
	}
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	public String getEntityTitle() {
		return entityTitle;
	}
	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}
	public String getPollTitle() {
		return pollTitle;
	}
	public void setPollTitle(String pollTitle) {
		this.pollTitle = pollTitle;
	}
	public String getPollingTypeDisplay() {
		return pollingTypeDisplay;
	}
	public void setPollingTypeDisplay(String pollingTypeDisplay) {
		this.pollingTypeDisplay = pollingTypeDisplay;
	}
	public String getViewLink() {
		return viewLink;
	}
	public void setViewLink(String viewLink) {
		this.viewLink = viewLink;
	}
	public void setConferenceID(String conferenceID) {
		this.conferenceID = conferenceID;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEntityDate(String entityDate) {
		this.entityDate = entityDate;
	}
	public void setEntitySummary(String entitySummary) {
		this.entitySummary = entitySummary;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public void setHistoryLink(String historyLink) {
		this.historyLink = historyLink;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
	public void setPersonResponses(String personResponses) {
		this.personResponses = personResponses;
	}
	public void setPollinID(String pollinID) {
		this.pollinID = pollinID;
	}
	public void setPollingSubTypeDisplay(String pollingSubTypeDisplay) {
		this.pollingSubTypeDisplay = pollingSubTypeDisplay;
	}
	public void setPollingType(String pollingType) {
		this.pollingType = pollingType;
	}
	public void setQuestionsCount(String questionsCount) {
		this.questionsCount = questionsCount;
	}
	public void setResponseCount(String responseCount) {
		this.responseCount = responseCount;
	}
	public void setResultsLink(String resultsLink) {
		this.resultsLink = resultsLink;
	}
	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}
