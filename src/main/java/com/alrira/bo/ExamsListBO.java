/*
 * Carries one exam entry as a mutable bean filled through setters. Its dates are kept as text in
 * raw and display forms with no parsing. Counts and flags are primitives, so unset ones read as 0
 * or false.
 */
package com.alrira.bo;

/**
 * Holds one exam.
 */
public class ExamsListBO {

	/**
	 * An int that defaults to 0; nothing ties it to questions, so it can exceed that count if set
	 * that way.
	 */
	private int corrctAns;
	private String description;
	/**
	 * The display dates and the raw startDate and endDate are separate strings; changing one pair
	 * never changes the other.
	 */
	private String displayEndDate;
	private String displayStartDate;
	private String endDate;
	private String examLogo;
	/**
	 * Defaults to 0 until setExamsTaken runs.
	 */
	private int examsTaken;
	private int id;
	/**
	 * An int count of questions; a value of 0 is accepted as is.
	 */
	private int questions;
	private String startDate;
	private String title;
	/**
	 * Stored as plain text like the other dates, so any comparison with startDate or endDate has
	 * to parse all of them first.
	 */
	private String todayDate;
	/**
	 * The getter for this flag is isCandisplayAllQuestions, keeping the field's exact casing after
	 * is.
	 */
	private boolean candisplayAllQuestions;
	/**
	 * Both default to false and 0 until their setters run.
	 */
	private boolean active;
	private int duration;

	public int getCorrctAns() {
		return corrctAns;
	}
	public void setCorrctAns(int corrctAns) {
		this.corrctAns = corrctAns;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDisplayEndDate() {
		return displayEndDate;
	}
	public void setDisplayEndDate(String displayEndDate) {
		this.displayEndDate = displayEndDate;
	}
	public String getDisplayStartDate() {
		return displayStartDate;
	}
	public void setDisplayStartDate(String displayStartDate) {
		this.displayStartDate = displayStartDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getExamLogo() {
		return examLogo;
	}
	public void setExamLogo(String examLogo) {
		this.examLogo = examLogo;
	}
	public int getExamsTaken() {
		return examsTaken;
	}
	public void setExamsTaken(int examsTaken) {
		this.examsTaken = examsTaken;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQuestions() {
		return questions;
	}
	public void setQuestions(int questions) {
		this.questions = questions;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTodayDate() {
		return todayDate;
	}
	public void setTodayDate(String todayDate) {
		this.todayDate = todayDate;
	}
	public boolean isCandisplayAllQuestions() {
		return candisplayAllQuestions;
	}
	public void setCandisplayAllQuestions(boolean candisplayAllQuestions) {
		this.candisplayAllQuestions = candisplayAllQuestions;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
