package com.alrira;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import java.util.ArrayList;

import alrira.com.ngon.R;

public class AgendaDetails extends BaseFragmentActivity{

    private TextView title, duration,timeduration, Location;
 
    private DatabaseHandler dbHandler;
    static String calendarId = "";
    private boolean isReminderAdded = false;
    private Button add_notes,addToSchedule,setReminder,like,addToFavorite;
    private TextView pollText;
    private ScrollView scrollView;
    public static Agenda_BO agenda_BO = null;
    private EditText searchkey;
    private ArrayList<String> mQuestionId = new ArrayList<String>();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();  
    private StringBuffer optionsXMLData,textXMLData,commentsXMLData;
    private Button submit;
    private int totalmandatoryQuestions;
    private TabHost tabHost;
    private LinearLayout lv;
    private TextView no_results;
    private HorizontalScrollView horizontalScrollView; 
    private RelativeLayout descView;
    private TextView description;
    public static int sideListSelectedPosition = 0;
    private LinearLayout comment_list,comment_layout,surveyView;
    private TextView surveyHeadingView,sessionType,sessionTag,sessionCategory,sessionLevel,sessionAudience,track;
    private LinearLayout surveyQuestionsView;
    private TextView disclaimerTextView;

    private ArrayList<String> tabItems;
    private boolean isCalendarPermissionEnabled; 

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        // agenda_BO is static and must be set before this activity starts, because nearly every
        // step below reads it. Any exception, such as a null field on it, jumps to the outer catch
        // and leaves the rest of the screen unset.
        try {
            new MenudrawerSupport().intializeMenudrawer(this,R.layout.agendadetaillatest);
            if (Build.VERSION.SDK_INT > 9) {
                // permitAll lifts every StrictMode thread check, so disk and network calls made on
                // the UI thread are not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            ((TextView)findViewById(R.id.jujamatitle)).setText("Session Details");

            new TrackDetails(AgendaDetails.this, "Session Details");
            new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),"ViewSession","Insert").execute();
            loadRemindersdata();
            // tabItems must be filled here, because the tab loop and the tab-change listener both
            // index it.
            loadTabItems();
            dbHandler = new DatabaseHandler(AgendaDetails.this, null);
            ImageView backButton = (ImageView) findViewById( R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();


                }
            });
            ImageView homeButton = (ImageView) findViewById( R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // These statics outlive the activity, so they are reset before going home. The
                    // next session then opens on the first tab and with no stale calendar id.
                    calendarId = "0";
                    isReminderAdded = false;
                    sideListSelectedPosition = 0;
                    Intent homeScreen = new Intent(AgendaDetails.this, HomeScreen.class);
                    startActivity(homeScreen);
                }
            });
            title = (TextView) findViewById(R.id.to);
            title.setText(Utils.convertHTMLTEXT(agenda_BO.getTitle()));
            duration = (TextView) findViewById(R.id.subject);
            timeduration = (TextView) findViewById(R.id.time);
            pollText = (TextView) findViewById(R.id.poll);
            pollText.setVisibility(View.GONE);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            // Date and time have their own catch, so a missing start time leaves the time blank
            // instead of ending the whole setup.
            try{
                duration.setText(Html.fromHtml("<b>Date: </b>"+agenda_BO.getDisplayDate()));
                if(agenda_BO.getEndTime() != null && agenda_BO.getEndTime().length() > 0)
                {
                    timeduration.setText(Html.fromHtml("<b>Time: </b>"+agenda_BO.getStartTime().trim()+" - "+ agenda_BO.getEndTime().trim()));
                }
                else{
                    timeduration.setText(Html.fromHtml("<b>Time: </b>"+agenda_BO.getStartTime().trim()));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            Location = (TextView) findViewById(R.id.location);

            if (agenda_BO.getLocation().trim().equals("")) {
                Location.setVisibility(android.view.View.GONE);

            } else {
                Location.setText(Html.fromHtml("<b>Location: </b>" + agenda_BO.getLocation()));
                Location.setVisibility(android.view.View.VISIBLE);

            }

            track = (TextView) findViewById(R.id.track);
            if(agenda_BO.getTrackName().trim().length() > 0)
            {
                track.setText(Html.fromHtml("<b>Track: </b>" + agenda_BO.getTrackName().trim()));
                track.setVisibility(View.VISIBLE);
            }
            else
            {
                track.setVisibility(View.GONE);
            }
            sessionType = (TextView) findViewById(R.id.sessiontype);
            sessionTag = (TextView) findViewById(R.id.sessiontag);
            sessionCategory = (TextView) findViewById(R.id.sessioncategory);
            sessionLevel = (TextView) findViewById(R.id.sessionlevel);
            sessionAudience = (TextView) findViewById(R.id.sessionaudience);
            if(agenda_BO.getSessionTypes().trim().length() > 0)
            {
                sessionType.setVisibility(View.VISIBLE);
                sessionType.setText(Html.fromHtml("<b>Type(s):</b> "+agenda_BO.getSessionTypes()));
            }
            else
            {
                sessionType.setVisibility(View.GONE);
            }

            if(agenda_BO.getSessionLevels().trim().length() > 0)
            {
                sessionLevel.setVisibility(View.VISIBLE);
                sessionLevel.setText(Html.fromHtml("<b>Level(s):</b> "+agenda_BO.getSessionLevels()));
            }
            else
            {
                sessionLevel.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonAudience().trim().length() > 0)
            {
                sessionAudience.setVisibility(View.VISIBLE);
                sessionAudience.setText(Html.fromHtml("<b>Audience:</b> "+agenda_BO.getSesisonAudience()));
            }
            else
            {
                sessionAudience.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonCategories().trim().length() > 0)
            {
                sessionCategory.setVisibility(View.VISIBLE);
                sessionCategory.setText(Html.fromHtml("<b>Category:</b> "+agenda_BO.getSesisonCategories()));
            }
            else
            {
                sessionCategory.setVisibility(View.GONE);
            }

            if(agenda_BO.getSesisonTags().trim().length() > 0)
            {
                sessionTag.setVisibility(View.VISIBLE);
                sessionTag.setText(Html.fromHtml("<b>Tag(s):</b> "+agenda_BO.getSesisonTags()));
            }
            else
            {
                sessionTag.setVisibility(View.GONE);
            }

            // This runs before the calendar lookup below, which reads isCalendarPermissionEnabled.
            checkIsCalPermissionEnabled();
            // An empty or "0" calendar id means no device event is stored for this session. "0" is
            // also what the home button leaves in the static field.
            calendarId = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda", UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
            if(!calendarId.trim().equals("") && !calendarId.trim().equals("0")){
                // The stored id is kept only if calendar permission is granted and the event still
                // exists on the device. A reminder counts as added only when that event has at
                // least one reminder.
                if(isCalendarPermissionEnabled && CalendarUtils.getAllEventIdsFromCalendar(getContentResolver()).contains(calendarId)){
                    if(CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId).size() > 0){
                        isReminderAdded = true;
                    }
                }
                else
                {
                    // With no permission, or with the event gone from the device calendar, the
                    // stored id is cleared so the reminder button offers to add again.
                    calendarId = "";
                    isReminderAdded = false;
                }
            }
            surveyHeadingView = (TextView)findViewById(R.id.surveyheading);
            lv = (LinearLayout) findViewById(R.id.listContent);
            comment_list = (LinearLayout) findViewById(R.id.comment_listContent);
            descView = (RelativeLayout) findViewById(R.id.descDetails);
            surveyView = (LinearLayout) findViewById(R.id.surveyquestions);
            surveyQuestionsView = (LinearLayout) findViewById(R.id.listContainer);
            comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
            no_results = (TextView) findViewById(R.id.no_results);
            description = (TextView) findViewById(R.id.desc);

            // A summary containing "anyType{}" is treated as empty. When there is no summary but
            // sponsors exist, the text view is hidden instead of showing the placeholder.
            if (!agenda_BO.getSummary().equals("") && !agenda_BO.getSummary().contains("anyType{}")) {
                description.setText(Utils.convertHTMLDescriptions(agenda_BO.getSummary()));
            } else if(agenda_BO.getAgendaSponsorsWithType() != null && agenda_BO.getAgendaSponsorsWithType().trim().length() > 0)
            {
                description.setVisibility(View.GONE);
            }else{
                description.setText("No data found.");
            }
            descView.setVisibility(View.GONE);
            searchkey = (EditText) findViewById(R.id.searchkey);
            add_notes = (Button) findViewById(R.id.addnotesButton);
            add_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForAddNotes(-1);
                }
            });

            addToSchedule = (Button) findViewById(R.id.addtoschedule);
            setReminder = (Button) findViewById(R.id.reminder);
            like = (Button) findViewById(R.id.like);
            addToFavorite = (Button) findViewById(R.id.favorites);

            // A null app settings object leaves the feature shown. A button is hidden only when
            // settings exist and turn the feature off.
            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled())
                add_notes.setVisibility(View.GONE);

            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled())
                addToFavorite.setVisibility(View.GONE);

            // Turning off personal schedules in settings, or marking this session as not
            // schedulable, hides both the schedule and reminder buttons.
            if((UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isAddToPersonalScheduleEnabled()) || !agenda_BO.isAddToSchEnable())
            {
                addToSchedule.setVisibility(View.GONE);
                setReminder.setVisibility(View.GONE);
            }

            // A session already in the schedule, or queued for it, shows the remove action only if
            // removal is allowed. Otherwise the button is hidden.
            if (agenda_BO.getIsAddedSchedule() > 0 || agenda_BO.getIsAddedtoScheduleQueue() > 0) {
                if(agenda_BO.isCanRemoveFromSchedule())
                {
                    addToSchedule.setText("- Schedule");
                    addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_personalagenda, 0, 0);
                }
                else
                {
                    addToSchedule.setVisibility(View.GONE);
                }
            }
            else
            {
                addToSchedule.setText("Add to Schedule");
                addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_personal_agenda,0,0);
            }

            addToSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForAddorRemoveSchedule();
                }
            });

            if(isReminderAdded){
                setReminder.setText("- Reminder");
                setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_remove, 0, 0);
            }
            else{
                setReminder.setText("Set a Reminder");
                setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_add, 0, 0);
            }
            setReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On Marshmallow and later, the calendar permission check with request code
                    // 131 comes first. Any error from it is only printed.
                    if (Utils.hasMarshmallow()) {
                        try {
                            checkCalendarPermissionEnabled(131);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showAlerttForReminderAddorRemove();
                    }

                }
            });


            // The favourite flag is compared as the string "1". Any other value shows the add
            // action.
            if (agenda_BO.getIsAddedToFav().equals("1")) {
                addToFavorite.setText("- Favorites");
                addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
            }
            else {
                addToFavorite.setText("Add to Favorites");
                addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0,0);
            }

            addToFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForManageFavorites();
                }
            });
            findViewById(R.id.checkin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertForCheckinorCheckOut();
                }
            });
            findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionviewAlertForAddorRemove(v);
                }
            });

            disclaimerTextView = (TextView) findViewById(R.id.disclaimerText);
            submit = (Button)findViewById(R.id.submit);
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View v) {
                         try{
                             String qId = "";
                             boolean checking,isCheckbox_avail,mandatory;
                             checking = false;
                             isCheckbox_avail = false;
                             mandatory = false;
                             ArrayList<Integer> checkboxData = new ArrayList<Integer>();

                             // Buffers are rebuilt on every tap so answers from an earlier attempt
                             // are not sent again. Each of the three documents gets the same root,
                             // even when nothing is appended to it.
                             optionsXMLData = new StringBuffer();
                             textXMLData = new StringBuffer();
                             commentsXMLData = new StringBuffer();
                             optionsXMLData.append("<Survey><Options>");
                             textXMLData.append("<Survey><Options>");
                             commentsXMLData.append("<Survey><Options>");
                             // The walk relies on child order: each question title sets qId and
                             // mandatory for the answer controls that follow it, until the next
                             // title.
                             for (int i = 0; i < surveyQuestionsView.getChildCount(); i++) {

                                 // Views are matched on the exact runtime class name, so EditText
                                 // and CheckBox never fall into this branch, and a view whose
                                 // class name matches none of these strings is skipped.
                                 if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.TextView")) {
                                     // Question titles carry the question id; comment titles are skipped
                                     if (surveyQuestionsView.getChildAt(i).getTag() != null && surveyQuestionsView.getChildAt(i).getTag().equals("commenttitle")) {

                                     } else {
                                         // Every question title's view id must be in mQuestionId,
                                         // with its flag at the same index in isMandatory. An id
                                         // missing from the list gives position -1, so get throws
                                         // and the catch below ends the submit with no message.
                                         qId = String.valueOf(surveyQuestionsView.getChildAt(i).getId());
                                         int position = mQuestionId.indexOf(qId.trim());
                                         if (isMandatory.get(position)) {
                                             mandatory = true;
                                         } else {
                                             mandatory = false;
                                         }
                                         // checking was reset at the previous title and set only
                                         // once an answer control followed it. The first child (i
                                         // == 0) has nothing before it to check.
                                         if (!checking && i != 0 && mandatory) {
                                             Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                             return;
                                         }
                                         checking = false;
                                     }
                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.RadioGroup")) {
                                     RadioGroup group = (RadioGroup) surveyQuestionsView.getChildAt(i);
                                     int id = group.getCheckedRadioButtonId();
                                     // getCheckedRadioButtonId returns -1 when nothing is picked.
                                     // An optional group left blank is still written, with
                                     // SurveyOptionId -1.
                                     if (id == -1 && mandatory) {
                                         Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                         return;
                                     }
                                     checking = true;
                                     optionsXMLData.append(
                                             "<Option "
                                                     + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                     + "SurveyQuestionId=\"" + qId + "\" "
                                                     + "SurveyOptionId=\"" + id + "\" "
                                                     + "/>");

                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.CheckBox")) {

                                     isCheckbox_avail = true;
                                     CheckBox cb = (CheckBox) surveyQuestionsView.getChildAt(i);
                                     if (cb.isChecked()) {
                                         checkboxData.add(surveyQuestionsView.getChildAt(i).getId());
                                         optionsXMLData.append(
                                                 "<Option "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "SurveyOptionId=\"" + surveyQuestionsView.getChildAt(i).getId() + "\"" + " "
                                                         + "/>");

                                     }
                                     // Adding 0 for an optional checkbox keeps checkboxData
                                     // non-empty, so optional checkbox questions with nothing
                                     // ticked still pass the size check below.
                                     if(!mandatory)
                                     {
                                         checkboxData.add(0);
                                     }
                                     checking = true;
                                 } else if (surveyQuestionsView.getChildAt(i).getClass().toString().contains("android.widget.EditText")) {
                                     EditText et = (EditText) surveyQuestionsView.getChildAt(i);
                                     if (et.getTag() != null && et.getTag().toString().equals("comment")) {

                                         String answer_string = et.getText().toString().trim();
                                         // The ampersand is escaped first so the entities added
                                         // next are not escaped again. For example a<b & "c"
                                         // becomes a&lt;b &amp; &quot;c&quot;.
                                         answer_string = answer_string.replaceAll("\\&", "&amp;");
                                         answer_string = answer_string.replaceAll("\"", "&quot;");
                                         answer_string = answer_string.replaceAll("\\<", "&lt;");
                                         answer_string = answer_string.replaceAll("\\>", "&gt;");
                                         commentsXMLData.append(
                                                 "<Comments "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "Comment=\"" + answer_string + "\" "
                                                         + "/>");
                                         checking = true;
                                     } else {
                                         if(mandatory && et.getEditableText().toString().trim().length() == 0)
                                         {
                                             Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                             return;
                                         }
                                         String answer_string = et.getText().toString().trim();
                                         // Same escaping as for comments, in the same order,
                                         // because the text goes inside a double-quoted XML
                                         // attribute.
                                         answer_string = answer_string.replaceAll("\\&", "&amp;");
                                         answer_string = answer_string.replaceAll("\"", "&quot;");
                                         answer_string = answer_string.replaceAll("\\<", "&lt;");
                                         answer_string = answer_string.replaceAll("\\>", "&gt;");
                                         textXMLData.append(
                                                 "<Option "
                                                         + "PersonId=\"" + Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()) + "\" "
                                                         + "SurveyQuestionId=\"" + qId + "\" "
                                                         + "AnswerText=\"" + answer_string + "\" "
                                                         + "/>");
                                         checking = true;
                                     }
                                 }

                             }
                             optionsXMLData.append("</Options></Survey>");
                             textXMLData.append("</Options></Survey>");
                             commentsXMLData.append("</Options></Survey>");

                             // With checkboxes present, the per-control checks are not enough on
                             // their own, so mandatory questions are counted again against the
                             // built XML.
                             if (isCheckbox_avail) {
                                 if (checkboxData.size() > 0) {
                                     int checked = 0;
                                     for (int i = 0; i < mQuestionId.size(); i++) {
                                         // A mandatory question counts once if its id appears in
                                         // the option XML or the text XML. Comment answers don't
                                         // count towards totalmandatoryQuestions.
                                         if (optionsXMLData.toString().contains(mQuestionId.get(i)) && isMandatory.get(i)) {
                                             checked++;
                                         } else if (textXMLData.toString().contains(mQuestionId.get(i)) && isMandatory.get(i)) {
                                             checked++;
                                         }
                                     }
                                     if (totalmandatoryQuestions == checked) {
                                         if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                             new SurveyResponse().execute();
                                         } else {
                                             Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                         }
                                     } else {
                                         Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                     }
                                 } else {
                                     Utils.showToast(AgendaDetails.this, "Please fill all the mandatory fields.");
                                 }
                             } else {
                                 // Without checkboxes, the mandatory checks made during the walk
                                 // are the only gate before sending.
                                 if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                     new SurveyResponse().execute();
                                 } else {
                                     Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                 }
                             }
                         }catch(Exception e)
                         {
                             e.printStackTrace();
                         }
                     }
                 });

            descView.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            surveyQuestionsView.setVisibility(View.GONE);
            comment_layout.setVisibility(View.GONE);
            comment_list.setVisibility(View.GONE);
            if (agenda_BO.isLiked()) {
                like.setText("Unlike This");
                like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_like,0,0);
            } else {
                like.setText("Like This");
                like.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.people_unlike,0,0);
            }

            if(UservaluesModel.getLoginUserValues().getAppSettings() != null && ! UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled())
                like.setVisibility(View.GONE);

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeOrUnlikeSession();
                }
            });
            // The description is loaded before the tabs are built, so the first tab has content
            // before any tab change fires.
            loadDetails();

            /** TabHost will have Tabs */
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);


            /** Setup the TabHost */
            tabHost.setup();
            tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

            for(int i = 0; i < tabItems.size(); i++)
            {
                if(tabItems.get(i).equalsIgnoreCase("Comments"))
                {
                    // The Comments tab borrows descView as its content. Selecting it opens
                    // AgendaComment, so the tab content itself is never shown.
                    createTab(tabItems.get(i),tabItems.get(i),descView,i);

                }
                else if(tabItems.get(i).equalsIgnoreCase("Description"))
                    createTab(tabItems.get(i),tabItems.get(i),descView, i);
                else if(tabItems.get(i).equalsIgnoreCase("Eval") || tabItems.get(i).equalsIgnoreCase("Survey")){
                    createTab(tabItems.get(i),tabItems.get(i),surveyView, i);
                }
                else
                    createTab(tabItems.get(i), tabItems.get(i), lv, i);
            }


            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {

                    // Tab ids are the tabItems strings themselves, so the index found here matches
                    // the tab's position.
                    sideListSelectedPosition = tabItems.indexOf(tabId);

                    no_results.setVisibility(View.GONE);
                    // The shared list container is cleared on every tab change before the new
                    // tab's task refills it.
                    lv.removeAllViews();
                    if (tabId.equalsIgnoreCase("Description")) {
                        loadDetails();
                        moveToSPecificPosition();

                    } else if (tabId.equalsIgnoreCase("Speakers")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new AgendaSpeakersTask(AgendaDetails.this,"speaker",true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }


                    } else if (tabId.equalsIgnoreCase("Eval") || tabId.equalsIgnoreCase("Survey"))
                    {
                       if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                               new GetSurveyList(AgendaDetails.this,true).execute();
                       } else {
                           Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                       }
                    }
                    else if (tabId.equalsIgnoreCase("Presentations")) {
                        // Presentations behind an access code need the stored unlock flag for this user
                        if ((UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode() != null && !UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode().trim().equals(""))
                        && !UservaluesModel.getLoginUserValues().getAppSettings().getPresentationAccessCode().equalsIgnoreCase("NA")){
                            // When a real access code is set, meaning non-blank and not "NA",
                            // presentations load only if login_pref holds true under the user id.
                            // Otherwise the empty message is shown and the password prompt opens.
                            SharedPreferences pref = getSharedPreferences("login_pref", 0);
                            if(pref.getBoolean(UservaluesModel.getLoginUserValues().getUserId(),false)){
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    new PresentationsTask().execute();
                                } else {
                                    Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                                }
                            }
                            else{
                                lv.setVisibility(View.GONE);
                                no_results.setText("No Presentations found.");
                                no_results.setVisibility(View.VISIBLE);
                                showalertForPwd();

                            }
                        }
                        else if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new PresentationsTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Comments")) {
                        // The session is handed to AgendaComment through its static field after
                        // clearing old values. Switching back to tab 0 stops Comments from staying
                        // selected when the user returns.
                        AgendaComment.clearAllValues();
                        AgendaComment.agendaBo = agenda_BO;
                        startActivity(new Intent(AgendaDetails.this,AgendaComment.class));
                        tabHost.setCurrentTab(0);

                    }
                    else if (tabId.equalsIgnoreCase("Notes")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new GetSessionNotesTask(AgendaDetails.this,agenda_BO.getPkNewsAndEventsId(),true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Sponsors")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new GetSponorsBySessionIdTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    } else if (tabId.equalsIgnoreCase("Who is Attending")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new AgendaSpeakersTask(AgendaDetails.this,"attendee",true).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }


                    }
                    else if (tabId.equalsIgnoreCase("Videos")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new GetGetAgendaVideosTask(agenda_BO.getPkNewsAndEventsId()).execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    else if (tabId.equalsIgnoreCase("Abstracts")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new GetAgendaAbstractsTask().execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }

                    }
                    centerTabItem();
                }
            });

            // The scroll is posted so it runs after layout. This way the page opens at the top and
            // not at whichever view took focus.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
