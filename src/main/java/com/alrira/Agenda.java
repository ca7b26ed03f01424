/*
 * Runs the conference agenda screen: it loads the agenda days and the sessions for the chosen day
 * from a SOAP agenda service through AsyncServiceCall, parses each response into static lists, and
 * shows them in one ListView under a scrolling strip of day tabs, grouped by start hour, track or
 * level. Static fields hold the days, sessions, selected day, view mode and search criteria so
 * they outlive the activity, and onCreate reuses them before fetching. Row option dialogs store
 * the row in selPosition, then drive scheduling through AddorRemoveSchedule (whose OK result
 * re-runs the search), favorites, likes, check-in, and calendar export with reminders behind a
 * permission request.
 */
package com.alrira;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import com.alrira.asynctask.AddOrRemoveFavSessionTask;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.asynctask.InsertAgendaCheckInTimeTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.AddToScheduleDialog;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Agenda extends BaseFragmentActivity {

    static final String AGENDA_URL = "https://services.example/Agendaservice.asmx?wsdl";

    private static final String SOAP_ACTION10 = "http://tempuri.org/GetAgendaDatesByConferenceId";
    static final String METHOD_NAME1 = "GetAgendaFiltersByconferenceId";
    private static final String METHOD_NAME10 = "GetAgendaDatesByConferenceId";
    private static final String METHOD_NAME = "GetPastCurrentAndFutureSessions";
    private static final String SOAP_ACTION11 = "http://tempuri.org/GetAllSesssionsBySearch_V2";
    private static final String METHOD_NAME11 = "GetAllSesssionsBySearch_V2";

    /**
     * The one list every adapter and every service callback writes to. onCreate takes it from
     * R.id.list_medical when status is "all" and from android.R.id.list otherwise, and hides the
     * other list. Each day tab's content factory returns this same view, so a tab switch changes
     * only the data bound to it.
     */
    static ListView lv;
    /**
     * Adapter used in by-time mode (selectedOption 0) and for the current, future and past lists.
     * The notify calls after likes, favorites and calendar changes choose between this field and
     * viewadapter2 by selectedOption alone.
     */
    static AgendaViewadapter viewadapter;
    /**
     * Adapter used when selectedOption is 1 (grouped by track) or any other non-zero value
     * (grouped by level); it keeps its own separator lists, built once in its constructor.
     */
    static AgendaTRackViewAdapter viewadapter2;


    /**
     * Agenda days as "MM/dd/yyyy" strings, in server order; a day's index here is also its tab tag
     * and the value of selectedDatePosition. An empty list means the days are not loaded yet,
     * which makes onCreate call callAgendaDate. callGetPastCurrentAndFutureSessions replaces it
     * with at most one entry taken from the first session row.
     */
    public static ArrayList<String> dates = new ArrayList<String>();
    /**
     * Sessions now on screen; index i is list row i and also the index into mSeparator,
     * showStartEndTimes and the track adapter's own lists. Each successful search response clears
     * and refills it, and a non-empty list lets onCreate show the cached rows without a network
     * call.
     */
    static ArrayList<Agenda_BO> agendas = new ArrayList<Agenda_BO>();
    /**
     * Index into dates of the selected day tab. -1 means no day was chosen yet, which allows
     * onCreate and callAgendaDate to preselect today's date; clearStaticValues sets -1 again,
     * while clearAll sets 0.
     */
    static int selectedDatePosition = -1;
    public static int keywordsearch = 0;

    /**
     * View mode: 0 groups by start hour (AgendaViewadapter, OrderBy ""), 1 groups by track, and
     * any other value groups by level; the last two use AgendaTRackViewAdapter. It also picks the
     * request code for AddorRemoveSchedule so the result refetches in the same mode.
     */
    public static int selectedOption = 0;


    /**
     * status picks the screen variant: "all" shows day tabs and the search service, "favorites"
     * uses the search service with filterBy "2", and "current", "future" and "past" use
     * callGetPastCurrentAndFutureSessions. subConfId "0" means no sub-conference, and only then is
     * the title taken from the agenda tab name instead of pageTitle.
     */
    public static String cmgfrm = "", status = "all", subConfId = "0", pageTitle = "", conferenceName = "";
    /**
     * Free-text criteria from the advanced search dialog, sent as Title, Location, member and
     * Keyword; a non-blank value also adds a labelled part to the filter summary line.
     */
    public static String advTitle = "", advLocation = "", advKeyword = "", advSpeaker = "";
    /**
     * Row to scroll back to after the list is rebuilt; set when a row is opened or a schedule
     * action starts, applied only when the new adapter has more rows than this index, and then
     * reset to 0.
     */
    public static int agendaClickedPositon = 0;

    /**
     * Parallel id and name lists that feed the advanced search spinners: names.get(i) is shown and
     * ids.get(i) is sent. After callGetAgendaFiltersByconferenceId, five of the pairs start with
     * id "" and name "All", while the filter-by pair holds only server rows. A non-empty names
     * list lets the search icon open the dialog without refetching.
     */
    public static ArrayList<String> trackIds = new ArrayList<String>(), trackNames = new ArrayList<String>(), typeIds = new ArrayList<String>(), typeNames = new ArrayList<String>(), levelIds = new ArrayList<String>(), levelNames = new ArrayList<String>(), audienceIds = new ArrayList<String>(), audienceNames = new ArrayList<String>(),
            categoriesIds = new ArrayList<String>(), categoriesNames = new ArrayList<String>(), filterbyIds = new ArrayList<String>(), filterbyNames = new ArrayList<String>();
    /**
     * Filter ids sent with each search; "" means no filter for that dimension. selFilterbyId
     * defaults to "0", and favorites sets it to "2", which callManageFavorites reads as a list
     * that shows only favorites.
     */
    public static String selTrackId = "", selTypeId = "", selLevelId = "", selAudienceId = "", selCategoryId = "", selFilterbyId = "0";
    /**
     * Session day in "MM/dd/yyyy" for the row being acted on; each action method sets it just
     * before use, from the selected tab or from the session's own date when no days are loaded.
     */
    String agendaDate;
    private TabHost tabHost;
    HorizontalScrollView horizontalScrollView;
    /**
     * Spinner positions picked in the advanced search dialog; the Search button turns them into
     * ids through the matching id lists, so each index is only valid for the list it was taken
     * from.
     */
    private int trackIndex, typeIndex, levelIndex, audienceIndex, categoryIndex, filterbyIndex;
    private TextView jujamatitleText;
    private ImageView searchView;
    private Button byTime, byTrack,mySchedule;
    private TextView filterby_text;


    /**
     * Row index captured by the row options dialog just before a schedule, calendar or reminder
     * action. Those methods take no argument because the calendar and reminder paths may resume
     * later from onRequestPermissionsResult, which only has the request code.
     */
    private int selPosition;

    private ArrayList<String> mMeetingId = new ArrayList<>();
    private ArrayList<String> mrequestType = new ArrayList<>();
    private ArrayList<String> morganizerName = new ArrayList<>();
    private ArrayList<String> morganizerId = new ArrayList<>();
    private ArrayList<String> mboothNumberId = new ArrayList<>();
    private ArrayList<String> mmeetingType = new ArrayList<>();
    private ArrayList<String> mtime1 = new ArrayList<>();
    private ArrayList<String> msubject = new ArrayList<>();
    private ArrayList<String> mdescription = new ArrayList<>();
    private ArrayList<String> misGroupMeeting = new ArrayList<>();
    private ArrayList<String> mparticipants = new ArrayList<>();
    private ArrayList<String> mLocation1 = new ArrayList<>();
    private ArrayList<String> mmeetingCategory = new ArrayList<>();


    /**
     * Mode keys passed to callGetAllSessionsBySearch, which compares them case-insensitively with
     * "TRACK" and "LEVEL" and treats anything else as ordering by time.
     */
    private final String BYTIME = "DATE";
    private final String BYTRACK = "TRACK";
    private final String BYLEVEL = "LEVEL";


    /**
     * Request codes for AddorRemoveSchedule; onActivityResult maps each back to a refetch in the
     * matching mode when the result is RESULT_OK.
     */
    private final int REQUEST_BYTIME_CODE = 1111;
    private final int REQUEST_BYTRACK_CODE = 2222;

    private final int REQUEST_BYLEVEL_CODE = 3333;

    /**
     * Permission request codes; onRequestPermissionsResult uses them to resume either the calendar
     * dialog (131) or the reminder dialog (141) once WRITE_CALENDAR is granted.
     */
    private final int PERMI_CAL_ADDCALENDAR = 131;
    private final int PERMI_CAL_ADDREMINDER = 141;


    /**
     * When true, the next onTabChanged call keeps selectedDatePosition and skips centering; the
     * listener sets it back to false on every call, so only one callback is affected.
     * callAgendaDate sets it before building the tabs.
     */
    private boolean isTabSetup = false;
    /**
     * Reminder labels shown by ReminderViewadapter; the row tapped in the picker indexes this list
     * directly, so the order set in loadRemindersdata is the picker's order.
     */
    private ArrayList<String> mReminders = new ArrayList<>();

    /**
     * Per-row header flags for AgendaViewadapter: 1 marks the first row of a new group and shows a
     * header, 0 continues the group above. Built by intializeSeparatorsForViewAdapter and kept the
     * same length as agendas.
     */
    ArrayList<Integer> mSeparator = new ArrayList<>();

    /**
     * Per-row flags for AgendaViewadapter: true when the row's "start - end" text differs from the
     * previous row's, so a run of sessions with equal times shows its time column only on the
     * first row.
     */
    ArrayList<Boolean> showStartEndTimes = new ArrayList<>();

    /**
     * Whether the calendar options can act without asking; refreshed by
     * checkIsCalPermissionEnabled each time a row's options dialog opens, and used to add the
     * permission notice to the calendar and reminder labels.
     */
    private boolean isCalendarPermissionEnabled = false;

    /**
     * Sub-conference ids for the search dialog spinner, parallel to mSubConfNames; the spinner
     * position chosen in the dialog indexes both lists.
     */
    private ArrayList<String> mSubConfIds = new ArrayList<>();

    private ArrayList<String> mSubConfNames = new ArrayList<>();


    /**
     * Sets isCalendarPermissionEnabled from the WRITE_CALENDAR grant when Utils.hasMarshmallow()
     * is true; on older builds it is set to true, as those platforms grant declared permissions at
     * install time.
     */
    void checkIsCalPermissionEnabled() {
        if (Utils.hasMarshmallow()) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED) {
                isCalendarPermissionEnabled = true;
            } else {
                isCalendarPermissionEnabled = false;
            }
        } else {
            isCalendarPermissionEnabled = true;
        }
    }

    /**
     * Builds the screen from the static state. For status "all" it loads or reuses the day list
     * and sessions and wires the mode buttons and tab listener; other statuses hide the tabs and
     * call the service for that status. All of it runs inside one try, so an exception stops the
     * setup at that point and later listeners stay unset.
     */
    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendanew);
            new TrackDetails(this, "Agenda");

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            // The sub-conference choices are loaded only when the feature is on and the settings
            // list at least one sub-conference; the search dialog shows its spinner under the same
            // three checks.
            if (UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
                mSubConfIds.clear();
                mSubConfNames.clear();
                // For favorites an "All" entry with id "0" goes first, so picking it sends
                // subConferenceId "0"; other statuses offer only the server's sub-conferences.
                if (status.equals("favorites")) {
                    mSubConfIds.add("0");
                    mSubConfNames.add("All");
                }

                if (NetworkCheck.CheckNetwork(this)) {
                    // The callback appends to the lists cleared above once the call returns; a
                    // search dialog opened before then shows only the entries present at that
                    // moment.
                    Utils.loadSubConfs(this, "search", true, new SubConfAsyncDoneListener() {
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

            // Going home resets status, day, mode, text criteria and the session list through
            // clearAll, so the next visit starts from the defaults; the day list and filter lists
            // are kept.
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAll();
                    cmgfrm = "";
                    Intent homeAction = new Intent(getApplicationContext(), HomeScreen.class);
                    startActivity(homeAction);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });
            // The reminder labels are loaded up front for the "all" variant, since its rows offer
            // Set Reminder.
            if (status.equalsIgnoreCase("all")) {
                loadRemindersdata();
                lv = (ListView) findViewById(R.id.list_medical);
                findViewById(android.R.id.list).setVisibility(View.GONE);
            } else {
                lv = (ListView) findViewById(android.R.id.list);
                findViewById(R.id.list_medical).setVisibility(View.GONE);
            }

            // Cache hint 0 and a transparent, zero-height divider and selector leave row
            // separation to each row's own header, bottom line and padding.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);

            lv.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.transp)));
            lv.setDividerHeight(0);
            lv.setBackgroundColor(getResources().getColor(R.color.gray));

            lv.setDrawSelectorOnTop(true);
            lv.setSelector(android.R.color.transparent);

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            jujamatitleText = (TextView) findViewById(R.id.jujamatitle);
            filterby_text = (TextView) findViewById(R.id.filterby_text);
            findViewById(R.id.filter).setVisibility(View.GONE);
            searchView = (ImageView) findViewById(R.id.search);

            if (status.equalsIgnoreCase("all")) {
                // With no days cached the tab strip stays hidden until callAgendaDate builds it
                // from the response.
                if (dates.size() == 0) {
                    tabHost.setVisibility(View.GONE);
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        callAgendaDate();
                    } else {
                        Utils.showToast(this, R.string.networkmessage);
                    }
                } else {
                    // Formatting now and parsing it back with the same pattern drops the time of
                    // day, so the comparison is against midnight today; each dates entry goes
                    // through the Date(String) constructor, which reads a month/day/year string
                    // with slashes as local midnight.
                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    try {
                        Date convertedDate1 = sdf.parse(sdf.format(now));
                        // Preselect today's tab when today falls within the agenda dates
                        if (selectedDatePosition == -1 && convertedDate1.compareTo(new Date(dates.get(0))) >= 0 &&
                                convertedDate1.compareTo(new Date(dates.get(dates.size() - 1))) <= 0) {
                            // The range test alone is not enough: a today inside the range but
                            // missing from dates (a gap between agenda days) leaves -1, which the
                            // fallback below turns into the first day. Example: three days where
                            // today is the second gives index 1.
                            if (dates.contains(sdf.format(now))) {
                                selectedDatePosition = dates.indexOf(sdf.format(now));
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Falls back to the first tab when today is outside the agenda or a day was
                    // not chosen before.
                    if (selectedDatePosition == -1) {
                        selectedDatePosition = 0;
                    }
                    setupTabs();

                    // With cached sessions (for example after returning from a session's details)
                    // the list is rebound without a call and scrolled back to
                    // agendaClickedPositon; with none, the sessions for the selected day are
                    // fetched. The three branches differ only in adapter and mode key.
                    if (selectedOption == 0) {
                        if (NetworkCheck.CheckNetwork(this)) {
                            if (agendas.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                viewadapter = new AgendaViewadapter(this);
                                lv.setAdapter(viewadapter);
                                // setSelection only runs when that row exists in the new adapter;
                                // the position is then reset so the next rebuild starts at the
                                // top.
                                if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                    lv.setSelection(agendaClickedPositon);
                                }
                                agendaClickedPositon = 0;
                            } else {
                                callGetAllSessionsBySearch(BYTIME);
                            }
                        } else {
                            Utils.showToast(this, R.string.networkmessage);
                        }
                    } else if (selectedOption == 1) {
                        if (NetworkCheck.CheckNetwork(this)) {
                            if (agendas.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                viewadapter2 = new AgendaTRackViewAdapter(this);
                                lv.setAdapter(viewadapter2);
                                if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                    lv.setSelection(agendaClickedPositon);
                                }
                                agendaClickedPositon = 0;
                            } else {
                                callGetAllSessionsBySearch(BYTRACK);
                            }
                        } else {
                            Utils.showToast(this, R.string.networkmessage);
                        }
                    } else {
                        if (NetworkCheck.CheckNetwork(this)) {
                            if (agendas.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                viewadapter2 = new AgendaTRackViewAdapter(this);
                                lv.setAdapter(viewadapter2);
                                if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                    lv.setSelection(agendaClickedPositon);
                                }
                                agendaClickedPositon = 0;
                            } else {
                                callGetAllSessionsBySearch(BYLEVEL);
                            }
                        } else {
                            Utils.showToast(this, R.string.networkmessage);
                        }
                    }
                }

                // Tab tags are the string indices set in setupTabs, so Integer.valueOf(tabId)
                // gives the position in dates directly.
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                    @Override
                    public void onTabChanged(String tabId) {
                        if (!isTabSetup) {
                            selectedDatePosition = Integer.valueOf(tabId);
                            centerTabItem();
                        }
                        isTabSetup = false;
                        // Clearing agendas first makes every tab change fetch the newly chosen day
                        // in the current mode instead of reusing the previous day's sessions.
                        agendas.clear();
                        if (selectedOption == 0) {
                            if (NetworkCheck.CheckNetwork(Agenda.this)) {
                                if (agendas.size() > 0) {
                                    lv.setVisibility(View.VISIBLE);
                                    viewadapter = new AgendaViewadapter(Agenda.this);
                                    lv.setAdapter(viewadapter);
                                    if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                        lv.setSelection(agendaClickedPositon);
                                    }
                                    agendaClickedPositon = 0;
                                } else {
                                    callGetAllSessionsBySearch(BYTIME);
                                }
                            } else {
                                Utils.showToast(Agenda.this, R.string.networkmessage);
                            }
                        } else if (selectedOption == 1) {
                            if (NetworkCheck.CheckNetwork(Agenda.this)) {
                                if (agendas.size() > 0) {
                                    lv.setVisibility(View.VISIBLE);
                                    viewadapter2 = new AgendaTRackViewAdapter(Agenda.this);
                                    lv.setAdapter(viewadapter2);
                                    if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                        lv.setSelection(agendaClickedPositon);
                                    }
                                    agendaClickedPositon = 0;
                                } else {
                                    callGetAllSessionsBySearch(BYTRACK);
                                }
                            } else {
                                Utils.showToast(Agenda.this, R.string.networkmessage);
                            }
                        } else {
                            if (NetworkCheck.CheckNetwork(Agenda.this)) {
                                if (agendas.size() > 0) {
                                    lv.setVisibility(View.VISIBLE);
                                    viewadapter2 = new AgendaTRackViewAdapter(Agenda.this);
                                    lv.setAdapter(viewadapter2);
                                    if (lv.getAdapter() != null && lv.getAdapter().getCount() > agendaClickedPositon) {
                                        lv.setSelection(agendaClickedPositon);
                                    }
                                    agendaClickedPositon = 0;
                                } else {
                                    callGetAllSessionsBySearch(BYLEVEL);
                                }
                            } else {
                                Utils.showToast(Agenda.this, R.string.networkmessage);
                            }
                        }
                    }
                });


                byTime = (Button) findViewById(R.id.bytime);
                byTrack = (Button) findViewById(R.id.bytrack);
                mySchedule = (Button) findViewById(R.id.myschedule);
                mySchedule.setBackgroundResource(R.drawable.unselected_right);

                // Title: with no sub-conference the agenda tab's display name is used, or the
                // literal "Agenda" when Utils has none; otherwise pageTitle, which the search
                // dialog sets to the sub-conference name plus that display name.
                if (subConfId.equalsIgnoreCase("0")) {
                    if (Utils.getTabDPNameByTitle("Agenda") != null) {
                        jujamatitleText.setText(Utils.getTabDPNameByTitle("Agenda"));
                    } else {
                        jujamatitleText.setText("Agenda");
                    }
                } else {
                    jujamatitleText.setText(pageTitle);
                }
                // Only mode 1 marks the track button as selected; mode 0 and the level mode both
                // mark the time button.
                if (selectedOption == 1) {
                    byTime.setBackgroundResource(R.drawable.unselected_left);
                    byTrack.setBackgroundColor(getResources().getColor(
                            R.color.gray_selected));
                } else {
                    byTime.setBackgroundResource(R.drawable.selected_left);
                    byTrack.setBackgroundColor(getResources().getColor(
                            R.color.gray_unselected));
                }


                // txtLength records the trimmed length of the heading alone; each non-blank
                // criterion appends "  |  Label: value", so an unchanged length afterwards means
                // nothing was appended.
                filterby_text.setText(Html.fromHtml("<b>Filter by: </b>"));

                int txtLength = filterby_text.getText().toString().trim().length();

                if (advTitle.trim().length() > 0) {
                    filterby_text.append("  |  " + Html.fromHtml("<b>Title: </b>") + advTitle);
                }
                if (advLocation.trim().length() > 0) {
                    filterby_text.append("  |  " + Html.fromHtml("<b>Location: </b>") + advLocation);
                }
                if (advSpeaker.trim().length() > 0) {
                    filterby_text.append("  |  " + Html.fromHtml("<b>Speaker: </b>") + advSpeaker);
                }
                if (advKeyword.trim().length() > 0) {
                    filterby_text.append("  |  " + Html.fromHtml("<b>Keyword: </b>") + advKeyword);
                }
                // Hide the filter line when no advanced search criteria were appended
                if (filterby_text.getText().toString().trim().length() == txtLength) {
                    filterby_text.setVisibility(View.GONE);
                } else {
                    filterby_text.setVisibility(View.VISIBLE);
                }

                // Switching to by-time mode hides the list until the fetch callback shows it again
                // with the time-grouped adapter; offline, only a toast appears and the old rows
                // stay hidden.
                byTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        byTime.setBackgroundResource(R.drawable.selected_left);
                        byTrack.setBackgroundColor(getResources().getColor(
                                R.color.gray_unselected));
                        mySchedule.setBackgroundResource(R.drawable.unselected_right);
                        searchView.setVisibility(View.VISIBLE);
                        selectedOption = 0;
                        if (NetworkCheck.CheckNetwork(Agenda.this)) {
                            lv.setVisibility(View.GONE);
                            callGetAllSessionsBySearch(BYTIME);
                        } else {
                            Utils.showToast(Agenda.this, R.string.networkmessage);
                        }
                    }
                });

                // Same as the time button but sets mode 1, so the callback binds the track adapter
                // and drops sessions without a track name.
                byTrack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        byTime.setBackgroundResource(R.drawable.unselected_left);
                        byTrack.setBackgroundColor(getResources().getColor(
                                R.color.gray_selected));
                        mySchedule.setBackgroundResource(R.drawable.unselected_right);
                        searchView.setVisibility(View.VISIBLE);
                        selectedOption = 1;
                        if (NetworkCheck.CheckNetwork(Agenda.this)) {
                            lv.setVisibility(View.GONE);
                            callGetAllSessionsBySearch(BYTRACK);
                        } else {
                            Utils.showToast(Agenda.this, R.string.networkmessage);
                        }
                    }
                });

                // The static flags tell AgendaMySchedules where it was opened from before it
                // starts; the mode of this screen is left as it was.
                mySchedule.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AgendaMySchedules.cameFromAgendaOptions = true;
                        AgendaMySchedules.cameFromGamification = false;
                        AgendaMySchedules.showfilter = true;
                        Intent homeAction = new Intent(Agenda.this,
                                AgendaMySchedules.class);
                        startActivity(homeAction);
                    }
                });
            } else {
                // Statuses other than "all" show a single list with no tabs, search or action bar.
                // current, future and past pass status as the service's type; favorites reuses the
                // search service with filterBy "2" and keeps the search icon, since its criteria
                // still apply.
                tabHost.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                filterby_text.setVisibility(View.GONE);
                findViewById(R.id.layout_actions).setVisibility(View.GONE);
                if (status.equalsIgnoreCase("current")) {
                    jujamatitleText.setText("Current Sessions");
                    callGetPastCurrentAndFutureSessions();
                } else if (status.equalsIgnoreCase("future")) {
                    jujamatitleText.setText("Upcoming Sessions");
                    callGetPastCurrentAndFutureSessions();
                } else if (status.equalsIgnoreCase("past")) {
                    jujamatitleText.setText("Past Sessions");
                    callGetPastCurrentAndFutureSessions();
                } else if (status.equalsIgnoreCase("favorites")) {
                    jujamatitleText.setText("Favorite Sessions");
                    // filterBy "2" is also the value callManageFavorites checks to remove a row
                    // from the list after it is taken out of favorites.
                    selFilterbyId = "2";
                    callGetAllSessionsBySearch(BYTIME);
                    searchView.setVisibility(View.VISIBLE);
                }
            }

            // When any filter list already holds entries the dialog opens at once; otherwise the
            // filters are fetched first and that callback opens the dialog, so the spinners always
            // come from a loaded response.
            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((trackNames.size() > 0) || (typeNames.size() > 0) || (levelNames.size() > 0) || (audienceNames.size() > 0) || (categoriesNames.size() > 0) || (filterbyNames.size() > 0)) {
                        showAdvanceSearchDialog();
                    } else {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            callGetAgendaFiltersByconferenceId();
                        } else {
                            Utils.showAlertDialog(Agenda.this, R.string.networkmessage);
                        }
                    }
                }
            });
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            // With tracks turned off the time button takes the agenda tab name and the track
            // button is hidden, leaving by-time as the only mode.
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {
                byTime.setText(Utils.getTabDPNameByTitle("Agenda"));
                byTrack.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the return from AddorRemoveSchedule: on RESULT_OK the list is refetched in the mode
     * tied to the request code, so schedule flags and counts come back from the server. A
     * cancelled result changes nothing, but when offline the toast shows whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            // "all" and favorites reload through the search service with current criteria; the
            // current, future and past variants reload their status list, where the mode key has
            // no effect.
            if (requestCode == REQUEST_BYTIME_CODE && resultCode == RESULT_OK) {
                if (status.equalsIgnoreCase("all") || status.equalsIgnoreCase("favorites")) {
                    callGetAllSessionsBySearch(BYTIME);
                } else {
                    callGetPastCurrentAndFutureSessions();
                }
            } else if (requestCode == REQUEST_BYTRACK_CODE && resultCode == RESULT_OK) {
                if (status.equalsIgnoreCase("all") || status.equalsIgnoreCase("favorites")) {
                    callGetAllSessionsBySearch(BYTRACK);
                } else {
                    callGetPastCurrentAndFutureSessions();
                }
            } else if (requestCode == REQUEST_BYLEVEL_CODE && resultCode == RESULT_OK) {
                if (status.equalsIgnoreCase("all") || status.equalsIgnoreCase("favorites")) {
                    callGetAllSessionsBySearch(BYLEVEL);
                } else {
                    callGetPastCurrentAndFutureSessions();
                }
            }
        } else {
            Utils.showToast(this, R.string.networkmessage);
        }
    }

	/**
	 * Fetches the conference's agenda days, fills dates, picks a day and builds the tabs. The
	 * response is read as result, then the property named after the call, then property 1, then
	 * its property 0, whose children each carry one NewsDate; each count check stops at a missing
	 * level and leaves dates empty.
	 */
	void callAgendaDate() {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaDatesByConferenceId");
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			new AsyncServiceCall(this, true, request,
					"http://tempuri.org/GetAgendaDatesByConferenceId",
					"https://services.agenda.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
						@Override
						public void onCompleted(SoapSerializationEnvelope result, String error) {
							// A non-empty error string wins and is toasted; a null result with no
							// error does nothing at all.
							if (error != null && error.trim().length() > 0) {
								Utils.showToast(Agenda.this, error);
							} else if (result != null) {
								SoapObject response = (SoapObject) result.bodyIn;
								// dates is cleared only after a successful response, so a failed
								// call keeps the previous days.
								dates.clear();
								SoapObject returnObj = (SoapObject) response
										.getProperty("GetAgendaDatesByConferenceIdResult");
								if (returnObj.getPropertyCount() > 1) {
									SoapObject object = (SoapObject) returnObj
											.getProperty(1);
									if (object.getPropertyCount() > 0) {
										SoapObject returnObj2 = (SoapObject) object
												.getProperty(0);
										if (returnObj2.getPropertyCount() > 0) {
											String NewsDate;
											for (int i = 0; i < returnObj2
													.getPropertyCount(); i++) {
												SoapObject filerobjects = (SoapObject) returnObj2
														.getProperty(i);
												NewsDate = filerobjects
														.getPrimitivePropertySafelyAsString("NewsDate");
												dates.add(NewsDate);
											}
										}
									}
								}

								// The preselected day comes from the first 10 characters of the
								// server date-time rather than the device clock; it must match a
								// dates entry exactly, leading zeros included, as well as fall
								// inside the first-to-last range.
								if (dates.size() > 0) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MM/dd/yyyy",
											Locale.getDefault());
									try {
										String serverDate = UservaluesModel
												.getLoginUserValues()
												.getServerDateTime()
												.substring(0, 10);
										java.util.Date convertedDate1 = sdf
												.parse(serverDate);

										// A day chosen earlier is kept; only the unset value -1
										// allows the server date to pick one.
										if (Agenda.selectedDatePosition == -1) {

											if (convertedDate1.compareTo(new Date(
													Agenda.dates.get(0))) >= 0
													&& convertedDate1.compareTo(new Date(
															Agenda.dates
																	.get(Agenda.dates
																			.size() - 1))) <= 0
													&& Agenda.dates
															.contains(serverDate)) {
												Agenda.selectedDatePosition = dates
														.indexOf(serverDate);
											}
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
									if (Agenda.selectedDatePosition == -1) {
										Agenda.selectedDatePosition = 0;
									}
									// Setting isTabSetup keeps the tab-change callback caused by
									// building the tabs from overwriting the chosen day. No
									// session fetch follows here: the listener registered in
									// onCreate requests sessions when the tabs switch.
									isTabSetup = true;
									setupTabs();
									findViewById(R.id.nodataLayout2)
											.setVisibility(View.GONE);
								} else {
									// No days from the server: the tab strip stays hidden and the
									// second no-data layout shows a message instead of an empty
									// list.
									tabHost.setVisibility(View.GONE);
									findViewById(R.id.nodataLayout2)
											.setVisibility(View.VISIBLE);
									TextView text = (TextView) findViewById(R.id.nodataTextView2);
									text.setText("Please check back soon for sessions.");
								}
							}
						}
					}).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * sets up tabs for days
	 */
	private void setupTabs() {
		String opDay;
		String opDate;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		tabHost.setVisibility(View.VISIBLE);
		// setup() is required before adding tabs to a TabHost that is not hosted by a TabActivity.
		tabHost.setup();

		tabHost.getTabWidget().setDividerDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.tab_divider_color))); // tab widget ----> seperator

		// One tab per day, tagged with its index. The label shows the weekday name and day of
		// month in the device locale; if the date does not parse, the weekday stays "" and the raw
		// string is shown instead.
		for (int i = 0; i < dates.size(); i++) {
			opDay = "";
			try {
				opDay = new SimpleDateFormat("EEEE", Locale.getDefault())
						.format(sdf.parse(dates.get(i)));// day
				opDate = new SimpleDateFormat("dd", Locale.getDefault())
						.format(sdf.parse(dates.get(i)));// date
			} catch (ParseException e) {
				opDate = dates.get(i);
				e.printStackTrace();
			}
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(i))
					.setIndicator(
							Utils.getAgendaStyleTab(opDay, opDate, i,this))
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							// Every tab returns the same list, so switching tabs swaps only the
							// data bound to it.
							return lv;
						}
					}));

		}
		// selectedDatePosition must already index into dates here; callers set it to a valid
		// index, falling back to 0, before calling.
		tabHost.setCurrentTab(selectedDatePosition);
		// Centering waits 200 ms so the tab views have been laid out; before layout their left
		// edge and width are still 0.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				centerTabItem();

			}
		}, 200);

	}



	/**
	 * Loads the agenda filter options (tracks, types, levels, audience,
	 * categories, filter by) and then shows the advance search dialog
	 */
	void callGetAgendaFiltersByconferenceId() {
		// The whole request is wrapped so a failure while building it is only logged and the
		// dialog does not open.
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaFiltersByconferenceId");
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			new AsyncServiceCall(this, true, request,
					"http://tempuri.org/GetAgendaFiltersByconferenceId",
					"https://services.agenda.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
				@Override
				public void onCompleted(SoapSerializationEnvelope result, String error) {
					if (error != null && error.trim().length() > 0) {
						Utils.showToast(Agenda.this, error);
					} else if (result != null) {
						SoapObject response = (SoapObject) result.bodyIn;
						// Every list is cleared and five of them are seeded with id "" and name
						// "All", so index 0 means no filter; the dialog therefore treats more than
						// one entry as having real choices. The filter-by list gets no seed and
						// holds only server rows.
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
						trackIds.add("");
						trackNames.add("All");
						typeIds.add("");
						typeNames.add("All");
						levelIds.add("");
						levelNames.add("All");
						audienceIds.add("");
						audienceNames.add("All");
						categoriesIds.add("");
						categoriesNames.add("All");

						// Same response nesting as the day list; each child row is one filter
						// option.
						SoapObject returnObj = (SoapObject) response
								.getProperty("GetAgendaFiltersByconferenceIdResult");
						if (returnObj.getPropertyCount() > 1) {
							SoapObject object = (SoapObject) returnObj
									.getProperty(1);
							if (object.getPropertyCount() > 0) {
								SoapObject returnObj2 = (SoapObject) object
										.getProperty(0);
								for (int i = 0; i < returnObj2
										.getPropertyCount(); i++) {
									SoapObject filerobjects = (SoapObject) returnObj2
											.getProperty(i);

									// Each row's first attribute names its kind, and the checks
									// run in this order with the first match winning; rows that
									// match none are dropped.
									if (filerobjects.getAttribute(0)
											.toString().contains("Tracks")) {
										trackIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										trackNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Types")) {
										typeIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										typeNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Levels")) {
										levelIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										levelNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Audience")) {
										audienceIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										audienceNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Categories")) {
										categoriesIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										categoriesNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("FilterBy")) {
										filterbyIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										filterbyNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									}
								}
							}
						}
						// The dialog opens even when no rows came back, showing only the seeded
						// "All" entries.
						showAdvanceSearchDialog();
					}
				}
			}).execute();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * centers tab item
	 */
	public void centerTabItem() {
		// Scrolls the strip so the selected tab sits in the middle of the screen when possible.
		TabWidget tabWidget = tabHost.getTabWidget();
		// getWidth() on the default display gives the full screen width in pixels.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(selectedDatePosition).getLeft();
		// Target scroll is the tab's center minus half the screen. Example: left 600, width 200,
		// screen 720 gives 600 + 100 - 360 = 340. Tabs near the start give negative values,
		// clamped to 0 below, and HorizontalScrollView clamps values past its end itself.
		int newX = leftX
				+ tabWidget.getChildAt(selectedDatePosition).getWidth() / 2
				- screenWidth / 2;

		if (newX < 0) {
			newX = 0;
		}
		horizontalScrollView.scrollTo(newX, 0);
	}


	// Clear all selected values
	protected void clearAll() {

		// Setting 0 rather than -1 means the next onCreate skips the today check and opens the
		// first tab.
		status = "all";
		selectedDatePosition = 0;
		selectedOption = 0;
		keywordsearch = 0;

		advKeyword = "";
		advLocation = "";
		advSpeaker = "";
		advTitle = "";
		clearAllValues();
	}

	/**
	 * Clearing agendas is what makes the next onCreate fetch again instead of binding the cached
	 * rows.
	 */
	void clearAllValues() {
		agendas.clear();
		mMeetingId.clear();
		mrequestType.clear();
		morganizerName.clear();
		mboothNumberId.clear();
		mmeetingType.clear();
		morganizerId.clear();
		mtime1.clear();
		msubject.clear();
		mdescription.clear();
		misGroupMeeting.clear();
		mparticipants.clear();
		mLocation1.clear();
		mmeetingCategory.clear();
	}

	/**
	 * Sends the selected day with every text criterion and filter id to the search service,
	 * rebuilds agendas from the response and binds the adapter for filterdBy. "TRACK" and "LEVEL"
	 * set the server order and drop sessions without that name; any other key orders by time. It
	 * then redraws the filter summary and the empty-state message.
	 */
	void callGetAllSessionsBySearch(final String filterdBy) {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAllSesssionsBySearch_V2");

			request.addProperty("ConferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			// With no days loaded, as for favorites opened before any day list, the date is sent
			// as "".
			if (dates.size() > 0) {
				// selectedDatePosition must index into dates here; an out-of-range value throws
				// before the call starts, and the catch at the end only logs it.
				request.addProperty("date", dates.get(selectedDatePosition));
			} else {
				request.addProperty("date", "");
			}
			request.addProperty("Title", advTitle);
			request.addProperty("Location", advLocation);
			request.addProperty("member", advSpeaker);
			request.addProperty("Keyword", advKeyword);
			if (filterdBy.equalsIgnoreCase("TRACK")) {
				request.addProperty("OrderBy", "track");
			} else {
				if (filterdBy.equalsIgnoreCase("LEVEL")) {
					request.addProperty("OrderBy", "level");
				} else {
					request.addProperty("OrderBy", "");
				}
			}
			// One id per dimension from the spinners; "" sends no filter for that dimension.
			request.addProperty("levelIds", selLevelId);
			request.addProperty("AudienceIds", selAudienceId);
			request.addProperty("typeIds", selTypeId);
			request.addProperty("categoryIds", selCategoryId);
			request.addProperty("TrackIds", selTrackId);
			request.addProperty("filterBy", selFilterbyId);
			request.addProperty("subConferenceId", subConfId);
			if (NetworkCheck.CheckNetwork(Agenda.this)) {
				new AsyncServiceCall(Agenda.this, true, request,
						"http://tempuri.org/GetAllSesssionsBySearch_V2",
						"https://services.example/Agendaservice.asmx?wsdl", new ServiceResponse() {

							@Override
							public void onCompleted(SoapSerializationEnvelope envelope,
									String error) {
								// A non-empty error string is toasted and the current rows stay as
								// they are; a null envelope with no error does nothing.
								if (error != null && error.trim().length() > 0) {
									Utils.showToast(Agenda.this, error);
								} else if (envelope != null) {
									SoapObject response = (SoapObject) envelope.bodyIn;
									SoapObject returnObj;

									// Sessions are cleared only once a response has arrived, so a
									// failed call keeps the previous list.
									agendas.clear();
									returnObj = (SoapObject) response
											.getProperty("GetAllSesssionsBySearch_V2Result");
									if (returnObj.getPropertyCount() > 1) {
										SoapObject object = (SoapObject) returnObj
												.getProperty(1);
										if (object.getPropertyCount() > 0) {

											SoapObject returnObj2 = (SoapObject) object
													.getProperty(0);
											for (int i = 0; i < returnObj2
													.getPropertyCount(); i++) {
												Agenda_BO agenda_BO = new Agenda_BO();
												SoapObject details = (SoapObject) returnObj2
														.getProperty(i);
												// Day rows are skipped first because their tag
												// "AgendaDates" also contains "Agenda"; without this
												// test they would be read as sessions.
												if (!details
														.getAttribute(0)
														.toString()
														.contains(
																"AgendaDates")) {
													if (details.getAttribute(0)
															.toString()
															.contains(
																	"Agenda")) {
														agenda_BO
																.setDisplayDate(details
																		.getPrimitivePropertySafelyAsString("DisplayAgendaDate"));
														agenda_BO
														.setPkNewsAndEventsId(details
																.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));
														// replaceAll takes a regex, and the replacement
														// "\\&" is a literal ampersand, so "R&amp;D" becomes
														// "R&D". The same holds for Summary, Location,
														// TrackName and LevelName.
														agenda_BO
														.setTitle(details
																.getPrimitivePropertySafelyAsString("Title")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setSummary(details
																.getPrimitivePropertySafelyAsString("Summary")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setEndTime(details
																.getPrimitivePropertySafelyAsString("EndTime"));
														agenda_BO
														.setStartTime(details
																.getPrimitivePropertySafelyAsString("StartTime"));
														agenda_BO
														.setLocation(details
																.getPrimitivePropertySafelyAsString("Location")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setTrackName(details
																.getPrimitivePropertySafelyAsString("TrackName")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setCheckSchedule(details
																.getPrimitivePropertySafelyAsString("IsAddedToSchedule"));
														agenda_BO
														.setCommentCount(details
																.getPrimitivePropertySafelyAsString("CommentCount"));
														agenda_BO
														.setAgendaSponsors(details
																.getPrimitivePropertySafelyAsString("AgendaSponsors"));
														agenda_BO
														.setLevelName(details
																.getPrimitivePropertySafelyAsString("LevelName")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setColorCode(details
																.getPrimitivePropertySafelyAsString("ColorCode"));
														// Liked only when the trimmed value is "1" or
														// "true"; an empty or any other value counts as not
														// liked.
														String isLiked = details
																.getPrimitivePropertySafelyAsString("IsLiked");
														if (isLiked.trim()
																.length() > 0) {
															if (isLiked
																	.trim()
																	.equals("1")
																	|| isLiked
																	.trim()
																	.equals("true")) {
																agenda_BO
																.setLiked(true);
															} else {
																agenda_BO
																.setLiked(false);
															}
														} else {
															agenda_BO
															.setLiked(false);
														}
														String likeCount = details
																.getPrimitivePropertySafelyAsString("LikesCount");
														if (likeCount.trim()
																.length() > 0) {
															agenda_BO
																	.setLikeCount(Integer
																			.parseInt(likeCount));
														} else {
															agenda_BO
															.setLikeCount(0);
														}

														agenda_BO
														.setSessionTypes(details
																.getPrimitivePropertySafelyAsString("SessionTypes"));
														agenda_BO
														.setSessionLevels(details
																.getPrimitivePropertySafelyAsString("SessionLevels"));
														agenda_BO
														.setSesisonAudience(details
																.getPrimitivePropertySafelyAsString("SesisonAudience"));
														agenda_BO
														.setSesisonCategories(details
																.getPrimitivePropertySafelyAsString("SesisonCategories"));
														agenda_BO
														.setSesisonTags(details
																.getPrimitivePropertySafelyAsString("SesisonTags"));

														agenda_BO
														.setIsAddedToFav(details
																.getPrimitivePropertySafelyAsString("IsAddedToFav"));
														agenda_BO
														.setAllColorCodes(details
																.getPrimitivePropertySafelyAsString("AllColorCodes"));
														agenda_BO
														.setDate(details
																.getPrimitivePropertySafelyAsString("NewDate1"));
														// IsAddedToSchedule is kept as text and as a number;
														// the number, 0 when empty, drives the Remove from
														// Schedule label and the schedule dialogs.
														if (agenda_BO
																.getCheckSchedule()
																.trim().length() > 0) {
															agenda_BO
																	.setIsAddedSchedule(Integer
																			.parseInt(agenda_BO
																					.getCheckSchedule()
																					.trim()));
														} else {
															agenda_BO
															.setIsAddedSchedule(0);
														}
														// MaxAttendees of 0 means no capacity limit; the
														// add-to-calendar path compares AttendeesCount with
														// it only when it is above 0. Example: 40 attendees
														// with a maximum of 40 leads to the waitlist prompt.
														String AttendeeCount = details
																.getPrimitivePropertySafelyAsString("AttendeesCount")
																.trim();
														if (AttendeeCount
																.length() > 0) {
															agenda_BO
																	.setAttendeeCount(Integer
																			.parseInt(AttendeeCount));
														} else {
															agenda_BO
															.setAttendeeCount(0);
														}
														String MaxAttendees = details
																.getPrimitivePropertySafelyAsString("MaxAttendees")
																.trim();
														if (MaxAttendees.trim()
																.length() > 0) {
															agenda_BO
																	.setMaxAttendees(Integer
																			.parseInt(MaxAttendees));
														} else {
															agenda_BO
															.setMaxAttendees(0);
														}
														// A value above 0 marks a session waitlisted, which
														// turns the schedule option into Remove from
														// Schedule (Waitlist).
														String IsAddedtoScheduleQueue = details
																.getPrimitivePropertySafelyAsString("IsAddedToQueuedSchedule")
																.trim();
														if (IsAddedtoScheduleQueue
																.length() > 0) {
															agenda_BO
																	.setIsAddedtoScheduleQueue(Integer
																			.parseInt(IsAddedtoScheduleQueue));
														} else {
															agenda_BO
															.setIsAddedtoScheduleQueue(0);
														}
														agenda_BO
														.setIconURL(details
																.getPrimitivePropertySafelyAsString("IconURL"));
														// A missing flag allows the action;
														// Boolean.parseBoolean is true only for "true" in
														// any case, so a value such as "1" turns it off.
														if (details
																.getPrimitivePropertySafelyAsString("CanAddtoSchedule")
																.length() > 0) {
															agenda_BO
																	.setAddToSchEnable(Boolean
																			.parseBoolean(details
																					.getPrimitivePropertySafelyAsString("CanAddtoSchedule")));
														} else {
															agenda_BO
															.setAddToSchEnable(true);
														}
														if (details
																.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule")
																.length() > 0) {
															agenda_BO
																	.setCanRemoveFromSchedule(Boolean
																			.parseBoolean(details
																					.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule")));
														} else {
															agenda_BO
															.setCanRemoveFromSchedule(true);
														}


														// Track mode keeps only sessions with a non-blank
														// track name and level mode only those with a
														// non-blank level name; the time mode keeps every
														// session.
														if (filterdBy
																.equalsIgnoreCase("TRACK")) {
															if (agenda_BO
																	.getTrackName()
																	.toString()
																	.trim().length() > 0) {
																agendas.add(agenda_BO);
															}
														} else {
															if (filterdBy
																	.equalsIgnoreCase("LEVEL")) {
																if (agenda_BO
																		.getLevelName()
																		.toString()
																		.trim().length() > 0) {
																	agendas.add(agenda_BO);
																}
															} else {
																agendas.add(agenda_BO);
															}
														}
													}
												}
											}
										}
									}
									// Both adapters compute their separator flags from agendas in
									// their constructors, so the adapter is built only after the
									// list is complete.
									lv.setVisibility(View.VISIBLE);
									if (filterdBy.equalsIgnoreCase("DATE")) {
										viewadapter = new AgendaViewadapter(
												Agenda.this);
										lv.setAdapter(viewadapter);
									} else {
										if (filterdBy.equalsIgnoreCase("TRACK")) {
											viewadapter2 = new AgendaTRackViewAdapter(
													Agenda.this);
											lv.setAdapter(viewadapter2);
										} else {
											viewadapter2 = new AgendaTRackViewAdapter(
													Agenda.this);
											lv.setAdapter(viewadapter2);
										}
									}


									// The summary is rebuilt from scratch with a coloured heading;
									// the first criterion goes right after it and later ones
									// follow "  |  ". Example: title X and speaker Y give "Filter
									// by: Title: X  |  Speaker: Y".
									filterby_text
											.setText(Html
													.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
									int txtLength = filterby_text.getText()
											.toString().trim().length();

									if (advTitle.trim().length() > 0) {
										filterby_text
										.append(Html.fromHtml("<b>Title: </b>")
												+ advTitle);
									}
									if (advLocation.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Location: </b>")
													+ advLocation);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Location: </b>")
													+ advLocation);
										}
									}
									if (advSpeaker.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Speaker: </b>")
													+ advSpeaker);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Speaker: </b>")
													+ advSpeaker);
										}
									}
									if (advKeyword.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Keyword: </b>")
													+ advKeyword);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Keyword: </b>")
													+ advKeyword);
										}
									}
									if (filterby_text.getText().toString().trim()
											.length() == txtLength) {
										filterby_text.setVisibility(View.GONE);
									} else {
										filterby_text.setVisibility(View.VISIBLE);
									}
									// Restores the row the user last opened, when it still exists,
									// then resets so later rebuilds start at the top.
									if (lv.getAdapter() != null && lv.getAdapter().getCount()>agendaClickedPositon) {
										lv.setSelection(agendaClickedPositon);
									}
									agendaClickedPositon = 0;
									// Empty favorites use the second no-data layout: with no
									// criteria or filter ids at all it shows the favorites tip,
									// otherwise a plain message. Other statuses use the first
									// layout with "No sessions found."
									if(status.equalsIgnoreCase("favorites")){
										if(agendas.size() ==0){
											findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);

											if(advKeyword.trim().length()<=0 && advLocation.trim().length()<=0 && advSpeaker.trim().length()<=0 && advTitle.trim().length()<=0 && selTrackId.trim().length()<=0 && selTypeId.trim().length() <=0 && selLevelId.trim().length()<=0 && selAudienceId.trim().length() <=0 && selCategoryId.trim().length() <=0){
												((TextView)findViewById(R.id.nodataTextView2)).setText(getResources().getString(R.string.nodata_text_favorite_sessions));
												((TextView)findViewById(R.id.tipTextView2)).setText(getResources().getString(R.string.tip_favorite_sessions));
												findViewById(R.id.layout_tip2).setVisibility(View.VISIBLE);
											}else{
												findViewById(R.id.layout_tip2).setVisibility(View.GONE);
												((TextView)findViewById(R.id.nodataTextView2)).setText("There are no favorite sessions.");
											}
										}else{
											findViewById(R.id.nodataLayout2).setVisibility(View.GONE);
										}
									}else{

										if(agendas.size() ==0){
											findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
											((TextView)findViewById(R.id.nodataTextView)).setText("No sessions found.");
										}else{
											findViewById(R.id.nodataLayout).setVisibility(View.GONE);
										}
									}
								}
							}
						}).execute();

			} else {
				Utils.showToast(Agenda.this, R.string.networkmessage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills mSeparator and showStartEndTimes for AgendaViewadapter, one entry per session.
	 * Favorites get a header whenever the date changes; other lists group by start hour plus
	 * meridiem. Example: "9:30 AM" gives data2 "AM" and data3 "9", key "9 AM", and a following
	 * "9:45 AM" has the same key, so it gets 0.
	 */
	void intializeSeparatorsForViewAdapter() {
		mSeparator.clear();
		showStartEndTimes.clear();
		String separatorValue = "";
		String startAndEndTime = "";
		for (int i = 0; i < agendas.size(); i++) {
			// separatorValue starts as "", so a first row whose key is "" gets 0 and no header;
			// any other first row gets 1.
			if(status.equalsIgnoreCase("favorites")){
				if (separatorValue.equals(agendas.get(i).getDate().trim())) {
					separatorValue = agendas.get(i).getDate().trim();
					mSeparator.add(0);
				} else {
					separatorValue = agendas.get(i).getDate().trim();
					mSeparator.add(1);
				}
			}else{
				String data1 = agendas.get(i).getStartTime().trim();
				String data2 = "";
				if (data1.contains(" ")) {
					data2 = data1.split(" ")[1].trim();
				}
				String data3 = data1.split(":")[0].trim();

				if (separatorValue.equals(data3 + " " + data2)) {
					separatorValue = data3 + " " + data2;
					mSeparator.add(0);
				} else {
					separatorValue = data3 + " " + data2;
					mSeparator.add(1);
				}

			}

			// Time flags ignore the grouping: a row whose "start - end" equals the previous row's
			// hides its time even at the start of a new group.
			if (startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime()
					.trim()
					+ " - " + agendas.get(i).getEndTime().trim())) {
				startAndEndTime = agendas.get(i).getStartTime().trim() + " - "
						+ agendas.get(i).getEndTime().trim();
				showStartEndTimes.add(false);
			} else {
				startAndEndTime = agendas.get(i).getStartTime().trim() + " - "
						+ agendas.get(i).getEndTime().trim();
				showStartEndTimes.add(true);
			}
		}
	}

	/**
	 * Opens the full-screen advanced search: text fields and spinners start from the current
	 * static criteria, and each spinner shows only when it has choices. Search copies the choices
	 * back to the statics and refetches in the current mode, Cancel clears every criterion and
	 * refetches, and the home icon only closes.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.agendaadvancesearch);

		TextView title = (TextView) dialog.findViewById(R.id.jujamatitle);
		title.setText("Advanced Search");
		final EditText speaker = (EditText) dialog.findViewById(R.id.speaker);
		final EditText location = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);

		final Spinner trackSpinner = (Spinner) dialog
				.findViewById(R.id.trackSpinner);
		final Spinner typeSpinner = (Spinner) dialog
				.findViewById(R.id.typeSpinner);
		final Spinner levelSpinner = (Spinner) dialog
				.findViewById(R.id.levelSpinner);
		final Spinner audienceSpinner = (Spinner) dialog
				.findViewById(R.id.audienceSpinner);
		final Spinner categorySpinner = (Spinner) dialog
				.findViewById(R.id.categorySpinner);
		final Spinner filterbySpinner = (Spinner) dialog
				.findViewById(R.id.filterbySpinner);
		final Spinner subConfbySpinner = (Spinner) dialog
				.findViewById(R.id.subConfSpinner);
		
		
		// Same three checks as the sub-conference loading in onCreate, so the spinner appears
		// exactly when mSubConfIds was filled.
		if (UservaluesModel
				.getLoginUserValues().getAppSettings().isSubConfEnabled()
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().getSubConfList() != null
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
			subConfbySpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.subConfText).setVisibility(View.VISIBLE);

			final ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			// Each spinner adapter overrides both getView and getDropDownView so the closed
			// spinner and its dropdown rows get the same text size, black text and custom font.
			final ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mSubConfNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			subConfbySpinner.setAdapter(aa);

			// The current sub-conference is preselected only when its id is in the list; otherwise
			// the spinner stays on its first entry.
			if (mSubConfIds.indexOf(subConfId) != -1) {
				subConfbySpinner.setSelection(mSubConfIds.indexOf(subConfId));
			}

		}

		// Tracks need both loaded names and the tracks setting; the list always has at least its
		// seeded "All" entry once filters are loaded, so the setting decides in practice.
		if (trackNames.size() > 0
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, trackNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			trackSpinner.setAdapter(aa);
			// The cleared value "" matches the seeded "All" entry at index 0, so a cleared filter
			// preselects All.
			trackIndex = trackIds.indexOf(selTrackId);
			trackSpinner.setSelection(trackIndex, true);
			trackSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							// Only the position is stored; the Search button looks up the id when
							// pressed.
							trackIndex = position;

						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

		} else {
			dialog.findViewById(R.id.trackText).setVisibility(View.GONE);
			trackSpinner.setVisibility(View.GONE);
		}

		// The filter-by spinner is hidden for favorites, whose filterBy stays "2", and when the
		// server sent no filter-by rows.
		if (!status.equals("favorites")) {
			if (filterbyNames.size() > 0) {

				ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
						R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
						android.R.layout.simple_dropdown_item_1line,
						filterbyNames) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View cnvtView,
							ViewGroup prnt) {
						View v = super.getDropDownView(position, cnvtView,
								prnt);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				filterbySpinner.setAdapter(aa);
				filterbyIndex = filterbyIds.indexOf(selFilterbyId);
				filterbySpinner.setSelection(filterbyIndex, true);
				filterbySpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View selectedItemView, int position,
									long id) {
								filterbyIndex = position;
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parentView) {
							}

						});
			} else {
				dialog.findViewById(R.id.filterbyText).setVisibility(View.GONE);
				filterbySpinner.setVisibility(View.GONE);
			}
		} else {
			dialog.findViewById(R.id.filterbyText).setVisibility(View.GONE);
			filterbySpinner.setVisibility(View.GONE);
		}

		// More than one entry is needed because entry 0 is the seeded "All"; with only that the
		// spinner and its label are hidden.
		if (typeNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, typeNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			typeSpinner.setAdapter(aa);
			typeIndex = typeIds.indexOf(selTypeId);
			typeSpinner.setSelection(typeIndex, true);

			typeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							typeIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.typeText).setVisibility(View.GONE);
			typeSpinner.setVisibility(View.GONE);
		}

		if (levelNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, levelNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			levelSpinner.setAdapter(aa);

			levelIndex = levelIds.indexOf(selLevelId);
			levelSpinner.setSelection(levelIndex, true);

			levelSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							levelIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

		} else {
			dialog.findViewById(R.id.levelText).setVisibility(View.GONE);
			levelSpinner.setVisibility(View.GONE);
		}

		if (audienceNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, audienceNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			audienceSpinner.setAdapter(aa);
			audienceIndex = audienceIds.indexOf(selAudienceId);
			audienceSpinner.setSelection(audienceIndex, true);

			audienceSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							audienceIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.audienceText).setVisibility(View.GONE);
			audienceSpinner.setVisibility(View.GONE);
		}

		if (categoriesNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					categoriesNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			categorySpinner.setAdapter(aa);
			categoryIndex = categoriesIds.indexOf(selCategoryId);
			categorySpinner.setSelection(categoryIndex, true);
			categorySpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							categoryIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.categoryText).setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
		}

		// Text fields start from the stored criteria, so reopening the dialog shows the search
		// currently applied.
		speaker.setText(advSpeaker);
		location.setText(advLocation);
		name.setText(advTitle);
		keyword.setText(advKeyword);

		// The keyboard's action moves through the fields and ends with Done on the keyword field.
		speaker.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		// Cancel is a reset rather than a close: after dismissing, clearSearchCriteria wipes every
		// criterion and filter and refetches the list.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				lv.setVisibility(View.VISIBLE);
				dialog.dismiss();
				clearSearchCriteria();

			}
		});

		// Closes the dialog without applying the search
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored trimmed, so a field holding only spaces counts as empty in the summary
				// and the empty-state check.
				advTitle = name.getText().toString().trim();
				advLocation = location.getText().toString().trim();
				advSpeaker = speaker.getText().toString().trim();
				advKeyword = keyword.getText().toString().trim();

				// The track id is taken only when tracks are enabled, because the track spinner is
				// hidden otherwise; the other four are read from their index fields whether or not
				// their spinners were shown.
				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isAgendaTracksEnabled()) {
					selTrackId = trackIds.get(trackIndex);
				}
				selTypeId = typeIds.get(typeIndex);
				selLevelId = levelIds.get(levelIndex);
				selAudienceId = audienceIds.get(audienceIndex);
				selCategoryId = categoriesIds.get(categoryIndex);

				// For favorites, or with no filter-by rows, the filter-by spinner was hidden, so the
				// previous selFilterbyId is kept as is.
				if (!status.equalsIgnoreCase("favorites") && filterbyIds.size() > 0) {
					selFilterbyId = filterbyIds.get(filterbyIndex);
				}

				if (UservaluesModel
						.getLoginUserValues().getAppSettings().isSubConfEnabled()
						&& UservaluesModel
								.getLoginUserValues().getAppSettings()
								.getSubConfList() != null
						&& UservaluesModel
								.getLoginUserValues().getAppSettings()
								.getSubConfList().size() > 0) {
					// The sub-conference comes from the spinner position; outside favorites the
					// page title becomes the sub-conference name plus the agenda tab name and is
					// shown at once.
					subConfId = mSubConfIds.get(subConfbySpinner
							.getSelectedItemPosition());

					if(!status.equalsIgnoreCase("favorites")) {
						pageTitle = mSubConfNames.get(subConfbySpinner
								.getSelectedItemPosition())
								+ " "
								+ Utils.getTabDPNameByTitle("Agenda");
						jujamatitleText.setText(pageTitle);
					}
				}else{
					// With the feature off the search always sends subConferenceId "0".
					subConfId = "0";

				}

				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					// The literals match BYTIME, BYTRACK and BYLEVEL, so the refetch keeps the
					// current mode.
					if (selectedOption == 0) {
						callGetAllSessionsBySearch("DATE");
					} else if (selectedOption == 1) {
						callGetAllSessionsBySearch("TRACK");
					} else {
						callGetAllSessionsBySearch("LEVEL");
					}
				} else {
					Utils.showToast(Agenda.this, R.string.networkmessage);
				}

			}
		});

		// The dialog's attributes are copied and widened, then applied after show() so the shown
		// window fills the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * Empties every text criterion and filter id and refetches in the current mode. For favorites
	 * selFilterbyId stays "2", so the list still shows only favorite sessions after the reset.
	 */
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
		if(!Agenda.status.equalsIgnoreCase("favorites")){
			Agenda.selFilterbyId="0";
		}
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
	 * Full reset used when leaving the agenda context: selectedDatePosition -1 lets the next
	 * onCreate preselect today, the cleared days and sessions are fetched again, and the cleared
	 * filter lists make the next search refetch them. subConfId and pageTitle are left as they
	 * are.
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
	
	/**
	 * Handles the schedule option for the row in selPosition: a scheduled session is offered
	 * removal, a waitlisted one removal from the waitlist, and any other opens
	 * AddToScheduleDialog.
	 */
	void showAlertForAddorRemoveSchedule(){
		final int position = selPosition;

		// With no days loaded, the session's own date in pattern "MMM dd, yyyy" (English month
		// names) is reformatted to "MM/dd/yyyy"; if it does not parse, agendaDate keeps its
		// previous value.
		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
				e.printStackTrace();
			} 

		}else{
			agendaDate=dates.get(selectedDatePosition).trim();
		}
		if(agendas.get(position).getIsAddedSchedule()>0){ 
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove this session from schedule?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// AddorRemoveSchedule reads its inputs from static fields, so they must be set
					// before it starts. The request code follows the mode so onActivityResult
					// refetches the same view, and agendaClickedPositon brings the list back to
					// this row.
					dialog.dismiss();
					AddorRemoveSchedule.agenda_BO = agendas.get(position);
					AddorRemoveSchedule.agendaDate = agendaDate;
					AddorRemoveSchedule.status = "RemovefromSchedule";
					AddorRemoveSchedule.cmgfrm = "";
					agendaClickedPositon = position;
					
					if(selectedOption == 0)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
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
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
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
			// AddToScheduleDialog gets the same request code and an empty calendar id.
			agendaClickedPositon = position;
			int requestcode;
			String calendarId="";

			if(selectedOption == 0)
				requestcode = REQUEST_BYTIME_CODE;	
			else if(selectedOption == 1)
				requestcode = REQUEST_BYTRACK_CODE;
			else
				requestcode = REQUEST_BYLEVEL_CODE;

			AddToScheduleDialog dialog = new AddToScheduleDialog(Agenda.this,agendas.get(position),agendaDate,requestcode,calendarId);
			dialog.show();
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		}
	}
	
	/**
	 * Handles the calendar option for the row in selPosition. A session already exported is
	 * offered removal from the device calendar; one not on the schedule goes through
	 * AddorRemoveSchedule with isAddToCalender set, adding it to the schedule too; one already
	 * scheduled is exported directly.
	 */
	void showAlerttForCalenderAddorRemove(){
		final int position = selPosition;

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
			} 
		}else{
			agendaDate=dates.get(selectedDatePosition).trim();
		}

		// The local database maps a session to the device calendar event it was exported as; an id
		// other than "" or "0" means it was exported.
		DatabaseHandler database = new DatabaseHandler(Agenda.this, null);
		
		final String calendarId = database.getCalendarIdByEventId(agendas.get(position).getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");


		if((calendarId.trim().length() > 0) && (!calendarId.equals("0"))){
			AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
			builder.setMessage("Do you want to remove session the Calendar?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Reminders are removed before the event, and the local mapping is deleted,
					// with a success toast and list refresh, only when the calendar reports at
					// least one deleted row.
					ArrayList<String> calendarEvents = CalendarUtils.getCalendarEventReminders(Agenda.this.getContentResolver(),calendarId);

		    		if(calendarEvents.size()>0)
		    			CalendarUtils.deleteAllReminderOfEvent(Agenda.this.getContentResolver(),calendarId);
					
		    		long eventId = Long.parseLong(calendarId);
					int rows = CalendarUtils.deleteEventFromCalendar(Agenda.this.getContentResolver(),eventId);
					if(rows > 0){
						// And now the remove the entries from DB also.
						DatabaseHandler database = new DatabaseHandler(Agenda.this,null);
						database.deleteDeviceCalendarByEventId(calendarId,agendas.get(position).getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());

						Utils.showToast(Agenda.this, "Session removed from device calendar successfully.");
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
				String minutes="";
				AddorRemoveSchedule.isAddToCalender=true;
				AddorRemoveSchedule.isAddReminder=false;
				AddorRemoveSchedule.reminderDuration=minutes;
				AddorRemoveSchedule.cmgfrm = Agenda.cmgfrm;
				
				// Capacity is checked only when MaxAttendees is above 0; a full session asks to
				// join the waitlist, and declining leaves everything unchanged.
				if((agendas.get(position).getMaxAttendees()>0) && (agendas.get(position).getAttendeeCount() >= agendas.get(position).getMaxAttendees())){

					AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
					builder.setMessage("Session capacity is full, would you like to add this to waitlist?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							AddorRemoveSchedule.status = "AddtoscheduleQueue";

							if(selectedOption == 0)
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
							else if(selectedOption == 1)
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
							else
								Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
						}

					});
					builder.setNegativeButton("No",null);
					builder.show();
				}else{
					AddorRemoveSchedule.status = "Addtoschedule";

					if(selectedOption == 0)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
					else if(selectedOption == 1)
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
					else
						startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
				}
		}else{
			// Already on the schedule but not exported, so the event is written to the calendar
			// here without a reminder.
			addEventTocalendarAndSetReminder(position, "");	
		}
	}
	
	/**
	 * Writes the session to the device calendar, stores the new event id in the local database by
	 * updating an existing mapping or inserting one, adds a reminder when one is given, and
	 * refreshes the list. Any failure after the event is created ends without a toast.
	 */
	void addEventTocalendarAndSetReminder(int position, String reminder){

		Agenda_BO agenda_BO = agendas.get(position);

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
				agendaDate = opformat.format(ipformat.parseObject(agendas.get(position).getDate()));

			} catch (Exception e) {
			} 
		}else{
			agendaDate = dates.get(selectedDatePosition).trim();
		}

		// If agendaDate does not parse, nothing is pushed to the device calendar.
		long stdate=0;
		long enddate=0;
		try {
			// The day is parsed at midnight and AFterAddingTheTime adds the session's start and
			// end times; an empty end time makes a zero-length event starting at the start time.
			Date date = new SimpleDateFormat("MM/dd/yyyy").parse(agendaDate);

			if(agenda_BO.getEndTime().trim().length() >0){
				stdate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getStartTime()).getTime();
				enddate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getEndTime()).getTime();
			}else{
				stdate= CalendarUtils.AFterAddingTheTime(date,agenda_BO.getStartTime()).getTime();
				enddate = stdate;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		//Appointments
		long event_id = CalendarUtils.pushAppointmentsToCalender(Agenda.this.getContentResolver(),agenda_BO.getTitle(), agenda_BO.getSummary(),agenda_BO.getLocation(), stdate, enddate);
				
		// An id above 0 means the calendar accepted the event; only then is the export logged with
		// InsertTrackViewerTask and the local mapping written.
		if(event_id>0){
			new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),"AddedToCalendar ","Insert").execute();

			DatabaseHandler database = new DatabaseHandler(Agenda.this,null);
			// An existing mapping gets the new event id in place of the old one; without one a new
			// row is inserted.
			String old_evenID= new DatabaseHandler(Agenda.this,null).getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

			if((old_evenID.trim().length() > 0) && (!old_evenID.equals("0"))){

				long rows_affected = database.updateDeviceCalendarByEventId(String.valueOf(event_id),agenda_BO.getPkNewsAndEventsId(),"Agenda",UservaluesModel.getLoginUserValues().getFkConferenceId());
				
				if(rows_affected > 0){
					// With a reminder the toast appears only if adding it succeeds; without one
					// the export toast is shown.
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
	
	/**
	 * Handles the reminder option for the row in selPosition: a reminder counts as set only when
	 * the stored event id still exists in the calendar and has at least one reminder. Then removal
	 * is offered; otherwise the picker opens.
	 */
	void showAlerttForReminderAddorRemove(){
		int position = selPosition;

		//Get the alarm set.
		boolean isReminderAdded = false;
		final String calendarId = new DatabaseHandler(Agenda.this, null).getCalendarIdByEventId(agendas.get(position).getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(),"");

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
					// Mode 0 is the normal, not silent, deletion, so a toast and a list refresh
					// follow.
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

			// Reloads the labels so the picker always lists the seven fixed choices in order.
			loadRemindersdata();
			showAlertForReminder(position, calendarId);	
		}
	}

	/**
	 * Removes every reminder of the calendar event. Mode 1 suppresses all feedback; any other mode
	 * shows a toast and, when at least one row was deleted, refreshes the adapter for the current
	 * mode.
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
	 * Shows the reminder picker for a row. Picking a choice for a session not on the schedule goes
	 * through AddorRemoveSchedule with the label as duration; otherwise the reminder goes on the
	 * stored calendar event, or the session is exported with it.
	 */
	void showAlertForReminder(final int position, final String event_id){

		final Agenda_BO agenda_BO = agendas.get(position);

		if(dates.size()==0){
			try {
				@SuppressWarnings("unused")
				String startDate = agendas.get(position).getDate();

				SimpleDateFormat opformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
				SimpleDateFormat ipformat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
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

				// The schedule path hands the label over as written, with no hour-to-minute
				// conversion.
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
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
								else if(selectedOption == 1)
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
								else
									Agenda.this.startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
							}

						});
						builder.setNegativeButton("No",null);
						builder.show();
					}else{
						AddorRemoveSchedule.status = "Addtoschedule";
						if(selectedOption == 0)
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTIME_CODE);	
						else if(selectedOption == 1)
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYTRACK_CODE);
						else
							startActivityForResult(new Intent(Agenda.this, AddorRemoveSchedule.class), REQUEST_BYLEVEL_CODE);
					}

				}else{

					// Hour labels become minute counts before reaching CalendarUtils: "1 hour
					// before" becomes "60 minutes before" and "2 hours before" becomes "120
					// minutes before"; the minute labels pass unchanged.
					String minutes = mReminders.get(pos);
					if(minutes.equals("1 hour before"))
						minutes = "60 minutes before";
					else if(minutes.equals("2 hours before"))
						minutes = "120 minutes before";

					// event_id is the stored calendar id passed in; when it is "" or "0" there is
					// no event yet, so the session is exported with the reminder instead.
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
		// Only the width is widened; the attributes are applied after show() so they take effect
		// on the shown window.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Asks to check in to the session and, on Yes and with a network, records the check-in time
	 * through InsertAgendaCheckInTimeTask.
	 */
	void showAlertForCheckinorCheckOut(final String sessionId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
		builder.setMessage("Do you want to Check In?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new InsertAgendaCheckInTimeTask(Agenda.this, sessionId).execute();
				} else {
					Utils.showToast(Agenda.this, R.string.networkmessage);
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		Dialog dialog = builder.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}

	/**
	 * Toggles the like: DELETE when liked, INSERT otherwise. When the task finishes, the local
	 * flag and count are changed by one without a refetch and the adapter for the current mode is
	 * refreshed; the response text is not inspected.
	 */
	void callLike(final int position) {
		String action = "";
		final String s;
		if (agendas.get(position).isLiked()) {
			action = "DELETE";
		} else {
			action = "INSERT";
		}
		// The action is copied to a final local so the callback can read it.
		s = action;
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new InsertTrackViewerTask(this, agendas.get(position).getPkNewsAndEventsId(), 
					"SessionLike", action, new AsyncDoneListener() {
						public void onComplete(String strRes) {
							if (s.equals("INSERT")) {
								agendas.get(position).setLiked(true);
								agendas.get(position).setLikeCount(agendas.get(position).getLikeCount() + 1);
							} else {
								agendas.get(position).setLiked(false);
								agendas.get(position).setLikeCount(agendas.get(position).getLikeCount() - 1);
							}
							if (selectedOption == 0) {
								viewadapter.notifyDataSetChanged();
							} else {
								viewadapter2.notifyDataSetChanged();
							}
						}
					}).execute();
		} else {
			Utils.showNetworkOfFAlert(getApplicationContext());
		}
	}
	
	/**
	 * Confirms, then adds or removes the session from favorites ("1" means favorite). A response
	 * containing "success" in any case updates the list: in a favorites-only list (filterBy "2")
	 * the row is removed, otherwise its flag is toggled.
	 */
	void callManageFavorites(final int position){
		String msg = "",type="";
		if (agendas.get(position).getIsAddedToFav().equals("1")) {
			msg = "Do you want to remove this session from favorites?";
			type = "RemovefromFavorites";
		}else {
			msg = "Do you want to add this session to favorites?";
			type = "AddtoFavorites";
		}
		final String s =type;
		AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
		builder.setMessage(msg);
		builder.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new AddOrRemoveFavSessionTask(Agenda.this,agendas.get(position).getPkNewsAndEventsId(), 
										s, new AsyncDoneListener() {
									public void onComplete(String strRes) {
										Utils.showToast(Agenda.this, strRes);
										if (strRes.toLowerCase().contains("success")) {
											if(selFilterbyId.equals("2")){
												// The separator lists are rebuilt at full length
												// first so removing at position keeps them aligned
												// with agendas; mode 0 rebuilds them again from the
												// shorter list below.
												intializeSeparatorsForViewAdapter();
												agendas.remove(position);
												mSeparator.remove(position);
												showStartEndTimes.remove(position);
											}else if (s.equals("AddtoFavorites")) {
												agendas.get(position).setIsAddedToFav("1");
											} else {
												agendas.get(position).setIsAddedToFav("0");
											}
											if (selectedOption == 0) {
												intializeSeparatorsForViewAdapter();
												viewadapter.notifyDataSetChanged();
											} else {
												// The track adapter computes its flags once in its
												// constructor, so after a row is removed it is
												// replaced rather than only notified.
												if (selFilterbyId.equals("2")) {
													viewadapter2 = new AgendaTRackViewAdapter(Agenda.this);
													lv.setAdapter(viewadapter2);
												}
												viewadapter2.notifyDataSetChanged();
											}
										}
									}
								}).execute();
						} else {
							Utils.showNetworkOfFAlert(getApplicationContext());
						}
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		Dialog dialog = builder.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}
	
	/**
	 * Fixed reminder choices; the index of each label is the picker row it appears on.
	 */
	void loadRemindersdata(){
		mReminders.clear();
		mReminders.add("5 minutes before");mReminders.add("10 minutes before");
		mReminders.add("15 minutes before");mReminders.add("30 minutes before");
		mReminders.add("45 minutes before");mReminders.add("1 hour before");
		mReminders.add("2 hours before");
	}
	

	/**
	 * Back goes forward to the parent screen (Prospects for favorites, AgendaOptions otherwise)
	 * after clearAll, instead of calling super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		cmgfrm = "";
		if (status.equalsIgnoreCase("favorites")) {
			clearAll();
			startActivity(new Intent(getApplicationContext(), Prospects.class));
		} else {
			clearAll();
			startActivity(new Intent(getApplicationContext(), AgendaOptions.class));
		}
	}

	/**
	 * List adapter for the track mode (selectedOption 1) and the level mode (other non-zero
	 * values); it renders the same row layout as AgendaViewadapter but groups by track or level
	 * name.
	 */
	public class AgendaTRackViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * One holder field, reassigned on every getView call, so it refers to the row currently
		 * being bound.
		 */
		ViewHolder holder;
		/**
		 * Starts as "", so a first session with an empty grouping name continues this empty group
		 * and gets no header.
		 */
		String separatorValue = "";
		String startAndEndTime ="";
		ArrayList<Integer> mSeparator = new ArrayList<>();
		ArrayList<Boolean> showStartEndTimes = new ArrayList<>();
		/**
		 * Computes a header flag and a time flag per session. Example: tracks A, A, B all at one
		 * time range give headers 1, 0, 1 and times true, false, true, because the first row of a
		 * new group always shows its time.
		 */
		public AgendaTRackViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			for (int i = 0; i < agendas.size(); i++) {
				if (selectedOption==1) {
					if (separatorValue.equals(agendas.get(i).getTrackName())) {
						separatorValue = agendas.get(i).getTrackName();
						mSeparator.add(new Integer(0));
						if(startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim())){
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(false);
						}else {
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(true);
						}
					} else {
						separatorValue = agendas.get(i).getTrackName();
						mSeparator.add(new Integer(1));
						startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim();
						showStartEndTimes.add(true);
					}
				} else {
					if (separatorValue.equals(agendas.get(i).getLevelName())) {
						separatorValue = agendas.get(i).getLevelName();
						mSeparator.add(new Integer(0));
						if(startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim())){
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(false);
						}else {
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(true);
						}
						
					} else {
						separatorValue = agendas.get(i).getLevelName();
						mSeparator.add(new Integer(1));
						startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim();
						showStartEndTimes.add(true);
					}
				}
			}
		}

		/**
		 * The flag lists are sized when the adapter is built, so any change to agendas needs a new
		 * adapter before the list redraws.
		 */
		@Override
		public int getCount() {
			return agendas.size();
		}

		/**
		 * Returns the position, not the session; callers read sessions from agendas.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View rowView = convertView;

            // Views are looked up and styled once per inflated row and cached in the tag; recycled
            // rows only rebind data.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.agendaevents, null);
                holder = new ViewHolder();

                holder.text = (TextView) rowView.findViewById(R.id.agendaname);
                holder.text.setTextColor(getResources().getColor(R.color.black));
                holder.time = (TextView) rowView.findViewById(R.id.starttime);
                holder.number = (TextView) rowView.findViewById(R.id.listname);
                holder.separator = (TextView) rowView
                        .findViewById(R.id.separator);
                holder.trackname = (TextView) rowView
                        .findViewById(R.id.trackname);
                holder.track_color_layout = (LinearLayout) rowView
                        .findViewById(R.id.track_color_layout);
                holder.arrowicon = (ImageView) rowView
                        .findViewById(R.id.arrowicon);
                holder.arrowicon.setImageResource(R.drawable.more);

                holder.arrowicon.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding));
                holder.arrowicon.setVisibility(View.VISIBLE);

                holder.sessionType = (TextView) rowView
                        .findViewById(R.id.sessiontype);
                holder.sessionLevel = (TextView) rowView
                        .findViewById(R.id.sessionlevel);
                holder.sessionAudience = (TextView) rowView
                        .findViewById(R.id.sessionaudience);
                holder.sessionCategory = (TextView) rowView
                        .findViewById(R.id.sessioncategory);
                holder.sessionTag = (TextView) rowView
                        .findViewById(R.id.sessiontag);
                rowView.findViewById(R.id.listcount).setVisibility(View.GONE);

                holder.text.setTypeface(StaticData.typeface_bold);
                holder.separator.setTypeface(StaticData.typeface_bold);
                holder.time.setTypeface(StaticData.typeface_regular);
                holder.number.setTypeface(StaticData.typeface_regular);
                holder.trackname.setTypeface(StaticData.typeface_regular);
                holder.sessionType.setTypeface(StaticData.typeface_regular);
                holder.sessionLevel.setTypeface(StaticData.typeface_regular);
                holder.sessionAudience.setTypeface(StaticData.typeface_regular);
                holder.sessionCategory.setTypeface(StaticData.typeface_regular);
                holder.sessionTag.setTypeface(StaticData.typeface_regular);

                holder.agendaIcon = (ImageView) rowView
                        .findViewById(R.id.icon);
                holder.bottomLine = rowView.findViewById(R.id.bottomLine);
                holder.time2 = (TextView) rowView.findViewById(R.id.starttime2);
                holder.time2.setTypeface(StaticData.typeface_bold);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();

            }

            // Binding runs inside a try, so an exception logs and returns the row partly bound.
            try {
                final Agenda_BO agenda_BO = agendas.get(position);

                final Spanned title = Utils.convertHTMLTEXT(agenda_BO
                        .getTitle());
                holder.text.setText(Utils.convertHTMLTEXT(title.toString()));
                holder.arrowicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(Agenda.this,
                                R.style.dialog_options);
                        dialog.setTitle(Utils.convertHTMLTEXT(title.toString()));
                        dialog.setContentView(R.layout.people_options);
                        TextView mettingView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView msgView = (TextView) dialog
                                .findViewById(R.id.sendMessage);
                        TextView favview = (TextView) dialog
                                .findViewById(R.id.fav);
                        TextView followView = (TextView) dialog
                                .findViewById(R.id.follow);
                        TextView likeView = (TextView) dialog
                                .findViewById(R.id.likeView);
                        TextView favView = (TextView) dialog
                                .findViewById(R.id.note);

                        // Schedule, calendar and reminder options appear only when personal
                        // schedules are enabled and the session allows adding; Check In always
                        // shows, and Like and Favorites unless the settings turn them off.
                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isAddToPersonalScheduleEnabled()
                                && agenda_BO.isAddToSchEnable()) {
                            mettingView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                            favview.setVisibility(View.VISIBLE);

                            // Scheduled or waitlisted sessions show a remove label only when
                            // removal is allowed, and the option is hidden otherwise; other
                            // sessions always offer Add to Schedule.
                            if (agenda_BO.getIsAddedSchedule() > 0) {
                                if (agenda_BO.isCanRemoveFromSchedule()) {
                                    mettingView
                                            .setText("  Remove from Schedule");
                                    mettingView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    R.drawable.delete_personalagenda,
                                                    0, 0, 0);
                                    mettingView.setVisibility(View.VISIBLE);
                                } else {
                                    mettingView.setVisibility(View.GONE);
                                }
                            } else if (agenda_BO.getIsAddedtoScheduleQueue() > 0) {
                                if (agenda_BO.isCanRemoveFromSchedule()) {
                                    mettingView
                                            .setText("  Remove from Schedule (Waitlist)");
                                    mettingView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    R.drawable.delete_personalagenda,
                                                    0, 0, 0);
                                    mettingView.setVisibility(View.VISIBLE);
                                } else {
                                    mettingView.setVisibility(View.GONE);
                                }
                            } else {
                                mettingView.setText("  Add to Schedule");
                                mettingView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                R.drawable.add_personal_agenda,
                                                0, 0, 0);
                            }

                            // The permission flag is refreshed each time the dialog opens, so
                            // labels follow permission changes made elsewhere.
                            checkIsCalPermissionEnabled();
                            DatabaseHandler db = new DatabaseHandler(Agenda.this, null);

                            String calenderId = db.getCalendarIdByEventId(
                                    agenda_BO.getPkNewsAndEventsId(), "Agenda",
                                    UservaluesModel.getLoginUserValues()
                                            .getFkConferenceId(), "");
                            boolean isReminderAdded = false;
                            // Without the permission the stored id is treated as absent as well,
                            // so the dialog offers Add to Calendar.
                            if ((!calenderId.trim().equals(""))
                                    && (!calenderId.trim().equals("0"))) {
                                // A stored event id only counts if the event still exists in the calendar
                                if (isCalendarPermissionEnabled
                                        && CalendarUtils
                                        .getAllEventIdsFromCalendar(
                                                getContentResolver())
                                        .contains(calenderId)) {

                                    if (CalendarUtils
                                            .getCalendarEventReminders(
                                                    getContentResolver(),
                                                    calenderId).size() > 0) {
                                        isReminderAdded = true;
                                    }
                                } else {
                                    calenderId = "";
                                }
                            }
                            if (calenderId.trim().length() == 0
                                    || calenderId.equals("0")) {
                                // Without the permission the label carries a red italic notice;
                                // tapping still goes through the permission request.
                                if (isCalendarPermissionEnabled) {
                                    msgView.setText("  Add to Calendar");
                                } else {
                                    msgView.setText(Html
                                            .fromHtml("  Add to Calendar <font color=#B40431><i>"
                                                    + Agenda.this
                                                    .getString(R.string.cal_permission_denied_msg)
                                                    + "</i></font>"));
                                }
                                msgView.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.addcalendar, 0, 0, 0);
                            } else {
                                msgView.setText("  Remove From Calendar");
                                msgView.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.removecalendar, 0, 0, 0);
                            }

                            if (isReminderAdded) {
                                favview.setText("  Remove Reminder");
                                favview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.alert_remove, 0, 0, 0);
                            } else {
                                if (isCalendarPermissionEnabled) {
                                    favview.setText("  Set Reminder");
                                } else {
                                    favview.setText(Html
                                            .fromHtml("  Set Reminder <font color=#B40431> <i>"
                                                    + Agenda.this
                                                    .getString(R.string.cal_permission_denied_msg)
                                                    + "</i></font>"));
                                }
                                favview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.alert_add, 0, 0, 0);
                            }

                        } else {
                            mettingView.setVisibility(View.GONE);
                            msgView.setVisibility(View.GONE);
                            favview.setVisibility(View.GONE);
                        }

                        followView.setText("  Check In");
                        followView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.confirm_meeting, 0, 0, 0);

                        if (agenda_BO.isLiked()) {
                            likeView.setText("  Unlike");
                            likeView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_like, 0, 0, 0);
                        } else {
                            likeView.setText("  Like");
                            likeView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_unlike, 0, 0, 0);
                        }
                        if (agenda_BO.getIsAddedToFav().equals("1")) {
                            favView.setText("  Remove from Favorites");
                            favView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_remove_fav, 0, 0, 0);
                        } else {
                            favView.setText("  Add to Favorites");
                            favView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_add_fav, 0, 0, 0);
                        }

                        // With null settings both options stay visible; they are hidden only when
                        // the settings say the feature is off.
                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && !UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isFavoritesEnabled())
                            favView.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && !UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isLikesEnabled())
                            likeView.setVisibility(View.GONE);

                        // Each action stores the row in selPosition first, because the methods it
                        // calls take no position.
                        mettingView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        selPosition = position;
                                        showAlertForAddorRemoveSchedule();
                                    }
                                });
                        msgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selPosition = position;
                                // Here the permission is checked first; when granted the dialog
                                // opens at once, otherwise onRequestPermissionsResult opens it
                                // once access is granted.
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
                        favview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selPosition = position;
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
                        followView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        showAlertForCheckinorCheckOut(agenda_BO
                                                .getPkNewsAndEventsId());
                                    }
                                });
                        likeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callLike(position);
                            }
                        });
                        favView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callManageFavorites(position);
                            }
                        });
                        dialog.show();
                    }
                });
                if (agenda_BO.getLocation().trim().length() > 0) {
                    holder.number.setText(Html.fromHtml("<b>Location: </b>"
                            + agenda_BO.getLocation()));
                    holder.number.setVisibility(View.VISIBLE);
                } else {
                    holder.number.setVisibility(View.GONE);
                }

                // With session icons, every row shows the icon and a one-line "start - end";
                // without them, the time column appears only on rows flagged in showStartEndTimes,
                // with start and end on separate lines.
                if (UservaluesModel.getLoginUserValues().getAppSettings()
                        .isCanDisplaySessionIcons()) {
                    if (agenda_BO.getIconURL() != null
                            && agenda_BO.getIconURL().trim().length() > 0) {
                        Picasso.with(Agenda.this)
                                .load(agenda_BO.getIconURL())
                                .placeholder(R.drawable.nologo2)
                                .error(R.drawable.nologo2)
                                .into(holder.agendaIcon);
                    } else {
                        holder.agendaIcon.setImageResource(R.drawable.nologo2);
                    }

                    holder.agendaIcon.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.VISIBLE);
                    holder.time.setVisibility(View.GONE);

                    if (!agenda_BO.getEndTime().trim().equals("")) {
                        holder.time2.setText(agenda_BO.getStartTime() + " - "
                                + agenda_BO.getEndTime());
                    } else {
                        holder.time2.setText(agenda_BO.getStartTime());
                    }
                } else {
                    holder.agendaIcon.setVisibility(View.GONE);
                    holder.time2.setVisibility(View.GONE);

                    if (showStartEndTimes.get(position)) {
                        if (!agenda_BO.getEndTime().trim().equals("")) {
                            holder.time.setText(agenda_BO.getStartTime()
                                    + "\n - \n" + agenda_BO.getEndTime());
                        } else {
                            holder.time.setText(agenda_BO.getStartTime());
                        }
                        holder.time.setVisibility(View.VISIBLE);
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }
                }

                // Header text is the track name in track mode, with "Others" for a blank name or
                // "anyType{}" (the text ksoap2 gives an empty element), and the level name
                // otherwise.
                if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                    holder.separator.setVisibility(View.GONE);
                } else {
                    if (selectedOption == 1) {
                        if (!agenda_BO.getTrackName().trim().equals("")
                                && !agenda_BO.getTrackName().trim()
                                .equals("anyType{}"))
                            holder.separator.setText(agenda_BO.getTrackName()
                                    .trim());
                        else
                            holder.separator.setText("Others");
                    } else {
                        holder.separator.setText(agenda_BO.getLevelName()
                                .trim());
                    }
                    holder.separator.setVisibility(View.VISIBLE);
                }

                // When the next row is in the same group, icon layouts draw a bottom line and
                // plain layouts add divider_height padding instead; the last row of a group or of
                // the list gets neither.
                if ((mSeparator.size() > (position + 1))
                        && Integer.parseInt(mSeparator.get(position + 1)
                        .toString()) == 0) {

                    if (!UservaluesModel.getLoginUserValues().getAppSettings()
                            .isCanDisplaySessionIcons()) {
                        holder.bottomLine.setVisibility(View.GONE);
                        rowView.findViewById(R.id.layout1)
                                .setPadding(
                                        0,
                                        0,
                                        0,
                                        getResources()
                                                .getDimensionPixelSize(
                                                        R.dimen.divider_height));
                    } else {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        rowView.findViewById(R.id.layout1).setPadding(0, 0, 0,
                                0);
                    }

                } else {
                    holder.bottomLine.setVisibility(View.GONE);
                    rowView.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                }

                // One colour strip per comma-separated code; blank or "#FFFFFF" gets a single
                // default strip. Color.parseColor throws on an unreadable code, which ends the
                // binding through the catch below.
                if (agenda_BO.getAllColorCodes().trim().length() > 0
                        && !agenda_BO.getAllColorCodes().equalsIgnoreCase(
                        "#FFFFFF")) {
                    String[] colorCodes = agenda_BO.getAllColorCodes()
                            .split(",");
                    holder.track_color_layout.removeAllViews();
                    for (int i = 0; i < colorCodes.length; i++) {
                        View view = new View(Agenda.this);
                        view.setLayoutParams(new ViewGroup.LayoutParams(
                                getResources().getDimensionPixelSize(
                                        R.dimen.track_color_width),
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setBackgroundColor(Color.parseColor(colorCodes[i]
                                .trim()));
                        holder.track_color_layout.addView(view);
                    }
                } else {
                    holder.track_color_layout.removeAllViews();
                    View view = new View(Agenda.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(
                                    R.dimen.track_color_width),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setBackgroundColor(getResources().getColor(
                            R.color.track_color_default));
                    holder.track_color_layout.addView(view);
                }

                // Each metadata line appears only when its value is non-blank, so recycled rows do
                // not keep a previous session's text.
                if (agenda_BO.getSessionTypes().trim().length() > 0) {
                    holder.sessionType.setVisibility(View.VISIBLE);
                    holder.sessionType.setText(Html.fromHtml("<b>Type(s):</b> "
                            + agenda_BO.getSessionTypes()));
                } else {
                    holder.sessionType.setVisibility(View.GONE);
                }

                if (agenda_BO.getSessionLevels().trim().length() > 0) {
                    holder.sessionLevel.setVisibility(View.VISIBLE);
                    holder.sessionLevel
                            .setText(Html.fromHtml("<b>Level(s):</b> "
                                    + agenda_BO.getSessionLevels()));
                } else {
                    holder.sessionLevel.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonAudience().trim().length() > 0) {
                    holder.sessionAudience.setVisibility(View.VISIBLE);
                    holder.sessionAudience
                            .setText(Html.fromHtml("<b>Audience:</b> "
                                    + agenda_BO.getSesisonAudience()));
                } else {
                    holder.sessionAudience.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonCategories().trim().length() > 0) {
                    holder.sessionCategory.setVisibility(View.VISIBLE);
                    holder.sessionCategory
                            .setText(Html.fromHtml("<b>Category:</b> "
                                    + agenda_BO.getSesisonCategories()));
                } else {
                    holder.sessionCategory.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonTags().trim().length() > 0) {
                    holder.sessionTag.setVisibility(View.VISIBLE);
                    holder.sessionTag.setText(Html.fromHtml("<b>Tag(s):</b> "
                            + agenda_BO.getSesisonTags()));
                } else {
                    holder.sessionTag.setVisibility(View.GONE);
                }

                // Opening a session remembers the row for scrolling back, sets the AgendaDetails
                // static fields and loads the details by session id.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        agendaClickedPositon = position;
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                            AgendaDetails.cmgfrm = "schedule";
                            AgendaDetails.sideListSelectedPosition = 0;
                            AgendaDetails.isAnotherActivityCalled = false;
                            AgendaDetails.positioninArrayList = position;
                            GetSessionDetailsByIdTask getDescTask = new GetSessionDetailsByIdTask(
                                    Agenda.this,
                                    agenda_BO.getPkNewsAndEventsId(), false);
                            getDescTask.execute();

                        } else {
                            Utils.showNetworkOfFAlert(Agenda.this);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        class ViewHolder {
            ImageView agendaIcon;
            ImageView arrowicon;
            View bottomLine;
            ImageView icon;
            TextView number;
            TextView separator;
            TextView sessionAudience;
            TextView sessionCategory;
            TextView sessionLevel;
            TextView sessionTag;
            TextView sessionType;
            TextView text;
            TextView time;
            TextView time2;
            LinearLayout track_color_layout;
            TextView trackname;
        }
    }

	/**
	 * Loads the current, future or past sessions, passing status as the type, and replaces both
	 * agendas and dates. dates receives only the first row's Date, so later actions that read the
	 * selected day use that value, and selectedDatePosition is set to 0 whenever rows exist.
	 */
	void callGetPastCurrentAndFutureSessions() {
		try {
			SoapObject Request = new SoapObject("http://tempuri.org/",
					"GetPastCurrentAndFutureSessions");
			Request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			Request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
					.getUserId()));
			Request.addProperty("type", status);
			if (NetworkCheck.CheckNetwork(this)) {
				new AsyncServiceCall(this, true, Request,
						"http://tempuri.org/GetPastCurrentAndFutureSessions","https://services.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
							public void onCompleted(SoapSerializationEnvelope response, String error) {
									if (error != null && error.trim().length() > 0) {
										Utils.showToast(Agenda.this, error);
									} else if (response != null) {
										final SoapObject response2 = (SoapObject) response.bodyIn;
										// Both lists are cleared only after a successful response.
										agendas.clear();
										dates.clear();
										SoapObject returnObj = (SoapObject) response2.getProperty("GetPastCurrentAndFutureSessionsResult");
										if (returnObj.getPropertyCount() > 1) {
											SoapObject object = (SoapObject) returnObj.getProperty(1);
											if (object.getPropertyCount() > 0) {
												SoapObject returnObj2 = (SoapObject) object.getProperty(0);

												if (returnObj2.getPropertyCount() > 0) {
													dates.add(((SoapObject) returnObj2
															.getProperty(0))
															.getPrimitivePropertySafelyAsString("Date"));
												}
												for (int i = 0; i < returnObj2
														.getPropertyCount(); i++) {

													Agenda_BO agenda_BO = new Agenda_BO();
													SoapObject persondetails = (SoapObject) returnObj2
															.getProperty(i);
													agenda_BO
															.setPkNewsAndEventsId(persondetails
																	.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));
													agenda_BO
															.setTitle(persondetails
																	.getPrimitivePropertySafelyAsString("Title")
																	.replaceAll("\\&amp;",
																			"\\&"));
													agenda_BO
															.setSummary(persondetails
																	.getPrimitivePropertySafelyAsString("Summary")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setEndTime(persondetails
																	.getPrimitivePropertySafelyAsString("EndTime"));
													agenda_BO
															.setStartTime(persondetails
																	.getPrimitivePropertySafelyAsString("StartTime"));
													agenda_BO
															.setLocation(persondetails
																	.getPrimitivePropertySafelyAsString("Location")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setTrackName(persondetails
																	.getPrimitivePropertySafelyAsString("TrackName")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setCheckSchedule(persondetails
																	.getPrimitivePropertySafelyAsString("CheckSchedule"));
													agenda_BO
															.setCommentCount(persondetails
																	.getPrimitivePropertySafelyAsString("CommentCount"));
									
													// Level and sponsors are blanked; the metadata
													// fields are not set here, and AgendaViewadapter
													// hides those lines for these statuses.
													agenda_BO.setAgendaSponsors("");
													agenda_BO.setLevelName("");
													
													agenda_BO.setColorCode(persondetails
																	.getPrimitivePropertySafelyAsString("ColorCode"));
													
													agenda_BO.setAllColorCodes(persondetails
																	.getPrimitivePropertySafelyAsString("AllColorCodes"));
													agenda_BO.setSpeaker(persondetails
															.getPrimitivePropertySafelyAsString("Speakers"));
													agenda_BO.setModerator(persondetails																
															.getPrimitivePropertySafelyAsString("Moderators"));
													String isLiked = persondetails
															.getPrimitivePropertySafelyAsString("IsLiked");
													if (isLiked.trim().length() > 0) {
														if (isLiked.trim()
																.equals("1")
																|| isLiked.trim()
																		.equals("true")) {
															agenda_BO
																	.setLiked(true);
														} else {
															agenda_BO
																	.setLiked(false);
														}

													} else {
														agenda_BO
																.setLiked(false);
													}
													String likeCount = persondetails
															.getPrimitivePropertySafelyAsString("LikesCount");
													if (likeCount.trim().length() > 0) {
														agenda_BO
																.setLikeCount(Integer
																		.parseInt(likeCount));
													} else {
														agenda_BO
																.setLikeCount(0);
													}
													
													agenda_BO
															.setIconURL(persondetails
																	.getPrimitivePropertySafelyAsString("IconURL"));

													agendas.add(agenda_BO);

												}
											}
										}
										// These lists always use the time adapter, whatever
										// selectedOption holds.
										lv.setVisibility(View.VISIBLE);
										viewadapter = new AgendaViewadapter(
												Agenda.this);
										lv.setAdapter(viewadapter);
										if (lv.getAdapter() != null
												&& lv.getAdapter().getCount() > agendaClickedPositon) {
											lv.setSelection(agendaClickedPositon);
										}
										agendaClickedPositon = 0;
										// An empty result shows a status-specific message in the
										// second no-data layout.
										if (agendas.size() == 0) {
											findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);
											if (status
													.equalsIgnoreCase("current")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
												        "There are no sessions happening now.");
											} else if (status.equalsIgnoreCase("future")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
														"There are no future sessions.");
											}
											if (status.equalsIgnoreCase("past")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
														"There are no past sessions.");
											}

										} else {
											findViewById(R.id.nodataLayout2)
													.setVisibility(View.GONE);
											selectedDatePosition = 0;
										}
									}
								}
							}).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the calendar permission and, once granted, shows the calendar
	 * (131) or reminder (141) dialog.
	 */
	void checkCalendarPermissionEnabled(int reqCode){
		try {
			// Asks for both read and write access; the result comes back in
			// onRequestPermissionsResult with the same request code, which picks the dialog to
			// resume.
			if (ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				
				ActivityCompat
						.requestPermissions(
								Agenda.this,
								new String[] {
										Manifest.permission.WRITE_CALENDAR,
										Manifest.permission.READ_CALENDAR },
								reqCode);
			}else {
				isCalendarPermissionEnabled = true;
				if(reqCode == PERMI_CAL_ADDCALENDAR){
					showAlerttForCalenderAddorRemove();
				}else if(reqCode == PERMI_CAL_ADDREMINDER){
					showAlerttForReminderAddorRemove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first result is checked, which is WRITE_CALENDAR, first in the requested array; a
	 * denial leaves the user where they were with no dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMI_CAL_ADDCALENDAR: {
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				showAlerttForCalenderAddorRemove();
			}
		}
			break;
		case PERMI_CAL_ADDREMINDER: {
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				showAlerttForReminderAddorRemove();
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the reminder labels from mReminders as plain rows, with the icons and divider of the
	 * row layout hidden.
	 */
	class ReminderViewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public ReminderViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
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

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.icon);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.icon1.setVisibility(View.INVISIBLE);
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
			ImageView icon, icon1;
			TextView number;
		}
	}

	/**
	 * List adapter for the by-time mode and for the favorites, current, future and past lists. Its
	 * constructor fills the activity's shared mSeparator and showStartEndTimes lists, unlike the
	 * track adapter, which keeps its own.
	 */
	public class AgendaViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ViewHolder holder;

        public AgendaViewadapter(final Context c) {
            mInflater = LayoutInflater.from(c);
            intializeSeparatorsForViewAdapter();
        }

        @Override
        public int getCount() {
            return agendas.size();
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
		public View getView(final int position, View convertView1,
							ViewGroup parent) {
			View convertView = convertView1;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.agendaevents, null);

				holder = new ViewHolder();
				holder.text = ((TextView) convertView
						.findViewById(R.id.agendaname));
				holder.text.setTextColor(getResources().getColor(
						R.color.black));

				holder.time = ((TextView) convertView.findViewById(R.id.starttime));

				holder.number = ((TextView) convertView.findViewById(R.id.listname));
				((TextView) convertView.findViewById(R.id.listcount)).setVisibility(View.GONE);

				holder.separator = ((TextView) convertView.findViewById(R.id.separator));
				holder.trackname = ((TextView) convertView.findViewById(R.id.trackname));
				holder.speaker = ((TextView) convertView.findViewById(R.id.speaker));
				holder.moderator = ((TextView) convertView.findViewById(R.id.moderator));

				holder.arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);

				holder.level = ((TextView) convertView.findViewById(R.id.complexitylevel));
				holder.track_color_layout = (LinearLayout) convertView.findViewById(R.id.track_color_layout);
				// Only "all" and favorites rows use the options icon; for other statuses the icon
				// opens the session details instead.
				if (status.equalsIgnoreCase("all")
						|| status.equalsIgnoreCase("favorites")) {
					holder.arrowicon.setImageResource(R.drawable.more);
					holder.arrowicon.setPadding(getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding));
				}
				holder.arrowicon.setVisibility(View.VISIBLE);
				holder.sessionType = ((TextView) convertView.findViewById(R.id.sessiontype));
				holder.sessionLevel = ((TextView) convertView.findViewById(R.id.sessionlevel));
				holder.sessionAudience = ((TextView) convertView.findViewById(R.id.sessionaudience));
				holder.sessionCategory = ((TextView) convertView.findViewById(R.id.sessioncategory));
				holder.sessionTag = ((TextView) convertView.findViewById(R.id.sessiontag));

				holder.trackname.setVisibility(View.VISIBLE);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.time.setTypeface(StaticData.typeface_regular);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.trackname.setTypeface(StaticData.typeface_regular);
				holder.level.setTypeface(StaticData.typeface_regular);
				holder.sessionType.setTypeface(StaticData.typeface_regular);
				holder.sessionLevel.setTypeface(StaticData.typeface_regular);
				holder.sessionAudience.setTypeface(StaticData.typeface_regular);
				holder.sessionCategory.setTypeface(StaticData.typeface_regular);
				holder.sessionTag.setTypeface(StaticData.typeface_regular);
				holder.speaker.setTypeface(StaticData.typeface_regular);
				holder.moderator.setTypeface(StaticData.typeface_regular);

				holder.agendaIcon = (ImageView) convertView.findViewById(R.id.icon);

				holder.bottomLine = convertView.findViewById(R.id.bottomLine);

				holder.time2 = (TextView) convertView.findViewById(R.id.starttime2);
				holder.time2.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				final Agenda_BO agenda_BO = agendas.get(position);
				final Spanned title = Utils.convertHTMLTEXT(agenda_BO.getTitle());

				holder.text.setText(Utils.convertHTMLTEXT(title.toString()));
				holder.arrowicon.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (status.equalsIgnoreCase("all")
								|| status.equalsIgnoreCase("favorites")) {
							final MyDialog dialog = new MyDialog(Agenda.this,
									R.style.dialog_options);

							dialog.setTitle(Utils.convertHTMLTEXT(title.toString()));
							dialog.setContentView(R.layout.people_options);

							TextView requestMetting = (TextView) dialog
									.findViewById(R.id.requestMetting);
							TextView sendMessage = (TextView) dialog
									.findViewById(R.id.sendMessage);
							TextView rltFromWho = (TextView) dialog
									.findViewById(R.id.fav);
							TextView confrim_meeting = (TextView) dialog
									.findViewById(R.id.follow);
							TextView likeView = (TextView) dialog
									.findViewById(R.id.likeView);
							TextView note = (TextView) dialog
									.findViewById(R.id.note);

							if (UservaluesModel.getLoginUserValues()
									.getAppSettings() != null
									&& UservaluesModel.getLoginUserValues()
									.getAppSettings()
									.isAddToPersonalScheduleEnabled()
									&& agenda_BO.isAddToSchEnable()) {

								requestMetting.setVisibility(View.VISIBLE);
								sendMessage.setVisibility(View.VISIBLE);
								rltFromWho.setVisibility(View.VISIBLE);

								if (agenda_BO.getIsAddedSchedule() > 0) {
									if (agenda_BO.isCanRemoveFromSchedule()) {
										requestMetting
												.setText("  Remove from Schedule");
										requestMetting
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.delete_personalagenda,
														0, 0, 0);
										requestMetting.setVisibility(View.VISIBLE);
									} else {
										requestMetting.setVisibility(View.GONE);
									}
								} else if (agenda_BO
										.getIsAddedtoScheduleQueue() > 0) {
									if (agenda_BO.isCanRemoveFromSchedule()) {
										requestMetting
												.setText("  Remove from Schedule (Waitlist)");
										requestMetting
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.delete_personalagenda,
														0, 0, 0);
										requestMetting.setVisibility(View.VISIBLE);
									} else {
										requestMetting.setVisibility(View.GONE);
									}
								} else {
									requestMetting.setText("  Add to Schedule");
									requestMetting
											.setCompoundDrawablesWithIntrinsicBounds(
													R.drawable.add_personal_agenda,
													0, 0, 0);
								}

								checkIsCalPermissionEnabled();
								boolean isReminderAdded = false;
								String calendarId = new DatabaseHandler(Agenda.this, null)
										.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda",
												UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
								// A stored calendar event only counts if it still exists in the device calendar
								if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {
									if (isCalendarPermissionEnabled
											&& CalendarUtils.getAllEventIdsFromCalendar(getContentResolver())
											.contains(calendarId)) {
										if (CalendarUtils.getCalendarEventReminders(getContentResolver(),
												calendarId).size() > 0) {
											isReminderAdded = true;
										}
									} else {
										calendarId = "";
									}
								}

								if (calendarId.trim().length() != 0 && !calendarId.equals("0")) {
									sendMessage.setText("  Remove From Calendar");
									sendMessage.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.removecalendar, 0, 0, 0);
								} else {
									if (isCalendarPermissionEnabled) {
										sendMessage.setText("  Add to Calendar");
									} else {
										sendMessage.setText(Html.fromHtml("  Add to Calendar <font color=#B40431><i>"
												+ getString(R.string.cal_permission_denied_msg)
												+ "</i></font>"));
									}
									sendMessage.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.addcalendar, 0, 0, 0);
								}

								if (isReminderAdded) {
									rltFromWho.setText("  Remove Reminder");
									rltFromWho.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.alert_remove, 0, 0, 0);
								} else {
									if (isCalendarPermissionEnabled) {
										rltFromWho.setText("  Set Reminder");
									} else {
										rltFromWho.setText(Html.fromHtml("  Set Reminder <font color=#B40431> <i>"
												+ getString(R.string.cal_permission_denied_msg)
												+ "</i></font>"));
									}
									rltFromWho.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.alert_add, 0, 0, 0);
								}
							} else {
								requestMetting.setVisibility(View.GONE);
								sendMessage.setVisibility(View.GONE);
								rltFromWho.setVisibility(View.GONE);
							}

							confrim_meeting.setText("  Check In");
							confrim_meeting
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.confirm_meeting, 0, 0, 0);
							if (agenda_BO.isLiked()) {
								likeView.setText("  Unlike");
								likeView.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_like, 0, 0, 0);
							} else {
								likeView.setText("  Like");
								likeView.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_unlike, 0, 0, 0);
							}

							if (agenda_BO.getIsAddedToFav().equals("1")) {
								note.setText("  Remove from Favorites");
								note.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_remove_fav, 0, 0, 0);
							} else {
								note.setText("  Add to Favorites");
								note.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_add_fav, 0, 0, 0);
							}
							confrim_meeting.setVisibility(View.VISIBLE);
							likeView.setVisibility(View.VISIBLE);
							note.setVisibility(View.VISIBLE);
							if ((UservaluesModel.getLoginUserValues()
									.getAppSettings() != null)
									&& (!UservaluesModel
									.getLoginUserValues()
									.getAppSettings()
									.isFavoritesEnabled())) {
								note.setVisibility(View.GONE);
							}

							if ((UservaluesModel.getLoginUserValues()
									.getAppSettings() != null)
									&& (!UservaluesModel
									.getLoginUserValues()
									.getAppSettings()
									.isLikesEnabled())) {
								likeView.setVisibility(View.GONE);
							}
							requestMetting
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											selPosition = position;
											showAlertForAddorRemoveSchedule();
										}
									});
							sendMessage
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											selPosition = position;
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
							rltFromWho
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											selPosition = position;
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
							confrim_meeting
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											showAlertForCheckinorCheckOut(agenda_BO.getPkNewsAndEventsId());
										}
									});
							likeView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									callLike(position);

								}
							});
							note.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									callManageFavorites(position);
								}
							});
							dialog.show();
						}else {
							agendaClickedPositon=position;
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								AgendaDetails.cmgfrm = "schedule";
								AgendaDetails.sideListSelectedPosition = 0;
								AgendaDetails.isAnotherActivityCalled=false;
								new GetSessionDetailsByIdTask(
										Agenda.this,agenda_BO.getPkNewsAndEventsId(),false).execute();
							} else {
								Utils.showNetworkOfFAlert(Agenda.this);
							}
						}
					}
				});
				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isCanDisplaySessionIcons()) {
					if (agenda_BO.getIconURL() != null && agenda_BO.getIconURL().trim().length()>0) {
						Picasso.with(Agenda.this)
								.load(agenda_BO.getIconURL())
								.placeholder(R.drawable.nologo2)
								.error(R.drawable.nologo2)
								.into(holder.agendaIcon);
					} else {
						holder.agendaIcon.setImageResource(R.drawable.nologo2);
					}
					holder.agendaIcon.setVisibility(View.VISIBLE);
					holder.time2.setVisibility(View.VISIBLE);
					holder.time.setVisibility(View.GONE);

					if(!agenda_BO.getEndTime().trim().equals(""))
						holder.time2.setText(agenda_BO.getStartTime()+" - "+agenda_BO.getEndTime());
					else
						holder.time2.setText(agenda_BO.getStartTime());
				} else {
					holder.agendaIcon.setVisibility(View.GONE);
					holder.time2.setVisibility(View.GONE);
					if (showStartEndTimes.get(position)) {
						if(!agenda_BO.getEndTime().trim().equals(""))
							holder.time.setText( agenda_BO.getStartTime()+"\n - \n"+agenda_BO.getEndTime());
						else
							holder.time.setText(agenda_BO.getStartTime());
						holder.time.setVisibility(View.VISIBLE);
					} else
						holder.time.setVisibility(View.GONE);
				}

				if (agenda_BO.getLocation().trim().length() > 0) {
					holder.number.setText(Html
							.fromHtml("<b>Location: </b>" + agenda_BO.getLocation()));

					holder.number.setVisibility(View.VISIBLE);
				}else{
					holder.number.setVisibility(View.GONE);
				}

				// Favorites rows show the display date as the header at each date change; other
				// lists show the hour key used for grouping.
				if (status.equalsIgnoreCase("favorites")) {
					if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
						holder.separator.setVisibility(View.GONE);
					} else {
						holder.separator.setText((agenda_BO.getDisplayDate()));
						holder.separator.setVisibility(View.VISIBLE);
					}
				} else {
					// Header text from the start time: "10:15 PM" gives "10 PM"; a time with no
					// ":" uses its first word.
					String data1 = agenda_BO.getStartTime().trim();
					String data2 = "";
					if(data1.contains(" ")){
						data2 = data1.split(" ")[1].trim();
					}
					String data3;
					if(data1.contains(":")){
						data3 = data1.split(":")[0].trim();
					}
					else{
						data3 = data1.split(" ")[0].trim();
					}

					if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
						holder.separator.setVisibility(View.GONE);
					} else {
						holder.separator.setText(data3 + " "+data2);
						holder.separator.setVisibility(View.VISIBLE);
					}
				}

				if(agenda_BO.getTrackName().trim().length() > 0) {
					holder.trackname.setText(Html.fromHtml("<b>Track: </b>" + agenda_BO.getTrackName()));
					holder.trackname.setVisibility(View.VISIBLE);
				}
				else{
					holder.trackname.setVisibility(View.GONE);
				}

				if(agenda_BO.getSpeaker() !=null && agenda_BO.getSpeaker().trim().length() > 0) {
					holder.speaker.setText(Html.fromHtml("<b>Speaker(s): </b><br/>" + agenda_BO.getSpeaker()));
					holder.speaker.setVisibility(View.VISIBLE);
				}
				else{
					holder.speaker.setVisibility(View.GONE);
				}

				if(agenda_BO.getModerator() !=null && agenda_BO.getModerator().trim().length() > 0) {
					holder.moderator.setText(Html.fromHtml("<b>Moderator(s): </b><br/>" + agenda_BO.getModerator()));
					holder.moderator.setVisibility(View.VISIBLE);
				}
				else{
					holder.moderator.setVisibility(View.GONE);
				}

				holder.trackname.setTextColor(getResources().getColor(R.color.black));

				if (agenda_BO.getAllColorCodes() != null
						&& agenda_BO.getAllColorCodes().trim().length() > 0
						&& !agenda_BO.getAllColorCodes().equalsIgnoreCase("#FFFFFF")) {
					String allColorCodes[] = agenda_BO.getAllColorCodes().split(",");
					holder.track_color_layout.removeAllViews();
					for (int i = 0; i < allColorCodes.length; i++) {
						View vi = new View(Agenda.this);
						vi.setLayoutParams(new ViewGroup.LayoutParams(getResources()
								.getDimensionPixelSize(R.dimen.track_color_width),
								ViewGroup.LayoutParams.MATCH_PARENT));
						vi.setBackgroundColor(Color.parseColor(allColorCodes[i]
								.trim()));
						holder.track_color_layout.addView(vi);
					}
				} else {
					holder.track_color_layout.removeAllViews();
					View vi = new View(Agenda.this);
					vi.setLayoutParams(new ViewGroup.LayoutParams(
							getResources().getDimensionPixelSize(
									R.dimen.track_color_width),
							ViewGroup.LayoutParams.MATCH_PARENT));
					vi.setBackgroundColor(getResources().getColor(
							R.color.track_color_default));
					holder.track_color_layout.addView(vi);
				}

				// The metadata lines appear only for "all" and favorites, whose search response
				// fills these fields.
				if (status.equalsIgnoreCase("all")
						|| status.equalsIgnoreCase("favorites")) {
					if (agenda_BO.getSessionTypes().trim().length() > 0) {
						holder.sessionType.setVisibility(View.VISIBLE);
						holder.sessionType.setText(Html
								.fromHtml("<b>Type(s):</b> "
										+ agenda_BO.getSessionTypes()));
					} else {
						holder.sessionType.setVisibility(View.GONE);
					}

					if (agenda_BO.getSessionLevels().trim().length() > 0) {
						holder.sessionLevel.setVisibility(View.VISIBLE);
						holder.sessionLevel.setText(Html
								.fromHtml("<b>Levels(s):</b> "
										+ agenda_BO.getSessionLevels()));
					} else {
						holder.sessionLevel.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonAudience().trim().length() > 0) {
						holder.sessionAudience.setVisibility(View.VISIBLE);
						holder.sessionAudience.setText(Html
								.fromHtml("<b>Audience:</b> "
										+ agenda_BO.getSesisonAudience()));
					} else {
						holder.sessionAudience.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonCategories().trim().length() > 0) {
						holder.sessionCategory.setVisibility(View.VISIBLE);
						holder.sessionCategory.setText(Html
								.fromHtml("<b>Category:</b> "
										+ agenda_BO.getSesisonCategories()));
					} else {
						holder.sessionCategory.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonTags().trim().length() > 0) {
						holder.sessionTag.setVisibility(View.VISIBLE);
						holder.sessionTag.setText(Html
								.fromHtml("<b>Tag(s):</b> "
										+ agenda_BO.getSesisonTags()));
					} else {
						holder.sessionTag.setVisibility(View.GONE);
					}
				}else {
					holder.sessionType.setVisibility(View.GONE);
					holder.sessionLevel.setVisibility(View.GONE);
					holder.sessionAudience.setVisibility(View.GONE);
					holder.sessionCategory.setVisibility(View.GONE);
					holder.sessionTag.setVisibility(View.GONE);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						agendaClickedPositon=position;
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							AgendaDetails.cmgfrm = "schedule";
							AgendaDetails.sideListSelectedPosition = 0;
							AgendaDetails.isAnotherActivityCalled=false;
							AgendaDetails.positioninArrayList=position;
							new GetSessionDetailsByIdTask(Agenda.this,agenda_BO.getPkNewsAndEventsId(),false).execute();
						} else {
							Utils.showNetworkOfFAlert(Agenda.this);
						}
					}
				});

				// Same rule as the track adapter: a bottom line or padding when the next row
				// continues the group, neither at the end of a group.
				if (mSeparator.size() > (position + 1)) {
					if (Integer.parseInt(mSeparator.get(position + 1).toString()) == 0) {
						if (UservaluesModel.getLoginUserValues().getAppSettings()
								.isCanDisplaySessionIcons()) {
							holder.bottomLine.setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
						}else{
							holder.bottomLine.setVisibility(View.GONE);
							convertView.findViewById(R.id.layout1).setPadding(0, 0,0, getResources().
									getDimensionPixelSize(R.dimen.divider_height));
						}
					}else{
						holder.bottomLine.setVisibility(View.GONE);
						convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
					}
				}else{
					holder.bottomLine.setVisibility(View.GONE);
					convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text,  separator,level, speaker, moderator, sessionType,
					sessionLevel, sessionAudience, sessionCategory, sessionTag,trackname,time,number;
			RelativeLayout rLayout;
			ImageView agendaIcon, arrowicon;
			LinearLayout track_color_layout;
			View bottomLine;
			TextView time2;
			ImageView icon;
		}
	}
}
