/*
 * Shared string constants naming QR code types and the labels for each type's fields. As an
 * interface, classes can implement it or refer to the values directly.
 */
package com.alrira.utils;

public interface QrCodeConstants {
	//QR Code Types
	String TYPE_WEB = "URL";
	String TYPE_CALL = "Call";
	String TYPE_SMS = "SMS";
	String TYPE_VCARD = "Vcard";
	String TYPE_CALENDAR ="Calendar Event";
	String TYPE_GEO = "Geo";
	String TYPE_EMAIL = "Email";
	String TYPE_TEXT = "Text";
	
	//VCard display
	String VC_NAME = "Name";
	String VC_JOB_TITLE = "JobTitle";
	String VC_ORG = "Organization";
	String VC_NO_CELL = "Number (Cell)";
	String VC_NO_WORK = "Number (Work)";
	String VC_NO_HOME = "Number (Home)";
	String VC_FAX = "Fax";
	String VC_EMAIL_PERSONAL = "Email (Personal)";
	String VC_EMAIL_WORK = "Email (Work)";
	/**
	 * Several values repeat. TYPE_WEB, VC_URL and URL are all "URL"; NUMBER and SMS_NO are both
	 * "Number"; TYPE_TEXT equals TEXT_CONTENT. A value alone therefore does not tell which
	 * constant it came from.
	 */
	String VC_URL = "URL";
	String VC_WORK_ADDR = "Office Address";
	String VC_POSTAL_ADDR = "Postal Address";
	
	
	
	//Calendar
	String DESC = "SUMMARY";
	String FROM = "Start Date";
	String TO = "End Date";
	
	//Common
	String URL = "URL";
	String LONGITUTE = "Longitude";
	String LATITUDE = "Latitude";
	
	//Phone
	String NUMBER = "Number";
	
	//SMS
	String SMS_NO = "Number";
	String SMS_MSG = "Message";
	
	//Email
	String SUBJECT = "Subject";
	String BODY = "Body";
	String EMAIL_ID = "Emailid";
	
	//TextContent
	String TEXT_CONTENT = "Text";
}
