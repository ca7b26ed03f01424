/*
 * Shows one group's discussion feed as a paged list and lets the signed-in member post text, video
 * links, photos and documents, like and delete posts, open comments, and join or answer an
 * invitation. Each feed row is spread across eighteen static parallel lists indexed by row
 * position. JamsTask fills them from the GetAllDiscussionsOfGroup SOAP call, Viewadapter reads
 * them, and the like, delete and clear paths change every list together. Because the lists are
 * static they outlive the activity, so onCreate reuses them when non-empty and refetches
 * otherwise. Posting, joining and video links run in AsyncTasks that retry on SocketException and,
 * on success, clear the lists and start a fresh JamsTask; like and delete patch the lists in place
 * instead.
 */
package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.DocumentGetterAsyncTask;
import com.alrira.dialog.MyDialog;
import com.alrira.dialog.UploadDocumentDialog;
import com.alrira.gallery.ImageDetailFragment;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.DocumentGetterAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GroupDiscussions extends BaseActivity implements
		OnScrollListener {

	/**
	 * Row data for the feed: these eighteen static lists are parallel, so index i in every list
	 * describes the same discussion. Each parsed row appends to all of them, DeleteJamsTask
	 * removes index i from all of them and clearAllValues empties all of them; adding a list means
	 * updating all three places, or getView will read mismatched or missing entries.
	 */
	static ArrayList<String> mName = new ArrayList<String>();
	/**
	 * Discussion id per row; it is copied into statusId for like and delete and handed to the
	 * comments and likers screens.
	 */
	static ArrayList<String> mNameID = new ArrayList<String>();
	/**
	 * Author id per row; it is compared with the login user id to show delete controls, and a
	 * value of "0" marks the author as admin in the row title.
	 */
	static ArrayList<String> mFKNameID = new ArrayList<String>();
	static ArrayList<String> mMessages = new ArrayList<String>();
	static ArrayList<String> mTitles = new ArrayList<String>();
	static ArrayList<String> mLikesCount = new ArrayList<String>();
	/**
	 * "0" when the user has not liked the row and "1" when liked; parsing turns an empty server
	 * value into "0".
	 */
	static ArrayList<String> mLikeText = new ArrayList<String>();
	/**
	 * Comment count as text; an empty server value becomes "-1", which getView treats the same as
	 * zero.
	 */
	static ArrayList<String> mNoComments = new ArrayList<String>();
	static ArrayList<String> mUserImageUrls = new ArrayList<String>();
	static ArrayList<String> mThumbnails = new ArrayList<String>();
	/**
	 * OriginalPath per row, added for every file type; it is the image shown for photo rows.
	 */
	static ArrayList<String> mOriginalImages = new ArrayList<String>();
	static ArrayList<String> mTimedifference = new ArrayList<String>();
	static ArrayList<String> mDocName = new ArrayList<String>();
	static ArrayList<String> mDocPath = new ArrayList<String>();
	static ArrayList<String> mVideoPath = new ArrayList<String>();
	/**
	 * OriginalPath1 per row, passed as the id to the video player when a video row is tapped.
	 */
	static ArrayList<String> mYoutubeVideoIds = new ArrayList<String>();
	/**
	 * Trimmed FileType per row, such as Photo, Video, Vimeo or Document, and empty for text-only
	 * posts.
	 */
	static ArrayList<String> mVideoTypes = new ArrayList<String>();
	static ArrayList<String> mRecentComment = new ArrayList<String>();

	/**
	 * True only after a load has put rows back in the list; JamsTask clears it before fetching so
	 * onScroll cannot start a second page request while one is running.
	 */
	static boolean scrollList = false;
	/**
	 * Row to scroll to when the list is shown again; onScroll sets it to the first row of the page
	 * being requested, and most actions reset it to 0.
	 */
	public static int selectedPosition = 0;
	/**
	 * Total discussion count reported by the server; onScroll requests another page only while it
	 * exceeds lastindex.
	 */
	static int jamstotal_count = 0; // total_count
	/**
	 * Set from the IsAutoJoin field of the status row; it decides whether Join sends status
	 * Approved or Pending.
	 */
	public static boolean isAutoJoin = false;

	public static final String PREFS = "MyPrefsFile";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_GROUPSSERVICE = "https://services.example/GroupService.asmx?wsdl";
	/**
	 * Each METHOD_NAMEn pairs with the SOAP_ACTIONn below, and all six are called on the same
	 * group service endpoint.
	 */
	private static final String METHOD_NAME = "GetAllDiscussionsOfGroup";
	private static final String METHOD_NAME2 = "AddGroupDiscussion";
	private static final String METHOD_NAME3 = "DeleteDiscussionOrComment";
	private static final String METHOD_NAME4 = "LikeOrUnlikeDiscussion";
	private static final String METHOD_NAME5 = "UploadVideo";
	private static final String METHOD_NAME6 = "JoinOrAcceptGroup";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllDiscussionsOfGroup";
	private static final String SOAP_ACTION2 = "http://tempuri.org/AddGroupDiscussion";
	private static final String SOAP_ACTION3 = "http://tempuri.org/DeleteDiscussionOrComment";
	private static final String SOAP_ACTION4 = "http://tempuri.org/LikeOrUnlikeDiscussion";
	private static final String SOAP_ACTION5 = "http://tempuri.org/UploadVideo";
	private static final String SOAP_ACTION6 = "http://tempuri.org/JoinOrAcceptGroup";

	/**
	 * Text of the last SOAP response; PostYoutTubeLink reads it both to detect success and as its
	 * toast message.
	 */
	private String strRes = "";
	/**
	 * Discussion id chosen by the last like or delete click; the like and delete tasks read it
	 * from here rather than taking it as an argument.
	 */
	static String statusId;

	private ListView lv;
	/**
	 * Start and end indexes sent as startIndex and endIndex on the next fetch; onScroll moves the
	 * window forward by 15, so an end of 15 gives a next window of 16 to 30.
	 */
	private int firstindex = 0;
	private int lastindex = 15;

	private Viewadapter adapter;
	private Button join, accept, decline;
	private TextView errormessage, groupName;
	/* HorizontalScrollview */

	private TabHost tabHost;
	private HorizontalScrollView horizontalScrollView;

	/**
	 * Group shown by this screen, set before the activity starts; it is sent with the service
	 * calls and passed to the image upload screen.
	 */
	static String groupId = "";
	static String comingfrom = "";
	static String groupnameText = "";
	/**
	 * Membership status from the last fetch, such as Approved, Pending, Invited, Declined or
	 * empty; setActionButtonsVisibility chooses the visible controls from it.
	 */
	public static String personStatus = "";
	public static String groupType = "";

	/**
	 * Gates the posting toolbar, the like icon and like clicks; it is set by
	 * setActionButtonsVisibility and by a successful approval in AcceptDeclineGroupTask.
	 */
	static boolean canpostDiscussion = false;
	private TextView waitingforapproval;

	/**
	 * Request code for ImageUploadActivity; a RESULT_OK with this code triggers a full reload in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE_UPLOAD_IMAGE = 3333;
	/**
	 * Request code matched in onRequestPermissionsResult to continue the document upload.
	 */
	private final int MY_PERMISSIONS_REQUEST_STORAGE = 2345;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Inflates the screen layout inside the menu drawer; every findViewById below depends
			// on this running first.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.groupdiscussionsnew);
			((TextView) findViewById(R.id.jujamatitle))
					.setText("Group Discussions");
			new TrackDetails(this, "group discussions");
			// Local folder for cached GIFs; JamsTask downloads into it and getView plays files
			// from it, so it is created before any row is bound.
			gifDirectory = new File(
					NetworkCheck.getRootDirectory(getApplicationContext())
							+ "gifimages/");
			if (!gifDirectory.exists()) {
				gifDirectory.mkdirs();
			}
			lv = (ListView) findViewById(android.R.id.list);
			groupName = (TextView) findViewById(R.id.groupname);
			groupName.setText(groupnameText);

			Button uploadPhoto = (Button) findViewById(R.id.photo);
			// Photo upload needs only the app-wide setting, while video and document upload below
			// need both the app-wide setting and the user's own flag.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null
					&& UservaluesModel.getLoginUserValues().getAppSettings()
							.isCanUploadPictures()) {
				uploadPhoto.setVisibility(View.VISIBLE);
			} else {
				uploadPhoto.setVisibility(View.GONE);
			}
			uploadPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ImageUploadActivity reads these statics, so they are set before it is
					// started.
					ImageUploadActivity.comingFrom = "groupdiscussion";
					ImageUploadActivity.groupId = groupId;
					startActivityForResult(new Intent(GroupDiscussions.this,
							ImageUploadActivity.class), REQUEST_CODE_UPLOAD_IMAGE);
				}
			});
			errormessage = (TextView) findViewById(R.id.errormessage);
			// Hides the posting toolbar when the static flag forbids posting;
			// setActionButtonsVisibility may hide it again after each fetch.
			if (canpostDiscussion == false) {
				LinearLayout actionslayout = (LinearLayout) findViewById(R.id.actionslayout);
				actionslayout.setVisibility(View.GONE);
			}

			findViewById(R.id.backButton).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Navigation is ignored while the list is scrolling, the same rule
					// onBackPressed follows; leaving clears the feed so the next visit fetches
					// again.
					if (isIdleState) {
						clearAllValues();
						selectedPosition = 0;
						startActivity(new Intent(GroupDiscussions.this,
								HomeScreen.class));
						finish();
					}
				}
			});
			findViewById(R.id.search).setVisibility(View.GONE);
			join = (Button) findViewById(R.id.joinView);
			waitingforapproval = (TextView) findViewById(R.id.waitingforapproval);
			accept = (Button) findViewById(R.id.acceptView);
			decline = (Button) findViewById(R.id.declineView);

			findViewById(R.id.status).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDiscussionPostDialog();
				}
			});

			Button uploadVideo = (Button) findViewById(R.id.video);
			Button uploadDocument = (Button) findViewById(R.id.document);

			if (UservaluesModel.getLoginUserValues().getAppSettings() != null
					&& UservaluesModel.getLoginUserValues().getAppSettings()
							.isCanUploadVideo()
					&& UservaluesModel.getLoginUserValues().isCanUploadVideo()) {
				uploadVideo.setVisibility(View.VISIBLE);
			} else {
				uploadVideo.setVisibility(View.GONE);
			}

			if (UservaluesModel.getLoginUserValues().getAppSettings() != null
					&& UservaluesModel.getLoginUserValues().getAppSettings()
							.isCanUploadDocument()
					&& UservaluesModel.getLoginUserValues()
							.isCanUploadDocument()) {
				uploadDocument.setVisibility(View.VISIBLE);
			} else {
				uploadDocument.setVisibility(View.GONE);
			}

			uploadVideo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(GroupDiscussions.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert_uploadvideo);

					((TextView) dialog.findViewById(R.id.jujamatitle))
							.setText("Upload Video");

					dialog.findViewById(R.id.drawer_icon).setVisibility(
							View.GONE);
					final EditText urlEdit = (EditText) dialog
							.findViewById(R.id.editText1);
					urlEdit.setHint("Enter a valid Youtube/Vimeo url.");
					urlEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
					urlEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					dialog.findViewById(R.id.editText2).setVisibility(
							View.GONE);
					TextView help_text = (TextView) dialog
							.findViewById(R.id.help_text);
					help_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							urlEdit.getTextSize() - 3);
					help_text.setText(Html.fromHtml(getResources().getString(
							R.string.help_upload_video_text)));
					dialog.findViewById(R.id.homeButton).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									InputMethodManager imm = (InputMethodManager) GroupDiscussions.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											urlEdit.getWindowToken(), 0);
									dialog.dismiss();
								}
							});

					dialog.findViewById(R.id.cancelButton).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									InputMethodManager imm = (InputMethodManager) GroupDiscussions.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											urlEdit.getWindowToken(), 0);
									dialog.dismiss();
								}
							});

					dialog.findViewById(R.id.submitButton).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									InputMethodManager imm = (InputMethodManager) GroupDiscussions.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											urlEdit.getWindowToken(), 0);
									// Only Patterns.WEB_URL is checked here, so any web address is
									// accepted and sent to the server as the video link; an empty
									// field shows the hint toast.
									String url = urlEdit.getText().toString()
											.trim();
									if (url == null || url.length() <= 0
											|| !Patterns.WEB_URL.matcher(url).matches()) {
										Utils.showToast(GroupDiscussions.this,
												"Enter a valid Youtube/Vimeo url");
									} else {
										dialog.dismiss();
										if (NetworkCheck.CheckNetwork(getApplicationContext())) {
											new PostYoutTubeLink(
													GroupDiscussions.this,
													urlEdit.getText().toString()
															.trim()).execute();
										} else {
											Utils.showToast(
													GroupDiscussions.this,
													R.string.networkmessage);
										}
									}
								}
							});

					// The dialog's window attributes are copied and widened to full width, then
					// applied after show() so the dialog opens at that size.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.WRAP_CONTENT;
					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));
					dialog.show();
					dialog.getWindow().setAttributes(lp);
				}
			});

			uploadDocument.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When Utils.hasMarshmallow() is true, storage read access is checked first;
					// otherwise the document list is collected directly.
					if (Utils.hasMarshmallow()) {
						checkStoragePermission();
					} else {
						uploadDocument();
					}
				}
			});

			View v = new View(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(new ColorDrawable(getResources().getColor(
						R.color.transp)));
			} else {
				v.setBackgroundColor(getResources().getColor(R.color.transp));
			}
			v.setMinimumHeight(1);

			// Registers this activity as scroll listener, which drives both paging in onScroll and
			// the isIdleState flag.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setSelector(android.R.color.transparent);
			lv.setOnScrollListener(this);
			// The static lists survive the activity: empty means a first visit or a cleared feed,
			// so a fetch starts and JamsTask attaches the adapter; otherwise the saved rows are
			// shown again at selectedPosition without a network call.
			if (mName.size() == 0) {
				if (NetworkCheck.CheckNetwork(this)) {
					new JamsTask(this).execute();
				} else {
					Utils.showToast(this, R.string.networkmessage);
				}
				adapter = new Viewadapter(this);
			} else {

				setActionButtonsVisibility();

				if (adapter != null) {
					lv.setAdapter(adapter);
				} else {
					adapter = new Viewadapter(this);
					lv.setAdapter(adapter);
				}
				lv.setSelection(selectedPosition);
			}

			join.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						// Auto-join groups accept the member straight away with status Approved;
						// other groups create a Pending request.
						if (isAutoJoin) {
							new AcceptDeclineGroupTask(GroupDiscussions.this,
									"join", "Approved").execute();
						} else {
							new AcceptDeclineGroupTask(GroupDiscussions.this,
									"join", "Pending").execute();
						}
					} else {
						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}
				}
			});

			accept.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						// Accept and Decline answer an invitation, so they send an empty action,
						// which AcceptDeclineGroupTask uses to pick its invitation branch.
						new AcceptDeclineGroupTask(GroupDiscussions.this, "",
								"Approved").execute();
					} else {
						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}

				}
			});
			decline.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						new AcceptDeclineGroupTask(GroupDiscussions.this, "",
								"Declined").execute();
					} else {
						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}

				}
			});

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

			tabHost.setup();
			tabHost.getTabWidget().setDividerDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.tab_divider_color)));
			// Adds one tab per entry of GroupDetails.listViewArraylist with empty content views,
			// since other tabs are handled by GroupDetails; the index of the entry matching
			// Discussions, ignoring case, is kept so that tab can be selected.
			for (int i = 0; i < GroupDetails.listViewArraylist.size(); i++) {
				if (GroupDetails.listViewArraylist.get(i).equalsIgnoreCase(
						"Discussions")) {
					discussionPostion = i;
					tabHost.addTab(tabHost
							.newTabSpec(GroupDetails.listViewArraylist.get(i))
							.setIndicator(
									Utils.gettab(
											GroupDetails.listViewArraylist
													.get(i), i,
											GroupDiscussions.this))
							.setContent(new TabHost.TabContentFactory() {

								public View createTabContent(String tag) {
									return new View(GroupDiscussions.this);
								}
							}));
				} else {
					tabHost.addTab(tabHost
							.newTabSpec(GroupDetails.listViewArraylist.get(i))
							.setIndicator(
									Utils.gettab(
											GroupDetails.listViewArraylist
													.get(i), i,
											GroupDiscussions.this))
							.setContent(new TabHost.TabContentFactory() {

								public View createTabContent(String tag) {
									return new View(GroupDiscussions.this);
								}
							}));
				}

			}

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Tab tags are the list entries themselves, so indexOf maps the tag back to
					// its position.
					GroupDetails.selectedTab = GroupDetails.listViewArraylist
							.indexOf(tabId);

					// Staying on Discussions needs nothing; any other tab returns to GroupDetails
					// with CLEAR_TOP, which removes activities above it.
					if (tabId.equalsIgnoreCase("Discussions")) {

					} else {
						startActivity(new Intent(GroupDiscussions.this,
								GroupDetails.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					// Uses the GroupDetails.selectedTab value just set above.
					centerTabItem();

				}
			});

			// Select the discussions tab once the tab host has been laid out
			tabHost.post(new Runnable() {
				@Override
				public void run() {
					tabHost.setCurrentTab(discussionPostion);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Index of the Discussions tab found in onCreate; stays 0 when no entry matches.
	 */
	int discussionPostion = 0;

	/**
	 * Scrolls the tab strip so the selected tab's center lines up with the screen center. Example:
	 * a tab at left 600 with width 200 on a 720 px wide screen gives 700 − 360 = 340; a tab at
	 * left 100 gives −160, which is clamped to 0 so the strip never scrolls before its start.
	 */
	public void centerTabItem() {
		TabWidget tabWidget = tabHost.getTabWidget();
		int l = 0;
		int w = 0;
		int scrollPos = 0;
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();

		int leftX = 0;
		int rightX = 0;
		l = tabWidget.getChildAt(GroupDetails.selectedTab).getLeft();
		w = tabWidget.getChildAt(GroupDetails.selectedTab).getWidth();
		leftX = l + w / 2;
		rightX = screenWidth / 2;
		scrollPos = leftX - rightX;

		if (scrollPos < 0)
			scrollPos = 0;
		horizontalScrollView.scrollTo(scrollPos, 0);
	}

	/**
	 * Opens the post dialog: the first field holds the required message, the second an optional
	 * description, and both are trimmed before PostJamsTask sends them as caption and description.
	 */
	void showDiscussionPostDialog() {
		final Dialog dialog = new Dialog(GroupDiscussions.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.groups_discussionpost_dialog);

		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Post discussion");
		((ImageView) dialog.findViewById(R.id.drawer_icon))
				.setVisibility(View.GONE);

		final EditText sharetext = (EditText) dialog
				.findViewById(R.id.searchkey);
		sharetext.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		final EditText description = (EditText) dialog
				.findViewById(R.id.description);
		description.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Posted with a 50 ms delay so the keyboard request runs after the dialog is shown below.
		sharetext.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				imm.showSoftInput(sharetext, 0);
			}
		}, 50);

		Button share = (Button) dialog.findViewById(R.id.advsearch);

		ImageView cancelButton = (ImageView) dialog
				.findViewById(R.id.homeButton);

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sharetext.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
				// Only the message is required; an empty description is sent as an empty string.
				if (sharetext.getText().toString().trim().length() == 0) {
					Utils.showToast(GroupDiscussions.this,
							"Please enter message that you want to share");
				} else {
					dialog.dismiss();
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						new PostJamsTask(GroupDiscussions.this, sharetext
								.getText().toString().trim(), description
								.getText().toString().trim()).execute();
					} else {
						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}
				}
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog
				.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful image upload resets the feed and reloads from index 1 so the new post
		// appears.
		if (requestCode == REQUEST_CODE_UPLOAD_IMAGE
				&& resultCode == RESULT_OK) {
			clearAllValues();
			firstindex = 1;
			lastindex = 15;
			if (NetworkCheck.CheckNetwork(this)) {
				new JamsTask(this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		}
	}

	/**
	 * Runs DocumentGetterAsyncTask, which returns file names and paths as parallel lists; they are
	 * stored in doc_names and doc_paths, which the picker dialog and its adapter read.
	 */
	void uploadDocument() {
		if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
			new DocumentGetterAsyncTask(GroupDiscussions.this,
					new DocumentGetterAsyncDoneListener() {

						@Override
						public void onComplete(ArrayList<String> file_names,
								ArrayList<String> file_paths) {
							doc_names = file_names;
							doc_paths = file_paths;
							// A null or empty result shows an alert instead of opening the picker.
							if (doc_names != null && doc_names.size() > 0)
								showAlertForDocuments();
							else {
								Utils.showAlertDialog(GroupDiscussions.this,
										"No documents available to upload.");
								return;
							}
						}
					}).execute();
		} else {
			Utils.showToast(GroupDiscussions.this, R.string.networkmessage);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Chooses the membership controls from personStatus: Approved can post, Pending sees the
	 * waiting label, Invited gets Accept and Decline, and empty or Declined in a non-private group
	 * gets Join. Values are trimmed first; Approved and Pending are matched case sensitively, the
	 * others ignoring case.
	 */
	void setActionButtonsVisibility() {
		if (personStatus.trim().equals("Approved")) {
			/********** Approved User ********/
			canpostDiscussion = true;
			errormessage.setVisibility(View.GONE);
			join.setVisibility(View.GONE);
			waitingforapproval.setVisibility(View.GONE);
			accept.setVisibility(View.GONE);
			decline.setVisibility(View.GONE);
		} else if (personStatus.trim().equals("Pending")) {
			/*********** Pending User **********/
			canpostDiscussion = false;
			errormessage.setVisibility(View.GONE);
			join.setVisibility(View.GONE);
			waitingforapproval.setVisibility(View.VISIBLE);
			accept.setVisibility(View.GONE);
			decline.setVisibility(View.GONE);

		} else if (personStatus.trim().equalsIgnoreCase("Invited")) {
			/********** Invited User **********/
			accept.setVisibility(View.VISIBLE);
			decline.setVisibility(View.VISIBLE);
			waitingforapproval.setVisibility(View.GONE);
			join.setVisibility(View.GONE);
			canpostDiscussion = false;
			errormessage.setVisibility(View.VISIBLE);
			errormessage.setText("Please Accept to participate in discussions.");

		} else if ((personStatus.trim().equalsIgnoreCase(""))
				|| (personStatus.trim().equalsIgnoreCase("Declined"))) {

			/********* New User **********/
			if (groupType.trim().equalsIgnoreCase("Private")) {

			} else {
				// Reached for an empty or Declined status in a group whose type is not Private;
				// for Private groups neither the views nor canpostDiscussion are changed.
				canpostDiscussion = false;
				errormessage.setVisibility(View.VISIBLE);
				errormessage
						.setText("Please click on Join button to participate in discussions.");
				join.setVisibility(View.VISIBLE);
				waitingforapproval.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
				decline.setVisibility(View.GONE);

			}

		}
		// This step only hides the posting toolbar; showing it again is done by
		// AcceptDeclineGroupTask after an approval.
		if (!canpostDiscussion) {
			LinearLayout actionslayout = (LinearLayout) findViewById(R.id.actionslayout);
			actionslayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets code off the UI thread refresh the list; adapter is created in both branches of
	 * onCreate, so it exists by the time this is called.
	 */
	public void datachanged() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the list is scrolling. Otherwise the feed is cleared, so the next
		// visit fetches again, and GroupsMain is brought up with CLEAR_TOP.
		if (isIdleState) {
			clearAllValues();
			selectedPosition = 0;
			startActivity(new Intent(GroupDiscussions.this, GroupsMain.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}

	}

	/**
	 * Joins each Bundle key and its string value as key=value separated by &, in keySet order;
	 * values are not URL-encoded, and a null Bundle gives an empty string. Example: keys a→1 and
	 * b→2 give a=1&b=2, ordered as the Bundle iterates.
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (String key : parameters.keySet()) {
			if (first)
				first = false;
			else
				sb.append("&");

			sb.append(key + "=" + parameters.getString(key));
		}
		return sb.toString();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// No adapter means JamsTask has detached it for a fetch, or none is attached yet, so no
		// paging can start.
		if (view.getAdapter() == null) {
			return;
		}
		// Requests the next page when the last row is visible, the server has more rows and no
		// load is pending. Example: end 15 and total 40 gives a window of 16 to 30, then 31 to 45;
		// after that 40 > 45 is false and paging stops.
		if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& firstindex >= 0 && lastindex > 1 && jamstotal_count > lastindex && scrollList) {
			firstindex = lastindex + 1;
			lastindex += 15;
			// The first row of the new page is scrolled to once JamsTask reattaches the adapter.
			selectedPosition = firstindex;
			if (NetworkCheck.CheckNetwork(this)) {
				new JamsTask(this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// isIdleState is false during a fling or touch scroll; navigation, the likers link and
		// comments check it and do nothing until scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isIdleState = true;
		} else {
			isIdleState = false;
		}

	}

	/**
	 * Adapter over the static lists; its count is mName.size(), so every other list must hold at
	 * least as many entries as mName.
	 */
	private class Viewadapter extends BaseAdapter {
		boolean more = true;
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mName.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call without reusing convertView, and each widget's
			// visibility is reset before binding; the holder is kept both in the adapter field and
			// on the row tag.
			View rowView =  mInflater.inflate(
					R.layout.jamsview, null);
			holder = new ViewHolder();
			holder.text = (TextView) rowView.findViewById(R.id.viewedname);
			holder.number = (TextView) rowView
					.findViewById(R.id.viewednameandstate);
			holder.videojams = (TextView) rowView
					.findViewById(R.id.videosjams);
			holder.daysago = (TextView) rowView.findViewById(R.id.daysago);
			holder.videoDaysAgo = (TextView) rowView
					.findViewById(R.id.videodaysago);
			holder.like = (ImageView) rowView.findViewById(R.id.like);
			holder.comment = (ImageView) rowView.findViewById(R.id.comment);
			holder.likeCount = (TextView) rowView.findViewById(R.id.likeCount);
			holder.commentCount = (TextView) rowView
					.findViewById(R.id.commentCount);
			holder.icon = (ImageView) rowView.findViewById(R.id.viewedimage);
			rowView.findViewById(R.id.more_options).setVisibility(View.GONE);
			holder.thumbImage = (ImageView) rowView
					.findViewById(R.id.thumbimageView);
			holder.image1 = (ImageView) rowView.findViewById(R.id.image1);
			holder.image2 = (ImageView) rowView.findViewById(R.id.image2);
			holder.image3 = (ImageView) rowView.findViewById(R.id.image3);
			holder.image4 = (ImageView) rowView.findViewById(R.id.image4);
			holder.image5 = (ImageView) rowView.findViewById(R.id.image5);
			holder.moreImage = (ImageView) rowView.findViewById(R.id.moreImage);
			holder.actions_layout = (RelativeLayout) rowView
					.findViewById(R.id.layout_actions);
			holder.delete = (ImageView) rowView.findViewById(R.id.listicon);
			holder.deleteText = (TextView) rowView.findViewById(R.id.deleteText);
			holder.thumbimagelarge = (ImageView) rowView
					.findViewById(R.id.thumbimageViewlarge);
			holder.playicon = (ImageView) rowView.findViewById(R.id.playicon);
			holder.unfollow_post = (ImageView) rowView
					.findViewById(R.id.unfollow_post);
			holder.number.setVisibility(View.VISIBLE);
			holder.thumbImage.setVisibility(View.VISIBLE);
			holder.videojams.setVisibility(View.GONE);
			holder.comment.setVisibility(View.VISIBLE);
			holder.likeCount.setVisibility(View.VISIBLE);
			holder.like.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.commentCount.setVisibility(View.VISIBLE);
			holder.actions_layout.setVisibility(View.VISIBLE);
			holder.thumbimagelarge.setVisibility(View.VISIBLE);
			holder.playicon.setVisibility(View.VISIBLE);
			LinearLayout innerLayout = (LinearLayout) rowView
					.findViewById(R.id.InnerRelativeLayout);
			innerLayout.setVisibility(View.GONE);
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.likeCount.setTypeface(StaticData.typeface_regular);
			holder.commentCount.setTypeface(StaticData.typeface_regular);
			holder.videojams.setTypeface(StaticData.typeface_regular);
			holder.daysago.setTypeface(StaticData.typeface_bold);
			holder.deleteText.setTypeface(StaticData.typeface_regular);
			holder.videoDaysAgo.setTypeface(StaticData.typeface_regular);
			((ImageView) rowView.findViewById(R.id.more_options))
					.setVisibility(View.INVISIBLE);
			holder.gifImageView = (GifImageView) rowView
					.findViewById(R.id.gifImage);
			holder.gifImageView.setVisibility(View.GONE);
			rowView.setTag(holder);

			// Any failure while binding a row is printed and the partly bound row is still
			// returned.
			try {
				int color = getResources().getColor(R.color.slate);

				if (canpostDiscussion) {
					holder.like.setVisibility(View.VISIBLE);
				} else {
					holder.like.setVisibility(View.INVISIBLE);
				}

				// A non-blank author photo URL is loaded with a placeholder; a blank one shows the
				// placeholder image directly.
				if (mUserImageUrls.get(position).trim().length() > 0) {
					Picasso.with(GroupDiscussions.this)
							.load(mUserImageUrls.get(position))
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				}

				else {
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				// An author id of "0" is labelled as admin.
				if (mFKNameID.get(position)
						.equals("0")) {
					holder.text.setText(mName.get(position) + "(Admin)");
				} else {
					holder.text.setText(mName.get(position));
				}

				holder.number.setTextColor(color);
				// Title and message are joined with a line break as HTML; the message is converted
				// first and only its plain text is kept, so its own markup is dropped.
				if (mMessages.get(position).trim().length() > 0) {
					Spanned msg = Utils.convertHTMLTEXT(mMessages.get(position));
					holder.number.setText(Utils.convertHTMLTEXT(mTitles
							.get(position) + "<br/>" + msg.toString()));
				} else {
					holder.number.setText(Utils
							.convertHTMLTEXT(mTitles.get(position)));
				}

                holder.thumbImage.setVisibility(View.GONE);
				// Media choice: a thumbnail with a video path shows that thumbnail plus a play
				// icon, a thumbnail without a video path shows the original image, and no
				// thumbnail hides the large image and the play icon.
				if (mThumbnails
						.get(position).toString()
						.trim().length() > 0) {
					holder.thumbimagelarge.setVisibility(View.VISIBLE);

					if (mVideoPath
							.get(position).toString()
							.trim().length() > 0) {

						holder.playicon.setVisibility(View.VISIBLE);
						// GIFs are played from the local cache, where the file is named by the
						// last URL segment; if it has not been downloaded yet, Picasso loads the
						// URL as a still image.
						if (mThumbnails.get(position).trim().endsWith(".gif")) {
							File file = new File(gifDirectory, mThumbnails.get(position)
									.substring(
											mThumbnails.get(position).lastIndexOf("/") + 1));
							if (file.exists()) {
								holder.gifImageView.setVisibility(View.VISIBLE);
								holder.thumbimagelarge.setVisibility(View.GONE);
								GifDrawable gifDrawable = new GifDrawable(file.getAbsolutePath());
								holder.gifImageView.setImageDrawable(gifDrawable);
							} else {
								Picasso.with(GroupDiscussions.this).load(mThumbnails.get(position))
										.placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain)
										.into(holder.thumbimagelarge);
							}
						} else {
							Picasso.with(GroupDiscussions.this).load(mThumbnails.get(position))
									.placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain)
									.into(holder.thumbimagelarge);
						}
					} else {

						holder.playicon.setVisibility(View.GONE);
						if (mOriginalImages.get(position).trim().length() > 0) {
							if (mOriginalImages.get(position).trim().length() > 0) {
								if (mOriginalImages.get(position).trim().endsWith(".gif")) {
									File file = new File(gifDirectory, mOriginalImages.get(position)
											.substring(mOriginalImages.get(position).lastIndexOf("/") + 1));
									if (file.exists()) {
										holder.gifImageView.setVisibility(View.VISIBLE);
										holder.thumbimagelarge.setVisibility(View.GONE);
										GifDrawable gifDrawable = new GifDrawable(file.getAbsolutePath());
										holder.gifImageView.setImageDrawable(gifDrawable);
									} else {
										Picasso.with(GroupDiscussions.this)
												.load(mOriginalImages.get(position))
												.placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain)
												.into(holder.thumbimagelarge);
									}
								} else {
									Picasso.with(GroupDiscussions.this).load(mOriginalImages.get(position))
											.placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain)
											.into(holder.thumbimagelarge);
								}

							}

							else {
								holder.thumbimagelarge
										.setImageResource(R.drawable.empty_plain);
							}
						} else {
							holder.thumbimagelarge
									.setImageResource(R.drawable.empty_plain);
						}

					}
				} else {
					holder.thumbimagelarge.setVisibility(View.GONE);
					holder.playicon.setVisibility(View.GONE);
				}

				// Documents show their name and an icon chosen by extension; endsWith is case
				// sensitive, so "A.PDF" and "notes.doc" both fall through to the word icon.
				if (mVideoTypes
						.get(position).trim()
						.equalsIgnoreCase("Document")) {

					String docName = mDocName
							.get(position);
					if (docName.trim().length() > 0) {
						holder.videojams.setText(mDocName.get(position));
						holder.videojams.setVisibility(View.VISIBLE);
						holder.thumbImage.setVisibility(View.VISIBLE);
						holder.thumbimagelarge.setVisibility(View.GONE);

						if (docName.endsWith(".pdf")) {
							holder.thumbImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.presentation_pdf));
						} else if (docName.endsWith(".pptx")
								|| docName.endsWith(".ppt")) {
							holder.thumbImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.presentation_ppt));
						} else if (docName.endsWith(".xls")
								|| docName.endsWith(".xlsx")) {
							holder.thumbImage
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.presentation_excel));
						} else if (docName.endsWith(".txt")) {
							holder.thumbImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.presentation_text));
						} else {
							holder.thumbImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.presentation_word));
						}
					} else {
						holder.thumbImage.setVisibility(View.GONE);
						holder.videojams.setVisibility(View.GONE);
					}
				} else {
					holder.videojams.setVisibility(View.GONE);
				}

                // Delete controls are visible only on rows written by the logged-in user;
                // callDelete checks the same condition again.
                if (mFKNameID
                        .get(position)
                        .equals(UservaluesModel.getLoginUserValues()
                                .getUserId())) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.deleteText.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                    holder.deleteText.setVisibility(View.INVISIBLE);
                }

				if (mLikeText.get(position).equals(
						"0")) {
					holder.like.setImageResource(R.drawable.people_unlike);
				} else {

					holder.like.setImageResource(R.drawable.people_like);
				}

				// The && pair binds before the ||s, so counts are shown when likes are neither
				// empty nor "0", or there is at least one comment. Example: likes "3" and comments
				// "-1" show "3 Likes" and a hidden "0 Comments".
				if (!mLikesCount.get(position).equals("")
						&& !mLikesCount.get(position).equals("0")
						|| mNoComments.get(position).equals("1")
						|| Integer.valueOf(
                                mNoComments
                                        .get(position)) > 1) {
					if (mNoComments
							.get(position).equals("1")) {
						holder.commentCount.setText(mNoComments.get(position)
								+ " Comment ");
						holder.commentCount.setVisibility(View.VISIBLE);
					} else if (Integer.valueOf(
                            mNoComments
                                    .get(position)) > 1) {
						holder.commentCount.setText(mNoComments.get(position)
								+ " Comments");
						holder.commentCount.setVisibility(View.VISIBLE);
					} else {
						holder.commentCount.setText("0 Comments");
						holder.commentCount.setVisibility(View.INVISIBLE);
					}
					if (mLikesCount.get(position).equals("")
							|| mLikesCount.get(position).equals("0")) {
						holder.likeCount.setVisibility(View.INVISIBLE);
						holder.likeCount.setText("0 Likes");
					} else {
						if (mLikesCount.get(position).equals("1")) {
							holder.likeCount.setText(mLikesCount.get(position)
									+ " Like ");
						} else {
							holder.likeCount
									.setText(mLikesCount.get(position) + " Likes");
						}

						holder.likeCount.setVisibility(View.VISIBLE);

					}

				} else {

					holder.likeCount.setText("0 Likes");
					holder.commentCount.setText("0 Comments");

					holder.commentCount.setVisibility(View.INVISIBLE);
					holder.likeCount.setVisibility(View.INVISIBLE);
				}

				// Photo, Video and Document rows show their age in the video-style label; any
				// other type, including Vimeo and text posts, uses daysago.
				if (mVideoTypes
						.get(position).equalsIgnoreCase("Photo")
						|| mVideoTypes
								.get(position)
								.equalsIgnoreCase("Video")
						|| mVideoTypes
								.get(position)
								.equalsIgnoreCase(
										"Document")) {
					holder.videoDaysAgo.setVisibility(View.VISIBLE);
					holder.videoDaysAgo
							.setText(mTimedifference.get(position));
					holder.daysago.setVisibility(View.GONE);
				} else {
					holder.videoDaysAgo.setVisibility(View.GONE);
					holder.daysago.setVisibility(View.VISIBLE);
					holder.daysago
							.setText(mTimedifference.get(position));
				}

				// The GIF view and the large image are alternatives for the same media, so both
				// open it the same way.
				holder.gifImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callThumbImageLargeClick(position);
					}
				});

				holder.thumbimagelarge
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								callThumbImageLargeClick(position);
							}
						});

				// Passes the document through ReadDocument's statics, then remembers this row so
				// the list returns to it.
				holder.videojams.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ReadDocument.pdf = mDocPath.get(position);
						ReadDocument.am_count = 5;
						ReadDocument.headerString = mDocName.get(position);
						selectedPosition = position;
						Intent intent = new Intent(
								GroupDiscussions.this,
								ReadDocument.class);
						startActivity(intent);
					}
				});

				holder.likeCount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the likers list only for rows with a non-zero count; the feed is
						// cleared and this activity finished, so coming back reloads from scratch.
						if (isIdleState) {
							if (mLikesCount.get(position).equals("")
									|| mLikesCount.get(position).equals("0")) {

							} else {
								PersonsLiked.statusId = mNameID.get(position);
								PersonsLiked.cmgfrm = "groupdiscussion";
								selectedPosition = 0;
								clearAllValues();
								firstindex = 1;
								lastindex = 15;
								Intent intent = new Intent(
										GroupDiscussions.this,
										PersonsLiked.class);
								startActivity(intent);
								finish();
							}
						}
					}
				});

				holder.like.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
							// Likes are ignored unless the member may post; the row's current
							// liked flag picks LIKE or UNLIKE.
							if (canpostDiscussion) {
								statusId = mNameID.get(position);
								selectedPosition = 0;
								if (mLikeText.get(position).equals("0")) {
									new LikeOrUnlikeJamsTask(
											GroupDiscussions.this, position,
											"LIKE").execute();
								} else {
									new LikeOrUnlikeJamsTask(
											GroupDiscussions.this, position,
											"UNLIKE").execute();
								}
							}

						} else {
							Utils.showToast(GroupDiscussions.this,
									R.string.networkmessage);
						}
					}
				});

				holder.comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callComments(position);
					}
				});

				holder.commentCount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callComments(position);
					}
				});

				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callDelete(position);
					}
				});

				holder.deleteText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callDelete(position);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}

        /**
         * Rows with a video path open the player with the mYoutubeVideoIds entry as id;
         * isYoutubeVideo is true only for type Video, so Vimeo rows pass false. Other rows open
         * the image viewer with the original image, and a title equal to "has added new photo"
         * gives no caption.
         */
        void callThumbImageLargeClick(int position) {
            if (mVideoPath.get(position).toString()
                    .trim().length() > 0) {
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    if (mYoutubeVideoIds.get(position).length() > 0) {
                        boolean isYoutubeVideo;
                        if (mVideoTypes.get(position).trim().equalsIgnoreCase("Video")) {
                            isYoutubeVideo = true;
                        } else {
                            isYoutubeVideo = false;
                        }
                        new LaunchVideoPlayer(GroupDiscussions.this).launchPlayer(
                                mYoutubeVideoIds.get(position).trim(), "",
                                mDocName.get(position).trim(),
                                isYoutubeVideo, true, false);
                    } else {

                        Utils.showAlertDialog(
                                GroupDiscussions.this,
                                getString(R.string.video_link_not_found));
                    }
                } else {
                    // A video row tapped without network shows the offline alert rather than a
                    // toast.
                    Utils.showNetworkOfFAlert(GroupDiscussions.this);
                }
            } else {
                ImageDetailFragment.isFromJams = true;

                JamsImageDetailActivity.url = mOriginalImages
                        .get(position);
                if (!mTitles
                        .get(position).trim()
                        .equalsIgnoreCase("has added new photo")) {
                    JamsImageDetailActivity.caption = mTitles
                            .get(position).trim();
                } else {
                    JamsImageDetailActivity.caption = null;
                }
                startActivity(new Intent(
                        GroupDiscussions.this,
                         JamsImageDetailActivity.class));

            }
        }

        /**
         * Confirms before deleting and acts only on the member's own posts; the discussion id
         * travels through statusId and the row index goes to DeleteJamsTask, which removes that
         * index from every list.
         */
        void callDelete(final int position) {

            if (mFKNameID.get(position).equals(
                    UservaluesModel.getLoginUserValues().getUserId())) {
                AlertDialog.Builder error = new AlertDialog.Builder(
                        GroupDiscussions.this);
                error.setMessage("Are you sure you want to delete the discussion?");
                error.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                if (NetworkCheck
                                        .CheckNetwork(getApplicationContext())) {
                                    statusId = mNameID.get(position);
                                    selectedPosition = 0;
                                    new DeleteJamsTask(
                                            GroupDiscussions.this,
                                            position).execute();
                                } else {
                                    Utils.showToast(GroupDiscussions.this,
                                            R.string.networkmessage);
                                }
                            }
                        });
                error.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                Dialog confirmDialog;
                confirmDialog = error.show();
                new CustomFont().overrideFonts(confirmDialog
                        .findViewById(android.R.id.content));

            }
        }

        /**
         * Builds the comments screen header as HTML: bold author, title, then the message up to
         * its first <br/>. Example: message "Hi<br/>more" gives "<b>name</b><br/>title<br/>Hi".
         * The feed is cleared, so onCreate fetches again when the user comes back.
         */
        void callComments(int position) {
            if (isIdleState) {
                GroupDiscussionInnerComment.status_Id = mNameID.get(position);
                GroupDiscussionInnerComment.userId = mFKNameID
                        .get(position);
                if (mMessages.get(position).contains("<br/>")) {
                    GroupDiscussionInnerComment.title = "<b>"
                            + mName.get(position) + "</b>"
                            + "<br/>" + mTitles.get(position)
                            + "<br/>"
                            + mMessages
                            .get(position)
                            .substring(0,
                                    mMessages
                                            .get(position)
                                            .indexOf(
                                                    "<br/>"));
                } else {
                    GroupDiscussionInnerComment.title = "<b>"
                            + mName.get(position) + "</b>"
                            + "<br/>" + mTitles.get(position)
                            + "<br/>"
                            + mMessages
                            .get(position);
                }
                selectedPosition = 0;
                clearAllValues();
                firstindex = 1;
                lastindex = 15;
                selectedPosition = 0;
                Intent intent = new Intent(
                        GroupDiscussions.this,
                        GroupDiscussionInnerComment.class);
                startActivity(intent);
            }
        }

        /**
         * Holder of the row bound last; getView overwrites it on each call.
         */
        ViewHolder holder;

        class ViewHolder {
            TextView text, number, likeCount, commentCount, videojams,
                    daysago, videoDaysAgo, deleteText;
            ImageView like, comment, icon, moreImage, thumbImage, image1,
                    image2, image3, image4, image5, delete, unfollow_post,thumbimagelarge,playicon;
            RelativeLayout actions_layout;
            GifImageView gifImageView;
        }
    }

	/**
	 * True when the whole string matches a pattern containing one of youtu.be/, v/, /u/w/, embed/
	 * or watch?, followed by an optional ?v= and an id; for example a youtu.be/ link followed by
	 * an id matches.
	 */
	public boolean isYoutubeURLvalidated(String url) {
		Pattern pattern = Pattern
				.compile("^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*");
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}

	/**
	 * Accepts an optional http or https scheme with vimeo.com/ and an optional m/, then digits,
	 * then any non-digits to the end; because the whole prefix is optional, a bare number such as
	 * 12345 also matches.
	 */
	public boolean isvimeoURLvalidated(String url) {
		Pattern pattern = Pattern
				.compile("((http://|https://){0,1}vimeo.com/(m/){0,1}){0,1}(\\d+)[^0-9]*");
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}

	/*****************************************
	 * Async Task - Getting posted jams.
	 ****************************************/

	private class JamsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * JamsTask fetches one page of discussions into the static lists while showing a blocking
		 * progress dialog and keeping the adapter detached.
		 */
		private ProgressDialog dlg;
		private String message;

		public JamsTask(Context context) {
		}

		protected void onPreExecute() {
			// Blocks onScroll paging and detaches the adapter until onPostExecute reattaches it.
			scrollList = false;
			lv.setAdapter(null);
			try {
				dlg = new ProgressDialog(GroupDiscussions.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg
						.findViewById(android.R.id.content));

			} catch (Exception e) {
			}
		}

		/**
		 * Retries on SocketException only, making at most four calls in all; any other exception
		 * stops the attempts and is only printed.
		 */
		protected Void doInBackground(Void... args) {
			try {
				serviceCallForDiscussions();
			} catch (SocketException e1) {
				try {
					serviceCallForDiscussions();
				} catch (SocketException e2) {
					try {
						serviceCallForDiscussions();
					} catch (SocketException e3) {
						try {
							serviceCallForDiscussions();
						} catch (Exception e4) {
							e4.printStackTrace();
						}

					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Requests rows startIndex to endIndex for this group and appends one entry per discussion
		 * row to every static list; the row whose first attribute mentions PersonStatusTable sets
		 * the member's status fields instead.
		 */
		void serviceCallForDiscussions() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("GroupID", groupId);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			// Declare the version of the SOAP request
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = result.toString();
			String totalcount = response
					.getPrimitivePropertySafelyAsString("Totalcount");
			// An empty Totalcount is read as 0, which stops further paging.
			if (totalcount.trim().length() == 0) {
				totalcount = "0";
			}
			jamstotal_count = Integer.valueOf(totalcount.toString());
			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllDiscussionsOfGroupResult");
			// Property 1 of the result holds the data set, whose NewDataSet children are the rows.
			SoapObject dataHolder = (SoapObject) returnObj.getProperty(1);
			SoapObject newDataSet = (SoapObject) dataHolder
					.getProperty("NewDataSet");
			for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) newDataSet
						.getProperty(i);
				if (!persondetails.getAttribute(0).toString()
						.contains("PersonStatusTable")) {
					String firstname = persondetails
							.getPrimitivePropertySafelyAsString("PersonName");
					String FileType = persondetails
							.getPrimitivePropertySafelyAsString("FileType");

                    // Text-only posts, with no FileType and a non-empty title, get their title
                    // wrapped in a colour font tag.
                    if (FileType.trim().length() == 0
                            && persondetails
                            .getPrimitivePropertySafelyAsString("Title")
                            .trim().length() > 0) {
                        mTitles
                                .add("<font color=#004B85>"
                                        + persondetails
                                        .getPrimitivePropertySafelyAsString(
                                                "Title").trim()
                                        + "</font>");
                    } else {
                        mTitles
                                .add(persondetails.getPrimitivePropertySafelyAsString("Title")
                                        .trim());
                    }
                    message = persondetails
                            .getPrimitivePropertySafelyAsString("Description")
                            .trim();
					String fknameid = persondetails
							.getPrimitivePropertySafelyAsString("PKPersonId");
					String commented = persondetails
							.getPrimitivePropertySafelyAsString("DiscussionDate");
					String ImageUrl = persondetails
							.getPrimitivePropertySafelyAsString("PhotoGuid");
					String thumbnail = "";

					// Only Photo, Video and Vimeo rows get a thumbnail; other types keep an empty
					// one, so getView shows no large image for them.
					if (FileType.trim()
							.equalsIgnoreCase("Photo")) {
						thumbnail = persondetails
								.getPrimitivePropertySafelyAsString("ThumbnailPath");

					} else if (FileType.trim().equalsIgnoreCase("Video")
							|| FileType.trim().equalsIgnoreCase("Vimeo")) {
						thumbnail = persondetails
								.getPrimitivePropertySafelyAsString("ThumbnailPath");
						if (FileType.trim().equalsIgnoreCase("Vimeo")) {
							// Vimeo thumbnails have the 200x150 part of the path replaced by
							// 480x360.
							thumbnail = thumbnail.replace("200x150", "480x360");
						} else {
							// YouTube thumbnails are moved to hqdefault: mqdefault becomes
							// hqdefault, and a plain default becomes hqdefault. Example: a path
							// ending default.jpg ends hqdefault.jpg, while a path already holding
							// hqdefault is left unchanged.
							if (thumbnail.contains("mqdefault")) {
								thumbnail = thumbnail.replace("mqdefault",
										"hqdefault");
							} else if (!thumbnail.contains("hqdefault")) {
								if (thumbnail.contains("default")) {
									thumbnail = thumbnail.toString().replace(
											"default", "hqdefault");
								}
							}
						}
					}
					String originalPath = persondetails
							.getPrimitivePropertySafelyAsString("OriginalPath");
					String originalPath1 = persondetails
                            .getPrimitivePropertySafelyAsString("OriginalPath1");

                    String FileName = persondetails
							.getPrimitivePropertySafelyAsString("FileName");
					String likescount = persondetails
							.getPrimitivePropertySafelyAsString("LikeCount");
					String liked = persondetails
							.getPrimitivePropertySafelyAsString("IsUserLikes");
					// An empty like flag counts as not liked.
					if (liked.trim().length() == 0) {
						liked = "0";
					}
					String nocomments = persondetails
							.getPrimitivePropertySafelyAsString("CommentsCount");
					// An empty comment count becomes "-1", which the row treats as no comments.
					if (nocomments.trim().length() == 0) {
						nocomments = "-1";
					}
					String nameID = persondetails
							.getPrimitivePropertySafelyAsString("DiscussionID");

					// The video path is filled only for Video and Vimeo rows; getView and the
					// click handler treat a non-empty path as playable.
					if (FileType.trim()
							.equalsIgnoreCase("Video")
                            || FileType.trim().equalsIgnoreCase("Vimeo")) {
                        mVideoPath.add(originalPath);
					} else {
                        mVideoPath.add("");
					}

                    mVideoTypes.add(FileType.trim());
                    mYoutubeVideoIds.add(originalPath1);


					// Documents keep path and name, videos keep the name as the player title, and
					// other types get empty strings, so every list still grows by one.
					if (FileType.trim().equalsIgnoreCase("Document")) {
                        mDocPath.add(originalPath);
                        mDocName.add(FileName);

					} else if (FileType.trim().equalsIgnoreCase("Video")
                            || FileType.trim().equalsIgnoreCase("Vimeo")) {
                        mDocName.add(FileName);
                        mDocPath.add("");
					} else {
                        mDocPath.add("");
                        mDocName.add("");
					}

                    mOriginalImages.add(originalPath);
					mThumbnails.add(thumbnail);

					// Starts GIF caching for both the thumbnail and the original URL; getView uses
					// the cached file once it exists.
					Utils.checkAndDownloadGif(gifDirectory, thumbnail);
					Utils.checkAndDownloadGif(gifDirectory, originalPath);

                    mFKNameID.add(fknameid);
                    mTimedifference.add(commented);
                    mNameID.add(nameID);
                    mName.add(firstname.toString());
					if ((message.contains("<a")
							&& message.contains("href=http://")
							|| message.contains("<a")
							&& message.contains("href='http://"))
							&& message.indexOf(">http://") > message.indexOf("<a")) {
						String substr = message.substring(
								message.indexOf("<a"),
								message.indexOf(">http://") + 1);
						message = message.replace(substr, "");
						message = message.replace("</a>", "");
					}
					mMessages.add(message.toString());
					mLikesCount.add(likescount.toString());
					mLikeText.add(liked);
					mNoComments.add(nocomments);
					// Spaces in the photo URL are percent-encoded before Picasso loads it.
					ImageUrl = ImageUrl.replaceAll(" ", "%20");
                    mUserImageUrls.add(ImageUrl);
                    mRecentComment.add("");
				} else {
					// The status row sets membership fields only; Boolean.valueOf gives true only
					// for "true" in any case, and an empty value counts as false.
					personStatus = persondetails
							.getPrimitivePropertySafelyAsString("PersonStatus");
					String autojoin = persondetails
							.getPrimitivePropertySafelyAsString("IsAutoJoin");
					if (!autojoin.trim().equals("")) {
						isAutoJoin = Boolean.valueOf(autojoin);
					} else {
						isAutoJoin = false;
					}
					groupType = persondetails
							.getPrimitivePropertySafelyAsString("GroupType");
				}
			}

		}

		/**
		 * Refreshes the membership controls, then shows the list or the no-data layout. The
		 * adapter was detached in onPreExecute, so it is normally reattached here, and scrollList
		 * is set again only when rows exist.
		 */
		protected void onPostExecute(Void b) {
			try {
				lv.setVisibility(View.GONE);
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
				setActionButtonsVisibility();
				if (mName.size() > 0) {

					findViewById(R.id.nodataLayout).setVisibility(View.GONE);

					if (lv.getAdapter() != null) {

						adapter.notifyDataSetChanged();
					} else {
						lv.setAdapter(adapter);

					}
					lv.setVisibility(View.VISIBLE);
					lv.setSelection(selectedPosition);
					scrollList = true;
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/*****************************************
	 * Async Task - Accept/Decline
	 ****************************************/

	private class AcceptDeclineGroupTask extends AsyncTask<Void, Void, Void> {
		/**
		 * AcceptDeclineGroupTask sends JoinOrAcceptGroup with an action, "join" or empty, and a
		 * status of Approved, Pending or Declined, then mirrors the change into
		 * GroupDetails.groups_BO and reloads the feed.
		 */
		private ProgressDialog dlg;
		private String action = "", status = "";
		private Object result;

		public AcceptDeclineGroupTask(Context context, String action,
				String status) {
			this.action = action;
			this.status = status;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		/**
		 * Same retry pattern as JamsTask: up to four calls, repeated only on SocketException.
		 */
		protected Void doInBackground(Void... args) {
			try {
				serviceCallForAccept();
			} catch (SocketException e) {
				try {
					serviceCallForAccept();
				} catch (SocketException e1) {
					try {
						serviceCallForAccept();
					} catch (SocketException e2) {
						try {
							serviceCallForAccept();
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

		void serviceCallForAccept() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
			request.addProperty("GroupId", groupId);
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("ConferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("action", action);
			request.addProperty("Status", status);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.encodingStyle = SoapSerializationEnvelope.ENC;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION6, envelope);
			result = envelope.getResponse();
		}

		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// A null result means the call never produced a response; otherwise the server's
				// text is shown as a toast.
				if (result == null) {
					Utils.showToast(GroupDiscussions.this,
							"Unable to process the request. Please try again.");
					return;
				}

				Utils.showToast(GroupDiscussions.this, result.toString());
				// Success is detected by "success" anywhere in the reply, ignoring case.
				if (result.toString().toLowerCase(Locale.getDefault()).contains("success")) {
					if (status.trim().equalsIgnoreCase("Approved")) {
						((LinearLayout) findViewById(R.id.actionslayout))
								.setVisibility(View.VISIBLE);
						canpostDiscussion = true;
					}
					// Clearing also resets personStatus, groupType and isAutoJoin, so the reload
					// takes the member's status fresh from the server.
					clearAllValues();
					firstindex = 0;
					lastindex = 15;
					if (action.trim().equalsIgnoreCase("join")) {

						if (status.trim().equalsIgnoreCase("Approved")) {
							GroupDetails.groups_BO.setPersonStatus("Approved");
						} else {
							GroupDetails.groups_BO.setPersonStatus("Pending");
						}
						// The member count is parsed from text and incremented; null or blank
						// counts as 0, so "12" becomes "13" and blank becomes "1".
						int memberCount = 0;
						if (GroupDetails.groups_BO.getMemeberCount() != null
								&& GroupDetails.groups_BO.getMemeberCount()
										.trim().length() > 0) {
							memberCount = Integer
									.parseInt(GroupDetails.groups_BO
											.getMemeberCount().trim());
						}
						memberCount++;
						GroupDetails.groups_BO.setMemeberCount(String
								.valueOf(memberCount));
					} else if (action.trim().length() == 0) {
						if (status.trim().equalsIgnoreCase("Approved")) {
							GroupDetails.groups_BO.setPersonStatus("Approved");
							GroupDetails.groups_BO
									.setEditedBy(UservaluesModel
											.getLoginUserValues().getUserId());
							int memberCount = 0;
							if (GroupDetails.groups_BO.getMemeberCount() != null
									&& GroupDetails.groups_BO
											.getMemeberCount().trim().length() > 0) {
								memberCount = Integer
										.parseInt(GroupDetails.groups_BO
												.getMemeberCount().trim());
							}
							memberCount++;
							GroupDetails.groups_BO.setMemeberCount(String
									.valueOf(memberCount));
						} else if (status.trim().equalsIgnoreCase("Declined")) {
							GroupDetails.groups_BO.setPersonStatus("Declined");
							GroupDetails.groups_BO
									.setEditedBy(UservaluesModel
											.getLoginUserValues().getUserId());
						}
					}
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						new JamsTask(GroupDiscussions.this).execute();
					} else {

						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/*****************************************
	 * Async Task - Posting jams.
	 ****************************************/

	private class PostJamsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * PostJamsTask posts a new discussion with caption and description; posted becomes true
		 * only once the service response has been read, and on success the feed reloads from index
		 * 1.
		 */
		private ProgressDialog dlg;
		private String caption, description;
		private boolean posted = false;

		public PostJamsTask(Context context, String caption, String description) {
			this.caption = caption;
			this.description = description;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		/**
		 * Same retry pattern as JamsTask: up to four calls, repeated only on SocketException.
		 */
		protected Void doInBackground(Void... args) {
			try {
				serviceCallForPostDiscussion();
			} catch (SocketException e1) {
				try {
					serviceCallForPostDiscussion();
				} catch (SocketException e2) {
					try {
						serviceCallForPostDiscussion();
					} catch (SocketException e3) {
						try {
							serviceCallForPostDiscussion();
						} catch (Exception e4) {
							e4.printStackTrace();
						}

					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForPostDiscussion() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("ConferenceID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("GroupId", groupId);
			request.addProperty("Caption", caption);
			request.addProperty("Description", description);

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object result = envelope.getResponse();

			strRes = result.toString();
			posted = true;

		}

		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				if (!posted) {
					Utils.showToast(GroupDiscussions.this,
							"Unable to post the discussion. Please try again.");
					return;
				}
				new TrackDetails(GroupDiscussions.this,
						"PostGroupDiscussions");
				clearAllValues();
				firstindex = 1;
				lastindex = 15;
				if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
					new JamsTask(GroupDiscussions.this).execute();
				} else {

					Utils.showToast(GroupDiscussions.this,
							R.string.networkmessage);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(GroupDiscussions.this,
						"Error in retrieving.");
			}

		}

	}

	/*****************************************
	 * Async Task - Like/unlike jams.
	 ****************************************/

	private class LikeOrUnlikeJamsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * LikeOrUnlikeJamsTask sends LIKE or UNLIKE for the discussion in statusId, then updates
		 * the row at listposition locally without refetching.
		 */
		private ProgressDialog dlg;
		String action;
		int listposition;
		boolean done = false;

		public LikeOrUnlikeJamsTask(Context context, int listposition,
				String action) {
			this.listposition = listposition;
			this.action = action;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... args) {
			try {
				serviceCallForLike();
			} catch (SocketException e1) {
				try {
					serviceCallForLike();
				} catch (SocketException e2) {
					try {
						serviceCallForLike();
					} catch (SocketException e3) {
						try {
							serviceCallForLike();
						} catch (Exception e4) {
							e4.printStackTrace();
						}

					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForLike() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("ConferenceID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("DiscussionID",
					Integer.valueOf(statusId));
			request.addProperty("Action", action);
			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION4, envelope);

			Object result = envelope.getResponse();

			strRes = result.toString();
			done = true;

		}

		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				// done stays false when every attempt failed, so the lists are left as they were.
				if (!done) {
					Utils.showToast(GroupDiscussions.this,
							"Error in retrieving.");
					return;
				}
				// Example: count "4" with LIKE becomes "5" with flag "1"; UNLIKE turns "4" into
				// "3" with flag "0".
				int likescount = Integer
						.valueOf(mLikesCount
								.get(listposition));
				if (action.equals("LIKE")) {
					mLikeText.set(listposition,
							"1");
					mLikesCount.set(listposition,
							String.valueOf(likescount + 1));
				} else {
					mLikeText.set(listposition,
							"0");
					mLikesCount.set(listposition,
							String.valueOf(likescount - 1));
				}
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				Utils.showToast(GroupDiscussions.this,
						"Error in retrieving.");
			}

		}

	}

	/*****************************************
	 * Async Task - Delete jams.
	 ****************************************/

	private class DeleteJamsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * DeleteJamsTask deletes the discussion in statusId and, when the reply contains
		 * "successfully", removes row positiontoDelete from every static list.
		 */
		private ProgressDialog dlg;
		int positiontoDelete = 0;
		String result;

		public DeleteJamsTask(Context context, int ListPosition) {
			positiontoDelete = ListPosition;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... args) {
			try {
				serviceCallForDeleteDiscussion();
			} catch (SocketException e1) {
				try {
					serviceCallForDeleteDiscussion();
				} catch (SocketException e2) {
					try {
						serviceCallForDeleteDiscussion();
					} catch (SocketException e3) {
						try {
							serviceCallForDeleteDiscussion();
						} catch (Exception e4) {
							e4.printStackTrace();
						}

					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForDeleteDiscussion() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			request.addProperty("DiscussionOrCommentID", Integer.valueOf(statusId));
			request.addProperty("Type", "comment");
			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION3, envelope);

			Object response = envelope.getResponse();
			result = response.toString();

		}

		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				// A null result throws here and lands in the catch, which shows the generic error
				// toast.
				if (result.contains("successfully")) {
					Utils.showToast(GroupDiscussions.this,
							"Post deleted successfully.");
					mName.remove(positiontoDelete);
					mLikesCount.remove(positiontoDelete);
					mMessages.remove(positiontoDelete);
					mTitles.remove(positiontoDelete);
					mTimedifference.remove(positiontoDelete);
					mUserImageUrls.remove(positiontoDelete);
					mFKNameID.remove(positiontoDelete);
					mLikeText.remove(positiontoDelete);
					mNameID.remove(positiontoDelete);
					mNoComments.remove(positiontoDelete);
					mRecentComment.remove(positiontoDelete);
					mThumbnails.remove(positiontoDelete);
					mOriginalImages.remove(positiontoDelete);
                    mVideoPath.remove(positiontoDelete);
                    mDocName.remove(positiontoDelete);
                    mDocPath.remove(positiontoDelete);
                    mVideoTypes.remove(positiontoDelete);
                    mYoutubeVideoIds.remove(positiontoDelete);
                    // Total and end index each drop by one so the paging bounds follow the
                    // shortened list; for example total 40 and end 15 become 39 and 14.
                    jamstotal_count--;
                    lastindex--;
                    // Detaching and reattaching the adapter rebuilds every row from the shifted
                    // lists.
                    lv.setAdapter(null);
					lv.setAdapter(adapter);
					if (mName.size() > 0) {
						lv.setSelection(positiontoDelete - 1);
					}
				} else {
					Utils.showToast(GroupDiscussions.this,
							"Problem in deleting the post. ");
				}

			} catch (Exception e) {
				Utils.showToast(GroupDiscussions.this,
						"Error in retrieving.");
			}

		}

	}

	/**
	 * Empties all eighteen row lists together and resets the membership fields; paging indexes are
	 * not touched, so callers set firstindex and lastindex themselves.
	 */
	public static void clearAllValues() {
		mName.clear();
		mLikesCount.clear();
		mMessages.clear();
		mTitles.clear();
		mTimedifference.clear();
		mUserImageUrls.clear();
		mFKNameID.clear();
		mLikeText.clear();
		mNameID.clear();
		mNoComments.clear();
		mRecentComment.clear();
        mVideoPath.clear();
		mThumbnails.clear();
        mOriginalImages.clear();
        mDocName.clear();
        mDocPath.clear();
        mVideoTypes.clear();
        mYoutubeVideoIds.clear();
		// Reset the group status values
		personStatus = "";
		groupType = "";
		isAutoJoin = false;
	}

	/**
	 * PostYoutTubeLink sends the entered URL as a video post for this group; GroupId is sent as an
	 * integer, so groupId must hold digits.
	 */
	private class PostYoutTubeLink extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String action;

		public PostYoutTubeLink(Context context, String action) {
			this.action = action;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... args) {
			// Resetting strRes makes a failed call end with an empty reply instead of the previous
			// call's text.
			strRes = "";
			try {
				serviceCallForYoutubePost();
			} catch (SocketException e1) {
				try {
					serviceCallForYoutubePost();
				} catch (SocketException e2) {
					try {
						serviceCallForYoutubePost();
					} catch (SocketException e3) {
						try {
							serviceCallForYoutubePost();
						} catch (Exception e4) {
							e4.printStackTrace();
						}

					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForYoutubePost() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("ConferenceID", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("GroupId", Integer.valueOf(groupId));
			request.addProperty("Url", action);

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_GROUPSSERVICE);
			androidHttpTransport.call(SOAP_ACTION5, envelope);
			Object result = envelope.getResponse();
			strRes = result.toString();
		}

		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				// A reply containing "success" reloads the feed; the reply, or a fallback when it
				// is empty, is shown as a toast either way.
				if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
					clearAllValues();
					firstindex = 1;
					lastindex = 15;
					if (NetworkCheck.CheckNetwork(GroupDiscussions.this)) {
						new JamsTask(GroupDiscussions.this).execute();
					} else {
						Utils.showToast(GroupDiscussions.this,
								R.string.networkmessage);
					}
				}
				Utils.showToast(GroupDiscussions.this,
						strRes.length() > 0 ? strRes : "Error in retrieving.");
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(GroupDiscussions.this,
						"Error in retrieving.");
			}

		}

	}

	/**
	 * False while the list is being scrolled; see onScrollStateChanged.
	 */
	private boolean isIdleState = true;

	private File gifDirectory;

	/**
	 * Parallel name and path lists from DocumentGetterAsyncTask; index i of each refers to the
	 * same file.
	 */
	private ArrayList<String> doc_names = new ArrayList<String>();
	private ArrayList<String> doc_paths = new ArrayList<String>();

	/**
	 * Shows the document picker; choosing an entry reads the whole file into memory and opens
	 * UploadDocumentDialog with its name, extension, size and bytes.
	 */
	void showAlertForDocuments() {
		final MyDialog dialog = new MyDialog(GroupDiscussions.this,
				R.style.dialog_options);
		dialog.setTitle("Select Document");
		dialog.setContentView(R.layout.alertdialoglist);
		dialog.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);

		DocumentsViewadapter adapter = new DocumentsViewadapter(
				GroupDiscussions.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				dialog.dismiss();
				String path = doc_paths.get(pos);
				File file = new File(path);

				InputStream is;
				try {
					is = new FileInputStream(file);
					// Copies the file in 8192-byte chunks until read returns -1.
					byte[] buffer = new byte[8192];
					int bytesRead;
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

					try {
						while ((bytesRead = is.read(buffer)) != -1) {
							outputStream.write(buffer, 0, bytesRead);
						}
						outputStream.close();

						String filename = doc_names.get(pos).toString().trim();
						// The extension keeps the dot and runs from the last one, so
						// "report.final.pdf" gives ".pdf".
						String fileExtention = filename.substring(filename
								.lastIndexOf("."));
						long fileSize = file.length();

						byte[] bytes = outputStream.toByteArray();

						final UploadDocumentDialog uploadDialog = new UploadDocumentDialog(
								GroupDiscussions.this, "groupdiscussion",
								groupId, filename, fileExtention, fileSize,
								bytes, new AsyncDoneListener() {

									@Override
									public void onComplete(String strRes) {
										// A successful upload reloads the feed from index 1 so the
										// new document appears.
										if (strRes
												.toLowerCase(Locale.getDefault())
												.contains("success")) {
											clearAllValues();
											firstindex = 1;
											lastindex = 15;
											if (NetworkCheck
													.CheckNetwork(GroupDiscussions.this)) {
												new JamsTask(
														GroupDiscussions.this)
														.execute();
											} else {
												Utils.showToast(
														GroupDiscussions.this,
														R.string.networkmessage);
											}
										}

									}
								});
						uploadDialog.show();
						Window window = uploadDialog.getWindow();
						window.setLayout(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		});

		// Returns true for every key, so back dismisses the picker and all other keys are
		// swallowed.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.dismiss();
				}
				return true;
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog
				.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Lists doc_names in the picker; unlike the feed adapter it reuses convertView and its holder.
	 */
	class DocumentsViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DocumentsViewadapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return doc_names.size();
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
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				ImageView icon = (ImageView) convertView
						.findViewById(R.id.listicon);
				ImageView dropDown = (ImageView) convertView
						.findViewById(R.id.icon);
				icon.setVisibility(View.GONE);
				dropDown.setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setTypeface(StaticData.typeface_bold);

			holder.text.setText(doc_names.get(position));

			return convertView;

		}

		class ViewHolder {
			TextView text;
		}

	}

	/**
	 * Asks for read access to storage when it is missing; otherwise collects the documents at
	 * once.
	 */
	void checkStoragePermission() {
		try {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
						MY_PERMISSIONS_REQUEST_STORAGE);
			} else {
				uploadDocument();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Only the first result is checked; a denial does nothing and no message is shown.
		case MY_PERMISSIONS_REQUEST_STORAGE: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				uploadDocument();
			}
			return;
		}

		}
	}
}
