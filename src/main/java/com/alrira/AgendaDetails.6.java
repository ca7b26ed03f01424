package com.alrira;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.MyDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import java.util.ArrayList;

import alrira.com.ngon.R;

public class AgendaDetails extends BaseFragmentActivity{
	/**
	 * Device-calendar event id for the current session. An empty string or "0" means the session
	 * is not on the device calendar. It is static, so every instance shares it.
	 */
	static String calendarId = "";
	public static String cmgfrm = "";
	/**
	 * Must be set before any method here runs. Each dialog and listener reads it without a null
	 * check.
	 */
	public static Agenda_BO agenda_BO=null;
	private Button like;
	private DatabaseHandler dbHandler;
	protected String minutes;
	private TextView title;
	private boolean isReminderAdded=false;
	/**
	 * Reminder labels looked up by the position tapped in the reminder list, so their order must
	 * match the rows shown.
	 */
	private ArrayList<String> mReminders = new ArrayList<String>();
	private boolean isCalendarPermissionEnabled;

	//==========Shows the reminder picker and sets the chosen reminder for the session============
	void showAlertForReminder(final String event_id) {
		final MyDialog dialog = new MyDialog(AgendaDetails.this);
		dialog.setTitle("Set reminder");
		dialog.setContentView(R.layout.alertdialoglist);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new ReminderViewadapter(AgendaDetails.this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {
				dialog.dismiss();
				// A session not yet in the schedule is added first. The chosen reminder is handed
				// to AddorRemoveSchedule through its static fields, which must all be set before
				// the activity starts.
				if(agenda_BO.getIsAddedSchedule()==0){
					AddorRemoveSchedule.agenda_BO=agenda_BO;
					AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
					minutes=mReminders.get(pos);
					AddorRemoveSchedule.isAddToCalender=true;
					AddorRemoveSchedule.isAddReminder=true;
					AddorRemoveSchedule.reminderDuration=minutes;
					AddorRemoveSchedule.cmgfrm=cmgfrm;
					// A limit of 0 or less means unlimited. With a limit of 50 and 50 attendees,
					// the user is offered the waitlist instead.
					if((agenda_BO.getMaxAttendees()>0) && 
							agenda_BO.getAttendeeCount()>=agenda_BO.getMaxAttendees()){

						AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
						builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
						builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								AddorRemoveSchedule.status="AddtoscheduleQueue";
								startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class), 3333);
							}
						});
						builder.setNegativeButton("No",null);
						builder.show();
					}else{
						AddorRemoveSchedule.status="Addtoschedule";
						startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class), 3333);
					}
				}else{
					minutes=mReminders.get(pos);
					// Hour labels are rewritten as minute phrases before reaching addReminder,
					// e.g. "2 hours before" becomes "120 minutes before". Other labels pass
					// through unchanged.
					if(minutes.equals("1 hour before")) {
						minutes = "60 minutes before";
					}else if(minutes.equals("2 hours before")) {
						minutes = "120 minutes before";
					}
					// With no device event yet, the event is created and the reminder set in one
					// step.
					if(!calendarId.trim().equals("0") && !calendarId.trim().equals("")){
						isReminderAdded = CalendarUtils.addReminder(getContentResolver(),minutes,event_id);
						if(isReminderAdded)
							Utils.showToast(AgendaDetails.this,"Reminder added successfully.");
						updateReminderView();
					}else{
						addEventTocalendarAndSetReminder(minutes);
					}
				}
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the dialog's own window attributes so that only the width changes. They are
		// applied after show().
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	void removeEventFromCalendar(String event_id) {
		// An empty id or "0" means there is no device event, so nothing is removed. Any other
		// value must parse as a long.
		if( event_id.trim().length() > 0&&!event_id.equals("0")  ){

				ArrayList<String> reminders = CalendarUtils.getCalendarEventReminders(getContentResolver(),event_id);
				// Reminders are deleted before the event. The flag is cleared only if at least one
				// reminder row was deleted.
				if(reminders.size() > 0){
					int i = CalendarUtils.deleteAllReminderOfEvent(getContentResolver(),event_id);
					if(i > 0)
						isReminderAdded = false;

				updateReminderView();
			}
			int i = CalendarUtils.deleteEventFromCalendar(getContentResolver(),Long.parseLong(event_id));
			// The local record and calendarId are cleared only when the device calendar actually
			// deleted the event.
			if( i > 0 ){
				dbHandler.deleteDeviceCalendarByEventId(event_id, agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());
				Utils.showToast(this,"Session removed from device calendar successfully.");
				calendarId = "";
			}
		}
	}

	void showActionviewAlertForAddorRemove(View v){
		final MyDialog dialog = new MyDialog(this,R.style.dialog_options);
		dialog.setTitle(Utils.convertHTMLTEXT(title.getText().toString()));
		dialog.setContentView(R.layout.agenda_options);
		TextView schedule = (TextView) dialog.findViewById(R.id.addtoschedule);
		TextView calender = (TextView) dialog.findViewById(R.id.addToCalender);
		TextView reminder = (TextView) dialog.findViewById(R.id.reminder);
		TextView checkin  = (TextView) dialog.findViewById(R.id.checkin);
		TextView likeView = (TextView) dialog.findViewById(R.id.like);
		TextView favView  = (TextView) dialog.findViewById(R.id.addToFav);
		TextView note     = (TextView) dialog.findViewById(R.id.note);

		TextView facebook  = (TextView) dialog.findViewById(R.id.facebook);
		TextView twitter   = (TextView) dialog.findViewById(R.id.twitter);
		TextView linkedin  = (TextView) dialog.findViewById(R.id.linkedin);
		TextView googlePlus= (TextView) dialog.findViewById(R.id.googleplus);

		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&&UservaluesModel.getLoginUserValues().getAppSettings().isAddToPersonalScheduleEnabled()&&agenda_BO.isAddToSchEnable()) {
			schedule.setVisibility(View.VISIBLE);
			calender.setVisibility(View.VISIBLE);
			reminder.setVisibility(View.VISIBLE);
			checkIsCalPermissionEnabled();
			// Reminder state is recomputed each time the menu opens, from the stored id and the
			// device calendar.
			isReminderAdded=false;
			calendarId = new DatabaseHandler(this, null).getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

			// A stored id is kept only if calendar permission is granted and the event still
			// exists on the device. Otherwise the id is reset so the menu offers "Add" again.
			if(calendarId.trim().equals("") || calendarId.trim().equals("0")) {
			} else {
				if (isCalendarPermissionEnabled) {
					ArrayList<String> eventIds = CalendarUtils.getAllEventIdsFromCalendar(getContentResolver());
					if (eventIds.contains(calendarId)) {
						ArrayList<String> reminders = CalendarUtils.getCalendarEventReminders(getContentResolver(),calendarId);
						if(reminders.size() > 0){
							isReminderAdded = true;
						}
					} else {
						calendarId = "";
					}
				} else
					calendarId = "";
			}
			// Label priority: in the schedule, then on the waitlist, then not added. If the
			// session cannot be removed, the option is hidden.
			if (agenda_BO.getIsAddedSchedule() > 0) {
				if (agenda_BO.isCanRemoveFromSchedule()) {
					schedule.setText("  Remove from Schedule");
					schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_personalagenda, 0, 0, 0);
					schedule.setVisibility(View.VISIBLE);
				} else {
					schedule.setVisibility(View.GONE);
				}
			} else if (agenda_BO.getIsAddedtoScheduleQueue() > 0) {
				if (agenda_BO.isCanRemoveFromSchedule()) {
					schedule.setText("  Remove from Schedule (Waitlist)");
					schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_personalagenda, 0, 0, 0);
					schedule.setVisibility(View.VISIBLE);
				} else {
					schedule.setVisibility(View.GONE);
				}
			} else {
				schedule.setText("  Add to Schedule");
				schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_personal_agenda, 0, 0, 0);
			}

			if (calendarId.trim().length() != 0&&!calendarId.equals("0")) {
				calender.setText("  Remove From Calendar");
				calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.removecalendar, 0, 0, 0);
			} else {
				// Without calendar permission, the add and reminder options still show, with the
				// permission-denied text appended.
				if (isCalendarPermissionEnabled)
					calender.setText("  Add to Calendar");
				else {
					String htmlString = getString(R.string.cal_permission_denied_msg);
					calender.setText(Html.fromHtml("  Add to Calendar <font color=#B40431><i>" + htmlString + "</i></font>"));
				}
				calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addcalendar, 0, 0, 0);
			}

			if (isReminderAdded) {
				reminder.setText("  Remove Reminder");
				reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_remove, 0, 0, 0);
			} else {
				if (isCalendarPermissionEnabled)
					reminder.setText("  Set Reminder");
				else {
					String htmlString = getString(R.string.cal_permission_denied_msg);
					reminder.setText(Html.fromHtml("  Set Reminder <font color=#B40431> <i>" + htmlString + "</i></font>"));
				}
				reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_add, 0, 0, 0);
			}
		}else{
			schedule.setVisibility(View.GONE);
			calender.setVisibility(View.GONE);
			reminder.setVisibility(View.GONE);
		}

		if (agenda_BO.getIsAddedToFav().equals("1")) {
			favView.setText("  Remove from Favorites");
			favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
		} else {
			favView.setText("  Add to Favorites");
			favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
		}
		// When app settings are null, favorites, likes, notes and sharing all stay visible.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&& !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled()){
			favView.setVisibility(View.GONE);
		}
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&& !UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()){
			likeView.setVisibility(View.GONE);
		}
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&& !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()){
			note.setVisibility(View.GONE);
		}
		if (agenda_BO.isLiked()) {
			likeView.setText("  Unlike This");
			likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_like, 0, 0, 0);
		} else {
			likeView.setText("  Like This");
			likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_unlike, 0, 0, 0);
		}
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&& !UservaluesModel.getLoginUserValues().getAppSettings().isSocialMediaSharing()){
			facebook.setVisibility(View.GONE);
			twitter.setVisibility(View.GONE);
			linkedin.setVisibility(View.GONE);
			googlePlus.setVisibility(View.GONE);
		}
		// These two share options are hidden whatever the settings say.
		googlePlus.setVisibility(View.GONE);
		facebook.setVisibility(View.GONE);
		schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAlertForAddorRemoveSchedule();
			}
		});
		calender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// From Marshmallow on, the action goes through the runtime permission check.
				// Request code 131 is for the calendar and 141 for the reminder.
				if (Utils.hasMarshmallow()) {
					try {
						checkCalendarPermissionEnabled(131);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlerttForCalenderAddorRemove();
				}
			}
		});
		reminder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Utils.hasMarshmallow()) {
					try {
						checkCalendarPermissionEnabled(141);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlerttForReminderAddorRemove();
				}
			}
		});
		checkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAlertForCheckinorCheckOut();
			}
		});
		favView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAlertForManageFavorites();
			}
		});
		likeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				likeOrUnlikeSession();
			}
		});
		note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAlertForAddNotes(-1);
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String dateAndTime = agenda_BO.getDate();
				// Produces "<date> <start> - <end>", e.g. "<date> 10:00 - 11:00". Without an end
				// time it is just "<date> <start>". The start time is assumed non-null.
				if(agenda_BO.getEndTime()!=null&&agenda_BO.getEndTime().length()>0){
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim()+" - "+agenda_BO.getEndTime().trim();
				}else{
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim();
				}
				shareinTwitter(agenda_BO.getTitle(), dateAndTime);
			}
		});
		linkedin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String dateAndTime = agenda_BO.getDate();
				if(agenda_BO.getEndTime()!=null&&agenda_BO.getEndTime().length()>0){
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim()+" - "+agenda_BO.getEndTime().trim();
				}else{
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim();
				}
				shareInLinkedIn(agenda_BO.getTitle(),dateAndTime);
			}
		});
		googlePlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String dateAndTime = agenda_BO.getDate();
				if(agenda_BO.getEndTime()!=null&&agenda_BO.getEndTime().length()>0){
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim()+" - "+agenda_BO.getEndTime().trim();
				}else{
					dateAndTime = dateAndTime+" "+agenda_BO.getStartTime().trim();
				}
				shareInGooglePlus(agenda_BO.getTitle(),dateAndTime);
			}
		});
		dialog.show();
	}
}
