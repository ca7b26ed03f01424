/*
 * Shows one content item in a WebView, loading either the address or the inline HTML held in the
 * static url field, with a progress dialog until the page reports 100 percent. For item types
 * other than vimeo and document, touches on the page are swallowed and a click overlay opens the
 * native player for youtubeId instead. Signed-out users see a login bar that restarts AlriraMain
 * in a fresh task for confId. Audio focus is requested in onPause and abandoned in onResume or
 * onDestroy.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class Content_VideoPlayerActivity extends Activity {

	private ImageView backView, homeView;
	/**
	 * Static inputs read directly by onCreate and the click handlers, so they must hold values
	 * before the activity is created; confId must parse as an int when the login button is used.
	 */
	public static String confId, videoId, youtubeId,videoType;
	static String url;
	private WebView mWebView;
	/**
	 * Empty callback; the same instance is passed to both request and abandon, which is how
	 * AudioManager pairs the two calls.
	 */
	private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.custom_screen);

			((TextView) findViewById(R.id.jujamatitle)).setText("Content");

			backView = (ImageView) findViewById(R.id.backButton);
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			homeView = (ImageView) findViewById(R.id.homeButton);
			homeView.setVisibility(View.GONE);
			homeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWebView != null) {
						mWebView.loadUrl("");
					}
					startActivity(new Intent(Content_VideoPlayerActivity.this, HomeScreen.class));
				}
			});

			findViewById(R.id.videoLoginBtn).setOnClickListener(new View.OnClickListener() {
				@SuppressLint("InlinedApi")
				@Override
				public void onClick(View v) {
					// The conference id is handed over through a static field, not the intent, so
					// it must be set before AlriraMain starts.
					AlriraMain.mConferenceId = Integer.parseInt(confId);
					Intent in = new Intent(Content_VideoPlayerActivity.this, AlriraMain.class);
					in.putExtra("VideoId", videoId);
					in.putExtra("launchFor", "videoComments_notlogin");
					// NEW_TASK with CLEAR_TASK makes AlriraMain the root of a fresh task, removing
					// this screen and everything under it.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in);
				}
			});

			View view = findViewById(R.id.drawer_icon);
			view.setVisibility(View.GONE);

			findViewById(R.id.frame).setVisibility(View.GONE);
			findViewById(R.id.videodescLayout).setVisibility(View.GONE);
			findViewById(R.id.fullscreen).setVisibility(View.GONE);

			LinearLayout videoLoginLayout = (LinearLayout) findViewById(R.id.loginLayout);
			// The login bar is shown only when there are no logged-in user values.
			if (UservaluesModel.getLoginUserValues() == null) {
				videoLoginLayout.setVisibility(View.VISIBLE);
			} else {
				videoLoginLayout.setVisibility(View.GONE);
			}

			mWebView = (WebView) findViewById(R.id.webview);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWebView.getSettings().setDomStorageEnabled(true);

			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings()
					.setUserAgentString(
							"Mozilla/5.0 (Linux; U;`Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like\tGecko) Version/4.0 Mobile Safari/530.17");

			// On recreation the page and history saved by onSaveInstanceState are restored instead
			// of loading url again.
			if (savedInstanceState != null) {
				mWebView.restoreState(savedInstanceState);
			} else {
				// A url beginning with "<html>" is treated as markup, e.g. "<html><body>…" is
				// rendered inline with wide viewport and overview mode off; anything else is
				// loaded as an address.
				if (url.startsWith("<html>")) {
					mWebView.getSettings().setUseWideViewPort(false);
					mWebView.getSettings().setLoadWithOverviewMode(false);
					mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
				} else
					mWebView.loadUrl(url);
			}

			// Created after loading has started; the only dismissal is when the chrome client
			// reports progress 100.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					if (progress == 100) {
						dialog.dismiss();
					}
				}
			});

			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to an external browser.
			mWebView.setWebViewClient(new WebViewClient());

			// Except for vimeo and documents, touches on the page open the native player instead
			if (!videoType.equalsIgnoreCase("vimeo") && !videoType.equalsIgnoreCase("document")) {
				// Returning true consumes every touch, so the page never receives them.
				mWebView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// The overlay takes the clicks: with a network it launches the player for the
				// trimmed ids, and a blank youtubeId such as "  " trims to length 0 and shows the
				// not-found alert.
				findViewById(R.id.dummyView).setVisibility(View.VISIBLE);
				findViewById(R.id.dummyView).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							if (youtubeId.trim().length() > 0) {
								new LaunchVideoPlayer(Content_VideoPlayerActivity.this).launchPlayer(youtubeId.trim(),
										videoId.trim(), "Video", true, true, false);
							} else {
								Utils.showAlertDialog(Content_VideoPlayerActivity.this, getString(R.string.video_link_not_found));
							}
						} else {
							Utils.showNetworkOfFAlert(Content_VideoPlayerActivity.this);
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Other holders of STREAM_MUSIC focus get a transient loss. The focus requested here is
		// abandoned again in onResume, or in onDestroy when the screen closes.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.abandonAudioFocus(mFocusListener);
	}

	@Override
	protected void onDestroy() {
		// A screen closed while paused never resumes, so the focus is abandoned here as well.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.abandonAudioFocus(mFocusListener);
		super.onDestroy();
	}

	/**
	 * The header back button also routes here, so both paths load an empty URL into the WebView
	 * before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (mWebView != null) {
			mWebView.loadUrl("");
		}
		finish();
	}

}
