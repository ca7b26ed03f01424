/*
 * Lists the shared static ImageGridActivity.images as a grid of Picasso-loaded thumbnails, reusing
 * the album cell layout with its label hidden. Tapping a photo opens ImageDetailActivity at that
 * position. Because both screens index the same static list, the two positions match. The shared
 * filter view, when present, sets ImageGridActivity.cmg_frm to "LOAD_ALBUMS" and then starts
 * ImageGridActivity.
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

import com.squareup.picasso.Picasso;

import alrira.com.ngon.R;

/**
 * The grid of ImageGridActivity.images; a photo opens in ImageDetailActivity, and the filter
 * button switches to the albums.
 */
public class ImageGridFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery_grid, container, false);
		GridView grid = (GridView) v.findViewById(R.id.gridView);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return ImageGridActivity.images.size();
			}

			public Object getItem(int position) {
				return ImageGridActivity.images.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_grid_item, parent, false);
				// Hidden on every call because this cell layout is shared with the album grid,
				// where the label is shown.
				convertView.findViewById(R.id.albumName).setVisibility(View.GONE);
				Picasso.with(parent.getContext()).load(ImageGridActivity.images.get(position).getThumbnail())
						.placeholder(R.drawable.empty_plain).into((ImageView) convertView.findViewById(R.id.imageView));
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is passed unchanged, and it is valid in the detail pager
				// because both read ImageGridActivity.images.
				startActivity(new Intent(getActivity(), ImageDetailActivity.class)
						.putExtra(ImageDetailActivity.EXTRA_POSITION, position));
			}
		});
		// Only wired when the static view exists; it replaces any handler set by the album grid.
		if (ImageGridActivity.filterView != null)
			ImageGridActivity.filterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Set before startActivity, so the value is already in place when the new
					// ImageGridActivity starts.
					ImageGridActivity.cmg_frm = "LOAD_ALBUMS";
					startActivity(new Intent(getActivity(), ImageGridActivity.class));
				}
			});
		return v;
	}
}
