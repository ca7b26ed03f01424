/*
 * Lets the user create a business card, update one, or edit notes on a received card, all in one
 * form. The mode comes from static fields that a caller sets before launching: isManageCard fills
 * the form from businesscard_BO for an update, isManageNotes hides the inclusion boxes and photo
 * and shows labels and notes, and otherwise profile_BO prefills a new card. Per-field checkboxes
 * enable or disable the optional edits, and unchecked optional fields are sent as "NA". The create
 * button validates the form, then runs one of two AsyncTasks that post a SOAP request to the same
 * endpoint under different actions. On a response containing "success", the task clears its mode
 * flag, opens BusinesscardActivity and finishes.
 */
package com.alrira;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrira.asynctask.GetCounts;
import com.alrira.bo.Businesscard_BO;
import com.alrira.bo.Profile_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateBusinessCardActivity extends BaseActivityForNoMenu {
    /**
     * Set by the caller before launch. When true, and isManageCard is false, the form edits a
     * received card's fields, labels and notes, and submits through
     * ManageNotesOnPersonBusinessCardTask. It is cleared in onBackPressed and after a successful
     * notes update.
     */
    public static boolean isManageNotes = false;
    /**
     * Set by the caller before launch, and checked before isManageNotes, so it wins when both are
     * true. It makes the card request send the stored card id instead of "0", and reuse the stored
     * photo reference when no new image was picked. It is cleared in onBackPressed and after a
     * successful save.
     */
    public static boolean isManageCard = false;
    /**
     * Read in both manage modes, both to fill the form and to supply ids and the photo reference
     * for the request. It must be set whenever either manage flag is set. Values that are null or
     * "NA" count as absent when the form is filled.
     */
    public static Businesscard_BO businesscard_BO;//update card
    /**
     * Used only when neither manage flag is set. It prefills a new card and supplies the photo
     * reference sent when the image box stays checked and no new image was picked.
     */
    public static Profile_BO profile_BO;//create card
    /**
     * A non-blank value relabels the create button to CREATE & SHARE and adds ToPersonId to the
     * card request. Null and blank both mean the card is not shared.
     */
    public static String toPersonId = "";
    /**
     * Both SOAP calls use this namespace and the URL below. Each SOAP_ACTION and METHOD_NAME pair
     * picks either the card operation or the notes operation.
     */
    private final static String NAMESPACE = "http://tempuri.org/";
    private final static String URL = "https://services.cardapp.example/BusinessCardService.asmx?wsdl";
    private final static String SOAP_ACTION = "http://tempuri.org/ManageBusinessCard";
    private final static String METHOD_NAME = "ManageBusinessCard";
    private final static String SOAP_ACTION2 = "http://tempuri.org/ManageNotesOnPersonBusinessCard";
    private final static String METHOD_NAME2 = "ManageNotesOnPersonBusinessCard";
    /**
     * Request code passed when launching the photo picker. onActivityResult ignores results that
     * carry any other code.
     */
    final int REQUESTCODE = 222;
    private EditText cardTitleEdit, fnameEdit, lnameEdit, jobtitleEdit, companyNameEdit, addressEdit, primaryEmailEdit, secondaryEmailEdit, officeEdit, mobileEdit, websiteEdit, linkedinEdit, facebookEdit, twitterEdit, lablesEdit, notesEdit;
    private CheckBox fnameCheckBox, lnameCheckBox, jobtitleCheckBox, companyNameCheckBox, addressCheckBox, primaryEmailCheckBox, secondaryEmailCheckBox, officeCheckBox, mobileCheckBox, websiteCheckBox, linkedinCheckBox, facebookCheckBox, twitterCheckBox, qrCodeCheck,
            userimgCheck;
    private ImageView userimageView;
    private Button uploadphotoBtn;
    private ProgressBar progressBar;
    /**
     * Path or URL of the picked image, taken from the "imgurl" extra. Only the text after its last
     * dot is used, as the FileExtension property.
     */
    String photoUrl;
    int count = 0;
    /**
     * Becomes true after a successful photo pick. From then on, a checked image box makes the card
     * request send Image bytes and FileExtension instead of Photo, and base64 marshalling is
     * registered on the envelope.
     */
    private boolean isWentToUploadImage = false;
    /**
     * Raw bytes of the picked image, taken from the "imgdata" extra. They are null until a pick
     * succeeds and are read only when isWentToUploadImage is true.
     */
    private byte[] imageBytes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All setup runs inside one try block. An exception at any step is printed and skips the
        // rest of the setup, so later listeners and prefills are never attached.
        try {
            // The window feature has to be requested before setContentView inflates the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.businesscard);
            // Both manage modes share the "Manage" title, and only create mode shows "Create".
            if (isManageCard || isManageNotes) {
                ((TextView) findViewById(R.id.jujamatitle)).setText("Manage Business Card");
            } else {
                ((TextView) findViewById(R.id.jujamatitle)).setText("Create Business Card");
            }
            cardTitleEdit = (EditText) findViewById(R.id.cardTitleEdit);
            cardTitleEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            userimgCheck = (CheckBox) findViewById(R.id.userImageCheckBox);
            // Every inclusion box starts checked. In create mode, each optional field is therefore
            // sent unless the user unchecks it, and the manage-card branch below may uncheck some
            // boxes from the stored values.
            userimgCheck.setChecked(true);
            userimageView = (ImageView) findViewById(R.id.userImage);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            uploadphotoBtn = (Button) findViewById(R.id.upload);
            uploadphotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // comingFrom is set before launching the picker so that it knows which screen
                    // opened it. The picked image comes back through onActivityResult under
                    // REQUESTCODE.
                    ImageUploadActivity.comingFrom = "businesscard";
                    startActivityForResult(new Intent(CreateBusinessCardActivity.this, ImageUploadActivity.class), REQUESTCODE);
                }
            });
            // Required fields also get boxes, but no listener is attached to them, and both
            // requests send their text whatever the box state.
            fnameCheckBox = (CheckBox) findViewById(R.id.fnameCheckBox);
            fnameCheckBox.setChecked(true);
            fnameEdit = (EditText) findViewById(R.id.fnameEdit);
            fnameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            lnameCheckBox = (CheckBox) findViewById(R.id.lnameCheckBox);
            lnameCheckBox.setChecked(true);
            lnameEdit = (EditText) findViewById(R.id.lnameEdit);
            lnameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            jobtitleCheckBox = (CheckBox) findViewById(R.id.jobtitleCheckBox);
            jobtitleCheckBox.setChecked(true);
            jobtitleEdit = (EditText) findViewById(R.id.jobTitleEdit);
            jobtitleEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            companyNameCheckBox = (CheckBox) findViewById(R.id.companyNameCheckBox);
            companyNameCheckBox.setChecked(true);
            companyNameEdit = (EditText) findViewById(R.id.companyNameEdit);
            companyNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            addressCheckBox = (CheckBox) findViewById(R.id.addressCheckBox);
            addressCheckBox.setChecked(true);
            addressEdit = (EditText) findViewById(R.id.addressEdit);
            // The address edit is multi-line with text anchored at the top, unlike the single-line
            // fields around it, and it gets no IME action.
            addressEdit.setGravity(Gravity.TOP);
            addressEdit.setSingleLine(false);
            primaryEmailCheckBox = (CheckBox) findViewById(R.id.primaryEmailCheckBox);
            primaryEmailCheckBox.setChecked(true);
            primaryEmailEdit = (EditText) findViewById(R.id.primaryEmailEdit);
            primaryEmailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            secondaryEmailCheckBox = (CheckBox) findViewById(R.id.secondaryEmailCheckBox);
            secondaryEmailCheckBox.setChecked(true);
            secondaryEmailEdit = (EditText) findViewById(R.id.secondaryEmailEdit);
            secondaryEmailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            officeCheckBox = (CheckBox) findViewById(R.id.officephoneCheckBox);
            officeCheckBox.setChecked(true);
            officeEdit = (EditText) findViewById(R.id.officephoneEdit);
            officeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mobileCheckBox = (CheckBox) findViewById(R.id.mobileCheckBox);
            mobileCheckBox.setChecked(true);
            mobileEdit = (EditText) findViewById(R.id.mobileEdit);
            mobileEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            websiteCheckBox = (CheckBox) findViewById(R.id.websiteCheckBox);
            websiteCheckBox.setChecked(true);
            websiteEdit = (EditText) findViewById(R.id.websiteEdit);
            websiteEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            linkedinCheckBox = (CheckBox) findViewById(R.id.linkedinCheckBox);
            linkedinCheckBox.setChecked(true);
            linkedinEdit = (EditText) findViewById(R.id.linkedinEdit);
            linkedinEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            facebookCheckBox = (CheckBox) findViewById(R.id.facebookCheckBox);
            facebookCheckBox.setChecked(true);
            facebookEdit = (EditText) findViewById(R.id.facebookEdit);
            facebookEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            twitterCheckBox = (CheckBox) findViewById(R.id.twitterCheckBox);
            twitterCheckBox.setChecked(true);
            twitterEdit = (EditText) findViewById(R.id.twitterEdit);
            // Twitter is the last field of the main form, so its keyboard action is Done instead
            // of Next.
            twitterEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            lablesEdit = (EditText) findViewById(R.id.lablesEdit);
            notesEdit = (EditText) findViewById(R.id.notesEdit);
            lablesEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            notesEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The QR box starts checked, so QRCode is sent as true unless the user unchecks it or
            // a stored card without a QR URL unchecks it below.
            qrCodeCheck = (CheckBox) findViewById(R.id.qrCodeCheck);
            qrCodeCheck.setChecked(true);
            final Button createButton = (Button) findViewById(R.id.create);
            Button cancelButton = (Button) findViewById(R.id.cancel);

            //if toPersonId is not null means it is create&share also
            if (toPersonId != null && toPersonId.trim().length() > 0) {
                // This label lasts only in create mode. Both manage branches below replace it with
                // UPDATE.
                createButton.setText("CREATE & SHARE");
            }

            //update card
            if (isManageCard) {
                //manage card
                createButton.setText("UPDATE");
                // Null and "NA" both count as absent. Required fields have no else branch, so
                // their edit keeps its current text. Optional fields get their box unchecked and
                // their text cleared and their edit disabled.
                if (businesscard_BO != null) {
                    // The card title is copied whenever it is non-null, even when it is "NA",
                    // unlike the optional fields below.
                    if (businesscard_BO.getCardTitle() != null) {
                        cardTitleEdit.setText(businesscard_BO.getCardTitle());
                    }
                    // The photo counts as absent when it is blank after trimming or equal to "NA",
                    // so " NA " is absent too. In that case the image box is unchecked and the
                    // upload button disabled, so a submit with no changes sends Photo as "NA".
                    if (businesscard_BO.getPhoto().trim().length() > 0 && !businesscard_BO.getPhoto().trim().equals("NA")) {
                        // Picasso shows the nophoto drawable while the stored photo loads, and
                        // keeps it if the load fails.
                        Picasso.with(this).load(businesscard_BO.getPhoto()).placeholder(R.drawable.nophoto)
                                .error(R.drawable.nophoto).into(userimageView);
                        userimgCheck.setChecked(true);
                        uploadphotoBtn.setEnabled(true);
                        uploadphotoBtn.setClickable(true);
                    } else {
                        userimgCheck.setChecked(false);
                        uploadphotoBtn.setEnabled(false);
                        uploadphotoBtn.setClickable(false);
                        userimageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.nophoto));
                    }
                    if (businesscard_BO.getFirstName() != null && !businesscard_BO.getFirstName().equals("NA")) {
                        fnameEdit.setText(businesscard_BO.getFirstName());
                    }
                    if (businesscard_BO.getLastName() != null && !businesscard_BO.getLastName().equals("NA")) {
                        lnameEdit.setText(businesscard_BO.getLastName());
                    }
                    // A missing job title unchecks its box, clears the text and disables the edit.
                    // The listener attached later re-enables the edit when the user checks the box
                    // again. The address, phone, email and social fields below follow the same
                    // rule.
                    if (businesscard_BO.getJobTitle() != null && !businesscard_BO.getJobTitle().equals("NA")) {
                        jobtitleEdit.setText(businesscard_BO.getJobTitle());
                        jobtitleCheckBox.setChecked(true);
                    } else {
                        jobtitleCheckBox.setChecked(false);
                        jobtitleEdit.setText("");
                        jobtitleEdit.setEnabled(false);
                        jobtitleEdit.setClickable(false);
                    }
                    if (businesscard_BO.getCompanyName() != null && !businesscard_BO.getCompanyName().equals("NA")) {
                        companyNameEdit.setText(businesscard_BO.getCompanyName());
                    }
                    if (businesscard_BO.getAddress() != null && !businesscard_BO.getAddress().equals("NA")) {
                        String addrs = businesscard_BO.getAddress();
                        addressEdit.setText(addrs);
                        addressCheckBox.setChecked(true);
                    } else {
                        addressCheckBox.setChecked(false);
                        addressEdit.setText("");
                        addressEdit.setEnabled(false);
                        addressEdit.setClickable(false);
                    }
                    if (businesscard_BO.getPrimaryEmail() != null && !businesscard_BO.getPrimaryEmail().equals("NA")) {
                        primaryEmailEdit.setText(businesscard_BO.getPrimaryEmail());
                    }
                    if (businesscard_BO.getSecondaryEmail() != null && !businesscard_BO.getSecondaryEmail().equals("NA")) {
                        secondaryEmailEdit.setText(businesscard_BO.getSecondaryEmail());
                        secondaryEmailCheckBox.setChecked(true);
                    } else {
                        secondaryEmailCheckBox.setChecked(false);
                        secondaryEmailEdit.setText("");
                        secondaryEmailEdit.setEnabled(false);
                        secondaryEmailEdit.setClickable(false);
                    }
                    if (businesscard_BO.getOfficePhone() != null && !businesscard_BO.getOfficePhone().equals("NA")) {
                        officeEdit.setText(businesscard_BO.getOfficePhone());
                        officeCheckBox.setChecked(true);
                    } else {
                        officeCheckBox.setChecked(false);
                        officeEdit.setText("");
                        officeEdit.setEnabled(false);
                        officeEdit.setClickable(false);
                    }
                    if (businesscard_BO.getMobilePhone() != null && !businesscard_BO.getMobilePhone().equals("NA")) {
                        mobileEdit.setText(businesscard_BO.getMobilePhone());
                        mobileCheckBox.setChecked(true);
                    } else {
                        mobileCheckBox.setChecked(false);
                        mobileEdit.setText("");
                        mobileEdit.setEnabled(false);
                        mobileEdit.setClickable(false);
                    }
                    if (businesscard_BO.getWebsite() != null && !businesscard_BO.getWebsite().equals("NA")) {
                        websiteEdit.setText(businesscard_BO.getWebsite());
                        websiteCheckBox.setChecked(true);
                    } else {
                        websiteCheckBox.setChecked(false);
                        websiteEdit.setText("");
                        websiteEdit.setEnabled(false);
                        websiteEdit.setClickable(false);
                    }
                    if (businesscard_BO.getLinkedIn() != null && !businesscard_BO.getLinkedIn().equals("NA")) {
                        linkedinEdit.setText(businesscard_BO.getLinkedIn());
                        linkedinCheckBox.setChecked(true);
                    } else {
                        linkedinCheckBox.setChecked(false);
                        linkedinEdit.setText("");
                        linkedinEdit.setEnabled(false);
                        linkedinEdit.setClickable(false);
                    }
                    if (businesscard_BO.getFacebook() != null && !businesscard_BO.getFacebook().equals("NA")) {
                        facebookEdit.setText(businesscard_BO.getFacebook());
                        facebookCheckBox.setChecked(true);
                    } else {
                        facebookCheckBox.setChecked(false);
                        facebookEdit.setText("");
                        facebookEdit.setEnabled(false);
                        facebookEdit.setClickable(false);
                    }
                    if (businesscard_BO.getTwitter() != null && !businesscard_BO.getTwitter().equals("NA")) {
                        twitterEdit.setText(businesscard_BO.getTwitter());
                        twitterCheckBox.setChecked(true);
                    } else {
                        twitterCheckBox.setChecked(false);
                        twitterEdit.setText("");
                        twitterEdit.setEnabled(false);
                        twitterEdit.setClickable(false);
                    }
                    // The QR box mirrors whether the stored card already has a non-blank QR code
                    // URL. Its state is later sent as a boolean.
                    if (businesscard_BO.getQrCodeUrl() != null && businesscard_BO.getQrCodeUrl().trim().length() > 0) {
                        qrCodeCheck.setChecked(true);
                    } else {
                        qrCodeCheck.setChecked(false);
                    }
                }
            }
                /*Manages notes*/
            else if (isManageNotes) {
                //manage notes
                userimgCheck.setVisibility(View.GONE);
                // Notes mode hides every inclusion box, because the notes request sends every
                // field as typed, whatever the box state.
                fnameCheckBox.setVisibility(View.GONE);
                lnameCheckBox.setVisibility(View.GONE);
                jobtitleCheckBox.setVisibility(View.GONE);
                companyNameCheckBox.setVisibility(View.GONE);
                addressCheckBox.setVisibility(View.GONE);
                primaryEmailCheckBox.setVisibility(View.GONE);
                secondaryEmailCheckBox.setVisibility(View.GONE);
                officeCheckBox.setVisibility(View.GONE);
                mobileCheckBox.setVisibility(View.GONE);
                websiteCheckBox.setVisibility(View.GONE);
                linkedinCheckBox.setVisibility(View.GONE);
                facebookCheckBox.setVisibility(View.GONE);
                twitterCheckBox.setVisibility(View.GONE);
                // The card title is hidden because the notes request has no CardTitle property and
                // the notes validation does not require it.
                cardTitleEdit.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.userImageLable)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textname)).setVisibility(View.GONE);
                userimageView.setVisibility(View.GONE);
                // Photo controls are hidden because the notes request resends the card's existing
                // photo reference unchanged.
                uploadphotoBtn.setVisibility(View.GONE);
                // The labels and notes edits and their captions become visible only in this mode.
                lablesEdit.setVisibility(View.VISIBLE);
                notesEdit.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lables)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.noteslable)).setVisibility(View.VISIBLE);

                // With the boxes gone, each edit takes the layout params of the labels edit so
                // that all the fields line up. This single params object is shared by all these
                // edits, so changing it later changes every one of them.
                LinearLayout.LayoutParams editparams = (LinearLayout.LayoutParams) lablesEdit.getLayoutParams();
                fnameEdit.setLayoutParams(editparams);
                lnameEdit.setLayoutParams(editparams);
                jobtitleEdit.setLayoutParams(editparams);
                companyNameEdit.setLayoutParams(editparams);
                primaryEmailEdit.setLayoutParams(editparams);
                secondaryEmailEdit.setLayoutParams(editparams);
                officeEdit.setLayoutParams(editparams);
                mobileEdit.setLayoutParams(editparams);
                websiteEdit.setLayoutParams(editparams);
                linkedinEdit.setLayoutParams(editparams);
                facebookEdit.setLayoutParams(editparams);
                twitterEdit.setLayoutParams(editparams);
                // The address edit keeps its own params object and copies only the margins of the
                // labels edit, so its other layout settings stay its own.
                LinearLayout.LayoutParams addressparams = (LinearLayout.LayoutParams) addressEdit.getLayoutParams();
                addressparams.setMargins(editparams.leftMargin, editparams.topMargin, editparams.rightMargin, editparams.bottomMargin);
                addressEdit.setLayoutParams(addressparams);

                // The captions likewise share the one params object of the labels caption.
                LinearLayout.LayoutParams textparams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.lables)).getLayoutParams();
                ((TextView) findViewById(R.id.fnamelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.lnamelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.jobtitlelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.companynamelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.addresslable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.primaryEmailLable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.secondaryEmailLable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.officephonelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.mobilelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.websitelable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.linkedinlable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.facebooklable)).setLayoutParams(textparams);
                ((TextView) findViewById(R.id.twitterlable)).setLayoutParams(textparams);


                createButton.setText("UPDATE");
                // Unlike the manage-card branch, nothing is unchecked or disabled here. A value
                // that is null or "NA" just leaves its edit as the layout left it.
                if (businesscard_BO != null) {

                    if (businesscard_BO.getFirstName() != null && !businesscard_BO.getFirstName().equals("NA")) {
                        fnameEdit.setText(businesscard_BO.getFirstName());
                    }
                    if (businesscard_BO.getLastName() != null && !businesscard_BO.getLastName().equals("NA")) {
                        lnameEdit.setText(businesscard_BO.getLastName());
                    }
                    if (businesscard_BO.getJobTitle() != null && !businesscard_BO.getJobTitle().equals("NA")) {
                        jobtitleEdit.setText(businesscard_BO.getJobTitle());
                    }
                    if (businesscard_BO.getCompanyName() != null && !businesscard_BO.getCompanyName().equals("NA")) {
                        companyNameEdit.setText(businesscard_BO.getCompanyName());
                    }
                    if (businesscard_BO.getAddress() != null && !businesscard_BO.getAddress().equals("NA")) {
                        String addrs = businesscard_BO.getAddress();
                        addressEdit.setText(addrs);
                    }
                    if (businesscard_BO.getPrimaryEmail() != null && !businesscard_BO.getPrimaryEmail().equals("NA")) {
                        primaryEmailEdit.setText(businesscard_BO.getPrimaryEmail());
                    }
                    if (businesscard_BO.getSecondaryEmail() != null && !businesscard_BO.getSecondaryEmail().equals("NA")) {
                        secondaryEmailEdit.setText(businesscard_BO.getSecondaryEmail());
                    }
                    if (businesscard_BO.getOfficePhone() != null && !businesscard_BO.getOfficePhone().equals("NA")) {
                        officeEdit.setText(businesscard_BO.getOfficePhone());
                    }
                    if (businesscard_BO.getMobilePhone() != null && !businesscard_BO.getMobilePhone().equals("NA")) {
                        mobileEdit.setText(businesscard_BO.getMobilePhone());
                    }
                    if (businesscard_BO.getWebsite() != null && !businesscard_BO.getWebsite().equals("NA")) {
                        websiteEdit.setText(businesscard_BO.getWebsite());
                    }
                    if (businesscard_BO.getLinkedIn() != null && !businesscard_BO.getLinkedIn().equals("NA")) {
                        linkedinEdit.setText(businesscard_BO.getLinkedIn());
                    }
                    if (businesscard_BO.getFacebook() != null && !businesscard_BO.getFacebook().equals("NA")) {
                        facebookEdit.setText(businesscard_BO.getFacebook());
                    }
                    if (businesscard_BO.getTwitter() != null && !businesscard_BO.getTwitter().equals("NA")) {
                        twitterEdit.setText(businesscard_BO.getTwitter());
                    }
                    // Labels and notes are copied whenever they are non-null, including a literal
                    // "NA".
                    if (businesscard_BO.getLables() != null) {
                        lablesEdit.setText(businesscard_BO.getLables());
                    }
                    if (businesscard_BO.getNotes() != null) {
                        notesEdit.setText(businesscard_BO.getNotes());
                    }
                    if (businesscard_BO.getQrCodeUrl() != null && businesscard_BO.getQrCodeUrl().trim().length() > 0) {
                        qrCodeCheck.setChecked(true);
                    } else {
                        qrCodeCheck.setChecked(false);
                    }

                }
            }
            /*Create card*/
            else if (profile_BO != null) {
                //create card
                if (profile_BO.getPhotoGuid().trim().length() > 0) {
                    Picasso.with(this).load(profile_BO.getPhotoGuid()).placeholder(R.drawable.nophoto).
                            error(R.drawable.nophoto).into(userimageView);
                }
                if (profile_BO.getFirstname() != null) {
                    fnameEdit.setText(profile_BO.getFirstname());
                }
                if (profile_BO.getLastname() != null) {
                    lnameEdit.setText(profile_BO.getLastname());
                }
                if (profile_BO.getJobTitle() != null) {
                    jobtitleEdit.setText(profile_BO.getJobTitle());
                }

                if (profile_BO.getCompanyName() != null) {
                    companyNameEdit.setText(profile_BO.getCompanyName());
                }
                if (profile_BO.getAddress() != null) {
                    String addrs = profile_BO.getAddress();
                    addressEdit.setText(addrs);
                }
                if (profile_BO.getEmail() != null) {
                    String emails = profile_BO.getEmail();
                    if (emails.contains(",")) {
                        primaryEmailEdit.setText(emails.split(",")[0]);
                        secondaryEmailEdit.setText(emails.split(",", -1)[1]);
                    } else {
                        primaryEmailEdit.setText(profile_BO.getEmail());
                        secondaryEmailEdit.setText("");
                    }
                }
                // The office phone comes from getPhone and the mobile number from getCellPhone.
                if (profile_BO.getPhone() != null) {
                    officeEdit.setText(profile_BO.getPhone());
                }
                if (profile_BO.getCellPhone() != null) {
                    mobileEdit.setText(profile_BO.getCellPhone());
                }
                if (profile_BO.getWebsite() != null) {
                    websiteEdit.setText(profile_BO.getWebsite());
                }
                if (profile_BO.getLinkedIn() != null) {
                    linkedinEdit.setText(profile_BO.getLinkedIn());
                }
                if (profile_BO.getFacebook() != null) {
                    facebookEdit.setText(profile_BO.getFacebook());
                }
                if (profile_BO.getTwitter() != null) {
                    twitterEdit.setText(profile_BO.getTwitter());
                }
            }
            // These listeners are attached only after every initial setChecked call above, so
            // loading the form never runs them. Each edit field keeps the enabled state it has
            // after loading until the user toggles its box.
            userimgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The image box controls the upload button. At submit time its state decides
                    // whether any photo is sent, and unchecked sends Photo as "NA".
                    if (isChecked) {
                        count++;
                        uploadphotoBtn.setEnabled(true);
                        uploadphotoBtn.setClickable(true);
                    } else {
                        count--;
                        uploadphotoBtn.setEnabled(false);
                        uploadphotoBtn.setClickable(false);
                    }
                }
            });
            // Each optional box only toggles whether its edit accepts input. At submit time the
            // box state, not the edit state, decides whether the trimmed text or "NA" is sent. The
            // listeners that follow repeat this pattern for the other optional fields.
            jobtitleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        jobtitleEdit.setEnabled(true);
                        jobtitleEdit.setClickable(true);
                    } else {
                        count--;
                        jobtitleEdit.setEnabled(false);
                        jobtitleEdit.setClickable(false);
                    }
                }
            });
            addressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        addressEdit.setEnabled(true);
                        addressEdit.setClickable(true);
                    } else {
                        count--;
                        addressEdit.setEnabled(false);
                        addressEdit.setClickable(false);
                    }
                }
            });
            secondaryEmailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        secondaryEmailEdit.setEnabled(true);
                        secondaryEmailEdit.setClickable(true);
                    } else {
                        count--;
                        secondaryEmailEdit.setEnabled(false);
                        secondaryEmailEdit.setClickable(false);
                    }
                }
            });
            officeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        officeEdit.setEnabled(true);
                        officeEdit.setClickable(true);
                    } else {
                        count--;
                        officeEdit.setEnabled(false);
                        officeEdit.setClickable(false);
                    }
                }
            });
            mobileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        mobileEdit.setEnabled(true);
                        mobileEdit.setClickable(true);
                    } else {
                        count--;
                        mobileEdit.setEnabled(false);
                        mobileEdit.setClickable(false);
                    }
                }
            });
            websiteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        websiteEdit.setEnabled(true);
                        websiteEdit.setClickable(true);
                    } else {
                        count--;
                        websiteEdit.setEnabled(false);
                        websiteEdit.setClickable(false);
                    }
                }
            });
            linkedinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        linkedinEdit.setEnabled(true);
                        linkedinEdit.setClickable(true);
                    } else {
                        count--;
                        linkedinEdit.setEnabled(false);
                        linkedinEdit.setClickable(false);
                    }
                }
            });
            facebookCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        facebookEdit.setEnabled(true);
                        facebookEdit.setClickable(true);
                    } else {
                        count--;
                        facebookEdit.setEnabled(false);
                        facebookEdit.setClickable(false);
                    }
                }
            });
            twitterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        count++;
                        twitterEdit.setEnabled(true);
                        twitterEdit.setClickable(true);
                    } else {
                        count--;
                        twitterEdit.setEnabled(false);
                        twitterEdit.setClickable(false);
                    }
                }
            });

            // Submission checks in two stages. First, every missing required field is named in a
            // single toast. Then formats are checked in a fixed order, and only the first failure
            // is reported. A request starts only after both stages pass and the network check
            // succeeds.
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isManageNotes) {
                        // Notes mode requires first name, last name, company and primary email,
                        // but not the card title, which is hidden in this mode.
                        if (fnameEdit.getText().toString().trim().length() == 0 || lnameEdit.getText().toString().trim().length() == 0 ||
                                primaryEmailEdit.getText().toString().trim().length() == 0 || companyNameEdit.getText().toString().trim().length() == 0) {
                            String err_string = "";
                            // Example: with first name and primary email blank, err_string becomes
                            // "FirstName, PrimaryEmail " and the toast reads "Please enter
                            // FirstName, PrimaryEmail ".
                            if (fnameEdit.getText().toString().trim().length() == 0) {
                                err_string += "FirstName, ";
                            }
                            if (lnameEdit.getText().toString().trim().length() == 0) {
                                err_string += "LastName, ";
                            }
                            if (companyNameEdit.getText().toString().trim().length() == 0) {
                                err_string += "Comapany name, ";
                            }
                            if (primaryEmailEdit.getText().toString().trim().length() == 0) {
                                err_string += "PrimaryEmail ";
                            }
                            // A trailing comma remains only when the primary email was present.
                            // Trimming and then dropping the last character turns "FirstName,
                            // LastName, " into "FirstName, LastName".
                            if (err_string.trim().endsWith(",")) {
                                err_string = err_string.trim().substring(0, err_string.trim().length() - 1);
                            }
                            Utils.showToast(CreateBusinessCardActivity.this, "Please enter " + err_string);
                        } else {
                            // In notes mode the format checks ignore the boxes, because every
                            // field is sent as typed. An empty field skips its check, so only
                            // filled-in values must match.
                            if (primaryEmailEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.EMAIL_ADDRESS.matcher(primaryEmailEdit.getText().toString().trim()).matches()) {//Matches email pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid primary email.");
                            } else if (secondaryEmailEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.EMAIL_ADDRESS.matcher(secondaryEmailEdit.getText().toString().trim()).matches()) {//Matches email pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid secondary email.");
                            } else if (websiteEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.WEB_URL.matcher(websiteEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid website address.");
                            } else if (linkedinEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.WEB_URL.matcher(linkedinEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid linkedin url.");
                            } else if (facebookEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.WEB_URL.matcher(facebookEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid facebook url.");
                            } else if (twitterEdit.getText().toString().trim().length() != 0 &&
                                    !Patterns.WEB_URL.matcher(twitterEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid twitter url.");
                            } else {
                                // The task starts only when NetworkCheck reports connectivity.
                                // Otherwise the networkmessage toast is shown and nothing is sent.
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    new ManageNotesOnPersonBusinessCardTask().execute();
                                } else {
                                    Utils.showToast(CreateBusinessCardActivity.this, R.string.networkmessage);
                                }
                            }
                        }
                    } else {
                        // Card mode adds the card title to the required fields. The error text is
                        // built and trimmed the same way as in notes mode.
                        if (cardTitleEdit.getText().toString().trim().length() == 0 || fnameEdit.getText().toString().trim().length() == 0 || lnameEdit.getText().toString().trim().length() == 0 ||
                                primaryEmailEdit.getText().toString().trim().length() == 0 || companyNameEdit.getText().toString().trim().length() == 0) {
                            String err_string = "";
                            if (cardTitleEdit.getText().toString().trim().length() == 0) {
                                err_string += "Card Title, ";
                            }
                            if (fnameEdit.getText().toString().trim().length() == 0) {
                                err_string += "FirstName, ";
                            }
                            if (lnameEdit.getText().toString().trim().length() == 0) {
                                err_string += "LastName, ";
                            }
                            if (companyNameEdit.getText().toString().trim().length() == 0) {
                                err_string += "Comapany name, ";
                            }
                            if (primaryEmailEdit.getText().toString().trim().length() == 0) {
                                err_string += "PrimaryEmail ";
                            }
                            if (err_string.trim().endsWith(",")) {
                                err_string = err_string.trim().substring(0, err_string.trim().length() - 1);
                            }
                            Utils.showToast(CreateBusinessCardActivity.this, "Please enter " + err_string);
                        } else {
                            // The primary email is known to be non-empty here, so only its format
                            // is checked.
                            if (!Patterns.EMAIL_ADDRESS.matcher(primaryEmailEdit.getText().toString().trim()).matches()) {//Matches email pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid primary email.");
                            } else if (secondaryEmailCheckBox.isChecked() && secondaryEmailEdit.getText().toString().trim().length() != 0
                                    && !Patterns.EMAIL_ADDRESS.matcher(secondaryEmailEdit.getText().toString().trim()).matches()) {//Matches email pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid secondary email.");
                            } else if (websiteCheckBox.isChecked() && websiteEdit.getText().toString().trim().length() != 0
                                    && !Patterns.WEB_URL.matcher(websiteEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid website address.");
                            } else if (linkedinCheckBox.isChecked() && linkedinEdit.getText().toString().trim().length() != 0
                                    && !Patterns.WEB_URL.matcher(linkedinEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid linkedin url.");
                            } else if (facebookCheckBox.isChecked() && facebookEdit.getText().toString().trim().length() != 0
                                    && !Patterns.WEB_URL.matcher(facebookEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid facebook url.");
                            } else if (twitterCheckBox.isChecked() && twitterEdit.getText().toString().trim().length() != 0
                                    && !Patterns.WEB_URL.matcher(twitterEdit.getText().toString().trim()).matches()) {//Matches web pattern
                                Utils.showToast(CreateBusinessCardActivity.this, "Enter valid twitter url.");
                            } else {
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    new ManageBusinessCardTask().execute();
                                } else {
                                    Utils.showToast(CreateBusinessCardActivity.this, R.string.networkmessage);
                                }
                            }
                        }

                    }

                }
            });

            // Cancel and the home image both go through onBackPressed, so both clear the mode
            // flags before finishing.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            ImageView backView = (ImageView) findViewById(R.id.homeButton);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Custom fonts are applied last, across the whole content view, after the mode
            // branches have set text and visibility.
            new CustomFont().overrideFonts(findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the photo picker counts. Any other result leaves the
        // previous image, bytes and flag unchanged.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            isWentToUploadImage = true;
            // The returned bytes drive the preview here and are later sent as the Image property,
            // alongside the extension taken from the returned path.
            imageBytes = data.getByteArrayExtra("imgdata");
            photoUrl = data.getStringExtra("imgurl");
            userimageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing both mode flags makes the next launch default to create mode unless the caller
        // sets a flag again.
        isManageCard = false;
        isManageNotes = false;
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when it is accepting input, using the window token of the
        // focused view.
        if (inputManager.isAcceptingText())inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                .getWindowToken(), 0);
        finish();
    }

    /**
     * Runs the notes update off the main thread. A blocking progress dialog is shown, the SOAP
     * call runs in the background, and afterwards a toast shows the raw response and, on success,
     * the card list opens.
     */
    private class ManageNotesOnPersonBusinessCardTask extends AsyncTask<Void, Void, Void> {

        /**
         * Trimmed response from the call that succeeded. It stays empty when every attempt throws,
         * which leaves the toast blank and makes the success check fail.
         */
        private String strRes = "";
        private ProgressDialog dlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by a touch or the back key, which blocks a second
            // submit while the call runs.
            dlg = new ProgressDialog(CreateBusinessCardActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            // Fonts are applied after show, once the dialog has built its content view.
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries the call up to three more times on socket errors
            try {
                // Any exception other than a SocketException, or any failure on the fourth
                // attempt, is printed and ends the attempts, leaving strRes as it was.
                serviceCallForManageNotesonCard();
            } catch (SocketException es) {
                try {
                    serviceCallForManageNotesonCard();
                } catch (SocketException se) {
                    try {
                        serviceCallForManageNotesonCard();
                    } catch (SocketException s2) {
                        try {
                            serviceCallForManageNotesonCard();
                        } catch (Exception ses) {
                            ses.printStackTrace();
                        }
                    } catch (Exception ss) {
                        ss.printStackTrace();
                    }
                } catch (Exception ses) {
                    ses.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        /**
         * Sends every field as typed, whatever the box states. With them go the received card id,
         * the logged-in user's id and the card's stored photo reference.
         */
        void serviceCallForManageNotesonCard() throws Exception {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

            // This action identifies the record by the received card id, not by the business card
            // id used by ManageBusinessCard.
            request.addProperty("Id", businesscard_BO.getReceivedCardId());
            request.addProperty("PersonId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("FirstName", fnameEdit.getText().toString().trim());
            request.addProperty("LastName", lnameEdit.getText().toString().trim());
            request.addProperty("JobTitle", jobtitleEdit.getText().toString().trim());
            request.addProperty("CompanyName", companyNameEdit.getText().toString().trim());
            request.addProperty("Address", addressEdit.getText().toString().trim());
            request.addProperty("PrimaryEmail", primaryEmailEdit.getText().toString().trim());
            request.addProperty("SecondaryEmail", secondaryEmailEdit.getText().toString().trim());
            request.addProperty("OfficePhone", officeEdit.getText().toString().trim());
            request.addProperty("MobilePhone", mobileEdit.getText().toString().trim());
            request.addProperty("Website", websiteEdit.getText().toString().trim());
            request.addProperty("LinkedIn", linkedinEdit.getText().toString().trim());
            request.addProperty("Facebook", facebookEdit.getText().toString().trim());
            request.addProperty("Twitter", twitterEdit.getText().toString().trim());
            request.addProperty("Notes", notesEdit.getText().toString().trim());
            request.addProperty("Lables", lablesEdit.getText().toString().trim());
            request.addProperty("Photo", businesscard_BO.getPhoto());
            // The QR box state is sent as a boolean property.
            request.addProperty("QrCode", qrCodeCheck.isChecked());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the parameter encoding that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE(URL);
            aht.call(SOAP_ACTION2, envelope);
            // The trimmed response text is both shown to the user and searched for "success" in
            // onPostExecute.
            strRes = envelope.getResponse().toString().trim();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                dlg.dismiss();
                Utils.showToast(CreateBusinessCardActivity.this, strRes);
                new TrackDetails(CreateBusinessCardActivity.this, "Received Businesscard updated");
                // Success means the case-sensitive substring "success" appears anywhere in the
                // response. Any other text keeps the form open so the user can submit again.
                if (strRes.contains("success")) {
                    isManageNotes = false;
                    BusinesscardActivity.cardType = "";
                    startActivity(new Intent(CreateBusinessCardActivity.this, BusinesscardActivity.class));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates or updates a card, using the same dialog and retry pattern as the notes task. Its
     * request respects the inclusion boxes and may carry a newly picked image.
     */
    private class ManageBusinessCardTask extends AsyncTask<Void, Void, Void> {

        private String strRes = "";
        private ProgressDialog dlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlg = new ProgressDialog(CreateBusinessCardActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retries the call up to three more times on socket errors
            try {
                // Same retry chain as the notes task: up to four calls on repeated socket errors.
                // Any other exception is printed and stops the chain.
                serviceCallForManageCard();
            } catch (SocketException es) {
                try {
                    serviceCallForManageCard();
                } catch (SocketException se) {
                    try {
                        serviceCallForManageCard();
                    } catch (SocketException s2) {
                        try {
                            serviceCallForManageCard();
                        } catch (Exception ses) {
                            ses.printStackTrace();
                        }
                    } catch (Exception ss) {
                        ss.printStackTrace();
                    }
                } catch (Exception ses) {
                    ses.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        /**
         * Builds and sends the ManageBusinessCard request. Which card, photo and sharing
         * properties it includes depends on the mode flags and on whether an image was picked.
         */
        void serviceCallForManageCard() throws Exception {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // A cardId of "0" marks a new card. In update mode the stored card id is sent,
            // trimmed.
            if (isManageCard) {
                request.addProperty("cardId", businesscard_BO.getBusinessCardId().trim());
            } else {
                request.addProperty("cardId", "0");
            }
            // The conference id and person id come from the logged-in user's stored values in both
            // create and update mode.
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("CardTitle", cardTitleEdit.getText().toString().trim());
            request.addProperty("FirstName", fnameEdit.getText().toString().trim());
            request.addProperty("LastName", lnameEdit.getText().toString().trim());
            // Each optional field is sent as trimmed text when its box is checked and as "NA"
            // otherwise. onCreate treats the same "NA" as absent when it later loads the card for
            // an update.
            if (jobtitleCheckBox.isChecked()) {
                request.addProperty("JobTitle", jobtitleEdit.getText().toString().trim());
            } else {
                request.addProperty("JobTitle", "NA");
            }
            request.addProperty("CompanyName", companyNameEdit.getText().toString().trim());
            if (addressCheckBox.isChecked()) {
                request.addProperty("Address", addressEdit.getText().toString().trim());
            } else {
                request.addProperty("Address", "NA");
            }
            request.addProperty("PrimaryEmail", primaryEmailEdit.getText().toString().trim());
            if (secondaryEmailCheckBox.isChecked()) {
                request.addProperty("SecondaryEmail", secondaryEmailEdit.getText().toString().trim());
            } else {
                request.addProperty("SecondaryEmail", "NA");
            }
            if (officeCheckBox.isChecked()) {
                request.addProperty("OfficePhone", officeEdit.getText().toString().trim());
            } else {
                request.addProperty("OfficePhone", "NA");
            }
            if (mobileCheckBox.isChecked()) {
                request.addProperty("MobilePhone", mobileEdit.getText().toString().trim());
            } else {
                request.addProperty("MobilePhone", "NA");
            }
            if (websiteCheckBox.isChecked()) {
                request.addProperty("Website", websiteEdit.getText().toString().trim());
            } else {
                request.addProperty("Website", "NA");
            }
            if (linkedinCheckBox.isChecked()) {
                request.addProperty("LinkedIn", linkedinEdit.getText().toString().trim());
            } else {
                request.addProperty("LinkedIn", "NA");
            }
            if (facebookCheckBox.isChecked()) {
                request.addProperty("Facebook", facebookEdit.getText().toString().trim());
            } else {
                request.addProperty("Facebook", "NA");
            }
            if (twitterCheckBox.isChecked()) {
                request.addProperty("Twitter", twitterEdit.getText().toString().trim());
            } else {
                request.addProperty("Twitter", "NA");
            }
            // Photo handling has three cases. An unchecked box sends Photo "NA" with an empty
            // extension and image. A checked box with no new pick resends the stored reference,
            // from the card when updating or from the profile when creating. A checked box after a
            // pick sends the bytes and extension and no Photo.
            if (userimgCheck.isChecked()) {
                if (!isWentToUploadImage) {
                    if (isManageCard) {
                        request.addProperty("Photo", businesscard_BO.getPhoto().trim());
                    } else {
                        request.addProperty("Photo", profile_BO.getPhotoGuid());
                    }
                } else {
                    String extn = "";
                    // Example: photoUrl "pics/card.png" gives "png". A path without a dot gives
                    // the whole string, because lastIndexOf returns -1 and substring then starts
                    // at 0.
                    if (photoUrl.length() > 0) {
                        extn = photoUrl.substring(photoUrl.lastIndexOf(".") + 1);
                    }
                    request.addProperty("FileExtension", extn);
                    request.addProperty("Image", imageBytes);
                }
            } else {
                request.addProperty("Photo", "NA");
                request.addProperty("FileExtension", "");
                request.addProperty("Image", "");
            }
            request.addProperty("QRCode", qrCodeCheck.isChecked());
            // ToPersonId is added only for create-and-share. A null or blank value omits the
            // property altogether.
            if (toPersonId != null && toPersonId.trim().length() > 0) {
                request.addProperty("ToPersonId", toPersonId);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // MarshalBase64 lets the envelope serialise the byte array as base64. It is registered
            // only after an image has been picked.
            if (isWentToUploadImage) {
                MarshalBase64 marshal = new MarshalBase64();
                marshal.register(envelope);
            }
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE(URL);
            aht.call(SOAP_ACTION, envelope);
            strRes = envelope.getResponse().toString().trim();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                dlg.dismiss();
                Utils.showToast(CreateBusinessCardActivity.this, strRes);
                // The tracking label tells an update apart from a creation, using the flag before
                // it is cleared below.
                if (isManageCard) {
                    new TrackDetails(CreateBusinessCardActivity.this, "Businesscard Updated");
                } else {
                    new TrackDetails(CreateBusinessCardActivity.this, "Businesscard Created");
                }
                // On success, counts are refreshed when a network is available. Then the update
                // flag is cleared and the card list opens in place of this activity.
                if (strRes.contains("success")) {
                    if (NetworkCheck.CheckNetwork(CreateBusinessCardActivity.this)) {
                        new GetCounts(CreateBusinessCardActivity.this).execute();
                    }
                    isManageCard = false;
                    startActivity(new Intent(CreateBusinessCardActivity.this, BusinesscardActivity.class));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
