/*
 * Plain bean for one social feed post, filled through its setters and read back through its
 * getters with no conversion or validation. Every field is a String, counts and flags included, so
 * any numeric or boolean use needs parsing by the reader. The post can carry an album, a document,
 * a photo or a video, and each kind has its own fields beside the shared poster and date fields.
 * Fields that are never set read as null.
 */
package com.alrira.bo;

/**
 * Holds one post of the social feed.
 */
public class SocialFeedBO {

	private String albumId;
	private String albumName;
	private String docId;
	/**
	 * The three isXUpdate values and isyoutubevideo are flags stored as text; this class never
	 * checks that more than one is set.
	 */
	private String isDocUpdate;
	private String isPhotoUpdate;
	private String isVideoUpdate;
	/**
	 * Lower-case naming gives the accessor pair getIsyoutubevideo and setIsyoutubevideo, which
	 * callers must match exactly.
	 */
	private String isyoutubevideo;
	/**
	 * likesCount and noofComments are counts kept as Strings, so they must be parsed before any
	 * arithmetic.
	 */
	private String likesCount;
	private String likeText;
	private String message;
	private String noofComments;
	/**
	 * originalPath, path and thumbnailPath are three separate values; setting one leaves the
	 * others unchanged.
	 */
	private String originalPath;
	private String path;
	private String pdffilename;
	private String personId;
	private String personName;
	private String personPhoto;
	/**
	 * Posting date stored as text in whatever format it was set in; no parsing happens here.
	 */
	private String postedDate;
	private String statusId;
	private String thumbnailImage;
	private String thumbnailPath;
	/**
	 * videoId and youVideoID are independent fields, and neither one is derived from the other.
	 */
	private String videoId;
	private String videoTitle;
	private String youVideoID;

	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getIsDocUpdate() {
		return isDocUpdate;
	}
	public void setIsDocUpdate(String isDocUpdate) {
		this.isDocUpdate = isDocUpdate;
	}
	public String getIsPhotoUpdate() {
		return isPhotoUpdate;
	}
	public void setIsPhotoUpdate(String isPhotoUpdate) {
		this.isPhotoUpdate = isPhotoUpdate;
	}
	public String getIsVideoUpdate() {
		return isVideoUpdate;
	}
	public void setIsVideoUpdate(String isVideoUpdate) {
		this.isVideoUpdate = isVideoUpdate;
	}
	public String getIsyoutubevideo() {
		return isyoutubevideo;
	}
	public void setIsyoutubevideo(String isyoutubevideo) {
		this.isyoutubevideo = isyoutubevideo;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getOriginalPath() {
		return originalPath;
	}
	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getPdffilename() {
		return pdffilename;
	}
	public void setPdffilename(String pdffilename) {
		this.pdffilename = pdffilename;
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
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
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
	public String getYouVideoID() {
		return youVideoID;
	}
	public void setYouVideoID(String youVideoID) {
		this.youVideoID = youVideoID;
	}
	public String getLikesCount() {
		return likesCount;
	}
	public void setLikesCount(String likesCount) {
		this.likesCount = likesCount;
	}
	public String getLikeText() {
		return likeText;
	}
	public void setLikeText(String likeText) {
		this.likeText = likeText;
	}
	public String getNoofComments() {
		return noofComments;
	}
	public void setNoofComments(String noofComments) {
		this.noofComments = noofComments;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonPhoto() {
		return personPhoto;
	}
	public void setPersonPhoto(String personPhoto) {
		this.personPhoto = personPhoto;
	}
	public String getPostedDate() {
		return postedDate;
	}
	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}
	public String getStatusId() {
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
}
