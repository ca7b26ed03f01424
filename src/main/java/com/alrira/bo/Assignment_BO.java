/*
 * Keeps one name-value pair as two Strings, and nothing here checks that the name is unique or
 * that either value is non-null.
 */
package com.alrira.bo;

/**
 * Holds one field of the user's assignments.
 */
public class Assignment_BO {

	private String fieldName;
	private String fieldValue;

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
