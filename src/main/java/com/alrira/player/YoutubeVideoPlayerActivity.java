package com.alrira.player;

import android.os.Bundle;

import com.alrira.utils.Utils;

/**
 * Plays a YouTube video, given by its id ("id") and title ("title"), in the web video player.
 */
public class YoutubeVideoPlayerActivity extends VimeoVideoPlayerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(URL, Utils.getEmbededUrl(getIntent().getStringExtra("id"), "youtube"));
		super.onCreate(savedInstanceState);
	}
}
