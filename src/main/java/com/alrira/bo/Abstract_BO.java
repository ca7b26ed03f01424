/*
 * Plain data holder for one abstract. Every field is a String that a caller fills through its
 * setter and reads back unchanged through its getter. Nothing is parsed, checked or given a
 * default, so each field stays null until it is set. AbstractDetail_BO pairs one of these with the
 * sessions it is presented in.
 */
package com.alrira.bo;

/**
 * Holds one abstract of the conference.
 */
public class Abstract_BO {

	/**
	 * The number fields, this one, posterBoardNumber and presentationNumber, are kept as text.
	 * Comparing or sorting them compares characters, not values, so "10" comes before "9".
	 */
	private String abstractNumber;
	private String abstractText;
	private String abstractType;
	private String author;
	private String company;
	/**
	 * creationMoment, startTime and endTime are strings too, and nothing here parses their format
	 * or checks that start comes before end.
	 */
	private String creationMoment;
	private String endTime;
	private String groupName;
	private String id;
	private String keywords;
	private String posterBoardNumber;
	private String presentationNumber;
	private String startTime;
	/**
	 * title and the other text fields accept whatever the setter receives, including null or an
	 * empty string.
	 */
	private String title;
	private String trackName;
	/**
	 * agendaCount is a count stored as text, like the number fields, so a caller must parse it
	 * before doing arithmetic with it.
	 */
	private String agendaCount;

	public String getAbstractNumber() {
		return abstractNumber;
	}
	public void setAbstractNumber(String abstractNumber) {
		this.abstractNumber = abstractNumber;
	}
	public String getAbstractText() {
		return abstractText;
	}
	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}
	public String getAbstractType() {
		return abstractType;
	}
	public void setAbstractType(String abstractType) {
		this.abstractType = abstractType;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCreationMoment() {
		return creationMoment;
	}
	public void setCreationMoment(String creationMoment) {
		this.creationMoment = creationMoment;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getPosterBoardNumber() {
		return posterBoardNumber;
	}
	public void setPosterBoardNumber(String posterBoardNumber) {
		this.posterBoardNumber = posterBoardNumber;
	}
	public String getPresentationNumber() {
		return presentationNumber;
	}
	public void setPresentationNumber(String presentationNumber) {
		this.presentationNumber = presentationNumber;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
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
	public void setAgendaCount(String agendaCount) {
		this.agendaCount = agendaCount;
	}
}
