/*
 * Plain bean for one survey, holding its text, its dates and whether it was taken. Every date is
 * kept as a String: fromDate and toDate sit beside separate display versions and todayDate. So any
 * comparison of dates has to parse them first, because this class neither converts nor checks
 * them.
 */
package com.alrira.bo;

/**
 * Holds one survey.
 */
public class Survey_BO {

	private String description;
	private String displayFromDate;
	private String displayToDate;
	private String fromDate;
	private String id;
	/**
	 * A flag stored as text rather than a boolean; it reads null until set.
	 */
	private String surveyTaken;
	private String title;
	private String toDate;
	private String todayDate;
	/**
	 * The questions are held as one String and are not split into parts here.
	 */
	private String questions;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDisplayFromDate() {
		return displayFromDate;
	}
	public void setDisplayFromDate(String displayFromDate) {
		this.displayFromDate = displayFromDate;
	}
	public String getDisplayToDate() {
		return displayToDate;
	}
	public void setDisplayToDate(String displayToDate) {
		this.displayToDate = displayToDate;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSurveyTaken() {
		return surveyTaken;
	}
	public void setSurveyTaken(String surveyTaken) {
		this.surveyTaken = surveyTaken;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getTodayDate() {
		return todayDate;
	}
	public void setTodayDate(String todayDate) {
		this.todayDate = todayDate;
	}
	public void setQuestions(String questions) {
		this.questions = questions;
	}
}
