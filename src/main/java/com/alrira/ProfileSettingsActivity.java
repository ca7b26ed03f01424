/*
 * Shows the signed-in user's notification settings as a column of checkboxes and saves them back
 * to a SOAP profile-settings service. On create, a background task fetches the rows for the
 * current user and conference. It keeps meeting and message rows only when app settings enable
 * those features, and stores the rows in the shared settings list. On the UI thread it then builds
 * one checkbox per row. The save button walks the checkboxes in the order of that list, writes
 * each as a Setting element with value 1 or 0, and a second task posts that XML, closing the
 * screen when the reply mentions success.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.bo.ProfileSettingsBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProfileSettingsActivity extends BaseActivity {

    /**
     * Each SOAP action is the namespace with the method name appended, so both actions share
     * NAMESPACE as their prefix.
     */
    private static final String METHOD_NAME1 = "GetProfileSettingsByPersonId_V2";
    private static final String SOAP_ACTION1 = "http://tempuri.org/"
            + METHOD_NAME1;

    private static final String METHOD_NAME2 = "ManageProfileSettings_V2";
    private static final String SOAP_ACTION2 = "http://tempuri.org/"
            + METHOD_NAME2;

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String PROFILE_SETTINGS_URL = "https://mservices.service.example/ProfileSettingService.asmx?wsdl";

    /**
     * Rows loaded from the service, in checkbox order. The load task fills it on the worker
     * thread, and dynamicform and the save handler then read it on the UI thread. Position i in
     * this list supplies the label and key for child i of formLayout.
     */
    private ArrayList<ProfileSettingsBO> settings = new ArrayList<ProfileSettingsBO>();
    /**
     * Null until dynamicform runs. The save handler returns early while it is null, so a tap on
     * save before loading finishes sends nothing.
     */
    private LinearLayout formLayout;

    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyquestions);

            ((TextView) findViewById(R.id.jujamatitle))
                    .setText("Notification Settings");


            // The load starts before the click listeners are set, but its rows only reach the
            // screen in onPostExecute, which runs on the UI thread after this method has returned.
            new GetProfileSettingsByPersonId().execute();
            submit = (Button) findViewById(R.id.submit);
            submit.setText("SAVE CHANGES");
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (formLayout == null) {
                        return;
                    }
                    // Example: two rows with keys A and B, with only A checked, give a Setting for
                    // A with Value 1 and a Setting for B with Value 0. Each carries the current
                    // user and conference ids, and both are wrapped in Profile and Settings
                    // elements.
                    String outputXML = "<Profile> <Settings>";
                    // Pairs child i with settings.get(i). This relies on the container holding
                    // exactly the checkboxes dynamicform added, in list order, because each child
                    // is cast to CheckBox.
                    for (int i = 0; i < formLayout.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) formLayout.getChildAt(i);
                        if (cb.isChecked()) {
                            outputXML += "<Setting PersonId=\""
                                    + UservaluesModel.getLoginUserValues()
                                    .getUserId()
                                    + "\" ConferenceId=\""
                                    + UservaluesModel.getLoginUserValues()
                                    .getFkConferenceId() + "\" SettingKey=\""
                                    + settings.get(i).getKeyname()
                                    + "\" Value=\"" + "1" + "\" />";
                        } else {
                            outputXML += "<Setting PersonId=\""
                                    + UservaluesModel.getLoginUserValues()
                                    .getUserId()
                                    + "\" ConferenceId=\""
                                    + UservaluesModel.getLoginUserValues()
                                    .getFkConferenceId() + "\" SettingKey=\""
                                    + settings.get(i).getKeyname()
                                    + "\" Value=\"" + "0" + "\" />";
                        }
                    }
                    outputXML += "</Settings> </Profile>";
                    // The finished XML is passed to the task's constructor and sent as a single
                    // string property.
                    new ManageProfileSettingsTask(outputXML).execute();
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one checkbox per loaded setting inside the listContainer view and stores that
     * container in formLayout, which enables saving. Each checkbox id is the index the load task
     * gave the row. A box starts checked when the trimmed stored value is true or 1, ignoring
     * case, so a value such as yes or 2 shows unchecked.
     */
    void dynamicform() {
        this.formLayout = (LinearLayout) findViewById(R.id.listContainer);
        for (int i = 0; i < settings.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setId(settings.get(i).getId());
            checkBox.setText(settings.get(i).getDisplayName());

            if (settings.get(i).getValue().trim().equalsIgnoreCase("true")
                    || settings.get(i).getValue().trim()
                    .equalsIgnoreCase("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.text_size));
            checkBox.setTypeface(StaticData.typeface_regular);

            checkBox.setButtonDrawable(R.drawable.checkbox_small);

            LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin is the normal padding and the top margin is the small padding, so
            // the boxes stack with a small gap between them.
            cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
            checkBox.setLayoutParams(cbParams);

            formLayout.addView(checkBox);
        }
    }

    @Override
    public void onBackPressed() {
        // Back, cancel and the back button all just finish this activity, so unsaved checkbox
        // changes are dropped.
        finish();
    }

    /**
     * Fetches the settings rows for the signed-in user and conference and fills the activity's
     * settings list on the worker thread. The progress dialog shown before the call is closed in
     * onPostExecute.
     */
    private class GetProfileSettingsByPersonId extends
            AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        /**
         * Set only in the catch block. An empty but successful reply still builds an empty form,
         * while a failed call shows a message instead.
         */
        private boolean loadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ProfileSettingsActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

                request.addProperty("personId", UservaluesModel
                        .getLoginUserValues().getUserId());
                request.addProperty("conferenceId", UservaluesModel
                        .getLoginUserValues().getFkConferenceId());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 encode the request in the style used by .NET web
                // services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpt = new HttpTransportSE(
                        PROFILE_SETTINGS_URL);

                httpt.call(SOAP_ACTION1, envelope);

                // Get the response
                SoapObject response = (SoapObject) envelope.bodyIn;

                SoapObject returnObj = (SoapObject) response
                        .getProperty("GetProfileSettingsByPersonId_V2Result");

                // Cleared before parsing so that running the load again does not append duplicate
                // rows.
                settings.clear();
                if (returnObj.getPropertyCount() > 0) {

                    // The rows are read from the second property of the result, under its
                    // NewDataSet element, and the first property is not read.
                    SoapObject newDataSet = (SoapObject) returnObj
                            .getProperty(1);

                    SoapObject tableMetadata = (SoapObject) newDataSet
                            .getProperty("NewDataSet");

                    for (int i = 0; i < tableMetadata.getPropertyCount(); i++) {

                        ProfileSettingsBO settingsBO = new ProfileSettingsBO();
                        SoapObject data = (SoapObject) tableMetadata
                                .getProperty(i);

                        // The id is the row's position in the service reply, not in the filtered
                        // list, so ids can skip numbers when meeting or message rows are dropped
                        // below.
                        settingsBO.setId(i);

                        settingsBO
                                .setKeyname(data
                                        .getPrimitivePropertyAsString("KeyName"));
                        settingsBO.setValue(data
                                .getPrimitivePropertyAsString("Value"));
                        settingsBO
                                .setDisplayName(data
                                        .getPrimitivePropertyAsString("DisplayName"));


                        // Key names containing meeting or message, in any case, are kept only when
                        // app settings exist and enable that feature. Meeting is tested first, so
                        // a key containing both words depends only on the meetings flag. All other
                        // keys are kept.
                        if (settingsBO.getKeyname().toLowerCase().contains("meeting")) {
                            if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
                                if (UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled())
                                    settings.add(settingsBO);
                            }
                        } else if (settingsBO.getKeyname().toLowerCase().contains("message")) {
                            if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
                                if (UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled())
                                    settings.add(settingsBO);
                            }
                        } else {
                            settings.add(settingsBO);
                        }
                    }

                }

            } catch (Exception e) {
                // On failure, the rows read so far are dropped, and onPostExecute does not build
                // the form.
                e.printStackTrace();
                settings.clear();
                loadFailed = true;
            }
            return null;
        }

        // once the request is completed build the list of setting checkboxes.
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed before the failure check so that it closes on both the
                // failure and the success path.
                dialog.dismiss();
                if (loadFailed) {
                    Utils.showToast(ProfileSettingsActivity.this, "Unable to load settings. Please try again.");
                    return;
                }
                dynamicform();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts the settings XML together with the user and conference ids, then shows the service's
     * reply text.
     */
    private class ManageProfileSettingsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the call throws, and onPostExecute treats null as a failed save.
         */
        private String resString;

        private ProgressDialog dialog;
        private String outXML;

        public ManageProfileSettingsTask(String outXML) {
            this.outXML = outXML;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(ProfileSettingsActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
                request.addProperty("currentUserId", UservaluesModel
                        .getLoginUserValues().getUserId());
                request.addProperty("conferenceId", UservaluesModel
                        .getLoginUserValues().getFkConferenceId());
                request.addProperty("settings", outXML);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpT = new HttpTransportSE(
                        PROFILE_SETTINGS_URL);
                httpT.call(SOAP_ACTION2, envelope);
                resString = envelope.getResponse().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                this.dialog.dismiss();

                if (resString == null) {
                    Utils.showToast(ProfileSettingsActivity.this, "Unable to save settings. Please try again.");
                    return;
                }
                Utils.showToast(ProfileSettingsActivity.this, resString);
                // A reply containing success in any case closes the screen. Any other reply is
                // shown as a toast and leaves the screen open so the user can try again.
                if (resString.toLowerCase().contains("success"))
                    onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
