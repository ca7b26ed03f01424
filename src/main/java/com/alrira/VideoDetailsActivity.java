/*
 * Shows one video's title, description, view count and thumbnail, all taken from static fields
 * that the caller sets before it starts the screen. Tapping the thumbnail starts
 * InsertTrackViewerTask with the video id and, without waiting for it, opens the YouTube or Vimeo
 * player chosen by isYoutubeVideo. When the task completes, the local count goes up by one and
 * setViewCount redraws it. Audio focus is requested on pause and abandoned on resume and destroy,
 * and back handling depends on cmgfrm.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.player.VimeoVideoPlayerActivity;
import com.alrira.player.YoutubeVideoPlayerActivity;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import alrira.com.ngon.R;

public class VideoDetailsActivity extends BaseActivity {

	private TextView videoTitle;
	private ImageView icon;
	/**
	 * Set by the opening screen; id goes to the player and videoId to the tracking task.
	 */
	public static String id, videoId;
	public static String headertitle, description, viewsCount;
	public static String thumnailPath;
	private TextView desc,viewcount;
	private ProgressBar progressBar;
	private RelativeLayout thumbLayout;
	private ImageView backView,homeView;
	/**
	 * Name of the opening screen: "PeopleDescription" makes back update that screen's cached
	 * count, and any other value just finishes.
	 */
	public static String cmgfrm = "";
	public static boolean isYoutubeVideo;
	/**
	 * Index into PeopleDescription's video list, used only on back.
	 */
	public static int videoPosition=0;
	/**
	 * Ignores every change; it exists so the same listener can be passed to abandonAudioFocus.
	 */
	private final OnAudioFocusChangeListener focusListener = new OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// donothing
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, and the screen keeps whatever was built up
		// to that point.
		try {
			new MenudrawerSupport().intializeMenudrawer(VideoDetailsActivity.this, R.layout.video_details_activity);
			
			final TextView jujamatitle = (TextView) findViewById(R.id.jujamatitle);
			jujamatitle.setText("Video Details");
		
			new TrackDetails(this,"Video Details");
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
					startActivity(new Intent(VideoDetailsActivity.this, HomeScreen.class));
				}
			});
	
			videoTitle = (TextView) findViewById(R.id.videoTitle);
			viewcount = (TextView) findViewById(R.id.viewcount);
			
			desc = (TextView) findViewById(R.id.desc);
			icon = (ImageView) findViewById(R.id.thumbimageView);

			thumbLayout = (RelativeLayout) findViewById(R.id.thumblarge_layout);

			progressBar = (ProgressBar) findViewById(R.id.progressBar);

			videoTitle.setText(headertitle);

			// The description is converted from HTML only when it is not blank; otherwise the
			// layout's text stays.
			if (description != null && description.trim().length() > 0) {
				desc.setText(Utils.convertHTMLDescriptions(description));
			}
			
			setViewCount();
			if (thumnailPath != null && thumnailPath.trim().length() > 0) {
				// The empty-video image shows while loading and on error, and directly when the
				// path is blank.
				Picasso.with(this).load(thumnailPath).placeholder(R.drawable.video_empty).error(R.drawable.video_empty)
				.into(icon);
			} else
				icon.setImageResource(R.drawable.video_empty);

			thumbLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					new InsertTrackViewerTask(null,videoId,"Video","Insert",new AsyncDoneListener() {
						@Override
						public void onComplete(String strRes) {
							// Null, blank or "0" becomes "1"; otherwise the number goes up by one,
							// for example "41" becomes "42".
							if(null!=viewsCount && viewsCount.trim().length()>0 && !viewsCount.trim().equalsIgnoreCase("0")){
								int currentCount=Integer.parseInt(viewsCount.trim())+1;
								viewsCount=String.valueOf(currentCount);
							}else
								viewsCount="1";
							setViewCount();
						}
					}).execute();
					
					if (isYoutubeVideo) {

						Intent i = new Intent(VideoDetailsActivity.this, YoutubeVideoPlayerActivity.class);
						i.putExtra("id", id);
						i.putExtra("title", headertitle);
						startActivity(i);
					} else {

						Intent vimeoVedio = new Intent(VideoDetailsActivity.this, VimeoVideoPlayerActivity.class);
						// Vimeo is given an embed URL built from the id, while YouTube gets the
						// raw id.
						vimeoVedio.putExtra("url", Utils.getEmbededVimeoUrl(id));
						vimeoVedio.putExtra("title", headertitle);

						startActivity(vimeoVedio);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hidden for null, blank or "0"; "1" gets the singular label and any other value "N views".
	 */
	void setViewCount() {
		if (null != viewsCount && viewsCount.trim().length() > 0 && !viewsCount.equalsIgnoreCase("0")) {
			viewcount.setVisibility(View.VISIBLE);
			if(viewsCount.trim().equals("1"))
				viewcount.setText(viewsCount + " view");
			else
				viewcount.setText(viewsCount + " views");
		}else{
			viewcount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests transient focus on the music stream with a listener that ignores changes. It is
		// abandoned again in onResume, or in onDestroy when the screen closes.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(focusListener);
	}

	@Override
	protected void onDestroy() {
		// Abandoned before super.onDestroy so that a request made at the last pause is also
		// released when the screen closes.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(focusListener);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (cmgfrm.equals("Videos")) {
			finish();
		} else if (cmgfrm.equals("PeopleDescription")) {
			// The entry at videoPosition, if it is in range, has its count parsed (null or blank
			// counts as 0) and raised by one, for example "5" becomes "6"; this happens on every
			// back press, whether or not the video was played.
			int viewCount=0;
			if(PeopleDescription.details_BOs.getVideos_bos().size()>videoPosition) {
				if(PeopleDescription.details_BOs.getVideos_bos().get(videoPosition).getViewsCount()!=null && PeopleDescription.details_BOs.getVideos_bos().get(videoPosition).getViewsCount().trim().length()>0)
					viewCount=Integer.parseInt(PeopleDescription.details_BOs.getVideos_bos().get(videoPosition).getViewsCount());
				viewCount++;
				PeopleDescription.details_BOs.getVideos_bos().get(videoPosition).setViewsCount(String.valueOf(viewCount));
			}finish();
		} else
			finish();
	}

}
