/*
 * Keeps one data point's name, type, description, tags, group and value, plus its active flag and
 * sort order.
 */
package com.alrira.bo;

/**
 * Holds one data point of a profile.
 */
public class DataPoint_BO {

	private String data;
	private String dataPointType;
	private String description;
	private String groupName;
	/**
	 * id, groupId and orderBy use Integer, so they can be null, and unboxing a null one into an
	 * int throws NullPointerException.
	 */
	private Integer id;
	private String name;
	/**
	 * tags is a single String, so any list of tags inside it is split by the caller.
	 */
	private String tags;
	/**
	 * active is a primitive boolean and reads false until setActive runs.
	 */
	private boolean active;
	private Integer groupId;
	private Integer orderBy;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getDataPointType() {
		return dataPointType;
	}
	public void setDataPointType(String dataPointType) {
		this.dataPointType = dataPointType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	public void setOrderBy(Integer orderBy) {
		this.orderBy = orderBy;
	}
}
