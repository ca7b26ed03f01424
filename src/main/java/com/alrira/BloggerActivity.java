/*
 * Shows a list of blog posts read from an XML feed. onCreate builds the screen through the menu
 * drawer helper, styles the list and, only when the network check passes, starts ParseBlogger.
 * That task shows a progress dialog that cannot be cancelled, then runs a SAX parse of the static
 * url on a background thread with the BlogHandler singleton as content handler. Back on the UI
 * thread it takes that handler's feed list into blogEntries and attaches BloggerAdapter, or shows
 * a toast. A tapped row hands its link to FloorPlan through static fields before starting it.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.bo.Feed;
import com.alrira.handler.BlogHandler;
import com.alrira.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import alrira.com.ngon.R;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BloggerActivity extends BaseActivityForNoMenu {

	private ListView lv;
	/**
	 * Only read here, by doInBackground, as the InputSource system id; nothing in this class
	 * assigns it.
	 */
	static String url;
	/**
	 * Null until onPostExecute assigns it, and the adapter is created only when it holds at least
	 * one entry, so getCount never sees null.
	 */
	private ArrayList<Feed> blogEntries = null;
	private ParseBlogger parseTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(BloggerActivity.this, R.layout.surveyhome);
			((TextView) findViewById(R.id.jujamatitle)).setText("Blog");
			new TrackDetails(BloggerActivity.this, "Blog");

			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 0, 0, 10);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			// Without a network no task is created, so parseTask stays null, which the null check
			// in onDestroy allows for.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				parseTask = new ParseBlogger();
				parseTask.execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog belongs to this activity's window, so it is dismissed here if the activity is
		// destroyed while the parse is still running.
		if (parseTask != null && parseTask.dlg != null && parseTask.dlg.isShowing()) {
			parseTask.dlg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Null when no parse completed, for example when offline.
		if (blogEntries != null) {
			blogEntries.clear();
		}
		finish();
	}

	private class BloggerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Reassigned on every getView call; its value only matters within that call.
		 */
		private ViewHolder holder;
		private String str;

		public BloggerAdapter(BloggerActivity context) {
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return blogEntries.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		class ViewHolder {
			TextView title, postedOn, desc;
			ImageView icon;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Styling happens once per inflated row. Description and icon are hidden, so each
				// row shows only the title and posting time.
				convertView = mInflater.inflate(R.layout.alertslist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextColor(getResources().getColor(R.color.black));
				holder.title.setLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setTypeface(StaticData.typeface_bold);

				holder.postedOn = (TextView) convertView.findViewById(R.id.postedOn);
				holder.postedOn.setTypeface(StaticData.typeface_regular);

				holder.desc = (TextView) convertView.findViewById(R.id.description);
				holder.desc.setVisibility(View.GONE);

				holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// A blank or whitespace-only title is shown as " NA".
				if (blogEntries.get(position).getTitle().trim().length() > 0) {
					holder.title.setText(blogEntries.get(position).getTitle().toString());
				} else {
					holder.title.setText(" NA");
				}
				// The "GMT" marker is stripped and the rest trimmed. For example, "12:30 GMT"
				// becomes "12:30 " and then "12:30".
				str = blogEntries.get(position).getPublished().trim();
				if (str.contains("GMT")) {
					str = str.replace("GMT", "");
				}
				holder.postedOn.setText(str.trim());

				// The listener is set again on every bind, so a recycled row opens the link of the
				// position it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = blogEntries.get(position).getLink();
						// FloorPlan is configured through static fields, which must be set before
						// startActivity.
						FloorPlan.am_count = 4;
						FloorPlan.pdf = url;
						FloorPlan.isShowHome = true;
						startActivity(new Intent(BloggerActivity.this, FloorPlan.class));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	private class ParseBlogger extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		boolean parsed;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(BloggerActivity.this);
			// With both flags off, the user cannot close the dialog. Only onPostExecute or
			// onDestroy removes it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			SAXParserFactory factory;
			try {
				factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlreader = parser.getXMLReader();
				// Do not resolve external entities from the fetched feed
				try {
					xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// The same singleton is read again in onPostExecute to get the parsed feeds.
				BlogHandler handler = BlogHandler.getInstance();
				xmlreader.setContentHandler(handler);
				// Built from a system id, so the parser opens and reads the url itself.
				InputSource is = new InputSource(url);
				xmlreader.parse(is);
				// Reached only when parse returns without throwing, so any exception leaves parsed
				// false.
				parsed = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Every failure is only logged here, and onPostExecute reports the error because
				// parsed stays false.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Guarded because onDestroy may already have dismissed it.
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
			try {
				if (!parsed) {
					Utils.showToast(BloggerActivity.this, "Error in retrieving.");
					return;
				}
				blogEntries = BlogHandler.getInstance().getFeeds();
				// An empty feed shows a toast and leaves the list without an adapter.
				if (blogEntries.size() > 0) {
					lv.setAdapter(new BloggerAdapter(BloggerActivity.this));
				} else {
					Utils.showToast(BloggerActivity.this, "No results found");
				}

			} catch (Exception e) {
				// A null list from getFeeds fails at size() and ends up here.
				Utils.showToast(BloggerActivity.this, "Error in retrieving.");
			}
		}
	}

}
