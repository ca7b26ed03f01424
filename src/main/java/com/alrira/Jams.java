/*
 * Shows the event's social feed, filled page by page from a SOAP service and kept in the static
 * feeds list so that the comments and likes screens can return to the same rows. JamsTask fetches
 * the window from firstindex to lastindex and appends it, and onScroll moves the window forward
 * when the last row shows and the server reports more posts. PostStatusTask sends a status from
 * the post dialog; on success it shares the status to the ticked networks and reloads from the
 * first page. LikeOrUnlikeTask toggles a like and updates the row's count locally, and each task
 * makes up to four attempts on socket errors.
 */
package com.alrira;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.CheckSocialMediaKeysExistsTask;
import com.alrira.bo.SocialFeedBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The social feed: the event's posts, with their photos, likes and comments. The feed, its
 * paging window and filters are static; callers reset them (clearStaticValues) before starting
 * this screen, and the comments and likes screens come back to the feed as it stands.
 */
public class Jams extends BaseActivity implements OnScrollListener {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/JamsService.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllJams";
	private static final String METHOD_NAME2 = "PostStatus";
	private static final String METHOD_NAME3 = "LikeOrUnlikeStatus";

	public static ArrayList<SocialFeedBO> feeds = new ArrayList<SocialFeedBO>();
	/**
	 * selectedPosition is the row the list reopens at; firstindex and lastindex are the startIndex
	 * and endIndex of the next request, moved forward by 15 a page.
	 */
	public static int selectedPosition = 0, firstindex = 0, lastindex = 15;
	/**
	 * The three network flags remember the ticks of the post dialog between openings and decide
	 * where shareStatus posts.
	 */
	public static boolean isjams = true, twitter_seleted = false, linkedIn_seleted = false, facebook_seleted = false;
	/**
	 * comingfrom names the screen back returns to ("myaccount", "myaccountInfo", "gamification",
	 * else HomeScreen); the My Account ones list only the posts followed or gathered.
	 */
	public static String comingfrom = "", status = "All";
	/**
	 * Totalcount from the last feed response; paging stops once lastindex reaches it.
	 */
	static int jamstotal_count = 0;
	/**
	 * False while a load runs, so onScroll can't start a second request for the same window.
	 */
	private boolean scrollList = false;
	private ListView lv;
	private Viewadapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.socialfeed);
			TextView title = (TextView) findViewById(R.id.jujamatitle);
			// The title follows comingfrom; outside My Account, the tab name Utils finds for
			// Social Feed replaces it when there is one.
			if (comingfrom.equals("myaccount"))
				title.setText("Posts I am Following");
			else if (comingfrom.equals("myaccountInfo"))
				title.setText("Information I am Gathering");
			else
				title.setText(Utils.getTabDPNameByTitle("Social Feed") != null ? Utils.getTabDPNameByTitle("Social Feed") : "Social Feed");
			new TrackDetails(this, "Jams");
			findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			findViewById(R.id.status).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showStatusPostDialog();
				}
			});
			View uploadPhoto = findViewById(R.id.photo);
			// The photo button shows only when the app settings exist and allow picture uploads.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null
					&& UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadPictures()) {
				uploadPhoto.setVisibility(View.VISIBLE);
			} else {
				uploadPhoto.setVisibility(View.GONE);
			}
			uploadPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ImageUploadActivity uploads the photo (UploadJamPhotoTask) and reopens the feed.
					ImageUploadActivity.comingFrom = "jams";
					// ImageUploadActivity reads comingFrom when it is created, so it is set before
					// the start.
					startActivity(new Intent(Jams.this, ImageUploadActivity.class));
				}
			});
			lv = (ListView) findViewById(android.R.id.list);
			// A transparent cache color hint keeps the rows' own background while scrolling.
			lv.setCacheColorHint(0);
			lv.setOnScrollListener(this);
			adapter = new Viewadapter(this);
			// An empty feed is loaded from the server; a feed kept from before, as on return from
			// comments or likes, is shown again at the saved row with no request.
			if (feeds.size() == 0) {
				if (NetworkCheck.CheckNetwork(this))
					new JamsTask().execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			} else {
				lv.setAdapter(adapter);
				if (selectedPosition > 0)
					lv.setSelection(selectedPosition);
				scrollList = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each static except jamstotal_count returns to its initial value, so the next onCreate finds
	 * an empty feed and loads the first page with the All filter.
	 */
	public static void clearStaticValues() {
		feeds.clear();
		selectedPosition = 0;
		firstindex = 0;
		lastindex = 15;
		isjams = true;
		comingfrom = "";
		status = "All";
		twitter_seleted = false;
		linkedIn_seleted = false;
		facebook_seleted = false;
	}

	@Override
	public void onBackPressed() {
		Class<?> back = HomeScreen.class;
		if (comingfrom.equals("myaccount") || comingfrom.equals("myaccountInfo"))
			back = MyAccount.class;
		else if (comingfrom.equals("gamification"))
			back = GamificationReportActivity.class;
		// The feed is emptied so that the next visit reloads it, and the screen named by
		// comingfrom is started anew rather than returned to.
		feeds.clear();
		startActivity(new Intent(this, back));
		finish();
	}

	void showStatusPostDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.jams_post_dialog);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Post Status");
		final EditText message = (EditText) dialog.findViewById(R.id.descriptionedit);
		final CheckBox facebook = (CheckBox) dialog.findViewById(R.id.facebook);
		CheckBox twitter = (CheckBox) dialog.findViewById(R.id.twitter);
		CheckBox linkedin = (CheckBox) dialog.findViewById(R.id.linkedin);
		// The boxes start from the static flags, so a choice made once carries over to the next
		// post.
		facebook.setChecked(facebook_seleted);
		twitter.setChecked(twitter_seleted);
		linkedin.setChecked(linkedIn_seleted);
		facebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				facebook_seleted = checked;
				// Ticking Facebook without a valid session starts its authorization, passing the
				// box along.
				if (checked && !new FacebookPost().isFbSessionValid(Jams.this))
					new FacebookPost().autherizefb(Jams.this, facebook);
			}
		});
		twitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				twitter_seleted = checked;
			}
		});
		linkedin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				linkedIn_seleted = checked;
			}
		});
		dialog.findViewById(R.id.update).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only message keeps the dialog open with a toast.
				if (message.getText().toString().trim().length() == 0) {
					Utils.showToast(Jams.this, "Please enter message that you want to share");
				} else {
					dialog.dismiss();
					if (NetworkCheck.CheckNetwork(Jams.this))
						new PostStatusTask(message.getText().toString().trim()).execute();
					else
						Utils.showToast(Jams.this, R.string.networkmessage);
				}
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		// The width change is applied after show(), so the dialog window spans the full screen
		// width.
		dialog.getWindow().setAttributes(lp);
	}

	/** Shares a posted status on the networks ticked in the post dialog. */
	void shareStatus(String msg) {
		// Twitter is posted to directly; LinkedIn and Facebook go through
		// CheckSocialMediaKeysExistsTask, Facebook with the message also in a Bundle under
		// message.
		if (twitter_seleted)
			new TwitterPost().Post(this, msg, null);
		if (linkedIn_seleted)
			new CheckSocialMediaKeysExistsTask(this, 2, null, msg).execute();
		if (facebook_seleted) {
			Bundle bundle = new Bundle();
			bundle.putString("message", msg);
			new CheckSocialMediaKeysExistsTask(this, 3, bundle, msg).execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page when the last row is on screen, the server has more posts than
		// lastindex, and no load is running. With 40 posts and lastindex 15, the window becomes 16
		// to 30 and selectedPosition 15, so the list is set back to row 15 after the reload.
		if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount
				&& jamstotal_count > lastindex && scrollList) {
			firstindex = lastindex + 1;
			lastindex += 15;
			selectedPosition = firstindex - 1;
			if (NetworkCheck.CheckNetwork(this))
				new JamsTask().execute();
			else
				Utils.showToast(this, R.string.networkmessage);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return feeds.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each call; the handlers below capture this row's post and
			// position.
			View rowView = mInflater.inflate(R.layout.jamsview, null);
			final SocialFeedBO feed = feeds.get(position);
			TextView name = (TextView) rowView.findViewById(R.id.viewedname);
			TextView message = (TextView) rowView.findViewById(R.id.viewednameandstate);
			TextView daysago = (TextView) rowView.findViewById(R.id.daysago);
			TextView likeCount = (TextView) rowView.findViewById(R.id.likeCount);
			TextView commentCount = (TextView) rowView.findViewById(R.id.commentCount);
			ImageView like = (ImageView) rowView.findViewById(R.id.like);
			ImageView icon = (ImageView) rowView.findViewById(R.id.viewedimage);
			ImageView thumbimagelarge = (ImageView) rowView.findViewById(R.id.thumbimageViewlarge);
			name.setTypeface(StaticData.typeface_bold);
			message.setTypeface(StaticData.typeface_regular);
			name.setText(feed.getPersonName());
			message.setText(Utils.convertHTMLTEXT(feed.getMessage()));
			daysago.setText(feed.getPostedDate());
			// An empty photo address shows the default picture without a Picasso request.
			if (feed.getPersonPhoto().trim().length() > 0)
				Picasso.with(Jams.this).load(feed.getPersonPhoto()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(icon);
			else
				icon.setImageResource(R.drawable.nophoto);
			// Photo and video posts show their picture; CommentsActivity opens it.
			if (feed.getThumbnailPath().trim().length() > 0) {
				thumbimagelarge.setVisibility(View.VISIBLE);
				Picasso.with(Jams.this).load(feed.getThumbnailPath()).placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain).into(thumbimagelarge);
			} else {
				thumbimagelarge.setVisibility(View.GONE);
			}
			// The play icon marks video posts, whose IsVideoUpdate is "true" in any letter case.
			rowView.findViewById(R.id.playicon).setVisibility(feed.getIsVideoUpdate().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
			// A likeText of "0" means the user hasn't liked the post, so the like button sends
			// LIKE; otherwise it sends UNLIKE.
			like.setImageResource(feed.getLikeText().equals("0") ? R.drawable.people_unlike : R.drawable.people_like);
			// Counts are strings; "1" takes the singular word, and any other value, "0" included,
			// the plural.
			likeCount.setText(feed.getLikesCount() + (feed.getLikesCount().equals("1") ? " Like" : " Likes"));
			commentCount.setText(feed.getNoofComments() + (feed.getNoofComments().equals("1") ? " Comment" : " Comments"));

			like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(Jams.this))
						new LikeOrUnlikeTask(feed, feed.getLikeText().equals("0") ? "LIKE" : "UNLIKE").execute();
					else
						Utils.showToast(Jams.this, R.string.networkmessage);
				}
			});
			likeCount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no likes the count does nothing; otherwise the list of likers opens and
					// the feed remembers this row.
					if (!feed.getLikesCount().equals("0")) {
						selectedPosition = position;
						PersonsLiked.statusId = feed.getStatusId();
						PersonsLiked.cmgfrm = "jams";
						startActivity(new Intent(Jams.this, PersonsLiked.class));
					}
				}
			});
			OnClickListener openComments = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// CommentsActivity reads the post through its static fields, which must be set
					// before it starts.
					selectedPosition = position;
					CommentsActivity.feed = feed;
					CommentsActivity.cmgFrom = "jams";
					CommentsActivity.status_Id = feed.getStatusId();
					CommentsActivity.userId = feed.getPersonId();
					startActivity(new Intent(Jams.this, CommentsActivity.class));
				}
			};
			rowView.findViewById(R.id.comment).setOnClickListener(openComments);
			commentCount.setOnClickListener(openComments);
			// The comment button, the count and the picture all open the same comments screen.
			thumbimagelarge.setOnClickListener(openComments);
			return rowView;
		}
	}

	/*****************************************
	 * Async Task - Getting the posts.
	 ****************************************/

	private class JamsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * Stays null unless a service call completed, which onPostExecute uses to tell a failure
		 * from an empty page.
		 */
		private ArrayList<SocialFeedBO> loaded;

		protected void onPreExecute() {
			scrollList = false;
			// A non-cancellable dialog covers the screen for the whole load.
			dlg = new ProgressDialog(Jams.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... args) {
			// A SocketException retries the call, up to four attempts in all; any other exception,
			// or a fourth failure, is logged and leaves loaded null.
			try {
				serviceCallForJams();
			} catch (SocketException e1) {
				try {
					serviceCallForJams();
				} catch (SocketException e2) {
					try {
						serviceCallForJams();
					} catch (SocketException e3) {
						try {
							serviceCallForJams();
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

		void serviceCallForJams() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Integer.valueOf throws on an id that isn't a number, which ends the load without a
			// retry.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			// The My Account views ask the service for followed or gathered posts; otherwise the
			// status filter is sent.
			if (comingfrom.equals("myaccount"))
				request.addProperty("status", "Following");
			else if (comingfrom.equals("myaccountInfo"))
				request.addProperty("status", "Information");
			else
				request.addProperty("status", status);
			// Both ends of the window are sent as they stand; the service decides which rows they
			// cover.
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			String totalcount = response.getPrimitivePropertySafelyAsString("Totalcount");
			// An empty Totalcount counts as 0, which stops further paging.
			jamstotal_count = totalcount.trim().length() > 0 ? Integer.valueOf(totalcount.trim()) : 0;
			// The rows sit in NewDataSet under the second child of the GetAllJamsResult property.
			SoapObject newDataSet = (SoapObject) ((SoapObject) ((SoapObject) response
					.getProperty(METHOD_NAME + "Result")).getProperty(1)).getProperty("NewDataSet");
			ArrayList<SocialFeedBO> page = new ArrayList<SocialFeedBO>();
			for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) newDataSet.getProperty(i);
				SocialFeedBO feed = new SocialFeedBO();
				feed.setStatusId(row.getPrimitivePropertySafelyAsString("PKStatusId"));
				feed.setPersonId(row.getPrimitivePropertySafelyAsString("FKPersonId"));
				feed.setPersonName(row.getPrimitivePropertySafelyAsString("PersonName"));
				// Spaces in the photo address are encoded so that Picasso can load it.
				feed.setPersonPhoto(row.getPrimitivePropertySafelyAsString("PhotoGuid").replaceAll(" ", "%20"));
				feed.setMessage(row.getPrimitivePropertySafelyAsString("Message"));
				feed.setPostedDate(row.getPrimitivePropertySafelyAsString("PostedDate"));
				String likes = row.getPrimitivePropertySafelyAsString("LikesCount").trim();
				// Empty counts become "0" so that the adapter's labels and LikeOrUnlikeTask's
				// Integer.valueOf get a number.
				feed.setLikesCount(likes.length() > 0 ? likes : "0");
				// Only "1" marks a post liked by the user; any other value is stored as "0".
				feed.setLikeText(row.getPrimitivePropertySafelyAsString("IsUserLikes").trim().equals("1") ? "1" : "0");
				String comments = row.getPrimitivePropertySafelyAsString("CommentsCount").trim();
				feed.setNoofComments(comments.length() > 0 ? comments : "0");
				feed.setIsPhotoUpdate(row.getPrimitivePropertySafelyAsString("IsPhotoUpdate"));
				feed.setIsVideoUpdate(row.getPrimitivePropertySafelyAsString("IsVideoUpdate"));
				feed.setIsDocUpdate(row.getPrimitivePropertySafelyAsString("IsDocUpdate"));
				feed.setThumbnailPath(row.getPrimitivePropertySafelyAsString("ThumbnailPath"));
				feed.setOriginalPath(row.getPrimitivePropertySafelyAsString("OriginalPath"));
				feed.setAlbumId(row.getPrimitivePropertySafelyAsString("AlbumId"));
				feed.setAlbumName(row.getPrimitivePropertySafelyAsString("AlbumName"));
				feed.setPath(row.getPrimitivePropertySafelyAsString("Path"));
				feed.setPdffilename(row.getPrimitivePropertySafelyAsString("PdfFileName"));
				feed.setDocId(row.getPrimitivePropertySafelyAsString("DocId"));
				feed.setVideoId(row.getPrimitivePropertySafelyAsString("VideoId"));
				feed.setVideoTitle(row.getPrimitivePropertySafelyAsString("VideoTitle"));
				feed.setYouVideoID(row.getPrimitivePropertySafelyAsString("YouTubeVideoId"));
				feed.setIsyoutubevideo(row.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
				feed.setThumbnailImage(row.getPrimitivePropertySafelyAsString("ThumbnailPath"));
				page.add(feed);
			}
			// The page is published only after every row has parsed, so a failed attempt adds
			// nothing.
			loaded = page;
		}

		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// A failed load rolls the window back: after asking for 16 to 30, lastindex returns to
			// 15, so the next scroll asks for the same page again.
			if (loaded != null)
				feeds.addAll(loaded);
			else if (firstindex > 0)
				lastindex = firstindex - 1;
			if (feeds.size() > 0) {
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
				// The adapter is attached on the first load and only refreshed after that.
				if (lv.getAdapter() != null)
					adapter.notifyDataSetChanged();
				else
					lv.setAdapter(adapter);
				if (selectedPosition > 0)
					lv.setSelection(selectedPosition);
				scrollList = true;
			} else {
				// With no posts at all, the empty-feed layout shows instead.
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
			}
		}
	}

	/*****************************************
	 * Async Task - Posting a status.
	 ****************************************/

	private class PostStatusTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String msg, strRes, gameData;

		public PostStatusTask(String msg) {
			this.msg = msg;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(Jams.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... args) {
			// Same retry pattern as JamsTask: up to four attempts on socket errors.
			try {
				serviceCallForPost();
			} catch (SocketException e1) {
				try {
					serviceCallForPost();
				} catch (SocketException e2) {
					try {
						serviceCallForPost();
					} catch (SocketException e3) {
						try {
							serviceCallForPost();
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

		void serviceCallForPost() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("message", msg);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME2, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// strRes stays null when every attempt fails, which onPostExecute reports as an error.
			strRes = response.getPrimitivePropertyAsString(METHOD_NAME2 + "Result");
			gameData = response.getPrimitivePropertySafelyAsString("GamificationMessage");
		}

		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if (strRes == null) {
				Utils.showToast(Jams.this, "Error in retrieving.");
				return;
			}
			new TrackDetails(Jams.this, "PostJams");
			Utils.showToast(Jams.this, strRes);
			// The status is shared only after the service has answered.
			shareStatus(msg);
			// The feed restarts from the first page so that the new post appears; the list is
			// emptied at once so old rows don't show during the reload.
			feeds.clear();
			adapter.notifyDataSetChanged();
			firstindex = 0;
			lastindex = 15;
			// selectedPosition returns to 0, so the reloaded list isn't scrolled.
			selectedPosition = 0;
			new JamsTask().execute();
			// A non-empty GamificationMessage in the post response opens the gamification alert.
			if (gameData.trim().length() > 0)
				Utils.showGamificationAlert(Jams.this, gameData);
		}
	}

	/*****************************************
	 * Async Task - Like/unlike a post.
	 ****************************************/

	private class LikeOrUnlikeTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * The post object is the one held in feeds, so changing it here changes the row the
		 * adapter draws.
		 */
		private SocialFeedBO feed;
		private String action, strRes;

		public LikeOrUnlikeTask(SocialFeedBO feed, String action) {
			this.feed = feed;
			this.action = action;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(Jams.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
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
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			// statusId must be numeric; otherwise the call fails and the error toast shows.
			request.addProperty("statusId", Integer.valueOf(feed.getStatusId()));
			request.addProperty("action", action);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME3, envelope);
			// Any response counts as success; only a failed call leaves strRes null.
			strRes = envelope.getResponse().toString();
		}

		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if (strRes == null) {
				Utils.showToast(Jams.this, "Error in retrieving.");
				return;
			}
			// The row is updated locally without a reload: 4 likes with LIKE give 5 and likeText
			// "1"; with UNLIKE they give 3 and "0".
			int likescount = Integer.valueOf(feed.getLikesCount());
			feed.setLikeText(action.equals("LIKE") ? "1" : "0");
			feed.setLikesCount(String.valueOf(action.equals("LIKE") ? likescount + 1 : likescount - 1));
			adapter.notifyDataSetChanged();
		}
	}
}
