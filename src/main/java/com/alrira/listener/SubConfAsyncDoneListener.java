package com.alrira.listener;

import com.alrira.bo.SubConfBo;

import java.util.ArrayList;

/**
 * Interface Interface to bind SubConference data with listener 
 * 
 *
 */
public interface SubConfAsyncDoneListener {
	
	/**
	 * Receives the list of sub-conference objects built by the calling task.
	 */
	void onComplete(ArrayList<SubConfBo> resArrayList);
}
