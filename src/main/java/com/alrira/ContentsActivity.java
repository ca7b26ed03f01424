/*
 * Shows a paged list of content items, both videos and documents, fetched from a SOAP web service.
 * Two tabs show either all items or items ordered by category, and an advanced search dialog
 * filters them. A tab change, a search, or reaching the end of the list sets the 15-row index
 * window and calls loadVideos. loadVideos runs VideosTask, which reads the window and the static
 * filter fields, parses the rows and then clears or appends to mVideos before building or
 * refreshing VideosViewadapter. The filters and selTab are static, so they carry over to the next
 * instance until onBackPressed resets them. Categories for the search dialog are fetched once by
 * GetAllVideoCategoriesTask.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Videos_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContentsActivity extends BaseFragmentActivity implements
		OnScrollListener {

	/**
	 * Single list shared by both tabs; its scroll events drive paging through onScroll.
	 */
	private ListView lv;
	/**
	 * Service endpoint used by both the video and the category requests.
	 */
	private static final String URL = "https://mservices.example/VideoService.asmx?wsdl";

	/**
	 * Rows shown by the adapter, in server order; the first page replaces them and later pages are
	 * appended.
	 */
	private ArrayList<Videos_BO> mVideos = new ArrayList<Videos_BO>();
	/**
	 * Labels for the content-type spinner, filled on the first dialog open as All, Documents,
	 * Videos; the search handler maps them to service values.
	 */
	private ArrayList<String> mContentTypes = new ArrayList<String>();
	private TabHost tabHost;
	/**
	 * SOAP operation for the video list; also used to build the SOAPAction and the name of the
	 * result property.
	 */
	private static final String METHOD_NAME = "GetAllContentVideos";
	/**
	 * 1-based, inclusive request window sent as startIndex/endIndex; every reset puts it back to
	 * 1..15.
	 */
	private int firstindex = 1;
	/**
	 * End of the window; onScroll also compares it with the list's item count to tell whether
	 * every page so far came back full.
	 */
	private int lastindex = 15;
	private VideosViewadapter viewadapter;
	/**
	 * Total row count reported by the server for the current query; paging stops once lastindex
	 * reaches it.
	 */
	private int check_propertyCount;
	/**
	 * Paging gate: false while a VideosTask runs, and set true again only when a load finishes
	 * without a timeout.
	 */
	private boolean scrollList = false;
	/**
	 * Search filters kept across instances; empty strings and category "0" mean no filter, and the
	 * no-data message checks them.
	 */
	public static String advKeyword = "";
	public static String advCategoryId = "0";
	public static String advTitle = "";
	public static String advContentType = "";
	/**
	 * Either "All" or "Category"; it sets the orderBy sent to the service and whether rows get
	 * category headers.
	 */
	public static String selTab = "All";
	/**
	 * Parallel lists of category ids and display names; index i in one matches index i in the
	 * other, and index 0 is the "All"/"0" entry.
	 */
	private ArrayList<String> mcatIds = new ArrayList<String>();
	private ArrayList<String> mcatNames = new ArrayList<String>();
	private HashMap<String, String> mTabs = new HashMap<String, String>();
	/**
	 * One flag per row in the Category tab: 1 starts a new category header, 0 continues the
	 * previous category.
	 */
	private ArrayList<Integer> mSeparator = new ArrayList<Integer>();
	/**
	 * SOAP operation for the category list used by the search dialog.
	 */
	private static final String METHOD_NAME1 = "GetAllVideoCategories";

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.contentslayout);
			// initialize track details
			new TrackDetails(this, "Content");

			lv = (ListView) findViewById(android.R.id.list);
			TextView title = (TextView) findViewById(R.id.jujamatitle);
			// Uses the configured display name for the "Content" tab when Utils returns one,
			// otherwise the literal title.
			if (Utils.getTabDPNameByTitle("Content") != null) {
				title.setText(Utils.getTabDPNameByTitle("Content"));
			} else {
				title.setText("Content");
			}
			
			// A zero (transparent) cache colour hint keeps the list from drawing a solid colour
			// behind rows while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			tabHost.setup();
			mTabs.clear();
			tabHost.getTabWidget().setDividerDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.tab_divider_color)));

			// Both tabs return the same listContainer view, so switching tabs only changes what
			// gets loaded. The tab tag is the index as a string, which onTabChanged reads.
			addTabContent("All Content", findViewById(R.id.listContainer), 0);
			addTabContent("Content by Category", findViewById(R.id.listContainer),
					1);

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					// Tag "0" is the first tab; any other tag means the category tab.
					if (tabId.equalsIgnoreCase("0")) {
						selTab = "All";
					} else {
						selTab = "Category";
					}
					// Dropping the adapter makes onPostExecute build a new one, and its
					// constructor recomputes separators for the new ordering. The list stays
					// hidden until that load finishes.
					viewadapter = null;
					lv.setVisibility(View.GONE);
					firstindex = 1;
					lastindex = 15;
					loadVideos();
				}
			});

			// Posted so it runs after the tab host is laid out. It restores the tab from the
			// static selTab left by an earlier visit and then loads the first page.
			tabHost.post(new Runnable() {
				@Override
				public void run() {
					if (selTab.equalsIgnoreCase("category")) {
						tabHost.setCurrentTab(1);
					} else {
						tabHost.setCurrentTab(0);
					}
					firstindex = 1;
					lastindex = 15;
					loadVideos();
				}
			});

			findViewById(R.id.homeButton).setVisibility(View.GONE);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setVisibility(View.VISIBLE);
			advsearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Categories are fetched only once. After a fetch, GetAllVideoCategoriesTask
					// opens the dialog itself in onPostExecute.
					if (mcatIds.size() > 0) {
						showAdvanceSearchDialog();
					} else {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAllVideoCategoriesTask()
									.execute(new Void[] {});
						} else {
							Utils.showToast(ContentsActivity.this,
									R.string.networkmessage);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new VideosTask, which reads firstindex, lastindex and the filters when
	 * the request is built, so callers set them first.
	 */
	void loadVideos() {

		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new VideosTask().execute(new Void[] {});
		} else {
			Utils.showToast(ContentsActivity.this, R.string.networkmessage);
		}
	}

	/**
	 * Resets the window and every filter but keeps the current tab, then reloads from the first
	 * page.
	 */
	void clearSearchCriteria() {
		firstindex = 1;
		lastindex = 15;
		advKeyword = "";
		advCategoryId = "0";
		advTitle = "";
		advContentType = "";
		loadVideos();
	}

	/**
	 * count serves both as the tab tag, read back by onTabChanged, and as the index passed to
	 * Utils.gettab. The content factory always returns the shared view.
	 */
	void addTabContent(String indicator, final View contentView, int count) {
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(count))
				.setIndicator(Utils.gettab(indicator, count, this))
				.setContent(new TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						return contentView;
					}
				}));

	}

	@SuppressLint("ResourceAsColor")
	void showAdvanceSearchDialog() {
		// Reuses a search layout whose company and tag fields are hidden below. Only title,
		// keyword, category and content type are used.
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		TextView pageTitle = (TextView) dialog.findViewById(R.id.jujamatitle);
		pageTitle.setText("Advanced Search");
		((TextView) dialog.findViewById(R.id.textname)).setText("Title:");
		final EditText title = (EditText) dialog.findViewById(R.id.name);
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);

		dialog.findViewById(R.id.company).setVisibility(View.GONE);
		dialog.findViewById(R.id.companytxtview).setVisibility(View.GONE);

		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		keyword.setText(advKeyword);

		((TextView) dialog.findViewById(R.id.partype)).setText("Category:");

		final Spinner catSpinner = (Spinner) dialog
				.findViewById(R.id.participationtype);

		try {
			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mcatNames) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			catSpinner.setAdapter(aa);
			// Restores the current category filter by id. For example, the default "0" maps to
			// position 0, the "All" entry added by the category fetch.
			int index = mcatIds.indexOf(advCategoryId);
			catSpinner.setSelection(index);

		} catch (Exception e4) {
			e4.printStackTrace();
		}

		TextView typeText = (TextView) dialog.findViewById(R.id.phase);
		typeText.setText("Content Type:");
		typeText.setVisibility(View.VISIBLE);

		final Spinner typeSpinner = (Spinner) dialog
				.findViewById(R.id.phasespinner);
		typeSpinner.setVisibility(View.VISIBLE);

		try {
			// Filled only on the first open, so the list does not grow when the dialog opens
			// again.
			if (mContentTypes.size() == 0) {
				mContentTypes.add("All");
				mContentTypes.add("Documents");
				mContentTypes.add("Videos");
			}
			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mContentTypes) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			typeSpinner.setAdapter(aa);

			// Maps the stored service value back to a spinner position, "Document" to 1 and
			// "Video" to 2. An empty value leaves position 0, "All".
			if (advContentType.length() > 0) {
				if (advContentType.equalsIgnoreCase("Document")) {
					typeSpinner.setSelection(1);
				} else if (advContentType.equalsIgnoreCase("Video")) {
					typeSpinner.setSelection(2);
				}
			}

		} catch (Exception e4) {
			e4.printStackTrace();
		}

		((TextView) dialog.findViewById(R.id.tags)).setVisibility(View.GONE);
		((Spinner) dialog.findViewById(R.id.tagspinner))
				.setVisibility(View.GONE);
		ImageView dialogcancel = (ImageView) dialog
				.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				// Cancel also clears all filters and reloads, unlike the top close button, which
				// only dismisses.
				clearSearchCriteria();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				// A new search always starts again from the first window, so onPostExecute
				// replaces the list instead of appending.
				firstindex = 1;
				lastindex = 15;
				advTitle = title.getText().toString().trim();
				advKeyword = keyword.getText().toString().trim();
				// The category id is taken by spinner position, which works because mcatIds and
				// mcatNames are filled in the same order.
				advCategoryId = mcatIds.get(catSpinner.getSelectedItemPosition());
				// Turns the plural labels into the singular values the service and the
				// dialog-restore code use. "All" becomes the empty value, meaning no filter.
				if (mContentTypes.get(typeSpinner.getSelectedItemPosition())
						.equalsIgnoreCase("All")) {
					advContentType = "";
				} else if (mContentTypes
						.get(typeSpinner.getSelectedItemPosition())
						.equalsIgnoreCase("Documents")) {
					advContentType = "Document";
				} else if (mContentTypes
						.get(typeSpinner.getSelectedItemPosition())
						.equalsIgnoreCase("Videos")) {
					advContentType = "Video";
				} else {
					advContentType = mContentTypes.get(typeSpinner
							.getSelectedItemPosition());
				}

				dialog.dismiss();
				loadVideos();
			}
		});
		// Starts from the dialog's current window attributes so that only width and height change
		// to full screen. They are applied after show.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Loads one window of rows. The progress dialog blocks input while it runs, and results reach
	 * the UI only in onPostExecute.
	 */
	private class VideosTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private int propertycount = 0;
		/**
		 * Outcome flags for onPostExecute: timeOut means a socket timeout, failed means any other
		 * exception.
		 */
		private boolean timeOut = false;
		/**
		 * Rows parsed by this task only; they join mVideos on the UI thread.
		 */
		private ArrayList<Videos_BO> fetched = new ArrayList<Videos_BO>();
		/**
		 * True when this request was for the first window, so existing rows are replaced rather
		 * than extended.
		 */
		private boolean clearList = false;
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			// Closes the paging gate so onScroll cannot start a second load while this one runs.
			scrollList = false;

			dlg = new ProgressDialog(ContentsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");

			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException triggers up to three more attempts, four calls in all. A
			// SocketTimeoutException at any attempt stops retrying and flags the slow-network
			// toast. Other exceptions are logged, leave timeOut false and mark the load as failed,
			// which onPostExecute reports.
			try {
				timeOut = false;
				callService();
			} catch (SocketException e) {
				try {
					timeOut = false;
					callService();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						callService();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							callService();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		/**
		 * Sends every filter on each request: an empty keyword or title and category "0" mean no
		 * filter. personName and companyName are always sent empty.
		 */
		void callService() throws Exception {

			SoapObject soapObject = new SoapObject("http://tempuri.org/", METHOD_NAME);
			soapObject.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			soapObject.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			soapObject.addProperty("personName", "");
			soapObject.addProperty("companyName", "");
			soapObject.addProperty("keyword", advKeyword);
			soapObject.addProperty("startIndex", firstindex);
			soapObject.addProperty("endIndex", lastindex);
			soapObject.addProperty("categoryId", advCategoryId);
			soapObject.addProperty("title", advTitle);
			soapObject.addProperty("contentType", advContentType);
			// The category tab asks the server to order by category. loadSeparatorValues relies on
			// this, because it only starts a new header when the category changes from one row to
			// the next.
			if (selTab.equalsIgnoreCase("Category")) {
				soapObject.addProperty("orderBy", "category");
			} else {
				soapObject.addProperty("orderBy", "");
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE transportSE = new HttpTransportSE(URL);

			transportSE.call("http://tempuri.org/" + METHOD_NAME, envelope);

			// Set only after the transport call returns, so a request that fails in transport
			// leaves the current list in place.
			if (firstindex == 1 && lastindex == 15) {
				clearList = true;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapPrimitive count = (SoapPrimitive) response
					.getProperty("totalCount");
			// Total matches for the whole query, not just this window; onScroll pages with it.
			check_propertyCount = Integer.valueOf(count.toString());

			SoapObject returnObj = (SoapObject) response
					.getProperty(METHOD_NAME + "Result");

			// Rows are read from NewDataSet under the second child of the result. When the total
			// is zero that structure is skipped and fetched stays empty.
			if (check_propertyCount != 0) {

				SoapObject resultSoapObject = (SoapObject) ((SoapObject) returnObj
						.getProperty(1)).getProperty("NewDataSet");

				for (int i = 0; i < resultSoapObject.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) resultSoapObject
							.getProperty(i);
					Videos_BO video = new Videos_BO();
					video.setVideoTitle(persondetails
							.getPrimitivePropertySafelyAsString("Title"));
					video.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					video.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));
					video.setCompanyId(persondetails
							.getPrimitivePropertySafelyAsString("PKCompanyId"));
					video.setVideoPath(persondetails
							.getPrimitivePropertySafelyAsString("VideoPath"));
					video.setVideoId(persondetails
							.getPrimitivePropertySafelyAsString("EntityId"));
					video.setPersonId(persondetails
							.getPrimitivePropertySafelyAsString("FkPersonId"));
					video.setYoutubeId(persondetails
							.getPrimitivePropertySafelyAsString("YouVideoId"));
					video.setIsYoutubeVideo(persondetails
							.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
					video.setViewsCount(persondetails
							.getPrimitivePropertySafelyAsString("ViewsCount"));
					video.setThumbnailImage(persondetails
							.getPrimitivePropertySafelyAsString("ThumbnailImage"));
					video.setDate(persondetails
							.getPrimitivePropertySafelyAsString("Date"));
					video.setDuration(persondetails
							.getPrimitivePropertySafelyAsString("Duration"));
					video.setDescription(persondetails
							.getPrimitivePropertySafelyAsString("Description"));
					video.setCategory(persondetails
							.getPrimitivePropertySafelyAsString("CategoryName")
							.trim());
					video.setType(persondetails
							.getPrimitivePropertySafelyAsString("Type")
							.trim());
					video.setDisplayDate(persondetails
							.getPrimitivePropertySafelyAsString("DisplayDate")
							.trim());
					String isLike = persondetails
							.getPrimitivePropertySafelyAsString("IsVideoLike");
					// Liked only when the field is non-blank and parses above zero. For example,
					// "2" gives true, and "" or "0" gives false.
					if (isLike.trim().length() > 0
							&& Integer.parseInt(isLike) > 0) {
						video.setLiked(true);
					} else {
						video.setLiked(false);
					}
					String likes = persondetails
							.getPrimitivePropertySafelyAsString("LikesCount");
					// Numeric fields are parsed only when non-blank and otherwise default to 0. A
					// value that does not parse throws out of callService, and doInBackground
					// counts that as a failure.
					if (likes.trim().length() > 0) {
						video.setLikeCount(Integer.parseInt(likes));
					} else {
						video.setLikeCount(0);
					}
					if (persondetails
							.getPrimitivePropertySafelyAsString("PKStatusID")
							.trim().length() > 0) {
						video.setpKStatusID(Integer.parseInt(persondetails
								.getPrimitivePropertySafelyAsString("PKStatusID")
								.trim()));
					} else {
						video.setpKStatusID(0);
					}
					if (persondetails
							.getPrimitivePropertySafelyAsString("CommentCount")
							.trim().length() > 0) {
						video.setCommentCount(Integer.parseInt(persondetails
								.getPrimitivePropertySafelyAsString(
										"CommentCount").trim()));
					} else {
						video.setCommentCount(0);
					}
					fetched.add(video);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Dismissed first, so the dialog closes even if later UI work throws.
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// A first-page result replaces mVideos. Later pages are appended after the current
				// rows.
				if (clearList) {
					clearAllValues();
				}
				mVideos.addAll(fetched);
				// Tells whatever adapter the list has about the changed data before visibility and
				// adapter choices below.
				if (lv.getAdapter() != null) {
					((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
				}
				// On a timeout only the toast is shown. The list's visibility and scrollList stay
				// as they were, so a list hidden by a tab change stays hidden and paging stays off
				// until another load succeeds.
				if (timeOut) {
					Utils.showToast(ContentsActivity.this,
							R.string.networkSlowMessage);
				} else {
					if (failed) {
						Utils.showToast(ContentsActivity.this, "Error in retrieving.");
					}
					lv.setVisibility(View.VISIBLE);
					if (mVideos.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(
								View.GONE);
						// When the adapter is reused, separators are rebuilt by hand. A new
						// adapter rebuilds them in its constructor.
						if (viewadapter != null && lv.getAdapter() != null) {
							loadSeparatorValues();
							viewadapter.notifyDataSetChanged();
						} else {
							viewadapter = new VideosViewadapter(
									ContentsActivity.this);
							lv.setAdapter(viewadapter);
						}
					} else {
						findViewById(R.id.nodataLayout).setVisibility(
								View.VISIBLE);

						// With any filter set the message reports no matches; without filters it
						// says there is no content, using the tab's display name when one is
						// configured.
						if (advKeyword.trim().length() > 0
								|| advTitle.trim().length() > 0
								|| !advCategoryId.equals("0")
								|| advContentType.trim().length() > 0) {
							((TextView) findViewById(R.id.nodataTextView))
									.setText("No data found.");
						} else {
							if (Utils.getTabDPNameByTitle("Content") != null) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText("There is no "
												+ Utils.getTabDPNameByTitle("Content")
												+ ".");
							} else {
								((TextView) findViewById(R.id.nodataTextView))
										.setText("There is no Content.");
							}

						}
					}
					// Opens the paging gate again only after a load that did not time out.
					scrollList = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Rebuilds mSeparator to match mVideos, comparing categories without case. For example,
	 * categories A, a, B, B give 1, 0, 1, 0. In the All tab the list is left empty, and getView
	 * does not read it there.
	 */
	void loadSeparatorValues() {
		mSeparator.clear();
		String s = "";
		if (selTab.equalsIgnoreCase("category")) {

			for (int i = 0; i < mVideos.size(); i++) {
				if (i > 0 && s.equalsIgnoreCase(mVideos.get(i).getCategory())) {
					s = mVideos.get(i).getCategory();
					mSeparator.add(0);
				} else {
					s = mVideos.get(i).getCategory();
					mSeparator.add(1);
				}
			}
		}
	}

	// Adapter class extends with BaseAdapter
	private class VideosViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		/**
		 * Separators are computed here because the adapter is created just after rows are loaded.
		 */
		public VideosViewadapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			loadSeparatorValues();

		}

		/**
		 * Make a view to hold each row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated for every position and convertView is ignored, so no row keeps
			// settings from another position.
			convertView = mInflater.inflate(R.layout.newvideorow_latest, null);
			// holder is one field on the adapter, overwritten on each call; each row's own holder
			// is kept through setTag.
			holder = new ViewHolder();

			// title of the content
			holder.text = (TextView) convertView.findViewById(R.id.viewedname);

			// number of viewers
			holder.number = (TextView) convertView.findViewById(R.id.date);

			holder.type = (TextView) convertView.findViewById(R.id.viewednext);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.viewedimage);

			// playButtonImage
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.playIcon);

			// category of the content
			holder.date = (TextView) convertView
					.findViewById(R.id.viewednameandstate);
			holder.separator = (TextView) convertView
					.findViewById(R.id.separator);
			holder.videoduration = (TextView) convertView
					.findViewById(R.id.videoduration);
			holder.text.setTypeface(StaticData.typeface_bold);

			holder.number.setTextColor(getResources().getColor(R.color.black));
			holder.type.setTextColor(getResources().getColor(R.color.slate));
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.type.setTypeface(StaticData.typeface_regular);
			holder.date.setTypeface(StaticData.typeface_regular);
			holder.videoduration.setTypeface(StaticData.typeface_regular);
			holder.separator.setTypeface(StaticData.typeface_bold);
			holder.number.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size));
			holder.number.setTextColor(getResources().getColor(R.color.black));
			holder.type.setTextColor(getResources().getColor(R.color.black));

			convertView.findViewById(R.id.bottomLayout).setVisibility(
					View.GONE);

			convertView.setTag(holder);

			holder.text.setText(mVideos.get(position).getVideoTitle());
			// The viewers line is shown only for a non-blank count other than "0".
			if (mVideos.get(position).getViewsCount().trim().length() > 0
					&& !mVideos.get(position).getViewsCount().trim()
							.equals("0")) {
				holder.number.setText("Viewers: "
						+ mVideos.get(position).getViewsCount().trim());
				holder.number.setVisibility(View.VISIBLE);
			} else {
				holder.number.setVisibility(View.GONE);
			}
			if (mVideos.get(position).getCommentCount() != 0) {
				holder.type.setText("Discussions: "
						+ mVideos.get(position).getCommentCount());
				holder.type.setVisibility(View.VISIBLE);
			} else {
				holder.type.setVisibility(View.GONE);
			}

			// The All tab shows the category as a line inside the row. The Category tab shows it
			// as a header above the first row of each category.
			if (selTab.equalsIgnoreCase("category") == false) {
				if (mVideos.get(position).getCategory().trim().length() > 0) {
					holder.date.setText("Category: "
							+ mVideos.get(position).getCategory());
					holder.date.setVisibility(View.VISIBLE);
				} else {
					holder.date.setVisibility(View.GONE);
				}

			} else {

				// Hides the header only when the row is marked as a continuation. A row beyond the
				// end of mSeparator shows a header; a blank category shows "Others".
				if (mSeparator.size() > position
						&& Integer.parseInt(mSeparator.get(position)
								.toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					if (mVideos.get(position).getCategory().trim().length() > 0) {
						holder.separator.setText(mVideos.get(position)
								.getCategory());
					} else {
						holder.separator.setText("Others");
					}
					holder.separator.setVisibility(View.VISIBLE);
				}
				holder.date.setVisibility(View.GONE);
			}
			if (mVideos.get(position).getDuration().trim().length() > 0) {
				holder.videoduration.setText(mVideos.get(position)
						.getDuration());
				holder.videoduration.setVisibility(View.VISIBLE);
			} else {
				holder.videoduration.setVisibility(View.GONE);
			}

			// show a document icon by file type, or load the video thumbnail
			// into the imageView
			if (mVideos.get(position).getType()
					.equalsIgnoreCase("document")) {
				holder.playIcon.setVisibility(View.GONE);
				holder.thumbnail.setScaleType(ScaleType.FIT_START);
				// For documents the YoutubeId field holds the file path, and its extension picks
				// the icon. For example, "Deck.PPTX" lowercases to end in ".pptx" and gets the
				// presentation icon. Unknown extensions get the web icon.
				String s = mVideos.get(position).getYoutubeId().toLowerCase();
				if (s.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
					holder.thumbnail
							.setImageResource(R.drawable.presentation_pdf);
				} else if (s.toLowerCase(Locale.getDefault()).endsWith(".pptx")
						|| s.toLowerCase(Locale.getDefault()).endsWith(".ppt")) {
					holder.thumbnail
							.setImageResource(R.drawable.presentation_ppt);
				} else if (s.toLowerCase(Locale.getDefault()).endsWith(".xls")
						|| s.toLowerCase(Locale.getDefault()).endsWith(".xlsx")) {
					holder.thumbnail
							.setImageResource(R.drawable.presentation_excel);
				} else if (s.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
					holder.thumbnail
							.setImageResource(R.drawable.presentation_text);
				} else if (s.toLowerCase(Locale.getDefault()).endsWith(".doc")
						|| s.toLowerCase(Locale.getDefault()).endsWith(".docx")) {

					holder.thumbnail
							.setImageResource(R.drawable.presentation_word);
				} else {
					holder.thumbnail
							.setImageResource(R.drawable.presentation_web);
				}

			} else {
				holder.playIcon.setVisibility(View.VISIBLE);
				holder.thumbnail.setScaleType(ScaleType.FIT_XY);
				if (mVideos.get(position).getThumbnailImage().trim().length() > 0) {
					// A thumbnail URL without "mqdefault" has its "default" replaced. For example,
					// ".../default.jpg" loads as ".../mqdefault.jpg". The placeholder covers
					// loading and errors.
					if (mVideos.get(position).getThumbnailImage()
							.contains("mqdefault")) {
						Picasso.with(ContentsActivity.this)
								.load(mVideos.get(position).getThumbnailImage())
								.placeholder(R.drawable.video_empty)
								.error(R.drawable.video_empty)
								.into(holder.thumbnail);
					} else {
						Picasso.with(ContentsActivity.this)
								.load(mVideos
										.get(position)
										.getThumbnailImage()
										.toString()
										.replace("default", "mqdefault"))
								.placeholder(R.drawable.video_empty)
								.error(R.drawable.video_empty)
								.into(holder.thumbnail);
					}
				} else {
					holder.thumbnail.setImageResource(R.drawable.video_empty);
				}
			}

			try {
				holder.thumbnail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {

							// The path is required for both kinds. A blank path shows the
							// link-not-found alert and records no view.
							if (mVideos.get(position).getYoutubeId().trim()
									.length() > 0) {
								if (mVideos.get(position).getType()
										.equalsIgnoreCase("document")) {
									// PDFs open through Utils. Other documents pass their details
									// to ReadDocument through static fields, which must be set
									// before the activity starts.
									if (mVideos
											.get(position)
											.getYoutubeId()
											.trim()
											.toLowerCase(Locale.getDefault())
											.endsWith(".pdf")) {
										Utils.openPDFDocuments(
												ContentsActivity.this,
												mVideos.get(position)
														.getVideoTitle().trim(),
												mVideos.get(position).getYoutubeId().trim(), true,
												true, false,
												mVideos.get(position).getVideoId(), false);
									} else {
										ReadDocument.pdf = mVideos
												.get(position).getYoutubeId()
												.trim();
										ReadDocument.am_count = 5;
										if (mVideos.get(position)
												.getVideoTitle().trim()
												.length() > 0) {
											ReadDocument.headerString = mVideos
													.get(position)
													.getVideoTitle().trim();
										} else {
											ReadDocument.headerString = "Content";
										}
										ReadDocument.presentationId = mVideos
												.get(position).getVideoId()
												.trim();
										ReadDocument.presentationType = "Document";
										startActivity(new Intent(
												ContentsActivity.this,
												ReadDocument.class));
									}
								} else {
									// Only the literal "true", ignoring case, marks a YouTube
									// video. Anything else goes to the player as a non-YouTube
									// source.
									boolean isYoutubeVideo = false;
									if (mVideos.get(position)
											.getIsYoutubeVideo().trim()
											.equalsIgnoreCase("true")) {
										isYoutubeVideo = true;
									}
									new LaunchVideoPlayer(ContentsActivity.this).launchPlayer(mVideos.get(position).getYoutubeId().trim(),mVideos.get(position).getVideoId().trim(),mVideos.get(position).getVideoTitle().trim(),isYoutubeVideo,true, false);
								}

								// link clicked, increase viewers count in the
								// server side also and update the views count
								// in the views text view.
								new InsertTrackViewerTask(
										null,
										mVideos.get(position).getVideoId(),
										mVideos.get(position).getType(),
										"Insert", new AsyncDoneListener() {

											// Updates the local count without reloading. For
											// example, "7" becomes "8", and a blank or "0" count
											// becomes "1". The count is parsed again here, so a
											// non-numeric count would throw inside this callback.
											@Override
											public void onComplete(String strRes) {
												// if the view count is set and
												// not zero, add 1 to it;
												// otherwise set it to 1.
                            if (mVideos.get(position).getViewsCount().trim().length() > 0
                                    && !mVideos.get(position).getViewsCount().trim()
                                    .equalsIgnoreCase("0")) {
                                mVideos.get(position).setViewsCount(
                                        String.valueOf((Integer.parseInt(mVideos
                                                .get(position).getViewsCount().trim())) + 1));
                            } else {
                                mVideos.get(position).setViewsCount("1");
                            }

												viewadapter.notifyDataSetChanged();

											}
										}).execute();

							} else {
								Utils.showAlertDialog(
										ContentsActivity.this,
										getString(R.string.video_link_not_found));
							}
						} else {
							Utils.showNetworkOfFAlert(ContentsActivity.this);
						}
					}
				});

				// A tap on the row, outside the thumbnail, opens the detail screen, passing the
				// item through a static field.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (NetworkCheck
								.CheckNetwork(ContentsActivity.this)) {
							ContentDetailActivity.video = mVideos
									.get(position);
							ContentDetailActivity.selectTab = "";
							startActivity(new Intent(ContentsActivity.this,
									ContentDetailActivity.class));
						} else {
							Utils.showToast(ContentsActivity.this,
									R.string.networkmessage);
						}
					}
				});
			} catch (Exception e) {
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return mVideos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Videos_BO; rows read mVideos directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;

		class ViewHolder {
			TextView text;
			TextView number;
			TextView date;
			ImageView thumbnail;
			TextView type;
			ImageView playIcon;
			TextView videoduration;
			TextView separator;
		}

	}

	/**
	 * Loads the next window when the last row is visible and all four conditions hold. lastindex
	 * must equal the item count, meaning every page so far came back full. The server total must
	 * exceed lastindex, and no load may be running. For example, with 15 rows loaded and a total
	 * of 40, the window becomes 16..30 and then 31..45. After that the count is 40, not 45, so
	 * paging stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null) {
			if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
					&& lastindex == totalItemCount
					&& Integer.valueOf(check_propertyCount) > lastindex
					&& scrollList) {
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				// Bring the next records from the Web Service with the
				// firstindex and lastindex when the end of the list is reached
				loadVideos();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Resets the static tab and filters so the next visit starts on the All tab without filters.
	 * It returns to HomeScreen with CLEAR_TOP and does not call super.
	 */
	@Override
	public void onBackPressed() {
		selTab = "All";
		advKeyword = "";
		advCategoryId = "0";
		advTitle = "";
		advContentType = "";

		startActivity(new Intent(getApplicationContext(), HomeScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Fetches categories for the search dialog, opening it when the fetch succeeds. It retries on
	 * SocketException, making four calls at most, and logs any other exception.
	 */
	private class GetAllVideoCategoriesTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(ContentsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");

			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllFavTagsByPersonId();
			} catch (SocketException e) {
				try {
					getAllFavTagsByPersonId();
				} catch (SocketException e1) {
					try {
						getAllFavTagsByPersonId();
					} catch (SocketException e2) {
						try {
							getAllFavTagsByPersonId();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Despite its name, asks for the video categories of the user's conference and fills
		 * mcatIds and mcatNames.
		 */
		void getAllFavTagsByPersonId() throws Exception {
			SoapObject soapObject = new SoapObject("http://tempuri.org/", METHOD_NAME1);

			soapObject.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE transportSE = new HttpTransportSE(URL);

			transportSE.call("http://tempuri.org/" + METHOD_NAME1, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Both lists are cleared and the "All"/"0" entry is added only after the call returns.
			// This keeps the lists parallel, and a failed call leaves them empty.
			mcatNames.clear();
			mcatIds.clear();

			// Position 0 stands for no category filter and matches the default advCategoryId "0".
			mcatNames.add("All");
			mcatIds.add("0");
			SoapObject returnObj = (SoapObject) response
					.getProperty(METHOD_NAME1 + "Result");
			SoapObject resultSoapObject = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");

			if (resultSoapObject.getPropertyCount() != 0) {

				for (int i = 0; i < resultSoapObject.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) resultSoapObject
							.getProperty(i);
					mcatIds.add(persondetails
							.getPrimitivePropertySafelyAsString("Id"));
					mcatNames
							.add(persondetails
									.getPrimitivePropertySafelyAsString("DisplayName"));
				}
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dlg.dismiss();
			// Empty lists mean the fetch failed before any entry was added, so an error is shown
			// instead of the dialog.
			if (mcatIds.size() > 0) {
				showAdvanceSearchDialog();
			} else {
				Utils.showToast(ContentsActivity.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Called only for first-page results, so each new query or tab starts from an empty list.
	 */
	void clearAllValues() {
		mVideos.clear();
		mSeparator.clear();
	}

}
