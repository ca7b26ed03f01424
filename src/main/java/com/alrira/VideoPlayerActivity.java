/*
 * Plays a video page in an HTML5WebView loaded from the static url and shows the static title,
 * description and view count with it. The web view's state is saved in onSaveInstanceState and
 * restored in onCreate instead of loading the url again. The fullscreen control toggles the
 * description panel, and both home and back load an empty address into the web view before
 * leaving.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.view.HTML5WebView;

import alrira.com.ngon.R;

public class VideoPlayerActivity extends BaseActivityForNoMenu {

	TextView videoTitle;
	public static String headertitle, description;
	private HTML5WebView mWebView;
	static String url;
	private ImageView backView,homeView;
	public static String cmgfrm = "";
	public static String viewsCount;
	public static int videoPosition=0;
	TextView desc,viewcount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			mWebView = new HTML5WebView(this);
			// A saved state is restored instead of calling loadUrl, so the page is not requested
			// again.
			if (savedInstanceState != null) {
				mWebView.restoreState(savedInstanceState);
			} else {
				mWebView.loadUrl(url);
			}

			// The layout comes from the web view, so the title, description and buttons are looked
			// up only after it is set.
			setContentView(mWebView.getLayout());
			final TextView jujamatitle = (TextView) findViewById(R.id.jujamatitle);
			jujamatitle.setText("Video Details");
			new TrackDetails(this,"VideoPlay");

			videoTitle = (TextView) findViewById(R.id.videoTitle);
			viewcount = (TextView) findViewById(R.id.viewcount);
			desc = (TextView) findViewById(R.id.desc);
			videoTitle.setText(headertitle);
			
			if (description != null && description.trim().length() > 0) {
				desc.setText(description);
			}
			if (viewsCount != null && viewsCount.trim().length() > 0) {
				// Always uses the plural label, unlike the details screen.
				viewcount.setText(viewsCount + " views");
			}else{
				viewcount.setVisibility(View.GONE);
			}
			final LinearLayout videodescLayout = (LinearLayout) findViewById(R.id.videodescLayout);
			findViewById(R.id.fullscreen).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videodescLayout.getVisibility() == View.VISIBLE)
						videodescLayout.setVisibility(View.GONE);
					else
						videodescLayout.setVisibility(View.VISIBLE);
				}
			});
			
			backView = (ImageView) findViewById(R.id.backButton);
			backView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			homeView = (ImageView) findViewById(R.id.homeButton);
			homeView.setVisibility(View.VISIBLE);
			homeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWebView != null) {
			            // Leaves any full-screen custom view before a new address is loaded.
			            if (mWebView.inCustomView()) {
			            	mWebView.hideCustomView();
			            }
			            mWebView.loadUrl ( "" );
			        }
					startActivity(new Intent(VideoPlayerActivity.this, HomeScreen.class));
				}
			});
			View drawer_icon= findViewById(R.id.drawer_icon);
			drawer_icon.setVisibility(View.GONE);
			
	CustomFont font = new CustomFont();
	View contentView = findViewById(android.R.id.content);
	font.overrideFonts(contentView);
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
	public void onBackPressed() {
		if (mWebView != null) {
            mWebView.loadUrl ( "" );
        }
		// Coming from the Videos screen, back opens VideosActivity again before finishing; any
		// other origin just finishes.
		if (cmgfrm.equals("Videos")) {
			startActivity(new Intent(this, VideosActivity.class));
			finish();
		} else
			finish();
	}

}
