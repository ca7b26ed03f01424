/*
 * Offers to add or remove a device-calendar reminder for an event whose details arrive through
 * public static fields set before this activity starts. onCreate works out the calendar event id,
 * either from the static calendarId or from the local database, and checks that the event still
 * exists in the device calendar and has reminders. It then shows a removal confirmation or a list
 * of reminder offsets. Every branch ends in goBacktoPrevScreen, which sets the result, copies
 * calendarId and isReminderAdded back to Meetingdetails when that screen was the caller, and
 * finishes.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.MyDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

public class AddOrRemoveReminder extends BaseActivityForNoMenu {
	/**
	 * The caller must set these before launching; comingFrom must be non-null, because
	 * goBacktoPrevScreen calls equalsIgnoreCase on it.
	 */
	public static String mSubject, mDesc, mDate, mTime, mLocation, mId,
			comingFrom, type;
	/**
	 * Static, so the value carries over between launches unless onCreate or a dialog action
	 * overwrites it.
	 */
	static boolean isReminderAdded = false;
	/**
	 * Both "0" and an empty string mean that no device-calendar event is known.
	 */
	public static String calendarId = "0";
	DatabaseHandler dbHandler;
	private ArrayList<String> mReminders = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before any content is added, which is why this call
		// comes right after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadRemindersdata();
		dbHandler = new DatabaseHandler(getApplicationContext(), null);
		// A calendarId preset by the caller skips the database lookup and reuses isReminderAdded
		// unchanged.
		if (!calendarId.trim().equals("") && !calendarId.equals("0"))
			showAlerttForReminderAddorRemove();
		else {
			calendarId = dbHandler.getCalendarIdByEventId(mId, "Meeting",
					UservaluesModel.getLoginUserValues().getFkConferenceId(),
					"");

			if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {
				// If the stored event was deleted from the device calendar, the id is blanked so
				// the add path creates a fresh event. If the event exists but has no reminders,
				// isReminderAdded keeps its earlier static value.
				if (CalendarUtils.getAllEventIdsFromCalendar(
						getContentResolver()).contains(calendarId)) {
					
					if(CalendarUtils.getCalendarEventReminders(
							getContentResolver(), calendarId).size()>0)
					isReminderAdded = true;
				}

				else {
					calendarId = "";
					isReminderAdded = false;
				}

			}
			showAlerttForReminderAddorRemove();
		}

	}

	/**
	 * Each label is passed unchanged to CalendarUtils.addReminder, and a list position maps
	 * straight to the label at that index.
	 */
	void loadRemindersdata() {
		mReminders.add("5 minutes before");
		mReminders.add("10 minutes before");
		mReminders.add("15 minutes before");
		mReminders.add("30 minutes before");
		mReminders.add("45 minutes before");
		mReminders.add("1 hour before");
		mReminders.add("2 hours before");

	}

	void showAlerttForReminderAddorRemove() {

		if (isReminderAdded) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AddOrRemoveReminder.this);
			builder.setMessage("Do you want remove the Reminder from device calendar?");

			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The event is pushed again with the current details under the
							// existing calendarId, and only then are its reminders deleted.
							Long[] datetimes = getStartAndEndTimes();
							long stdate = datetimes[0];
							long enddate = datetimes[1];

							CalendarUtils.pushAppointmentsToCalender(
									getContentResolver(), mSubject, mDesc,
									mLocation, stdate, enddate, calendarId);

							// Any positive deleted-row count counts as success; zero rows gives a
							// cancelled result.
							int rows = CalendarUtils
									.deleteAllReminderOfEvent(
											getContentResolver(), calendarId);
							if (rows > 0) {
								isReminderAdded = false;

								Utils.showToast(AddOrRemoveReminder.this,
										"Reminder deleted successfully.");
								goBacktoPrevScreen(true);
							} else {
								Utils.showToast(AddOrRemoveReminder.this,
										"There might be some problem in deleting the reminder.");
								goBacktoPrevScreen(false);
							}
						}

					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							goBacktoPrevScreen(false);
						}
					});
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		} else {
			showAlertForReminder(calendarId);
		}
	}

	/**
	 * event_id is the calendarId value at call time and is used only when an existing event
	 * receives the reminder.
	 */
	void showAlertForReminder(final String event_id) {
		final MyDialog dialog = new MyDialog(this);
		dialog.setTitle("Set reminder in device calendar");
		dialog.setContentView(R.layout.alertdialoglist);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				goBacktoPrevScreen(false);
			}
		});
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new ReminderViewadapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				dialog.dismiss();

				// With a known event id, the reminder is attached to that event; otherwise a new
				// event is created first.
				if (!calendarId.trim().equals("0")
						&& !calendarId.trim().equals("")) {
					// SetReminder
					Long[] datetimes = getStartAndEndTimes();
					long stdate = datetimes[0];
					long enddate = datetimes[1];
					CalendarUtils.pushAppointmentsToCalender(
							getContentResolver(), mSubject, mDesc, mLocation,
							stdate, enddate, calendarId);

					isReminderAdded = CalendarUtils.addReminder(
							getContentResolver(), mReminders.get(pos), event_id);
					if (isReminderAdded) {
						Utils.showToast(AddOrRemoveReminder.this,
								"Reminder Added successfully.");

						goBacktoPrevScreen(true);
					} else {
						Utils.showToast(AddOrRemoveReminder.this,
								"There might be some problem in adding the reminder.");
						goBacktoPrevScreen(false);
					}
				} else {
					addEventTocalendarAndSetReminder(mReminders.get(pos));
				}

			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * minutes is one of the labels from mReminders, such as "15 minutes before".
	 */
	private void addEventTocalendarAndSetReminder(String minutes) {

		Long[] datetimes = getStartAndEndTimes();
		long stdate = datetimes[0];
		long enddate = datetimes[1];
		long event_id = CalendarUtils.pushAppointmentsToCalender(
				getContentResolver(), mSubject, mDesc, mLocation, stdate,
				enddate);
		// A positive id means the insert succeeded. The id is then stored in the static
		// calendarId, the reminder is added and the mapping is saved locally. If that database
		// insert returns zero or less, the result is cancelled even though the calendar event was
		// created.
		if (event_id > 0) {
			calendarId = String.valueOf(event_id);
			isReminderAdded = CalendarUtils.addReminder(getContentResolver(),
					minutes, String.valueOf(event_id));
			new InsertTrackViewerTask(mId, "AddedToCalendar ", "Insert")
					.execute();

			DatabaseHandler dbHandler = new DatabaseHandler(
					getApplicationContext(), null);
			if (dbHandler.insertDeviceCalendar(String.valueOf(event_id), mId,
					UservaluesModel.getLoginUserValues().getFkConferenceId(),
					type, "") > 0) {
				// The toast reports the reminder outcome, but the result is OK either way once the
				// event mapping is stored.
				Utils.showToast(AddOrRemoveReminder.this, isReminderAdded ? "Reminder Added successfully."
						: "There might be some problem in adding the reminder.");
				goBacktoPrevScreen(true);
				return;
			}
		}
		goBacktoPrevScreen(false);
	}

	/**
	 * mDate must match MM/dd/yyyy, and mTime is either "start-end" or one time. For example,
	 * "10:00 AM-11:00 AM" splits into "10:00 AM" and "11:00 AM", while a single time makes the end
	 * equal to the start. An end part of one character or less is treated as missing. A date parse
	 * failure returns {0, 0}.
	 */
	Long[] getStartAndEndTimes() {
		long stdate = 0, enddate = 0;
		try {
			String pattern = "MM/dd/yyyy";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			Date date = sdf.parse(mDate);

			String starthour = "", endhour = "";
			if (mTime.contains("-")) {
				starthour = mTime.substring(0, mTime.indexOf("-"));
				endhour = mTime.substring(mTime.indexOf("-") + 1);
			} else {
				starthour = mTime.trim();
			}
			Date startDate = CalendarUtils.AFterAddingTheTime(date, starthour);
			stdate = startDate.getTime();
			if (endhour.trim().length() > 1) {
				Date endDate = CalendarUtils.AFterAddingTheTime(date, endhour);
				enddate = endDate.getTime();
			} else
				enddate = startDate.getTime();

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return new Long[] { stdate, enddate };
	}

	void goBacktoPrevScreen(boolean success) {
		if (success)
			setResult(Activity.RESULT_OK);
		else
			setResult(Activity.RESULT_CANCELED);
		// Only Meetingdetails receives the updated id and flag; other callers see only the
		// activity result.
		if (comingFrom.equalsIgnoreCase("meetingdetails")) {
			Meetingdetails.calendarId = calendarId;
			Meetingdetails.isReminderAdded = isReminderAdded;
		}
		finish();
	}

	/**
	 * Back always reports cancellation and still pushes the current id and flag to Meetingdetails.
	 */
	@Override
	public void onBackPressed() {
		goBacktoPrevScreen(false);
	}

	private class ReminderViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ReminderViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		ViewHolder holder;

		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView icon1;
		}

		@Override
		public int getCount() {
			return mReminders.size();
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
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View pView = convertView;
			if (convertView == null) {
				pView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) pView.findViewById(R.id.listname);
				holder.icon = (ImageView) pView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.icon1 = (ImageView) pView.findViewById(R.id.icon);
				pView.findViewById(R.id.divider).setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the icon's space in the row layout.
				holder.icon1.setVisibility(View.INVISIBLE);
				pView.setTag(holder);
			} else {
				holder = (ViewHolder) pView.getTag();
			}
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.text.setText(mReminders.get(position));
			return pView;
		}
	}
}
