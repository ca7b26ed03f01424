package com.alrira.listener;

import com.alrira.bo.Socialmedia_BO;

import java.util.ArrayList;

/**
 * Called with the conference urls a task has loaded.
 */
public interface ConfUrlsListener {
	void onComplete(ArrayList<Socialmedia_BO> bos);
}
