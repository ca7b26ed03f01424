/*
 * Keeps one leaderboard row of person details, points and rank as strings set through setters.
 * Points and rank are text, so ordering rows by them needs parsing first.
 */
package com.alrira.bo;

/**
 * Holds one row of a leaderboard.
 */
public class Leaderboard_BO {

	private String companyName;
	private String jobTitle;
	private String personName;
	/**
	 * The field and its accessors spell the property personid with a lowercase i.
	 */
	private String personid;
	private String photoGUID;
	/**
	 * Text, not a number: compared as strings, "10" sorts before "9", so numeric order needs
	 * Integer.parseInt first, which throws on empty text.
	 */
	private String points;
	/**
	 * Also text, so the same string-versus-number ordering applies as for points.
	 */
	private String rank;
	private String email;
	private String participationTypeName;
	private String pkParticipationId;

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPersonid() {
		return personid;
	}
	public void setPersonid(String personid) {
		this.personid = personid;
	}
	public String getPhotoGUID() {
		return photoGUID;
	}
	public void setPhotoGUID(String photoGUID) {
		this.photoGUID = photoGUID;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	/**
	 * These three setters store their values the same way as the rest, and stay null until called.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	public void setParticipationTypeName(String participationTypeName) {
		this.participationTypeName = participationTypeName;
	}
	public void setPkParticipationId(String pkParticipationId) {
		this.pkParticipationId = pkParticipationId;
	}
}
