package com.alrira;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import com.alrira.asynctask.GetProfileIntrestsTask;
import com.alrira.bo.People_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

import alrira.com.ngon.R;

/**
 * Screen that lists people in pages, with keyword, alphabet and advanced filters. Almost all list
 * and filter state is static, so a new instance of this screen picks up the criteria and results
 * of the previous one.
 */
public class People extends BaseActivity implements OnScrollListener {

    private ListView lv;
    /**
     * Kept across instances. When onCreate finds this non-empty it reuses it instead of calling
     * the server again.
     */
    public static ArrayList<People_BO> peoples = new ArrayList<People_BO>();
    public static ArrayList<String> recentReqPeopleList = new ArrayList<String>();
    /**
     * Paging window. Every search or filter reset puts it back to 0..15, so results always restart
     * from the first page.
     */
    public static int firstindex = 0, lastindex = 15;
    public static String comingfrom = "";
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
     * -1 means no row has been opened. Any other value is checked against peoples.size() before it
     * is used.
     */
    public static int listClickPosition = -1;

    private static final String AGENDA_SERVICE_URL = "https://mservices.events.example/AgendaService.asmx?wsdl";
    private static final String NOTES_URL = "https://mservices.events.example/Notesservice.asmx?wsdl";
    private static final String GROUPS_URL = "https://mservices.events.example/GroupService.asmx?wsdl";
    private static final String TAGSSERVICE_URL = "https://mservices.events.example/TagsService.asmx?wsdl";

    private ImageView search_close;

    private TextView title;

    public static ArrayList<String> mPName = new ArrayList<String>();
    public static ArrayList<String> mPId = new ArrayList<String>();

    public static ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
    public static ArrayList<String> mFilterAttendeeId = new ArrayList<String>();

    public static ArrayList<String> mInterests_names = new ArrayList<String>();
    public static ArrayList<ProfileInterests_BO> mProfileInterests_BOs = new ArrayList<ProfileInterests_BO>();
    static ArrayList<ArrayList<ProfileInterests_BO>> mPFInterests = new ArrayList<ArrayList<ProfileInterests_BO>>();
    public static HashMap<String, String> advSelPFtypes = new HashMap<String, String>();

    static ArrayList<String> mTagsList = new ArrayList<String>();
    static ArrayList<String> mTagsIds = new ArrayList<String>();

    public HashMap<String, String> advPFtypes = new HashMap<String, String>();
    private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
    private ArrayList<String> mselectedInterests = new ArrayList<String>();

    public static String partici = "All";
    private String partiName;
    public static String titleName;

    private TextView filterby_text;
    static String filterOption = "0";
    private int FilterIndex;

    public static int check_propertyCount;
    private int propertycount;

    private int listPosition = 0;
    private boolean scrollList = false;

    private int participationIndex;

    private String action = "INSERT";
    public static String contextParam = "";
    public static String tagId = "-1";
    private int tagindex;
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

    public static String companyId = "0";

    private LinearLayout indexLayout;
    private ArrayList<String> alphabetList = new ArrayList<String>();

    public static boolean isInSearchCriteria = false;

    private String noteMsg, noteTargetId;

    LinearLayout loadingLayout;

    static String interestIdString = "", interestString = "";

    private TextView updateInterests;

    private Viewadapter viewadapter;
    ArrayList<Integer> mSeparator = new ArrayList<Integer>();

    private boolean isInNtstaking = false;

    private ArrayList<String> mSubConfIds = new ArrayList<String>();
    private ArrayList<String> mSubConfNames = new ArrayList<String>();

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MenudrawerSupport menuSupport = new MenudrawerSupport();
            menuSupport.intializeMenudrawer(People.this, R.layout.profilesdisplay);

            new TrackDetails(People.this, "People");

            title = (TextView) findViewById(R.id.jujamatitle);
            title.setText(titleName);

            filterby_text = (TextView) findViewById(R.id.filterby_text);

            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            loadingLayout.setVisibility(View.GONE);

            RelativeLayout searchlayout = (RelativeLayout) findViewById(R.id.searchlayout);
            searchlayout.setVisibility(View.VISIBLE);
            if (UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
                    UservaluesModel.getLoginUserValues().getAppSettings()
                            .getSubConfList() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
                // Cleared first so that running onCreate again does not add a second "All" entry.
                // The two lists are parallel: the name at index i belongs to the id at index i,
                // and index 0 is always "All" with id "0".
                mSubConfIds.clear();
                mSubConfNames.clear();
                mSubConfIds.add("0");
                mSubConfNames.add("All");
                if (NetworkCheck
                        .CheckNetwork(People.this)) {
                    // Entries arrive asynchronously and are appended after "All". When offline, or
                    // when the callback gets null, only "All" stays in the lists.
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
            if (comingfrom.equalsIgnoreCase("manageInterests")) {
                adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                adv.setHint("Search People");
            } else {
                adv.setHint("Enter keyword");
            }
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);
            adv.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean retvalue = false;
                    // The keyboard is hidden for every editor action, including ones this listener
                    // does not handle.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    // These three values are all accepted as a search request, so the Enter key
                    // triggers a search as well as the search key.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL) ||
                            (actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        // A keyword search replaces company, interest, tag, country and filter
                        // criteria. The alphabet letter, participation type and sub-conference are
                        // left as they were; clearSearchCriteria resets those too.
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
                        // Returning true consumes the action. Any other action returns false and
                        // falls through to default handling.
                        retvalue = true;
                    }
                    return retvalue;
                }
            });

            adv.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text that is only whitespace counts as empty: the search icon comes back and
                    // the close button is hidden.
                    if (s.toString().trim().length() > 0) {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // search_close is assigned further down. This works only because no text
                        // change happens before that assignment; the first programmatic setText
                        // comes after it.
                        search_close.setVisibility(View.VISIBLE);
                    } else {
                        if (comingfrom.equalsIgnoreCase("manageInterests")) {
                            adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                        } else {
                            // The icon sits on the left in manageInterests mode and on the right
                            // in every other mode. The same rule is repeated wherever the box is
                            // reset.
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
                    // This also fires the TextWatcher above with empty text.
                    adv.setText("");

                    // A refetch happens only when a keyword search was active. Closing a box whose
                    // keyword was never submitted just clears the field.
                    if (advSearchKeyword.trim().length() > 0) {
                        isInSearchCriteria = false;
                        advSearchCmpnyName = "";
                        advSearchPersonName = "";
                        // This reads the box after it was emptied, so the stored keyword becomes
                        // "".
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

            // The typed keyword is put back only when the results came from the keyword box and
            // not from the advanced search.
            if ((advSearchKeyword.trim().length() > 0) && !isInSearchCriteria) {
                adv.setText(advSearchKeyword);
                adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                search_close.setVisibility(View.VISIBLE);
            }

            ImageView advsearch = (ImageView) findViewById(R.id.search);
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
                // getTextSize() returns pixels, so the size is set in pixels too. For example, 30
                // px becomes 35 px.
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

            // An empty list means there is nothing to restore, so data is loaded. Followed people
            // are loaded for myaccount, and the general list for every other source.
            if (peoples.size() == 0) { // If Array list is empty then make server call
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
                // A row was opened earlier and the index is still in range, so that data is
                // refreshed instead of being reused as it stands.
                if ((listClickPosition != -1) && (peoples.size() > listClickPosition)) {    // Will execute this if already one list is cliked and come back to same screen
                    new PeopleRefreshTask(this).execute();

                } else {    // No item clicked and just back to this screen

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
                    scrollList = true;

                }
            }

            indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
            // The A–Z index bar is not shown for myaccount or manageInterests.
            if (!comingfrom.equals("myaccount") && !comingfrom.equalsIgnoreCase("manageInterests")) {
                getIndexList();
                displayIndex();


                indexLayout.setVisibility(View.VISIBLE);
            }

            advsearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UservaluesModel.getLoginUserValues()
                            .getAppSettings().isHasSeparateInterestDropdowns()) {
                        // Which collection shows that interests are already cached depends on the
                        // dropdown setting. The callback stores both results either way, then
                        // opens the dialog.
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

                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeScreen and finishes the
                    // activities above it. Search state is cleared first so the next visit to this
                    // screen starts fresh.
                    clearAllValues();
                    isInSearchCriteria = false;
                    clearStaticValues();
                    Intent intent = new Intent(getApplicationContext(),
                            HomeScreen.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            updateInterests = (TextView) findViewById(R.id.update_interests);

            if (comingfrom.equalsIgnoreCase("manageInterests")) {
                homeButton.setVisibility(View.GONE);
                filterby_text.setVisibility(View.GONE);
                advsearch.setVisibility(View.GONE);
                findViewById(R.id.matches_help_layout).setVisibility(View.VISIBLE);
                updateInterests.setVisibility(View.VISIBLE);
            }

            updateInterests.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManageInterests.cmgFrom = "people";
                    startActivity(new Intent(People.this, ManageInterests.class));
                }
            });
        } catch (Exception e){
        e.printStackTrace();
        }
    }

    /**
     * Rebuilds the side index from alphabetList and highlights the letter that matches
     * advAlphabet, ignoring case. It must run again after advAlphabet changes so the highlight
     * follows.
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
                    // This compares references. A second tap on the selected entry is ignored
                    // because advAlphabet holds the same object taken from the list. The initial
                    // "All" also matches, because both are the same string literal.
                    if (advAlphabet != str) {

                        // The letter is changed only when online, so the highlighted letter always
                        // matches the list that was loaded.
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
            // The layout height is known only after layout, so the sizing is posted. The 27 shares
            // are "All" plus 26 letters; for example, an 810 px bar gives each entry 30 px.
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
     * Fills the index with "All" first and then A–Z, 27 entries in all. This matches the divisor
     * used in displayIndex.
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
     * Resets every criterion, including the alphabet letter, participation type and
     * sub-conference, which the keyword search keeps. It then reloads the first page.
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
        // This reads the box after setText(""), so the person name becomes "".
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
        // The speakers and prospects screens keep their current title and participation filter.
        // Every other screen gets back the title it was opened with.
        if (!(comingfrom.equals("speakers")) && !(contextParam.equalsIgnoreCase("peopleprospects"))) {
            title.setText(titleName);
            // indexOf > 0 skips a name that is missing (-1) and the entry at position 0. mPId must
            // stay parallel to mPName, or the wrong id would be picked.
            if (comingfrom.equalsIgnoreCase("partici_type") && (mPName.size() > 1)
                    && mPName.indexOf(titleName) > 0)
                partici = mPId.get(mPName.indexOf(titleName));
        }

        // Redrawn so that "All" shows as selected again.
        displayIndex();

        firstindex = 0;
        lastindex = 15;
        listPosition = 0;
        // "0" matches the id paired with "All" in mSubConfIds.
        subConfId = "0";

        if (NetworkCheck.CheckNetwork(getApplicationContext()))
            new PeopleTask(true).execute();
        else {
            Utils.showToast(this, R.string.networkmessage);
        }
    }
}
