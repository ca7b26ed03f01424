/*
 * Bundles a company's profile with lists of its attendees, documents, notes, products and videos,
 * so one object can carry a full company view.
 */
package com.alrira.bo;

import java.util.ArrayList;

/**
 * Groups one company's profile with its attendees, documents, notes, products and videos.
 */
public class CompanyDetails_Bo {

	/**
	 * Each list field reads null until its setter runs, so callers must check for null before
	 * iterating.
	 */
	private ArrayList<People_BO> attendees;
	private CompanyProfile_BO companyProfile_BO;
	private ArrayList<Documents_BO> documents;
	private ArrayList<Notes_bo> notes;
	private ArrayList<Product_BO> product_bos;
	private ArrayList<Videos_BO> videos_bos;

	public ArrayList<People_BO> getAttendees() {
		return attendees;
	}
	/**
	 * The setters keep the list passed in, not a copy, and the getters return that same list, so
	 * later changes made by either side show through this object.
	 */
	public void setAttendees(ArrayList<People_BO> attendees) {
		this.attendees = attendees;
	}
	public CompanyProfile_BO getCompanyProfile_BO() {
		return companyProfile_BO;
	}
	public void setCompanyProfile_BO(CompanyProfile_BO companyProfile_BO) {
		this.companyProfile_BO = companyProfile_BO;
	}
	public ArrayList<Documents_BO> getDocuments() {
		return documents;
	}
	public void setDocuments(ArrayList<Documents_BO> documents) {
		this.documents = documents;
	}
	public ArrayList<Notes_bo> getNotes() {
		return notes;
	}
	public void setNotes(ArrayList<Notes_bo> notes) {
		this.notes = notes;
	}
	public ArrayList<Product_BO> getProduct_bos() {
		return product_bos;
	}
	public void setProduct_bos(ArrayList<Product_BO> product_bos) {
		this.product_bos = product_bos;
	}
	public ArrayList<Videos_BO> getVideos_bos() {
		return videos_bos;
	}
	public void setVideos_bos(ArrayList<Videos_BO> videos_bos) {
		this.videos_bos = videos_bos;
	}
}
