package com.alrira.listener;

import com.alrira.bo.ProfileInterests_BO;

import java.util.ArrayList;

/**
 * interface interface to bind profile interests data  with listener 
 * 
 *
 */
public interface ProfileIntrestsAsyncDoneListener {
	/**
	 * Receives a flat list of profile interests plus a list of grouped interest lists.
	 */
	void onComplete(ArrayList<ProfileInterests_BO> result,ArrayList<ArrayList<ProfileInterests_BO>>groupList);
}
