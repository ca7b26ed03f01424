package com.alrira;

import android.os.Bundle;

/**
 * Shows the event's YouTube page from the social media list: WebviewWithoutLogin's page screen, for
 * which callers set pdf (the page) and header (the title) before starting it.
 */
public class WebviewFroYouTube extends WebviewWithoutLogin {

	public static String pdf, header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		headerString = header;
		path = pdf;
		super.onCreate(savedInstanceState);
	}
}
