/*
 * Shows the signed-in user's QR and bar code scan history, fetched from a SOAP web service and
 * drawn as tables grouped by title. onCreate sets up the drawer layout and the two buttons, then,
 * if the network is up, starts GetPersonQRCodesTask. That task shows a blocking progress dialog,
 * fills the shared history_BOs list on a background thread and reports a timeout through its own
 * flag. When it finishes, the list is sorted by title with MyComparator. bindDataToLayout then
 * turns each entry's JSON payload into label/value rows and shows a header only above the first
 * entry of each title. onDestroy cancels the task and closes its dialog so neither outlives the
 * screen.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alrira.bo.QRCodeHistory_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import alrira.com.ngon.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class QRCodeHistoryActivity extends BaseActivity {

    private static final String URL = "https://mservices.eventapp.example/Peopleservice.asmx?wsdl";
    /**
     * Names the request element only; the SOAPAction string in callGetPersonQRCodes is written out
     * separately, so a rename must change both.
     */
    private static final String METHOD_NAME = "GetPersonQRCodes";
    /**
     * Container that bindDataToLayout empties and refills with one inflated block plus one gray
     * divider per history entry.
     */
    private LinearLayout dataLayout;
    /**
     * Kept so onDestroy can cancel a running request and dismiss its dialog; stays null when the
     * device was offline at creation.
     */
    private GetPersonQRCodesTask qrCodesTask;

    /**
     * Written by callGetPersonQRCodes on the background thread, then sorted and read on the UI
     * thread once onPostExecute runs; it is never touched from both threads at the same time.
     */
    private ArrayList<QRCodeHistory_BO> history_BOs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The drawer helper inflates R.layout.qrhistory as this screen's content, so every
            // findViewById below depends on it running first.
            new MenudrawerSupport().intializeMenudrawer(this,
                    R.layout.qrhistory);

            TextView titletxt = (TextView) findViewById(R.id.jujamatitle);
            titletxt.setText("QR/Bar Code History");
            dataLayout = (LinearLayout) findViewById(R.id.container);
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // When offline, only a toast is shown and no request is made, so the list stays empty
            // and the no-data layout is not revealed either.
            if (NetworkCheck.CheckNetwork(QRCodeHistoryActivity.this)) {
                qrCodesTask = new GetPersonQRCodesTask();
                qrCodesTask.execute();
            } else {
                Utils.showToast(QRCodeHistoryActivity.this, R.string.networkmessage);
            }


            ImageView homeButton= (ImageView) findViewById(R.id.homeButton);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the home screen on top of this one without finishing this activity.
                    Intent changePass=new Intent(QRCodeHistoryActivity.this, HomeScreen.class);
                    startActivity(changePass);

                }
            });

        } catch (Exception e) {
            // A failure at any step above is only logged, so the views after the failing step are
            // left without listeners.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background call, and AsyncTask then skips onPostExecute, so
        // bindDataToLayout never touches views of a destroyed activity. The dialog is therefore
        // dismissed here, since onPostExecute will not do it.
        if (qrCodesTask != null) {
            qrCodesTask.cancel(true);
            if (qrCodesTask.progressDialog != null && qrCodesTask.progressDialog.isShowing()) {
                qrCodesTask.progressDialog.dismiss();
            }
            qrCodesTask = null;
        }
        super.onDestroy();
    }

    /**
     * Expects history_BOs to be sorted by title already. A first pass computes one header flag per
     * entry, and a second pass inflates one block per entry and fills its table from that entry's
     * JSON payload.
     */
    private void bindDataToLayout() {

        // Carries the previous entry's title from one iteration to the next.
        String value = "";
        // One flag per entry at the same index as history_BOs; the second loop reads
        // mSeparator.get(i) to decide whether to show the header.
        ArrayList<Integer> mSeparator = new ArrayList<Integer>();

        if (history_BOs.size() > 0) {

            // Clears earlier content so binding again does not stack duplicate blocks.
            dataLayout.removeAllViews();

            // 1 marks the first entry of each title group, which shows a header
            for (int i = 0; i < history_BOs.size(); i++) {

                // Example: sorted titles Call, Call, Email give flags 1, 0, 1, so headers appear
                // above the first Call and above Email. The match is case-sensitive, so "SMS" and
                // "sms" would each start their own group.
                if (value.equals(history_BOs.get(i).getTitle())) {
                    value = history_BOs.get(i).getTitle();
                    mSeparator.add(0);
                } else {
                    value = history_BOs.get(i).getTitle();
                    mSeparator.add(1);
                }
            }

            for (int i = 0; i < history_BOs.size(); i++) {
                try {

                    // Inflated without a parent, so layout attributes on the row's root element
                    // are not applied when it is added to dataLayout.
                    View linearLayout = LayoutInflater.from(this)
                            .inflate(R.layout.qrhistory_row, null);
                    TextView qrcodetype = (TextView) linearLayout.findViewById(R.id.separator);
                    TableLayout contentLayout = (TableLayout) linearLayout.findViewById(R.id.contentLayout);

                    qrcodetype.setTypeface(StaticData.typeface_bold);

                    // The title picks which keys are read. The title check ignores case, but the
                    // array is then looked up under the exact spelling shown, and only its first
                    // object is used. Values that are blank after trim are skipped so no empty
                    // rows appear, and each added row is followed by a spacer.
                    if (history_BOs.get(i).getTitle().equalsIgnoreCase("Vcard")) {
                        // A payload that is not valid JSON throws here. The catch at the end of
                        // the loop then skips the whole entry, because the block is only added to
                        // dataLayout after all rows are built.
                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Vcard");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Name").trim().length() > 0) {
                                    contentLayout.addView(createRow("Name",
                                            jsonObject.optString("Name"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("JobTitle").trim().length() > 0) {
                                    contentLayout.addView(createRow("JobTitle",
                                            jsonObject.optString("JobTitle"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Organization").trim().length() > 0) {
                                    contentLayout.addView(createRow("Organization",
                                            jsonObject.optString("Organization"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Number (Cell)").trim().length() > 0) {
                                    contentLayout.addView(createRow("Number (Cell)",
                                            jsonObject.optString("Number (Cell)"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Number (Home)").trim().length() > 0) {
                                    contentLayout.addView(createRow("Number (Home)",
                                            jsonObject.optString("Number (Home)"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Number (Work)").trim().length() > 0) {
                                    contentLayout.addView(createRow("Number (Work)",
                                            jsonObject.optString("Number (Work)"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Fax").trim().length() > 0) {
                                    contentLayout.addView(createRow("Fax",
                                            jsonObject.optString("Fax"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Email (Personal)").trim().length() > 0) {
                                    contentLayout.addView(createRow("Email (Personal)",
                                            jsonObject.optString("Email (Personal)"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Email (Work)").trim().length() > 0) {
                                    contentLayout.addView(createRow("Email (Work)",
                                            jsonObject.optString("Email (Work)"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Postal Address").trim().length() > 0) {
                                    // Each "^^" pair in the stored value becomes a line break, so
                                    // "1 Main St^^Springfield" shows on two lines. The carets are
                                    // escaped because replaceAll takes a regular expression.
                                    contentLayout.addView(createRow("Postal Address",
                                            jsonObject.optString("Postal Address").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Office Address").trim().length() > 0) {
                                    contentLayout.addView(createRow("Office Address",
                                            jsonObject.optString("Office Address").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("URL").trim().length() > 0) {
                                    contentLayout.addView(createRow("URL",
                                            jsonObject.optString("URL"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("Calendar Event")) {
                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Calendar Event");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("SUMMARY").trim().length() > 0) {
                                    contentLayout.addView(createRow("SUMMARY",
                                            jsonObject.optString("SUMMARY").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Start Date").trim().length() > 0) {
                                    contentLayout.addView(createRow("Start Date",
                                            jsonObject.optString("Start Date"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("End Date").trim().length() > 0) {
                                    contentLayout.addView(createRow("End Date",
                                            jsonObject.optString("End Date"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("Call")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Call");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Number").trim().length() > 0) {
                                    contentLayout.addView(createRow("Number",
                                            jsonObject.optString("Number"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("Email")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Email");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Emailid").trim().length() > 0) {
                                    contentLayout.addView(createRow("Emailid",
                                            jsonObject.optString("Emailid"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Subject").trim().length() > 0) {
                                    contentLayout.addView(createRow("Subject",
                                            jsonObject.optString("Subject"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Body").trim().length() > 0) {
                                    contentLayout.addView(createRow("Body",
                                            jsonObject.optString("Body").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("SMS")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("SMS");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Number").trim().length() > 0) {
                                    contentLayout.addView(createRow("Number",
                                            jsonObject.optString("Number"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Message").trim().length() > 0) {
                                    contentLayout.addView(createRow("Message",
                                            jsonObject.optString("Message").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("URL")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("URL");

                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("URL").trim().length() > 0) {
                                    contentLayout.addView(createRow("URL",
                                            jsonObject.optString("URL"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("Geo")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Geo");

                        if (jsonArray != null) {
                            JSONObject jsonObject= jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Latitude").trim().length() > 0) {
                                    contentLayout.addView(createRow("Latitude",
                                            jsonObject.optString("Latitude"), false));
                                    contentLayout.addView(rowdivider());
                                }
                                if (jsonObject.optString("Longitude").trim().length() > 0) {
                                    contentLayout.addView(createRow("Longitude",
                                            jsonObject.optString("Longitude"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    } else if (history_BOs.get(i).getTitle().equalsIgnoreCase("Text")) {

                        JSONObject response = new JSONObject(history_BOs.get(i).getQrCodeValue());
                        JSONArray jsonArray = response.optJSONArray("Text");

                        if (jsonArray != null) {
                            JSONObject jsonObject= jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                if (jsonObject.optString("Text").trim().length() > 0) {
                                    contentLayout.addView(createRow("Text",
                                            jsonObject.optString("Text").replaceAll("\\^\\^", "\n"), false));
                                    contentLayout.addView(rowdivider());
                                }
                            }
                        }
                    }

                    // Entries that do not start a group hide the header with GONE, so it takes no
                    // space; group starters show their own title as the header.
                    if (mSeparator.get(i) == 0) {
                        qrcodetype.setVisibility(View.GONE);
                    } else {
                        qrcodetype.setText(history_BOs.get(i).getTitle());
                        qrcodetype.setVisibility(View.VISIBLE);
                    }

                    dataLayout.addView(linearLayout);

                    // Full-width gray line, divider_height tall, added after every entry including
                    // the last one.
                    View v = new View(this);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.divider_height)));
                    v.setBackgroundColor(getResources().getColor(R.color.gray));
                    dataLayout.addView(v);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {

            // Shows the no-data layout when called with an empty list; views already in dataLayout
            // are left as they are.
            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one label/value TableRow: tag becomes the label text and name the value text. The
     * row is returned to the caller to be added to a table.
     */
    TableRow createRow(final String tag, final String name, boolean islink) {
        TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.qrcode_history_row, null);

        TextView tag_tv = (TextView) row.findViewById(R.id.name);
        TextView name_tv = (TextView) row.findViewById(R.id.value);
        tag_tv.setText(tag);
        name_tv.setText(name);
        return row;
    }

    /**
     * Transparent spacer as tall as a divider, placed after each row to add a vertical gap rather
     * than a visible line.
     */
    View rowdivider() {
        View row = new View(this);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
        row.setBackgroundColor(getResources().getColor(R.color.transp));
        return row;
    }

    /**
     * Orders entries by title with String.compareTo, which is case-sensitive, so titles starting
     * with an uppercase letter sort before lowercase ones. Equal titles end up next to each other,
     * and the header pass in bindDataToLayout relies on that.
     */
    class MyComparator implements Comparator<QRCodeHistory_BO> {

        @Override
        public int compare(QRCodeHistory_BO lhs, QRCodeHistory_BO rhs) {
            return (lhs.getTitle().compareTo(rhs.getTitle()));
        }

    }

    /**
     * Runs the request off the UI thread. Results reach the activity only through history_BOs and
     * timeOut, which onPostExecute reads on the UI thread.
     */
    private class GetPersonQRCodesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Also read by onDestroy, which dismisses it if the activity closes while loading.
         */
        private ProgressDialog progressDialog;
        /**
         * Set in doInBackground and read in onPostExecute; true means the slow-network toast is
         * shown instead of any results.
         */
        private boolean timeOut = false;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(QRCodeHistoryActivity.this);
            // Neither back nor an outside touch closes it, so it stays up until onPostExecute or
            // onDestroy dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        // Retries on socket errors; an "illegal property: NewDataSet" failure is an empty result, not a timeout.
        @Override
        protected Void doInBackground(Void... params) {
            // Makes at most four calls, and only a SocketException triggers another attempt; a
            // SocketException on the fourth call falls into the generic catch and sets timeOut.
            // SocketTimeoutException is not a subclass of SocketException, so a timeout ends the
            // task at once with timeOut set. Any other error also ends the task without another
            // attempt.
            try {
                timeOut = false;
                callGetPersonQRCodes();
            } catch (SocketException e) {
                try {
                    timeOut = false;
                    callGetPersonQRCodes();
                } catch (SocketException e1) {
                    try {
                        timeOut = false;
                        callGetPersonQRCodes();
                    } catch (SocketException e2) {
                        try {
                            timeOut = false;
                            callGetPersonQRCodes();
                        } catch (SocketTimeoutException e3) {
                            timeOut = true;
                        } catch (Exception e3) {
                            timeOut = true;
                            if (e3.toString().contains("illegal property: NewDataSet")) {
                                timeOut = false;
                            }
                            e3.printStackTrace();
                        }
                    } catch (SocketTimeoutException e2) {
                        timeOut = true;
                    } catch (Exception e2) {
                        timeOut = true;
                        if (e2.toString().contains("illegal property: NewDataSet")) {
                            timeOut = false;
                        }
                        e2.printStackTrace();
                    }
                } catch (SocketTimeoutException e1) {
                    timeOut = true;
                } catch (Exception e1) {
                    timeOut = true;
                    if (e1.toString().contains("illegal property: NewDataSet")) {
                        timeOut = false;
                    }
                    e1.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                timeOut = true;
            } catch (Exception e) {
                timeOut = true;
                if (e.toString().contains("illegal property: NewDataSet")) {
                    timeOut = false;
                }
                e.printStackTrace();
            }
            // Returns nothing; onPostExecute works only from history_BOs and timeOut.
            return null;
        }

        /**
         * Builds and sends one GetPersonQRCodes request for the logged-in user's conference and
         * id, then replaces history_BOs with the parsed rows. Errors propagate to doInBackground,
         * which decides whether to try again.
         */
        void callGetPersonQRCodes() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/",
                    METHOD_NAME);
            request.addProperty("conferenceId",
                    UservaluesModel.getLoginUserValues().getFkConferenceId());

            request.addProperty("personId",
                    UservaluesModel.getLoginUserValues().getUserId());

            // Cleared before the network call, so each new attempt starts from an empty list and
            // does not append to rows from an earlier try.
            history_BOs.clear();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Makes ksoap2 write parameters in the namespaced form that a .NET ASMX service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            // The SOAPAction must combine the namespace used for the request with METHOD_NAME.
            androidHttpTransport.call("http://tempuri.org/GetPersonQRCodes",
                    envelope);
            SoapObject j = (SoapObject) envelope.bodyIn;
            SoapObject result = (SoapObject) j
                    .getProperty("GetPersonQRCodesResult");

            // Index 1 of the result is taken as the diffgram element, because a .NET DataSet
            // response puts its schema first. When the data set has no rows, NewDataSet is absent
            // and the lookup below throws the "illegal property" error.
            SoapObject diffgr = (SoapObject) result.getProperty(1);
            SoapObject ds = (SoapObject) diffgr.getProperty("NewDataSet");

            // Each child of NewDataSet is one history row. Its Id, Title and QRCodeValue are read
            // by name, and QRCodeValue holds the JSON text that bindDataToLayout parses.
            for (int i = 0; i < ds.getPropertyCount(); i++) {

                QRCodeHistory_BO bo = new QRCodeHistory_BO();

                SoapObject data = (SoapObject) ds.getProperty(i);

                bo.setId(data.getPrimitivePropertySafelyAsString("Id"));
                bo.setTitle(data.getPrimitivePropertySafelyAsString("Title"));
                bo.setQrCodeValue(data.getPrimitivePropertySafelyAsString("QRCodeValue"));
                history_BOs.add(bo);
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismissed first on every path, before any toast or layout change.
            progressDialog.dismiss();

            if (timeOut) {
                // Reset so the flag does not carry over if the task object is inspected again.
                timeOut = false;
                Utils.showToast(QRCodeHistoryActivity.this, R.string.networkSlowMessage);
            } else {

                // An empty result, including the no-NewDataSet case, shows the no-data layout
                // without binding.
                if (history_BOs.size() == 0) {

                    findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);

                } else {
                    // The sort must come before binding, because the header flags compare only
                    // neighbouring titles.
                    Collections.sort(history_BOs, new MyComparator());
                    bindDataToLayout();
                }
            }
        }

    }
}
