/*
 * Describes one product with its owning company's id and name, a prospect value, an image URL and
 * a creation date, all held as Strings. The setters store values unchanged and nothing is derived,
 * so getters return exactly what was set or null.
 */
package com.alrira.bo;

/**
 * Product_BO
 * 
 */

public class Product_BO {

	/**
	 * The first four fields are capitalized, so their setters assign without "this." and the
	 * lowercase parameter does not shadow the field.
	 */
	private String PKProductId;
	private String ProductName;
	private String Description;
	private String ProductType;
	private String prodCompanyName;
	private String prodCompanyId;
	private String prospect;
	private String imageURL;
	/**
	 * The date is stored as text with no parsing or format check. Any ordering or comparison must
	 * be done by the caller.
	 */
	private String createdDate;
	
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getPKProductId() {
		return PKProductId;
	}
	public void setPKProductId(String pKProductId) {
		PKProductId = pKProductId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getProdCompanyName() {
		return prodCompanyName;
	}
	public void setProdCompanyName(String prodCompanyName) {
		this.prodCompanyName = prodCompanyName;
	}
	
	public String getProdCompanyId() {
	    return prodCompanyId;
	}
	public void setProdCompanyId(String prodCompanyId) {
	    this.prodCompanyId = prodCompanyId;
	}
	public String getProspect() {
        return prospect;
    }
    public void setProspect(String prospect) {
        this.prospect = prospect;
    }
    
    public String getImageURL() {
		return imageURL;
	}
	
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
