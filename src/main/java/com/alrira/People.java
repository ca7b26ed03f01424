/*
 * Shows a paged, searchable list of conference people and lets the user follow, like, favorite,
 * rate, message, note or request a meeting with each person; the static comingfrom and
 * contextParam decide which people (attendees, speakers, followed people, favorites, company staff
 * or interest matches) and which controls appear. Search criteria, paging window and the loaded
 * rows live in static fields, so they survive leaving and re-entering the screen, and onCreate
 * reuses peoples when it is not empty, refreshing only the last clicked row. Every server call is
 * a ksoap2 request in an AsyncTask: doInBackground fetches and parses off the UI thread, and
 * onPostExecute updates peoples and the list adapter. Paging asks for a firstindex..lastindex
 * window, and onScroll requests the next window of 15 once the end of the list is visible.
 * Viewadapter draws the rows and hosts the per-person actions, while ProfileInterestsAdapter backs
 * the checkbox picker used to choose profile interests.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.GetProfileIntrestsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.People_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.dialog.MyDialog;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.InterestSelDoneListener;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class People extends BaseActivity implements OnScrollListener {

    private ListView lv;
    /**
     * Rows currently shown, shared by every instance of this screen because the list is static. A
     * first-page load replaces its contents and later pages append to it. onCreate shows it as it
     * stands when it is not empty, so it has to be emptied (clearStaticValues or clearAllValues)
     * before the screen is entered with different criteria.
     */
    public static ArrayList<People_BO> peoples = new ArrayList<People_BO>();
    /**
     * Ids of people the user has requested meetings with; callReQMeeting refuses to start another
     * request for any id found here. This screen only reads and clears the list.
     */
    public static ArrayList<String> recentReqPeopleList = new ArrayList<String>();
    /**
     * Paging window sent as startIndex and endIndex. The pair 0 and 15 marks a first-page request,
     * which replaces peoples instead of appending to it; onScroll moves both ends forward by 15.
     */
    public static int firstindex = 0, lastindex = 15;
    /**
     * Entry context, read throughout the class. Values tested here include "people", "speakers",
     * "myaccount", "company", "companyprofile", "manageInterests" and "partici_type"; it picks the
     * service filters, the visible controls and where the back button leads.
     */
    public static String comingfrom = "";
    /**
     * Sub-conference id sent as subConference; "0" is the value sent for all sub-conferences and
     * matches index 0 of mSubConfIds.
     */
    public static String subConfId = "0";
    private static final String URL = "https://mservices.events.example/Peopleservice.asmx?wsdl";
    private static final String METHOD_NAME = "GetAllPeople";
    private static final String SOAP_ACTION = "http://tempuri.org/GetAllPeople";
    private static final String METHOD_NAME1 = "GetPersonById";
    private static final String SOAP_ACTION1 = "http://tempuri.org/GetPersonById";
    private static final String METHOD_NAME2 = "GetParticipationTypes";
    private static final String SOAP_ACTION2 = "http://tempuri.org/GetParticipationTypes";
    private static final String METHOD_NAME3 = "GetPersonsIamFollowing";
    private static final String SOAP_ACTION3 = "http://tempuri.org/GetPersonsIamFollowing";
    private static final String METHOD_NAME4 = "ManagePersonFollow";
    private static final String SOAP_ACTION4 = "http://tempuri.org/ManagePersonFollow";
    private static final String METHOD_NAME5 = "GetFilterByOptions";
    private static final String SOAP_ACTION5 = "http://tempuri.org/GetFilterByOptions";
    private static final String METHOD_NAME6 = "ManagePersonFavorite";
    private static final String SOAP_ACTION6 = "http://tempuri.org/ManagePersonFavorite";
    private static final String METHOD_NAME7 = "GetAllConferenceSpeakers";
    private static final String SOAP_ACTION7 = "http://tempuri.org/GetAllConferenceSpeakers";
    private static final String METHOD_NAME8 = "InsertSessionSpeakerRating";
    private static final String SOAP_ACTION8 = "http://tempuri.org/InsertSessionSpeakerRating";
    private static final String METHOD_NAME9 = "BindIntrests";
    private static final String SOAP_ACTION9 = "http://tempuri.org/BindIntrests";
    private static final String METHOD_NAME11 = "GetAllFavTagsByPersonId";
    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Index in peoples of the row last opened from this screen, or -1 when none. When the screen
     * is created again with rows still loaded, PeopleRefreshTask reloads that single person so
     * changes made elsewhere show in the list.
     */
    public static int listClickPosition = -1;

    private static final String AGENDA_SERVICE_URL = "https://mservices.events.example/AgendaService.asmx?wsdl";
    private static final String NOTES_URL = "https://mservices.events.example/Notesservice.asmx?wsdl";
    private static final String GROUPS_URL = "https://mservices.events.example/GroupService.asmx?wsdl";
    private static final String TAGSSERVICE_URL = "https://mservices.events.example/TagsService.asmx?wsdl";

    private ImageView search_close;

    private TextView title;

    /**
     * Parallel lists filled by ParticipationTask: names for the spinner and ids sent as
     * participationType. Index 0 is always "All" in both lists, so position 0 means no
     * participation filter.
     */
    public static ArrayList<String> mPName = new ArrayList<String>();
    public static ArrayList<String> mPId = new ArrayList<String>();

    /**
     * Parallel lists of attendee filter options taken from the Name and Value columns;
     * filterOption holds the chosen Value.
     */
    public static ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
    public static ArrayList<String> mFilterAttendeeId = new ArrayList<String>();

    public static ArrayList<String> mInterests_names = new ArrayList<String>();
    /**
     * Interests offered by the single combined interest picker used when separate dropdowns are
     * off.
     */
    public static ArrayList<ProfileInterests_BO> mProfileInterests_BOs = new ArrayList<ProfileInterests_BO>();
    /**
     * Interest groups used when the app settings ask for separate dropdowns. Each inner list is
     * one group, and the name of its first item labels the group row in the search dialog and keys
     * its entries in advSelPFtypes.
     */
    static ArrayList<ArrayList<ProfileInterests_BO>> mPFInterests = new ArrayList<ArrayList<ProfileInterests_BO>>();
    /**
     * Committed per-group interest choices keyed by group name plus "_SEL_IDS" or "_SEL_NAMES".
     * advPFtypes is the working copy edited while the search dialog is open; it is copied back
     * here only when Search is pressed.
     */
    public static HashMap<String, String> advSelPFtypes = new HashMap<String, String>();

    /**
     * Tag names for the tag filter, paired index by index with mTagsIds. GetTagsTask puts "All"
     * with id "-1" at index 0.
     */
    static ArrayList<String> mTagsList = new ArrayList<String>();
    static ArrayList<String> mTagsIds = new ArrayList<String>();

    public HashMap<String, String> advPFtypes = new HashMap<String, String>();
    private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
    private ArrayList<String> mselectedInterests = new ArrayList<String>();

    /**
     * Participation type id sent to the service, or "All" when no type is chosen; it is an entry
     * of mPId, not a display name.
     */
    public static String partici = "All";
    private String partiName;
    /**
     * Header title. In the "partici_type" context clearSearchCriteria also looks it up in mPName
     * to restore the matching participation id.
     */
    public static String titleName;

    private TextView filterby_text;
    /**
     * Attendee filter value sent as attendeesHaving; "0" means no filter and is what
     * hasSearchValues and setFilterByText test against.
     */
    static String filterOption = "0";
    /**
     * Spinner position picked in the attendee filter; on Search it indexes mFilterAttendeeId to
     * produce filterOption.
     */
    private int FilterIndex;

    /**
     * Total number of matching rows reported by the service. onScroll requests another page only
     * while this exceeds lastindex.
     */
    public static int check_propertyCount;
    private int propertycount;

    /**
     * Row the list jumps to after a load: 0 for a new search, or the first row of the page just
     * requested.
     */
    private int listPosition = 0;
    /**
     * Gate for paging. Each load clears it in onPreExecute and only a successful load sets it
     * again, so onScroll cannot start a second page while one is pending, and paging halts after a
     * failed load until another load succeeds.
     */
    private boolean scrollList = false;

    /**
     * Spinner position picked for participation type; on Search it indexes mPId. It can be -1 when
     * partici was not found in the list when the dialog opened.
     */
    private int participationIndex;

	/**
	 * The like callback reads a copy of this field taken when its task starts. The field itself
	 * holds whatever the most recent callLike call set.
	 */
    private String action = "INSERT";
    /**
     * Second context value. "peopleprospects" switches on the tag filter, the favorites empty-list
     * text and the Prospects back target, and both it and "whoviewedme" keep the title from
     * following the participation type.
     */
    public static String contextParam = "";
    /**
     * Tag id sent as tagId. PeopleTask parses it with Integer.valueOf, so it must always hold a
     * number; "-1" means all tags.
     */
    public static String tagId = "-1";
    private int tagindex;
    /**
     * Committed search criteria sent by PeopleTask. Empty strings and "All" mean no filter for
     * that field, and the free-text values are sent as typed; the interest strings keep the ",^"
     * joins used by the interest picker.
     */
    public static String advSearchCmpnyName = "";
    public static String advSearchKeyword = "";
    public static String advSearchPersonName = "";
    public static String advSearchInterests = "";
    public static String interestsWithCap = "";
    public static String advSearchProfileInterests = "";
    public static String advSearchProfileInterestIds = "";
    public static String advAlphabet = "All";
    public static String advCountry = "All";

    private EditText adv;

    /**
     * Company whose people are listed in the "company" and "companyprofile" contexts; every other
     * context sends "0".
     */
    public static String companyId = "0";

    private LinearLayout indexLayout;
    private ArrayList<String> alphabetList = new ArrayList<String>();

    /**
     * True after Search in the advanced dialog and false after a keyword search, so onCreate
     * copies advSearchKeyword back into the keyword box only when the keyword came from that box.
     */
    public static boolean isInSearchCriteria = false;

    /**
     * Text typed in the add-note dialog and the id of the person it belongs to; onStop saves the
     * text if the dialog was still open.
     */
    private String noteMsg, noteTargetId;

    LinearLayout loadingLayout;

    /**
     * Working selection of the combined interest picker: ids joined by "," and names joined by ",^
     * ". Search copies them into advSearchProfileInterestIds and advSearchProfileInterests; the
     * dialog's close button rolls them back.
     */
    static String interestIdString = "", interestString = "";

    private TextView updateInterests;

    private Viewadapter viewadapter;
    /**
     * One flag per row of peoples in the "manageInterests" context: 1 shows the interest header
     * above the row and 0 hides it. loadSeparatorValues rebuilds it whenever peoples changes,
     * since getView indexes it by row position.
     */
    ArrayList<Integer> mSeparator = new ArrayList<Integer>();

    /**
     * True while the add-note dialog is open, letting onStop save a note that was typed but not
     * added.
     */
    private boolean isInNtstaking = false;

    /**
     * Sub-conference ids and names for the search spinner, kept in step; index 0 is "0"/"All" and
     * loaded sub-conferences are appended after it.
     */
    private ArrayList<String> mSubConfIds = new ArrayList<String>();
    private ArrayList<String> mSubConfNames = new ArrayList<String>();

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MenudrawerSupport menuSupport = new MenudrawerSupport();
            // The layout is inflated inside the menu drawer here, and every findViewById below
            // depends on that having happened first.
            menuSupport.intializeMenudrawer(People.this, R.layout.profilesdisplay);

            new TrackDetails(People.this, "People");

            title = (TextView) findViewById(R.id.jujamatitle);
            title.setText(titleName);

            filterby_text = (TextView) findViewById(R.id.filterby_text);

            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            // This strip is shown only while a next page loads, because those loads skip the
            // progress dialog.
            loadingLayout.setVisibility(View.GONE);

            RelativeLayout searchlayout = (RelativeLayout) findViewById(R.id.searchlayout);
            searchlayout.setVisibility(View.VISIBLE);
            // Sub-conferences are offered only when the setting is on and the app settings carry a
            // non-empty list. The "All" entry goes first so that spinner position 0 maps to
            // subConfId "0"; the loaded sub-conferences are appended whenever the callback runs,
            // possibly after the dialog was built.
            if (UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
                    UservaluesModel.getLoginUserValues().getAppSettings()
                            .getSubConfList() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
                mSubConfIds.clear();
                mSubConfNames.clear();
                mSubConfIds.add("0");
                mSubConfNames.add("All");
                if (NetworkCheck
                        .CheckNetwork(People.this)) {
                    Utils.loadSubConfs(People.this, "search", false, new SubConfAsyncDoneListener() {
                        @Override
                        public void onComplete(ArrayList<SubConfBo> subConfBos) {
                            if (subConfBos != null) {
                                for (int i = 0; i < subConfBos.size(); i++) {
                                    mSubConfIds.add(subConfBos.get(i).getSubConfId());
                                    mSubConfNames.add(subConfBos.get(i).getName());
                                }
                            }
                        }
                    });
                }
            }

            adv = (EditText) findViewById(R.id.searchkeyword);
            // In the "manageInterests" context the search icon sits on the left of the box;
            // elsewhere the text watcher puts it on the right.
            if (comingfrom.equalsIgnoreCase("manageInterests")) {
                adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                adv.setHint("Search People");
            } else {
                adv.setHint("Enter keyword");
            }
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);
            // A search from the keyboard replaces every criterion with the typed keyword, except
            // the letter index, the participation type and the sub-conference, and restarts at the
            // first page so PeopleTask replaces the list. Returning true for the search,
            // unspecified and no-enter action values marks the key event as handled.
            adv.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean retvalue = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL) ||
                            (actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        isInSearchCriteria = false;
                        advSearchCmpnyName = "";
                        advSearchPersonName = "";
                        advSearchKeyword = adv.getEditableText()
                                .toString();
                        advSearchInterests = "";
                        interestsWithCap = "";
                        advSearchProfileInterests = "";
                        advSearchProfileInterestIds = "";
                        advSelPFtypes.clear();
                        advPFtypes.clear();
                        interestIdString = "";
                        interestString = "";
                        FilterIndex = 0;
                        filterOption = "0";
                        tagId = "-1";
                        tagindex = 0;
                        advCountry = "All";
                        firstindex = 0;
                        lastindex = 15;
                        listPosition = 0;

                        if (NetworkCheck.CheckNetwork(getApplicationContext()))
                            new PeopleTask(true).execute();
                        else {
                            Utils.showToast(People.this, R.string.networkmessage);
                        }
                        retvalue = true;
                    }
                    return retvalue;
                }
            });

            // Swaps the search icon for the clear button while the box holds non-blank text, and
            // puts the icon back on the context's side when it is emptied.
            adv.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().trim().length() > 0) {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        search_close.setVisibility(View.VISIBLE);
                    } else {
                        if (comingfrom.equalsIgnoreCase("manageInterests")) {
                            adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                        } else {
                            adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
                        }
                        search_close.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            search_close = (ImageView) findViewById(R.id.searchclose);
            search_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    if (comingfrom.equalsIgnoreCase("manageInterests")) {
                        adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                    } else {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
                    }
                    search_close.setVisibility(View.GONE);
                    adv.setText("");

                    // Clearing reloads only when a keyword search was in effect. advSearchKeyword
                    // is read from the box after setText(""), so it becomes empty.
                    if (advSearchKeyword.trim().length() > 0) {
                        isInSearchCriteria = false;
                        advSearchCmpnyName = "";
                        advSearchPersonName = "";
                        advSearchKeyword = adv.getEditableText()
                                .toString();
                        advSearchInterests = "";
                        interestsWithCap = "";
                        advSearchProfileInterests = "";
                        advSearchProfileInterestIds = "";
                        advSelPFtypes.clear();
                        advPFtypes.clear();
                        interestIdString = "";
                        interestString = "";
                        FilterIndex = 0;
                        filterOption = "0";
                        tagId = "-1";
                        tagindex = 0;
                        advCountry = "All";
                        firstindex = 0;
                        lastindex = 15;
                        listPosition = 0;

                        if (NetworkCheck.CheckNetwork(getApplicationContext()))
                            new PeopleTask(true).execute();
                        else {
                            Utils.showToast(People.this, R.string.networkmessage);
                        }
                    }
                }
            });

            // Restores the keyword box after the screen is recreated, but only for a keyword typed
            // there, not one entered through advanced search.
            if ((advSearchKeyword.trim().length() > 0) && !isInSearchCriteria) {
                adv.setText(advSearchKeyword);
                adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                search_close.setVisibility(View.VISIBLE);
            }

            ImageView advsearch = (ImageView) findViewById(R.id.search);
            // Company contexts hide every search control and reuse the advsearch button as a
            // disabled header showing the company name, with its text five pixels larger than its
            // default.
            if (comingfrom.equalsIgnoreCase("company") ||
                    comingfrom.equalsIgnoreCase("companyprofile")) {
                advsearch.setVisibility(View.GONE);
                searchlayout.setVisibility(View.GONE);
                filterby_text.setVisibility(View.GONE);
                Button company_name = (Button) findViewById(R.id.advsearch);
                company_name.setText(advSearchCmpnyName);
                company_name.setVisibility(View.VISIBLE);
                company_name.setTextColor(getResources().getColor(R.color.personNameColor));
                company_name.setBackgroundColor(getResources().getColor(R.color.fullwhite));
                company_name.setGravity(Gravity.LEFT);
                company_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        company_name.getTextSize() + 5);
                LayoutParams params = company_name.getLayoutParams();
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.WRAP_CONTENT;
                company_name.setClickable(false);
                company_name.setEnabled(false);
            }

            lv = (ListView) findViewById(android.R.id.list);
            lv.setSmoothScrollbarEnabled(true);
            lv.requestLayout();
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));

            lv.setVerticalScrollBarEnabled(false);
            lv.setOnScrollListener(this);

            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            if (peoples.size() == 0) { // If Array list is empty then make server call
                // The "myaccount" context lists followed people through GetPersonsIamFollowingTask
                // and has no search controls.
                if (comingfrom.equals("myaccount")) {
                    advsearch.setVisibility(View.GONE);
                    searchlayout.setVisibility(View.GONE);
                    if (NetworkCheck.CheckNetwork(getApplicationContext()))
                        new GetPersonsIamFollowingTask(true).execute();
                    else {
                        Utils.showToast(this, R.string.networkmessage);
                    }
                } else {
                    if (NetworkCheck.CheckNetwork(getApplicationContext()))
                        new PeopleTask(true).execute();
                    else {
                        Utils.showToast(this, R.string.networkmessage);
                    }
                }
            } else {
                if (comingfrom.equals("myaccount")) {
                    advsearch.setVisibility(View.GONE);
                    searchlayout.setVisibility(View.GONE);
                }

                setFilterByText();
                if ((listClickPosition != -1) && (peoples.size() > listClickPosition)) {    // Will execute this if already one list is cliked and come back to same screen
                    // Reloads the clicked person so flags changed on the screen that row opened,
                    // such as follow, like, favorite or meeting counts, show in the list.
                    new PeopleRefreshTask(this).execute();

                } else {    // No item clicked and just back to this screen

                    // A newly created activity has no adapter even when peoples is filled, so one
                    // is created and set; an existing adapter is only notified, after the
                    // separators are rebuilt for interest matches.
                    if (lv.getAdapter() != null) {
                        if (comingfrom.equalsIgnoreCase("manageInterests")) {
                            loadSeparatorValues();
                        }
                        viewadapter.notifyDataSetChanged();
                    } else {
                        if (viewadapter == null) {
                            viewadapter = new Viewadapter(this);
                        }

                        lv.setAdapter(viewadapter);
                    }
                    // Rows are already present, so onScroll may load further pages.
                    scrollList = true;

                }
            }

            indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
            // The letter index is left hidden for followed people and interest matches.
            if (!comingfrom.equals("myaccount") && !comingfrom.equalsIgnoreCase("manageInterests")) {
                getIndexList();
                displayIndex();


                indexLayout.setVisibility(View.VISIBLE);
            }

            advsearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Profile interests are fetched once and cached in the static lists; the
                    // dialog opens straight away when the cache is filled, or after the fetch
                    // completes. The setting decides whether the grouped or the combined list is
                    // checked.
                    if (UservaluesModel.getLoginUserValues()
                            .getAppSettings().isHasSeparateInterestDropdowns()) {
                        if (mPFInterests.size() != 0) {
                            showAdvanceSearchDialog();
                        } else {
                            if (NetworkCheck.CheckNetwork(
                                    getApplicationContext()))
                                new GetProfileIntrestsTask(
                                        People.this, null, new ProfileIntrestsAsyncDoneListener() {
                                    @Override
                                    public void onComplete(
                                            ArrayList<ProfileInterests_BO> profileInterests_BOs,
                                            ArrayList<ArrayList<ProfileInterests_BO>> subPFILists) {
                                        mProfileInterests_BOs = profileInterests_BOs;
                                        mPFInterests = subPFILists;
                                        showAdvanceSearchDialog();
                                    }
                                }).execute();
                            else {
                                Utils.showToast(People.this,
                                        R.string.networkmessage);
                            }
                        }
                    } else {
                        if (mProfileInterests_BOs.size() != 0) {
                            showAdvanceSearchDialog();
                        } else {
                            if (NetworkCheck.CheckNetwork(
                                    getApplicationContext()))
                                new GetProfileIntrestsTask(
                                        People.this, null, new ProfileIntrestsAsyncDoneListener() {
                                    @Override
                                    public void onComplete(
                                            ArrayList<ProfileInterests_BO> profileInterests_BOs,
                                            ArrayList<ArrayList<ProfileInterests_BO>> subPFILists) {
                                        mProfileInterests_BOs = profileInterests_BOs;
                                        mPFInterests = subPFILists;
                                        showAdvanceSearchDialog();
                                    }
                                }).execute();
                            else {
                                Utils.showToast(People.this,
                                        R.string.networkmessage);
                            }
                        }
                    }
                }
            });

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            if (comingfrom.equals("speakers"))
                homeButton.setVisibility(View.GONE);
            homeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (adv != null) {
                        imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    }

                    // Clears the rows and every static criterion so the next visit starts as a
                    // plain people list, then returns to HomeScreen, clearing the activities above
                    // it.
                    clearAllValues();
                    isInSearchCriteria = false;
                    clearStaticValues();
                    if (viewadapter != null)
                        viewadapter.notifyDataSetChanged();
                    Intent intent = new Intent(getApplicationContext(),
                            HomeScreen.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            updateInterests = (TextView) findViewById(R.id.update_interests);

            // Interest matches hide home, filter line and advanced search, and show the help block
            // and the link to manage interests.
            if (comingfrom.equalsIgnoreCase("manageInterests")) {
                homeButton.setVisibility(View.GONE);
                filterby_text.setVisibility(View.GONE);
                advsearch.setVisibility(View.GONE);
                findViewById(R.id.matches_help_layout).setVisibility(View.VISIBLE);
                updateInterests.setVisibility(View.VISIBLE);
            }

            // Opens ManageInterests, telling it through a static field that it was reached from
            // this list.
            updateInterests.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManageInterests.cmgFrom = "people";
                    startActivity(new Intent(People.this, ManageInterests.class));
                }
            });
        } catch (Exception e){
        // Any exception during setup is only printed, so views set up after the failing step stay
        // without listeners.
        e.printStackTrace();
        }
    }

    /**
     * Rebuilds the letter strip from alphabetList with the current advAlphabet in blue. Tapping
     * another letter resets paging and reloads; viewadapter is set to null so PeopleTask installs
     * a new adapter, which starts the list from its top.
     */
    private void displayIndex() {
        indexLayout.removeAllViews();
        for (int i = 0; i < alphabetList.size(); i++) {
            final String str = alphabetList.get(i);
            final TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setTypeface(StaticData.typeface_bold);
            textView.setText(str);
            if ((advAlphabet.trim().length() > 0) && advAlphabet.equalsIgnoreCase(str))
                textView.setTextColor(getResources().getColor(R.color.blue));
            else
                textView.setTextColor(getResources().getColor(R.color.darkgray));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advAlphabet != str) {

                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            advAlphabet = str;
                            firstindex = 0;
                            lastindex = 15;
                            listPosition = 0;

                            displayIndex();

                            viewadapter = null;
                            new PeopleTask(true).execute();
                        } else {
                            Utils.showToast(People.this, R.string.networkmessage);
                        }
                    }
                }
            });
            // The strip's height is known only after layout, so it is read in a posted runnable.
            // Dividing by 27, the entry count from getIndexList ("All" plus 26 letters), shares
            // the strip evenly; a 540 px strip gives each entry 20 px.
            indexLayout.post(new Runnable() {
                @Override
                public void run() {
                    int height = indexLayout.getHeight();
                    textView.setHeight(height / 27);
                }
            });

            indexLayout.addView(textView);
        }

    }

    /**
     * Fills alphabetList with "All" followed by the letters A to Z, 27 entries in all, which
     * displayIndex turns into the side strip.
     */
    private void getIndexList() {
        alphabetList.clear();
        alphabetList.add("All");
        String values = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < values.length(); i++) {
            String index = String.valueOf(values.charAt(i));
            alphabetList.add(index);
        }
    }

    /**
     * Resets every criterion to its no-filter value, resets paging and the sub-conference, and
     * reloads the first page. The title is restored unless the screen lists speakers or favorites;
     * in the "partici_type" context partici becomes the id whose name matches titleName, so the
     * list stays limited to that type. Example: mPName ["All", "Speaker"], mPId ["All", "12"] and
     * titleName "Speaker" give partici "12".
     */
    void clearSearchCriteria() {
        isInSearchCriteria = false;

        if (comingfrom.equalsIgnoreCase("manageInterests")) {
            adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
        } else {
            adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
        }
        search_close.setVisibility(View.GONE);
        adv.setText("");
        advSearchCmpnyName = "";
        advSearchKeyword = "";
        // The box was emptied just above, so the name criterion becomes empty as well.
        advSearchPersonName = adv.getEditableText()
                .toString();
        advAlphabet = "All";
        advSearchInterests = "";
        interestsWithCap = "";
        interestIdString = "";
        interestString = "";
        advSearchProfileInterests = "";
        advSearchProfileInterestIds = "";
        advSelPFtypes.clear();
        advPFtypes.clear();
        partici = "All";
        filterOption = "0";
        participationIndex = 0;
        FilterIndex = 0;
        tagId = "-1";
        tagindex = 0;
        advCountry = "All";
        if (!(comingfrom.equals("speakers")) && !(contextParam.equalsIgnoreCase("peopleprospects"))) {
            title.setText(titleName);
            if (comingfrom.equalsIgnoreCase("partici_type") && (mPName.size() > 1)
                    && mPName.indexOf(titleName) > 0)
                partici = mPId.get(mPName.indexOf(titleName));
        }

        displayIndex();

        firstindex = 0;
        lastindex = 15;
        listPosition = 0;
        subConfId = "0";

        if (NetworkCheck.CheckNetwork(getApplicationContext()))
            new PeopleTask(true).execute();
        else {
            Utils.showToast(this, R.string.networkmessage);
        }
    }

	/**
	 * Builds the full-screen advanced search dialog from the committed criteria. Lists missing
	 * from the static caches are loaded by tasks that fill their spinners once done. Spinner picks
	 * and interest choices go into working fields only: Search commits them and reloads, Cancel
	 * clears every criterion and reloads, and the header close button discards the dialog's
	 * interest edits.
	 */
	void showAdvanceSearchDialog()
	{
		final Dialog dialog = new Dialog(People.this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		TextView phase = (TextView) dialog.findViewById(R.id.phase);
		phase.setVisibility(View.VISIBLE);
		phase.setText("Filter Attendees:");
		Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
		Spinner filterattendee = (Spinner) dialog.findViewById(R.id.phasespinner);
		Spinner tagspinner = (Spinner) dialog.findViewById(R.id.tagspinner);
		filterattendee.setVisibility(View.VISIBLE);
		Spinner subConfbySpinner = (Spinner) dialog.findViewById(R.id.subConfSpinner);
		// The sub-conference spinner appears whenever the id list is filled, and its position is
		// restored from subConfId when that id is in the list.
		if(mSubConfIds.size() > 0)
		{
			subConfbySpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.subConfText).setVisibility(View.VISIBLE);
			ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			// Each spinner adapter in this dialog re-styles both the closed view and the drop-down
			// rows with the app text size, black text and the custom font, so the spinners match
			// the rest of the dialog.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mSubConfNames){
				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					View v = super.getView(pos, convertView, parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			subConfbySpinner.setAdapter(aa);
			if(mSubConfIds.indexOf(People.subConfId) != -1)
				subConfbySpinner.setSelection(mSubConfIds.indexOf(People.subConfId));
		}
		// The tag filter exists only for favorites reached from the people list; tags are loaded
		// on the first opening and reused afterwards.
		if (contextParam.equalsIgnoreCase("peopleprospects")
				&& comingfrom.equalsIgnoreCase("people"))
		{
			tagspinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.tags).setVisibility(View.VISIBLE);
			if (mTagsList.size() == 0)
			{
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new GetTagsTask(this, tagspinner).execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			}
			else
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mTagsList){
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}
				};

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagspinner.setAdapter(aa);

				// Restores the committed tag; tagindex then follows the spinner through its
				// listener.
				tagindex = mTagsIds.indexOf(tagId);
				tagspinner.setSelection(tagindex);
			}

		}

		// Speakers have no participation filter, so its spinner and label are hidden for them.
		if (!comingfrom.equals("speakers"))
		{
			if (mPName.size() == 0)
			{
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new ParticipationTask(this, participationtype).execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			}
			else
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
						android.R.layout.simple_dropdown_item_1line, mPName){
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}
				};

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				participationtype.setAdapter(aa);
				// The committed id is turned back into a spinner position; participationIndex
				// keeps that position unless the user picks another.
				int index = mPId.indexOf(People.partici.trim());
				participationIndex = index;
				participationtype.setSelection(index, true);
			}
		}
		else
		{
			participationtype.setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.partype))
					.setVisibility(View.GONE);

		}
		// The attendee filter is always offered; its options are loaded once and cached in the
		// static lists.
		if (mFilterAttendeeName.size() == 0)
		{
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new FilterAttendeeTask(this, filterattendee).execute();
			else
				Utils.showToast(this, R.string.networkmessage);
		}
		else
		{
			ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mFilterAttendeeName){
				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					View v = super.getView(pos, convertView, parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(aa);
			int index = mFilterAttendeeId.indexOf(filterOption.trim());
			FilterIndex = index;
			// The count check keeps the selection within the adapter before it is applied.
			if (filterattendee.getAdapter().getCount() > index)
				filterattendee.setSelection(index, true);
		}

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		final EditText profileInterests = (EditText) dialog.findViewById(R.id.profileInterests);
		profileInterests.setSingleLine();
		final EditText countryEditText = (EditText) dialog.findViewById(R.id.country);

		// Text fields start from the committed criteria, so reopening the dialog shows the current
		// search.
		countryEditText.setText(advCountry);
		TextView countryText = (TextView) dialog.findViewById(R.id.countryText);
		countryText.setText("Country:");
		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		company.setText(advSearchCmpnyName);
		name.setText(advSearchPersonName);
		keyword.setText(advSearchKeyword);

		// With separate dropdowns, one read-only row per interest group is built, each opening the
		// picker for its own group; with no groups loaded the whole block is hidden.
		if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns())
		{
			LinearLayout profileinterestsLayout = (LinearLayout) dialog.findViewById(R.id.profileinterests_layout);
			if (mPFInterests.size() > 0)
			{

				// The working copy restarts from the committed map on every opening, so edits from
				// an earlier opening that was closed without Search are dropped.
				advPFtypes.clear();
				advPFtypes.putAll(advSelPFtypes);
				profileinterestsLayout.removeAllViews();
				for (int i = 0; i < mPFInterests.size(); i++)
				{
					final int position = i;
					View view = LayoutInflater.from(People.this).inflate(
							R.layout.adv_profileinterests_row, null);
					TextView interestsText = (TextView) view.findViewById(R.id.interestsText);
					interestsText.setText(mPFInterests.get(i).get(0).getName() + ":");
					final EditText interests = (EditText) view.findViewById(R.id.interests);
					interests.setFocusable(false);
					interests.setClickable(true);
					interests.setSingleLine(true);

					// Selected names are stored joined by ",^"; they are shown comma-separated
					interests.setText(advPFtypes.get(mPFInterests.get(i).get(0).getName()+ "_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(i).get(0).getName()+ "_SEL_NAMES").replaceAll("\\,\\^", "\\,"): "");

					// Loads this group's stored ids and names into the shared selection lists that
					// ProfileInterestsAdapter reads and edits, then opens the picker for the
					// group. Example: stored ids "3,7" and names "Art,^ Music" give ids [3, 7] and
					// names [Art, Music] after trimming.
					interests.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							mselectedInterestIds.clear();
							mselectedInterests.clear();
							String str = advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_IDS") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_IDS") : "";
							String[] profileInterestIdsArray = str.split("\\,");

							str = advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES") : "";
							String[] profileInterestsArray = str.split("\\,\\^");

							if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0)
							{
								for (int i = 0; i < profileInterestsArray.length; i++)
								{
									mselectedInterestIds.add(profileInterestIdsArray[i]);
									mselectedInterests.add(profileInterestsArray[i].trim());
								}
							}

							showProfileInterestDialog(mPFInterests.get(position), new InterestSelDoneListener()
							{
								public void onComplete(String selInterestNames, String selInterestIds)
								{
									// The picker result is stored under this group's keys in the
									// working map only, and the field shows the names joined by
									// plain commas.
									advPFtypes.put(mPFInterests.get(position).get(0).getName() + "_SEL_IDS", selInterestIds);
									advPFtypes.put(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES", selInterestNames);
									interests.setText(selInterestNames.replaceAll("\\,\\^", "\\,"));

								}
							});
						}
					});
					profileinterestsLayout.addView(view);
				}
			}
			else
			{
				profileinterestsLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			// Shows the committed names with ",^" turned into commas; the field cannot take typing
			// and only opens the picker.
			profileInterests.setText(advSearchProfileInterests.replaceAll("\\,\\^", "\\,"));
			profileInterests.setFocusable(false);
			profileInterests.setClickable(true);
			TextView profileInterestsText = (TextView) dialog.findViewById(R.id.profileInterestsText);
			// The combined interest field is shown only when there are interests to choose from.
			if (mProfileInterests_BOs.size() > 0)
			{
				profileInterests.setVisibility(View.VISIBLE);
				profileInterestsText.setVisibility(View.VISIBLE);
			}
			else
			{
				profileInterests.setVisibility(View.GONE);
				profileInterestsText.setVisibility(View.GONE);
			}
		}

		countryText.setVisibility(View.VISIBLE);
		countryEditText.setVisibility(View.VISIBLE);
		countryEditText.setFocusable(false);

		// Choosing a country only updates the text field; advCountry changes when Search is
		// pressed.
		countryEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v){
				SelectCountryDialog countryDialog = new SelectCountryDialog(People.this, advCountry,
						new SelectCountryDialog.CountrySelectedListener() {
							@Override
							public void selectedCountry(String country) {
								countryEditText.setText(country);
							}

							@Override
							public void cancelled() {

							}
						});

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(countryDialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				new CustomFont().overrideFonts(countryDialog.findViewById(android.R.id.content));
				countryDialog.getWindow().setAttributes(lp);
				countryDialog.show();
			}
		});

		// Seeds the picker from the working strings interestIdString and interestString, which the
		// picker's DONE button rewrites; the field shows the result with plain commas.
		profileInterests.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mselectedInterestIds.clear();
				mselectedInterests.clear();
				String[] profileInterestIdsArray = interestIdString.split("\\,");
				String[] profileInterestsArray = interestString.split("\\,\\^");
				if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0)
				{
					for (int i = 0; i < profileInterestsArray.length; i++)
					{
						mselectedInterestIds.add(profileInterestIdsArray[i]);
						mselectedInterests.add(profileInterestsArray[i].trim());
					}
				}

				showProfileInterestDialog(mProfileInterests_BOs, new InterestSelDoneListener()
				{
					public void onComplete(String interestNames, String interestIds)
					{
						profileInterests.setText(interestNames.replaceAll("\\,\\^", "\\,"));
					}
				});
			}
		});
		// The spinner listeners only record positions; Search turns them into ids.
		participationtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				participationIndex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		filterattendee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				FilterIndex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		tagspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				tagindex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		// The header close button keeps the committed criteria and rolls the combined-picker
		// strings back to the committed values.
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				interestIdString = advSearchProfileInterestIds;
				interestString = advSearchProfileInterests;
				interestsWithCap = advSearchInterests;

			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// Cancel discards the dialog together with every committed criterion, then reloads the
		// full list.
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});
		// Commits the dialog: the keyword box is cleared, the letter index goes back to "All",
		// spinner positions become ids, paging restarts at the first page and PeopleTask reloads
		// with the new criteria.
		search.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				isInSearchCriteria = true;
				if (comingfrom.equalsIgnoreCase("manageInterests")){
					adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
				}
				else{
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
				}
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = company.getText().toString();
				advSearchKeyword = keyword.getText().toString();
				advCountry = countryEditText.getText().toString().trim();
				advAlphabet = "All";
				displayIndex();
				// The size checks keep positions recorded from an earlier spinner list inside the
				// current id lists; a position outside them leaves the committed value unchanged.
				if (mFilterAttendeeId.size() > FilterIndex)
					filterOption = mFilterAttendeeId.get(FilterIndex);
				if (contextParam.equalsIgnoreCase("peopleprospects") && comingfrom.equalsIgnoreCase("people"))
				{
					if (mTagsIds.size() > tagindex)
						tagId = mTagsIds.get(tagindex);
				}
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				advSearchInterests = interestsWithCap;

				// With separate dropdowns, the working map becomes the committed map and
				// Utils.getSelProfileInterestIds supplies the ids to send; otherwise the combined
				// picker's strings are committed as they stand.
				if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns())
				{
					advSelPFtypes.clear();
					advSelPFtypes.putAll(advPFtypes);
					advSearchProfileInterestIds = Utils.getSelProfileInterestIds(advSelPFtypes, mPFInterests);
				}
				else
				{
					advSearchProfileInterestIds = interestIdString;
					advSearchProfileInterests = interestString;
				}

				if (!comingfrom.equals("speakers") && participationIndex >= 0 && participationIndex < mPId.size())
				{
					// participationIndex follows the spinner's selection listener. Here it indexes
					// mPId; when it falls outside that list the participation filter is left as is.
					partiName = mPId.get(participationIndex);
					partici = partiName;

					int index = mPId.indexOf(partici);
					// Outside "whoviewedme" and favorites, the title follows the chosen type:
					// "People" for position 0 ("All") and the type's name for any other.
					if (!contextParam.equalsIgnoreCase("whoviewedme")&& !contextParam.equalsIgnoreCase("peopleprospects"))
					{
						if (index == 0)
							title.setText("People");
						else
							title.setText(mPName.get(index));
					}
				}
				// A sub-conference is committed only when the feature is on with a non-empty list
				// and something other than position 0 is picked; otherwise "0" is sent.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() != null &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0 && subConfbySpinner.getSelectedItemPosition() > 0)
					subConfId = mSubConfIds.get(subConfbySpinner.getSelectedItemPosition());
				else
					subConfId = "0";
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
				{
					PeopleTask mpeopleTask = new PeopleTask(true);
					mpeopleTask.execute();
				}
				else
				{
					Utils.showToast(People.this, R.string.networkmessage);
				}
			}
		});

		// Stretches the dialog window to the full screen; the parameters are copied from the
		// window and applied after show.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

    /**
     * Lists the given interests with checkboxes. ProfileInterestsAdapter edits
     * mselectedInterestIds and mselectedInterests directly, so the caller must seed both lists
     * before calling. DONE rebuilds interestIdString and interestString from those lists and
     * passes the names and ids to listener.
     */
    void showProfileInterestDialog(ArrayList<ProfileInterests_BO> interests, final InterestSelDoneListener listener){
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchkeyword).setVisibility(View.GONE);
		final ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		listView.setDividerHeight(1);
		listView.setAdapter(new ProfileInterestsAdapter(interests));
		
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		Button done=(Button)dialog.findViewById(R.id.addtoinvitelist);
		done.setText("DONE");
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					interestIdString = "";
					interestString = "";
					
					for (int i = 0; i < mselectedInterestIds.size(); i++) {
						// The first item is added bare and later ones get a separator. Example:
						// ids [3, 7] and names [Art, Music] give "3,7" and "Art,^ Music". Because
						// names are joined by ",^ " and split on ",^", a name that itself contains
						// a comma comes back whole.
						if (interestIdString.trim().length() > 0) {
							interestIdString += "," + mselectedInterestIds.get(i);
							interestString += ","+"^ "+ mselectedInterests.get(i);
						} else {
							interestIdString += mselectedInterestIds.get(i);
							interestString += mselectedInterests.get(i);
						}
					}
					
					listener.onComplete(interestString, interestIdString);

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		new CustomFont().overrideFonts(dialog.findViewById( android.R.id.content));
		dialog.show();
    }
   
    
    /**
     * Marks where the profile interest value changes between neighbouring rows; PeopleTask orders
     * these rows by interests, so each group gets one header. Example: values A, A, B give flags
     * 1, 0, 1. The comparison starts from an empty string, so a first row with an empty value gets
     * 0 and no header.
     */
    void loadSeparatorValues(){
    	mSeparator.clear();
    	String separatorValue = "";
    	for(int i=0;i<peoples.size();i++){
			final String data1 = peoples.get(i).getprofileInterests();
			
			if(separatorValue.equals(data1)){
				separatorValue = data1;
				mSeparator.add(0);
			}
			else{
				separatorValue = data1;
				mSeparator.add(1);
			}
		}
    }
    
    /**
     * Saves noteMsg for noteTargetId as a person note through ManageNotesTask; isFromOnStop tells
     * the task whether the save comes from onStop. Without network an alert is shown and nothing
     * is saved.
     */
    void addOrUpdateNote(boolean isFromOnStop){
    	if(NetworkCheck.CheckNetwork(getApplicationContext())){
    		new ManageNotesTask(this, "PERSON", "0", noteTargetId, noteMsg, isFromOnStop, null).execute();
    	}else{
    		Utils.showNetworkOfFAlert(this);
    	}
    }
    /**
     * A note left typed in a still-open note dialog is saved when the screen stops.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	if(isInNtstaking && noteMsg!=null && noteMsg.trim().length()>0){
    		addOrUpdateNote(true);
    	}
    }
  
    /**
     * PeopleTask uses the answer for an empty result: true shows "No ... found." and keeps the
     * search controls, false shows the first-use message and hides them.
     */
    boolean hasSearchValues(){
		boolean htvalue = false;
		// Both branches test the same fields, except that the "partici_type" entry ignores the
		// participation type. A picked tag counts unless it is "-1" (All). The sub-conference id
		// counts only when sub-conferences are enabled and the list is not empty.
		if(comingfrom.equalsIgnoreCase("partici_type")){
			if(advSearchCmpnyName.trim().length() > 0 ||
					!advAlphabet.equalsIgnoreCase("All") ||
					advSearchKeyword.trim().length() > 0 ||
					advSearchPersonName.trim().length() > 0 ||
					!filterOption.equals("0") ||
					!tagId.equals("-1") ||
					advSearchInterests.trim().length() > 0||
					advSearchProfileInterestIds.trim().length() > 0 ||
					!advCountry.equalsIgnoreCase("All") ||
					(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
							UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null &&
							UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0 &&
							!subConfId.equals("0"))){
				htvalue = true;
			}else{
				htvalue = false;
			}
		}else{
			if(advSearchCmpnyName.trim().length() > 0 ||
					!advAlphabet.equalsIgnoreCase("All") ||
					advSearchKeyword.trim().length() > 0 ||
					advSearchPersonName.trim().length() > 0 ||
				!partici.equalsIgnoreCase("All") ||
				!filterOption.equals("0") ||
				!tagId.equals("-1") ||
				advSearchInterests.trim().length() > 0||
				advSearchProfileInterestIds.trim().length() > 0||
				!advCountry.equalsIgnoreCase("All") ||
				(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0 &&
						!subConfId.equals("0"))){
				htvalue = true;
			}else{
				htvalue = false;
			}
		}
    		
		return htvalue;
	}
    
   
    /**
     * Rebuilds the "Filter by:" line. Each part after the first gets a " | " prefix, decided by
     * searching the text already written for the earlier labels. Example: name "Lee" and no other
     * text criteria outside speakers gives "Filter by: Name: Lee | Participation type: All |
     * Attendees: All".
     */
    void setFilterByText(){
    	filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
    	
    	if(advSearchCmpnyName.trim().length() > 0 || advSearchKeyword.trim().length() > 0 || advSearchPersonName.trim().length() > 0){
    		if(advSearchPersonName.trim().length() > 0){
    			filterby_text.append(Html.fromHtml("<b>Name: </b>"));
    			filterby_text.append(advSearchPersonName);
    		}
    		if(advSearchCmpnyName.trim().length() > 0){
    			if(filterby_text.getText().toString().contains("Name:")){
    				filterby_text.append(" | ");
    			}
    			filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
    			filterby_text.append(advSearchCmpnyName);
    		}
    		if(advSearchKeyword.trim().length() > 0){
    			if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:")){
    				filterby_text.append(" | ");
    			}
    			filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
    			filterby_text.append(advSearchKeyword);
    		}
    	}
    	if(!comingfrom.equals("speakers")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
    		if(!partici.equals("All")){
    			if(mPId.size() > 0){
    				// partici must be present in whichever id list is used. A miss makes indexOf
    				// return -1 and get(-1) throws. The local lists are used once loaded, and the
    				// AlriraMain lists are used otherwise.
    				filterby_text.append(mPName.get(mPId.indexOf(partici)));
    			}else{
    				filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
    			}
    		}else{
    			filterby_text.append("All");
    		}
    	}
    	
    	if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:")){
			filterby_text.append(" | ");
		}
    	// The attendee part is always written; a set filterOption shows its name, which needs the
    	// option lists to hold that value.
    	filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
    	if(!filterOption.equals("0")){
    		filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
    	}else{
    		filterby_text.append("All");
    	}
    	// The tag part is written only for favorites reached from the people list.
    	if(contextParam.equalsIgnoreCase("peopleprospects") && comingfrom.equalsIgnoreCase("people")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Attendees:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Tag: </b>"));
    		if(!tagId.equals("-1")){
    			filterby_text.append(mTagsList.get(mTagsIds.indexOf(tagId)));
    		}else{
    			filterby_text.append("All");
    		}	
    	}
    	// The country part appears only when a country is set.
    	if(!advCountry.equalsIgnoreCase("All")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Attendees:") || filterby_text.getText().toString().contains("Tag:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Country: </b>"));
    		filterby_text.append(advCountry);
    	}
    	
    	
    	filterby_text.setVisibility(View.VISIBLE);
    	// Company contexts and the followed list never show the filter line.
    	if(comingfrom.equalsIgnoreCase("company") || comingfrom.equalsIgnoreCase("companyprofile") || comingfrom.equals("myaccount")){
    		filterby_text.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Clears the rows, the criteria and the cached option lists, then leaves according to
     * comingfrom: "myaccount" returns to MyAccount, company contexts just finish, speakers and
     * interest matches go to HomeScreen with a slide, and other contexts go to Prospects for
     * favorites or Profiles otherwise.
     */
    @Override
    public void onBackPressed() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
     	if(adv != null){
	    	   imm.hideSoftInputFromWindow(adv.getWindowToken(),0);
     	}
		clearAllValues();
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		advSearchPersonName = "";
		advSearchInterests = "";
		interestsWithCap = "";
		advSearchProfileInterests = "";
		advSearchProfileInterestIds = "";
		interestIdString ="";
		interestString = "";
		partici = "All";
		filterOption = "0";
		isInSearchCriteria = false;
		advAlphabet = "All";

		mPName.clear();
		mPId.clear();
		mFilterAttendeeName.clear();
		mFilterAttendeeId.clear();
		mInterests_names.clear();
		mProfileInterests_BOs.clear();
		mPFInterests.clear();
		advSelPFtypes.clear();
		advPFtypes.clear();
		Intent p = null;
		if (comingfrom.equals("myaccount")) {
			finish();
			p = new Intent(getApplicationContext(), MyAccount.class);
			startActivity(p);
		} 		
		else if (comingfrom.equals("company")||comingfrom.equalsIgnoreCase("companyprofile")) {
			finish();
		} else if(comingfrom.equals("speakers") || comingfrom.equals("manageInterests")){
			finish();
			p = new Intent(getApplicationContext(), HomeScreen.class);
			startActivity(p);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}else{
			if(contextParam.equalsIgnoreCase("peopleprospects"))
				p = new Intent(getApplicationContext(), Prospects.class);
			else
				p = new Intent(getApplicationContext(), Profiles.class);
			finish();
			startActivity(p);
		}
		
		
	}
	
	/**
	 * Empties the rows and forgets the clicked row; loads that replace the list call it just
	 * before adding the new rows.
	 */
	void clearWhileServiceCall() {
		peoples.clear();
		listClickPosition = -1;
		
	}
	
	/**
	 * Also forgets recent meeting requests and resets paging to the first window.
	 */
	void clearAllValues() {
		clearWhileServiceCall();
		recentReqPeopleList.clear();
		firstindex = 0;
		lastindex = 15;
	}
	
	/**
	 * Puts every static field back to a plain people list (title "People", context "people", no
	 * criteria) and empties the rows and cached lists. Being static, it can be called without an
	 * instance of this screen.
	 */
	public static void clearStaticValues() {
		titleName = "People";
	    partici = "All";
	    comingfrom = "people";
	    contextParam = "";
	    advSearchCmpnyName = "";
	    advSearchKeyword = "";
	    advSearchPersonName = "";
	    advSearchInterests = "";
	    interestsWithCap = "";
	    interestIdString = "";
	    interestString = "";
	    advSearchProfileInterestIds = "";
	    advSearchProfileInterests = "";
	    companyId = "0";
	    filterOption = "0";
	    isInSearchCriteria = false;
	    peoples.clear();
	    listClickPosition = -1;
	    recentReqPeopleList.clear();
	    firstindex = 0;
		lastindex = 15;
		tagId = "-1";
		advAlphabet = "All";
		advCountry = "All";

		mPName.clear();
		mPId.clear();
		mFilterAttendeeName.clear();
		mFilterAttendeeId.clear();
		mInterests_names.clear();
		mProfileInterests_BOs.clear();
		mPFInterests.clear();
		advSelPFtypes.clear();
		mTagsIds.clear();
		mTagsList.clear();
		subConfId = "0";
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// load the next page of 15 once the end of the list is reached
			if (view.getAdapter() != null) {
				// Another page is requested only when the last row is visible, the list holds
				// exactly lastindex rows (so the previous page came back full), the server reports
				// more rows and no load is running. Example: 40 matches; after 15 rows the window
				// becomes 16 to 30, after 30 rows 31 to 45, and the list then holds 40, not 45, so
				// paging stops.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					if (lastindex == totalItemCount) {
						if (Integer.valueOf(check_propertyCount) > lastindex) {
							if (scrollList) {
								firstindex = lastindex + 1;
								lastindex = lastindex + 15;
								listPosition = firstindex;
								 if(comingfrom.equals("myaccount")){ 
									new GetPersonsIamFollowingTask(false).execute();
								 }else{
									new PeopleTask(false).execute();
								 }
							}

						}
					}
				}
			}
		} else {
			Utils.showToast(People.this, R.string.networkmessage);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Loads the user's tags into mTagsList and mTagsIds, then fills the given spinner and selects
	 * the committed tagId.
	 */
	public class GetTagsTask extends
	AsyncTask<Void, Void, Void> {

		Bitmap userImage;
		ProgressDialog dlg;
		String userdates;
		private Spinner tagSpinner;

		public GetTagsTask(Context context, Spinner tagSpinner){
			this.tagSpinner = tagSpinner;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts( dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// retried up to four times on socket errors
			try {
				getAllFavTagsByPersonId();	
			}catch (SocketException e) {
				try {
					getAllFavTagsByPersonId();	
				}catch (SocketException se) {
					try {
						getAllFavTagsByPersonId();	
					}catch (SocketException po) {
						try {
							getAllFavTagsByPersonId();	
						} catch (Exception t) {
							t.printStackTrace();
						}
					} catch (Exception m) {
						m.printStackTrace();
					}
				}catch (Exception u) {
					u.printStackTrace();
				}
			}catch (Exception l) {
				l.printStackTrace();
			}
			return null;
		}

		void getAllFavTagsByPersonId() throws Exception{
			String soap_action = "http://tempuri.org/GetAllFavTagsByPersonId";
			SoapObject response = null;
			String methodName = "GetAllFavTagsByPersonId";
			SoapObject request = new SoapObject("http://tempuri.org/",
					methodName);

			request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			final HttpTransportSE transportSE = new HttpTransportSE(
					"https://mservices.example/TagsService.asmx?wsdl");
			transportSE.call(soap_action, envelope);
			envelope.getResponse();

			response = (SoapObject) envelope.bodyIn;
			// The lists are reset only once the call has returned, so a call that fails keeps the
			// tags loaded before.
			mTagsList.clear();
			mTagsIds.clear();
			mTagsList.add("All");
			mTagsIds.add("-1");
			// Tags are the rows of the NewDataSet element inside the result's second child, read
			// from the TagId and TagName columns.
			SoapObject mres = (SoapObject) response.getProperty("GetAllFavTagsByPersonIdResult");
			SoapObject mres1 = (SoapObject) mres.getProperty(1);

			SoapObject mList = (SoapObject) mres1.getProperty("NewDataSet");
			
			int pcount = mList.getPropertyCount();
			if(pcount != 0){
				for (int i1 = 0; i1 < pcount; i1++) {
					SoapObject persondetails = (SoapObject) mList.getProperty(i1);
					mTagsIds.add(persondetails.getPrimitivePropertySafelyAsString("TagId"));
					mTagsList.add(persondetails.getPrimitivePropertySafelyAsString("TagName"));
				}
			}
		}

		@Override
		protected void onPostExecute(Void re) {
			dlg.dismiss();
			// onPostExecute runs even when every attempt failed; the spinner then shows whatever
			// the lists hold.
			try{

			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			final ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,android.R.layout.simple_dropdown_item_1line,mTagsList){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
				    View v = super.getView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				    new CustomFont().overrideFonts( (TextView)v );
				    return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				    new CustomFont().overrideFonts( (TextView)v );
				    return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			tagSpinner.setAdapter(aa);
			int index = mTagsIds.indexOf(tagId);
			tagSpinner.setSelection(index);

			}catch (Exception e) {
				Utils.showToast(People.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Sends a speaker rating: trans is "INSERT" for a first rating and "UPDATE" otherwise.
	 * exception records a failed attempt, and on success the new rating is written into the row at
	 * pos so the bar keeps it when the row is drawn again.
	 */
	public class InsertSessionSpeakerRatingTask extends AsyncTask<Void, Void, SoapObject> {	
		ProgressDialog dlg;					
		Object returnObj=null;
		String speakerId;
		int rat;
		String trans;
		int pos;
		int exception=0;		
		public InsertSessionSpeakerRatingTask(Context mContext,String speakerId,int rat,String trans,int pos) {
			this.speakerId=speakerId;
			this.rat=rat;
			this.trans=trans;
			this.pos=pos;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);			
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected SoapObject doInBackground(Void... params) {
			// The nested catches retry only on SocketException, at most four attempts in all; any
			// other exception ends the attempts and sets exception.
			try{
				InsertSessionSpeakerRating();
			}
			catch(SocketException e){
				try{
					InsertSessionSpeakerRating();
				}
				catch(SocketException ex){
					try{
						InsertSessionSpeakerRating();
					}
					catch(SocketException e1){
						try{
							InsertSessionSpeakerRating();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
							exception=1;
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
						exception=1;
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
					exception=1;
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
				exception=1;
			}
					
			return null;
		}
		void InsertSessionSpeakerRating()throws Exception{
			String URL="https://services.eventapp.example/AgendaService.asmx?wsdl";
			String METHOD_NAME="InsertSessionSpeakerRating";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("speakerId", Integer.valueOf(speakerId));
				request.addProperty("newsandEventsId", Integer.valueOf(0));
				request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("rating", Integer.valueOf(rat));
				request.addProperty("transType", trans);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				returnObj=envelope.getResponse();
			}
		@Override
		protected void onPostExecute(SoapObject b) {
			dlg.dismiss();
			try{
				if(exception==0){
					peoples.get(pos).setRating(String.valueOf(rat));
					Utils.showToast(People.this, "Rating has been submitted successfully.");
				}else{
					Utils.showToast(People.this, "Error occured while submitting.");
				}
			}catch(Exception e){
				e.printStackTrace();
				Utils.showToast(People.this, "Error occured while submitting.");
			}
		}
		
	}
	/**
	 * Follows ("1") or unfollows ("2") personid. The server's reply is shown as a toast and counts
	 * as success when it contains "success" in any case; the row flags change only then.
	 */
	private class ManagePersonFollowTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes="",personid,action;
		private Context ctx;
		private int position;
		
		public ManagePersonFollowTask(Context ctx,String personid,String action,int position){
			this.ctx=ctx;
			this.personid=personid;
			this.action=action;
			this.position=position;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(ctx);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				managePersonFollow();
			}
			catch(SocketException e){
				try{
					managePersonFollow();
				}
				catch(SocketException ex){
					try{
						managePersonFollow();
					}
					catch(SocketException e1){
						try{
							managePersonFollow();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
			
						
			return null;
		}
		void managePersonFollow()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="ManagePersonFollow";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("fromPersonId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("toPersonId", personid);
				request.addProperty("action", action);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				strRes=result.toString();
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();					
			Utils.showToast(People.this, strRes);
			if(strRes.toLowerCase(Locale.getDefault()).contains("success")){
				// Interest matches update every row with that person id; elsewhere only the row at
				// position changes.
				if(comingfrom.equals("manageInterests")){
					loadSeparatorValues();
					for(int i=0;i<peoples.size();i++){
						if(peoples.get(i).getpKPersonId().equals(personid)){
							if(action.equalsIgnoreCase("1")){
								peoples.get(i).setIsFollow("1");
							}else{
								peoples.get(i).setIsFollow("0");
							}
						}
					}
				}else if(comingfrom.equals("myaccount")){
					// The followed list holds only people the user follows, so an unfollowed
					// person's row is removed and an empty list shows the no-data text.
					peoples.remove(position);
					if(peoples.size()==0){
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText("You are not following any people.");
					}
				}else{
					if(action.equalsIgnoreCase("1")){
						peoples.get(position).setIsFollow("1");
					}else{
						peoples.get(position).setIsFollow("0");
					}
				}
				viewadapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Reloads the person at listClickPosition after the user returns from a screen opened on that
	 * row, so follow, like, favorite, messaging and meeting fields match the server.
	 */
	private class PeopleRefreshTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private People_BO people_BO;
		public PeopleRefreshTask(Context ctx){
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				getPersonById();
			}
			catch(SocketException e){
				try{
					getPersonById();
				}
				catch(SocketException ex){
					try{
						getPersonById();
					}
					catch(SocketException e1){
						try{
							getPersonById();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
			return null;
		}
		void getPersonById()throws Exception{
			// people_BO is the object already stored in peoples, so the setters below change the
			// visible row directly.
			people_BO=peoples.get(listClickPosition);
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="GetPersonById";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId",peoples.get(listClickPosition).getpKPersonId());
			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("companyId",peoples.get(listClickPosition).getpKCompanyId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
			envelope.dotNet = true;   
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject bodyinSoapObj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj1 = (SoapObject) bodyinSoapObj.getProperty("GetPersonByIdResult");			
			SoapObject returnObj2=(SoapObject)((SoapObject)returnObj1.getProperty(1)).getProperty("NewDataSet");
			SoapObject returnObj_Profile=(SoapObject)returnObj2.getProperty("Profile");
			// Permission flags arrive as "1" or other values and are stored as "true"/"false"
			// strings. Example: SendMessage "1" stores "true", while "" or "0" stores "false".
			String cansendMessage=returnObj_Profile.getPrimitivePropertySafelyAsString("SendMessage");
			if(cansendMessage.length()>0 && cansendMessage.equalsIgnoreCase("1"))
				people_BO.setCanSendMessage("true");
			else
				people_BO.setCanSendMessage("false");
			String cansendMeeeting=returnObj_Profile.getPrimitivePropertySafelyAsString("SendMeeting");
			if(cansendMeeeting.length()>0 && cansendMeeeting.equalsIgnoreCase("1"))
				people_BO.setCanSendMeetingRequest("true");
			else
				people_BO.setCanSendMeetingRequest("false");
			// A blank CanReceiveMeetingRequest is stored as "false"; any other value is kept as
			// sent.
			if(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest").trim().length()==0)
				people_BO.setCanReceiveMeetingRequest("false");
			else
				people_BO.setCanReceiveMeetingRequest(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
			people_BO.setProspect(returnObj_Profile.getPrimitivePropertySafelyAsString("Prospect"));
			people_BO.setIsFollow(returnObj_Profile.getPrimitivePropertySafelyAsString("FollowStatus"));			
			String isLike=returnObj_Profile.getPrimitivePropertySafelyAsString("IsPersonLike");
			// IsPersonLike counts as liked when it parses to a positive number, and a blank
			// LikesCount counts as 0.
			if(isLike.trim().length()>0 && Integer.parseInt(isLike)>0)
				people_BO.setLiked(true);
			else
				people_BO.setLiked(false);
			String likes=returnObj_Profile.getPrimitivePropertySafelyAsString("LikesCount");
			if(likes.trim().length()>0)
				people_BO.setLikeCount(Integer.parseInt(likes));
			else
				people_BO.setLikeCount(0);
			people_BO.setSentAlready(returnObj_Profile.getPrimitivePropertySafelyAsString("SentAlready"));
			// Meeting counts come from the NewDataSet child whose first attribute contains
			// "MeetingCounts".
			for(int i=0;i<returnObj2.getPropertyCount();i++){
				SoapObject returnObj3=(SoapObject)returnObj2.getProperty(i);
				if(returnObj3.getAttribute(0).toString().contains("MeetingCounts")){
					people_BO.setRequestedCount(returnObj3.getPrimitivePropertySafelyAsString("RequestedCount"));
					people_BO.setReceivedCount(returnObj3.getPrimitivePropertySafelyAsString("ReceivedCount"));
					people_BO.setConfirmedCount(returnObj3.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				}
			}
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Nothing changes if the call failed before the row was picked or the list has shrunk
			// below the clicked index.
			if(people_BO==null || peoples.size()<=listClickPosition)
				return;
			// In the followed list, a person who is no longer followed is dropped from the list.
			if(comingfrom.equals("myaccount") && people_BO.getIsFollow().trim().equals("0"))
				peoples.remove(listClickPosition);
			else if(comingfrom.equalsIgnoreCase("manageInterests")){
				for(int i=0;i<peoples.size();i++){
					if(peoples.get(i).getpKPersonId().equals(people_BO.getpKPersonId())){
						peoples.get(i).setCanSendMessage(people_BO.getCanSendMessage());
						peoples.get(i).setCanSendMeetingRequest(people_BO.getCanSendMeetingRequest());
						peoples.get(i).setCanReceiveMeetingRequest(people_BO.getCanReceiveMeetingRequest());
						peoples.get(i).setProspect(people_BO.getProspect());
						peoples.get(i).setIsFollow(people_BO.getIsFollow());
						peoples.get(i).setLiked(people_BO.isLiked());
						peoples.get(i).setLikeCount(people_BO.getLikeCount());						
						peoples.get(i).setSentAlready(people_BO.getSentAlready());
						peoples.get(i).setRequestedCount(people_BO.getRequestedCount());
						peoples.get(i).setReceivedCount(people_BO.getReceivedCount());						
						peoples.get(i).setConfirmedCount(people_BO.getConfirmedCount());
					}
				}
			}
			else
				peoples.set(listClickPosition, people_BO);
			if(lv.getAdapter()!=null){
				if(comingfrom.equalsIgnoreCase("manageInterests"))
					loadSeparatorValues();
				viewadapter.notifyDataSetChanged();
			}
			else{
				if(viewadapter==null)
				viewadapter=new Viewadapter(People.this);
				lv.setAdapter(viewadapter);
				// Scrolls back to the clicked row 50 ms after the new adapter is set, only when
				// the row is not one of the last two and is at or beyond the last visible row.
				// Example: 15 rows and a click at 12: 13 >= 12, so the list jumps to row 12 unless
				// row 12 is already above the last visible row.
				if((lv.getAdapter().getCount()-2)>=listClickPosition){
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(lv.getLastVisiblePosition()<=listClickPosition)
								lv.setSelection(listClickPosition);
						}
					}, 50);
				}
			}
			scrollList=true;
		}
	}
	
	
	/**
	 * Removes personId from the user's favorites (action 2, tag "0") and updates the rows when the
	 * reply contains "success" in any case.
	 */
	private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes,personId;
		private int position;
		public RemoveProspectsTask(Context ctx,String personId,int position){
			this.personId=personId;
			this.position=position;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				managePersonFavorite();
			}
			catch(SocketException e){
				try{
					managePersonFavorite();
				}
				catch(SocketException ex){
					try{
						managePersonFavorite();
					}
					catch(SocketException e1){
						try{
							managePersonFavorite();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
						
			return null;
		}
		void managePersonFavorite()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="ManagePersonFavorite";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("favoritePersonId", personId);
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("tagId", "0");
				request.addProperty("action", Integer.valueOf(2));
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				strRes=envelope.getResponse().toString().trim();
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try{

				Utils.showToast(People.this, strRes);
				if(strRes.toLowerCase(Locale.getDefault()).contains("success")){
					// Interest matches mark every row of that person as not a favorite; the
					// favorites list removes the row; any other list marks only the row at
					// position.
					if(comingfrom.equalsIgnoreCase("manageInterests")){
						
						loadSeparatorValues();
						
						for(int i=0;i<peoples.size();i++){
							if(peoples.get(i).getpKPersonId().equals(personId)){
								peoples.get(i).setProspect("no");
							}
						}
					}
					else if(contextParam.equalsIgnoreCase("peopleprospects")){
						
						// The favorites list holds only favorites, so the row goes; an empty list
						// shows the favorites tip.
						peoples.remove(position);
						if(peoples.size()==0){
							findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_favorite_people));
							((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_favorite_people));
							findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						}
					}
					else
						peoples.get(position).setProspect("no");
					
					
					viewadapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				Utils.showToast(People.this, "Error in retrieving.");
			}
		}
	}
	
	/**
	 * Loads interest names into mInterests_names and shows the given field and its label only when
	 * at least one name came back.
	 */
	private class BindIntrestsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		EditText interest;
		TextView interestText;
		int propertycount=0;
		public BindIntrestsTask(Context ctx,EditText interest,TextView interestText){
			this.interest=interest;
			this.interestText=interestText;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				bindIntrests();
			}
			catch(SocketException e){
				try{
					bindIntrests();
				}
				catch(SocketException ex){
					try{
						bindIntrests();
					}
					catch(SocketException e1){
						try{
							bindIntrests();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
					
			return null;
		}
		void bindIntrests()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="BindIntrests";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject bodyinSoapObj = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) bodyinSoapObj.getProperty(METHOD_NAME+"Result");
				mInterests_names.clear();
				SoapObject returnObj1 = (SoapObject)returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject)returnObj1.getProperty("NewDataSet");
				propertycount=returnObj2.getPropertyCount();
				if(propertycount!=0){
					for (int i=0 ; i<returnObj2.getPropertyCount() ; i++){					
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						mInterests_names.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
					}
				}
    		
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if(mInterests_names.size()>0){
				interest.setVisibility(View.VISIBLE);
				interestText.setVisibility(View.VISIBLE);
			}
			else{
				interest.setVisibility(View.GONE);
				interestText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the attendee filter options, fills the spinner and selects filterOption. No "All"
	 * entry is added here; the options come entirely from the service.
	 */
	class FilterAttendeeTask extends AsyncTask<Void, Void, Void> {
		
		int propertycount=0;
		String summary;
		Spinner spinner;
		Bitmap userImage;
		ProgressDialog dlg;
		FilterAttendeeTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getFilterByOptions();
			} catch (SocketException e) {
				try {
					getFilterByOptions();
				} catch (SocketException e1) {
					try {
						getFilterByOptions();
					} catch (SocketException e2) {
						try {
							getFilterByOptions();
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

		void getFilterByOptions() throws Exception {
			String SOAP_ACTION="http://tempuri.org/GetFilterByOptions";
			String METHOD_NAME="GetFilterByOptions";
			String NAMESPACE="http://tempuri.org/";
			String URL = "https://services.example/GroupService.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			mFilterAttendeeName.clear();
			mFilterAttendeeId.clear();
			// Options are the rows of the first table inside the result's second child, read from
			// the Name and Value columns.
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty(0);
			propertycount = returnObj2.getPropertyCount();

			
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					persondetails = (SoapObject) returnObj2.getProperty(i);
					mFilterAttendeeName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
					mFilterAttendeeId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
				}
		}

		protected void onPostExecute(Void result) {
			dlg.dismiss();
          try {
			Context wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					mFilterAttendeeName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);			
			spinner.setAdapter(aa);			
			int index=mFilterAttendeeId.indexOf(filterOption.trim());			
			if(spinner.getAdapter().getCount()>index)
			spinner.setSelection(index, true);
		} catch (Exception e) {
			Utils.showToast(People.this, "Error in retrieving.");
		}
			
		}
		}
	
	/**
	 * Loads participation types into mPName and mPId after an "All"/"All" entry, then fills the
	 * spinner and selects the committed partici.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Void> {
		
		int propertycount=0;
		String summary;
		Spinner spinner;
		Bitmap userImage;
		ProgressDialog dlg;
		ParticipationTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getParticipationTypes();
			} catch (SocketException e) {
				try {
					getParticipationTypes();
				} catch (SocketException e1) {
					try {
						getParticipationTypes();
					} catch (SocketException e2) {
						try {
							getParticipationTypes();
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

		void getParticipationTypes() throws Exception {
			String SOAP_ACTION="http://tempuri.org/GetParticipationTypes";
			String METHOD_NAME="GetParticipationTypes";
			String NAMESPACE="http://tempuri.org/";
			String URL = "https://services.example/Peopleservice.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			mPName.clear();
			mPId.clear();			
			mPName.add("All");
			mPId.add("All");
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					persondetails = (SoapObject) returnObj2.getProperty(i);
					mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
					mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
				}
		}

		protected void onPostExecute(Void result) {
			dlg.dismiss();
          try {
			Context wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					mPName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);			
			spinner.setAdapter(aa);
			int index=mPId.indexOf(partici.trim());			
			spinner.setSelection(index, true);
		} catch (Exception e) {
			Utils.showToast(getApplicationContext(), "Error in retrieving.");
		}
			
		}
		}

	// Implementation of AsycTask class
	private class GetPersonsIamFollowingTask extends AsyncTask<Void, Void, Void> {
		private boolean timeOut = false;
		private boolean showDialog = false;
		ProgressDialog dlg;
		private ArrayList<People_BO> loadedPeople = new ArrayList<People_BO>();
		private boolean replaceList = false;
		private boolean loaded = false;
		// Class Constructor
		public GetPersonsIamFollowingTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			if (showDialog){
				dlg = new ProgressDialog(People.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else
				loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only SocketException leads to another attempt; SocketTimeoutException is not a
			// SocketException, so a timeout ends the attempts at once and sets timeOut.
			try {
				timeOut = false;
				getPersonsIamFollowing();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getPersonsIamFollowing();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getPersonsIamFollowing();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getPersonsIamFollowing();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getPersonsIamFollowing() throws Exception {
			String SOAP_ACTION = "http://tempuri.org/GetPersonsIamFollowing";
			String METHOD_NAME = "GetPersonsIamFollowing";
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://services.example/Peopleservice.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			// a request for the first page replaces the current list
			loadedPeople.clear();
			replaceList = (firstindex == 0 && lastindex == 15);
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					try {
						People_BO people_BO = new People_BO();
						persondetails = (SoapObject) returnObj2.getProperty(i);

						 // Every row carries TotalCount, and the last row parsed sets
						 // check_propertyCount for paging.
						 String TotalCount = persondetails
						 						.getPrimitivePropertySafelyAsString("TotalCount");
						
						
						people_BO.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
						people_BO.setpKCompanyId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
						people_BO.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim());
						people_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName").trim());
						people_BO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
						people_BO.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
						loadedPeople.add(people_BO);
						 check_propertyCount = Integer.valueOf(TotalCount.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// loaded is set once the response is parsed, even with zero rows, so onPostExecute can
			// tell an empty list from a failure.
			loaded = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				if (showDialog){
					dlg.dismiss();
				} else
					loadingLayout.setVisibility(View.GONE);
				if (replaceList)
					clearWhileServiceCall();
				peoples.addAll(loadedPeople);
				if (lv.getAdapter() != null)
					((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
				if (timeOut)
					Utils.showToast(People.this, R.string.networkSlowMessage);
				else if (!loaded)
					Utils.showToast(People.this, "Error in retrieving.");
				else {
					if (peoples.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// A new adapter is set after each successful load, and the list then jumps
						// to listPosition, the first row of the page just loaded.
						viewadapter = new Viewadapter(People.this);
						lv.setAdapter(viewadapter);

						if (lv.getAdapter().getCount() >= listPosition) {
							lv.setSelection(listPosition);
						}
					} else {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText("You are not following any people.");
					}
					scrollList = true;
				}
			} catch (Exception e) {
				Utils.showToast(People.this, "Error in retrieving.");
			}

		}
	}

	/**
	 * Loads one page of people matching the committed static criteria. Rows are gathered in
	 * loadedPeople off the UI thread and applied in onPostExecute, which also rebuilds the filter
	 * line and picks the empty-list text.
	 */
	private class PeopleTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String state = "";
		private String country = "";
		private String city = "";
		private String Address = "";
		private boolean timeOut = false;
		private boolean showDialog = false;
		private ArrayList<People_BO> loadedPeople = new ArrayList<People_BO>();
		private boolean replaceList = false;
		private boolean loaded = false;

		/**
		 * The constructor touches a view, so the task has to be created on the UI thread.
		 */
		public PeopleTask(boolean showDialog) {
			this.showDialog = showDialog;
			if (!comingfrom.equalsIgnoreCase("manageInterests")) {
				filterby_text.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			if (showDialog) {
				dlg = new ProgressDialog(People.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				timeOut = false;
				getPeopleOrSPeakers();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getPeopleOrSPeakers();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						getPeopleOrSPeakers();
					} catch (SocketException e22) {
						try {
							timeOut = false;
							getPeopleOrSPeakers();
						} catch (SocketTimeoutException e2222) {
							timeOut = true;
						} catch (Exception e2222) {
							e2222.printStackTrace();
						}
					} catch (SocketTimeoutException e22) {
						timeOut = true;
					} catch (Exception e22) {
						e22.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void getPeopleOrSPeakers() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAllPeople");
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
					.getUserId()));
			request.addProperty("personName", People.advSearchPersonName);
			request.addProperty("companyName", People.advSearchCmpnyName);
			request.addProperty("participationType", People.partici);
			request.addProperty("attendeesHaving", filterOption);
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("keyword", People.advSearchKeyword);
			request.addProperty("currentUserParticipationId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			request.addProperty("updatesFrom", "");
			// Speakers are requested with the context "speaker" instead of contextParam.
			if (!People.comingfrom.equals("speakers")) {
				request.addProperty("contextParam", People.contextParam);
			} else {
				request.addProperty("contextParam", "speaker");
			}
			request.addProperty("tagId", Integer.valueOf(tagId));

			// Interest matches are ordered by interests so that loadSeparatorValues can group
			// neighbouring rows under one header.
			if (comingfrom.equalsIgnoreCase("manageInterests")) {
				request.addProperty("orderBy", "interests");
			} else {
				request.addProperty("orderBy", "LastName,FirstName");
			}
			// Only company contexts send companyId; all others send "0".
			if (comingfrom.equalsIgnoreCase("company")
					|| comingfrom.equalsIgnoreCase("companyprofile")) {
				request.addProperty("companyId", companyId);
			} else {
				request.addProperty("companyId", "0");
			}
			// "All" for the letter index and the country is sent as an empty string.
			if (People.advAlphabet.equalsIgnoreCase("All")) {
				request.addProperty("alphabet", "");
			} else {
				request.addProperty("alphabet", People.advAlphabet);
			}
			// The ",^" joins of the picker are turned into plain commas for the service.
			request.addProperty("interests",
					People.advSearchInterests.replaceAll("\\,\\^", ","));
			request.addProperty("profileInterests",
					People.advSearchProfileInterestIds);
			if (People.advCountry.equalsIgnoreCase("All")) {
				request.addProperty("Country", "");
			} else {
				request.addProperty("Country", People.advCountry);
			}
			request.addProperty("subConference", subConfId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(
					"https://mservices.conference.example/Peopleservice.asmx?wsdl");
			transport.call("http://tempuri.org/GetAllPeople", envelope);

			// Get the SoapResult from the envelope body.
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Only the first page (the default 0..15 window) clears the list; later pages append
			// to it. The rows are applied in onPostExecute, so a failed call leaves the
			// previous rows in place.
			loadedPeople.clear();
			replaceList = (firstindex == 0 && lastindex == 15);

			// totalCount is read from the response body next to the result, not from the rows, and
			// drives paging.
			SoapPrimitive totalCount = (SoapPrimitive) response
					.getProperty("totalCount");
			String propertyCount = totalCount.toString();
			check_propertyCount = Integer.valueOf(propertyCount);

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllPeopleResult");

			// With a total of 0 the result is not read further and no rows are added.
			if (check_propertyCount != 0) {

				SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj3 = (SoapObject) returnObj2
						.getProperty("NewDataSet");

				propertycount = returnObj3.getPropertyCount();

				if (propertycount != 0) {

					for (int i1 = 0; i1 < returnObj3.getPropertyCount(); i1++) {
						// Each row is parsed inside its own try, so one malformed row is skipped
						// without losing the rest of the page.
						try {

							People_BO people_BO = new People_BO();
							SoapObject persondetails = (SoapObject) returnObj3
									.getProperty(i1);
							city = persondetails
									.getPrimitivePropertySafelyAsString("City");
							state = persondetails
									.getPrimitivePropertySafelyAsString("State");
							country = persondetails
									.getPrimitivePropertySafelyAsString("Country");
							people_BO
									.setIsMobileUser(persondetails
											.getPrimitivePropertySafelyAsString("IsMobileUser"));
							people_BO
									.setCanReceiveMeetingRequest(persondetails
											.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
							people_BO
									.setCanSendMeetingRequest(persondetails
											.getPrimitivePropertySafelyAsString("CanSendMeetingRequest"));
							people_BO
									.setRequestedCount(persondetails
											.getPrimitivePropertySafelyAsString("RequestedCount"));
							people_BO
									.setReceivedCount(persondetails
											.getPrimitivePropertySafelyAsString("ReceivedCount"));
							people_BO
									.setConfirmedCount(persondetails
											.getPrimitivePropertySafelyAsString("ConfirmedCount"));
							people_BO
									.setProspect(persondetails
											.getPrimitivePropertySafelyAsString("Prospect"));
							people_BO
									.setIsFollow(persondetails
											.getPrimitivePropertySafelyAsString("IsPersonFollow"));
							people_BO
									.setCanSendMessage(persondetails
											.getPrimitivePropertySafelyAsString("CanSendMessage"));
							people_BO
									.setCanRequestMeetingParticipationSetting(persondetails
											.getPrimitivePropertySafelyAsString("CanRequestMeetingParticipationSetting"));
							people_BO
									.setpKPersonId(persondetails
											.getPrimitivePropertySafelyAsString("PKPersonId"));
							people_BO
									.setpKCompanyId(persondetails
											.getPrimitivePropertySafelyAsString("FKCompanyId"));
							people_BO
									.setPhotoGuid(persondetails
											.getPrimitivePropertySafelyAsString("PhotoGuid"));
							people_BO
									.setPersonName(persondetails
											.getPrimitivePropertySafelyAsString("PersonName"));
							people_BO
									.setRating(persondetails
											.getPrimitivePropertySafelyAsString("Rating"));
							people_BO
									.setCompanyName(persondetails
											.getPrimitivePropertySafelyAsString("CompanyName"));
							people_BO
									.setJobTitle(persondetails
											.getPrimitivePropertySafelyAsString("JobTitle"));
							people_BO
									.setSentAlready(persondetails
											.getPrimitivePropertySafelyAsString("SentAlready"));
							people_BO
									.setprofileInterests(persondetails
											.getPrimitivePropertySafelyAsString("ProfileInterests"));
							people_BO
									.setSubConfName(persondetails
											.getPrimitivePropertySafelyAsString("SubConferenceName"));
							people_BO
									.setEmail(persondetails
											.getPrimitivePropertySafelyAsString("Email"));

							// The cell phone is preferred; the Phone column is used only when it
							// is blank.
							if (persondetails.getPrimitivePropertySafelyAsString(
									"CellPhone").trim().length() > 0) {
								people_BO
										.setPhone(persondetails
												.getPrimitivePropertySafelyAsString("CellPhone"));
							} else {
								people_BO
										.setPhone(persondetails
												.getPrimitivePropertySafelyAsString("Phone"));
							}

							String isLike = persondetails
									.getPrimitivePropertySafelyAsString("IsPersonLike");
							if (isLike.trim().length() > 0
									&& Integer.parseInt(isLike) > 0) {
								people_BO.setLiked(true);
							} else {
								people_BO.setLiked(false);
							}

							String likes = persondetails
									.getPrimitivePropertySafelyAsString("LikesCount");

							if (likes.trim().length() > 0) {
								people_BO.setLikeCount(Integer.parseInt(likes));
							} else {
								people_BO.setLikeCount(0);
							}

							// City and state are joined, a trailing comma is trimmed, and the
							// country goes on a new line. Example: city "Oslo", state "" and
							// country "Norway" give "Oslo, ", then "Oslo", then "Oslo\nNorway";
							// city "Oslo" and state "Viken" give "Oslo, Viken".
							Address = "";
							if (city.trim().length() > 0) {
								Address = Address + city + ", ";
							}

							if (state.trim().length() > 0) {
								Address = Address + state;
							}
							if (Address.trim().endsWith(",")) {
								Address = Address.trim().substring(
										0,
										Address.trim().length() - 1);
							}

							if (country.trim().length() > 0) {
								if (Address.trim().length() > 0) {
									Address = Address + "\n" + country;
								} else {
									Address = country;
								}
							}

							if (Address.trim().length() > 0) {
								people_BO.setAddress(Address);
							} else {
								people_BO.setAddress("");
							}

							loadedPeople.add(people_BO);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				propertycount = 0;
			}
			loaded = true;
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				if (showDialog) {
					dlg.dismiss();
				} else {
					loadingLayout.setVisibility(View.GONE);
				}
				if (replaceList)
					clearWhileServiceCall();
				peoples.addAll(loadedPeople);
				if (lv.getAdapter() != null)
					((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
				// A timeout also hides the letter index and the filter line.
				if (timeOut) {
					Utils.showToast(People.this,
							R.string.networkSlowMessage);
					indexLayout.setVisibility(View.GONE);
					filterby_text.setVisibility(View.GONE);
				} else if (!loaded) {
					Utils.showToast(People.this, "Error in retrieving.");
				} else {

					if (!People.comingfrom.equalsIgnoreCase("manageInterests")) {
						setFilterByText();
					}

					if (peoples.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// A null viewadapter, as set by the letter index, gets a new adapter,
						// which starts the list from the top; otherwise the existing adapter is
						// notified after the separators are rebuilt for interest matches.
						if (viewadapter == null) {

							viewadapter = new Viewadapter(People.this);
							lv.setAdapter(viewadapter);
						} else {
							if (comingfrom.equalsIgnoreCase("manageInterests")) {
								loadSeparatorValues();
							}
							viewadapter.notifyDataSetChanged();
						}
						adv.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						// An empty result under active criteria keeps the search controls so the
						// user can change them; without criteria the controls are hidden and a
						// context-specific first-use message is shown.
						if (hasSearchValues()) {
							((TextView) findViewById(R.id.nodataTextView)).setText("No "
									+ title.getText().toString()
											.toLowerCase(Locale.getDefault())
									+ " found.");
							findViewById(R.id.layout_tip).setVisibility(View.GONE);

							adv.setVisibility(View.VISIBLE);
							indexLayout.setVisibility(View.VISIBLE);
						} else {
							adv.setVisibility(View.GONE);
							indexLayout.setVisibility(View.GONE);
							if (contextParam.equalsIgnoreCase("peopleprospects")) {
								((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_favorite_people));
								((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_favorite_people));
								findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
							} else if (comingfrom.equals("speakers")) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(String
												.format(getString(R.string.alert_init_no_people),
														title.getText().toString()
																.toLowerCase(Locale.getDefault())));
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							} else if (comingfrom.equals("manageInterests")) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText("No "
												+ title.getText().toString()
														.toLowerCase(Locale.getDefault())
												+ " found.");
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							} else {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(String
												.format(getString(R.string.alert_init_no_people),
														title.getText().toString()
																.toLowerCase(Locale.getDefault())));
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							}
						}

					}

					// Paging resumes only after a successful load.
					scrollList = true;

				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(People.this, "Error in retrieving.");

			}
		}
	}

	/**
	 * Draws the rows of peoples and holds the per-person actions: options dialog, follow,
	 * favorite, like, notes, messages, meetings, speaker rating and polls. The listeners capture
	 * the row position, so they act on whatever person sits at that index in peoples when tapped.
	 */
	class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;
		boolean showOptions = false;

		public Viewadapter(Context context) {

			mInflater = LayoutInflater.from(context);

			// The options arrow is offered only when at least one of the six person features is
			// enabled in the app settings.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isMessagesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isMeetingsEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isFavoritesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isFollowEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isNotesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isLikesEnabled()) {
					showOptions = true;
				}
			}
			if (comingfrom.equalsIgnoreCase("manageInterests")) {
				loadSeparatorValues();
			}
		}

		@Override
		public int getCount() {

			return peoples.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem returns the position itself; rows are read from peoples by index.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused: each call inflates a new row and replaces holder.
			View view = mInflater.inflate(R.layout.peoplelist_row, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view
					.findViewById(R.id.viewednameandstate);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			holder.unfollowperson = (ImageView) view
					.findViewById(R.id.unfollowperson);
			holder.arrowicon = (ImageView) view
					.findViewById(R.id.arrowicon);
			holder.addToFav = (ImageView) view.findViewById(R.id.addToFav); 
			holder.reqMeeting = (ImageView) view
					.findViewById(R.id.requestedmeeting);
			holder.sendMessage = (ImageView) view
					.findViewById(R.id.sendmessage);
			holder.follow = (ImageView) view.findViewById(R.id.followperson);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
			holder.text.setTextColor(getResources().getColor(R.color.black));
			holder.number.setTextColor(getResources().getColor(R.color.black));
			holder.jobtitle = (TextView) view.findViewById(R.id.jobtitle);
			holder.likeCount = (TextView) view.findViewById(R.id.likeCount);
			holder.sentalready = (TextView) view.findViewById(R.id.sentalready);
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.attendingText = (TextView) view.findViewById(R.id.attendingText);
			holder.email = (TextView) view.findViewById(R.id.email);
			holder.phone = (TextView) view.findViewById(R.id.phone_number);
			holder.speakerPoll = (ImageView) view.findViewById(R.id.speakerPoll);
			holder.ratingBarLayout = (LinearLayout) view.findViewById(R.id.ratingBarLayout);
			
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.jobtitle.setTypeface(StaticData.typeface_italic);
			holder.likeCount.setTypeface(StaticData.typeface_regular);
			holder.sentalready.setTypeface(StaticData.typeface_regular);
			holder.separator.setTypeface(StaticData.typeface_regular);
			holder.attendingText.setTypeface(StaticData.typeface_regular);
			holder.email.setTypeface(StaticData.typeface_regular);
			holder.phone.setTypeface(StaticData.typeface_regular);

			view.findViewById(R.id.grayView).setVisibility(View.GONE);
			view.findViewById(R.id.iconLayout).setVisibility(View.GONE);
			view.setTag(holder);

			try {
				// In interest matches, the header shows this row's interest value when mSeparator
				// flags a change at this position.
				if(comingfrom.equalsIgnoreCase("manageInterests")){
					if(Integer.parseInt(mSeparator.get(position).toString())==0){
						holder.separator.setVisibility(View.GONE);
					}else{
						holder.separator.setText(peoples.get(position)
								.getprofileInterests());
					holder.separator.setVisibility(View.VISIBLE);
					}
				}else{
					holder.separator.setVisibility(View.GONE);
				}
				
				if(comingfrom.equalsIgnoreCase("manageInterests")){
					
					// In interest matches a "sent already" label appears when SentAlready is "1",
					// "true" or "yes" in any case.
					if (peoples.get(position).getSentAlready() != null && peoples.get(position).getSentAlready().trim().length() > 0 && (peoples.get(position).getSentAlready().equals("1") 
							|| peoples.get(position).getSentAlready().equalsIgnoreCase("true")
							|| peoples.get(position).getSentAlready().equalsIgnoreCase("yes"))){
						holder.sentalready.setVisibility(View.VISIBLE);
					}else{
						holder.sentalready.setVisibility(View.GONE);
					}
				}else{
					holder.sentalready.setVisibility(View.GONE);
				}
				
				holder.arrowicon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The options dialog labels follow the row's state: the favorites entry
						// offers removal when Prospect is "yes", follow reads Unfollow when
						// IsFollow is "1", and like reads Unlike when the row is liked.
						final MyDialog dialog=new MyDialog(People.this, R.style.dialog_options);
						dialog.setTitle(peoples.get(position).getPersonName());
						dialog.setContentView(R.layout.people_options);
						
						TextView requestMetting = (TextView) dialog.findViewById(R.id.requestMetting);
						TextView sendMessage =(TextView) dialog.findViewById(R.id.sendMessage);
						TextView favView = (TextView) dialog.findViewById(R.id.fav);
						if(peoples.get(position).getProspect()!=null && peoples.get(position).getProspect().trim().equalsIgnoreCase("yes")){
							favView.setText(R.string.remove_favorites_list); 
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
						}else{
							favView.setText(R.string.add_favorites_list);
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
						}
						TextView followView = (TextView) dialog.findViewById(R.id.follow);
						if(peoples.get(position).getIsFollow()!=null && peoples.get(position).getIsFollow().trim().equalsIgnoreCase("1")){
							followView.setText("Unfollow");
						}else{
							followView.setText("Follow");
						}
						TextView addNoteView =(TextView) dialog.findViewById(R.id.note);
						TextView likeView = (TextView) dialog.findViewById(R.id.likeView);
						if (peoples.get(position).isLiked()) {
							likeView.setText("Unlike");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_like, 0, 0, 0);
						}else{
							likeView.setText("Like");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_unlike, 0, 0, 0);
						}
						
						requestMetting.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callReQMeeting(position);
							}
						});
						
						sendMessage.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callSendMsg(position);
								
							}
						});
						
						favView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callAddToFav(position);
							}
						});
						
						followView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callFollow(position);
							}
						});
						
						addNoteView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								showAlertForAddNotes(peoples.get(position).getpKPersonId());
							}
						});
						
						likeView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								callLike(position);
							}
						});
						
						// The dialog is shown only when options are enabled and the row is not the
						// current user; options for disabled features are then hidden.
						if(showOptions){
							if(!peoples.get(position).getpKPersonId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId()))
								dialog.show();
						}
						
						
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled()){
							sendMessage.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()){
	    		        	requestMetting.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled()){
	    		        	favView.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isFollowEnabled()){
	    		        	followView.setVisibility(View.GONE);
	    		        }
	    		        
	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()){
	    		        	addNoteView.setVisibility(View.GONE);
	    		        }
	    		        
	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()){
	    		        	likeView.setVisibility(View.GONE);
	    		        }
					}
				});
				
				// The arrow image is blank for the current user's own row and when options are
				// off.
				if(showOptions){
					if(!peoples.get(position).getpKPersonId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId()))
					holder.arrowicon.setImageResource(R.drawable.more);
					else 
						holder.arrowicon.setImageResource(0);
				}else{
					holder.arrowicon.setImageResource(0);
				}
				
				// Photos load through Picasso with the no-photo image as placeholder and error
				// image; a blank PhotoGuid shows the no-photo image directly.
				if (peoples.get(position).getPhotoGuid().trim().length() > 0) {
					Picasso.with(People.this)
							.load(peoples.get(position).getPhotoGuid())
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				} else {
					holder.icon.setImageResource(R.drawable.nophoto);
				}
				
				holder.number.setText(peoples.get(position).getCompanyName());
				
				
				if (peoples.get(position).getJobTitle() != null && peoples.get(position).getJobTitle().trim().length() > 0){
					holder.jobtitle.setText(peoples.get(position).getJobTitle().trim());
					holder.jobtitle.setVisibility(View.VISIBLE);
				}else
					holder.jobtitle.setVisibility(View.GONE);

				// The followed list shows the unfollow button instead of the address and the
				// options arrow.
				if (comingfrom.equals("myaccount")) {
					holder.next.setVisibility(View.GONE);
					holder.unfollowperson.setVisibility(View.VISIBLE);
					holder.arrowicon.setVisibility(View.GONE);
				} else { 
					
			        // The like count shows only when likes are enabled and the count is positive,
			        // with "Like" for one and "Likes" otherwise.
			        if(UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled() && peoples.get(position).getLikeCount() > 0){
			        	if(peoples.get(position).getLikeCount() > 1)
			        		holder.likeCount.setText(peoples.get(position).getLikeCount() + " Likes");
			        	else	
			        		holder.likeCount.setText(peoples.get(position).getLikeCount() + " Like");
			        	holder.likeCount.setVisibility(View.VISIBLE);
			        }else{
			        	holder.likeCount.setVisibility(View.GONE);
			        }
					holder.unfollowperson.setVisibility(View.GONE);
					if(peoples.get(position).getAddress().trim().length() > 0){
						holder.next.setText(peoples.get(position).getAddress());
						holder.next.setVisibility(View.VISIBLE);
					}else{
						holder.next.setVisibility(View.GONE);
					}
					if(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayAttendeeEmailAddress() && peoples.get(position).getEmail() != null && peoples.get(position).getEmail().trim().length() > 0){
						holder.email.setText(peoples.get(position).getEmail().trim());
						holder.email.setVisibility(View.VISIBLE);
					}else{
						holder.email.setVisibility(View.GONE);
					}
					if(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayAttendeePhoneNumber() && peoples.get(position).getPhone() != null && peoples.get(position).getPhone().trim().length() > 0){
						
						holder.phone.setText(peoples.get(position).getPhone().trim());
						holder.phone.setVisibility(View.VISIBLE);
						holder.phone.setLinkTextColor(getResources().getColor(R.color.blue));
						holder.phone.setLinksClickable(false);
						// styles the whole number as a link; taps are handled by the click listener below
						Pattern pattern = Pattern.compile(holder.phone.getText().toString(), Pattern.LITERAL);
						Linkify.addLinks(holder.phone, pattern , null, null, null);
						holder.phone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:"+peoples.get(position).getPhone().trim()));
								startActivity(intent);
							}
						});
					}else{
						holder.phone.setVisibility(View.GONE);
					}
					

					// The user's own row never shows the options arrow.
					if (UservaluesModel.getLoginUserValues().getUserId().trim().equals(peoples.get(position).getpKPersonId().trim())) {
						holder.arrowicon.setVisibility(View.GONE);
					} else {
						holder.arrowicon.setVisibility(View.VISIBLE);
					}
				}
				// The device icon is added only for rows whose IsMobileUser is "true", and never
				// in the followed list.
				if (comingfrom.equals("myaccount") || peoples.get(position).getIsMobileUser().trim().equals("false")) {
					holder.text.setText(peoples.get(position).getPersonName());
				} else {

					if (peoples.get(position).getIsMobileUser().trim().equals("true")) {
						// device icon appended after the name of mobile users
						Drawable d = getResources().getDrawable(R.drawable.device);
						// The icon covers the last two of the three appended spaces, with its top
						// bound set to the divider height in pixels.
						d.setBounds(0, getResources().getDimensionPixelSize(R.dimen.divider_height), d.getIntrinsicWidth(), d.getIntrinsicHeight());
						ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
						SpannableString text = new SpannableString(peoples.get(position).getPersonName() + "   ");
						text.setSpan(is, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.text.setText(text);
					}else{
						holder.text.setText(peoples.get(position).getPersonName());
				}

				}
				
				holder.attendingText.setVisibility(View.GONE);

				// Unfollow from the followed list asks first, then sends action "2";
				// ManagePersonFollowTask removes the row on success.
				holder.unfollowperson.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder error = new AlertDialog.Builder(
								People.this);
						error.setMessage("Are you sure you want to unfollow?");
						error.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (NetworkCheck
												.CheckNetwork(getApplicationContext())) {
											new ManagePersonFollowTask(
													People.this,
													peoples.get(position).getpKPersonId(),
													"2", position).execute(new Void[0]);
										} else {
											Utils.showToast(People.this,
													R.string.networkmessage);
										}
									}
								});
						error.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						Dialog dialog = error.show();
						CustomFont customFont = new CustomFont();
						customFont.overrideFonts(dialog.findViewById(android.R.id.content));

					}
				});
				
				// Speakers with rating enabled show a rating bar on every row except the user's
				// own.
				if(comingfrom.equals("speakers") && UservaluesModel.getLoginUserValues().getAppSettings().isSpeakerRatingEnabled()){
					if (peoples.get(position).getpKPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())  ) {
						holder.ratingBar.setVisibility(View.GONE);
						holder.ratingBarLayout.setVisibility(View.GONE);
					} else {
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingBarLayout.setVisibility(View.VISIBLE);
					}
				}
				
				// Polls cannot be opened for the user's own row; for others listClickPosition is
				// set so the row is refreshed on return.
				holder.speakerPoll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (peoples.get(position).getpKPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())  ) {
		                    Utils.showAlertDialog(People.this,
		                                 R.string.pollsame);
		              }else{
		                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
		                       listClickPosition = position;
		                       new GetAllPollsBySpeakerIdTask(People.this, peoples.get(position).getpKPersonId().trim(),peoples.get(position).getPersonName(), "SPEAKER").execute();
		                    } else {
		                       Utils.showToast(People.this, R.string.networkmessage);
		                    }
		               }
					}
				});
				
				// The stored rating string is parsed only when the bar is visible.
				if (holder.ratingBar.getVisibility() != View.GONE && peoples.get(position).getRating()!=null)
					holder.ratingBar.setRating(Float.parseFloat(peoples.get(position).getRating().trim()));
				
				holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// Only user changes are sent. A stored rating of "0" counts as not yet
						// rated, so the first rating is an INSERT and later ones an UPDATE.
						if (fromUser) {
								String trans = "";
								 if (peoples.get(position).getRating().trim().equals("0"))
									trans = "INSERT";
								 else 
									trans = "UPDATE";
								
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new InsertSessionSpeakerRatingTask(People.this, peoples.get(position).getpKPersonId().trim(), (int) rating, trans, position).execute();
							} else {
								Utils.showToast(People.this,
										R.string.networkmessage);
							}
						}
					}
				});
				// Opens the person's details through GetPersonDetailsTask, passing 25 in company
				// contexts and 1 otherwise; listClickPosition lets onCreate refresh this row when
				// the user comes back.
				view.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						PeopleDescription.removePros = false;
						PeopleDescription.fknameid = peoples.get(position).getpKPersonId();

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							listClickPosition = position;
							if(comingfrom.equals("companyprofile")||comingfrom.equals("company")){
	   							new GetPersonDetailsTask(People.this, peoples.get(position).getpKPersonId(), peoples.get(position).getpKCompanyId(), 25).execute();
	   						}else{
		   						new GetPersonDetailsTask(People.this, peoples.get(position).getpKPersonId(), peoples.get(position).getpKCompanyId(),1).execute();
	   						}
						} else {
							Utils.showToast(People.this, R.string.networkmessage);
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;

		}
		
		/**
		 * to like any one
		 * @param position
		 */
		void callLike(final int position) {

			// The row's current state picks the action: a liked row is unliked and any other is
			// liked.
			if(peoples.get(position).isLiked()){
				action = "DELETE";
			}else{
				action = "INSERT";
			}
			final String likeAction = action;
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new InsertTrackViewerTask(People.this, peoples.get(position).getpKPersonId(), "PersonLike ", likeAction,new AsyncDoneListener() {
					
					@Override
					public void onComplete(String strRes) {
						String action = likeAction;
						// The change is applied locally: INSERT marks the row liked and adds one
						// to its count, DELETE clears it and subtracts one. Interest matches apply
						// it to every row with the same person id.
						if(comingfrom.equalsIgnoreCase("manageInterests")){
							  loadSeparatorValues();
							  for (int i = 0; i < peoples.size(); i++) {
								if(peoples.get(i).getpKPersonId().equals(peoples.get(position).getpKPersonId())){
									
									if (action.equals("INSERT")) {
										peoples.get(i).setLiked(true);
										peoples.get(i).setLikeCount(peoples.get(i).getLikeCount() + 1);
									}else{
										peoples.get(i).setLiked(false);
										peoples.get(i).setLikeCount(peoples.get(i).getLikeCount() - 1);
									}
		        				}
							}  
						  }else{
						  if (action.equals("INSERT")) {
							peoples.get(position).setLiked(true);
							peoples.get(position).setLikeCount(peoples.get(position).getLikeCount() + 1);
						  }else{
							peoples.get(position).setLiked(false);
							peoples.get(position).setLikeCount(peoples.get(position).getLikeCount() - 1);
						  }
						}
						viewadapter.notifyDataSetChanged();
					}
				}).execute();
				
			} else {
				Utils.showNetworkOfFAlert(People.this);
			}
		}

		/**
		 * Favorites toggle for anyone but the current user: a favorite ("yes") is removed after
		 * confirmation through RemoveProspectsTask, and any other row opens AddtoProspects with
		 * the person passed in its static fields.
		 */
		void callAddToFav(final int position) {

			if (!peoples.get(position).getpKPersonId().trim()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				if (peoples.get(position).getProspect().trim()
						.equalsIgnoreCase("yes")) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Are you sure you want to remove from favorites?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new RemoveProspectsTask(People.this,
												peoples.get(position)
														.getpKPersonId(),
												position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});
					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				} else {
					AddtoProspects.imageUser = null;
					AddtoProspects.logoUrl = peoples.get(position)
							.getPhotoGuid();
					AddtoProspects.InviteId = peoples.get(position)
							.getpKPersonId();
					AddtoProspects.cmngFrom = "people";
					AddtoProspects.people_BO = peoples.get(position);
					// listClickPosition makes onCreate refresh this row when the user comes back.
					listClickPosition = position;
					Intent displayIntent = new Intent(People.this,
                            AddtoProspects.class);
					startActivity(displayIntent);
				}
			} else {
				Utils.showToast(People.this, R.string.prospectssame);
			}
		}

		/**
		 * Checks, in order, the meeting date window, the user's and the person's meeting
		 * permissions, earlier requests and existing confirmed meetings before handing off to
		 * checkMeetinRestriction. Each failed check shows its own alert and stops there.
		 */
		void callReQMeeting(final int position) {
			if (!peoples.get(position).getpKPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				/**
				 * checking the date for request meeting
				 */
				try {
					// The start, end and server times are cut to whole days by formatting and
					// re-parsing with a date-only pattern, so the time of day plays no part in the
					// checks below.
					SimpleDateFormat form = new SimpleDateFormat(
							"MM/dd/yyyy HH:mm:ss aa");
					Date from1 = form.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
					Date to1 = form.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
					Date present1 = form.parse(UservaluesModel
							.getLoginUserValues().getServerDateTime().trim());
					SimpleDateFormat sdfDestination = new SimpleDateFormat(
							"MM-dd-yyyy");

					Date from = sdfDestination.parse(sdfDestination
							.format(from1));
					Date to = sdfDestination.parse(sdfDestination.format(to1));
					Date present = sdfDestination.parse(sdfDestination
							.format(present1));
					SimpleDateFormat postFormater = new SimpleDateFormat(
							"MMM dd, yyyy");
					postFormater.format(from);

					// Date.compareTo returns -1, 0 or 1. Requests are refused before the start day
					// and after the end day; on the start day or the end day itself the comparison
					// gives 0 and the checks continue.
					if (from.compareTo(present) == 1) {
						Utils.showAlertDialog(People.this,
								"This feature opens on "
										+ UservaluesModel.getLoginUserValues()
												.getDisplayMeetingDate());

					} else if (from.compareTo(present) == -1
							&& to.compareTo(present) == -1) {
						Utils.showAlertDialog(People.this,
								"This feature is available during the event dates.");

					} else if (!peoples.get(position).getpKPersonId()
							.equals(UservaluesModel.getLoginUserValues()
									.getUserId())) {

						if (UservaluesModel.getLoginUserValues()
								.getCanRequestMeeting()
								.equalsIgnoreCase("true")) {
							if (peoples.get(position)
									.getCanRequestMeetingParticipationSetting()
									.equalsIgnoreCase("true")) {
								if (peoples
										.get(position)
										.getCanReceiveMeetingRequest()
										.equalsIgnoreCase("true")) {
									if (peoples.get(position).getRequestedCount()
											.equals("0")) {
										// A person requested during this session is refused even
										// while the loaded counts still read "0".
										if (recentReqPeopleList.size() > 0 ) {
											for (int  i=0; i<recentReqPeopleList.size(); i++) {
												if(recentReqPeopleList.get(i).equalsIgnoreCase(peoples.get(position).getpKPersonId())){
													Utils.showAlertDialog(People.this,
															R.string.already_meeting_requested_error);
													return;
												}
											}
										}

										if (peoples.get(position)
												.getReceivedCount().equals("0")) {

											// With a confirmed meeting already in place, the user
											// is asked before another request goes ahead.
											if (peoples.get(position)
													.getConfirmedCount()
													.equals("0")) {

												checkMeetinRestriction(position);

											} else {
												AlertDialog.Builder error = new AlertDialog.Builder(
														People.this);
												error.setMessage("You already have a confirmed meeting scheduled with this person. Do you still want to request this meeting?");
												error.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
																checkMeetinRestriction(position);
															}
														});
												error.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
															}
														});
												Dialog dialog = error.show();
												CustomFont cfont = new CustomFont();
												cfont.overrideFonts(dialog
														.findViewById(android.R.id.content));

											}
										} else {
											Utils.showAlertDialog(
													People.this,
													"You already received a request from this person, please respond to the request.");
										}
									} else {
										Utils.showAlertDialog(People.this,
												R.string.already_meeting_requested_error);
									}
								} else {
									Utils.showAlertDialog(People.this,
											R.string.alertCannotSendMeeting);
								}
							} else {
								Utils.showAlertDialog(People.this,
										R.string.alertCannotSendMeeting);
							}
						} else {
							Utils.showAlertDialog(People.this,
									R.string.alertCannotSendMeeting);
						}

					} else {
						Utils.showAlertDialog(People.this, R.string.requestsame);
					}

				} catch (Exception e) {
					// A date that fails to parse is only printed, and no alert is shown.
					e.printStackTrace();

				}

			} else {
				Utils.showAlertDialog(People.this, R.string.requestsame);
			}

		}

		/**
		 * Asks for confirmation, then sends "2" to unfollow a followed person (IsFollow "1") or
		 * "1" to follow anyone else; the user's own row only gets a toast.
		 */
		void callFollow(final int position) {
			if (!peoples.get(position).getpKPersonId().trim()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				if (peoples.get(position).getIsFollow().trim().equals("1")) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Do you want to unfollow the person?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new ManagePersonFollowTask(People.this,
												peoples.get(position)
														.getpKPersonId(),
												"2", position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});
					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				} else {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Do you want to follow the person?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new ManagePersonFollowTask(People.this,
												peoples.get(position)
														.getpKPersonId(), "1",
												position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});

					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				}

			} else {
				Utils.showToast(People.this, R.string.followsamealert);
			}
		}

		/**
		 * Messaging needs the user's own permission, a different person and that person's
		 * permission. With message restriction on, the server check must return blank text before
		 * MessageSend opens; non-blank text is shown as the reason.
		 */
		void callSendMsg(final int position) {

			if (UservaluesModel.getLoginUserValues()
					.getCanSendMessage().equalsIgnoreCase("true")) {
				if (!peoples.get(position).getpKPersonId().trim()
						.equals(UservaluesModel.getLoginUserValues()
								.getUserId())) {
					if (peoples.get(position).getCanSendMessage() != null
							&& peoples.get(position).getCanSendMessage()
									.equalsIgnoreCase("true")) {
						if (UservaluesModel.getLoginUserValues()
								.getAppSettings().isRestrictMsg()) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new CheckMeetingAndMessageRestrictionsTask(
										People.this, "Message",
										new AsyncDoneListener() {
											@Override
											public void onComplete(String strRes) {
												if (strRes.trim().length() > 0) {
													Utils.showAlertDialog(
															People.this, strRes);
												} else {
													startSendMsgActivity(position);
												}
											}
										}).execute();
							} else {
								Utils.showNetworkOfFAlert(People.this);
							}
						} else {
							startSendMsgActivity(position);
						}
					} else {
						Utils.showAlertDialog(People.this,
								R.string.alertCannotSendMessage_attendee);
					}
				} else {
					Utils.showAlertDialog(People.this, R.string.messagesame);
				}
			} else {
				Utils.showAlertDialog(People.this,
						R.string.alertCannotSendMessage);
			}
		}

		/**
		 * Passes the recipient as the only selected person through PeopleAdapter2.mFinalSelPeople
		 * and clears any earlier subject and body before MessageSend opens.
		 */
		void startSendMsgActivity(int position){
			MessageSend.body_text = "";
			MessageSend.subject_text = "";
			MessageSend.cmg_frm = "people";
			People_BO people_bo = new People_BO();
			people_bo.setpKPersonId(peoples.get(position).getpKPersonId());
			people_bo.setPersonName(peoples.get(position).getPersonName());

			PeopleAdapter2.mFinalSelPeople.clear();
			PeopleAdapter2.mFinalSelPeople.add(people_bo);
			listClickPosition = position;
			startActivity(new Intent(People.this,
					MessageSend.class));
		}

		/**
		 * Opens the full-screen note editor for personId. noteMsg follows every keystroke so
		 * onStop can save an unsent note while isInNtstaking is true; ADD saves the trimmed text,
		 * and the close, cancel and back paths offer to save any non-empty text.
		 */
		void showAlertForAddNotes(final String personId) {
			noteTargetId = personId;
			final Dialog dialog = new Dialog(People.this,
					R.style.full_screen_dialog);
			dialog.setContentView(R.layout.updatepopdialog);
			final EditText notesText = (EditText) dialog
					.findViewById(R.id.descriptionedit);
			notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			notesText.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					noteMsg = s.toString();
				}
			});

			Button update = (Button) dialog.findViewById(R.id.update);
			Button delete = (Button) dialog.findViewById(R.id.delete);
			delete.setVisibility(View.GONE);
			TextView jujamatitle = (TextView) dialog
					.findViewById(R.id.jujamatitle);
			jujamatitle.setText("Add Note");

			notesText.setText("");
			notesText.setHint("Enter note.");

			update.setText("ADD");
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (notesText.getText().toString().trim().length() > 0) {
						isInNtstaking = false;
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(notesText.getWindowToken(),
								0);
						// The trimmed text replaces noteMsg so the saved note has no surrounding
						// spaces.
						noteMsg = notesText.getText().toString().trim();
						addOrUpdateNote(false);
						dialog.dismiss();
					} else {
						Utils.showToast(People.this, "Please enter note.");
					}
				}
			});
			ImageView homeButton = (ImageView) dialog
					.findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);

					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});

			CustomFont cfont = new CustomFont();
			cfont.overrideFonts(dialog.findViewById(android.R.id.content));

			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setAttributes(wlp);
			dialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			dialog.show();
			// Set after the dialog is shown; every closing path clears it again.
			isInNtstaking = true;
		}

		/**
		 * Asks whether to save a non-empty note before it is dropped; OK saves noteMsg, the text
		 * as last typed.
		 */
		void checkAndshowSaveNotesDialog(String notes) {
			if (notes.length() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						People.this);
				builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								addOrUpdateNote(false);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				Dialog dialog = builder.show();
				CustomFont cfont = new CustomFont();
				cfont.overrideFonts(dialog.findViewById(android.R.id.content));
			}
		}

		/**
		 * With meeting restriction on, the server check must return blank text before callMeeting
		 * runs; non-blank text is shown as the reason instead.
		 */
		void checkMeetinRestriction(final int position) {

			if (UservaluesModel.getLoginUserValues().getAppSettings()
					.isRestrictMeeting()) {
				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					new CheckMeetingAndMessageRestrictionsTask(
							People.this, "Meeting",
							new AsyncDoneListener() {
								@Override
								public void onComplete(String strRes) {
									if (strRes.trim().length() > 0) {
										Utils.showAlertDialog(People.this,
												strRes);
									} else {
										callMeeting(position);
									}
								}
							}).execute();
				} else {
					Utils.showNetworkOfFAlert(People.this);
				}
			} else {
				callMeeting(position);
			}
		}

		/**
		 * Hands the person to the meeting screens through their static fields and clears earlier
		 * selections. When AllowAfterHours reads "true" the same values also go to AfterEventHours
		 * and MeetingCategoryOptions opens; otherwise Requestmeeting opens.
		 */
		void callMeeting(int position) {
			Requestmeeting.Invitename = peoples.get(position)
					.getPersonName();
			Requestmeeting.InviteId = peoples.get(position)
					.getpKPersonId();
			Requestmeeting.canreceiverequest = peoples.get(position)
					.getCanReceiveMeetingRequest();
			Requestmeeting.CanRequestMeetingParticipationSetting = peoples
					.get(position)
					.getCanRequestMeetingParticipationSetting();
			// meetingrequestallowed is "1" when the row's CanSendMeetingRequest is "true" in any
			// case, and "0" otherwise.
			if (peoples.get(position).getCanSendMeetingRequest().trim()
					.equalsIgnoreCase("true")) {
				Requestmeeting.meetingrequestallowed = "1";
			} else {
				Requestmeeting.meetingrequestallowed = "0";
			}
			Requestmeeting.confirmedcount = peoples.get(position)
					.getConfirmedCount();
			Requestmeeting.requestcount = peoples.get(position)
					.getRequestedCount();
			Requestmeeting.receivedcount = peoples.get(position)
					.getReceivedCount();
			Requestmeeting.requestfrom = "people";
			Requestmeeting.companyID = peoples.get(position)
					.getpKCompanyId();

			Requestmeeting.Selected_people.clear();
			AddMorePeople.mSelected.clear();
			listClickPosition = position;

			// Boolean.valueOf is true only for "true" in any case, so any other value opens
			// Requestmeeting directly.
			if(UservaluesModel.getLoginUserValues().getAllowAfterHours() != null && Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowAfterHours())) {
				AfterEventHours.Invitename = peoples.get(position)
						.getPersonName();
				AfterEventHours.InviteId = peoples.get(position)
						.getpKPersonId();
				AfterEventHours.canreceiverequest = peoples.get(position)
						.getCanReceiveMeetingRequest();
				AfterEventHours.CanRequestMeetingParticipationSetting = peoples
						.get(position)
						.getCanRequestMeetingParticipationSetting();
				if (peoples.get(position).getCanSendMeetingRequest().trim()
						.equalsIgnoreCase("true")) {
					AfterEventHours.meetingrequestallowed = "1";
				} else {
					AfterEventHours.meetingrequestallowed = "0";
				}
				AfterEventHours.confirmedcount = peoples.get(position)
						.getConfirmedCount();
				AfterEventHours.requestcount = peoples.get(position)
						.getRequestedCount();
				AfterEventHours.receivedcount = peoples.get(position)
						.getReceivedCount();
				AfterEventHours.requestfrom = "people";
				AfterEventHours.companyID = peoples.get(position)
						.getpKCompanyId();
				AfterEventHours.people = peoples.get(position)
						.getpKPersonId();

				Intent displayIntent = new Intent(People.this,
						MeetingCategoryOptions.class);
				startActivity(displayIntent);
			} else {
				Intent displayIntent = new Intent(People.this,
						Requestmeeting.class);
				startActivity(displayIntent);
			}
		}

		class ViewHolder {
			ImageView addToFav;
			ImageView icon;
			ImageView follow;
			TextView text;
			TextView number;
			TextView separator;
			TextView next;
			ImageView unfollowperson;
			TextView likeCount;
			TextView jobtitle;
			TextView phone;
			TextView email;
			ImageView speakerPoll;
			ImageView reqMeeting;
			TextView sentalready;
			TextView attendingText;
			ImageView sendMessage;
            ImageView arrowicon;

			RatingBar ratingBar;
			LinearLayout ratingBarLayout;
		}
	}

    /**
     * Backs the interest picker; each checkbox reflects the shared mselectedInterestIds, so the
     * caller's seeding decides what starts checked.
     */
    class ProfileInterestsAdapter extends BaseAdapter {
        private ViewHolder holder;
        private String separatorValue = "";
        /**
         * Header flags for this adapter's own rows, computed once in the constructor from the
         * order of interestsBos.
         */
        private ArrayList<Integer> mSeparator = new ArrayList<Integer>();
        private LayoutInflater mInflater = LayoutInflater.from(People.this);
        private ArrayList<ProfileInterests_BO> interestsBos;

        public ProfileInterestsAdapter(ArrayList<ProfileInterests_BO> interestsBos) {
            this.interestsBos = interestsBos;
            // 1 marks the first row of a new interest group (separator shown), 0 a following row
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
                for (final ProfileInterests_BO profileInterests_BO : interestsBos) {
                    if (separatorValue.equalsIgnoreCase(profileInterests_BO.getName())) {
                        separatorValue = profileInterests_BO.getName();
                        mSeparator.add(0);
                    } else {
                        separatorValue = profileInterests_BO.getName();
                        mSeparator.add(1);
                    }
                }
            }
        }

        public int getCount() {
            return interestsBos.size();
        }

        public Object getItem(final int position) {
            return position;
        }

        public long getItemId(final int position) {
            return position;
        }

        /**
         * Rows are reused through convertView, so the header and checkbox state are set again on
         * every call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listrowwithcheckbox_foralert, null);
                holder = new ViewHolder();
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.interest = (TextView) convertView.findViewById(R.id.interest);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                final ProfileInterests_BO profileInterests_BO = interestsBos.get(position);
                holder.interest.setText(profileInterests_BO
                        .getInterest());
                if (!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {

                    if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                        holder.separator.setVisibility(View.GONE);
                    } else {
                        holder.separator.setText(profileInterests_BO.getName());
                        holder.separator.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.separator.setVisibility(View.GONE);
                }
                if (mselectedInterestIds != null) {
                    if (mselectedInterestIds.contains(profileInterests_BO
                            .getInterestId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Tapping the checkbox or the row toggles the id and the name together at the same
                // index, keeping the two selection lists parallel for the DONE button.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mselectedInterestIds.contains(profileInterests_BO
                                .getInterestId())) {
                            int index = mselectedInterestIds.indexOf(profileInterests_BO
                                    .getInterestId());
                            if (index >= 0) {
                                mselectedInterestIds.remove(index);
                                mselectedInterests.remove(index);
                                ((CheckBox) v.findViewById(R.id.check)).setChecked(false);
                            }
                        } else {
                            mselectedInterestIds.add(profileInterests_BO
                                    .getInterestId());
                            mselectedInterests.add(profileInterests_BO
                                    .getInterest());
                            ((CheckBox) v.findViewById(R.id.check)).setChecked(true);
                        }
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mselectedInterestIds.contains(profileInterests_BO
                                .getInterestId())) {
                            int index = mselectedInterestIds.indexOf(profileInterests_BO
                                    .getInterestId());
                            if (index >= 0) {
                                mselectedInterestIds.remove(index);
                                mselectedInterests.remove(index);
                                ((CheckBox) v.findViewById(R.id.check)).setChecked(false);
                            }
                        } else {
                            mselectedInterestIds.add(profileInterests_BO
                                    .getInterestId());
                            mselectedInterests.add(profileInterests_BO
                                    .getInterest());
                            ((CheckBox) v.findViewById(R.id.check)).setChecked(true);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView separator;
            TextView interest;
            CheckBox checkBox;

        }
    }
}
