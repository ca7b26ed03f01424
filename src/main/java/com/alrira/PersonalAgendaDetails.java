/*
 * Shows one personal agenda entry and offers an options menu to edit it, delete it on the server,
 * add it to or remove it from the device calendar, and set or remove a reminder. The entry's
 * values come from the class's static fields. onCreate renders them and normalises the start and
 * end times used by the edit and delete actions. Calendar and reminder state is re-read from the
 * local database and the device calendar by loadCalenderAndReminders before each such action. The
 * hasChanges flag makes a back press reopen AgendaMySchedules so it reflects calendar or reminder
 * changes.
 */
package com.alrira;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManagePersonalAgendaTask;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alrira.com.ngon.R;

public class PersonalAgendaDetails extends BaseActivity {

	/**
	 * Web service endpoint, namespace and SOAP action values; none of them is read in this class.
	 */
	static final String AgendaService_URL = "https://services.example/AgendaService.asmx?wsdl";
	static final String NAMESPACE = "http://tempuri.org/";
	static final String METHOD_NAME1 = "ManagePersonalAgenda";
	static final String SOAP_ACTION1 = "http://tempuri.org/ManagePersonalAgenda";
	TextView Title, When, Where, Description;
	/**
	 * These static values are read but never assigned in this class, so onCreate expects each of
	 * them to be set and non-null before the activity starts; a null throws and is swallowed by
	 * the catch in onCreate.
	 */
	static String date, displayDate, when, location, timesolt, title, description;
	static String unformatedDate, agendaid;
	ImageView edit_agenda, delete_agenda;
	String sttime, endtime;
	TextView time;

	/**
	 * isReminderAdded mirrors whether the device calendar event has reminders; hasChanges records
	 * that calendar or reminder state changed so onBackPressed reopens the schedule list.
	 */
	boolean isReminderAdded = false, hasChanges = false;
	/**
	 * Device calendar event id stored for this agenda entry; empty or "0" means it is not in the
	 * calendar.
	 */
	String calendarId;
	DatabaseHandler dbHandler;
	/**
	 * Request code for AddOrRemoveReminder; onActivityResult reacts only to this code.
	 */
	int REQUEST_ADDORREMOVE_REMINDER_CODE = 2222;
	private boolean isCalendarPermissionEnabled = false;

	/**
	 * The permission request code records which action (calendar or reminder) to resume once
	 * calendar access is granted.
	 */
	private final int PERMI_CAL_ADDCALENDAR = 131, PERMI_CAL_ADDREMINDER = 141;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			new MenudrawerSupport().intializeMenudrawer(PersonalAgendaDetails.this, R.layout.personalagendadetails);
			// The section title uses the configured display name of the "Agenda" tab when there is
			// one, else the fixed text.
			if (Utils.getTabDPNameByTitle("Agenda") != null) {
				((TextView) findViewById(R.id.jujamatitle)).setText("Personal " + Utils.getTabDPNameByTitle("Agenda"));
			} else {
				((TextView) findViewById(R.id.jujamatitle)).setText("Personal Agenda");
			}

			new TrackDetails(PersonalAgendaDetails.this, "PersonalAgendaDetails");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);

			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				}
			});

			((TextView) findViewById(R.id.to)).setText(title);

			this.When = (TextView) findViewById(R.id.subject);
			When.setText(Html.fromHtml("<b>Date: </b>" + displayDate));

			time = (TextView) findViewById(R.id.time);
			// A slot with both start and end, such as "9:30AM - 10:00AM", splits into two parts
			// and is shown whole; anything else shows only the part before the first "-".
			if (timesolt.split("-").length == 2)
				time.setText(Html.fromHtml("<b>Time: </b>" + timesolt.trim()));
			else
				time.setText(Html.fromHtml("<b>Time: </b>" + timesolt.split("-")[0].toString().trim()));

			this.Where = (TextView) findViewById(R.id.location);
			// An empty location hides the row instead of showing an empty label.
			if (location.equals("")) {
				Where.setText("");
				Where.setVisibility(View.GONE);
			} else {
				Where.setText(Html.fromHtml("<b>Location: </b>" + location));
			}
			this.Description = (TextView) findViewById(R.id.desc);
			// A blank description, or one containing "anyType", shows "No data found".
			if (description.trim().equals("") || description.contains("anyType"))
				Description.setText("No data found");
			else
				Description.setText(Utils.convertHTMLTEXT(description));

			// Start time is the text before the first "-", e.g. "9:30AM" from "9:30AM - 10:00AM".
			sttime = timesolt.trim().split("-")[0].trim();

			// A slot with no end time after "-" leaves endtime empty.
			String[] slotParts = timesolt.trim().toString().split("-");
			endtime = slotParts.length > 1 ? slotParts[1].trim() : "";

			// A one-digit hour gets a leading zero so the hour and minutes fill the first five
			// characters: "9:30AM" becomes "09:30AM".
			if (sttime.contains(":")) {
				String sthrs = sttime.split(":")[0];
				if (sthrs.trim().length() == 1) {
					sthrs = "0" + sthrs;
					sttime = sthrs + ":" + sttime.split(":")[1];
				}
			}

			if (endtime.contains(":")) {
				String endhrs = endtime.split(":")[0];
				if (endhrs.trim().length() == 1) {
					endhrs = "0" + endhrs;
					endtime = endhrs + ":" + endtime.split(":")[1];
				}
			}

			// Inserts a space after "hh:mm", so "09:30AM" becomes "09:30 AM"; this expects at
			// least five characters after the padding step. An empty endtime is left as it is.
			sttime = sttime.substring(0, 5) + " " + sttime.substring(5);
			if (endtime.length() > 0)
				endtime = endtime.substring(0, 5) + " " + endtime.substring(5);
			dbHandler = new DatabaseHandler(PersonalAgendaDetails.this, null);
			findViewById(R.id.more).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final MyDialog dialog = new MyDialog(PersonalAgendaDetails.this, R.style.dialog_options);
					// set the custom dialog components - text, image and
					// button
					dialog.setTitle(title);
					dialog.setContentView(R.layout.people_options);

					final TextView edit = (TextView) dialog.findViewById(R.id.requestMetting);
					final TextView delete = (TextView) dialog.findViewById(R.id.sendMessage);
					final TextView calender = (TextView) dialog.findViewById(R.id.fav);
					final TextView reminder = (TextView) dialog.findViewById(R.id.follow);

					dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
					dialog.findViewById(R.id.note).setVisibility(View.GONE);

					// Refreshes calendarId, isReminderAdded and isCalendarPermissionEnabled so the
					// menu labels match the current device calendar each time the menu opens.
					loadCalenderAndReminders();

					if (calendarId.trim().length() != 0 && !calendarId.equals("0")) {
						calender.setText("  Remove From Calendar");
						calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.removecalendar, 0, 0, 0);
					} else {
						// Without calendar permission the add label carries a coloured note
						// explaining that permission is denied; the option stays clickable and
						// will request the permission.
						if(isCalendarPermissionEnabled){
							calender.setText("  Add to Calendar");
						}else{
							calender.setText(Html.fromHtml("  Add to Calendar <font color=#B40431><i>" + getString(R.string.cal_permission_denied_msg) + "</i></font>"));
						}

						calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addcalendar, 0, 0, 0);
					}
					if (isReminderAdded) {
						reminder.setText("  Remove Reminder");
						reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_remove, 0, 0, 0);
					} else {
						if(isCalendarPermissionEnabled){
							reminder.setText("  Set Reminder");
						}else{
							reminder.setText(Html.fromHtml("  Set Reminder <font color=#B40431> <i>" +getString(R.string.cal_permission_denied_msg) + "</i></font>"));
						}

						reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_add, 0, 0, 0);
					}
					edit.setText("  Edit");
					edit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_personal_agenda, 0, 0, 0);
					delete.setText("  Delete");
					delete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_personalagenda, 0, 0, 0);

					edit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							// Hands the values to the edit screen through its static fields, using
							// the normalised times, and marks the operation as "update".
							ManagePersonalAgenda.date = date;
							ManagePersonalAgenda.starttime = sttime;
							ManagePersonalAgenda.endtime = endtime;
							ManagePersonalAgenda.location = location;
							ManagePersonalAgenda.subject = title;
							ManagePersonalAgenda.description = description;
							ManagePersonalAgenda.status = "update";
							ManagePersonalAgenda.agendaid = agendaid;

							startActivity(new Intent(getApplicationContext(), ManagePersonalAgenda.class));
						}
					});

					delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							AlertDialog.Builder builder = new AlertDialog.Builder(PersonalAgendaDetails.this);
							builder.setMessage("Are you sure you want to delete this Agenda?");
							builder.setPositiveButton("Yes", new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									// The delete request is sent only when a network is available;
									// otherwise a toast is shown and nothing changes.
									boolean isNetworkAvailable = NetworkCheck.CheckNetwork(getApplicationContext());
									if (isNetworkAvailable) {
										// Runs the server delete with all current values and the
										// "delete" action; the listener shows the returned message
										// or a fallback text.
										new ManagePersonalAgendaTask(PersonalAgendaDetails.this, agendaid, date, sttime, endtime, title, location, description, "delete", new AsyncDoneListener() {

											@Override
											public void onComplete(String strRes) {
												Builder error = new AlertDialog.Builder(PersonalAgendaDetails.this);
												error.setMessage(strRes != null ? strRes : "Unable to delete. Please try again.");
												error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
														// Whatever the result, OK closes this screen and
														// opens the schedule list.
														finish();
														startActivity(new Intent(PersonalAgendaDetails.this, AgendaMySchedules.class));
													}
												});
												Dialog dialog = error.show();
												new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
											}
										}).execute();
									} else {

										Utils.showToast(PersonalAgendaDetails.this, R.string.networkmessage);
									}

								}
							});
							builder.setNegativeButton("No", new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							});
							Dialog dialog = builder.show();
							new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

						}
					});

					calender.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// When Utils.hasMarshmallow() is true, access goes through the runtime
							// permission check, which runs the action immediately if already
							// granted or after the grant callback; otherwise the action runs
							// directly.
							if (Utils.hasMarshmallow()) {
								try {
									checkCalendarPermissionEnabled(PERMI_CAL_ADDCALENDAR);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								addToOrRemoveFromCalender();
							}
						}
					});
					reminder.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (Utils.hasMarshmallow()) {
								try {
									checkCalendarPermissionEnabled(PERMI_CAL_ADDREMINDER);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								showDialogForAddOrRemoveReminder();
							}
						}
					});

					dialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes calendar state: permission is treated as granted unless Utils.hasMarshmallow() is
	 * true, in which case WRITE_CALENDAR is checked; then the stored calendar event id for this
	 * agenda and conference is looked up.
	 */
	void loadCalenderAndReminders() {

		if (Utils.hasMarshmallow()) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
			} else {
				isCalendarPermissionEnabled = false;
			}
		} else {
			isCalendarPermissionEnabled = true;
		}

		calendarId =(dbHandler.getCalendarIdByEventId(agendaid, "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(), ""));
		isReminderAdded = false;

		// A stored id is kept only if that event still exists in the device calendar; if it was
		// deleted there, calendarId is cleared so the menu offers to add it again.
		if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {

			List<String> calendarIds = CalendarUtils.getAllEventIdsFromCalendar(getContentResolver());

			if (calendarIds.contains(calendarId)) {
				List reminderIds = CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId);

				if (reminderIds.size() > 0) {

					// isReminderAdded is cleared above and set here only when reminders exist.
					isReminderAdded = true;
				}
			} else {

				calendarId = "";

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful return from the reminder screen reloads the calendar state and marks that
		// the schedule list should be refreshed on back.
		if (requestCode == REQUEST_ADDORREMOVE_REMINDER_CODE && resultCode == RESULT_OK) {

			loadCalenderAndReminders();
			hasChanges = true;

		} else if (requestCode == REQUEST_ADDORREMOVE_REMINDER_CODE) {
		}
	}

	/**
	 * Toggles the reminder: existing reminders are deleted directly, otherwise the reminder screen
	 * is opened for a result.
	 */
	void showDialogForAddOrRemoveReminder() {

		loadCalenderAndReminders();

		if (isReminderAdded) {
			if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {

				int rows = CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), calendarId);

				// The reminder flag is cleared only when at least one reminder row was deleted.
				if (rows > 0) {

					Utils.showToast(PersonalAgendaDetails.this, "Reminder deleted successfully.");
					isReminderAdded = false;
				}

			}
		} else {

			// Passes this entry to the reminder screen through its static fields; calendarId may
			// be empty, and the raw time slot is passed rather than the normalised times.
			AddOrRemoveReminder.calendarId = calendarId;
			AddOrRemoveReminder.mDate = date;
			AddOrRemoveReminder.mTime = timesolt;
			AddOrRemoveReminder.mSubject = title;
			AddOrRemoveReminder.mDesc = description;
			AddOrRemoveReminder.mLocation = location;
			AddOrRemoveReminder.mId = agendaid;
			AddOrRemoveReminder.type = "Agenda";
			AddOrRemoveReminder.isReminderAdded = isReminderAdded;
			AddOrRemoveReminder.comingFrom = "";
			startActivityForResult(new Intent(PersonalAgendaDetails.this, AddOrRemoveReminder.class), REQUEST_ADDORREMOVE_REMINDER_CODE);

		}

	}

	/**
	 * Toggles calendar presence after refreshing state: a stored event id leads to a remove
	 * confirmation, otherwise to an add confirmation.
	 */
	void addToOrRemoveFromCalender() {
		loadCalenderAndReminders();
		if (calendarId.trim().length() != 0 && !calendarId.equals("0")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(PersonalAgendaDetails.this);
			builder.setMessage("Do you want to remove this event from calendar ?");
			builder.setPositiveButton("Yes", new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					String type = "Agenda";

					// Reminders are removed before the event itself, and the flag is cleared to
					// match.
					List reminderIds = CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId);
					if (reminderIds.size() > 0) {
						CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), calendarId);
						isReminderAdded = false;
					}

					// Only when the calendar delete affects a row is the local mapping deleted and
					// the state reloaded; calendarId is numeric here because it passed the checks
					// above.
					int rows = CalendarUtils.deleteEventFromCalendar(getContentResolver(), Long.parseLong(calendarId));
					if (rows > 0) {
						dbHandler.deleteDeviceCalendarByEventId(calendarId, agendaid, type, UservaluesModel.getLoginUserValues().getFkConferenceId());
						loadCalenderAndReminders();
						hasChanges = true;

					}
				}
			});

			builder.setNegativeButton("No", new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(PersonalAgendaDetails.this);
			builder.setMessage("Do you want to add this event to calendar ?");
			builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					long stdate = 0, enddate = 0;
					String meetingtime = "";
					try {
						// Rebuilds the slot with the dash on its own line, e.g. "9:30AM - 10:00AM"
						// becomes "9:30AM\n - \n10:00AM", and takes the text either side of the
						// first "-" as start and end.
						if (timesolt.contains("-")) {
							meetingtime = timesolt.split("-")[0].trim() + "\n - \n" + timesolt.toString().split("-")[1].trim();
						} else {
							meetingtime = timesolt.trim();
						}

						Date date;

						// A date carrying a time part after "T" is cut to the part before it so
						// the "yyyy-MM-dd" pattern parses.
						if (unformatedDate.contains("T")) {
							date = new SimpleDateFormat("yyyy-MM-dd").parse(unformatedDate.substring(0, unformatedDate.indexOf("T")));
						} else {
							date = new SimpleDateFormat("yyyy-MM-dd").parse(unformatedDate);
						}

						String meetEndTime = "";
						if (meetingtime.contains("-")) {
							meetEndTime = meetingtime.substring(meetingtime.indexOf("-") + 1);
							stdate = CalendarUtils.AFterAddingTheTime(date, meetingtime.substring(0, meetingtime.indexOf("-"))).getTime();
						} else {

							meetEndTime = "";
							stdate = CalendarUtils.AFterAddingTheTime(date, meetingtime.trim()).getTime();

						}

						// With no usable end time (one character or less after trimming), the
						// event ends when it starts. If parsing fails, both times stay 0.
						if (meetEndTime.trim().length() > 1) {
							enddate = CalendarUtils.AFterAddingTheTime(date, meetEndTime).getTime();
						} else {
							enddate = stdate;
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// A positive id means the event was created in the device calendar; that id is
					// what gets stored locally.
					long event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(), title, description, location, stdate, enddate);
					if (event_id > 0) {

						new InsertTrackViewerTask(agendaid, "AddedToCalendar ", "Insert").execute();
						String type = "Agenda";
						// If a mapping row already exists for this agenda entry it is updated with
						// the new event id; otherwise a new row is inserted, so each entry keeps
						// one mapping per conference.
						String old_evenID = dbHandler.getCalendarIdByEventId(agendaid, type, UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
						if (old_evenID.trim().length() > 0 && !old_evenID.equals("0")) {
							int row_count = dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id), agendaid, type, UservaluesModel.getLoginUserValues().getFkConferenceId());
							if (row_count > 0) {
								Utils.showToast(PersonalAgendaDetails.this, "Event added successfully."); 
							}
						} else {
							long row_id = dbHandler.insertDeviceCalendar(String.valueOf(event_id), agendaid, UservaluesModel.getLoginUserValues().getFkConferenceId(), type, "");
							if (row_id > 0) {
								Utils.showToast(PersonalAgendaDetails.this, "Event added successfully."); 

							}
						}
						// Reloading picks up the new event id so the menu next offers removal.
						loadCalenderAndReminders();
						hasChanges = true;

					} else {
						Utils.showToast(PersonalAgendaDetails.this, "There might be some problem in exporting event to calendar."); 
					}

				}
			});

			builder.setNegativeButton("No", new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

	}

	@Override
	public void onBackPressed() {

		// Finishes first; when calendar or reminder state changed, the schedule list is started
		// again so it shows the current state.
		finish();

		if (hasChanges)
			startActivity(new Intent(this, AgendaMySchedules.class));

	}

	// check for calendar access permission
	void checkCalendarPermissionEnabled(int reqCode) {
		try {
			// Requests write and read calendar access together when write access is missing; the
			// chosen action then resumes in onRequestPermissionsResult under the same request
			// code.
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR }, reqCode);
			} else {
				// Already granted: the action tied to the request code runs straight away.
				isCalendarPermissionEnabled = true;
				// perform the calendar functionality
				if (reqCode == PERMI_CAL_ADDCALENDAR) {
					addToOrRemoveFromCalender();
				} else if (reqCode == PERMI_CAL_ADDREMINDER) {
					showDialogForAddOrRemoveReminder();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first result is checked, which belongs to WRITE_CALENDAR because it is
		// requested first; a denial leaves the action undone with no message.
		switch (requestCode) {
		case PERMI_CAL_ADDCALENDAR: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				addToOrRemoveFromCalender();
			}
		}
			break;
		case PERMI_CAL_ADDREMINDER: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				showDialogForAddOrRemoveReminder();
			}
		}
			break;
		default: {
		}
		}
	}
}
