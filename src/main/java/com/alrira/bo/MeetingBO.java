/*
 * Holds values for one meeting as private fields behind getter and setter pairs, with no logic
 * between them. Most values are Strings, including date, slot, the counts and the *_detail values,
 * so any parsing is left to callers. isgroupmeeting is the one boolean and invitationsList the one
 * list. No constructor is declared, so every field starts null or false. Nothing makes fields
 * agree with one another: participantsCount, for example, is not tied to the size of
 * invitationsList.
 */
package com.alrira.bo;

import java.util.ArrayList;

public class MeetingBO
{

	private String			meetingId;
	private String			organizerId;
	/**
	 * date, convertedDate and displayMeetingDate are three independent Strings, and setting one
	 * never derives or refreshes the others.
	 */
	private String			date;
	private String			slot;
	private String			subject;
	private String			desc;
	/**
	 * Read through isIsgroupmeeting, so the bean property name is isgroupmeeting.
	 */
	private boolean			isgroupmeeting;
	private String			organizerName;
	private String			organizerCompanyName;
	private String			category;
	private String	location;
	private String prefferdMeetingPoint;
	private String meetingNoteId;
	private String listTimeSlot;
	/**
	 * Each *_detail value is one String, taken and returned as is; any structure inside it is not
	 * parsed or checked here.
	 */
	private String participants_detail;
	/**
	 * This field name is capitalized, but getParticipantId_detail and setParticipantId_detail
	 * still read and write it directly.
	 */
	private String ParticipantId_detail;
	private String boothNumber;
	private String meetingInvitationId_detail;
	/**
	 * Stores the caller's list reference, so items added to it later, or to the list from
	 * getInvitationsList, appear here. It stays null until set.
	 */
	private ArrayList<MeetingInvitationBO>		invitationsList;
	private String status;
	/**
	 * Counts are kept as text. They are not computed from invitationsList and can disagree with
	 * its size.
	 */
	private String participantsCount;
	private String commentsCount;
	private String eventTitle;
	private String convertedDate;
	
	private String			displayMeetingDate;
	
	
	public String getDisplayMeetingDate() {
		return displayMeetingDate;
	}
	public void setDisplayMeetingDate(String displayMeetingDate) {
		this.displayMeetingDate = displayMeetingDate;
	}
	/**
	 * listTimeSlot is separate from slot, and each setter writes only its own field.
	 */
	public String getListTimeSlot() {
		return listTimeSlot;
	}
	public void setListTimeSlot(String listTimeSlot) {
		this.listTimeSlot = listTimeSlot;
	}
	public String getConvertedDate() {
		return convertedDate;
	}
	public void setConvertedDate(String convertedDate) {
		this.convertedDate = convertedDate;
	}
	public String getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public String getOrganizerId() {
		return organizerId;
	}
	public void setOrganizerId(String organizerId) {
		this.organizerId = organizerId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSlot() {
		return slot;
	}
	public void setSlot(String slot) {
		this.slot = slot;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean isIsgroupmeeting() {
		return isgroupmeeting;
	}
	public void setIsgroupmeeting(boolean isgroupmeeting) {
		this.isgroupmeeting = isgroupmeeting;
	}
	public String getOrganizerName() {
		return organizerName;
	}
	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}
	public String getOrganizerCompanyName() {
		return organizerCompanyName;
	}
	public void setOrganizerCompanyName(String organizerCompanyName) {
		this.organizerCompanyName = organizerCompanyName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * The field is spelled prefferdMeetingPoint, and these accessors expose the property under
	 * that same spelling.
	 */
	public String getPrefferdMeetingPoint() {
		return prefferdMeetingPoint;
	}
	public void setPrefferdMeetingPoint(String prefferdMeetingPoint) {
		this.prefferdMeetingPoint = prefferdMeetingPoint;
	}
	public String getMeetingNoteId() {
		return meetingNoteId;
	}
	public void setMeetingNoteId(String meetingNoteId) {
		this.meetingNoteId = meetingNoteId;
	}
	public ArrayList<MeetingInvitationBO> getInvitationsList() {
		return invitationsList;
	}
	public void setInvitationsList(
			ArrayList<MeetingInvitationBO> invitationsList) {
		this.invitationsList = invitationsList;
	}
	public String getBoothNumber() {
		return boothNumber;
	}
	public void setBoothNumber(String boothNumber) {
		this.boothNumber = boothNumber;
	}
	public String getMeetingInvitationId_detail() {
		return meetingInvitationId_detail;
	}
	public void setMeetingInvitationId_detail(String meetingInvitationId_detail) {
		this.meetingInvitationId_detail = meetingInvitationId_detail;
	}
	
	public String getParticipants_detail() {
		return participants_detail;
	}
	public void setParticipants_detail(String participants_detail) {
		this.participants_detail = participants_detail;
	}
	
	public String getParticipantId_detail() {
		return ParticipantId_detail;
	}
	
	public void setParticipantId_detail(String participantId_detail) {
		ParticipantId_detail = participantId_detail;
	}
	
	/**
	 * Status is free text; the setter enforces no set of allowed values.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getParticipantsCount() {
		return participantsCount;
	}
	public void setParticipantsCount(String participantsCount) {
		this.participantsCount = participantsCount;
	}
	public String getCommentsCount() {
		return commentsCount;
	}
	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}
	public String getEventTitle() {
		return eventTitle;
	}
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}
	
	
	
}
