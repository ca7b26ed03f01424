/*
 * Plain stand-in for the device's calendar provider (com.android.calendar), which the host lacks: one
 * local calendar, and the events and reminders the app writes, in an in-memory database with the
 * columns the app reads, writes and selects on; only what the app calls (query, insert, update,
 * delete by table and by row).
 */
package com.alrira.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DeviceCalendar extends ContentProvider {

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table calendars(_id integer primary key, calendar_displayName text, account_name text, account_type text)");
		db.execSQL("create table events(_id integer primary key autoincrement, calendar_id integer, title text, description text, "
				+ "eventLocation text, dtstart integer, dtend integer, eventTimezone text, eventStatus integer, hasAlarm integer default 0, rrule text)");
		db.execSQL("create table reminders(_id integer primary key, event_id integer, minutes integer, method integer default 0)");
		// As on a device: an event's reminders go with it, and hasAlarm tells whether it has any.
		db.execSQL("create trigger events_cleanup_delete delete on events begin delete from reminders where event_id = old._id; end");
		db.execSQL("create trigger reminders_insert after insert on reminders begin update events set hasAlarm = 1 where _id = new.event_id; end");
		db.execSQL("create trigger reminders_delete after delete on reminders begin update events set hasAlarm = "
				+ "exists(select 1 from reminders where event_id = old.event_id) where _id = old.event_id; end");
		db.execSQL("insert into calendars values(1, 'Ada', 'ada@example.com', 'LOCAL')");
		return true;
	}

	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 1 ? "_id = " + Long.parseLong(uri.getLastPathSegment())
				+ (selection == null ? "" : " and (" + selection + ")") : selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(0), null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(uri.getPathSegments().get(0), where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public void shutdown() {
		db.close();
	}

	/** The rows of a table as "column=value, ..." lines. */
	public String rows(String table, String columns) {
		StringBuilder out = new StringBuilder();
		Cursor c = db.rawQuery("select " + columns + " from " + table, null);
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++)
				out.append(i > 0 ? ", " : "").append(c.getColumnName(i)).append('=').append(c.getString(i));
			out.append('\n');
		}
		c.close();
		return out.toString();
	}
}
