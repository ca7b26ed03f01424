package com.alrira;

import android.os.Bundle;

/**
 * The page of a poll: FloorPlan's web page screen (callers set pdf and am_count 16 on it), headed with
 * the poll's title.
 */
public class PollWebView extends FloorPlan {

	public static String title;

	@Override
	public void onCreate(Bundle icicle) {
		headerString = title;
		super.onCreate(icicle);
	}
}
