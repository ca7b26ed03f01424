/*
 * Plain bean for one technology listing in the licensing center, filled by its setters and read
 * through its getters. All fourteen fields are Strings that are stored exactly as given, with no
 * format checks on email, phone or createdDate. relatedIndustry and relatedTechnologies are single
 * Strings, so any list they contain stays as one unsplit text. Fields that are never set read as
 * null, so readers should expect missing values for optional details such as
 * existingPartneringDetails or geographyFocus.
 */
package com.alrira.bo;

/**
 * Holds one technology of the licensing center.
 */
public class TechnologyBO {

	private String contactName;
	/**
	 * A date kept as text in whatever form it was set; compare it only after parsing.
	 */
	private String createdDate;
	private String description;
	private String developmentStatus;
	private String email;
	private String existingPartneringDetails;
	private String focusedArea;
	private String geographyFocus;
	private String id;
	private String organization;
	private String phone;
	private String relatedIndustry;
	private String relatedTechnologies;
	private String title;

	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDevelopmentStatus() {
		return developmentStatus;
	}
	public void setDevelopmentStatus(String developmentStatus) {
		this.developmentStatus = developmentStatus;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getExistingPartneringDetails() {
		return existingPartneringDetails;
	}
	public void setExistingPartneringDetails(String existingPartneringDetails) {
		this.existingPartneringDetails = existingPartneringDetails;
	}
	public String getFocusedArea() {
		return focusedArea;
	}
	public void setFocusedArea(String focusedArea) {
		this.focusedArea = focusedArea;
	}
	public String getGeographyFocus() {
		return geographyFocus;
	}
	public void setGeographyFocus(String geographyFocus) {
		this.geographyFocus = geographyFocus;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRelatedIndustry() {
		return relatedIndustry;
	}
	public void setRelatedIndustry(String relatedIndustry) {
		this.relatedIndustry = relatedIndustry;
	}
	public String getRelatedTechnologies() {
		return relatedTechnologies;
	}
	public void setRelatedTechnologies(String relatedTechnologies) {
		this.relatedTechnologies = relatedTechnologies;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
