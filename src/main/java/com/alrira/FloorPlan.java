/*
 * Shows one web page, or an HTML string, in a WebView under a heading picked from static fields
 * that the launching screen sets before starting the activity. pdf holds the URL (or the HTML when
 * am_count is 10), am_count picks the heading and a few WebView settings, headerString overrides
 * several headings, and isShowHome and issingle decide how the home and back actions behave. Links
 * starting with tel: and mailto: go to dialer and email apps, and every other link loads in the
 * same WebView. Once the page has been touched, a navigation to any URL other than pdf shows the
 * home button and makes back reload the start page instead of leaving.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import alrira.com.ngon.R;

public class FloorPlan extends BaseActivity {
	private WebView webview = null;
	/**
	 * Static and set by the caller (for example FloorPlanList) before startActivity, so the values
	 * stay in place for later launches until they are overwritten.
	 */
	public static String pdf, headerString;
	/**
	 * Known values run from 0 to 17, and any value without a branch below (for example 8) falls
	 * back to the heading "Company Website".
	 */
	public static int am_count = 0;
	public static boolean issingle = false;
	private ImageView homeButton;
	/**
	 * isAutoRedirecting stays true until the first touch, so redirects the start page makes on its
	 * own while loading do not set isRedirected.
	 */
	private boolean isRedirected = false, isAutoRedirecting = true;
	public static boolean isShowHome = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.readdocument);
			TextView heading = (TextView) findViewById(R.id.jujamatitle);
			// For example, am_count 0 with headerString "Hall A" shows "Hall A", and with a null
			// or blank headerString it shows "Floor Plan". Only this branch records a TrackDetails
			// visit.
			if (am_count == 0) {
				if (headerString != null && headerString.trim().length() > 0)
					heading.setText(headerString);
				else
					heading.setText("Floor Plan");
				new TrackDetails(FloorPlan.this, "FloorPlan");
			}
			else if (am_count == 1) {
				if (headerString != null && headerString.trim().length() > 0)
					heading.setText(headerString);
				else
					heading.setText("Sponsor's Website");
			} else if (am_count == 2)
				heading.setText("Twitter");
			else if (am_count == 3)
				heading.setText("Facebook");
			else if (am_count == 6)
				heading.setText("LinkedIn");
			else if (am_count == 4)
				heading.setText("Blog");
			else if (am_count == 7)
				heading.setText("Flickr");
			else if (am_count == 9)
				heading.setText("YouTube");
			else if (am_count == 5)
				heading.setText("Directions");
			else if (am_count == 10)
				heading.setText("About");
			else if (am_count == 11)
				heading.setText(headerString);
			else if (am_count == 12) {
				if (headerString != null && headerString.trim().length() > 0)
					heading.setText(headerString);
				else
					heading.setText("Company Website");
			} else if (am_count == 13) {
				if (headerString != null && headerString.trim().length() > 0)
					heading.setText(headerString);
				else
					heading.setText("Link");
			}
			else if(am_count == 14)
				heading.setText(headerString);
			else if(am_count == 15)
				heading.setText(headerString);
			else if(am_count == 16 || am_count == 17)
				heading.setText(headerString);
			else
				heading.setText("Company Website");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
					// The keyboard is hidden after onBackPressed because that call may only reload
					// the start page, leaving this activity on screen.
					InputMethodManager imm = (InputMethodManager) FloorPlan.this.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				}
			});
			findViewById(R.id.addnotesView).setVisibility(View.GONE);
			homeButton = (ImageView) findViewById(R.id.homeButton);
			// With isShowHome false, the footer profiles are shown (except for am_count 17), and
			// the home button can still appear later from shouldOverrideUrlLoading.
			if (isShowHome) {
				homeButton.setVisibility(View.VISIBLE);
			} else {
				homeButton.setVisibility(View.GONE);
				if (am_count != 17)
					findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);
			}
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The WebView is torn down before leaving, and the field is set to null so
					// onDestroy does not destroy it a second time.
					if (webview != null) {
						webview.stopLoading();
						webview.removeAllViews();
						webview.invalidate();
						webview.destroy();
						webview = null;
					}
					startActivity(new Intent(getApplicationContext(), HomeScreen.class));
					finish();
				}
			});
			final ProgressBar dialog = (ProgressBar) findViewById(R.id.progressBar);
			dialog.setVisibility(View.VISIBLE);
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			// DOM storage is turned on only for am_count 2, 6, 11 and 17.
			if (am_count == 2 || am_count == 6 || am_count == 11 || am_count == 17)
				webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setUseWideViewPort(true);
			webview.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					dialog.setProgress(progress);
				}
			});
			// Any touch means later navigations are user-initiated
			webview.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isAutoRedirecting = false;
					return false;
				}
			});
			
			webview.setWebViewClient(new WebViewClient() {
				// Trace: onPageStarted(A) clears loadingFinished, then a redirect to B arrives
				// before A finishes and sets redirect. onPageFinished(A) then keeps the bar
				// visible and clears redirect, and onPageFinished(B) sets loadingFinished and
				// hides the bar.
				Boolean loadingFinished = true;
				Boolean redirect = false;

				public void onPageStarted(WebView view, String url, Bitmap facIcon) {
					dialog.setVisibility(View.VISIBLE);
					loadingFinished = false;
					super.onPageStarted(view, url, facIcon);
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (!redirect) {
						loadingFinished = true;
					}

					if (loadingFinished && !redirect) {
						dialog.setVisibility(View.GONE);
					} else {
						redirect = false;
					}
					// Hide the page's own URL boxes
					webview.loadUrl("javascript:(function() { " +
		                    "document.getElementById('dd-url').style.display = 'none'; " +
		                    "document.getElementById('desktop-url').style.display = 'none'; " +
		    				"})()");
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// A load error only hides the progress bar, and the page is not retried.
					dialog.setVisibility(View.GONE);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (!loadingFinished) {
						redirect = true;
					}

					loadingFinished = false;
					// The URL is lowercased first so that "TEL:" and "Mailto:" are matched too.
					if (url.toLowerCase(Locale.getDefault()).startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(url));
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (url.toLowerCase(Locale.getDefault()).startsWith("mailto:")) {
						// substring(7) removes the seven-character scheme whatever its case, and
						// the address is rebuilt with a lowercase "mailto:" before MailTo.parse.
						// Any %40 left in the address becomes @.
						String mailTo = MailTo.parse("mailto:" + url.substring(7)).getTo();
						mailTo = mailTo.replaceAll("%40", "@");
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { mailTo });
						emailIntent.setType("message/rfc822");
						startActivity(Intent.createChooser(emailIntent, "Select an Email Client:"));
					} else {
						// User navigated away from the start page: offer the home button
						if (!pdf.equals(url) && !isShowHome && !isAutoRedirecting) {
							isRedirected = true;
							homeButton.setVisibility(View.VISIBLE);
						}
						view.loadUrl(url);
					}
					return true;
				}
				
			});
			loadWebview();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With am_count 10, pdf is treated as HTML markup, and otherwise it is treated as a URL. An
	 * exception from loadUrl is swallowed.
	 */
	void loadWebview() {
		if (am_count == 10) {
			webview.loadData(pdf, "text/HTML", "");
		} else {
			try{
			webview.loadUrl(pdf);
			} catch(Exception e) {
				
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After navigating away, back returns to the start page first
		if (isRedirected) {
			isRedirected = false;
			// isAutoRedirecting is set back to true so redirects made by the reloaded start page
			// do not count as leaving it again.
			isAutoRedirecting = true;
			if (!isShowHome)
				homeButton.setVisibility(View.GONE);
			loadWebview();
			return;
		}
		if (webview != null) {
			webview.stopLoading();
			webview.removeAllViews();
			webview.invalidate();
		}

		// A plan that FloorPlanList opened directly (issingle true, list already finished) goes
		// back to HomeScreen. Otherwise finish returns to the previous activity.
		if (am_count == 0 && issingle) {
			issingle = false;
			Intent i = new Intent(FloorPlan.this, HomeScreen.class);
			startActivity(i);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			issingle = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// issingle is static, so it is cleared here so the next launch does not inherit it.
		issingle = false;
		if (webview != null) {
			webview.removeAllViews();
			webview.invalidate();
			webview.destroy();
			webview = null;
		}
	}

}
