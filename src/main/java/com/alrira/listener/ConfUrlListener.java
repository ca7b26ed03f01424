package com.alrira.listener;

import com.alrira.bo.Socialmedia_BO;

/**
 * interface interface to bind conferenceUrls data  with listener 
 * 
 *
 */
public interface ConfUrlListener {
	
	/**
	 * Receives the Socialmedia_BO that holds the loaded conference URL data.
	 */
	void onComplete(Socialmedia_BO socialmediaBo);
}
