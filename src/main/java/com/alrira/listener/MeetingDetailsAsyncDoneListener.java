package com.alrira.listener;

import com.alrira.bo.MeetingBO;

/**
 * Called with the meeting a task has loaded.
 */
public interface MeetingDetailsAsyncDoneListener {
	void onComplete(MeetingBO result);
}
