package com.alrira.listener;

import com.alrira.bo.Classification_BO;

import java.util.ArrayList;

/**
 * Called with the flat list of classifications and the lists grouped by group name.
 */
public interface ClassifictionsAsyncDoneListener {
	void onComplete(ArrayList<Classification_BO> classi_bos, ArrayList<ArrayList<Classification_BO>> subclsLists);
}
