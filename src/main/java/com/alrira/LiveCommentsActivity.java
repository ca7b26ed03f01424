/*
 * Shows the logged-in user's conference live comments and questions in a paged list that refreshes
 * itself, and lets the user post a new comment or question through a SOAP web service. onCreate
 * builds the views and starts GetAllLiveCommentsByConferenceIdTask. That task's onPostExecute
 * merges the fetched page into mComments, binds or refreshes the adapter and queues a
 * REFRESH_COMMENTS message 30 seconds ahead. splashHandler reloads from index 0 when that message
 * fires, but only while the activity is resumed and no post is running. onScroll requests the next
 * 15-row window when the end of the list is reached. Posting cancels the queued refresh, runs
 * ManageLiveCommentTask, and then reloads or re-queues. All of these share firstindex, lastindex,
 * selectedPosition and scrollList.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.bo.LiveComment_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LiveCommentsActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	// created object properties
	private ListView lv;
	/**
	 * Row window sent as startIndex and endIndex. It starts at 0 to 15, and each onScroll page
	 * advances it: firstindex becomes 15 + 1 = 16 and lastindex becomes 30. onScroll also requires
	 * the list to hold exactly lastindex rows before it asks for another page.
	 */
	private int firstindex = 0, lastindex = 15;
	/**
	 * Total row count reported by the server, taken from the TotalCount of the last parsed row.
	 * onScroll compares it with lastindex to decide whether more pages remain.
	 */
	private int totalCommentsCount = 0;
	private CommentsViewAdapter adapter;
	private EditText editText;
	private RadioButton questionRadioBtn;
	/**
	 * List position selected after a load: 0 for a first-page reload, or the first row of a newly
	 * fetched page.
	 */
	private int selectedPosition = 0;
	/**
	 * scrollList gates paging in onScroll. Each task's onPreExecute clears it, and it is set again
	 * once rows are bound. isQuestion is taken from the radio buttons on each post.
	 */
	private boolean scrollList = false, isQuestion = true;

	// webservice content
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/LivecommentsService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/ManageLiveComment";
	private static final String METHOD_NAME = "ManageLiveComment";
	private static final String METHOD_NAME2 = "GetAllLiveCommentsByConferenceId";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GetAllLiveCommentsByConferenceId";

	/**
	 * 30 * 1000 = 30000 ms between automatic reloads.
	 */
	private static final long REFRESH_INTERVAL = (30 * 1000);
	/**
	 * Message code for the periodic reload. Every sender removes pending messages with this code
	 * first, so at most one reload stays queued.
	 */
	private static final int REFRESH_COMMENTS = 0;

	/**
	 * Backing list the adapter reads directly. It is changed only on the UI thread, in
	 * onPostExecute and clearAllValues.
	 */
	private ArrayList<LiveComment_BO> mComments = new ArrayList<LiveComment_BO>();
	/**
	 * isLiveResumeState is true between onResume and onPause. isInPostOperation is true from a
	 * post click until that post's onPostExecute. The reload handler does nothing unless the first
	 * is true and the second is false.
	 */
	private boolean isLiveResumeState = false, isInPostOperation = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(
					LiveCommentsActivity.this, R.layout.live_comments);
			// The title uses the tab's configured display name when one exists and falls back to
			// the fixed text otherwise.
			if (Utils.getTabDPNameByTitle("Live Comments") != null) {
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils
						.getTabDPNameByTitle("Live Comments"));
			} else {
				((TextView) findViewById(R.id.jujamatitle))
						.setText("Live Comments");
			}

			new TrackDetails(LiveCommentsActivity.this, "Live Comments");

			// The approval note appears only when the trimmed flag reads "true" or "1". An empty
			// or any other value leaves the note's visibility untouched.
			if (UservaluesModel.getLoginUserValues()
					.getIsLivecommentsApproved().trim().length() > 0) {
				if (UservaluesModel.getLoginUserValues()
						.getIsLivecommentsApproved().trim().equals("true")
						|| UservaluesModel.getLoginUserValues()
								.getIsLivecommentsApproved().trim().equals("1")) {
					TextView note = (TextView) findViewById(R.id.livecomment_note);
					note.setText(Html
							.fromHtml("<b>Note:</b> Your questions/comments display after admin's approval."));
					note.setVisibility(View.VISIBLE);
				}
			}

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			editText = (EditText) findViewById(R.id.commentEdit);
			questionRadioBtn = (RadioButton) findViewById(R.id.questionRadio);
			final RadioButton commentRadioBtn = (RadioButton) findViewById(R.id.commentRadio);
			commentRadioBtn.setChecked(true);

			// Whitespace-only input just shows a toast. Otherwise the click marks a post as
			// running and cancels the queued reload so it cannot fire mid-post. It derives
			// isQuestion as the opposite of the comment radio and sends id "0" with the trimmed
			// text.
			findViewById(R.id.postView).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (editText.getText().toString().trim().length() > 0) {
								isInPostOperation = true;
								Message msg = new Message();
								msg.what = REFRESH_COMMENTS;
								splashHandler.removeMessages(msg.what);
								if (commentRadioBtn.isChecked()) {
									isQuestion = false;
								} else {
									isQuestion = true;
								}
								new ManageLiveCommentTask(
										LiveCommentsActivity.this, isQuestion,
										"0", editText.getText().toString()
												.trim()).execute();
								// The keyboard is hidden after the task starts, so the list and
								// progress dialog are not covered.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
							} else {
								Utils.showToast(LiveCommentsActivity.this,
										"Please enter comment/question to post.");
							}

						}
					});
			lv = (ListView) findViewById(R.id.commentsList);

			final View v = new View(this);

			if (android.os.Build.VERSION.SDK_INT >= 16) {
				v.setBackground(new ColorDrawable(getResources().getColor(
						R.color.transp)));
			} else {
				v.setBackgroundColor(getResources()
						.getColor(R.color.transp));
			}
			v.setMinimumHeight(1);
			// A zero cache colour hint stops the list from drawing a solid cache colour behind
			// rows while scrolling, which keeps the gray background visible.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDivider(new ColorDrawable(getResources()
					.getColor(R.color.transp)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(
					R.dimen.divider_height));
			lv.setDrawSelectorOnTop(true);
			lv.setSelector(android.R.color.transparent);
			lv.setOnScrollListener(this);

			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// The first page loads only when a network is available. Otherwise no reload is queued
			// until something else starts a load.
			if (NetworkCheck.CheckNetwork(LiveCommentsActivity.this)) {
				new GetAllLiveCommentsByConferenceIdTask(
						LiveCommentsActivity.this).execute();
			} else {
				Utils.showToast(LiveCommentsActivity.this,
						R.string.networkmessage);
			}
		} catch (Exception e) {
			// Any setup failure is only printed, and the activity stays open with whatever views
			// were configured.
			e.printStackTrace();
		}

	}

	/**
	 * Cancels the queued reload so the handler does not start a task after finish. It then opens
	 * HomeScreen explicitly rather than returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		Message msg = new Message();
		msg.what = REFRESH_COMMENTS;
		splashHandler.removeMessages(msg.what);
		finish();
		startActivity(new Intent(LiveCommentsActivity.this, HomeScreen.class));
	}

	/**
	 * Sends one comment or question to the service and reports the server's reply. On success it
	 * triggers a first-page reload; otherwise it re-queues the periodic reload cancelled by the
	 * post click.
	 */
	private class ManageLiveCommentTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String returnString;
		private boolean isQuestion = false;
		private Context ctx;
		private String id;
		private String message;

		public ManageLiveCommentTask(Context context, boolean isQuestion,
				String id, String message) {
			this.ctx = context;
			this.isQuestion = isQuestion;
			this.id = id;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			// Paging is blocked while the dialog is up.
			scrollList = false;
			try {
				dlg = new ProgressDialog(ctx);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				// Any failure while showing or styling the dialog is swallowed so the service call
				// still runs.
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} catch (Exception e) {

			}
		}

		// retries the call up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			// SocketTimeoutException is not a SocketException, so a timeout, like any other error,
			// ends the chain at once and leaves returnString unset.
			try {
				serviceCallForManageCommnets();
			} catch (SocketException firstError) {
				try {
					serviceCallForManageCommnets();
				} catch (SocketException secondError) {
					try {
						serviceCallForManageCommnets();
					} catch (SocketException thirdError) {
						try {
							serviceCallForManageCommnets();
						} catch (Exception lastError) {
							lastError.printStackTrace();
						}
					} catch (Exception thirdError) {
						thirdError.printStackTrace();
					}

				} catch (Exception secondError) {
					secondError.printStackTrace();
				}
			} catch (Exception firstError) {
				firstError.printStackTrace();
			}
			return null;
		}

		/**
		 * Sends personId, conferenceId, id, message and this task's own isQuestion. It stores the
		 * response text only if the call returns; a throwing call leaves returnString as it was.
		 * dotNet makes ksoap2 encode the request the way ASMX services expect.
		 */
		void serviceCallForManageCommnets() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("id", id);
			request.addProperty("message", message);
			request.addProperty("isQuestion", isQuestion);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			returnString = envelope.getResponse().toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				if (dlg.isShowing()) {
					dlg.dismiss();
				}
				isInPostOperation = false;
				// On a reply without "successfully" (case-insensitive), the reload removed by the
				// post click is queued again 30 s ahead. Paging is re-enabled only if rows exist.
				// On success, the reload's own onPostExecute queues the next refresh instead.
				if (returnString == null
						|| !returnString.toLowerCase(Locale.getDefault()).contains(
								"successfully")) {
					scrollList = mComments.size() > 0;
					Message refreshMsg = new Message();
					refreshMsg.what = REFRESH_COMMENTS;
					splashHandler.removeMessages(refreshMsg.what);
					splashHandler.sendMessageDelayed(refreshMsg, REFRESH_INTERVAL);
				}
				// The server's reply text is shown whether or not the post succeeded.
				Utils.showToast(LiveCommentsActivity.this, returnString);
				if (returnString.toLowerCase(Locale.getDefault()).contains(
						"successfully")) {
					// After a successful post, the window goes back to 0 to 15, the comment radio
					// is re-selected and the list top is targeted. The first page is reloaded
					// after a 500 ms delay.
					editText.setText("");
					firstindex = 0;
					lastindex = 15;
					((RadioButton) findViewById(R.id.commentRadio)).setChecked(true);
					selectedPosition = firstindex;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new GetAllLiveCommentsByConferenceIdTask(
									LiveCommentsActivity.this).execute();
						}
					}, 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(LiveCommentsActivity.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Fetches one window of rows, firstindex to lastindex, for the user's conference. It merges
	 * them into mComments, updates the list or the empty-state views, and queues the next periodic
	 * reload.
	 */
	private class GetAllLiveCommentsByConferenceIdTask extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private Context ctx;
		private boolean timeOut = false;
		private ArrayList<LiveComment_BO> loaded = null;

		public GetAllLiveCommentsByConferenceIdTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			// Paging stays off until this load binds its rows.
			scrollList = false;
			try {
				dlg = new ProgressDialog(ctx);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} catch (Exception e) {

			}
		}

		// retries the call up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			try {
				timeOut = false;
				serviceCallForLiveCommnets();
			} catch (SocketException firstError) {
				try {
					timeOut = false;
					serviceCallForLiveCommnets();
				} catch (SocketException secondError) {
					try {
						timeOut = false;
						serviceCallForLiveCommnets();
					} catch (SocketException thirdError) {
						try {
							timeOut = false;
							serviceCallForLiveCommnets();
						} catch (SocketTimeoutException ste) {
							timeOut = true;
						} catch (Exception lastError) {
							lastError.printStackTrace();
						}
					} catch (SocketTimeoutException ste) {
						timeOut = true;
					} catch (Exception thirdError) {
						thirdError.printStackTrace();
					}

				} catch (SocketTimeoutException ste) {
					timeOut = true;
				} catch (Exception secondError) {
					secondError.printStackTrace();
				}
			} catch (SocketTimeoutException ste) {
				timeOut = true;
			} catch (Exception firstError) {
				firstError.printStackTrace();
			}
			return null;
		}

		/**
		 * The user and conference ids are sent as integers, so a non-numeric value throws
		 * NumberFormatException before any network call. That exception is not retried. The window
		 * fields are read here on the background thread.
		 */
		void serviceCallForLiveCommnets() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			SoapObject returnObj = (SoapObject) ((SoapObject) envelope
					.bodyIn).getProperty("GetAllLiveCommentsByConferenceIdResult");
			// Paging appends to mComments and a first-page load replaces it. The rows are merged
			// on the UI thread only after the call has returned, so a failed refresh keeps the
			// rows already shown.
			loaded = new ArrayList<LiveComment_BO>();
			SoapObject diffgpobj = null;
			// The second child of the result holds NewDataSet, whose children are one row each.
			diffgpobj = (SoapObject) returnObj.getProperty(1);
			SoapObject newdataset = null;
			newdataset = (SoapObject) diffgpobj.getProperty("NewDataSet");
			// An empty NewDataSet leaves loaded empty but non-null, so a first-page load still
			// clears the list, and totalCommentsCount keeps its previous value.
			for (int i = 0; i < newdataset.getPropertyCount(); i++) {
				LiveComment_BO comment_BO = new LiveComment_BO();
				SoapObject persondetails = (SoapObject) newdataset
						.getProperty(i);
				
				comment_BO.setId(persondetails.getPrimitivePropertySafelyAsString("Id"));
				comment_BO.setPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
				comment_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
				comment_BO.setIsQuestion(persondetails.getPrimitivePropertySafelyAsString("IsQuestion"));
				comment_BO.setImageUrl(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
				comment_BO.setMessage(persondetails.getPrimitivePropertySafelyAsString("Message"));
				comment_BO.setPostedAt(persondetails.getPrimitivePropertySafelyAsString("PostedDate"));
				comment_BO.setPostedText(persondetails.getPrimitivePropertySafelyAsString("PostedText"));
				loaded.add(comment_BO);
				// Every row repeats TotalCount, so the value from the last row parsed is the one
				// kept.
				totalCommentsCount = Integer
						.valueOf(persondetails.getPrimitivePropertySafelyAsString("TotalCount"));
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				super.onPostExecute(result);
				// loaded stays null when no attempt reached parsing, and mComments is then left as
				// it was. With firstindex 0, the page replaces the list; otherwise it is appended.
				if (loaded != null) {
					if (firstindex == 0) {
						clearAllValues();
					}
					mComments.addAll(loaded);
				}
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
				// On a timeout only a toast is shown and no reload is queued, so periodic refresh
				// resumes only after a later load or post completes.
				if (timeOut) {
					Utils.showToast(LiveCommentsActivity.this,
							R.string.networkSlowMessage);
				} else {
					if (mComments.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// An adapter already attached to the list is refreshed in place. Otherwise
						// a new one is created, and its constructor also clears the image cache.
						if (adapter != null && lv.getAdapter() != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new CommentsViewAdapter(
									LiveCommentsActivity.this);
							lv.setAdapter(adapter);
						}
						scrollList = true;
						// A selection is made only when that position exists. For example, after
						// paging to firstindex 16, at least 17 rows are needed.
						if(mComments.size()>selectedPosition){
							lv.setSelection(selectedPosition);
						}
					} else {
						// Empty state: a refresh lets an attached list drop its rows, then the
						// no-data text and tip are shown and paging is disabled.
						if (adapter != null)
							adapter.notifyDataSetChanged();
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.nodataTextView))
						.setText(getResources().getString(
								R.string.nodata_text_livecomments));
						((TextView) findViewById(R.id.tipTextView))
						.setText(getResources().getString(
								R.string.tip_livecomments));
						findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						scrollList = false;
					}
					// Every non-timeout load, empty or not, queues the next reload 30 s ahead,
					// replacing any already queued.
					Message msg = new Message();
					msg.what = REFRESH_COMMENTS;
					splashHandler.removeMessages(msg.what);
					splashHandler.sendMessageDelayed(msg, REFRESH_INTERVAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(LiveCommentsActivity.this, "Error in retrieving.");
			}
		}

	};

	void clearAllValues() {
		mComments.clear();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Paging fires only when an adapter is set, the last row is visible, the list holds
		// exactly lastindex rows, the server reports more rows and scrollList is true. Example: 15
		// rows, lastindex 15 and a total of 40 request 16 to 30. Until that page arrives the count
		// stays 15 and lastindex is 30, so the request is not repeated.
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& lastindex == totalItemCount && totalCommentsCount > lastindex
				&& scrollList) {
			if (editText != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			firstindex = lastindex + 1;
			lastindex = lastindex + 15;
			// After the page loads, the list jumps to its first new row.
			selectedPosition = firstindex;
			if (NetworkCheck.CheckNetwork(LiveCommentsActivity.this)) {
				new GetAllLiveCommentsByConferenceIdTask(
						LiveCommentsActivity.this).execute();
			} else {
				Utils.showToast(LiveCommentsActivity.this,
						R.string.networkmessage);

			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Renders mComments rows. getItem returns the position itself rather than the row object.
	 */
	private class CommentsViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder;
		private ImageLoader imageLoader;

		public CommentsViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(LiveCommentsActivity.this);
			// The image cache is cleared each time an adapter is built.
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
			// New row views look up their children once and keep them in a tag. Recycled views
			// reuse that holder, and fonts are set only at creation.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.livecomment_row, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.titleView);
				holder.title.setVisibility(View.VISIBLE);
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.message = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.daysago = (TextView) convertView
						.findViewById(R.id.daysago);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.title.setTypeface(StaticData.typeface_regular);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.message.setTypeface(StaticData.typeface_regular);
				holder.daysago.setTypeface(StaticData.typeface_regular);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.daysago.setTextColor(getResources().getColor(R.color.slate));
				// A row is labelled QUESTION when its flag is "true" or "1" in any letter case,
				// and COMMENT otherwise.
				if (mComments.get(position).getIsQuestion()
						.equalsIgnoreCase("true")
						|| mComments.get(position).getIsQuestion()
								.equalsIgnoreCase("1")) {
					holder.title.setText("QUESTION");
				} else {
					holder.title.setText("COMMENT");
				}
				holder.text.setText(mComments.get(position).getPersonName());
				holder.daysago.setText(mComments.get(position).getPostedAt());
				holder.message.setText(Utils.convertHTMLTEXT(mComments
						.get(position).getMessage()));
				// The PhotoGuid value goes straight to ImageLoader as the image address for the
				// row icon.
				imageLoader.DisplayImage(mComments.get(position).getImageUrl(),
						LiveCommentsActivity.this, holder.icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, message, daysago, title;
			ImageView icon;
		}

	}

	/**
	 * Created with the activity on the main thread, so reload tasks are started from that thread.
	 */
	private Handler splashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REFRESH_COMMENTS:
				// A message that arrives while paused or posting is dropped without re-queuing;
				// the next completed load or failed post queues a new one. Only firstindex is
				// reset, so after paging to 30 the reload requests 0 to 30 and replaces the list
				// with that range.
				if (isLiveResumeState && !isInPostOperation) {
					firstindex = 0;
					selectedPosition = firstindex;
					if (editText != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
					}
					if (NetworkCheck.CheckNetwork(LiveCommentsActivity.this)) {
						new GetAllLiveCommentsByConferenceIdTask(
								LiveCommentsActivity.this).execute();
					} else {
						Utils.showToast(LiveCommentsActivity.this,
								R.string.networkmessage);
					}
				}
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {

		super.onResume();
		// Re-enables periodic reloads. A message already queued runs normally once resumed.
		isLiveResumeState = true;

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Queued reloads that fire while paused do nothing.
		isLiveResumeState = false;
	}

}
