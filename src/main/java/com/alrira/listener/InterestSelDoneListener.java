/*
 * Callback that hands over the chosen interests as one id string and one name string.
 */
package com.alrira.listener;

public interface InterestSelDoneListener {
	void onComplete(String interestids,String interestNames);
}
