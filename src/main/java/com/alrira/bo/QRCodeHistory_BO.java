/*
 * Plain bean of three Strings, an id, the scanned value and a title, each null until set and
 * returned exactly as stored.
 */
package com.alrira.bo;

/**
 * Holds one scanned QR code.
 */
public class QRCodeHistory_BO {

	private String id;
	private String qrCodeValue;
	private String title;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQrCodeValue() {
		return qrCodeValue;
	}
	public void setQrCodeValue(String qrCodeValue) {
		this.qrCodeValue = qrCodeValue;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
