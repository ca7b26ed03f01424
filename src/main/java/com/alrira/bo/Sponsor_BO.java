/*
 * Plain bean for one sponsor; all nine fields are Strings that are stored and returned unchanged,
 * with no checks on their content. The two logo fields are kept apart, so setting logo leaves
 * advertiseLogo untouched.
 */
package com.alrira.bo;

/**
 * Holds one sponsor.
 */
public class Sponsor_BO {

	private String address;
	private String advertiseLogo;
	private String description;
	private String logo;
	private String spId;
	private String type;
	private String website;
	/**
	 * Because these field names start with one lower-case letter and then an upper-case one, their
	 * accessors read getcId, setcId, getsName and setsName.
	 */
	private String cId;
	private String sName;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAdvertiseLogo() {
		return advertiseLogo;
	}
	public void setAdvertiseLogo(String advertiseLogo) {
		this.advertiseLogo = advertiseLogo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSpId() {
		return spId;
	}
	public void setSpId(String spId) {
		this.spId = spId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
}
