package com.alrira;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import alrira.com.ngon.R;

/**
 * Shows a web page to a user who has not signed in, from the footer link of the event list and of
 * the sign-in screen. Callers set headerString and path before starting it.
 */
public class WebviewWithoutLogin extends BaseActivityForNoMenu {

	public static String headerString, path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewwithoutlogin);
		((TextView) findViewById(R.id.jujamatitle)).setText(headerString);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(path);
	}
}
