package com.alrira;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Sponsor_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import alrira.com.ngon.R;

public class AgendaDetails extends BaseFragmentActivity {
    private Button submit ;
    private LinearLayout lv;

    public static Agenda_BO agenda_BO = null;
    private ArrayList<Sponsor_BO> sponsors = new ArrayList<Sponsor_BO>();
    private boolean isReminderAdded = false;

     /*dynamic form*/
    private ArrayList<String> mQuestionId = new ArrayList<String>();
    private ArrayList<String> mQuestion = new ArrayList<String>();
    private ArrayList<String> mAnswerType = new ArrayList<String>();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
    private Hashtable<String,ArrayList<String>> mOptionId = new Hashtable<String, ArrayList<String>>();
    private Hashtable<String,ArrayList<String>> mOptionText = new Hashtable<String, ArrayList<String>>();
    private ArrayList<Boolean> mAllowComments = new ArrayList<Boolean>();
    private ArrayList<String> mCommentLabels = new ArrayList<String>();

    private int totalmandatoryQuestions;

    // calendar integration
    private ArrayList<String> mReminders = new ArrayList<String>();

    /**
     * Builds one view per survey question from the parallel lists, which must all hold an entry
     * for every index of mQuestionId. Options are looked up by question id, not by index. Each
     * question id and option id is parsed with Integer.parseInt and used as a view id, so each
     * must be a numeric string or the build throws.
     */
    public void dynamicForm() {
        surveyQuestionsView.removeAllViews();
        LayoutParams lparams = new LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The 50px top margin goes on every question except the first, so the first one sits flush
        // under the heading.
        lparams.setMargins(0,50,0,0);
        surveyHeadingView.setText(""+surveyHeading);
        for (int i = 0; i <mQuestionId.size(); i++) {
            TextView question = new TextView(this);
            // The shared lparams object is applied to every question after the first.
            if(i!=0)
            question.setLayoutParams(lparams);
            question.setId(Integer.parseInt(mQuestionId.get(i)));
            // Mandatory questions get a red asterisk through HTML markup and add one to
            // totalmandatoryQuestions for each one rendered here.
            if (isMandatory.get(i)) {
                totalmandatoryQuestions++;
                question.setText(Html.fromHtml("<font color='red'>* </font>"+(i+1)+") "
                    +mQuestion.get(i)));
            }
            else
            question.setText((i+1)+") "+mQuestion.get(i));
            question.setTextColor(getResources().getColor(R.color.black));
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.text_size));
            question.setTypeface(StaticData.typeface_bold);
            surveyQuestionsView.addView(question);
            // A radio or checkbox question with no option list in mOptionId falls through every
            // branch, so only its label is shown. An unrecognised answer type behaves the same
            // way.
            if (mAnswerType.get(i).equals("RadioButton") && mOptionId.get(mQuestionId.get(i)) != null) {
                // The radio buttons go inside a RadioGroup so that only one option per question
                // can be checked at once.
                RadioGroup rg = new RadioGroup(this);
                ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                // Option text and option id are matched by position, so both lists for a question
                // must be the same length.
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    RadioButton cb = new RadioButton(this);
                    cb.setText(optiontext.get(k).toString());
                    cb.setButtonDrawable(R.drawable.radio_button_small);
                    cb.setTextColor(getResources().getColor(R.color.black));

                    cb.setTypeface(StaticData.typeface_regular);
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.text_size_h5));
                    LayoutParams cbParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    // Tapping an option hides the soft keyboard that a comment or text field may
                    // have left open.
                    cb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(
                                    AgendaDetails.this .getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    rg.addView(cb);
                }
                surveyQuestionsView.addView(rg);

                // The optional comment field is a label tagged "commenttitle" followed by an
                // EditText tagged "comment". The tags are what tell these views apart from the
                // answer views around them.
                if(mAllowComments.get(i)){
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));
                    // getTextSize returns pixels, so the unit here is COMPLEX_UNIT_PX. A 32px
                    // submit button gives 30px text. submit must already be bound before this
                    // runs.
                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    surveyQuestionsView.addView(commentText);

                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false);
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    InputFilter[] FilterArray = new InputFilter[1];
                    // The LengthFilter stops input at 2000 characters. Because the length can
                    // never pass 2000, the >= check below fires exactly when the cap is reached.
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);
                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            if(s.length() >= 2000)
                            {
                                Utils.showToast(AgendaDetails.this,
                                    "maximum characters 2000 limit reached.");
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    surveyQuestionsView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("CheckBox") && mOptionId.get(mQuestionId.get(i)) != null) {
                // Checkboxes are added straight to the question container, not to a group, so any
                // number of them can be checked.
                ArrayList<String> optiontext = mOptionText
                    .get(mQuestionId.get(i));
                ArrayList<String> optionid = mOptionId.get(mQuestionId.get(i));
                for (int k = 0; k < mOptionId.get(mQuestionId.get(i)).size(); k++) {
                    CheckBox cb = new CheckBox(this);
                    cb.setText(optiontext.get(k).toString());
                    cb.setButtonDrawable(R.drawable.checkbox_small);
                    cb.setTextColor(getResources().getColor(R.color.black));
                    cb.setTypeface(StaticData.typeface_regular);
                    cb.setId(Integer.parseInt(optionid.get(k).toString()));
                    cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.text_size_h5));
                    LayoutParams cbParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                    cb.setLayoutParams(cbParams);
                    cb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(
                                    AgendaDetails.this .getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    });
                    // Unlike radio buttons, each checkbox is a direct child of
                    // surveyQuestionsView, next to the question label.
                    surveyQuestionsView.addView(cb);
                }

                if(mAllowComments.get(i)){
                    TextView commentText = new TextView(this);
                    commentText.setText(mCommentLabels.get(i));

                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                    commentText.setTypeface(StaticData.typeface_regular);
                    commentText.setTag("commenttitle");
                    surveyQuestionsView.addView(commentText);

                    EditText et = new EditText(this);
                    LayoutParams etparams = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                    et.setLayoutParams(etparams);
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setTypeface(StaticData.typeface_regular);
                    et.setGravity(Gravity.TOP);
                    et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et.setSingleLine(false);
                    et.setHorizontalScrollBarEnabled(false);
                    et.setHorizontallyScrolling(false);
                    et.setTag("comment");
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(2000);
                    et.setFilters(FilterArray);

                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            if(s.length() >= 2000)
                            {
                                Utils.showToast(AgendaDetails.this,
                                    "maximum characters 2000 limit reached.");
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    surveyQuestionsView.addView(et);
                }
            } else if (mAnswerType.get(i).equals("TextArea") ||
                mAnswerType.get(i).equals("TextBox")) {
                EditText et = new EditText(this);
                LayoutParams etparams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                // TextBox and TextArea differ only in minimum height. Both accept multi-line input
                // and share the same 2000-character cap.
                if(mAnswerType.get(i).equals("TextBox"))
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.advsearch_edittext_height));
                else
                    et.setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.description_edittext_height));

                et.setLayoutParams(etparams);
                et.setTextColor(getResources().getColor(R.color.black));
                et.setTypeface(StaticData.typeface_regular);
                et.setGravity(Gravity.TOP);
                et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setSingleLine(false);
                et.setHorizontalScrollBarEnabled(false);
                et.setHorizontallyScrolling(false);
                et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                    getDimensionPixelSize(R.dimen.text_size_h5));
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(2000);
                et.setFilters(FilterArray);

                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        if(s.length() >= 2000)
                        {
                            Utils.showToast(AgendaDetails.this,
                                "maximum characters 2000 limit reached.");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                surveyQuestionsView.addView(et);
            }
        }
    }

    /**
     * Rebuilds the sponsor list from scratch. Each sponsor gets one inflated row followed by a
     * divider, including the last one.
     */
    void bindSponsors() {
        lv.removeAllViews();
        for (int i = 0; i < sponsors.size(); i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.sponserslist, null);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            TextView name = (TextView) convertView.findViewById(R.id.viewednameandstate);
            TextView address = (TextView) convertView.findViewById(R.id.viewednext);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrowicon);

            text.setTypeface(StaticData.typeface_bold);
            name.setTypeface(StaticData.typeface_regular);
            address.setTypeface(StaticData.typeface_regular);
            name.setTextColor(getResources().getColor(R.color.blue));
            convertView.findViewById(R.id.separator).setVisibility(View.GONE);
            convertView.findViewById(R.id.moreIcon).setVisibility(View.GONE);

            final Sponsor_BO sponsor = sponsors.get(i);
            text.setText(sponsor.getsName());
            name.setVisibility(View.GONE);
            // The address row shows only when the address has non-blank text.
            if(!sponsor.getAddress().trim().equals("")){
                address.setText(sponsor.getAddress());
                address.setVisibility(View.VISIBLE);
            }else{
                address.setVisibility(View.GONE);

        }

            // Logos show only when app settings exist and enable sponsor logos. A blank logo URL
            // falls back to the no_company drawable rather than calling Picasso.
            if (UservaluesModel.getLoginUserValues().getAppSettings()!=null &&
                UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
                if (sponsor.getLogo().trim().length() > 0)
                    Picasso.with(this).load(sponsor.getLogo()).placeholder(R.drawable.no_company)
                        .error(R.drawable.no_company).into(icon);
                else
                    icon.setImageResource(R.drawable.no_company);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // The arrow shows exactly when the row click below has somewhere to go: a company id
            // other than blank, "0" or "-1", or a non-blank website, or a non-blank description.
            if ((sponsor.getcId().trim().length() > 0 && !sponsor.getcId().trim().equals("0") &&
                    !sponsor.getcId().trim().equals("-1")) ||
                sponsor.getWebsite().trim().length() > 0 || sponsor.getDescription().trim().length() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // Tapping the logo opens only the website, whatever company id or description the
            // sponsor has.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sponsor.getWebsite().trim().length() > 0) {
                        AgendaDetails.isAnotherActivityCalled = true;
                        if (sponsor.getWebsite().contains("http://")
                            || sponsor.getWebsite().contains("https://"))
                            FloorPlan.pdf = (sponsor.getWebsite().trim());
                        else
                            FloorPlan.pdf = ("http://" + sponsor.getWebsite().trim());

                        // The destination screen is configured through static fields on FloorPlan,
                        // so these must be set before startActivity.
                        FloorPlan.headerString  = sponsor.getsName().trim();
                        FloorPlan.am_count = 1;
                        FloorPlan.isShowHome = true;
                        startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
                    }
                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks try targets in a fixed order: company details, then the
                    // description screen, then the website. The first one that applies wins.
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        if (sponsor.getcId().trim().length() > 0 && !sponsor.getcId().trim().equals("0") &&
                            !sponsor.getcId().trim().equals("-1")) {
                            // The flag is set before leaving the screen so this activity can tell
                            // that navigation was started from inside the app.
                            isAnotherActivityCalled = true;
                            Companies.isExhibitors = false;
                            new GetCompanyDetailsByIdTask(AgendaDetails.this,
                                sponsor.getcId(), false, 15).execute();
                        } else if (sponsor.getDescription().trim().length() > 0) {
                            AgendaDetails.isAnotherActivityCalled = true;
                            SponserDetails.sponsor = sponsor;
                            startActivity(new Intent(AgendaDetails.this, SponserDetails.class));
                        } else if (sponsor.getWebsite().trim().length() > 0) {
                            AgendaDetails.isAnotherActivityCalled = true;
                            if (sponsor.getWebsite().contains("http://") ||
                                sponsor.getWebsite().contains("https://"))
                                FloorPlan.pdf = (sponsor.getWebsite().trim());
                            else
                                FloorPlan.pdf = ("http://" + sponsor.getWebsite().trim());

                            FloorPlan.headerString = sponsor.getsName().trim();
                            FloorPlan.am_count = 1;
                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
                        }
                    } else {
                        Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                    }

                }
            });
            lv.addView(convertView);
            View divider = new View(this);
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_height)));
            divider.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(divider);
        }
    }

    /**
     * Exports the agenda item to the device calendar and records the calendar event id against the
     * agenda id. When minutes is non-blank it also attaches a reminder.
     */
    private void addEventTocalendarAndSetReminder(String minutes) {
        long stdate= 0  , enddate = 0;
        agenda_BO.getDate();
        try {
            // The agenda date must be in MM/dd/yyyy form. If parsing fails, both times stay 0 and
            // the event is still pushed with those values.
            SimpleDateFormat  convertDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date1 = convertDateFormat.parse(agenda_BO.getDate());
            if (agenda_BO.getEndTime().trim().length() > 0) {
                stdate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getStartTime()).getTime());
                enddate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getEndTime()).getTime());
            } else {
                stdate = (CalendarUtils.AFterAddingTheTime(date1, agenda_BO.getStartTime()).getTime());
                enddate = stdate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),
            agenda_BO.getTitle(), agenda_BO.getSummary(),
             agenda_BO.getLocation() , stdate, enddate);
        // A positive id means the calendar insert succeeded. Nothing is recorded and no toast is
        // shown otherwise.
        if (event_id > 0) {
            new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),
                "AddedToCalendar ", "Insert").execute();
            String old_evenID = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(),
                "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId() , "");
            // If a calendar id is already stored for this agenda item, it is replaced with the new
            // event id. Otherwise a new mapping row is inserted. Either way, only one row per item
            // and conference is kept in the normal case.
            if (old_evenID.trim().length() > 0 && !old_evenID.equals("0")) {
                int row_count = dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id),
                    agenda_BO.getPkNewsAndEventsId() ,  "Agenda",
                    UservaluesModel.getLoginUserValues().getFkConferenceId());
                // The reminder and the toast depend on the local database write succeeding, even
                // though the calendar event already exists.
                if (row_count > 0) {
                    if (minutes.trim().length() > 0) {
                        isReminderAdded = CalendarUtils.addReminder(getContentResolver(),
                            minutes, String.valueOf(event_id));
                        if (isReminderAdded)
                            Utils.showToast(this, "Reminder added successfully.");
                    } else {
                        Utils.showToast(this, "Event exported successfully.");
                    }
                }
            } else {
                long id = dbHandler.insertDeviceCalendar(String.valueOf(event_id),
                    agenda_BO.getPkNewsAndEventsId(),
                    UservaluesModel.getLoginUserValues().getFkConferenceId(), "Agenda", "");
                if (id > 0) {
                    if (minutes.trim().length() > 0) {
                        isReminderAdded = CalendarUtils.addReminder(getContentResolver(),
                            minutes, String.valueOf(event_id));
                        if (isReminderAdded)
                            Utils.showToast(this, "Reminder added successfully.");
                    } else {
                        Utils.showToast(this, "Event exported successfully.");
                    }
                }
            }
            // calendarId takes the new event id whenever the calendar insert succeeded, whether or
            // not the database write worked.
            calendarId = String.valueOf(event_id);
        }
        // The reminder view is refreshed on every path, including failed exports.
        updateReminderView();
    }

    private DatabaseHandler dbHandler;
    static String calendarId ="";

    static String surveyHeading = "";

    /**
     * The labels are appended rather than replaced, so each call adds seven more entries. Their
     * order runs from 5 minutes up to 2 hours.
     */
    void loadRemindersdata() {
        mReminders.add("5 minutes before");
        mReminders.add("10 minutes before");
        mReminders.add("15 minutes before");
        mReminders.add("30 minutes before");
        mReminders.add("45 minutes before");
        mReminders.add("1 hour before");
        mReminders.add("2 hours before");
    }
    private LinearLayout surveyQuestionsView;
    private TextView surveyHeadingView;
    public static boolean isAnotherActivityCalled = false;
}
