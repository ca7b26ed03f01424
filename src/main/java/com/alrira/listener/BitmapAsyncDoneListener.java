package com.alrira.listener;

import android.graphics.Bitmap;

/**
 * Called with the bitmap a task has loaded.
 */
public interface BitmapAsyncDoneListener {
	void onComplete(Bitmap bitmap);
}
