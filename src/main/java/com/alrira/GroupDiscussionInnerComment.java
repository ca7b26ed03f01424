/*
 * Shows the comments of one discussion, lets the user post a new comment and delete their own, all
 * through SOAP calls to one web service. onCreate starts a CommentsTask, which fills seven
 * parallel lists off the UI thread; its onPostExecute then attaches a Viewadapter that reads those
 * lists by position. PostCommentTask and DeleteCommentTask each call the service, then clear every
 * list, detach the adapter and start a new CommentsTask, so the screen is always rebuilt from a
 * fresh load. The discussion ID and header title come from the static fields status_Id and title,
 * which nothing here assigns, so they must be set before this screen starts.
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
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.GetPersonDetailsTask;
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

public class GroupDiscussionInnerComment extends BaseActivity {

	/**
	 * All three operations go to the same endpoint URL; each SOAP action string pairs with the
	 * method name below it, and the response of the load is looked up under the method name plus
	 * "Result".
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.example/GroupService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllCommentsOfDiscussion";
	private static final String METHOD_NAME = "GetAllCommentsOfDiscussion";
	
	private static final String SOAP_ACTION2= "http://tempuri.org/InsertCommentOnDiscussion";
	private static final String METHOD_NAME2 = "InsertCommentOnDiscussion";
	
	private static final String SOAP_ACTION3 = "http://tempuri.org/DeleteDiscussionOrComment";
	private static final String METHOD_NAME3 = "DeleteDiscussionOrComment";
	
	private ListView lv;
	
	/**
	 * Static, so shared across every instance of this screen. status_Id is parsed with
	 * Integer.valueOf for both loading and posting, so it must hold decimal integer text, or the
	 * task records a failure. comment_Id is written by the delete menu just before
	 * DeleteCommentTask runs and read by its background call.
	 */
	static int firstIndex,lastIndex;
	static String userId,status_Id,comment_Id;
	/**
	 * Parallel lists: index i of each list describes the same comment, and serviceCallForComments
	 * appends one entry to each per row. The adapter reads all of them at one position, so they
	 * must stay the same length and be cleared together before any reload, because loading only
	 * appends.
	 */
	private ArrayList<String> mFKNameID = new ArrayList<String>(); 
	private ArrayList<String> mFKConfID = new ArrayList<String>();   
	private ArrayList<String> mComment = new ArrayList<String>(); 
	private ArrayList<String> mCommentId = new ArrayList<String>();
	private ArrayList<String> mCommentDate = new ArrayList<String>();
	private ArrayList<String> mCommentPerson = new ArrayList<String>();  
	private ArrayList<String> mCommentPersonPic = new ArrayList<String>();
	/**
	 * Read once in onCreate and converted from HTML text for the header, so a change after
	 * creation is not shown.
	 */
	static String title = "";
	/**
	 * Text the post dialog opens with. It is set to the rejected text when posting fails and
	 * emptied when posting succeeds; cancelling the dialog leaves it unchanged.
	 */
	private String draftComment = "";

	/**
	 * Builds the layout through MenudrawerSupport, wires the header buttons and starts the first
	 * load. An exception anywhere in this setup is only printed, so the screen can be left partly
	 * wired.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {			
			new MenudrawerSupport().intializeMenudrawer(GroupDiscussionInnerComment.this, R.layout.newcomment);
			lv = (ListView)findViewById(android.R.id.list);
			new TrackDetails(GroupDiscussionInnerComment.this, "GroupDiscussionInnerComments");			
			ImageView post_Btn = (ImageView)findViewById(R.id.headerPostComment);
			// The flag is read only here, so the post button keeps the visibility it had when the
			// screen was created.
			if(!GroupDiscussions.canpostDiscussion)
				post_Btn.setVisibility(View.GONE);
			else
				post_Btn.setVisibility(View.VISIBLE);
			
            RelativeLayout foot = (RelativeLayout)findViewById(R.id.footer_profiles);
	        foot.setVisibility(View.GONE);
	        TextView titleView = (TextView)findViewById(R.id.title);
	        titleView.setTypeface(StaticData.typeface_regular);
	        titleView.setText(Utils.convertHTMLTEXT(title));
	        
	        lv.setCacheColorHint(0);
	        lv.setTextFilterEnabled(true);
	        lv.setDrawSelectorOnTop(true);
	        
	        ImageView backButton = (ImageView)findViewById(R.id.backButton);
	        backButton.setOnClickListener(new View.OnClickListener()
	        {

				@Override
				public void onClick(View v) {
					
					// Opens the discussions list as a new activity without finishing this one;
					// onBackPressed does the same.
					Intent in = new Intent(getApplicationContext(), GroupDiscussions.class);
                	startActivity(in);
					
				}
	        	
	        });
	        ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
	        homeButton.setVisibility(View.VISIBLE);
	        homeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GroupDiscussionInnerComment.this, HomeScreen.class));
				}
			});
	        
	        TextView alrira_title = (TextView) findViewById(R.id.jujamatitle);
	        alrira_title.setText("Comments");
			
			
			// The first load runs only if the network check passes; otherwise a toast is shown and
			// the list stays empty until a post or delete triggers a reload.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new CommentsTask(GroupDiscussionInnerComment.this).execute();
			} else {
				Utils.showToast(GroupDiscussionInnerComment.this,
						R.string.networkmessage);
			}
			
			post_Btn.setOnClickListener(new View.OnClickListener() {    
					@Override
					public void onClick(View v) {
						
						showAlertPostComment();
						
					}
			});
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a full-screen dialog from a shared edit layout, with its delete button and hint view
	 * hidden, prefilled with draftComment. Only POST COMMENT starts PostCommentTask, with the
	 * trimmed text; home and cancel just hide the keyboard and close the dialog.
	 */
	void showAlertPostComment() {

		final Dialog dialog = new Dialog(GroupDiscussionInnerComment.this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		
		View golnk = dialog.findViewById(R.id.notehint);
		golnk.setVisibility(View.GONE);
        final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(notesText, 0);
        
        Button update = (Button) dialog.findViewById(R.id.update);
        Button deleteBtn = (Button) dialog.findViewById(R.id.delete);
        deleteBtn.setVisibility(View.GONE);
        TextView alrira_title = (TextView) dialog.findViewById(R.id.jujamatitle);
        alrira_title.setText("Post Comment");
        notesText.setText(draftComment);
        notesText.setHint("Enter comment.");
        update.setText("POST COMMENT");        
        update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Whitespace-only input such as "   " trims to length 0, so it is rejected with a
				// toast and the dialog stays open.
				if(notesText.getText().toString().trim().length()==0)
				{
					Utils.showToast(getApplicationContext(), "Please enter comment.");
				}
				else
				{
					final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					// The dialog is closed before the network check, so with no network the typed
					// text is not kept in draftComment.
					dialog.dismiss();
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new PostCommentTask(notesText.getText().toString().trim()).execute();
					} else {
						Utils.showToast(GroupDiscussionInnerComment.this,
								R.string.networkmessage);
					}
					
				}
			}
		});

		  ImageView homeButton = (ImageView) dialog
					.findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					dialog.dismiss();

				}
			});

			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {				

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					dialog.dismiss();
					
				}
			});

		new CustomFont().overrideFonts(dialog
				.findViewById(android.R.id.content));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();		
		window.setAttributes(wlp);
		// MATCH_PARENT in both directions makes the dialog cover the whole screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
	}
	
	/**
	 * super is not called, so Back never simply finishes this screen; it opens the discussions
	 * list like the back button.
	 */
	@Override
	public void onBackPressed() {
		
		Intent in = new Intent(this, GroupDiscussions.class);
    	startActivity(in);
    	
	}
	
		
	/**
	 * Builds one row per entry of mComment, reading the other parallel lists at the same position,
	 * so every list must be at least as long as mComment.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		
		public Viewadapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of items in the list is determined by the number of
		 * comments in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {

			return mComment.size();

		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {

			return position;

		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {

			return position;

		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row keeps its ViewHolder in the view tag, so findViewById and the
			// typefaces are done once per inflated row; every field is still set again for each
			// position.
			ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.jamscomment, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.next.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				convertView.setTag(holder);				

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mCommentPerson.get(position));
			// Tapping the author name stores that author's ID in PeopleDescription.fknameid and
			// starts GetPersonDetailsTask with the same ID and the value 4.
			holder.text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				
						PeopleDescription.fknameid=mFKNameID.get(position);
						new GetPersonDetailsTask(GroupDiscussionInnerComment.this, mFKNameID.get(position), 4).execute();
					}
					else
					{
						Utils.showToast(GroupDiscussionInnerComment.this, R.string.networkmessage);
					}
							
				}
			});
			// An empty picture string, which the load stores for a missing photo, shows the
			// nophoto drawable without a request; otherwise Picasso loads the URL and falls back
			// to nophoto while loading and on error.
			if(mCommentPersonPic.get(position).trim().length() > 0)
			{
				Picasso.with(GroupDiscussionInnerComment.this)
				.load(mCommentPersonPic.get(position))
				.placeholder(R.drawable.nophoto)
				.error(R.drawable.nophoto)
				.into(holder.icon);
			}
			else
			{
				holder.icon.setImageResource(R.drawable.nophoto);
			}
			
			// The comment goes through convertHTMLTEXT twice: the plain string of the first result
			// is converted again before it is shown.
			Spanned comment = Utils.convertHTMLTEXT(mComment.get(position));
			holder.number.setText(Utils.convertHTMLTEXT(comment.toString()));
			holder.next.setText(mCommentDate.get(position));
			
			// The delete icon shows only on rows whose author ID equals the logged-in user's ID.
			// The listener below is attached to every row, but a hidden icon cannot be tapped.
			if(mFKNameID.get(position).equals((UservaluesModel.getLoginUserValues().getUserId())))
			{
				holder.delete.setVisibility(View.VISIBLE);
			}
			else
				holder.delete.setVisibility(View.GONE);
			
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							
					  // Option 0 is Delete; any other choice just closes the menu.
					  final String[] options = {"Delete","Cancel"};
					   
					   ContextThemeWrapper cw = new ContextThemeWrapper( GroupDiscussionInnerComment.this, R.style.AlertDialogTheme);
					   
					   AlertDialog.Builder optionsdialog = new AlertDialog.Builder(cw);
					   
					   optionsdialog.setItems(options, new DialogInterface.OnClickListener() {

						   

						   @Override
						   public void onClick(DialogInterface dialog, int which) {

						    if(which == 0) {

						     // comment_Id is static and read by the background call, so it has to
						     // be set before the task starts.
						     comment_Id = mCommentId.get(position);
						     
						     if (NetworkCheck.CheckNetwork(getApplicationContext()))
								{
									 new DeleteCommentTask(GroupDiscussionInnerComment.this).execute();
								}else{
									Utils.showToast(GroupDiscussionInnerComment.this, R.string.networkmessage);
								}
						    } else {

						    dialog.dismiss();

						    }

						   }

						});

						  Dialog dialog = optionsdialog.show();
						  
						  new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

						 } }); return convertView; }

		/**
		 * Holds the views of one row so a recycled row needs no new lookups.
		 */
		class ViewHolder {

			 TextView text ,next,number;
			 ImageView icon,delete;
			 RelativeLayout rLayout;

		 
		
	}

	}
	
	/**
	 * Loads every comment of the discussion in status_Id into the parallel lists, with a progress
	 * dialog that cannot be dismissed while it runs.
	 */
	private class CommentsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		boolean failed;
		public CommentsTask(Context context) {
			// The lists are filled off the UI thread, so no adapter may read them until the load ends.
			lv.setAdapter(null);

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException leads to another attempt, for at most four calls in total. Any
			// other exception stops the attempts. Each failure is printed and recorded in failed,
			// which onPostExecute reports.
			try {
				serviceCallForComments();
			} catch (SocketException e) {
				try {
					serviceCallForComments();
				} catch (SocketException e1) {
					try {
						serviceCallForComments();
					} catch (SocketException e2) {
						try {
							serviceCallForComments();
						} catch (Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		/**
		 * Sends DiscussionID in a SOAP 1.1 envelope with dotNet set, then walks Result, property
		 * 1, NewDataSet, treating each child of NewDataSet as one comment row. A row whose parsing
		 * throws is printed and skipped, and the rest are still read.
		 */
		void serviceCallForComments() throws Exception {
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("DiscussionID", Integer.valueOf(status_Id));			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response
					.getProperty(METHOD_NAME+"Result");
			
			// Only property index 1 of the result is read, as the part holding NewDataSet; index 0
			// is not used.
			SoapObject object1 = (SoapObject) returnObj.getProperty(1);

			SoapObject returnObj2 = (SoapObject) object1
					.getProperty("NewDataSet");

			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

				try {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					
					String comment = (persondetails.getPrimitivePropertySafelyAsString("Comment"));
					String commentId = (persondetails.getPrimitivePropertySafelyAsString("CommentID"));
					String commenteddates = (persondetails.getPrimitivePropertySafelyAsString("CommentedDateCustom"));//Date/Time
					String firstname = (persondetails.getPrimitivePropertySafelyAsString("CommentedUserName"));		
					String picPerson = (persondetails.getPrimitivePropertySafelyAsString("CommentedPhotoGuid"));	
					// Spaces in the photo path become %20 so the URL can be loaded, e.g. "a b.jpg"
					// becomes "a%20b.jpg".
					picPerson = picPerson.replaceAll(" ", "%20");
					
					mCommentDate.add(commenteddates);
					
					// ksoap2 renders an empty element as "anyType{}"; an empty string is stored
					// instead so the adapter shows the placeholder.
					if(picPerson.toString().contains("anyType{}"))
					{
						mCommentPersonPic.add("");
					}
					else
					{
						mCommentPersonPic.add(picPerson.toString());
					}
					
					mComment.add(comment);
					mCommentId.add(commentId);	
					mCommentPerson.add(firstname);
					String fknameid = (persondetails.getPrimitivePropertySafelyAsString("CommentedPersonID"));
					mFKNameID.add(fknameid);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		/**
		 * Rows are checked before the failure flag, so if some rows arrived and a later attempt
		 * still failed, the rows are shown with no error toast.
		 */
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try {
				// The adapter is attached only when at least one comment came back. Otherwise a
				// failed load is reported, and the no-data layout is shown only after a successful one.
				if(mCommentId.size() > 0)
				{
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					lv.setAdapter(new Viewadapter(GroupDiscussionInnerComment.this));
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				}
				else if (failed)
				{
					Utils.showToast(GroupDiscussionInnerComment.this, "Error in retrieving.");
				}
				else
				{
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}				

			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}
	
	/**
	 * Deletes the comment in comment_Id. The response is not read: success means only that no
	 * exception reached doInBackground.
	 */
	private class DeleteCommentTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		boolean failed;
		public DeleteCommentTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same retry pattern as the load: a SocketException leads to another attempt, four
			// calls at most, and any other exception ends the attempts and sets failed.
			try {
				serviceCallForDelete();
			} catch (SocketException e) {
				try {
					serviceCallForDelete();
				} catch (SocketException e1) {
					try {
						serviceCallForDelete();
					} catch (SocketException e2) {
						try {
							serviceCallForDelete();
						} catch (Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		void serviceCallForDelete() throws Exception {
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			// Property which holds the input parameters
			request.addProperty("DiscussionOrCommentID", Integer.valueOf(comment_Id));
			request.addProperty("Type", "innercomment");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);

		}

		/**
		 * The lists are cleared and reloaded whether or not the delete failed, so the list shows
		 * the server's current state either way. Clearing comes before the new CommentsTask
		 * because that task only appends.
		 */
		protected void onPostExecute(Void result) {
			dlg.dismiss();

			mComment.clear();
			mCommentDate.clear();
			mCommentId.clear();
			mCommentPerson.clear();
			mCommentPersonPic.clear();
			mFKNameID.clear();
			mFKConfID.clear();
			lv.setAdapter(null);
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new CommentsTask(GroupDiscussionInnerComment.this).execute();
			} else {
				Utils.showToast(GroupDiscussionInnerComment.this,
						R.string.networkmessage);
			}
			try {
				
				// doInBackground handles every failure itself and records it in failed, which picks
				// the toast shown here.
				Utils.showToast(GroupDiscussionInnerComment.this, failed ? "Comment could not be deleted." : "Comment deleted successfully.");

			} catch (Exception e) {
				Utils.showToast(GroupDiscussionInnerComment.this, "Error in retrieving.");

			}

		}
	}
	
	/**
	 * Posts the trimmed text from the dialog as a comment on the discussion in status_Id, on
	 * behalf of the logged-in user.
	 */
	private class PostCommentTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String comment;
		boolean failed;
		public PostCommentTask(String comment) {
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same retry pattern as the load: up to four calls while SocketException repeats; any
			// other exception stops the attempts and sets failed.
			try {
				serviceCallForPost();
			} catch (SocketException e) {
				try {
					serviceCallForPost();
				} catch (SocketException e1) {
					try {
						serviceCallForPost();
					} catch (SocketException e2) {
						try {
							serviceCallForPost();
						} catch (Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		void serviceCallForPost() throws Exception {
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			// Property which holds the input parameters
			request.addProperty("DiscussionID", Integer.valueOf(status_Id));
			// Person and conference IDs come from the logged-in user values and are parsed as
			// integers, so non-numeric values make the call fail before any request is sent.
			request.addProperty("PersonID", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("ConferenceID", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("Comment", comment);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

		}

		/**
		 * On failure the text goes back into draftComment and the method returns without
		 * reloading. On success the draft is emptied, all lists are cleared and the adapter is
		 * detached, then a new CommentsTask loads the list again.
		 */
		protected void onPostExecute(Void result) {
			dlg.dismiss();

			try {
				
				if (failed) {
					// The typed text is kept so the post dialog opens with it again.
					draftComment = comment;
					Utils.showToast(GroupDiscussionInnerComment.this, "Comment could not be posted.");
					return;
				}
				draftComment = "";
				Utils.showToast(GroupDiscussionInnerComment.this, "Comment posted successfully.");
				// These clears must come before the reload, because serviceCallForComments only
				// appends; without them every comment would appear twice.
				mComment.clear();
				mCommentDate.clear();
				mCommentId.clear();
				mCommentPerson.clear();
				mCommentPersonPic.clear();
				mFKNameID.clear();
				mFKConfID.clear();
				lv.setAdapter(null);
				
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new CommentsTask(GroupDiscussionInnerComment.this).execute();
				} else {
					Utils.showToast(GroupDiscussionInnerComment.this,
							R.string.networkmessage);
				}

			} catch (Exception e) {
				Utils.showToast(GroupDiscussionInnerComment.this, "Error in retrieving.");

			}

		}
	}

	 	
}
