/*
 * Pages one photo at a time through the shared static ImageGridActivity.images list. A
 * FragmentStatePagerAdapter creates an ImageDetailFragment for each position from that image's
 * original URL, and the pager opens at the EXTRA_POSITION intent extra. One ImageFetcher per
 * activity is handed out through getImageFetcher.
 */
package com.alrira.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.alrira.gallery.util.ImageFetcher;

import alrira.com.ngon.R;

/**
 * Pages through ImageGridActivity.images one photo at a time, starting at EXTRA_POSITION.
 */
public class ImageDetailActivity extends FragmentActivity {

	public static final String EXTRA_POSITION = "position";
	private ImageFetcher mImageFetcher = new ImageFetcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// A state pager adapter keeps only the pages near the current one alive and rebuilds the
		// others from getItem when they return.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(ImageGridActivity.images.get(position).getOriginal(), position);
			}

			@Override
			public int getCount() {
				return ImageGridActivity.images.size();
			}
		});
		// With no extra, the pager starts at page 0; a tap on the fifth grid cell passes 4.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}

	/**
	 * Returns the single instance created with the activity, so every caller shares it.
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}
}
