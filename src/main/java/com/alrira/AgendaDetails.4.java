package com.alrira;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.AgendaSpeaker_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

/**
 * Screen for one agenda item that fills a single container, lv, either with speaker/attendee rows
 * or with presentation rows. Child screens are handed their data through static fields before they
 * are started.
 */
public class AgendaDetails extends BaseFragmentActivity {
    /**
     * Static so other screens can set it before this one opens; callSpeakerComments reads it, so
     * it must be non-null by the time a comment is opened.
     */
    public static Agenda_BO agenda_BO = null;
    public static boolean isAnotherActivityCalled = false;
    private LinearLayout lv;
    private TextView title;
    private ArrayList<AgendaSpeaker_BO> mSpeaker_BOs = new ArrayList<>();
    private ArrayList<Documents_BO> mDocuments = new ArrayList<>();

    /**
     * Rows get rating, notes and comments only when status is "speaker" (any case) and the row's
     * own type is "Speaker"; every other status hides those controls.
     */
    void bindSpeakersOrAttendees(String status) {

        // Both bind methods share lv, so clearing first makes a rebind replace the rows instead of
        // adding to them.
        lv.removeAllViews();
        for (int i = 0; i < mSpeaker_BOs.size(); i++) {

            // Listeners look up mSpeaker_BOs by this index when clicked, not when bound, so
            // changing the list without rebinding makes clicks act on whatever entry now sits at
            // that index.
            final int position = i;
            LayoutInflater inflater = LayoutInflater.from(this);
            // With no parent, the row's root layout attributes from the XML are not applied.
            View convertView = inflater.inflate(R.layout.agendarowratingbarnew, null);
            TextView text = (TextView) convertView.findViewById(R.id.listname);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            TextView number = (TextView) convertView.findViewById(R.id.dashtext);
            TextView type = (TextView) convertView.findViewById(R.id.viewednext);

            final ImageView speakerPoll = (ImageView) convertView.findViewById(R.id.speakerPoll);
            ImageView arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            ImageView notes = (ImageView) convertView.findViewById(R.id.note);
            ImageView comment = (ImageView) convertView.findViewById(R.id.comment);
            final TextView commentCount = (TextView) convertView.findViewById(R.id.commentCount);


            RelativeLayout actionslayout = (RelativeLayout) convertView
                    .findViewById(R.id.actionslayout);
            RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.layout1);

            if (status.equalsIgnoreCase("attendee")) {
                ratingBar.setVisibility(View.GONE);
                actionslayout.setVisibility(View.GONE);
                speakerPoll.setVisibility(View.GONE);
            }


            speakerPoll.setVisibility(View.GONE);

            text.setTypeface(StaticData.typeface_bold);
            number.setTypeface(StaticData.typeface_italic);
            type.setTypeface(StaticData.typeface_regular);

            text.setText(mSpeaker_BOs.get(i).getPersonName());
            notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CompanyNotes reads these static fields, so they must all be set before
                    // startActivity.
                    CompanyNotes.cmgfrom = "agendadetails";
                    CompanyNotes.speakerid = mSpeaker_BOs.get(position).getpKPersonId();
                    CompanyNotes.speakername = mSpeaker_BOs.get(position).getPersonName();
                    CompanyNotes.companyname = mSpeaker_BOs.get(position).getCompanyName();
                    CompanyNotes.jobtitle = mSpeaker_BOs.get(position).getJobTitle();
                    CompanyNotes.imageUrl = mSpeaker_BOs.get(position).getPhotoGuid();
                    isAnotherActivityCalled = true;
                    Intent i = new Intent(AgendaDetails.this, CompanyNotes.class);
                    startActivity(i);
                }
            });
            arrowicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "-1" marks the admin account, whose profile can't be opened
                    if (mSpeaker_BOs.get(position).getpKPersonId().equals("-1")) {
                        Utils.showToast(AgendaDetails.this, "you can't view the admin profile.");
                    } else {
                        // Set before the network check, so it changes even when the details
                        // request is not sent.
                        PeopleDescription.fknameid = mSpeaker_BOs.get(position).getpKPersonId();
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            isAnotherActivityCalled = true;
                            new GetPersonDetailsTask(AgendaDetails.this,
                                    mSpeaker_BOs.get(position).getpKPersonId(), mSpeaker_BOs.get(position).getpKCompanyId(), 11)
                                    .execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSpeakerComments(position);
                }
            });
            commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callSpeakerComments(position);
                }
            });

            if (status.equalsIgnoreCase("speaker")) {
                // Appends the type straight after the name, e.g. "Name(Moderator)", with no space.
                text.append("(" + mSpeaker_BOs.get(position).getType() + ")");
                if (!mSpeaker_BOs.get(position).getType().trim()
                        .equalsIgnoreCase("Speaker")) {
                    ratingBar.setVisibility(View.GONE);
                    actionslayout.setVisibility(View.GONE);
                    speakerPoll.setVisibility(View.GONE);
                } else {
                    actionslayout.setVisibility(View.VISIBLE);
                    // On the signed-in user's own row, rating and notes are always hidden,
                    // whatever the app settings say.
                    if (mSpeaker_BOs.get(position).getpKPersonId().trim()
                            .equals(UservaluesModel.getLoginUserValues().getUserId())) {
                        ratingBar.setVisibility(View.GONE);
                        notes.setVisibility(View.GONE);
                    } else {
                        if (UservaluesModel.getLoginUserValues().getAppSettings()
                                .isSpeakerRatingEnabled()) {
                            ratingBar.setVisibility(View.VISIBLE);
                        } else {
                            ratingBar.setVisibility(View.GONE);
                        }
                        if (!UservaluesModel.getLoginUserValues().getAppSettings()
                                .isNotesEnabled()) {
                            notes.setVisibility(View.GONE);
                        } else {
                            notes.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ratingBar.setVisibility(View.GONE);
                actionslayout.setVisibility(View.GONE);
                speakerPoll.setVisibility(View.GONE);
            }
            if (mSpeaker_BOs.get(position).getCompanyName() != null
                    && mSpeaker_BOs.get(position).getCompanyName().trim().length() > 0) {
                type.setText(mSpeaker_BOs.get(position).getCompanyName());
                type.setVisibility(View.VISIBLE);
            } else {
                type.setVisibility(View.GONE);
            }
            if (mSpeaker_BOs.get(position).getJobTitle().trim().length() > 0) {
                number.setVisibility(View.VISIBLE);
                number.setText(mSpeaker_BOs.get(position).getJobTitle());
            } else {
                number.setVisibility(View.GONE);
            }
            // Blank or whitespace-only photo values skip loading and show the default image.
            if (mSpeaker_BOs.get(position).getPhotoGuid().trim().length() > 0) {

                // nophoto shows while the image loads and stays if the load fails.
                Picasso
                        .with(this)
                        .load(mSpeaker_BOs.get(position).getPhotoGuid())
                        .placeholder(R.drawable.nophoto).error(R.drawable.nophoto)
                        .into(icon);
            } else {

                icon.setImageResource(R.drawable.nophoto);
            }
            // Null, blank or "0" counts keep the label INVISIBLE rather than GONE, so it still
            // takes up its space in the row. "1" gives "1 Comment " and "12" gives "12 Comments".
            if (mSpeaker_BOs.get(position).getCommentCount() != null
                    && mSpeaker_BOs.get(position).getCommentCount().trim()
                    .length() > 0
                    && !mSpeaker_BOs.get(position).getCommentCount()
                    .equalsIgnoreCase("0")) {
                if (mSpeaker_BOs.get(position).getCommentCount().trim()
                        .equals("1")) {
                    commentCount.setText(mSpeaker_BOs.get(position)
                            .getCommentCount() + " Comment ");
                } else {
                    commentCount.setText(mSpeaker_BOs.get(position)
                            .getCommentCount() + " Comments");
                }
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setText("0 Comments");
                commentCount.setVisibility(View.INVISIBLE);
            }
            speakerPoll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Speakers can't open polls for themselves; they get the pollsame alert.
                    if (mSpeaker_BOs.get(position).getpKPersonId().trim()
                            .equals(UservaluesModel.getLoginUserValues().getUserId())) {
                        Utils.showAlertDialog(AgendaDetails.this, R.string.pollsame);
                    } else if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new GetAllPollsBySpeakerIdTask(
                                AgendaDetails.this,
                                mSpeaker_BOs.get(position).getpKPersonId()
                                        .trim(), mSpeaker_BOs.get(position)
                                .getPersonName().trim(), "AGENDASPEAKER")
                                .execute();
                    } else {
                        Utils.showToast(AgendaDetails.this,R.string.networkmessage);
                    }
                }
            });
            // The rating is parsed only for visible bars, so rows with a hidden bar never need a
            // numeric rating string.
            if (ratingBar.getVisibility() != View.GONE) {
                ratingBar.setRating(Float.parseFloat(mSpeaker_BOs.get(position).getRating()));
            }
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Only touches by the user send a request; a rating set in code does not.
                    if (fromUser) {
                        String trans;
                        // a rating of "0" means the user hasn't rated this speaker yet
                        if (mSpeaker_BOs.get(position).getRating().trim().equals("0")) {
                            trans = "INSERT";
                        } else {
                            trans = "UPDATE";
                        }
                        if (NetworkCheck.CheckNetwork(
                                getApplicationContext()))
                            new InsertSessionSpeakerRatingTask(
                                    AgendaDetails.this, mSpeaker_BOs
                                    .get(position).getpKPersonId(),
                                    mSpeaker_BOs.get(position)
                                            .getfKNewsAndEventsId(),
                                    (int) rating, trans, position).execute();
                        else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });
            rLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Same "-1" admin check and navigation as the arrow icon; both ways into a
                    // profile should stay in step.
                    if (mSpeaker_BOs.get(position).getpKPersonId().equals("-1")) {
                        Utils.showToast(AgendaDetails.this, "you can't view the admin profile.");
                    } else {
                        PeopleDescription.fknameid = mSpeaker_BOs.get(position).getpKPersonId();
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            isAnotherActivityCalled = true;
                            new GetPersonDetailsTask(AgendaDetails.this,
                            mSpeaker_BOs.get(position).getpKPersonId(),mSpeaker_BOs.get(position).getpKCompanyId(), 11)
                            .execute();
                        } else {
                            Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                        }
                    }
                }
            });

            lv.addView(convertView);
            // A divider follows every row, so lv ends up with two children per item: 3 speakers
            // give 6 children.
            View view= new View(AgendaDetails.this);
            ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height));
            view.setLayoutParams(rp);
            view.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(view);
        }
    }

    /**
     * Fills SpeakerShowComments' static fields for the speaker at position and the current agenda
     * item, then opens that screen. It is shared by the comment icon and the count label.
     */
    void callSpeakerComments(int position) {
        SpeakerShowComments.speakerId = mSpeaker_BOs.get(position).getpKPersonId();
        SpeakerShowComments.newsId = agenda_BO.getPkNewsAndEventsId();

        SpeakerShowComments.title = mSpeaker_BOs.get(position).getPersonName();
        SpeakerShowComments.commenttitle = mSpeaker_BOs.get(position).getCompanyName();
        SpeakerShowComments.cmgFrm = "AgendaDetails";
        SpeakerShowComments.imageUrl = mSpeaker_BOs.get(position).getPhotoGuid();
        // Set each time this screen starts another screen.
        isAnotherActivityCalled = true;
        Intent i = new Intent(this, SpeakerShowComments.class);
        startActivity(i);
    }

    /**
     * Rebuilds lv with one row and one divider for each document in mDocuments.
     */
    void bindPresentations() {

        lv.removeAllViews();

        for (int i = 0; i < mDocuments.size(); i++) {
            final int position = i;
            LayoutInflater inflater = LayoutInflater.from(this);
            View convertView = inflater.inflate(R.layout.presentation_row_new,
                    null);
            TextView text = (TextView) convertView.findViewById(R.id.title);
            ImageView docicon = (ImageView) convertView.findViewById(R.id.icon);
            text.setTypeface(StaticData.typeface_bold);
            // pick the icon from the document's file extension
            String docName = mDocuments.get(position).getPath().toLowerCase(Locale.getDefault());
            if (docName.endsWith(".pdf")) {
                docicon.setImageResource(R.drawable.presentation_pdf);
            } else if (docName.endsWith(".pptx") || docName.endsWith(".ppt")) {
                docicon.setImageResource(R.drawable.presentation_ppt);
            } else if (docName.endsWith(".doc") || docName.endsWith(".docx")) {
                docicon.setImageResource(R.drawable.presentation_word);
            } else if (docName.endsWith(".xls") || docName.endsWith(".xlsx")) {
                docicon.setImageResource(R.drawable.presentation_excel);
            } else if (docName.endsWith(".txt")) {
                docicon.setImageResource(R.drawable.presentation_text);
            } else {
                docicon.setImageResource(R.drawable.presentation_web);
            }
            // A title that is empty or only whitespace falls back to the PDF name.
            if (mDocuments.get(position).getTitle().trim().length() > 0)
                text.setText(mDocuments.get(position).getTitle());
            else
                text.setText(mDocuments.get(position).getPdfName());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (NetworkCheck.CheckNetwork(
                            getApplicationContext())) {
                        mDocuments.get(position).getPath().trim();
                        // ReadDocument reads these static fields, so they must be set before the
                        // activity starts.
                        ReadDocument.pdf = mDocuments.get(position).getPath();
                        ReadDocument.presentationId = mDocuments.get(position).getDocId();
                        ReadDocument.presentationType = "session";
                        ReadDocument.headerString = mDocuments.get(position).getTitle();
                        ReadDocument.am_count = 4;
                        startActivity(new Intent(AgendaDetails.this, ReadDocument.class));
                        // The view is recorded only after the open, and only when the network
                        // check passed.
                        new InsertTrackViewerTask(mDocuments.get(position).getDocId().trim(), "SessionDocument", "Insert").execute();
                    } else {
                        Utils.showToast(AgendaDetails.this, R.string.networkmessage);
                    }
                }
            });
            lv.addView(convertView);
            View view= new View(AgendaDetails.this);
            ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height));
            view.setLayoutParams(rp);
            view.setBackgroundColor(getResources().getColor(R.color.gray));
            lv.addView(view);
        }
    }

    /**
     * Modal message dialog: it can't be cancelled by back or by tapping outside, and OK only
     * closes it.
     */
    void showAlertDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        CustomFont customFont = new CustomFont();
        // Runs after show(), once the dialog's views exist to restyle.
        customFont.overrideFonts(alert.findViewById(android.R.id.content));
    }

}
