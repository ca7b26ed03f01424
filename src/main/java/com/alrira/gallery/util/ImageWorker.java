package com.alrira.gallery.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images from their URLs into ImageViews in the background.
 */
public class ImageWorker {

	/**
	 * Loads the image at the URL data into imageView.
	 */
	public void loadImage(Object data, ImageView imageView) {
		Picasso.with(imageView.getContext()).load(String.valueOf(data)).into(imageView);
	}

	/**
	 * Cancels a load still pending for imageView.
	 */
	public static void cancelWork(ImageView imageView) {
		Picasso.with(imageView.getContext()).cancelRequest(imageView);
	}
}
