/*
 * Plain bean for one sub conference, holding a logo, a name and an id as Strings that are returned
 * exactly as set.
 */
package com.alrira.bo;

/**
 * Holds one sub conference.
 */
public class SubConfBo {

	private String logo;
	private String name;
	private String subConfId;

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubConfId() {
		return subConfId;
	}
	public void setSubConfId(String subConfId) {
		this.subConfId = subConfId;
	}
}
