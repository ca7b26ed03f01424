/*
 * Keeps one company row of a list: its id, name, address, booth, website, image URL, prospect and
 * map values, and its like state.
 */
package com.alrira.bo;

/**
 * Holds one company of the companies list.
 */
public class Company_BO {

	private String address;
	private String boothNumber;
	private String companyId;
	private String companyName;
	private String imageUrl;
	/**
	 * likeCount is an int and like is a boolean, and they are stored separately, so setting like
	 * does not change likeCount and the caller must keep both in step. They start at 0 and false.
	 */
	private int likeCount;
	private String prospect;
	/**
	 * viewMap and prospect are Strings, so no fixed values are enforced, and they read null until
	 * set.
	 */
	private String viewMap;
	private boolean like;
	private String website;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBoothNumber() {
		return boothNumber;
	}
	public void setBoothNumber(String boothNumber) {
		this.boothNumber = boothNumber;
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
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getProspect() {
		return prospect;
	}
	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	public String getViewMap() {
		return viewMap;
	}
	public void setViewMap(String viewMap) {
		this.viewMap = viewMap;
	}
	/**
	 * like is read through isLike, so bean-style readers see the property as like.
	 */
	public boolean isLike() {
		return like;
	}
	public void setLike(boolean like) {
		this.like = like;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
}
