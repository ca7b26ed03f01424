/*
 * Shows the inner comments under one speaker comment as a paged list, and lets the logged-in user
 * post a new inner comment or delete their own. onCreate fills the header and starts CommentsTask,
 * which calls the GetSpeakerInnerComments SOAP method off the UI thread, parses the rows into
 * task-local lists, and then merges them into the activity's parallel lists that Viewadapter reads
 * by position. Posting and deleting both run InsertDeleteSessionSpeakerCommentTask, whose
 * completion resets the paging window to the first page and reloads the list. The static fields
 * comment_Id, newsId, speakerId, title, userName and ImageUrl are read here but never assigned, so
 * they must hold values before the activity is created.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SpeakerInnerComment extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Parallel lists indexed by row position: the adapter reads index i from mName,
	 * mUserImageUrls, mMessages, mTimedifference, mPkPersonIds and mCommentId together, so each
	 * batch must add the same number of entries to each list.
	 */
	ArrayList<String> mCommentId = new ArrayList<String>();
	ArrayList<String> mName = new ArrayList<String>();
	ArrayList<String> mMessages = new ArrayList<String>();
	ArrayList<Bitmap> mUserImage = new ArrayList<Bitmap>();
	ArrayList<String> mUserImageUrls = new ArrayList<String>();
	ArrayList<String> mTimedifference = new ArrayList<String>();
	ArrayList<String> mPkPersonIds = new ArrayList<String>();

	/**
	 * Endpoint for loading inner comments; the SOAP action is the namespace followed by the method
	 * name, as ASMX services expect.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME = "GetSpeakerInnerComments";
	private static final String SOAP_ACTION = "http://tempuri.org/GetSpeakerInnerComments";
	
	/**
	 * Second endpoint set, used by the insert and delete task.
	 */
	private static final String NAMESPACE1 = "http://tempuri.org/";
	private static final String URL1 = "https://services.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME1 = "InsertDeleteSessionSpeakerComment";
	private static final String SOAP_ACTION1 = "http://tempuri.org/InsertDeleteSessionSpeakerComment";

	String strRes, fknameid;
	static String speakerId;

	ArrayList<String> mFKNameID = new ArrayList<String>();
	ArrayList<String> mFKConfID = new ArrayList<String>();
	/**
	 * comment_Id is sent as speakercommentId when loading and as Id when posting; newsId is sent
	 * as newsandEventsId.
	 */
	static String comment_Id, newsId;
	
	static String userId, userName = "";
	String fkconfid = "0";
	ListView lv;
	/**
	 * Row count reported by the last fetch; onScroll compares it with endIndex to decide whether
	 * another page exists.
	 */
	int agendaComments_count = 0;
	/**
	 * Paging window that starts at 0 to 15; onScroll moves it forward by 15, and the insert/delete
	 * task resets it to 0 and 15, which is the pair that makes CommentsTask clear the old rows.
	 */
	int startIndex = 0;
	int endIndex = 15;
	/**
	 * Row to select after a reload; set to the first row of the newly requested page.
	 */
	int listPosition = 0;
	/**
	 * Guard against overlapping fetches: CommentsTask sets it false before loading and true
	 * afterwards, and onScroll only pages while it is true.
	 */
	boolean scrollList = false;
	static String ImageUrl = null;

	public ImageLoader imageLoader;
	static int firstIndex;
	static int lastIndex;
	TextView subject;
	static String title;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The menu drawer sets the content layout, so this call must come before any
			// findViewById below.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendainnercomment);

			subject = (TextView)findViewById(R.id.subject);
			subject.setText(Utils.convertHTMLTEXT(title));
			subject.setMovementMethod(new ScrollingMovementMethod());
			
			new TrackDetails(SpeakerInnerComment.this, "SpeakerInnerComments");
			
			lv = (ListView) findViewById(android.R.id.list);
			// A cache colour hint of 0 makes the list background transparent while it scrolls.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setPadding(0, 0, 0, 0);
			// The activity itself receives scroll callbacks, which drive loading of later pages.
			lv.setOnScrollListener(this);

			/** Post comment button click listener here **/

			final ImageView post_Btn = (ImageView) findViewById(R.id.headerPostComment);
			post_Btn.setVisibility(View.VISIBLE);
			post_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAlertPostComment();
				}
			});
			
			/** Back Button click listener here **/
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					Intent in = new Intent(SpeakerInnerComment.this, SpeakerShowComments.class);
					startActivity(in);
					finish();
				}
			});

			/** Home Button click listener here **/
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(SpeakerInnerComment.this, HomeScreen.class));
				}
			});
			TextView toptext = (TextView) findViewById(R.id.jujamatitle);
			toptext.setText("Comments");
			ImageView personIcon = (ImageView) findViewById(R.id.viewedimage);
			// The header photo is loaded only when a URL was supplied; otherwise the icon keeps
			// its layout default.
			if (ImageUrl != null) {
				ImageLoader imageLoaderinner = new ImageLoader(SpeakerInnerComment.this);
				imageLoaderinner.DisplayImage(ImageUrl, SpeakerInnerComment.this, personIcon);
			}
			TextView personName = (TextView) findViewById(R.id.viewedname);
			personName.setText(" " + userName);
			// The first page loads only when the network check passes; otherwise a toast is shown
			// and the list stays empty.
			if(NetworkCheck.CheckNetwork(getApplicationContext())) {
				CommentsTask getComments = new CommentsTask(this);
				getComments.execute();
			} else {
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			}
			

		} catch (Exception e) {
			// Any failure during setup is printed and swallowed, so the activity stays open with
			// whatever views were set up before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Opens a full-screen dialog that reuses the update layout for a new comment, hiding its hint
	 * and delete button and relabelling the update button.
	 */
	void showAlertPostComment() {
		final Dialog dialog = new Dialog(SpeakerInnerComment.this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		dialog.findViewById(R.id.notehint).setVisibility(View.GONE);
		final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to show the keyboard for the comment field.
		imm1.showSoftInput(notesText, 0);
		final Button update = (Button) dialog.findViewById(R.id.update);
		final Button deleteBtn = (Button) dialog.findViewById(R.id.delete);
		deleteBtn.setVisibility(View.GONE);
		TextView toptext = (TextView) dialog.findViewById(R.id.jujamatitle);
		toptext.setText("Post Comment");
		notesText.setText("");
		notesText.setHint("Enter comment.");
		update.setText("POST COMMENT");
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input is rejected after trimming; for example "   " trims to length 0 and
				// only shows a toast, leaving the dialog open.
				if (notesText.getText().toString().trim().length() == 0) {
					Utils.showToast(SpeakerInnerComment.this, "Please enter comment.");
				} else {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					
					// The dialog is closed before the task starts, so the task's progress dialog
					// appears over the activity.
					dialog.dismiss();

					if(NetworkCheck.CheckNetwork(getApplicationContext())) {
						// The trimmed text is posted with status "INNERCOMMENT" and type "INSERT"
						// under the current comment_Id and newsId.
						InsertDeleteSessionSpeakerCommentTask addsession = new InsertDeleteSessionSpeakerCommentTask(
								SpeakerInnerComment.this, comment_Id, newsId, "INNERCOMMENT", "INSERT", notesText.getText().toString().trim());
						addsession.execute();
					} else {
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}

				}
			}
		});
		
		// Inside the dialog the home button behaves like cancel: it hides the keyboard and closes
		// the dialog without posting.
		ImageView homeButton = (ImageView)dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		CustomFont customfont = new CustomFont();
		customfont.overrideFonts(dialog.findViewById(android.R.id.content));

		// The window attributes are read and written back unchanged, then the dialog is stretched
		// to fill the screen before it is shown.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
	}

	/**
	 * Back goes to SpeakerShowComments and finishes this activity, the same as the header back
	 * button.
	 */
	public void onBackPressed() {

		Intent in = new Intent(this, SpeakerShowComments.class);
		startActivity(in);
		finish();
	}

	/**
	 * Adapter over the parallel lists; its row count is the size of mName.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		boolean more = true;
		ViewHolder holder;

		public Viewadapter(Context context) {

			mInflater = LayoutInflater.from(context);
			// Replaces the activity-wide image loader and clears its cache; a new adapter is built
			// on each load that returns rows, so every such reload clears the cached images.
			imageLoader = new ImageLoader(SpeakerInnerComment.this);
			imageLoader.clearCache();

		}

		public int getCount() {
			return mName.size();

		}

		public Object getItem(int position) {
			// Returns the position itself, not the row data; callers must look up the parallel
			// lists by index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// ViewHolder pattern: views are looked up once per inflated row and cached in the tag;
			// the holder field is reassigned on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.agendainnercommentlist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView.findViewById(R.id.listicon);
				
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.next.setTypeface(StaticData.typeface_regular);
				holder.number.setTypeface(StaticData.typeface_regular);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mName.get(position));
			// The name's click listener does nothing.
			holder.text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The photo URL was space-encoded while parsing.
			imageLoader.DisplayImage(mUserImageUrls.get(position), SpeakerInnerComment.this, holder.icon);
			holder.number.setText(Utils.convertHTMLTEXT(mMessages.get(position).toString()));
			holder.next.setText(mTimedifference.get(position));
			
			// Only the author of a comment may delete it
			if(mPkPersonIds.get(position).equals(UservaluesModel.getLoginUserValues().getUserId())) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			// The listener is attached even when the delete icon is hidden, because recycled rows
			// may show it again.
			holder.delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final CharSequence[] options = { "Delete", "Cancel" };
					ContextThemeWrapper dialogTheme = new ContextThemeWrapper(SpeakerInnerComment.this, R.style.AlertDialogTheme);
					AlertDialog.Builder optionsdialog = new AlertDialog.Builder(dialogTheme);

					// Option index 0 sends a DELETE for this row's mCommentId; index 1 dismisses
					// the chooser.
					optionsdialog.setItems(options, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if(NetworkCheck.CheckNetwork(getApplicationContext())) {
								if (which == 0) {
									new InsertDeleteSessionSpeakerCommentTask(SpeakerInnerComment.this, mCommentId.get(position), newsId, "INNERCOMMENT", "DELETE", "")
										.execute();
								} else {
									dialog.dismiss();
								}
							} else {
								Utils.showToast(getApplicationContext(), R.string.networkmessage);
							}
							
							
						}
					});
					// Fonts are applied to the content view of the dialog returned by show().
					Dialog dialog = optionsdialog.show();
					CustomFont customfont = new CustomFont();
					customfont.overrideFonts(dialog.findViewById(android.R.id.content));
					
				}
			});

			return convertView;
		}

		class ViewHolder {

			TextView text, next, number;
			ImageView icon, delete;

		}
	}

	/**
	 * Fetches one batch into task-local lists in the background; only onPostExecute, on the UI
	 * thread, merges them into the activity's lists.
	 */
	private class CommentsTask extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		/**
		 * Set true once the response has been parsed as far as the row set; while it stays false,
		 * onPostExecute reports an error and leaves the lists unchanged.
		 */
		boolean loaded = false;
		ArrayList<String> tCommentId = new ArrayList<String>();
		ArrayList<String> tName = new ArrayList<String>();
		ArrayList<String> tMessages = new ArrayList<String>();
		ArrayList<String> tUserImageUrls = new ArrayList<String>();
		ArrayList<String> tTimedifference = new ArrayList<String>();
		ArrayList<String> tPkPersonIds = new ArrayList<String>();

		public CommentsTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			// Blocks further paging until this load finishes.
			scrollList = false;
			dlg = new ProgressDialog(SpeakerInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			CustomFont customfont = new CustomFont();
			customfont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			// The returned bundle stays empty; results reach onPostExecute through the task's
			// fields instead.
			Bundle b = new Bundle();
			
			// Retries the call up to three more times on socket errors
			try {
				getSpeakerInnerComments();
			} catch  (SocketException se) {
				try {
					getSpeakerInnerComments();
				} catch  (SocketException se1) {
					try {
						getSpeakerInnerComments();
					} catch  (SocketException se2) {
						try {
							getSpeakerInnerComments();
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
			
			return b;
		}
		
		void getSpeakerInnerComments() throws Exception {
			SoapObject response = null;
			Object resultArray;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// comment_Id is parsed as an integer; a non-numeric value throws, which doInBackground
			// catches, so loaded stays false.
			request.addProperty("speakercommentId", Integer.valueOf(SpeakerInnerComment.comment_Id));

			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// .NET-style encoding is needed for the ASMX service.
			sse.dotNet = true;
			sse.setOutputSoapObject(request);
			
			HttpTransportSE htse = new HttpTransportSE(URL);
			htse.call(SOAP_ACTION, sse);

			resultArray = sse.getResponse();
			response = (SoapObject) sse.bodyIn;
			
			strRes = resultArray.toString();
			
			SoapObject returnObj = (SoapObject)response.getProperty("GetSpeakerInnerCommentsResult");
			
			// The second property of the result holds an object whose NewDataSet child has one
			// entry per comment row.
			SoapObject returnObj1= (SoapObject)returnObj.getProperty(1);
			SoapObject returnObj2 = (SoapObject)returnObj1.getProperty("NewDataSet");
			SoapObject persondetails;
			// The count and loaded flag are set before the rows are read, so a response with zero
			// rows still counts as loaded and leads to the no-data layout.
			agendaComments_count = returnObj2.getPropertyCount();
			loaded = true;
			
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				persondetails = (SoapObject) returnObj2.getProperty(i);
				
				// A failure while reading one row is printed and the loop moves on to the next
				// row.
				try {
					tPkPersonIds.add(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					tTimedifference.add(persondetails.getPrimitivePropertySafelyAsString("PostedDate"));
					tCommentId.add(persondetails.getPrimitivePropertySafelyAsString("Id"));
					// First and last names are joined with a space; for example "Ann" and "Lee"
					// become "Ann Lee".
					tName.add(persondetails.getPrimitivePropertySafelyAsString("FirstName") + " "
							+ persondetails.getPrimitivePropertySafelyAsString("LastName"));
					tMessages.add(persondetails.getPrimitivePropertySafelyAsString("Comment"));
					String ImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					// Spaces are URL-encoded, so "a b.jpg" becomes "a%20b.jpg"; this local
					// variable shadows the static header ImageUrl.
					ImageUrl = ImageUrl.replaceAll(" ", "%20");
					tUserImageUrls.add(ImageUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
						
			}
			
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// On failure, paging is re-enabled so that a later scroll can try again.
			if (!loaded) {
				Utils.showToast(SpeakerInnerComment.this, "Error in retrieving.");
				scrollList = true;
				return;
			}
			// The pair 0 and 15 marks the first page, so a reload after a post or delete replaces
			// the rows instead of appending duplicates.
			if (startIndex == 0 && endIndex == 15) {
				clearAllValues();
			}
			mPkPersonIds.addAll(tPkPersonIds);
			mTimedifference.addAll(tTimedifference);
			mCommentId.addAll(tCommentId);
			mName.addAll(tName);
			mMessages.addAll(tMessages);
			mUserImageUrls.addAll(tUserImageUrls);
			// The existing adapter is told about the merged rows before it may be replaced below.
			if (lv.getAdapter() != null) {
				((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
			}
			try {
				
				// With rows, a new adapter is set and the list jumps to listPosition if it is in
				// range; for example, position 16 is selected only when at least 17 rows exist. A
				// batch with zero rows shows the no-data layout.
				if (agendaComments_count != 0) {
					lv.setAdapter(new Viewadapter(SpeakerInnerComment.this));
					if(lv.getAdapter().getCount() > listPosition) {
						lv.setSelection(listPosition);
					}
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
				// Reached only when no exception occurs, so an error here leaves paging blocked.
				scrollList = true;
			} catch (Exception e) {
				
					Utils.showToast(SpeakerInnerComment.this, "Error in retrieving.");
				 
			}

		}

	}
	
	/**
	 * Clears every row list together so the lists stay the same length.
	 */
	void clearAllValues() {
		mCommentId.clear();
		mName.clear();
		mMessages.clear();
		mUserImage.clear();
		mUserImageUrls.clear();
		mTimedifference.clear();
		mPkPersonIds.clear();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {

			// To ensure the
			// list has
			// reached the
			// last item &
			// to avoid
			// multiple
			// calls for
			// last_item
			if ((endIndex == totalItemCount) && (agendaComments_count > endIndex) && scrollList) {
				// Example: 15 rows are shown, endIndex is 15 and the service reported 40, so
				// startIndex becomes 16, endIndex becomes 30, listPosition becomes 16, and the
				// next fetch starts.
				startIndex = endIndex + 1;
				endIndex = endIndex + 15;
				listPosition = startIndex;
				if(NetworkCheck.CheckNetwork(getApplicationContext())) {
					CommentsTask getComments = new CommentsTask(this);
					getComments.execute();
				} else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
				
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Sends an insert or delete of an inner comment; the type field selects the operation, and a
	 * reload follows when it completes.
	 */
	private class InsertDeleteSessionSpeakerCommentTask extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;

		String id;
		String newsID;
		String status;
		String type; 
		String comment;
		String result;
		
		/**
		 * Stores the request values; the context argument is not kept.
		 */
		public InsertDeleteSessionSpeakerCommentTask(Context c, String id, String newsID, String status, String type, String comment) {
			this.id = id;
			this.newsID = newsID;
			this.status = status;
			this.type = type;
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SpeakerInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			CustomFont customfont = new CustomFont();
			customfont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			// Retries the call up to three more times on socket errors
			try {
				insertDeleteSessionSpeakerComment();
			} catch  (SocketException se) {
				try {
					insertDeleteSessionSpeakerComment();
				} catch  (SocketException se1) {
					try {
						insertDeleteSessionSpeakerComment();
					} catch  (SocketException se2) {
						try {
							insertDeleteSessionSpeakerComment();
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
			
			return b;
		}
		
		void insertDeleteSessionSpeakerComment() throws Exception {
			
			SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);

			// Id holds comment_Id on insert and the chosen row's comment id on delete.
			request.addProperty("Id", id);
			// The user id, speakerId and newsID are parsed as integers, and a value that cannot be
			// parsed ends this attempt with an exception.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("speakerId", Integer.valueOf(speakerId));
			request.addProperty("newsandEventsId", Integer.valueOf(newsID));
			request.addProperty("comment", comment);
			request.addProperty("status", status);
			request.addProperty("transType", type);
			
			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sse.dotNet = true;
			sse.setOutputSoapObject(request);
			
			HttpTransportSE htse = new HttpTransportSE(URL1);
			htse.call(SOAP_ACTION1, sse);

			SoapObject response = (SoapObject) sse.bodyIn;
			// The server's result text is kept and shown as a toast in onPostExecute.
			result = response.getPrimitivePropertySafelyAsString("InsertDeleteSessionSpeakerCommentResult");
			
			
		}

		@Override
		protected void onPostExecute(Bundle b) {
			try {
				dlg.dismiss();
				// The paging window is reset to the first page so the reload replaces the whole
				// list.
				startIndex = 0;
				endIndex = 15;
				long postDelay = 0;
				// An insert waits 500 ms before reloading; a delete reloads after 0 ms.
				if (type.equalsIgnoreCase("INSERT")) {
					postDelay = 500;
				}
				if(NetworkCheck.CheckNetwork(getApplicationContext())) {
					// The Handler is created on the UI thread, where onPostExecute runs, so the
					// delayed reload starts there too.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							CommentsTask addsession1 = new CommentsTask(SpeakerInnerComment.this);
							addsession1.execute();
							
						}
					}, postDelay);
				} else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
				// The server's result text is shown whether or not the reload was started.
				Utils.showToast(SpeakerInnerComment.this, result);
				
			} catch (Exception e) {
				// Any exception in this completion step shows the generic retrieval error.
				Utils.showToast(SpeakerInnerComment.this, "Error in retrieving.");
			}

		}

	}
}
