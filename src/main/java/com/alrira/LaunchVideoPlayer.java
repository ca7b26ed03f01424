package com.alrira;

import android.content.Context;
import android.content.Intent;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Videos_BO;
import com.alrira.player.VimeoVideoPlayerActivity;
import com.alrira.utils.Utils;

/**
 * Opens a video from any screen: straight into a player, or its details screen.
 */
public class LaunchVideoPlayer {

	private Context context;

	public LaunchVideoPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Plays the video: a YouTube id in the HTML5 player page, any other (Vimeo) id in the Vimeo
	 * player. The web players have no use for autoPlay and lightBox.
	 */
	public void launchPlayer(String youtubeId, String videoId, String title, boolean isYoutubeVideo,
			boolean autoPlay, boolean lightBox) {
		if (isYoutubeVideo) {
			VideoPlayerActivity.url = Utils.getEmbededUrl(youtubeId, "youtube");
			VideoPlayerActivity.headertitle = title;
			VideoPlayerActivity.description = null;
			VideoPlayerActivity.viewsCount = null;
			context.startActivity(new Intent(context, VideoPlayerActivity.class));
		} else {
			Intent intent = new Intent(context, VimeoVideoPlayerActivity.class);
			intent.putExtra(VimeoVideoPlayerActivity.URL, Utils.getEmbededVimeoUrl(youtubeId));
			intent.putExtra(VimeoVideoPlayerActivity.TITLE, title);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the video's details screen; cmgFrm names the screen it is opened from. trackView
	 * records the view, for callers that don't record it themselves.
	 */
	public void launchPlayer(Videos_BO video, String cmgFrm, boolean trackView) {
		if (trackView)
			new InsertTrackViewerTask(video.getVideoId(), "Video", "Insert").execute();
		VideoDetailsActivity.id = video.getYoutubeId().trim();
		VideoDetailsActivity.videoId = video.getVideoId();
		VideoDetailsActivity.headertitle = video.getVideoTitle();
		VideoDetailsActivity.description = video.getDescription();
		VideoDetailsActivity.viewsCount = video.getViewsCount();
		VideoDetailsActivity.thumnailPath = video.getThumbnailImage();
		VideoDetailsActivity.isYoutubeVideo = video.getIsYoutubeVideo().trim().equalsIgnoreCase("true")
				|| video.getIsYoutubeVideo().trim().equals("1");
		VideoDetailsActivity.cmgfrm = cmgFrm;
		if (cmgFrm.equals("PeopleDescription"))
			VideoDetailsActivity.videoPosition = PeopleDescription.details_BOs.getVideos_bos().indexOf(video);
		context.startActivity(new Intent(context, VideoDetailsActivity.class));
	}
}
