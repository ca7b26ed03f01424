/*
 * Lets the user pick a new date and time slot for an existing meeting, then hands that choice to
 * SelectMeetingtype. On start, MeetingsAvailableTask calls the GetMeetingDates SOAP operation and
 * fills the date spinner. Picking a date starts one of two slot tasks, chosen by the logged-in
 * user's AllowCustomDuration setting, and that task fills the time spinner. The tasks and
 * listeners share the activity's fields (the two date lists, mAvailabletimes, selected_date and
 * selected_time), along with static fields and Meetingdetails values set elsewhere. Before the
 * slots are shown, the meeting's current slot is dropped when the chosen date is the meeting's own
 * date, and Confirm goes ahead only once both a date and a time are set.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs as a window with no title, full width and as tall as its content. Only the three AsyncTasks
 * run off the main thread, and each of them does just its SOAP call and parsing there.
 */
public class Reschedulemeeting extends BaseActivityForNoMenu { 

	/**
	 * Sent as organizerId through Integer.valueOf, so it must hold digits or the slot request
	 * fails before it is sent. It is also copied to SelectMeetingtype.invitedId on confirm.
	 */
	static String InviteId;
	static String Invitename;
	private Spinner date,time;
	/**
	 * selected_date holds the MM-dd-yyyy text from mAvailabledates, not the label the spinner
	 * shows. selected_time holds the chosen slot text and is null until a slot is picked or after
	 * an empty slot list.
	 */
	private Object selected_date,selected_time, selected_meetingType;
	/**
	 * The date whose slots were last requested. It starts empty, so the first real date that is
	 * selected always starts a fetch.
	 */
	private Object previousdate = "" ,previoustime = "";
	/**
	 * Index-aligned with mDisplaydates, because getMeetingDates adds to both lists in the same
	 * loop pass. The spinner shows mDisplaydates, while the listener reads this list at the same
	 * position.
	 */
	private ArrayList<String> mAvailabledates = new ArrayList<String>();
	private ArrayList<String> mDisplaydates = new ArrayList<String>();
	/**
	 * Each slot task replaces this with a new list after a successful call. The time spinner's
	 * adapter keeps whichever list it was built with.
	 */
	private ArrayList<String> mAvailabletimes = new ArrayList<String>();
	private ImageView homeButton;
	/**
	 * Not assigned in this class; passed on to SelectMeetingtype.meetingId on confirm.
	 */
	static  String meetingId;
	static String comingfrom = "";
	static String status ="";
	static String comment ="";
	 private Button confirm, cancel;
	 static String boothid ="";
	 static String meetingtype = "";
	 /**
	  * Sent as slotTime, but only by the custom-duration slot request.
	  */
	 static String meetingTime = "";
	 /**
	  * Expected as yyyy-MM-dd; getSlots parses it to decide whether the selected date is the
	  * meeting's own date.
	  */
	 static String meetingDate = "";
	 /**
	  * Copied from Meetingdetails.date in onCreate. Only its first ten characters are parsed, as
	  * yyyy-MM-dd.
	  */
	 private String currentdate="";
	 /**
	  * The meeting's current slot text, copied from Meetingdetails.meetingtime. It is removed from
	  * the fetched slots when the selected date matches the meeting's date.
	  */
	 private String currenttime = "";
	 
    /**
     * Each SOAP action is NAMESPACE followed by the method name, and all three operations go to
     * MEETING_URL.
     */
    private static final String METHOD_NAME = "GetMeetingDates";
 	private static final String SOAP_ACTION = "http://tempuri.org/GetMeetingDates";
 	private static final String SOAP_ACTION2 = "http://tempuri.org/Reschedule_GetAvailableSlots";
 	private static final String SOAP_ACTION3 = "http://tempuri.org/Reschedule_GetCustomTimeSlots";
 	private static final String METHOD_NAME2 = "Reschedule_GetAvailableSlots";
 	private static final String METHOD_NAME3 = "Reschedule_GetCustomTimeSlots";
 	private static final String NAMESPACE = "http://tempuri.org/";
 	private static final String MEETING_URL = "https://mservices.meetings.example/MeetingService.asmx?wsdl";
	
	 
	/**
	 * All setup runs inside one try block, and an exception there is only printed. Anything after
	 * the failing line stays unwired, such as the button and spinner listeners.
	 */
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        try
	        {
        	// Must run before setContentView, because Android rejects window feature requests once
        	// content has been added.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.reschedule);
	        // Stretches the window to full width while keeping its height to the content.
	        getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	        
	        TextView jujamatitle = (TextView)findViewById(R.id.jujamatitle);
	    	jujamatitle.setText("Reschedule Meeting");
	    	ImageView drawerIcon = (ImageView)findViewById(R.id.drawer_icon);
	    	drawerIcon.setVisibility(View.GONE);
	    	
	        //get the spinner from the xml.
	        date = (Spinner)findViewById(R.id.datespinner);
	        time = (Spinner)findViewById(R.id.timespinner);
	        
	        homeButton = (ImageView) findViewById(R.id.homeButton);
	        homeButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) { 
	                	// Closes the screen without passing anything to SelectMeetingtype.
	                	finish(); 
	            }

	        });
	        
	        // Without a connection the dates task never starts. The date spinner then has no
	        // adapter, so no slot fetch can be triggered.
	        if(NetworkCheck.CheckNetwork(getApplicationContext())){
	        	
	        	// The result is applied in onPostExecute. That runs on the main thread, so it
	        	// cannot run before onCreate has finished.
	        	new MeetingsAvailableTask(getApplicationContext()).execute();
	        }
	        else{
	        	Utils.showToast(getApplicationContext(), R.string.networkmessage);
	        }
	       
	        
	        confirm = (Button)findViewById(R.id.add);
	        confirm.setOnClickListener(new 	View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						// Both values must be non-null and non-blank after trimming. selected_time
						// is null before any slot is picked and after a fetch that returned no
						// slots.
						if (selected_date != null && selected_date.toString().trim().length() > 0 && selected_time!=null&&selected_time.toString().trim().length() > 0) 
						{
							// The choice travels through static fields of SelectMeetingtype rather
							// than Intent extras, so they must be set before that activity starts.
							SelectMeetingtype.meetingId = meetingId;
							SelectMeetingtype.comment = comment;
							SelectMeetingtype.slot = selected_time.toString();
							SelectMeetingtype.date = selected_date.toString();
							SelectMeetingtype.status = "Confirmed";
							// Marks the hand-off as a reschedule, with status "Confirmed" and the
							// chosen date and slot.
							SelectMeetingtype.statusitis = "reschedule";
						
							SelectMeetingtype.invitedId = InviteId;
							
							// finish() only schedules this activity to close, so the startActivity
							// call below still runs.
							finish();
							
							Intent i = new Intent(Reschedulemeeting.this.getApplicationContext(), SelectMeetingtype.class);
							startActivity(i);

						} else {
							Utils.showToast(Reschedulemeeting.this,"Please select date & time.");
						}
					
					
				}
			});
	        
	        cancel = (Button)findViewById(R.id.cancel);
			// Assigned on the main thread during onCreate, so these values are in place before any
			// task's onPostExecute reads them.
			currentdate =  Meetingdetails.date;
			currenttime = Meetingdetails.meetingtime;
	        
			cancel.setOnClickListener(new 	View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			
			
			date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
					// Maps the shown position to the MM-dd-yyyy value. If the position is beyond
					// mAvailabledates, it falls back to the spinner's own item, which is the
					// display label.
					if(mAvailabledates.size() > position)
						selected_date = mAvailabledates.get(position);
					else
						selected_date = parent.getItemAtPosition(position);
					
					// Slots are fetched only when the date changes. Selecting the same date again
					// shows the dialog below instead of fetching again.
					if(!previousdate.equals(selected_date)){
				    
					    // Empties the list the time adapter currently holds. If the following call
					    // fails, onPostExecute sees an empty list and clears selected_time.
					    mAvailabletimes.clear();
						previousdate=selected_date;
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							// Any value other than "true", ignoring case and surrounding spaces,
							// uses the plain available-slots request. A null setting would throw
							// and land in the outer catch.
							if (UservaluesModel.getLoginUserValues().getAllowCustomDuration().trim().equalsIgnoreCase("true")) {
								new GetReschedule_GetCustomTimeSlotsTask(getApplicationContext()).execute();
							} else {
								new GetReschedule_GetAvailableSlotsTask(getApplicationContext()).execute();
							}
							
						}
						else{
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
						}
						
					}else{
						
						// Runs when the reported date equals previousdate, for example when the
						// spinner reports the same selection a second time.
						AlertDialog.Builder error = new AlertDialog.Builder(Reschedulemeeting.this);
		    	        error.setMessage("Select meeting date first");
		    	        error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		    	            public void onClick(DialogInterface dialog, int whichButton) {
		    	                dialog.dismiss();
		    	               
		    	            }
		    	        });
		    	        Dialog d = error.show();
		    	        // The font is applied after show(), because the dialog's content view
		    	        // exists only once it is shown.
		    	        new CustomFont().overrideFonts(( d.findViewById(android.R.id.content)));

					}
					
			    }

				public void onNothingSelected(AdapterView<?> parentView) {
					
				}

			});
			
			time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					
					  // Stores the text of the chosen slot. For slot adapters this is the same
					  // string that was placed in mAvailabletimes.
					  selected_time = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			
			// Applies the custom font to the whole layout once, after every view has been set up.
			new CustomFont().overrideFonts(( findViewById(android.R.id.content)));
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
	    }
	 
	 @Override
	    public void onBackPressed()
	    {
	    	finish();
	    }
	 
	 // Removes the meeting's current slot when the selected date is the meeting's own date.
		private ArrayList<String> getSlots(String slot,ArrayList<String> slots)
		{
			try
			{
	            // Converts meetingDate from yyyy-MM-dd to MM-dd-yyyy so it can be compared with
	            // selected_date. If meetingDate is missing or malformed, the exception is caught
	            // and the list comes back unchanged.
	            DateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	            Date date1 = form.parse(meetingDate);
	            SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
	            String sMeetingDate = sdfDestination.format(date1);
             
			// Removes the slot only when both dates match and the list holds the exact trimmed
			// currenttime text. On any other date the meeting's own slot stays offered.
			if(sMeetingDate.trim().equals(selected_date.toString().trim()) && slots.contains(currenttime.trim().toString()))
			{
				slots.remove(currenttime.trim().toString());
			}}
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Returns the same list object it was given, changed in place.
			return slots;
		}

	 // Splits the available range into slots of the given length, dropping those that overlap gaps between the available slots.
	 private ArrayList<String> getAllSlots(int minutes,ArrayList<String> stimes)
		{
			ArrayList<String> mAvailabletimes_removed = new ArrayList<String>();
			ArrayList<String> mAvailabletimes_temp = new ArrayList<String>();
			String startTime = mAvailabletimes.get(0).toString().substring(0, mAvailabletimes.get(0).toString().indexOf('-'));
			String startTime_end = mAvailabletimes.get(0).toString().substring(mAvailabletimes.get(0).toString().indexOf('-')+2, mAvailabletimes.get(0).toString().length());
			
			String endTime_first = mAvailabletimes.get(mAvailabletimes.size()-1).toString().substring(0,mAvailabletimes.get(mAvailabletimes.size()-1).toString().indexOf('-'));
			String endTime = mAvailabletimes.get(mAvailabletimes.size()-1).toString().substring(mAvailabletimes.get(mAvailabletimes.size()-1).toString().indexOf('-')+2, mAvailabletimes.get(mAvailabletimes.size()-1).toString().length());
			String time1 = startTime.substring(0,startTime.indexOf(':')+3);
	        String time2 = endTime.substring(0,endTime.indexOf(':')+3);
	        String time1AMorPm = startTime.substring(startTime.indexOf(':')+3,startTime.length());
	        String time2AMorPm = endTime.substring(endTime.indexOf(':')+3,endTime.length());

	        String start =time1AMorPm;
	        int time1format24 = 0,time2format24 = 0;
	        if (start.equals("PM") && Integer.parseInt((time1.split(":")[0]))!= 12)
	        {
	            time1format24 = Integer.parseInt((time1.split(":")[0])) + 12;

	        } else
	        {
	            time1format24 = Integer.parseInt((time1.split(":")[0]));
	        }
	        if (time2AMorPm.equals("PM") && Integer.parseInt((time2.split(":")[0]))!= 12)
	        {
	            time2format24 = Integer.parseInt((time2.split(":")[0])) + 12;
	        } else
	        {
	            time2format24 = Integer.parseInt((time2.split(":")[0]));
	        }
	        for(int s=1;s<mAvailabletimes.size();s++)
	        {
		   	     String endTime_first_temp = mAvailabletimes.get(s).toString().substring(0,mAvailabletimes.get(s).toString().indexOf('-'));
		   	     if((startTime_end.trim()).equals(endTime_first_temp.trim()+""))
		   	     {
		   	    	startTime_end = mAvailabletimes.get(s).toString().substring(mAvailabletimes.get(s).toString().indexOf('-')+2, mAvailabletimes.get(s).toString().length());
		   	     }
		   	     else
		   	     {
		   	    	 mAvailabletimes_removed.add(startTime_end.trim()+" - "+endTime_first_temp.trim());
		   	    	startTime_end = mAvailabletimes.get(s).toString().substring(mAvailabletimes.get(s).toString().indexOf('-')+2, mAvailabletimes.get(s).toString().length());
		   	     }
	        }
	        int temptotalMinutesfinal = 0;
	        int endTomins = time2format24 * 60 + Integer.parseInt(time2.split(":")[1]);
	        while(endTomins>=temptotalMinutesfinal)
	        {
	        	String[] data = time1.split(":");
	            String hours1 = data[0];
	            String minutes1 = data[1];
	            String time = hours1+":"+minutes1;
	            if (Integer.parseInt(hours1) >= 12)
	                start = "PM";
	            String slotStart = time + start;
	            int totalMinutes=0;
	            if(start.equals("PM") && Integer.parseInt(hours1)!= 12)
		        {
		            time1format24 = Integer.parseInt(hours1) + 12;
		        } else
		        {
		            time1format24 = Integer.parseInt(hours1);
		        }

	            totalMinutes = (Integer.parseInt(hours1) * 60) + Integer.parseInt(minutes1) + minutes;
	            temptotalMinutesfinal =  (time1format24 * 60) + Integer.parseInt(minutes1) + (minutes * 2);
	            int split_hours = totalMinutes / 60;
	            int split_minutes = totalMinutes % 60;
	            if (split_hours >= 12)

	                start = "PM";

	            if (split_hours >= 13)

	                split_hours = split_hours - 12;
	            if (split_minutes == 0)
	                time1 = split_hours + ":00";
	            else if (String.valueOf(split_minutes).length() == 1)

	                time1 = split_hours + ":0" + String.valueOf(split_minutes);
	            else

	                time1 = split_hours + ":" + split_minutes;

	            time = time1 + start;

	            if(time1format24 == time2format24 && Integer.parseInt(time1.split(":")[0]) == Integer.parseInt(time2.split(":")[0]) && Integer.parseInt(time1.split(":")[1]) > Integer.parseInt(time2.split(":")[1]))
	            {
	            	break;
	            }

	            String start_time_temporary = slotStart.substring(0,slotStart.indexOf(':')+3);
		    	String day = slotStart.substring(slotStart.indexOf(':')+3, slotStart.length());
		        String[] start_data_temporary = start_time_temporary.split(":");
		        String start_hours_temporary = start_data_temporary[0];
		        
		        String start_minutes_temporary = start_data_temporary[1];
		        int start_totalMinutes_temporary=1;
		        if(!day.trim().equals("AM") && !(day.trim().equals("PM") && Integer.parseInt((start_hours_temporary))== 12))
		        {
		        	start_totalMinutes_temporary = ((Integer.parseInt(start_hours_temporary) * 60)+720 + Integer.parseInt(start_minutes_temporary));
		        }
		        else
		        {
		        	start_totalMinutes_temporary = (Integer.parseInt(start_hours_temporary) * 60 + Integer.parseInt(start_minutes_temporary));
		        }
	            
		        String end_time_temporary = time.substring(0,time.indexOf(':')+3);
		    	day = time.substring(time.indexOf(':')+3, time.length());
		        String[] end_data_temporary = end_time_temporary.split(":");
		        String end_hours_temporary = end_data_temporary[0];
		        
		        String end_minutes_temporary = end_data_temporary[1];
		        int end_totalMinutes_temporary=1;
		        if(!day.trim().equals("AM") && !(day.trim().equals("PM") && Integer.parseInt((end_hours_temporary))== 12))
		        {
		        	end_totalMinutes_temporary = ((Integer.parseInt(end_hours_temporary) * 60)+720 + Integer.parseInt(end_minutes_temporary));
		        }
		        else
		        {
		        	end_totalMinutes_temporary = (Integer.parseInt(end_hours_temporary) * 60) + Integer.parseInt(end_minutes_temporary);
		        }
		        mAvailabletimes_temp.add(slotStart.trim()+" - "+time.trim());
		        
		        for(int i=0;i<mAvailabletimes_removed.size();i++)
		        {
		        	String EndTime_temporary1 = mAvailabletimes_removed.get(i).toString().substring(0,mAvailabletimes_removed.get(i).toString().indexOf('-'));
				    String time_temporary1 = EndTime_temporary1.substring(0,EndTime_temporary1.indexOf(':')+3);
				    String day1 = EndTime_temporary1.substring(EndTime_temporary1.indexOf(':')+3, EndTime_temporary1.length());
			        String[] data_temporary1 = time_temporary1.split(":");
			        String hours_temporary1 = data_temporary1[0];
			        String minutes_temporary1 = data_temporary1[1];
			        int totalMinutes_temporary1=1;
			        if(!day1.trim().equals("AM") && !(day.trim().equals("PM") && Integer.parseInt((hours_temporary1))== 12))
			        {
			        	totalMinutes_temporary1 = ((Integer.parseInt(hours_temporary1) * 60)+720 + Integer.parseInt(minutes_temporary1));
			        }
			        else
			        {
			        	totalMinutes_temporary1 = (Integer.parseInt(hours_temporary1) * 60 + Integer.parseInt(minutes_temporary1));
			        }
		    	  
			        EndTime_temporary1 = mAvailabletimes_removed.get(i).toString().substring(mAvailabletimes_removed.get(i).toString().indexOf('-')+2, mAvailabletimes_removed.get(i).toString().length());
				    time_temporary1 = EndTime_temporary1.substring(0,EndTime_temporary1.indexOf(':')+3);
				    day1 = EndTime_temporary1.substring(EndTime_temporary1.indexOf(':')+3, EndTime_temporary1.length());
			        data_temporary1 = time_temporary1.split(":");
			        hours_temporary1 = data_temporary1[0];
			        minutes_temporary1 = data_temporary1[1];
			        int totalMinutes_temporary2=1;
			        if(!day1.trim().equals("AM") && !(day.trim().equals("PM") && Integer.parseInt((hours_temporary1))== 12))
			        {
			        	totalMinutes_temporary2 = ((Integer.parseInt(hours_temporary1) * 60)+720 + Integer.parseInt(minutes_temporary1));
			        }
			        else
			        {
			        	totalMinutes_temporary2 = (Integer.parseInt(hours_temporary1) * 60 + Integer.parseInt(minutes_temporary1));
			        }
			        if((totalMinutes_temporary1>=start_totalMinutes_temporary && totalMinutes_temporary1<end_totalMinutes_temporary) || (totalMinutes_temporary2>start_totalMinutes_temporary && totalMinutes_temporary2<=end_totalMinutes_temporary))
				    {
				    	mAvailabletimes_temp.remove(slotStart.trim()+" - "+time.trim());
				    }
				    else if(totalMinutes_temporary1<start_totalMinutes_temporary && totalMinutes_temporary2>end_totalMinutes_temporary)
				    {
				    	mAvailabletimes_temp.remove(slotStart.trim()+" - "+time.trim());
				    }
		        }
	        }
	        return mAvailabletimes_temp;
		}
    
	/**
	 * Fetches slots from Reschedule_GetCustomTimeSlots for the selected date and fills the time
	 * spinner. It is used when the user's AllowCustomDuration setting is "true".
	 */
	private class GetReschedule_GetCustomTimeSlotsTask extends AsyncTask<Void, Void, Bundle> {
		 

  		public GetReschedule_GetCustomTimeSlotsTask(Context context){
  		
  		}
		/**
		 * Created in onPreExecute and dismissed in onPostExecute. It is not cancelable, so the
		 * screen stays blocked until the request finishes.
		 */
		ProgressDialog dlg;
		

		protected void onPreExecute(){ 
			 dlg = new ProgressDialog(Reschedulemeeting.this);
			 dlg.setCanceledOnTouchOutside(false);
			 dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(( dlg.findViewById(android.R.id.content)));

		}

		/**
		 * Retries only on SocketException, up to four attempts in total. Any other exception, or a
		 * failure on the fourth attempt, is printed and ends the task. mAvailabletimes is then
		 * left as it was before the call.
		 */
		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try 
			{  
				reschedule_GetCustomTimeSlots();
			} 
			catch (SocketException e) 
			{ 
				
				try 
				{
					reschedule_GetCustomTimeSlots();
				} 
				catch (SocketException e2) 
				{
					
					try 
					{
						reschedule_GetCustomTimeSlots();
					} 
					catch (SocketException e3) 
					{ 
						try 
						{
							reschedule_GetCustomTimeSlots();
						} 
						catch (Exception e4) 
						{
							e4.printStackTrace();
						}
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
			catch (Exception e) 
			{ 
				e.printStackTrace();
			} 
			// The Bundle is always empty; onPostExecute reads the shared mAvailabletimes instead.
			return b;
		}
		/**
		 * Does nothing when the selected date is the text "Select". Otherwise it converts the
		 * date, sends the request and rebuilds mAvailabletimes from the reply.
		 */
		void reschedule_GetCustomTimeSlots() throws Exception
		{
			String test = selected_date.toString();
			if(!test.equalsIgnoreCase("Select"))
			{ 
				// Converts MM-dd-yyyy into the yyyy-MM-dd form the service takes. Text that does
				// not parse throws ParseException, which ends the attempt without a retry.
				DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
		        Date date1 = form.parse(test);
		        SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		        String MeetingDate1 = sdfDestination.format(date1);
		        
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			 request.addProperty("meetingDate",MeetingDate1);
			 request.addProperty("organizerId",Integer.valueOf(InviteId));
			 
		      // Group meetings send the logged-in user's id as participantId; others send
		      // Meetingdetails.participantId as it is.
		      if(Meetingdetails.isgroupmeeting==true)
			        request.addProperty("participantId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				else
					request.addProperty("participantId",Meetingdetails.participantId);
		      request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		      // Only this request sends the meeting's existing slot time along with the date.
		      request.addProperty("slotTime",meetingTime);
			  
			        SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
			        // Enables ksoap2's .NET-compatible encoding for the request.
			        envelope.dotNet = true;
	               
			        envelope.setOutputSoapObject(request); 
			        HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);
			        // Blocks this background thread until the reply arrives. A SocketException
			        // from here is what the retry chain catches.
			        androidHttpTransport.call(SOAP_ACTION3, envelope);
			        
			        envelope.getResponse();
			        
			        SoapObject response1= (SoapObject) envelope.bodyIn;
			        // A new list only after the call returns, so a failed call leaves the list as
			        // onItemSelected emptied it.
			        mAvailabletimes = new ArrayList<String>();
			        // The result's second child holds NewDataSet. Each child of NewDataSet is a
			        // row whose TimeSlot text becomes one entry, in reply order.
			        SoapObject returnObj = (SoapObject) response1.getProperty("Reschedule_GetCustomTimeSlotsResult");
			        
			        SoapObject resultObj = (SoapObject) returnObj.getProperty(1);
			        SoapObject returnObj2= (SoapObject) resultObj.getProperty("NewDataSet");
			        for (int i = 0; i < returnObj2.getPropertyCount(); i++)
	                {
	                    SoapObject usertimes =  (SoapObject)returnObj2.getProperty(i);

	                    // Trimmed so that the exact-text comparisons in getSlots and onPostExecute
	                    // can match currenttime.
	                    mAvailabletimes.add(usertimes.getPrimitivePropertySafelyAsString("TimeSlot").trim());

	                }
			       }
			
		}
		
		/**
		 * On the main thread, shows the fetched slots. It first drops the meeting's current slot
		 * when the selected date is the meeting's own date, then binds a new adapter.
		 */
		protected void onPostExecute(Bundle b){
			dlg.dismiss();
			if(mAvailabletimes.size()>0)
	        {
                // First removal, based on the static meetingDate. The block below repeats the
                // check using currentdate, so the slot is dropped when either source matches.
                mAvailabletimes=getSlots(currenttime,mAvailabletimes);
                try
                {

                    // Skipped when the meeting has no time. Otherwise currentdate's first ten
                    // characters, read as yyyy-MM-dd and rewritten as MM-dd-yyyy, are compared
                    // with the selected date.
                    if (!Meetingdetails.meetingtime.equalsIgnoreCase(""))
                    {
                         DateFormat form1 = new SimpleDateFormat("yyyy-MM-dd");
                         Date date3 = form1.parse(currentdate.trim().substring(0, 10));
                         SimpleDateFormat sdfDestination2 = new SimpleDateFormat("MM-dd-yyyy");
                         String sMeetingDate = sdfDestination2.format(date3);
                        if (sMeetingDate.equalsIgnoreCase(selected_date.toString().trim()))
                            mAvailabletimes.remove(currenttime);
                    }
                    // getView styles the closed spinner and getDropDownView styles each row of the
                    // open list. Both set the text size in pixels from text_size, black text and
                    // the custom font.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Reschedulemeeting.this, android.R.layout.simple_spinner_dropdown_item, mAvailabletimes) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                            ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                            new CustomFont().overrideFonts(( (TextView) v));
                            return v;
                        }

                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                            ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                            new CustomFont().overrideFonts(( (TextView) v));
                            return v;
                        }
                    };
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    time.setAdapter(spinnerArrayAdapter);

                }
                catch(Exception e) {
					// A date-parse or style failure here leaves the previous adapter on the time
					// spinner.
					Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
				}

	        }
	        else
	        {
	            // An empty adapter replaces any earlier slots, so slots from a previous date are
	            // never left on display.
	            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Reschedulemeeting.this, android.R.layout.simple_spinner_dropdown_item, mAvailabletimes) {
	                public View getView(int position, View convertView, ViewGroup parent) {
	                    View v = super.getView(position, convertView, parent);
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                    new CustomFont().overrideFonts(( (TextView) v));
	                    return v;
	                }

	                public View getDropDownView(int position, View convertView, ViewGroup parent) {
	                    View v = super.getDropDownView(position, convertView, parent);
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                    new CustomFont().overrideFonts(( (TextView) v));
	                    return v;
	                }
	            };
	            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	            time.setAdapter(spinnerArrayAdapter);
	            // Cleared so Confirm refuses until a new slot exists and is picked.
	            selected_time=null;
	           
	        }
               

			
		}
	}
	
	/**
	 * Same flow as the custom-slot task, with two differences. It calls
	 * Reschedule_GetAvailableSlots without a slot time, and its reply lists slots as plain values
	 * instead of dataset rows.
	 */
	private class GetReschedule_GetAvailableSlotsTask extends AsyncTask<Void, Void, Bundle> {
		 

  		public GetReschedule_GetAvailableSlotsTask(Context context){
  		
  		}
		ProgressDialog dlg;
		

		protected void onPreExecute(){ 
			 dlg = new ProgressDialog(Reschedulemeeting.this);
			 dlg.setCanceledOnTouchOutside(false);
			 dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(( dlg.findViewById(android.R.id.content)));

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try 
			{  
				reschedule_GetAvailableSlots();
			} 
			catch (SocketException e) 
			{ 
				
				// As in the other tasks, a SocketException leads to a fresh call, up to four
				// attempts in all. Other failures stop at once.
				try 
				{
					reschedule_GetAvailableSlots();
				} 
				catch (SocketException e2) 
				{
					
					try 
					{
						reschedule_GetAvailableSlots();
					} 
					catch (SocketException e3) 
					{ 
						try 
						{
							reschedule_GetAvailableSlots();
						} 
						catch (Exception e4) 
						{
							e4.printStackTrace();
						}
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
			catch (Exception e) 
			{ 
				e.printStackTrace();
			} 
			return b;
		}
		/**
		 * Skips the request when the selected date is "Select". It sends the date in yyyy-MM-dd
		 * form with the organizer, participant and conference ids.
		 */
		void reschedule_GetAvailableSlots() throws Exception
		{
			
			String test = selected_date.toString();
			if(!test.equalsIgnoreCase("Select"))
			{ 
			   
				 DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
		         Date date1 = form.parse(test);
		         SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		         String MeetingDate1 = sdfDestination.format(date1);
		         
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			 request.addProperty("meetingDate",MeetingDate1);
			 
			 request.addProperty("organizerId",Integer.valueOf(InviteId));
				  // Group meetings send the logged-in user's id; otherwise
				  // Meetingdetails.participantId is sent unchanged.
				  if(Meetingdetails.isgroupmeeting==true)
				        request.addProperty("participantId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
					else
						request.addProperty("participantId",Meetingdetails.participantId);
			 
				  request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			  
			        SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
			        envelope.dotNet = true;
	               
			        envelope.setOutputSoapObject(request); 
			        HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);
			        androidHttpTransport.call(SOAP_ACTION2, envelope);
			        
			        envelope.getResponse();
			        
			        SoapObject response1= (SoapObject) envelope.bodyIn;
			        // Replaced only after the call succeeds. The time adapter keeps pointing at
			        // the old list until onPostExecute builds a new one.
			        mAvailabletimes = new ArrayList<String>();
			        SoapObject returnObj = (SoapObject) response1.getProperty("Reschedule_GetAvailableSlotsResult");
			        
			        for (int i = 0; i < returnObj.getPropertyCount(); i++)
	                {
	                    // Each child of the result is a single primitive. Its trimmed text is one
	                    // slot, kept in reply order.
	                    SoapPrimitive usertimes =  (SoapPrimitive)returnObj.getProperty(i);
	                    String s = usertimes.toString().trim();

	                    mAvailabletimes.add(s);

	                }
			       }
			
		}
		
		/**
		 * Same steps as the custom task's onPostExecute. Remove the meeting's own slot when the
		 * dates match, bind the styled adapter, and clear selected_time if the list is empty.
		 */
		protected void onPostExecute(Bundle b){
			dlg.dismiss();
			
	        if(mAvailabletimes.size()>0)
	        {
	            
	            // Matching uses the exact text of currenttime, so a slot returned in another
	            // format stays in the list.
	            mAvailabletimes=getSlots(currenttime,mAvailabletimes);
     
	            try
	            {

	                if (!Meetingdetails.meetingtime.equalsIgnoreCase(""))
	                {
	                    DateFormat form1 = new SimpleDateFormat("yyyy-MM-dd");
	                    // If currentdate is shorter than ten characters, substring throws, and the
	                    // catch below shows a toast instead of binding the new list.
	                    Date date3 = form1.parse(currentdate.trim().substring(0, 10));
	                    SimpleDateFormat sdfDestination2 = new SimpleDateFormat("MM-dd-yyyy");
	                    String sMeetingDate = sdfDestination2.format(date3);

	                    if (sMeetingDate.equalsIgnoreCase(selected_date.toString().trim()))
	                        mAvailabletimes.remove(currenttime);
	                }
	                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Reschedulemeeting.this, android.R.layout.simple_spinner_dropdown_item, mAvailabletimes) {
	                    public View getView(int position, View convertView, ViewGroup parent) {
	                        View v = super.getView(position, convertView, parent);
	                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                        new CustomFont().overrideFonts(( (TextView) v));
	                        return v;
	                    }

	                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	                        View v = super.getDropDownView(position, convertView, parent);
	                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                        new CustomFont().overrideFonts(( (TextView) v));
	                        return v;
	                    }
	                };
	                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	                time.setAdapter(spinnerArrayAdapter);

	            }
	            catch(Exception e) {
					Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
				}

	        }
	        else
	        {
	            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Reschedulemeeting.this, android.R.layout.simple_spinner_dropdown_item, mAvailabletimes) {
	                public View getView(int position, View convertView, ViewGroup parent) {
	                    View v = super.getView(position, convertView, parent);
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                    new CustomFont().overrideFonts(( (TextView) v));
	                    return v;
	                }

	                public View getDropDownView(int position, View convertView, ViewGroup parent) {
	                    View v = super.getDropDownView(position, convertView, parent);
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
	                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	                    new CustomFont().overrideFonts(( (TextView) v));
	                    return v;
	                }
	            };
	            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	            time.setAdapter(spinnerArrayAdapter);
	            // Prevents Confirm from using a slot that belonged to the previously selected
	            // date.
	            selected_time=null;
	           
	        }
	           

	        }
	}
	
	/**
	 * Loads the dates the meeting can move to, then fills the date spinner. Labels from
	 * DisplayMeetingDate are shown, while selection maps to the MM-dd-yyyy values.
	 */
	public class MeetingsAvailableTask extends AsyncTask<Void, Void, Bundle> {

		  ProgressDialog dlg;
		  Bitmap userImage;
		  String strRes;
		  /**
		   * Set only after every row has been parsed. It stays false if all attempts fail or
		   * parsing throws partway.
		   */
		  boolean loaded;

		  public MeetingsAvailableTask(Context context){
		  
		  }
		 
		  protected void onPreExecute(){ 
			  dlg = new ProgressDialog(Reschedulemeeting.this);
			  dlg.setCanceledOnTouchOutside(false);
			  dlg.setCancelable(false);
		      dlg.setMessage("Please wait....");
		      dlg.show();
		      new CustomFont().overrideFonts(( dlg.findViewById(android.R.id.content)));

		  }

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try 
			{  
				getMeetingDates();
			} 
			catch (SocketException e) 
			{ 
				
				try 
				{
					getMeetingDates();
				} 
				catch (SocketException e2) 
				{
					
					try 
					{
						getMeetingDates();
					} 
					catch (SocketException e3) 
					{ 
						try 
						{
							getMeetingDates();
						} 
						catch (Exception e4) 
						{
							e4.printStackTrace();
						}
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
			catch (Exception e) 
			{ 
				e.printStackTrace();
			} 
			return b;
		}
		/**
		 * Builds the request from the conference id, the meeting's organizer and a comma-joined
		 * list of every invitee's participant id, then parses the reply into the two date lists.
		 */
		void getMeetingDates() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("organizerId",Meetingdetails.meetingBo.getOrganizerId());
			
			String partipants = "";
			// Joins the ids with commas and no trailing comma: invitees 4, 7 and 9 give "4,7,9",
			// and an empty list sends an empty string.
			for (int i = 0; i < Meetingdetails.meetingBo.getInvitationsList().size(); i++)
            {
                if (i != Meetingdetails.meetingBo.getInvitationsList().size() - 1)
                {
                	partipants = partipants + Meetingdetails.meetingBo.getInvitationsList().get(i).getParticipantId() + ",";
                }
                else
                {
                	partipants = partipants + Meetingdetails.meetingBo.getInvitationsList().get(i).getParticipantId();
                }
            }
			request.addProperty("participantId",partipants);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	                SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);

	        androidHttpTransport.call(SOAP_ACTION, envelope);
	       
	        
	        SoapObject response = (SoapObject) envelope.bodyIn;
	       
		 // The result's second child holds NewDataSet, and each of its children is one date row.
		 SoapObject returnObj = (SoapObject) response.getProperty("GetMeetingDatesResult");
		 SoapObject returnObj1= (SoapObject) returnObj.getProperty(1);
	        SoapObject returnObj2= (SoapObject) returnObj1.getProperty("NewDataSet");
	        for (int i = 0; i < returnObj2.getPropertyCount(); i++)
	        {
	            SoapObject dates =  (SoapObject)returnObj2.getProperty(i);
	            	 String datestr =dates.getPrimitivePropertySafelyAsString("ConferenceDate");
				     // Takes the first ten characters, expected as yyyy-MM-dd, and rewrites them
				     // as MM-dd-yyyy. The slot tasks turn that form back into yyyy-MM-dd.
				     String meetingdate= datestr.substring(0,10);
				     DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				     Date date1 = form.parse(meetingdate);
				     SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
				     String MeetingDate1 = sdfDestination.format(date1);
	                 // Both lists are added to in the same pass so that their positions line up
	                 // for the date listener.
	                 mAvailabledates.add(MeetingDate1);
	                 mDisplaydates.add(dates.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));

	        }
	        loaded = true;
			
		}
		protected void onPostExecute(Bundle b){
			dlg.dismiss();
			// Shows a failure toast but still binds the adapter, so any rows parsed before the
			// failure remain selectable.
			if (!loaded)
				Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
			try
			{
			// Displays mDisplaydates. The spinner's first reported selection sets selected_date
			// from mAvailabledates, which starts the first slot fetch.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Reschedulemeeting.this
	      	        , android.R.layout.simple_spinner_dropdown_item, mDisplaydates){
		    	
			    public View getView(int position, View convertView, ViewGroup parent) {
				    View v = super.getView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				    new CustomFont().overrideFonts(( (TextView) v));
				    return v;
			    }
		    	
		    	public View getDropDownView(int position,View convertView,ViewGroup parent) {
				    View v = super.getDropDownView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
		    		new CustomFont().overrideFonts(( (TextView) v));
				    return v;
			    }
	        };
	        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// Setting the adapter is what lets the date listener fire. Until then the time spinner
			// stays empty.
			date.setAdapter(spinnerArrayAdapter);
			}
			catch(Exception e) {
				Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
			}
			
		}
	}
}
