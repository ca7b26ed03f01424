/*
 * Shows one session speaker's comments as a paged list, and lets the signed-in user post, like,
 * unlike and delete comments through two SOAP calls. The speaker, session and header values come
 * from static fields that this class only reads. GetAllCommentsTask fetches one page range into
 * its own lists. On the UI thread it then appends them to nine parallel activity lists, clearing
 * those first when the range is 0 to 15. Viewadapter binds each row by index across those lists.
 * onScroll moves the range forward when the end is reached, and every insert or delete reloads
 * from the first page.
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
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.listener.BitmapAsyncDoneListener;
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
 * All list state lives in instance fields shared by the adapter, the two tasks and the scroll
 * listener. These are used on the UI thread, except for background parsing, which reads the range
 * fields and writes only the task's own lists and strRes.
 */
@SuppressWarnings("deprecation")
public class SpeakerShowComments extends BaseActivity implements AbsListView.OnScrollListener
{

	/**
	 * Each action constant pairs with the method name of the same call: SOAP_ACTION with
	 * METHOD_NAME for reading a page, and SOAP_ACTION1 with METHOD_NAME1 for the insert and delete
	 * call.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetSessionSpeakerComments";

	private static final String METHOD_NAME = "GetSessionSpeakerComments";
	private static final String METHOD_NAME1 = "InsertDeleteSessionSpeakerComment";

	private static final String SOAP_ACTION1 = "http://tempuri.org/InsertDeleteSessionSpeakerComment";

	/**
	 * Both calls build their request objects in this namespace and send them to the same endpoint.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.agenda-host.example/AgendaService.asmx?wsdl";	

    ListView lv;
	private ImageView backButton;

	private TextView subject;
	/**
	 * Static header value read in onCreate. Nothing in this class assigns these statics, so they
	 * must be set before the activity starts. A null shows as the text null because it is joined
	 * to an empty string.
	 */
	static String commenttitle;

	/**
	 * Nine parallel lists: index i in each one describes the same comment, so every list must gain
	 * and lose entries together. getCount uses mName's size and getView reads all nine at that
	 * position, so a shorter list would throw IndexOutOfBoundsException.
	 */
	private ArrayList<String> mCommentId = new ArrayList<String>();
	private ArrayList<String> mName = new ArrayList<String>();
	private ArrayList<String> mMessages = new ArrayList<String>();
	private ArrayList<String> mLikesCount = new ArrayList<String>();
	private ArrayList<String> mLikeText = new ArrayList<String>();
	private ArrayList<String> mUserImageUrls = new ArrayList<String>();
	private ArrayList<String> mTimedifference = new ArrayList<String>();
	private ArrayList<String> mCommentsCount = new ArrayList<String>();
	private ArrayList<String> mPkPersonIds = new ArrayList<String>();

	/**
	 * newsId and speakerId must parse as integers. Both SOAP calls convert them with
	 * Integer.valueOf, so a null or non-numeric value makes the call throw, and the task only
	 * prints that error.
	 */
	static String newsId;
	static String title;
	public static String imageUrl;
	static String speakerId;

	public ImageLoader imageLoader;
	/**
	 * Comment total reported by the server, set after each page that arrives. onScroll asks for
	 * more only while it is above endIndex, and zero selects the no-data layout.
	 */
	int agendaComments_count = 0;

	public static String cmgFrm = "";

	/**
	 * Range sent with each page request, stepping by 15: 0 to 15, then 16 to 30, then 31 to 45.
	 * Every full reload resets it to 0 and 15, which is also the pair onPostExecute treats as a
	 * first page.
	 */
	int startIndex = 0;
	int endIndex = 15;
	int indexdiff = 15;
	
	/**
	 * Text form of the last page response, written on the background thread.
	 */
	String strRes;
	/**
	 * Row to scroll to after a page loads. onScroll sets it to the new page's start index, and
	 * nothing else resets it.
	 */
	int listPosition=0;
	/**
	 * Stops page loads from overlapping. It is cleared when a fetch starts and set again when
	 * onPostExecute handles a missing page or finishes merging without an exception.
	 */
	boolean scrollList = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception during the setup below is caught and dropped, so a missing view leaves the
		// screen partly built instead of crashing.
		try
		{
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.agendainnercomment);

			new TrackDetails(SpeakerShowComments.this,
					"SpeakerComments");

			TextView jTitle = (TextView) findViewById(R.id.jujamatitle);
			jTitle.setText("Speaker Comments");
			final TextView name = (TextView) findViewById(R.id.viewedname);
			name.setText("" + title);

			subject = (TextView) findViewById(R.id.subject);
			subject.setText("" + commenttitle);

			final ImageView view = (ImageView) findViewById(R.id.viewedimage);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
			
			// The speaker image is fetched asynchronously. A blank or missing URL, or a null
			// bitmap from the fetch, falls back to the nophoto drawable.
			if (imageUrl != null && imageUrl.trim().length() > 0) {
				new GetImageBitmapFromURL(imageUrl, progressBar,
						new BitmapAsyncDoneListener() {
							@Override
							public void onComplete(Bitmap Result) {

								if (Result != null)
									view.setImageBitmap(Result);
								else
									view.setImageResource(R.drawable.nophoto);
							}
						}).execute();
			} else {
				view.setImageResource(R.drawable.nophoto);
			}

			backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			// Clears the lists and resets the range before leaving, then finishes, so this screen
			// is not kept on the back stack.
			homeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					clearAllValues();
					startIndex = 0;
					endIndex = 15;

					Intent in = new Intent(SpeakerShowComments.this,
							HomeScreen.class);
					startActivity(in);

					finish();
				}
			});

			ImageView post_Btn = (ImageView) findViewById(R.id.headerPostComment);
			post_Btn.setVisibility(View.VISIBLE);
			post_Btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					showAlertPostComment();
				}
			});

			// The activity is its own scroll listener, and paging is driven from onScroll.
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);

			// Only the first page is requested here. Without a network a toast is shown and the
			// list stays empty.
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
			{
				new GetAllCommentsTask(getApplicationContext()).execute();
			}
			else
			{
				Utils.showToast(getApplicationContext(),
						R.string.networkmessage);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Holds no data of its own; it reads the activity's parallel lists at bind time. Row listeners
	 * capture the position and read the lists again when tapped.
	 */
	@SuppressWarnings({ "deprecation", "unlikely-arg-type", "unlikely-arg-type" })
	class Viewadapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		// Each new adapter replaces the activity-wide imageLoader and clears its cache, so every
		// page load starts image loading afresh.
		public Viewadapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(SpeakerShowComments.this);
			imageLoader.clearCache();

		}

		public int getCount()
		{
			return mName.size();
		}

		// Returns the position itself as the item, so callers get an Integer rather than comment
		// data.
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			final ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null)
			{
				// Rows reuse the jamsview layout. The parts this screen does not show (video,
				// thumbnails, an inner layout and more options) are hidden once at inflation, and
				// recycled rows keep them hidden.
				convertView = mInflater.inflate(R.layout.jamsview, null);
				



				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				
				convertView.findViewById(R.id.videosjams).setVisibility(View.GONE);
				holder.daysago = (TextView) convertView
						.findViewById(R.id.daysago);
				holder.likeicon = (ImageView) convertView
						.findViewById(R.id.like);
				holder.likeCount = (TextView) convertView
						.findViewById(R.id.likeCount);
				
				holder.comment = (TextView) convertView
						.findViewById(R.id.commentCount);
				holder.deleteText = (TextView) convertView
						.findViewById(R.id.deleteText);
				holder.commentIcon = (ImageView) convertView
						.findViewById(R.id.comment);
				
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				

				convertView.findViewById(R.id.thumbimageView).setVisibility(View.GONE);
				convertView.findViewById(R.id.thumblarge_layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.InnerRelativeLayout).setVisibility(View.GONE);
				convertView.findViewById(R.id.more_options).setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.daysago.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.comment.setTypeface(StaticData.typeface_regular);
				holder.likeCount.setTypeface(StaticData.typeface_regular);
				
				convertView.setTag(holder);
			}
			else
			{
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}
			// Bind the data efficiently with the holder.
			int color = getResources().getColor(R.color.slate);
			

			

			// Every field below is set on each bind, including visibility in both branches,
			// because a recycled row would otherwise keep the previous comment's state.
			holder.text.setText(mName.get(position));
			holder.number.setTextColor(color);
			holder.number.setText(Utils
					.convertHTMLTEXT(mMessages.get(position).toString().trim()));

			// Delete controls appear only on the signed-in user's own comments, found by comparing
			// PersonId with the login user id as strings.
			if (mPkPersonIds.get(position).equals(
					UservaluesModel.getLoginUserValues().getUserId()))
			{
				holder.delete.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
				holder.deleteText.setVisibility(View.GONE);
			}
			// "1" gives the singular label. Any other non-empty value must parse as an integer;
			// above 1 it gives the plural label, and 0 or less or an empty value hides the label
			// but keeps its space.
			if (mCommentsCount.get(position).equals("1"))
			{
				holder.comment.setVisibility(View.VISIBLE);
				holder.comment.setText(mCommentsCount.get(position)
						+ " Comment");
			}
			else if (!mCommentsCount.get(position).equals("")
					&& Integer.valueOf(mCommentsCount.get(position)) > 1)
			{
				holder.comment.setVisibility(View.VISIBLE);
				holder.comment.setText(mCommentsCount.get(position)
						+ " Comments");
			}
			else
			{

				holder.comment.setVisibility(View.INVISIBLE);
			}
			// An empty value or "0" hides the like label. "1" gives "1 Like", and any other value,
			// such as "12", gives "12 Likes" without being parsed.
			if (mLikesCount.get(position).equals("")
					|| mLikesCount.get(position).equals("0"))
			{

				holder.likeCount.setVisibility(View.INVISIBLE);
			}
			else
			{

				if (mLikesCount.get(position).equals("1"))
				{
					holder.likeCount.setText(mLikesCount.get(position)
							+ " Like");
				}
				else
				{
					holder.likeCount.setText(mLikesCount.get(position)
							+ " Likes");
				}
				holder.likeCount.setVisibility(View.VISIBLE);

			}

			// PostedDate is shown exactly as the server sent it.
			holder.daysago.setText(mTimedifference.get(position));
			imageLoader.DisplayImage(mUserImageUrls.get(position),
					SpeakerShowComments.this, holder.icon);

			// Tapping the name opens that commenter's details: PeopleDescription.fknameid is set
			// first, then GetPersonDetailsTask runs with the same person id.
			holder.text.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					PeopleDescription.fknameid = mPkPersonIds.get(position);
					if (NetworkCheck
							.CheckNetwork(getApplicationContext()))
					{
						new GetPersonDetailsTask(
								SpeakerShowComments.this,
								mPkPersonIds.get(position),19).execute();
					}
					else
					{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);

					}

				}
			});

			// "False" or an empty value shows the unliked icon, and any other value shows the
			// liked one. Parsing stores "False" for a blank Liked, so rows filled here are never
			// empty.
			if (mLikeText.get(position).equals("False")
					|| mLikeText.get(position).equals(""))
			{
				holder.likeicon.setImageResource(R.drawable.people_unlike);

			}
			else
				holder.likeicon.setImageResource(R.drawable.people_like);

			// Only a non-zero count opens the people who liked the comment. The comment id and the
			// "speaker" source go into PersonsLiked's static fields, then this screen clears its
			// lists and finishes.
			holder.likeCount.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!mLikesCount.get(position).equals("")
							&& !mLikesCount.get(position).equals("0"))
					{
						PersonsLiked.statusId = mCommentId.get(position);
						PersonsLiked.cmgfrm = "speaker";
						clearAllValues();
						Intent intent = new Intent(getApplicationContext(),
								PersonsLiked.class);
						startActivity(intent);

						finish();
					}
				}
			});

			// Exactly "False" sends a LIKE insert, and any other value, such as "True", sends an
			// UNLIKE delete. In both cases the task reloads the first page when done, which
			// redraws the icon and count.
			holder.likeicon.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					if (NetworkCheck
							.CheckNetwork(getApplicationContext()))
					{
						if (mLikeText.get(position).equals("False"))
						{

							new InsertDeleteSessionSpeakerCommentTask(
									SpeakerShowComments.this,mCommentId.get(position),
									newsId, "LIKE", "INSERT", "")
									.execute();

						}
						else
						{
							

							new InsertDeleteSessionSpeakerCommentTask(
									SpeakerShowComments.this,mCommentId.get(position),
									newsId, "UNLIKE", "DELETE", "")
									.execute();

						}
					}
					else
					{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);

					}

				}
			});

			// The comment icon and the count label both open the reply screen for this row.
			holder.commentIcon.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					callInnerComments(position);

				}
			});
			holder.comment.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					callInnerComments(position);
				}
			});

			// Both delete controls go through callCommentDelete, which checks ownership again
			// before asking.
			holder.deleteText.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					callCommentDelete(position);

				}
			});

			holder.delete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					callCommentDelete(position);

				}
			});

			return convertView;
		}

		// Copies this row's id, message, image URL and author name, plus the screen's speaker and
		// session ids, into SpeakerInnerComment's static fields, then clears the lists and
		// finishes. The copies must come before clearAllValues, because reading the emptied lists
		// would throw IndexOutOfBoundsException.
		void callInnerComments(int position)
		{
			SpeakerInnerComment.comment_Id = mCommentId.get(position);
			SpeakerInnerComment.title = mMessages.get(position).toString();
			// A failure while reading the image URL is printed and the rest of the hand-off still
			// runs, leaving SpeakerInnerComment.ImageUrl with its earlier value.
			try
			{
				SpeakerInnerComment.ImageUrl = mUserImageUrls.get(position);
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
			SpeakerInnerComment.userName = mName.get(position);
			SpeakerInnerComment.speakerId = speakerId;
			SpeakerInnerComment.newsId = newsId;
			clearAllValues();
			Intent intent = new Intent(getApplicationContext(),
					SpeakerInnerComment.class);
			startActivity(intent);

			finish();
		}

		// Asks for confirmation before sending a COMMENT DELETE for this row; a row the signed-in
		// user does not own gets a toast instead. When the task completes it reloads from the
		// first page, so the row disappears only after the server answers.
		void callCommentDelete(final int position)
		{

			if (mPkPersonIds.get(position).equals(
					UservaluesModel.getLoginUserValues().getUserId()))
			{

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						SpeakerShowComments.this);
				dialog.setMessage("Are you sure you want to delete this comment?");
				dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();

						new InsertDeleteSessionSpeakerCommentTask(
								SpeakerShowComments.this,mCommentId.get(position),
								newsId, "COMMENT", "DELETE", "")
								.execute();

					}
				});
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();
					}
				});
				Dialog error = dialog.show();
				new CustomFont().overrideFonts(error
						.findViewById(android.R.id.content));
			}
			else
			{
				Utils.showToast(SpeakerShowComments.this,
						"You cannot delete others shared message.");
			}
		}

		// Holds one row's child views. The fields are filled once at inflation and reused on every
		// later bind of that row view.
		class ViewHolder
		{
			TextView comment;
			ImageView commentIcon;
			TextView daysago;
			ImageView delete;
			TextView deleteText;
			ImageView icon;
			TextView likeCount;
			ImageView likeicon;
			TextView number;
			TextView text;
		}
	}

	/**
	 * Opens a full-screen dialog with an empty text field for a new comment. Blank or
	 * whitespace-only input shows a toast and keeps the dialog open. Otherwise the keyboard is
	 * hidden, the dialog closes, and a COMMENT INSERT is sent with id "0" and the trimmed text.
	 */
	void showAlertPostComment()
	{

		final Dialog dialog = new Dialog(SpeakerShowComments.this,R.style.full_screen_dialog);
		
dialog.setContentView(R.layout.updatepopdialog);

		dialog.findViewById(R.id.notehint).setVisibility(View.GONE);
		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);

		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(notesText, 0); 
		Button update = (Button) dialog.findViewById(R.id.update);
		Button deleteBtn = (Button) dialog.findViewById(R.id.delete);
		deleteBtn.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.jujamatitle);
		title.setText("Post Comment");

		notesText.setText("");
		notesText.setHint("Enter comment.");
		update.setText("POST COMMENT");
		update.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				if (notesText.getText().toString().trim().length() == 0)
				{
					Utils.showToast(SpeakerShowComments.this,
							"Please enter comment.");

				}
				else
				{
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(
							notesText.getWindowToken(), 0);
					dialog.dismiss();

					if (NetworkCheck
							.CheckNetwork(getApplicationContext()))
					{

						new InsertDeleteSessionSpeakerCommentTask(
								SpeakerShowComments.this,"0",newsId,
								"COMMENT", "INSERT", notesText.getText()
										.toString().trim()).execute();

					}
					else
					{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
				}
			}
		});

		// The dialog's home and cancel buttons both just hide the keyboard and close the dialog,
		// and nothing is posted.
		ImageView homeButton = (ImageView) dialog
				.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(
						notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(
						notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		new CustomFont().overrideFonts(
				dialog.findViewById(android.R.id.content));
		// The attributes are read and written back unchanged; the setLayout call below is what
		// makes the dialog fill the screen.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);

		
		
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();

		
	}

	/**
	 * Back always clears the lists and resets the range, then goes to AgendaDetails with
	 * FLAG_ACTIVITY_CLEAR_TOP. If AgendaDetails is already in the task, that flag closes the
	 * activities above it.
	 */
	@Override
	public void onBackPressed()
	{
		clearAllValues();

		startIndex = 0;
		endIndex = 15;

		Intent in = new Intent(SpeakerShowComments.this,
				AgendaDetails.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(in);
		finish();
	}

	/**
	 * Empties all nine parallel lists together so they stay the same length. It leaves startIndex,
	 * endIndex and listPosition alone, so callers that reload reset those themselves.
	 */
	void clearAllValues()
	{
		mCommentId.clear();
		mName.clear();
		mMessages.clear();
		mLikesCount.clear();
		mLikeText.clear();
		mUserImageUrls.clear();
		mTimedifference.clear();
		mPkPersonIds.clear();
		mCommentsCount.clear();
	}

	/**
	 * Fetches one page for the current startIndex and endIndex. A non-cancelable progress dialog
	 * covers the screen while the SOAP work fills this task's own lists in the background, and
	 * onPostExecute merges them on the UI thread. The returned Bundle is always empty; results
	 * travel through the fields.
	 */
	private class GetAllCommentsTask extends AsyncTask<Void, Void, Bundle>
			implements DialogInterface.OnDismissListener
	{
		private ProgressDialog dlg;
		// Rows and total read in the background. onPostExecute copies them into the activity's
		// lists on the UI thread, and only when the page was received.
		private ArrayList<String> newCommentId = new ArrayList<String>();
		private ArrayList<String> newName = new ArrayList<String>();
		private ArrayList<String> newMessages = new ArrayList<String>();
		private ArrayList<String> newLikesCount = new ArrayList<String>();
		private ArrayList<String> newLikeText = new ArrayList<String>();
		private ArrayList<String> newUserImageUrls = new ArrayList<String>();
		private ArrayList<String> newTimedifference = new ArrayList<String>();
		private ArrayList<String> newCommentsCount = new ArrayList<String>();
		private ArrayList<String> newPkPersonIds = new ArrayList<String>();
		/**
		 * loaded becomes true once the NewDataSet node is found, before any row is read. A page
		 * whose rows all fail to parse therefore still counts as received.
		 */
		private int totalCount = 0;
		private boolean loaded = false;

		/**
		 * The context argument is not kept; dialogs and toasts use the activity.
		 */
		public GetAllCommentsTask(Context applicationContext)
		{

		}

		/**
		 * Clearing scrollList here stops onScroll from starting another page until this one has
		 * been handled.
		 */
		protected void onPreExecute()
		{
			scrollList = false;
			dlg = new ProgressDialog(SpeakerShowComments.this);

			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

		}

		@SuppressWarnings("unused")
		protected Bundle doInBackground(Void... params)
		{
			Bundle b = new Bundle();

			// Retries up to four times on socket errors
			try
			{
				// This makes at most four attempts in total. Any error other than SocketException
				// stops at once, and the last attempt's error of any kind is only printed.
				// onPostExecute runs either way, and keeps the shown list when no attempt succeeded.
				getSessionSpeakerComments();

			}
			catch (SocketException e)
			{
				try
				{
					getSessionSpeakerComments();

				}
				catch (SocketException e1)
				{
					try
					{
						getSessionSpeakerComments();

					}
					catch (SocketException e2)
					{
						try
						{
							getSessionSpeakerComments();

						}
						catch (Exception e3)
						{

							e3.printStackTrace();
						}
					}
					catch (Exception e2)
					{

						e2.printStackTrace();
					}
				}
				catch (Exception e1)
				{

					e1.printStackTrace();
				}
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}

			return b;
		}

		/**
		 * Sends the current page range for this speaker, user and session, then adds one entry per
		 * returned row to each of this task's lists.
		 */
		void getSessionSpeakerComments() throws Exception
		{
			// All five values are sent as ints. speakerId, newsId and the login user id are parsed
			// here, so a non-numeric value fails before any network call.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("speakerId",
					Integer.valueOf(speakerId).intValue());
			request.addProperty("personId", Integer
					.valueOf(UservaluesModel.getLoginUserValues().getUserId())
					.intValue());
			request.addProperty("newsandEventsId",	Integer.valueOf(newsId).intValue());
			request.addProperty("startIndex", Integer.valueOf(startIndex)
					.intValue());
			request.addProperty("endIndex", Integer.valueOf(endIndex)
					.intValue());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// getResponse is read only to fill strRes; the rows come from bodyIn. totalCount sits
			// beside the result inside bodyIn, and a missing or non-numeric value throws before
			// loaded is set.
			Object result = envelope.getResponse();
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = result.toString();


			SoapPrimitive spCountObj = (SoapPrimitive) response
					.getProperty("totalCount");

			totalCount = Integer.valueOf(spCountObj.toString());

			// Rows sit three levels down: the result, then its child at index 1, then NewDataSet,
			// whose children are one row each.
			SoapObject returnObj1 = (SoapObject) response
					.getProperty("GetSessionSpeakerCommentsResult");
			SoapObject returnObj2 = (SoapObject) returnObj1.getProperty(1);
			SoapObject returnObj = (SoapObject) returnObj2.getProperty("NewDataSet");

			int count = returnObj.getPropertyCount();
			loaded = true;

			// If a row throws, the error is printed and the loop goes on to the next row.
			for (int i = 0; i < count; i++)
			{

				SoapObject persondetails = (SoapObject) returnObj.getProperty(i);

				try
				{
					newPkPersonIds.add(persondetails.getPrimitivePropertySafelyAsString("PersonId"));
					newTimedifference.add(persondetails.getPrimitivePropertySafelyAsString("PostedDate"));
					newCommentId.add(persondetails.getPrimitivePropertySafelyAsString("Id"));
					newName.add(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
					newMessages.add(persondetails.getPrimitivePropertySafelyAsString("Comment"));
					newLikesCount.add(persondetails.getPrimitivePropertySafelyAsString("LikedCount"));
					
					// A blank Liked is stored as "False", so the like toggle sends LIKE for it.
					String liked	   = persondetails.getPrimitivePropertySafelyAsString("Liked");
					if(liked.trim().equals(""))
						liked = "False";
					newLikeText.add(liked);
					// Spaces in the photo path become %20, for example "a b.jpg" becomes
					// "a%20b.jpg"; no other character is changed.
					String ImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					ImageUrl = ImageUrl.replaceAll(" ", "%20");
					newUserImageUrls.add(ImageUrl);
					newCommentsCount.add(persondetails.getPrimitivePropertySafelyAsString("CommentCount"));
					

				}
				catch (Exception e)
				{

					e.printStackTrace();
				}

			}

		}

		

		

		/**
		 * cancel(true) may interrupt doInBackground. AsyncTask then runs onCancelled instead of
		 * onPostExecute, so no rows are merged.
		 */
		public void onDismiss(DialogInterface dialog)
		{
			cancel(true);
		}

		protected void onPostExecute(Bundle b)
		{
			// The progress dialog is closed before anything else, so it goes away on both success
			// and failure.
			dlg.dismiss();
			try

			{
				// Example: with 15 rows shown, a failed request for 16 to 30 sets endIndex back to
				// 15. That equals the row count again, so the next scroll to the end asks for 16
				// to 30 once more. A failed first page leaves 0 and 15 as they were.
				if (!loaded)
				{
					// The failed page is not shown, and the range goes back so that page can be
					// requested again.
					if (startIndex > 0)
						endIndex = startIndex - 1;
					scrollList = true;
					Utils.showToast(SpeakerShowComments.this,
							"Error in retrieving.");
					return;
				}
				// A fresh first page replaces the current list
				if (startIndex == 0 && endIndex == 15)
				{
					clearAllValues();

				}
				// New rows are appended in server order after the rows already shown. The new row
				// count is what onScroll next compares with endIndex.
				mPkPersonIds.addAll(newPkPersonIds);
				mTimedifference.addAll(newTimedifference);
				mCommentId.addAll(newCommentId);
				mName.addAll(newName);
				mMessages.addAll(newMessages);
				mLikesCount.addAll(newLikesCount);
				mLikeText.addAll(newLikeText);
				mUserImageUrls.addAll(newUserImageUrls);
				mCommentsCount.addAll(newCommentsCount);
				// The latest total replaces the old one, so paging stops once endIndex reaches it.
				agendaComments_count = totalCount;
				// Zero total shows the no-data layout and rebinds the list to the rows now held.
				if (agendaComments_count != 0)
				{
					lv.setAdapter(new Viewadapter(SpeakerShowComments.this));
					// After a later page, for example listPosition 16 with 30 rows, the list jumps
					// to position 16, the first new row. Without this, the new adapter would show
					// the list from the top.
					if(lv.getAdapter().getCount() > listPosition)
						lv.setSelection(listPosition);
					
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				}
				else
				{
					lv.setAdapter(new Viewadapter(SpeakerShowComments.this));
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}

				scrollList = true;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utils.showToast(SpeakerShowComments.this,
						"Error in retrieving.");
				
			}

		}

		

	}



	/**
	 * All four conditions must hold: the last row is visible, the row count equals endIndex (for
	 * example 15 rows for 0 to 15), the server total is above endIndex, and no load is pending.
	 * The range then moves forward one page, to 16 to 30, and listPosition marks 16 as the row to
	 * show.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		 if(view.getAdapter() != null){
		        // Load the next page when the end of the list is reached
		        if(((firstVisibleItem + visibleItemCount) >= totalItemCount) && (endIndex == totalItemCount) && (agendaComments_count>endIndex) && scrollList )
		        {
		        	startIndex = endIndex + 1;
		        	endIndex =  endIndex + 15;
		        	listPosition = startIndex;
		        	
		            if (NetworkCheck
							.CheckNetwork(getApplicationContext()))
					{
						new GetAllCommentsTask(getApplicationContext()).execute();
					}
					else
					{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
		        }
		    }
	}

	/**
	 * Scroll state changes are ignored; paging depends only on onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}

	/**
	 * Sends one insert or delete for a comment or a like, then reloads from the first page. The
	 * status and type pairs used are LIKE with INSERT, UNLIKE with DELETE, COMMENT with DELETE and
	 * COMMENT with INSERT. The comment text is empty except when posting a new comment.
	 */
	private class InsertDeleteSessionSpeakerCommentTask extends
		AsyncTask<Void, Void, Bundle>
	{
		ProgressDialog dlg;
		String status;
		String type;
		String id;
		String result;
		String comment;
		/**
		 * Taken from the constructor, whereas GetAllCommentsTask reads the static newsId directly.
		 */
		String newsID;

		/**
		 * The context argument is not stored; dialogs and toasts use the activity.
		 */
		public InsertDeleteSessionSpeakerCommentTask(Context applicationContext, String id, String newsId, String status, String type, String comment)
		{
			this.id = id;
			this.newsID = newsId;
			this.status = status;
			this.type = type;
			this.comment = comment;
		}

		protected void onPreExecute()
		{

			dlg = new ProgressDialog(SpeakerShowComments.this);

			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

		}

		/**
		 * As in GetAllCommentsTask, there are at most four attempts, and only a SocketException
		 * leads to another one. Any other error is printed and the task goes straight to
		 * onPostExecute.
		 */
		protected Bundle doInBackground(Void... params)
		{
			Bundle b = new Bundle();

			// Retries up to four times on socket errors
			try
			{
				insertDeleteSessionSpeakerComment();

			}
			catch (SocketException e)
			{
				try
				{
					insertDeleteSessionSpeakerComment();

				}
				catch (SocketException e1)
				{
					try
					{
						insertDeleteSessionSpeakerComment();

					}
					catch (SocketException e2)
					{
						try
						{
							insertDeleteSessionSpeakerComment();

						}
						catch (Exception e3)
						{

							e3.printStackTrace();
						}
					}
					catch (Exception e2)
					{

						e2.printStackTrace();
					}
				}
				catch (Exception e1)
				{

					e1.printStackTrace();
				}
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}

			return b;
		}

		void insertDeleteSessionSpeakerComment() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			// Id is sent as a string and personId as an Integer object, while speakerId and
			// newsandEventsId are sent as ints.
			request.addProperty("Id",id);
			request.addProperty("personId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("speakerId", Integer.valueOf(speakerId).intValue());
			request.addProperty("newsandEventsId", Integer.valueOf(newsID).intValue());
							
			
			request.addProperty("comment",comment);
			request.addProperty("status",status);
			request.addProperty("transType",type);
		

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION1, envelope);

			// If every attempt fails before this line, result stays null.
			SoapObject jamDetails = (SoapObject) envelope.bodyIn;
			result = jamDetails.getPrimitivePropertySafelyAsString("InsertDeleteSessionSpeakerCommentResult");

		}

		protected void onPostExecute(Bundle b)
		{

			try
			{
				dlg.dismiss();

				// The range goes back to 0 and 15 so the reload below counts as a first page and
				// replaces the whole list instead of appending to it.
				startIndex = 0;
				endIndex = 15;
				
				// contains("LIKE") matches both LIKE and UNLIKE, so only comment inserts and
				// deletes show the server's reply as a toast.
				if(!status.contains("LIKE"))
				Utils.showToast(SpeakerShowComments.this, result);
				

				
				if (NetworkCheck
						.CheckNetwork(getApplicationContext()))
				{
					new GetAllCommentsTask(getApplicationContext()).execute();
				}
				else
				{
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}

			}
			catch (Exception e)
			{
				Utils.showToast(SpeakerShowComments.this,
						"Error in retrieving.");
				
			}

		}

	}

}
