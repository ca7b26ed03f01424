/*
 * Plain bean for one video, along with its owner, company and engagement data. Setters store
 * values as given and getters return them, with no checks. The types are mixed: commentCount,
 * likeCount and pKStatusID are ints that start at 0, liked is a boolean that starts false,
 * viewsCount is a String despite being a count, and the remaining fields are Strings that start
 * null. The one exception is displayDate, which starts as an empty String. videoId and youtubeId
 * are kept as separate fields.
 */
package com.alrira.bo;

/**
 * Holds one video.
 */
public class Videos_BO {

	private String agendaTitle;
	private String category;
	private int commentCount;
	private String companyId;
	private String companyName;
	private String date;
	private String description;
	/**
	 * Set to "" so that getDisplayDate returns an empty String rather than null before
	 * setDisplayDate is called; a null passed in later replaces it.
	 */
	private String displayDate = "";
	private String duration;
	private String isYoutubeVideo;
	private int likeCount;
	private String personId;
	private String personName;
	private String thumbnailImage;
	private String type;
	private String videoId;
	private String videoTitle;
	private String videoType;
	/**
	 * A count held as text, unlike commentCount and likeCount, so it needs parsing before any
	 * arithmetic.
	 */
	private String viewsCount;
	private String youtubeId;
	private int pKStatusID;
	/**
	 * Defaults to false, so a video counts as not liked until setLiked(true) is called.
	 */
	private boolean liked;
	private String postedDate;
	private String videoPath;
	private String pKNewsAndEventsId;

	public String getAgendaTitle() {
		return agendaTitle;
	}
	public void setAgendaTitle(String agendaTitle) {
		this.agendaTitle = agendaTitle;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getIsYoutubeVideo() {
		return isYoutubeVideo;
	}
	public void setIsYoutubeVideo(String isYoutubeVideo) {
		this.isYoutubeVideo = isYoutubeVideo;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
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
	public String getThumbnailImage() {
		return thumbnailImage;
	}
	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public String getViewsCount() {
		return viewsCount;
	}
	public void setViewsCount(String viewsCount) {
		this.viewsCount = viewsCount;
	}
	public String getYoutubeId() {
		return youtubeId;
	}
	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}
	/**
	 * The accessor names keep the field's lower-case p, giving getpKStatusID and setpKStatusID.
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
	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public void setpKNewsAndEventsId(String pKNewsAndEventsId) {
		this.pKNewsAndEventsId = pKNewsAndEventsId;
	}
}
