package com.alrira.listener;

import com.alrira.bo.Businesscard_BO;

import java.util.ArrayList;

/**
 * Called with the business cards a task has loaded.
 */
public interface BusinessCardsListener {
	void onComplete(ArrayList<Businesscard_BO> cards);
}
