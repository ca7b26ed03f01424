/*
 * Shows one conference or session survey. An AsyncTask fetches its questions over SOAP and parses
 * the rows into parallel lists and option tables, and dynamicForm turns those into views inside
 * listContainer. On submit, the click handler walks those views in the order dynamicForm added
 * them, checks mandatory answers and writes three XML strings for choices, free text and comments,
 * which SurveyResponse posts with the survey, person and device ids. The static fields cmgFrom,
 * surveyId, sessionId, title and sessiontitle are read in onCreate and by the tasks, so a caller
 * sets them before the activity starts; cmgFrom picks the login, session or conference flow. In
 * the login flow, a success reply, or a conference reply saying the survey was already taken,
 * records the survey in shared preferences and moves on to the next screen.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SurveyQuestions extends BaseActivity {
    /**
     * NAMESPACE and URL are shared by all four SOAP calls below. Each SOAP action is the namespace
     * followed by its method name, and the request and the action always have to name the same
     * operation.
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://services.example/SurveyService.asmx?wsdl";

    /**
     * Conference survey fetch, used by GetSurveyList when cmgFrom is anything other than
     * "sessionsurvey".
     */
    private static final String METHOD_NAME = "GetConferenceSurvey_V2";
    private static final String SOAP_ACTION = "http://tempuri.org/GetConferenceSurvey_V2";

    /**
     * Submit operation for conference and login surveys. updateUserResponse reads its reply from
     * the property UpdateUserResponse_V3Result.
     */
    private static final String METHOD_NAME1 = "UpdateUserResponse_V3";
    private static final String SOAP_ACTION1 = "http://tempuri.org/UpdateUserResponse_V3";

    /**
     * Session survey fetch, used by GetConferenceSessionSurvey when cmgFrom is "sessionsurvey".
     */
    private static final String METHOD_NAME8 = "GetConferenceSessionSurvey";
    private static final String SOAP_ACTION8 = "http://tempuri.org/GetConferenceSessionSurvey";

    /**
     * Submit operation for session surveys. It takes the extra sessionId property, and its reply
     * is read from UpdateUserResponseforSessionSurvey_V3Result.
     */
    private static final String METHOD_NAME9 = "UpdateUserResponseforSessionSurvey_V3";
    private static final String SOAP_ACTION9 = "http://tempuri.org/UpdateUserResponseforSessionSurvey_V3";


    /**
     * Flow switch shared with callers. "login" hides every exit and makes onBackPressed do
     * nothing, "sessionsurvey" selects the session endpoints, and any other value means a
     * conference survey. It is reset to "" by onBackPressed and when the login flow finishes.
     */
    public static String cmgFrom = "";

    private TextView surveyTitle, sessionTitle;
    /**
     * Shown in the two header views in onCreate. GetSurveyList overwrites both from the reply's
     * SurveyTitle row (Title and Description), but the session fetch leaves them as the caller set
     * them.
     */
    public static String title, sessiontitle = "";
    /**
     * Sent as the sessionId property by the session fetch and by the session submit.
     */
    public static String sessionId;

    /**
     * Parallel lists, with index i standing for the i-th question in reply order, together with
     * isMandatory, mAllowComments and mCommentLabels. The ids are trimmed strings. dynamicForm
     * parses them into view ids, and the submit handler finds a position again with indexOf.
     */
    private ArrayList<String> mQuestionId = new ArrayList<String>(), mQuestion = new ArrayList<String>(), mAnswerType = new ArrayList<String>();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
    /**
     * Reply text of the last submit. SurveyResponse.onPreExecute sets it to null, so a null at
     * onPostExecute means no attempt got as far as reading the reply. GetSurveyList also writes
     * the raw fetch result here.
     */
    private String strRes;
    /**
     * Rebuilt from scratch on every submit click on the UI thread, then read by updateUserResponse
     * on the background thread of the SurveyResponse task that the click starts.
     */
    private StringBuffer optionsXMLData, commentsXMLData, textXMLData;

    /**
     * The form container, assigned in dynamicForm. It stays null until a fetch has returned
     * questions, and the submit button that reads it stays hidden until then too.
     */
    private LinearLayout companyImagesView;
    private Button submit;
    /**
     * Option ids and texts keyed by the QuestionId string of the option rows. The two tables are
     * filled together, so index k of one list matches index k of the other for the same question.
     */
    private Hashtable<String, ArrayList<String>> mOptionId = new Hashtable<String, ArrayList<String>>(), mOptionText = new Hashtable<String, ArrayList<String>>();
    /**
     * Increased once for each mandatory question every time dynamicForm runs. The submit handler
     * compares it with a count of answered mandatory questions, but only when the form holds
     * checkboxes.
     */
    int totalmandatoryQuestions = 0;
    /**
     * Whether a choice question gets a comment box, and the label shown above that box. Both are
     * parallel to mQuestionId.
     */
    private ArrayList<Boolean> mAllowComments = new ArrayList<Boolean>();
    private ArrayList<String> mCommentLabels = new ArrayList<String>();
    /**
     * Sent with the conference fetch and with both submit calls. It is also part of the
     * shared-preferences key that marks a login survey as done.
     */
    public static int surveyId;
    /**
     * Made visible only when a fetch reply carried a non-blank DisclaimerText.
     */
    private TextView disclaimerTextView;

    /**
     * Picks the layout by flow, fills the header texts, wires the navigation and submit buttons,
     * and then starts the matching fetch task. The form itself is built later, by the task's
     * onPostExecute.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The login flow uses the bare layout and hides the drawer icon. Every other flow
            // wraps the same layout in the menu drawer.
            if (cmgFrom.equalsIgnoreCase("login")) {
                setContentView(R.layout.surveyquestions);
                if (findViewById(R.id.drawer_icon) != null) {
                    findViewById(R.id.drawer_icon).setVisibility(View.GONE);
                }
            } else {
                new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyquestions);
            }
            surveyTitle = (TextView) findViewById(R.id.title);
            surveyTitle.setText(Utils.convertHTMLTEXT(title));
            surveyTitle.setVisibility(View.VISIBLE);

            sessionTitle = (TextView) findViewById(R.id.sessiontitle);
            sessionTitle.setText(Utils.convertHTMLTEXT(sessiontitle));
            sessionTitle.setVisibility(View.VISIBLE);

            surveyTitle.setTypeface(StaticData.typeface_regular);
            // Header wording follows the display name of the "Surveys" tab. A name containing
            // "eval" in any case, for example "Evaluations", gives "Eval", "Session Eval" or
            // "Conference Eval"; otherwise the matching "Survey" label is used. A null tab name
            // falls back to "Survey" wording.
            if (cmgFrom.equals("login")) {
                if (Utils.getTabDPNameByTitle("Surveys") != null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval")) {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Eval");
                } else {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Survey");
                }
            } else if (cmgFrom.equals("sessionsurvey")) {
                if (Utils.getTabDPNameByTitle("Surveys") != null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval")) {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Session Eval");
                } else {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Session Survey");
                }
            } else {
                if (Utils.getTabDPNameByTitle("Surveys") != null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval")) {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Conference Eval");
                } else {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Conference Survey");
                }
            }
            disclaimerTextView = (TextView) findViewById(R.id.disclaimerText);

            // Back and Cancel both go through onBackPressed, so they share its clean-up and, in
            // the login flow, do nothing.
            ImageView back = (ImageView) findViewById(R.id.backButton);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            // Home stops any speech, drops the cached questions and options, and opens HomeScreen
            // without resetting cmgFrom.
            homeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    stopSpeaker();
                    mQuestionId.clear();
                    mQuestion.clear();
                    mAnswerType.clear();
                    isMandatory.clear();
                    mOptionId.clear();
                    mOptionText.clear();
                    if (companyImagesView != null) {
                        companyImagesView.invalidate();
                    }
                    startActivity(new Intent(SurveyQuestions.this, HomeScreen.class));
                }
            });

            // In the login flow every exit on this screen is hidden. Together with onBackPressed
            // ignoring this mode, the user leaves through a submit reply or through an
            // already-taken reply.
            if (cmgFrom.equalsIgnoreCase("login")) {
                back.setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
            }

            // Hidden until a fetch returns questions, so the click handler below never runs before
            // companyImagesView has been set.
            submit = (Button) findViewById(R.id.submit);
            submit.setVisibility(View.GONE);
            // Validates and serialises the form in a single pass over the container's children.
            // The pass relies on dynamicForm's order: a question header, then its speaker icon,
            // then its answer widgets, and for a choice question possibly a comment label and a
            // comment box.
            submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSpeaker();
                    try {
                        // Id of the latest question header. Every answer widget that follows it is
                        // written against this question until the next header.
                        String qId = "";
                        // Holds each ticked option id, plus a 0 for every checkbox of a
                        // non-mandatory question, so it is empty only when every checkbox belongs
                        // to a mandatory question and none is ticked.
                        ArrayList<Integer> checkboxData = new ArrayList<Integer>();
                        optionsXMLData = new StringBuffer();
                        textXMLData = new StringBuffer();
                        commentsXMLData = new StringBuffer();
                        // Each buffer is opened here and closed after the loop, so a buffer with
                        // no entries is still sent as an empty
                        // <Survey><Options></Options></Survey>.
                        optionsXMLData.append("<Survey><Options>");
                        textXMLData.append("<Survey><Options>");
                        commentsXMLData.append("<Survey><Options>");
                        // checking records whether an answer widget was seen since the last
                        // header. mandatory holds the current question's flag. isCheckbox_avail
                        // switches on the count-based check after the loop.
                        boolean checking = false, isCheckbox_avail = false, mandatory = false;
                        for (int i = 0; i < companyImagesView.getChildCount(); i++) {
                            // Matching uses the class name string, for example "class
                            // android.widget.TextView". EditText and CheckBox give their own
                            // names, which do not contain "android.widget.TextView", so each view
                            // falls into one branch only. The speaker ImageViews match no branch
                            // and are skipped.
                            if (companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.TextView")) {

                                // Comment labels carry the tag "commenttitle" and are skipped
                                // here, so only question headers change qId and the mandatory
                                // state.
                                if (companyImagesView.getChildAt(i).getTag() == null || !companyImagesView.getChildAt(i).getTag().equals("commenttitle")) {
                                    qId = String.valueOf(companyImagesView.getChildAt(i).getId());
                                    // The header's view id was set by parseInt, so indexOf finds
                                    // it only when the id text comes back unchanged, for example
                                    // "42". A result of -1 makes isMandatory.get throw, and the
                                    // outer catch then shows the "Unable to submit" toast.
                                    int position = mQuestionId.indexOf(qId.trim());
                                    // Saved before mandatory is overwritten, so the check below
                                    // can judge the question that just ended.
                                    boolean previousMandatory = mandatory;

                                    if (isMandatory.get(position)) {
                                        mandatory = true;
                                    } else {
                                        mandatory = false;
                                    }
                                    // Debug trace to standard output of the flag, the position,
                                    // the header text and the answered state.
                                    System.out.println(mandatory + " : " + position + " : " + ((TextView) companyImagesView.getChildAt(i)).getText() + " : " + checking);

                                    // checking is false here only when no answer widget was
                                    // visited since the previous header. That happens for a choice
                                    // question with no options. previousMandatory holds the flag
                                    // of that unanswered question. The first child is always
                                    // the first header, so it is skipped.
                                    if (!checking) {
                                        if(i != 0) {
                                            if (previousMandatory == true) {
                                                Utils.showToast(SurveyQuestions.this, "Please fill all the mandatory fields.");
                                                return;
                                            }
                                        }
                                    }

                                    // The new question starts with no answer seen.
                                    checking = false;
                                }
                            } else if (companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.RadioGroup")) {
                                // dynamicForm gave each RadioButton its option id as view id, so
                                // the checked id is the SurveyOptionId itself. With nothing
                                // checked it is -1: a mandatory question stops the submit, while
                                // an optional one is still written with SurveyOptionId="-1".
                                RadioGroup group = (RadioGroup) companyImagesView.getChildAt(i);
                                int id = group.getCheckedRadioButtonId();
                                if (id == -1 && mandatory) {
                                    Utils.showToast(SurveyQuestions.this, "Please fill all the mandatory fields.");
                                    return;
                                }
                                checking = true;
                                optionsXMLData.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" SurveyQuestionId=\"" + qId + "\" SurveyOptionId=\"" + id + "\" />");
                            } else if (companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.CheckBox")) {
                                // Checkboxes are not checked against the mandatory flag one by
                                // one. A mandatory checkbox question is checked after the loop, by
                                // counting entries in the buffers.
                                isCheckbox_avail = true;
                                CheckBox cb = (CheckBox) companyImagesView.getChildAt(i);
                                if (cb.isChecked()) {
                                    checkboxData.add(companyImagesView.getChildAt(i).getId());
                                    optionsXMLData.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" SurveyQuestionId=\"" + qId + "\" SurveyOptionId=\"" + companyImagesView.getChildAt(i).getId() + "\" />");
                                }
                                // The 0 marker goes in once for each checkbox of an optional
                                // question, whether or not it is ticked.
                                if (!mandatory) {
                                    checkboxData.add(0);
                                }
                                checking = true;
                            } else if (companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.EditText")) {
                                EditText et = (EditText) companyImagesView.getChildAt(i);
                                // A box tagged "comment" belongs to a choice question. Its text
                                // goes to commentsXMLData and never blocks the submit, even when
                                // empty.
                                if (et.getTag() != null && et.getTag().toString().equals("comment")) {
                                    String answer_string = et.getText().toString().trim();
                                    // & must be replaced first, otherwise the & brought in by
                                    // &quot;, &lt; and &gt; would be escaped again. Example: a<b &
                                    // "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes are left
                                    // as they are; the attribute values are wrapped in double
                                    // quotes.
                                    answer_string = answer_string.replaceAll("\\&", "&amp;");
                                    answer_string = answer_string.replaceAll("\"", "&quot;");
                                    answer_string = answer_string.replaceAll("\\<", "&lt;");
                                    answer_string = answer_string.replaceAll("\\>", "&gt;");
                                    commentsXMLData.append("<Comments PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" SurveyQuestionId=\"" + qId + "\" Comment=\"" + answer_string + "\" />");
                                    checking = true;
                                } else {
                                    // The trim makes a mandatory text answer made only of spaces
                                    // count as blank.
                                    if (mandatory && et.getEditableText().toString().trim().length() == 0) {
                                        Utils.showToast(SurveyQuestions.this, "Please fill all the mandatory fields.");
                                        return;
                                    }
                                    // Escaped in the same order as the comment text. An optional
                                    // blank answer is still written, with AnswerText="".
                                    String answer_string = et.getText().toString().trim();
                                    answer_string = answer_string.replaceAll("\\&", "&amp;");
                                    answer_string = answer_string.replaceAll("\"", "&quot;");
                                    answer_string = answer_string.replaceAll("\\<", "&lt;");
                                    answer_string = answer_string.replaceAll("\\>", "&gt;");
                                    textXMLData.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" SurveyQuestionId=\"" + qId + "\" AnswerText=\"" + answer_string + "\" />");
                                    checking = true;
                                }
                            }
                        }
                        // Closing tags are added only after a full pass. An early return for a
                        // missing answer leaves the buffers unfinished, but they are rebuilt on
                        // the next click.
                        optionsXMLData.append("</Options></Survey>");
                        textXMLData.append("</Options></Survey>");
                        commentsXMLData.append("</Options></Survey>");
                        // Radio and text questions were already checked inline, so the count below
                        // matters only for checkbox questions. Example: mandatory radio, text and
                        // checkbox questions with no box ticked give entries for two ids, so
                        // checked is 2 against a total of 3 and the toast is shown.
                        if (isCheckbox_avail) {
                            // An empty list means every checkbox question is mandatory and nothing
                            // was ticked, which is rejected without counting.
                            if (checkboxData.size() > 0) {
                                int checked = 0;
                                for (int i = 0; i < mQuestionId.size(); i++) {
                                    // contains() looks for the whole SurveyQuestionId attribute
                                    // value. A mandatory question
                                    // counts once even if it appears in both buffers, and comments
                                    // never count.
                                    if (optionsXMLData.toString().contains("SurveyQuestionId=\"" + mQuestionId.get(i) + "\"") && isMandatory.get(i)) {
                                        checked++;
                                    } else if (textXMLData.toString().contains("SurveyQuestionId=\"" + mQuestionId.get(i) + "\"") && isMandatory.get(i)) {
                                        checked++;
                                    }
                                }

                                // The total comes from dynamicForm, while checked counts the
                                // mandatory ids found in the options or text buffers. The submit
                                // starts only when the two are equal.
                                if (totalmandatoryQuestions == checked) {
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        new SurveyResponse().execute();
                                    } else {
                                        Utils.showToast(SurveyQuestions.this, R.string.networkmessage);
                                    }
                                } else {
                                    Utils.showToast(SurveyQuestions.this, "Please fill all the mandatory fields.");
                                }
                            } else {
                                Utils.showToast(SurveyQuestions.this, "Please fill all the mandatory fields.");
                            }
                        } else {
                            // Without checkboxes the inline checks already covered every mandatory
                            // question, so the submit starts at once when a network is present.
                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                new SurveyResponse().execute();
                            } else {
                                Utils.showToast(SurveyQuestions.this, R.string.networkmessage);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during the walk, for example from a failed lookup or cast,
                        // ends here and is reported by a toast.
                        e.printStackTrace();
                        Utils.showToast(SurveyQuestions.this, "Unable to submit the survey. Please try again.");
                    }
                }
            });

            // The flow decides which fetch runs. Without a network only a toast is shown, the form
            // stays empty and submit stays hidden.
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                if (cmgFrom.equals("sessionsurvey")) {
                    new GetConferenceSessionSurvey(getApplicationContext()).execute();
                } else {
                    new GetSurveyList(getApplicationContext()).execute();
                }

            } else {
                Utils.showToast(getApplicationContext(), R.string.networkmessage);
            }
        } catch (Exception e) {
            // Set-up failures are only printed, which can leave the screen partly wired.
            e.printStackTrace();
        }
    }

    /**
     * Builds the form into listContainer from the parallel lists, on the UI thread from a fetch
     * task's onPostExecute. Each question adds a header, a speaker icon and then its answer
     * widgets. A RadioButton or CheckBox question without options, or an unknown answer type, gets
     * only the header and the icon.
     */
    public void dynamicForm() {
        companyImagesView = (LinearLayout) findViewById(R.id.listContainer);
        LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header margins depend on the display width in pixels. Widths of 600 or more and
        // widths between 301 and 599 get the same margins, and widths of 300 or less get smaller
        // ones.
        if (getWindowManager().getDefaultDisplay().getWidth() >= 600)
            lparams.setMargins(0, 30, 40, 0);
        else if (getWindowManager().getDefaultDisplay().getWidth() <= 300)
            lparams.setMargins(0, 20, 18, 0);
        else
            lparams.setMargins(0, 30, 40, 0);

        // A single LayoutParams object is shared by every speaker icon. The negative top margin
        // pulls the icon up beside its header line, on the right.
        LayoutParams lparams_h = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lparams_h.setMargins(10, -23, 5, 5);
        lparams_h.gravity = Gravity.RIGHT;

        for (int i = 0; i < mQuestionId.size(); i++) {

            TextView question = new TextView(this);
            ImageView speak = new ImageView(this);

            // The shared params are changed in place, so for widths of 300 or less and of 600 or
            // more every icon ends up with a top margin of -17. A width such as 480 keeps -23.
            if (getWindowManager().getDefaultDisplay().getWidth() <= 300) {
                lparams_h.setMargins(10, -17, 5, 5);
                lparams_h.gravity = Gravity.RIGHT;
            } else if (getWindowManager().getDefaultDisplay().getWidth() >= 600) {
                lparams_h.setMargins(10, -17, 5, 5);
                lparams_h.gravity = Gravity.RIGHT;
            }
            speak.setImageResource(R.drawable.speaker_survey);
            speak.setLayoutParams(lparams_h);

            question.setLayoutParams(lparams);
            // The header's view id is the numeric question id, which lets the submit handler map
            // the header back to its question. A non-numeric id throws here, and the caller's
            // catch shows "Error in retrieving."
            question.setId(Integer.parseInt(mQuestionId.get(i)));
            // A mandatory question is counted and shown with a red asterisk through Html.fromHtml,
            // for example "* 2) Question text". An optional one is set as plain text, "2) Question
            // text".
            if (isMandatory.get(i)) {
                totalmandatoryQuestions++;
                question.setText(Html.fromHtml("<font color='red'>* </font>" + (i + 1) + ") " + mQuestion.get(i)));
            } else
                question.setText((i + 1) + ") " + mQuestion.get(i));
            question.setTextColor(getResources().getColor(R.color.black));
            // Question text uses the submit button's size in pixels, and the option and comment
            // widgets use 2 pixels less.
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize());
            question.setTypeface(StaticData.typeface_bold);

            // The icon's view id is the question index, so the click handler can read
            // mQuestion.get(v.getId()) without capturing i.
            speak.setId(i);
            speak.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With the Speaker service running, a click toggles between speaking this
                    // question and stopping. Otherwise the service is started with the question
                    // text in the "message" extra.
                    if (Speaker.isServiceRunning()) {
                        if (!Speaker.isSpeaking())
                            Speaker.speakText(mQuestion.get(v.getId()));
                        else {
                            Speaker.stop();
                        }
                    } else {
                        Intent in = new Intent(SurveyQuestions.this, Speaker.class);
                        in.putExtra("message", mQuestion.get(v.getId()));
                        startService(in);
                    }

                }
            });

            companyImagesView.addView(question);
            companyImagesView.addView(speak);

            // Radio buttons go inside one RadioGroup, so the submit handler sees a single group
            // after the header and reads the checked option id from it.
            if (mAnswerType.get(i).equals("RadioButton") && mOptionId.get(mQuestionId.get(i)) != null) {
                RadioGroup rg = new RadioGroup(this);
                ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                // The loop size is taken from the id list. The text list was filled alongside it,
                // so both have the same length.
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    RadioButton cb = new RadioButton(this);
                    cb.setText(optiontext.get(k).toString());
                    cb.setButtonDrawable(R.drawable.radio_button_small);
                    cb.setTextColor(getResources().getColor(R.color.black));
                    cb.setTypeface(StaticData.typeface_regular);
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);

                    LayoutParams cbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    // Ticking an option hides the soft keyboard when an input method is accepting
                    // text, for example after typing in another question's box.
                    cb.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(SurveyQuestions.this.getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    rg.addView(cb);
                }
                companyImagesView.addView(rg);

                // The comment box follows the group. The label's "commenttitle" tag keeps the
                // submit handler from treating it as a question header, and the box's "comment"
                // tag sends its text to the comments XML.
                if (mAllowComments.get(i)) {
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));
                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    companyImagesView.addView(commentText);
                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false); // Vertical
                    // scrolling
                    // text box
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);
                    // The length filter caps input at 2000 characters. The watcher below shows the
                    // limit toast on every change while the text is at that length.
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);
                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            if (s.length() >= 2000)
                                Utils.showToast(SurveyQuestions.this, "maximum characters 2000 limit reached.");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    companyImagesView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("CheckBox") && mOptionId.get(mQuestionId.get(i)) != null) {
                ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    CheckBox cb = new CheckBox(this);
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setButtonDrawable(R.drawable.checkbox_small);
                    cb.setText(optiontext.get(k).toString());
                    cb.setTextColor(getResources().getColor(R.color.black));
                    cb.setTypeface(StaticData.typeface_regular);
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);

                    LayoutParams cbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    cb.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(SurveyQuestions.this.getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    // Each CheckBox sits directly in the container, right after the header and
                    // speaker icon.
                    companyImagesView.addView(cb);
                }

                // Same comment label and box as for radio questions, with the same tags the submit
                // handler depends on.
                if (mAllowComments.get(i)) {
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));
                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    companyImagesView.addView(commentText);
                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false); // Vertical
                    // scrolling
                    // text box
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);
                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            if (s.length() >= 2000)
                                Utils.showToast(SurveyQuestions.this, "maximum characters 2000 limit reached.");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    companyImagesView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("TextArea") || mAnswerType.get(i).equals("TextBox")) {
                EditText et = new EditText(this);
                LayoutParams etparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (mAnswerType.get(i).equals("TextBox"))
                    et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                else
                    et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.description_edittext_height));
                et.setLayoutParams(etparams);
                et.setTextColor(getResources().getColor(R.color.black));
                et.setTypeface(StaticData.typeface_regular);
                et.setGravity(Gravity.TOP);
                et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setSingleLine(false);
                et.setHorizontalScrollBarEnabled(false); // Vertical scrolling
                // text box
                et.setHorizontallyScrolling(false);
                et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize() - 2);
                // Same 2000-character cap and limit toast as the comment boxes.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(2000);
                et.setFilters(FilterArray);

                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() >= 2000)
                            Utils.showToast(SurveyQuestions.this, "maximum characters 2000 limit reached.");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                companyImagesView.addView(et);
            }
        }
    }

    /**
     * Posts the three XML buffers built by the submit click. The reply text goes to strRes and any
     * GamificationMessage to gameData, and both are handled on the UI thread once the call is
     * done.
     */
    private class SurveyResponse extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the form cannot change while the call is running.
            dlg = new ProgressDialog(SurveyQuestions.this);
            dlg.setCanceledOnTouchOutside(false);
            strRes = null;
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Up to four attempts are made, and only a SocketException leads to another one.
            // Example: two socket failures and then a reply give three calls in all. Any other
            // exception ends the retries with strRes still null.
            try {
                updateUserResponse();
            } catch (SocketException e) {
                try {
                    updateUserResponse();
                } catch (SocketException e1) {
                    try {
                        updateUserResponse();
                    } catch (SocketException e2) {
                        try {
                            updateUserResponse();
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
         * GamificationMessage text from the submit reply, shown after the reply dialog is
         * confirmed.
         */
        private String gameData;

        /**
         * Chooses the session or conference operation from cmgFrom, sends the buffers as strings
         * together with the survey, person and device ids, and stores the result text and any
         * gamification message.
         */
        void updateUserResponse() throws Exception {
            SoapObject request = null;
            if (cmgFrom.equals("sessionsurvey"))
                request = new SoapObject(NAMESPACE, METHOD_NAME9);
            else
                request = new SoapObject(NAMESPACE, METHOD_NAME1);
            request.addProperty("responseXML", optionsXMLData.toString());
            request.addProperty("surveyId", surveyId);
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("answerText", textXMLData.toString());
            // sessionId is added only for the session operation.
            if (cmgFrom.equals("sessionsurvey"))
                request.addProperty("sessionId", sessionId);
            request.addProperty("Comments", commentsXMLData.toString());
            request.addProperty("IPAddress", StaticData.deviceId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet is set so that ksoap2 builds the envelope in the form ASP.NET services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            if (cmgFrom.equals("sessionsurvey"))
                androidHttpTransport.call(SOAP_ACTION9, envelope);
            else
                androidHttpTransport.call(SOAP_ACTION1, envelope);
            // If the reply is a SOAP fault, bodyIn is a SoapFault and this cast throws. That is
            // not a SocketException, so no further attempt is made and strRes stays null.
            SoapObject response = (SoapObject) envelope.bodyIn;
            if (cmgFrom.equals("sessionsurvey"))
                strRes = response.getPrimitivePropertyAsString("UpdateUserResponseforSessionSurvey_V3Result");
            else
                strRes = response.getPrimitivePropertyAsString("UpdateUserResponse_V3Result");

            gameData = response.getPrimitivePropertyAsString("GamificationMessage");
        }

        @Override
        protected void onPostExecute(Void b) {
            // The progress dialog is dismissed before anything else, so a later exception cannot
            // leave it on screen.
            dlg.dismiss();
            try {
                // strRes is cleared in onPreExecute. If every attempt failed before the
                // assignment, it stays null and a toast is shown instead of the dialog.
                if (strRes != null) {
                    AlertDialog.Builder error = new AlertDialog.Builder(SurveyQuestions.this);
                    // The server's reply text is shown as it is, whether it reports success or
                    // failure.
                    error.setMessage(strRes);
                    error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Tracking is sent only when the reply contains "success" in any case.
                            // In the login flow the survey is recorded as done only on such a reply.
                            if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
                                if (cmgFrom.equals("sessionsurvey")) {
                                    new TrackDetails(SurveyQuestions.this, "SessionSurveySubmitted");
                                } else
                                    new TrackDetails(SurveyQuestions.this, "SurveySubmitted");

                            }
                            arg0.dismiss();

                            // After a success reply in the login flow the screen is left forward,
                            // not back. Cached questions are dropped, cmgFrom is reset and the
                            // survey is recorded as done before moving on.
                            if (SurveyQuestions.cmgFrom.equalsIgnoreCase("login") && strRes.toLowerCase(Locale.getDefault()).contains("success")) {

                                stopSpeaker();
                                mQuestionId.clear();
                                mQuestion.clear();
                                mAnswerType.clear();
                                isMandatory.clear();
                                mOptionId.clear();
                                mOptionText.clear();

                                SurveyQuestions.cmgFrom = "";

                                // The key is built from surveyId and the user id. This marks the
                                // post-login survey as done for this user.
                                getSharedPreferences("postlogin_survey_prefs", MODE_PRIVATE).edit().putBoolean(surveyId + UservaluesModel.getLoginUserValues().getUserId(), true).commit();

                            // Notification target extras from the launching intent are passed on,
                            // so a pending notification is still opened after the survey.
                            String openFor = getIntent().getStringExtra("launchFor"), entityId = getIntent().getStringExtra("EntityId"), entityType = getIntent().getStringExtra("EntityType"), isPoll = getIntent().getStringExtra("IsPoll"), pollURL = getIntent().getStringExtra("PollURL");
                            // Next screen, in order: ManageInterests when interest matching is on
                            // and the user has not set interests yet, then the notification target
                            // when launchFor is non-blank, then the default navigation screen
                            // unless it is blank or "NA", and otherwise HomeScreen.
                            if ((UservaluesModel.getLoginUserValues().getAppSettings() != null) && UservaluesModel.getLoginUserValues().getAppSettings().isInterestsMatching() && !UservaluesModel.getLoginUserValues().IsUserInterestsUpdated()) {

                                ManageInterests.cmgFrom = "login";
                                Intent homeAction = new Intent(SurveyQuestions.this, ManageInterests.class);
                                homeAction.putExtra("launchFor", openFor);
                                homeAction.putExtra("EntityId", entityId);
                                homeAction.putExtra("EntityType", entityType);

                                homeAction.putExtra("IsPoll", isPoll);
                                homeAction.putExtra("PollURL", pollURL);
                                startActivity(homeAction);
                            } else if ((openFor != null) && (openFor.trim().length() > 0)) {
                                Utils.handleNotificationClick(SurveyQuestions.this,
                                        openFor, entityId, entityType, isPoll, pollURL);
                            } else {
                                if ((UservaluesModel.getLoginUserValues().getAppSettings() != null) && (UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().length() > 0) && !UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().equalsIgnoreCase("NA")) {
                                    Utils.menuItemsClick(SurveyQuestions.this, UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen());
                                } else {
                                    startActivity(new Intent(SurveyQuestions.this, HomeScreen.class));
                                }
                            }
                            } else {
                                // This runs for any reply outside the login success case. In the
                                // login flow onBackPressed does nothing, so after a failed reply
                                // the user stays on the form and can submit again.
                                onBackPressed();
                            }

                            // The gamification alert is shown after the next screen has been
                            // started, whatever the reply said.
                            if (gameData != null && gameData.trim().length() > 0) {
                                Utils.showGamificationAlert(SurveyQuestions.this, gameData);
                            }
                        }
                    });
                    Dialog dialog = error.show();
                    new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                } else {
                    // Reached when no attempt produced a reply.
                    Utils.showToast(SurveyQuestions.this, "Unable to submit the survey. Please try again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a session survey. Its own strRes field hides the activity's field, so this fetch
     * never changes the submit reply state. retVal from the reply, stored in surveyTaken, marks an
     * evaluation the user has already taken.
     */
    private class GetConferenceSessionSurvey extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dlg;
        /**
         * Non-zero when the reply's retVal is a number other than 0. It stays 0 when retVal is
         * blank.
         */
        private int surveyTaken = 0;

        private String strRes = "";
        private String disclaimerText = "";

        /**
         * The context argument is not kept; the task uses the enclosing activity.
         */
        public GetConferenceSessionSurvey(Context context) {
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(SurveyQuestions.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * Same retry scheme as SurveyResponse: up to four attempts, repeated only after a
         * SocketException.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                getConferenceSessionSurvey();
            } catch (SocketException e) {
                try {
                    getConferenceSessionSurvey();
                } catch (SocketException e1) {
                    try {
                        getConferenceSessionSurvey();
                    } catch (SocketException e2) {
                        try {
                            getConferenceSessionSurvey();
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
         * Requests the session survey for this person, session and conference, then parses the
         * rows into the activity's lists. It runs on the background thread, while the lists are
         * read on the UI thread only after onPostExecute.
         */
        void getConferenceSessionSurvey() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME8);
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("sessionId", sessionId);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("IPAddress", StaticData.deviceId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION8, envelope);
            Object result = envelope.getResponse();
            SoapObject response = (SoapObject) envelope.bodyIn;
            // The result text is used only as a non-empty check in onPostExecute.
            strRes = result.toString();
            SoapObject returnObj = (SoapObject) response.getProperty("GetConferenceSessionSurveyResult");
            // Every list is cleared before parsing, so a new fetch replaces the old questions
            // instead of adding to them.
            mQuestionId.clear();
            mQuestion.clear();
            mAnswerType.clear();
            isMandatory.clear();
            mOptionId.clear();
            mOptionText.clear();
            mAllowComments.clear();
            mCommentLabels.clear();

            if (response.getPrimitivePropertySafelyAsString("retVal").trim().length() > 0) {
                surveyTaken = Integer.parseInt(response.getPrimitivePropertySafelyAsString("retVal").trim());
            }
            // The second child of the result holds NewDataSet. Unlike the conference path, this
            // one has no count check before it, so a shorter result throws and ends the attempt.
            SoapObject resultItem = (SoapObject) returnObj.getProperty(1);
            SoapObject dataSet = (SoapObject) resultItem.getProperty("NewDataSet");
            ArrayList<String> mOptions = new ArrayList<String>();
            ArrayList<String> mOptionsId = new ArrayList<String>();
            // Each row's kind comes from the text of its first attribute. "SurveyQuestionOption"
            // does not contain "SurveyQuestions", because the character after "SurveyQuestion" is
            // "O" and not "s", so an option row is never taken for a question row.
            for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) dataSet.getProperty(i);
                if (persondetails.getAttribute(0).toString().contains("SurveyQuestions")) {
                    mQuestionId.add(persondetails.getPrimitivePropertySafelyAsString("QuestionId").trim());
                    mQuestion.add(persondetails.getPrimitivePropertySafelyAsString("Question"));
                    mAnswerType.add(persondetails.getPrimitivePropertySafelyAsString("AnswerType").trim());
                    // A blank flag means false. Boolean.parseBoolean gives true only for "true" in
                    // any case, so "1" or "yes" is read as false.
                    if (persondetails.getPropertySafelyAsString("IsMandatory").trim().length() == 0)
                        isMandatory.add(false);
                    else
                        isMandatory.add(Boolean.parseBoolean(persondetails.getPropertySafelyAsString("IsMandatory").trim()));

                    // The session reply names the allow-comments flag "Comment", while the
                    // conference reply uses "AreCommentsAllow".
                    if (persondetails.getPrimitivePropertySafelyAsString("Comment").trim().length() == 0)
                        mAllowComments.add(false);
                    else
                        mAllowComments.add(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("Comment").trim()));
                    mCommentLabels.add(persondetails.getPrimitivePropertySafelyAsString("CommentLabel"));
                } else if (persondetails.getAttribute(0).toString().contains("SurveyQuestionOption")) {
                    String QuestionId = persondetails.getPrimitivePropertySafelyAsString("QuestionId");
                    String optionId = persondetails.getPrimitivePropertySafelyAsString("OptionId");
                    String optionText = persondetails.getPrimitivePropertySafelyAsString("OptionText");
                    // The lists are appended in place. Removing the key and putting it back leaves
                    // the same lists mapped to the same question.
                    if (mOptionId.containsKey(QuestionId)) {
                        ArrayList<String> optionIds = mOptionId.get(QuestionId);
                        ArrayList<String> OptionTexts = mOptionText.get(QuestionId);
                        optionIds.add(optionId);
                        OptionTexts.add(optionText);
                        mOptionId.remove(QuestionId);
                        mOptionText.remove(QuestionId);
                        mOptionId.put(QuestionId, optionIds);
                        mOptionText.put(QuestionId, OptionTexts);
                    } else {
                        ArrayList<String> optionIds = new ArrayList<String>();
                        ArrayList<String> OptionTexts = new ArrayList<String>();
                        optionIds.add(optionId);
                        OptionTexts.add(optionText);
                        mOptionId.put(QuestionId, optionIds);
                        mOptionText.put(QuestionId, OptionTexts);
                    }
                } else if (persondetails.getAttribute(0).toString().contains("SurveyTitle")) {
                    // The session title row supplies only the disclaimer. The header texts stay as
                    // set by the caller.
                    disclaimerText = persondetails.getPrimitivePropertySafelyAsString("DisclaimerText");
                }
            }
        }

        /**
         * An empty result gives "Error in retrieving.", a taken survey gives a toast, and a reply
         * with no questions gives a dialog that goes back on OK. Otherwise the form is built.
         */
        @Override
        protected void onPostExecute(Void b) {
            dlg.dismiss();
            try {
                if (strRes.trim().length() > 0) {
                    if (surveyTaken == 0) {
                        if (mQuestionId.size() != 0) {
                            submit.setVisibility(View.VISIBLE);

                            if (disclaimerText != null && disclaimerText.trim().length() > 0) {
                                disclaimerTextView.setText(Utils.convertHTMLTEXT(disclaimerText));
                                disclaimerTextView.setVisibility(View.VISIBLE);
                            }
                            dynamicForm();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SurveyQuestions.this);
                            builder.setMessage("Eval has been taken already.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    onBackPressed();
                                }
                            });
                            Dialog dialog = builder.show();
                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                        }
                    } else {
                        Utils.showToast(SurveyQuestions.this, "Eval has been taken already.");
                    }
                } else {
                    // Also reached when every fetch attempt failed, because strRes then keeps its
                    // initial "".
                    Utils.showToast(SurveyQuestions.this, "Error in retrieving. ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(SurveyQuestions.this, "Error in retrieving. ");
            }
        }
    }

    /**
     * Stops speech only when the Speaker service is running and currently speaking. Otherwise it
     * does nothing.
     */
    private void stopSpeaker() {
        if (Speaker.isServiceRunning()) {
            if (Speaker.isSpeaking()) {
                Speaker.stop();
            }
        }
    }

    /**
     * Back is handled here instead of by the superclass. In the login flow it does nothing; in
     * every other flow it clears the questions, resets cmgFrom and opens the Survey list.
     */
    @Override
    public void onBackPressed() {
        if (!cmgFrom.equalsIgnoreCase("login")) {
            stopSpeaker();

            mQuestionId.clear();
            mQuestion.clear();
            mAnswerType.clear();
            isMandatory.clear();
            mOptionId.clear();
            mOptionText.clear();

            if (companyImagesView != null) {
                companyImagesView.invalidate();
            }
            cmgFrom = "";
            startActivity(new Intent(this, Survey.class));
        }
    }

    /**
     * Fetches a conference survey, used both in the login flow and from the survey list. retVal
     * above 0 means the user already took the survey, and propertycount is the number of rows
     * found in the returned data set.
     */
    public class GetSurveyList extends AsyncTask<Void, Void, Bundle> {

        ProgressDialog dlg;
        /**
         * Stays 0 when the reply's retVal is empty or when the call failed.
         */
        int retVal = 0;

        private String disclaimerText;

        /**
         * Counts every row in the data set, title and option rows included. It stays 0 when the
         * result holds no data set, which leads to "No results found".
         */
        int propertycount = 0;

        public GetSurveyList(Context context) {
        }

        @Override
        protected void onPreExecute() {

            dlg = new ProgressDialog(SurveyQuestions.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * Same retry scheme as the other tasks: up to four attempts, repeated only after a
         * SocketException.
         */
        @Override
        protected Bundle doInBackground(Void... params) {

            Bundle b = new Bundle();
            try {
                getConferenceSurvey();
            } catch (SocketException e) {
                try {
                    getConferenceSurvey();
                } catch (SocketException e1) {
                    try {
                        getConferenceSurvey();
                    } catch (SocketException e2) {
                        try {
                            getConferenceSurvey();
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
         * Requests the survey by survey, conference and person id. It stores the raw result text
         * in the activity's strRes and parses the rows into the shared lists.
         */
        void getConferenceSurvey() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("surveyId", surveyId);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("IPAddress", StaticData.deviceId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object result = envelope.getResponse();
            SoapObject response = (SoapObject) envelope.bodyIn;
            strRes = result.toString();

            // Unlike the session path, this value is parsed without trimming, and a number above 0
            // marks the survey as taken.
            if ((response.getPrimitivePropertySafelyAsString("retVal")).length() > 0) {
                retVal = Integer.parseInt((response.getPrimitivePropertySafelyAsString("retVal")));
            }

            SoapObject returnObj = (SoapObject) response.getProperty("GetConferenceSurvey_V2Result");
            // The lists are cleared and refilled only when the result has a second child with at
            // least one property. Otherwise the questions from an earlier fetch are kept and
            // propertycount stays 0.
            if (returnObj.getPropertyCount() > 1) {
                SoapObject resultItem = (SoapObject) returnObj.getProperty(1);
                if (resultItem.getPropertyCount() > 0) {
                    SoapObject dataSet = (SoapObject) resultItem.getProperty(0);
                    propertycount = dataSet.getPropertyCount();

                    mQuestionId.clear();
                    mQuestion.clear();
                    mAnswerType.clear();
                    isMandatory.clear();
                    mOptionId.clear();
                    mOptionText.clear();
                    mAllowComments.clear();
                    mCommentLabels.clear();

                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject persondetails = (SoapObject) dataSet.getProperty(i);
                        if (persondetails.getAttribute(0).toString().contains("SurveyQuestions")) {
                            mQuestionId.add(persondetails.getPrimitivePropertySafelyAsString("QuestionId").trim());
                            mQuestion.add(persondetails.getPrimitivePropertySafelyAsString("Question"));
                            // The answer type is kept untrimmed here, so dynamicForm's exact
                            // comparisons see it as sent.
                            mAnswerType.add(persondetails.getPrimitivePropertySafelyAsString("AnswerType"));
                            if (persondetails.getPrimitivePropertySafelyAsString("IsMandatory").trim().length() == 0)
                                isMandatory.add(false);
                            else
                                isMandatory.add(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("IsMandatory").trim()));

                            // Blank means no comment box. Only "true" in any case turns it on.
                            if (persondetails.getPrimitivePropertySafelyAsString("AreCommentsAllow").trim().length() == 0)
                                mAllowComments.add(false);
                            else
                                mAllowComments.add(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("AreCommentsAllow").trim()));

                            mCommentLabels.add(persondetails.getPrimitivePropertySafelyAsString("CommentLabel"));
                        } else if (persondetails.getAttribute(0).toString().contains("SurveyQuestionOption")) {
                            String QuestionId = persondetails.getPrimitivePropertySafelyAsString("QuestionId");
                            String optionId = persondetails.getPrimitivePropertySafelyAsString("OptionId");
                            String optionText = persondetails.getPrimitivePropertySafelyAsString("OptionText");
                            if (mOptionId.containsKey(QuestionId)) {
                                ArrayList<String> optionIds = mOptionId.get(QuestionId);
                                ArrayList<String> OptionTexts = mOptionText.get(QuestionId);
                                optionIds.add(optionId);
                                OptionTexts.add(optionText);
                                mOptionId.remove(QuestionId);
                                mOptionText.remove(QuestionId);
                                mOptionId.put(QuestionId, optionIds);
                                mOptionText.put(QuestionId, OptionTexts);
                            } else {
                                ArrayList<String> optionIds = new ArrayList<String>();
                                ArrayList<String> OptionTexts = new ArrayList<String>();
                                optionIds.add(optionId);
                                OptionTexts.add(optionText);
                                mOptionId.put(QuestionId, optionIds);
                                mOptionText.put(QuestionId, OptionTexts);
                            }
                        } else if (persondetails.getAttribute(0).toString().contains("SurveyTitle")) {
                            // The conference title row overwrites the static title and
                            // sessiontitle, and onPostExecute shows them when they are not blank.
                            disclaimerText = persondetails.getPrimitivePropertySafelyAsString("DisclaimerText");
                            title = persondetails.getPrimitivePropertySafelyAsString("Title");
                            sessiontitle = persondetails.getPrimitivePropertySafelyAsString("Description");
                        }
                    }
                }
            }

        }

        /**
         * retVal is checked before the rows, so a taken survey is never shown even when questions
         * came back. The login flow records it and moves on, while other flows show a dialog and
         * go back.
         */
        @Override
        protected void onPostExecute(Bundle b) {
            super.onPostExecute(b);
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            try {
                if (retVal > 0) {
                    if (SurveyQuestions.cmgFrom.equalsIgnoreCase("login")) {

                        stopSpeaker();
                        mQuestionId.clear();
                        mQuestion.clear();
                        mAnswerType.clear();
                        isMandatory.clear();
                        mOptionId.clear();
                        mOptionText.clear();

                        SurveyQuestions.cmgFrom = "";

                        // Same done marker and next-screen order as after a successful login-flow
                        // submit.
                        getSharedPreferences("postlogin_survey_prefs", MODE_PRIVATE).edit().putBoolean(surveyId + UservaluesModel.getLoginUserValues().getUserId(), true).commit();
                        String openFor = getIntent().getStringExtra("launchFor"), entityId = getIntent().getStringExtra("EntityId"), entityType = getIntent().getStringExtra("EntityType"), isPoll = getIntent().getStringExtra("IsPoll"), pollURL = getIntent().getStringExtra("PollURL");
                        if ((UservaluesModel.getLoginUserValues().getAppSettings() != null) && UservaluesModel.getLoginUserValues().getAppSettings().isInterestsMatching() && !UservaluesModel.getLoginUserValues().IsUserInterestsUpdated()) {

                            ManageInterests.cmgFrom = "login";
                            Intent homeAction = new Intent(SurveyQuestions.this, ManageInterests.class);
                            homeAction.putExtra("launchFor", openFor);
                            homeAction.putExtra("EntityId", entityId);
                            homeAction.putExtra("EntityType", entityType);
                            homeAction.putExtra("IsPoll", isPoll);
                            homeAction.putExtra("PollURL", pollURL);
                            startActivity(homeAction);
                        } else if ((openFor != null) && (openFor.trim().length() > 0)) {

                            Utils.handleNotificationClick(SurveyQuestions.this,
                                    openFor, entityId, entityType, isPoll, pollURL);

                        } else {
                            if ((UservaluesModel.getLoginUserValues().getAppSettings() != null) && (UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().length() > 0) && !UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().equalsIgnoreCase("NA")) {
                                // Call method of Default Nav screens.
                                Utils.menuItemsClick(SurveyQuestions.this, UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen());

                            } else {
                                startActivity(new Intent(SurveyQuestions.this, HomeScreen.class));
                            }

                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SurveyQuestions.this);
                        builder.setMessage("Survey has been taken already.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });
                        Dialog dialog = builder.show();
                        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                    }
                } else if (propertycount != 0) {
                    submit.setVisibility(View.VISIBLE);
                    if (disclaimerText != null && disclaimerText.trim().length() > 0) {
                        disclaimerTextView.setText(Utils.convertHTMLTEXT(disclaimerText));
                        disclaimerTextView.setVisibility(View.VISIBLE);
                    }
                    if (title != null && title.trim().length() > 0) {
                        surveyTitle.setText(Utils.convertHTMLTEXT(title));
                        surveyTitle.setVisibility(View.VISIBLE);
                    }

                    if (sessiontitle != null && sessiontitle.trim().length() > 0) {
                        sessionTitle.setText(Utils.convertHTMLTEXT(sessiontitle));
                        sessionTitle.setVisibility(View.VISIBLE);
                    }
                    // The form is built only after the header and disclaimer views are updated, on
                    // the UI thread.
                    dynamicForm();
                } else {
                    Utils.showToast(SurveyQuestions.this, "No results found");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers failures while building the form, such as a non-numeric question or
                // option id in dynamicForm.
                Utils.showToast(SurveyQuestions.this, "Error in retrieving.");
            }
        }
    }

}
