/*
 * Carries one document record as a mutable bean that other code fills through setters and reads
 * through getters. Nothing here validates, converts or links the values. Until set, strings read
 * back as null, int fields as 0 and the boolean as false.
 */
package com.alrira.bo;

/**
 * Holds one document.
 */
public class Documents_BO {

	/**
	 * An int, so a record that was never given a count reports 0, not null.
	 */
	private int commentCount;
	/**
	 * date and displayDate are separate strings; setting one never updates the other, so a caller
	 * that needs both must set both.
	 */
	private String date;
	private String displayDate;
	private String docCompanyId;
	private String docCompanyName;
	private String docId;
	private String docPersonId;
	private String docPersonName;
	private String documentType;
	/**
	 * likeCount is an int while viewsCount is a String, so only likeCount can be used in
	 * arithmetic without parsing first.
	 */
	private int likeCount;
	private String path;
	private String pdfName;
	private String size;
	private String title;
	/**
	 * Stored as text; adding to it needs Integer.parseInt or similar, which throws on empty or
	 * non-numeric text.
	 */
	private String viewsCount;
	private int pKStatusID;
	/**
	 * Defaults to false, so an unset record reads as not liked.
	 */
	private boolean liked;

	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}
	public String getDocCompanyId() {
		return docCompanyId;
	}
	public void setDocCompanyId(String docCompanyId) {
		this.docCompanyId = docCompanyId;
	}
	public String getDocCompanyName() {
		return docCompanyName;
	}
	public void setDocCompanyName(String docCompanyName) {
		this.docCompanyName = docCompanyName;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getDocPersonId() {
		return docPersonId;
	}
	public void setDocPersonId(String docPersonId) {
		this.docPersonId = docPersonId;
	}
	public String getDocPersonName() {
		return docPersonName;
	}
	public void setDocPersonName(String docPersonName) {
		this.docPersonName = docPersonName;
	}
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getPdfName() {
		return pdfName;
	}
	public void setPdfName(String pdfName) {
		this.pdfName = pdfName;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getViewsCount() {
		return viewsCount;
	}
	public void setViewsCount(String viewsCount) {
		this.viewsCount = viewsCount;
	}
	/**
	 * The accessor keeps a lowercase p right after get; JavaBeans-style tools derive the property
	 * name from this exact spelling, so renaming it changes the name they see.
	 */
	public int getpKStatusID() {
		return pKStatusID;
	}
	public void setpKStatusID(int pKStatusID) {
		this.pKStatusID = pKStatusID;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
