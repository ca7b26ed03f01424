package com.alrira.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.alrira.listener.BitmapAsyncDoneListener;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL and hands it to the listener. The progress bar, when one
 * is given, shows while the download runs. A failed download or data that cannot be decoded
 * gives a null bitmap.
 */
public class GetImageBitmapFromURL extends AsyncTask<Void, Void, Bitmap> {

	private String imageUrl;
	private ProgressBar progressBar;
	private BitmapAsyncDoneListener listener;

	public GetImageBitmapFromURL(String imageUrl, ProgressBar progressBar,
			BitmapAsyncDoneListener listener) {
		this.imageUrl = imageUrl;
		this.progressBar = progressBar;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		try {
			// Spaces are encoded as %20 so the URL can be opened.
			URL url = new URL(imageUrl.trim().replaceAll(" ", "%20"));
			InputStream in = url.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		listener.onComplete(result);
	}
}
