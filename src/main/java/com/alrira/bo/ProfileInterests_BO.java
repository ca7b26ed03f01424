/*
 * Holds one profile interest as three strings, interest, interestId and name, each written by a
 * setter and read back by its getter.
 */
package com.alrira.bo;

/**
 * Holds one profile interest.
 */
public class ProfileInterests_BO {

	private String interest;
	private String interestId;
	private String name;

	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getInterestId() {
		return interestId;
	}
	public void setInterestId(String interestId) {
		this.interestId = interestId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
