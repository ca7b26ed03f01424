/*
 * Groups everything shown for one person: a single Profile_BO plus separate lists of notes, data
 * points, documents, videos, agenda items, speaker videos and speaker documents. Each member is
 * null until its setter runs. Every setter stores the caller's reference, so later changes to a
 * passed list show through the matching getter.
 */
package com.alrira.bo;

import java.util.ArrayList;

public class PersonDetails_BO {

	/**
	 * Null until setProfile_BO is called. No getter here supplies a fallback.
	 */
	private Profile_BO profile_BO;
	private ArrayList<Notes_bo> notes_bos;
	private ArrayList<DataPoint_BO> dataPoint_BOs;
	private ArrayList<Documents_BO> documents_bos;
	private ArrayList<Videos_BO> videos_bos;
	private ArrayList<Agenda_BO> agenda_bos;
	/**
	 * Uses the same Videos_BO element type as videos_bos but is a separate list. Filling one list
	 * leaves the other unchanged.
	 */
	private ArrayList<Videos_BO> speakerVideos_BOs;
	private ArrayList<SpeakerDocuments_BO> speakerDocuments_BOs;
	
	public Profile_BO getProfile_BO() {
		return profile_BO;
	}

	public void setProfile_BO(Profile_BO profile_BO) {
		this.profile_BO = profile_BO;
	}

	public ArrayList<Notes_bo> getNotes_bos() {
		return notes_bos;
	}

	/**
	 * Keeps the reference it is given. Passing null clears the list, and callers must check for
	 * null before iterating.
	 */
	public void setNotes_bos(ArrayList<Notes_bo> notes_bos) {
		this.notes_bos = notes_bos;
	}

	public ArrayList<Documents_BO> getDocuments_bos() {
		return documents_bos;
	}

	public void setDocuments_bos(ArrayList<Documents_BO> documents_bos) {
		this.documents_bos = documents_bos;
	}
	
	public ArrayList<Videos_BO> getVideos_bos() {
		return videos_bos;
	}

	public void setVideos_bos(ArrayList<Videos_BO> videos_bos) {
		this.videos_bos = videos_bos;
	}
	
	public ArrayList<Agenda_BO> getAgenda_bos() {
		return agenda_bos;
	}

	public void setAgenda_bos(ArrayList<Agenda_BO> agenda_bos) {
		this.agenda_bos = agenda_bos;
	}
	
	public ArrayList<Videos_BO> getSpeakerVideos_BOs() {
        return speakerVideos_BOs;
    }
    public void setSpeakerVideos_BOs(ArrayList<Videos_BO> speakerVideos_BOs) {
        this.speakerVideos_BOs = speakerVideos_BOs;
    }
    public ArrayList<SpeakerDocuments_BO> getSpeakerDocuments_BOs() {
        return speakerDocuments_BOs;
    }
    public void setSpeakerDocuments_BOs(ArrayList<SpeakerDocuments_BO> speakerDocuments_BOs) {
        this.speakerDocuments_BOs = speakerDocuments_BOs;
    }
    public ArrayList<DataPoint_BO> getDataPoint_BOs() {
		return dataPoint_BOs;
	}
    public void setDataPoint_BOs(ArrayList<DataPoint_BO> dataPoint_BOs) {
		this.dataPoint_BOs = dataPoint_BOs;
	}
}
