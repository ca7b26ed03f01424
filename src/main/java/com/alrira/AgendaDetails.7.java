package com.alrira;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusShare;
import com.alrira.asynctask.AddOrRemoveFavSessionTask;
import com.alrira.asynctask.CheckSocialMediaKeysExistsTask;
import com.alrira.asynctask.InsertAgendaCheckInTimeTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.AddToScheduleDialog;
import com.alrira.linkedin.LinkedinSession;
import com.alrira.linkedin.Linkedin_Sharing;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

/**
 * Activity class to view Agenda information. 
 */
public class AgendaDetails extends BaseFragmentActivity 
{

	/**
	 * Index of this session in Agenda.agendas. It is used to mirror favorite changes back into the
	 * list.
	 */
	static int positioninArrayList;

	public static String cmgfrm = "";// Identifies the screen from which AgendaDetails was opened
	
	/**
	 * Static, so every dialog here and AddorRemoveSchedule work on the same session object.
	 */
	public static Agenda_BO agenda_BO = null;
	
	private int linkedIn_id;


	/**
	 * Asks for confirmation first. A message of at most 140 trimmed characters is posted directly;
	 * a longer one opens an editor that will not post until the text is within the limit.
	 */
	void shareinTwitter(final String title, final String dateAndTime) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Are you sure you want to share this session on Twitter?");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// Messages over the tweet limit are offered for editing before posting
				if(generateTwitterMessage(title,dateAndTime).trim().length() > 140 ){
					LinearLayout layout=new LinearLayout(AgendaDetails.this);
					layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
					layout.setBackgroundColor(getResources().getColor(R.color.fullwhite));
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setPadding(5, 5, 5, 5);
					ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					final EditText editText = new EditText(AgendaDetails.this);
					editText.setBackgroundResource(R.drawable.customedittextback);
					editText.setLayoutParams(params);
					editText.setText(generateTwitterMessage(title,dateAndTime).trim());
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_h5));
					editText.setPadding(5, 10, 5, 10);
					editText.setTypeface(StaticData.typeface_regular);
					
					final TextView textView = new TextView(AgendaDetails.this);				
					textView.setLayoutParams(params);
					textView.setPadding(5, 5, 5, 5);
					// The overflow is the trimmed length minus 140. A 152-character message asks
					// for 12 to be removed.
					textView.setText("Tweet length limit exceeded. Please remove "+(generateTwitterMessage(title,dateAndTime).trim().length()-140)+" or more characters to post on Twitter wall.");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_h5));
					textView.setTypeface(StaticData.typeface_regular);
					textView.setTextColor(getResources().getColor(R.color.redcolor));
					
					ViewGroup.LayoutParams buttonparams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.smallbuttonHeight));
					
					Button edit= new Button(AgendaDetails.this);
					edit.setTextColor(getResources().getColor(R.color.smallbutton_textcolor));
					edit.setLayoutParams(buttonparams);
					edit.setBackgroundResource(R.drawable.submit_button);
					edit.setText("Edit & Post on Twitter wall");
					edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen.text_size_h5));
					edit.setTypeface(StaticData.typeface_regular);
					

					Button cancel= new Button(AgendaDetails.this);
					cancel.setTextColor(getResources().getColor(R.color.smallbutton_textcolor));
					cancel.setLayoutParams(buttonparams);
					cancel.setBackgroundResource(R.drawable.red_button);
					cancel.setText("Cancel");
					cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen.text_size_h5));
					cancel.setTypeface(StaticData.typeface_regular);
					
					
					View view=new View(AgendaDetails.this);
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding_small)));
					view.setBackgroundColor(getResources().getColor(R.color.transp));
					
					
					View view2=new View(AgendaDetails.this);
					view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding_small)));
					view2.setBackgroundColor(getResources().getColor(R.color.transp));	
					
					
					
					layout.addView(textView);
					layout.addView(editText);
					layout.addView(view);
					layout.addView(edit);
					layout.addView(view2);
					layout.addView(cancel);
					
					 // Declared final so the button listeners below can dismiss it.
					 final Dialog tweetDialog = new Dialog(AgendaDetails.this);
					 tweetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 tweetDialog.setContentView(layout);
					
					edit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 // The keyboard is hidden before any toast or dismiss, so it does not
							 // stay over the screen.
							 InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								
							// Blank text is rejected, over 140 shows how many characters to cut,
							// and only 1 to 140 characters posts and closes the dialog. In the
							// other cases the dialog stays open for further edits.
							if(editText.getText().toString().trim().length()>0){
								if(editText.getText().toString().trim().length()>140){
									Utils.showToast(AgendaDetails.this, "Please remove "+(editText.getText().toString().trim().length()-140)+" or more characters.");
								}
								else{
									new TwitterPost().Post(AgendaDetails.this, editText.getText().toString().trim(),null);
								   tweetDialog.dismiss();	
								}
								
							}else{
								
								Utils.showToast(AgendaDetails.this, "Please enter session details to share on Twitter.");	
								
								
							}
							
							
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								tweetDialog.dismiss();
							
						}
					});
					
					
					
					// Updates the status label on every keystroke using the same three states the
					// Edit button checks: too long, empty, or ready.
					editText.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(editText.getText().toString().trim().length()>140){
								textView.setText("Tweet length limit exceeded. Please remove "+(editText.getText().toString().trim().length()-140)+" or more characters to post on Twitter wall.");
								textView.setTextColor(getResources().getColor(R.color.redcolor));
							}else if(editText.getText().toString().trim().length()==0){
								textView.setText("Please enter session details to share.");
								textView.setTextColor(getResources().getColor(R.color.redcolor));
							}else{
								textView.setText("Now you can post.");
								textView.setTextColor(getResources().getColor(R.color.green));
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(tweetDialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;

					new CustomFont().overrideFonts(tweetDialog.findViewById(android.R.id.content));
					tweetDialog.show();
					// The full-width layout is applied after show(), on the window the dialog
					// actually uses.
					tweetDialog.getWindow().setAttributes(lp);
				}else{
					
					// Within the limit, so the message is posted without the edit step.
					new TwitterPost().Post(AgendaDetails.this, generateTwitterMessage(title, dateAndTime),null);
				}
				
				
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		 // Fonts are applied after show(), once the dialog's views exist.
		 final Dialog error = dialog.show();	
		new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
		
	}
	
	/**
	 * A stored LinkedIn access token allows sharing right away. Without one, the key check task
	 * gets the message so it can share once access is set up.
	 */
	void shareInLinkedIn(final String title, final String dateAndTime) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Are you sure you want to share this session on Linkedin?");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
					
				if(new LinkedinSession(AgendaDetails.this).getAccessToken()!=null){
					 new Linkedin_Sharing(AgendaDetails.this).shareinLinkedin(generateLinkedInMessage(title,dateAndTime),"","http://www.eventshare.example","");	
				}else{
					
					new CheckSocialMediaKeysExistsTask(AgendaDetails.this, linkedIn_id, null, generateLinkedInMessage(title,dateAndTime)).execute();
					
				}
				
				
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		 final Dialog error = dialog.show();	
		 new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
			
	}
	
	
	/**
	 * Request code 101 identifies this share when the result comes back.
	 */
	void shareInGooglePlus(final String title, final String dateAndTime){
		
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("Are you sure you want to share this session on Google+?");
			dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					Intent shareIntent = new PlusShare.Builder(AgendaDetails.this)
																		  .setType("text/plain")
																		  .setText(generateMessage(title,dateAndTime))
																		  .getIntent();

																	startActivityForResult(shareIntent, 101);
					
				}
			});
			dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			 final Dialog error = dialog.show();
				new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
		
	}
	

				
/**
 * This method will display alert message to add the session to or remove it from favorites
 * 
 */
void showAlertForManageFavorites(){

	 String addorremovefav="";
	 String msg="";
	 
	 if(agenda_BO.getIsAddedToFav().equals("1")){	
		 addorremovefav="RemovefromFavorites";
		 msg="Do you want to remove this session from favorites?";
	 }
	 else{ 
		 addorremovefav="AddtoFavorites";
		 msg="Do you want to add this session to favorites?";
	 }
	  // A final copy so the click and completion callbacks see the chosen action.
	  final String favoriteAction = addorremovefav;
	AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
		builder.setMessage(msg);
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Offline, only the network alert is shown and nothing changes.
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					new AddOrRemoveFavSessionTask(AgendaDetails.this, agenda_BO.getPkNewsAndEventsId(), favoriteAction, new AsyncDoneListener() {
						
						@Override
						public void onComplete(String strRes) {
							Utils.showToast(AgendaDetails.this,strRes);
							// Success is detected by a case-insensitive "success" substring in the
							// server reply. Only then does the local favorite flag change, so a
							// failed call leaves the session and list unchanged.
							if(strRes.toLowerCase().contains("success")){
								
								if(favoriteAction.equals("AddtoFavorites")){
									agenda_BO.setIsAddedToFav("1"); 
								}else{
									
									agenda_BO.setIsAddedToFav("0"); 
								}
								
								// Inserting code to update favorite value for selected session in agenda arraylist 
								if(!cmgfrm.equals( "peopledescription") && !cmgfrm.equals("agenda_myschedule") && !cmgfrm.equals("homescreen") && !cmgfrm.equalsIgnoreCase("glance") && !cmgfrm.equalsIgnoreCase("abstractdetails")
										 ){
									
									if(Agenda.agendas.get(positioninArrayList)!=null){
										
										
										if(favoriteAction.equals("AddtoFavorites")){
											Agenda.agendas.get(positioninArrayList).setIsAddedToFav("1");
											
										}else{
											
											Agenda.agendas.get(positioninArrayList).setIsAddedToFav("0");
										}
										
										
										// selectedOption 0 means the list is shown through
										// viewadapter; any other value means viewadapter2. Only
										// the adapter on screen is refreshed.
										if(Agenda.selectedOption==0)
											Agenda.viewadapter.notifyDataSetChanged();
										else
											Agenda.viewadapter2.notifyDataSetChanged();									
									}
								}
									// Runs for every origin, including those whose list entry was
									// not updated above.
									updateFavoriteView();
											
							}
							
							
						}
					}).execute();
				}else{					
					 Utils.showNetworkOfFAlert(AgendaDetails.this);
				}
	                
               
			}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		final Dialog error = builder.show();
		new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
	
}

	
	/**
	 * Checks run in a fixed order: scheduled first, then waitlisted, then not scheduled. If
	 * getIsAddedSchedule() is negative and the queue value is not positive, no dialog is shown.
	 */
	void showAlertForAddorRemoveSchedule(){
		

		// Removing session from schedule
		if(agenda_BO.getIsAddedSchedule() > 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to remove this session from schedule?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					// Remove from Schedule
					
					AddorRemoveSchedule.agenda_BO=agenda_BO;
					AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
					AddorRemoveSchedule.status="RemovefromSchedule";
					AddorRemoveSchedule.cmgfrm=cmgfrm;
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),5555);
					
				
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();						
				}
			});
			final Dialog error = builder.show();
			new CustomFont().overrideFonts(error.findViewById(android.R.id.content));

		
		}else if(agenda_BO.getIsAddedtoScheduleQueue() > 0){
			
			// Removing session from schedule queue
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to remove this session from schedule (Waitlist)?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					// Remove from Schedule Queue
					
					AddorRemoveSchedule.agenda_BO=agenda_BO;
					AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
					AddorRemoveSchedule.status="RemovefromScheduleQueue";			
					AddorRemoveSchedule.cmgfrm=cmgfrm;
					
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),5555);
					
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();						
				}
			});
			final Dialog error = builder.show();
			new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
			
		
		}else if(agenda_BO.getIsAddedSchedule()==0){
			// Add to Schedule

				AddToScheduleDialog addToScheduleDialog = new AddToScheduleDialog(AgendaDetails.this, agenda_BO, agenda_BO.getDate(), 3333,cmgfrm);
				addToScheduleDialog.show();
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				addToScheduleDialog.getWindow().setLayout(-1, -2);
		}
	}
	
	
	/**
	 * Despite the name, this only offers check-in; it records the check-in time only when a
	 * network is available.
	 */
	void showAlertForCheckinorCheckOut(){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to Check In?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new InsertAgendaCheckInTimeTask(AgendaDetails.this, agenda_BO.getPkNewsAndEventsId()).execute();
					}else{
						Utils.showToast(AgendaDetails.this, R.string.networkmessage);
						}
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();						
				}
			});
			final Dialog error = builder.show();
			new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
		
		
	}
	

	/**
	 * Shared by the reminder and calendar flows and refreshed from the database each time one of
	 * them opens. "" and "0" both mean no linked calendar event.
	 */
	static String calendarId="";
	
	// boolean for checking auto reminder is added or not
	private boolean isReminderAdded = false;	
	private DatabaseHandler dbHandler; 	
	private boolean isCalendarPermissionEnabled;	
	
	/**
	 * Deletes all reminders of the current calendar event.
	 * @param type 1 suppresses the result toasts
	 */
	void deleteReminder(int type){
		
		// Only a positive deleted count counts as success. Only then is the flag cleared and the
		// view refreshed.
		if(CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), calendarId) > 0){
			isReminderAdded = false;
			
			if(type!=1)
				Utils.showToast(AgendaDetails.this,"Reminder deleted successfully.");
			
			updateReminderView();
		}else{
			if(type!=1)
			Utils.showToast(AgendaDetails.this, "There might be some problem in deleting the reminder.");
		}	
		
	}
	
	protected String minutes;
	
	/**
	 * Resolves the stored calendar event for this session and conference, then checks it against
	 * the device calendar before deciding whether to remove a reminder or offer a new one.
	 */
	void showAlerttForReminderAddorRemove(){

		calendarId= dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
	
		// "" and "0" mean no event was stored, so the calendar is not queried.
		if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {
		// If Calendar data can be accessed and the event still exists
		if (isCalendarPermissionEnabled && CalendarUtils.getAllEventIdsFromCalendar(this.getContentResolver()).contains(calendarId)) {

		    	if (CalendarUtils.getCalendarEventReminders(this.getContentResolver(), calendarId).size() > 0) {
		    		isReminderAdded = true;
		    	}
		    } else { // Otherwise reset calendar id & treat the reminder as not added
		    	// Clearing the id here makes showAlertForReminder treat the session as having no
		    	// calendar event.
		    	calendarId = "";
		    	isReminderAdded = false;
		    }
		}
		
		if(isReminderAdded){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to remove the Reminder?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					// Remove reminder	
					deleteReminder(0);
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();		
				}
			});
			final Dialog error = builder.show();
			new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
						
		}else{
			// calendarId may be "" here when no valid event exists.
			showAlertForReminder(calendarId);
		}
				
	}
	
	void showAlerttForCalenderAddorRemove(){
		calendarId= dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
		if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {
		// If Calendar data can be accessed and the event still exists
		if (isCalendarPermissionEnabled && CalendarUtils.getAllEventIdsFromCalendar(this.getContentResolver()).contains(calendarId)) {

		    	if (CalendarUtils.getCalendarEventReminders(this.getContentResolver(), calendarId).size() > 0) {
		    		isReminderAdded = true;
		    	}
		    } else { // Otherwise reset calendar id & treat the reminder as not added
		    	calendarId = "";
		    	isReminderAdded = false;
		    }
		}
		
		// After the validation above, an empty calendarId means the stored event is gone or
		// calendar access is off, so adding is offered instead of removing.
		if(calendarId.trim().length()>0 && !calendarId.equals("0")){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to remove session from the Calendar?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					removeEventFromCalendar(calendarId);
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();					
				}
			});
			final Dialog error = builder.show();
			new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
			
		}else{
			
			// If the session is not yet on the schedule, it goes through AddorRemoveSchedule with
			// isAddToCalender set, so scheduling and the calendar entry happen together.
			if(agenda_BO.getIsAddedSchedule() == 0){
				// Session must be added to schedule first; it is then added to the calendar
				
				AddorRemoveSchedule.agenda_BO=agenda_BO;
				AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
				// An empty duration goes with isAddReminder=false, so no reminder is created along
				// with the calendar entry.
				minutes = "";
				AddorRemoveSchedule.isAddToCalender=true;
				AddorRemoveSchedule.isAddReminder=false;
				AddorRemoveSchedule.reminderDuration=minutes;
				AddorRemoveSchedule.cmgfrm=cmgfrm;
				
				
				// A maxAttendees of 0 means no limit. With a limit of 50 and 50 attendees, the
				// user is offered the waitlist instead.
				if(agenda_BO.getMaxAttendees() >  0  && agenda_BO.getAttendeeCount() >=  agenda_BO.getMaxAttendees()){
					AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
					builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
					builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							AddorRemoveSchedule.status="AddtoscheduleQueue";
							startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),3333);
						}
					});
					// Declining only closes the prompt. The AddorRemoveSchedule static fields set
					// above keep their values.
					builder.setNegativeButton("No",null);
					builder.show();
				}
				else{
					
					AddorRemoveSchedule.status="Addtoschedule";
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),3333);
				}
				
			}else{
				
				// Already scheduled, so the calendar event is added straight away with an empty
				// reminder duration.
				addEventTocalendarAndSetReminder("");
			}  

		}
				
	}

}
