/*
 * A mutable value holder in which each private field is read and written only through its own
 * getter and setter, with no checks or conversion in between. No constructor is declared, so a new
 * instance starts with every String null, likeCount at 0 and isLike false until setters run.
 */
package com.alrira.bo;

public class Exhibitors_BO
{
	private	String CompanyName;
	private	String PKCompanyId;
	private	String Website;
	private	String BoothNumber;
	private	String Address;
	private String LogoGuid;
	private String ViewMAP;
	/**
	 * Kept as an int, so a never-set count reads as 0 rather than null, unlike the String fields
	 * around it.
	 */
	private int likeCount;
	private boolean isLike;
	private String prospect;
	
	
	
	public String getProspect() {
		return prospect;
	}
	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	/**
	 * This getter and its setter setLike follow JavaBeans boolean naming, so the property that
	 * bean tools see is like, not isLike.
	 */
	public boolean isLike() {
		return isLike;
	}
	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getPKCompanyId() {
		return PKCompanyId;
	}
	public void setPKCompanyId(String pKCompanyId) {
		PKCompanyId = pKCompanyId;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getBoothNumber() {
		return BoothNumber;
	}
	public void setBoothNumber(String boothNumber) {
		BoothNumber = boothNumber;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getLogoGuid() {
		return LogoGuid;
	}
	public void setLogoGuid(String logoGuid) {
		LogoGuid = logoGuid;
	}
	public String getViewMAP() {
		return ViewMAP;
	}
	public void setViewMAP(String viewMAP) {
		ViewMAP = viewMAP;
	}
	
	

}
