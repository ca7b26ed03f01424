package com.alrira.listener;

import com.alrira.bo.Videos_BO;

/**
 * Called with the video a task has loaded.
 */
public interface VideoDoneListener {
	void onComplete(Videos_BO video);
}
