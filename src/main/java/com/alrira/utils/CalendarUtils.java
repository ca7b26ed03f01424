package com.alrira.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.alrira.bo.Calendars_bo;
import com.alrira.bo.Reminder_BO;
import com.alrira.model.UservaluesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * All members are static, and the only state kept between calls is mCalendars.
 */
public class CalendarUtils {

	/**
	 * Cache of filtered calendars, filled by getDeviceDefaultCalID only while it is null or empty.
	 * Once it holds entries, nothing here refreshes it, so calendars added or removed later are
	 * not seen through it.
	 */
	public static ArrayList<Calendars_bo> mCalendars = null;

	/**
	 * Turns a Calendars cursor into Calendars_bo objects using the CalendarContract column names.
	 * It skips filtered calendars and closes the cursor before returning, so the caller must not
	 * use the cursor afterwards.
	 */
	@TargetApi(14)
	public static ArrayList<Calendars_bo> parseCalendarvaluesAboveIcecreamSandwich(
			final Cursor managedCursor) {

		ArrayList<Calendars_bo> Calendars_bo_Array = new ArrayList<Calendars_bo>();

		if (managedCursor.moveToFirst()) {

			do {
				Calendars_bo calendars_bo = new Calendars_bo();

				calendars_bo.setId(managedCursor.getString(managedCursor
						.getColumnIndex(CalendarContract.Calendars._ID)));
				calendars_bo
						.setDpName(managedCursor
								.getString(managedCursor
										.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)));
				calendars_bo.setName(managedCursor.getString(managedCursor
						.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)));
				calendars_bo
						.setType(managedCursor
								.getString(managedCursor
										.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE)));

				// Drops a calendar whose display name contains birthday, holiday or contacts in
				// any letter case. For example, "US Holidays" lowercases to "us holidays", matches
				// "holiday" and is skipped, while "Work" is kept.
				if (!calendars_bo.getDpName().toLowerCase().contains("birthday")
						&& !calendars_bo.getDpName().toLowerCase().contains("holiday")
						&& !calendars_bo.getDpName().toLowerCase().contains("contacts"))
					Calendars_bo_Array.add(calendars_bo);

			} while (managedCursor.moveToNext());

		}

		// The cursor is closed whether or not it had rows.
		managedCursor.close();

		return Calendars_bo_Array;
	}

	/**
	 * Same walk and filter as the method above, but reads the pre-API-14 column names _id,
	 * displayName, _sync_account and _sync_account_type.
	 */
	public static ArrayList<Calendars_bo> parseCalendarvaluesBelowIcecreamSandwich(
			final Cursor managedCursor) {

		ArrayList<Calendars_bo> Calendars_bo_Array = new ArrayList<Calendars_bo>();

		if (managedCursor.moveToFirst()) {

			do {
				Calendars_bo calendars_bo = new Calendars_bo();

				calendars_bo.setId(managedCursor.getString(managedCursor
						.getColumnIndex("_id")));
				calendars_bo.setDpName(managedCursor.getString(managedCursor
						.getColumnIndex("displayName")));
				calendars_bo.setName(managedCursor.getString(managedCursor
						.getColumnIndex("_sync_account")));
				calendars_bo.setType(managedCursor.getString(managedCursor
						.getColumnIndex("_sync_account_type")));

				if (!calendars_bo.getDpName().toLowerCase().contains("birthday")
						&& !calendars_bo.getDpName().toLowerCase().contains("holiday")
						&& !calendars_bo.getDpName().toLowerCase().contains("contacts"))
					Calendars_bo_Array.add(calendars_bo);

			} while (managedCursor.moveToNext());

		}

		managedCursor.close();

		return Calendars_bo_Array;

	}

	/**
	 * Passes the id "0", so this overload always inserts a new event and returns the new row id.
	 */
	@SuppressWarnings("deprecation")
	public static long pushAppointmentsToCalender(ContentResolver cr,
			String title, String addInfo, String place, long startDate,
			long endDate) {

		String cal_ID = getDeviceDefaultCalID(cr);

		if (Utils.hasIceCreamSandwich()) {
			// api level 14 and above
			return pushAppointmentsToCalenderAbove14(cr, cal_ID, title, addInfo,
					place, startDate, endDate, "0");
		} else
			return pushAppointmentsToCalenderBelow14(cr, cal_ID, title, addInfo,
					place, startDate, endDate, "0");
	}

	/**
	 * Updates the event with existingEventId when that id is not "0", otherwise inserts. A
	 * non-numeric id makes the helper throw NumberFormatException before anything is written.
	 */
	@SuppressWarnings("deprecation")
	public static long pushAppointmentsToCalender(ContentResolver cr,
			String title, String addInfo, String place, long startDate,
			long endDate, String existingEventId) {

		String cal_ID = getDeviceDefaultCalID(cr);

		if (Utils.hasIceCreamSandwich()) {
			// api level 14 and above
			return pushAppointmentsToCalenderAbove14(cr, cal_ID, title, addInfo,
					place, startDate, endDate, existingEventId);
		} else
			return pushAppointmentsToCalenderBelow14(cr, cal_ID, title, addInfo,
					place, startDate, endDate, existingEventId);
	}

	/**
	 * Builds one event row and writes it to CalendarContract.Events. It returns the inserted row's
	 * id, or on update the id it was given.
	 */
	@TargetApi(14)
	static long pushAppointmentsToCalenderAbove14(ContentResolver cr,
			String cal_ID, String title, String addInfo, String place,
			long startDate, long endDate, String eventId) {

		TimeZone confTimeZone = null;
		// When the logged-in user has a time zone, the times are shifted so that the wall-clock
		// time the device shows becomes the same wall-clock time in the user's zone. For example,
		// with the device on UTC+5:30 and the user on UTC, 10:00 device time (04:30 UTC) is stored
		// as 10:00 UTC.
		try {

			if (UservaluesModel.getLoginUserValues() != null
					&& UservaluesModel.getLoginUserValues().getTimeZone() != null
					&& UservaluesModel.getLoginUserValues().getTimeZone().length() > 0) {

				confTimeZone = TimeZone.getTimeZone((UservaluesModel.getLoginUserValues()
						.getTimeZone()));
				// Formatting and parsing with the same zone returns the same instant, but the
				// pattern has no milliseconds, so this step truncates the times to whole seconds.
				SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
				formatter.setTimeZone(confTimeZone);
				Date sDate = formatter.parse(formatter.format(new Date(startDate)));
				Date eDate = formatter.parse(formatter.format(new Date(endDate)));

				SimpleDateFormat sdfAmerica = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
				sdfAmerica.setTimeZone(TimeZone.getDefault());
				// Formats the instant as device-zone wall-clock text, then parses that text as if
				// it were in the user's zone; this is the shift traced above.
				Date sdateInAmerica = formatter.parse(sdfAmerica.format(sDate));
				Date edateInAmerica = formatter.parse(sdfAmerica.format(eDate));

				startDate = sdateInAmerica.getTime();
				endDate = edateInAmerica.getTime();

			}
		} catch (Exception ex) {
			// On a parse failure the times stay as passed, but confTimeZone may already be set to
			// the user's zone, so the event still records that zone.
			ex.printStackTrace();
		}

		// Without a usable user time zone, the device zone is stored and the times are not
		// shifted.
		if (confTimeZone == null)
			confTimeZone = TimeZone.getDefault();

		ContentValues eventValues = new ContentValues();

		// The calendar id comes from getDeviceDefaultCalID, that is, the first calendar left after
		// filtering, or "1".
		eventValues.put(CalendarContract.Events.CALENDAR_ID, cal_ID); // id, We need
																		// to choose
																		// from
																		// our
																		// mobile
																		// for
																		// primary
																		// one
		eventValues.put(CalendarContract.Events.TITLE, title);
		eventValues.put(CalendarContract.Events.DESCRIPTION, addInfo);
		eventValues.put(CalendarContract.Events.EVENT_LOCATION, place);
		eventValues.put(CalendarContract.Events.DTSTART, startDate);
		eventValues.put(CalendarContract.Events.DTEND, endDate);
		eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, confTimeZone.getID());
		// 1 is the confirmed value among CalendarContract's event status values.
		eventValues.put(CalendarContract.Events.STATUS, 1);
		eventValues.put(CalendarContract.Events.HAS_ALARM, 0); // 0 for false, 1 for
																// true

		Uri eventUri;
		// Parsed before the branch, so a bad id throws before any write; for an update this parsed
		// value is also the return value.
		long eventID = Long.parseLong(eventId);
		if (!eventId.equals("0")) {

			// The updated-row count is not checked, so the passed id is returned even when no row
			// had that _id.
			cr.update(CalendarContract.Events.CONTENT_URI, eventValues, "_id =? ",
					new String[] { eventId });
		} else {
			eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, eventValues);

			// The provider's returned URI ends in the new row id; for example, .../events/57 gives
			// 57.
			eventID = Long.parseLong(eventUri.getLastPathSegment());
		}

		return eventID;
	}

	/**
	 * Same conversion and row as the API 14 helper, written to the raw events URI.
	 */
	@SuppressWarnings("deprecation")
	static long pushAppointmentsToCalenderBelow14(ContentResolver cr,
			String cal_ID, String title, String addInfo, String place,
			long startDate, long endDate, String eventId) {

		Uri eventUriString = Uri.parse("content://com.android.calendar/events");

		TimeZone confTimeZone = null;
		try {

			if (UservaluesModel.getLoginUserValues() != null
					&& UservaluesModel.getLoginUserValues().getTimeZone() != null
					&& UservaluesModel.getLoginUserValues().getTimeZone().length() > 0) {

				confTimeZone = TimeZone.getTimeZone(UservaluesModel.getLoginUserValues()
						.getTimeZone());
				SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
				formatter.setTimeZone(confTimeZone);
				Date sDate = formatter.parse(formatter.format(new Date(startDate)));
				Date eDate = formatter.parse(formatter.format(new Date(endDate)));

				SimpleDateFormat sdfAmerica = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
				sdfAmerica.setTimeZone(TimeZone.getDefault());
				Date sdateInAmerica = formatter.parse(sdfAmerica.format(sDate));
				Date edateInAmerica = formatter.parse(sdfAmerica.format(eDate));

				startDate = sdateInAmerica.getTime();
				endDate = edateInAmerica.getTime();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (confTimeZone == null)
			confTimeZone = TimeZone.getDefault();

		ContentValues eventValues = new ContentValues();

		eventValues.put(CalendarContract.Events.CALENDAR_ID, cal_ID); // id, We need
																		// to choose
																		// from
																		// our
																		// mobile
																		// for
																		// primary
																		// one
		eventValues.put(CalendarContract.Events.TITLE, title);
		eventValues.put(CalendarContract.Events.DESCRIPTION, addInfo);
		eventValues.put(CalendarContract.Events.EVENT_LOCATION, place);
		eventValues.put(CalendarContract.Events.DTSTART, startDate);
		eventValues.put(CalendarContract.Events.DTEND, endDate);
		eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, confTimeZone.getID());
		eventValues.put(CalendarContract.Events.STATUS, 1);
		eventValues.put(CalendarContract.Events.HAS_ALARM, 0); // 0 for false, 1 for
																// true

		Uri eventUri;
		// As above: "0" inserts, and any other number updates the row with that _id and is
		// returned unchanged.
		long eventID = Long.parseLong(eventId);
		if (!eventId.equals("0")) {

			cr.update(eventUriString, eventValues, "_id =? ", new String[] { eventId });
		} else {
			eventUri = cr.insert(eventUriString, eventValues);

			eventID = Long.parseLong(eventUri.getLastPathSegment());
		}

		return eventID;
	}

	/**
	 * get the new event id which will be used in adding new event
	 * 
	 * @param cr
	 * @return new event id
	 */
	public static long getNewEventId(ContentResolver cr) {

		// Predicts the next id as the largest current event _id plus one; for example, a largest
		// id of 41 gives 42. It only reads and inserts nothing.
		long max_val;
		if (Build.VERSION.SDK_INT >= 14) {
			// api level 14 and above
			max_val = getNewEventIdAboveAPI14(cr);

		} else {
			max_val = getNewEventIdBelowAPI14(cr);
		}

		return (max_val + 1);
	}

	/**
	 * Asks the provider for MAX(_id) through the projection itself. The aggregate yields one row,
	 * which moveToFirst selects before the value is read by its alias max_id.
	 */
	@TargetApi(14)
	private static long getNewEventIdAboveAPI14(ContentResolver cr) {
		// for API 14 and above

		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
				new String[] { "MAX(_id) as max_id" }, null, null, "_id");
		cursor.moveToFirst();
		long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
		cursor.close();
		return max_val;

	}

	/**
	 * Same MAX(_id) query against the raw events URI.
	 */
	private static long getNewEventIdBelowAPI14(ContentResolver cr) {
		// for API below 14

		Uri local_uri = Uri.parse("content://com.android.calendar/events");
		Cursor cursor = cr.query(local_uri, new String[] { "MAX(_id) as max_id" },
				null, null, "_id");
		cursor.moveToFirst();
		long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
		cursor.close();
		return max_val;

	}

	/**
	 * delete the calendar event with given event Id
	 * 
	 * @param cr
	 * @param id
	 * @return no. of rows deleted
	 */
	public static int deleteEventFromCalendar(ContentResolver cr, long id) {
		// Returns the provider's count of deleted rows, which is 0 when no event has that id.
		int rows;
		if (Build.VERSION.SDK_INT >= 14) {
			rows = deleteEventFromCalendarAboveAPI14(cr, id);
		} else
			rows = deleteEventFromCalendarBelowAPI14(cr, id);

		return rows;
	}

	@TargetApi(14)
	private static int deleteEventFromCalendarAboveAPI14(ContentResolver cr, long id) {
		// for API 14 and above
		Uri deleteUri = null;
		// Appending the id to the events URI targets that single row, so no selection is passed.
		deleteUri = ContentUris.withAppendedId(
				CalendarContract.Events.CONTENT_URI, id);
		return cr.delete(deleteUri, null, null);
	}

	private static int deleteEventFromCalendarBelowAPI14(ContentResolver cr, long id) {
		// for API below 14

		Uri eventUri = Uri.parse("content://com.android.calendar/events");
		Uri deleteUri = null;
		deleteUri = ContentUris.withAppendedId(eventUri, id);
		return cr.delete(deleteUri, null, null);
	}

	/**
	 * Collects the _id of every event the resolver can see, as strings in ascending _id order.
	 */
	public static ArrayList<String> getAllEventIdsFromCalendar(ContentResolver cr) {
		ArrayList<String> event_ids_list = new ArrayList<String>();

		if (Build.VERSION.SDK_INT >= 14) {
			// api level 14 and above
			event_ids_list = getAllEventIdsFromCalendarAboveAPI14(cr);
		} else {
			event_ids_list = getAllEventIdsFromCalendarBelowAPI14(cr);
		}

		return event_ids_list;
	}

	@SuppressLint("NewApi")
	public static boolean isEventPresentInCalendar(ContentResolver cr, String eventID,
			Context mContext) {

		// Reports true only when a row with that _id exists.
		if (Build.VERSION.SDK_INT >= 14) {
			// api level 14 and above
			return isEventPresentInCalendarAboveAPI14(cr, eventID, mContext);
		} else {

			return isEventPresentInCalendarBelowAPI14(cr, eventID, mContext);
		}

	}

	/**
	 * eventID goes through Long.parseLong and back to text, so "007" is queried as "7". The answer
	 * is only whether moveToFirst finds a row.
	 */
	@TargetApi(14)
	private static boolean isEventPresentInCalendarAboveAPI14(ContentResolver cr,
			String eventID, Context mContext) {
		// for API 14 and above
		long selectedEventId = Long.parseLong(eventID);
		String[] proj = new String[] { Events._ID, Events.DTSTART, Events.DTEND,
				Events.RRULE, Events.TITLE };
		Cursor cursor = cr.query(Events.CONTENT_URI, proj, Events._ID + " = ? ",
				new String[] { Long.toString(selectedEventId) }, null);

		boolean present = cursor.moveToFirst();
		cursor.close();
		return present;
	}

	private static boolean isEventPresentInCalendarBelowAPI14(ContentResolver cr,
			String eventID, Context mContext) {
		// for API below 14
		long selectedEventId = Long.parseLong(eventID);
		String[] proj = new String[] { Events._ID, Events.DTSTART, Events.DTEND,
				Events.RRULE, Events.TITLE };

		Uri uri = Uri.parse("content://com.android.calendar/events");
		Cursor cursor = cr.query(uri, proj, Events._ID + " = ? ",
				new String[] { Long.toString(selectedEventId) }, null);

		boolean present = cursor.moveToFirst();
		cursor.close();
		return present;

	}

	/**
	 * Requests every column with a null projection, sorted by _id, and keeps each row's _id as a
	 * string. A table with no rows yields an empty list.
	 */
	@TargetApi(14)
	private static ArrayList<String> getAllEventIdsFromCalendarAboveAPI14(
			ContentResolver cr) {
		// for API 14 and above

		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, null, null,
				null, "_id");

		if (cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(cursor
						.getColumnIndex(CalendarContract.Events._ID)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return ids;
	}

	private static ArrayList<String> getAllEventIdsFromCalendarBelowAPI14(
			ContentResolver cr) {

		// for API below 14

		ArrayList<String> ids = new ArrayList<String>();

		Uri local_uri = Uri.parse("content://com.android.calendar/events");
		Cursor cursor = cr.query(local_uri, null, null, null, "_id");

		if (cursor.moveToFirst()) {
			do {

				ids.add(cursor.getString(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ids;
	}

	/**
	 * The argument is matched against the reminders' event_id column, so it is an event id. Any
	 * exception from a helper is printed, and an empty list is returned.
	 */
	public static ArrayList getCalendarEventReminders(ContentResolver cr,
			String cal_Id) {

		ArrayList<Reminder_BO> event_reminders = new ArrayList<Reminder_BO>();
		try {

			if (Build.VERSION.SDK_INT >= 14) {
				// api level 14 and above
				event_reminders = getCalendarEventRemindersAboveAPI14(cr, cal_Id);
			} else {
				event_reminders = getCalendarEventRemindersBelowAPI14(cr, cal_Id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return event_reminders;
	}

	private static ArrayList<Reminder_BO> getCalendarEventRemindersBelowAPI14(
			ContentResolver cr, String cal_Id) {
		// for API below 14
		ArrayList<Reminder_BO> BO = new ArrayList<Reminder_BO>();
		// Any failure while querying or reading is printed, and the reminders collected up to that
		// point are returned.
		try {

			Uri uri = Uri.parse("content://com.android.calendar/reminders");
			Cursor cursor = cr.query(uri, null, "event_id = ?",
					new String[] { cal_Id }, null);
			// Reads _id, event_id, minutes and method all as strings into one Reminder_BO per row.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Reminder_BO obj = new Reminder_BO();

					obj.set_id(cursor.getString(cursor.getColumnIndex("_id")));
					obj.setEvent_id(cursor.getString(cursor.getColumnIndex("event_id")));
					obj.setMinutes(cursor.getString(cursor.getColumnIndex("minutes")));
					obj.setMethod(cursor.getString(cursor.getColumnIndex("method")));
					BO.add(obj);

				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return BO;
	}

	/**
	 * Same reminder walk as the pre-14 helper, using CalendarContract.Reminders and its column
	 * constants.
	 */
	@TargetApi(14)
	private static ArrayList<Reminder_BO> getCalendarEventRemindersAboveAPI14(
			ContentResolver cr, String cal_Id) {
		// for API 14 and above
		ArrayList<Reminder_BO> BO = new ArrayList<Reminder_BO>();
		try {

			Uri uri = CalendarContract.Reminders.CONTENT_URI;

			Cursor cursor = cr.query(uri, null, "event_id = ?",
					new String[] { cal_Id }, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Reminder_BO obj = new Reminder_BO();

					obj.set_id(cursor.getString(cursor
							.getColumnIndex(CalendarContract.Reminders._ID)));
					obj.setEvent_id(cursor.getString(cursor
							.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
					obj.setMinutes(cursor.getString(cursor
							.getColumnIndex(CalendarContract.Reminders.MINUTES)));
					obj.setMethod(cursor.getString(cursor
							.getColumnIndex(CalendarContract.Reminders.METHOD)));
					BO.add(obj);

				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return BO;
	}

	/**
	 * add reminders for the particular event id and time
	 * 
	 * @param cr
	 * @param minutes
	 * @param event_id
	 * @return true
	 */
	public static boolean addReminder(ContentResolver cr, String minutes, String event_id) {

		// The helpers' results are ignored, and true is returned in every case, whatever the
		// provider's insert did.
		if (Build.VERSION.SDK_INT >= 14) {
			// api level 14 and above
			addReminderAbove14(cr, minutes, event_id);
		} else {
			addReminderBelowAPI14(cr, minutes, event_id);
		}

		return true;
	}

	/**
	 * Turns a reminder label into a minute count. "1 hour before" gives "60" and "2 hours before"
	 * gives "120". Other text with a space keeps what comes before the first space, so "15 minutes
	 * before" gives "15", and text without a space is stored as is.
	 */
	private static boolean addReminderBelowAPI14(ContentResolver cr, String minutes,
			String event_id) {
		// for API below 14

		if (minutes.equalsIgnoreCase("1 hour before"))
			minutes = "60";
		else if (minutes.equalsIgnoreCase("2 hours before"))
			minutes = "120";
		else if (minutes.contains(" "))
			minutes = minutes.substring(0, minutes.indexOf(" "));

		// Writes the reminder with method 0 into the raw reminders table, linked to the event by
		// event_id.
		ContentValues reminders = new ContentValues();

		reminders.put("event_id", event_id);
		reminders.put("method", 0);
		reminders.put("minutes", minutes);

		Uri uri2 = Uri.parse("content://com.android.calendar/reminders");
		cr.insert(uri2, reminders);

		return true;

	}

	/**
	 * Uses the same label-to-minutes mapping as the pre-14 helper, and sets the method to
	 * CalendarContract's METHOD_DEFAULT.
	 */
	@TargetApi(14)
	private static boolean addReminderAbove14(ContentResolver cr, String minutes,
			String event_id) {
		// for API 14 and above

		if (minutes.equalsIgnoreCase("1 hour before"))
			minutes = "60";
		else if (minutes.equalsIgnoreCase("2 hours before"))
			minutes = "120";
		else if (minutes.contains(" "))
			minutes = minutes.substring(0, minutes.indexOf(" "));

		ContentValues reminders = new ContentValues();
		reminders.put(CalendarContract.Reminders.EVENT_ID, event_id);
		reminders.put(CalendarContract.Reminders.METHOD,
				CalendarContract.Reminders.METHOD_DEFAULT);
		reminders.put(CalendarContract.Reminders.MINUTES, minutes);

		cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);

		return true;
	}

	/**
	 * delete reminder with given event_id and reminder id
	 * 
	 * @param cr
	 * @param event_id
	 * @param reminder_id
	 * @return no. of reminders deleted
	 */
	public static int deleteReminderOfEvent(ContentResolver cr, String event_id,
			String reminder_id) {

		// Both ids must match the same row, so a reminder id that belongs to another event deletes
		// nothing and gives 0.
		int rows;
		if (Build.VERSION.SDK_INT >= 14) {
			rows = deleteReminderOfEventAboveAPI14(cr, event_id, reminder_id);
		} else
			rows = deleteReminderOfEventBelowAPI14(cr, event_id, reminder_id);

		return rows;
	}

	/**
	 * Deletes by selection on the reminders table, not by an id-appended URI, so that event_id is
	 * checked too.
	 */
	@TargetApi(14)
	private static int deleteReminderOfEventAboveAPI14(ContentResolver cr,
			String event_id, String reminder_id) {
		// for API 14 and above

		int rows = cr.delete(CalendarContract.Reminders.CONTENT_URI, "event_id = ? and _id = ?",
				new String[] { event_id, reminder_id });

		return rows;
	}

	private static int deleteReminderOfEventBelowAPI14(ContentResolver cr,
			String event_id, String reminder_id) {
		// for API below 14

		Uri uri = Uri.parse("content://com.android.calendar/reminders");

		int rows = cr.delete(uri, "event_id = ? and _id = ?", new String[] { event_id,
				reminder_id });

		return rows;
	}

	/**
	 * Removes every reminder whose event_id matches and returns how many were removed, which is 0
	 * if the event had none.
	 */
	public static int deleteAllReminderOfEvent(ContentResolver cr, String event_id) {
		int rows;
		if (Build.VERSION.SDK_INT >= 14) {
			rows = deleteAllReminderOfEventAboveAPI14(cr, event_id);
		} else
			rows = deleteAllReminderOfEventBelowAPI14(cr, event_id);

		return rows;
	}

	@TargetApi(14)
	private static int deleteAllReminderOfEventAboveAPI14(ContentResolver cr,
			String event_id) {
		int rows;

		// for API 14 and above
		rows = cr.delete(CalendarContract.Reminders.CONTENT_URI, "event_id = ?",
				new String[] { event_id });

		return rows;
	}

	private static int deleteAllReminderOfEventBelowAPI14(ContentResolver cr,
			String event_id) {
		// for API below 14
		int rows;

		Uri uri = Uri.parse("content://com.android.calendar/reminders");

		rows = cr.delete(uri, "event_id = ?", new String[] { event_id });

		return rows;
	}

	/**
	 * Sets the hour and minute of date from a 12-hour text such as "02:30 PM". The text needs a
	 * colon, and an uppercase M with A or P just before it.
	 */
	public static Date AFterAddingTheTime(Date date, String meetingtime1) {

		// A leading minus is dropped, so "-02:30 PM" gives the same result as "02:30 PM".
		if (meetingtime1.trim().startsWith("-")) {
			meetingtime1 = meetingtime1.substring(meetingtime1.indexOf("-") + 1).trim();
		}

		String hrs = meetingtime1.substring(0, meetingtime1.indexOf(":")).trim();

		int ihrs = Integer.parseInt(hrs);

		// The minutes run from after the colon to two characters before the M. For "02:30 PM" that
		// is "30 ", and the trailing space is trimmed when parsed.
		String mins = meetingtime1.substring(meetingtime1.indexOf(":") + 1,
				meetingtime1.indexOf("M") - 1);

		// The two characters ending at M, "PM" in this example.
		String tf = meetingtime1.substring(meetingtime1.indexOf("M") - 1,
				meetingtime1.indexOf("M") + 1);
		// convert the 12-hour clock value to 24-hour
		if (!tf.toLowerCase().contains("am")) {
			// Any marker other than am counts as PM. For example, 2 PM becomes 14, 12 PM stays 12,
			// and 12 AM becomes 0.
			if (ihrs < 12)
				ihrs += 12;
		} else if (ihrs == 12) {
			ihrs = 0;
		}

		// Changes the passed Date and returns that same object; its day and seconds are left as
		// they were.
		date.setHours(ihrs);
		date.setMinutes(Integer.parseInt(mins.trim()));
		return date;
	}

	/**
	 * Get the DefaultCalId
	 * 
	 * @return calid
	 */
	public static String getDeviceDefaultCalID(ContentResolver cr) {
		// Queries and caches calendars only when the cache is null or empty; otherwise it returns
		// the first cached id without touching the provider.
		String id = "";
		if (CalendarUtils.mCalendars == null
				|| CalendarUtils.mCalendars.size() == 0) {
			Uri calendars = Uri.parse("content://com.android.calendar/calendars");
			Cursor managedCursor = cr.query(calendars, null, null, null, null);
			// The parser chosen must match the column names the provider returns for this platform
			// level, and each parser closes the cursor.
			if (Utils.hasIceCreamSandwich()) {
				mCalendars = parseCalendarvaluesAboveIcecreamSandwich(managedCursor);
			} else {
				mCalendars = parseCalendarvaluesBelowIcecreamSandwich(managedCursor);
			}

			if (mCalendars != null && mCalendars.size() > 0) {
				id = mCalendars.get(0).getId();
			} else {
				// Used when no calendar exists or all were filtered out. mCalendars then stays
				// empty, so the next call queries the provider again.
				id = "1";
			}
		} else {
			id = mCalendars.get(0).getId();
		}
		return id;
	}
}
