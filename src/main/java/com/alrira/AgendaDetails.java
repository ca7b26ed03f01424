package com.alrira;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.AgendaSpeaker_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Sponsor_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.db.DatabaseHandler;
import java.util.ArrayList;
import java.util.Hashtable;

public class AgendaDetails extends BaseFragmentActivity {

	private TextView title;
	private TextView description;
	private TextView Location;
	private TextView duration;
	private TextView timeduration;
	private TextView disclaimerTextView;

	/**
	 * Static, so the agenda stays set across every instance of this activity and can be read from
	 * other classes; it is null until something assigns it.
	 */
	public static Agenda_BO agenda_BO = null;
	private ArrayList<AgendaSpeaker_BO> mSpeaker_BOs = new ArrayList<AgendaSpeaker_BO>();

	private LinearLayout lv;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME23 = "GetAgendaVideos";
	private ArrayList<Videos_BO> mVideos = new ArrayList<Videos_BO>();
	private ArrayList<String> tabItems = new ArrayList<String>();

	private HorizontalScrollView horizontalScrollView;
	private TabHost tabHost;
	private Button like, submit;

	public static String cmgfrm = "";

	private EditText searchkey;

	private TextView no_results;
	static int positioninArrayList;

	static String calendarId = "";// to share calendarId entire agenda

	private static final String NOTES_SERVICE_URL = "https://services.conference.example/Notesservice.asmx?wsdl";
	private static final String SOAP_ACTION22 = "http://tempuri.org/GetSessionPoll";

	private static final String METHOD_NAME22 = "GetSessionPoll";

	private static final String METHOD_NAME24 = "GetAgendaAbstractsByAgendaId";

	/**
	 * Static, so this list is shared by all instances and keeps its contents after the activity
	 * finishes, until it is cleared.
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

	static String surveyId;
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
	private ArrayList<Documents_BO> mDocuments = new ArrayList<Documents_BO>();
	private boolean isReminderAdded = false;
	protected String minutes;
	private ArrayList<String> mQuestionId = new ArrayList<String>();


	private LinearLayout surveyQuestionsView, surveyView;
	private RelativeLayout descView;
	private TextView surveyHeadingView;
	/**
	 * Static like surveyId, so the last heading set remains visible to the next instance of this
	 * activity.
	 */
	static String surveyHeading = "";

	private ArrayList<String> mQuestion = new ArrayList<String>();
	private ArrayList<String> mAnswerType = new ArrayList<String>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	/**
	 * Hashtable throws NullPointerException on a null key or value, so every key and option list
	 * put here must be non-null.
	 */
	private Hashtable<String, ArrayList<String>> mOptionId = new Hashtable<String, ArrayList<String>>();

	private Hashtable<String, ArrayList<String>> mOptionText = new Hashtable<String, ArrayList<String>>();

	/**
	 * These buffers are not initialized here, so each is null until created; appending before that
	 * fails.
	 */
	private StringBuffer optionsXMLData;
	private StringBuffer textXMLData;
	private StringBuffer commentsXMLData;

	private ArrayList<Boolean> mAllowComments = new ArrayList<Boolean>();
	private ArrayList<String> mCommentLabels = new ArrayList<String>();

	private Button addToFavorite, addToSchedule, add_notes;

	private LinearLayout comment_layout, comment_list;

	private static final String METHOD_NAME2 = "GetPresentationsByEventId";
	private static final String METHOD_NAME3 = "GetAllSponsersBySessionId";
	private static final String METHOD_NAME = "GetSessionMembersById";
	private ScrollView scrollView;

	private DatabaseHandler dbHandler;
	private ArrayList<String> mReminders = new ArrayList<String>();
	private int startIndex = 0;
	private int endIndex = 0;

	private static final String SOAP_ACTION2 = "http://tempuri.org/GetPresentationsByEventId";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetAllSponsersBySessionId";
	private static final String SOAP_ACTION = "http://tempuri.org/GetSessionMembersById";

	private static final String AGENDA_SERVICE_URL = "https://services.conference.example/AgendaService.asmx?wsdl";

	private int agendaComments_count = 0;
	private ArrayList<String> mNotes = new ArrayList<String>();
	private ArrayList<String> mNoteIds = new ArrayList<String>();
	private String oldNote;
	/**
	 * Request codes must stay distinct from each other so the result callback can tell which
	 * request returned.
	 */
	private final int REQUEST_ADDTO_CODE = 3333;
	private final int REQUEST_ADDTOSCHE_CODE = 4444;
	private final int REQUEST_REMOVEFROM_CODE = 5555;
	private int totalmandatoryQuestions = 0;
	private int linkedIn_id = 2;
	private int faceBook_id = 3;

	private String noteId;
	private String noteMsg;

	/**
	 * Permission request codes: keep them distinct from each other and from the request codes
	 * above so the permission result is routed to the right action.
	 */
	private final int PERMI_CAL_ADDCALENDAR = 131;
	private final int PERMI_CAL_ADDREMINDER = 141;
	private boolean isCalendarPermissionEnabled = false;
	private final int GPLUS_SHARE = 101;

	/**
	 * Public static flag shared by every instance and by any class that sets it.
	 */
	public static boolean isAnotherActivityCalled = false;

	private boolean isInNtstaking = false;


}
