/*
 * Carries one meeting invitation: the meeting and participant ids and names, status and related
 * details, all as strings. Values go in through setters, and the first six fields also come back
 * out through getters.
 */
package com.alrira.bo;

/**
 * Holds one invitation of a meeting.
 */
public class MeetingInvitationBO {

	private String companyName;
	/**
	 * meetingId, participantId and organizerId are text ids, compared as strings.
	 */
	private String meetingId;
	private String participantId;
	private String participantName;
	/**
	 * Free text with no fixed set of allowed values enforced here.
	 */
	private String status;
	/**
	 * Its accessors are getmInvitationId and setmInvitationId, with a lowercase m after get and
	 * set; JavaBeans-style tools derive the property name from that spelling.
	 */
	private String mInvitationId;
	/**
	 * Stored as given with no format check.
	 */
	private String email;
	private String meetingCategory;
	private String organizerId;
	private String photoGuid;

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public String getParticipantId() {
		return participantId;
	}
	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
	public String getParticipantName() {
		return participantName;
	}
	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getmInvitationId() {
		return mInvitationId;
	}
	public void setmInvitationId(String mInvitationId) {
		this.mInvitationId = mInvitationId;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMeetingCategory(String meetingCategory) {
		this.meetingCategory = meetingCategory;
	}
	public void setOrganizerId(String organizerId) {
		this.organizerId = organizerId;
	}
	public void setPhotoGuid(String photoGuid) {
		this.photoGuid = photoGuid;
	}
}
