/*
 * Plain bean for one speaker document that holds its agenda title, file path, title, id and
 * news-and-events id, each stored exactly as passed to its setter.
 */
package com.alrira.bo;

/**
 * Holds one document of a speaker.
 */
public class SpeakerDocuments_BO {

	private String agendaTitle;
	private String filePath;
	private String title;
	private String id;
	private String pKNewsAndEventsId;

	public String getAgendaTitle() {
		return agendaTitle;
	}
	public void setAgendaTitle(String agendaTitle) {
		this.agendaTitle = agendaTitle;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The setter name keeps the field's lower-case p, giving setpKNewsAndEventsId.
	 */
	public void setpKNewsAndEventsId(String pKNewsAndEventsId) {
		this.pKNewsAndEventsId = pKNewsAndEventsId;
	}
}
