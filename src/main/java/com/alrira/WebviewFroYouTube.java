package com.alrira;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import alrira.com.ngon.R;

/**
 * Shows the event's YouTube page from the social media list. Callers set pdf (the page) and
 * header (the title) before starting it.
 */
public class WebviewFroYouTube extends BaseActivityForNoMenu {

	public static String pdf, header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewforyoutube);
		((TextView) findViewById(R.id.jujamatitle)).setText(header);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(pdf);
	}
}
