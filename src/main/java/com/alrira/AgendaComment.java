/*
 * Shows the discussion comments of one agenda session, held in the static agendaBo, and lets the
 * user post, delete, like or unlike comments and open their replies. Comments come from a SOAP
 * service in windows of fifteen. onCreate fills the session header and either starts
 * GetAllCommentsTask or shows the static list left by an earlier instance; onScroll asks for the
 * next window once the end of the list is visible. Each of the three AsyncTasks shows a progress
 * dialog that the user cannot dismiss and makes one SOAP call off the UI thread, retried while it
 * throws SocketException. Each then updates the shared static list on the UI thread. After a post
 * or delete succeeds, the window is reset and the first page is fetched again, replacing the list.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.AgendaComment_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so that onScroll, registered on the list in onCreate, can drive
 * paging.
 */
public class AgendaComment extends BaseActivity implements OnScrollListener {

	/**
	 * These fields are static, so the list, paging window and adapter outlive this activity. They
	 * are reset only by clearAllValues or by a first-page fetch; the adapter is also dropped when
	 * this activity is destroyed.
	 */
	static int agendaComments_count = 0;
	/**
	 * The window sent as startIndex and endIndex to GetSessionDiscussions. A fetch counts as a
	 * first page only when these are exactly 0 and 15, so every reset must restore both values.
	 */
	static int startIndex = 0, endIndex = 15;
	/**
	 * Shared by the adapter and all three tasks. It is changed only on the UI thread, in
	 * onPostExecute and clearAllValues, while parsed rows are first collected in a separate list.
	 */
	static ArrayList<AgendaComment_BO> mComments = new ArrayList<AgendaComment_BO>();

	private final String NAMESPACE = "http://tempuri.org/";

	private final String AGENDA_SERVICE_URL = "https://mservices.example/AgendaService.asmx?wsdl";

	/**
	 * Each method name goes with a SOAP action made of NAMESPACE followed by the same name: 16
	 * lists comments, 17 likes or unlikes, and 18 inserts or deletes.
	 */
	private final String METHOD_NAME16 = "GetSessionDiscussions";
	private final String SOAP_ACTION16 = "http://tempuri.org/GetSessionDiscussions";
	private final String METHOD_NAME17 = "InsertUpdateDiscussionLike";
	private final String SOAP_ACTION17 = "http://tempuri.org/InsertUpdateDiscussionLike";
	private final String METHOD_NAME18 = "InsertOrDeleteDiscussion";
	private final String SOAP_ACTION18 = "http://tempuri.org/InsertOrDeleteDiscussion";

	private ListView lv;
	/**
	 * Kept static alongside mComments. onDestroy clears it only when it is the adapter of the list
	 * being destroyed.
	 */
	static CommentsViewAdapter viewadapter;

	/**
	 * Set by callInnerComments to the row whose replies were opened; clearAllValues puts it back
	 * to -1.
	 */
	static int listClicedPosition;

	/**
	 * Replaced, with its cache cleared, each time a CommentsViewAdapter is built.
	 */
	public ImageLoader imageLoader;// for lazy loading.
	/**
	 * Must be set before this activity starts, because onCreate and every fetch read it without a
	 * null check. A null here throws inside onCreate's try, so the rest of the setup is skipped.
	 */
	static Agenda_BO agendaBo;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, which leaves the later views unset and no
		// fetch started.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.agendacomments);

			new TrackDetails(AgendaComment.this, "Session comments");
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(AgendaComment.this);

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AgendaComment.this.onBackPressed();
				}
			});

			ImageView post_Btn = (ImageView) findViewById(R.id.headerPostComment);
			post_Btn.setVisibility(View.VISIBLE);
			post_Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showAlertPostComment();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clearing the static state here makes the next visit fetch afresh. Without
					// it, onCreate would find a non-empty list and show the comments of whichever
					// session was open before.
					clearAllValues();
					Intent intent = new Intent(AgendaComment.this,
							HomeScreen.class);
					startActivity(intent);
				}
			});

			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Comments");

			TextView titleview = (TextView) findViewById(R.id.to);
		     Spanned htmlText =  Utils.convertHTMLTEXT(agendaBo.getTitle());
		     titleview.setText(Utils.convertHTMLTEXT(htmlText.toString()));

			TextView duration = (TextView) findViewById(R.id.subject);
			TextView timeduration = (TextView) findViewById(R.id.time);

			duration.setText(Html.fromHtml("<b>Date: </b>"
					+ agendaBo.getDisplayDate()));

			// The end time is optional. When it is null or empty, only the trimmed start time is
			// shown, for example "Time: 10:00"; the start time itself must not be null.
			if (agendaBo.getEndTime() != null
					&& agendaBo.getEndTime().length() > 0)
				timeduration.setText(Html.fromHtml("<b>Time: </b>"
						+ agendaBo.getStartTime().trim() + " - "
						+ agendaBo.getEndTime().trim()));
			else
				timeduration.setText(Html.fromHtml("<b>Time: </b>"
						+ agendaBo.getStartTime().trim()));

			TextView Location = (TextView) findViewById(R.id.location);

			// A location that is empty after trimming hides the row entirely instead of showing an
			// empty label.
			if (agendaBo.getLocation().trim().equals("")) {
				Location.setVisibility(View.GONE);
			} else {
				Location.setText(Html.fromHtml("<b>Location: </b>"
						+ agendaBo.getLocation()));
				Location.setVisibility(View.VISIBLE);
			}
			TextView track = (TextView) findViewById(R.id.track);
			if (agendaBo.getTrackName().trim().length() > 0) {
				track.setText(Html.fromHtml("<b>Track: </b>"
						+ agendaBo.getTrackName().trim()));
				track.setVisibility(View.VISIBLE);
			} else {
				track.setVisibility(View.GONE);
			}
			
			// A non-empty static list means an earlier instance already loaded comments, so
			// nothing is fetched. The ListView created by this onCreate has no adapter yet, so in
			// practice the else branch builds a new adapter over the existing list.
			if (mComments.size() == 0) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetAllCommentsTask().execute();
				} else {
					Utils.showToast(AgendaComment.this, R.string.networkmessage);
				}
			} else {
				if (viewadapter != null && lv.getAdapter() != null)
					viewadapter.notifyDataSetChanged();
				else {
					viewadapter = new CommentsViewAdapter(this);
					lv.setAdapter(viewadapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * **************************************************************************
	 * ************* This method will show the alert dialog to post the
	 * message.****
	 */

	void showAlertPostComment() {

		// Reuses the edit-note layout as a full-screen post form: the hint and delete button are
		// hidden and the update button becomes the post button. Text that is empty after trimming
		// gives a toast and keeps the dialog open; otherwise the trimmed text is sent by
		// PostorDeleteCommentTask with status INSERT.
		final Dialog dialog = new Dialog(AgendaComment.this,
				R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);

		dialog.findViewById(R.id.notehint).setVisibility(View.GONE);

		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);

		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(notesText, 0);

		Button update = (Button) dialog.findViewById(R.id.update);
		Button deleteBtn = (Button) dialog.findViewById(R.id.delete);deleteBtn.setVisibility(View.GONE);
		
		TextView TITLE = (TextView) dialog.findViewById(R.id.jujamatitle);
		TITLE.setText("Post Comment");

		notesText.setText("");
		notesText.setHint("Enter comment.");
		
		update.setText("POST COMMENT");

		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (notesText.getText().toString().trim().length() == 0) {
					Utils.showToast(AgendaComment.this,
							"Please enter comment");
				} else {
					
					// The keyboard is hidden before dismissing, while the edit text still has a
					// window token to pass to hideSoftInputFromWindow.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					
					dialog.dismiss();
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						// The same id parameter carries the session id for INSERT, while the
						// delete handlers in the adapter pass a comment id with status DELETE and
						// an empty message.
						new PostorDeleteCommentTask(AgendaComment.this, "INSERT",agendaBo.getPkNewsAndEventsId(),
								notesText.getText().toString().trim()).execute();
					} else {
						Utils.showToast(AgendaComment.this,
								R.string.networkmessage);
					}
				}
			}
		});

		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both the home button and cancel only close the form; nothing is sent and the
				// list is left as it is.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);

		// Sizes the dialog to fill the screen, to match the full_screen_dialog style.
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Only finishes; the static list, window and count are kept, so reopening this screen
		// shows the cached comments without fetching.
		finish();
	}

	@Override
	public void onDestroy() {
		// A newer instance may already have installed its own static adapter. Comparing against
		// this list's adapter keeps that newer adapter from being dropped.
		if (lv != null && lv.getAdapter() == viewadapter)
			viewadapter = null;
		super.onDestroy();
	}
	
	/**
	 * Restores the initial static state, so the next onCreate finds an empty list and fetches the
	 * first page with the window 0..15.
	 */
	static void clearAllValues(){
		mComments.clear();
		viewadapter = null;
		startIndex = 0;
		endIndex = 15;
		agendaComments_count = 0;
		listClicedPosition = -1;
	}

	/**
	 * Reads rows straight from the static mComments, so any change to that list must be followed
	 * by notifyDataSetChanged on the UI thread. getItem returns the position itself, not a
	 * comment.
	 */
	class CommentsViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;

		public CommentsViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Each new adapter replaces the activity's image loader and clears its cache, so
			// images are loaded again after every rebuild.
			imageLoader = new ImageLoader(AgendaComment.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return mComments.size();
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

			// A row is inflated once; parts of the shared layout that this screen does not use are
			// hidden, and the holder is stored as the tag. Recycled rows get every field and
			// visibility set again below, because each branch that follows sets both the visible
			// and the hidden case.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jamsview, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				convertView.findViewById(R.id.videosjams).setVisibility(
						View.GONE);
				holder.daysago = (TextView) convertView
						.findViewById(R.id.daysago);
				holder.commentCount = (TextView) convertView
						.findViewById(R.id.commentCount);
				holder.commentView = (ImageView) convertView
						.findViewById(R.id.comment);
				holder.likeicon = (ImageView) convertView
						.findViewById(R.id.like);
				holder.likeCOunt = (TextView) convertView
						.findViewById(R.id.likeCount);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				holder.deleteTExt = (TextView) convertView
						.findViewById(R.id.deleteText);
				convertView.findViewById(R.id.thumbimageView)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.InnerRelativeLayout)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.thumblarge_layout).setVisibility(
						View.GONE);

				convertView.findViewById(R.id.more_options).setVisibility(
						View.GONE);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.daysago.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.commentCount.setTypeface(StaticData.typeface_regular);
				holder.likeCOunt.setTypeface(StaticData.typeface_regular);
				holder.deleteTExt.setTypeface(StaticData.typeface_regular);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mComments.get(position).getPersonName());
			holder.number.setText(Utils.convertHTMLTEXT(mComments.get(position)
					.getMessage().trim()));
			// Delete controls show only for the logged-in user's own comments. Admin rows carry
			// person id "-1" from the fetch, so they show them only for a user whose id is also
			// "-1".
			if (mComments
					.get(position)
					.getPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {

				holder.delete.setVisibility(View.VISIBLE);
				holder.deleteTExt.setVisibility(View.VISIBLE);
			} else {

				holder.delete.setVisibility(View.GONE);
				holder.deleteTExt.setVisibility(View.GONE);

			}

			// The count must not be null, since it is trimmed. Empty or "0" hides the label with
			// INVISIBLE, which keeps its space in the layout; "1" gives "1 Comment" and "3" gives
			// "3 Comments". The like count below follows the same rule.
			if (mComments.get(position).getCommentCount().trim().length() > 0&& !mComments.get(position).getCommentCount().equals("0")) {
				holder.commentCount.setVisibility(View.VISIBLE);
				if (mComments.get(position).getCommentCount().equals("1"))
					holder.commentCount.setText(mComments.get(position)
							.getCommentCount() + " Comment");
				else
					holder.commentCount.setText(mComments.get(position)
							.getCommentCount() + " Comments");
			} else {
				holder.commentCount.setVisibility(View.INVISIBLE);
			}
			if (mComments.get(position).getLikedCount().trim().length() > 0&& !mComments.get(position).getLikedCount().equals("0")) {
				holder.likeCOunt.setVisibility(View.VISIBLE);
				if (mComments.get(position).getLikedCount().equals("1"))
					holder.likeCOunt.setText(mComments.get(position)
							.getLikedCount() + " Like");
				else
					holder.likeCOunt.setText(mComments.get(position)
							.getLikedCount() + " Likes");
			} else {
				holder.likeCOunt.setVisibility(View.INVISIBLE);
			}

			holder.daysago.setText(mComments.get(position).getPostedDate());
			imageLoader.DisplayImage(mComments.get(position).getPhotoGuid(),
					AgendaComment.this, holder.icon);

			// Tapping the name opens the author's profile. PeopleDescription.fknameid is set
			// before GetPersonDetailsTask runs. Admin rows, marked by person id "-1", only show a
			// toast.
			holder.text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						if(!mComments.get(position).getPersonId().equalsIgnoreCase("-1")){
							PeopleDescription.fknameid=mComments.get(position).getPersonId();
							new GetPersonDetailsTask(AgendaComment.this, mComments.get(position).getPersonId(), mComments.get(position).getpKCompanyId(),33).execute();
						}else{
							Utils.showToast(AgendaComment.this, "You have no access to view admin profile.");
						}
					} else {
						Utils.showToast(AgendaComment.this,
								R.string.networkmessage);
					}
				}
			});

			// Any value other than "False", "no" or "0", compared case-insensitively, counts as
			// liked. That includes the "true" written after a like and also an empty string.
			if (!mComments.get(position).getLiked().equalsIgnoreCase("False")&& !mComments.get(position).getLiked().equalsIgnoreCase("no")&& !mComments.get(position).getLiked().equalsIgnoreCase("0")) {
				holder.likeicon.setImageResource(R.drawable.people_like);
			} else {
				holder.likeicon.setImageResource(R.drawable.people_unlike);
			}

			// Passes the comment id and the origin "agenda" through PersonsLiked's static fields
			// before starting it. This happens only when the count is neither empty nor "0".
			holder.likeCOunt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mComments.get(position).getLikedCount().equals("")&& !mComments.get(position).getLikedCount().equals("0")){
						PersonsLiked.statusId = mComments.get(position).getId();
						PersonsLiked.cmgfrm="agenda";
						Intent intent = new Intent(AgendaComment.this,PersonsLiked.class);
						startActivity(intent);
					}
				}
			});

			// Uses the same liked test as the icon above: a liked row sends UNLIKE, any other row
			// sends LIKE. The position is passed so the task can update that row when the call
			// returns.
			holder.likeicon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						if (!mComments.get(position).getLiked().equalsIgnoreCase("False")&& !mComments.get(position).getLiked().equalsIgnoreCase("no")&& !mComments.get(position).getLiked().equalsIgnoreCase("0")) {
							new LikeOrUnlikeDiscussionTask(AgendaComment.this,
									"UNLIKE",
									mComments.get(position)
											.getId(),position)
									.execute();
						} else {
							new LikeOrUnlikeDiscussionTask(AgendaComment.this,
									"LIKE",
									mComments.get(position).getId(),position)
									.execute();
						}
					} else {
						Utils.showToast(AgendaComment.this,
								R.string.networkmessage);
					}
				}
			});
			// The comment icon and the comment count both open the replies for this row.
			holder.commentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callInnerComments(position);
				}
			});
			holder.commentCount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callInnerComments(position);
				}
			});
			// The delete text and the delete icon have identical handlers. Ownership is checked
			// again at tap time, and only a confirmed "Yes" sends DELETE with the comment id and
			// an empty message.
			holder.deleteTExt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mComments
							.get(position)
							.getPersonId()
							.equals(UservaluesModel.getLoginUserValues()
									.getUserId())) {

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								AgendaComment.this);
						dialog.setMessage("Are you sure you want to delete this comment?");
						dialog.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										new PostorDeleteCommentTask(
												AgendaComment.this, "DELETE",
												mComments.get(position)
														.getId(), "")
												.execute();
									}
								});
						dialog.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						Dialog d = dialog.show();
						new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
					} else {
						Utils.showToast(AgendaComment.this, "You cannot delete others shared message.");
					}
				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (mComments
							.get(position)
							.getPersonId()
							.equals(UservaluesModel.getLoginUserValues()
									.getUserId())) {

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								AgendaComment.this);
						dialog.setMessage("Are you sure you want to delete this comment?");
						dialog.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										new PostorDeleteCommentTask(
												AgendaComment.this, "DELETE",
												mComments.get(position)
														.getId(), "")
												.execute();
									}
								});
						dialog.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						Dialog d = dialog.show();
						new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
					} else {
						Utils.showToast(AgendaComment.this, "You cannot delete others shared message.");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView text, number, daysago, commentCount, likeCOunt, deleteTExt;
			ImageView icon, commentView, likeicon, delete;
		}

		/**
		 * AgendaInnerComment receives the comment's id, message, author and photo through its
		 * static fields, so these must be set before startActivity. The row position is recorded
		 * in listClicedPosition.
		 */
		void callInnerComments(int position) {
			AgendaInnerComment.status_Id = mComments.get(position).getId();
			AgendaInnerComment.title = mComments.get(position).getMessage();
			AgendaInnerComment.userName = mComments.get(position)
					.getPersonName();
			AgendaInnerComment.imageURL = mComments.get(position)
					.getPhotoGuid();
			listClicedPosition=position;
			Intent intent = new Intent(AgendaComment.this,
					AgendaInnerComment.class);
			startActivity(intent);
		}
	}

	// ********************* This class is used to post or delete
	// comment*************/

	private class PostorDeleteCommentTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * strres stays null unless a call returned. onPostExecute treats null as failure and shows
		 * an error toast instead of reloading.
		 */
		ProgressDialog dlg;
		String status, id, comment;
		private Context ctx;
		String strres;

		public PostorDeleteCommentTask(Context context, String status,
				String id, String commentText) {
			this.ctx = context;
			this.status = status;
			this.id = id;
			this.comment = commentText;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException is retried, for up to four attempts in all. Any other exception
			// ends the attempts at once and leaves strres null.
			try {
				callServicePost();
			} catch (SocketException e) {
				try {
					callServicePost();
				} catch (SocketException e2) {
					try {
						callServicePost();
					} catch (SocketException e3) {
						try {
							callServicePost();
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

		void callServicePost() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME18);

			// The user id is sent as its raw string here, while the like call converts it to an
			// Integer.
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			request.addProperty("newsandEventsId", id);
			request.addProperty("message", comment);
			request.addProperty("status", status);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDA_SERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION18, envelope);
			Object result = envelope.getResponse();
			// The response's text is shown as the toast after success, so its wording comes from
			// the service.
			strres = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
				if (strres == null) {
					Utils.showToast(AgendaComment.this, "Error in retrieving.");
					return;
				}
				// Resetting the window makes the reload count as a first page, which replaces the
				// list. For example, after paging to 16..30, a post puts the window back to 0..15
				// and clearList becomes true.
				startIndex = 0;
				endIndex = 15;
				Utils.showToast(AgendaComment.this, strres);
				// After INSERT the reload waits 500 ms; after DELETE the delay is 0, so it is
				// posted to run at once.
				long time = 0;
				if (status.equals("INSERT"))
					time = 500;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAllCommentsTask().execute();
						} else {
							Utils.showToast(AgendaComment.this,
									R.string.networkmessage);
						}
					}
				}, time);
			} catch (Exception e) {
				Utils.showToast(AgendaComment.this, "Error in retrieving.");
			}
		}
	}

	// ************ This class is used to like or unlike a
	// comment**********//

	private class LikeOrUnlikeDiscussionTask extends
			AsyncTask<Void, Void, String> {
		/**
		 * The task returns the service's response text, which becomes the row's new like count. A
		 * null result means no call returned; in that case nothing changes and no message is
		 * shown.
		 */
		ProgressDialog dlg;
		String status, statusId;
		int  position;

		public LikeOrUnlikeDiscussionTask(Context context, String status,
				String statusId,int position) {
			this.status = status;
			this.statusId = statusId;
			this.position=position;
		}

		@Override
		protected void onPreExecute() {
			
			dlg = new ProgressDialog(AgendaComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected String doInBackground(Void... params) {
			String strRes = null;
			try {
				strRes = callServiceForInsertDiscussionLike();
			} catch (SocketException e) {
				try {
					strRes = callServiceForInsertDiscussionLike();
				} catch (SocketException e2) {
					try {
						strRes = callServiceForInsertDiscussionLike();
					} catch (SocketException e3) {
						try {
							strRes = callServiceForInsertDiscussionLike();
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
			return strRes;
		}

		String callServiceForInsertDiscussionLike() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME17);
			// Both ids go through Integer.valueOf. A non-numeric id throws NumberFormatException,
			// which is not retried and leaves the result null.
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("Id", Integer.valueOf(statusId));
			request.addProperty("status", status);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDA_SERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION17, envelope);
			Object result = envelope.getResponse();
			return result.toString();
		}

		@Override
		protected void onPostExecute(String b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
				if (b != null) {
					// The liked flag is updated locally instead of reloading. "false" matches the
					// unliked test in getView and "true" does not, so the icon flips on the next
					// bind.
					if (status.equalsIgnoreCase("UNLIKE")) {
						mComments.get(position).setLiked("false");
					}
					else{ 
						mComments.get(position).setLiked("true");
					}
					mComments.get(position).setLikedCount(b);
					viewadapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(AgendaComment.this, "Error in retrieving.");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Starts false, and GetAllCommentsTask sets it false when it begins. It is set true only after
	 * a fetch is merged without an exception, so the repeated onScroll calls during a fetch cannot
	 * start another one.
	 */
	private boolean scrollList = false;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// A new window is requested only when the last row is visible, the list holds exactly
		// endIndex rows, the server total is larger and no fetch is pending. For example, with 15
		// rows, endIndex 15 and a total of 40, the next window is 16..30.
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
			if (endIndex == totalItemCount) {
				if (agendaComments_count > endIndex && scrollList) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						startIndex = endIndex + 1;
						endIndex = endIndex + 15;
						new GetAllCommentsTask().execute();
					} else {
						Utils.showToast(AgendaComment.this,
								R.string.networkmessage);
					}
				}
			}
		}
	}

	// ************ This class is to get all discussions*****************/

	private class GetAllCommentsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {

		ProgressDialog dlg;
		private boolean moveTop;
		/**
		 * Rows are parsed into this list off the UI thread and merged into mComments in
		 * onPostExecute, so the shared list is never touched in the background.
		 */
		private ArrayList<AgendaComment_BO> fetched = new ArrayList<AgendaComment_BO>();
		/**
		 * Taken from the window when the call is made; it is true only for 0..15, and a true value
		 * makes onPostExecute replace the list instead of appending.
		 */
		private boolean clearList;
				
		@Override
		protected void onPreExecute() {
			try {
				scrollList = false;
				dlg = new ProgressDialog(AgendaComment.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				callServiceForGetDiscussions();
			} catch (SocketException e) {
				try {
					callServiceForGetDiscussions();
				} catch (SocketException e2) {
					try {
						callServiceForGetDiscussions();
					} catch (SocketException e3) {
						try {
							callServiceForGetDiscussions();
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

		void callServiceForGetDiscussions() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME16);
			request.addProperty("newsandEventsId",agendaBo.getPkNewsAndEventsId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			request.addProperty("startIndex", startIndex);
			request.addProperty("endIndex", endIndex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDA_SERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION16, envelope);
			// The body is expected to hold totalCount and GetSessionDiscussionsResult, whose
			// second child contains NewDataSet with one child per comment. If the call fails
			// before fetched is reset, fetched stays empty and clearList stays false, so
			// onPostExecute leaves the list unchanged.
			SoapObject response = (SoapObject) envelope.bodyIn;
			fetched = new ArrayList<AgendaComment_BO>();
			clearList = startIndex == 0 && endIndex == 15;

			SoapPrimitive count = (SoapPrimitive) response
					.getProperty("totalCount");
			agendaComments_count = Integer.valueOf(count.toString());

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetSessionDiscussionsResult");

			SoapObject obj = (SoapObject) returnObj.getProperty(1);
			SoapObject newDataSet = (SoapObject) obj.getProperty("NewDataSet");

			for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) newDataSet
						.getProperty(i);
				// Each row is parsed under its own try, so a malformed row is skipped without
				// losing the others.
				try {
					// Rows whose PersonName is null or blank after trimming are dropped. Such a
					// window then adds fewer rows, and onScroll's equality check against endIndex
					// stops passing.
					if (persondetails
							.getPrimitivePropertySafelyAsString("PersonName") != null
							&& !persondetails
									.getPrimitivePropertySafelyAsString(
											"PersonName").trim().equals("")){
								AgendaComment_BO comment_BO = new AgendaComment_BO();

							comment_BO.setId(persondetails
									.getPrimitivePropertySafelyAsString("Id"));
							comment_BO.setPersonName(persondetails
									.getPrimitivePropertySafelyAsString("PersonName"));
							comment_BO.setMessage(persondetails
									.getPrimitivePropertySafelyAsString("Message"));
							comment_BO.setLikedCount(persondetails
									.getPrimitivePropertySafelyAsString("LikedCount"));
							comment_BO.setLiked(persondetails
									.getPrimitivePropertySafelyAsString("Liked"));
							comment_BO.setPostedDate(persondetails
									.getPrimitivePropertySafelyAsString("PostedDate"));
							comment_BO.setpKCompanyId(persondetails
									.getPrimitivePropertySafelyAsString("PKCompanyId"));
							comment_BO.setCommentCount(persondetails
									.getPrimitivePropertySafelyAsString("CommentCount"));
							// Spaces in the photo value are replaced by %20 before it reaches the
							// image loader, so "a b.jpg" becomes "a%20b.jpg".
							comment_BO.setPhotoGuid(persondetails
									.getPrimitivePropertySafelyAsString("PhotoGuid").replaceAll(" ", "%20"));
							// Rows whose Role is exactly "conferenceadmin" get person id "-1".
							// That value blocks profile opening and, for other users, hides the
							// delete controls.
							if(persondetails.getPrimitivePropertySafelyAsString("Role").equals("conferenceadmin")){
								comment_BO.setPersonId("-1");
							}else{
							comment_BO.setPersonId(persondetails
									.getPrimitivePropertySafelyAsString("PersonId"));
							}
							fetched.add(comment_BO);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				// A first page replaces the list, while later windows are appended after the rows
				// already shown.
				if (clearList)
					mComments.clear();
				mComments.addAll(fetched);
				if (mComments.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					if (viewadapter != null && lv.getAdapter() != null)
						viewadapter.notifyDataSetChanged();
					else {
						viewadapter = new CommentsViewAdapter(
								AgendaComment.this);
						lv.setAdapter(viewadapter);
					}
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				} else {
					// With nothing to show, an existing adapter is still notified so rows removed
					// by the clear above disappear, and the no-data layout takes their place.
					if (viewadapter != null)
						viewadapter.notifyDataSetChanged();
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
				// Paging is enabled again only after a merge that threw nothing.
				scrollList = true;
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(AgendaComment.this, "Error in retrieving.");
				if(dlg.isShowing()) dlg.dismiss();
			}
			// The dialog is dismissed on both the success and the error path; the check avoids
			// dismissing it twice after the catch.
			if(dlg.isShowing()) dlg.dismiss();
		}
	}
}
