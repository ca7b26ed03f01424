/*
 * Shows one person's profile and lets the viewer act on it; the caller must fill the static
 * details_BOs and userImage before starting the activity. onCreate fills the header, contact
 * fields, social icons, interests and data points, then builds a tab strip whose tabs share one
 * content area; onTabChanged refills that area with the matching bind*View method. It also wires
 * the favorite, meeting, message, follow and note buttons. Network work runs in AsyncTasks: the
 * inner ones call SOAP methods through ksoap2, retry up to four times on SocketException, and
 * write their results into details_BOs before the views are updated. Other screens are mostly
 * opened by setting static fields on the target class and then starting it, and the static
 * am_count set by the caller decides where back navigation goes. Note editing keeps noteId,
 * oldNote, noteMsg and isInNtstaking in fields so that closing the editor, or leaving the screen,
 * can still save the typed text.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.DeleteDocumentByIdTask;
import com.alrira.asynctask.DeleteVideoByIdTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Notes_bo;
import com.alrira.bo.People_BO;
import com.alrira.bo.PersonDetails_BO;
import com.alrira.bo.SpeakerDocuments_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PeopleDescription extends BaseActivity
{

    /**
     * Header and contact views; phone gets a link and a dial handler only when a number is
     * actually shown.
     */
    private TextView name, company, desc, email, phone, location, title,jobTitleText;
    /**
     * Action buttons; each can be hidden by its own app setting, and the whole actions layout is
     * hidden on the viewer's own profile.
     */
    private Button addProspects, add_notes, reqMeeting, sendMessage, followperson;
    /**
     * Set by the caller before launch. onBackPressed picks its target from it, and only the values
     * 21, 22 and 29 allow the edit icon on one's own profile.
     */
    public static int am_count = 0;
    /**
     * Tag id sent with a favorite removal; it stays "-1" unless other code sets it, and
     * Integer.valueOf must be able to parse it or the removal call fails.
     */
    public static String tagId = "-1";
    /**
     * Mirrors whether the profile's prospect value is "yes"; true makes the favorites button offer
     * removal instead of adding.
     */
    static boolean removePros = false;
    /**
     * The person being shown. It must be set before the activity starts, since onCreate reads it
     * at once, and the tasks below update it in place rather than replacing it.
     */
    public static PersonDetails_BO details_BOs = null;
    /**
     * Picture shown in the header; it is also handed to AddtoProspects when the person is added to
     * favorites.
     */
    public static Bitmap userImage = null;
    private ImageView icon;
    private ImageView speaker;
    /**
     * When false, opening a session from this screen sets AgendaDetails.cmgfrm to
     * "peopledescription".
     */
    public static boolean isFromAgendaDetails = false;
    /**
     * otherContent hosts every tab except About; listContent inside it is cleared and refilled by
     * the bind method of whichever tab is chosen.
     */
    private LinearLayout listContent, otherContent;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String PEOPLE_URL = "https://mservices.example/PeopleService.asmx?wsdl";
    private static final String NOTES_URL = "https://mservices.example/Notesservice.asmx?wsdl";
    /**
     * Each SOAP_ACTION pairs with the METHOD_NAME of the same number: the method name builds the
     * request body and the action is passed to the transport call.
     */
    private static final String SOAP_ACTION1 = "http://tempuri.org/GetPersonById";
    private static final String METHOD_NAME1 = "GetPersonById";
    private static final String SOAP_ACTION2 = "http://tempuri.org/ManagePersonFollow";
    private static final String METHOD_NAME2 = "ManagePersonFollow";
    private static final String SOAP_ACTION3 = "http://tempuri.org/ManagePersonFavorite";
    private static final String METHOD_NAME3 = "ManagePersonFavorite";
    private static final String SOAP_ACTION7 = "http://tempuri.org/DeleteNotes";
    private static final String METHOD_NAME7 = "DeleteNotes";
    protected static String fknameid;
    /**
     * Request code for AddtoProspects; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUESTCODE = 1111;
    private TableLayout datapoints;
    private TextView noDataView;
    private TabHost tabHost;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Index of the selected tab, parsed from its tag; centerTabItem uses it to find the tab's view
     * in the widget.
     */
    private int selTabPos = 0;
    /**
     * Tab labels by position: mTabs.get(i) is the label of the tab whose tag is String.valueOf(i),
     * so labels must be added in step with mtabId.
     */
    private ArrayList<String> mTabs = new ArrayList<String>();
    /**
     * Tag for the next tab added; starts at 0 and grows by one per tab.
     */
    private int mtabId = 0;
    /**
     * Set to true when a session row is tapped; nothing in this class sets it back.
     */
    public static boolean isSessionDetailsClicked = false;
    /**
     * Id of the note open in the editor; "0" marks a new note.
     */
    private String noteId;
    /**
     * Latest text of the note editor, kept current by its TextWatcher; addOrUpdateNote sends this
     * value rather than reading the editor.
     */
    private String noteMsg;
    /**
     * Text the note had when the editor opened, "" for a new note; compared with the closing text
     * to decide whether to offer saving.
     */
    private String oldNote;
    /**
     * True while the note editor is open; onStop uses it to decide whether to save the draft.
     */
    private boolean isInNtstaking = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run before any window or view work on an Android activity.
        super.onCreate(savedInstanceState);

        // Any exception in setup, such as a null details_BOs or a null profile field, is printed
        // and ends setup at that point, leaving the later views unwired.
        try {
            new MenudrawerSupport().intializeMenudrawer(PeopleDescription.this,
					R.layout.newpersondetails);

            // Constructed only for its side effect with this activity and the screen name
            // "PersonDetails"; the object is not kept.
            new TrackDetails(this, "PersonDetails");

            desc = (TextView) findViewById(R.id.desc);

            name = (TextView) findViewById(R.id.viewedname);
            name.setTypeface(StaticData.typeface_bold);

            company = (TextView) findViewById(R.id.viewednext);
            email = (TextView) findViewById(R.id.email);
            phone = (TextView) findViewById(R.id.phone_number);
            icon = (ImageView) findViewById(R.id.viewedimage);
            jobTitleText = (TextView) findViewById(R.id.viewednameandstate);
            speaker = (ImageView) findViewById(R.id.speaker);
            location = (TextView) findViewById(R.id.location);
            ((TextView) findViewById(R.id.description)).setTypeface(StaticData.typeface_bold);
            ((TextView) findViewById(R.id.looking)).setTypeface(StaticData.typeface_bold);

            title = (TextView) findViewById(R.id.jujamatitle);
            title.setText("Person Details");

            // Trim and lower case make " Yes " and "YES" count as a prospect; any other value,
            // including "y", does not.
            if (details_BOs.getProfile_BO().getProspect().trim().toLowerCase().equals("yes")) {
                removePros = true;
            } else {
                removePros = false;
            }

            jobTitleText.setTextColor(getResources().getColor(R.color.slate));
            company.setTextColor(getResources().getColor(R.color.black));

            name.setText(details_BOs.getProfile_BO().getPersonName());

            company.setText(details_BOs.getProfile_BO().getCompanyName());

            if (!details_BOs.getProfile_BO().getJobTitle().trim().equals("")) {
                jobTitleText.setText(details_BOs.getProfile_BO().getJobTitle());
                jobTitleText.setTypeface(StaticData.typeface_italic);
            } else {
                jobTitleText.setVisibility(View.GONE);
            }

            if (!details_BOs.getProfile_BO().getAddress().trim().equals("")) {
                location.setText(details_BOs.getProfile_BO().getAddress());
            } else {
                location.setVisibility(View.GONE);
            }

            // A null userImage leaves the image view empty.
            icon.setImageBitmap(userImage);

            // An empty profile shows a placeholder; otherwise the trimmed text goes through
            // Utils.convertHTMLDescriptions. The emptiness check uses the untrimmed value, so a
            // profile of only spaces still goes to the converter.
            if (details_BOs.getProfile_BO().getPersonalProfile().equals("")) {
                desc.setText("No data found.");
            } else {
                desc.setText(Utils.convertHTMLDescriptions(details_BOs.getProfile_BO().getPersonalProfile().trim()));
            }

            // The email appears only when the app setting allows it and the trimmed address is
            // non-empty; otherwise the view is removed from the layout with GONE.
            if (UservaluesModel.getLoginUserValues().getAppSettings()
                    .isDisplayAttendeeEmailAddress()
                    && !details_BOs.getProfile_BO().getEmail().trim().equals("")) {

                email.setText(details_BOs.getProfile_BO().getEmail());
                email.setVisibility(View.VISIBLE);

            } else {
                email.setVisibility(View.GONE);
            }

            // A number is shown when the setting allows it and either the cell or the other phone
            // is non-blank; when both exist the cell number wins.
            if (UservaluesModel.getLoginUserValues().getAppSettings()
                    .isDisplayAttendeePhoneNumber()
                    && (details_BOs.getProfile_BO().getCellPhone().trim()
                            .length() > 0 || details_BOs.getProfile_BO()
                            .getPhone().trim().length() > 0)) {

                if (details_BOs.getProfile_BO().getCellPhone().trim()
                        .length() > 0) {
                    phone.setText(details_BOs.getProfile_BO().getCellPhone());
                } else {
                    phone.setText(details_BOs.getProfile_BO().getPhone());
                }

                phone.setVisibility(View.VISIBLE);
                phone.setLinkTextColor(getResources().getColor(R.color.blue));
                // The pattern is the shown number taken literally, so Linkify marks exactly that
                // text, in the blue set just above.
                Pattern pattern = Pattern.compile(phone.getText().toString(), Pattern.LITERAL);
                Linkify.addLinks(phone, pattern, null, null, null);
                // Tapping the number opens the dialer with a tel: URI built from the trimmed text;
                // ACTION_DIAL is not ACTION_VIEW, so this class's startActivity override passes it
                // straight on.
                phone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"
                                + phone.getText().toString().trim()));
                        startActivity(intent);
                    }
                });

            } else {
                phone.setVisibility(View.GONE);
            }

            final ImageView twitterView = (ImageView) findViewById(R.id.twitterImage);

            final ImageView fbView = (ImageView) findViewById(R.id.fbImage);

            final ImageView linkedInView = (ImageView) findViewById(R.id.linkedinImage);

            final ImageView blogView = (ImageView) findViewById(R.id.blogImage);

            // Each social icon is shown only for a non-null, non-blank value, so the click
            // handlers below only run when their value exists.
            if (details_BOs.getProfile_BO().getTwitter() != null && details_BOs.getProfile_BO().getTwitter().trim().length() > 0) {
                twitterView.setVisibility(View.VISIBLE);
            } else {
                twitterView.setVisibility(View.GONE);
            }

            if (details_BOs.getProfile_BO().getFacebook() != null && details_BOs.getProfile_BO().getFacebook().trim().length() > 0) {
                fbView.setVisibility(View.VISIBLE);
            } else {
                fbView.setVisibility(View.GONE);
            }

            if (details_BOs.getProfile_BO().getLinkedIn() != null && details_BOs.getProfile_BO().getLinkedIn().trim().length() > 0) {
                linkedInView.setVisibility(View.VISIBLE);
            } else {
                linkedInView.setVisibility(View.GONE);
            }

            if (details_BOs.getProfile_BO().getWebsite() != null && details_BOs.getProfile_BO().getWebsite().trim().length() > 0) {
                blogView.setVisibility(View.VISIBLE);
            } else {
                blogView.setVisibility(View.GONE);
            }

            twitterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // FloorPlan.am_count gets 11 here, as in the linkedInView and blogView
                    // handlers; the fbView handler gives it 15.
                    FloorPlan.am_count = 11;
                    FloorPlan.headerString = "Twitter - " + details_BOs.getProfile_BO().getPersonName();

                    // contains, not startsWith, is used, so a scheme anywhere in the value skips
                    // the prefix.
                    if (details_BOs.getProfile_BO().getTwitter().contains("http://") || details_BOs.getProfile_BO().getTwitter().contains("https://")) {
                        FloorPlan.pdf = details_BOs.getProfile_BO().getTwitter();
                    } else {
                        FloorPlan.pdf = "http://" + details_BOs.getProfile_BO().getTwitter();
                    }

                    FloorPlan.isShowHome = true;

                    // This goes through the startActivity override in this class; an intent with
                    // no action falls through to the normal start.
                    startActivity(new Intent(PeopleDescription.this, FloorPlan.class));
                }
            });

            linkedInView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    FloorPlan.am_count = 11;
                    FloorPlan.headerString = "LinkedIn - " + details_BOs.getProfile_BO().getPersonName();

                    if (details_BOs.getProfile_BO().getLinkedIn().contains("http://") || details_BOs.getProfile_BO().getLinkedIn().contains("https://")) {
                        FloorPlan.pdf = details_BOs.getProfile_BO().getLinkedIn();
                    } else {
                        FloorPlan.pdf = "http://" + details_BOs.getProfile_BO().getLinkedIn();
                    }

                    FloorPlan.isShowHome = true;

                    startActivity(new Intent(PeopleDescription.this, FloorPlan.class));
                }
            });

            fbView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This handler alone passes 15 rather than 11.
                    FloorPlan.am_count = 15;
                    FloorPlan.headerString = "Facebook - " + details_BOs.getProfile_BO().getPersonName();

                    if (details_BOs.getProfile_BO().getFacebook().contains("http://") || details_BOs.getProfile_BO().getFacebook().contains("https://")) {
                        FloorPlan.pdf = details_BOs.getProfile_BO().getFacebook();
                    } else {
                        FloorPlan.pdf = "http://" + details_BOs.getProfile_BO().getFacebook();
                    }

                    FloorPlan.isShowHome = true;

                    startActivity(new Intent(PeopleDescription.this, FloorPlan.class));
                }
            });

            blogView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    FloorPlan.am_count = 11;
                    FloorPlan.headerString = "Website - " + details_BOs.getProfile_BO().getPersonName();

                    if (details_BOs.getProfile_BO().getWebsite().contains("http://") || details_BOs.getProfile_BO().getWebsite().contains("https://")) {
                        FloorPlan.pdf = details_BOs.getProfile_BO().getWebsite();
                    } else {
                        FloorPlan.pdf = "http://" + details_BOs.getProfile_BO().getWebsite();
                    }

                    FloorPlan.isShowHome = true;

                    startActivity(new Intent(PeopleDescription.this, FloorPlan.class));
                }
            });

            listContent = (LinearLayout) findViewById(R.id.othercontentList);
            otherContent = (LinearLayout) findViewById(R.id.OtherContent);
            noDataView = (TextView) findViewById(R.id.noDataFound);
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            // setup is required before tabs can be added to a TabHost found by id. mTabs and
            // mtabId are reset so tags restart at "0" and line up with the labels list.
            tabHost.setup();
            mTabs.clear();
            mtabId = 0;
            tabHost.getTabWidget().setDividerDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.tab_divider_color)));

            // About is always added first and so has tag "0"; the other tabs follow in a fixed
            // order, each only when its condition holds.
            addTabContent("About", findViewById(R.id.abouttab));

            // The Notes tab appears only when settings exist, notes are enabled, and the person is
            // not the viewer.
            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && UservaluesModel.getLoginUserValues().getAppSettings()
                    .isNotesEnabled()
                    && !UservaluesModel.getLoginUserValues().getUserId()
                    .equals(details_BOs.getProfile_BO().getPkPersonId())) {
                addTabContent("Notes", otherContent);
            }

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && UservaluesModel.getLoginUserValues().getAppSettings()
                    .isCanUploadDocument()) {
                addTabContent("Documents", otherContent);
            }

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && UservaluesModel.getLoginUserValues().getAppSettings()
                    .isCanUploadVideo()) {
                addTabContent("Videos", otherContent);
            }

            // The session and speaker tabs depend on the person's own data, not on app settings.
            if (details_BOs.getAgenda_bos() != null && details_BOs.getAgenda_bos().size() > 0) {
                addTabContent("Sessions", otherContent);
            }

            if (details_BOs.getSpeakerVideos_BOs() != null && details_BOs.getSpeakerVideos_BOs().size() != 0) {
                addTabContent("Speaker Videos", otherContent);
            }

            if (details_BOs.getSpeakerDocuments_BOs() != null && details_BOs.getSpeakerDocuments_BOs().size() != 0) {
                addTabContent("Presentations", otherContent);
            }

            // Tags are positions, so the tag parses back to an index into mTabs; with tabs About,
            // Notes and Sessions, tapping Sessions gives tag "2" and mTabs.get(2) is "Sessions".
            // Both panes are hidden first and the one for the label is shown; a list tab then
            // rebinds listContent or shows a "No ... found." text for an empty list.
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {

                    findViewById(R.id.abouttab).setVisibility(View.GONE);
                    otherContent.setVisibility(View.GONE);
                    selTabPos = Integer.parseInt(tabId);
                    if (mTabs.get(selTabPos).equalsIgnoreCase("About")) {
                        findViewById(R.id.abouttab).setVisibility(View.VISIBLE);
                    } else {
                        otherContent.setVisibility(View.VISIBLE);

                        if (mTabs.get(selTabPos).equalsIgnoreCase("Documents")) {

                            // Every list branch follows this pattern. The list is rebuilt on each
                            // visit, so changes made to details_BOs in the meantime show up.
                            if (details_BOs.getDocuments_bos().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindDocumentsView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Documents found.");
                            }

                        } else if (mTabs.get(selTabPos).equalsIgnoreCase("Videos")) {

                            if (details_BOs.getVideos_bos().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindVideosView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Videos found.");
                            }

                        } else if (mTabs.get(selTabPos).equalsIgnoreCase("Notes")) {

                            if (details_BOs.getNotes_bos().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindNotesView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Notes found.");
                            }

                        } else if (mTabs.get(selTabPos).equalsIgnoreCase("Sessions")) {

                            if (details_BOs.getAgenda_bos().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindSpeakerSessionsView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Sessions found.");
                            }

                        } else if (mTabs.get(selTabPos).equalsIgnoreCase("Speaker Videos")) {

                            if (details_BOs.getSpeakerVideos_BOs().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindSpeakerVideosView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Speaker Videos found.");
                            }

                        } else if (mTabs.get(selTabPos).equalsIgnoreCase("Presentations")) {

                            if (details_BOs.getSpeakerDocuments_BOs().size() > 0) {
                                listContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                bindSpeakerDocumentsView(listContent);
                            } else {
                                listContent.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("No Presentations found.");
                            }

                        }

                    }
                    // Scrolls the tab strip so the chosen tab sits near the middle of the screen.
                    centerTabItem();
                }
            });


            TextView profileInterestsText = (TextView) findViewById(R.id.profileInterestsText);
            TextView profileInterests = (TextView) findViewById(R.id.profileInterests);
            profileInterestsText.setText("Interests:");
            // The looking-for section is always hidden on this screen.
            findViewById(R.id.lookingforLayout).setVisibility(View.GONE);

            String interests = details_BOs.getProfile_BO().getPersonInterestsNew();

            if (interests.trim().length() == 0)
            {
                profileInterests.setText("No data found.");
                findViewById(R.id.profileinterestsLayout).setVisibility(
                        View.GONE);
            } else
            {

                String interestsText = "";

                // Interests are encoded as "group^value~value$$group^value..."
                String[] interestsArray = interests.split("\\$\\$");

                // For "Sports^Golf~Tennis$$Music^Jazz" the loop builds "<b>Sports: </b>Golf,
                // Tennis<br><b>Music: </b>Jazz": a "<br>" goes before every group but the first,
                // and each "~" between values becomes ", ".
                for (int i = 0; i < interestsArray.length; i++)
                {

                    if (i != 0) {
                        interestsText += "<br>";
                    }

                    // The -1 limit keeps a trailing empty value, so a group like "Sports^" yields a
                    // name and an empty value. A group with no "^" at all yields only its name and
                    // is shown with an empty value.
                    String[] interestsArray2 = interestsArray[i].split("\\^", -1);

                    interestsText += "<b>" + interestsArray2[0] + ": </b>" + (interestsArray2.length > 1 ? interestsArray2[1] : "").replaceAll("\\~", ", ");

                }

                // Html.fromHtml turns the bold and break tags into styled text; if the visible
                // result is blank, the placeholder text is shown instead.
                profileInterests.setText(Html.fromHtml(interestsText.trim()));

                if (profileInterests.getText().toString().trim().length() == 0) {
                    profileInterests.setText("No data found.");
                }
                findViewById(R.id.profileinterestsLayout).setVisibility(
                        View.VISIBLE);
            }

            addProspects = (Button) findViewById(R.id.prospectus);
            reqMeeting = (Button) findViewById(R.id.meeting);
            sendMessage = (Button) findViewById(R.id.sendmessage);
            followperson = (Button) findViewById(R.id.followperson);

            // Each disabled feature hides its button and, where the layout has one, its divider.
            // When the settings object is null none of these buttons are hidden.
            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && !UservaluesModel.getLoginUserValues().getAppSettings()
                    .isMessagesEnabled()) {
                sendMessage.setVisibility(View.GONE);
                if (findViewById(R.id.messagedivider) != null) {
                    findViewById(R.id.messagedivider).setVisibility(View.GONE);
                }
            }

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && !UservaluesModel.getLoginUserValues().getAppSettings()
                    .isMeetingsEnabled()) {
                reqMeeting.setVisibility(View.GONE);
                if (findViewById(R.id.meetingdivider) != null) {
                    findViewById(R.id.meetingdivider).setVisibility(View.GONE);
                }
            }

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && !UservaluesModel.getLoginUserValues().getAppSettings()
                    .isFavoritesEnabled()) {
                addProspects.setVisibility(View.GONE);
                if (findViewById(R.id.prospectdivider) != null) {
                    findViewById(R.id.prospectdivider).setVisibility(View.GONE);
                }
            }

            if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                    && !UservaluesModel.getLoginUserValues().getAppSettings()
                    .isFollowEnabled()) {
                followperson.setVisibility(View.GONE);
                if (findViewById(R.id.followdivider) != null) {
                    findViewById(R.id.followdivider).setVisibility(View.GONE);
                }
            }

            // The whole actions row is hidden on the viewer's own profile, or when settings exist
            // and all five features are turned off.
            if (UservaluesModel.getLoginUserValues().getUserId().equals(details_BOs.getProfile_BO().getPkPersonId())
                    || (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled()
                    && !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()
                    && !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled()
                    && !UservaluesModel.getLoginUserValues().getAppSettings().isFollowEnabled()
                    && !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled())) {

                findViewById(R.id.layout_actions).setVisibility(View.GONE);

            }

            ImageView edit_person_profile = (ImageView) findViewById(R.id.edit_header);

            // The edit icon shows only on the viewer's own profile and only when am_count is 21,
            // 22 or 29.
            if ((am_count == 21 || am_count == 22 || am_count == 29) && UservaluesModel.getLoginUserValues().getUserId().equals(details_BOs.getProfile_BO().getPkPersonId()))
            {
                edit_person_profile.setVisibility(View.VISIBLE);
            } else {
                edit_person_profile.setVisibility(View.GONE);
            }

            edit_person_profile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    startActivity(new Intent(PeopleDescription.this, MyProfile.class));
                }
            });

            // When the Speaker service already runs, a tap toggles between reading the description
            // aloud and stopping; otherwise the service is started with the description as its
            // "message" extra.
            speaker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Speaker.isServiceRunning()) {
                        if (!Speaker.isSpeaking()) {
                            Speaker.speakText(desc.getText().toString());
                        } else {
                            Speaker.stop();
                        }
                    }else{
                        Intent in = new Intent(PeopleDescription.this, Speaker.class);
                        in.putExtra("message", desc.getText().toString());
                        startService(in);
                    }
                }
            });

            final ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    onBackPressed();
                }
            });

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);

            // Made visible for every am_count except 22; for 22 it keeps whatever visibility the
            // layout gives it.
            if (am_count != 22) {
                homeButton.setVisibility(View.VISIBLE);
            }

            homeButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    // Going home first clears People's static lists and resets its paging bounds
                    // to 0 and 15, and stops any speech.
                    People.peoples.clear();
                    People.recentReqPeopleList.clear();
                    People.firstindex = 0;
                    People.lastindex = 15;
                    stopSpeaker();
                    startActivity(new Intent(getApplicationContext(), HomeScreen.class));

                }
            });

            // The button changes from its layout default only when the person is already a
            // favorite; onActivityResult and RemoveProspectsTask set it again later.
            if (removePros) {
                addProspects.setText(R.string.remove_favorites);
                addProspects.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
            }

            // Follow status "1" means the person is followed, so the button offers Unfollow; both
            // states use the same icon.
            if (details_BOs.getProfile_BO().getFollowStatus().trim().equals("1")) {
                followperson.setText(" Unfollow");
                followperson.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_follow, 0, 0);
            } else {
                followperson.setText(" Follow");
                followperson.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_follow, 0, 0);
            }

            // Favoriting oneself is refused with a toast. Removal asks for confirmation and runs
            // RemoveProspectsTask when online; adding passes the picture, id and source to
            // AddtoProspects through its static fields and waits for its result.
            addProspects.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    stopSpeaker();
                    if (!details_BOs.getProfile_BO().getPkPersonId()
                            .equals(UservaluesModel.getLoginUserValues().getUserId()))
                    {
                        if (removePros)
                        {
                            AlertDialog.Builder error = new AlertDialog.Builder(PeopleDescription.this);
                            error.setMessage("Are you sure you want to remove from favorites?");
                            error.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface arg0, int arg1)
                                {
                                    arg0.dismiss();
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        new RemoveProspectsTask(
                                                getApplicationContext())
                                                .execute();
                                    } else {
                                        Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                                    }
                                }
                            });
                            error.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            Dialog dialog = error.show();
                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                        } else
                        {
                            AddtoProspects.imageUser = userImage;
                            AddtoProspects.InviteId = details_BOs.getProfile_BO().getPkPersonId();
                            AddtoProspects.cmngFrom = "peopledescription";
                            Intent displayIntent = new Intent(PeopleDescription.this, AddtoProspects.class);
                            startActivityForResult(displayIntent, REQUESTCODE);
                        }
                    } else
                    {
                        Utils.showToast(PeopleDescription.this, R.string.prospectssame);
                    }
                }
            });

            reqMeeting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    stopSpeaker();
                    if (!details_BOs.getProfile_BO().getPkPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {

                        try {
                            // The three server strings are parsed, then formatted as "MM-dd-yyyy"
                            // and parsed back, which drops the time of day so the checks below
                            // compare calendar days only. A parse failure lands in the catch and
                            // nothing is shown to the user.
                            SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
                            Date from1 = form.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
                            Date to1 = form.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
                            Date present1 = form.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim());

                            SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");

                            Date from = sdfDestination.parse(sdfDestination.format(from1));
                            Date to = sdfDestination.parse(sdfDestination.format(to1));
                            Date present = sdfDestination.parse(sdfDestination.format(present1));

                            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
                            postFormater.format(from);

                            // A start day after today means the feature has not opened yet; start
                            // and end days both before today mean the event is over. Every other
                            // case, today being the start day or later with the end day not yet
                            // past, goes on to the permission checks.
                            if (from.compareTo(present) == 1) {

                                Utils.showAlertDialog(PeopleDescription.this, "This feature opens on " + UservaluesModel.getLoginUserValues().getDisplayMeetingDate());

                            } else if (from.compareTo(present) == -1 && to.compareTo(present) == -1) {

                                Utils.showAlertDialog(PeopleDescription.this, "This feature is available during the event dates.");

                            } else if (UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("true"))
                            {
                                if (details_BOs.getProfile_BO().getSendMeeting().equalsIgnoreCase("1")) {

                                    if (details_BOs.getProfile_BO().getCanReceiveMeetingRequest().
                                            equalsIgnoreCase("true")) {
                                        if (details_BOs.getProfile_BO().getRequestedCount().equals("0")) {
                                            if (details_BOs.getProfile_BO().getReceivedCount().equals("0")) {
                                                if (details_BOs.getProfile_BO().getConfirmedCount().equals("0")) {
                                                    checkMeetinRestriction();

                                                } else {
                                                    AlertDialog.Builder error = new AlertDialog.Builder(PeopleDescription.this);
                                                    error.setMessage("You already have a confirmed meeting scheduled with this person. Do you still want to request this meeting?");
                                                    error.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            arg0.dismiss();
                                                            checkMeetinRestriction();
                                                        }
                                                    });
                                                    error.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    });
                                                    Dialog dialog = error.show();
                                                    new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                                                }
                                            } else {
                                                Utils.showAlertDialog(PeopleDescription.this, "You already received a request from this person, please respond to the request.");
                                            }
                                        } else {
                                            Utils.showAlertDialog(PeopleDescription.this, R.string.already_meeting_requested_error);
                                        }
                                    } else {
                                        Utils.showAlertDialog(PeopleDescription.this, R.string.alertCannotSendMeeting);
                                    }

                                } else {

                                    Utils.showAlertDialog(PeopleDescription.this, R.string.alertCannotSendMeeting);
                                }
                            } else {

                                Utils.showAlertDialog(PeopleDescription.this, R.string.alertCannotSendMeeting);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        Utils.showAlertDialog(PeopleDescription.this, R.string.requestsame);
                    }
                }
            });

            sendMessage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    stopSpeaker();
                    // Checks run in order: the viewer may send messages, the person is not the
                    // viewer, and the person accepts messages ("1"). With message restriction on,
                    // the server is asked first: a non-empty reply is shown and stops the send, an
                    // empty one continues.
                    if (UservaluesModel.getLoginUserValues().getCanSendMessage().equalsIgnoreCase("true")) {

                        if (!details_BOs.getProfile_BO().getPkPersonId()
                                .equals(UservaluesModel.getLoginUserValues().getUserId())) {

                            if (details_BOs.getProfile_BO().getSendMessage().equals("1")) {

                                if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()) {
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        new CheckMeetingAndMessageRestrictionsTask(PeopleDescription.this, "Message", new AsyncDoneListener() {

                                            @Override
                                            public void onComplete(String strRes) {
                                                if (strRes.trim().length() > 0) {
                                                    Utils.showAlertDialog(PeopleDescription.this, strRes);
                                                } else {
                                                    startSendMsgActivity();
                                                }
                                            }
                                        }).execute();
                                    } else {
                                        Utils.showNetworkOfFAlert(PeopleDescription.this);
                                    }
                                } else {
                                    startSendMsgActivity();
                                }
                            } else {
                                Utils.showAlertDialog(PeopleDescription.this, R.string.alertCannotSendMessage_attendee);
                            }
                        } else {
                            Utils.showAlertDialog(PeopleDescription.this, R.string.messagesame);
                        }
                    } else {
                        Utils.showAlertDialog(PeopleDescription.this, R.string.alertCannotSendMessage);
                    }
                }
            });

            followperson.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Follow toggles on the stored status: "1" asks to unfollow and runs the task
                    // with action 2, any other value asks to follow and runs it with action 1.
                    if (!details_BOs.getProfile_BO().getPkPersonId()
                            .equals(UservaluesModel.getLoginUserValues().getUserId())) {

                        if (details_BOs.getProfile_BO().getFollowStatus()
                                .trim().equals("1")) {

                            AlertDialog.Builder error = new AlertDialog.Builder(PeopleDescription.this);
                            error.setMessage("Do you want to unfollow the person?");
                            error.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        new ManagePersonFollowTask(PeopleDescription.this, 2
                                        ).execute();
                                    } else {
                                        Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                                    }
                                }
                            });
                            error.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            Dialog dialog = error.show();
                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                        } else {
                            AlertDialog.Builder error = new AlertDialog.Builder(PeopleDescription.this);
                            error.setMessage("Do you want to follow the person?");
                            error.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        new ManagePersonFollowTask(PeopleDescription.this, 1
                                        ).execute();
                                    } else {
                                        Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                                    }
                                }
                            });
                            error.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            Dialog dialog = error.show();
                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                        }
                    } else {

                        Utils.showToast(PeopleDescription.this, R.string.followsamealert);
                    }
                }
            });

            add_notes = (Button) findViewById(R.id.addnotesButton);

            // With notes turned off, the add-note button and the follow divider are hidden.
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()) {
                add_notes.setVisibility(View.GONE);
                if (findViewById(R.id.followdivider) != null) {
                    findViewById(R.id.followdivider).setVisibility(View.GONE);
                }
            }

            add_notes.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // -1 opens the editor for a new note.
                    showAlertForAddNotes(-1);
                }
            });

            datapoints = (TableLayout) findViewById(R.id.datapoints);

            // Data points are bound once during setup; they do not depend on the selected tab.
            bindDataPoints();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Prepares MessageSend through its static fields: empty subject and body, source
     * "people_details", and a single recipient made from this person's id and name, replacing any
     * earlier selection in PeopleAdapter2.mFinalSelPeople.
     */
    void startSendMsgActivity() {
        MessageSend.body_text = "";
        MessageSend.subject_text = "";
        MessageSend.cmg_frm = "people_details";
        People_BO people_bo = new People_BO();
        people_bo.setpKPersonId(details_BOs.getProfile_BO()
                .getPkPersonId());
        people_bo.setPersonName(details_BOs.getProfile_BO()
                .getPersonName());

        PeopleAdapter2.mFinalSelPeople.clear();
        PeopleAdapter2.mFinalSelPeople
                .add(people_bo);

        startActivity(new Intent(PeopleDescription.this,
                MessageSend.class));

    }

    /**
     * Adds a tab whose tag is the current mtabId and whose content factory returns the given view,
     * then records the label at the same index in mTabs. Several tabs can share one content view,
     * as otherContent does, because onTabChanged refills it on each switch.
     */
    void addTabContent(String tabIndicator, final View tabContent) {
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(mtabId))
                .setIndicator(Utils.gettab(tabIndicator, mtabId, this))
                .setContent(new TabHost.TabContentFactory() {

                    @Override
                    public View createTabContent(String tag) {
                        return tabContent;
                    }
                }));

        mTabs.add(tabIndicator);
        ++mtabId;
    }

    /**
     * Returns a new bitmap of the same size with the source drawn inside a circle centered on the
     * image with radius half the shorter side; outside the circle the new ARGB_8888 bitmap stays
     * transparent. For a 100x80 image the circle is centered at (49.5, 39.5) with radius 40.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {

        int targetWidth = bitmap.getWidth();
        int targetHeight = bitmap.getHeight();

        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);

        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = bitmap;
        // Source and destination rectangles are the same size, so the image is copied without
        // scaling.
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
                        .getHeight()), new Rect(0, 0, targetWidth,
                targetHeight), null);
        return targetBitmap;
    }

    /**
     * Produces the same result as getCroppedBitmap: a same-size copy clipped to a centered circle
     * of radius min(width, height) / 2.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = scaleBitmapImage.getWidth();
        int targetHeight = scaleBitmapImage.getHeight();

        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);

        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
                        .getHeight()), new Rect(0, 0, targetWidth,
                targetHeight), null);
        return targetBitmap;
    }

    /**
     * The scroll position is the tab's center minus half the screen width, never below 0. A tab at
     * left 500 with width 200 on a 720-pixel screen gives 500 + 100 - 360 = 240; a tab at left 100
     * gives -160, clamped to 0. selTabPos works as a child index because tabs are added in mTabs
     * order.
     */
    public void centerTabItem() {

        TabWidget tabWidget = tabHost.getTabWidget();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int leftX = tabWidget.getChildAt(selTabPos).getLeft();
        int newX = leftX
                + (tabWidget.getChildAt(selTabPos).getWidth() / 2)
                - (screenWidth / 2);
        if (newX < 0) {
            newX = 0;
        }
        horizontalScrollView.scrollTo(newX, 0);
    }

    /**
     * With meeting restriction on, the server check must come back empty before callMeeting runs,
     * and a non-empty reply is shown as the reason. Offline, only a network alert is shown.
     */
    void checkMeetinRestriction() {
        if (UservaluesModel.getLoginUserValues().getAppSettings()
                .isRestrictMeeting()) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new CheckMeetingAndMessageRestrictionsTask(
                        PeopleDescription.this, "Meeting",
                        new AsyncDoneListener() {

                            @Override
                            public void onComplete(
                                    String strRes) {
                                if (strRes.trim().length() > 0) {
                                    Utils.showAlertDialog(PeopleDescription.this, strRes);
                                } else {
                                    callMeeting();
                                }
                            }
                        }).execute();
            } else {
                Utils.showNetworkOfFAlert(PeopleDescription.this);
            }
        } else {
            callMeeting();
        }
    }

    /**
     * Copies the person's meeting fields into Requestmeeting's statics and clears earlier
     * selections in Requestmeeting and AddMorePeople. When getAllowAfterHours parses as true, the
     * same fields also go into AfterEventHours and MeetingCategoryOptions opens; otherwise
     * Requestmeeting opens directly.
     */
    void callMeeting() {
        Requestmeeting.Invitename = details_BOs.getProfile_BO().getPersonName();
        Requestmeeting.InviteId = details_BOs.getProfile_BO().getPkPersonId();
        Requestmeeting.canreceiverequest = details_BOs.getProfile_BO().getCanReceiveMeetingRequest();
        Requestmeeting.meetingrequestallowed = details_BOs.getProfile_BO().getSendMeeting();
        Requestmeeting.confirmedcount = details_BOs.getProfile_BO().getConfirmedCount();
        Requestmeeting.requestcount = details_BOs.getProfile_BO().getRequestedCount();
        Requestmeeting.receivedcount = details_BOs.getProfile_BO().getReceivedCount();
        Requestmeeting.requestfrom = "peopleDescription";
        Requestmeeting.companyID = details_BOs.getProfile_BO().getFkCompanyId();
        Requestmeeting.Selected_people.clear();
        AddMorePeople.mSelected.clear();

        // Boolean.valueOf is true only for "true" in any letter case, so values such as "1" or
        // "yes" take the Requestmeeting path.
        if (UservaluesModel.getLoginUserValues().getAllowAfterHours() != null && Boolean.valueOf(UservaluesModel
                .getLoginUserValues().getAllowAfterHours())) {
            AfterEventHours.Invitename = details_BOs.getProfile_BO().getPersonName();
            AfterEventHours.InviteId = details_BOs.getProfile_BO().getPkPersonId();
            AfterEventHours.canreceiverequest = details_BOs.getProfile_BO().getCanReceiveMeetingRequest();
            AfterEventHours.meetingrequestallowed = details_BOs.getProfile_BO().getSendMeeting();
            AfterEventHours.confirmedcount = details_BOs.getProfile_BO().getConfirmedCount();
            AfterEventHours.requestcount = details_BOs.getProfile_BO().getRequestedCount();
            AfterEventHours.receivedcount = details_BOs.getProfile_BO().getReceivedCount();
            AfterEventHours.requestfrom = "peopleDescription";
            AfterEventHours.companyID = details_BOs.getProfile_BO().getFkCompanyId();
            AfterEventHours.people = details_BOs.getProfile_BO().getPkPersonId();

            Intent displayIntent = new Intent(PeopleDescription.this, MeetingCategoryOptions.class);
            startActivity(displayIntent);
        } else {
            Intent displayIntent = new Intent(PeopleDescription.this, Requestmeeting.class);
            startActivity(displayIntent);
        }
    }

    /**
     * Rebuilds the document list from details_BOs: one documentrow per item, each followed by a
     * gray divider. Rows owned by the viewer show a delete icon in place of the arrow.
     */
    void bindDocumentsView(LinearLayout documentsList) {
        documentsList.removeAllViews();

        for (int i = 0; i < details_BOs.getDocuments_bos().size(); i++) {

            // Captured so the delete callback knows which item to drop.
            final int position = i;
            View convertView = LayoutInflater.from(this).inflate(R.layout.documentrow, null);
            ((LinearLayout) convertView.findViewById(R.id.listrow)).setBackgroundResource(0);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            text.setTypeface(StaticData.typeface_bold);
            TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
            number.setTypeface(StaticData.typeface_regular);
            TextView type = (TextView) convertView.findViewById(R.id.viewednext);
            TextView date = (TextView) convertView.findViewById(R.id.uploadeddate);
            date.setTypeface(StaticData.typeface_regular);
            type.setVisibility(View.GONE);
            final ImageView delete = (ImageView) convertView.findViewById(R.id.listicon);
            convertView.findViewById(R.id.bottomLayout).setVisibility(View.GONE);
            final ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);

            // An exception while filling a row is swallowed; the row is still added, with whatever
            // was set before the failure.
            try {

                final Documents_BO documents_BO = details_BOs.getDocuments_bos().get(i);

                // Ownership compares trimmed ids, so " 42" and "42" match.
                if (documents_BO.getDocPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId().trim())) {
                    delete.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.arrowicon).setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.GONE);
                    convertView.findViewById(R.id.arrowicon).setVisibility(View.VISIBLE);
                }

                if (documents_BO.getDisplayDate() != null && documents_BO.getDisplayDate().trim()
						.length() > 0) {
					date.setText(documents_BO.getDisplayDate().trim());
                    date.setVisibility(View.VISIBLE);
                } else {
                    date.setVisibility(View.GONE);
                }

                // A blank title falls back to the file name.
                if (documents_BO.getTitle().trim().length() > 0) {
                    text.setText(documents_BO.getTitle().trim());
                } else {
                    text.setText(documents_BO.getPdfName().trim());
                }

                number.setText(documents_BO.getSize());

                String docPath = documents_BO.getPath().trim();

                // The icon is chosen by the extension of the lower-cased path: .pdf, .ppt/.pptx,
                // .xls/.xlsx and .txt have their own icons, and anything else, .docx included,
                // gets the word icon. "Deck.PPTX" gives the ppt icon.
                if (docPath.toLowerCase().endsWith(".pdf")) {
                    thumbnail.setImageResource(R.drawable.presentation_pdf);
                } else if (docPath.toLowerCase().endsWith(".pptx") || docPath.toLowerCase().endsWith(".ppt")) {
                    thumbnail.setImageResource(R.drawable.presentation_ppt);
                } else if (docPath.toLowerCase().endsWith(".xls") || docPath.toLowerCase().endsWith(".xlsx")) {
                    thumbnail.setImageResource(R.drawable.presentation_excel);
                } else if (docPath.toLowerCase().endsWith(".txt")) {
                    thumbnail.setImageResource(R.drawable.presentation_text);
                } else {
                    thumbnail.setImageResource(R.drawable.presentation_word);
                }

                delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The owner check is repeated at tap time against the current user id.
                        if (documents_BO.getDocPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId().trim())) {

                            String[] options = new String[]{"Delete", "Cancel"};
                            Context wrapper = new ContextThemeWrapper(PeopleDescription.this, R.style.AlertDialogTheme);
                            AlertDialog.Builder optionsdialog = new AlertDialog.Builder(wrapper);
                            optionsdialog.setItems(options, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The network check comes before the choice, so offline either
                                    // option shows the network toast. The reply is always shown as
                                    // a toast, and only a reply containing "success" in any case
                                    // drops the item and rebuilds the list.
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        if (which == 0) {
                                            new DeleteDocumentByIdTask(PeopleDescription.this, documents_BO.getDocId(), new AsyncDoneListener() {

                                                @Override
                                                public void onComplete(String strRes) {
                                                    if (strRes != null) {
                                                        Utils.showToast(PeopleDescription.this, strRes);
                                                        if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {

                                                            // Removes by the position captured when the list was
                                                            // built, then rebinds so every row gets a fresh
                                                            // position.
                                                            details_BOs.getDocuments_bos().remove(position);
                                                            bindDocumentsView(documentsList);
                                                        }

                                                    }
                                                }
                                            }).execute();
                                        } else {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                                    }
                                }
                            });
                            optionsdialog.show();
                        }
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // PDF paths open through Utils.openPDFDocuments with the title, or the
                        // file name when the title is blank; other types go to ReadDocument.
                        if (documents_BO.getPath().toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
                            if (documents_BO.getTitle().trim().length() > 0) {
                                Utils.openPDFDocuments(PeopleDescription.this, documents_BO.getTitle().trim(),
                                        documents_BO.getPath(), true, true, false,
                                        null, false
                                );
                            } else {
                                Utils.openPDFDocuments(PeopleDescription.this, documents_BO.getPdfName().trim(),
                                        documents_BO.getPath(), true, true, false,
                                        null, false
                                );
                            }
                        } else {
                            // Spaces in the path are written as %20 before ReadDocument gets it.
                            ReadDocument.pdf = documents_BO.getPath().replaceAll(
                                    " ", "%20");

                            if (documents_BO.getTitle().trim().length() > 0) {
                                ReadDocument.headerString = documents_BO.getTitle()
                                        .trim();
                            } else {
                                ReadDocument.headerString = documents_BO.getPdfName()
                                        .trim();
                            }

                            // ReadDocument's header and address are static fields, so they are set
                            // before it starts.
                            ReadDocument.am_count = 2;

                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                // The view is recorded before ReadDocument starts; offline,
                                // neither happens and a toast is shown instead.
                                new InsertTrackViewerTask(documents_BO.getDocId()
                                        .trim(), "Document", "Insert").execute();
                                Intent intent = new Intent(getApplicationContext(),
                                        ReadDocument.class);
                                startActivity(intent);
                            } else {
                                Utils.showToast(PeopleDescription.this,
                                        R.string.networkmessage);
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
            // A gray divider of divider_height follows every row, the last one included.
            documentsList.addView(convertView);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.divider_height)));
            view2.setBackgroundColor(getResources().getColor(R.color.gray));
            documentsList.addView(view2);
        }
    }

    /**
     * Works like bindDocumentsView for the person's videos: thumbnail, title, duration, view count
     * and date, with a delete option on the viewer's own videos.
     */
    void bindVideosView(LinearLayout videosList) {
        videosList.removeAllViews();

        for (int i = 0; i < details_BOs.getVideos_bos().size(); i++) {

            final int position = i;
            View convertView = LayoutInflater.from(this).inflate(R.layout.newvideorow, null);
            ((LinearLayout) convertView.findViewById(R.id.listrow)).setBackgroundResource(0);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            text.setTypeface(StaticData.typeface_bold);
            TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
            number.setTypeface(StaticData.typeface_regular);
            TextView duration = (TextView) convertView.findViewById(R.id.videoduration);
            duration.setTypeface(StaticData.typeface_regular);
            TextView viewcount = (TextView) convertView.findViewById(R.id.viewcount);
            viewcount.setTypeface(StaticData.typeface_regular);
            TextView posteddate = (TextView) convertView.findViewById(R.id.createdDate);
            posteddate.setTypeface(StaticData.typeface_regular);
            TextView type = (TextView) convertView.findViewById(R.id.viewednext);
            type.setVisibility(View.INVISIBLE);
            final ImageView delete = (ImageView) convertView.findViewById(R.id.listicon);
            final ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
            convertView.findViewById(R.id.likeLayout).setVisibility(View.GONE);
            convertView.findViewById(R.id.likedivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.bottomLayout).setVisibility(View.GONE);
            number.setVisibility(View.GONE);

            try {
                final Videos_BO videos_BO = details_BOs.getVideos_bos().get(i);

                // A thumbnail URL already containing "mqdefault" is loaded as is; otherwise every
                // "default" in it becomes "mqdefault", so ".../default.jpg" loads
                // ".../mqdefault.jpg". A blank URL or a failed load shows video_empty.
                if (videos_BO.getThumbnailImage().trim().length() > 0) {
                    if (videos_BO.getThumbnailImage().contains("mqdefault")) {
                        Picasso.with(this).load(videos_BO.getThumbnailImage())
                                .placeholder(R.drawable.video_empty)
                                .error(R.drawable.video_empty)
                                .into(thumbnail);
                    } else {
                        Picasso.with(this)
                                .load(videos_BO
                                        .getThumbnailImage()
                                        .toString()
                                        .replace("default",
                                                "mqdefault"))
                                .placeholder(R.drawable.video_empty)
                                .error(R.drawable.video_empty)
                                .into(thumbnail);
                    }
                } else {
                    thumbnail.setImageResource(R.drawable.video_empty);
                }

                text.setText(videos_BO.getVideoTitle());
                duration.setText(videos_BO.getDuration());

                // A count of "12" shows as "12 views"; a blank count hides the field.
                if (videos_BO.getViewsCount().trim().length() > 0) {
                    viewcount.setVisibility(View.VISIBLE);
                    viewcount.setText(videos_BO.getViewsCount().trim() + " views");
                } else {
                    viewcount.setVisibility(View.GONE);
                }

                if (videos_BO.getDisplayDate() != null && videos_BO.getDisplayDate().trim().length() > 0) {
                    posteddate.setText(videos_BO.getDisplayDate());
                    posteddate.setVisibility(View.VISIBLE);
                } else {
                    posteddate.setVisibility(View.GONE);
                }

                // The viewer's own videos get the delete icon and lose the arrow.
                if (videos_BO.getPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())) {
                    delete.setVisibility(View.VISIBLE);

                    convertView.findViewById(R.id.arrowicon).setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.GONE);
                    convertView.findViewById(R.id.arrowicon).setVisibility(View.VISIBLE);
                }

                delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (videos_BO.getPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())) {

                            String[] options = new String[]{"Delete", "Cancel"};
                            Context wrapper = new ContextThemeWrapper(PeopleDescription.this, R.style.AlertDialogTheme);
                            AlertDialog.Builder optionsdialog = new AlertDialog.Builder(wrapper);
                            optionsdialog.setItems(options, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                        if (which == 0) {
                                            // On a reply containing "success" the video at the
                                            // captured position is removed and the list rebuilt;
                                            // the reply is shown as a toast either way.
                                            new DeleteVideoByIdTask(PeopleDescription.this, videos_BO.getVideoId(), new AsyncDoneListener() {

                                                @Override
                                                public void onComplete(String strRes) {
                                                    if (strRes != null) {
                                                        Utils.showToast(PeopleDescription.this, strRes);
                                                        if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {

                                                            details_BOs.getVideos_bos().remove(position);
                                                            bindVideosView(videosList);
                                                        }
                                                    }
                                                }
                                            }).execute();
                                        } else {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                                    }
                                }
                            });
                            optionsdialog.show();
                        }
                    }
                });

                // The thumbnail has its own handler, so taps on it play the video by id while taps
                // elsewhere on the row go to the row handler. isYoutubeVideo is true when the
                // stored flag is "true" in any case or "1".
                thumbnail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // A blank video id shows the link-not-found alert instead of launching
                            // the player.
                            if (videos_BO.getVideoId().trim().length() > 0) {
                                boolean isYoutubeVideo = false;


                                if (videos_BO.getIsYoutubeVideo().trim()
                                        .equalsIgnoreCase("true") || videos_BO.getIsYoutubeVideo().trim()
                                        .equals("1")) {
                                    isYoutubeVideo = true;
                                }


                                // LaunchVideoPlayer gets the trimmed ids and title, the
                                // isYoutubeVideo flag and two fixed flags.
                                new LaunchVideoPlayer(PeopleDescription.this).launchPlayer(
                                        videos_BO.getYoutubeId().trim(),
                                        videos_BO.getVideoId().trim(),
                                        videos_BO.getVideoTitle().trim(), isYoutubeVideo,
                                        true, false
                                );
                            } else {
                                Utils.showAlertDialog(PeopleDescription.this, getString(R.string.video_link_not_found));
                            }
                        } else {

                            Utils.showNetworkOfFAlert(PeopleDescription.this);
                        }
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // Row taps pass the whole Videos_BO and the source name
                            // "PeopleDescription" to LaunchVideoPlayer.
                            new LaunchVideoPlayer(PeopleDescription.this).launchPlayer(videos_BO, "PeopleDescription", true);
                        } else {

                            Utils.showNetworkOfFAlert(PeopleDescription.this);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            videosList.addView(convertView);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.divider_height)));
            view2.setBackgroundColor(getResources().getColor(R.color.gray));
            videosList.addView(view2);
        }
    }

    /**
     * Builds a row per note with its text and display date. Tapping the row or choosing Edit opens
     * the editor for that position; Delete confirms and runs DeletePersonNotesTask, which reloads
     * the notes afterwards.
     */
    void bindNotesView(LinearLayout notesList) {
        notesList.removeAllViews();

        for (int i = 0; i < details_BOs.getNotes_bos().size(); i++) {

            final int position = i;
            View convertView = LayoutInflater.from(this).inflate(R.layout.noteslist, null);
            ((LinearLayout) convertView.findViewById(R.id.listrow)).setBackgroundResource(0);
            TextView text = (TextView) convertView.findViewById(R.id.subject);
            text.setTypeface(StaticData.typeface_regular);
            ((TextView) convertView.findViewById(R.id.separator)).setVisibility(View.GONE);
            ImageView more = (ImageView) convertView.findViewById(R.id.delete_notes);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            date.setTypeface(StaticData.typeface_regular);

            try {

                final Notes_bo notes_bo = details_BOs.getNotes_bos().get(position);
                text.setText(Utils.convertHTMLTEXT(notes_bo.getNote()));

                if (notes_bo.getDisplayDate() != null && notes_bo.getDisplayDate().trim().length() > 0) {
                    date.setText(notes_bo.getDisplayDate());
                    date.setVisibility(View.VISIBLE);
                } else {
                    date.setVisibility(View.GONE);
                }

                more.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reuses the people_options layout: its meeting and message entries become
                        // Edit Note and Delete Note, and the other entries are hidden.
                        final MyDialog dialog = new MyDialog(PeopleDescription.this, R.style.dialog_options);
                        dialog.setTitle(details_BOs.getProfile_BO().getPersonName());
                        dialog.setContentView(R.layout.people_options);
                        TextView editView = (TextView) dialog.findViewById(R.id.requestMetting);
                        TextView deleteView = (TextView) dialog.findViewById(R.id.sendMessage);
                        dialog.findViewById(R.id.fav).setVisibility(View.GONE);
                        dialog.findViewById(R.id.follow).setVisibility(View.GONE);
                        dialog.findViewById(R.id.note).setVisibility(View.GONE);
                        dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
                        editView.setText("Edit Note");
                        editView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_profile, 0, 0, 0);
                        deleteView.setText("Delete Note");
                        deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);

                        editView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showAlertForAddNotes(position);
                            }
                        });

                        deleteView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(PeopleDescription.this);
                                builder.setMessage(R.string.noteDeleteConfirmMsg);
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                            // The note id is read from details_BOs at tap time,
                                            // using the position captured when the row was built.
                                            new DeletePersonNotesTask(PeopleDescription.this,
                                                    details_BOs.getNotes_bos().get(position).getNoteId()).execute();
                                            dialog.dismiss();
                                        } else {
                                            Utils.showToast(
                                                    PeopleDescription.this,
                                                    R.string.networkmessage);
                                        }
                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                Dialog dialog1 = builder.show();
                                new CustomFont().overrideFonts(dialog1.findViewById(android.R.id.content));
                            }
                        });
                        dialog.show();
                        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showAlertForAddNotes(position);
                    }
                });
            } catch (Exception e) {
            }
            notesList.addView(convertView);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
            view2.setBackgroundColor(getResources().getColor(R.color.gray));
            notesList.addView(view2);
        }
    }

    /**
     * Lists the person's speaker videos with the session title above each, and no delete option.
     * Thumbnail handling matches bindVideosView, and row taps use the source name
     * "PeopleDescription_speakerVideos".
     */
    void bindSpeakerVideosView(LinearLayout speakerVideosList) {
        speakerVideosList.removeAllViews();

        for (int i = 0; i < details_BOs.getSpeakerVideos_BOs().size(); i++) {

            View convertView = LayoutInflater.from(this).inflate(R.layout.videorow, null);
            ((LinearLayout) convertView.findViewById(R.id.listrow)).setBackgroundResource(0);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            text.setTypeface(StaticData.typeface_regular);
            ((TextView) convertView.findViewById(R.id.viewednameandstate)).setVisibility(View.GONE);
            TextView session_title = (TextView) convertView.findViewById(R.id.agenda_title);
            session_title.setTypeface(StaticData.typeface_bold);
            session_title.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.viewednext)).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.listicon)).setVisibility(View.GONE);
            final ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);

            try {

                final Videos_BO speakerVideos_BO = details_BOs.getSpeakerVideos_BOs().get(i);

                if (speakerVideos_BO.getThumbnailImage().trim().length() > 0) {
                    if (speakerVideos_BO.getThumbnailImage().contains("mqdefault")) {
                        Picasso.with(this).load(speakerVideos_BO.getThumbnailImage())
                                .placeholder(R.drawable.video_empty)
                                .error(R.drawable.video_empty)
                                .into(thumbnail);
                    } else {
                        Picasso.with(this)
                                .load(speakerVideos_BO
                                        .getThumbnailImage()
                                        .toString()
                                        .replace("default",
                                                "mqdefault"))
                                .placeholder(R.drawable.video_empty)
                                .error(R.drawable.video_empty)
                                .into(thumbnail);
                    }
                } else {
                    thumbnail.setImageResource(R.drawable.video_empty);
                }

                text.setText(speakerVideos_BO.getVideoTitle());
                session_title.setText(speakerVideos_BO.getAgendaTitle());

                thumbnail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            if (speakerVideos_BO.getVideoId().trim().length() > 0) {
                                boolean isYoutubeVideo = false;


                                if (speakerVideos_BO.getIsYoutubeVideo().trim()
                                        .equalsIgnoreCase("true") || speakerVideos_BO.getIsYoutubeVideo().trim()
                                        .equals("1")) {
                                    isYoutubeVideo = true;
                                }


                                new LaunchVideoPlayer(PeopleDescription.this)
                                        .launchPlayer(
                                                speakerVideos_BO.getYoutubeId().trim(), speakerVideos_BO.getVideoId().trim(),
                                                speakerVideos_BO.getVideoTitle().trim(), isYoutubeVideo, true,
                                                false
                                        );
                            } else {
                                Utils.showAlertDialog(PeopleDescription.this, getString(R.string.video_link_not_found));
                            }
                        } else {

                            Utils.showNetworkOfFAlert(PeopleDescription.this);
                        }
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new LaunchVideoPlayer(PeopleDescription.this).launchPlayer(speakerVideos_BO, "PeopleDescription_speakerVideos", true);
                        } else {

                            Utils.showNetworkOfFAlert(PeopleDescription.this);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            speakerVideosList.addView(convertView);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.divider_height)));
            view2.setBackgroundColor(getResources().getColor(R.color.gray));
            speakerVideosList.addView(view2);
        }
    }

    /**
     * Lists speaker documents with their session titles; every file type opens in ReadDocument,
     * with no separate PDF branch and no view recorded.
     */
    void bindSpeakerDocumentsView(LinearLayout speakerDocumentsList) {
        speakerDocumentsList.removeAllViews();

        for (int i = 0; i < details_BOs.getSpeakerDocuments_BOs().size(); i++) {

            View convertView = LayoutInflater.from(this).inflate(R.layout.documentrow, null);
            ((LinearLayout) convertView.findViewById(R.id.listrow)).setBackgroundResource(0);
            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            text.setTypeface(StaticData.typeface_regular);
            TextView session_title = (TextView) convertView.findViewById(R.id.agenda_title);
            session_title.setTypeface(StaticData.typeface_bold);
            session_title.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.viewednameandstate)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.viewednext)).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.listicon)).setVisibility(View.GONE);
            final ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
            convertView.findViewById(R.id.bottomLayout).setVisibility(View.GONE);

            try {

                final SpeakerDocuments_BO speakerDocuments_BO = details_BOs.getSpeakerDocuments_BOs().get(i);

                text.setText(speakerDocuments_BO.getTitle());
                session_title.setText(speakerDocuments_BO.getAgendaTitle());

                // The path is lower-cased here, so the extension checks below already see lower
                // case.
                String docPath = speakerDocuments_BO.getFilePath().toLowerCase(
                        Locale.getDefault()).trim();

                if (docPath.toLowerCase().endsWith(".pdf")) {
                    thumbnail.setImageResource(R.drawable.presentation_pdf);
                } else if (docPath.toLowerCase().endsWith(".pptx") || docPath.toLowerCase().endsWith(".ppt")) {
                    thumbnail.setImageResource(R.drawable.presentation_ppt);
                } else if (docPath.toLowerCase().endsWith(".xls") || docPath.toLowerCase().endsWith(".xlsx")) {
                    thumbnail.setImageResource(R.drawable.presentation_excel);
                } else if (docPath.toLowerCase().endsWith(".txt")) {
                    thumbnail.setImageResource(R.drawable.presentation_text);
                } else {
                    thumbnail.setImageResource(R.drawable.presentation_word);
                }

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Spaces become %20 before the path is handed to ReadDocument.
                        ReadDocument.pdf = speakerDocuments_BO.getFilePath().replaceAll(
                                " ", "%20");
                        ReadDocument.headerString = speakerDocuments_BO.getTitle();
                        ReadDocument.am_count = 2;
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                            Intent intent = new Intent(getApplicationContext(),
                                    ReadDocument.class);
                            startActivity(intent);
                        } else {

                            Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                        }
                    }
                });
            } catch (Exception e) {
            }
            speakerDocumentsList.addView(convertView);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
            view2.setBackgroundColor(getResources().getColor(R.color.gray));
            speakerDocumentsList.addView(view2);
        }
    }

    /**
     * After AddtoProspects returns RESULT_OK, the favorite flag is read again from details_BOs and
     * the button is set to match whichever value it holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUESTCODE == requestCode && resultCode == RESULT_OK) {
            if (details_BOs.getProfile_BO().getProspect().trim().toLowerCase().equals("yes")) {
                removePros = true;
            } else {
                removePros = false;
            }

            if (removePros) {
                addProspects.setText(R.string.remove_favorites);
                addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.people_remove_fav, 0, 0);
            } else {
                addProspects.setText(R.string.add_favorites);
                addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.people_add_fav, 0, 0);
            }
        }
    }

    /**
     * Speech is stopped first, on every exit. Most values just finish; 1 and 29 start People (29
     * clears its statics first), 16 brings AgendaDetails to the front, 21 opens MyAccount, 22
     * opens HomeScreen with a slide, and 11 and 16 also reset AgendaDetails.cmgfrm.
     */
    @Override
    public void onBackPressed()
    {

        stopSpeaker();
        if (am_count == 1)
        {
            startActivity(new Intent(getApplicationContext(), People.class));
            finish();
        } else if (am_count == 3)
        {

            finish();
        } else if (am_count == 4)
        {

            finish();
        } else if (am_count == 11) {

            // Resets AgendaDetails.cmgfrm only when it still holds the value this screen's session
            // rows set.
            if (AgendaDetails.cmgfrm
                    .equalsIgnoreCase("peopledescription")) {
                AgendaDetails.cmgfrm = "";
            }
            finish();
        } else if (am_count == 12)
        {
            finish();
        } else if (am_count == 13)
        {

            finish();
        } else if (am_count == 14)
        {
            finish();
        } else if (am_count == 15)
        {

            finish();
        } else if (am_count == 16)
        {

            if (AgendaDetails.cmgfrm
                    .equalsIgnoreCase("peopledescription")) {
                AgendaDetails.cmgfrm = "";
            }
            startActivity(new Intent(getApplicationContext(), AgendaDetails.class)
                    .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
            finish();
        } else if (am_count == 17)
        {
            finish();
        } else if (am_count == 18)
        {
            finish();
        } else if (am_count == 19)
        {
            finish();
        } else if (am_count == 20)
        {
            finish();
        } else if (am_count == 21)
        {
            // finish only marks this activity to close, so the start that follows still runs.
            finish();
            startActivity(new Intent(getApplicationContext(), MyAccount.class));
        } else if (am_count == 22)
        {
            finish();
            startActivity(new Intent(getApplicationContext(), HomeScreen.class));
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } else if (am_count == 25)
        {
            finish();
        } else if (am_count == 27)
        {

            finish();
        } else if (am_count == 28)
        {

            finish();
        } else if (am_count == 29)
        {
            People.clearStaticValues();
            startActivity(new Intent(getApplicationContext(), People.class));
            finish();
        } else if (am_count == 30)
        {
            finish();
        } else if (am_count == 31)
        {
            finish();
        } else if (am_count == 32)
        {
            finish();
        } else if (am_count == 33)
        {
            finish();
        } else if (am_count == 34)
        {
            finish();
        }else
        {
            finish();
        }
    }

    /**
     * Builds the sessions list in two passes: the first marks the first session of each date, the
     * second inflates a row per session with its times, location, an optional date header and a
     * track color strip.
     */
    void bindSpeakerSessionsView(LinearLayout layout_lv) {
        layout_lv.removeAllViews();

        if (details_BOs.getAgenda_bos().size() > 0) {
            String separatorValue = "";
            ArrayList<Integer> mSeparator = new ArrayList<Integer>();

            LayoutInflater mInflater = LayoutInflater.from(this);

            // Mark the first session of each date so a date header is shown above it
            for (int i = 0; i < details_BOs.getAgenda_bos().size(); i++) {
                String data1 = details_BOs.getAgenda_bos().get(i)
                        .getFormatedDate().toString();
                // Dates A, A, B give flags 1, 0, 1, so headers appear above the first and third
                // rows. Grouping uses getFormatedDate while the header text uses getDisplayDate.
                if (separatorValue.equals(data1)) {
                    separatorValue = data1;
                    mSeparator.add(new Integer(0));

                } else {
                    separatorValue = data1;
                    mSeparator.add(new Integer(1));

                }
            }

            for (int i = 0; i < details_BOs.getAgenda_bos().size(); i++) {
                final int position = i;
                View view = mInflater.inflate(R.layout.agendaevents, null);
                TextView text = (TextView) view.findViewById(R.id.agendaname);
                text.setTextColor(getResources().getColor(R.color.black));
                TextView number = (TextView) view.findViewById(R.id.listname);
                final TextView separator = (TextView) view.findViewById(R.id.separator);
                view.findViewById(R.id.listcount).setVisibility(View.GONE);
                final ImageView icon = (ImageView) view.findViewById(R.id.arrowicon);
                icon.setVisibility(View.VISIBLE);
                TextView starttime = (TextView) view.findViewById(R.id.starttime);
                starttime.setVisibility(View.VISIBLE);
                starttime.setTextColor(getResources().getColor(R.color.black));

                text.setTypeface(StaticData.typeface_bold);
                number.setTypeface(StaticData.typeface_regular);
                try {
                    final Agenda_BO agenda_BO = details_BOs.getAgenda_bos().get(i);
                    // The title goes through Utils.convertHTMLTEXT, is turned back into plain
                    // text, and is converted once more.
                    Spanned title = Utils.convertHTMLTEXT(agenda_BO.getTitle());
                    text.setText(Utils.convertHTMLTEXT(title.toString()));

                    // A leading "-" on the end time is dropped, so start "09:00" with end "-10:00"
                    // shows as "09:00", " - " and "10:00" on three lines. A blank end time shows
                    // only the start.
                    if (agenda_BO.getEndTime().trim().length() > 0) {
                        String endtime = agenda_BO.getEndTime();
                        if (endtime.trim().startsWith("-")) {
                            endtime = endtime.trim().substring(1);
                        }
                        starttime.setText(agenda_BO.getStartTime() + "\n - \n"
                                + endtime.trim());
                    } else {
                        starttime.setText(agenda_BO.getStartTime());
                    }

                    // Flag 0 hides the header; flag 1 shows the display date above this row.
                    if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                        separator.setVisibility(View.GONE);
                    } else {
                        separator.setText(agenda_BO.getDisplayDate());
                        separator.setVisibility(View.VISIBLE);
                    }

                    if (agenda_BO.getLocation().trim().length() > 0) {
                        number.setVisibility(View.VISIBLE);
                        number.setText(agenda_BO.getLocation().trim());
                    } else {
                        number.setVisibility(View.GONE);
                    }

                    // Opening a session needs a connection. It marks the click, resets
                    // AgendaDetails' side list position and flag, sets cmgfrm unless
                    // isFromAgendaDetails, and fetches the session through
                    // GetSessionDetailsByIdTask.
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                isSessionDetailsClicked = true;
                                AgendaDetails.sideListSelectedPosition = 0;
                                AgendaDetails.isAnotherActivityCalled = false;
                                if (!isFromAgendaDetails) {
                                    AgendaDetails.cmgfrm = "peopledescription";
                                }

                                new GetSessionDetailsByIdTask(PeopleDescription.this,
                                        agenda_BO.getPkNewsAndEventsId(), false).execute();
                            } else {
                                Utils.showNetworkOfFAlert(PeopleDescription.this);
                            }
                        }
                    });

                    // A bottom gap of divider_height separates rows of the same date; the last row
                    // of a date gets none, since a header or the final divider follows it.
                    if (mSeparator.size() > (position + 1) && Integer.parseInt(mSeparator.get(position + 1).toString()) == 0)
                    {
                        view.findViewById(R.id.layout1).setPadding(0, 0, 0, getResources()
                                .getDimensionPixelSize(R.dimen.divider_height));
                    } else {
                        view.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                    }

                    View view2 = new View(this);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(getResources()
                            .getDimensionPixelSize(R.dimen.track_color_width), ViewGroup.LayoutParams.MATCH_PARENT));
                    view2.setBackgroundColor(getResources().getColor(R.color.track_color_default));
                    ((LinearLayout) view.findViewById(R.id.track_color_layout)).addView(view2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                layout_lv.addView(view);

                // Only the last row gets a gray divider below it.
                if (i == (details_BOs.getAgenda_bos().size() - 1)) {
                    View view2 = new View(this);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
                    view2.setBackgroundColor(getResources().getColor(R.color.gray));
                    layout_lv.addView(view2);
                }
            }
        } else {
            // Reached only for an empty list; onTabChanged checks for that before calling, so this
            // path is used by other callers only.
            noDataView.setVisibility(View.VISIBLE);
            layout_lv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the data point rows to the datapoints table, grouped by consecutive group name: a
     * transparent gap between groups, then a header for a named group or a gray line for an
     * unnamed one. Groups "", "", "Contact", "Contact" give a line, two rows, a gap, a "Contact"
     * header and two rows.
     */
    void bindDataPoints() {

        if (details_BOs.getDataPoint_BOs().size() > 0) {
            String separatorValue = "";
            for (int i = 0; i < details_BOs.getDataPoint_BOs().size(); i++) {

                // separatorValue starts as "", so a blank first group does not count as a change;
                // the else-if below gives it its line.
                if (!separatorValue.equals(details_BOs.getDataPoint_BOs()
                        .get(i).getGroupName())) {

                    if (i != 0) {

                        View view2 = new View(this);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getResources().getDimensionPixelSize(R.dimen.padding)));
                        view2.setBackgroundColor(getResources().getColor(R.color.transp));
                        datapoints.addView(view2);
                    }

                    if (details_BOs.getDataPoint_BOs().get(i).getGroupName()
                            .trim().length() == 0) {

                        View view2 = new View(this);
                        view2.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
                        view2.setBackgroundColor(getResources().getColor(R.color.gray));
                        datapoints.addView(view2);
                    } else {

                        TextView textView = new TextView(this);
                        textView.setText(details_BOs.getDataPoint_BOs().get(i).getGroupName());
                        textView.setTextColor(getResources().getColor(R.color.black));
                        textView.setTypeface(StaticData.typeface_bold);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size));
                        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_small),
                                getResources().getDimensionPixelSize(R.dimen.padding_small),
                                0, getResources().getDimensionPixelSize(R.dimen.padding_small));
                        textView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setBackgroundColor(Color.parseColor("#d6d6d6"));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        datapoints.addView(textView);
                    }
                } else if (details_BOs.getDataPoint_BOs().get(i).getGroupName()
                        .trim().length() == 0 && i == 0) {

                    View view2 = new View(this);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
                    view2.setBackgroundColor(getResources().getColor(R.color.gray));
                    datapoints.addView(view2);
                }

                // Only neighbouring equal names form a group; a name that comes back later gets a
                // new header.
                separatorValue = details_BOs.getDataPoint_BOs().get(i)
                        .getGroupName();

                View view = LayoutInflater.from(this).inflate(
                        R.layout.datapoints_row3, null);
                ((TextView) view.findViewById(R.id.name)).
                        setText(details_BOs.getDataPoint_BOs().get(i).getName());
                final TextView value = (TextView) view.findViewById(R.id.value);
                final ImageView image = (ImageView) view.findViewById(R.id.image);

                // Type "image" (any case) loads the description as an image address into the image
                // view when the download finishes; "CheckBox" turns each "#" into a line break, so
                // "Red#Blue" shows on two lines.
                if (details_BOs.getDataPoint_BOs().get(i).getDataPointType()
                        .equalsIgnoreCase("image")) {

                    new GetImageBitmapFromURL(details_BOs.getDataPoint_BOs().get(i).getDescription(),
                            null, new BitmapAsyncDoneListener() {

                        @Override
                        public void onComplete(Bitmap strRes) {
                            image.setImageBitmap(strRes);
                        }
                    }).execute();

                    value.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                } else {

                    if (details_BOs.getDataPoint_BOs().get(i).getDataPointType()
                            .equalsIgnoreCase("CheckBox")) {
                        value.setText(Utils.convertHTMLTEXT(details_BOs.getDataPoint_BOs()
                                .get(i).getDescription().replaceAll("\\#", "<br/>")));
                    } else {
                        value.setText(Utils.convertHTMLTEXT(details_BOs.getDataPoint_BOs()
                                .get(i).getDescription()));
                    }

                    value.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                }

                datapoints.addView(view);
            }

            datapoints.setVisibility(View.VISIBLE);
        } else {
            datapoints.setVisibility(View.GONE);
        }
    }

    /**
     * Stops speech only when the service runs and is speaking; otherwise does nothing.
     */
    private void stopSpeaker() {
        if (Speaker.isServiceRunning() && Speaker.isSpeaking()) {
            Speaker.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // While the note editor is open, leaving the screen saves the typed text; true marks the
        // save as coming from onStop. An edit is saved again at each further onStop; a new note's
        // id does not come back from the save, so the flag is lowered and its draft sent once only.
        if (isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0) {
            addOrUpdateNote(true);
            isInNtstaking = !"0".equals(noteId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each non-empty count other than "0" shows one alert, and OK clears it to "" so it
        // appears once. On this class's own paths callMeeting stores "0" for both, since it runs
        // only after those counts were checked to be "0".
        if (Requestmeeting.requestcount != null
                && !Requestmeeting.requestcount.equals("")
                && !Requestmeeting.requestcount.equals("0")) {
            AlertDialog.Builder error = new AlertDialog.Builder(this);
            error.setMessage(R.string.already_meeting_requested_error);
            error.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            Requestmeeting.requestcount = "";
                        }
                    });
            Dialog dialog = error.show();
            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        }

        if (Requestmeeting.receivedcount != null
                && !Requestmeeting.receivedcount.equals("")
                && !Requestmeeting.receivedcount.equals("0")) {
            AlertDialog.Builder error = new AlertDialog.Builder(this);
            error.setMessage("You already received a request from this person, please respond to the request.");
            error.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            Requestmeeting.receivedcount = "";
                        }
                    });
            Dialog dialog = error.show();
            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        }
    }

    // position -1 adds a new note, otherwise the note at that position is edited
    void showAlertForAddNotes(final int position) {
        // Sets the fields the save paths read: noteId "0" and oldNote "" for a new note, or the
        // stored id and text for an edit.
        if (position == -1) {
            noteId = "0";
            oldNote = "";
        } else {
            noteId = details_BOs.getNotes_bos().get(position).getNoteId();
            oldNote = details_BOs.getNotes_bos().get(position).getNote();
        }

        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.updatepopdialog);
        final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The watcher is attached before the text is set, so the setText calls below also set
        // noteMsg: "" when adding, the stored note when editing. noteMsg keeps the text untrimmed.
        notesText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noteMsg = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button update = (Button) dialog.findViewById(R.id.update);
        Button deleteBtn = (Button) dialog.findViewById(R.id.delete);
        // The delete button is hidden, so its handler below runs only if the button is made
        // visible.
        deleteBtn.setVisibility(View.GONE);

        if (position == -1) {
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
            notesText.setText("");
            notesText.setHint("Enter note.");
            update.setText("ADD");
        } else {
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
            update.setText("UPDATE");
            notesText.setText(details_BOs.getNotes_bos().get(position).getNote());
        }

        deleteBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PeopleDescription.this);
                builder.setMessage(R.string.noteDeleteConfirmMsg);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new DeletePersonNotesTask(PeopleDescription.this,
                                    details_BOs.getNotes_bos().get(position).getNoteId()).execute();
                            dialog.dismiss();
                        } else {
                            Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
                new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
            }
        });

        update.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Blank text is refused. Otherwise isInNtstaking is lowered before saving, so a
                // later onStop does not send the same text again, and the trimmed text replaces
                // noteMsg.
                if (notesText.getText().toString().trim().length() > 0) {
                    isInNtstaking = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                    noteMsg = notesText.getText().toString().trim();
                    addOrUpdateNote(false);
                    dialog.dismiss();
                } else {
                    Utils.showToast(PeopleDescription.this, "Please enter note.");
                }
            }
        });

        // Home, Cancel and a back-press cancel all close the same way: hide the keyboard, offer to
        // save changed text, and clear the editing flag.
        ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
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
                checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
                isInNtstaking = false;
                dialog.dismiss();
            }
        });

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

        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        // The attributes are read and written back unchanged; the setLayout call is what makes the
        // dialog fill the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        // Set after show, so from here on onStop can save the draft.
        isInNtstaking = true;
    }

    // Offers to save an unsaved, changed note when the editor is closed
    void checkAndshowSaveNotesDialog(String notes, int position) {
        // A note "Hello" edited to "Hello there" prompts; reopening "Hello" unchanged, or leaving
        // the editor blank, closes quietly. OK saves noteMsg, the watcher's untrimmed text, not
        // the trimmed notes argument.
        if (notes.length() > 0 && !oldNote.equals(notes)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    addOrUpdateNote(false);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.show();
            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        }
    }

    /**
     * Sends noteMsg under noteId ("0" for a new note) as a "PERSON" note for this person. A reply
     * containing "success" in any case reloads the notes through UserNotesRefreshTask, which also
     * switches to the Notes tab.
     */
    void addOrUpdateNote(boolean isFromOnStop) {
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            new ManageNotesTask(this, "PERSON", noteId, details_BOs.getProfile_BO().getPkPersonId().trim(), noteMsg,
                    isFromOnStop, new AsyncDoneListener() {

                @Override
                public void onComplete(String strRes) {
                    if (strRes.toLowerCase().contains("success")) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new UserNotesRefreshTask(PeopleDescription.this).execute();
                        } else {
                            Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                        }
                    }
                }
            }).execute();
        } else {
            Utils.showNetworkOfFAlert(this);
        }
    }

    // Web links are opened in the in-app viewer instead of an external browser
    @Override
    public void startActivity(Intent intent) {
        // ACTION_VIEW intents with data go to FloorPlan with the data string as its address,
        // except mailto and tel data and data ending in docx, xlsx or pptx, which start normally.
        // The nested call has no action, so it falls through to super and does not loop.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null
                && !intent.getDataString().trim().startsWith("mailto")
                && !intent.getDataString().trim().startsWith("tel")
                && !intent.getDataString().trim().endsWith("docx")
                && !intent.getDataString().trim().endsWith("xlsx")
                && !intent.getDataString().trim().endsWith("pptx")) {
            // The header "Person Details" and am_count 11 are the same for every redirected link.
            FloorPlan.am_count = 11;
            FloorPlan.headerString = "Person Details";
            FloorPlan.pdf = intent.getDataString();
            FloorPlan.isShowHome = true;
            startActivity(new Intent(this, FloorPlan.class));
        } else {
            super.startActivity(intent);
        }
    }

    /*
     * ********************** Manage Follow API
	 * ************************
	 */
    // ManagePersonFollow(int fromPersonId, int toPersonId, int action)
    class ManagePersonFollowTask extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog shown while the call runs; dismissed in onPostExecute.
         */
        ProgressDialog dlg;
        /**
         * Starts as "", so a call that never succeeds leaves it empty and onPostExecute reports an
         * error.
         */
        String strRes = "";
        /**
         * 1 follows and 2 unfollows; passed through to the service unchanged.
         */
        int action;
        private Context ctx;

        public ManagePersonFollowTask(Context ctx, int action) {
            this.ctx = ctx;
            this.action = action;
        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(ctx);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Up to four attempts: each SocketException tries again, any other exception is
            // printed and ends the attempts, and a failure of any kind on the fourth attempt is
            // printed.
            try {
                managePersonFollow();
            } catch (SocketException e) {
                try {
                    managePersonFollow();
                } catch (SocketException e1) {
                    try {
                        managePersonFollow();
                    } catch (SocketException e2) {
                        try {
                            managePersonFollow();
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
         * Calls ManagePersonFollow with the viewer's id, the person's trimmed id and the action;
         * both ids must parse as integers or the attempt ends with a NumberFormatException.
         */
        void managePersonFollow() throws Exception {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

            request.addProperty("fromPersonId",
                    Integer.valueOf(UservaluesModel.getLoginUserValues()
                            .getUserId()));
            request.addProperty("toPersonId", Integer.valueOf(Integer
                    .parseInt(details_BOs.getProfile_BO().getPkPersonId()
                            .trim())));
            request.addProperty("action", Integer.valueOf(action));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    PEOPLE_URL);
            androidHttpTransport.call(SOAP_ACTION2, envelope);
            Object result = envelope.getResponse();
            // A null response makes toString throw, which doInBackground prints as a non-socket
            // error, leaving strRes empty.
            strRes = result.toString();
        }

        /**
         * When no reply arrived, an error is shown and nothing changes. Otherwise the follow state
         * and button label are set from action alone, and strRes is only shown as a toast.
         */
        protected void onPostExecute(Void b) {
            super.onPostExecute(b);
            dlg.dismiss();
            if (strRes.trim().length() == 0) {
                Utils.showToast(PeopleDescription.this, "Error while updating follow status. Please try again.");
                return;
            }
            Utils.showToast(PeopleDescription.this, strRes);
            // Action 2 stores status "0" and the label " Follow"; action 1 stores "1" and "
            // Unfollow", matching how onCreate reads the status.
            if (action == 2) {
                details_BOs.getProfile_BO().setFollowStatus("0");
                followperson.setText(" Follow");
                followperson.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.people_follow, 0, 0);
            } else {
                details_BOs.getProfile_BO().setFollowStatus("1");
                followperson.setText(" Unfollow");
                followperson.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.people_follow, 0, 0);
            }
        }

    }

    /*
     * ********************** Person Refresh API
     * ************************
     */
    public static class PeopleRefreshTask extends AsyncTask<Void, Void, Void> {

        /**
         * The context is not stored; the task works only on the static details_BOs and shows no
         * progress or result.
         */
        public PeopleRefreshTask(Context context) {
        }

        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                getPersonById();
            } catch (SocketException e) {
                try {
                    getPersonById();
                } catch (SocketException e1) {
                    try {
                        getPersonById();
                    } catch (SocketException e2) {
                        try {
                            getPersonById();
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
         * Fetches GetPersonById and refreshes only the profile's meeting and message fields. Blank
         * SendMessage and SendMeeting become "0" and a blank CanReceiveMeetingRequest becomes
         * "false", so the string checks in the button handlers refuse by default.
         */
        void getPersonById() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
            request.addProperty("personId", Integer.valueOf(details_BOs.getProfile_BO().getPkPersonId()));
            request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("companyId", Integer.valueOf(details_BOs.getProfile_BO().getFkCompanyId()));
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
            androidHttpTransport.call(PeopleDescription.SOAP_ACTION1, envelope);
            // The result's second property holds NewDataSet; its Profile entry supplies the
            // message and meeting flags.
            SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
                    .getProperty("GetPersonByIdResult");
            SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
            SoapObject returnObj_Profile = (SoapObject) returnObj2.getProperty("Profile");


            if (returnObj_Profile.getPrimitivePropertySafelyAsString("SendMessage").trim().length() > 0) {
                details_BOs.getProfile_BO().setSendMessage(returnObj_Profile.getPrimitivePropertySafelyAsString("SendMessage"));
            } else {
                details_BOs.getProfile_BO().setSendMessage("0");
            }

            if (returnObj_Profile.getPrimitivePropertySafelyAsString("SendMeeting").trim().length() == 0) {
                details_BOs.getProfile_BO().setSendMeeting("0");
            } else {
                details_BOs.getProfile_BO().setSendMeeting(returnObj_Profile.getPrimitivePropertySafelyAsString("SendMeeting"));
            }

            if (returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest").trim().length() == 0) {
                details_BOs.getProfile_BO().setCanReceiveMeetingRequest("false");
            } else {
                details_BOs.getProfile_BO().setCanReceiveMeetingRequest(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
            }

            // Every child of NewDataSet is scanned; a child whose first attribute contains
            // "MeetingCounts" supplies the three counts, and a later match overwrites an earlier
            // one.
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

                SoapObject returnObj3 = (SoapObject) returnObj2.getProperty(i);

                if (returnObj3.getAttribute(0).toString().contains("MeetingCounts")) {
                    details_BOs.getProfile_BO().setRequestedCount(returnObj3.getPrimitivePropertySafelyAsString("RequestedCount"));
                    details_BOs.getProfile_BO().setReceivedCount(returnObj3.getPrimitivePropertySafelyAsString("ReceivedCount"));
                    details_BOs.getProfile_BO().setConfirmedCount(returnObj3.getPrimitivePropertySafelyAsString("ConfirmedCount"));
                }
            }
        }

        protected void onPostExecute(Void b) {
        }
    }

    /*
     * ********************** Notes Refresh API
     * ************************
     */
    private class UserNotesRefreshTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        Context context;

        public UserNotesRefreshTask(Context context) {
            this.context = context;
        }

        /**
         * The dialog cannot be cancelled, so the screen waits until the reload ends.
         */
        protected void onPreExecute() {
            dlg = new ProgressDialog(context);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                getPersonById();
            } catch (SocketException e) {
                try {
                    getPersonById();
                } catch (SocketException e1) {
                    try {
                        getPersonById();
                    } catch (SocketException e2) {
                        try {
                            getPersonById();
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
         * Calls GetPersonById and rebuilds the notes from the children of NewDataSet whose first
         * attribute contains "Notes", reading their Id, Message and CreationMoment. The list
         * replaces the stored notes only when the whole call succeeds; a failure leaves the old
         * list in place.
         */
        void getPersonById() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
            request.addProperty("personId", Integer.valueOf(details_BOs.getProfile_BO().getPkPersonId().trim()));
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("companyId", Integer.valueOf(details_BOs.getProfile_BO().getFkCompanyId().trim()));
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
            androidHttpTransport.call(PeopleDescription.SOAP_ACTION1, envelope);
            SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetPersonByIdResult");
            SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
            ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();

            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
                if (persondetails.getAttributeAsString(0).toString().contains("Notes")) {
                    Notes_bo notes_bo = new Notes_bo();
                    notes_bo.setNoteId(persondetails.getPrimitivePropertySafelyAsString("Id"));
                    notes_bo.setNote(persondetails.getPrimitivePropertySafelyAsString("Message"));
                    notes_bo.setCreationMoment(persondetails.getPrimitivePropertySafelyAsString("CreationMoment"));
                    notes_bos.add(notes_bo);
                }
            }

            // Replaces the list as a whole, so positions captured by earlier rows are refreshed
            // only when the view is rebound below.
            details_BOs.setNotes_bos(notes_bos);
        }

        protected void onPostExecute(Void b) {
            dlg.dismiss();
            try {
                // Selects the Notes tab by its label. When Notes is already the current tab
                // setCurrentTab changes nothing, so the explicit rebind below is what refreshes
                // the list.
                tabHost.setCurrentTab(mTabs.indexOf("Notes"));
                if (details_BOs.getNotes_bos().size() > 0) {
                    listContent.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    bindNotesView(listContent);
                } else {
                    listContent.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText("No Notes found.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DeletePersonNotesTask extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog dlg;
        /**
         * Stays null when every attempt fails, which onPostExecute reports as an error.
         */
        String strRes;
        String noteId;

        /**
         * The progress dialog is built on the activity; the context argument is not stored.
         */
        public DeletePersonNotesTask(Context context, String noteId) {
            this.noteId = noteId;
        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(PeopleDescription.this);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject response = null;

            try {
                deleteNotes();
            } catch (SocketException e) {
                try {
                    deleteNotes();
                } catch (SocketException e1) {
                    try {
                        deleteNotes();
                    } catch (SocketException e2) {
                        try {
                            deleteNotes();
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

            // Always returns null; the outcome travels in strRes.
            return response;
        }

        /**
         * Calls DeleteNotes on the notes service with the note id, the conference id and the type
         * "PERSON".
         */
        void deleteNotes() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME7);
            request.addProperty("noteId", Integer.valueOf(noteId));
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("type", "PERSON");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(NOTES_URL);
            androidHttpTransport.call(SOAP_ACTION7, envelope);
            Object result = envelope.getResponse();
            strRes = result.toString();
        }

        protected void onPostExecute(SoapObject b) {
            dlg.dismiss();
            // A reply of "-1" counts as failure just like no reply; any other reply is shown and,
            // when online, the notes are reloaded.
            if (strRes != null && !strRes.equalsIgnoreCase("-1")) {
                Utils.showToast(PeopleDescription.this, strRes);

                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    new UserNotesRefreshTask(PeopleDescription.this).execute();
                } else {
                    Utils.showToast(PeopleDescription.this, R.string.networkmessage);
                }
            } else {

                Utils.showToast(PeopleDescription.this, "Error while deleting notes.Please try agian.");
            }
        }
    }

    private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        /**
         * Null until a call succeeds.
         */
        String strRes;

        public RemoveProspectsTask(Context context) {

        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(PeopleDescription.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                managePersonFavorite();
            } catch (SocketException e) {
                try {
                    managePersonFavorite();
                } catch (SocketException e1) {
                    try {
                        managePersonFavorite();
                    } catch (SocketException e2) {
                        try {
                            managePersonFavorite();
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
         * Calls ManagePersonFavorite with action 2, the static tagId and the viewer's ids; the
         * favorite person's id is sent as a string while the other values go as integers.
         */
        void managePersonFavorite() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
            request.addProperty("favoritePersonId", details_BOs.getProfile_BO().getPkPersonId());
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("tagId", Integer.valueOf(tagId));
            request.addProperty("action", Integer.valueOf(2));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
            androidHttpTransport.call(SOAP_ACTION3, envelope);
            Object result = envelope.getResponse();
            strRes = result.toString().trim();
        }

        protected void onPostExecute(Void b) {
            dlg.dismiss();
            try {
                Utils.showToast(PeopleDescription.this, strRes);
                // Only a reply containing "success" in any case clears the flag, marks the profile
                // "no" and switches the button back to adding. A null reply makes this block
                // throw, and the catch shows the error toast instead.
                if (strRes.toLowerCase().contains("success")) {
                    PeopleDescription.removePros = false;
                    details_BOs.getProfile_BO().setProspect("no");
                    addProspects.setText(R.string.add_favorites);
                    addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.people_add_fav, 0, 0);
                }
            } catch (Exception e) {
                Utils.showToast(PeopleDescription.this, "Error in retrieving.");
            }
        }
    }
}
