/*
 * Holds one menu entry's display data in plain mutable fields, each with a getter and setter.
 * Nothing is computed or checked, so each getter returns exactly what its setter last stored.
 */
package com.alrira.bo;

public class Menu_BO {
    private String title;
    private String dpName;
    /**
     * Stored as given, with no range or uniqueness check. An entry whose order is never set reads
     * back as 0.
     */
    private int dpOrder;
    /**
     * Both footer icons are ints that stay 0 until set. This class gives them no meaning beyond
     * holding them.
     */
    private int footerSelIcon;
    private int footerUnSelIcon;
    private String  iconURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public int getDpOrder() {
        return dpOrder;
    }

    public void setDpOrder(int dpOrder) {
        this.dpOrder = dpOrder;
    }
    
    public int getFooterSelIcon() {
    	return footerSelIcon;
    }

    public void setFooterSelIcon(int footerSelIcon) {
    	this.footerSelIcon = footerSelIcon;
    }
    
    public int getFooterUnSelIcon() {
    	return footerUnSelIcon;
    }

    public void setFooterUnSelIcon(int footerUnSelIcon) {
    	this.footerUnSelIcon = footerUnSelIcon;
    }
    
    public String getIconURL() {
		return iconURL;
	}
	
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
}
