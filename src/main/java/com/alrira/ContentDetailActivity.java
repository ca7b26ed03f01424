/*
 * Shows one content item from the static video field, either a document or a video, and lets the
 * user open it, see who viewed it and read or post comments on it. onCreate fills the header
 * views, wires the open-content row and builds three tabs whose tags are "0", "1" and "2".
 * Choosing the Viewers or Discussions tab starts an AsyncTask that calls a SOAP service, fills the
 * shared viewers or comments list on the background thread, and then binds rows into listContent
 * on the UI thread. Posting or deleting a comment ends by reloading the Discussions tab, either by
 * switching to tab 2 or, if it is already showing, by starting CommentsTask directly.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.Comments_BO;
import com.alrira.bo.People_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContentDetailActivity extends BaseFragmentActivity {

	private TabHost tabHost;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Index of the last selected tab, parsed from the tab tag; centerTabItem uses it as a child
	 * index of the TabWidget, and onResume checks it for 1, the Viewers tab.
	 */
	private int selTabPos = 0;
	private LinearLayout listContent, otherContent;
	/**
	 * Maps each tab tag ("0", "1", "2") to its label, so onTabChanged can choose what to load by
	 * label rather than by position.
	 */
	private HashMap<String, String> mTabs = new HashMap<String, String>();
	/**
	 * Next tab tag to hand out; addTabContent uses it and then increments it, so tags follow the
	 * order in which tabs are added.
	 */
	private int mtabId = 0;
	private TextView noDataView, desc, titleView, createdByView, categoryView;
	/**
	 * The comment calls (post, list, delete) go to the first endpoint, and the viewers call goes
	 * to VIDEO_URL; each method name is also used to build the SOAP action and the name of the
	 * result property.
	 */
	private static final String URL = "https://services.example/JamsService.asmx?wsdl", METHOD_NAME2 = "PostComment_V3", METHOD_NAME = "GetCommentsByStatusId", METHOD_NAME3 = "DeleteComment", METHOD_NAME4 = "GetAllVideoViewedPeople", VIDEO_URL = "https://services.example/VideoService.asmx?wsdl";
	/**
	 * Must be set before this activity starts, because onCreate and every task below read it
	 * without a null check.
	 */
	protected static Videos_BO video;
	private ImageView icon;
	private ImageLoader imageLoader;
	/**
	 * Filled by CommentsTask on its background thread and read by bindDiscussionsView after the
	 * task finishes.
	 */
	private ArrayList<Comments_BO> comments = new ArrayList<Comments_BO>();
	/**
	 * Filled by GetAllVideoViewedPeople and read by bindViewersView and by onResume when it checks
	 * whether the current user is already listed.
	 */
	private ArrayList<People_BO> viewers = new ArrayList<People_BO>();
	/**
	 * When it equals "discussion" ignoring case, the activity opens on the Discussions tab once
	 * and then clears it; the back and home actions also clear it.
	 */
	public static String selectTab;
	/**
	 * Read and reset only in onResume, where it triggers one refresh of the viewers list.
	 */
	public boolean isVideoPlayCalled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup sits in one try, so an exception such as a null getter result is printed
		// and every later step, including the tab setup, is skipped.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.contentdetails);
			new TrackDetails(this, "ContentDetails");

			desc = (TextView) findViewById(R.id.desc);
			titleView = (TextView) findViewById(R.id.title);
			createdByView = (TextView) findViewById(R.id.created);
			icon = (ImageView) findViewById(R.id.videoIcon);
			ImageView playIcon = (ImageView) findViewById(R.id.playIcon);
			categoryView = (TextView) findViewById(R.id.category);

			// On a freshly created activity this is always null, so a loader is created here once.
			if (imageLoader == null) {
				imageLoader = new ImageLoader(this);
			}

			// ***Setting icons Based on Type
			if (video.getType().equalsIgnoreCase("document")) {
				// ***Setting video play icon visibility
				playIcon.setVisibility(View.GONE);
				icon.setScaleType(ScaleType.FIT_START);
				// The path is lowercased once here, so the suffix checks below are
				// case-insensitive; for example "Report.PDF" matches ".pdf".
				String docPath = video.getYoutubeId().toLowerCase();

				// ***Setting document thumbnail image
				if (docPath.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
					icon.setImageResource(R.drawable.presentation_pdf);
				} else if (docPath.toLowerCase(Locale.getDefault()).endsWith(
						".pptx")
						|| docPath.toLowerCase(Locale.getDefault()).endsWith(
								".ppt")) {
					icon.setImageResource(R.drawable.presentation_ppt);
				} else if (docPath.toLowerCase(Locale.getDefault()).endsWith(
						".xls")
						|| docPath.toLowerCase(Locale.getDefault()).endsWith(
								".xlsx")) {
					icon.setImageResource(R.drawable.presentation_excel);
				} else if (docPath.toLowerCase(Locale.getDefault()).endsWith(
						".txt")) {
					icon.setImageResource(R.drawable.presentation_text);
				} else if (docPath.toLowerCase(Locale.getDefault()).endsWith(
						".doc")
						|| docPath.toLowerCase(Locale.getDefault()).endsWith(
								".docx")) {
					icon.setImageResource(R.drawable.presentation_word);
				} else {
					icon.setImageResource(R.drawable.presentation_web);
				}
			} else {// ***Setting video thumbnails
				// A thumbnail that already contains "mqdefault" is used as it is; without this
				// check the replace below would turn "mqdefault" into "mqmqdefault".
				if (video.getThumbnailImage().contains("mqdefault")) {
					imageLoader.DisplayImage_video(video.getThumbnailImage(),
							this, icon, R.drawable.video_empty);
				} else {// ***Changing thumbnail quality to "mqdefault"
					// String.replace swaps every occurrence of "default", so ".../default.jpg"
					// becomes ".../mqdefault.jpg".
					imageLoader.DisplayImage_video(video.getThumbnailImage()
							.toString().replace("default", "mqdefault"), this,
							icon, R.drawable.video_empty);
				}
			}

			((TextView) findViewById(R.id.jujamatitle))
					.setText("Content Details");

			// ***Clickable to play the video
			findViewById(R.id.videorow).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							// With no network, nothing is opened and an offline alert is shown
							// instead.
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {

								// The content link is stored in the YoutubeId field for both
								// documents and videos; a blank value only shows the "link not
								// found" alert.
								if (video.getYoutubeId().trim().length() > 0) {// ***youtube
																				// id
																				// is
																				// not
																				// empty
									// ***for documents
									if (video.getType().equalsIgnoreCase(
											"document")) {
										// PDF links open through Utils.openPDFDocuments; every
										// other document type goes to ReadDocument.
										if (video
												.getYoutubeId()
												.trim()
												.toLowerCase(
														Locale.getDefault())
												.endsWith(".pdf")) {
											Utils.openPDFDocuments(
													ContentDetailActivity.this,
													video.getVideoTitle()
															.trim(), video
															.getYoutubeId()
															.trim(), true,
													true, false,
													video.getVideoId(), false);
										}

										else {
											// ReadDocument gets its input through static fields,
											// so all of them are assigned before startActivity is
											// called.
											ReadDocument.pdf = video
													.getYoutubeId().trim();
											ReadDocument.am_count = 5;
											if(video.getVideoTitle().trim().length()>0)
											{
												ReadDocument.headerString=video.getVideoTitle().trim();
											}
											else
											{
												// A blank title falls back to the fixed header
												// "Content".
												ReadDocument.headerString="Content";
											}
											ReadDocument.presentationId = video
													.getVideoId().trim();
											ReadDocument.presentationType = "Document";
											startActivity(new Intent(
													ContentDetailActivity.this,
													ReadDocument.class));
										}
									} else {// ***for video- opens in media
											// player

										boolean isYoutubeVideo = false;
										// Only the string "true" (ignoring case and surrounding
										// spaces) marks a YouTube video; any other value,
										// including empty, is treated as a non-YouTube video.
										if (video.getIsYoutubeVideo().trim()
												.equalsIgnoreCase("true")) {
											isYoutubeVideo = true;
										}
										new LaunchVideoPlayer(
												ContentDetailActivity.this)
												.launchPlayer(video
														.getYoutubeId().trim(),
														video.getVideoId()
																.trim(),
														video.getVideoTitle()
																.trim(),
														isYoutubeVideo, true,
														true);
									}

								} else {
									Utils.showAlertDialog(
											ContentDetailActivity.this,
											getString(R.string.video_link_not_found));
								}

							} else {
								Utils.showNetworkOfFAlert(ContentDetailActivity.this);
							}
						}
					});
			// ***end of clickable video play

			titleView.setText(video.getVideoTitle());

			// ***visibility for date
			if (video.getDisplayDate().trim().length() > 0) {
				createdByView.setText("Created: " + video.getDisplayDate());
			} else {
				createdByView.setVisibility(View.GONE);
			}

			// ***visibility for category
			if (video.getCategory().trim().length() > 0) {
				categoryView.setText("Category: " + video.getCategory());
			} else {
				categoryView.setVisibility(View.GONE);
			}

			// A description made only of whitespace counts as empty and shows the fallback text.
			if (video.getDescription().trim().length() == 0) {
				desc.setText("No data found.");
			} else {
				desc.setText(video.getDescription().trim());
			}

			listContent = (LinearLayout) findViewById(R.id.othercontentList);
			otherContent = (LinearLayout) findViewById(R.id.OtherContent);
			noDataView = (TextView) findViewById(R.id.noDataFound);
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

			// TabHost.setup() must run before addTab when the TabHost is taken from the layout
			// instead of from a TabActivity.
			tabHost.setup();
			// Resetting the map and counter makes the tags start again at "0", which later code
			// relies on when it uses the fixed indexes 1 and 2.
			mTabs.clear();
			mtabId = 0;

			tabHost.getTabWidget()
					.setDividerDrawable(
							new ColorDrawable(getResources().getColor(
									R.color.tab_divider_color)));
			// The order here fixes the tags: Description is "0", Viewers is "1" and Discussions is
			// "2".
			addTabContent("Description", findViewById(R.id.abouttab));
			// Viewers and Discussions return the same content view, so both tabs show one shared
			// list that is rebuilt on each switch.
			addTabContent("Viewers", otherContent);
			addTabContent("Discussions", otherContent);

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				public void onTabChanged(String tabId) {

					// Tags are the numeric strings created by addTabContent, so parsing one gives
					// the tab's position.
					selTabPos = Integer.parseInt(tabId);

					// The Description tab loads nothing; it only gets re-centered below.
					if (!mTabs.get(tabId).equalsIgnoreCase("Description")) {
						// The old rows and the empty message are hidden until the task that was
						// started binds fresh results.
						listContent.setVisibility(View.GONE);
						noDataView.setVisibility(View.GONE);

						if (mTabs.get(tabId).equalsIgnoreCase("Viewers")) {
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new GetAllVideoViewedPeople().execute();
							} else {
								Utils.showToast(ContentDetailActivity.this,
										R.string.networkmessage);
							}
						} else if (mTabs.get(tabId).equalsIgnoreCase(
								"Discussions")) {
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new CommentsTask().execute();
							} else {
								Utils.showToast(ContentDetailActivity.this,
										R.string.networkmessage);
							}
						}
					}

					centerTabItem();
				}
			});

			// Posted so that it runs after setup is finished; setCurrentTab(2) then fires
			// onTabChanged, which loads the comments.
			tabHost.post(new Runnable() {
				public void run() {

					// This runs outside the try above, so selectTab must not be null when the
					// activity is created.
					if (selectTab.equalsIgnoreCase("discussion")) {
						tabHost.setCurrentTab(2);
						selectTab = "";
					}
				}
			});

			findViewById(R.id.joinDiscussion).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							showAlertForPOstComment();
						}
					});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					selectTab = "";
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers one tab whose indicator view comes from Utils.gettab and whose content is always
	 * the given view, stores its label under its tag, and advances the counter.
	 */
	void addTabContent(String ss, final View tabContent) {

		tabHost.addTab(tabHost.newTabSpec(String.valueOf(mtabId))
				.setIndicator(Utils.gettab(ss, mtabId, this))
				.setContent(new TabContentFactory() {
					public View createTabContent(String tag) {

						return tabContent;
					}
				}));
		mTabs.put(String.valueOf(mtabId), ss);
		mtabId++;
	}

	/**
	 * After content playback, refresh the viewers list only when the Viewers tab is selected and
	 * the current user is not yet among the loaded viewers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isVideoPlayCalled) {
			isVideoPlayCalled = false;
			if (selTabPos == 1) {
				boolean isAlreadyViewed = false;
				// IDs are compared trimmed and ignoring case; the loop does not stop at the first
				// match, but the result is the same.
				for (People_BO peopleBo : viewers) {
					if (peopleBo
							.getpKPersonId()
							.trim()
							.equalsIgnoreCase(
									UservaluesModel.getLoginUserValues()
											.getUserId().trim())) {
						isAlreadyViewed = true;
					}
				}
				if (!isAlreadyViewed) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new GetAllVideoViewedPeople().execute();
					} else {
						Utils.showToast(ContentDetailActivity.this,
								R.string.networkmessage);
					}
				}
			}
		}
	}

	// ****Centering the selected tab after click
	public void centerTabItem() {

		// Scrolls so that the middle of the selected tab lines up with the middle of the screen;
		// for example, with a screen width of 1080, a left edge of 900 and a width of 300, newX =
		// 900 + 150 - 540 = 510.
		final TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(selTabPos).getLeft();
		int newX = leftX
				+ (tabWidget.getChildAt(selTabPos).getWidth() / 2)
				- (screenWidth / 2);
		// Tabs near the start give a negative offset, for example 0 + 150 - 540 = -390, which is
		// clamped to 0.
		if (newX < 0) {
			newX = 0;
		}

		horizontalScrollView.scrollTo(newX, 0);
	}

	/**
	 * Builds a full-screen dialog from the update layout and reuses it as a comment box; POST
	 * sends the trimmed text through PostCommentTask.
	 */
	void showAlertForPOstComment() {

		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.updatepopdialog);
		dialog.findViewById(R.id.notehint).setVisibility(View.GONE);
		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);
		// With IME_ACTION_DONE, the keyboard shows a Done action instead of a newline key.
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		Button update = (Button) dialog.findViewById(R.id.update);
		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Post Comment");
		notesText.setText("");
		notesText.setHint("Enter comment.");
		update.setText("POST");
		update.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Text that is empty after trimming keeps the dialog open and only shows a toast.
				if (notesText.getText().toString().trim().length() > 0) {
					// The keyboard is hidden through the text field's window token before the
					// dialog goes away.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new PostCommentTask(notesText.getText().toString()
								.trim()).execute();
					} else {
						Utils.showToast(ContentDetailActivity.this,
								R.string.networkmessage);
					}
					// The dialog is dismissed whether or not the post was started, so with no
					// network the typed text is lost.
					dialog.dismiss();
				} else {
					Utils.showToast(ContentDetailActivity.this,
							"Please enter comment.");
				}
			}
		});

		ImageView homeButton = (ImageView) dialog
				.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		// The layout parameters are copied from the window and then applied after show(), so that
		// the MATCH_PARENT width and height take effect on the shown dialog.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Does not call super; instead it returns to ContentsActivity with CLEAR_TOP and clears
	 * selectTab so that a later visit does not reopen the Discussions tab.
	 */
	@Override
	public void onBackPressed() {
		selectTab = "";
		startActivity(new Intent(getApplicationContext(),
				ContentsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	// ****Binding video viewed people
	protected void bindViewersView(LinearLayout layout_lv) {
		// Old rows are removed first, so each bind fully replaces the list instead of adding to
		// it.
		layout_lv.removeAllViews();
		if (imageLoader != null) {
			imageLoader = new ImageLoader(this);
		}
		// An empty list hides the list layout and shows the shared "no data" view.
		if (viewers.size() > 0) {
			noDataView.setVisibility(View.GONE);
			layout_lv.setVisibility(View.VISIBLE);

			LayoutInflater mInflater = LayoutInflater.from(this);
			for (int i = 0; i < viewers.size(); i++) {
				// The loop index is copied into a final local so each row's click listener can
				// read its own viewer.
				final int position = i;
				View view = mInflater.inflate(R.layout.peoplelist_row, null);
				TextView nameView = (TextView) view
						.findViewById(R.id.viewedname), jobTitleView = (TextView) view
						.findViewById(R.id.jobtitle), companyNameView = (TextView) view
						.findViewById(R.id.viewednameandstate), locationView = (TextView) view
						.findViewById(R.id.viewednext);
				ImageView icon = (ImageView) view
						.findViewById(R.id.viewedimage);
				ImageView arrowIcon = (ImageView) view
						.findViewById(R.id.arrowicon);
				arrowIcon.setImageResource(R.drawable.arrow);

				companyNameView.setTextColor(getResources().getColor(
						R.color.black));
				// **** Adding customized fonts for corresponding views
				nameView.setTypeface(StaticData.typeface_bold);
				jobTitleView.setTypeface(StaticData.typeface_italic);
				companyNameView.setTypeface(StaticData.typeface_regular);
				locationView.setTypeface(StaticData.typeface_regular);

				// The photo is requested from the loader before the text fields, so it is set even
				// if the try block below fails partway.
				imageLoader.DisplayImage(
						viewers.get(position).getPhotoGuid(), this, icon);

				// A failure while filling one row is printed, and the row is still added with
				// whatever was already set.
				try {
					nameView.setText(viewers.get(i).getPersonName());// name

					// Blank job title, company and address values hide their views, so rows do not
					// leave empty lines.
					if (viewers.get(i).getJobTitle().trim().length() > 0) {
						jobTitleView.setText(viewers.get(i).getJobTitle());// jobtitle
						jobTitleView.setVisibility(View.VISIBLE);
					} else {
						jobTitleView.setVisibility(View.GONE);
					}

					if (viewers.get(i).getCompanyName().trim().length() > 0) {
						companyNameView.setText(viewers.get(i).getCompanyName());// company
																					// name
						companyNameView.setVisibility(View.VISIBLE);
					} else {
						companyNameView.setVisibility(View.GONE);
					}

					if (viewers.get(i).getAddress().trim().length() > 0) {
						locationView.setText(viewers.get(i).getAddress());// address
						locationView.setVisibility(View.VISIBLE);
					} else {
						locationView.setVisibility(View.GONE);
					}

					// **** Clicking on the layout to get person details....
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (NetworkCheck
									.CheckNetwork(ContentDetailActivity.this)) {
								// Person details open only for an ID that is non-null, not blank
								// and not "0"; otherwise the tap does nothing.
								if (viewers.get(position).getpKPersonId() != null
										&& viewers.get(position).getpKPersonId()
												.trim().length() > 0
										&& !viewers.get(position)
												.getpKPersonId()
												.equals("0"))
									new GetPersonDetailsTask(
											ContentDetailActivity.this, viewers
													.get(position)
													.getpKPersonId(), viewers
													.get(position)
													.getpKCompanyId(), 31)
											.execute();
							} else {
								Utils.showToast(ContentDetailActivity.this,
										R.string.networkmessage);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
				layout_lv.addView(view);// ***adds views in the linear layout

				// A thin gray divider view is added after every row, including the last one.
				View divider = new View(this);
				divider.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.divider_height)));
				divider.setBackgroundColor(getResources().getColor(R.color.gray));
				layout_lv.addView(divider);
			}

		} else {
			noDataView.setVisibility(View.VISIBLE);
			layout_lv.setVisibility(View.GONE);
		}
	}

	// ****Binding comments

	void bindDiscussionsView(LinearLayout layout_lv) {
		// Same binding pattern as bindViewersView, but it builds comment rows with a delete icon
		// and a tappable name.
		layout_lv.removeAllViews();
		if (imageLoader != null) {
			imageLoader = new ImageLoader(this);
		}

		if (comments.size() > 0) {
			noDataView.setVisibility(View.GONE);
			layout_lv.setVisibility(View.VISIBLE);

			LayoutInflater mInflater = LayoutInflater.from(this);
			for (int i = 0; i < comments.size(); i++) {
				final int position = i;
				View view = mInflater.inflate(R.layout.jamscomment, null);

				TextView text = (TextView) view.findViewById(R.id.viewedname);
				TextView next = (TextView) view.findViewById(R.id.viewednext);
				TextView number = (TextView) view
						.findViewById(R.id.viewednameandstate);

				ImageView icon = (ImageView) view
						.findViewById(R.id.viewedimage);
				ImageView delete = (ImageView) view.findViewById(R.id.listicon);

				// Only the name gets the bold typeface here; the date and comment text keep the
				// layout's font.
				text.setTypeface(StaticData.typeface_bold);

				imageLoader.DisplayImage(comments.get(position).getPersonLogo(), this,
						icon);

				try {
					text.setText(comments.get(i).getPersonName());
					next.setText(comments.get(i).getDate());
					number.setText(comments.get(i).getComment());// comment
																	// text

					if (video.getPersonId().equals(
							UservaluesModel.getLoginUserValues().getUserId())) {
						delete.setVisibility(View.VISIBLE);
					} else if (comments
							.get(position)
							.getPersonId()
							.equals(UservaluesModel.getLoginUserValues()
									.getUserId())) {
						delete.setVisibility(View.VISIBLE);
					} else {
						delete.setVisibility(View.GONE);
					}

					// ***to delete comment
					delete.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ContentDetailActivity.this);
							builder.setMessage(
									"Are you sure you want to delete this comment?")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													if (NetworkCheck
															.CheckNetwork(getApplicationContext())) {
														// The comment ID is looked up from the captured
														// position at the time of the tap.
														new DeleteCommentTask(
																comments.get(
																		position)
																		.getCommentId())
																.execute();
													} else {
														Utils.showToast(
																ContentDetailActivity.this,
																R.string.networkmessage);
													}
												}
											});
							builder.setNegativeButton("No", null);
							builder.show();

						}
					});
					text.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(NetworkCheck.CheckNetwork(ContentDetailActivity.this))
							{
								// Tapping the commenter's name opens that person's details; with
								// no network it shows the offline alert instead of a toast.
								new GetPersonDetailsTask(ContentDetailActivity.this,comments.get(position).getPersonId(), 36).execute();
							}
							else
							{
								Utils.showNetworkOfFAlert(ContentDetailActivity.this);
							}
						
						}
					});
				}

				catch (Exception e) {

					e.printStackTrace();
				}

				layout_lv.addView(view);// ***adds views in the linear layout

			

				View divider = new View(this);
				divider.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.divider_height)));
				divider.setBackgroundColor(getResources().getColor(R.color.gray));
				layout_lv.addView(divider);
			}

		} else {
			noDataView.setVisibility(View.VISIBLE);
			layout_lv.setVisibility(View.GONE);
		}

	}

	/**
	 * Deletes one comment by ID through the SOAP service while a non-cancellable progress dialog
	 * blocks the screen, and then reloads the Discussions tab.
	 */
	private class DeleteCommentTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private String comment_Id;
		private boolean isDeleted = false;
		public DeleteCommentTask(String commentId) {
			comment_Id=commentId;
		}

		/**
		 * The progress dialog cannot be dismissed by touch or the back key, so the user waits
		 * until onPostExecute closes it.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(ContentDetailActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only a SocketException triggers a retry, up to four attempts in total; any other
			// exception at any attempt is printed and ends the retries.
			try {
				deleteComment();
			} catch (SocketException e) {
				try {
					deleteComment();
				} catch (SocketException e1) {
					try {
						deleteComment();
					} catch (SocketException e2) {
						try {
							deleteComment();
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
		 * Sends only the comment ID and ignores the response body; isDeleted becomes true only
		 * when call() returns without throwing.
		 */
		void deleteComment() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME3);
			request.addProperty("commentId", comment_Id);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME3,
					envelope);
			isDeleted = true;

		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				dlg.dismiss();
				new TrackDetails(ContentDetailActivity.this, "JamsCommentDeleted");
				// Switching to tab 2 fires onTabChanged, which reloads the comments; when tab 2 is
				// already current no change event fires, so CommentsTask is started directly.
				if (tabHost.getCurrentTab() != 2) {
					tabHost.setCurrentTab(2);
				} else {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new CommentsTask().execute();
					} else {
						Utils.showToast(ContentDetailActivity.this,
								R.string.networkmessage);
					}
				}
				// Shown only when the delete call completed without an error.
				if (isDeleted) {
					Utils.showToast(ContentDetailActivity.this,
							"Comment deleted successfully.");
				} else {
					Utils.showToast(ContentDetailActivity.this,
							"Unable to delete comment.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the comment text for the current content and the logged-in user, shows the service's
	 * result message, reloads the discussion list and then shows any gamification message the
	 * service returned.
	 */
	private class PostCommentTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes;
		private String commentText,gameData;

		public PostCommentTask(String commentText) {
			this.commentText = commentText;
		}

		/**
		 * Same blocking progress dialog as in the other tasks.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(ContentDetailActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same retry pattern: up to four attempts on SocketException only.
			try {
				postComment();
			} catch (SocketException e) {
				try {
					postComment();
				} catch (SocketException e1) {
					try {
						postComment();
					} catch (SocketException e2) {
						try {
							postComment();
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

		void postComment() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME2);
			// The status ID is parsed as an int; a non-numeric value throws NumberFormatException,
			// which is printed and not retried, so strRes stays unset.
			request.addProperty("statusId", Integer.valueOf(video.getpKStatusID()));
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("comment", commentText);
			// No person tags are sent; the field is always an empty string.
			request.addProperty("taggedPersonIds", "");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME2,
					envelope);

			// The result text and the gamification message are read as primitive properties of the
			// response body.
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = response.getPrimitivePropertyAsString(METHOD_NAME2
					+ "Result");
			gameData=response.getPrimitivePropertyAsString("GamificationMessage");

		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				new TrackDetails(ContentDetailActivity.this, "JamsCommentPosted");
				// The toast shows the server's result string as it is.
				Utils.showToast(ContentDetailActivity.this, strRes);
				// The same tab-switch-or-reload rule as after a delete.
				if (tabHost.getCurrentTab() != 2) {
					tabHost.setCurrentTab(2);
				} else {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new CommentsTask().execute();
					} else {
						Utils.showToast(ContentDetailActivity.this,
								R.string.networkmessage);
					}
				}
				// The gamification alert appears only for a non-blank message.
				if (gameData != null && gameData.trim().length() > 0) {
					Utils.showGamificationAlert(ContentDetailActivity.this,
							gameData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// *** get All Comments
	private class CommentsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads all comments for the content's status ID into the comments list and then binds
		 * them; it is started by the Discussions tab and after a post or delete.
		 */
		private ProgressDialog dlg;

		protected void onPreExecute() {
			dlg = new ProgressDialog(ContentDetailActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getCommentsByStatusId();
			} catch (SocketException e) {
				try {
					getCommentsByStatusId();
				} catch (SocketException e1) {
					try {
						getCommentsByStatusId();
					} catch (SocketException e2) {
						try {
							getCommentsByStatusId();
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

		@SuppressWarnings("deprecation")
		void getCommentsByStatusId() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			// The status ID is parsed as an int, just as in PostCommentTask.
			request.addProperty("StatusId", Integer.valueOf(video.getpKStatusID()));

			// The list is cleared before the call, so a failed call leaves it empty and the bind
			// shows the "no data" view.
			comments.clear();

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME,
					envelope);

			// The rows are reached through the Result property, then its second child, then
			// "NewDataSet", whose children are one comment each; if any step is missing, an
			// exception ends the whole call.
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			SoapObject innerObject = (SoapObject) returnObj2
					.getProperty("NewDataSet");
			// Each row is parsed in its own try, so a bad row is skipped and the rest are kept.
			for (int i = 0; i < innerObject.getPropertyCount(); i++) {
				try {
					SoapObject persondetails = (SoapObject) innerObject
							.getProperty(i);
					Comments_BO bo = new Comments_BO();
					bo.setComment(persondetails
							.getPrimitivePropertySafelyAsString("Comment"));
					bo.setCommentId(persondetails
							.getPrimitivePropertySafelyAsString("PKCommentID"));
					bo.setDate(persondetails
							.getPrimitivePropertySafelyAsString("PostedDate"));
					bo.setPersonId(persondetails
							.getPrimitivePropertySafelyAsString("PKPersonId"));
					// The name is "FirstName LastName" joined by one space; the safe getter
					// returns an empty string for missing fields, so a missing last name leaves a
					// trailing space.
					bo.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("FirstName")
							+ " "
							+ persondetails
									.getPrimitivePropertySafelyAsString("LastName"));
					bo.setPersonLogo(persondetails
							.getPrimitivePropertySafelyAsString("PhotoGuid"));

					comments.add(bo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				dlg.dismiss();
				// Binding runs on the UI thread, after doInBackground has finished filling
				// comments.
				bindDiscussionsView(listContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// **** To get video viewed people ****
	private class GetAllVideoViewedPeople extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads the people who viewed this content from the video service and binds them into the
		 * shared list; the four string fields are reused for each row as it is parsed.
		 */
		private ProgressDialog dlg;
		private String state = "", country = "", city = "", Address = "";

		protected void onPreExecute() {
			dlg = new ProgressDialog(ContentDetailActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCall();
			} catch (SocketException e) {
				try {
					serviceCall();
				} catch (SocketException e1) {
					try {
						serviceCall();
					} catch (SocketException e2) {
						try {
							serviceCall();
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

		void serviceCall() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME4);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			// Person name and company filters are sent empty, and the content type comes from the
			// current item.
			request.addProperty("videoId", video.getVideoId());
			request.addProperty("personName", "");
			request.addProperty("companyName", "");
			request.addProperty("participationType", "0");
			request.addProperty("startIndex", 0);
			request.addProperty("endIndex", 0);
			request.addProperty("contentType", video.getType());

			// Like the comments list, this is cleared before the call, so a failure shows the "no
			// data" view.
			viewers.clear();// ***clears the array list before calling the
							// method.

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// This call goes to the video service endpoint, not the comment service endpoint used
			// by the other three tasks.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(VIDEO_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME4,
					envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response
					.getProperty(METHOD_NAME4 + "Result");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			SoapObject innerObject = (SoapObject) returnObj2
					.getProperty("NewDataSet");
			for (int i = 0; i < innerObject.getPropertyCount(); i++) {
				try {
					SoapObject persondetails = (SoapObject) innerObject
							.getProperty(i);

					// Only rows whose first attribute contains "ViewedPeople" become viewers;
					// other rows in the data set are skipped.
					if (persondetails.getAttribute(0).toString()
							.contains("ViewedPeople")) {
						People_BO bo = new People_BO();

						// The viewer's ID is read from "FkPersonId" and stored as pKPersonId, the
						// field that onResume and the row click handler compare.
						bo.setpKPersonId(persondetails
								.getPrimitivePropertySafelyAsString("FkPersonId")); 
						bo.setpKCompanyId(persondetails
								.getPrimitivePropertySafelyAsString("PKCompanyId"));
						bo.setPhotoGuid(persondetails
								.getPrimitivePropertySafelyAsString("PhotoGuid"));
						bo.setPersonName(persondetails
								.getPrimitivePropertySafelyAsString("PersonName"));
						bo.setCompanyName(persondetails
								.getPrimitivePropertySafelyAsString("CompanyName"));
						bo.setJobTitle(persondetails
								.getPrimitivePropertySafelyAsString("JobTitle"));

						// **** parsing address values ****
						city = persondetails
								.getPrimitivePropertySafelyAsString("City");
						state = persondetails
								.getPrimitivePropertySafelyAsString("State");
						country = persondetails
								.getPrimitivePropertySafelyAsString("Country");
						// Address is reset for each row, because the field would otherwise keep
						// the previous row's value.
						Address = "";
						// City and state are joined as "City, State"; for example "Pune" and "MH"
						// give "Pune, MH".
						if (city.trim().length() > 0) {
							Address = Address + city + ", ";
						}
						if (state.trim().length() > 0) {
							Address = Address + state;
						}
						// With a city and no state, the result "Pune, " is trimmed to "Pune,", and
						// the trailing comma is then cut to give "Pune".
						if (Address.trim().endsWith(",")) {
							Address = Address.trim().substring(0,
									Address.trim().length() - 1);
						}
						// The country is added after a comma when something is already there, so
						// "Pune" and "India" give "Pune, India"; when only the country is present,
						// it stands alone.
						if (country.trim().length() > 0) {
							if (Address.trim().length() > 0) {
								Address = Address + ", " + country;
							} else {
								Address = country;
							}
						}

						// A whitespace-only address is stored as an empty string, so
						// bindViewersView hides the location line.
						if (Address.trim().length() > 0) {
							bo.setAddress(Address);// address
						} else {
							bo.setAddress("");// address
						}

						viewers.add(bo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				dlg.dismiss();
				// Binds into the same listContent that the Discussions tab uses, so whichever task
				// finishes last decides what the shared list shows.
				bindViewersView(listContent);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

}
