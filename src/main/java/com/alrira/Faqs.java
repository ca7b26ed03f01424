/*
 * Shows a searchable list of question-and-answer pairs in an ExpandableListView, loaded once from
 * a SOAP service for the logged-in user's conference. GetSurveyList fetches the rows on a
 * background thread into the master lists mQuestions and mAnswers, then copies them into the
 * displayed lists questions and answers. searchInFaq rebuilds the displayed lists from the master
 * lists on every keystroke, marking matches with HTML. InboxViewadapter reads only the displayed
 * lists, with each group being a question and its one child that question's answer. Tapped links
 * in answers pass through the overridden startActivity, and web links open in the FloorPlan
 * screen.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Faqs extends BaseActivity {
    /**
     * These constants address one SOAP operation, and METHOD_NAME also forms the result element
     * name that serviceCallForFaqs reads, so renaming it changes both the request and the parsing.
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://mservices.vendor.example/supportservice.asmx?wsdl";
    private static final String METHOD_NAME = "GetAllFAQs";
    private static final String SOAP_ACTION = "http://tempuri.org/GetAllFAQs";
    private InboxViewadapter viewadapter;
    private int clickedposition = 0;
    /**
     * Per-row toggle flag keyed by list position, filled with false for each loaded row and
     * flipped by a group click.
     */
    private Hashtable<Integer, Boolean> mId = new Hashtable<Integer, Boolean>();
    /**
     * Displayed lists read by the adapter: a filtered and possibly HTML-marked copy of the master
     * lists, kept index-aligned with answers.
     */
    private ArrayList<String> questions = new ArrayList<String>();
    private ArrayList<String> answers = new ArrayList<String>();
    /**
     * Master lists exactly as returned by the service, index-aligned pairs that searchInFaq
     * filters from but never changes.
     */
    private ArrayList<String> mQuestions = new ArrayList<String>();
    private ArrayList<String> mAnswers = new ArrayList<String>();
    private ExpandableListView lv;
    /**
     * Position of the last group expanded, or -1 while none has been.
     */
    private int preExpandedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.faqhome);

            // Uses the configured tab display name for the header when one exists, else the
            // literal title.
            if (Utils.getTabDPNameByTitle("FAQ's") != null) {
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("FAQ's"));
            } else {
                ((TextView) findViewById(R.id.jujamatitle)).setText("FAQ's");
            }
            new TrackDetails(this, "FAQ");
            ImageView back = (ImageView) findViewById(R.id.backButton);
            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            ((RelativeLayout) findViewById(R.id.searchlayout)).setVisibility(View.VISIBLE);
            EditText adv = (EditText) findViewById(R.id.searchkeyword);
            adv.setHint("Enter keyword.");
            adv.setSingleLine(true);
            adv.setImeOptions(EditorInfo.IME_ACTION_DONE);
            adv.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit re-filters at once, and trimming makes a keyword of only spaces
                    // show every item unmarked.
                    searchInFaq(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ((ImageView) findViewById(R.id.search)).setVisibility(View.GONE);
            findViewById(R.id.homeButton).setVisibility(View.GONE);
            ImageView help_view = (ImageView) findViewById(R.id.helpicon);
            help_view.setVisibility(View.VISIBLE);
            help_view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
                }
            });
            lv = (ExpandableListView) findViewById(android.R.id.list);
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setBackgroundColor(Color.TRANSPARENT);

            // Without a network the task never runs, so no adapter is ever set and the list stays
            // empty.
            if (NetworkCheck.CheckNetwork(getApplicationContext()))
                new GetSurveyList(getApplicationContext()).execute();
            else
                Utils.showToast(this, R.string.networkmessage);

            // Keep only one group expanded at a time
            lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Example: with group 2 open, expanding group 5 collapses 2 and records 5;
                    // re-expanding the recorded group collapses nothing.
                    if (preExpandedPosition != -1 && preExpandedPosition != groupPosition) {
                        lv.collapseGroup(preExpandedPosition);
                    }
                    preExpandedPosition = groupPosition;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the displayed lists and refills them with every master pair whose question or answer
     * contains msg, ignoring case in the default locale. It then toggles the no-data layout and
     * refreshes the adapter.
     */
    void searchInFaq(String msg) {
        questions.clear();
        answers.clear();
        // A match inside a tag of the text's own markup (e.g. "br" in "<br/>") is left alone.
        Pattern keyword = Pattern.compile(Pattern.quote(msg) + "(?![^<>]*>)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // $0 reinserts the matched text itself, so the original letter case is kept inside the
        // markup.
        String marked = "<font color='red'><b>$0</b></font>";
        for (int i = 0; i < mQuestions.size(); i++) {
            // An empty msg is contained in every string, so all pairs pass and are copied without
            // markup.
            if (mQuestions.get(i).toLowerCase(Locale.getDefault()).contains(msg.toLowerCase(Locale.getDefault())) || mAnswers.get(i).toLowerCase(Locale.getDefault()).contains(msg.toLowerCase(Locale.getDefault()))) {
                questions.add(msg.length() == 0 ? mQuestions.get(i) : keyword.matcher(mQuestions.get(i)).replaceAll(marked));
                answers.add(msg.length() == 0 ? mAnswers.get(i) : keyword.matcher(mAnswers.get(i)).replaceAll(marked));
            }
        }
        if (questions.size() == 0)
            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.nodataLayout).setVisibility(View.GONE);
        // The adapter exists only after a non-empty load, so typing before that just updates the
        // no-data layout.
        if (viewadapter != null)
            viewadapter.notifyDataSetChanged();
    }

    // Links other than mailto: are opened in the in-app FloorPlan viewer
    @Override
    public void startActivity(Intent intent) {
        // Catches view intents, such as those from links Linkify adds to answers, and sends every
        // non-mailto URL to FloorPlan through its static fields instead of an external viewer.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && !intent.getDataString().startsWith("mailto:")) {
            FloorPlan.am_count = 16;
            FloorPlan.pdf = intent.getDataString();
            FloorPlan.headerString = "FAQ's";
            FloorPlan.isShowHome = true;
            // This intent has no action, so the recursive call falls through to the super call
            // below rather than looping.
            startActivity(new Intent(Faqs.this, FloorPlan.class));
        } else
            super.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Empties every list before leaving, then replaces this screen with HomeScreen using a
        // slide-right transition.
        mId.clear();
        questions.clear();
        answers.clear();
        mQuestions.clear();
        mAnswers.clear();
        finish();
        startActivity(new Intent(this, HomeScreen.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Maps each displayed question to one group and its answer to that group's only child. Ids are
     * constant and hasStableIds is false, so the list does not rely on ids to track rows.
     */
    private class InboxViewadapter extends BaseExpandableListAdapter  {
        private LayoutInflater mInflater;
        ViewHolder holder;

        public InboxViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row keeps its ViewHolder in its tag, so the finds, colour and
                // typeface run only when a row is first inflated.
                convertView = mInflater.inflate(R.layout.faqlist, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
                holder.text = (TextView) convertView.findViewById(R.id.listname);
                holder.text.setTextColor(getResources().getColor(R.color.black));
                holder.text.setTypeface(StaticData.typeface_bold);
                holder.icon.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Shows the bottom divider under the last question only while it is collapsed,
                // because when it is expanded the child view draws that divider instead.
                if (position == questions.size() - 1 && !isExpanded)
                    convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                else
                    convertView.findViewById(R.id.line).setVisibility(View.GONE);

                holder.text.setText(Html.fromHtml(questions.get(position)));
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips this row's flag, then expands or collapses the group itself, since
                        // the row's own click listener takes the tap.
                        clickedposition = position;
                        if (Boolean.valueOf(mId.get(position).toString())) {
                            mId.put(position, false);
                        } else
                            mId.put(position, true);
                        if (!lv.isGroupExpanded(clickedposition))
                            lv.expandGroup(clickedposition);
                        else
                            lv.collapseGroup(clickedposition);
                    }
                });

            } catch (Exception e) {
            }

            return convertView;
        }

        class ViewHolder {

            ImageView icon;
            TextView text;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every question has exactly one child, its answer.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return questions.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and never reuses convertView.
            convertView = mInflater.inflate(R.layout.faqchild, null);

            TextView tv = (TextView) convertView.findViewById(R.id.dashtext);
            tv.setText(Utils.convertHTMLDescriptions(answers.get(groupPosition)));
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setGravity(Gravity.LEFT);
            tv.setTypeface(StaticData.typeface_regular);
            // Web and email links become tappable spans, whose taps reach the overridden
            // startActivity.
            Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

            // Divider under the answer of the last group, matching the rule in getGroupView.
            if (groupPosition == answers.size() - 1)
                convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            else
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Blocks the screen with a dialog, loads the rows off the main thread, then fills and shows
     * the list on the main thread.
     */
    private class GetSurveyList extends AsyncTask<Void, Void, Void> {

        ProgressDialog dlg;
        int propertycount = 0;
        private boolean timeOut = false;

        public GetSurveyList(Context context) {
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(Faqs.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        // Retries the call up to three more times on socket errors
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reset before each attempt so only the outcome of the last attempt counts.
                timeOut = false;
                serviceCallForFaqs();
            } catch (SocketException e) {
                try {
                    timeOut = false;
                    serviceCallForFaqs();
                } catch (SocketException se) {
                    try {
                        timeOut = false;
                        serviceCallForFaqs();
                    } catch (SocketException s) {
                        try {
                            timeOut = false;
                            serviceCallForFaqs();
                        } catch (SocketTimeoutException sc) {
                            timeOut = true;
                        } catch (Exception ss) {
                            ss.printStackTrace();
                        }

                    } catch (SocketTimeoutException sc) {
                        timeOut = true;
                    } catch (Exception ss) {
                        ss.printStackTrace();
                    }

                } catch (SocketTimeoutException sc) {
                    timeOut = true;
                } catch (Exception ss) {
                    ss.printStackTrace();
                }
            } catch (SocketTimeoutException sc) {
                timeOut = true;
            } catch (Exception ss) {
                ss.printStackTrace();
            }

            return null;
        }

        /**
         * Sends a SOAP 1.1 request with the user's conference id, with .NET-style encoding
         * enabled, then walks the response down to NewDataSet. Each child of NewDataSet is one row
         * with Question and Answer fields.
         */
        void serviceCallForFaqs() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            result = (SoapObject) result.getProperty(METHOD_NAME + "Result");
            // The second property of the result holds the data, so the path depends on that fixed
            // position in the response.
            result = (SoapObject) result.getProperty(1);
            result = (SoapObject) result.getProperty("NewDataSet");
            propertycount = result.getPropertyCount();
            // Lists are cleared only after the response has been walked, so a failure earlier in
            // this method leaves the previous data untouched.
            mId.clear();
            questions.clear();
            answers.clear();
            mQuestions.clear();
            mAnswers.clear();
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) result.getProperty(i);
                // Every row starts with its toggle flag false, keyed by its index.
                mId.put(i, false);
                mQuestions.add(persondetails.getPrimitivePropertySafelyAsString("Question"));
                mAnswers.add(persondetails.getPrimitivePropertySafelyAsString("Answer"));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            dlg.dismiss();
            try {
                // A timeout only shows a slow-network message and leaves the list as it was.
                if (timeOut) {
                    Utils.showToast(Faqs.this, R.string.networkSlowMessage);
                } else {
                    // The displayed lists start as an unfiltered copy of the master lists,
                    // matching what searchInFaq produces for an empty keyword.
                    questions.addAll(mQuestions);
                    answers.addAll(mAnswers);
                    if (questions.size() > 0) {
                        findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                        // A new adapter is set only when rows exist, and a zero-row result shows
                        // the no-data text named after the tab when it has a custom name.
                        viewadapter = new InboxViewadapter(Faqs.this);
                        lv.setAdapter(viewadapter);
                    } else {
                        findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                        if (Utils.getTabDPNameByTitle("FAQ's") != null) {
                            ((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for updated " + Utils.getTabDPNameByTitle("FAQ's") + ".");
                        } else {
                            ((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for updated FAQs.");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(Faqs.this, "Error in retrieving.");
            }
        }
    }
}
