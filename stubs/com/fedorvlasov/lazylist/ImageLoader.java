/*
 * Replacement for the lazy-list ImageLoader (no registry serves it): loads an image URL into an
 * ImageView by handing on to Picasso 2.5.2, with the caller's placeholder where one is given.
 * Written from the app's callers; only the members they use.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {

	private static LruCache cache;
	private static Picasso picasso;

	public ImageLoader(Context context) {
		synchronized (ImageLoader.class) {
			if (picasso == null) {
				cache = new LruCache(context.getApplicationContext());
				picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(cache).build();
			}
		}
	}

	public void DisplayImage(String url, Context context, ImageView imageView) {
		load(url).into(imageView);
	}

	public void DisplayImage_video(String url, Context context, ImageView imageView, int placeholder) {
		load(url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** Drops the images kept in memory, so the next DisplayImage fetches them again. */
	public void clearCache() {
		cache.clear();
	}

	// A blank URL loads nothing and leaves the placeholder, as Picasso refuses an empty path.
	private RequestCreator load(String url) {
		return picasso.load(url == null || url.trim().length() == 0 ? null : url);
	}
}
