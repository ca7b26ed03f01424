/*
 * Shows a paged, searchable list of exhibitor companies fetched from a SOAP service, with per-row
 * actions for meetings, messages, favorites, notes and likes. onCreate wires up the list, the
 * keyword box and an A to Z index. Each of these, and onScroll, resets or advances the static
 * firstindex/lastindex window and starts CompaniesTask. That task's background call collects one
 * page of rows, and its onPostExecute merges them into the static mExhibitors list and rebuilds
 * Viewadapter. The list and filters are static, so they outlive the activity and are reused on the
 * next visit until clearAll empties the list. Row actions pass data to other screens through those
 * screens' static fields, and onResume reads favorite changes back.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.asynctask.RemoveCompanyProspectsTask;
import com.alrira.bo.Exhibitors_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * @category Exhibitors class provides the functionality to list all Exhibitors.
 * @see <pre>
 *      1. Get all Exhibitors
 *      2. Search for Exhibitors
 *      3. View Exhibitor details
 *      4. Send Message
 *      5. Add Meeting
 *      6. Add to Favourites
 *      </pre>
 */
public class Exhibitors extends BaseActivity implements OnScrollListener {

    // SOAP Variables.
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * The request built by CompaniesTask.getAllExhibitors uses NAMESPACE, METHOD_NAME, this
     * endpoint and SOAP_ACTION together, and it is the only call made through them.
     */
    private static final String URL = "https://services.example/CompanyService.asmx?wsdl";
    private static final String METHOD_NAME = "GetAllExhibitors";
    private static final String SOAP_ACTION = "http://tempuri.org/GetAllExhibitors";

    /**
     * Static, so rows survive from one instance of this activity to the next. onCreate skips the
     * fetch when this list is non-empty, and only clearAll or a first-page reload empties it.
     * Handlers look rows up by adapter position, so a position must equal the row's index here.
     */
    public static ArrayList<Exhibitors_BO> mExhibitors = new ArrayList<>();
    /**
     * The paging window is sent as startIndex and endIndex. Every reset returns it to 0 and 15,
     * and each onScroll page moves it forward: 16 to 30, then 31 to 45. totalcount holds the
     * totalCount parsed from the last response and limits how far paging goes.
     */
    public static int firstindex = 0, lastindex = 15, totalcount = 0;
    /**
     * These are the active filters, and they persist between visits because clearAll does not
     * reset them. An advAlphabet of "All" is sent as an empty alphabet; a single letter is sent as
     * it is.
     */
    public static String advSearchCmpnyName = "", advAlphabet = "All";
    /**
     * callAddToFav sets this before opening AddtoProspects. onResume consumes it together with the
     * two prospect flags below to update the row at selectedPosition.
     */
    public static boolean isAnotherActivityCalled = false;
    public static int selectedPosition = 0;
    /**
     * This class only ever sets this flag to false. onResume applies companyListProspectValue only
     * when both this flag and isAnotherActivityCalled are true, then clears both.
     */
    public static boolean isProspectAddedOrRemoved = false;
    // companyListProspectValue - if add to prospect means true else false.
    public static boolean companyListProspectValue = false;
    private ListView lv;
    private EditText adv;
    private ImageView search_close;
    /**
     * The row to scroll to after the adapter is rebuilt. It is 0 after any reset and firstindex -
     * 2 after a page load, so the list reopens near the point where the user reached the bottom.
     */
    private int listPosition = 0;
    private LinearLayout loadingLayout;
    /**
     * False while a CompaniesTask is running, and also after a load that timed out; true after a
     * successful load. onScroll checks it so that repeated scroll callbacks cannot start
     * overlapping page requests.
     */
    private boolean scrollList = false;
    private Viewadapter viewadapter;
    private LinearLayout indexLayout;
    /**
     * getIndexList fills this with "All" followed by A to Z, 27 entries that displayIndex turns
     * into index labels.
     */
    private ArrayList<String> alphabetList = new ArrayList<>();

    /**
     * These fields hold note state shared by the note dialog, onStop and addOrUpdateNote.
     * noteTargetId is the company id, noteMsg is the latest text the dialog's watcher saw, and
     * isInNtstaking is true only while the dialog is open and unsubmitted.
     */
    private String noteTargetId;
    private String noteMsg;
    private boolean isInNtstaking = false;
    private String oldNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in one try block, so an exception is printed and the remaining wiring
        // steps are skipped.
        try {

            new MenudrawerSupport().intializeMenudrawer(Exhibitors.this,
                    R.layout.profilesdisplay);
            new TrackDetails(this, "Exhibitors");

            // Title.
            if (Utils.getTabDPNameByTitle("Exhibitors") != null)
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Exhibitors"));
            else ((TextView) findViewById(R.id.jujamatitle)).setText("Exhibitors");

            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            // The inline loader stays hidden until a page load that runs without a progress dialog
            // shows it.
            loadingLayout.setVisibility(View.GONE);

            findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);


            lv = (ListView) findViewById(android.R.id.list);
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
            lv.setVerticalScrollBarEnabled(false);
            // Registers this activity's onScroll, which drives loading of later pages.
            lv.setOnScrollListener(this);

            // A non-empty list left from an earlier visit is shown at once with no request. Only
            // an empty list triggers a first-page fetch behind a progress dialog.
            if (mExhibitors.size() == 0) {
                if (NetworkCheck.CheckNetwork(getApplicationContext()))
                    new CompaniesTask(true).execute();
                else
                    Utils.showToast(this, R.string.networkmessage);
            } else {
                viewadapter = new Viewadapter(Exhibitors.this);
                lv.setAdapter(viewadapter);
            }


            adv = (EditText) findViewById(R.id.searchkeyword);
            adv.setHint("Enter Keyword");
            // Restores the keyword that produced the retained rows. This runs before the
            // TextWatcher below is attached, so the watcher cannot touch search_close before
            // search_close is looked up.
            adv.setText(advSearchCmpnyName);
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);
            adv.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean consumed = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden for every editor action, including actions that are
                    // not searches.
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    // IME_NULL also covers a hardware Enter key. A search restarts at the
                    // first-page window, so CompaniesTask sets replaceList and the results replace
                    // the old rows instead of being appended.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                        firstindex = 0;
                        listPosition = 0;
                        lastindex = 15;
                        // The keyword is taken exactly as typed; an empty field runs the search
                        // without any keyword.
                        advSearchCmpnyName = adv.getEditableText().toString();
                        if (NetworkCheck.CheckNetwork(getApplicationContext()))
                            new CompaniesTask(true).execute();
                        else
                            Utils.showToast(Exhibitors.this, R.string.networkmessage);

                        consumed = true;
                    }
                    return consumed;
                }
            });

            adv.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only text counts as empty: the field shows its search drawable
                    // again and the clear button is hidden.
                    if (s.toString().trim().length() > 0) {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        search_close.setVisibility(View.VISIBLE);
                    } else {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.whoview, 0);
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

            // When a restored keyword is non-blank, the clear button is shown and the search
            // drawable removed, matching what the watcher would do for typed text.
            search_close = (ImageView) findViewById(R.id.searchclose);
            if (advSearchCmpnyName.trim().length() > 0) {
                search_close.setVisibility(View.VISIBLE);
                adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            search_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
                    search_close.setVisibility(View.GONE);
                    // Emptying the field also triggers the watcher, which repeats the hide and
                    // restores the drawable.
                    adv.setText("");
                    // A reload happens only when a keyword had actually been submitted; clearing
                    // text that was never searched just empties the field. Because the field is
                    // now empty, advSearchCmpnyName becomes "" and the reload lists all companies
                    // under the current letter.
                    if (advSearchCmpnyName.trim().length() > 0) {
                        firstindex = 0;
                        listPosition = 0;
                        lastindex = 15;
                        advSearchCmpnyName = adv.getEditableText().toString();
                        if (NetworkCheck.CheckNetwork(getApplicationContext()))
                            new CompaniesTask(true).execute();
                        else
                            Utils.showToast(Exhibitors.this, R.string.networkmessage);
                    }

                }
            });


            findViewById(R.id.search).setVisibility(View.GONE);
            // back button click
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {

                    // Routed through onBackPressed so the back button clears the list exactly as
                    // the system back key does.
                    onBackPressed();

                }
            });

            // home button click
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.GONE);
            // The button is hidden. Its handler empties the list and opens HomeScreen with
            // FLAG_ACTIVITY_CLEAR_TOP.
            homeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    clearAll();
                    Intent exhibitors = new Intent(getApplicationContext(), HomeScreen.class);
                    exhibitors.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(exhibitors);
                }
            });


            // indexLayout - START
            indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
            // The index list has to be built before displayIndex reads alphabetList.
            getIndexList();
            displayIndex();
            indexLayout.setVisibility(View.VISIBLE);
            // indexLayout - END

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * displayIndex() use to display indexLayout.
     */
    private void displayIndex() {

        // The index is rebuilt from scratch on every letter tap, so the highlight always matches
        // advAlphabet. Removing the old views first keeps the index at exactly 27 labels.
        indexLayout.removeAllViews();

        for (int i = 0; i < alphabetList.size(); i++) {
            final String str = alphabetList.get(i);
            final TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setTypeface(StaticData.typeface_bold);
            textView.setText(str);

            // A blank advAlphabet highlights nothing. Otherwise the label equal to advAlphabet,
            // ignoring case, turns blue and every other label stays dark gray.
            if (advAlphabet.trim().length() > 0) {
                if (advAlphabet.equalsIgnoreCase(str))
                    textView.setTextColor(getResources().getColor(R.color.blue));
                else textView.setTextColor(getResources().getColor(R.color.darkgray));
            } else
                textView.setTextColor(getResources().getColor(R.color.darkgray));

            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (advAlphabet != str) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // The letter, the paging window and the highlight change only after
                            // the network check passes, so a tap while offline keeps the previous
                            // filter and highlight. A new letter restarts at the first page, so
                            // its results replace the list.
                            advAlphabet = str;
                            firstindex = 0;
                            lastindex = 15;
                            listPosition = 0;
                            displayIndex();
                            new CompaniesTask(true).execute();
                        } else
                            Utils.showToast(Exhibitors.this, R.string.networkmessage);

                    }
                }
            });

            // The height is read in a posted Runnable because the index has no measured height
            // until layout has run. The height is split evenly across 27 labels, so a 540 px index
            // gives each label 20 px.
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
     * getIndexList() used to create the indexList.
     */
    private void getIndexList() {
        // Clearing first means repeated calls do not duplicate entries. "All" stays at position 0,
        // ahead of the letters.
        alphabetList.clear();
        alphabetList.add("All");
        String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        for (int i = 0; i < sections.length(); i++) {
            String index = String.valueOf(sections.charAt(i));
            alphabetList.add(index);
        }
    }

    //---------------- Note -----------------//

    /**
     * addOrUpdateNote() use to add/Update note for a company.
     */
    void addOrUpdateNote(boolean isFromOnStop) {
        // Add/Update note - Network Call.
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            // Sends the note in noteMsg for the company in noteTargetId, so both must be set
            // before this is called. isFromOnStop is passed straight through to ManageNotesTask.
            // When offline, only an alert is shown.
            ManageNotesTask task = new ManageNotesTask(Exhibitors.this, "company", "0", noteTargetId, noteMsg, isFromOnStop, null);
            task.execute();
        } else
            Utils.showNetworkOfFAlert(Exhibitors.this);
    }

    //---------------- Note Ends -----------------//
    @Override
    protected void onStop() {
        super.onStop();
        // Saves a note the user typed but never submitted when the activity stops, for example
        // when the app is sent to the background with the note dialog open. isInNtstaking excludes
        // notes that were already added or dismissed, and whitespace-only text is skipped.
        if (isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0) {
            addOrUpdateNote(true);
        }
    }


    @Override
    public void onBackPressed() {
        // Starts HomeScreen instead of calling super, so this activity is not finished here. The
        // rows are emptied, but the keyword and letter filters are kept for the next visit.
        clearAll();
        startActivity(new Intent(getApplicationContext(), HomeScreen.class));
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Empties the rows and resets the window to the first page, but leaves advSearchCmpnyName,
     * advAlphabet and listPosition unchanged. onPostExecute also calls it to swap in a fresh first
     * page.
     */
    void clearAll() {

        mExhibitors.clear();
        firstindex = 0;
        lastindex = 15;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when returning from AddtoProspects opened by callAddToFav. Both flags are
        // cleared so later resumes do not repeat the update. A prospect value of "1" marks a
        // favorite and "0" does not, the same values the options dialog checks.
        if (isAnotherActivityCalled) {
            isAnotherActivityCalled = false;
            if (isProspectAddedOrRemoved) {
                isProspectAddedOrRemoved = false;
                // companyListProspectValue - if add to prospect means true else
                // false.
                if (companyListProspectValue)
                    mExhibitors.get(selectedPosition).setProspect("1");
                else
                    mExhibitors.get(selectedPosition).setProspect("0");

                // Redraws the list so the row's favorite option label matches its new prospect
                // value.
                viewadapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Adapter over the static mExhibitors list. Every row handler captures its position and looks
     * the row up again in mExhibitors when it runs, so it acts on whatever row sits at that index
     * at that moment.
     */
    private class Viewadapter extends BaseAdapter {

        /**
         * One holder field shared by all getView calls, so it always refers to the most recently
         * built row.
         */
        ViewHolder holder;
        boolean showOptions = false;
        private LayoutInflater mInflater;

        public Viewadapter(Context Companyprofiles) {
            mInflater = LayoutInflater.from(Companyprofiles);
            // showOptions is true when app settings exist and at least one of the five row actions
            // is enabled; it controls whether the more button and the options dialog appear.
            // Settings are read once per adapter, and a new adapter is built after each successful
            // load.
            if (UservaluesModel.getLoginUserValues().getAppSettings() != null &&
                    (UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled() ||
                            UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled() ||
                            UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled() ||
                            UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled() ||
                            UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()))
                showOptions = true;


        }

        public int getCount() {
            return mExhibitors.size();
        }


        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call instead of reusing convertView, so each row
            // starts with fresh views and listeners.
            convertView = mInflater.inflate(R.layout.companylist, null);

            holder = new ViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.viewedname);
            holder.next = (TextView) convertView.findViewById(R.id.viewednext);
            holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
            holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            holder.map = (ImageView) convertView.findViewById(R.id.exhibitorMap);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likeCount);

            holder.text.setTypeface(StaticData.typeface_bold);
            holder.number.setTypeface(StaticData.typeface_regular);
            holder.next.setTypeface(StaticData.typeface_regular);
            holder.likeCount.setTypeface(StaticData.typeface_regular);

            holder.more = (ImageView) convertView.findViewById(R.id.arrowicon);
            holder.more.setImageResource(R.drawable.more);
            holder.more.setPadding(getResources().getDimensionPixelSize(R.dimen.padding),
                    getResources().getDimensionPixelSize(R.dimen.padding),
                    getResources().getDimensionPixelSize(R.dimen.padding),
                    getResources().getDimensionPixelSize(R.dimen.padding));

            convertView.findViewById(R.id.listrow).setBackgroundColor(getResources().getColor(R.color.fullwhite));
            convertView.setTag(holder);

            // getCount returns the list size, so every position passed here is a valid index.
            final Exhibitors_BO exhibitors_BO = mExhibitors.get(position);
            holder.text.setText(exhibitors_BO.getCompanyName());


            if (UservaluesModel.getLoginUserValues().getAppSettings() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().isDisplayExhibitorLogos()) {
                // Logos appear only when the display setting is on. An empty logo value shows the
                // default image without any request. Picasso shows that same default while loading
                // and on failure.
                if (exhibitors_BO.getLogoGuid().trim().length() > 0)
                    Picasso.with(Exhibitors.this).load(exhibitors_BO.getLogoGuid()).placeholder(R.drawable.no_company).error(R.drawable.no_company).into(holder.icon);
                else holder.icon.setImageResource(R.drawable.no_company);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            if (exhibitors_BO.getAddress().trim().length() > 0) {
                String userAddress = exhibitors_BO.getAddress();
                // Drops a single trailing comma from the stored address before display.
                if (userAddress.endsWith(",")) {
                    userAddress = userAddress.substring(0,
                            userAddress.length() - 1);
                }
                holder.number.setText(userAddress);
                holder.number.setVisibility(View.VISIBLE);
            } else holder.number.setVisibility(View.GONE);

            // An empty booth number leaves a blank line instead of hiding the view.
            if (exhibitors_BO.getBoothNumber().trim().length() != 0)
                holder.next.setText("Booth Number: " + exhibitors_BO.getBoothNumber());
            else
                holder.next.setText("");

            int grey = getResources().getColor(R.color.slate);
            int black = getResources().getColor(R.color.black);

            holder.number.setTextColor(grey);
            holder.next.setTextColor(black);

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null &&
                    UservaluesModel.getLoginUserValues().getAppSettings().isHasInteractiveFloorPlan()) {
                // The map icon needs the floor-plan setting plus both a booth number and a map
                // value; a row missing either shows no icon.
                if (exhibitors_BO.getBoothNumber().trim().length() > 0 && exhibitors_BO.getViewMAP().trim().length() > 0)
                    holder.map.setVisibility(View.VISIBLE);
                else
                    holder.map.setVisibility(View.GONE);
            } else {
                holder.map.setVisibility(View.GONE);
            }

            try {

                // The more button is invisible for the logged-in user's own company (ids compared
                // ignoring case) or when no row action is enabled. INVISIBLE keeps its space so
                // rows stay aligned.
                if (showOptions && !UservaluesModel.getLoginUserValues().getFkCompanyId().equalsIgnoreCase(mExhibitors.get(position).getPKCompanyId())) {
                    holder.more.setVisibility(View.VISIBLE);
                } else holder.more.setVisibility(View.INVISIBLE);

                holder.map.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (exhibitors_BO.getViewMAP().trim().length() > 0) {
                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                // Passes the map value, the header text and the display flags to
                                // FloorPlan through its static fields, then opens it.
                                FloorPlan.pdf = exhibitors_BO.getViewMAP();
                                FloorPlan.am_count = 11;
                                FloorPlan.headerString = exhibitors_BO.getCompanyName() + " Floor Plan";
                                FloorPlan.isShowHome = true;
                                startActivity(new Intent(Exhibitors.this, FloorPlan.class));
                            } else
                                Utils.showToast(Exhibitors.this, R.string.networkmessage);

                        }

                    }
                });

                // The like count appears only when likes are enabled and the count is positive. It
                // uses the singular only for exactly 1, so 1 gives "1 Like" and 3 gives "3 Likes".
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null &&
                        UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled() &&
                        mExhibitors.get(position).getLikeCount() > 0) {
                    if (mExhibitors.get(position).getLikeCount() > 1)
                        holder.likeCount.setText(mExhibitors.get(position).getLikeCount() + " Likes");
                    else
                        holder.likeCount.setText(mExhibitors.get(position).getLikeCount() + " Like");
                    holder.likeCount.setVisibility(View.VISIBLE);

                } else {
                    holder.likeCount.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {

                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // Sets static flags on Companies and CompnayProfile, including the
                            // booth number, and then only runs GetCompanyDetailsByIdTask with the
                            // company id. This handler starts no activity itself.
                            Companies.isExhibitors = true;
                            CompnayProfile.removePros = false;
                            CompnayProfile.boothnumber = exhibitors_BO.getBoothNumber();
                            new GetCompanyDetailsByIdTask(Exhibitors.this, exhibitors_BO.getPKCompanyId(), false, 16).execute();
                        } else
                            Utils.showToast(Exhibitors.this, R.string.networkmessage);

                    }
                });

                holder.more.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is built fresh on each tap, so its labels reflect the row's
                        // current favorite and like state.
                        final MyDialog dialog = new MyDialog(Exhibitors.this, R.style.dialog_options);
                        dialog.setTitle(exhibitors_BO.getCompanyName());
                        dialog.setContentView(R.layout.people_options);

                        final TextView requestMetting = (TextView) dialog.findViewById(R.id.requestMetting);
                        final TextView sendMessage = (TextView) dialog.findViewById(R.id.sendMessage);
                        final TextView favView = (TextView) dialog.findViewById(R.id.fav);
                        final TextView addNoteView = (TextView) dialog.findViewById(R.id.note);
                        final TextView likeView = (TextView) dialog.findViewById(R.id.likeView);
                        dialog.findViewById(R.id.follow).setVisibility(View.GONE);

                        // A prospect value of "1", after trimming and ignoring case, offers
                        // removal; any other value, null included, offers adding.
                        if (mExhibitors.get(position).getProspect() != null && mExhibitors.get(position).getProspect().trim().equalsIgnoreCase("1")) {
                            favView.setText(R.string.remove_favorites_list);
                            favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
                        } else {
                            favView.setText(R.string.add_favorites_list);
                            favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
                        }

                        if (mExhibitors.get(position).isLike()) {
                            likeView.setText("Unlike");
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_like, 0, 0, 0);
                        } else {
                            likeView.setText("Like");
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_unlike, 0, 0, 0);
                        }

                        // Each action is hidden only when settings exist and that feature is off.
                        // If settings are null, showOptions is false and the dialog is never
                        // shown.
                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled())
                            favView.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled())
                            requestMetting.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled())
                            sendMessage.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled())
                            addNoteView.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled())
                            likeView.setVisibility(View.GONE);


                        // Each action dismisses the dialog first, so the alert, screen or task it
                        // starts does not appear beneath it.
                        requestMetting.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callReQMeeting(position);

                            }
                        });

                        sendMessage.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callSendMsg(position);

                            }
                        });

                        favView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callAddToFav(position);

                            }
                        });


                        addNoteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showAlertForAddNotes(mExhibitors.get(position).getPKCompanyId());
                            }
                        });

                        likeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callLike(position);
                            }
                        });


                        // Rechecks the same showOptions and own-company rule used for the button's
                        // visibility before showing the dialog.
                        if (showOptions && !mExhibitors.get(position).getPKCompanyId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getFkCompanyId()))
                            dialog.show();

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Decides whether a meeting request may start, checking in this order: meetings not open
         * yet, event already over, user not permitted, then an optional server-side restriction
         * check. Dates are compared by calendar day only.
         */
        void callReQMeeting(int position) {

            SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.getDefault());
            Date from = null;
            Date to = null;
            Date present = null;

            try {
                // All three values must parse with this pattern; a missing or malformed value
                // throws, and the method returns without any alert.
                Date from1 = form.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
                Date to1 = form.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
                Date present1 = form.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim());

                // Formatting and re-parsing through a date-only pattern drops the time of day. For
                // example, a 09:00 start and an 18:00 server time on the same day compare equal,
                // so the check falls through to the permission checks.
                SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                from = sdfDestination.parse(sdfDestination.format(from1));
                to = sdfDestination.parse(sdfDestination.format(to1));
                present = sdfDestination.parse(sdfDestination.format(present1));
                SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                postFormater.format(from);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (from.compareTo(present) == 1) // e.g from is "dec 08" present is "dec 06" then from is great.
                Utils.showAlertDialog(Exhibitors.this, "This feature opens on " + UservaluesModel.getLoginUserValues().getDisplayMeetingDate());
            else if (from.compareTo(present) == -1 && to.compareTo(present) == -1) {
                // This case is reached when both start and end fall before today, for example
                // start on the 1st, end on the 3rd and today the 5th. An end date equal to today
                // still passes.
                Utils.showAlertDialog(Exhibitors.this, "This feature is available during the event dates.");
            } else if (UservaluesModel.getLoginUserValues().getCanRequestMeeting() != null && UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("True")) {

                // When meetings are restricted, the server check answers with an empty string to
                // allow the request, or with a message that is shown in its place.
                if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()) {
                    // Validate Meeting count - Network Call
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        CheckMeetingAndMessageRestrictionsTask task = new CheckMeetingAndMessageRestrictionsTask(Exhibitors.this, "Meeting", new AsyncDoneListener() {

                            @Override
                            public void onComplete(String strRes) {
                                // If valid to raise request meeting - proceed further.
                                if (strRes.trim().length() > 0) {
                                    Utils.showAlertDialog(Exhibitors.this, strRes);
                                } else {
                                    checkAndShowMeetingTypeAlert(position);
                                }
                            }
                        });
                        task.execute();
                    } else {
                        Utils.showNetworkOfFAlert(Exhibitors.this);
                    }
                } else {
                    checkAndShowMeetingTypeAlert(position);
                }
            } else {
                Utils.showAlertDialog(Exhibitors.this, "You cannot request a meeting.");
            }
        }

        /**
         * checkAndShowMeetingTypeAlert() used to show allowAfterHours based on Meeting.
         */
        void checkAndShowMeetingTypeAlert(final int position) {
            // When after-hours meetings are allowed ("true", ignoring case), the user chooses the
            // meeting type. Otherwise "during" is used directly, and QuickMeetingSetUp's statics
            // are reset for this company, with mSelected cleared so no earlier selection carries
            // over.
            if (UservaluesModel.getLoginUserValues().getAllowAfterHours() != null && UservaluesModel.getLoginUserValues().getAllowAfterHours().equalsIgnoreCase("true")) {
                showMeetingTypeAlert(position);
            } else {
                QuickMeetingSetUp.meetingType = "during";
                QuickMeetingSetUp.companyId = mExhibitors.get(position).getPKCompanyId();
                QuickMeetingSetUp.BaseComingFrom = "exhibitors";
                QuickMeetingSetUp.cmgfrm = "exhibitors";
                QuickMeetingSetUp.mSelected.clear();

                startActivity(new Intent(Exhibitors.this, QuickMeetingSetUp.class));
            }
        }

        private void showMeetingTypeAlert(final int position) {
            Button duringMeeting, afterMeeting;
            ImageView returnback;
            TextView title;

            final android.app.Dialog dialog = new android.app.Dialog(Exhibitors.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // In this layout, the buttons with ids takePhoto and useFromGallery act as the
            // "during" and "after" meeting choices.
            dialog.setContentView(R.layout.meetingcategory);

            title = (TextView) dialog.findViewById(R.id.jujamatitle);
            title.setText("Select Meeting Type");

            duringMeeting = (Button) dialog.findViewById(R.id.takePhoto);
            duringMeeting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    QuickMeetingSetUp.meetingType = "during";
                    QuickMeetingSetUp.companyId = mExhibitors.get(position).getPKCompanyId();
                    QuickMeetingSetUp.BaseComingFrom = "exhibitors";
                    QuickMeetingSetUp.cmgfrm = "exhibitors";
                    QuickMeetingSetUp.mSelected.clear();

                    startActivity(new Intent(Exhibitors.this, QuickMeetingSetUp.class));
                }
            });

            afterMeeting = (Button) dialog.findViewById(R.id.useFromGallery);
            afterMeeting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    QuickMeetingSetUp.meetingType = "after";
                    QuickMeetingSetUp.companyId = mExhibitors.get(position).getPKCompanyId();
                    QuickMeetingSetUp.BaseComingFrom = "exhibitors";
                    QuickMeetingSetUp.cmgfrm = "exhibitors";
                    // Only the "after" choice also resets mSelPeople to null.
                    QuickMeetingSetUp.mSelPeople = null;
                    QuickMeetingSetUp.mSelected.clear();

                    startActivity(new Intent(Exhibitors.this, QuickMeetingSetUp.class));
                }
            });

            returnback = (ImageView) dialog.findViewById(R.id.homeButton);
            returnback.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            // Copies the dialog window's attributes and widens them to full width, then applies
            // them after show.
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(dialog.getWindow().getAttributes());
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            (new CustomFont()).overrideFonts(dialog.findViewById(android.R.id.content));
            dialog.show();
            dialog.getWindow().setAttributes(wlp);
        }

        void callSendMsg(int position) {
            // Follows the same pattern as meetings: the permission flag must equal "true" ignoring
            // case, then an optional server check where an empty response allows sending and any
            // text is shown instead.
            if (UservaluesModel.getLoginUserValues().getCanSendMessage().equalsIgnoreCase("true")) {
                if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()) {
                    // Validate Message count - Network Call
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        CheckMeetingAndMessageRestrictionsTask task = new CheckMeetingAndMessageRestrictionsTask(Exhibitors.this, "Message", new AsyncDoneListener() {

                            @Override
                            public void onComplete(String strRes) {
                                // If valid to send message - proceed further.
                                if (strRes.trim().length() > 0) {
                                    Utils.showAlertDialog(Exhibitors.this, strRes);
                                } else {
                                    startSendMsgActivity(position);
                                }
                            }
                        });
                        task.execute();
                    } else {
                        Utils.showNetworkOfFAlert(Exhibitors.this);
                    }
                } else {
                    startSendMsgActivity(position);
                }
            } else {
                Utils.showAlertDialog(Exhibitors.this, getString(R.string.alertCannotSendMessage));
            }
        }

        /**
         * startSendMsgActivity() use to start People-Adapter2 to sendMessage.
         */
        void startSendMsgActivity(final int position) {
            // PeopleAdapter2 receives the company id and the origin through its static fields
            // before it is started.
            PeopleAdapter2.companyId = mExhibitors.get(position).getPKCompanyId();
            PeopleAdapter2.cmgfrm = "exhibitors";
            PeopleAdapter2.BaseComingFrom = "exhibitors";
            startActivity(new Intent(Exhibitors.this, PeopleAdapter2.class));
        }

        /**
         * Toggles the favorite. Removal is confirmed and performed here through
         * RemoveCompanyProspectsTask; adding goes through AddtoProspects, and onResume applies the
         * result.
         */
        void callAddToFav(int position) {
            if (mExhibitors.get(position).getProspect().trim().equalsIgnoreCase("1")) {
                AlertDialog.Builder error = new AlertDialog.Builder(Exhibitors.this);
                error.setMessage("Are you sure you want to remove from favorites?");
                error.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    RemoveCompanyProspectsTask task = new RemoveCompanyProspectsTask(Exhibitors.this, mExhibitors.get(position).getPKCompanyId(), new AsyncDoneListener() {
                                        @Override
                                        public void onComplete(String strRes) {
                                            // The response is matched loosely: any text containing
                                            // "success", in any case, marks the row "0". Any other
                                            // response leaves the row unchanged and shows nothing.
                                            if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
                                                // Removed - success - so update
                                                // isProspect to 0 and
                                                // notifyDataSetChanged()
                                                mExhibitors.get(position).setProspect("0");
                                                viewadapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    task.execute();
                                } else
                                    Utils.showToast(Exhibitors.this, R.string.networkmessage);
                            }
                        });
                error.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });

                Dialog dialog = error.show();
                (new CustomFont()).overrideFonts(dialog.findViewById(android.R.id.content));
            } else {
                if (!UservaluesModel.getLoginUserValues().getFkCompanyId().equals(mExhibitors.get(position).getPKCompanyId())) {
                    // The row index and flag are recorded before starting AddtoProspects so
                    // onResume knows which row to update on return.
                    selectedPosition = position;
                    isAnotherActivityCalled = true;
                    AddtoProspects.logoUrl = mExhibitors.get(position).getLogoGuid();
                    AddtoProspects.InviteId = mExhibitors.get(position).getPKCompanyId();
                    AddtoProspects.cmngFrom = "exhibitor";
                    AddtoProspects.exhibitor = mExhibitors.get(position);
                    AddtoProspects.imageUser = null;
                    Intent displayIntent = new Intent(Exhibitors.this, AddtoProspects.class);
                    startActivity(displayIntent);
                } else {
                    Utils.showToast(Exhibitors.this, "You cannot add your company to your favorites.");
                }
            }
        }

        /**
         * The action comes from the current state: a liked row sends DELETE and any other row
         * sends INSERT. On completion, the flag flips and the count changes by one whatever strRes
         * contains. For example, an unliked row with 4 likes becomes liked with 5.
         */
        void callLike(final int position) {
            final String action;
            if (mExhibitors.get(position).isLike())
                action = "DELETE";
            else action = "INSERT";
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                InsertTrackViewerTask task = new InsertTrackViewerTask(Exhibitors.this, mExhibitors.get(position).getPKCompanyId(), "CompanyLike", action, new AsyncDoneListener() {
                    @Override
                    public void onComplete(String strRes) {
                        if (action.equals("INSERT")) {
                            mExhibitors.get(position).setLike(true);
                            mExhibitors.get(position).setLikeCount(mExhibitors.get(position).getLikeCount() + 1);
                        } else {
                            mExhibitors.get(position).setLike(false);
                            mExhibitors.get(position).setLikeCount(mExhibitors.get(position).getLikeCount() - 1);
                        }
                        viewadapter.notifyDataSetChanged();
                    }
                });
                task.execute();
            } else {
                Utils.showNetworkOfFAlert(Exhibitors.this);
            }
        }


        //---------------- AddNote -----------------//

        void showAlertForAddNotes(String companyId) {

            // The target is recorded at once, and the watcher copies every edit into noteMsg, so
            // onStop can save text that was never submitted.
            noteTargetId = companyId;
            final Dialog dialog = new Dialog(Exhibitors.this, R.style.full_screen_dialog);
            dialog.setContentView(R.layout.updatepopdialog);
            final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
            notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            notesText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    noteMsg = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            Button update = (Button) dialog.findViewById(R.id.update);
            Button delete = (Button) dialog.findViewById(R.id.delete);
            delete.setVisibility(View.GONE);
            // Title
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");

            // Because the watcher is already attached, clearing the field here also resets noteMsg
            // to "", dropping text left over from an earlier note.
            notesText.setText("");
            notesText.setHint("Enter note.");

            update.setText("ADD");
            update.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Whitespace-only notes are refused. isInNtstaking is cleared before saving so
                    // onStop does not send the same note again, and the saved text is trimmed.
                    if (notesText.getText().toString().trim().length() > 0) {
                        isInNtstaking = false;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);

                        noteMsg = notesText.getText().toString().trim();
                        // Add/Update note - Network Call.
                        addOrUpdateNote(false);
                        dialog.dismiss();
                    } else {
                        Utils.showToast(Exhibitors.this, "Please enter note.");
                    }

                }
            });
            // cancel button for the popdialog.
            ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
            homeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                    // The home button, Cancel and a cancelled dialog (such as the back key) all
                    // behave the same: if text was entered, the user is offered a save, and the
                    // flag is cleared either way.
                    checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
                    isInNtstaking = false;
                    dialog.dismiss();
                }
            });

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                    checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
                    isInNtstaking = false;
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                    checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
                    isInNtstaking = false;
                    dialog.dismiss();
                }
            });

            (new CustomFont()).overrideFonts(dialog.findViewById(android.R.id.content));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            window.setAttributes(wlp);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.show();
            // Set only after the dialog is shown; it stays true until ADD or one of the close
            // paths above clears it.
            isInNtstaking = true;
        }

        /**
         * checkAndshowSaveNotesDialog() used for showing alert when user not save changes and press back.
         *
         * @param notes
         */
        void checkAndshowSaveNotesDialog(String notes) {
            // Empty trimmed text closes without a prompt. OK saves noteMsg, which is the untrimmed
            // text as last typed, for noteTargetId.
            if (notes.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Exhibitors.this);
                builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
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
                (new CustomFont()).overrideFonts(dialog.findViewById(android.R.id.content));
            }
        }

        //---------------- AddNote Ends-----------------//

        class ViewHolder {
            TextView text;
            TextView number, next, likeCount;
            ImageView icon, more, map;

        }
    }

    /**
     * Loads one page. showDialog is true for full reloads, which block behind a progress dialog,
     * and false for scroll pages, which show the inline loader. Rows gather in pageRows on the
     * background thread and reach mExhibitors only in onPostExecute on the UI thread.
     */
    private class CompaniesTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private String addressline1, addressline2, addressline3;
        private boolean showDialog;
        /**
         * Set only when the last outcome was a SocketTimeoutException. It makes onPostExecute show
         * a slow-network toast instead of refreshing the list.
         */
        private boolean timeOut = false;
        private ArrayList<Exhibitors_BO> pageRows = new ArrayList<>();
        /**
         * getAllExhibitors sets this when the request used the first-page window. It tells
         * onPostExecute to clear the list before appending.
         */
        private boolean replaceList = false;

        public CompaniesTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            // Blocks onScroll paging until this load succeeds.
            scrollList = false;
            if (showDialog) {
                dlg = new ProgressDialog(Exhibitors.this);
                dlg.setCanceledOnTouchOutside(false);
                // Not cancelable by touch or back, so the screen cannot be used mid-load.
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();

                (new CustomFont()).overrideFonts(dlg.findViewById(android.R.id.content));
            } else
                loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A SocketException triggers another attempt, up to five attempts in all, and a
            // SocketException on the fifth is only printed. A SocketTimeoutException at any
            // attempt stops retrying and sets timeOut. Any other exception stops and is printed.
            // For example, two socket errors followed by a success give the third attempt's result
            // with timeOut false.
            try {
                timeOut = false;
                getAllExhibitors();
            } catch (SocketException e) {
                e.printStackTrace();
                try {
                    timeOut = false;
                    getAllExhibitors();
                } catch (SocketException e1) {
                    try {
                        timeOut = false;
                        getAllExhibitors();

                    } catch (SocketException e2) {
                        try {
                            timeOut = false;
                            getAllExhibitors();

                        } catch (SocketException e3) {
                            try {
                                timeOut = false;
                                getAllExhibitors();

                            } catch (SocketTimeoutException e4) {
                                timeOut = true;
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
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
                e.printStackTrace();
                timeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Sends the current paging window, keyword and letter from the static fields. Rows are
         * collected on the background thread and applied to mExhibitors in onPostExecute.
         */
        void getAllExhibitors() throws Exception {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The window bounds, keyword and letter are read from the statics when the background
            // call runs, not when the task is created.
            Request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            Request.addProperty("fkConferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            Request.addProperty("currentUserParticipationId", UservaluesModel.getLoginUserValues().getPkParticipationId());
            Request.addProperty("startIndex", firstindex);
            Request.addProperty("endIndex", lastindex);
            Request.addProperty("keyword", advSearchCmpnyName);

            // alphabet - since all - not required.
            if (advAlphabet.equalsIgnoreCase("All"))
                Request.addProperty("alphabet", "");
            else
                Request.addProperty("alphabet", advAlphabet);

            // A SOAP 1.1 envelope with dotNet set, the form ksoap2 uses for ASP.NET services.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            SoapPrimitive count = (SoapPrimitive) response
                    .getProperty("totalCount");
            // totalCount is parsed before any rows, so a non-numeric value throws before anything
            // is added to pageRows.
            totalcount = Integer.valueOf(count.toString());

            SoapObject return_Object = (SoapObject) response
                    .getProperty("GetAllExhibitorsResult");
            // Only a first-page request (0 to 15) replaces the list; later pages append to it.
            // The list is marked for clearing only after the call has returned and parsed its
            // counts, so a request that throws earlier keeps the rows already shown.
            if (firstindex == 0 && lastindex == 15)
                replaceList = true;
            // An empty result adds no rows, but replaceList is already set, so a first page with
            // no matches empties the list and shows the no-data message.
            if (return_Object.getPropertyCount() != 0) {

                // Rows sit under property 1, then NewDataSet. Children whose first attribute does
                // not contain "Companies" are skipped.
                SoapObject return_Object1 = (SoapObject) return_Object
                        .getProperty(1);
                SoapObject return_Object2 = (SoapObject) return_Object1
                        .getProperty("NewDataSet");
                for (int i = 0; i < return_Object2.getPropertyCount(); i++) {
                    Exhibitors_BO exhibitors_BO = new Exhibitors_BO();
                    SoapObject persondetails = (SoapObject) return_Object2
                            .getProperty(i);
                    if (persondetails.getAttribute(0).toString().contains("Companies")) {
                        exhibitors_BO.setCompanyName(persondetails
                                .getPrimitivePropertySafelyAsString("CompanyName"));
                        exhibitors_BO.setPKCompanyId(persondetails
                                .getPrimitivePropertySafelyAsString("PKCompanyId"));
                        exhibitors_BO.setWebsite(persondetails
                                .getPrimitivePropertySafelyAsString("Website"));
                        exhibitors_BO.setBoothNumber(persondetails
                                .getPrimitivePropertySafelyAsString("BoothNumber"));

                        exhibitors_BO.setLogoGuid(persondetails
                                .getPrimitivePropertySafelyAsString("LogoGuid"));

                        // Builds "City, State" on one line and Country on the next. For example,
                        // Austin, empty and USA give "Austin\nUSA", while Austin, TX and USA give
                        // "Austin, TX\nUSA".
                        addressline1 = persondetails
                                .getPrimitivePropertySafelyAsString("City") + ",";
                        addressline2 = persondetails.getPrimitivePropertySafelyAsString("State") + ",";
                        addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");

                        // An empty or blank City or State leaves only the appended comma, length
                        // 1, so that part is dropped.
                        if (addressline1.trim().length() == 1)
                            addressline1 = "";
                        if (addressline2.trim().length() == 1)
                            addressline2 = "";

                        String addr = "";
                        if (addressline1.trim().length() > 0) {
                            if (addressline1.trim().endsWith(","))
                                addressline1 = addressline1.trim().substring(0, addressline1.trim().length() - 1);
                            addr = addressline1.trim();
                        }

                        if (addressline2.trim().length() > 0) {
                            if (addressline2.trim().endsWith(","))
                                addressline2 = addressline2.trim().substring(0, addressline2.trim().length() - 1);
                            if (addr.trim().length() > 0) {
                                addr = addr + ", " + addressline2.trim();
                            } else
                                addr = addressline2.trim();
                        }

                        if (addressline3.trim().length() > 0) {
                            if (addr.trim().length() > 0) {
                                addr = addr + "\n" + addressline3.trim();
                            } else
                                addr = addressline3.trim();
                        }

                        exhibitors_BO.setAddress(addr);
                        exhibitors_BO.setViewMAP(persondetails.getPrimitivePropertySafelyAsString("ViewMAP"));

                        // IsAddedToFav is kept as the raw string; elsewhere only "1" counts as a
                        // favorite.
                        exhibitors_BO.setProspect(persondetails.getPrimitivePropertySafelyAsString("IsAddedToFav"));

                        String isLike = persondetails.getPrimitivePropertySafelyAsString("IsLiked");
                        // A row counts as liked when IsLiked is numeric and above zero. A
                        // non-numeric value throws and ends this page's parse; rows already in
                        // pageRows are still applied, because doInBackground only prints the
                        // error.
                        if (isLike.trim().length() > 0 && Integer.parseInt(isLike) > 0) {
                            exhibitors_BO.setLike(true);
                        } else
                            exhibitors_BO.setLike(false);

                        String likes = persondetails.getPrimitivePropertySafelyAsString("LikesCount");

                        if (likes.trim().length() > 0) {
                            // An empty LikesCount becomes 0.
                            exhibitors_BO.setLikeCount(Integer.parseInt(likes));
                        } else
                            exhibitors_BO.setLikeCount(0);

                        pageRows.add(exhibitors_BO);

                    }

                }
            }
        }

        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);
                if (showDialog)
                    dlg.dismiss();
                else
                    loadingLayout.setVisibility(View.GONE);

                if (replaceList)
                    clearAll();
                // Rows are appended even after a timeout, but in that case the adapter below is
                // not rebuilt.
                mExhibitors.addAll(pageRows);

                if (timeOut) {
                    Utils.showToast(Exhibitors.this, R.string.networkSlowMessage);
                } else {
                    // A new adapter on each load rereads the app settings. The selection is
                    // restored only when listPosition is below the row count, so with 30 rows and
                    // listPosition 14, row 14 is selected.
                    viewadapter = new Viewadapter(Exhibitors.this);
                    lv.setAdapter(viewadapter);
                    if (lv.getAdapter().getCount() > listPosition) {
                        lv.setSelection(listPosition);
                    }

                    // Show #indexLayout, #adv by default
                    adv.setVisibility(View.VISIBLE);
                    indexLayout.setVisibility(View.VISIBLE);

                    // The no-data text depends on whether a keyword or letter filter is active.
                    if (mExhibitors.size() > 0) {
                        findViewById(R.id.nodataLayout).setVisibility(
                                View.GONE);
                    } else {
                        findViewById(R.id.nodataLayout).setVisibility(
                                View.VISIBLE);

                        // Searching - means searching parameters found - so
                        // show #indexLayout, #adv
                        if (advSearchCmpnyName.trim().length() > 0 || !advAlphabet.equalsIgnoreCase("All")) {
                            if (Utils.getTabDPNameByTitle("Exhibitors") != null)
                                ((TextView) findViewById(R.id.nodataTextView)).setText("No " + Utils.getTabDPNameByTitle("Exhibitors").toLowerCase(Locale.getDefault())
                                        + " found.");
                            else
                                ((TextView) findViewById(R.id.nodataTextView)).setText("No exhibitors found.");
                        } else {
                            // Default - initial/blank - so hide #indexLayout, #adv
                            adv.setVisibility(View.GONE);
                            // With no filters, an empty result hides both the search box and the
                            // index, since there is nothing to filter.
                            indexLayout.setVisibility(View.GONE);
                            if (Utils.getTabDPNameByTitle("Exhibitors") != null)
                                ((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of "
                                        + Utils.getTabDPNameByTitle("Exhibitors").toLowerCase(Locale.getDefault()) + ".");
                            else
                                ((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of exhibitors.");
                        }
                    }
                    // Paging is re-enabled only here, after a successful refresh.
                    scrollList = true;
                }
            } catch (Exception e) {
                // Any error while updating the UI shows a generic toast, leaving whatever state
                // was already applied.
                Utils.showToast(Exhibitors.this, "Error in retrieving.");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Scroll callbacks arrive often, so work starts only when the last row is visible.
        if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount) {

            // The loaded row count must equal lastindex exactly; a page that came back short stops
            // further paging.
            if ((lastindex) == totalItemCount) {
                if (totalcount > (lastindex) && scrollList) {
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        // For example, after the first page (lastindex 15) with a totalcount of
                        // 40, the next request asks for 16 to 30 with listPosition 14, and the
                        // following one for 31 to 45.
                        firstindex = lastindex + 1;
                        lastindex = lastindex + 15;
                        listPosition = firstindex - 2;
                        new CompaniesTask(false).execute();
                    } else
                        Utils.showToast(Exhibitors.this, R.string.networkmessage);
                }
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


}
