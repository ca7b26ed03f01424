package com.alrira;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.AddToScheduleDialog;
import com.alrira.dialog.MyDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.ngon.R;

/**
 * Agenda screen. Its list, adapters, search text and filter selections are kept in static fields,
 * so they persist across instances until clearStaticValues() runs.
 */
public class Agenda extends  BaseFragmentActivity{

	/**
	 * -1 means no date tab is chosen. Wherever dates is non-empty, this is used as an index into
	 * dates, so it must be set to a valid tab before any of the dialogs below run.
	 */
	static int selectedDatePosition=-1;

	static ListView lv;
	static AgendaViewadapter viewadapter;
	static AgendaTRackViewAdapter viewadapter2;
	public static ArrayList<String> dates=new ArrayList<String>();
	static ArrayList<Agenda_BO> agendas=new ArrayList<Agenda_BO>();
	String agendaDate;

	private int selPosition;

	public static int keywordsearch=0;
	/**
	 * 0 is the date view and 1 is the track view. Any other value is treated as the level view,
	 * both for searches and for request codes.
	 */
	public static int  selectedOption=0;
	public  static  String cmgfrm="", status="all", conferenceName= "";
	public static String advTitle="", advLocation="", advKeyword="",advSpeaker="";
	public static int agendaClickedPositon=0;
	
	//Filter section
	public static ArrayList<String> trackIds = new ArrayList<String>();
	public static ArrayList<String> trackNames = new ArrayList<String>();
	
	public static ArrayList<String> typeIds = new ArrayList<String>();
	public static ArrayList<String> typeNames = new ArrayList<String>();

	public static ArrayList<String> levelIds = new ArrayList<String>();
	public static ArrayList<String> levelNames = new ArrayList<String>();
	
	public static ArrayList<String> audienceIds = new ArrayList<String>();
	public static ArrayList<String> audienceNames = new ArrayList<String>();

	public static ArrayList<String> categoriesIds = new ArrayList<String>();
	public static ArrayList<String> categoriesNames = new ArrayList<String>();
	
	public static ArrayList<String> filterbyIds = new ArrayList<String>();
	public static ArrayList<String> filterbyNames = new ArrayList<String>();
	
	/**
	 * selFilterbyId defaults to "0" rather than the empty string used by the other selections.
	 */
	public static String selTrackId="", selTypeId="", selLevelId="", selAudienceId="",selCategoryId="", selFilterbyId="0";
	
	private ArrayList<String> mReminders;
	
	void clearSearchCriteria(){

		lv.setVisibility(View.GONE);
		keywordsearch=0;
		Agenda.advTitle="";
		Agenda.advSpeaker="";
		Agenda.advKeyword="";
		Agenda.advLocation="";
		Agenda.selTrackId="";
		Agenda.selTypeId="";
		Agenda.selLevelId="";
		Agenda.selAudienceId="";
		Agenda.selCategoryId="";
		// In the favorites view, the filter-by choice survives a search reset.
		if(!Agenda.status.equalsIgnoreCase("favorites")){
			Agenda.selFilterbyId="0";
		}
		// The search is only re-run when a network is available. Otherwise the list stays hidden,
		// since it was set to GONE above.
		if(NetworkCheck.CheckNetwork(Agenda.this)){
			if(Agenda.selectedOption == 0)
				callGetAllSessionsBySearch("DATE");
			else if(Agenda.selectedOption == 1)
				callGetAllSessionsBySearch("TRACK");
			else
				callGetAllSessionsBySearch("LEVEL");
		}else{
			Utils.showToast(Agenda.this, R.string.networkmessage);
		}
	}
	
	/**
	 * Restores the defaults used on entry from the home screen and empties every filter list. Ids
	 * and names are cleared in pairs.
	 */
	public static void clearStaticValues(){
		status = "all";
		selectedDatePosition=-1;
		agendas.clear();
		dates.clear();
		cmgfrm="homescreen";
		conferenceName = "";
		selectedOption=0;
		keywordsearch=0;
		Agenda.advKeyword="";
		Agenda.advLocation="";
		Agenda.advSpeaker="";
		Agenda.advTitle="";
		selTrackId="";
		selTypeId="";
		selLevelId="";
		selAudienceId="";
		selCategoryId="";
		selFilterbyId="0";
		
		
		
		trackIds.clear();
		trackNames.clear();
		
		typeIds.clear();
		typeNames.clear();

		levelIds.clear();
		levelNames.clear();
		
		audienceIds.clear();
		audienceNames.clear();

		categoriesIds.clear();
		categoriesNames.clear();
		
		filterbyIds.clear();
		filterbyNames.clear();
	}
	
	void showAlertForAddorRemoveSchedule(){
		// The row is captured here so the dialog callbacks act on the session chosen when the
		// dialog opened, even if selPosition changes later.
		final int position = selPosition;

		if(dates.size()==0){
			// With no date tabs, the session's own date is converted from the "MMM dd, yyyy"
			// format to "MM/dd/yyyy". If parsing fails, the error is swallowed and agendaDate
			// keeps whatever value an earlier call left in it.
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy");
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
				e.printStackTrace();
			} 

		}else{
			agendaDate=dates.get(selectedDatePosition).trim();
		}
		// An added session offers removal; a waitlisted one offers waitlist removal. Anything else
		// opens the add-to-schedule dialog.
		if(agendas.get(position).getIsAddedSchedule()>0){ 
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove this session from schedule?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AddorRemoveSchedule.agenda_BO = agendas.get(position);
					AddorRemoveSchedule.agendaDate = agendaDate;
					AddorRemoveSchedule.status = "RemovefromSchedule";
					AddorRemoveSchedule.cmgfrm = "";
					agendaClickedPositon = position;
					
					// The request code encodes the current view: 1111 for option 0, 2222 for
					// option 1, 3333 for anything else. The result handler can then tell which
					// list to refresh.
					if(selectedOption == 0)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
		else if(agendas.get(position).getIsAddedtoScheduleQueue()>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove this session from schedule (Waitlist)?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AddorRemoveSchedule.agenda_BO = agendas.get(position);
					AddorRemoveSchedule.agendaDate = agendaDate;
					AddorRemoveSchedule.status = "RemovefromScheduleQueue";
					AddorRemoveSchedule.cmgfrm = "";
					agendaClickedPositon = position;
					
					if(selectedOption == 0)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}else{
			agendaClickedPositon = position;
			int requestcode;
			String calendarId="";

			if(selectedOption == 0)
				requestcode = 1111;	
			else if(selectedOption == 1)
				requestcode = 2222;
			else
				requestcode = 3333;

			AddToScheduleDialog dialog = new AddToScheduleDialog(Agenda.this,agendas.get(position),agendaDate,requestcode,calendarId);
			dialog.show();
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		}
	}
	
	/**
	 * Toggles the device calendar entry. An exported session offers removal. An unscheduled one is
	 * scheduled with a calendar export. An already scheduled one is exported directly.
	 */
	void showAlerttForCalenderAddorRemove(){
		final int position = selPosition;

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy");
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
			} 
		}else{
			agendaDate=dates.get(selectedDatePosition).trim();
		}

		DatabaseHandler database = new DatabaseHandler(Agenda.this, null);
		
		// Device calendar mappings are keyed by session id, the "Agenda" type and the logged-in
		// user's conference.
		final String calendarId = database.getCalendarIdByEventId(agendas.get(position).getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");


		if((calendarId.trim().length() > 0) && (!calendarId.equals("0"))){
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove session the Calendar?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					ArrayList<String> calendarEvents = CalendarUtils.getCalendarEventReminders(Agenda.this.getContentResolver(),calendarId);

		    		// Reminders are cleared before the event itself, and only when the event has
		    		// any.
		    		if(calendarEvents.size()>0)
		    			CalendarUtils.deleteAllReminderOfEvent(Agenda.this.getContentResolver(),calendarId);
					
		    		// Precondition: the stored calendar id is a decimal number. The check above
		    		// only rules out blank and "0".
		    		long eventId = Long.parseLong(calendarId);
					int rows = CalendarUtils.deleteEventFromCalendar(Agenda.this.getContentResolver(),eventId);
					// The local mapping is removed only when the device calendar actually deleted
					// the event. If nothing was deleted, the stored id is kept.
					if(rows > 0){
						// And now the remove the entries from DB also.
						DatabaseHandler database = new DatabaseHandler(Agenda.this,null);
						database.deleteDeviceCalendarByEventId(calendarId,agendas.get(position).getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());

						Utils.showToast(Agenda.this, "Session removed from device calendar successfully.");
						// Option 0 is shown through viewadapter; every other view uses
						// viewadapter2.
						if (Agenda.selectedOption == 0)
							Agenda.viewadapter.notifyDataSetChanged();
						else
							Agenda.viewadapter2.notifyDataSetChanged();
					}
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
		else if(agendas.get(position).getIsAddedSchedule() == 0){

				agendaClickedPositon = position;
				AddorRemoveSchedule.agenda_BO = agendas.get(position);
				AddorRemoveSchedule.agendaDate = agendaDate;
				// An empty duration together with isAddReminder false means no reminder is set.
				String minutes="";
				AddorRemoveSchedule.isAddToCalender=true;
				AddorRemoveSchedule.isAddReminder=false;
				AddorRemoveSchedule.reminderDuration=minutes;
				AddorRemoveSchedule.cmgfrm = Agenda.cmgfrm;
				
				// Capacity is full only when a maximum is set, so a maximum of 0 means unlimited.
				// For example, a maximum of 50 with 50 attendees offers the waitlist; 49 attendees
				// adds normally.
				if((agendas.get(position).getMaxAttendees()>0) && (agendas.get(position).getAttendeeCount() >= agendas.get(position).getMaxAttendees())){

					AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
					builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							AddorRemoveSchedule.status = "AddtoscheduleQueue";

							if(selectedOption == 0)
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
							else if(selectedOption == 1)
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
							else
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
						}

					});
					// A null listener on "No" just closes the dialog.
					builder.setNegativeButton("No",null);
					builder.show();
				}else{
					AddorRemoveSchedule.status = "Addtoschedule";

					if(selectedOption == 0)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
				}
		}else{
			addEventTocalendarAndSetReminder(position, "");	
		}
	}
	
	/**
	 * Exports the session to the device calendar and records the mapping locally. An empty
	 * reminder exports the event without setting one.
	 */
	void addEventTocalendarAndSetReminder(int position, String reminder){

		Agenda_BO agenda_BO = agendas.get(position);

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy");
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
			} 
		}else{
			agendaDate = dates.get(selectedDatePosition).trim();
		}

		// If agendaDate does not parse, both times stay 0 and the appointment is still pushed with
		// those values.
		long stdate=0;
		long enddate=0;
		try {
			Date date = new SimpleDateFormat("MM/dd/yyyy").parse(agendaDate);

			// A blank end time gives a zero-length event, with the end equal to the start.
			if(agenda_BO.getEndTime().trim().length() >0){
				stdate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getStartTime()).getTime();
				enddate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getEndTime()).getTime();
			}else{
				stdate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getStartTime()).getTime();
				enddate = stdate;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		//Appointments
		long event_id = CalendarUtils.pushAppointmentsToCalender(Agenda.this.getContentResolver(),agenda_BO.getTitle(), agenda_BO.getSummary(),agenda_BO.getLocation(), stdate, enddate);
				
		// A non-positive id means the calendar insert failed. In that case nothing is recorded and
		// no message is shown.
		if(event_id>0){
			new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),"AddedToCalendar ","Insert").execute();

			DatabaseHandler database = new DatabaseHandler(Agenda.this,null);
			String old_evenID= new DatabaseHandler(Agenda.this,null).getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

			// A stored mapping already exists, so it is repointed to the new device event id
			// instead of adding a second row.
			if((old_evenID.trim().length() > 0) && (!old_evenID.equals("0"))){

				long rows_affected = database.updateDeviceCalendarByEventId(String.valueOf(event_id),agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());
				
				if(rows_affected > 0){
					// A reminder is attached only after the local mapping row has been saved. An
					// empty reminder means the event is exported without one.
					if(reminder.trim().length() > 0){
						boolean isReminderAdded = CalendarUtils.addReminder(Agenda.this.getContentResolver(),reminder,String.valueOf(event_id));
						if(isReminderAdded){
							Utils.showToast(Agenda.this, "Reminder added successfully.");
						}
					}
					else
						Utils.showToast(Agenda.this, "Event exported successfully.");

					if (selectedOption == 0)
						viewadapter.notifyDataSetChanged();
					else
						viewadapter2.notifyDataSetChanged();
				}
			}
			else{
				long rowId1 = database.insertDeviceCalendar(String.valueOf(event_id), agenda_BO.getPkNewsAndEventsId(), UservaluesModel.getLoginUserValues().getFkConferenceId(),"Agenda","");
				if(rowId1 > 0){
					if(reminder.trim().length() > 0){
						boolean isReminderAdded = CalendarUtils.addReminder(Agenda.this.getContentResolver(),reminder,String.valueOf(event_id));
						if(isReminderAdded)
							Utils.showToast(Agenda.this, "Reminder added successfully.");
					}else
						Utils.showToast(Agenda.this, "Event exported successfully.");

					if (selectedOption == 0)
						viewadapter.notifyDataSetChanged();
					else
						viewadapter2.notifyDataSetChanged();
				}
			}
		}
	}
	
	void showAlerttForReminderAddorRemove(){
		int position = selPosition;

		//Get the alarm set.
		boolean isReminderAdded = false;
		final String calendarId = new DatabaseHandler(Agenda.this, null).getCalendarIdByEventId(agendas.get(position).getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

		// A reminder counts as present only when the stored id is non-blank and not "0", the event
		// still exists in the device calendar, and the event has at least one reminder.
		if((!calendarId.trim().equals("")) && (!calendarId.trim().equals("0"))){
			ArrayList<String> arrEvents = CalendarUtils.getAllEventIdsFromCalendar(Agenda.this.getContentResolver());
			if(arrEvents.contains(calendarId)){
				ArrayList<String> arrAlarms = CalendarUtils.getCalendarEventReminders(Agenda.this.getContentResolver(),calendarId);
				if(arrAlarms.size() >0){
					isReminderAdded = true;
				}
			}
		}
		if(isReminderAdded){
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove the Reminder?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Mode 0 shows a message and refreshes the list. Mode 1 deletes silently.
					deleteReminder(0, calendarId);
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}else{

			// The picker below reads mReminders by the clicked list position, so the reminder data
			// is loaded first.
			loadRemindersdata();
			showAlertForReminder(position, calendarId);	
		}
	}

	/**
	 * Removes every reminder on the calendar event. Mode 1 suppresses all messages and the list
	 * refresh.
	 */
	void deleteReminder(int mode, String calendarId){

		int no_of_rows_deleted = CalendarUtils.deleteAllReminderOfEvent(Agenda.this.getContentResolver(),calendarId);
		if(no_of_rows_deleted > 0){
			if(mode != 1){
				Utils.showToast(Agenda.this, "Reminder deleted successfully.");
				if (Agenda.selectedOption == 0)
					Agenda.viewadapter.notifyDataSetChanged();
				else
					Agenda.viewadapter2.notifyDataSetChanged();
			}
		}else{
			if(mode != 1)
				Utils.showToast(Agenda.this, "There might be some problem in deleting the reminder.");
		}
	}
	
	/**
	 * Shows the reminder picker. event_id is the stored device calendar id, where blank or "0"
	 * means the session has not been exported.
	 */
	void showAlertForReminder(final int position, final String event_id){

		final Agenda_BO agenda_BO = agendas.get(position);

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy");
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
			} 
		}else{
			agendaDate = dates.get(selectedDatePosition).trim();
		}

		final MyDialog dialog = new MyDialog(Agenda.this);
		dialog.setTitle("Set reminder");
		dialog.setContentView(R.layout.alertdialoglist);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new ReminderViewadapter(Agenda.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				dialog.dismiss();

				// A value of "0" means the session is not on the schedule yet. It is then
				// scheduled through AddorRemoveSchedule, with the calendar export and the chosen
				// reminder passed along. The value must be numeric text.
				if(Integer.parseInt(agenda_BO.getCheckSchedule()) == 0){
					AddorRemoveSchedule.agenda_BO = agenda_BO;
					AddorRemoveSchedule.agendaDate = agendaDate;
					AddorRemoveSchedule.isAddToCalender=true;
					AddorRemoveSchedule.isAddReminder=true;
					AddorRemoveSchedule.reminderDuration=mReminders.get(pos);
					AddorRemoveSchedule.cmgfrm = cmgfrm;
					
					if((agendas.get(position).getMaxAttendees()>0) && (agendas.get(position).getAttendeeCount() >= agendas.get(position).getMaxAttendees())){

						AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
						builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								AddorRemoveSchedule.status = "AddtoscheduleQueue";

								if(selectedOption == 0)
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
								else if(selectedOption == 1)
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
								else
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
							}

						});
						builder.setNegativeButton("No",null);
						builder.show();
					}else{
						AddorRemoveSchedule.status = "Addtoschedule";
						if(selectedOption == 0)
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 1111);	
						else if(selectedOption == 1)
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 2222);
						else
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), 3333);
					}

				}else{

					String minutes = mReminders.get(pos);
					// Only these two hour labels are rewritten into minutes, for example "2 hours
					// before" becomes "120 minutes before". Every other label is passed through
					// unchanged.
					if(minutes.equals("1 hour before"))
						minutes = "60 minutes before";
					else if(minutes.equals("2 hours before"))
						minutes = "120 minutes before";

					// If the session is already exported, the reminder goes on the existing event.
					// Otherwise the event is exported first, with the reminder attached.
					if(!event_id.trim().equals("0") && !event_id.trim().equals("") ){
						boolean isReminderAdded = false;
						//Call ADD Reminder Method

						isReminderAdded = CalendarUtils.addReminder(Agenda.this.getContentResolver(),minutes,event_id);
						if(isReminderAdded){
							Utils.showToast(Agenda.this, "Reminder added successfully.");
							if (Agenda.selectedOption == 0)
								Agenda.viewadapter.notifyDataSetChanged();
							else
								Agenda.viewadapter2.notifyDataSetChanged();
						}
					}else{
						addEventTocalendarAndSetReminder(position,minutes); 
					}
				}
			}
		});
		// The dialog's current window attributes are copied and only the width is changed. They
		// are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	
	
}
