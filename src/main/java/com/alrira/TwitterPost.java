/*
 * Passes text and an image file to shareToTwitter on a Twitt_Sharing built for the given activity.
 */
package com.alrira;

import android.app.Activity;

import com.twitter.android.Twitt_Sharing;

import java.io.File;

public class TwitterPost {

	public void Post(Activity context, String content, File image_url) {
		Twitt_Sharing obj = new Twitt_Sharing(context);
		obj.shareToTwitter(content, image_url);

	}

}
