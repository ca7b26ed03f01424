/*
 * Stores a conference app's local data in one SQLite file: registered chat people, chat messages,
 * the logged-in user's profile, mappings from conference events to device calendar entries, raw
 * notification payloads and beacon visit logs. Each data method opens the database with
 * getWritableDatabase, runs one statement or query, copies cursor rows into business objects, and
 * in most cases closes the handle before returning, so no connection is kept between calls.
 * Columns are declared as TEXT throughout, so booleans, counts and timestamps travel as strings
 * and are converted only where a method parses them. getAllPersonsChat also depends on the
 * logged-in user held in UservaluesModel.
 */
package com.alrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrira.NetworkCheck;
import com.alrira.bo.Beacon_BO;
import com.alrira.bo.ChatBO;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.bo.DeviceCalendar_BO;
import com.alrira.bo.LoginUserValues;
import com.alrira.model.UservaluesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * SQLiteOpenHelper subclass that owns the schema and every query on it; the KEY_ and TABLE_
 * constants below must match the column names built in onCreate, because readers look columns up
 * by name with getColumnIndex.
 */
public class DatabaseHandler extends
		SQLiteOpenHelper

{

	// Database Version
	private static final int version = 5;

	// Database Name
	private static final String DATABASE_NAME = "NGON_DB";
	/**
	 * Table of people available for chat, filled by addPeoples and searched by id or name.
	 */
	private static final String TABLE_REG_PEOPLES = "Reg_peopleInfo";
	/**
	 * Autoincrement primary key column shared by all six tables; getAllNotifData sorts on it to
	 * get insertion order.
	 */
	private static final String KEY_ID = "_Id";
	/**
	 * Person id column reused in the people, login and beacon log tables, where it is part of the
	 * beacon log's unique pair.
	 */
	private static final String KEY_PERSONID = "personId";
	/**
	 * Image URL column used both in the people table and in the login table, where it holds the
	 * user's own picture.
	 */
	private static final String KEY_IMG_URL = "imageUrl";
	private static final String KEY_REGID = "regId";

	private static final String KEY_PERSONSTATUS = "personStatus";
	private static final String KEY_PERSONNAME = "personName";

	/**
	 * Chat message table; each row is one message with sender and receiver ids and names.
	 */
	private static final String TABLE_CHAT_LIST = "ChatList";
	/**
	 * Login table holding the signed-in user's profile and conference settings; readers use only
	 * its first row.
	 */
	private static final String TABLE_USER_LOGIN = "LoginUserValues";

	private static final String KEY_FROMPERSONID = "fromPersonId";
	private static final String KEY_FROMPERSONNAME = "fromPersonName";
	private static final String KEY_TOPERSONID = "toPersonId";
	private static final String KEY_TOPERSONNAME = "toPersonName";
	private static final String KEY_MESSAGE = "chatMessage";
	/**
	 * Message time column; it must hold a decimal millisecond count because retrieveChat parses it
	 * with Long.valueOf.
	 */
	private static final String KEY_MESSAGETIME = "messageTime";

	// LoginUserValues
	private static final String KEY_USERROLE = "userRole";
	/**
	 * Name column of the login table, stored separately from personName.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_CONFERENCEID = "fkConferenceId";
	private static final String KEY_CONFERENCENAME = "conferenceName";
	private static final String KEY_PARTICIPATIONNAME = "participationName";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_COMPANYID = "fkCompanyId";
	private static final String KEY_LOGINCOUNT = "loginCount";
	private static final String KEY_CONFCOUNT = "confCount";
	private static final String KEY_JOBTITLE = "jobTitle";
	private static final String KEY_STARTDATE = "startDate";
	private static final String KEY_ENDDATE = "endDate";
	private static final String KEY_INTEREST = "interest";
	private static final String KEY_CANREQUESTMEETING = "canRequestMeeting";
	private static final String KEY_PARTICIPATIONID = "pkParticipationId";
	private static final String KEY_ENABLEINTERNALMESSAGE = "enableInternalMessaging";
	private static final String KEY_CANUPLOADDOCUMENT = "canUploadDocument";
	private static final String KEY_CANUPLOADVIDEO = "canUploadVideo";
	private static final String KEY_SPONSERROOM = "sponsorRoom";
	private static final String KEY_NONSPONSERROOM = "non_SponsorRoom";
	private static final String KEY_PRIVATEROOM = "privateRoom";
	private static final String KEY_SEMIPRIVATEROOM = "semi_PrivateRoom";
	private static final String KEY_TABLES = "tables";
	private static final String KEY_MEETINGPOINT = "meetingPoint";
	private static final String KEY_MEETINGSTARTDATE = "meetingStartDate";
	private static final String KEY_DISPLAYMEETINGDATE = "DisplayMeetingDate";
	private static final String KEY_PERSONWEBSITE = "personWebsite";
	private static final String KEY_COMPANYNAME = "companyName";
	private static final String KEY_CONFWEBSITE = "confWebsite";
	private static final String KEY_FLOORPLANURL = "floorPlanUrl";
	private static final String KEY_ALLOWAFTERHOURS = "allowAfterHours";
	private static final String KEY_ALLOWCUSTOMDURATION = "allowCustomDuration";
	private static final String KEY_SHOWPROFILES = "showProfiles";
	private static final String KEY_SHOWMEETINGS = "showMeetings";
	private static final String KEY_SHOWMESSAGES = "showMessages";
	private static final String KEY_SHOWRECENTACTIVITY = "showRecentActivity";
	private static final String KEY_SHOWPROSPECTS = "showProspects";
	private static final String KEY_SHOWCOMMUNITYBOARD = "showCommunityBoard";
	private static final String KEY_SHOWSEARCH = "showSearch";
	private static final String KEY_ISRESEARCHDATAAVAILABLE = "isResearchDataAvailable";
	private static final String KEY_ISGISBROWSERAVAILABLE = "isGISBrowserAvailable";
	private static final String KEY_LASTLOGINDATE = "lastLoginDate";
	private static final String KEY_ISCOMMUNITY = "isCommunity";
	private static final String KEY_CONFEMAIL = "confEmail";
	private static final String KEY_ISLICENSINGCENTERAVAILABLE = "isLicensingCenterAvailable";
	private static final String KEY_ISTRAVELPLANAVAILABLE = "isTravelPlanAvailable";
	private static final String KEY_FKCLIENTID = "fkClientId";
	private static final String KEY_ISSURVEYSAVAILABLE = "isSurveysAvailable";
	private static final String KEY_SUGGESTEDLOCATION = "suggestedLocation";
	private static final String KEY_ISMODERATEDGROUP = "isModeratedGroup";
	private static final String KEY_ISTESTIMONIALSAVAILABLE = "isTestimonialsAvailable";
	private static final String KEY_ISDINNERSAVAILABLE = "isDinnersAvailable";
	private static final String KEY_MEETINGMODULE = "meetingModule";
	private static final String KEY_SERVERDATETIME = "serverDateTime";
	private static final String KEY_PHONE = "Phone";
	private static final String KEY_CANSENDMESSAGE = "CanSendMessage";
	private static final String KEY_CANDISPLAYCOUNTS = "CanDisplayCounts";
	private static final String KEY_CONF_IMAGE_URL = "confImageUrl";

	private static final String KEY_ISLIVECOMMENTSAPPROVED = "isLivecommentsApproved";
	/**
	 * Table linking a conference event to the id of an entry created in the device calendar.
	 */
	private static final String TABLE_DEVICE_CALENDAR = "DeviceCalender";
	private static final String KEY_CALENDARID = "calendarId";
	private static final String KEY_EVENTTYPE = "eventType";
	private static final String KEY_EVENTID = "eventId";
	private static final String KEY_CALENDARTYPE = "calendarType";

	/**
	 * Splash and dashboard image columns of the login table; splashURL is filled only by
	 * updateSpashUrl, not by addToLoginTable.
	 */
	private static final String KEY_ISSPLASHAVAILABLE = "isSplashAvailable";
	private static final String KEY_SPLASHURL = "splashURL";
	private static final String KEY_DASHLOGO = "dashLogo";
	private static final String KEY_TIMEZONE = "timeZone";

	/**
	 * Stored as the text "true" or "false" and turned back into booleans with
	 * Boolean.parseBoolean.
	 */
	private static final String KEY_ISUSERAGREEDTC = "isUserAgreedTC";
	private static final String KEY_ISUSERINTERESTSUPDATED = "IsUserInterestsUpdated";

	/**
	 * Table of raw notification payload strings, read back newest first.
	 */
	private static final String TABLE_NOTIFICATION = "Notification_Table";
	private static final String KEY_NOTIF_DATA = "notif_data";

	/**
	 * Beacon log table; the pair BeaconId and personId is unique, see onCreate.
	 */
	private static final String TABLE_BEACONLOG = "BeaconLog";
	private static final String KEY_BEACONID = "BeaconId";
	private static final String KEY_DWELLTIME = "dwellTime";
	private static final String KEY_TRACKID = "TrackId";
	/**
	 * Text flag, written as "false" by insertBeaconLog and queried for the exact text 'true' by
	 * getLeftNotUpdatedBeaconsData.
	 */
	private static final String KEY_IS_ALREADY_LEFT = "IsAlreadyLeft";

	/**
	 * Opens the helper at the current schema version; the file itself is not created until the
	 * first getWritableDatabase call.
	 */
	public DatabaseHandler(Context context,
			SQLiteDatabase.CursorFactory factory)

	{

		// The path is the root directory string joined directly to the database name with no
		// separator added, so any separator must already end the value returned by
		// NetworkCheck.getRootDirectory.
		super(context, NetworkCheck.getRootDirectory(context) + DATABASE_NAME,
				factory, version);

	}

	/**
	 * Creates all six tables; every statement uses IF NOT EXISTS, so running it again from
	 * onUpgrade or on a file that already has a table does not fail.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)

	{

		// People table; the regId column is declared here though no method in this class writes
		// it.
		String CREATE_PEOPLES_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_REG_PEOPLES + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL," + KEY_PERSONID
				+ " TEXT," + KEY_IMG_URL + " TEXT," + KEY_REGID + " TEXT,"
				+ KEY_PERSONSTATUS + " TEXT," + KEY_PERSONNAME + " TEXT)";

		db.execSQL(CREATE_PEOPLES_TABLE);

		// Chat table with no unique constraint, so the same message inserted twice is stored
		// twice.
		String CREATE_CHATLIST_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_CHAT_LIST + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ KEY_FROMPERSONID + " TEXT," + KEY_FROMPERSONNAME + " TEXT,"
				+ KEY_TOPERSONID + " TEXT," + KEY_TOPERSONNAME + " TEXT,"
				+ KEY_MESSAGE + " TEXT," + KEY_MESSAGETIME + " TEXT " + ")";

		db.execSQL(CREATE_CHATLIST_TABLE);

		// Login table with all columns TEXT; any column added here also needs a put in
		// addToLoginTable and a read in getLoginUserValues, since getColumnIndex returns -1 for a
		// name that is not in the cursor.
		String CREATE_LOGINUSERVALUES_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_USER_LOGIN + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL," + KEY_PERSONID
				+ " TEXT," + KEY_PERSONNAME + " TEXT," + KEY_USERROLE + " TEXT,"
				+ KEY_NAME + " TEXT," + KEY_CONFERENCEID + " TEXT,"
				+ KEY_CONFERENCENAME + " TEXT," + KEY_PARTICIPATIONNAME
				+ " TEXT," + KEY_EMAIL + " TEXT," + KEY_COMPANYID + " TEXT,"
				+ KEY_LOGINCOUNT + " TEXT," + KEY_CONFCOUNT + " TEXT,"
				+ KEY_JOBTITLE + " TEXT," + KEY_STARTDATE + " TEXT,"
				+ KEY_ENDDATE + " TEXT," + KEY_INTEREST + " TEXT,"
				+ KEY_CANREQUESTMEETING + " TEXT," + KEY_PARTICIPATIONID
				+ " TEXT," + KEY_ENABLEINTERNALMESSAGE + " TEXT,"
				+ KEY_CANUPLOADDOCUMENT + " TEXT," + KEY_CANUPLOADVIDEO
				+ " TEXT," + KEY_SPONSERROOM + " TEXT," + KEY_NONSPONSERROOM
				+ " TEXT," + KEY_PRIVATEROOM + " TEXT,"
				+ KEY_SEMIPRIVATEROOM + " TEXT," + KEY_TABLES + " TEXT,"
				+ KEY_MEETINGPOINT + " TEXT," + KEY_MEETINGSTARTDATE + " TEXT,"
				+ KEY_DISPLAYMEETINGDATE + " TEXT," + KEY_PERSONWEBSITE
				+ " TEXT," + KEY_COMPANYNAME + " TEXT," + KEY_CONFWEBSITE
				+ " TEXT," + KEY_FLOORPLANURL + " TEXT," + KEY_ALLOWAFTERHOURS
				+ " TEXT," + KEY_ALLOWCUSTOMDURATION + " TEXT,"
				+ KEY_SHOWPROFILES + " TEXT," + KEY_SHOWMEETINGS + " TEXT,"
				+ KEY_SHOWMESSAGES + " TEXT," + KEY_SHOWRECENTACTIVITY
				+ " TEXT," + KEY_SHOWPROSPECTS + " TEXT,"
				+ KEY_SHOWCOMMUNITYBOARD + " TEXT," + KEY_SHOWSEARCH + " TEXT,"
				+ KEY_ISRESEARCHDATAAVAILABLE + " TEXT,"
				+ KEY_ISGISBROWSERAVAILABLE + " TEXT," + KEY_LASTLOGINDATE
				+ " TEXT," + KEY_ISCOMMUNITY + " TEXT," + KEY_CONFEMAIL
				+ " TEXT," + KEY_ISLICENSINGCENTERAVAILABLE + " TEXT,"
				+ KEY_ISTRAVELPLANAVAILABLE + " TEXT," + KEY_FKCLIENTID
				+ " TEXT," + KEY_ISSURVEYSAVAILABLE + " TEXT,"
				+ KEY_SUGGESTEDLOCATION + " TEXT," + KEY_ISMODERATEDGROUP
				+ " TEXT," + KEY_ISTESTIMONIALSAVAILABLE + " TEXT,"
				+ KEY_ISDINNERSAVAILABLE + " TEXT," + KEY_MEETINGMODULE
				+ " TEXT," + KEY_SERVERDATETIME + " TEXT," + KEY_PHONE
				+ " TEXT," + KEY_CANSENDMESSAGE + " TEXT," + KEY_IMG_URL
				+ " TEXT," + KEY_CONF_IMAGE_URL + " TEXT,"
				+ KEY_CANDISPLAYCOUNTS + " TEXT," + KEY_ISLIVECOMMENTSAPPROVED
				+ " TEXT," + KEY_TIMEZONE + " TEXT,"
				+ KEY_ISSPLASHAVAILABLE + " TEXT," + KEY_DASHLOGO + " TEXT,"
				+ KEY_SPLASHURL + " TEXT," + KEY_ISUSERAGREEDTC + " TEXT,"
				+ KEY_ISUSERINTERESTSUPDATED + " TEXT" + ")";

		db.execSQL(CREATE_LOGINUSERVALUES_TABLE);

		// Device calendar mapping table; nothing enforces uniqueness, so lookups return the first
		// matching row.
		String CREATE_DEVICE_CALENDAR = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_DEVICE_CALENDAR + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ KEY_EVENTID + " TEXT," + KEY_CONFERENCEID + " TEXT,"
				+ KEY_EVENTTYPE + " TEXT," + KEY_CALENDARID + " TEXT,"
				+ KEY_CALENDARTYPE + " TEXT" + ")";

		db.execSQL(CREATE_DEVICE_CALENDAR);

		// Notification table with one free-text payload column.
		String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NOTIFICATION + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ KEY_NOTIF_DATA + " TEXT" + ")";

		db.execSQL(CREATE_TABLE_NOTIFICATION);

		// ON CONFLICT REPLACE means a second insert with the same BeaconId and personId deletes
		// the old row and inserts the new one; for example, inserting beacon B for person 5 with
		// track T1 and then with track T2 leaves a single row with track T2, dwellTime "0" and a
		// new _Id.
		String CREATE_BEACONLOG_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_BEACONLOG + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ KEY_BEACONID + " TEXT," + KEY_DWELLTIME + " TEXT,"
				+ KEY_PERSONID + " TEXT," + KEY_TRACKID + " TEXT,"
				+ KEY_IS_ALREADY_LEFT + " TEXT,"
				+ " UNIQUE (BeaconId,personId) ON CONFLICT REPLACE" + ")";

		db.execSQL(CREATE_BEACONLOG_TABLE);
	}

	/**
	 * Drops every table first and then recreates the current schema through onCreate; no data is
	 * migrated, so any version change clears chats, login data, calendar mappings, notifications
	 * and beacon logs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)

	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REG_PEOPLES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_CALENDAR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACONLOG);

		onCreate(db);
	}

	/**
	 * Inserts one people row per list element with no transaction; a null id or name fails at trim
	 * with a NullPointerException after earlier rows are already stored, and repeated calls add
	 * duplicate rows unless deleteAllPeoples runs first.
	 */
	public void addPeoples(ArrayList<ChatPeopleBO> peoples) {

		SQLiteDatabase db = this.getWritableDatabase();

		for (ChatPeopleBO people_BO : peoples) {
			ContentValues values = new ContentValues();
			values.put(KEY_PERSONID, people_BO.getPersonId().trim());
			values.put(KEY_PERSONNAME, people_BO.getPersonName().trim());
			values.put(KEY_IMG_URL, people_BO.getImgUrl());
			values.put(KEY_PERSONSTATUS, people_BO.getStatus());

			db.insert(TABLE_REG_PEOPLES, null, values);
		}

		// Closes the handle opened above so the next method starts from a fresh
		// getWritableDatabase call.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Returns every people row as a ChatPeopleBO, in the order SQLite scans the table since there
	 * is no ORDER BY; an empty table yields an empty list, never null.
	 */
	public ArrayList<ChatPeopleBO> getALLPersons() {

		ArrayList<ChatPeopleBO> peoplesList = new ArrayList<ChatPeopleBO>();

		SQLiteDatabase db = this.getWritableDatabase();

		String queryForAll = "SELECT * FROM " + TABLE_REG_PEOPLES;

		Cursor cursor = db.rawQuery(queryForAll, null);

		// moveToFirst is false on an empty result, which skips the do-while that would otherwise
		// read a row that does not exist.
		if (cursor.moveToFirst()) {
			do

			{

				ChatPeopleBO peoplBo = new ChatPeopleBO();
				peoplBo.setPersonId(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONID)));
				peoplBo.setPersonName(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONNAME)));
				peoplBo.setImgUrl(cursor.getString(cursor
						.getColumnIndex(KEY_IMG_URL)));
				peoplBo.setStatus(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONSTATUS)));

				peoplesList.add(peoplBo);

			} while (cursor.moveToNext());
		}
		// The cursor is closed before the database so its resources are released while the
		// connection is still open.
		if (cursor != null)

			cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return peoplesList;
	}

	/**
	 * Deletes all rows of the people table; the null where clause matches every row.
	 */
	public void deleteAllPeoples() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_REG_PEOPLES, null, null);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Stores one message; ids, names and the time are trimmed, so any null among them throws a
	 * NullPointerException before the insert, while the message text is stored untrimmed and may
	 * be null.
	 */
	public void addToChatList(ChatBO chatBO) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_FROMPERSONID, chatBO.getFromId().trim());
		values.put(KEY_FROMPERSONNAME, chatBO.getFromName().trim());
		values.put(KEY_TOPERSONID, chatBO.getToId().trim());
		values.put(KEY_TOPERSONNAME, chatBO.getToName().trim());
		values.put(KEY_MESSAGE, chatBO.getMessage());
		// getLongDate must give a millisecond count as text, because retrieveChat converts this
		// column back with Long.valueOf.
		values.put(KEY_MESSAGETIME, chatBO.getLongDate().trim());

		db.insert(TABLE_CHAT_LIST, null, values);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Returns every message between two ids in either direction. With from "1" and to "2", rows
	 * 1→2 and 2→1 match, while 1→3 fails the second clause. If from equals to, the query matches
	 * any row involving that id. There is no ORDER BY, so callers get the table's scan order.
	 */
	public ArrayList<ChatBO> retrieveChat(String from, String to) {

		ArrayList<ChatBO> allChats = new ArrayList<ChatBO>();

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "SELECT * FROM " + TABLE_CHAT_LIST
				+ " WHERE (fromPersonId = ? OR toPersonId = ?"
				+ " ) AND ( fromPersonId = ? OR toPersonId = ?"
				+ " )";

		// String.valueOf turns a null id into the text "null", so a null argument is compared as
		// that literal instead of failing.
		Cursor cursor = db.rawQuery(query, new String[] {
				String.valueOf(from), String.valueOf(from),
				String.valueOf(to), String.valueOf(to) });
		if (cursor.moveToFirst()) {

			do {
				ChatBO chatBO = new ChatBO();
				chatBO.setFromId(cursor.getString(cursor
						.getColumnIndex(KEY_FROMPERSONID)));
				chatBO.setFromName(cursor.getString(cursor
						.getColumnIndex(KEY_FROMPERSONNAME)));
				chatBO.setToId(cursor.getString(cursor
						.getColumnIndex(KEY_TOPERSONID)));
				chatBO.setToName(cursor.getString(cursor
						.getColumnIndex(KEY_TOPERSONNAME)));
				chatBO.setMessage(cursor.getString(cursor
						.getColumnIndex(KEY_MESSAGE)));
				// Time and date are both derived from the same stored milliseconds; a value that
				// is not a whole number makes Long.valueOf throw NumberFormatException out of this
				// method.
				chatBO.setTime(getCurrentTime(Long.valueOf(cursor
						.getString(cursor.getColumnIndex(KEY_MESSAGETIME)))));
				chatBO.setDate(getCurrentDate(Long.valueOf(cursor
						.getString(cursor.getColumnIndex(KEY_MESSAGETIME)))));

				allChats.add(chatBO);

			} while (cursor.moveToNext());
		}
		if (cursor != null)

			cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return allChats;
	}

	/**
	 * Deletes with the same either-direction filter as retrieveChat, so it removes exactly the
	 * rows that retrieveChat would return for the same pair.
	 */
	public void deleteChat(String from, String to) {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "DELETE FROM " + TABLE_CHAT_LIST
				+ " WHERE (fromPersonId = ? OR toPersonId = ?"
				+ " ) AND ( fromPersonId = ? OR toPersonId = ?"
				+ " )";
		// Values are bound through the argument array; a null argument binds SQL NULL, which
		// equals nothing, so no row is deleted for it.
		db.execSQL(query, new Object[] { from, from, to, to });

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Formats a millisecond instant as a 12-hour clock time with an AM/PM marker, using the
	 * device's default locale and time zone, so 13:05 local time becomes "01:05 PM"; "" is
	 * returned only if formatting throws.
	 */
	public String getCurrentTime(long millliseconds) {
		String currentTime = "";
		try {
			Date currDate = new Date(millliseconds);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa",
					Locale.getDefault());
			currentTime = sdf.format(currDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * Formats the instant as abbreviated month, two-digit day, a comma and a four-digit year with
	 * no space after the comma, in the default locale and time zone; "" is returned only if
	 * formatting throws.
	 */
	public String getCurrentDate(long millliseconds) {
		String currentTime = "";
		try {
			Date currDate = new Date(millliseconds);
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy",
					Locale.getDefault());
			currentTime = sdf.format(currDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * Substring search on personName; SQLite LIKE ignores ASCII case, a % or _ in name acts as a
	 * wildcard, an empty name matches every row with a non-null personName, and a null name is
	 * concatenated into the pattern "%null%".
	 */
	public ArrayList<ChatPeopleBO> getPersonsByname(String name) {

		ArrayList<ChatPeopleBO> peoplesList = new ArrayList<ChatPeopleBO>();

		SQLiteDatabase db = this.getWritableDatabase();

		String queryForAll = "SELECT * FROM " + TABLE_REG_PEOPLES
				+ " where personName Like ?";

		Cursor cursor = db.rawQuery(queryForAll, new String[] { "%" + name
				+ "%" });

		if (cursor.moveToFirst()) {
			do

			{

				ChatPeopleBO peoplBo = new ChatPeopleBO();
				peoplBo.setPersonId(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONID)));
				peoplBo.setPersonName(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONNAME)));
				peoplBo.setImgUrl(cursor.getString(cursor
						.getColumnIndex(KEY_IMG_URL)));
				peoplBo.setStatus(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONSTATUS)));

				peoplesList.add(peoplBo);

			} while (cursor.moveToNext());
		}
		if (cursor != null)

			cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return peoplesList;
	}

	/**
	 * Builds one entry per chat partner. GROUP BY yields one row per direction, so A→B and B→A
	 * arrive as separate groups. Columns such as chatMessage come from an arbitrary row of each
	 * group, not a guaranteed latest one.
	 */
	public ArrayList<ChatBO> getAllPersonsChat() {

		ArrayList<ChatBO> allChatList = new ArrayList<ChatBO>();

		String query1 = "SELECT * FROM " + TABLE_CHAT_LIST
				+ " group by fromPersonId,toPersonId";

		// Partner ids already added; because A→B and B→A arrive as separate groups, this set keeps
		// only the first group seen for each partner.
		HashSet<String> userIDs = new HashSet<String>();

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query1, null);
		if (cursor.moveToFirst()) {
			do {
				ChatBO chatBO = new ChatBO();

				chatBO.setFromId(cursor.getString(cursor
						.getColumnIndex(KEY_FROMPERSONID)));
				chatBO.setFromName(cursor.getString(cursor
						.getColumnIndex(KEY_FROMPERSONNAME)));
				chatBO.setToId(cursor.getString(cursor
						.getColumnIndex(KEY_TOPERSONID)));
				chatBO.setToName(cursor.getString(cursor
						.getColumnIndex(KEY_TOPERSONNAME)));

				chatBO.setMessage(cursor.getString(cursor
						.getColumnIndex(KEY_MESSAGE)));

				// The chat partner is whichever side is not the logged-in user
				String toId;
				// Reads the logged-in user from UservaluesModel on every row, so that model must
				// be set before this call; a null sender id throws at equals.
				if (chatBO
						.getFromId()
						.equals(UservaluesModel.getLoginUserValues()
								.getUserId())) {
					toId = chatBO.getToId();
				} else {
					toId = chatBO.getFromId();
				}

				// Example with logged-in user "7": group 7→9 gives partner 9 and is added, then
				// group 9→7 also gives partner 9 and is skipped.
				if (!userIDs.contains(toId)) {
					// fromId is overwritten with the partner id so callers can read the partner
					// from one field, while fromName still holds the original sender's name.
					chatBO.setFromId(toId);
					allChatList.add(chatBO);
					userIDs.add(toId);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return allChatList;
	}

	/**
	 * Returns the image URL of the first row with this personId, or "" when none matches.
	 */
	public String getUserImageById(String id) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_REG_PEOPLES
				+ " where personId = ?", new String[] { String.valueOf(id) });
		String imageUrl = "";
		if (cursor.moveToFirst()) {

			// The stored URL may itself be null, so a match can return null as well as the "" used
			// for no match.
			imageUrl = cursor.getString(cursor.getColumnIndex(KEY_IMG_URL));
		}
		cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return imageUrl;

	}

	/**
	 * Returns the name of the first row with this personId, or "" when none matches.
	 */
	public String getUserNameById(String id) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_REG_PEOPLES
				+ " where personId = ?", new String[] { String.valueOf(id) });
		String userName = "";
		if (cursor.moveToFirst()) {

			// A matching row with a null personName returns null, not "".
			userName = cursor.getString(cursor.getColumnIndex(KEY_PERSONNAME));
		}

		cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}

		return userName;

	}

	/**
	 * Inserts a new login row from every profile field; each string getter is trimmed, so any null
	 * field throws before the insert and nothing is written. Rows accumulate across calls and
	 * getLoginUserValues reads only the first, so deleteLoginUserData must run before storing a
	 * different user.
	 */
	public void addToLoginTable(LoginUserValues userValues) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PERSONID, userValues.getUserId().trim());
		values.put(KEY_PERSONNAME, userValues.getUserName().trim());
		values.put(KEY_USERROLE, userValues.getUserRole().trim());
		values.put(KEY_NAME, userValues.getName().trim());
		values.put(KEY_CONFERENCEID, userValues.getFkConferenceId().trim());
		values.put(KEY_CONFERENCENAME, userValues.getConferenceName().trim());
		values.put(KEY_PARTICIPATIONNAME, userValues.getParticipationName()
				.trim());
		values.put(KEY_EMAIL, userValues.getEmail().trim());
		values.put(KEY_COMPANYID, userValues.getFkCompanyId().trim());
		values.put(KEY_LOGINCOUNT, userValues.getLoginCount().trim());
		values.put(KEY_CONFCOUNT, userValues.getConfCount().trim());
		values.put(KEY_JOBTITLE, userValues.getJobTitle().trim());
		values.put(KEY_STARTDATE, userValues.getStartDate().trim());
		values.put(KEY_ENDDATE, userValues.getEndDate().trim());
		values.put(KEY_INTEREST, userValues.getInterest().trim());
		values.put(KEY_CANREQUESTMEETING, userValues.getCanRequestMeeting()
				.trim());
		values.put(KEY_PARTICIPATIONID, userValues.getPkParticipationId()
				.trim());
		values.put(KEY_ENABLEINTERNALMESSAGE, userValues
				.getEnableInternalMessaging().trim());

		// Boolean fields are stored as the text "true" or "false" so that Boolean.parseBoolean
		// restores them exactly in getLoginUserValues.
		if (userValues.isCanUploadDocument())
			values.put(KEY_CANUPLOADDOCUMENT, "true");
		else
			values.put(KEY_CANUPLOADDOCUMENT, "false");

		if (userValues.isCanUploadVideo())
			values.put(KEY_CANUPLOADVIDEO, "true");
		else
			values.put(KEY_CANUPLOADVIDEO, "false");

		values.put(KEY_SPONSERROOM, userValues.getSponsorRoom().trim());
		values.put(KEY_NONSPONSERROOM, userValues.getNon_SponsorRoom().trim());
		values.put(KEY_PRIVATEROOM, userValues.getPrivateRoom().trim());
		values.put(KEY_SEMIPRIVATEROOM, userValues.getSemi_PrivateRoom().trim());
		values.put(KEY_TABLES, userValues.getTables().trim());
		values.put(KEY_MEETINGPOINT, userValues.getMeetingPoint().trim());
		values.put(KEY_MEETINGSTARTDATE, userValues.getMeetingStartDate()
				.trim());
		values.put(KEY_DISPLAYMEETINGDATE, userValues.getDisplayMeetingDate()
				.trim());
		values.put(KEY_PERSONWEBSITE, userValues.getPersonWebsite().trim());
		values.put(KEY_COMPANYNAME, userValues.getCompanyName().trim());
		values.put(KEY_CONFWEBSITE, userValues.getConfWebsite().trim());
		values.put(KEY_FLOORPLANURL, userValues.getFloorPlanUrl().trim());
		values.put(KEY_ALLOWAFTERHOURS, userValues.getAllowAfterHours().trim());
		values.put(KEY_ALLOWCUSTOMDURATION, userValues.getAllowCustomDuration()
				.trim());
		values.put(KEY_SHOWCOMMUNITYBOARD, userValues.getShowCommunityBoard()
				.trim());
		values.put(KEY_SHOWMEETINGS, userValues.getShowMeetings().trim());
		values.put(KEY_SHOWMESSAGES, userValues.getShowMessages().trim());
		values.put(KEY_SHOWPROFILES, userValues.getShowProfiles().trim());
		values.put(KEY_SHOWPROSPECTS, userValues.getShowProspects().trim());
		values.put(KEY_SHOWRECENTACTIVITY, userValues.getShowRecentActivity()
				.trim());
		values.put(KEY_SHOWSEARCH, userValues.getShowSearch().trim());
		values.put(KEY_ISRESEARCHDATAAVAILABLE, userValues
				.getIsResearchDataAvailable().trim());
		values.put(KEY_ISGISBROWSERAVAILABLE, userValues
				.getIsGISBrowserAvailable().trim());
		values.put(KEY_LASTLOGINDATE, userValues.getLastLoginDate().trim());
		values.put(KEY_ISCOMMUNITY, userValues.getIsCommunity().trim());
		values.put(KEY_CONFEMAIL, userValues.getConfEmail().trim());
		values.put(KEY_ISLICENSINGCENTERAVAILABLE, userValues
				.getIsLicensingCenterAvailable().trim());
		values.put(KEY_ISTRAVELPLANAVAILABLE, userValues
				.getIsTravelPlanAvailable().trim());
		values.put(KEY_FKCLIENTID, userValues.getFkClientId().trim());
		values.put(KEY_ISSURVEYSAVAILABLE, userValues.getIsSurveysAvailable()
				.trim());
		values.put(KEY_SUGGESTEDLOCATION, userValues.getSuggestedLocation()
				.trim());
		values.put(KEY_ISMODERATEDGROUP, userValues.getIsModeratedGroup()
				.trim());
		values.put(KEY_ISTESTIMONIALSAVAILABLE, userValues
				.getIsTestimonialsAvailable().trim());
		values.put(KEY_ISDINNERSAVAILABLE, userValues.getIsDinnersAvailable()
				.trim());
		values.put(KEY_MEETINGMODULE, userValues.getMeetingModule().trim());
		values.put(KEY_SERVERDATETIME, userValues.getServerDateTime().trim());
		values.put(KEY_PHONE, userValues.getPhone().trim());
		values.put(KEY_CANSENDMESSAGE, userValues.getCanSendMessage().trim());
		values.put(KEY_CANDISPLAYCOUNTS, userValues.getCanDisplayCounts()
				.trim());
		// The user's image goes to imageUrl and the conference logo to confImageUrl;
		// getLoginUserValues maps them back to setUserImageUrl and setConfLogo.
		values.put(KEY_IMG_URL, userValues.getUserImageUrl().trim());
		values.put(KEY_CONF_IMAGE_URL, userValues.getConfLogo().trim());

		values.put(KEY_ISLIVECOMMENTSAPPROVED, userValues
				.getIsLivecommentsApproved().trim());

		values.put(KEY_ISSPLASHAVAILABLE, userValues.getIsSplashAvailable()
				.trim());

		values.put(KEY_TIMEZONE, userValues.getTimeZone().trim());

		// Same text encoding as the upload flags; the read side relies on exactly "true" for a
		// true value.
		if (userValues.isUserAgreed())
			values.put(KEY_ISUSERAGREEDTC, "true");
		else
			values.put(KEY_ISUSERAGREEDTC, "false");

		if (userValues.IsUserInterestsUpdated())
			values.put(KEY_ISUSERINTERESTSUPDATED, "true");
		else
			values.put(KEY_ISUSERINTERESTSUPDATED, "false");

		values.put(KEY_DASHLOGO, userValues.getDashLogo().trim());
		// insert returns -1 on failure, and that result is not checked here.
		db.insert(TABLE_USER_LOGIN, null, values);
		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Rebuilds the profile from the first login row; it returns null when the table is empty, so
	 * callers must check for null before use.
	 */
	public LoginUserValues getLoginUserValues() {

		LoginUserValues userValues = null;
		SQLiteDatabase db = this.getWritableDatabase();

		String query = "SELECT * FROM " + TABLE_USER_LOGIN;

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst())

		{
			userValues = new LoginUserValues();

			userValues.setAllowAfterHours(cursor.getString(cursor
					.getColumnIndex(KEY_ALLOWAFTERHOURS)));
			userValues.setAllowCustomDuration(cursor.getString(cursor
					.getColumnIndex(KEY_ALLOWCUSTOMDURATION)));
			userValues.setCanDisplayCounts(cursor.getString(cursor
					.getColumnIndex(KEY_CANDISPLAYCOUNTS)));
			userValues.setCanRequestMeeting(cursor.getString(cursor
					.getColumnIndex(KEY_CANREQUESTMEETING)));
			userValues.setCanSendMessage(cursor.getString(cursor
					.getColumnIndex(KEY_CANSENDMESSAGE)));
			// parseBoolean yields true only for "true" in any case; null or any other text,
			// including an unset column, yields false.
			userValues.setCanUploadDocument(Boolean.parseBoolean(cursor
					.getString(cursor.getColumnIndex(KEY_CANUPLOADDOCUMENT))));
			userValues.setCanUploadVideo(Boolean.parseBoolean(cursor
					.getString(cursor.getColumnIndex(KEY_CANUPLOADVIDEO))));
			userValues.setCompanyName(cursor.getString(cursor
					.getColumnIndex(KEY_COMPANYNAME)));
			userValues.setConfCount(cursor.getString(cursor
					.getColumnIndex(KEY_CONFCOUNT)));
			userValues.setConfEmail(cursor.getString(cursor
					.getColumnIndex(KEY_CONFEMAIL)));
			userValues.setConferenceName(cursor.getString(cursor
					.getColumnIndex(KEY_CONFERENCENAME)));
			userValues.setConfWebsite(cursor.getString(cursor
					.getColumnIndex(KEY_CONFWEBSITE)));
			userValues.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
			userValues.setEnableInternalMessaging(cursor.getString(cursor
					.getColumnIndex(KEY_ENABLEINTERNALMESSAGE)));
			userValues.setEndDate(cursor.getString(cursor
					.getColumnIndex(KEY_ENDDATE)));
			userValues.setFkClientId(cursor.getString(cursor
					.getColumnIndex(KEY_FKCLIENTID)));
			userValues.setFkCompanyId(cursor.getString(cursor
					.getColumnIndex(KEY_COMPANYID)));
			userValues.setFkConferenceId(cursor.getString(cursor
					.getColumnIndex(KEY_CONFERENCEID)));
			userValues.setFloorPlanUrl(cursor.getString(cursor
					.getColumnIndex(KEY_FLOORPLANURL)));
			userValues.setInterest(cursor.getString(cursor
					.getColumnIndex(KEY_INTEREST)));
			userValues.setIsCommunity(cursor.getString(cursor
					.getColumnIndex(KEY_ISCOMMUNITY)));
			userValues.setIsDinnersAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISDINNERSAVAILABLE)));
			userValues.setIsGISBrowserAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISGISBROWSERAVAILABLE)));
			userValues.setIsLicensingCenterAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISLICENSINGCENTERAVAILABLE)));
			userValues.setIsModeratedGroup(cursor.getString(cursor
					.getColumnIndex(KEY_ISMODERATEDGROUP)));
			userValues.setIsResearchDataAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISRESEARCHDATAAVAILABLE)));
			userValues.setIsSurveysAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISSURVEYSAVAILABLE)));
			userValues.setIsTestimonialsAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISTESTIMONIALSAVAILABLE)));
			userValues.setIsTravelPlanAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISTRAVELPLANAVAILABLE)));
			userValues.setJobTitle(cursor.getString(cursor
					.getColumnIndex(KEY_JOBTITLE)));
			userValues.setLastLoginDate(cursor.getString(cursor
					.getColumnIndex(KEY_LASTLOGINDATE)));
			userValues.setLoginCount(cursor.getString(cursor
					.getColumnIndex(KEY_LOGINCOUNT)));
			userValues.setMeetingModule(cursor.getString(cursor
					.getColumnIndex(KEY_MEETINGMODULE)));
			userValues.setMeetingPoint(cursor.getString(cursor
					.getColumnIndex(KEY_MEETINGPOINT)));
			userValues.setMeetingStartDate(cursor.getString(cursor
					.getColumnIndex(KEY_MEETINGSTARTDATE)));
			userValues.setDisplayMeetingDate(cursor.getString(cursor
					.getColumnIndex(KEY_DISPLAYMEETINGDATE)));
			userValues.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
			userValues.setNon_SponsorRoom(cursor.getString(cursor
					.getColumnIndex(KEY_NONSPONSERROOM)));
			userValues.setParticipationName(cursor.getString(cursor
					.getColumnIndex(KEY_PARTICIPATIONNAME)));
			userValues.setPersonWebsite(cursor.getString(cursor
					.getColumnIndex(KEY_PERSONWEBSITE)));
			userValues.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
			userValues.setPkParticipationId(cursor.getString(cursor
					.getColumnIndex(KEY_PARTICIPATIONID)));
			userValues.setPrivateRoom(cursor.getString(cursor
					.getColumnIndex(KEY_PRIVATEROOM)));
			userValues.setSemi_PrivateRoom(cursor.getString(cursor
					.getColumnIndex(KEY_SEMIPRIVATEROOM)));
			userValues.setServerDateTime(cursor.getString(cursor
					.getColumnIndex(KEY_SERVERDATETIME)));
			userValues.setShowCommunityBoard(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWCOMMUNITYBOARD)));
			userValues.setShowMeetings(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWMEETINGS)));
			userValues.setShowMessages(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWMESSAGES)));
			userValues.setShowProfiles(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWPROFILES)));
			userValues.setShowProspects(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWPROSPECTS)));
			userValues.setShowRecentActivity(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWRECENTACTIVITY)));
			userValues.setShowSearch(cursor.getString(cursor
					.getColumnIndex(KEY_SHOWSEARCH)));
			userValues.setSponsorRoom(cursor.getString(cursor
					.getColumnIndex(KEY_SPONSERROOM)));
			userValues.setStartDate(cursor.getString(cursor
					.getColumnIndex(KEY_STARTDATE)));
			userValues.setSuggestedLocation(cursor.getString(cursor
					.getColumnIndex(KEY_SUGGESTEDLOCATION)));
			userValues.setTables(cursor.getString(cursor
					.getColumnIndex(KEY_TABLES)));
			userValues.setUserId(cursor.getString(cursor
					.getColumnIndex(KEY_PERSONID)));
			userValues.setUserName(cursor.getString(cursor
					.getColumnIndex(KEY_PERSONNAME)));
			userValues.setUserRole(cursor.getString(cursor
					.getColumnIndex(KEY_USERROLE)));

			userValues.setUserImageUrl(cursor.getString(cursor
					.getColumnIndex(KEY_IMG_URL)));

			userValues.setConfLogo(cursor.getString(cursor
					.getColumnIndex(KEY_CONF_IMAGE_URL)));

			userValues.setIsLivecommentsApproved(cursor.getString(cursor
					.getColumnIndex(KEY_ISLIVECOMMENTSAPPROVED)));

			userValues.setIsSplashAvailable(cursor.getString(cursor
					.getColumnIndex(KEY_ISSPLASHAVAILABLE)));

			// Holds null unless updateSpashUrl has run since the row was inserted, because
			// addToLoginTable leaves this column empty.
			userValues.setSplashURL(cursor.getString(cursor
					.getColumnIndex(KEY_SPLASHURL)));

			userValues
					.setTimeZone(cursor.getString(cursor
							.getColumnIndex(KEY_TIMEZONE)));

			userValues.setIsUserAgreed(Boolean.parseBoolean(cursor
					.getString(cursor.getColumnIndex(KEY_ISUSERAGREEDTC))));

			userValues.setIsUserInterestsUpdated(Boolean.parseBoolean(cursor
					.getString(cursor
							.getColumnIndex(KEY_ISUSERINTERESTSUPDATED))));

			userValues.setDashLogo(cursor.getString(cursor
					.getColumnIndex(KEY_DASHLOGO)));
		}

		if (cursor != null)

			cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return userValues;
	}

	/**
	 * The null where clause updates every login row, not only the first one that
	 * getLoginUserValues returns.
	 */
	public void updateSpashUrl(String url) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SPLASHURL, url);

		db.update(TABLE_USER_LOGIN, values, null, null);

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Clears all login rows, after which getLoginUserValues returns null.
	 */
	public void deleteLoginUserData() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USER_LOGIN, null, null);
		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Clears every calendar mapping row for all conferences.
	 */
	public void deleteAllDeviceCalendarData() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_DEVICE_CALENDAR, null, null);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Adds a mapping and returns the new row id, or -1 when the insert fails; repeated calls for
	 * the same event add duplicates, and lookups then see only the first.
	 */
	public long insertDeviceCalendar(String calenderId, String eventId,
			String conferenceId, String eventType, String calenderType) {
		long rowId = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CALENDARID, calenderId);
		values.put(KEY_EVENTID, eventId);
		values.put(KEY_CONFERENCEID, conferenceId);
		values.put(KEY_EVENTTYPE, eventType);
		values.put(KEY_CALENDARTYPE, calenderType);
		rowId = db.insert(TABLE_DEVICE_CALENDAR, null, values);
		if (db != null && db.isOpen()) {
			db.close();
		}
		return rowId;

	}

	/**
	 * Finds the device calendar id stored for an event; a null calenderType throws at trim, and ""
	 * is returned when no row matches.
	 */
	public String getCalendarIdByEventId(String eventId, String eventType,
			String conferenceId, String calenderType) {

		String calendarId = "";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor;

		// A blank type drops the calendarType condition, so "  " trims to length 0 and the lookup
		// matches on event id, type and conference alone.
		if (calenderType.trim().length() > 0) {
			cursor = db
					.rawQuery(
							"select * from "
									+ TABLE_DEVICE_CALENDAR
									+ " where "
									+ KEY_EVENTID
									+ " = ? AND  "
									+ KEY_EVENTTYPE
									+ " = ? AND  "
									+ KEY_CONFERENCEID
									+ " = ? AND  "
									+ KEY_CALENDARTYPE
									+ " = ?",
							new String[] { eventId, eventType, conferenceId,
									calenderType });
		} else {
			cursor = db.rawQuery("select * from " + TABLE_DEVICE_CALENDAR
					+ " where " + KEY_EVENTID + " = ? AND  " + KEY_EVENTTYPE
					+ " = ? AND  " + KEY_CONFERENCEID + " = ?", new String[] {
					eventId, eventType, conferenceId });
		}

		// Only the first matching row is read; when several rows match, the rest are ignored.
		if (cursor.moveToFirst()) {

			calendarId = cursor.getString(cursor.getColumnIndex(KEY_CALENDARID));

		} else {

			// The no-match path closes the cursor and database itself because it returns before
			// the shared cleanup below.
			cursor.close();
			if (db != null && db.isOpen()) {
				db.close();
			}
			return "";
		}

		cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return calendarId;

	}

	/**
	 * Stores newEventId in the calendarId column of rows whose eventId equals sessionID and whose
	 * conference and type match; it returns the number of rows changed, 0 when none match.
	 */
	public int updateDeviceCalendarByEventId(String newEventId,
			String sessionID, String eventType, String conferenceId) {

		int rowsAffected = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CALENDARID, newEventId);

		// The argument array must follow the placeholder order of this clause: eventId, then
		// conferenceId, then eventType.
		rowsAffected = db.update(TABLE_DEVICE_CALENDAR, values, KEY_EVENTID
				+ " = ? AND " + KEY_CONFERENCEID + " = ? AND " + KEY_EVENTTYPE
				+ " = ?",

		new String[] { sessionID, conferenceId, eventType });

		if (db != null && db.isOpen()) {
			db.close();
		}
		return rowsAffected;

	}

	/**
	 * Deletes only rows where all four values match and returns how many were removed.
	 */
	public int deleteDeviceCalendarByEventId(String calenderId, String eventId,
			String eventType, String conferenceId) {
		int rowsAffected = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		rowsAffected = db.delete(TABLE_DEVICE_CALENDAR, KEY_CALENDARID
				+ " = ? AND " + KEY_EVENTID + " = ? AND " + KEY_CONFERENCEID
				+ " = ? AND " + KEY_EVENTTYPE + " = ?",

		new String[] { calenderId, eventId, conferenceId, eventType });

		return rowsAffected;

	}

	/**
	 * Returns every calendar mapping row as a DeviceCalendar_BO in table scan order; an empty
	 * table gives an empty list.
	 */
	public ArrayList<DeviceCalendar_BO> getAllDeviceCalenderIds() {

		ArrayList<DeviceCalendar_BO> calender_BOs = new ArrayList<DeviceCalendar_BO>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ TABLE_DEVICE_CALENDAR, null);
		if (cursor.moveToFirst()) {
			do {
				DeviceCalendar_BO calender_BO = new DeviceCalendar_BO();
				calender_BO.setCalendarId(cursor.getString(cursor
						.getColumnIndex(KEY_CALENDARID)));
				calender_BO.setCalendarType(cursor.getString(cursor
						.getColumnIndex(KEY_CALENDARTYPE)));
				calender_BO.setEventId(cursor.getString(cursor
						.getColumnIndex(KEY_EVENTID)));
				calender_BO.setEventType(cursor.getString(cursor
						.getColumnIndex(KEY_EVENTTYPE)));
				calender_BO.setConferencId(cursor.getString(cursor
						.getColumnIndex(KEY_CONFERENCEID)));
				calender_BOs.add(calender_BO);

			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
		return calender_BOs;
	}

	/**
	 * Updates the image only on login rows matching both the person and the conference, so a
	 * mismatched id changes nothing.
	 */
	public void updateLoginUserImageInDB(String url, String personId,
			String confId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_IMG_URL, url);
		db.update(TABLE_USER_LOGIN, values, KEY_PERSONID + " = ? AND "
				+ KEY_CONFERENCEID + " = ? ", new String[] { personId, confId });

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Stores the server time text as given on login rows matching both the person and the
	 * conference; no parsing or trimming is done.
	 */
	public void updateServerDateTimeInDB(String dateString,String personId,
			String confId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SERVERDATETIME, dateString);
		
		db.update(TABLE_USER_LOGIN, values, KEY_PERSONID + " = ? AND "
				+ KEY_CONFERENCEID + " = ? ", new String[] { personId, confId });

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Appends one payload; AUTOINCREMENT ids keep growing, which getAllNotifData uses for
	 * ordering.
	 */
	public void insertNotifData(String data) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NOTIF_DATA, data);
		db.insert(TABLE_NOTIFICATION, null, values);

		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Returns all payloads newest first by sorting on the autoincrement id; inserting A, B and C
	 * returns C, B, A.
	 */
	public ArrayList<String> getAllNotifData() {

		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION
				+ " ORDER BY " + KEY_ID + " DESC", null);
		if (cursor.moveToFirst()) {
			do {

				data.add(cursor.getString(cursor
						.getColumnIndex(KEY_NOTIF_DATA)));

			} while (cursor.moveToNext());
		}
		cursor.close();

		if (db != null && db.isOpen()) {
			db.close();
		}
		return data;

	}

	/**
	 * Removes every stored notification payload.
	 */
	public void deleteNotifData() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NOTIFICATION, null, null);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Starts a visit record with dwellTime "0" and IsAlreadyLeft "false". Because of the unique
	 * pair, a repeat for the same beacon and person replaces the earlier row. The returned value
	 * is the new row id, or -1 on failure, not a row count.
	 */
	public long insertBeaconLog(String beaconId, String personId, String trackId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_BEACONID, beaconId);
		values.put(KEY_PERSONID, personId);
		values.put(KEY_TRACKID, trackId);
		values.put(KEY_IS_ALREADY_LEFT, "false");
		values.put(KEY_DWELLTIME, "0");
		long rows = db.insert(TABLE_BEACONLOG, null, values);

		if (db != null && db.isOpen()) {
			db.close();
		}
		return rows;
	}

	/**
	 * Returns the track id logged for a beacon and user, or "" when none is found; the unique pair
	 * allows at most one match, so moveToLast reads that single row.
	 */
	public String getTrackIdByBeaconId(String beaconId, String userId) {
		String trackId = "";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + KEY_TRACKID + " FROM "
				+ TABLE_BEACONLOG + " where " + KEY_BEACONID + " = ? AND  "
				+ KEY_PERSONID + " = ? ", new String[] { beaconId, userId });
		if (cursor.moveToLast()) {
			trackId = cursor.getString(cursor.getColumnIndex(KEY_TRACKID));
		}
		cursor.close();

		if (db != null && db.isOpen()) {
			db.close();
		}
		return trackId;
	}

	/**
	 * The track id is part of the filter, so a row whose track differs from the one given is left
	 * in place.
	 */
	public void deleteBeaconLog(String beaconId, String personId,
			String trackId) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BEACONLOG, KEY_BEACONID + " = ? AND " + KEY_PERSONID
				+ " = ? AND " + KEY_TRACKID + " = ? ",

		new String[] { beaconId, personId, trackId });

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Collects rows flagged as left; since insertBeaconLog always writes "false", a row appears
	 * here only after its IsAlreadyLeft column is changed to "true".
	 */
	public ArrayList<Beacon_BO> getLeftNotUpdatedBeaconsData() {

		ArrayList<Beacon_BO> beacons = new ArrayList<Beacon_BO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// The comparison is on the exact lowercase text 'true', so "TRUE" or "True" in that column
		// is not matched.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BEACONLOG
				+ " where " + KEY_IS_ALREADY_LEFT + " = 'true' ", null);
		if (cursor.moveToFirst()) {
			do {
				Beacon_BO bo = new Beacon_BO();
				bo.setBeaconId(cursor.getString(cursor
						.getColumnIndex(KEY_BEACONID)));
				bo.setTrackId(cursor.getString(cursor
						.getColumnIndex(KEY_TRACKID)));
				bo.setPersonId(cursor.getString(cursor
						.getColumnIndex(KEY_PERSONID)));
				bo.setDwellTime(cursor.getString(cursor
						.getColumnIndex(KEY_DWELLTIME)));

				// Rows with a null or blank track id, such as "  ", are skipped and never
				// returned.
				if (bo.getTrackId() != null && bo.getTrackId().trim().length() > 0) {
					beacons.add(bo);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		if (db != null && db.isOpen()) {
			db.close();
		}
		return beacons;
	}

}
