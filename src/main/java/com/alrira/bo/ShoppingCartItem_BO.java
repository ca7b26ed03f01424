/*
 * Describes one shopping-cart line with its name, location, value, count, running total and
 * quantity, plus sponsor, exhibitor, person and conference ids. Every field is a String with a
 * plain getter and setter, and nothing is computed here. A caller must keep the numeric-looking
 * values mutually consistent.
 */
package com.alrira.bo;

public class ShoppingCartItem_BO {
	
	
	private String id;
	private String itemName;
	private String itemLocation;
	/**
	 * itemValue, itemCount, cumulativeTotal and quantity are all text. cumulativeTotal is never
	 * recomputed from value and quantity by this class, so updating one leaves the others stale
	 * unless the caller also sets them.
	 */
	private String itemValue;
	private String sponsorId;
	/**
	 * The field starts with a capital letter, so setQRcode assigns it without "this." from the
	 * parameter qRcode.
	 */
	private String QRcode;
	private String itemCount;
	private String cumulativeTotal;
	private String advertiseLogo;
	private String sponsorName;
	private String exhibitorId;
	private String quantity;
	/**
	 * personId and conferenceId are plain ids stored as given. Nothing here checks that they match
	 * the sponsorId or exhibitorId.
	 */
	private String personId;
	private String conferenceId;

	public String getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemLocation() {
		return itemLocation;
	}

	public void setItemLocation(String itemLocation) {
		this.itemLocation = itemLocation;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getQRcode() {
		return QRcode;
	}

	public void setQRcode(String qRcode) {
		QRcode = qRcode;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getCumulativeTotal() {
		return cumulativeTotal;
	}

	public void setCumulativeTotal(String cumulativeTotal) {
		this.cumulativeTotal = cumulativeTotal;
	}

	public String getAdvertiseLogo() {
		return advertiseLogo;
	}

	public void setAdvertiseLogo(String advertiseLogo) {
		this.advertiseLogo = advertiseLogo;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getExhibitorId() {
		return exhibitorId;
	}

	public void setExhibitorId(String exhibitorId) {
		this.exhibitorId = exhibitorId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
}
