package com.alrira.listener;

/**
 * Called when a task is done, with the service's result text.
 */
public interface AsyncDoneListener {
	void onComplete(String strRes);
}
