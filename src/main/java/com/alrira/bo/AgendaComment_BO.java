/*
 * Plain data holder for one comment. Each field is a String that is set and read back unchanged
 * through its accessor pair. Nothing is parsed, and each field stays null until it is set.
 */
package com.alrira.bo;

/**
 * Holds one comment on a session or speaker.
 */
public class AgendaComment_BO {

	/**
	 * commentCount and likedCount are counts kept as text, so a caller must parse them before
	 * doing arithmetic, and as strings "10" sorts before "9".
	 */
	private String commentCount;
	private String id;
	/**
	 * liked is a string, not a boolean, and nothing here fixes which text means the comment was
	 * liked.
	 */
	private String liked;
	private String likedCount;
	private String message;
	private String personId;
	private String personName;
	private String photoGuid;
	/**
	 * postedDate is stored as the text it was given, and no date format is parsed or checked here.
	 */
	private String postedDate;
	private String pKCompanyId;

	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLiked() {
		return liked;
	}
	public void setLiked(String liked) {
		this.liked = liked;
	}
	public String getLikedCount() {
		return likedCount;
	}
	public void setLikedCount(String likedCount) {
		this.likedCount = likedCount;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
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
	public String getPostedDate() {
		return postedDate;
	}
	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}
	public String getpKCompanyId() {
		return pKCompanyId;
	}
	public void setpKCompanyId(String pKCompanyId) {
		this.pKCompanyId = pKCompanyId;
	}
}
