/*
 * Wraps a WebView in its own inflated custom_screen layout, with JavaScript and DOM storage on,
 * and swaps in a page's full-screen video. The chrome client hides the page and adds the video
 * view to the same frame. hideCustomView reverses this. Callers place getLayout(), not the web
 * view, in their hierarchy.
 */
package com.alrira.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import alrira.com.ngon.R;

/**
 * A WebView for HTML5 video pages, placed in the custom_screen layout (getLayout). A video the
 * page puts in full screen is shown in the layout's frame instead of the page until
 * hideCustomView.
 */
public class HTML5WebView extends WebView {

	private View mLayout;
	private FrameLayout mContentView;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public HTML5WebView(Context context) {
		super(context);
		mLayout = LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
		mContentView = (FrameLayout) mLayout.findViewById(R.id.frame);
		// The web view now has the frame as its parent, so adding it to another view group would
		// throw.
		mContentView.addView(this);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// One full-screen view at a time: a second request is declined at once through its
				// own callback.
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				mCustomView = view;
				mCustomViewCallback = callback;
				// GONE keeps the page in the frame, ready to show again on hide.
				setVisibility(View.GONE);
				mContentView.addView(view);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	public View getLayout() {
		return mLayout;
	}

	public boolean inCustomView() {
		return mCustomView != null;
	}

	public void hideCustomView() {
		// With no video showing this does nothing, so a back handler may call it at any time.
		if (mCustomView == null)
			return;
		mContentView.removeView(mCustomView);
		mCustomView = null;
		setVisibility(View.VISIBLE);
		mCustomViewCallback.onCustomViewHidden();
	}
}
