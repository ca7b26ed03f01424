package com.alrira.bo;

import java.util.ArrayList;

/**
 * Holds one abstract with the sessions it is presented in.
 */
public class AbstractDetail_BO {

	private Abstract_BO abstract_bo;
	private ArrayList<Agenda_BO> sessions;

	public Abstract_BO getAbstract_bo() {
		return abstract_bo;
	}
	public void setAbstract_bo(Abstract_BO abstract_bo) {
		this.abstract_bo = abstract_bo;
	}
	public ArrayList<Agenda_BO> getSessions() {
		return sessions;
	}
	public void setSessions(ArrayList<Agenda_BO> sessions) {
		this.sessions = sessions;
	}
}
