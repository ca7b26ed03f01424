package com.alrira;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

/**
 * Session list for a conference. With status "all" it shows date tabs in time, track or level
 * mode; other statuses show a flat current, upcoming, past or favorites list. Most state is
 * static, so dates, sessions, selection and filters carry over between instances of this screen.
 */
public class Agenda extends BaseFragmentActivity {

    static final String AGENDA_URL = "https://services.example/Agendaservice.asmx?wsdl";

    private static final String SOAP_ACTION10 = "http://tempuri.org/GetAgendaDatesByConferenceId";
    static final String METHOD_NAME1 = "GetAgendaFiltersByconferenceId";
    private static final String METHOD_NAME10 = "GetAgendaDatesByConferenceId";
    private static final String METHOD_NAME = "GetPastCurrentAndFutureSessions";
    private static final String SOAP_ACTION11 = "http://tempuri.org/GetAllSesssionsBySearch_V2";
    private static final String METHOD_NAME11 = "GetAllSesssionsBySearch_V2";

    static ListView lv;
    static AgendaViewadapter viewadapter;
    static AgendaTRackViewAdapter viewadapter2;


    public static ArrayList<String> dates = new ArrayList<String>();
    static ArrayList<Agenda_BO> agendas = new ArrayList<Agenda_BO>();
    /**
     * -1 means no date tab has been chosen yet. onCreate then preselects today or falls back to 0.
     */
    static int selectedDatePosition = -1;
    public static int keywordsearch = 0;

    /**
     * 0 lists sessions by time, 1 by track, and any other value by level.
     */
    public static int selectedOption = 0;


    /**
     * Status "all" shows the tabbed agenda. "current", "future", "past" and "favorites" show a
     * flat list.
     */
    public static String cmgfrm = "", status = "all", subConfId = "0", pageTitle = "", conferenceName = "";
    public static String advTitle = "", advLocation = "", advKeyword = "", advSpeaker = "";
    /**
     * This is the row to scroll back to when a cached list is shown again. It is reset to 0 after
     * use.
     */
    public static int agendaClickedPositon = 0;

    public static ArrayList<String> trackIds = new ArrayList<String>(), trackNames = new ArrayList<String>(), typeIds = new ArrayList<String>(), typeNames = new ArrayList<String>(), levelIds = new ArrayList<String>(), levelNames = new ArrayList<String>(), audienceIds = new ArrayList<String>(), audienceNames = new ArrayList<String>(),
            categoriesIds = new ArrayList<String>(), categoriesNames = new ArrayList<String>(), filterbyIds = new ArrayList<String>(), filterbyNames = new ArrayList<String>();
    public static String selTrackId = "", selTypeId = "", selLevelId = "", selAudienceId = "", selCategoryId = "", selFilterbyId = "0";
    String agendaDate;
    private TabHost tabHost;
    HorizontalScrollView horizontalScrollView;
    private int trackIndex, typeIndex, levelIndex, audienceIndex, categoryIndex, filterbyIndex;
    private TextView jujamatitleText;
    private ImageView searchView;
    private Button byTime, byTrack,mySchedule;
    private TextView filterby_text;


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


    private final String BYTIME = "DATE";
    private final String BYTRACK = "TRACK";
    private final String BYLEVEL = "LEVEL";


    /**
     * These request codes are matched in onActivityResult to pick the reload mode.
     */
    private final int REQUEST_BYTIME_CODE = 1111;
    private final int REQUEST_BYTRACK_CODE = 2222;

    private final int REQUEST_BYLEVEL_CODE = 3333;

    private final int PERMI_CAL_ADDCALENDAR = 131;
    private final int PERMI_CAL_ADDREMINDER = 141;


    /**
     * When true, the next tab change keeps selectedDatePosition.
     */
    private boolean isTabSetup = false;
    private ArrayList<String> mReminders = new ArrayList<>();

    ArrayList<Integer> mSeparator = new ArrayList<>();

    ArrayList<Boolean> showStartEndTimes = new ArrayList<>();

    private boolean isCalendarPermissionEnabled = false;

    /**
     * This list is parallel to mSubConfNames: the same index refers to the same sub-conference.
     */
    private ArrayList<String> mSubConfIds = new ArrayList<>();

    private ArrayList<String> mSubConfNames = new ArrayList<>();


    /**
     * Below Marshmallow, permissions are granted at install time, so the flag is set to true
     * without a check.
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

    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, which leaves the screen partly built.
        try {
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendanew);
            new TrackDetails(this, "Agenda");

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            if (UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
                mSubConfIds.clear();
                mSubConfNames.clear();
                // In favorites mode an "All" entry with id "0" leads the list. Loaded
                // sub-conferences are appended after it, and both lists stay aligned by index.
                if (status.equals("favorites")) {
                    mSubConfIds.add("0");
                    mSubConfNames.add("All");
                }

                if (NetworkCheck.CheckNetwork(this)) {
                    Utils.loadSubConfs(this, "search", true, new SubConfAsyncDoneListener() {
                        @Override
                        public void onComplete(ArrayList<SubConfBo> subConfBos) {
                            // A null result leaves only the optional "All" entry.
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
            // The "all" view uses R.id.list_medical and loads reminders. Other statuses use the
            // platform list id.
            if (status.equalsIgnoreCase("all")) {
                loadRemindersdata();
                lv = (ListView) findViewById(R.id.list_medical);
            } else {
                lv = (ListView) findViewById(android.R.id.list);
            }

            // A cache hint of 0 is transparent, so the gray background set below is kept while
            // scrolling.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);

            // The divider is transparent with zero height, so rows sit directly against each
            // other.
            lv.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.transp)));
            lv.setDividerHeight(0);
            lv.setBackgroundColor(getResources().getColor(R.color.gray));

            // The selector is drawn transparently on top, so pressing a row shows no highlight.
            lv.setDrawSelectorOnTop(true);
            lv.setSelector(android.R.color.transparent);

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            jujamatitleText = (TextView) findViewById(R.id.jujamatitle);
            filterby_text = (TextView) findViewById(R.id.filterby_text);
            findViewById(R.id.filter).setVisibility(View.GONE);
            searchView = (ImageView) findViewById(R.id.search);

            if (status.equalsIgnoreCase("all")) {
                // With no dates yet the tabs stay hidden and callAgendaDate is made. Offline, only
                // a toast is shown and nothing is listed.
                if (dates.size() == 0) {
                    tabHost.setVisibility(View.GONE);
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        callAgendaDate();
                    } else {
                        Utils.showToast(this, R.string.networkmessage);
                    }
                } else {
                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    try {
                        // Formatting and parsing back with a date-only pattern drops the time of
                        // day. A clock time of 15:45 becomes 00:00 of the same day, so it compares
                        // equal to that day's agenda date.
                        Date convertedDate1 = sdf.parse(sdf.format(now));
                        // Preselect today's tab when today falls within the agenda dates
                        if (selectedDatePosition == -1 && convertedDate1.compareTo(new Date(dates.get(0))) >= 0 &&
                                convertedDate1.compareTo(new Date(dates.get(dates.size() - 1))) <= 0) {
                            // The range check reads only the first and last entries, so dates must
                            // be in ascending order. contains also requires the entry to be text
                            // in the same MM/dd/yyyy form, or no tab is preselected.
                            if (dates.contains(sdf.format(now))) {
                                selectedDatePosition = dates.indexOf(sdf.format(now));
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Today outside the range, today missing from dates, or a parse failure all
                    // fall back to the first tab.
                    if (selectedDatePosition == -1) {
                        selectedDatePosition = 0;
                    }
                    setupTabs();

                    if (selectedOption == 0) {
                        if (NetworkCheck.CheckNetwork(this)) {
                            // Cached sessions are reused when this screen is created again, and an
                            // empty list triggers a fetch. Level mode (any value other than 0 or
                            // 1) shares the track adapter.
                            if (agendas.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                viewadapter = new AgendaViewadapter(this);
                                lv.setAdapter(viewadapter);
                                // The saved row is restored only when it is within the adapter
                                // count. It is then reset to 0 so it applies once.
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

                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                    @Override
                    public void onTabChanged(String tabId) {
                        // While isTabSetup is true the event is not treated as a user pick, so
                        // selectedDatePosition keeps its value. The flag is then cleared, so only
                        // one event is skipped each time it is set.
                        if (!isTabSetup) {
                            // Tab ids must be numeric strings, because Integer.valueOf throws
                            // NumberFormatException otherwise. The id is used as the index into
                            // dates.
                            selectedDatePosition = Integer.valueOf(tabId);
                            centerTabItem();
                        }
                        isTabSetup = false;
                        // Emptying agendas first means the cached-list branch below is not taken,
                        // and every tab change ends in callGetAllSessionsBySearch.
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

                // With subConfId "0" the title is the Agenda tab's display name, falling back to
                // "Agenda". Otherwise pageTitle is shown.
                if (subConfId.equalsIgnoreCase("0")) {
                    if (Utils.getTabDPNameByTitle("Agenda") != null) {
                        jujamatitleText.setText(Utils.getTabDPNameByTitle("Agenda"));
                    } else {
                        jujamatitleText.setText("Agenda");
                    }
                } else {
                    jujamatitleText.setText(pageTitle);
                }
                // Only mode 1 highlights the track button. Mode 0 and level mode both show the
                // time button as selected.
                if (selectedOption == 1) {
                    byTime.setBackgroundResource(R.drawable.unselected_left);
                    byTrack.setBackgroundColor(getResources().getColor(
                            R.color.gray_selected));
                } else {
                    byTime.setBackgroundResource(R.drawable.selected_left);
                    byTrack.setBackgroundColor(getResources().getColor(
                            R.color.gray_unselected));
                }


                filterby_text.setText(Html.fromHtml("<b>Filter by: </b>"));

                // This is the baseline length of the header alone. Trimmed "Filter by:" is 10
                // characters, and any appended criterion makes the text longer than this.
                int txtLength = filterby_text.getText().toString().trim().length();

                if (advTitle.trim().length() > 0) {
                    // The + concatenation turns the Spanned from Html.fromHtml into plain text, so
                    // the label is appended without bold.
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

                byTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        byTime.setBackgroundResource(R.drawable.selected_left);
                        byTrack.setBackgroundColor(getResources().getColor(
                                R.color.gray_unselected));
                        mySchedule.setBackgroundResource(R.drawable.unselected_right);
                        searchView.setVisibility(View.VISIBLE);
                        // selectedOption is changed before the network check, so offline the mode
                        // switches while the previous list stays on screen.
                        selectedOption = 0;
                        if (NetworkCheck.CheckNetwork(Agenda.this)) {
                            // The list stays hidden until the new fetch refills it.
                            lv.setVisibility(View.GONE);
                            callGetAllSessionsBySearch(BYTIME);
                        } else {
                            Utils.showToast(Agenda.this, R.string.networkmessage);
                        }
                    }
                });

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

                mySchedule.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // These static flags are set before startActivity so they are in place
                        // when that screen starts.
                        AgendaMySchedules.cameFromAgendaOptions = true;
                        AgendaMySchedules.cameFromGamification = false;
                        AgendaMySchedules.showfilter = true;
                        Intent homeAction = new Intent(Agenda.this,
                                AgendaMySchedules.class);
                        startActivity(homeAction);
                    }
                });
            } else {
                // A status other than "all" shows a flat list without tabs, search, filter line or
                // action buttons. A status matching none of the names below gets no title and no
                // fetch.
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
                    // This is set before the fetch so the favorites request carries this filter
                    // id.
                    selFilterbyId = "2";
                    callGetAllSessionsBySearch(BYTIME);
                    searchView.setVisibility(View.VISIBLE);
                }
            }

            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Filter lists are fetched once. If any has entries the dialog opens directly;
                    // otherwise they are loaded first, and offline an alert is shown instead.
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
            // With tracks disabled, the track button is hidden and the time button takes the
            // Agenda tab name.
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {
                byTime.setText(Utils.getTabDPNameByTitle("Agenda"));
                byTrack.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The network check runs before the request code is examined, so offline a toast appears
        // even when the result was cancelled.
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            // Only RESULT_OK triggers a reload. "all" and "favorites" go through the search call
            // in the mode matching the request code; other statuses reload past, current or future
            // sessions.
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



}
