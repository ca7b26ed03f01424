/*
 * Shows the logged-in user's notes in a tabbed list, one tab per note type, and lets the user
 * search, add, edit, delete, email and export them. onCreate builds the tabs from loadNotesTypes
 * and starts GetAllNotesByTypeTask, which fetches rows over SOAP on a background thread. In
 * onPostExecute the task copies the rows into the shared mNotes list and attaches one of four
 * adapters chosen by selectedType. Every adapter reads mNotes by position, so each change to that
 * list must be followed by a notify on the attached adapter. Adding and editing go through
 * showAlertForAddNotes, which stores the note's id, type, target and text in fields that
 * addOrUpdateNote, checkAndshowSaveNotesDialog and onStop read later.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.DeleteNotesTask;
import com.alrira.asynctask.ExportNotesToCSV;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.asynctask.SendNotesEmailTask;
import com.alrira.bo.Notes_bo;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/************************************************************************************************
    this class is used for the list of notes per tab (all, person, organization, session, speaker, meeting, presentation, general)
*************************************************************************************************/

public class MyNotesActivity extends BaseActivity {

    /**
     * Single backing list for whichever adapter is attached to lv. Adapters index it by row
     * position, and click handlers look rows up by the position captured when the row was bound.
     * It is replaced wholesale after each load and is shrunk in place by deleteNote.
     */
    private ArrayList<Notes_bo> mNotes = new ArrayList<Notes_bo>();

    /**
     * One flag per row of mNotes, filled by calculateSeparator: 1 where the grouping key changes
     * from the row before, 0 where it repeats. It is rebuilt, never patched, so it stays the same
     * length as mNotes after each rebuild.
     */
    private ArrayList<Integer> mSeparator = new ArrayList<Integer>();

    private TabHost tabHost;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Holds the TotalRecords column of the last row parsed by the most recent load. When a load
     * returns no rows it keeps its earlier value. It is trimmed and passed to SendNotesEmailTask.
     */
    private String totalRecords = "0";

    /**
     * Trimmed search text sent as the keyword property of each notes request; an empty value means
     * no filter. showNoData also checks it to choose between the type-specific empty message and
     * the generic one.
     */
    private String advKeyword = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // MenudrawerSupport sets up the screen with the jams layout, so every findViewById
            // call below looks inside that layout.
            MenudrawerSupport menudrawerSupport = new MenudrawerSupport();
            menudrawerSupport.intializeMenudrawer(this, R.layout.jams);

            // The title comes from Utils.getTabDPNameByTitle for "My Notes" when that lookup
            // returns a value; otherwise the literal text is shown.
            if (Utils.getTabDPNameByTitle("My Notes") != null)
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("My Notes"));
            else
                ((TextView) findViewById(R.id.jujamatitle)).setText("My Notes");

            new TrackDetails(this, "Notes");
            // Must run before the tab loop below, which iterates tabsDispalyNames and expects
            // tabsNotesTypes to hold the matching type at each index.
            loadNotesTypes();

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);


            // The list is found before the tabs are added because every tab's content factory
            // returns this same ListView, so all tabs share one list and swap adapters instead of
            // views.
            lv = (ListView) findViewById(android.R.id.list);

            // TabHost.setup() must be called before addTab when the TabHost is found by id rather
            // than hosted by a TabActivity; without it addTab fails.
            tabHost.setup();

            tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));


            // Each tab's tag is its index as a string ("0", "1", ...). onTabChanged parses it back
            // to read the type from tabsNotesTypes, so the tag and the list index must stay
            // aligned.
            for (int i = 0; i < tabsDispalyNames.size(); i++) {
                tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(Utils.gettab(tabsDispalyNames.get(i), i, this)).setContent(
                        new TabHost.TabContentFactory() {
                            public View createTabContent(String tag) {
                                return lv;
                            }
                        }));
            }
            // Index 0 is always the "All" type. The first load is started explicitly here because
            // the change listener is registered only afterwards and so never fires for this
            // initial selection.
            selectedType = tabsNotesTypes.get(0);
            tabHost.setCurrentTab(0);
            loadNotes();

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Converts the tag back to an index. For example, tag "2" selects "Company",
                    // the type behind the Organization tab.
                    selectedType = tabsNotesTypes.get(Integer.parseInt(tabId));
                    centerTabItem(Integer.parseInt(tabId));
                    // mNotes is emptied and the adapter still attached from the previous tab is
                    // notified before the fetch. The list then shows nothing while loading instead
                    // of the old tab's rows under the new tab.
                    mNotes.clear();
                    notifyListChanged();
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new GetAllNotesByTypeTask(getApplicationContext()).execute();
                    } else
                        Utils.showToast(MyNotesActivity.this, R.string.networkmessage);

                }
            });

            // The back arrow goes through the onBackPressed override, so it clears mNotes and
            // returns to HomeScreen just as the device back key does.
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    MyNotesActivity.this.onBackPressed();
                }
            });

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            // The home button is hidden, but its listener is still set. If it were shown, a tap
            // would clear mNotes and cmgfrom before opening HomeScreen.
            homeButton.setVisibility(View.GONE);
            homeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mNotes.clear();
                    cmgfrom = "";
                    startActivity(new Intent(getApplicationContext(), HomeScreen.class));

                }
            });

            ImageView help_view = (ImageView) findViewById(R.id.help);
            help_view.setVisibility(View.VISIBLE);
            help_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
                }
            });

            findViewById(R.id.document).setVisibility(View.GONE);

            // The layout's photo button is reused as the Email Notes action; its icon and label
            // are replaced here.
            Button emailBtn = (Button) findViewById(R.id.photo);
            emailBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.email_new, 0, 0);
            emailBtn.setText("Email Notes");
            emailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(
                            MyNotesActivity.this);

                    alertbBuilder.setMessage("Do you want to send notes as email?");
                    alertbBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    if (NetworkCheck
                                            .CheckNetwork(getApplicationContext())) {
                                        // Sends the current tab's type and the trimmed record
                                        // count from the last load. The dialog is dismissed
                                        // whether or not a network was found.
                                        new SendNotesEmailTask(MyNotesActivity.this, selectedType, totalRecords.trim()).execute();
                                    } else
                                        Utils.showToast(
                                                MyNotesActivity.this,
                                                R.string.networkmessage);
                                    dialog.dismiss();

                                }
                            });

                    alertbBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    // The confirmation appears only when the current list has rows; an empty list
                    // gets a toast and no dialog.
                    if (mNotes.size() > 0) {
                        Dialog dialog = alertbBuilder.show();
                        CustomFont customFont = new CustomFont();
                        customFont.overrideFonts(dialog.findViewById(android.R.id.content));
                    } else {
                        Utils.showToast(
                                MyNotesActivity.this,
                                "No notes found to email.");
                    }

                }
            });


            // The layout's video button is reused as the Export Notes action.
            Button exportBtn = (Button) findViewById(R.id.video);
            exportBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.export_notes, 0, 0);
            exportBtn.setText("Export Notes");
            exportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(
                            MyNotesActivity.this);

                    alertbBuilder.setMessage("Do you want to export notes to device storage?");
                    alertbBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The static field is set to the same list object before
                                    // exportnotes runs, so the export sees mNotes as it is at that
                                    // moment, including any search filter.
                                    ExportNotesToCSV.mNotes = mNotes;
                                    new ExportNotesToCSV(MyNotesActivity.this, selectedType).exportnotes();

                                    dialog.dismiss();

                                }
                            });

                    alertbBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    if (mNotes.size() > 0) {
                        Dialog dialog = alertbBuilder.show();
                        CustomFont customFont = new CustomFont();
                        customFont.overrideFonts(dialog.findViewById(android.R.id.content));
                    } else {
                        Utils.showToast(
                                MyNotesActivity.this,
                                "No notes found to export.");
                    }

                }
            });


            // A zero cache colour hint keeps the list background from being painted over while
            // scrolling. The gray divider and its height come from resources.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(false);
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));


            // The layout's status button is reused as Add Note.
            add_notes = (Button) findViewById(R.id.status);
            add_notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_adddnote, 0, 0);
            add_notes.setText("Add Note");

            if (findViewById(R.id.nodataTextView) != null)
                ((TextView) findViewById(R.id.nodataTextView)).setText("No notes found.");


            add_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position -1 marks a new note. showAlertForAddNotes then forces the type to
                    // "General" and the id to "0", whatever tab is selected.
                    showAlertForAddNotes(-1, selectedType, "0");
                }
            });


            searchlayout = (RelativeLayout) findViewById(R.id.searchlayout);
            adv = (EditText) findViewById(R.id.searchkeyword);
            adv.setHint("Enter Keyword");

            // Shows a search key on the soft keyboard, which reports IME_ACTION_SEARCH to the
            // listener below.
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);


            adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


            adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {


                    // The keyboard is hidden for every editor action, even ones that are then
                    // rejected and return false.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    // A hardware Enter arrives as IME_NULL, so it also triggers a search alongside
                    // the keyboard's search key.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {


                        // The trimmed text is stored first because loadNotes reads advKeyword when
                        // it builds the request. An all-blank entry becomes "", which reloads
                        // without a filter.
                        advKeyword = adv.getText().toString().trim();
                        loadNotes();
                        return true;
                    }
                    return false;
                }
            });


            final ImageView search_close = (ImageView) findViewById(R.id.searchclose);
            search_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    adv.setText("");
                    // The close icon always empties the field but reloads only when a keyword was
                    // active. Closing an empty search costs no network call.
                    if (advKeyword.trim().length() > 0) {
                        advKeyword = "";
                        loadNotes();
                    }


                }
            });

            Button search = (Button) findViewById(R.id.search);
            search.setText("Search Notes");
            search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Toggles the search bar. Hiding it does not clear advKeyword, so the list
                    // stays filtered until the close icon is used.
                    if (isSearchOpen) {
                        searchlayout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    } else {
                        searchlayout.setVisibility(View.VISIBLE);
                        search_close.setVisibility(View.VISIBLE);
                        adv.requestFocus();
                    }
                    isSearchOpen = isSearchOpen ? false : true;
                }
            });


        } catch (Exception e) {
            // Any exception while building the screen is printed and swallowed, leaving the
            // activity open with whatever setup had finished.
            e.printStackTrace();
        }

    }


    /**
     * Fills the parallel lists tabsDispalyNames and tabsNotesTypes: the display name at each index
     * labels the tab, and the type at the same index goes to the server. With sessions, meetings
     * and presentations all enabled there are eight tabs and General is index 7. With all three
     * disabled there are five (All, Person, Organization, Speaker, General) and General is index
     * 4.
     */
    private void loadNotesTypes() {

        tabsDispalyNames.add("All");
        tabsNotesTypes.add("All");

        tabsDispalyNames.add("Person");
        tabsNotesTypes.add("Person");

        tabsDispalyNames.add("Organization");
        // The Organization tab's label differs from its type: the server is sent "Company", and
        // showNoData matches on "Company".
        tabsNotesTypes.add("Company");

        if (UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()) {
            tabsDispalyNames.add("Session");
            tabsNotesTypes.add("Session");
        }

        tabsDispalyNames.add("Speaker");
        tabsNotesTypes.add("Speaker");

        if (UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()) {
            tabsDispalyNames.add("Meeting");
            tabsNotesTypes.add("Meeting");
        }

        // The Presentation tab appears when either sessions or presentations are enabled, so
        // enabling sessions alone adds both the Session and Presentation tabs.
        if (UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()
                || UservaluesModel.getLoginUserValues().getAppSettings().isPresentationsEnabled()) {
            tabsDispalyNames.add("Presentation");
            tabsNotesTypes.add("Presentation");
        }

        tabsDispalyNames.add("General");
        tabsNotesTypes.add("General");

    }

    /**
     * Scrolls the tab strip so that the tab at the given position is centered.
     *
     * @param position
     */
    public void centerTabItem(int position) {

        // The scroll offset puts the tab's centre at the screen's centre. For example, with a
        // screen 1080 px wide and a tab whose left edge is 900 with width 200, newX = 900 + 100 −
        // 540 = 460. A tab at left 0 gives 100 − 540 = −440, which is clamped to 0.
        TabWidget tabWidget = tabHost.getTabWidget();
        // Find the screen width
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Find left coordinate of the view to be centered
        int leftX = tabWidget.getChildAt(position).getLeft();

        // Find the x-coordinate of center of the tab
        int newX = leftX + (tabWidget.getChildAt(position).getWidth() / 2) - (screenWidth / 2);
        // Ensure that newx is not less than zero
        if (newX < 0)
            newX = 0;
        horizontalScrollView.scrollTo(newX, 0);

    }


    /**
     * Adapter used on the General tab. Each row shows the note text as its subject plus the
     * creation date, and the options menu offers edit and delete. It keeps no data of its own and
     * reads mNotes directly.
     */
    public class GeneralNNotesAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ViewHolder holder;

        class ViewHolder {
            TextView subject_main;
            ImageView icon;
            TextView date;
            TextView type;
            TextView separator;
            RelativeLayout layout;
            ImageView more;
        }

        public GeneralNNotesAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * The number of items in the list is determined by the number of notes
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mNotes.size();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Returns the position itself rather than a Notes_bo; callers that need the note must
            // index mNotes.
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates and styles a new row only when no recycled view is offered. Otherwise it
            // reuses the ViewHolder stored in the view's tag, skipping the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.noteslist, null);

                holder = new ViewHolder();

                holder.subject_main = (TextView) convertView.findViewById(R.id.subject);
                holder.subject_main.setTypeface(StaticData.typeface_regular);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.type.setTypeface(StaticData.typeface_regular);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.date.setTypeface(StaticData.typeface_regular);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.separator.setVisibility(View.GONE);
                holder.more = (ImageView) convertView.findViewById(R.id.delete_notes);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // The note body goes through Utils.convertHTMLTEXT and fills the subject line.
                // Setting Typeface.DEFAULT here replaces the regular typeface applied when the row
                // was inflated.
                holder.subject_main.setText(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));
                holder.subject_main.setTypeface(Typeface.DEFAULT);


                // Rows with a blank creation moment hide the date view. Because views are
                // recycled, the VISIBLE call in the other branch is needed to restore the view on
                // reused rows.
                if (mNotes.get(position).getCreationMoment().trim().length() > 0) {
                    holder.date.setText(mNotes.get(position).getCreationMoment());
                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }


                // Listeners are set again on every bind so that they capture this row's position;
                // a recycled view would otherwise act on the row it showed before.
                holder.more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(MyNotesActivity.this, R.style.dialog_options);
                        dialog.setTitle(mNotes.get(position).getName());

                        dialog.setContentView(R.layout.people_options);

                        TextView editView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView deleteView = (TextView) dialog
                                .findViewById(R.id.sendMessage);

                        // The shared options layout carries several items; all are hidden except
                        // the two reused as Edit and Delete.
                        dialog.findViewById(R.id.fav).setVisibility(View.GONE);
                        dialog.findViewById(R.id.follow).setVisibility(View.GONE);
                        dialog.findViewById(R.id.note).setVisibility(View.GONE);
                        dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
                        editView.setText("Edit Note");

                        editView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.edit_profile, 0, 0, 0);

                        deleteView.setText("Delete Note");

                        deleteView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.message_trash, 0, 0, 0);

                        editView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialog.dismiss();
                                // General notes are edited with the row's own type and target id
                                // "0".
                                showAlertForAddNotes(position, mNotes.get(position).getType(), "0");
                            }
                        });

                        deleteView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteNote(position, mNotes.get(position).getType());

                            }
                        });

                        dialog.show();


                    }
                });
                // Tapping the row opens the same editor as the menu's Edit item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showAlertForAddNotes(position, mNotes.get(position).getType(), "0");

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }


    /**
     * Only the most recently created adapter of each kind is kept. deleteNote and addOrUpdateNote
     * notify one of these fields, chosen by selectedType, so the field notified must be the one
     * attached to lv.
     */
    private NotesViewAdapter notesViewAdapter;
    private PresentationNotesViewAdapter presentationNotesViewAdapter;
    private AllNotesViewadapter allNotesViewadapter;
    private GeneralNNotesAdapter generalNNotesAdapter;

    private ListView lv;
    /**
     * a global private variable for holding type of data
     **/
    private ArrayList<String> tabsDispalyNames = new ArrayList<String>();
    /**
     * Server-side type for each tab, index-aligned with tabsDispalyNames; index 0 is always "All".
     */
    private ArrayList<String> tabsNotesTypes = new ArrayList<String>();

    static String companyname;
    static String imageUrl;
    static String jobtitle;
    static String speakername;
    /**
     * Type sent with each notes request, and the key adapters and notify calls branch on. Being
     * static, it is shared by every instance of this activity.
     */
    static String selectedType = "";
    /**
     * Compared with "agendadetails" and "atgagendadetails" when choosing which adapter to notify
     * after an edit or delete. Here it is only reset to "" by the home button.
     */
    static String cmgfrom = "";

    /**
     * Loads data from API
     */
    void loadNotes() {

        // Starts a fresh load for the current selectedType and advKeyword, or shows the network
        // toast when NetworkCheck reports no connection.
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            new GetAllNotesByTypeTask(getApplicationContext()).execute();
        } else
            Utils.showToast(MyNotesActivity.this, R.string.networkmessage);

    }

    /**
     * Tells the adapter attached to the list, if any, that mNotes has changed.
     */
    private void notifyListChanged() {
        // Works with whichever adapter type is attached, since all four extend BaseAdapter. Before
        // the first successful load lv has no adapter, and the call is skipped.
        if (lv.getAdapter() != null)
            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
    }

    /**
     * calculate separator
     */
    void calculateSeparator() {
        // Rebuilds mSeparator from mNotes. On the All tab rows are grouped by type, on other tabs
        // by name, comparing trimmed values case-sensitively. Example on the All tab: types
        // "Person", "Person", "Company" give [1, 0, 1], a 1 wherever a new group starts.
        mSeparator.clear();
        String separatorValue = "";

        // The first entry of tabsNotesTypes is "All", so this test picks type grouping only on the
        // All tab.
        if (selectedType.equalsIgnoreCase(tabsNotesTypes.get(0))) {

            for (int i = 0; i < mNotes.size(); i++) {

                if (separatorValue
                        .equals(mNotes.get(i).getType().trim())) {
                    separatorValue = mNotes.get(i).getType()
                            .trim();
                    mSeparator.add(0);

                } else {

                    separatorValue = mNotes.get(i).getType()
                            .trim();
                    mSeparator.add(1);

                }
            }

        } else {

            for (int i = 0; i < mNotes.size(); i++) {

                if (separatorValue
                        .equals(mNotes.get(i).getName().trim())) {
                    separatorValue = mNotes.get(i).getName()
                            .trim();
                    mSeparator.add(0);

                } else {

                    separatorValue = mNotes.get(i).getName()
                            .trim();
                    mSeparator.add(1);

                }
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Does not call super.onBackPressed. It hides the keyboard when the search field exists,
        // empties mNotes, and brings HomeScreen forward with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // activities above an existing HomeScreen in the task.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (adv != null)
            imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
        mNotes.clear();
        startActivity(new Intent(MyNotesActivity.this,
                HomeScreen.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));


    }

    /**
     * Added a dialog for delete note.
     *
     * @param position
     * @param type
     */
    void deleteNote(final int position, final String type) {

        // Asks for confirmation, then sends the row's note id and type to DeleteNotesTask. The
        // local row is removed only when the reply contains "success" (case-insensitive), so a
        // failed delete leaves the list untouched.
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(
                MyNotesActivity.this);

        alertbBuilder.setMessage(R.string.noteDeleteConfirmMsg);
        alertbBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            // The note id is read from mNotes at the moment Yes is tapped, using
                            // the position captured when the row was bound.
                            new DeleteNotesTask(MyNotesActivity.this, mNotes.get(position).getNoteId(), type, new AsyncDoneListener() {
                                @Override
                                public void onComplete(String strRes) {
                                    // The size check guards against the list having shrunk or been
                                    // reloaded while the request was running; in that case nothing
                                    // is removed.
                                    if (strRes.toLowerCase().contains("success") && mNotes.size() > position) {
                                        mNotes.remove(position);

                                        // Separators are rebuilt only if they had been computed,
                                        // since removing a row shifts the group starts after it.
                                        if (mSeparator.size() > 0)
                                            calculateSeparator();

                                        // When the last note is removed, the attached adapter is
                                        // notified of its count of 0 and the empty-state view is
                                        // shown.
                                        if (mNotes.size() > 0) {

                                            // The adapter chosen here follows the same type rules
                                            // as onPostExecute: General (or an agenda cmgfrom)
                                            // uses the general adapter, Presentation the
                                            // presentation one, the All tab the all-notes one, and
                                            // every other type the plain notes adapter.
                                            if (selectedType.equals("General")
                                                    || cmgfrom.equals("agendadetails") || cmgfrom.equals("atgagendadetails"))
                                                generalNNotesAdapter.notifyDataSetChanged();
                                            else if (selectedType.equals("Presentation"))
                                                presentationNotesViewAdapter.notifyDataSetChanged();
                                            else if (selectedType.equalsIgnoreCase(tabsNotesTypes.get(0)))
                                                allNotesViewadapter.notifyDataSetChanged();
                                            else
                                                notesViewAdapter.notifyDataSetChanged();
                                        } else {
                                            notifyListChanged();
                                            showNoData();
                                        }
                                    }
                                }
                            }).execute();
                        } else
                            Utils.showToast(
                                    MyNotesActivity.this,
                                    R.string.networkmessage);

                    }
                });

        alertbBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        alertbBuilder.show();

    }

    /**
     * showing no data alert
     */
    void showNoData() {

        // Shows the empty-state layout. It is hidden again only by onPostExecute when a later load
        // returns rows.
        findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);

        // Without a search keyword, the message and tip depend on selectedType. The Organization
        // tab is matched through its type "Company", and types with no branch leave both texts
        // unchanged.
        if (advKeyword.trim().length() == 0) {
            findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);

            if (selectedType.equalsIgnoreCase("All")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_all));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_all));
            } else if (selectedType.equalsIgnoreCase("Person")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_person));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_person));
            } else if (selectedType.equalsIgnoreCase("Company")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_organization));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_organization));
            } else if (selectedType.equalsIgnoreCase("Session")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_session));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_session));
            } else if (selectedType.equalsIgnoreCase("Speaker")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_speaker));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_speaker));
            } else if (selectedType.equalsIgnoreCase("Meeting")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_meeting));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_meeting));
            } else if (selectedType.equalsIgnoreCase("Presentation")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_presentation));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_presentation));
            } else if (selectedType.equalsIgnoreCase("General")) {
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_notes_general));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_notes_general));
            }

        } else {
            ((TextView) findViewById(R.id.nodataTextView)).setText("No data found.");
            // A search that found nothing shows the generic message and hides the tip, whatever
            // the tab.
            findViewById(R.id.layout_tip).setVisibility(View.GONE);
        }
    }

    /**
     * loading all the notes
     */
    private class GetAllNotesByTypeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Number of row elements in the last response's NewDataSet; stays 0 if the call fails
         * before that point.
         */
        int propertycount = 0;
        /**
         * Stays null unless serviceCallForNotes finishes. onPostExecute treats null as a failed
         * load and leaves mNotes as it was.
         */
        private ArrayList<Notes_bo> loadedNotes = null;
        private ProgressDialog dlg;
        private boolean timeOut = false;

        public GetAllNotesByTypeTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            // A modal, non-cancelable progress dialog blocks the screen until onPostExecute
            // dismisses it, so the user can't start a second load or change tabs mid-request.
            dlg = new ProgressDialog(MyNotesActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            //this code added for override text
            CustomFont customFont = new CustomFont();
            customFont.overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A SocketException retries the call, up to four attempts in all. A
                // SocketTimeoutException at any attempt stops at once and sets timeOut. Any other
                // exception is printed and ends the work with loadedNotes still null. A
                // SocketException on the fourth attempt falls into the last generic catch.
                GetAllNotesByTypeTask.this.timeOut = false;
                serviceCallForNotes();
            } catch (SocketException e) {

                try {
                    GetAllNotesByTypeTask.this.timeOut = false;
                    serviceCallForNotes();
                } catch (SocketException e1) {

                    try {
                        GetAllNotesByTypeTask.this.timeOut = false;
                        serviceCallForNotes();
                    } catch (SocketException e2) {
                        try {
                            GetAllNotesByTypeTask.this.timeOut = false;
                            serviceCallForNotes();
                        } catch (SocketTimeoutException e3) {
                            // A timeout leaves loadedNotes null, so onPostExecute only shows the
                            // slow-network toast.
                            GetAllNotesByTypeTask.this.timeOut = true;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }

                    } catch (SocketTimeoutException e2) {
                        GetAllNotesByTypeTask.this.timeOut = true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                } catch (SocketTimeoutException e1) {
                    GetAllNotesByTypeTask.this.timeOut = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (SocketTimeoutException e) {
                GetAllNotesByTypeTask.this.timeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds a GetAllNotes SOAP request for the user's conference and person id, the current
         * type and keyword, sends it, and turns each returned row into a Notes_bo. Any transport
         * or cast failure is thrown to doInBackground's retry chain.
         */
        void serviceCallForNotes() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            // A fixed index window from 0 to 10000 is sent, and this task never asks for a further
            // page.
            request.addProperty("startIndex", 0);
            request.addProperty("endIndex", 10000);
            request.addProperty("type", selectedType);
            request.addProperty("keyword", advKeyword);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Selects ksoap2's .NET encoding style, and the request is wrapped in a SOAP 1.1
            // envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response;
            response = (SoapObject) envelope.bodyIn;

            // Rows are collected in a local list and handed to mNotes on the UI thread in
            // onPostExecute. If the call throws, the previous contents of mNotes are kept.
            ArrayList<Notes_bo> notes = new ArrayList<Notes_bo>();
            // The rows sit under GetAllNotesResult, in its second property (index 1), inside
            // NewDataSet. Each child of NewDataSet is one note row.
            SoapObject infoObj = (SoapObject) ((SoapObject) response
                    .getProperty("GetAllNotesResult")).getProperty(1);
            SoapObject returnObj = (SoapObject) infoObj
                    .getProperty("NewDataSet");
            propertycount = returnObj.getPropertyCount();

            if (propertycount != 0) {

                for (int i = 0; i < returnObj.getPropertyCount(); i++) {
                    SoapObject persondetails = (SoapObject) returnObj
                            .getProperty(i);

                    // Overwritten for every row, so after the loop it holds the last row's
                    // TotalRecords. This field is written from the background thread and read
                    // later on the UI thread.
                    totalRecords = persondetails.getPrimitivePropertySafelyAsString("TotalRecords");

                    Notes_bo bo = new Notes_bo();

                    bo.setName((persondetails
                            .getPrimitivePropertySafelyAsString("Name")));
                    bo.setNote((persondetails
                            .getPrimitivePropertySafelyAsString("Notes")));
                    bo.setKeywords((persondetails
                            .getPrimitivePropertySafelyAsString("Keywords")));


                    // NotesId is the note's own id and is used for delete and update. Id, stored
                    // through setTragetId, is the id of what the note is attached to.
                    bo.setNoteId((persondetails
                            .getPrimitivePropertySafelyAsString("NotesId")));

                    bo.setTragetId((persondetails
                            .getPrimitivePropertySafelyAsString("Id")));
                    bo.setType((persondetails
                            .getPrimitivePropertySafelyAsString("Type")));
                    bo.setCreationMoment(persondetails
                            .getPrimitivePropertySafelyAsString("DisplayDateNew"));
                    notes.add(bo);

                }
            }
            // Assigned only after every row parsed, so a failure part-way through yields no
            // partial list.
            loadedNotes = notes;
        }

        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);
                // The dialog is dismissed first so that any exception below, caught at the end,
                // still leaves the screen usable.
                dlg.dismiss();
                if (loadedNotes != null) {
                    mNotes.clear();
                    mNotes.addAll(loadedNotes);
                    notifyListChanged();
                }
                // On a timeout only a toast is shown. The list keeps its old adapter, and mNotes
                // keeps its contents from before the load.
                if (timeOut) {
                    Utils.showToast(MyNotesActivity.this, R.string.networkSlowMessage);

                } else {
                    // A new adapter is created and attached after each load with rows. An empty
                    // result shows the empty state instead, and the previous adapter stays
                    // attached over an empty mNotes.
                    if (mNotes.size() > 0) {
                        findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                        // The All tab is matched case-insensitively against the first type,
                        // General and Presentation by exact text, and every other type falls
                        // through to NotesViewAdapter.
                        if (selectedType.equalsIgnoreCase(tabsNotesTypes.get(0))) {
                            allNotesViewadapter = new AllNotesViewadapter(MyNotesActivity.this);
                            lv.setAdapter(allNotesViewadapter);
                        } else if (selectedType.equals("General")) {
                            generalNNotesAdapter = new GeneralNNotesAdapter(MyNotesActivity.this);
                            lv.setAdapter(generalNNotesAdapter);
                        } else if (selectedType.equals("Presentation")) {
                            presentationNotesViewAdapter = new PresentationNotesViewAdapter(MyNotesActivity.this);
                            lv.setAdapter(presentationNotesViewAdapter);
                        } else {
                            notesViewAdapter = new NotesViewAdapter(MyNotesActivity.this);
                            lv.setAdapter(notesViewAdapter);
                        }
                    } else {
                        showNoData();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * SOAP namespace, endpoint, action and method name for the GetAllNotes call, used only by
     * serviceCallForNotes.
     */
    private final static String NAMESPACE = "http://tempuri.org/";
    private final static String URL = "https://mservices.notes.example/NotesService.asmx?wsdl";
    private final static String SOAP_ACTION = "http://tempuri.org/GetAllNotes";
    private final static String METHOD_NAME = "GetAllNotes";


    private RelativeLayout searchlayout;
    private EditText adv;

    /**
     * adapter for notes
     */
    private class NotesViewAdapter extends BaseAdapter {
        /**
         * NotesViewAdapter serves the Person, Company, Session, Speaker and Meeting tabs. It shows
         * the note's name as the subject and the converted note text in the type view.
         */
        private LayoutInflater mInflater;
        private ViewHolder holder;

        class ViewHolder {
            TextView subject_main;
            TextView separator;
            TextView type;
            TextView date;
            ImageView more;
        }

        /**
         * The context is used only to get a LayoutInflater; rows are bound straight from mNotes.
         */
        public NotesViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * The number of items in the list is determined by the number of notes
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mNotes.size();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary
            // calls
            // to findViewById() on each row.

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.noteslist, null);

                holder = new ViewHolder();

                holder.subject_main = (TextView) convertView.findViewById(R.id.subject);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.date = (TextView) convertView.findViewById(R.id.date);

                holder.date.setTypeface(StaticData.typeface_regular);

                holder.separator.setTypeface(StaticData.typeface_bold);
                holder.subject_main.setTypeface(StaticData.typeface_regular);
                holder.type.setTypeface(StaticData.typeface_regular);

                holder.more = (ImageView) convertView.findViewById(R.id.delete_notes);
                holder.separator.setVisibility(View.GONE);
                holder.type.setVisibility(View.VISIBLE);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // In this adapter the subject line shows the note's name, and the type view
                // carries the note body instead of a type label.
                holder.subject_main.setText(mNotes.get(position).getName());
                holder.type.setText(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));


                if (mNotes.get(position).getCreationMoment().trim().length() > 0) {
                    holder.date.setText(mNotes.get(position).getCreationMoment());
                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }


                holder.more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Unlike the other adapters, this menu dialog is built without the
                        // dialog_options style and its fonts are not overridden. The title is the
                        // name after Utils.convertHTMLTEXT.
                        final MyDialog dialog = new MyDialog(MyNotesActivity.this);
                        dialog.setTitle((Utils
                                .convertHTMLTEXT(mNotes.get(position).getName())));
                        dialog.setContentView(R.layout.people_options);

                        TextView editView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView deleteView = (TextView) dialog
                                .findViewById(R.id.sendMessage);

                        dialog.findViewById(R.id.fav).setVisibility(
                                View.GONE);
                        dialog.findViewById(R.id.follow).setVisibility(
                                View.GONE);
                        dialog.findViewById(R.id.note).setVisibility(
                                View.GONE);
                        dialog.findViewById(R.id.likeView).setVisibility(
                                View.GONE);
                        editView.setText("Edit Note");

                        editView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.edit_profile, 0, 0, 0);

                        deleteView.setText("Delete Note");

                        deleteView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.message_trash, 0, 0, 0);

                        editView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialog.dismiss();
                                // Edits from these tabs pass the tab's selectedType as the type
                                // and the row's note id as the target id.
                                showAlertForAddNotes(position, selectedType, mNotes.get(position).getNoteId());
                            }
                        });

                        deleteView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteNote(position, mNotes.get(position).getType());

                            }
                        });

                        dialog.show();


                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showAlertForAddNotes(position, selectedType, mNotes.get(position).getNoteId());

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }

    /**
     * Add Note button; it always opens the editor in new-note mode with position -1.
     */
    private Button add_notes;

    /**
     * Used to show add notes dialog.
     */

    private String noteId, noteType, noteTargetId, noteMsg, oldNote;

    /**
     * Opens a full-screen editor for a new note (position -1) or the note at position. It writes
     * noteId, noteType, noteTargetId and oldNote, and noteMsg through the text watcher.
     * addOrUpdateNote, checkAndshowSaveNotesDialog and onStop all read these fields, so opening
     * another editor overwrites what a pending save would send.
     */
    void showAlertForAddNotes(final int position, String type, String targetId) {

        // A new note gets id "0", type "General" and an empty oldNote, so the later type
        // assignment also yields "General" and any non-empty text counts as changed.
        if (position == -1) {
            noteId = "0";
            noteType = "General";
            type = noteType;
            oldNote = "";
        } else {
            noteId = mNotes.get(position).getNoteId();
            oldNote = mNotes.get(position).getNote();
        }

        // For an existing note this keeps the caller's type. For a new note type was already
        // replaced with "General", so the tab's type is ignored.
        noteType = type;
        noteTargetId = targetId;
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);

        dialog.setContentView(R.layout.updatepopdialog);

        final EditText notesText = (EditText) dialog
                .findViewById(R.id.descriptionedit);

        // Makes the keyboard's action key read Done; no editor-action listener is set, so saving
        // happens only through the buttons.
        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The watcher is attached before setText below, so filling the field also sets noteMsg: ""
        // for a new note and the stored text for an edit. noteMsg never carries over from an
        // earlier dialog.
        notesText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Keeps noteMsg equal to the untrimmed field text after each edit; onStop and the
                // save prompt's OK button send this value.
                noteMsg = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button update = (Button) dialog
                .findViewById(R.id.update);

        Button delete = (Button) dialog
                .findViewById(R.id.delete);

        // The dialog's own delete button is never offered; deleting goes through the row menu.
        delete.setVisibility(View.GONE);

        if (position == -1) {

            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");

            notesText.setText("");
            notesText.setHint("Enter note.");
            update.setText("ADD");
        } else {
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");

            update.setText("UPDATE");
            // Pre-fills the editor with the stored note, which through the watcher also sets
            // noteMsg to that text.
            notesText.setText(mNotes.get(position).getNote());

        }

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Blank or whitespace-only text is refused with a toast and the editor stays open.
                if (notesText.getText().toString().trim().length() > 0) {
                    // The flag is lowered before saving so that onStop, if it follows, does not
                    // send the same note a second time.
                    isInNtstaking = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                    noteMsg = notesText.getText().toString().trim();
                    addOrUpdateNote(position, false);
                    dialog.dismiss();
                } else {
                    Utils.showToast(MyNotesActivity.this, "Please enter note.");
                }
            }
        });

        ImageView homeButton = (ImageView) dialog
                .findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                // Leaving through home, cancel or back offers to save only when the trimmed text
                // is non-empty and differs from oldNote. The dialog closes either way, and the
                // prompt appears on the activity.
                checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
                isInNtstaking = false;
                dialog.dismiss();

            }
        });

        Button cancel = (Button) dialog
                .findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
                isInNtstaking = false;
                dialog.dismiss();
            }
        });

        // Covers the back key and other cancels, with the same save prompt and flag reset as the
        // cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
                isInNtstaking = false;
                dialog.dismiss();
            }
        });

        //this code added for override text
        CustomFont customFont = new CustomFont();
        customFont.overrideFonts(dialog.findViewById(android.R.id.content));

        // The window's own attributes are read and written back unchanged, then the layout is
        // stretched to fill the screen in both directions.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        // Set only after the dialog is shown. While true, onStop saves any non-blank noteMsg; it
        // lowers the flag once it has saved a new note's draft.
        isInNtstaking = true;


    }

    /**
     * Finds the tab index whose type matches tabType, ignoring case. An unknown type returns 0,
     * the All tab. For example "general" finds the General tab wherever the optional tabs put it.
     */
    int getTabPositionByType(String tabType) {

        for (int j = 0; j < tabsNotesTypes.size(); j++) {
            if (tabsNotesTypes.get(j).equalsIgnoreCase(tabType)) {
                return j;
            }
        }

        return 0;
    }

    /**
     * Adding or updating note.
     *
     * @param position
     */
    void addOrUpdateNote(final int position, final boolean isFromonStop) {
        // Sends the fields set by showAlertForAddNotes to ManageNotesTask. When isFromonStop is
        // true the reply is ignored, because the activity is no longer visible. Otherwise a reply
        // containing "success" either patches the edited row or reloads the General tab for a new
        // note.
        if (NetworkCheck
                .CheckNetwork(getApplicationContext())) {
            new ManageNotesTask(this, noteType, noteId, noteTargetId, noteMsg, isFromonStop, new AsyncDoneListener() {
                @Override
                public void onComplete(String strRes) {
                    // Saves started from onStop leave the list alone; it is refreshed on the next
                    // load.
                    if (!isFromonStop) {
                        if (strRes.toLowerCase().contains("success")) {
                            // The size check skips the local patch if the list shrank or was
                            // reloaded since the editor opened. That case falls to the else branch
                            // and reloads.
                            if (position != -1 && mNotes.size() > position) {
                                mNotes.get(position).setNote(noteMsg);

                                if (selectedType.equalsIgnoreCase("General")
                                        || cmgfrom.equals("agendadetails") || cmgfrom.equals("atgagendadetails"))
                                    generalNNotesAdapter.notifyDataSetChanged();
                                else if (selectedType.equalsIgnoreCase("Presentation"))
                                    presentationNotesViewAdapter.notifyDataSetChanged();
                                else if (selectedType.equalsIgnoreCase(tabsNotesTypes.get(0)))
                                    allNotesViewadapter.notifyDataSetChanged();
                                else
                                    notesViewAdapter.notifyDataSetChanged();
                            } else {
                                // A new note is always General, so the screen switches to the
                                // General tab to show it. Changing tabs fires onTabChanged, which
                                // reloads. When General is already current that listener would not
                                // fire, so loadNotes is called directly.
                                selectedType = "General";
                                int tabPos = getTabPositionByType(selectedType);
                                if (tabHost.getCurrentTab() == tabPos) {
                                    loadNotes();
                                } else {
                                    tabHost.setCurrentTab(getTabPositionByType(selectedType));
                                }
                            }

                        }
                    }
                }
            }).execute();
        } else
            Utils.showToast(this, R.string.networkmessage);
    }

    /**
     * Alert for saving notes being typed.
     *
     * @param notes
     * @param position
     */
    void checkAndshowSaveNotesDialog(final String notes, final int position) {
        // Blank text never prompts; a typed note is kept only when the user answers OK.
        if (notes.length() > 0) {
            // oldNote is "" for a new note, so any text prompts there. For an edit, unchanged text
            // closes without asking.
            if (!oldNote.equals(notes)) {
                AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(
                        MyNotesActivity.this);
                alertbBuilder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
                alertbBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Saves noteMsg as the watcher last set it, which may include
                                // leading or trailing spaces that the comparison above ignored.
                                addOrUpdateNote(position, false);


                            }
                        });

                alertbBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        });

                Dialog dialog = alertbBuilder.show();
                //this code added for override text
                CustomFont customFont = new CustomFont();
                customFont.overrideFonts(dialog.findViewById(android.R.id.content));
            }
        }
    }

    /**
     * Whether the search bar is showing; it only tracks the search button's toggle.
     */
    private boolean isSearchOpen = false;

    /**
     * True while an editor dialog is open and its text has not been saved or abandoned; onStop
     * reads it to decide on an automatic save.
     */
    private boolean isInNtstaking = false;

    @Override
    protected void onStop() {
        super.onStop();
        /**
         *if notes dialog is open then saving automatically when we press home or device home buttons
         *a new note's id does not come back from the save, so its draft is sent once only
         */
        if (isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0) {
            addOrUpdateNote(-1, true);
            // For an edit, noteId holds the row's id (say "57"), so the flag stays up and each
            // later onStop sends the current text again as an update. For a new note noteId is
            // "0", the flag drops, and the draft is sent once.
            isInNtstaking = !"0".equals(noteId);
        }

    }

    /**
     * Showing all tabs notes
     */
    public class AllNotesViewadapter extends BaseAdapter {
        /**
         * AllNotesViewadapter serves the All tab. Each row shows the note's name, a type label,
         * the converted note text and the date, and edits use the row's own type and target id.
         */
        private LayoutInflater mInflater;
        /**
         * Stored from the constructor; getView uses MyNotesActivity.this instead.
         */
        private Context context;
        private ViewHolder holder;

        class ViewHolder {
            TextView subject_main;
            TextView type;
            TextView separator;
            TextView note;
            TextView date;

            ImageView more;
            LinearLayout layout;
        }

        public AllNotesViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * The number of items in the list is determined by the number of notes
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mNotes.size();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary
            // calls
            // to findViewById() on each row.

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.noteslist, null);

                holder = new ViewHolder();

                holder.layout = (LinearLayout) convertView.findViewById(R.id.listrow);

                holder.subject_main = (TextView) convertView.findViewById(R.id.subject);
                holder.subject_main.setTypeface(StaticData.typeface_bold);

                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.separator.setTypeface(StaticData.typeface_bold);
                holder.type.setTypeface(StaticData.typeface_regular);

                holder.note = (TextView) convertView.findViewById(R.id.note);

                holder.note.setTypeface(StaticData.typeface_regular);
                holder.note.setVisibility(View.VISIBLE);

                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.date.setTypeface(StaticData.typeface_regular);

                holder.more = (ImageView) convertView.findViewById(R.id.delete_notes);
                holder.separator.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // The type label is shown only for rows with a non-blank type. The VISIBLE branch
                // restores it on recycled rows that had it hidden.
                if (mNotes.get(position).getType().trim().length() > 0) {
                    holder.type.setText(mNotes.get(position).getType());
                    holder.type.setVisibility(View.VISIBLE);
                } else {
                    holder.type.setVisibility(View.GONE);
                }
                if (mNotes.get(position).getCreationMoment().trim().length() > 0) {
                    holder.date.setText(mNotes.get(position).getCreationMoment());
                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }
                holder.note.setText(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));
                holder.subject_main.setText(mNotes.get(position).getName());


                holder.more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(MyNotesActivity.this, R.style.dialog_options);
                        dialog.setTitle(mNotes.get(position).getName());

                        dialog.setContentView(R.layout.people_options);

                        TextView editView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView deleteView = (TextView) dialog
                                .findViewById(R.id.sendMessage);

                        dialog.findViewById(R.id.fav).setVisibility(View.GONE);
                        dialog.findViewById(R.id.follow).setVisibility(View.GONE);
                        dialog.findViewById(R.id.note).setVisibility(View.GONE);
                        dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
                        editView.setText("Edit Note");

                        editView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.edit_profile, 0, 0, 0);

                        deleteView.setText("Delete Note");

                        deleteView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.message_trash, 0, 0, 0);

                        editView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialog.dismiss();
                                // On the All tab the editor gets the row's own type and its
                                // TragetId. The other adapters pass "0" or the note id as the
                                // target.
                                showAlertForAddNotes(position, mNotes.get(position).getType(), mNotes.get(position).getTragetId());
                            }
                        });

                        deleteView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteNote(position, mNotes.get(position).getType());

                            }
                        });

                        dialog.show();
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showAlertForAddNotes(position, mNotes.get(position).getType(), mNotes.get(position).getTragetId());

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }


    /**
     * Serves the Presentation tab. Each row shows the trimmed name, the note's keywords in the
     * type view, the converted note text and the date.
     */
    private class PresentationNotesViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ViewHolder holder;

        class ViewHolder {
            TextView subject_main;
            TextView separator;
            TextView type;
            TextView date;
            ImageView more;
            TextView note;
        }

        public PresentationNotesViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Builds mSeparator as soon as this adapter is created, grouping by name. deleteNote
            // then keeps it current because the list is no longer empty.
            calculateSeparator();

        }

        /**
         * The number of items in the list is determined by the number of notes
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mNotes.size();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary
            // calls
            // to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.noteslist, null);

                holder = new ViewHolder();

                holder.subject_main = (TextView) convertView.findViewById(R.id.subject);
                holder.subject_main.setTypeface(StaticData.typeface_bold);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.separator.setVisibility(View.GONE);


                holder.note = (TextView) convertView.findViewById(R.id.note);

                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.type.setTypeface(StaticData.typeface_regular);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.date.setTypeface(StaticData.typeface_regular);
                holder.type.setVisibility(View.VISIBLE);
                holder.note.setVisibility(View.VISIBLE);
                holder.more = (ImageView) convertView.findViewById(R.id.delete_notes);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {


                holder.subject_main.setText(mNotes.get(position).getName().trim());


                // The keywords field, not the note type, fills the second line on this tab.
                holder.type.setText(mNotes.get(position).getKeywords());

                holder.note.setText(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));

                if (mNotes.get(position).getCreationMoment().trim().length() > 0) {
                    holder.date.setText(mNotes.get(position).getCreationMoment());
                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }

                holder.more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final MyDialog dialog = new MyDialog(MyNotesActivity.this, R.style.dialog_options);
                        dialog.setTitle(mNotes.get(position).getName());

                        dialog.setContentView(R.layout.people_options);

                        TextView editView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView deleteView = (TextView) dialog
                                .findViewById(R.id.sendMessage);

                        dialog.findViewById(R.id.fav).setVisibility(View.GONE);
                        dialog.findViewById(R.id.follow).setVisibility(View.GONE);
                        dialog.findViewById(R.id.note).setVisibility(View.GONE);
                        dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
                        editView.setText("Edit Note");

                        editView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.edit_profile, 0, 0, 0);

                        deleteView.setText("Delete Note");

                        deleteView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.message_trash, 0, 0, 0);

                        editView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Presentation notes are edited with the row's type and its note
                                // id as the target id.
                                showAlertForAddNotes(position, mNotes.get(position).getType(), mNotes.get(position).getNoteId());
                            }
                        });

                        deleteView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteNote(position, mNotes.get(position).getType());

                            }
                        });


                        dialog.show();
                        //this code added for override text
                        CustomFont customFont = new CustomFont();
                        customFont.overrideFonts(dialog.findViewById(android.R.id.content));

                    }
                });
                // Tapping the row opens the editor with the same arguments as the menu's Edit
                // item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showAlertForAddNotes(position, mNotes.get(position).getType(), mNotes.get(position).getNoteId());

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }


}
