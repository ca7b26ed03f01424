/*
 * Session detail activity. onCreate reads the static agenda_BO set by the opening screen, fills
 * the header, restores the session's device-calendar and reminder state, and creates one tab for
 * each title that loadTabItems puts in tabItems. Picking a tab starts an inner AsyncTask that
 * calls a SOAP method through ksoap2 off the main thread, fills a member list and, in
 * onPostExecute, binds rows into lv or shows no_results. Schedule, calendar, reminder, favorite,
 * like, note and share actions run through dialogs. Schedule changes go to AddorRemoveSchedule
 * through its static fields and come back in onActivityResult. onBackPressed resets the static
 * flags shared with other screens.
 */
package com.alrira;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;
import com.google.android.gms.plus.PlusShare;
import com.alrira.asynctask.AddOrRemoveFavSessionTask;
import com.alrira.asynctask.CheckSocialMediaKeysExistsTask;
import com.alrira.asynctask.GetAbstractDetailsByIdTask;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertAgendaCheckInTimeTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.AgendaSpeaker_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Sponsor_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.AddToScheduleDialog;
import com.alrira.dialog.MyDialog;
import com.alrira.linkedin.LinkedinSession;
import com.alrira.linkedin.Linkedin_Sharing;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity class to view Agenda information. 
 *
 * Detail screen for one agenda session. It is fed through static fields (agenda_BO, cmgfrm,
 * positioninArrayList), which the opening screen must set before starting it. It shows the
 * session's sponsors and lets the user add, edit and delete personal notes for the session.
 *
 * Screen for one agenda item that fills a single container, lv, either with speaker/attendee rows
 * or with presentation rows. Child screens are handed their data through static fields before they
 * are started.
 *
 * Session detail screen. Each task below fills one list from the agenda SOAP service in the
 * background, then shows that list in the shared container lv, or shows no_results when the list
 * is empty.
 */
public class AgendaDetails extends BaseFragmentActivity {

	private TextView title;
	private TextView description;
	private TextView Location;
	private TextView duration;
	private TextView timeduration;
	/**
	 * Shown by GetSurveyList only when the fetched survey has non-blank disclaimer text; otherwise
	 * it keeps its layout state.
	 */
	private TextView disclaimerTextView;

	/**
	 * Must be set before the activity starts. onCreate reads it at once without a null check, so a
	 * null value stops onCreate's try block at the first use, and the exception is only printed.
	 */
	public static Agenda_BO agenda_BO = null;
	/**
	 * Filled by AgendaSpeakersTask for both the "speaker" and "attendee" lists and cleared at the
	 * start of each fetch. setAgendaAddedValue may remove the user's own row locally without a
	 * fetch.
	 */
	private ArrayList<AgendaSpeaker_BO> mSpeaker_BOs = new ArrayList<AgendaSpeaker_BO>();

	/**
	 * One container shared by the Speakers, Presentations, Notes, Sponsors, Who is Attending,
	 * Videos and Abstracts tabs. Every bind method removes all its views before adding rows, and
	 * onTabChanged empties it too, so rows from the previous tab never stay.
	 */
	private LinearLayout lv;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME23 = "GetAgendaVideos";
	/**
	 * Rebuilt by GetGetAgendaVideosTask on each Videos tab visit; bindVideos makes one row for
	 * each entry.
	 */
	private ArrayList<Videos_BO> mVideos = new ArrayList<Videos_BO>();
	// Titles of the tabs on this screen, filled by loadTabItems().
	private ArrayList<String> tabItems = new ArrayList<String>();

	/**
	 * The strip holding the tab indicators; centerTabItem scrolls it so the selected tab is
	 * centred.
	 */
	private HorizontalScrollView horizontalScrollView;
	private TabHost tabHost;
	/**
	 * submit stays hidden until GetSurveyList has built a survey form to send.
	 */
	private Button like, submit;

	/**
	 * Compared in likeOrUnlikeSession, showAlertForManageFavorites and onBackPressed to decide
	 * whether the entry in Agenda.agendas at positioninArrayList is updated.
	 */
	public static String cmgfrm = "";// Identifies the screen from which AgendaDetails was opened

	private EditText searchkey;

	/**
	 * Status or empty-list text shown in place of lv. Every tab change hides it before the new
	 * tab's task decides whether to show it again.
	 */
	private TextView no_results;
	/**
	 * Index of this session in Agenda.agendas. It is read only when cmgfrm says the screen was
	 * opened from that list.
	 */
	static int positioninArrayList;

	/**
	 * Both "" and "0" mean no device calendar event. onBackPressed and the home button set it back
	 * to "0" so the next session screen starts clean.
	 */
	static String calendarId = "";// to share calendarId entire agenda

	private static final String NOTES_SERVICE_URL = "https://services.conference.example/Notesservice.asmx?wsdl";
	private static final String SOAP_ACTION22 = "http://tempuri.org/GetSessionPoll";

	private static final String METHOD_NAME22 = "GetSessionPoll";

	private static final String METHOD_NAME24 = "GetAgendaAbstractsByAgendaId";

	/**
	 * Filled by GetAgendaAbstractsTask and read by bindAbstracts and its row listeners through the
	 * row position.
	 */
	static ArrayList<Abstract_BO> mAbstracts = new ArrayList<Abstract_BO>();

	private static final String SURVEY_SERVICE_URL = "https://services.conference.example/Surveyservice.asmx?wsdl";
	private static final String SOAP_ACTION8 = "http://tempuri.org/GetConferenceSessionSurvey";
	private static final String SOAP_ACTION9 = "http://tempuri.org/UpdateUserResponseforSessionSurvey_V3";
	private static final String METHOD_NAME8 = "GetConferenceSessionSurvey";
	private static final String METHOD_NAME9 = "UpdateUserResponseforSessionSurvey_V3";

	private static final String POLLING_URL = "https://services.conference.example/PollingService.asmx?wsdl";
	private static final String SOAP_ACTION10 = "http://tempuri.org/InsertSessionSpeakerRating";
	private static final String METHOD_NAME10 = "InsertSessionSpeakerRating";

	private static final String SOAP_ACTION11 = "http://tempuri.org/GetSessionNotesById";
	private static final String METHOD_NAME11 = "GetSessionNotesById";
	private static final String SOAP_ACTION19 = "http://tempuri.org/DeleteNotes";
	private static final String METHOD_NAME19 = "DeleteNotes";

	/**
	 * Taken from the SurveyTitle row of the survey fetch and sent back by SurveyResponse with the
	 * answers.
	 */
	static String surveyId;
	/**
	 * Index in tabItems of the selected tab. centerTabItem, addOrUpdateNote and onResume read it.
	 * Back and home reset it to 0 because it is static and would otherwise carry over to the next
	 * session screen.
	 */
	public static int sideListSelectedPosition = 0;

	private TextView sessionType;
	private TextView sessionCategory;
	private TextView sessionTag;
	private TextView sessionLevel;
	private TextView sessionAudience;
	private TextView pollText;
	private TextView track;
	private Button setReminder;
	private ArrayList<Sponsor_BO> sponsors = new ArrayList<Sponsor_BO>();
	/**
	 * Presentation documents from PresentationsTask; bindPresentations icons and titles each row
	 * from these entries.
	 */
	private ArrayList<Documents_BO> mDocuments = new ArrayList<Documents_BO>();
	// boolean for checking auto reminder is added or not
	private boolean isReminderAdded = false;
	/**
	 * Reminder label picked in showAlertForReminder, for example "10 minutes before", or "" when
	 * only a calendar entry is wanted. onActivityResult passes it to
	 * addEventTocalendarAndSetReminder for REQUEST_ADDTOSCHE_CODE.
	 */
	protected String minutes;
	/**
	 * Survey question ids in server order. mQuestion, mAnswerType, isMandatory, mAllowComments and
	 * mCommentLabels are parallel lists at the same indexes, so all of them must be cleared and
	 * filled together.
	 */
	private ArrayList<String> mQuestionId = new ArrayList<String>();


	/**
	 * surveyView is the survey tab's content; surveyQuestionsView inside it holds the controls
	 * that dynamicForm builds and the submit listener walks.
	 */
	private LinearLayout surveyQuestionsView, surveyView;
	private RelativeLayout descView;
	private TextView surveyHeadingView;
	/**
	 * Static heading of the survey last fetched; GetSurveyList resets it to "" before parsing so
	 * an old heading never shows.
	 */
	static String surveyHeading = "";

	private ArrayList<String> mQuestion = new ArrayList<String>();
	private ArrayList<String> mAnswerType = new ArrayList<String>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	/**
	 * Maps a question id to its option ids in the order the server sent them. mOptionText uses the
	 * same keys with option labels at matching positions.
	 */
	private Hashtable<String, ArrayList<String>> mOptionId = new Hashtable<String, ArrayList<String>>();

	private Hashtable<String, ArrayList<String>> mOptionText = new Hashtable<String, ArrayList<String>>();

	/**
	 * Rebuilt on each submit press. Each holds Option or Comments elements wrapped in
	 * <Survey><Options>...</Options></Survey>, and SurveyResponse sends all three.
	 */
	private StringBuffer optionsXMLData;
	private StringBuffer textXMLData;
	private StringBuffer commentsXMLData;

	/**
	 * Per-question flag: when true, dynamicForm adds a comment label and a comment box after that
	 * question's choices.
	 */
	private ArrayList<Boolean> mAllowComments = new ArrayList<Boolean>();
	private ArrayList<String> mCommentLabels = new ArrayList<String>();

	private Button addToFavorite, addToSchedule, add_notes;

	private LinearLayout comment_layout, comment_list;

	private static final String METHOD_NAME2 = "GetPresentationsByEventId";
	private static final String METHOD_NAME3 = "GetAllSponsersBySessionId";
	private static final String METHOD_NAME = "GetSessionMembersById";
	private ScrollView scrollView;

	/**
	 * Created in onCreate. It stores the link between this session and the device calendar event
	 * id made for it.
	 */
	private DatabaseHandler dbHandler;
	/**
	 * Seven reminder labels from loadRemindersdata. Positions match the rows of
	 * ReminderViewadapter, so a tapped row's position indexes straight into this list.
	 */
	private ArrayList<String> mReminders = new ArrayList<String>();
	private int startIndex = 0;
	private int endIndex = 0;

	private static final String SOAP_ACTION2 = "http://tempuri.org/GetPresentationsByEventId";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetAllSponsersBySessionId";
	private static final String SOAP_ACTION = "http://tempuri.org/GetSessionMembersById";

	private static final String AGENDA_SERVICE_URL = "https://services.conference.example/AgendaService.asmx?wsdl";

	/**
	 * mNotes and mNoteIds are parallel: the note text and the server id at the same index, both
	 * refilled by GetSessionNotesTask.
	 */
	private int agendaComments_count = 0;
	private ArrayList<String> mNotes = new ArrayList<String>();
	private ArrayList<String> mNoteIds = new ArrayList<String>();
	/**
	 * Text the note dialog opened with, "" for a new note. checkAndshowSaveNotesDialog compares
	 * the current text with it to see whether anything changed.
	 */
	private String oldNote;
	/**
	 * Request codes for AddorRemoveSchedule results. onActivityResult tells add, add-with-calendar
	 * and remove apart by them.
	 */
	private final int REQUEST_ADDTO_CODE = 3333;
	private final int REQUEST_ADDTOSCHE_CODE = 4444;
	private final int REQUEST_REMOVEFROM_CODE = 5555;
	/**
	 * Number of mandatory questions, counted in dynamicForm and compared with the answered count
	 * when the form has check boxes.
	 */
	private int totalmandatoryQuestions = 0;
	/**
	 * Passed to CheckSocialMediaKeysExistsTask when there is no stored LinkedIn access token.
	 */
	private int linkedIn_id = 2;
	private int faceBook_id = 3;

	/**
	 * "0" for a note not yet saved, otherwise the server id of the note being edited;
	 * ManageNotesTask receives it as is.
	 */
	private String noteId;
	/**
	 * Kept current by the note dialog's text watcher, so onStop can still save typed text if the
	 * screen stops while the dialog is open.
	 */
	private String noteMsg;

	/**
	 * Calendar permission request codes. checkCalendarPermissionEnabled and
	 * onRequestPermissionsResult also use them to choose which dialog opens once permission is
	 * granted.
	 */
	private final int PERMI_CAL_ADDCALENDAR = 131;
	private final int PERMI_CAL_ADDREMINDER = 141;
	/**
	 * Refreshed by checkIsCalPermissionEnabled. It gates every device-calendar query, because
	 * those queries need the calendar permission on Marshmallow and later.
	 */
	private boolean isCalendarPermissionEnabled = false;
	/**
	 * Request code for the Google+ share intent; onActivityResult turns its result into a toast.
	 */
	private final int GPLUS_SHARE = 101;

	/**
	 * Set just before a child screen is opened. onResume sees it and reloads the current tab so
	 * changes made in that screen show up.
	 */
	public static boolean isAnotherActivityCalled = false;

	/**
	 * True while the note dialog is open; the dialog's buttons and cancel clear it, and onStop
	 * saves unsaved text only while it is true.
	 */
	private boolean isInNtstaking = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        try {
            // The layout passed here is the one every findViewById below looks up, so this call
            // must come before them.
            new MenudrawerSupport().intializeMenudrawer(this,R.layout.agendadetaillatest);
            if (Build.VERSION.SDK_INT > 9) {
                // Lifts all StrictMode thread checks, so work done on the main thread, such as the
                // database and calendar queries below, is not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            ((TextView)findViewById(R.id.jujamatitle)).setText("Session Details");

            new TrackDetails(AgendaDetails.this, "Session Details");
            // Logs a view of this session on the server. The like, document and calendar actions
            // further down reuse the same task with other action names.
            new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),"ViewSession","Insert").execute();
            // Fills the reminder labels once here, before any reminder dialog can need them.
            loadRemindersdata();
            // Must run before the tabs are created further down and before any code looks up tab
            // positions with tabItems.indexOf.
            loadTabItems();
            dbHandler = new DatabaseHandler(AgendaDetails.this, null);
            ImageView backButton = (ImageView) findViewById( R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Goes through onBackPressed so the static fields are reset and the Agenda
                    // list is synced, the same as the hardware back key.
                    onBackPressed();


                }
            });
            ImageView homeButton = (ImageView) findViewById( R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The same static resets as onBackPressed, done because the shared values
                    // would otherwise leak into the next session screen. This activity is not
                    // finished here.
                    calendarId = "0";
                    isReminderAdded = false;
                    sideListSelectedPosition = 0;
                    Intent homeScreen = new Intent(AgendaDetails.this, HomeScreen.class);
                    startActivity(homeScreen);
                }
            });
            title = (TextView) findViewById(R.id.to);
            title.setText(Utils.convertHTMLTEXT(agenda_BO.getTitle()));
            duration = (TextView) findViewById(R.id.subject);
            timeduration = (TextView) findViewById(R.id.time);
            pollText = (TextView) findViewById(R.id.poll);
            pollText.setVisibility(View.GONE);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            // The date and time lines are wrapped on their own, so a failure such as a missing
            // start time is only printed and the rest of onCreate still runs.
            try{
                duration.setText(Html.fromHtml("<b>Date: </b>"+agenda_BO.getDisplayDate()));
                // With an end time the line reads "Time: 9:00 AM - 10:00 AM"; without one it shows
                // only the start.
                if(agenda_BO.getEndTime() != null && agenda_BO.getEndTime().length() > 0)
                {
                    timeduration.setText(Html.fromHtml("<b>Time: </b>"+agenda_BO.getStartTime().trim()+" - "+ agenda_BO.getEndTime().trim()));
                }
                else{
                    timeduration.setText(Html.fromHtml("<b>Time: </b>"+agenda_BO.getStartTime().trim()));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            Location = (TextView) findViewById(R.id.location);

            // Location is hidden when blank, otherwise shown with a bold label; getLocation must
            // not return null here.
            if (agenda_BO.getLocation().trim().equals("")) {
                Location.setVisibility(android.view.View.GONE);

            } else {
                Location.setText(Html.fromHtml("<b>Location: </b>" + agenda_BO.getLocation()));
                Location.setVisibility(android.view.View.VISIBLE);

            }

            track = (TextView) findViewById(R.id.track);
            if(agenda_BO.getTrackName().trim().length() > 0)
            {
                track.setText(Html.fromHtml("<b>Track: </b>" + agenda_BO.getTrackName().trim()));
                track.setVisibility(View.VISIBLE);
            }
            else
            {
                track.setVisibility(View.GONE);
            }
            sessionType = (TextView) findViewById(R.id.sessiontype);
            sessionTag = (TextView) findViewById(R.id.sessiontag);
            sessionCategory = (TextView) findViewById(R.id.sessioncategory);
            sessionLevel = (TextView) findViewById(R.id.sessionlevel);
            sessionAudience = (TextView) findViewById(R.id.sessionaudience);
            // Type, level, audience, category and tag lines all follow one rule: shown with a bold
            // label when non-blank after trimming, hidden otherwise.
            if(agenda_BO.getSessionTypes().trim().length() > 0)
            {
                sessionType.setVisibility(View.VISIBLE);
                sessionType.setText(Html.fromHtml("<b>Type(s):</b> "+agenda_BO.getSessionTypes()));
            }
            else
            {
                sessionType.setVisibility(View.GONE);
            }

            if(agenda_BO.getSessionLevels().trim().length() > 0)
            {
                sessionLevel.setVisibility(View.VISIBLE);
                sessionLevel.setText(Html.fromHtml("<b>Level(s):</b> "+agenda_BO.getSessionLevels()));
            }
            else
            {
                sessionLevel.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonAudience().trim().length() > 0)
            {
                sessionAudience.setVisibility(View.VISIBLE);
                sessionAudience.setText(Html.fromHtml("<b>Audience:</b> "+agenda_BO.getSesisonAudience()));
            }
            else
            {
                sessionAudience.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonCategories().trim().length() > 0)
            {
                sessionCategory.setVisibility(View.VISIBLE);
                sessionCategory.setText(Html.fromHtml("<b>Category:</b> "+agenda_BO.getSesisonCategories()));
            }
            else
            {
                sessionCategory.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonTags().trim().length() > 0)
            {
                sessionTag.setVisibility(View.VISIBLE);
                sessionTag.setText(Html.fromHtml("<b>Tag(s):</b> "+agenda_BO.getSesisonTags()));
            }
            else
            {
                sessionTag.setVisibility(View.GONE);
            }

            // Refreshes the permission flag first, because the device-calendar check below reads
            // it.
            checkIsCalPermissionEnabled();
            // Looks up the device calendar event id stored for this session and conference; "" or
            // "0" means none is stored.
            calendarId = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
            if(!calendarId.trim().equals("") && !calendarId.trim().equals("0")){
                // A stored id is kept only when the permission is granted and the event still
                // exists in the device calendar, for example not deleted in the calendar app.
                // isReminderAdded turns true when that event has at least one reminder.
                if(isCalendarPermissionEnabled && CalendarUtils.getAllEventIdsFromCalendar(getContentResolver()).contains(calendarId)){
                    if(CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId).size() > 0){
                        isReminderAdded = true;
                    }
                }
                else
                {
                    // The stored event can't be reached, so the screen treats the session as
                    // having no calendar event and no reminder.
                    calendarId = "";
                    isReminderAdded = false;
                }
            }
            surveyHeadingView = (TextView)findViewById(R.id.surveyheading);
            // lv, the survey views, no_results and the description block are looked up here once;
            // the tab handlers and tasks below reuse these fields.
            lv = (LinearLayout) findViewById(R.id.listContent);
            comment_list = (LinearLayout) findViewById(R.id.comment_listContent);
            descView = (RelativeLayout) findViewById(R.id.descDetails);
            surveyView = (LinearLayout) findViewById(R.id.surveyquestions);
            surveyQuestionsView = (LinearLayout) findViewById(R.id.listContainer);
            comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
            no_results = (TextView) findViewById(R.id.no_results);
            description = (TextView) findViewById(R.id.desc);

            // The summary is skipped when empty or when it holds the text anyType{}. If sponsors
            // exist the description is hidden so loadSponsorImage's sponsor block stands alone;
            // otherwise "No data found." is shown.
            if (!agenda_BO.getSummary().equals("") && !agenda_BO.getSummary().contains("anyType{}")) {
                description.setText(Utils.convertHTMLDescriptions(agenda_BO.getSummary()));
            } else if(agenda_BO.getAgendaSponsorsWithType() != null && agenda_BO.getAgendaSponsorsWithType().trim().length() > 0)
            {
                description.setVisibility(View.GONE);
            }else{
                description.setText("No data found.");
            }
            // Kept hidden until loadDetails shows it further down.
            descView.setVisibility(View.GONE);
            searchkey = (EditText) findViewById(R.id.searchkey);
            add_notes = (Button) findViewById(R.id.addnotesButton);
            add_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 tells showAlertForAddNotes to open an empty dialog for a new note.
                    showAlertForAddNotes(-1);
                }
            });

            addToSchedule = (Button) findViewById(R.id.addtoschedule);
            setReminder = (Button) findViewById(R.id.reminder);
            like = (Button) findViewById(R.id.like);
            addToFavorite = (Button) findViewById(R.id.favorites);

            // Each feature button is hidden only when app settings exist and turn that feature
            // off. Missing settings leave the buttons visible.
            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled())
                add_notes.setVisibility(View.GONE);

            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled())
                addToFavorite.setVisibility(View.GONE);

            // Schedule and reminder buttons hide together, either when personal schedules are off
            // in settings or when this session does not allow adding.
            if((UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isAddToPersonalScheduleEnabled()) || !agenda_BO.isAddToSchEnable())
            {
                addToSchedule.setVisibility(View.GONE);
                setReminder.setVisibility(View.GONE);
            }

            // For a scheduled or waitlisted session the button becomes "- Schedule" when removal
            // is allowed, and is hidden when it isn't.
            if (agenda_BO.getIsAddedSchedule() > 0 || agenda_BO.getIsAddedtoScheduleQueue() > 0) {
                if(agenda_BO.isCanRemoveFromSchedule())
                {
                    addToSchedule.setText("- Schedule");
                    addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_personalagenda, 0, 0);
                }
                else
                {
                    addToSchedule.setVisibility(View.GONE);
                }
            }
            else
            {
                addToSchedule.setText("Add to Schedule");
                addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_personal_agenda,0,0);
            }

            addToSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForAddorRemoveSchedule();
                }
            });

            // Label and icon reflect the reminder state worked out from the device calendar above.
            if(isReminderAdded){
                setReminder.setText("- Reminder");
                setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_remove, 0, 0);
            }
            else{
                setReminder.setText("Set a Reminder");
                setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_add, 0, 0);
            }
            setReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On Marshmallow and later, the calendar permission check with the reminder's
                    // request code 141 comes first. Any error from it is only printed.
                    if (Utils.hasMarshmallow()) {
                        try {
                            checkCalendarPermissionEnabled(PERMI_CAL_ADDREMINDER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before Marshmallow the calendar permission is granted at install, so the
                        // reminder dialog opens directly.
                        showAlerttForReminderAddorRemove();
                    }

                }
            });


            // "1" marks the session as a favorite; any other value shows the add label.
            if (agenda_BO.getIsAddedToFav().equals("1")) {
                addToFavorite.setText("- Favorites");
                addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
            }
            else {
                addToFavorite.setText("Add to Favorites");
                addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0,0);
            }

            addToFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForManageFavorites();
                }
            });
            findViewById(R.id.checkin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check-in button and the action-sheet row both lead to the same
                    // confirmation.
                    showAlertForCheckinorCheckOut();
                }
            });
            findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the action sheet with schedule, calendar, reminder, like, favorite,
                    // note and share rows.
                    showActionviewAlertForAddorRemove(v);
                }
            });

            disclaimerTextView = (TextView) findViewById(R.id.disclaimerText);
            submit = (Button)findViewById(R.id.submit);
            // Hidden until GetSurveyList has a form to submit.
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View v) {
                         try{
                             // qId holds the id of the latest question title passed in the walk,
                             // so every answer control after it is tagged with that question.
                             String qId = "";
                             // checking: an answer control has followed the current title.
                             // isCheckbox_avail: the form has at least one check box. mandatory:
                             // the current title's flag.
                             boolean checking,isCheckbox_avail,mandatory;
                             checking = false;
                             isCheckbox_avail = false;
                             mandatory = false;
                             // Holds the ids of checked boxes, plus a 0 for each box under an
                             // optional question. Only whether it is empty is tested later.
                             ArrayList<Integer> checkboxData = new ArrayList<Integer>();

                             // All three buffers are new on each press, so text from an earlier,
                             // rejected attempt is never sent.
                             optionsXMLData = new StringBuffer();
                             textXMLData = new StringBuffer();
                             commentsXMLData = new StringBuffer();
                             optionsXMLData.append("<Survey><Options>");
                             textXMLData.append("<Survey><Options>");
                             commentsXMLData.append("<Survey><Options>");
                             // Children are walked in the order dynamicForm added them: a title,
                             // then its controls, then an optional comment label and box.
                             for (int i = 0; i < surveyQuestionsView.getChildCount(); i++) {

                                 // The test matches the exact runtime class name, so EditText and
                                 // CheckBox children, which are TextView subclasses, don't enter
                                 // this branch.
                                 if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.TextView")) {
                                     // Question titles carry the question id; comment titles are skipped
                                     if (surveyQuestionsView.getChildAt(i).getTag() != null && surveyQuestionsView.getChildAt(i).getTag().equals("commenttitle")) {

                                     } else {
                                         // Every question title's view id must be in mQuestionId,
                                         // with its flag at the same index in isMandatory. An id
                                         // missing from the list gives position -1, so get throws
                                         // and the catch below ends the submit with a message.
                                         qId = String.valueOf(surveyQuestionsView.getChildAt(i).getId());
                                         int position = mQuestionId.indexOf(qId.trim());
                                         boolean previousMandatory = mandatory;
                                         if (isMandatory.get(position)) {
                                             mandatory = true;
                                         } else {
                                             mandatory = false;
                                         }
                                         // checking was reset at the previous title and set only
                                         // once an answer control followed it; previousMandatory is
                                         // that title's flag. The first child (i == 0) has nothing
                                         // before it to check.
                                         if (!checking && i != 0 && previousMandatory) {
                                             Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                             return;
                                         }
                                         checking = false;
                                     }
                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.RadioGroup")) {
                                     // dynamicForm gave each RadioButton its server option id as
                                     // view id, so getCheckedRadioButtonId returns that option id,
                                     // or -1 when nothing is picked. An optional group left blank
                                     // still adds an Option whose SurveyOptionId is -1.
                                     RadioGroup group = (RadioGroup) surveyQuestionsView.getChildAt(i);
                                     int id = group.getCheckedRadioButtonId();
                                     if (id == -1 && mandatory) {
                                         Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                         return;
                                     }
                                     checking = true;
                                     // For user 12, question 34 and option 56 this appends <Option
                                     // PersonId="12" SurveyQuestionId="34" SurveyOptionId="56" />.
                                     // Integer.valueOf throws for a non-numeric user id, and the
                                     // catch below then shows the failure toast.
                                     optionsXMLData.append(
                                             "<Option "
                                                     + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                     + "SurveyQuestionId=\"" + qId + "\" "
                                                     + "SurveyOptionId=\"" + id + "\" "
                                                     + "/>");

                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.CheckBox")) {

                                     // Check boxes are direct children of the form, not grouped.
                                     // Each checked box adds one Option carrying its own view id,
                                     // which is the option id.
                                     isCheckbox_avail = true;
                                     CheckBox cb = (CheckBox) surveyQuestionsView.getChildAt(i);
                                     if (cb.isChecked()) {
                                         checkboxData.add(surveyQuestionsView.getChildAt(i).getId());
                                         optionsXMLData.append(
                                                 "<Option "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "SurveyOptionId=\"" + surveyQuestionsView.getChildAt(i).getId() + "\"" + " "
                                                         + "/>");

                                     }
                                     // A box under an optional question adds 0 whether or not it
                                     // is checked, so checkboxData can't stay empty because of
                                     // optional questions.
                                     if(!mandatory)
                                     {
                                         checkboxData.add(0);
                                     }
                                     checking = true;
                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.EditText")) {
                                     // Two kinds of EditText exist: comment boxes tagged
                                     // "comment", and answer boxes for TextBox or TextArea
                                     // questions, which carry no tag.
                                     EditText et = (EditText) surveyQuestionsView.getChildAt(i);
                                     // Comment boxes go into commentsXMLData as Comments elements.
                                     // Leaving them blank is never refused.
                                     if (et.getTag() != null && et.getTag().toString().equals("comment")) {

                                         String answer_string = et.getText().toString().trim();
                                         // The ampersand is escaped first so the entities added
                                         // next are not escaped again. For example a<b & "c"
                                         // becomes a&lt;b &amp; &quot;c&quot;.
                                         answer_string = answer_string.replaceAll("\\&", "&amp;");
                                         answer_string = answer_string.replaceAll("\"", "&quot;");
                                         answer_string = answer_string.replaceAll("\\<", "&lt;");
                                         answer_string = answer_string.replaceAll("\\>", "&gt;");
                                         commentsXMLData.append(
                                                 "<Comments "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "Comment=\"" + answer_string + "\" "
                                                         + "/>");
                                         checking = true;
                                     } else {
                                         // A blank answer to a mandatory text question ends the
                                         // submit with a toast.
                                         if(mandatory && et.getEditableText().toString().trim().length() == 0)
                                         {
                                             Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                             return;
                                         }
                                         // The same escaping as comments, so the answer text is
                                         // safe inside the AnswerText attribute.
                                         String answer_string = et.getText().toString().trim();
                                         answer_string = answer_string.replaceAll("\\&", "&amp;");
                                         answer_string = answer_string.replaceAll("\"", "&quot;");
                                         answer_string = answer_string.replaceAll("\\<", "&lt;");
                                         answer_string = answer_string.replaceAll("\\>", "&gt;");
                                         textXMLData.append(
                                                 "<Option "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "AnswerText=\"" + answer_string + "\" "
                                                         + "/>");
                                         checking = true;
                                     }
                                 }

                             }
                             // The closing tags are added even when no element was written, so an
                             // empty buffer still sends <Survey><Options></Options></Survey>.
                             optionsXMLData.append("</Options></Survey>");
                             textXMLData.append("</Options></Survey>");
                             commentsXMLData.append("</Options></Survey>");

                             // With check boxes present, a second check counts the mandatory
                             // questions whose id appears in the options or text XML. With 3
                             // mandatory questions and 2 found, 2 != 3 gives the toast.
                             if (isCheckbox_avail) {
                                 // Empty only when every check box belongs to a mandatory question
                                 // and none is checked.
                                 if (checkboxData.size() > 0) {
                                     int checked = 0;
                                     for (int i = 0; i < mQuestionId.size(); i++) {
                                         // The closing quote in the search text keeps question id
                                         // 3 from matching SurveyQuestionId="34".
                                         if (optionsXMLData.toString().contains("SurveyQuestionId=\"" + mQuestionId.get(i) + "\"") && isMandatory.get(i)) {
                                             checked++;
                                         } else if (textXMLData.toString().contains("SurveyQuestionId=\"" + mQuestionId.get(i) + "\"") && isMandatory.get(i)) {
                                             checked++;
                                         }
                                     }
                                     if (totalmandatoryQuestions == checked) {
                                         if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                             new SurveyResponse().execute();
                                         } else {
                                             Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                         }
                                     } else {
                                         Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                     }
                                 } else {
                                     Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                 }
                             } else {
                                 // Without check boxes, passing the checks inside the loop is
                                 // enough to send the survey.
                                 if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                     new SurveyResponse().execute();
                                 } else {
                                     Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                 }
                             }
                         }catch(Exception e)
                         {
                             e.printStackTrace();
                             Utils.showToast(AgendaDetails.this, "Unable to submit the survey. Please try again.");
                         }
                     }
                 });

            // Every content area starts hidden; the Description tab and the task for each tab show
            // their own area.
            descView.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            surveyQuestionsView.setVisibility(View.GONE);
            comment_layout.setVisibility(View.GONE);
            comment_list.setVisibility(View.GONE);
            // The like button label and icon follow agenda_BO.isLiked; likeOrUnlikeSession changes
            // both after a server reply.
            if (agenda_BO.isLiked()) {
                like.setText("Unlike This");
                like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_like,0,0);
            } else {
                like.setText("Like This");
                like.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.people_unlike,0,0);
            }

            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled())
                like.setVisibility(View.GONE);

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeOrUnlikeSession();
                }
            });
            // Shows the description block and builds sponsors before the tabs exist, since
            // Description is tab 0 and is shown first.
            loadDetails();

            /** TabHost will have Tabs */
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);


            /** Setup the TabHost */
            tabHost.setup();
            tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

            // The tab tag and label are both the title, so onTabChanged receives titles as ids.
            // Comments and Description both use descView because Comments opens another screen at
            // once; survey tabs use surveyView; the rest share lv.
            for(int i = 0; i < tabItems.size(); i++)
            {
                if(tabItems.get(i).equalsIgnoreCase("Comments"))
                {
                    createTab(tabItems.get(i),tabItems.get(i),descView,i);

                }
                else if(tabItems.get(i).equalsIgnoreCase("Description"))
                    createTab(tabItems.get(i),tabItems.get(i),descView, i);
                else if(tabItems.get(i).equalsIgnoreCase("Eval") || tabItems.get(i).equalsIgnoreCase("Survey")){
                    createTab(tabItems.get(i),tabItems.get(i),surveyView, i);
                }
                else
                    createTab(tabItems.get(i), tabItems.get(i), lv, i);
            }


            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {

                    // tabId is a title from tabItems, so indexOf returns its tab position.
                    sideListSelectedPosition = tabItems.indexOf(tabId);

                    // Clears the previous tab's status text and rows before the new tab's task
                    // starts.
                    no_results.setVisibility(View.GONE);
                    lv.removeAllViews();
                    // Description reloads the sponsor block and scrolls to the tab host.
                    if (tabId.equalsIgnoreCase("Description")) {
                        loadDetails();
                        moveToSPecificPosition();

                    } else if (tabId.equalsIgnoreCase("Speakers")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // true asks the task to scroll to the tab host once the list is shown.
                            new AgendaSpeakersTask(AgendaDetails.this,"speaker",true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }


                    } else if (tabId.equalsIgnoreCase("Eval") || tabId.equalsIgnoreCase("Survey"))
                    {
                       if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                               // The survey form is fetched again on each visit, so a survey
                               // submitted elsewhere shows as already taken.
                               new GetSurveyList(AgendaDetails.this,true).execute();
                       } else {
                           Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                       }
                    }
                    else if (tabId.equalsIgnoreCase("Presentations")) {
                        // Presentations behind an access code need the stored unlock flag for this user
                        if ((UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode() != null && !UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode().trim().equals(""))
                        && !UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode().equalsIgnoreCase("NA")){
                            // The unlock flag is stored in login_pref under the user id key;
                            // showalertForPwd writes it once the right code is entered.
                            SharedPreferences pref = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                            if(pref.getBoolean(UservaluesModel.getLoginUserValues().getUserId(),false)){
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    new PresentationsTask().execute();
                                } else {
                                    Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                }
                            }
                            else{
                                // Without the flag nothing is fetched: the empty message is shown
                                // and the access-code dialog opens.
                                lv.setVisibility(View.GONE);
                                no_results.setText("No Presentations found.");
                                no_results.setVisibility(View.VISIBLE);
                                showalertForPwd();

                            }
                        }
                        else if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // No access code set, or it is "NA", so presentations load at once.
                            new PresentationsTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Comments")) {
                        // Old static values are cleared before the session is handed to
                        // AgendaComment. Switching back to tab 0 re-enters this listener for
                        // Description, so Comments never stays selected.
                        AgendaComment.clearAllValues();
                        AgendaComment.agendaBo = agenda_BO;
                        startActivity(new Intent(AgendaDetails.this,AgendaComment.class));
                        tabHost.setCurrentTab(0);

                    }
                    else if (tabId.equalsIgnoreCase("Notes")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // true scrolls to the tab host once the notes are bound.
                            new GetSessionNotesTask(AgendaDetails.this,agenda_BO.getPkNewsAndEventsId(),true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Sponsors")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // Sponsors always scroll to the tab host once shown, since the task
                            // calls moveToSPecificPosition itself.
                            new GetSponorsBySessionIdTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    } else if (tabId.equalsIgnoreCase("Who is Attending")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // "attendee" makes the service return attendees and makes
                            // bindSpeakersOrAttendees hide rating and action controls.
                            new AgendaSpeakersTask(AgendaDetails.this,"attendee",true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }


                    }
                    else if (tabId.equalsIgnoreCase("Videos")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // The session id is passed in; the task sends it as agendaId.
                            new GetGetAgendaVideosTask(agenda_BO.getPkNewsAndEventsId()).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Abstracts")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new GetAgendaAbstractsTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    // Runs after every branch, even when a branch only showed a toast for no
                    // network.
                    centerTabItem();
                }
            });

            // Posting puts the scroll after the pending layout pass, so the screen opens at the
            // top and not at a view that took focus.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
        catch (Exception e) {
            // Any failure while building the screen is only printed; the views set up so far stay
            // as they are.
            e.printStackTrace();
        }
    }

	/**
	 * Asks for the presentation access code. The right code is remembered for this user and
	 * presentations load; a wrong code keeps the dialog open with an alert; cancel returns to the
	 * Description tab.
	 */
	private void showalertForPwd() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pres_pwd_dialog);
		final EditText pwdEdit = (EditText) dialog.findViewById(R.id.pwdEdit);
		dialog.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Going back to tab 0 stops the Presentations tab from staying selected
						// behind a closed dialog.
						tabHost.setCurrentTab(0);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
						dialog.dismiss();
					}
				});

		// Back or an outside tap cancels the dialog. The dialog closes itself then, so only the
		// tab switch and the keyboard are handled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				tabHost.setCurrentTab(0);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);

			}
		});

		dialog.findViewById(R.id.verify).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String pwd = pwdEdit.getText().toString().trim();

							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);

							String accessCode = UservaluesModel
									.getLoginUserValues().getAppSettings()
									.getPresentationAccessCode().trim();

							// Both sides are trimmed and compared case-sensitively, so "abc" does
							// not match "ABC"; empty input is always refused.
							if (pwd.length() > 0 && pwd.equals(accessCode)) {
								dialog.dismiss();
								// commit writes at once, so the Presentations branch of
								// onTabChanged finds the flag on the next visit.
								getSharedPreferences("login_pref",
										Context.MODE_PRIVATE)
										.edit()
										.putBoolean(
												UservaluesModel
														.getLoginUserValues()
														.getUserId(), true)
										.commit();
								if (!NetworkCheck
										.CheckNetwork(getApplicationContext())) {
									Utils.showToast(AgendaDetails.this,
											R.string.networkmessage);
								} else {
									new PresentationsTask().execute();
								}
							} else {
								Utils.showAlertDialog(AgendaDetails.this,
										"Please enter a valid password.");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		dialog.show();
	}

	void likeOrUnlikeSession() {
		String action;

		// A liked session sends DELETE, otherwise INSERT. The same choice decides, in onComplete,
		// which way the local flag and count move.
		if (agenda_BO.isLiked())
			action = "DELETE";
		else
			action = "INSERT";
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// A final copy of the action so the listener below can read it.
			final String actiontemp = action;
			new InsertTrackViewerTask(this, agenda_BO.getPkNewsAndEventsId(),
					"SessionLike", action, new AsyncDoneListener() {
						@Override
						public void onComplete(String strRes) {
							// onComplete updates the flag, count and button without looking at
							// strRes. For example INSERT on a count of 4 leaves 5.
							if (actiontemp.equals("INSERT")) {
								agenda_BO.setLiked(true);
								agenda_BO.setLikeCount(agenda_BO.getLikeCount() + 1);
								like.setText("Unlike This");
								like.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.people_like, 0, 0);
							} else {
								agenda_BO.setLiked(false);
								agenda_BO.setLikeCount(agenda_BO.getLikeCount() - 1);
								like.setText("Like This");
								like.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.people_unlike, 0, 0);
							}

							// These sources mean the screen was not opened from Agenda's list, so
							// Agenda.agendas is left alone. Otherwise the entry at
							// positioninArrayList is synced and the active adapter (viewadapter
							// when selectedOption is 0, else viewadapter2) is refreshed.
							if (cmgfrm.equals("peopledescription")
									|| cmgfrm.equals("agenda_myschedule")
									|| cmgfrm.equals("homescreen")
									|| cmgfrm.equalsIgnoreCase("glance")
									|| cmgfrm
											.equalsIgnoreCase("abstractdetails")) {

							} else {
								if (Agenda.agendas.get(positioninArrayList) != null){
									Agenda.agendas.get(positioninArrayList).setLiked(agenda_BO.isLiked());
									Agenda.agendas.get(positioninArrayList).setLikeCount(agenda_BO.getLikeCount());
									if (Agenda.selectedOption == 0) {
										Agenda.viewadapter.notifyDataSetChanged();
									} else {
										Agenda.viewadapter2
												.notifyDataSetChanged();
									}
								}
							}
						}
					}).execute();
		} else {

			// Offline, nothing is sent and the network alert is shown.
			Utils.showNetworkOfFAlert(AgendaDetails.this);
		}
	}

	/**
	 * Centres the selected tab in the strip. On a 1080 px screen a tab at left 1200 and 300 wide
	 * gives 1200 + 150 - 540 = 810. A tab at left 100 and 200 wide gives -340, which is clamped to
	 * 0.
	 */
	public void centerTabItem() {

		TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// sideListSelectedPosition must be a valid tab index here; onTabChanged sets it just
		// before calling this method.
		int leftX = tabWidget.getChildAt(sideListSelectedPosition).getLeft();
		int newX = leftX
				+ (tabWidget.getChildAt(sideListSelectedPosition).getWidth() / 2)
				- screenWidth / 2;
		if (newX < 0) {
			newX = 0;
		}

		horizontalScrollView.scrollTo(newX, 0);
	}

	void createTab(String spec, String indi, final View view, int pos) {
		// Each tab's indicator comes from Utils.gettab with its title and position. The content
		// factory returns the same shared view, so several tabs can show one container.
		tabHost.addTab(tabHost
				.newTabSpec(spec)
				.setIndicator(Utils.gettab(indi, pos, AgendaDetails.this))
				.setContent(new TabContentFactory() {
					public View createTabContent(String tag) {

						return view;
					}
				}));
	}

	@SuppressLint("NewApi")
	void moveToSPecificPosition() {

		// The jump is undone at once by the animator below, which runs scrollY from 0 up to the
		// tab host's top in 500 ms, so the user sees a scroll from the top of the screen.
		scrollView.scrollTo(0, tabHost.getTop());

		ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY",
				new int[] { 0, tabHost.getTop() }).setDuration(500);
		anim.start();
	}

	/**
	 * The order of adds is the tab order. onCreate and addOrUpdateNote find tabs through
	 * tabItems.indexOf, so a title here must match the strings tested in onTabChanged.
	 */
	void loadTabItems() {

		// Cleared first so a repeat call doesn't duplicate titles.
		tabItems.clear();

		tabItems.add("Description");
		tabItems.add("Speakers");

		// Without app settings the Notes tab stays, as the note buttons do; the survey and
		// attendee tabs show only when the settings turn them on.
		if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings()
				.isSurveysEnabled()) {

			// When the display name of the Surveys tab contains "eval" (any case) the tab is
			// "Eval", otherwise "Survey"; both titles lead to GetSurveyList.
			if (Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault())
					.contains("eval")) {
				tabItems.add("Eval");
			} else {
				tabItems.add("Survey");
			}
		}

		tabItems.add("Presentations");
		tabItems.add("Comments");

		if (UservaluesModel.getLoginUserValues().getAppSettings() == null || UservaluesModel.getLoginUserValues().getAppSettings()
				.isNotesEnabled()) {
			tabItems.add("Notes");
		}

		tabItems.add("Sponsors");

		if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings()
				.isDisplyWhoIsAttend()) {
			tabItems.add("Who is Attending");
		}
		tabItems.add("Videos");
		// The Abstracts tab is added only when Utils returns a display name for it.
		if (Utils.getTabDPNameByTitle("Abstracts") != null) {
			tabItems.add("Abstracts");
		}
	}

	void loadDetails() {
		// Offline, the sponsor block is not rebuilt and keeps whatever an earlier call added.
		descView.setVisibility(View.VISIBLE);
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			loadSponsorImage();
		}
	}

	void setAgendaAddedValue(int i) {
		// Acts only while the Who is Attending tab is showing. indexOf gives -1 when that tab
		// doesn't exist, and getCurrentTab never returns -1, so nothing happens then.
		if (tabHost.getCurrentTab() == tabItems.indexOf("Who is Attending")) {

			// 1 reloads the attendees from the server because the user may now be listed. Any
			// other value removes the user's own row locally.
			if (i == 1) {

				new AgendaSpeakersTask(AgendaDetails.this, "attendee", false)
						.execute();

			} else {

				// Stops at the first row with the user's id; the break keeps the removal from
				// disturbing the loop.
				for (int j = 0; j < mSpeaker_BOs.size(); j++) {
					if (mSpeaker_BOs.get(j).getpKPersonId()
							.equals(UservaluesModel.getLoginUserValues().getUserId())) {
						mSpeaker_BOs.remove(j);
						if (mSpeaker_BOs.size() > 0) {
							lv.setVisibility(View.VISIBLE);
							no_results.setVisibility(View.GONE);
							bindSpeakersOrAttendees("attendee");
						} else {
							lv.setVisibility(View.GONE);
							no_results.setText("No Attendees found.");
							no_results.setVisibility(View.VISIBLE);
						}

						break;
					}
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An add result reloads the attendee list and copies both schedule counts from the extras;
		// getIntExtra gives 0 for a missing extra.
		if (requestCode == REQUEST_ADDTO_CODE && resultCode == RESULT_OK) {

			setAgendaAddedValue(1);

			agenda_BO.setIsAddedtoScheduleQueue(data.getIntExtra(
					"AddtoscheduleQueue", 0));
			agenda_BO.setIsAddedSchedule(data.getIntExtra("Addtoschedule", 0));

			// When the result carries a calendarId extra, it and isReminderAdded replace the
			// screen's calendar state.
			if (data != null && data.getExtras().getString("calendarId") != null) {
				calendarId = data.getExtras().getString("calendarId");
				isReminderAdded = data.getExtras().getBoolean("isReminderAdded");
			}
		} else if (requestCode == REQUEST_ADDTOSCHE_CODE && resultCode == RESULT_OK) {
			setAgendaAddedValue(1);
			// Also puts the session in the device calendar, with a reminder when minutes is not
			// "".
			addEventTocalendarAndSetReminder(minutes);
			agenda_BO.setIsAddedtoScheduleQueue(data.getIntExtra(
					"AddtoscheduleQueue", 0));
			agenda_BO.setIsAddedSchedule(data.getIntExtra("Addtoschedule", 0));
		} else if (requestCode == REQUEST_REMOVEFROM_CODE && resultCode == RESULT_OK) {
			// A removal clears both schedule counts no matter what the extras say.
			setAgendaAddedValue(0);
			agenda_BO.setIsAddedtoScheduleQueue(0);
			agenda_BO.setIsAddedSchedule(0);

			if (data != null && data.getExtras().getString("calendarId") != null) {
				calendarId = data.getExtras().getString("calendarId");
				isReminderAdded = data.getExtras().getBoolean("isReminderAdded");
			}
		}

		else if (requestCode == GPLUS_SHARE) {
			// A cancelled share shows nothing; any result other than OK or cancelled shows the
			// error toast.
			if (resultCode == Activity.RESULT_OK) {
				Utils.showToast(this,
						"Posted Successfully on your Google+ wall.");
			} else if (resultCode != Activity.RESULT_CANCELED) {
				Utils.showToast(this, "Error while sharing on Google+ wall.");
			}
		}

		// The button labels are refreshed after every result, whatever its request code.
		updateReminderView();
		updateScheduleView();
		updateFavoriteView();
	}

	String generateMessage(String title, String time) {
		String message = "";

		// Text shared to Google+: the user's name, " is attending", the time and title on their
		// own lines, a fixed credit line, then the sharing hashtags, or nothing when there are no
		// app settings.
		message += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title
				+ "\n- Posted via " + "EventApp2017 App"
				+ "(Powered By http://www.eventapp.example/) "
				+ (UservaluesModel.getLoginUserValues().getAppSettings() != null ? UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing() : "");

		return message;

	}

	String generateLinkedInMessage(String title, String time) {
		String linkedmessage = "";

		linkedmessage += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title;
		String appendingTxt = "\n- Posted via " + "EventApp2017 App"
				+ "(Powered By http://www.eventapp.example/) "
				+ (UservaluesModel.getLoginUserValues().getAppSettings() != null ? UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing() : "");

		// Cap for the LinkedIn text. When it is too long only the attending part is cut, so the
		// credit and hashtags always survive.
		int maxLen = 695;
		if ((linkedmessage + appendingTxt).length() > maxLen) {
			// A 700-character body with an 80-character credit is cut to 615, then credit and
			// "..." follow, for 698 characters in all.
			linkedmessage = linkedmessage.substring(0, maxLen
					- appendingTxt.length())
					+ appendingTxt + "...";
		} else {
			linkedmessage = linkedmessage + appendingTxt;
		}
		return linkedmessage;
	}

	String generateTwitterMessage(String title, String time) {
		String twitterMessage = "";

		// Twitter text has no credit line, only the hashtags after a space; shareinTwitter checks
		// it against 140 characters.
		twitterMessage += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title + " "
				+ (UservaluesModel.getLoginUserValues().getAppSettings() != null ? UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing() : "");
		return twitterMessage;
	}

	void bindAbstracts() {
		lv.removeAllViews();
		// One plain row for each abstract, titled with the HTML-converted title that
		// GetAgendaAbstractsTask stored.
		for (int i = 0; i < mAbstracts.size(); i++) {

			// Copied into a final local so each row's listener reads its own abstract.
			final int position = i;
			LayoutInflater mInflater = LayoutInflater
					.from(AgendaDetails.this);

			View convertView = mInflater.inflate(R.layout.listrow, null);

			TextView name = (TextView) convertView.findViewById(R.id.listname);
			convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
			convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
			name.setTypeface(StaticData.typeface_bold);
			name.setSingleLine(false);

			name.setText(mAbstracts.get(i).getTitle());

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap fetches the abstract's details by id; offline shows the network alert
					// instead.
					if (NetworkCheck.CheckNetwork(AgendaDetails.this)) {
						new GetAbstractDetailsByIdTask(AgendaDetails.this,
								mAbstracts.get(position).getId(), 1).execute();
					} else {
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			lv.addView(convertView);
		}
	}

    void bindSpeakersOrAttendees(String status) {

        // Rows are rebuilt from mSpeaker_BOs on each call, each followed by a gray divider.
        lv.removeAllViews();
        for (int i = 0; i < mSpeaker_BOs.size(); i++) {

            final int position = i;
            LayoutInflater inflater = LayoutInflater.from(this);
            View convertView = inflater.inflate(R.layout.agendarowratingbarnew, null);
            TextView text = (TextView) convertView.findViewById(R.id.listname);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            TextView number = (TextView) convertView.findViewById(R.id.dashtext);
            TextView type = (TextView) convertView.findViewById(R.id.viewednext);

            final ImageView speakerPoll = (ImageView) convertView.findViewById(R.id.speakerPoll);
            ImageView arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            ImageView notes = (ImageView) convertView.findViewById(R.id.note);
            ImageView comment = (ImageView) convertView.findViewById(R.id.comment);
            final TextView commentCount = (TextView) convertView.findViewById(R.id.commentCount);


            RelativeLayout actionslayout = (RelativeLayout) convertView
                    .findViewById(R.id.actionslayout);
            RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.layout1);

            // Attendee rows never show rating, action or poll controls.
            if (status.equalsIgnoreCase("attendee")) {
                ratingBar.setVisibility(View.GONE);
                actionslayout.setVisibility(View.GONE);
                speakerPoll.setVisibility(View.GONE);
            }


            // The poll icon is hidden on every row whatever the status.
            speakerPoll.setVisibility(View.GONE);

            text.setTypeface(StaticData.typeface_bold);
            number.setTypeface(StaticData.typeface_italic);
            type.setTypeface(StaticData.typeface_regular);

            text.setText(mSpeaker_BOs.get(i).getPersonName());
            notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CompanyNotes gets the speaker through its static fields and must read them
                    // when it starts.
                    CompanyNotes.cmgfrom = "agendadetails";
                    CompanyNotes.speakerid = mSpeaker_BOs.get(position).getpKPersonId();
                    CompanyNotes.speakername = mSpeaker_BOs.get(position).getPersonName();
                    CompanyNotes.companyname = mSpeaker_BOs.get(position).getCompanyName();
                    CompanyNotes.jobtitle = mSpeaker_BOs.get(position).getJobTitle();
                    CompanyNotes.imageUrl = mSpeaker_BOs.get(position).getPhotoGuid();
                    isAnotherActivityCalled = true;
                    Intent i = new Intent(AgendaDetails.this, CompanyNotes.class);
                    startActivity(i);
                }
            });
            arrowicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "-1" marks the admin account, whose profile can't be opened
                    if (mSpeaker_BOs.get(position).getpKPersonId().equals("-1")) {
                        Utils.showToast(AgendaDetails.this, "you can't view the admin profile.");
                    } else {
                        // PeopleDescription gets the person id through its static field before the
                        // details task runs.
                        PeopleDescription.fknameid = mSpeaker_BOs.get(position).getpKPersonId();
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            isAnotherActivityCalled = true;
                            new GetPersonDetailsTask(AgendaDetails.this,
                                    mSpeaker_BOs.get(position).getpKPersonId(), mSpeaker_BOs.get(position).getpKCompanyId(), 11)
                                    .execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSpeakerComments(position);
                }
            });
            commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callSpeakerComments(position);
                }
            });

            // In the speaker list the role is appended to the name, for example "Name(Moderator)".
            if (status.equalsIgnoreCase("speaker")) {
                text.append("(" + mSpeaker_BOs.get(position).getType() + ")");
                // Only rows whose type is Speaker (any case, trimmed) get the actions area; other
                // roles get no rating or actions.
                if (!mSpeaker_BOs.get(position).getType().trim()
                        .equalsIgnoreCase("Speaker")) {
                    ratingBar.setVisibility(View.GONE);
                    actionslayout.setVisibility(View.GONE);
                    speakerPoll.setVisibility(View.GONE);
                } else {
                    actionslayout.setVisibility(View.VISIBLE);
                    // The user's own speaker row hides rating and notes, since people can't rate
                    // or take notes on themselves here.
                    if (mSpeaker_BOs.get(position).getpKPersonId().trim()
                            .equals(UservaluesModel.getLoginUserValues().getUserId())) {
                        ratingBar.setVisibility(View.GONE);
                        notes.setVisibility(View.GONE);
                    } else {
                        // Rating shows only when settings exist and allow it; notes hide only when
                        // settings exist and turn them off.
                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings()
                                .isSpeakerRatingEnabled()) {
                            ratingBar.setVisibility(View.VISIBLE);
                        } else {
                            ratingBar.setVisibility(View.GONE);
                        }
                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings()
                                .isNotesEnabled()) {
                            notes.setVisibility(View.GONE);
                        } else {
                            notes.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ratingBar.setVisibility(View.GONE);
                actionslayout.setVisibility(View.GONE);
                speakerPoll.setVisibility(View.GONE);
            }
            // Company and job title lines hide when blank; the company line also hides when null.
            if (mSpeaker_BOs.get(position).getCompanyName() != null
                    && mSpeaker_BOs.get(position).getCompanyName().trim().length() > 0) {
                type.setText(mSpeaker_BOs.get(position).getCompanyName());
                type.setVisibility(View.VISIBLE);
            } else {
                type.setVisibility(View.GONE);
            }
            if (mSpeaker_BOs.get(position).getJobTitle().trim().length() > 0) {
                number.setVisibility(View.VISIBLE);
                number.setText(mSpeaker_BOs.get(position).getJobTitle());
            } else {
                number.setVisibility(View.GONE);
            }
            // The photo loads through Picasso with the nophoto image while loading and on failure;
            // a blank photo path uses nophoto at once.
            if (mSpeaker_BOs.get(position).getPhotoGuid().trim().length() > 0) {

                Picasso
                        .with(this)
                        .load(mSpeaker_BOs.get(position).getPhotoGuid())
                        .placeholder(R.drawable.nophoto).error(R.drawable.nophoto)
                        .into(icon);
            } else {

                icon.setImageResource(R.drawable.nophoto);
            }
            // "1" gives "1 Comment ", any other count "N Comments". A missing, blank or "0" count
            // makes the label INVISIBLE, which keeps its space in the row.
            if (mSpeaker_BOs.get(position).getCommentCount() != null
                    && mSpeaker_BOs.get(position).getCommentCount().trim()
                    .length() > 0
                    && !mSpeaker_BOs.get(position).getCommentCount()
                    .equalsIgnoreCase("0")) {
                if (mSpeaker_BOs.get(position).getCommentCount().trim()
                        .equals("1")) {
                    commentCount.setText(mSpeaker_BOs.get(position)
                            .getCommentCount() + " Comment ");
                } else {
                    commentCount.setText(mSpeaker_BOs.get(position)
                            .getCommentCount() + " Comments");
                }
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setText("0 Comments");
                commentCount.setVisibility(View.INVISIBLE);
            }
            speakerPoll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Users can't open polls for themselves; the alert uses the pollsame string.
                    if (mSpeaker_BOs.get(position).getpKPersonId().trim()
                            .equals(UservaluesModel.getLoginUserValues().getUserId())) {
                        Utils.showAlertDialog(AgendaDetails.this, R.string.pollsame);
                    } else if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new GetAllPollsBySpeakerIdTask(
                                AgendaDetails.this,
                                mSpeaker_BOs.get(position).getpKPersonId()
                                        .trim(), mSpeaker_BOs.get(position)
                                .getPersonName().trim(), "AGENDASPEAKER")
                                .execute();
                    } else {
                        Utils.showToast(AgendaDetails.this,R.string.networkmessage);
                    }
                }
            });
            // The stored rating is set only on visible bars; the value comes as text and is parsed
            // here.
            if (ratingBar.getVisibility() != View.GONE) {
                ratingBar.setRating(Float.parseFloat(mSpeaker_BOs.get(position).getRating()));
            }
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // fromUser is false when setRating above changes the bar, so only a user's
                    // touch sends a rating.
                    if (fromUser) {
                        String trans;
                        // a rating of "0" means the user hasn't rated this speaker yet
                        if (mSpeaker_BOs.get(position).getRating().trim().equals("0")) {
                            // INSERT for a first rating, UPDATE to change an existing one.
                            trans = "INSERT";
                        } else {
                            trans = "UPDATE";
                        }
                        // The float rating is cut to an int before sending, so 3.5 stars go out as
                        // 3.
                        if (NetworkCheck.CheckNetwork(
                                getApplicationContext()))
                            new InsertSessionSpeakerRatingTask(
                                    AgendaDetails.this, mSpeaker_BOs
                                    .get(position).getpKPersonId(),
                                    mSpeaker_BOs.get(position)
                                            .getfKNewsAndEventsId(),
                                    (int) rating, trans, position).execute();
                        else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });
            rLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The same "-1" admin check and details lookup as the arrow icon, for taps on
                    // the row itself.
                    if (mSpeaker_BOs.get(position).getpKPersonId().equals("-1")) {
                        Utils.showToast(AgendaDetails.this, "you can't view the admin profile.");
                    } else {
                        PeopleDescription.fknameid = mSpeaker_BOs.get(position).getpKPersonId();
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            isAnotherActivityCalled = true;
                            new GetPersonDetailsTask(AgendaDetails.this,
                            mSpeaker_BOs.get(position).getpKPersonId(),mSpeaker_BOs.get(position).getpKCompanyId(), 11)
                            .execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });

            // Each row is followed by a divider of divider_height in gray.
            lv.addView(convertView);
            View view= new View(AgendaDetails.this);
            ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height));
            view.setLayoutParams(rp);
            view.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(view);
        }
    }

    void callSpeakerComments(int position) {
        // SpeakerShowComments gets the speaker and session through its static fields before it
        // starts.
        SpeakerShowComments.speakerId = mSpeaker_BOs.get(position).getpKPersonId();
        SpeakerShowComments.newsId = agenda_BO.getPkNewsAndEventsId();

        SpeakerShowComments.title = mSpeaker_BOs.get(position).getPersonName();
        SpeakerShowComments.commenttitle = mSpeaker_BOs.get(position).getCompanyName();
        SpeakerShowComments.cmgFrm = "AgendaDetails";
        SpeakerShowComments.imageUrl = mSpeaker_BOs.get(position).getPhotoGuid();
        isAnotherActivityCalled = true;
        Intent i = new Intent(this, SpeakerShowComments.class);
        startActivity(i);
    }

    void bindPresentations() {

        lv.removeAllViews();

        for (int i = 0; i < mDocuments.size(); i++) {
            final int position = i;
            LayoutInflater inflater = LayoutInflater.from(this);
            View convertView = inflater.inflate(R.layout.presentation_row_new,
                    null);
            TextView text = (TextView) convertView.findViewById(R.id.title);
            ImageView docicon = (ImageView) convertView.findViewById(R.id.icon);
            text.setTypeface(StaticData.typeface_bold);
            // pick the icon from the document's file extension
            String docName = mDocuments.get(position).getPath().toLowerCase(Locale.getDefault());
            // The icon comes from the lower-cased path's extension, for example ".PDF" gives the
            // PDF icon. Unknown endings get the web icon.
            if (docName.endsWith(".pdf")) {
                docicon.setImageResource(R.drawable.presentation_pdf);
            } else if (docName.endsWith(".pptx") || docName.endsWith(".ppt")) {
                docicon.setImageResource(R.drawable.presentation_ppt);
            } else if (docName.endsWith(".doc") || docName.endsWith(".docx")) {
                docicon.setImageResource(R.drawable.presentation_word);
            } else if (docName.endsWith(".xls") || docName.endsWith(".xlsx")) {
                docicon.setImageResource(R.drawable.presentation_excel);
            } else if (docName.endsWith(".txt")) {
                docicon.setImageResource(R.drawable.presentation_text);
            } else {
                docicon.setImageResource(R.drawable.presentation_web);
            }
            // The title is used when non-blank; otherwise the file name is shown.
            if (mDocuments.get(position).getTitle().trim().length() > 0)
                text.setText(mDocuments.get(position).getTitle());
            else
                text.setText(mDocuments.get(position).getPdfName());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (NetworkCheck.CheckNetwork(
                            getApplicationContext())) {
                        mDocuments.get(position).getPath().trim();
                        // ReadDocument gets the document through its static fields, so they must
                        // be set before startActivity.
                        ReadDocument.pdf = mDocuments.get(position).getPath();
                        ReadDocument.presentationId = mDocuments.get(position).getDocId();
                        ReadDocument.presentationType = "session";
                        ReadDocument.headerString = mDocuments.get(position).getTitle();
                        ReadDocument.am_count = 4;
                        startActivity(new Intent(AgendaDetails.this, ReadDocument.class));
                        // The view is logged under the document id after the viewer is started.
                        new InsertTrackViewerTask(mDocuments.get(position).getDocId().trim(), "SessionDocument", "Insert").execute();
                    } else {
                        Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                    }
                }
            });
            lv.addView(convertView);
            View view= new View(AgendaDetails.this);
            ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height));
            view.setLayoutParams(rp);
            view.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(view);
        }
    }

    void showAlertDialog(String message) {

        // Not cancelable, so only OK closes it; fonts are overridden after show, once the dialog's
        // content view exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        CustomFont customFont = new CustomFont();
        customFont.overrideFonts(alert.findViewById(android.R.id.content));
    }

    /**
     * Builds the survey form: for each question a title whose view id is the question id, then its
     * controls. Radio choices sit in one RadioGroup, check boxes are added straight to the form,
     * text questions get an EditText. The submit listener relies on this exact order.
     */
    public void dynamicForm() {
        surveyQuestionsView.removeAllViews();
        // Reset before counting, so repeated fetches don't add to an old total.
        totalmandatoryQuestions = 0;
        LayoutParams lparams = new LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A 50 px top margin separates every question after the first.
        lparams.setMargins(0,50,0,0);
        // The heading parsed by GetSurveyList.
        surveyHeadingView.setText(""+surveyHeading);
        for (int i = 0; i <mQuestionId.size(); i++) {
            TextView question = new TextView(this);
            if(i!=0)
            question.setLayoutParams(lparams);
            // Question "34" becomes view id 34; submit reads the id back and finds the question
            // through mQuestionId.indexOf("34"). A non-numeric id makes parseInt throw.
            question.setId(Integer.parseInt(mQuestionId.get(i)));
            if (isMandatory.get(i)) {
                totalmandatoryQuestions++;
                // Mandatory titles read like "* 2) Question text" with a red star; optional ones
                // have no star.
                question.setText(Html.fromHtml("<font color='red'>* </font>"+(i+1)+") "
                    +mQuestion.get(i)));
            }
            else
            question.setText((i+1)+") "+mQuestion.get(i));
            question.setTextColor(getResources().getColor(R.color.black));
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.text_size));
            question.setTypeface(StaticData.typeface_bold);
            surveyQuestionsView.addView(question);
            // Choice questions are built only when options exist for their id; without options
            // only the title appears.
            if (mAnswerType.get(i).equals("RadioButton") && mOptionId.get(mQuestionId.get(i)) != null) {
                RadioGroup rg = new RadioGroup(this);
                ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    RadioButton cb = new RadioButton(this);
                    cb.setText(optiontext.get(k).toString());
                    cb.setButtonDrawable(R.drawable.radio_button_small);
                    cb.setTextColor(getResources().getColor(R.color.black));

                    cb.setTypeface(StaticData.typeface_regular);
                    // The option id becomes the button id, so the group's checked id is the server
                    // option id.
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.text_size_h5));
                    LayoutParams cbParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    cb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Tapping a choice hides the keyboard left open by an earlier text
                            // box.
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(
                                    AgendaDetails.this .getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    rg.addView(cb);
                }
                // The group goes in as one child, which the submit walk reads through
                // getCheckedRadioButtonId.
                surveyQuestionsView.addView(rg);

                // When comments are allowed, a label tagged "commenttitle" and a box tagged
                // "comment" follow the choices; submit skips the label and sends the box as
                // Comments.
                if(mAllowComments.get(i)){
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));
                    // Comment text is 2 px smaller than the submit button's text.
                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    surveyQuestionsView.addView(commentText);

                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false);
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    InputFilter[] FilterArray = new InputFilter[1];
                    // The filter stops input at 2000 characters, and the watcher toasts once the
                    // text reaches that length.
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);
                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            if(s.length() >= 2000)
                            {
                                Utils.showToast(AgendaDetails.this,
                                    "maximum characters 2000 limit reached.");
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    surveyQuestionsView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("CheckBox") && mOptionId.get(mQuestionId.get(i)) != null) {
                // Check boxes are added one by one to the form, not inside a group, so submit
                // meets each one as its own child.
                ArrayList<String> optiontext = mOptionText
                    .get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    CheckBox cb = new CheckBox(this);
                    cb.setText(optiontext.get(k).toString());
                    cb.setButtonDrawable(R.drawable.checkbox_small);
                    cb.setTextColor(getResources().getColor(R.color.black));
                    cb.setTypeface(StaticData.typeface_regular);
                    // Each box's view id is its option id; submit sends that id for every checked
                    // box.
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.text_size_h5));
                    LayoutParams cbParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    cb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(
                                    AgendaDetails.this .getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    surveyQuestionsView.addView(cb);
                }

                // Same comment label and box as for radio questions, with the same tags.
                if(mAllowComments.get(i)){
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));

                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    surveyQuestionsView.addView(commentText);

                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false);
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);

                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            if(s.length() >= 2000)
                            {
                                Utils.showToast(AgendaDetails.this,
                                    "maximum characters 2000 limit reached.");
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    surveyQuestionsView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("TextArea") ||
                mAnswerType.get(i).equals("TextBox")) {
                // TextBox gets the shorter minimum height and TextArea the taller one. The box has
                // no tag, so submit sends it as AnswerText.
                EditText et = new EditText(this);
                LayoutParams etparams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                if(mAnswerType.get(i).equals("TextBox"))
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                else
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.description_edittext_height));

                et.setLayoutParams(etparams);
                et.setTextColor(getResources().getColor(R.color.black));
                et.setTypeface(StaticData.typeface_regular);
                et.setGravity(Gravity.TOP);
                et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setSingleLine(false);
                et.setHorizontalScrollBarEnabled(false);
                et.setHorizontallyScrolling(false);
                et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                    getDimensionPixelSize(R.dimen.text_size_h5));
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(2000);
                et.setFilters(FilterArray);

                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        if(s.length() >= 2000)
                        {
                            Utils.showToast(AgendaDetails.this,
                                "maximum characters 2000 limit reached.");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                surveyQuestionsView.addView(et);
            }
        }
    }

    void bindSponsors() {
        // One row per sponsor followed by a divider; the company and state line is hidden.
        lv.removeAllViews();
        for (int i = 0; i < sponsors.size(); i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.sponserslist, null);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            TextView name = (TextView) convertView.findViewById(R.id.viewednameandstate);
            TextView address = (TextView) convertView.findViewById(R.id.viewednext);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowicon);

            text.setTypeface(StaticData.typeface_bold);
            name.setTypeface(StaticData.typeface_regular);
            address.setTypeface(StaticData.typeface_regular);
            name.setTextColor(getResources().getColor(R.color.blue));
            convertView.findViewById(R.id.separator).setVisibility(View.GONE);
            convertView.findViewById(R.id.moreIcon).setVisibility(View.GONE);

            final Sponsor_BO sponsor = sponsors.get(i);
            text.setText(sponsor.getsName());
            name.setVisibility(View.GONE);
            // Address lines are built in GetSponorsBySessionIdTask; a blank address hides its
            // line.
            if(!sponsor.getAddress().trim().equals("")){
                address.setText(sponsor.getAddress());
                address.setVisibility(View.VISIBLE);
            }else{
                address.setVisibility(View.GONE);

        }

            // Logos show only when settings exist and allow sponsor logos; a blank logo path uses
            // the no_company image.
            if (UservaluesModel.getLoginUserValues().getAppSettings()!=null &&
                UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
                if (sponsor.getLogo().trim().length() > 0)
                    Picasso.with(this).load(sponsor.getLogo()).placeholder(R.drawable.no_company)
                        .error(R.drawable.no_company).into(icon);
                else
                    icon.setImageResource(R.drawable.no_company);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // The arrow shows when the row leads somewhere: a real company id (not blank, "0" or
            // "-1"), a website or a description.
            if ((sponsor.getcId().trim().length() > 0 && !sponsor.getcId().trim().equals("0") &&
                    !sponsor.getcId().trim().equals("-1")) ||
                sponsor.getWebsite().trim().length() > 0 || sponsor.getDescription().trim().length() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // Tapping the logo opens only the website, inside FloorPlan.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sponsor.getWebsite().trim().length() > 0) {
                        AgendaDetails.isAnotherActivityCalled = true;
                        if (sponsor.getWebsite().contains("http://")
                            || sponsor.getWebsite().contains("https://"))
                            FloorPlan.pdf = (sponsor.getWebsite().trim());
                        else
                            FloorPlan.pdf = ("http://" + sponsor.getWebsite().trim());

                        FloorPlan.headerString  = sponsor.getsName().trim();
                        FloorPlan.am_count = 1;
                        FloorPlan.isShowHome = true;
                        startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
                    }
                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        // The row opens the first target it has: company details, then the sponsor
                        // description screen, then the website.
                        if (sponsor.getcId().trim().length() > 0 && !sponsor.getcId().trim().equals("0") &&
                            !sponsor.getcId().trim().equals("-1")) {
                            isAnotherActivityCalled = true;
                            Companies.isExhibitors = false;
                            new GetCompanyDetailsByIdTask(AgendaDetails.this,
                                sponsor.getcId(), false, 15).execute();
                        } else if (sponsor.getDescription().trim().length() > 0) {
                            // SponserDetails gets the sponsor through its static field.
                            AgendaDetails.isAnotherActivityCalled = true;
                            SponserDetails.sponsor = sponsor;
                            startActivity(new Intent(AgendaDetails.this, SponserDetails.class));
                        } else if (sponsor.getWebsite().trim().length() > 0) {
                            AgendaDetails.isAnotherActivityCalled = true;
                            if (sponsor.getWebsite().contains("http://") ||
                                sponsor.getWebsite().contains("https://"))
                                FloorPlan.pdf = (sponsor.getWebsite().trim());
                            else
                                FloorPlan.pdf = ("http://" + sponsor.getWebsite().trim());

                            FloorPlan.headerString = sponsor.getsName().trim();
                            FloorPlan.am_count = 1;
                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
                        }
                    } else {
                        Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                    }

                }
            });
            lv.addView(convertView);
            View divider = new View(this);
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_height)));
            divider.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(divider);
        }
    }

    /**
     * Parses the session date, adds the start and end times, and pushes an event to the device
     * calendar. When that succeeds it stores the event id for this session and adds a reminder
     * when minutes is not "".
     */
    private void addEventTocalendarAndSetReminder(String minutes) {
        long stdate= 0  , enddate = 0;
        agenda_BO.getDate();
        try {
            // The session date is month/day/year with a four-digit year. A parse failure leaves
            // both times at 0, and the event is still pushed with them.
            SimpleDateFormat  convertDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date1 = convertDateFormat.parse(agenda_BO.getDate());
            if (agenda_BO.getEndTime().trim().length() > 0) {
                stdate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getStartTime()).getTime());
                enddate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getEndTime()).getTime());
            } else {
                stdate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getStartTime()).getTime());
                // With no end time the event starts and ends at the same moment.
                enddate = stdate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),
            agenda_BO.getTitle(), agenda_BO.getSummary(),
             agenda_BO.getLocation() , stdate, enddate);
        // Only a positive id counts as a created event; otherwise nothing is stored and calendarId
        // stays as it was.
        if (event_id > 0) {
            new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),
                "AddedToCalendar ", "Insert").execute();
            String old_evenID = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(),
                "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId() , "");
            // An event id already stored for the session means the row is updated, otherwise a new
            // row is inserted. Either way the reminder is added only after the database write
            // succeeded.
            if (old_evenID.trim().length() > 0 && !old_evenID.equals("0")) {
                int row_count = dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id),
                    agenda_BO.getPkNewsAndEventsId() ,  "Agenda",
                    UservaluesModel.getLoginUserValues().getFkConferenceId());
                if (row_count > 0) {
                    // "" means a plain calendar export, so only the export toast shows.
                    if (minutes.trim().length() > 0) {
                        isReminderAdded = CalendarUtils.addReminder(getContentResolver(),
                            minutes, String.valueOf(event_id));
                        if (isReminderAdded)
                            Utils.showToast(this, "Reminder added successfully.");
                    } else {
                        Utils.showToast(this, "Event exported successfully.");
                    }
                }
            } else {
                long id = dbHandler.insertDeviceCalendar(String.valueOf(event_id),
                    agenda_BO.getPkNewsAndEventsId(),
                    UservaluesModel.getLoginUserValues().getFkConferenceId(), "Agenda", "");
                if (id > 0) {
                    if (minutes.trim().length() > 0) {
                        isReminderAdded = CalendarUtils.addReminder(getContentResolver(),
                            minutes, String.valueOf(event_id));
                        if (isReminderAdded)
                            Utils.showToast(this, "Reminder added successfully.");
                    } else {
                        Utils.showToast(this, "Event exported successfully.");
                    }
                }
            }
            // The new event id becomes the current calendarId even when the database write changed
            // no row.
            calendarId = String.valueOf(event_id);
        }
        // The reminder button shows whatever state the steps above reached.
        updateReminderView();
    }

    void loadRemindersdata() {
        // Seven labels in a fixed order; each call appends them again, so this is called once,
        // from onCreate.
        mReminders.add("5 minutes before");
        mReminders.add("10 minutes before");
        mReminders.add("15 minutes before");
        mReminders.add("30 minutes before");
        mReminders.add("45 minutes before");
        mReminders.add("1 hour before");
        mReminders.add("2 hours before");
    }

	//==========Shows the reminder picker and sets the chosen reminder for the session============
	void showAlertForReminder(final String event_id) {
		final MyDialog dialog = new MyDialog(AgendaDetails.this);
		dialog.setTitle("Set reminder");
		dialog.setContentView(R.layout.alertdialoglist);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		// Rows come from mReminders, so a tapped position picks its label.
		listView.setAdapter(new ReminderViewadapter(AgendaDetails.this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {
				dialog.dismiss();
				// A session not yet on the schedule goes through AddorRemoveSchedule, which is
				// told to add the calendar event and the chosen reminder.
				if(agenda_BO.getIsAddedSchedule()==0){
					AddorRemoveSchedule.agenda_BO=agenda_BO;
					AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
					// The raw label, such as "1 hour before", goes to AddorRemoveSchedule
					// unchanged.
					minutes=mReminders.get(pos);
					AddorRemoveSchedule.isAddToCalender=true;
					AddorRemoveSchedule.isAddReminder=true;
					AddorRemoveSchedule.reminderDuration=minutes;
					AddorRemoveSchedule.cmgfrm=cmgfrm;
					// A positive maximum that is already reached, for example 50 of 50, asks about
					// the waitlist; a maximum of 0 means no limit.
					if((agenda_BO.getMaxAttendees()>0) && 
							agenda_BO.getAttendeeCount()>=agenda_BO.getMaxAttendees()){

						AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
						builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
						builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Waitlisting uses the same request code as a plain add, so
								// onActivityResult handles both alike.
								AddorRemoveSchedule.status="AddtoscheduleQueue";
								startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class), REQUEST_ADDTO_CODE);
							}
						});
						builder.setNegativeButton("No",null);
						builder.show();
					}else{
						AddorRemoveSchedule.status="Addtoschedule";
						startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class), REQUEST_ADDTO_CODE);
					}
				}else{
					// For a scheduled session the hour labels become minutes: "1 hour before"
					// gives "60 minutes before" and "2 hours before" gives "120 minutes before".
					minutes=mReminders.get(pos);
					if(minutes.equals("1 hour before")) {
						minutes = "60 minutes before";
					}else if(minutes.equals("2 hours before")) {
						minutes = "120 minutes before";
					}
					// An existing calendar event gets the reminder directly, using the event id
					// passed in; without one, a new event is created with the reminder.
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
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		// The full-width attributes are applied after show, so they reach the dialog's shown
		// window.
		dialog.getWindow().setAttributes(lp);
	}

	void removeEventFromCalendar(String event_id) {
		// "" and "0" mean no event, so nothing is deleted.
		if( event_id.trim().length() > 0&&!event_id.equals("0")  ){

				// Reminders are deleted before the event; isReminderAdded turns false only when at
				// least one reminder was removed.
				ArrayList<String> reminders = CalendarUtils.getCalendarEventReminders(getContentResolver(),event_id);
				if(reminders.size() > 0){
					int i = CalendarUtils.deleteAllReminderOfEvent(getContentResolver(),event_id);
					if(i > 0)
						isReminderAdded = false;

				updateReminderView();
			}
			// The event id is parsed as a long, so it must be numeric here.
			int i = CalendarUtils.deleteEventFromCalendar(getContentResolver(),Long.parseLong(event_id));
			if( i > 0 ){
				// Only after the device event is gone are the stored link and calendarId cleared.
				dbHandler.deleteDeviceCalendarByEventId(event_id, agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());
				Utils.showToast(this,"Session removed from device calendar successfully.");
				calendarId = "";
			}
		}
	}

	/**
	 * Action sheet for the session. Its schedule, calendar and reminder rows read fresh state from
	 * the database and the device calendar, and each row closes the sheet before running its
	 * action.
	 */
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

		// The schedule, calendar and reminder rows need settings that allow personal schedules and
		// a session that allows adding.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&&UservaluesModel.getLoginUserValues().getAppSettings().isAddToPersonalScheduleEnabled()&&agenda_BO.isAddToSchEnable()) {
			schedule.setVisibility(View.VISIBLE);
			calender.setVisibility(View.VISIBLE);
			reminder.setVisibility(View.VISIBLE);
			checkIsCalPermissionEnabled();
			// Recomputed from the device calendar below, not taken from earlier state.
			isReminderAdded=false;
			calendarId = new DatabaseHandler(this, null).getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

			// Nothing is stored, so the calendar and reminder rows offer adding.
			if(calendarId.trim().equals("") || calendarId.trim().equals("0")) {
			} else {
				// A stored id counts only when the permission is granted and the event still
				// exists; otherwise it is cleared.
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
			// Scheduled and waitlisted sessions get different remove labels; either row hides when
			// removal isn't allowed.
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

			// Any real event id offers removal from the calendar.
			if (calendarId.trim().length() != 0&&!calendarId.equals("0")) {
				calender.setText("  Remove From Calendar");
				calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.removecalendar, 0, 0, 0);
			} else {
				// Without permission the add label carries a red, italic note from
				// cal_permission_denied_msg.
				if (isCalendarPermissionEnabled)
					calender.setText("  Add to Calendar");
				else {
					String htmlString = getString(R.string.cal_permission_denied_msg);
					calender.setText(Html.fromHtml("  Add to Calendar <font color=#B40431><i>" + htmlString + "</i></font>"));
				}
				calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addcalendar, 0, 0, 0);
			}

			// The reminder row follows isReminderAdded as just worked out.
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

		// The favorite row follows the same "1" rule as the favorite button.
		if (agenda_BO.getIsAddedToFav().equals("1")) {
			favView.setText("  Remove from Favorites");
			favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
		} else {
			favView.setText("  Add to Favorites");
			favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
		}
		// Favorite, like and note rows hide only when settings exist and turn those features off.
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
		// Sharing off in settings hides all four share rows.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&& !UservaluesModel.getLoginUserValues().getAppSettings().isSocialMediaSharing()){
			facebook.setVisibility(View.GONE);
			twitter.setVisibility(View.GONE);
			linkedin.setVisibility(View.GONE);
			googlePlus.setVisibility(View.GONE);
		}
		// Google+ and Facebook rows are hidden in every case, so only Twitter and LinkedIn can
		// appear.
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
				// On Marshmallow and later the permission check runs first, with the calendar
				// request code, so a grant opens the calendar dialog.
				if (Utils.hasMarshmallow()) {
					try {
						checkCalendarPermissionEnabled(PERMI_CAL_ADDCALENDAR);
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
				// The same path with the reminder request code.
				if (Utils.hasMarshmallow()) {
					try {
						checkCalendarPermissionEnabled(PERMI_CAL_ADDREMINDER);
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
				// The shared time reads like "<date> 9:00 AM - 10:00 AM", or date and start alone
				// when there is no end time.
				String dateAndTime = agenda_BO.getDate();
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

	/**
	 * Asks for confirmation. A message over 140 characters after trimming opens an editor; a
	 * shorter one is posted at once.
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
					// The editor is built in code: a status line, the text box, the edit-and-post
					// button and a cancel button, with small spacers between them.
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
					// A 160-character message asks the user to remove 20 or more characters.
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
					
					 final Dialog tweetDialog = new Dialog(AgendaDetails.this);
					 tweetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 tweetDialog.setContentView(layout);
					
					edit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								
							// Blank text and text over 140 characters only toast, leaving the
							// dialog open; valid text is posted, then the dialog closes.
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
					
					
					
					// Updates the status line as the user types: red with the excess count, red
					// when empty, green once the text fits.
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
					// Full-width attributes are applied after show, as in showAlertForReminder.
					tweetDialog.getWindow().setAttributes(lp);
				}else{
					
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
		
		 final Dialog error = dialog.show();	
		new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
		
	}
	
	void shareInLinkedIn(final String title, final String dateAndTime) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Are you sure you want to share this session on Linkedin?");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
					
				// With a stored access token the share goes out at once. Without one,
				// CheckSocialMediaKeysExistsTask gets the LinkedIn id and the text.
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
	
	
	void shareInGooglePlus(final String title, final String dateAndTime){
		
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("Are you sure you want to share this session on Google+?");
			dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// A plain-text Google+ share intent; its result comes back to onActivityResult
					// under GPLUS_SHARE.
					Intent shareIntent = new PlusShare.Builder(AgendaDetails.this)
																		  .setType("text/plain")
																		  .setText(generateMessage(title,dateAndTime))
																		  .getIntent();

																	startActivityForResult(shareIntent, GPLUS_SHARE);
					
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

	 // The choice follows getIsAddedToFav: "1" removes the session from favorites, anything else
	 // adds it.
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
	  // A final copy so the listener can read the chosen action.
	  final String favoriteAction = addorremovefav;
	AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
		builder.setMessage(msg);
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					new AddOrRemoveFavSessionTask(AgendaDetails.this, agenda_BO.getPkNewsAndEventsId(), favoriteAction, new AsyncDoneListener() {
						
						@Override
						public void onComplete(String strRes) {
							// The server's reply is always shown. Local state changes only when
							// the reply contains "success" in any case.
							Utils.showToast(AgendaDetails.this,strRes);
							if(strRes.toLowerCase().contains("success")){
								
								if(favoriteAction.equals("AddtoFavorites")){
									agenda_BO.setIsAddedToFav("1"); 
								}else{
									
									agenda_BO.setIsAddedToFav("0"); 
								}
								
								// Inserting code to update favorite value for selected session in agenda arraylist 
								if(!cmgfrm.equals( "peopledescription") && !cmgfrm.equals("agenda_myschedule") && !cmgfrm.equals("homescreen") && !cmgfrm.equalsIgnoreCase("glance") && !cmgfrm.equalsIgnoreCase("abstractdetails")
										 ){
									
									// The list entry is synced and the active adapter refreshed,
									// the same way likeOrUnlikeSession does it.
									if(Agenda.agendas.get(positioninArrayList)!=null){
										
										
										if(favoriteAction.equals("AddtoFavorites")){
											Agenda.agendas.get(positioninArrayList).setIsAddedToFav("1");
											
										}else{
											
											Agenda.agendas.get(positioninArrayList).setIsAddedToFav("0");
										}
										
										
										if(Agenda.selectedOption==0)
											Agenda.viewadapter.notifyDataSetChanged();
										else
											Agenda.viewadapter2.notifyDataSetChanged();									
									}
								}
									// The button refreshes after a successful change whatever the
									// source screen.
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
	 * A scheduled session is tested first, then a waitlisted one; only a session that is neither
	 * opens the add dialog.
	 */
	void showAlertForAddorRemoveSchedule(){
		

		// Removing session from schedule
		if(agenda_BO.getIsAddedSchedule() > 0){
			
			// Removal needs confirmation before AddorRemoveSchedule is started with its static
			// fields set.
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
					// The remove request code makes onActivityResult clear both schedule counts.
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),REQUEST_REMOVEFROM_CODE);
					
				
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
					// Waitlist removal has its own status but uses the same remove request code.
					AddorRemoveSchedule.status="RemovefromScheduleQueue";			
					AddorRemoveSchedule.cmgfrm=cmgfrm;
					
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),REQUEST_REMOVEFROM_CODE);
					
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

				AddToScheduleDialog addToScheduleDialog = new AddToScheduleDialog(AgendaDetails.this, agenda_BO, agenda_BO.getDate(), REQUEST_ADDTO_CODE,cmgfrm);
				// AddToScheduleDialog reports through the add request code. Its width is set after
				// show so it fills the screen.
				addToScheduleDialog.show();
				addToScheduleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
	
	
	void showAlertForCheckinorCheckOut(){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
			builder.setMessage("Do you want to Check In?");
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					// A confirmed check-in sends the session id to the check-in task; offline only
					// toasts.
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
	 * Deletes all reminders of the current calendar event.
	 * @param type 1 suppresses the result toasts
	 */
	void deleteReminder(int type){
		
		// Deletes the reminders of the current calendarId. A count above 0 counts as success; 0
		// keeps isReminderAdded as it was.
		if(CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), calendarId) > 0){
			isReminderAdded = false;
			
			// Any type other than 1 shows the result toasts.
			if(type!=1)
				Utils.showToast(AgendaDetails.this,"Reminder deleted successfully.");
			
			updateReminderView();
		}else{
			if(type!=1)
			Utils.showToast(AgendaDetails.this, "There might be some problem in deleting the reminder.");
		}	
		
	}

	void showAlerttForReminderAddorRemove(){

		// Reads the stored event id fresh, then checks it against the device calendar the same way
		// onCreate does.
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
		
		// An existing reminder is offered for removal; otherwise the reminder picker opens with
		// the current event id, which may be "".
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
			showAlertForReminder(calendarId);
		}
				
	}
	
	void showAlerttForCalenderAddorRemove(){
		// The same fresh read and check as the reminder dialog, here deciding between removing and
		// adding the calendar event.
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
		
		// A real event id leads to removal after confirmation.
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
			
			// An unscheduled session is first added to the schedule through AddorRemoveSchedule,
			// with only the calendar export requested.
			if(agenda_BO.getIsAddedSchedule() == 0){
				// Session must be added to schedule first; it is then added to the calendar
				
				AddorRemoveSchedule.agenda_BO=agenda_BO;
				AddorRemoveSchedule.agendaDate=agenda_BO.getDate();
				minutes = "";
				// Calendar on and reminder off, with "" as the duration.
				AddorRemoveSchedule.isAddToCalender=true;
				AddorRemoveSchedule.isAddReminder=false;
				AddorRemoveSchedule.reminderDuration=minutes;
				AddorRemoveSchedule.cmgfrm=cmgfrm;
				
				
				// The same capacity rule as in showAlertForReminder: a positive maximum already
				// reached asks about the waitlist.
				if(agenda_BO.getMaxAttendees() >  0  && agenda_BO.getAttendeeCount() >=  agenda_BO.getMaxAttendees()){
					AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);			
					builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
					builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							AddorRemoveSchedule.status="AddtoscheduleQueue";
							startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),REQUEST_ADDTO_CODE);
						}
					});
					builder.setNegativeButton("No",null);
					builder.show();
				}
				else{
					
					AddorRemoveSchedule.status="Addtoschedule";
					startActivityForResult(new Intent(AgendaDetails.this,AddorRemoveSchedule.class),REQUEST_ADDTO_CODE);
				}
				
			}else{
				
				// An already scheduled session is exported straight to the calendar; "" means no
				// reminder.
				addEventTocalendarAndSetReminder("");
			}  

		}
				
	}

	void loadSponsorImage() {

		TextView sponsoredByText = (TextView) findViewById(R.id.sponsoredByText);
		sponsoredByText.setTypeface(StaticData.typeface_bold);

		LinearLayout sponsor_image_layout = (LinearLayout) findViewById(R.id.sponsor_image_layout);

		// Child 0 is kept; the others are removed from the end backwards so the remaining indexes
		// stay valid and repeat calls don't duplicate sponsors.
		if (sponsor_image_layout.getChildCount() > 1) {
			for (int i = sponsor_image_layout.getChildCount() - 1; i > 0; i--) {
				sponsor_image_layout.removeViewAt(i);
			}
		}

		// A non-blank sponsor string shows the block; otherwise the block is hidden.
		if (agenda_BO.getAgendaSponsorsWithType() != null && agenda_BO.getAgendaSponsorsWithType().trim().length() > 0) {
			sponsor_image_layout.setVisibility(View.VISIBLE);
			sponsoredByText.setText("Sponsored By");
			// The label text is set, but the view stays hidden; the group headings below take its
			// place.
			sponsoredByText.setVisibility(View.GONE);
			// The string is split on "$" into groups and each group on "~" into fields. For
			// "Gold~a.png^site~b.png^NA" the heading is "Gold", followed by two entries of the
			// form logo-or-name ^ website.
			String[] agendaSponsorsTypes = agenda_BO.getAgendaSponsorsWithType().split("\\$");
			for (int j = 0; j < agendaSponsorsTypes.length; j++) {
				final String[] agendaSponsors = agendaSponsorsTypes[j].split("\\~");
				for (int i = 0; i < agendaSponsors.length; i++) {

					final int position = i;
					// Field 0 of a group is its heading, shown in bold after a spacer twice the
					// padding tall; a blank heading adds nothing.
					if (position == 0) {
						if (agendaSponsors[position].trim().length() > 0) {
							TextView textView = new TextView(this);
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
							textView.setText(agendaSponsors[position]);
							textView.setTextColor(this.getResources().getColor(R.color.black));
							textView.setTypeface(StaticData.typeface_bold);
							// Headings are centred when logos are shown, to line up with the
							// images.
							if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
								textView.setGravity(Gravity.CENTER_HORIZONTAL);
							}
							View view2 = new View(getApplicationContext());
							view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding) * 2));
							sponsor_image_layout.addView(view2);
							sponsor_image_layout.addView(textView);
						}
					} else {
						// Logo mode builds an image for each entry whose part before "^" is
						// non-blank.
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
							if (agendaSponsors[position].split("\\^")[0] != null && agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
								ImageView sponsorImage = new ImageView(this);
								sponsorImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								sponsorImage.setAdjustViewBounds(true);

								sponsorImage.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// A link exists only when there is a part after "^" that
										// is non-blank and not "NA"; the logo then opens it in
										// FloorPlan.
										if (agendaSponsors[position].split("\\^").length > 1 && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
											FloorPlan.headerString = "Sponsor's Website";
											String url = agendaSponsors[position].split("\\^")[1].trim().replaceAll("http://", "");
											FloorPlan.pdf = url.startsWith("https://") ? url : "http://" + url;
											FloorPlan.am_count = 11;
											isAnotherActivityCalled = true;
											FloorPlan.isShowHome = true;
											startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
										}
									}
								});

								View view = new View(getApplicationContext());
								view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding) * 2));
								sponsor_image_layout.addView(view);

								sponsor_image_layout.addView(sponsorImage);
								if (agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
									// Picasso fits the logo inside 512 x 256 and never enlarges
									// small images; no_company stands in while loading and on
									// failure.
									Picasso.with(this).load(agendaSponsors[position].split("\\^")[0].trim()).resize(512, 256).onlyScaleDown().centerInside().placeholder(R.drawable.no_company).error(R.drawable.no_company).into(sponsorImage);
								} else {
									sponsorImage.setImageResource(R.drawable.no_company);
								}
							}
						} else {
							// Name mode shows the part before "^" as left-aligned text, blue when
							// it has a link, black when not.
							sponsor_image_layout.setGravity(Gravity.LEFT);
							if (agendaSponsors[position].split("\\^")[0] != null && agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
								final TextView sponsorNameText = new TextView(this);

								sponsorNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
								sponsorNameText.setText(agendaSponsors[position].split("\\^")[0].trim());

								if (agendaSponsors[position].split("\\^").length > 1 && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
									sponsorNameText.setTextColor(AgendaDetails.this.getResources().getColor(R.color.blue));
								} else {
									sponsorNameText.setTextColor(AgendaDetails.this.getResources().getColor(R.color.black));
								}

								sponsorNameText.setTypeface(StaticData.typeface_regular);
								sponsorNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

								sponsorNameText.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (agendaSponsors[position].split("\\^").length > 1 && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
											FloorPlan.headerString = sponsorNameText.getText().toString();
											String url = agendaSponsors[position].split("\\^")[1].trim().replaceAll("http://", "");
											FloorPlan.pdf = url.startsWith("https://") ? url : "http://" + url;
											FloorPlan.am_count = 11;
											isAnotherActivityCalled = true;
											FloorPlan.isShowHome = true;
											startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
										}
									}
								});

								View view = new View(getApplicationContext());
								// Name entries have a single-padding spacer, half the gap used for
								// logos.
								view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding)));
								sponsor_image_layout.addView(view);
								sponsor_image_layout.addView(sponsorNameText);
							}
						}
					}
				}
			}
		} else {
			sponsor_image_layout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Text typed in the open note dialog is saved when the screen stops; the true flag tells
		// ManageNotesTask the save came from onStop.
		if (isInNtstaking && (noteMsg != null) && (noteMsg.trim().length() > 0)) {
			addOrUpdateNote(true);
		}
	}

	void showAlertForAddNotes(final int position) {
		// -1 opens an empty dialog for a new note; any other value is an index into mNoteIds and
		// mNotes.
		if (position == -1) {
			noteId = "0";
			oldNote = "";
		} else {
			noteId = mNoteIds.get(position);
			oldNote = mNotes.get(position);
		}
		// A full-screen dialog. Its delete button stays hidden because notes are deleted from the
		// list's menu.
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);

		dialog.setContentView(R.layout.updatepopdialog);

		final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		notesText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText further down also fires this watcher, so noteMsg starts as the opened
				// note's text, or "" for a new note.
				noteMsg = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button update = (Button) dialog.findViewById(R.id.update);
		((Button) dialog.findViewById(R.id.delete)).setVisibility(View.GONE);
		// Title, hint and button text differ between adding and updating.
		if (position == -1) {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
		} else {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
			update.setText("UPDATE");
			notesText.setText(mNotes.get(position));
		}

		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Blank text is refused with a toast and the dialog stays open.
				if (notesText.getText().toString().trim().length() > 0) {
					// Cleared before the save so onStop doesn't save the same text a second time.
					isInNtstaking = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);

					noteMsg = notesText.getText().toString().trim();
					addOrUpdateNote(false);
					dialog.dismiss();
				} else {
					Utils.showToast(AgendaDetails.this, "Please enter note.");
				}
			}
		});
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				// Home, cancel and back all offer to save changed text before the dialog closes.
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		// cancel button.
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		CustomFont cf = new CustomFont();
		cf.overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		// The dialog fills the whole window.
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		// Set after show, so onStop saves only while the dialog is really open.
		isInNtstaking = true;
	}

	void checkAndshowSaveNotesDialog(String notes, final int position) {
		// The prompt appears only for non-blank text that differs from the opened note. Editing
		// "Agenda" to "Agenda 2" asks; clearing the text asks nothing and saves nothing.
		if (notes.length() > 0 && !oldNote.equals(notes)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
			builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// OK saves noteMsg under the noteId chosen when the dialog opened.
					addOrUpdateNote(false);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}

	void addOrUpdateNote(boolean isFromOnStop) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// Sends the note as a Session note. noteId "0" adds a new one; any other id updates
			// that note.
			new ManageNotesTask(this, "Session", noteId, agenda_BO.getPkNewsAndEventsId(), noteMsg, isFromOnStop, new AsyncDoneListener() {
				@Override
				public void onComplete(String strRes) {
					// Only a reply containing "success" in any case refreshes the list.
					if (strRes.toLowerCase().contains("success")) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// On the Notes tab the list is reloaded in place. Otherwise switching
							// to Notes makes onTabChanged load it.
							if (tabItems.indexOf("Notes") == sideListSelectedPosition) {
								new GetSessionNotesTask(AgendaDetails.this, agenda_BO.getPkNewsAndEventsId(), false).execute();
							} else {
								tabHost.setCurrentTab(tabItems.indexOf("Notes"));
							}
						} else {
							Utils.showToast(AgendaDetails.this, R.string.networkmessage);
						}
					}
				}
			}).execute();
		} else {
			Utils.showNetworkOfFAlert(this);
		}
	}

	void bindNotes() {
		lv.removeAllViews();
		// Rows show each note's HTML-converted text; a row tap opens it for editing.
		for (int i = 0; i < mNotes.size(); i++) {
			final int position = i;
			View convertView = LayoutInflater.from(this).inflate(R.layout.noteslist, null);
			TextView text = (TextView) convertView.findViewById(R.id.subject);
			TextView separator = (TextView) convertView.findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			ImageView more = (ImageView) convertView.findViewById(R.id.delete_notes);
			text.setTypeface(StaticData.typeface_regular);
			text.setText(Utils.convertHTMLTEXT(mNotes.get(position)));
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu reuses the people_options layout: two rows are relabelled Edit Note
					// and Delete Note and the other four are hidden.
					final MyDialog dialog = new MyDialog(AgendaDetails.this, R.style.dialog_options);
					dialog.setTitle(Utils.convertHTMLTEXT(agenda_BO.getTitle()));
					dialog.setContentView(R.layout.people_options);
					TextView editView = (TextView) dialog.findViewById(R.id.requestMetting);
					TextView deleteView = (TextView) dialog.findViewById(R.id.sendMessage);
					dialog.findViewById(R.id.fav).setVisibility(View.GONE);
					dialog.findViewById(R.id.follow).setVisibility(View.GONE);
					dialog.findViewById(R.id.note).setVisibility(View.GONE);
					dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
					editView.setText("Edit Note");
					editView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_profile, 0, 0, 0);
					deleteView.setText("Delete Note");
					deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);

					editView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showAlertForAddNotes(position);
						}
					});
					deleteView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
							builder.setMessage(R.string.noteDeleteConfirmMsg);
							// Deletion needs a second confirmation. The note's server id goes to
							// DeleteSessionNotesTask, which reloads the list afterwards.
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									if (NetworkCheck.CheckNetwork(getApplicationContext())) {
										new DeleteSessionNotesTask(AgendaDetails.this, mNoteIds.get(position)).execute();
										dialog.dismiss();
									} else {
										Utils.showToast(AgendaDetails.this, R.string.networkmessage);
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
							CustomFont cf = new CustomFont();
							cf.overrideFonts(dialog.findViewById(android.R.id.content));
						}
					});
					dialog.show();
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlertForAddNotes(position);
				}
			});
			lv.addView(convertView);

			// A gray divider follows each note.
			View view = new View(this);
			view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.addView(view);
		}
	}

	@Override
	public void onBackPressed() {
		// The same static resets as the home button, so the next session screen starts clean.
		calendarId = "0";
		isReminderAdded = false;
		sideListSelectedPosition = 0;
		isAnotherActivityCalled = false;
		// Only when opened from the schedule list are the schedule counts copied back into that
		// list's entry before the screen closes.
		if (cmgfrm.equalsIgnoreCase("schedule")) {
			Agenda.agendas.get(positioninArrayList).setIsAddedSchedule(agenda_BO.getIsAddedSchedule());
			Agenda.agendas.get(positioninArrayList).setIsAddedtoScheduleQueue(agenda_BO.getIsAddedtoScheduleQueue());
			// checkSchedule stores the scheduled count as text, for example "1".
			Agenda.agendas.get(positioninArrayList).setCheckSchedule(String.valueOf(agenda_BO.getIsAddedSchedule()));
			// With filter "2" the entry is removed when the session is no longer a favorite; with
			// filter "1", when it is no longer scheduled. The size check guards the index.
			if ((Agenda.selFilterbyId != null) && Agenda.selFilterbyId.equals("2") && (agenda_BO.getIsAddedToFav().equals("0") && Agenda.agendas.size() > positioninArrayList)) {
				Agenda.agendas.remove(positioninArrayList);
			}
			if ((Agenda.selFilterbyId != null) && Agenda.selFilterbyId.equals("1") && (agenda_BO.getIsAddedSchedule() == 0 && Agenda.agendas.size() > positioninArrayList)) {
				Agenda.agendas.remove(positioninArrayList);
			}
			// The active adapter is refreshed so the list shows the changes.
			if (Agenda.selectedOption == 0) {
				Agenda.viewadapter.notifyDataSetChanged();
			} else {
				Agenda.viewadapter2.notifyDataSetChanged();
			}
			finish();
		} else {
			finish();
		}
	}

	/** @desc Bind videos to UI **/
	void bindVideos() {
		lv.removeAllViews();
		for (int i = 0; i < mVideos.size(); i++) {
			final int position = i;
			View convertView = LayoutInflater.from(this).inflate(R.layout.videorow, null);
			convertView.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			TextView text = (TextView) convertView.findViewById(R.id.viewedname);
			TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			TextView type = (TextView) convertView.findViewById(R.id.viewednext);
			ImageView icon = (ImageView) convertView.findViewById(R.id.listicon);
			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
			TextView viewcount = (TextView) convertView.findViewById(R.id.viewcount);
			TextView date = (TextView) convertView.findViewById(R.id.date);

			text.setTypeface(StaticData.typeface_bold);
			number.setTextColor(getResources().getColor(R.color.blue));
			number.setTypeface(StaticData.typeface_regular);
			type.setTypeface(StaticData.typeface_regular);
			viewcount.setTypeface(StaticData.typeface_regular);
			date.setTypeface(StaticData.typeface_regular);

			/** Hide this views as not needed here for Videos **/
			type.setVisibility(View.GONE);
			number.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			viewcount.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);

			text.setText(mVideos.get(position).getVideoTitle());
			// A thumbnail path that already contains "mqdefault" is used as it is. Otherwise each
			// "default" is replaced, so ".../default.jpg" loads ".../mqdefault.jpg". A blank path
			// shows video_empty.
			if (mVideos.get(position).getThumbnailImage().trim().length() > 0) {
				if (mVideos.get(position).getThumbnailImage().contains("mqdefault")) {
					Picasso.with(this)
							.load(mVideos.get(position).getThumbnailImage())
							.placeholder(R.drawable.video_empty)
							.error(R.drawable.video_empty).into(thumbnail);
				} else {
					Picasso.with(this)
							.load(mVideos.get(position).getThumbnailImage().toString().replace("default", "mqdefault"))
							.placeholder(R.drawable.video_empty)
							.error(R.drawable.video_empty).into(thumbnail);
				}
			} else {
				thumbnail.setImageResource(R.drawable.video_empty);
			}
			thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						// The thumbnail plays only entries with a video id; without one, the
						// video_link_not_found alert shows.
						if (mVideos.get(position).getVideoId().trim().length() > 0) {
							boolean isYoutubeVideo = false;
							// "true" in any case or "1" marks a YouTube video.
							if (mVideos.get(position).getIsYoutubeVideo().trim().equalsIgnoreCase("true") 
									|| mVideos.get(position).getIsYoutubeVideo().trim().equals("1")){
								isYoutubeVideo = true;
							}
							new LaunchVideoPlayer(AgendaDetails.this).launchPlayer(mVideos.get(position).getYoutubeId().trim(), 
									mVideos.get(position).getVideoId().trim(),mVideos.get(position).getVideoTitle().trim(),
									isYoutubeVideo, true,false);
						} else {
							Utils.showAlertDialog( AgendaDetails.this,getString(R.string.video_link_not_found));
						}
					} else {
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( NetworkCheck.CheckNetwork(getApplicationContext())){
						// A row tap hands the whole video entry to LaunchVideoPlayer, unlike the
						// thumbnail, which passes separate fields.
						new LaunchVideoPlayer(AgendaDetails.this).launchPlayer(mVideos.get(position), "AgendaDetails", true);
					}else{
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			lv.addView(convertView);
			View view1 = new View(this);
			view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.divider_height)));
			view1.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.addView(view1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the tab after a child screen. The position is saved before the switch to tab 0,
		// because that switch's listener sets sideListSelectedPosition to 0.
		if (isAnotherActivityCalled) {
			isAnotherActivityCalled = false;
			int position = sideListSelectedPosition;
			// setCurrentTab does nothing for the tab already shown, so going through tab 0 makes
			// the listener run again. When the saved tab is 0 itself, nothing reloads.
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(position);
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Catches view intents with a data string that is not mailto, such as links tapped in HTML
		// text, and opens them inside FloorPlan.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && 
				!intent.getDataString().startsWith("mailto:")){
			// Show viewed links inside the app's FloorPlan screen
			FloorPlan.am_count = 16;
			FloorPlan.pdf = intent.getDataString();
			// FloorPlan's header takes the screen title when it is found, otherwise "Session
			// Details".
			if (findViewById(R.id.jujamatitle) != null) {
				FloorPlan.headerString = ((TextView) findViewById(R.id.jujamatitle)).getText().toString();
			} else {
				FloorPlan.headerString = "Session Details";
			}
			FloorPlan.isShowHome = true;
			// This explicit FloorPlan intent has no view action, so it goes on to super and
			// doesn't loop back here.
			startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
		} else {
			super.startActivity(intent);
		}
	}
	/**
	 * @class GetGetAgendaVideosTask
	 * @description call webservice to get videos list of specific agenda
	 */
	private class GetGetAgendaVideosTask extends AsyncTask<Void, Void, Void> {
		private String agendaId;
		/**
		 * Number of rows under NewDataSet in the last reply.
		 */
		private int propertycount;

		public GetGetAgendaVideosTask(String agendaId) {
			this.agendaId = agendaId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call is tried once, then up to three more times while each try fails with a
			// SocketException. Any other exception, or a failure on the fourth try, is only
			// printed, so onPostExecute still runs with whatever the lists hold.
			try {
				callServiceForGetAgendaVideos();
			} catch (SocketException e) {
				try {
					callServiceForGetAgendaVideos();
				} catch (SocketException e1) {
					try {
						callServiceForGetAgendaVideos();
					} catch (SocketException e2) {
						try {
							callServiceForGetAgendaVideos();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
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

		/**
		 * @description Call webservice for getting Videos List
		 * @throws Exception
		 */
		void callServiceForGetAgendaVideos() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetAgendaVideos");
			// conferenceId goes as an integer and agendaId as text.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("agendaId", agendaId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/AgendaService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "GetAgendaVideos", envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			/* clear the videos list if it already added */
			mVideos.clear();
			// The result's property 1 holds the data, and its NewDataSet has one child per row.
			SoapObject returnObj = (SoapObject) response.getProperty("GetAgendaVideosResult");
			SoapObject valueObj = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj2 = (SoapObject) valueObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					// Only rows whose first attribute contains AgendaVideos become videos.
					if (persondetails.getAttributeAsString(0).toString().contains("AgendaVideos")) {
						Videos_BO videos_BO = new Videos_BO();
						videos_BO.setVideoId(persondetails.getPrimitivePropertySafelyAsString("Id").trim());
						videos_BO.setVideoTitle(persondetails.getPrimitivePropertySafelyAsString("Title").trim());
						videos_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description"));
						videos_BO.setVideoPath(persondetails.getPrimitivePropertySafelyAsString("VideoPath"));
						videos_BO.setThumbnailImage(persondetails.getPrimitivePropertySafelyAsString("ThumbnailPath"));
						videos_BO.setYoutubeId(persondetails.getPrimitivePropertySafelyAsString("YouVideoId"));
						videos_BO.setIsYoutubeVideo(persondetails.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
						mVideos.add(videos_BO);
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// An empty list shows "No Videos found."; otherwise the rows are bound. Both cases
				// scroll to the tab host.
				if (mVideos.size() == 0) {
					no_results.setText("No Videos found.");
					no_results.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					lv.setVisibility(View.VISIBLE);
					no_results.setText("");
					no_results.setVisibility(View.GONE);
					/** Bind data to UI **/
					bindVideos();
				}
				moveToSPecificPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @class GetSessionPollTask
	 * @description call webservice to get the poll of specific agenda
	 */
	private class GetSessionPollTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String responseString;
		private String agendaId;

		public GetSessionPollTask(String agendaId) {
			this.agendaId = agendaId;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				callServiceForPoll();
			} catch(SocketException e) {
				try{
					callServiceForPoll();
				} catch(SocketException e1) {
					try{
						callServiceForPoll();
					} catch(SocketException e2) {
						try{
							callServiceForPoll();
						} catch(Exception e3) {
							e3.printStackTrace();
						}
					} catch(Exception e2){
						e2.printStackTrace();
					}
				} catch(Exception e1) {
					e1.printStackTrace();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * @description Call webservice for getting the session poll
		 * @throws Exception
		 */
		void callServiceForPoll() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetSessionPoll");
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("agendaid", agendaId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/PollingService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "GetSessionPoll", envelope);
			responseString = ((SoapObject) envelope.bodyIn).getProperty("GetSessionPollResult").toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				if (responseString.contains("~")) {
					responseString = responseString.replaceAll("~", "");
				}
				// A response without a link is a message for the user
				if (!responseString.contains("http")) {
					Utils.showToast(AgendaDetails.this, responseString);
				} else {
					PollWebView.pdf = responseString;
					PollWebView.am_count = 16;
					PollWebView.title = Utils.convertHTMLTEXT(agenda_BO.getTitle()).toString();
					Intent intent = new Intent(AgendaDetails.this, PollWebView.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Display reminder on UI */
	void updateReminderView() {
		// Text and icon follow isReminderAdded, the same as in onCreate.
		if (isReminderAdded) {
			setReminder.setText("- Reminder");
			setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_remove, 0, 0);
		} else {
			setReminder.setText("Set a Reminder");
			setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_add, 0, 0);
		}
	}
	
	/* Display schedule button on UI */
	void updateScheduleView(){
		// Shows the remove label whenever the session is scheduled or waitlisted.
		if(agenda_BO.getIsAddedSchedule() > 0 || agenda_BO.getIsAddedtoScheduleQueue() > 0){
			addToSchedule.setText("- Schedule");
			addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_personalagenda, 0, 0);
		} else {
			addToSchedule.setText("Add to Schedule");
			addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_personal_agenda, 0, 0);
		}
	}
	
	/* Display favorite button on UI */
	void updateFavoriteView(){
		// The same "1" rule as onCreate for the favorite button.
		if(agenda_BO.getIsAddedToFav().equals("1")){
			addToFavorite.setText("- Favorites");
			addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
		} else {
			addToFavorite.setText("Add to Favorites");
			addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0, 0);
		}
	}

	/**
	 * Check the status of Calendar Permission
	 * @param req_code int
	 */
	void checkCalendarPermissionEnabled(int req_code){
		// Without WRITE_CALENDAR both calendar permissions are requested with req_code; the answer
		// arrives in onRequestPermissionsResult. With it, the matching dialog opens at once.
		try{
			// check whether calendar permission is granted
			if(ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
						req_code);
			} else {
				isCalendarPermissionEnabled = true;
				if(req_code == PERMI_CAL_ADDCALENDAR){
					showAlerttForCalenderAddorRemove();
				} else if(req_code == PERMI_CAL_ADDREMINDER){
					showAlerttForReminderAddorRemove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Callback received  for any permission request here
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only grantResults[0], the write permission, is checked. A refusal or an empty array,
		// meaning the request was cancelled, opens nothing.
		switch (requestCode) {
			case PERMI_CAL_ADDCALENDAR://request code: add/remove the session in the calendar
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					isCalendarPermissionEnabled = true;
					// The same dialog the user asked for before the permission prompt.
					showAlerttForCalenderAddorRemove();
				}
				break;
			case PERMI_CAL_ADDREMINDER://request code: add/remove a reminder
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					isCalendarPermissionEnabled = true;
					showAlerttForReminderAddorRemove();
				}
				break;
 		}
	}
	
	/**
	 * Get the status whether User has enabled calendar permission
	 */
	void checkIsCalPermissionEnabled(){
		// On Marshmallow and later the write-calendar grant decides; older versions grant it at
		// install, so the flag is true.
		if (Utils.hasMarshmallow()) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
			} else {
				isCalendarPermissionEnabled = false;
			}
		} else { 
			isCalendarPermissionEnabled = true;
		}
	}

/*************** Code for NOTE ********************/
	
	/**
	 * @class DeleteSessionNotesTask
	 * @description to delete session note from database
	 */
	class DeleteSessionNotesTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Reply from DeleteNotes; "-1" means the delete failed.
		 */
		private String strRes;
		private Context ctx;
		private ProgressDialog dlg;
		private String noteId;  

		/**
		 * ctx is used for the network check and for the notes reload after the delete.
		 */
		public DeleteSessionNotesTask(Context ctx,String noteId) {
			this.ctx = ctx;
			this.noteId = noteId;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Retries on SocketException the same way as the other tasks.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try{
				callServiceForDeleteNote();
			} catch(SocketException e) {
				try{
					callServiceForDeleteNote();
				} catch(SocketException e1) {
					try{
						callServiceForDeleteNote();
					} catch(SocketException e2) {
						try{
							callServiceForDeleteNote();
						} catch(Exception e3) {
							e3.printStackTrace();
						}
					} catch(Exception e2){
						e2.printStackTrace();
					}
				} catch(Exception e1) {
					e1.printStackTrace();
				}	  
			} catch(Exception e) {  
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * @descrpition Call webservice to delete Note
		 * @throws Exception
		 */
		void callServiceForDeleteNote() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/","DeleteNotes");
			// The note id must be numeric, since it is sent as an integer.
			request.addProperty("noteId", Integer.valueOf(noteId));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("type", "Session");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/Notesservice.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "DeleteNotes",envelope);
			// The reply's text becomes strRes, which onPostExecute shows.
			Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// The notes list reloads whatever the delete returned, so the screen matches the
				// server.
				if (NetworkCheck.CheckNetwork(ctx)) {
					new GetSessionNotesTask(ctx,agenda_BO.getPkNewsAndEventsId(), false).execute();
				} else {
					Utils.showToast(AgendaDetails.this,R.string.networkmessage);
				}
 				// A reply other than "-1" is shown as given; "-1" gets a fixed error toast.
 				if (!strRes.equalsIgnoreCase("-1")) {
 					Utils.showToast(AgendaDetails.this,strRes);
				} else {
					Utils.showToast(AgendaDetails.this,"Error while deleting notes.Please try agian.");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
/*****************End *************************/
	
	/*******************************************************
	 * To add/ remove the sessions as reminder
	 *******************************************************/
	
	/* Display reminders in a list */
	class ReminderViewadapter extends BaseAdapter{
		private LayoutInflater mInflater;
		ViewHolder holder;
		public ReminderViewadapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// One row for each reminder label.
			return mReminders.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; the dialog's click listener reads the label from
			// mReminders by that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Views are inflated once and reused through the holder kept in the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
 				holder.text = (TextView) convertView.findViewById(R.id.listname);
 				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
 				holder.icon.setVisibility(View.GONE);
 				
 				holder.icon1 = (ImageView)convertView.findViewById(R.id.icon);
 				// The second icon is INVISIBLE, not GONE, so the row keeps its layout width.
 				holder.icon1.setVisibility(View.INVISIBLE);
 				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setTypeface(StaticData.typeface_bold);
 			holder.text.setText(mReminders.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
			TextView number;
			ImageView icon1;
		}
	}

    private class GetSessionNotesTask extends AsyncTask<Void, Void, Void> {
        String neId;
        ProgressDialog dlg;

        /**
         * true scrolls to the tab host after binding; reloads after a save or delete pass false.
         */
        private boolean moveTop;

        public GetSessionNotesTask(Context context, String neId, boolean moveTop) {
            super();
            this.neId = neId;
            this.moveTop = moveTop;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries on SocketException the same way as the other tasks.
            try {

                callServiceForSessionNotes();
            } catch (SocketException ce) {
                try {
                    callServiceForSessionNotes();
                } catch (SocketException ce1) {
                    try {
                        callServiceForSessionNotes();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForSessionNotes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void callServiceForSessionNotes() throws Exception {
            final String NAMESPACE = "http://tempuri.org/";
            final String SOAP_ACTION = NAMESPACE + "GetSessionNotesById";
            final String METHOD_NAME = "GetSessionNotesById";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Both ids are sent as integers, so non-numeric ids throw before the call.
            Request.addProperty("newsandEventsId", Integer.valueOf(neId));
            Request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));

            // SOAP 1.1. dotNet makes the envelope use the parameter
            // encoding that ASP.NET services expect.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE("https://services.conference-app.example/AgendaService.asmx?wsdl");

            httpTransport.call(SOAP_ACTION, soapEnvelope);

            SoapObject response = (SoapObject) soapEnvelope.bodyIn;
            // Cleared before parsing; both lists are filled together so their indexes stay in
            // step.
            mNotes.clear();
            mNoteIds.clear();
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
                    + "Result");
            // Property 1 of the result holds the data with NewDataSet, as in the other tasks.
            SoapObject object2 = (SoapObject) returnObj.getProperty(1);
            SoapObject returnObj2 = (SoapObject) object2.getProperty("NewDataSet");

            // Every child under NewDataSet becomes a note; unlike the other tasks, there is no
            // attribute filter.
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject notesdetails = (SoapObject) returnObj2.getProperty(i);

                mNoteIds.add(notesdetails.getPrimitivePropertySafelyAsString("Id"));
                mNotes.add(notesdetails.getPrimitivePropertySafelyAsString("Message"));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
                // No notes shows "No Notes found."; otherwise the rows are bound.
                if (mNotes.size() == 0) {
                    lv.setVisibility(View.GONE);
                    no_results.setText("No Notes found.");
                    no_results.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    no_results.setText("");
                    no_results.setVisibility(View.GONE);
                    bindNotes();
                }
                if (moveTop) {
                    moveToSPecificPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving.");
            }
        }
    }

    private class GetSponorsBySessionIdTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        /**
         * Child count of NewDataSet; 0 leaves sponsors empty.
         */
        int propertycount = 0;
        /**
         * City, state and country of the row being parsed, kept between rows only as scratch.
         */
        String addressline1, addressline2, addressline3;

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries on SocketException the same way as the other tasks.
            try {


                callServiceForGetSponsors();

            } catch (SocketException ce) {
                try {


                    callServiceForGetSponsors();

                } catch (SocketException ce1) {
                    try {

                        callServiceForGetSponsors();

                    } catch (SocketException ce2) {
                        try {

                            callServiceForGetSponsors();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        void callServiceForGetSponsors() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "GetAllSponsersBySessionId", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // conferenceId is sent as an integer, and the session id as text.
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/AgendaService.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;
            // Cleared after the call returns, so a failed call keeps the old sponsors.
            sponsors.clear();
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
                    + "Result");
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
            SoapObject returnObj3 = (SoapObject) returnObj2.getProperty("NewDataSet");
            propertycount = returnObj3.getPropertyCount();
            if (propertycount != 0) {
                for (int i = 0; i < returnObj3.getPropertyCount(); i++) {
                    SoapObject persondetails = (SoapObject) returnObj3.getProperty(i);
                    Sponsor_BO sponsor_BO = new Sponsor_BO();
                    // Name and website are trimmed; the other fields are kept as sent.
                    sponsor_BO.setsName(persondetails.getPrimitivePropertySafelyAsString("CompanyName").trim());
                    sponsor_BO.setWebsite(persondetails.getPrimitivePropertySafelyAsString("Website").trim());

                    sponsor_BO.setcId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
                    sponsor_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description"));
                    sponsor_BO.setLogo(persondetails.getPrimitivePropertySafelyAsString("LogoGuid"));
                    sponsor_BO.setAdvertiseLogo(persondetails.getPrimitivePropertySafelyAsString("AdvertiseLogo"));
                    addressline1 = persondetails.getPrimitivePropertySafelyAsString("City");
                    addressline2 = persondetails.getPrimitivePropertySafelyAsString("State");
                    addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");
                    String Address = "";
                    // City and state go on one line and the country on the next. City C, state S
                    // and country N give "C, S\nN"; city C alone gives "C, ", trimmed to "C".
                    if (addressline1.trim().length() > 0)
                        Address = Address + addressline1 + ", ";
                    if (addressline2.trim().length() > 0)
                        Address = Address + addressline2;
                    // The trailing comma left when there is no state is dropped, along with
                    // surrounding spaces.
                    if (Address.trim().endsWith(",")) {
                        Address = Address.trim().substring(0, Address.trim().length() - 1);
                    }
                    if (addressline3.trim().length() > 0) {
                        if (Address.trim().length() > 0)
                            Address = Address + "\n" + addressline3;
                        else
                            Address = addressline3;
                    }
                    // A blank result stores "", which bindSponsors hides.
                    if (Address.trim().length() > 0) {
                        sponsor_BO.setAddress(Address);
                    } else {
                        sponsor_BO.setAddress("");
                    }
                    sponsors.add(sponsor_BO);

                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
                // No sponsors shows "No Sponsors found."; either way the view scrolls to the tab
                // host.
                if (sponsors.size() == 0) {
                    lv.setVisibility(View.GONE);
                    no_results.setText("No Sponsors found.");
                    no_results.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    bindSponsors();
                }
                moveToSPecificPosition();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving.");
            }

        }
    }

    /**
     * Async task that submits the responses for a survey
     **/
    private class SurveyResponse extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        /**
         * Starts as "", so a failed call leaves it empty and onPostExecute shows the failure
         * message.
         */
        private String strRes = "";
        /**
         * Optional message sent with the reply; a non-blank value opens the gamification alert.
         */
        private String gameData;

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries on SocketException the same way as the other tasks.
            try {
                callServiceForUpdate();
            } catch (SocketException ce) {
                try {
                    callServiceForUpdate();
                } catch (SocketException ce1) {
                    try {
                        callServiceForUpdate();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void callServiceForUpdate() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "UpdateUserResponseforSessionSurvey_V3", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The option, answer-text and comment XML built by the submit listener go as three
            // separate fields.
            request.addProperty("responseXML", optionsXMLData.toString());
            // surveyId comes from the last survey fetch.
            request.addProperty("surveyId", surveyId);
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("answerText", textXMLData.toString());
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            request.addProperty("Comments", commentsXMLData.toString());
            // The device id from StaticData is sent in the IPAddress field.
            request.addProperty("IPAddress", StaticData.deviceId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/Surveyservice.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;

            // The reply's result text becomes strRes; onPostExecute shows it and checks it for
            // "success".
            strRes = response.getPrimitivePropertyAsString("UpdateUserResponseforSessionSurvey_V3Result");
            gameData = response.getPrimitivePropertyAsString("GamificationMessage");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }

                // When the call failed, strRes is still "", so a failure message is shown instead
                // and nothing below is cleared.
                Utils.showToast(AgendaDetails.this, strRes.trim().length() > 0 ? strRes : "Unable to submit the survey. Please try again.");
                // On success the form and every survey list are cleared and the reply is shown in
                // place of the survey, so the same answers can't be sent twice from this form.
                if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
                    surveyQuestionsView.removeAllViews();
                    surveyQuestionsView.setVisibility(View.GONE);
                    surveyView.setVisibility(View.GONE);
                    no_results.setText(strRes);
                    no_results.setVisibility(View.VISIBLE);
                    mQuestionId.clear();
                    mQuestion.clear();
                    mAnswerType.clear();
                    isMandatory.clear();
                    mOptionId.clear();
                    mOptionText.clear();
                    mAllowComments.clear();
                    mCommentLabels.clear();
                    optionsXMLData = null;
                    textXMLData = null;

                    if (gameData != null && gameData.trim().length() > 0) {
                        Utils.showGamificationAlert(AgendaDetails.this, gameData);
                    }

                }

            } catch (Exception excep) {
                excep.printStackTrace();
            }
        }
    }

    /**
     * Async task that retrieves the survey questions for a session
     **/
    private class GetSurveyList extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        /**
         * When true, the view scrolls to the tab host after the form or message shows.
         */
        private boolean moveTop = false;

        /**
         * A non-blank value means the call got a reply; onPostExecute shows an error when it stays
         * "".
         */
        private String strRes = "";
        private String disclaimerText = "";
        /**
         * Non-zero means the user has already taken this survey.
         */
        private int surveyTaken = 0;

        public GetSurveyList(Context context, boolean moveTop) {
            super();
            this.moveTop = moveTop;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries on SocketException the same way as the other tasks.
            try {
                callServiceForGetSurvey();
            } catch (SocketException ce) {
                try {
                    callServiceForGetSurvey();
                } catch (SocketException ce1) {
                    try {
                        callServiceForGetSurvey();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForGetSurvey();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void callServiceForGetSurvey() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "GetConferenceSessionSurvey", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/Surveyservice.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);
            Object Result = envelope.getResponse();

            SoapObject response = (SoapObject) envelope.bodyIn;

            // The reply's text is stored before parsing, so a parse failure later still counts as
            // a reply.
            strRes = Result.toString();
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME + "Result");
            // Every parallel list and both option maps are cleared together so their indexes stay
            // in step.
            mQuestionId.clear();
            mQuestion.clear();
            mAnswerType.clear();
            isMandatory.clear();
            mOptionId.clear();
            mOptionText.clear();
            mAllowComments.clear();
            mCommentLabels.clear();

            surveyHeading = "";
            // retVal is parsed as an integer; blank means 0, not taken.
            if (response.getPrimitivePropertySafelyAsString("retVal").trim().length() > 0) {
                surveyTaken = Integer.parseInt(response.getPrimitivePropertySafelyAsString("retVal"));

            } else {
                surveyTaken = 0;
            }

            SoapObject object2 = (SoapObject) returnObj.getProperty(1);
            SoapObject object3 = (SoapObject) object2.getProperty("NewDataSet");

            // Reused while options are collected; a new pair is made for each new question id.
            ArrayList<String> optionId = new ArrayList<String>();
            ArrayList<String> OptionText = new ArrayList<String>();
            for (int i = 0; i < object3.getPropertyCount(); i++) {

                SoapObject object4 = (SoapObject) object3.getProperty(i);
                // The first attribute of each row tells its kind: SurveyQuestions,
                // SurveyQuestionOption or SurveyTitle.
                if (object4.getAttribute(0).toString().contains("SurveyQuestions")) {
                    mQuestionId.add(object4.getPrimitivePropertySafelyAsString("QuestionId").trim());
                    mQuestion.add(object4.getPrimitivePropertySafelyAsString("Question"));
                    mAnswerType.add(object4.getPrimitivePropertySafelyAsString("AnswerType").trim());
                    // IsMandatory and Comment go through Boolean.valueOf: "true" in any case is
                    // true, anything else false, and blank false.
                    String mandatory = object4.getPrimitivePropertySafelyAsString("IsMandatory");
                    if (mandatory.trim().length() == 0)
                        isMandatory.add(false);
                    else
                        isMandatory.add(Boolean.valueOf(mandatory.trim()));
                    if (object4.getPrimitivePropertySafelyAsString("Comment").trim().length() == 0)
                        mAllowComments.add(false);
                    else
                        mAllowComments.add(Boolean.valueOf(object4.getPrimitivePropertySafelyAsString("Comment").trim()));
                    mCommentLabels.add(object4.getPrimitivePropertySafelyAsString("CommentLabel"));
                } else if (object4.getAttribute(0).toString().contains("SurveyQuestionOption")) {
                    // Options come as their own rows and are grouped by question id.
                    String QuestionId = object4.getPrimitivePropertySafelyAsString("QuestionId");
                    String optionid = object4.getPrimitivePropertySafelyAsString("OptionId");
                    String optiontext = object4.getPrimitivePropertySafelyAsString("OptionText");

                    // A known id gets the option appended to its lists, in arrival order; remove
                    // and put store the same lists again.
                    if (mOptionId.containsKey(QuestionId)) {
                        optionId = mOptionId.get(QuestionId);
                        OptionText = mOptionText.get(QuestionId);
                        optionId.add(optionid);
                        OptionText.add(optiontext);
                        mOptionId.remove(QuestionId);
                        mOptionText.remove(QuestionId);
                        mOptionId.put(QuestionId, optionId);
                        mOptionText.put(QuestionId, OptionText);
                    } else {
                        optionId = new ArrayList<String>();
                        OptionText = new ArrayList<String>();
                        optionId.add(optionid);
                        OptionText.add(optiontext);
                        mOptionId.put(QuestionId, optionId);
                        mOptionText.put(QuestionId, OptionText);
                    }

                } else if (object4.getAttribute(0).toString().contains("SurveyTitle")) {
                    // The title row gives the survey id sent back on submit, the heading and the
                    // disclaimer.
                    surveyId = object4.getPrimitivePropertySafelyAsString("Id");
                    surveyHeading = object4.getPrimitivePropertySafelyAsString("Title").trim();
                    disclaimerText = object4.getPrimitivePropertySafelyAsString("DisclaimerText");
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }

                // Only a survey not yet taken that has questions gets the form; the submit button
                // shows with it.
                if (strRes.trim().length() > 0) {
                    if (surveyTaken == 0) {
                        if (mQuestionId.size() != 0) {
                            submit.setVisibility(View.VISIBLE);
                            if (disclaimerText != null && disclaimerText.trim().length() > 0) {
                                disclaimerTextView.setText(disclaimerText);
                                disclaimerTextView.setVisibility(View.VISIBLE);
                            }
                            // dynamicForm runs before the views are shown, so they appear already
                            // filled.
                            dynamicForm();
                            surveyQuestionsView.setVisibility(View.VISIBLE);
                            surveyView.setVisibility(View.VISIBLE);

                        } else {
                            // With no questions the empty message follows the tab name: "No
                            // Evaluation Found." for Eval, else "No Survey Found.".
                            if (Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval")) {
                                no_results.setText("No Evaluation Found.");
                            } else {
                                no_results.setText("No Survey Found.");
                            }
                            no_results.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A survey already taken clears any old form and shows a message instead.
                        surveyQuestionsView.removeAllViews();
                        surveyQuestionsView.setVisibility(View.GONE);
                        surveyView.setVisibility(View.GONE);
                        no_results.setText("Survey has been taken already.");
                        no_results.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No reply at all gives an error toast.
                    Utils.showToast(AgendaDetails.this, "Error in retrieving. ");
                }
                if (moveTop) {
                    moveToSPecificPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving. ");
            }
        }
    }

	/**
	 * Sends one speaker rating and then reloads the speaker list, so the rows show the server's
	 * stored values.
	 */
	public class InsertSessionSpeakerRatingTask extends
			AsyncTask<Void, Void, SoapObject> {
		private ProgressDialog dlg;
		private String speakerId;
		private String NEId;
		private int rat;
		private String trans;
		private String resString;
		private int pos;

		/**
		 * pos is kept, but only the ids, the rating and the action go into the request.
		 */
		public InsertSessionSpeakerRatingTask(Context context, String speakerId,
				String NEId, int rat, String trans, int pos) {
			this.speakerId = speakerId;
			this.NEId = NEId;
			this.rat = rat;
			this.trans = trans;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceForSpeakerRate();
			} catch (SocketException se) {
				try {
					callServiceForSpeakerRate();
				} catch (SocketException se2) {
					try {
						callServiceForSpeakerRate();
					} catch (SocketException se3) {
						try {
							callServiceForSpeakerRate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void callServiceForSpeakerRate() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"InsertSessionSpeakerRating");
			// Speaker, session and user ids are sent as integers; the rating is the whole-star
			// value from the bar.
			request.addProperty("speakerId", Integer.valueOf(speakerId));
			request.addProperty("newsandEventsId", Integer.valueOf(NEId));
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("rating", rat);
			// INSERT or UPDATE, chosen by the rating listener from the stored rating.
			request.addProperty("transType", trans);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call(
					"http://tempuri.org/InsertSessionSpeakerRating",
					envelope);

			resString = envelope.getResponse().toString();
		}

		@Override
		protected void onPostExecute(SoapObject b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// The list is reloaded without scrolling and without looking at resString.
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new AgendaSpeakersTask(AgendaDetails.this, "speaker", false)
							.execute();
				} else {
					Utils.showToast(AgendaDetails.this,
							R.string.networkmessage);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showAlertDialog(AgendaDetails.this,
						"Error in retrieving.");
			}
		}

	}

	/**
	 * Loads the session's abstracts into mAbstracts and shows them through bindAbstracts.
	 */
	private class GetAgendaAbstractsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Retry up to three more times on socket errors
			try {
				callServiceForAbstracts();
			}

			catch (SocketException se) {
				try {
					callServiceForAbstracts();
				} catch (SocketException se2) {
					try {
						callServiceForAbstracts();
					} catch (SocketException se3) {
						try {
							callServiceForAbstracts();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
		
		  void callServiceForAbstracts()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaAbstractsByAgendaId");
			// Both ids are sent as integers.
			request.addProperty("agendaId",
					Integer.valueOf(agenda_BO.getPkNewsAndEventsId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call("http://tempuri.org/GetAgendaAbstractsByAgendaId",
					envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;

			// Cleared after the call returns, so a failed call keeps the old abstracts.
			mAbstracts.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetAgendaAbstractsByAgendaIdResult");
			// Each step of the reply is checked for children before use, so a short reply just
			// leaves the list empty. Here the rows are the first child of property 1, not a named
			// NewDataSet.
			if (pulserecord.getPropertyCount() > 1) {
				SoapObject pulseobject = (SoapObject) pulserecord
						.getProperty(1);
				if (pulseobject.getPropertyCount() > 0) {
					SoapObject pulserecords = (SoapObject) pulseobject
							.getProperty(0);
					if (pulserecords.getPropertyCount() != 0) {
						for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
							Abstract_BO mAbstracts_bo = new Abstract_BO();
							SoapObject Abstracts = (SoapObject) pulserecords
									.getProperty(i);
							// Only AgendaAbstracts rows are kept.
							if (Abstracts.getAttributeAsString(0).toString()
									.contains("AgendaAbstracts")) {
								mAbstracts_bo.setId(Abstracts
										.getPrimitivePropertySafelyAsString("Id"));
								mAbstracts_bo
										.setAbstractType(Abstracts
												.getPrimitivePropertySafelyAsString("AbstractType"));
								// Titles are HTML-converted to plain strings here, so
								// bindAbstracts can set them directly.
								mAbstracts_bo
										.setTitle(Utils.convertHTMLTEXT(
												Abstracts.getPrimitivePropertySafelyAsString("Title"))
												.toString());
								mAbstracts_bo
										.setAuthor(Abstracts
												.getPrimitivePropertySafelyAsString("Author"));
								mAbstracts_bo
										.setAbstractText(Abstracts
												.getPrimitivePropertySafelyAsString("Abstract"));

								mAbstracts.add(mAbstracts_bo);
							}

						}
					}
				}
			}
		}
		 

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// Abstracts bind into lv; none shows "No Abstracts found.". Both cases scroll to
				// the tab host.
				if (mAbstracts.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					bindAbstracts();
				} else {
					lv.setVisibility(View.GONE);
					no_results.setText("No Abstracts found.");
					no_results.setVisibility(View.VISIBLE);
				}

				moveToSPecificPosition();

			} catch (Exception e) {

				// A failure here shows a toast only; the exception is not printed.
				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}

	}

	/**
	 * Loads the session's presentation documents into mDocuments for bindPresentations.
	 */
	private class PresentationsTask extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		int propertycount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceForPresentaions();
			}

			catch (SocketException se) {
				try {
					callServiceForPresentaions();
				} catch (SocketException se2) {
					try {
						callServiceForPresentaions();
					} catch (SocketException se3) {
						try {
							callServiceForPresentaions();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
	
		  void callServiceForPresentaions()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetPresentationsByEventId");
			// Unlike the abstracts call, the ids go as text, not integers.
			request.addProperty("newsandEventsId",
					agenda_BO.getPkNewsAndEventsId());
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call(
					"http://tempuri.org/GetPresentationsByEventId",
					envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;
			// Cleared after the call returns, so a failed call keeps the old list.
			mDocuments.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetPresentationsByEventIdResult");
			SoapObject pulseobject = (SoapObject) pulserecord.getProperty(1);
			SoapObject pulserecords = (SoapObject) pulseobject
					.getProperty("NewDataSet");

			propertycount = pulserecords.getPropertyCount();

			if (propertycount != 0) {

				for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
					Documents_BO mdocuments = new Documents_BO();
					SoapObject persondetails = (SoapObject) pulserecords
							.getProperty(i);

					// Only rows whose first attribute contains Presentations become documents.
					if (persondetails.getAttributeAsString(0).toString()
							.contains("Presentations")) {

						mdocuments.setDocId(persondetails
								.getPrimitivePropertySafelyAsString("Id"));
						mdocuments
								.setPdfName(persondetails
										.getPrimitivePropertySafelyAsString("FileName"));
						mdocuments
								.setPath(persondetails
										.getPrimitivePropertySafelyAsString("FilePath"));
						// The title may be blank; bindPresentations then shows the file name.
						mdocuments.setTitle(persondetails
								.getPrimitivePropertySafelyAsString("Title"));

						mDocuments.add(mdocuments);

					}
				}

			}

		}
		 

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// Documents bind into lv with no_results hidden; none shows "No Presentations
				// found.".
				if (mDocuments.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					no_results.setVisibility(View.GONE);
					bindPresentations();
				} else {
					lv.setVisibility(View.GONE);
					no_results.setText("No Presentations found.");
					no_results.setVisibility(View.VISIBLE);
				}

				moveToSPecificPosition();
			} catch (Exception e) {

				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}

	}

	/**
	 * Loads the session's speakers or attendees, whichever status asks for, into mSpeaker_BOs.
	 */
	private class AgendaSpeakersTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		/**
		 * "speaker" or "attendee"; sent to the service and passed on to bindSpeakersOrAttendees.
		 */
		String status;

		private boolean moveTop = false;

		public AgendaSpeakersTask(Context context, String status, boolean moveTop) {
			this.status = status;
			this.moveTop = moveTop;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceAgendaSpeakers();
			}

			catch (SocketException se) {
				try {
					callServiceAgendaSpeakers();
				} catch (SocketException se2) {
					try {
						callServiceAgendaSpeakers();
					} catch (SocketException se3) {
						try {
							callServiceAgendaSpeakers();
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
		
		  void callServiceAgendaSpeakers()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetSessionMembersById");

			request.addProperty("newsandEventsId",
					Integer.valueOf(agenda_BO.getPkNewsAndEventsId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			// The service is told which list to return.
			request.addProperty("status", status);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl")
					.call("http://tempuri.org/GetSessionMembersById",
							envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;
			// Cleared after the call returns, so a failed call keeps the old rows.
			mSpeaker_BOs.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetSessionMembersByIdResult");
			SoapObject pulseobject = (SoapObject) pulserecord.getProperty(1);
			SoapObject pulserecords = (SoapObject) pulseobject
					.getProperty("NewDataSet");
			int propertycount = pulserecords.getPropertyCount();
			if (propertycount > 0) {

				for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) pulserecords
							.getProperty(i);

					AgendaSpeaker_BO mSpeaker_BO = new AgendaSpeaker_BO();

					// A conferenceadmin row gets id "-1", which the row listeners treat as an
					// admin whose profile can't be opened.
					if (persondetails.getPrimitivePropertySafelyAsString("Role")
							.equalsIgnoreCase("conferenceadmin")) {
						mSpeaker_BO.setpKPersonId("-1");
					} else {
						mSpeaker_BO
								.setpKPersonId(persondetails
										.getPrimitivePropertySafelyAsString("PKPersonId"));

					}
					mSpeaker_BO
							.setPersonName(persondetails
									.getPrimitivePropertySafelyAsString("PersonName"));
					mSpeaker_BO
							.setCompanyName(persondetails
									.getPrimitivePropertySafelyAsString("CompanyName"));
					mSpeaker_BO
							.setfKNewsAndEventsId(persondetails
									.getPrimitivePropertySafelyAsString("FKNewsAndEventsId"));
					// Spaces in the photo path become %20, so "my photo.png" loads as
					// "my%20photo.png".
					mSpeaker_BO
							.setPhotoGuid(persondetails
									.getPrimitivePropertySafelyAsString("PhotoGuid")
									.replaceAll(" ", "%20"));
					mSpeaker_BO
							.setRating(persondetails
									.getPrimitivePropertySafelyAsString("Rating"));
					mSpeaker_BO.setRole(persondetails
							.getPrimitivePropertySafelyAsString("Role"));
					mSpeaker_BO
							.setpKCompanyId(persondetails
									.getPrimitivePropertySafelyAsString("PKCompanyId"));
					mSpeaker_BO
							.setJobTitle(persondetails
									.getPrimitivePropertySafelyAsString("JobTitle"));
					mSpeaker_BO.setType(persondetails
							.getPrimitivePropertySafelyAsString("Type"));

					mSpeaker_BO
							.setCommentCount(persondetails
									.getPrimitivePropertySafelyAsString("CommentCount"));
					mSpeaker_BOs.add(mSpeaker_BO);

				}
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// Rows bind into lv; an empty list shows the speaker or attendee message, chosen
				// by status.
				if (mSpeaker_BOs.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					no_results.setVisibility(View.GONE);
					bindSpeakersOrAttendees(status);
				} else {
					lv.setVisibility(View.GONE);
					if (status.equalsIgnoreCase("speaker")) {
						no_results.setText("No Speakers found.");
					} else {
						no_results.setText("No Attendees found.");
					}
					no_results.setVisibility(View.VISIBLE);
				}
				// Only first loads scroll; reloads after a rating or a schedule change keep the
				// current position.
				if (moveTop) {
					moveToSPecificPosition();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}
	}

}
