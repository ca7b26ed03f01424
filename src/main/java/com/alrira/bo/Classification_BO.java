/*
 * Keeps one classification's id and name with the name of its group. The group is stored by name
 * only, with no group id alongside it.
 */
package com.alrira.bo;

/**
 * Holds one company classification and its group.
 */
public class Classification_BO {

	private String grpName;
	private String id;
	private String name;

	public String getGrpName() {
		return grpName;
	}
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
