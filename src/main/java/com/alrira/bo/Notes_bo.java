/*
 * Carries one note record: its text, name, keywords, dates and the id and type it points at, all
 * as strings set and read through plain accessors.
 */
package com.alrira.bo;

/**
 * Holds one note.
 */
public class Notes_bo {

	/**
	 * creationMoment and displayDate are separate strings; nothing derives one from the other.
	 */
	private String creationMoment;
	private String displayDate;
	/**
	 * A single string; any splitting into several keywords has to be done by the caller.
	 */
	private String keywords;
	private String name;
	private String note;
	private String noteId;
	/**
	 * tragetId is kept apart from type, and nothing here checks that the two belong together.
	 */
	private String tragetId;
	private String type;

	public String getCreationMoment() {
		return creationMoment;
	}
	public void setCreationMoment(String creationMoment) {
		this.creationMoment = creationMoment;
	}
	public String getDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getNoteId() {
		return noteId;
	}
	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	public String getTragetId() {
		return tragetId;
	}
	public void setTragetId(String tragetId) {
		this.tragetId = tragetId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
