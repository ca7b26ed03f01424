/*
 * Shows a paged, searchable list of people fetched from a SOAP service and lets the user pick
 * message recipients. Picks are made by checkbox, or by a single radio button when the login
 * user's maximum-messages setting is 1. Every filter change (keyword box, alphabet index, advanced
 * search dialog, clearing) resets the page window to 0–15 and runs PeopleTask, which fetches on a
 * background thread and merges rows into the static mPeoples on the UI thread; onScroll requests
 * the next 15 at the bottom of the list. Picks live in mSelPeople and are copied to the static
 * mFinalSelPeople on Done, before MessageSend opens.
 */
package com.alrira;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.People_BO;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PeopleAdapter2 extends BaseActivityForNoMenu implements
        AbsListView.OnScrollListener {
    /**
     * Endpoint used by FilterAttendeeTask for the attendee filter options; URL serves the people
     * list and PEOPLE_URL the participation types.
     */
    private static final String GROUPS_URL = "https://mservices.eventapp.example/GroupService.asmx?wsdl";
    private static final String METHOD_NAME5 = "GetFilterByOptions";
    /**
     * SOAP action is the namespace plus the method name, the same pattern the other two calls
     * build inline.
     */
    private static final String SOAP_ACTION5 = "http://tempuri.org/"
            + METHOD_NAME5;
    private static final String METHOD_NAME = "GetPeopleForComposeMessage";
    private static final String URL = "https://mservices.eventapp.example/MessageService.asmx?wsdl";
    private static final String METHOD_NAME2 = "GetParticipationTypes";
    private static final String PEOPLE_URL = "https://mservices.eventapp.example/Peopleservice.asmx?wsdl";
    /**
     * Static, so the loaded rows outlive this activity instance; PeopleViewadapter reads it
     * directly, a fresh search replaces its contents and later pages append to it.
     */
    static ArrayList<People_BO> mPeoples = new ArrayList<People_BO>();
    /**
     * Committed selection shared with other screens: onCreate seeds mSelPeople from it, Done
     * overwrites it, and backing out to a company source clears it.
     */
    static ArrayList<People_BO> mFinalSelPeople = new ArrayList<People_BO>();
    /**
     * Nothing in this class assigns companyId; it is only sent with the people request when
     * BaseComingFrom is company, companyProfile or exhibitors.
     */
    protected static String companyId;
    /**
     * cmgfrm decides where back and Done lead and is handed to MessageSend for the three company
     * sources; BaseComingFrom decides whether the company field is hidden and companyId sent.
     * onBackPressed resets both to empty for company sources.
     */
    protected static String cmgfrm = "", BaseComingFrom = "";

    private ListView list1;
    /**
     * Working selection for this visit only; it reaches mFinalSelPeople only when Done is tapped
     * with at least one entry.
     */
    private ArrayList<People_BO> mSelPeople = new ArrayList<People_BO>();
    private PeopleViewadapter peopleViewadapter;
    private Button done;
    /**
     * Row to scroll to after a load: 0 for a new search or letter, the first row of the new page
     * when paging.
     */
    int list1Position = 0;
    private TextView title;
    private ImageView search_close;
    /**
     * Page window sent as startIndex and endIndex. The pair 0 and 15 marks a fresh search (see
     * freshSearch), and onScroll moves the window forward by 15.
     */
    private int firstindex = 0;
    private int lastindex = 15;
    /**
     * Gate for onScroll: false while a PeopleTask runs, so repeated scroll callbacks cannot start
     * overlapping page loads; set back to true at the end of onPostExecute.
     */
    private boolean scrollList = false;
    /**
     * Total matches reported by the server in totalCount; paging stops once lastindex is no longer
     * below it.
     */
    private int totalcount = 0;
    /**
     * Participation type names and ids, aligned by index, with All at position 0 in both once
     * ParticipationTask has filled them.
     */
    ArrayList<String> mPName = new ArrayList<String>();
    ArrayList<String> mPId = new ArrayList<String>();
    private String advSearchCmpnyName = "";
    private String advSearchPersonName = "";
    private String advSearchKeyword = "";
    /**
     * partici holds a participation id or All; advAlphabet holds the chosen index letter or All,
     * and All is sent to the server as an empty alphabet.
     */
    private String partici = "All", advAlphabet = "All";
    private EditText adv;
    /**
     * Spinner positions chosen in the advanced dialog; they become ids in partici and filterOption
     * only when Search is tapped.
     */
    private int participationIndex, FilterIndex;
    private String advCountry = "All";
    /**
     * Attendee filter id; 0 means no filter, which setFilterByText shows as All and the
     * empty-state check treats as unfiltered.
     */
    private String filterOption = "0";
    private TextView filterby_text;
    LinearLayout loadingLayout;
    /**
     * Attendee filter names and ids, aligned by index; no All entry is added to these, unlike the
     * participation lists.
     */
    private ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
    private ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
    /**
     * All followed by A to Z, 27 entries, filled by getIndexList and drawn by displayIndex.
     */
    private ArrayList<String> alphabetList = new ArrayList<String>();
    private LinearLayout indexLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so a missing view leaves the screen partly
        // wired instead of closing it.
        try {
            setContentView(R.layout.spinnerlistview2);
            title = (TextView) findViewById(R.id.jujamatitle);
            title.setText("Select People");
            filterby_text = (TextView) findViewById(R.id.filterby_text);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            loadingLayout.setVisibility(View.GONE);
            findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
            adv = (EditText) findViewById(R.id.searchkeyword);
            adv.setHint("Enter Keyword");
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);
            // Search key on the soft keyboard starts a new keyword search, resetting name,
            // company, participation, attendee filter and country, while the chosen alphabet
            // letter is kept.
            adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    boolean handled = false;
                    //hide the keypad
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
                        // The old rows are dropped and the adapter told at once, so the list shows
                        // empty while the new search loads; PeopleTask would replace them anyway
                        // because the window is reset to 0–15.
                        mPeoples.clear();
                        if (peopleViewadapter != null)
                            peopleViewadapter.notifyDataSetChanged();
                        firstindex = 0;
                        lastindex = 15;
                        advSearchCmpnyName = "";
                        advSearchPersonName = "";
                        advSearchKeyword = adv.getEditableText()
                                .toString();
                        filterOption = "0";
                        FilterIndex = 0;
                        partici = "All";
                        participationIndex = 0;
                        advCountry = "All";
                        if (NetworkCheck.CheckNetwork(getApplicationContext()))
                            new PeopleTask(true).execute();
                        else
                            Utils.showToast(PeopleAdapter2.this,
                                    R.string.networkmessage);
                        handled = true;
                    }
                    // Other action ids return false and keep their default editor handling.
                    return handled;
                }
            });

            // Swaps the field's right-hand icon for the clear button as soon as the box holds
            // non-blank text; text of only spaces counts as empty.
            adv.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (s.toString().trim().length() > 0) {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        search_close.setVisibility(View.VISIBLE);
                    } else {
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.whoview, 0);
                        search_close.setVisibility(View.GONE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            // Assigned after the watcher that uses it is registered, which works because the
            // watcher only fires once the user types.
            search_close = (ImageView) findViewById(R.id.searchclose);
            // Clear button: empties the box, resets every advanced criterion except the alphabet
            // letter and reloads. advSearchKeyword ends up empty because it is read after setText
            // with an empty string.
            search_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

                    adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.whoview, 0);
                    search_close.setVisibility(View.GONE);
                    adv.setText("");
                    firstindex = 0;
                    lastindex = 15;
                    advSearchCmpnyName = "";
                    advSearchPersonName = "";
                    advSearchKeyword = adv.getEditableText()
                            .toString();
                    partici = "All";
                    filterOption = "0";
                    FilterIndex = 0;
                    participationIndex = 0;
                    advCountry = "All";
                    if (NetworkCheck.CheckNetwork(getApplicationContext()))
                        new PeopleTask(true).execute();
                    else
                        Utils.showToast(PeopleAdapter2.this,
                                R.string.networkmessage);

                }
            });

            (findViewById(R.id.drawer_icon)).setVisibility(View.GONE);
            list1 = (ListView) findViewById(R.id.list1);
            list1.setOnScrollListener(this);

            list1.setCacheColorHint(0);
            list1.setTextFilterEnabled(true);
            list1.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.gray)));
            list1.setDividerHeight(getResources().getDimensionPixelSize(
                    R.dimen.divider_height));
            list1.setBackgroundColor(getResources().getColor(R.color.fullwhite));
            list1.setVerticalScrollBarEnabled(false);

            // Restores the committed picks so they show as selected on return; mSelPeople is a
            // separate list, so changes here leave mFinalSelPeople untouched until Done.
            if (mFinalSelPeople != null && mFinalSelPeople.size() > 0) {
                mSelPeople.addAll(mFinalSelPeople);
            } else
                mSelPeople.clear();

            // First load with a blocking progress dialog and the default window 0–15.
            if (NetworkCheck.CheckNetwork(getApplicationContext()))
                new PeopleTask(true).execute();
            else
                Utils.showToast(PeopleAdapter2.this,
                        R.string.networkmessage);

            done = (Button) findViewById(R.id.doneButton);
            done.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty selection commits nothing and leaves the screen open behind the
                    // alert.
                    if (mSelPeople.size() > 0) {
                        // Replace rather than merge: the committed list becomes exactly this
                        // visit's picks.
                        mFinalSelPeople.clear();
                        mFinalSelPeople.addAll(mSelPeople);
                        // Only the company, companyProfile and exhibitors sources are written to
                        // MessageSend.cmg_frm; for any other source that field keeps its previous
                        // value.
                        if (cmgfrm.equalsIgnoreCase("company")
                                || cmgfrm.equalsIgnoreCase("companyProfile")
                                || cmgfrm.equalsIgnoreCase("exhibitors"))
                            MessageSend.cmg_frm = cmgfrm;
                        Intent i = new Intent(getApplicationContext(),
                                MessageSend.class);
                        startActivity(i);

                        finish();
                    } else {
                        Utils.showAlertDialog(PeopleAdapter2.this,
                                "Please select at least one person.");
                    }
                }
            });
            // The index bar is built once here; displayIndex runs again whenever the highlighted
            // letter changes.
            indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
            getIndexList();
            displayIndex();
            indexLayout.setVisibility(View.VISIBLE);
            ImageView advsearch = (ImageView) findViewById(R.id.home);
            advsearch.setBackgroundResource(R.drawable.search);
            advsearch.setVisibility(View.VISIBLE);
            advsearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAdvanceSearchDialog();

                }
            });
            ImageView cancelButton = (ImageView) findViewById(R.id.homeButton);
            cancelButton.setBackgroundResource(R.drawable.back);

            // The back arrow takes the same path as the hardware back key.
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            });

            Button clearallButton = (Button) findViewById(R.id.clearallButton);

            // Clear-all also goes through onBackPressed, so for non-company sources the committed
            // selection stays as it was and only this visit's picks are dropped.
            clearallButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            });
            // Applied after all views exist so the custom font reaches every text view in the
            // content tree.
            new CustomFont().overrideFonts(findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the side index from alphabetList, coloring the current advAlphabet blue and the
     * rest dark gray. Tapping a different entry resets the page window and list position, redraws
     * the bar and reloads with a progress dialog; without a network nothing changes.
     */
    private void displayIndex() {

        // Views are removed first because this runs on every letter change and would otherwise
        // stack duplicate entries.
        indexLayout.removeAllViews();

        TextView textView;

        List<String> indexList = alphabetList;

        for (int i = 0; i < indexList.size(); i++) {

            final String str = indexList.get(i);

            textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setTypeface(StaticData.typeface_bold);
            textView.setText(str);

            // advAlphabet is never blank here, since it only ever holds All or an entry of
            // alphabetList, so this is a case-insensitive match on the entry text.
            if (advAlphabet.trim().length() > 0
                    && advAlphabet.equalsIgnoreCase(str))
                textView.setTextColor(getResources().getColor(R.color.blue));
            else
                textView.setTextColor(getResources().getColor(R.color.darkgray));

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Compares references: advAlphabet holds either the literal All or an entry
                    // taken from alphabetList, so tapping the highlighted entry again skips the
                    // reload.
                    if (advAlphabet != str) {

                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            advAlphabet = str;
                            firstindex = 0;
                            lastindex = 15;

                            list1Position = 0;
                            displayIndex();
                            new PeopleTask(true).execute();
                        } else
                            Utils.showToast(PeopleAdapter2.this, R.string.networkmessage);
                    }

                }
            });

            final TextView textview1 = textView;
            // Size each index entry once the layout height is known
            indexLayout.post(new Runnable() {

                @Override
                public void run() {
                    // Divides by 27 for All plus A to Z: a 540 px bar gives each entry 20 px.
                    int height = indexLayout.getHeight();
                    textview1.setHeight(height / 27);

                }
            });

            indexLayout.addView(textView);
        }
    }

    /**
     * Fills alphabetList with All plus one single-letter string per character of A to Z; clearing
     * first stops repeated calls from growing the list.
     */
    private void getIndexList() {
        alphabetList.clear();
        alphabetList.add("All");
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String index;
        for (int i = 0; i < alphabet.length(); i++) {
            index = String.valueOf(alphabet.charAt(i));
            alphabetList.add(index);
        }

    }

    /**
     * Row adapter over the static mPeoples. getItem returns the position itself rather than the
     * person, so every lookup indexes mPeoples directly.
     */
    class PeopleViewadapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public PeopleViewadapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPeoples.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's
            // listeners, text and visibility are set from scratch and nothing carries over between
            // positions.
            View view = mInflater.inflate(R.layout.listrowwithcheckbox, null);

            // Creates a ViewHolder and stores references to the child views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.listname);
            holder.companyname = (TextView) view.findViewById(R.id.companyName);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            holder.radioButton = (RadioButton) view
                    .findViewById(R.id.radioButton1);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.helpnote = (TextView) view.findViewById(R.id.helpnote);
            holder.jobTitle = (TextView) view.findViewById(R.id.jobTitle);

            holder.text.setTypeface(StaticData.typeface_bold);
            holder.helpnote.setTextColor(getResources().getColor(R.color.green));
            holder.companyname.setTextColor(getResources().getColor(R.color.black));
            holder.companyname.setTypeface(StaticData.typeface_regular);
            holder.helpnote.setTypeface(StaticData.typeface_regular);
            holder.jobTitle.setTypeface(StaticData.typeface_italic);
            view.setTag(holder);

            // PhotoGuid is passed to Picasso as the image path when non-blank, with nophoto shown
            // while loading and on error; a blank value shows nophoto without a request.
            if (mPeoples.get(position).getPhotoGuid().trim().length() > 0) {
                Picasso.with(PeopleAdapter2.this)
                        .load(mPeoples.get(position).getPhotoGuid())
                        .placeholder(R.drawable.nophoto)
                        .error(R.drawable.nophoto).into(holder.icon);
            } else {
                holder.icon.setImageResource(R.drawable.nophoto);
            }

            // Bind the data efficiently with the holder.
            if (mPeoples.get(position).getpKPersonId().trim()
                    .equals(UservaluesModel.getLoginUserValues().getUserId().toString().trim())) {
                // The login user's own row is marked YOU and shows no selection control or note,
                // so it can never be picked.
                holder.text.setText(mPeoples.get(position).getPersonName()
                        + " (YOU) ");
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
                holder.helpnote.setVisibility(View.GONE);
            } else if (mPeoples.get(position).getCanSendMessage().trim()
                    .equals("1")) {
                // Messageable rows (CanSendMessage 1) show a radio button when exactly one message
                // is allowed, otherwise a checkbox; with no app settings the checkbox is used.
                holder.text.setText(mPeoples.get(position).getPersonName());
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                        && UservaluesModel.getLoginUserValues()
                        .getAppSettings().getMaxMessagesAllowed() == 1) {
                    holder.radioButton.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.radioButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                // Compared ignoring case; PeopleTask stores No when the server sends a blank
                // value.
                if (mPeoples.get(position).getSentAlready().equalsIgnoreCase("yes")) {
                    holder.helpnote.setText("Message already sent.");
                    holder.helpnote.setTextColor(getResources().getColor(R.color.green));
                    holder.helpnote.setVisibility(View.VISIBLE);
                } else
                    holder.helpnote.setVisibility(View.GONE);
            } else {
                // Any other CanSendMessage value, including the 0 stored for blanks, hides both
                // controls and shows the red notice.
                holder.text.setText(mPeoples.get(position).getPersonName());
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
                holder.helpnote
                        .setText("You cannot send a message to this attendee.");
                holder.helpnote.setTextColor(getResources().getColor(R.color.redcolor));
                holder.helpnote.setVisibility(View.VISIBLE);
            }

            // Radio mode shows selection by swapping the button drawable rather than by checked
            // state; checkbox mode sets checked from isAlreadyAdded, so earlier picks reappear
            // when rows are redrawn.
            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && UservaluesModel.getLoginUserValues().getAppSettings()
                    .getMaxMessagesAllowed() == 1) {
                if (isAlreadyAdded(mPeoples.get(position).getpKPersonId()))
                    holder.radioButton.setButtonDrawable(R.drawable.btn_radio_on);
                else
                    holder.radioButton.setButtonDrawable(R.drawable.btn_radio_off);
            } else {
                holder.checkBox.setChecked(isAlreadyAdded(mPeoples.get(position).getpKPersonId()));
            }

            // The name has its own click handler, so tapping it opens the person's details and
            // does not toggle selection.
            holder.text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetworkCheck.CheckNetwork(PeopleAdapter2.this))
                        new GetPersonDetailsTask(PeopleAdapter2.this,
                                mPeoples.get(position).getpKPersonId(),
                                30).execute();
                    else
                        Utils.showToast(PeopleAdapter2.this,
                                R.string.networkmessage);

                }
            });

            // Company and job title lines are hidden when null or blank rather than leaving empty
            // space.
            if (mPeoples.get(position).getCompanyName() != null
                    && mPeoples.get(position).getCompanyName().trim().length() > 0) {
                holder.companyname.setText(mPeoples.get(position)
                        .getCompanyName());
                holder.companyname.setVisibility(View.VISIBLE);
            } else
                holder.companyname.setVisibility(View.GONE);

            if (mPeoples.get(position).getJobTitle() != null
                    && mPeoples.get(position).getJobTitle().trim().length() > 0) {
                holder.jobTitle.setText(mPeoples.get(position).getJobTitle());
                holder.jobTitle.setVisibility(View.VISIBLE);
            } else
                holder.jobTitle.setVisibility(View.GONE);

            // v is the checkbox itself, and findViewById on a view returns that view when the id
            // matches. The box is then forced to addOrRemovePerson's result, so a refused add
            // unticks it again.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox c = (CheckBox) v.findViewById(R.id.check);
                    c.setChecked(addOrRemovePerson(position));
                }
            });

            // In radio mode a tap replaces the selection with this person; tapping the already
            // selected person does nothing.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearAndAddPerson(position);
                }
            });

            // A tap anywhere on the row mirrors the controls: radio mode replaces the selection,
            // checkbox mode toggles it. For the user's own row and non-messageable rows the
            // helpers refuse the add, so the tap changes nothing.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (UservaluesModel.getLoginUserValues()
                            .getAppSettings() != null
                            && UservaluesModel.getLoginUserValues()
                            .getAppSettings().getMaxMessagesAllowed() == 1) {
                        RadioButton rb = (RadioButton) v
                                .findViewById(R.id.radioButton1);

                        // The radio view is only looked up to confirm it exists; its drawable is
                        // redrawn through notifyDataSetChanged inside clearAndAddPerson.
                        if (rb != null) {
                            clearAndAddPerson(position);
                        }

                    } else {
                        CheckBox c = (CheckBox) v.findViewById(R.id.check);
                        c.setChecked(addOrRemovePerson(position));
                    }
                }
            });

            return view;
        }

        /**
         * Child views of one row; stored as the row tag, though getView always builds a fresh
         * holder.
         */
        class ViewHolder {
            TextView text;
            TextView jobTitle;
            TextView companyname;
            TextView helpnote;
            CheckBox checkBox;
            ImageView icon;
            RadioButton radioButton;
        }

        /**
         * Last holder built; getView reassigns it at the start of each call, and the row listeners
         * use position and their own view, not this field.
         */
        ViewHolder holder;
    }

    /**
     * Opens a full-screen dialog prefilled with the current criteria. Spinners use the cached
     * lists or, when those are empty, a task that fills them later. Spinner picks stay positions
     * until Search copies them, with the text fields and country, into the criteria fields and
     * reloads from the first page.
     */
    void showAdvanceSearchDialog() {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peopleadvancedsearch);
        ((TextView) dialog.findViewById(R.id.jujamatitle))
                .setText("Advanced Search");
        ((TextView) dialog.findViewById(R.id.textname))
                .setText("Person Name:");
        Spinner participationtype = (Spinner) dialog
                .findViewById(R.id.participationtype);

        final Spinner filterattendee = (Spinner) dialog
                .findViewById(R.id.phasespinner);
        filterattendee.setVisibility(View.VISIBLE);

        TextView phase = (TextView) dialog.findViewById(R.id.phase);
        phase.setVisibility(View.VISIBLE);
        phase.setText("Filter Attendees:");

        // Empty lists mean the participation types were never fetched or the last fetch returned
        // nothing, so the task runs and attaches its adapter to this spinner when done.
        if (mPName.size() == 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext()))
                new ParticipationTask(PeopleAdapter2.this, participationtype).execute();
            else
                Utils.showToast(getApplicationContext(),
                        R.string.networkmessage);

        } else {
            ArrayAdapter<String> spinnerArrayAdapter;
            // Same adapter as ParticipationTask builds, here made directly from the cached names.
            spinnerArrayAdapter = new ArrayAdapter<String>(PeopleAdapter2.this,
                    R.layout.spinnerlayout, mPName) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView,
                            parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }
            };
            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            participationtype.setAdapter(spinnerArrayAdapter);
            // Restores the spinner to the stored participation id through its position in the
            // aligned id list.
            participationIndex = mPId.indexOf(partici.trim());
            if (participationtype.getAdapter().getCount() > participationIndex)
                participationtype.setSelection(participationIndex, true);

        }

        if (mFilterAttendeeName.size() == 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext()))
                new FilterAttendeeTask(PeopleAdapter2.this, filterattendee).execute();
            else
                Utils.showToast(PeopleAdapter2.this, R.string.networkmessage);

        } else {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(
                    PeopleAdapter2.this, R.style.AlertDialogTheme);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
                    android.R.layout.simple_dropdown_item_1line,
                    mFilterAttendeeName) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView,
                            parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }
            };
            aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            // set the adapter to the spinner
            filterattendee.setAdapter(aa);
            // Restores the attendee spinner to the stored filterOption the same way, through its
            // position in mFilterAttendeeId.
            FilterIndex = mFilterAttendeeId.indexOf(filterOption.trim());
            if (filterattendee.getAdapter().getCount() > FilterIndex)
                filterattendee.setSelection(FilterIndex, true);
        }

        final EditText name = (EditText) dialog.findViewById(R.id.name);
        final EditText company = (EditText) dialog.findViewById(R.id.company);
        final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
        name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The country is picked, not typed: the field is not focusable and opens
        // SelectCountryDialog on click.
        final EditText countryEditText = (EditText) dialog
                .findViewById(R.id.country);
        countryEditText.setText(advCountry);
        TextView countyText = (TextView) dialog.findViewById(R.id.countryText);
        countyText.setText("Country:");
        countyText.setVisibility(View.VISIBLE);
        countryEditText.setVisibility(View.VISIBLE);
        countryEditText.setFocusable(false);
        name.setText(advSearchPersonName);
        company.setText(advSearchCmpnyName);
        keyword.setText(advSearchKeyword);

        // For company sources the company field is hidden and cleared, so Search stores an empty
        // company name.
        if (BaseComingFrom.equalsIgnoreCase("company")
                || BaseComingFrom.equalsIgnoreCase("companyProfile")
                || BaseComingFrom.equalsIgnoreCase("exhibitors")) {
            company.setVisibility(View.GONE);
            dialog.findViewById(R.id.companytxtview).setVisibility(View.GONE);
            company.setText("");
        }

        ImageView dialogcancel = (ImageView) dialog
                .findViewById(R.id.homeButton);
        // The close button only dismisses; criteria and list stay as they were.
        dialogcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) PeopleAdapter2.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        Button search = (Button) dialog.findViewById(R.id.search);

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        // Cancel differs from the close button: it dismisses and then clears every criterion and
        // reloads the unfiltered list.
        cancel.setOnClickListener(new View.OnClickListener() {// Cancel

                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) PeopleAdapter2.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

                        imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                        dialog.dismiss();
                        clearSearchCriteria();
                    }
                });

        search.setOnClickListener(new View.OnClickListener() {// Search

                    @Override
                    public void onClick(View v) {
                        // Text fields are trimmed. Spinner positions become ids only when in
                        // range, so a spinner whose list never loaded leaves partici and
                        // filterOption as they were.
                        advSearchPersonName = name.getText().toString()
                                .trim();

                        advSearchCmpnyName = company.getText().toString()
                                .trim();
                        advSearchKeyword = keyword.getText().toString()
                                .trim();
                        advCountry = countryEditText.getText().toString()
                                .trim();
                        if (mPId.size() > participationIndex)
                            partici = mPId.get(participationIndex);
                        if (mFilterAttendeeId.size() > FilterIndex)
                            filterOption = mFilterAttendeeId.get(FilterIndex);

                        // The keyword box and alphabet letter are reset because the dialog's own
                        // keyword field takes their place; displayIndex redraws the bar with All
                        // highlighted.
                        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.whoview, 0);
                        search_close.setVisibility(View.GONE);
                        adv.setText("");
                        advAlphabet = "All";
                        displayIndex();

                        // Window back to 0–15 so PeopleTask treats the result as a fresh search
                        // and replaces mPeoples.
                        firstindex = 0;
                        lastindex = 15;
                        InputMethodManager imm = (InputMethodManager) PeopleAdapter2.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

                        imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                        dialog.dismiss();

                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext()))
                            new PeopleTask(true).execute();
                        else
                            Utils.showToast(getApplicationContext(),
                                    R.string.networkmessage);
                    }
                });

        // Selection listeners only record positions; nothing is committed until Search.
        participationtype
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent,
                                               View selectedItemView, int position, long id) {
                        participationIndex = position;
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

        filterattendee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                FilterIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        countryEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen country is only written into the field and becomes advCountry when
                // Search is tapped; cancelling the picker keeps the previous text.
                SelectCountryDialog countryDialog = new SelectCountryDialog(PeopleAdapter2.this, advCountry,
                        new SelectCountryDialog.CountrySelectedListener() {
                            @Override
                            public void selectedCountry(String country) {
                                countryEditText.setText(country);

                            }

                            @Override
                            public void cancelled() {

                            }
                        });
                // Stretches the picker window to full screen before it is shown.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(countryDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                new CustomFont().overrideFonts(countryDialog.findViewById(android.R.id.content));
                countryDialog.getWindow().setAttributes(lp);
                countryDialog.show();
            }
        });

        // Stretches the search dialog to full screen; these attributes are applied after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Resets every filter, including the alphabet letter and the keyword box, redraws the index
     * and reloads from the first page with a progress dialog. Unlike the clear button on the
     * search box, this also resets advAlphabet.
     */
    void clearSearchCriteria() {

        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
        search_close.setVisibility(View.GONE);
        adv.setText("");
        firstindex = 0;
        lastindex = 15;
        advSearchCmpnyName = "";
        advSearchPersonName = "";
        advSearchKeyword = "";
        partici = "All";
        FilterIndex = 0;
        participationIndex = 0;
        advAlphabet = "All";
        filterOption = "0";
        displayIndex();
        advCountry = "All";
        if (NetworkCheck.CheckNetwork(getApplicationContext()))
            new PeopleTask(true).execute();
        else
            Utils.showToast(PeopleAdapter2.this, R.string.networkmessage);

    }

    /**
     * Fetches participation types into mPName and mPId, then binds them to the given spinner with
     * the current partici selected. The Context argument is not stored; the progress dialog uses
     * the activity itself.
     */
    class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
        Spinner spinner;
        ProgressDialog dlg;

        ParticipationTask(Context context, Spinner pType) {
            spinner = pType;
        }

        /**
         * Non-cancelable progress dialog, so the user cannot act on the dialog until the fetch
         * ends.
         */
        protected void onPreExecute() {
            dlg = new ProgressDialog(PeopleAdapter2.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        protected Bundle doInBackground(Void... args) {
            Bundle b = new Bundle();
            // Retry up to three more times on socket errors
            try {
                // A non-socket exception on any attempt ends the chain and is only printed, so at
                // most four calls are made. The returned Bundle is always empty.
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
            return b;
        }

        /**
         * Sends the conference and participation ids as integers; Integer.valueOf throws on
         * non-numeric text, which ends the attempt before any request is made.
         */
        void getParticipationTypes() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/",
                    METHOD_NAME2);
            request.addProperty("conferenceId",
                    Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("participationId",
                    Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);

            androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME2, envelope);

            SoapObject bodyIn = (SoapObject) envelope.bodyIn;
            SoapObject result = (SoapObject) bodyIn
                    .getProperty("GetParticipationTypesResult");

            // Lists are cleared only after the call returns, so a failed call keeps what was
            // loaded before. All goes to index 0 of both lists so spinner positions line up with
            // ids.
            mPName.clear();
            mPId.clear();
            mPName.add("All");
            mPId.add("All");
            // Rows sit inside the NewDataSet element of the result's second child; each row gives
            // one name and one id.
            SoapObject returnObj = (SoapObject) result.getProperty(1);
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
            SoapObject persondetails;

            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                persondetails = (SoapObject) returnObj2.getProperty(i);

                mPName.add(persondetails
                        .getPrimitivePropertySafelyAsString("ParticipationName"));
                mPId.add(persondetails
                        .getPrimitivePropertySafelyAsString("PKParticipationId"));

            }
        }

        /**
         * Runs on the UI thread and builds the adapter even after a failed fetch, showing whatever
         * mPName holds at that point.
         */
        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            dlg.dismiss();
            try {

                ArrayAdapter<String> spinnerArrayAdapter;
                spinnerArrayAdapter = new ArrayAdapter<String>(
                        PeopleAdapter2.this, R.layout.spinnerlayout, mPName) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView,
                                parent);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }
                };
                spinnerArrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                spinner.setAdapter(spinnerArrayAdapter);
                // Selects the current partici by its position in mPId.
                int index = mPId.indexOf(partici.trim());
                if (spinner.getAdapter().getCount() > index)
                    spinner.setSelection(index, true);
            } catch (Exception e) {
                Utils.showToast(getApplicationContext(),
                        "Error in retrieving.");
            }
        }
    }

    /**
     * Hides the keyboard, then for the three company sources closes this screen, resets the source
     * strings and drops the committed selection; otherwise it opens MessageSend and finishes.
     * Uncommitted picks in mSelPeople are discarded either way.
     */
    @Override
    public void onBackPressed() {
        View view = PeopleAdapter2.this.getCurrentFocus();
        if (view != null) { // if the edittext is in focus then hide keypad
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (cmgfrm.equalsIgnoreCase("company")
                || cmgfrm.equalsIgnoreCase("companyProfile")
                || cmgfrm.equalsIgnoreCase("exhibitors")) {
            finish();
            cmgfrm = "";
            BaseComingFrom = "";
            mFinalSelPeople.clear();
        } else {
            Intent i = new Intent(getApplicationContext(), MessageSend.class);
            startActivity(i);

            finish();
        }

    }

    /**
     * Rebuilds the Filter by line from the current criteria, adding a separator when an earlier
     * label is already in the text. With only the name Ann set it reads Filter by: Name: Ann |
     * Participation type: All | Attendees: All; with nothing set it reads Filter by: Participation
     * type: All | Attendees: All. Country appears only when not All.
     */
    void setFilterByText() {
        filterby_text.setText(Html
                .fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));

        if (advSearchCmpnyName.trim().length() > 0
                || advSearchKeyword.trim().length() > 0
                || advSearchPersonName.trim().length() > 0) {
            if (advSearchPersonName.trim().length() > 0) {
                filterby_text.append(Html.fromHtml("<b>Name: </b>"));
                filterby_text.append(advSearchPersonName);
            }
            if (advSearchCmpnyName.trim().length() > 0) {
                if (filterby_text.getText().toString().contains("Name:"))
                    filterby_text.append(" | ");
                filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
                filterby_text.append(advSearchCmpnyName);
            }
            if (advSearchKeyword.trim().length() > 0) {
                if (filterby_text.getText().toString().contains("Name:")
                        || filterby_text.getText().toString()
                        .contains("Organization:"))
                    filterby_text.append(" | ");
                filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
                filterby_text.append(advSearchKeyword);
            }
        }

        if (filterby_text.getText().toString().contains("Name:")
                || filterby_text.getText().toString().contains("Organization:")
                || filterby_text.getText().toString().contains("Keyword:"))
            filterby_text.append(" | ");
        filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
        // The name is looked up by the position of partici in mPId. Before this screen has fetched
        // the participation types, the lookup falls back to the aligned lists in AlriraMain.
        if (!partici.equals("All")) {
            if (mPId.size() > 0)
                filterby_text.append(mPName.get(mPId.indexOf(partici)));
            else
                filterby_text.append(AlriraMain.partmembers
                        .get(AlriraMain.participationids.indexOf(partici)));
        } else
            filterby_text.append("All");

        if (filterby_text.getText().toString().contains("Name:")
                || filterby_text.getText().toString().contains("Organization:")
                || filterby_text.getText().toString().contains("Keyword:")
                || filterby_text.getText().toString()
                .contains("Participation type:"))
            filterby_text.append(" | ");
        filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
        // A filterOption other than 0 is shown by the name at the same index in the attendee
        // lists, so those lists must already hold that id.
        if (!filterOption.equals("0"))
            filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption
                    .trim())));
        else
            filterby_text.append("All");

        // Country is the only part left out entirely when unset, instead of being shown as All.
        if (!advCountry.equalsIgnoreCase("All")) {
            if (filterby_text.getText().toString().contains("Name:")
                    || filterby_text.getText().toString()
                    .contains("Organization:")
                    || filterby_text.getText().toString().contains("Keyword:")
                    || filterby_text.getText().toString()
                    .contains("Participation type:")
                    || filterby_text.getText().toString()
                    .contains("Attendees:"))
                filterby_text.append(" | ");
            filterby_text.append(Html.fromHtml("<b>Country: </b>"));
            filterby_text.append(advCountry);
        }

        filterby_text.setVisibility(View.VISIBLE);

    }

    /**
     * Same pattern as ParticipationTask for the attendee filter: fetches name and value pairs from
     * the groups service into mFilterAttendeeName and mFilterAttendeeId, then binds them to the
     * given spinner.
     */
    class FilterAttendeeTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dlg;
        int propertycount = 0;
        Spinner spinner;

        FilterAttendeeTask(Context context, Spinner pType) {
            spinner = pType;
        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(PeopleAdapter2.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        protected Void doInBackground(Void... args) {
            // Retry up to three more times on socket errors
            try {
                // Same retry chain as the other tasks: up to four calls on socket errors, and any
                // other exception is printed and ends it.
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

        /**
         * conferenceId is sent here as trimmed text, not as an integer as in the participation
         * request.
         */
        void getFilterByOptions() throws Exception {
            SoapObject request = new SoapObject(
                    "http://tempuri.org/", METHOD_NAME5);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(GROUPS_URL);

            androidHttpTransport.call(SOAP_ACTION5, envelope);

            SoapObject bodyIn = (SoapObject) envelope.bodyIn;
            SoapObject result = (SoapObject) bodyIn
                    .getProperty("GetFilterByOptionsResult");

            // Cleared only after the call returns, so a failed call keeps the previous lists. Rows
            // come from the first child of the result's second child.
            mFilterAttendeeName.clear();
            mFilterAttendeeId.clear();

            SoapObject returnObj = (SoapObject) result.getProperty(1);
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty(0);
            SoapObject persondetails;
            propertycount = returnObj2.getPropertyCount();
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                persondetails = (SoapObject) returnObj2.getProperty(i);

                mFilterAttendeeName.add(persondetails
                        .getPrimitivePropertySafelyAsString("Name"));
                mFilterAttendeeId.add(persondetails
                        .getPrimitivePropertySafelyAsString("Value"));

            }
        }

        /**
         * Builds the adapter through the dialog theme wrapper and selects the stored filterOption
         * by its position in the id list.
         */
        @Override
        protected void onPostExecute(Void result) {

            dlg.dismiss();
            try {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(
                        PeopleAdapter2.this, R.style.AlertDialogTheme);
                ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
                        android.R.layout.simple_dropdown_item_1line,
                        mFilterAttendeeName) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView,
                                parent);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }
                };
                aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                // set the adapter to the spinner
                spinner.setAdapter(aa);
                int index = mFilterAttendeeId.indexOf(filterOption.trim());
                if (spinner.getAdapter().getCount() > index)
                    spinner.setSelection(index, true);
            } catch (Exception e) {
                Utils.showToast(PeopleAdapter2.this,
                        "Error in retrieving.");
            }

        }
    }

    /**
     * Pages forward when the last row is visible. The list must hold exactly lastindex rows, the
     * server must report more than lastindex matches, and no load may be running.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (view.getAdapter() != null
                && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {

            // Load the next page when the end of the list is reached
            if (lastindex == totalItemCount && totalcount > lastindex
                    && scrollList) {
                // Example: after the first page (0 and 15) fills 15 rows and totalcount is 40, the
                // next request is 16 to 30 and the list moves to row 16 once loaded. If a page
                // leaves fewer than lastindex rows, totalItemCount stays below it and paging
                // stops.
                firstindex = lastindex + 1;
                lastindex += 15;
                list1Position = firstindex;

                if (NetworkCheck.CheckNetwork(getApplicationContext()))
                    new PeopleTask(false).execute();
                else
                    Utils.showToast(PeopleAdapter2.this, R.string.networkmessage);
            }

        }

    }

    /**
     * Paging is driven only from onScroll, so scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads one page of people for the current criteria. showDialog chooses between a blocking
     * progress dialog and the inline loading row. Rows are collected in pagePeople on the
     * background thread and merged into mPeoples only in onPostExecute.
     */
    private class PeopleTask extends AsyncTask<Void, Void, Void> {
        private boolean showDialog;
        ProgressDialog dlg;
        /**
         * Set only when the whole response was parsed; onPostExecute uses it to decide whether to
         * merge and which empty-state text to show.
         */
        private boolean loaded;
        /**
         * True when this request covered the first page, so the result replaces mPeoples instead
         * of appending.
         */
        private boolean freshSearch;
        private final ArrayList<People_BO> pagePeople = new ArrayList<People_BO>();

        PeopleTask(boolean showDialog) {
            this.showDialog = showDialog;
            // Every caller builds the task from a UI callback, so the filter line can be shown
            // here before the task starts.
            filterby_text.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            // Stops onScroll from paging until onPostExecute finishes.
            scrollList = false;
            if (showDialog) {
                dlg = new ProgressDialog(PeopleAdapter2.this);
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
            // Retry up to three more times on socket errors
            try {
                getPeopleForComposeMessage();
            } catch (SocketException e) {
                try {
                    getPeopleForComposeMessage();

                } catch (SocketException e1) {
                    try {
                        getPeopleForComposeMessage();

                    } catch (SocketException e2) {
                        try {
                            getPeopleForComposeMessage();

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

        void getPeopleForComposeMessage() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/",
                    METHOD_NAME);

            // Parameters mirror the screen state: text criteria, participation id, page window,
            // attendee filter and a fixed last-name-then-first-name order.
            request.addProperty("personId", UservaluesModel.getLoginUserValues()
                    .getUserId());

            request.addProperty("personName", advSearchPersonName);
            request.addProperty("companyName", advSearchCmpnyName);
            request.addProperty("keyword", advSearchKeyword);

            request.addProperty("participationType", partici);

            request.addProperty("conferenceId",
                    UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("startIndex", firstindex);
            request.addProperty("endIndex", lastindex);
            request.addProperty("filterBy", filterOption);
            request.addProperty("orderBy", "LastName,FirstName");
            request.addProperty("contextParam", "");

            // companyId is sent only for the three company sources; for others the parameter is
            // left out.
            if (BaseComingFrom.equalsIgnoreCase("company")
                    || BaseComingFrom.equalsIgnoreCase("companyProfile")
                    || BaseComingFrom.equalsIgnoreCase("exhibitors"))
                request.addProperty("companyId", companyId);

            // All is sent as an empty alphabet, as is All for the country below.
            if (advAlphabet.equalsIgnoreCase("All"))
                request.addProperty("alphabet", "");
            else
                request.addProperty("alphabet", advAlphabet);

            if (advCountry.equalsIgnoreCase("All"))
                request.addProperty("Country", "");
            else
                request.addProperty("Country", advCountry);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(
                    URL);

            aht.call("http://tempuri.org/" + METHOD_NAME, envelope);

            // A fresh search replaces the list; later pages append to it
            freshSearch = firstindex == 0 && lastindex == 15;
            // For a page request with 16 and 30 the check above is false and rows are appended;
            // every reset path sets 0 and 15, so it is true for them.
            pagePeople.clear();
            SoapObject bodyIn = (SoapObject) envelope.bodyIn;

            SoapPrimitive s = (SoapPrimitive) bodyIn.getProperty("totalCount");
            // parseInt throws on a non-numeric count, which ends this attempt with loaded still
            // false.
            totalcount = Integer.parseInt(s.toString().trim());

            SoapObject result = (SoapObject) bodyIn
                    .getProperty("GetPeopleForComposeMessageResult");

            SoapObject returnObj = (SoapObject) result.getProperty(1);
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
            SoapObject persondetails;
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                persondetails = (SoapObject) returnObj2.getProperty(i);

                People_BO people = new People_BO();
                people.setPersonName(persondetails
                        .getPrimitivePropertySafelyAsString("PersonName"));
                people.setCompanyName(persondetails
                        .getPrimitivePropertySafelyAsString("CompanyName"));
                // Trimmed here because selection matching and the self check compare ids.
                people.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString(
                                "PKPersonId").trim());
                // Spaces become %20 so the value can be loaded as a URL by Picasso.
                people.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString(
                        "PhotoGuid").replaceAll(" ", "%20")
                        .toString());

                // A blank CanSendMessage is stored as 0, which getView and the selection helpers
                // treat as not messageable.
                if (persondetails.getPrimitivePropertySafelyAsString(
                        "CanSendMessage").trim().length() > 0)
                    people.setCanSendMessage(persondetails
                            .getPrimitivePropertySafelyAsString("CanSendMessage")
                            .trim());
                else
                    people.setCanSendMessage("0");

                // SentAlready
                if (persondetails.getPrimitivePropertySafelyAsString(
                        "SentAlready").trim().length() > 0)
                    people.setSentAlready(persondetails
                            .getPrimitivePropertySafelyAsString("SentAlready"));
                else
                    people.setSentAlready("No");
                people.setJobTitle(persondetails
                        .getPrimitivePropertySafelyAsString("JobTitle"));

                pagePeople.add(people);

            }
            // Reached only after every row is parsed; any earlier exception leaves loaded false.
            loaded = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                // A failed fetch leaves mPeoples as it was, except that the keyword search path
                // has already cleared it.
                if (loaded) {
                    if (freshSearch)
                        mPeoples.clear();
                    mPeoples.addAll(pagePeople);
                }
                // Hides whichever indicator onPreExecute showed.
                if (showDialog)
                    dlg.dismiss();
                else
                    loadingLayout.setVisibility(View.GONE);
                setFilterByText();
                indexLayout.setVisibility(View.VISIBLE);

                // With no criteria at all the index bar is hidden and There are no people. is
                // shown; with any criterion No people found. is shown, so the user can change
                // filters.
                if (mPeoples.size() == 0) {
                    findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                    if (advSearchCmpnyName.trim().length() <= 0
                            && advSearchKeyword.trim().length() <= 0
                            && advAlphabet.equalsIgnoreCase("All")
                            && advSearchPersonName.trim().length() <= 0
                            && partici.equalsIgnoreCase("All")
                            && filterOption.equals("0")
                            && advCountry.equalsIgnoreCase("All")) {
                        indexLayout.setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.nodataTextView))
                                .setText("There are no people.");
                    } else {
                        ((TextView) findViewById(R.id.nodataTextView))
                                .setText("No people found.");
                    }
                    // A failed load overrides either message, since an empty list then says
                    // nothing about matches.
                    if (!loaded)
                        ((TextView) findViewById(R.id.nodataTextView))
                                .setText("Error in retrieving.");
                    list1.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                    list1.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty result and only notified
                    // afterwards, because it reads the static list directly.
                    if (peopleViewadapter != null)
                        peopleViewadapter.notifyDataSetChanged();
                    else {
                        peopleViewadapter = new PeopleViewadapter(PeopleAdapter2.this);
                        list1.setAdapter(peopleViewadapter);
                    }

                    // Jumps to row 0 after a new search or to the first row of the new page after
                    // paging, when that row exists.
                    if (list1.getAdapter().getCount() > list1Position)
                        list1.setSelection(list1Position);

                }
                // If anything above throws, this line is skipped and onScroll stays off until a
                // later task completes.
                scrollList = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles a person in mSelPeople and returns the state the checkbox should show. Adds are
     * refused for the login user, for people without CanSendMessage 1, and at the limit. Example:
     * a maximum of 5 without restriction and 5 already picked gives an alert and false.
     */
    boolean addOrRemovePerson(int position) {

        if (isAlreadyAdded(mPeoples.get(position).getpKPersonId()) == false) {
            if (!(mPeoples.get(position).getpKPersonId().trim()).equals(UservaluesModel
                    .getLoginUserValues().getUserId().toString().trim())
                    && mPeoples.get(position).getCanSendMessage().trim().equals(
                    "1")) {
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                        && UservaluesModel.getLoginUserValues()
                        .getAppSettings().getMaxMessagesAllowed() > 0) {
                    // The limit is getRemainMessages when isRestrictMsg is on, otherwise
                    // getMaxMessagesAllowed; with no app settings or a maximum of 0 or less, adds
                    // are unlimited.
                    if (UservaluesModel.getLoginUserValues()
                            .getAppSettings().isRestrictMsg()) {
                        if (mSelPeople.size() < UservaluesModel
                                .getLoginUserValues().getAppSettings()
                                .getRemainMessages()) {
                            mSelPeople.add(mPeoples.get(position));
                            return true;
                        } else {
                            // Wording switches between person and people so a limit of 1 reads
                            // correctly.
                            if (UservaluesModel.getLoginUserValues()
                                    .getAppSettings().getRemainMessages() == 1)
                                Utils.showAlertDialog(PeopleAdapter2.this,
                                        "You cannot send a message to more than "
                                                + UservaluesModel.getLoginUserValues()
                                                .getAppSettings()
                                                .getRemainMessages() + " person.");
                            else
                                Utils.showAlertDialog(PeopleAdapter2.this,
                                        "You cannot send a message to more than "
                                                + UservaluesModel.getLoginUserValues()
                                                .getAppSettings()
                                                .getRemainMessages() + " people.");
                        }
                    } else if (mSelPeople.size() < UservaluesModel
                            .getLoginUserValues().getAppSettings()
                            .getMaxMessagesAllowed()) {
                        mSelPeople.add(mPeoples.get(position));
                        return true;
                    } else
                        Utils.showAlertDialog(PeopleAdapter2.this,
                                "You cannot send a message to more than "
                                        + UservaluesModel.getLoginUserValues()
                                        .getAppSettings()
                                        .getMaxMessagesAllowed()
                                        + " people at a time.");
                } else {
                    mSelPeople.add(mPeoples.get(position));
                    return true;
                }
            }
        } else {
            // Removal goes by the index found by id, not by object, because mSelPeople may hold
            // objects from an earlier visit, seeded from mFinalSelPeople.
            int pos = indexOfPersonId(mPeoples.get(position).getpKPersonId());
            if (pos >= 0) {
                mSelPeople.remove(pos);
                return false;
            }
        }
        // Reached when an add is refused, so the checkbox is forced off.
        return false;

    }

    /**
     * Radio-mode selection: replaces the whole selection with this person and redraws every row so
     * the previous radio turns off. Tapping the selected person, the login user or a
     * non-messageable person changes nothing, so a radio pick cannot be cleared by tapping it
     * again.
     */
    void clearAndAddPerson(int position) {
        if (!isAlreadyAdded(mPeoples.get(position).getpKPersonId())
                && !(mPeoples.get(position).getpKPersonId().trim()).equals(
                UservaluesModel.getLoginUserValues().getUserId().toString()
                        .trim()) && mPeoples.get(position).getCanSendMessage().trim().equals("1")) {
            mSelPeople.clear();
            mSelPeople.add(mPeoples.get(position));
            // peopleViewadapter exists whenever a row can be tapped, because rows only appear
            // after it is created.
            peopleViewadapter.notifyDataSetChanged();
        }

    }

    /**
     * Linear, case-insensitive id match against mSelPeople; with n picks it checks at most n
     * entries.
     */
    boolean isAlreadyAdded(String personId) {
        for (int i = 0; i < mSelPeople.size(); i++) {
            if (mSelPeople.get(i).getpKPersonId().equalsIgnoreCase(personId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same match as isAlreadyAdded but returns the position, or -1 when absent; addOrRemovePerson
     * relies on the two agreeing.
     */
    int indexOfPersonId(String personId) {
        for (int i = 0; i < mSelPeople.size(); i++) {
            if (mSelPeople.get(i).getpKPersonId().equalsIgnoreCase(personId)) {
                return i;
            }
        }
        return -1;
    }
}
