/*
 * Plain bean for one entry of the profiles menu: each setter stores its value as given and each
 * getter returns it, with no checks or conversion.
 */
package com.alrira.bo;

/**
 * Holds one item of the profiles menu.
 */
public class Profile_Item {

	/**
	 * Kept as text, not as a number, so any arithmetic on it needs parsing first.
	 */
	private String count;
	private String dpTitle;
	private String id;
	/**
	 * The only int field here; it reads 0 until setImage is called, while the String fields read
	 * null.
	 */
	private int image;
	private String title;
	private String type;

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDpTitle() {
		return dpTitle;
	}
	public void setDpTitle(String dpTitle) {
		this.dpTitle = dpTitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
