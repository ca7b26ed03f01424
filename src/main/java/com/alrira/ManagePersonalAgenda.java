/*
 * Lets the user add or edit one personal agenda entry: a conference date picked from a spinner,
 * start and end times from time pickers, and subject, location and description text. The
 * insert-or-update mode and the starting values come from the class's static fields, which must be
 * set before the activity starts. onCreate builds the form and, when the network is up, runs
 * MeetingsAvailableTask to fetch the conference dates over SOAP and fill the spinner, which ends
 * with a "Select Date" placeholder. The two time-set listeners format picked times as "hh:mm
 * AM/PM" and, once both times exist, pass them through checkStartEndTimes, whose hoursCondition
 * flag gates submission. Submit validates the form, turns the date and times into "yyyy-MM-dd
 * HH:mm:ss.SSS" strings and hands them to ManagePersonalAgendaTask; after the result message is
 * dismissed, AgendaMySchedules opens.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrira.asynctask.ManagePersonalAgendaTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity's listeners and its inner task all share the instance fields below, so the views
 * they touch must be bound in onCreate before any of them fires.
 */
public class ManagePersonalAgenda extends BaseActivity {

    /**
     * The spinner has no adapter until MeetingsAvailableTask.onPostExecute builds one, so it is
     * empty while the fetch runs.
     */
    Spinner availabledates;
    /**
     * Raw "Date" values from the service, one per row. These are matched against the server date
     * or the static date, and joined with a time for parsing as "MM/dd/yyyy hh:mm a", so a save
     * only parses when they are in that form.
     */
    ArrayList<String> mAvailabledates = new ArrayList<String>();
    /**
     * "DisplayDate" labels shown in the spinner. This list is filled in step with mAvailabledates,
     * so index i in each refers to the same service row, and the spinner listener relies on that
     * to map a position back to a raw date.
     */
    ArrayList<String> mDisplayDates = new ArrayList<String>();
    EditText startTime, endTime, subject_edit, location_edit, description_edit;
    Button submit;
    /**
     * Set false when checkStartEndTimes finds the start not before the end, and submit refuses
     * while it is false. It starts true, so a pair that was never checked, such as two prefilled
     * times, passes.
     */
    boolean hoursCondition = true;
    int selectedPosition = 0;
    /**
     * Holds either a raw date from mAvailabledates or, when the placeholder is selected, the
     * "Select Date" string itself, and is null until the spinner first reports a selection. The
     * pickers and submit treat null and the placeholder alike as no date.
     */
    Object selected_date;
    /**
     * Shared static inputs read in onCreate. status ("insert" or "update") picks the title, the
     * button label and which date to preselect; the time, subject, location and description
     * strings prefill the form; date is the raw date preselected in update mode; agendaid goes to
     * ManagePersonalAgendaTask. status is used without a null check, so if it is unset the outer
     * catch ends setup early.
     */
    public static String subject, location, description, starttime, endtime, status, date, agendaid;

    static final int START_ID = 0;
    static final int END_ID = 1;

    // SOAP Related
    static final String AgendaService_URL = "https://mservices.agenda-app.example/AgendaService.asmx?wsdl";
    /**
     * The namespace, method name and action are used together for the single call in
     * getAllConferenceDates. The action is the namespace followed by the method name, so renaming
     * the method means changing both.
     */
    static final String NAMESPACE = "http://tempuri.org/";
    static final String METHOD_NAME = "GetAllConferenceDates";
    static final String SOAP_ACTION = "http://tempuri.org/GetAllConferenceDates";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Inflates the layout inside the menu drawer, and every findViewById below depends on
            // this running first.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.manage_personal_agenda);
            new TrackDetails(this, "Add Personal Agenda");
            TextView jujamaimage = (TextView) findViewById(R.id.jujamatitle);
            // Uses the display name configured for the "Agenda" tab when there is one, and the
            // literal word otherwise. status chooses between "Add" and "Manage" in either case.
            if (Utils.getTabDPNameByTitle("Agenda") != null) {
                if (status.equals("insert")) {
                    jujamaimage.setText("Add Personal " + Utils.getTabDPNameByTitle("Agenda"));
                } else {
                    jujamaimage.setText("Manage Personal " + Utils.getTabDPNameByTitle("Agenda"));
                }
                ((TextView) findViewById(R.id.agendadetails)).setText(Utils.getTabDPNameByTitle("Agenda") + " Details:");
            } else {
                if (status.equals("insert")) {
                    jujamaimage.setText("Add Personal Agenda");
                } else {
                    jujamaimage.setText("Manage Personal Agenda");
                }
                ((TextView) findViewById(R.id.agendadetails)).setText("Agenda Details:");
            }
            // The fetch runs in the background while onCreate keeps binding views. Its
            // onPostExecute is posted to the main thread, so it cannot run before onCreate
            // returns, and by then the spinner is bound. With no network nothing is fetched, the
            // spinner stays empty and submit can only report that no date is selected.
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new MeetingsAvailableTask(this).execute();
            } else {
                Utils.showToast(ManagePersonalAgenda.this, R.string.networkmessage);
            }
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Hides the soft keyboard using description_edit's window token, then opens
                    // HomeScreen without finishing this screen.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(description_edit.getWindowToken(), 0);
                    Intent intent = new Intent(ManagePersonalAgenda.this, HomeScreen.class);
                    startActivity(intent);
                }
            });
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Goes through the overridden onBackPressed, so the keyboard is hidden and the
                    // date list cleared.
                    onBackPressed();
                }
            });
            startTime = (EditText) findViewById(R.id.starttime);
            endTime = (EditText) findViewById(R.id.endtime);
            // Prefills the fields from the static values. The pickers below seed from the same
            // statics, not from whatever text the fields hold now.
            startTime.setText(starttime);
            endTime.setText(endtime);
            startTime.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.VISIBLE);
            startTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A time can only be picked after a real date is chosen, because
                    // checkStartEndTimes joins the time to selected_date before parsing.
                    if (selected_date != null && !selected_date.toString().equalsIgnoreCase("Select Date")) {
                        int hours = 0;
                        int minutes = 0;
                        // An empty starttime leaves the picker at 00:00.
                        if (starttime.trim().length() > 0) {
                            // Seeds the picker from the static starttime, which holds the value
                            // the screen was opened with, in "h:mm AM/PM" form. For example,
                            // "03:30 PM" gives hour 15 and minute 30. A 12 PM value is never
                            // shifted, because it is not below 12, and 12 AM gives hour 0.
                            if (Integer.parseInt(starttime.trim().toString().split(":")[0]) < 12
                                    && (((starttime.trim().toString().split(":"))[1].trim().substring(starttime
                                    .trim().toString().split(":")[1].length() - 2, starttime.trim()
                                    .toString().split(":")[1].length())))
                                    .equals("PM")) {
                                hours = Integer.parseInt(starttime.trim().toString()
                                        .split(":")[0])
                                        + 12;
                                // The minutes are the first two characters after the colon, so the
                                // minute part must be two digits, as in "03:05 PM".
                                minutes = Integer.parseInt((starttime.trim().toString()
                                        .split(":"))[1].trim().substring(0, 2));
                            } else {
                                hours = Integer.parseInt(starttime.trim().toString()
                                        .split(":")[0]);
                                minutes = Integer.parseInt((starttime.trim().toString()
                                        .split(":"))[1].trim().substring(0, 2));
                            }
                            if (hours == 12 && starttime.trim().endsWith("AM")) {
                                hours = 0;
                            }
                        }
                        // The false argument asks for a 12-hour picker. The chosen time still
                        // comes back in 24-hour form through mTimeSetListener.
                        TimePickerDialog mTimePicker = new TimePickerDialog(ManagePersonalAgenda.this, mTimeSetListener, hours, minutes, false);
                        mTimePicker.show();
                    } else {
                        Utils.showToast(ManagePersonalAgenda.this, "Please select date");
                    }
                }
            });
            endTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selected_date != null && !selected_date.toString().equalsIgnoreCase("Select Date")) {
                        int hours = 0;
                        int minutes = 0;
                        if (endtime.trim().length() > 0) {
                            // Same seeding as the start picker, but from the static endtime, so
                            // the picker reopens at the end time the screen was opened with even
                            // after the field has changed.
                            if (Integer.parseInt(endtime.trim().toString().split(":")[0]) < 12
                                    && (((endtime.trim().toString().split(":"))[1].trim().substring(endtime
                                    .trim().toString().split(":")[1].length() - 2, endtime.trim()
                                    .toString().split(":")[1].length())))
                                    .equals("PM")) {
                                hours = Integer.parseInt(endtime.trim().toString()
                                        .split(":")[0])
                                        + 12;
                                minutes = Integer.parseInt((endtime.trim().toString()
                                        .split(":"))[1].trim().substring(0, 2));
                            } else {
                                hours = Integer.parseInt(endtime.trim().toString()
                                        .split(":")[0]);
                                minutes = Integer.parseInt((endtime.trim().toString()
                                        .split(":"))[1].trim().substring(0, 2));
                            }
                            // 12 AM becomes hour 0, the same as in the start picker.
                            if (hours == 12 && endtime.trim().endsWith("AM")) {
                                hours = 0;
                            }
                        }
                        // The result goes to mTimeSetListener1, which checks it against the start
                        // field.
                        TimePickerDialog mTimePicker1 = new TimePickerDialog(ManagePersonalAgenda.this, mTimeSetListener1, hours, minutes, false);
                        mTimePicker1.show();
                    } else {
                        Utils.showToast(ManagePersonalAgenda.this, "Please select date");
                    }
                }
            });
            location_edit = (EditText) findViewById(R.id.location);
            // Location and subject are single-line text with a Next action, so the keyboard moves
            // focus onward instead of adding a newline. The description field gets no such setup
            // here.
            location_edit.setSingleLine(true);
            location_edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            subject_edit = (EditText) findViewById(R.id.subject);
            subject_edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            description_edit = (EditText) findViewById(R.id.desc);
            location_edit.setInputType(InputType.TYPE_CLASS_TEXT);
            subject_edit.setInputType(InputType.TYPE_CLASS_TEXT);
            location_edit.setTypeface(StaticData.typeface_regular);
            location_edit.setText(location);
            subject_edit.setText(subject);
            description_edit.setText(description);
            availabledates = (Spinner) findViewById(R.id.date);
            availabledates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent,
                                           View selectedItemView, int position, long id) {
                    // Positions inside the date list map back to the raw Date value at the same
                    // index. The only other position is the trailing placeholder, which gives the
                    // "Select Date" string. With three dates, positions 0 to 2 give raw dates and
                    // position 3 gives "Select Date".
                    if (mAvailabledates.size() > position) {
                        selected_date = mAvailabledates.get(position);
                    } else {
                        selected_date = parent.getItemAtPosition(position);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(description_edit.getWindowToken(), 0);
                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
            Button cancelMeeting = (Button) findViewById(R.id.cancel);
            cancelMeeting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            submit = (Button) findViewById(R.id.add);
            // Any status other than "insert" or "update" leaves the button with its layout text.
            if (status.equals("insert")) {
                submit.setText("ADD");
            } else if (status.equals("update")) {
                submit.setText("UPDATE");
            }
            submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(description_edit.getWindowToken(), 0);
                    // The checks run in a fixed order (date, start time, end time, start before
                    // end, subject), and only the first failure is reported. Location and
                    // description may be empty.
                    if (selected_date != null && !selected_date.toString().equalsIgnoreCase("Select Date")) {
                        if (startTime.getText().toString().trim().length() == 0) {
                            Utils.showToast(ManagePersonalAgenda.this, "Please select the start time.");
                        } else if (endTime.getText().toString().trim().length() == 0) {
                            Utils.showToast(ManagePersonalAgenda.this, "Please select the end time.");
                        } else if (!hoursCondition) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ManagePersonalAgenda.this);
                            builder.setMessage("Start time must be less than end time.");
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            Dialog dialog=builder.show();
                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                        } else if (subject_edit.getEditableText().toString().trim().length() == 0) {
                            Utils.showToast(ManagePersonalAgenda.this, "Please enter subject.");
                        } else {
                            // Joins the raw date to each "hh:mm AM/PM" time so one pattern parses
                            // both. The result is rewritten in 24-hour form with seconds and
                            // milliseconds, so a time of "03:30 PM" becomes "15:30:00.000" after
                            // the reformatted date.
                            String startdate = selected_date+" "+startTime.getText().toString().trim();
                            String enddate = selected_date+" "+endTime.getText().toString().trim();
                            try {
                                // Both formats use Locale.US, so the AM/PM markers parse whatever
                                // the device locale is.
                                DateFormat form = new SimpleDateFormat("MM/dd/yyyy hh:mm a",Locale.US);
                                SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                                Date date1 = form.parse(startdate);
                                String startMoment = sdfDestination.format(date1);
                                Date date2 = form.parse(enddate);
                                String endMoment = sdfDestination.format(date2);
                                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                    // The raw date is passed separately from the combined start
                                    // and end moments. agendaid and status are passed through from
                                    // the statics as they are.
                                    new ManagePersonalAgendaTask(ManagePersonalAgenda.this, agendaid, selected_date.toString(), startMoment, endMoment,
                                            subject_edit.getText().toString().trim(),
                                            location_edit.getText().toString().trim(),
                                            description_edit.getText().toString().trim(), status, new AsyncDoneListener() {

                                        public void onComplete(String strRes) {
                                            // The tracking label follows status, so anything other
                                            // than "insert" is recorded as an update.
                                            if (status.equals("insert")) {
                                                new TrackDetails(ManagePersonalAgenda.this, "PersonalAgendaAdded");
                                            } else {
                                                new TrackDetails(ManagePersonalAgenda.this, "PersonalAgendaUpdated");
                                            }
                                            AlertDialog.Builder error = new AlertDialog.Builder(ManagePersonalAgenda.this);
                                            // A null result shows a generic failure text. Either
                                            // way, pressing OK finishes this screen and opens
                                            // AgendaMySchedules.
                                            error.setMessage(strRes != null ? strRes : "Unable to save. Please try again.");

                                            error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    arg0.dismiss();
                                                    finish();
                                                    Intent intent=new Intent(ManagePersonalAgenda.this,AgendaMySchedules.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            Dialog dialog=error.show();
                                            new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                                        }
                                    }).execute();
                                } else {
                                    Utils.showToast(ManagePersonalAgenda.this, R.string.networkmessage);
                                }
                            } catch (ParseException e) {
                                // If either time fails to parse, the task is not started and only
                                // the stack trace is logged.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Utils.showToast(ManagePersonalAgenda.this, "Please select the date.");
                    }
                }
            });

        } catch (Exception t) {
            // Any exception during setup is logged, and the views and listeners after the failing
            // statement are left unbound.
            t.printStackTrace();
        }
    }

    /**
     * Fetches the conference's dates in the background and fills the spinner. It writes
     * mAvailabledates and mDisplayDates on the worker thread, and onPostExecute reads them on the
     * main thread.
     */
    public class MeetingsAvailableTask extends AsyncTask<Void, Void, Void> {
        private Context ctx;

        public MeetingsAvailableTask(Context context) {
            this.ctx = context;
        }

        Bitmap userImage;
        int propertycount = 0;
        ProgressDialog dlg;

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog keeps the user off the form until the dates arrive. It is
            // dismissed first thing in onPostExecute.
            dlg = new ProgressDialog(ctx);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Tries the call up to four times, retrying only on SocketException. Any other
            // exception, or a fourth failure, is logged and ends the attempts. onPostExecute runs
            // in every case.
            try {
                getAllConferenceDates();
            } catch (SocketException se) {
                try {
                    getAllConferenceDates();
                } catch (SocketException se1) {
                    try {
                        getAllConferenceDates();
                    } catch (SocketException se2) {
                        try {
                            getAllConferenceDates();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        void getAllConferenceDates() throws Exception {
            // The conference id comes from the logged-in user's values.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    0x6e);
            // dotNet makes ksoap2 encode the request in the form a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Invoke web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(AgendaService_URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapObject response = (SoapObject) envelope.bodyIn;
            // Both lists are cleared together just before they are filled, which keeps their
            // indexes aligned.
            mAvailabledates.clear();
            mDisplayDates.clear();
            // Reads the result as a serialized data set: its second child holds NewDataSet, and
            // each child of that is a row with Date and DisplayDate. Any other shape throws here,
            // and doInBackground logs it without retrying.
            SoapObject returnObj = (SoapObject) response.getProperty("GetAllConferenceDatesResult");
            SoapObject dates = (SoapObject) (returnObj.getProperty(1));
            SoapObject returnObj2 = (SoapObject) dates.getProperty("NewDataSet");
            propertycount = returnObj2.getPropertyCount();
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

                // The safe getters avoid an exception when a row lacks one of the fields.
                mAvailabledates.add(persondetails.getPrimitivePropertySafelyAsString("Date"));
                mDisplayDates.add(persondetails.getPrimitivePropertySafelyAsString("DisplayDate"));

            }

        }

        @Override
        protected void onPostExecute(Void b) {
            dlg.dismiss();
            try {
                // The adapter reports one item fewer than it holds, so the final "Select Date"
                // item is never offered in the drop-down but can still be selected by index and
                // shown as a hint.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ManagePersonalAgenda.this, android.R.layout.simple_spinner_dropdown_item) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        // Only the hidden placeholder position reaches this branch. It is drawn as
                        // hint text from getItem(getCount()), the item just past the visible
                        // count.
                        if (position == getCount()) {
                            ((TextView) v.findViewById(android.R.id.text1)).setText("");
                            ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.hint_text_color));
                            ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                        }
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }

                    @Override
                    public int getCount() {
                        // With three dates plus the placeholder there are four items, so this
                        // returns 3 and only indexes 0 to 2 are listed.
                        return super.getCount() - 1;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                for (int i = 0; i < mAvailabledates.size(); i++) {
                    adapter.add(mDisplayDates.get(i));

                }
                // The placeholder must be added last, after every date, for the reduced count and
                // the selection below to land on it.
                adapter.add("Select Date");
                availabledates.setAdapter(adapter);
                // getCount() is the placeholder's index here, so the spinner starts on "Select
                // Date".
                availabledates.setSelection(adapter.getCount());
                if (mAvailabledates.size() > 0) {
                    // The first ten characters of the server date-time are compared with the raw
                    // Date values, so both must share the same date text layout. When one matches,
                    // that date replaces the placeholder as the first selection.
                    String current_date = UservaluesModel.getLoginUserValues().getServerDateTime().trim();
                    if (status.equals("insert")) {
                        if (mAvailabledates.contains(current_date.substring(0, 10))) {
                            availabledates.setSelection(mAvailabledates.indexOf(current_date.substring(0, 10)));
                        }
                    } else if (status.equals("update")) {
                        // Update mode preselects the entry's own date if it is still in the list;
                        // otherwise the placeholder stays selected.
                        if (mAvailabledates.contains(date)) {
                            availabledates.setSelection(mAvailabledates.indexOf(date));
                        }
                    }
                } else {
                    // With no dates the form cannot be completed, so the screen closes. A failed
                    // fetch on a newly opened screen also ends here, because the lists are still
                    // empty.
                    Utils.showToast(ManagePersonalAgenda.this, "No dates found");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(ManagePersonalAgenda.this, "Error in retrieving.");
            }
        }
    }

    /**
     * Start-time listener. It converts the picker's 24-hour result to zero-padded 12-hour text:
     * 15:05 becomes "03:05 PM", 12:00 becomes "12:00 PM" and 9:07 becomes "09:07 AM".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    try {
                        String curTime = "";
                        // Hour 0 falls into the AM branch and is written as "00", not "12".
                        if (hourOfDay >= 12) {
                            if (hourOfDay == 12) {
                                curTime = Stringformat(hourOfDay) + ":"
                                        + Stringformat(minute) + " PM";
                            } else {
                                curTime = Stringformat(hourOfDay - 12) + ":"
                                        + Stringformat(minute) + " PM";
                            }
                        } else {
                            curTime = Stringformat(hourOfDay) + ":"
                                    + Stringformat(minute) + " AM";
                        }
                        // Once an end time exists, the new start is written only if
                        // checkStartEndTimes accepts the pair; otherwise the field keeps its
                        // previous value.
                        if(endTime.getText().toString().trim().length()>0){
                            checkStartEndTimes(curTime,endTime.getText().toString().trim());
                        }else{
                            startTime.setText(curTime);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

    /**
     * End-time counterpart of mTimeSetListener with the same formatting. It checks the new end
     * against the current start field.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener1 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    try {
                        String curTime = "";
                        if (hourOfDay >= 12) {
                            if (hourOfDay == 12) {
                                curTime = Stringformat(hourOfDay) + ":"
                                        + Stringformat(minute) + " PM";
                            } else {
                                curTime = Stringformat(hourOfDay - 12) + ":"
                                        + Stringformat(minute) + " PM";
                            }
                        } else {
                            curTime = Stringformat(hourOfDay) + ":"
                                    + Stringformat(minute) + " AM";
                        }
                        // With no start time yet, the end is written unchecked, and the pair is
                        // checked later when a start is picked.
                        if(startTime.getText().toString().trim().length()>0){
                            checkStartEndTimes(startTime.getText().toString().trim(), curTime);
                        }else{
                            endTime.setText(curTime);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Parses both times on selected_date with the same pattern submit uses. The start must be
     * strictly before the end, so equal times are rejected. On success both fields are rewritten
     * and hoursCondition becomes true; on failure the fields are left as they were, hoursCondition
     * becomes false and an alert is shown.
     */
    void checkStartEndTimes(String stTime, String enTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "MM/dd/yyyy hh:mm a",Locale.US);
            String startDateTime = selected_date + " " + stTime;
            String endDateTime = selected_date + " " + enTime;
            Date sDate = format.parse(startDateTime);
            Date eDate = format.parse(endDateTime);
            if (sDate.before(eDate)) {
                hoursCondition = true;
                startTime.setText(stTime);
                endTime.setText(enTime);
            } else {
                hoursCondition = false;
                // Unlike the alert in submit, this one is shown without the custom font override.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Start time must be less than end time.");
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads a single-digit value with one zero, so 7 becomes "07" and 12 stays "12". It is
     * used for both hours and minutes.
     */
    protected String Stringformat(int hourOfDay) {
        return String.valueOf(hourOfDay).length() == 1 ? "0"
                + String.valueOf(hourOfDay) : String.valueOf(hourOfDay);
    }

    /**
     * Replaces the default back handling. It hides the keyboard, clears the date list and calls
     * finish() without calling super.onBackPressed.
     */
    public void onBackPressed(){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(description_edit.getWindowToken(), 0);
            mAvailabledates.clear();
            finish();
    }
}
