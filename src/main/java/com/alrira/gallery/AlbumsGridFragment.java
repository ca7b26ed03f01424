/*
 * Lists the shared static ImageGridActivity.albums in a grid. Each cell shows the album name with
 * its count and a thumbnail loaded by Picasso. Tapping an album checks the network first, then
 * runs GetAllPhotosByConferenceIdTask with the album's id, "ALBUMS" and its name; with no network
 * it shows a toast instead. The shared filter view, when present, is given a handler that clears
 * ImageGridActivity.cmg_frm and then starts ImageGridActivity.
 */
package com.alrira.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.NetworkCheck;
import com.alrira.asynctask.GetAllPhotosByConferenceIdTask;
import com.alrira.bo.Album_BO;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import alrira.com.ngon.R;

/**
 * The grid of ImageGridActivity.albums; an album opens its photos, and the filter button switches
 * back to all photos.
 */
public class AlbumsGridFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery_grid, container, false);
		GridView grid = (GridView) v.findViewById(R.id.gridView);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				// Reads the static list on every call rather than keeping a copy, so grid
				// positions index straight into ImageGridActivity.albums.
				return ImageGridActivity.albums.size();
			}

			public Object getItem(int position) {
				return ImageGridActivity.albums.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused and a new one is inflated only when none is offered,
				// so every field set below must be set again on each call.
				if (convertView == null)
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_grid_item, parent, false);
				Album_BO album = ImageGridActivity.albums.get(position);
				((TextView) convertView.findViewById(R.id.albumName)).setText(album.getAlbumName() + " (" + album.getCount() + ")");
				// The placeholder fills the cell, including a recycled one, until the new
				// thumbnail arrives.
				Picasso.with(parent.getContext()).load(album.getThumbnail())
						.placeholder(R.drawable.empty_plain).into((ImageView) convertView.findViewById(R.id.imageView));
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Album_BO album = ImageGridActivity.albums.get(position);
				if (NetworkCheck.CheckNetwork(getActivity()))
					new GetAllPhotosByConferenceIdTask(getActivity(), "0", album.getId(), "ALBUMS", album.getAlbumName()).execute();
				else
					Utils.showToast(getActivity(), R.string.networkmessage);
			}
		});
		// filterView is a static that may be null; setOnClickListener replaces any earlier
		// handler, so whichever grid fragment builds its view last controls the button.
		if (ImageGridActivity.filterView != null)
			ImageGridActivity.filterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Set before startActivity, so the value is already in place when the new
					// ImageGridActivity starts.
					ImageGridActivity.cmg_frm = "";
					startActivity(new Intent(getActivity(), ImageGridActivity.class));
				}
			});
		return v;
	}
}
