/*
 * Carries one group record as a mutable bean filled and read through accessors. Most fields,
 * including the count and the ids, are strings. The two booleans default to false until set.
 */
package com.alrira.bo;

/**
 * Holds one group.
 */
public class Groups_BO {

	/**
	 * Kept as text with no date parsing.
	 */
	private String createdDate;
	private String description;
	private String editedBy;
	/**
	 * groupID, groupPrivacyId and ownerID are strings compared as text, so "5" and "05" differ.
	 */
	private String groupID;
	private String groupName;
	private String groupPrivacyId;
	private String groupType;
	private String logo;
	/**
	 * A string, not a number, so a caller must parse it before any arithmetic or numeric sort.
	 */
	private String memeberCount;
	/**
	 * ownerID and the owner flag are set on their own; the flag is not worked out by comparing
	 * ownerID with any person.
	 */
	private String ownerID;
	private String ownerName;
	private String personStatus;
	/**
	 * status and personStatus are separate strings with no link kept between them.
	 */
	private String status;
	/**
	 * Defaults to false, so an unset group reads as not auto-join.
	 */
	private boolean autoJoin;
	private boolean owner;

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
	public String getEditedBy() {
		return editedBy;
	}
	public void setEditedBy(String editedBy) {
		this.editedBy = editedBy;
	}
	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupPrivacyId() {
		return groupPrivacyId;
	}
	public void setGroupPrivacyId(String groupPrivacyId) {
		this.groupPrivacyId = groupPrivacyId;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMemeberCount() {
		return memeberCount;
	}
	public void setMemeberCount(String memeberCount) {
		this.memeberCount = memeberCount;
	}
	public String getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getPersonStatus() {
		return personStatus;
	}
	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isAutoJoin() {
		return autoJoin;
	}
	public void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}
	/**
	 * Sets the owner flag only; ownerID and ownerName are left as they were.
	 */
	public void setOwner(boolean owner) {
		this.owner = owner;
	}
}
