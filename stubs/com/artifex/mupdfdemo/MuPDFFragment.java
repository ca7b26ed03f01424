/*
 * Plain stand-in for the MuPDF viewer fragment (a native PDF renderer that cannot be had here): a
 * support Fragment that shows the file's pages one under another through the framework's
 * PdfRenderer, or the file's name where that can't render it. Written from the app's callers;
 * only the members they use.
 */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class MuPDFFragment extends Fragment {

	private static final String ARG_PATH = "path";

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;

	/** The callers pass true as the second argument; this stand-in has no use for it. */
	public static MuPDFFragment newInstance(String path, boolean flag) {
		MuPDFFragment fragment = new MuPDFFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String path = getArguments().getString(ARG_PATH);
		if (path != null) {
			try {
				descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
				renderer = new PdfRenderer(descriptor);
				if (renderer.getPageCount() > 0) {
					ListView pages = new ListView(inflater.getContext());
					pages.setAdapter(new PageAdapter());
					return pages;
				}
			} catch (IOException | RuntimeException | LinkageError e) {
				Log.w("MuPDFFragment", "cannot render " + path, e);
			}
			close();
		}
		TextView name = new TextView(inflater.getContext());
		name.setText(path == null ? "" : new File(path).getName());
		return name;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		close();
	}

	private void close() {
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (IOException | RuntimeException e) {
			Log.w("MuPDFFragment", e);
		}
		renderer = null;
		descriptor = null;
	}

	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return renderer == null ? 0 : renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
			image.setAdjustViewBounds(true);
			int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
			PdfRenderer.Page page = renderer.openPage(position);
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			page.close();
			image.setImageBitmap(bitmap);
			return image;
		}
	}
}
