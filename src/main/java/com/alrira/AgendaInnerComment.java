/*
 * Shows the comments posted under one agenda discussion, lets the user post a comment and delete
 * their own, and pages further comments in as the list is scrolled. The discussion id, title,
 * viewed person's name and photo URL come from static fields. The six parallel comment lists are
 * shared by the loading task, the adapter and the scroll handler. Loads run through
 * GetAllInnerCommentsTask, which calls a SOAP service in the background and applies the rows on
 * the UI thread. Posts and deletes run through PostOrDeleteCommentTask, which then reloads from
 * the first page, and on leaving the latest total count is written back into the AgendaComment row
 * at listClicedPosition.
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
import com.alrira.bo.AgendaComment_BO;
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

public class AgendaInnerComment extends BaseActivity implements AbsListView.OnScrollListener {
	private TextView subject;
	/**
	 * Six parallel lists with one entry per shown comment. fillLists appends to all of them
	 * together, so a position in any list refers to the same comment, and mName's size is the row
	 * count the adapter reports.
	 */
	private ArrayList<String> mCommentId = new ArrayList<String>();
	private ArrayList<String> mName = new ArrayList<String>();
	private ArrayList<String> mMessages = new ArrayList<String>();
	private ArrayList<String> mUserImageUrls = new ArrayList<String>();
	private ArrayList<String> mTimedifference = new ArrayList<String>();
	private ArrayList<String> mpkPersonIds = new ArrayList<String>();
public static String imageURL;
private ListView lv;
public ImageLoader imageLoader;
/**
 * Static inputs read in onCreate and by the tasks, so they must be assigned before this screen is
 * created. status_Id must hold an integer string, because the load parses it with Integer.valueOf.
 */
static String status_Id;
static String title;
static String userId;
static String userName="";
Viewadapter viewadapter;
static String comment_Id; 
/**
 * Total number of comments reported by the service on the last load. It is compared with endIndex
 * to decide whether another page exists, and it is written back when leaving.
 */
private int agendaComments_count=0;
/**
 * Paging window sent to the service. The values 0 and 15 mark the first page, which replaces the
 * rows; onScroll advances both values, and posting or deleting resets them.
 */
private int startIndex=0;
private int endIndex=15;
/**
 * False while a load is running, so onScroll, which fires many times, cannot start a second load.
 * It is set true again when the load finishes.
 */
private boolean scrollList=false;
private int listPosition=0;
/**
 * Becomes true after any load that reached the service; onBackPressed writes the count back only
 * when it is set.
 */
private boolean commentsLoaded=false;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, and the screen stays as far as it
		// got.
		try {
		
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendainnercomment);
		new TrackDetails(AgendaInnerComment.this, "Session inner comments");
		subject = (TextView) findViewById(R.id.subject);
		subject.setMovementMethod(new ScrollingMovementMethod());
		subject.setText(Utils.convertHTMLTEXT(title));
        lv = (ListView) findViewById(android.R.id.list);
		// A cache colour hint of 0 (transparent) stops the list painting a solid background behind
		// its rows while scrolling.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setOnScrollListener(this);
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			} 
		});
		ImageView post_Btn = (ImageView) findViewById(R.id.headerPostComment);
		post_Btn.setVisibility(View.VISIBLE);
        post_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAlertPostComment();
			}
		});
        
        ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AgendaInnerComment.this,HomeScreen.class));
			}
		});
          TextView t = (TextView) findViewById(R.id.jujamatitle);
        t.setText("Comments");
        final ImageView personIcon = (ImageView) findViewById(R.id.viewedimage);
        final ProgressBar progressBar =(ProgressBar)findViewById(R.id.progressBar);
        // The header photo is fetched only for a non-blank URL. A null bitmap or a blank URL falls
        // back to the nophoto drawable.
        if(imageURL!=null&&imageURL.trim().length()>0){
    		new GetImageBitmapFromURL(imageURL, progressBar,new BitmapAsyncDoneListener() {
				@Override
				public void onComplete(Bitmap mBitmap) {
					if(mBitmap!=null){
					personIcon.setImageBitmap(mBitmap);
					}
					else{
						personIcon.setImageResource(R.drawable.nophoto);
					}
				}
			}).execute();
        }else{
        	personIcon.setImageResource(R.drawable.nophoto);
        }
		TextView personName= (TextView)findViewById(R.id.viewedname);
		personName.setText(userName);
		// The lists start empty on a new instance, so a fresh screen loads from the service when
		// the network is up. Otherwise the held rows are shown through the existing adapter or a
		// new one.
		if(mName.size()==0){
			if(NetworkCheck.CheckNetwork(getApplicationContext())){
		new GetAllInnerCommentsTask(AgendaInnerComment.this).execute();
			}
		else{
			Utils.showToast(AgendaInnerComment.this,R.string.networkmessage);
		}
		}else{
			if(viewadapter!=null&&lv.getAdapter()!=null){
				viewadapter.notifyDataSetChanged();
			}else{
				viewadapter = new Viewadapter(this);
				lv.setAdapter(viewadapter);
			}
		}
		
		}
		
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens a full-screen dialog that reuses the update layout, with its hint and delete button
	 * hidden, to write and post a new comment on the discussion in status_Id.
	 */
	void showAlertPostComment(){
		 final Dialog dialog = new Dialog(this,R.style.full_screen_dialog);
	        dialog.setContentView(R.layout.updatepopdialog);
	        dialog.findViewById(R.id.notehint).setVisibility(View.GONE);
	        final EditText notesText = ((EditText) dialog.findViewById(R.id.descriptionedit));
	        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	        ((InputMethodManager)AgendaInnerComment.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(notesText, 0);
	        Button update = ((Button) dialog.findViewById(R.id.update));
	        Button deleteBtn = ((Button) dialog.findViewById(R.id.delete));
	        deleteBtn.setVisibility(View.GONE);
	        TextView t = (TextView) dialog.findViewById(R.id.jujamatitle);
	        t.setText("Post Comment");
	    	notesText.setText("");
	    	notesText.setHint("Enter comment.");
			update.setText("POST COMMENT");
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Whitespace-only text is rejected with a toast and the dialog stays open;
					// otherwise the trimmed text is posted as an INSERT.
					if(notesText.getText().toString().trim().length()==0){
						Utils.showToast(AgendaInnerComment.this, "Please enter comment");
					}
					else{InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden before the dialog goes, so it is not left open
						// over the screen.
						imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					dialog.dismiss();
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
					new PostOrDeleteCommentTask(AgendaInnerComment.this,status_Id,"INSERT",notesText.getText().toString().trim()).execute();
				}else{
					Utils.showToast(AgendaInnerComment.this,R.string.networkmessage);
				}
			}
				}
			});
			ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)AgendaInnerComment.this.getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
			Button cancel = (Button)dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)AgendaInnerComment.this.getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
	        // initiate typeface by calling this method
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		// The attributes are read and set back unchanged. The size comes from the setLayout call
		// below, made after setContentView, which fills the screen.
		Window window=dialog.getWindow();
	      WindowManager.LayoutParams wlp=window.getAttributes();
	      window.setAttributes(wlp);
	        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        dialog.show();

	}
	
	 /**
	    * On Backpressed
	    */
	   @Override
	   public void onBackPressed() {
		   // The write-back runs only after a load succeeded and only when listClicedPosition is
		   // inside AgendaComment.mComments, so a stale index cannot throw.
		   if(commentsLoaded&&AgendaComment.mComments.size()>AgendaComment.listClicedPosition){
			   AgendaComment_BO comments_bo=AgendaComment.mComments.get(AgendaComment.listClicedPosition);
			   // The count is totalCount from the last successful load, not the rows loaded here.
			   comments_bo.setCommentCount(String.valueOf(agendaComments_count));	
			   AgendaComment.mComments.set(AgendaComment.listClicedPosition,comments_bo);
			   // The list screen drops its adapter when it is destroyed, and builds a new one when it comes back.
			   if(AgendaComment.viewadapter!=null)
			   	AgendaComment.viewadapter.notifyDataSetChanged();
		   }
	       finish();
	   }

	/**
	 * Both operations go to the same service and namespace. Each SOAP action is the namespace
	 * followed by the method name.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL ="https://services.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllInnerCommentsById";
	private static final String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME ;
	
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String URL2 ="https://services.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME2 = "InsertDiscussionComment";
	private static final String SOAP_ACTION2 = "http://tempuri.org/"+METHOD_NAME2;

	/**
	 * Empties all six lists together, which keeps them the same length.
	 */
	void clearAllValues(){
		mCommentId.clear();	 mName.clear();	 mMessages.clear();	 mUserImageUrls.clear();	 mTimedifference.clear(); mpkPersonIds.clear();	}
	/**
	 * Fetches one page of comments. The network call runs off the UI thread and only records the
	 * response; the lists the adapter reads are changed in onPostExecute.
	 */
	private class GetAllInnerCommentsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		boolean loaded=false;
		/**
		 * Per-run results: loaded is true only when the call returned and parsed, clearFirst marks
		 * a first-page load, and rows holds the NewDataSet or stays null.
		 */
		boolean clearFirst=false;
		SoapObject rows;
		public GetAllInnerCommentsTask(Context context) {
		}
		@Override
		protected void onPreExecute() {
			 scrollList=false;
			// A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
			dlg = new ProgressDialog(AgendaInnerComment.this);
		        dlg.setCanceledOnTouchOutside(false);
		        dlg.setCancelable(false);
		        dlg.setMessage("Please wait....");
		        dlg.show();
		        // initiate typeface by calling this method
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));	
		}
		@Override
		protected Void doInBackground(Void... result) {
			// Up to four attempts are made, and only a SocketException moves on to the next try.
			// Any other exception, or a fourth failure, is printed and the task ends with loaded
			// still false.
			try{

		    	 serviceCallForInnerComments();  		    
			} catch (SocketException e) {
				try {
					serviceCallForInnerComments();
				} catch (SocketException e1) {
					try {
						serviceCallForInnerComments();
					} catch (SocketException e2) {
						try {
							serviceCallForInnerComments();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}
					catch (Exception e2) {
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
		void serviceCallForInnerComments() throws Exception {
	    	 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		        // Integer.valueOf throws on a non-numeric id. The exception reaches doInBackground
		        // and is handled as a failed load.
		        request.addProperty("Id",Integer.valueOf(status_Id));
		        request.addProperty("startIndex",Integer.valueOf(startIndex));	
		        request.addProperty("endIndex",Integer.valueOf(endIndex));	
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        // The dotNet flag makes ksoap2 encode the request the way an ASP.NET service
		        // expects.
		        envelope.dotNet = true;
		        envelope.setOutputSoapObject(request);
		        HttpTransportSE ht = new HttpTransportSE(URL);		        
		        ht.call(SOAP_ACTION, envelope);
		        SoapObject response = (SoapObject) envelope.bodyIn;
				   	// Only the first page replaces the lists; later pages are appended. The clear
				   	// and the rows are applied in onPostExecute, on the UI thread that the adapter
				   	// reads from, so a failed request leaves the shown rows in place.
				   	clearFirst=startIndex==0&&endIndex==15;
					// totalCount is read as a primitive and parsed. A missing or non-numeric value
					// throws, and the load counts as failed.
					SoapPrimitive count= (SoapPrimitive)response.getProperty("totalCount");
					agendaComments_count=Integer.valueOf(count.toString());	
					 SoapObject returnObj =(SoapObject) response.getProperty("GetAllInnerCommentsByIdResult");
					 // The dataset is read only when totalCount is positive. Otherwise only the
					 // clear takes effect.
					 if(agendaComments_count>0){
				     // The rows sit under the second child of the result, inside its NewDataSet
				     // element.
				     SoapObject returnObj2 =(SoapObject) returnObj.getProperty(1);  
		                 rows =(SoapObject) returnObj2.getProperty("NewDataSet"); 
		                 }
		        // Reached only when every step above succeeded.
		        loaded=true;
		}
		/**
		 * Appends one entry per row to each list. Rows with a null or blank PersonName are skipped
		 * entirely, so no list grows for them.
		 */
		void fillLists(SoapObject returnObj3) {
		                for (int i1=0;i1<returnObj3.getPropertyCount();i1++) {
							SoapObject persondetails=(SoapObject)returnObj3.getProperty(i1);
							
							try{
							if ((persondetails.getPrimitivePropertySafelyAsString("PersonName")) != null &&  (persondetails.getPrimitivePropertySafelyAsString("PersonName")).trim().length() != 0) 
							{
								mName.add(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
					       	mMessages.add(persondetails.getPrimitivePropertySafelyAsString("Comment"));	
					       	mTimedifference.add(persondetails.getPrimitivePropertySafelyAsString("PostedDate"));
					       	mCommentId.add(persondetails.getPrimitivePropertySafelyAsString("Id"));
					       	mpkPersonIds.add(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					       	// Spaces in the photo path are escaped as %20 for the image loader.
					       	// For example, "a b.jpg" becomes "a%20b.jpg".
					       	mUserImageUrls.add(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").replaceAll(" ", "%20"));
							}
							}catch(Exception ex){
								ex.printStackTrace();
							}
		                }
		}
		@Override
		protected void onPostExecute(Void result) {
			try{
			  super.onPostExecute(result);
			  if(dlg.isShowing()){
			  dlg.dismiss();
			  }
			  if(loaded){
				  commentsLoaded=true;
				  // Example: deleting the only comment resets the window to 0 and 15. The reload
				  // returns totalCount 0 and no rows, so the lists are cleared, mName is empty and
				  // the no-data layout appears.
				  if(clearFirst){
					  clearAllValues();
				  }
				  if(rows!=null){
					  fillLists(rows);
				  }
			  }else{
				  // On failure the rows already shown are kept and only a toast appears.
				  Utils.showToast(AgendaInnerComment.this, "Error in retrieving.");
			  }
                // An empty result shows the no-data layout and notifies an existing adapter.
                if(mName.size()>0){
                	 // An adapter that is already attached is reused, so a new page appends
                	 // without resetting the list. A new adapter is built on the first non-empty
                	 // load.
                	 if(viewadapter!=null&&lv.getAdapter()!=null){
                		 viewadapter.notifyDataSetChanged();
                	 }else{
                		 viewadapter = new Viewadapter(AgendaInnerComment.this);
                		 lv.setAdapter(viewadapter); 
                	 }
                	 findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                	 findViewById(R.id.line).setVisibility(View.VISIBLE);
                }else{	 findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                	 if(viewadapter!=null){viewadapter.notifyDataSetChanged();}} 
                // Paging is re-enabled whether or not the load succeeded.
                scrollList=true;
			}catch(Exception ex){
				ex.printStackTrace();
				// If applying the result throws, the dialog is still dismissed and a toast is
				// shown.
				if(dlg.isShowing()){
					  dlg.dismiss();
					  }
				Utils.showToast(AgendaInnerComment.this, "Error in retrieving.");
			}
		}
	}
	
	/**
	 * Sends an INSERT or DELETE to InsertDiscussionComment and then reloads the first page. For
	 * INSERT the id is the discussion id and the message is the new text; for DELETE the id is the
	 * comment's id and the message is empty.
	 */
	private class PostOrDeleteCommentTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		boolean posted=false;
		String status;
		String id;
		String comment;
		public PostOrDeleteCommentTask(Context context,String status_Id,String status,String comments) {
			id=status_Id;
			this.status=status;
			this.comment=comments;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaInnerComment.this);
		        dlg.setCanceledOnTouchOutside(false);
		        dlg.setCancelable(false);
		        dlg.setMessage("Please wait....");
		        dlg.show();
		        // initiate typeface by calling this method
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));	
		}
		@Override
		protected Void doInBackground(Void... result) {
			// Uses the same retry pattern as the load: up to four attempts, retrying only on a
			// SocketException.
			try{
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
						}
					}
					catch (Exception e2) {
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
		void serviceCallForPost() throws Exception {
	    	 SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
		        request.addProperty("sessionDiscussionId",id);
		        // The logged-in user's id is parsed as an integer. A non-numeric id throws, and
		        // the post counts as failed.
		        request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId())); 
		        request.addProperty("message",comment);
		        request.addProperty("status",status);
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        envelope.dotNet = true;
		        envelope.setOutputSoapObject(request);
		        HttpTransportSE ht = new HttpTransportSE(URL2);		        
		        ht.call(SOAP_ACTION2, envelope);
		        // Set only when the call returns. The response body is not read, so any reply
		        // counts as posted.
		        posted=true;
		}
		@Override
		protected void onPostExecute(Void result) {
			 dlg.dismiss();
			 // The list is reloaded below even after a failure.
			 if(!posted){
				 Utils.showToast(AgendaInnerComment.this, "Error in saving comment.");
			 }
			 try{
				 // Resetting the window to 0 and 15 makes the reload a first page, so it replaces
				 // the rows instead of appending to them.
				 startIndex=0;
				 endIndex=15;
				 long timer=0;
				 // The reload is delayed by 500 ms after an INSERT and runs at once after a
				 // DELETE.
				 if(status.equalsIgnoreCase("INSERT")){
					 timer=500;
				 }

			  if(NetworkCheck.CheckNetwork(getApplicationContext())){
				  // The Handler is created here on the UI thread, so the new load task is started
				  // from that thread.
				  Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() { 
							 new GetAllInnerCommentsTask(AgendaInnerComment.this).execute();
						}
					}, timer);
				  
			  }else{
				  Utils.showToast(AgendaInnerComment.this,R.string.networkmessage);
			  }
			 }catch(Exception ex){
				 ex.printStackTrace();
				 Utils.showToast(AgendaInnerComment.this, "Error in retrieving.");
			 }
		}
	}
	/**
	 * Binds the parallel lists to list rows; its count is the size of mName.
	 */
	private class Viewadapter extends BaseAdapter {
		boolean more = true; 		
		private LayoutInflater mInflater;
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Each new adapter builds a fresh ImageLoader in the activity's field and clears its
			// cache.
			imageLoader=new ImageLoader(AgendaInnerComment.this);
			imageLoader.clearCache();
		}
		@Override
		public int getCount() {
			return mName.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are read from the lists directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Recycled rows reuse their ViewHolder from the view tag. Only new rows inflate the
			// layout and set the typefaces.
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
	    	 imageLoader.DisplayImage(mUserImageUrls.get(position),AgendaInnerComment.this,holder.icon);
	    	 holder.number.setText(Utils.convertHTMLTEXT(mMessages.get(position).toString()));
	    	 holder.next.setText(mTimedifference.get(position));
	    	 // The delete icon is shown only on comments whose PKPersonId string equals the
	    	 // logged-in user's id. Visibility is set in both branches because a recycled row may
	    	 // carry the other state.
	    	 if(mpkPersonIds.get(position).equals(UservaluesModel.getLoginUserValues().getUserId())){
	    		 holder.delete.setVisibility(View.VISIBLE);
	    	 }else{
	    		 holder.delete.setVisibility(View.GONE); 
	    	 }
			// A new listener is set on every bind, so it captures the current position rather than
			// the position the recycled view was built for.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 final String[] option = {"Delete","Cancel"};
					 ContextThemeWrapper cw = new ContextThemeWrapper( AgendaInnerComment.this, R.style.AlertDialogTheme);
					 AlertDialog.Builder optionsdialog = new AlertDialog.Builder(cw);
					 optionsdialog.setItems(option, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	// Item 0 is Delete, which sends this row's trimmed comment id as a
					        	// DELETE. Any other choice closes the dialog.
					        	if(which==0){
					        		comment_Id=mCommentId.get(position);
					        		  	if(NetworkCheck.CheckNetwork(getApplicationContext())){
					        		  		new PostOrDeleteCommentTask(AgendaInnerComment.this,mCommentId.get(position).trim(),"DELETE","").execute();
							          }else{
							        	  Utils.showToast(AgendaInnerComment.this,R.string.networkmessage);
							          }
					        	}else{
					        		//dismiss event
					        		dialog.dismiss();
					        	}
					        	}		  
				            });
					Dialog dialog=optionsdialog.show();
					 // initiate typeface by calling this method
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}
					});
			return convertView;
		}
		class ViewHolder {
			TextView text;
			TextView next;
			TextView number;
			ImageView icon;
			ImageView delete;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the end of the loaded page is reached and more comments exist, load the next page
	    if (view.getAdapter() != null
	            && (firstVisibleItem + visibleItemCount >= totalItemCount)
	            && endIndex == totalItemCount && agendaComments_count>endIndex && scrollList){
	        // Example: with totalCount 40 and 15 rows loaded, reaching the last row gives 15 ==
	        // endIndex and 40 > 15, so the window moves to 16 and 30. A page that comes back short
	        // leaves totalItemCount below endIndex, which stops further paging.
	        if(NetworkCheck.CheckNetwork(getApplicationContext())){
	        	   startIndex = endIndex + 1;
                   endIndex = endIndex + 15;
                   listPosition = startIndex;
                   new GetAllInnerCommentsTask(AgendaInnerComment.this).execute();
	                   }else{
	                	   Utils.showToast(AgendaInnerComment.this,R.string.networkmessage);
	                   }
	    }
   
	}
	
	}
