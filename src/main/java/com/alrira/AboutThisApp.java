/*
 * Shows a block of text held in static fields, either as HTML in a WebView styled with a bundled
 * font or as converted plain text, with an empty-state message when there is none. onCreate builds
 * the screen and configures the WebView, then calls loadData to render highlightString. Taps on
 * tel: and mailto: links go to the dialer or an email chooser, while other links load inside the
 * WebView behind a wait dialog. The linkclicked flag records that a link was loaded, so back
 * restores the original text instead of leaving. View intents for anything but Office documents
 * are redirected to FloorPlan through static fields on that class.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import java.io.File;
import java.util.Locale;

import alrira.com.ngon.R;

public class AboutThisApp extends BaseActivity
{

	/**
	 * Static, so these values stay in place for every later instance of this screen until
	 * reassigned, and onCreate and loadData read them as they stand.
	 */
	public static String highlightString = "", headerTitle = "About";
	private WebView webview = null;
	/**
	 * True from a link load inside the WebView until the next back press; it drives both the
	 * dialog dismissal and what back does.
	 */
	private boolean linkclicked = false;
	public static boolean isShowHome = false, isHTML = true;
	private ProgressDialog dialog;
	private ImageView homeButton,backButton;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setProgressBarVisibility(true);
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.readdocument);
			new TrackDetails(this, headerTitle);
			((TextView)findViewById(R.id.jujamatitle)).setText(headerTitle);
			findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);
			backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					onBackPressed();
				}
			});
			
			homeButton = (ImageView) findViewById(R.id.homeButton);
			// The home button starts out visible only when isShowHome is set, and a link click
			// reveals it afterwards.
			if (isShowHome) homeButton.setVisibility(View.VISIBLE);
			else homeButton.setVisibility(View.GONE);
			homeButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					startActivity(new Intent(getApplicationContext(), HomeScreen.class));
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			});
			
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setPluginState(PluginState.ON_DEMAND);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.text_size));

			dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			webview.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public void onProgressChanged(WebView view, int newProgress)
				{
					super.onProgressChanged(view, newProgress);
					// Hide the wait dialog once a clicked link has mostly loaded
					if (linkclicked && newProgress > 80)
					{
						if (dialog.isShowing())
							dialog.dismiss();
					}

				}
			});
			webview.setWebViewClient(new WebViewClient()
			{
				/***************************************
				 * Specific URL indirection method
				 ***************************************/
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Returning true stops the WebView from loading the URL itself, so tel: and
					// mailto: links are handed to other apps, while the other branches return
					// false and the page loads in place.
					boolean isDefaultLoading = true;

					if (url.toLowerCase(Locale.getDefault()).startsWith("tel:"))
					{
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(url));
						try
						{
							startActivity(intent);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (url.toLowerCase(Locale.getDefault()).startsWith("mailto:"))
					{
						// Strips the scheme, drops any query after '?', and turns the encoded %40
						// back into @ so EXTRA_EMAIL receives a bare address.
						String emailAddress = url.replace("mailto:", "");
						if (emailAddress.indexOf('?') >= 0) emailAddress = emailAddress.substring(0, emailAddress.indexOf('?'));
						emailAddress = emailAddress.replaceAll("%40", "@");

						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailAddress});
						emailIntent.setType("message/rfc822");
						startActivity(Intent.createChooser(emailIntent, "Select an Email Client:"));

					}
					else if (NetworkCheck.CheckNetwork(AboutThisApp.this))
					{
						isDefaultLoading = false;
						// The dialog stays up until onProgressChanged sees progress above 80 while
						// linkclicked is set.
						dialog.show();
						linkclicked = true;
						homeButton.setVisibility(View.VISIBLE);
					}
					else
					{
						isDefaultLoading = false;
						Utils.showToast(AboutThisApp.this,R.string.networkmessage);
						
					}
					return isDefaultLoading;
				}
			});
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		loadData();
	}

	void loadData()
	{
		// Null or whitespace-only text shows the no-data layout instead of either view.
		if(highlightString != null && highlightString.trim().length() >0){
		if(isHTML)
		{
			final String font = 
					"<html><style type=\"text/css\">"+"@font-face {" +
					"    font-family: MyFont;" +
					"    src: url(\"file:///android_asset/roboto_regular.ttf\")" +
					"}" +
					"body {" +
					"    font-family: MyFont;" +
					"}" +
					"</style>" +
					"<body>" +
					highlightString +
					"</body></html>";
		  webview.loadDataWithBaseURL("file:///android_asset/", font, "text/html", "utf-8","");

		}else{
			// In plain mode the WebView is hidden and the HTML is converted into the TextView.
			webview.setVisibility(View.GONE);
			TextView textView = (TextView)findViewById(R.id.text);
			textView.setText(Utils.convertHTMLTEXT(highlightString));
			findViewById(R.id.plaintxt).setVisibility(View.VISIBLE);
		}
		}else{
			findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for updated information.");
		}
	}

	/**
	 * Hands back the application context's cache directory instead of the activity's own.
	 */
	@Override
	public File getCacheDir()
	{
		return getApplicationContext().getCacheDir();
	}

	@Override
	public void onBackPressed()
	{
		if (linkclicked)
		{
			// Reloads the original text in a bare body, without the font style loadData adds, then
			// clears linkclicked so the next back press leaves the screen.
			if (highlightString.trim().length() > 0)
			{
				String font = "<body>";
				String texts = font + highlightString + "</body>";
				webview.loadData(texts, "text/html", "utf-8");
			}

			linkclicked = false;
		}
		else 
		{
			// With isShowHome set the screen just finishes; otherwise HomeScreen is started over
			// it.
			if(isShowHome)
				finish();
			else
			{
				Intent homepage = new Intent(getApplicationContext(), HomeScreen.class);
				startActivity(homepage);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
	}

	// View intents for documents other than Office files are opened in FloorPlan
	@Override
	public void startActivity(Intent intent)
	{
		// Intents without ACTION_VIEW, such as the dial, chooser and HomeScreen ones started here,
		// go straight to the platform.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null
				&& !intent.getDataString().trim().endsWith("docx") && !intent.getDataString().trim().endsWith("xlsx")
				&& !intent.getDataString().trim().endsWith("pptx"))
		{
			FloorPlan.am_count = 11; 
			FloorPlan.headerString = headerTitle;
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome = true;
			// This replacement intent carries no action, so passing it back through this method
			// reaches super.startActivity without looping.
			startActivity(new Intent(this, FloorPlan.class));
		}
		else
			super.startActivity(intent);
	}
}
