/*
 * Shows the logged-in user's assignments for their conference as a table of name and value rows.
 * onCreate sets up the screen and, if the network check passes, starts GetPersonAssignmentsTask.
 * That task shows a blocking progress dialog, fills the shared assignments list from a SOAP call
 * on a background thread, and draws the rows in onPostExecute. The static comingFrom flag decides
 * whether the home button shows and where back leads, and web links in the rows are sent to
 * FloorPlan by the startActivity override.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alrira.bo.Assignment_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyAssignments extends BaseActivity {
    /**
     * Written by getUserData on the background thread and read only in onPostExecute, which runs
     * after doInBackground returns, so one task never reads and writes it at the same time.
     */
    private ArrayList<Assignment_BO> assignments = new ArrayList<>();
    private TableLayout tableLayout;
    /**
     * Static, so a value stays across instances until it is changed. Only "home", in any letter
     * case, changes behaviour; the empty default gives the plain finish-on-back path.
     */
    public static String comingFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new MenudrawerSupport().intializeMenudrawer(MyAssignments.this, R.layout.myassignments);
            // Uses the display name configured for this tab when Utils has one, else the fixed
            // title.
            if (Utils.getTabDPNameByTitle("My Assignments") != null) {
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("My Assignments"));
            } else {
                ((TextView) findViewById(R.id.jujamatitle)).setText("My Assignments");
            }

            new TrackDetails(MyAssignments.this, "My Assignments");
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            // Coming from home, back already returns home, so the home button is hidden.
            if (comingFrom.equalsIgnoreCase("home")) {
                homeButton.setVisibility(View.GONE);
            } else {
                homeButton.setVisibility(View.VISIBLE);
            }
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyAssignments.this, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });

            tableLayout = (TableLayout) findViewById(R.id.table);
            // Without a network only a toast is shown; the table stays empty, the no-data layout
            // stays hidden and nothing retries later.
            if (NetworkCheck.CheckNetwork(MyAssignments.this)) {
                new GetPersonAssignmentsTask().execute();
            } else {
                Utils.showToast(MyAssignments.this, R.string.networkmessage);
            }
        } catch (Exception e) {
            // A failure during setup is only logged, so the activity stays open with whatever
            // views were already set up.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From home, back starts HomeScreen with FLAG_ACTIVITY_CLEAR_TOP, clearing the activities
        // above an existing HomeScreen instead of just finishing this one.
        if (comingFrom.equalsIgnoreCase("home")) {
            startActivity(new Intent(MyAssignments.this, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            finish();
        }
    }

    private class GetPersonAssignmentsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built and shown in the constructor, which runs on the UI thread when onCreate creates
         * the task. It can't be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        private ProgressDialog dlg = new ProgressDialog(MyAssignments.this);
        private boolean failed = false;

        public GetPersonAssignmentsTask() {
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait");
            dlg.show();
            // Runs after show so the dialog's content view exists to be restyled.
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        // Retries the request up to three more times on socket errors.
        @Override
        protected Void doInBackground(Void... params) {
            // Only a SocketException leads to another attempt. Any other exception ends the
            // retries and is recorded, so onPostExecute always runs.
            try {
                getUserData();
            } catch (SocketException e) {
                try {
                    getUserData();
                } catch (SocketException es) {
                    try {
                        getUserData();
                    } catch (SocketException ess) {
                        try {
                            getUserData();
                        } catch (Exception e3) {
                            failed = true;
                            e3.printStackTrace();
                        }
                    } catch (Exception ess) {
                        failed = true;
                        ess.printStackTrace();
                    }
                } catch (Exception es) {
                    failed = true;
                    es.printStackTrace();
                }
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        private static final String URL = "https://mservices.conference-app.example/Peopleservice.asmx?wsdl";
        private static final String METHOD_NAME = "GetPersonAssignments";

        /**
         * Sends the logged-in user's conference and person ids in a SOAP 1.1 envelope with dotNet
         * set, using the namespace followed by the method name as the SOAP action.
         */
        void getUserData() throws Exception {
            final String NAMESPACE = "http://tempuri.org/";
            String method = "GetPersonAssignments";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(NAMESPACE + method, envelope);
            // Cleared only after the call returns, so a successful retry never appends to rows
            // parsed by an earlier attempt.
            assignments.clear();
            SoapObject result1 = (SoapObject) envelope.bodyIn;
            SoapObject objClasses = (SoapObject) result1.getProperty("GetPersonAssignmentsResult");
            // Takes the second child of the result; if the response has another shape, the cast or
            // lookup throws, and doInBackground records it as a failure.
            SoapObject newDataSet = (SoapObject) objClasses.getProperty(1);
            // No assignments come as a diffgram without a NewDataSet.
            if (!newDataSet.hasProperty("NewDataSet"))
                return;
            SoapObject eventDetails = (SoapObject) newDataSet.getProperty("NewDataSet");
            for (int i = 0; i < eventDetails.getPropertyCount(); i++) {
                // Each row is parsed on its own, so a malformed row is logged and skipped while
                // the others are kept.
                try {
                    SoapObject sp = (SoapObject) eventDetails.getProperty(i);
                    Assignment_BO assignment_BO = new Assignment_BO();
                    assignment_BO.setFieldName(sp.getPrimitivePropertySafelyAsString("FieldName").trim());
                    assignment_BO.setFieldValue(sp.getPrimitivePropertySafelyAsString("FieldValue").trim());
                    assignments.add(assignment_BO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void b) {
            super.onPostExecute(b);
            if (dlg != null) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
            try {
                // Rows take precedence over the failure flag. The error toast shows only when no
                // rows arrived, and an empty successful reply, such as a diffgram without
                // NewDataSet, shows the no-data layout instead.
                if (assignments.size() > 0) {
                    // Clears any existing views before the rows are added.
                    tableLayout.removeAllViews();
                    for (int i = 0; i < assignments.size(); i++) {
                        // Inflating with this activity as context means a tapped link calls this
                        // class's startActivity override.
                        View view1 = LayoutInflater.from(MyAssignments.this).inflate(R.layout.datapoints_row3, null);

                        TextView name = (TextView) view1.findViewById(R.id.name);
                        name.setText(Utils.convertHTMLTEXT(assignments.get(i).getFieldName()));
                        // Uses a pixel size from getDimensionPixelSize with the pixel unit, so the
                        // already converted value is not scaled again.
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                        Linkify.addLinks(name, Linkify.WEB_URLS);

                        TextView value = (TextView) view1.findViewById(R.id.value);
                        value.setText(Utils.convertHTMLTEXT(assignments.get(i).getFieldValue()));
                        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                        Linkify.addLinks(value, Linkify.WEB_URLS);
                        value.setLinksClickable(true);
                        // The row layout's image is hidden because assignments carry no picture.
                        view1.findViewById(R.id.image).setVisibility(View.GONE);
                        tableLayout.addView(view1);
                    }

                } else if (failed) {
                    Utils.showToast(MyAssignments.this, "Error in retrieving.");
                } else {
                    findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any error while building rows gives the same message as a failed fetch.
                Utils.showToast(MyAssignments.this, "Error in retrieving.");
            }
        }
    }

    // Opens web links from this screen in the in-app viewer instead of an external app.
    @Override
    public void startActivity(Intent intent) {
        // Only view intents with a data string count; mailto links fall through to the default
        // handling, as do intents with other actions.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && !intent.getDataString().startsWith("mailto:")) {
            // Passes the link and this screen's current title to FloorPlan through its static
            // fields before starting it.
            FloorPlan.am_count = 16;
            FloorPlan.pdf = intent.getDataString();
            FloorPlan.headerString = ((TextView) MyAssignments.this.findViewById(R.id.jujamatitle)).getText().toString();
            FloorPlan.isShowHome = true;
            // This intent has no action, so the nested call goes to super.startActivity instead of
            // looping back here.
            startActivity(new Intent(MyAssignments.this, FloorPlan.class));
        } else {
            super.startActivity(intent);
        }
    }

}
