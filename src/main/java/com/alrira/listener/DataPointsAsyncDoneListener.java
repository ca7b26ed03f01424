package com.alrira.listener;

import com.alrira.bo.DataPoint_BO;

import java.util.ArrayList;

/**
 * Called with the data points a task has loaded.
 */
public interface DataPointsAsyncDoneListener {
	void onComplete(ArrayList<DataPoint_BO> mList);
}
