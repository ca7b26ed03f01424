/*
 * Holds one message record, its sender details, folder, status and dates, as strings. Values are
 * written through setters, and most are read back through getters. Each stays null until set.
 */
package com.alrira.bo;

/**
 * Holds one message.
 */
public class MessagesBO {

	private String companyName;
	private String folderName;
	/**
	 * formatedDate and date are separate strings; setting one never changes the other, so a caller
	 * that needs both must set both.
	 */
	private String formatedDate;
	private String jobTitle;
	private String message;
	/**
	 * messageId and personId are text ids compared as strings, so "3" and "003" differ.
	 */
	private String messageId;
	private String personId;
	private String personName;
	private String photoGuid;
	/**
	 * status, type and folderName are free text with no allowed values enforced here.
	 */
	private String status;
	private String subject;
	private String type;
	private String date;
	private String email;
	/**
	 * A count held as text; arithmetic on it needs parsing first, which throws on empty or
	 * non-numeric input.
	 */
	private String newMessagesCount;

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getFormatedDate() {
		return formatedDate;
	}
	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPhotoGuid() {
		return photoGuid;
	}
	public void setPhotoGuid(String photoGuid) {
		this.photoGuid = photoGuid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setNewMessagesCount(String newMessagesCount) {
		this.newMessagesCount = newMessagesCount;
	}
}
