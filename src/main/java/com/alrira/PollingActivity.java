/*
 * Shows the polls the logged-in user can take, lets them filter the list by text, unlock more
 * polls with a passcode and open a poll in PollWebView. The static fields (pollingList,
 * comingFrom, speakerName, speakerId, isWentDetailsPage) keep their values across instances and
 * screens. Entered from a speaker screen, the activity uses the list already in pollingList.
 * Otherwise GetAllPollsTask fetches it over SOAP and copies it into pollingList on the main
 * thread. Rows are drawn through positions, a list of indices into pollingList that the adapter
 * shares. After each fetch that does not time out, splashHandler schedules another fetch 15
 * seconds later; the fetch runs only while the activity is resumed, otherwise onResume runs it.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.bo.PollingBO;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The static fields are shared by every instance and outlive finish(), which is why the exit paths
 * clear pollingList themselves.
 */
public class PollingActivity extends BaseActivity {

    /**
     * Used both as the namespace of each SOAP request and as the prefix of its SOAP action, so an
     * action is this value followed by the operation name.
     */
    @SuppressWarnings("ALL")
    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Endpoint for both the poll list fetch and the passcode unlock call.
     */
    @SuppressWarnings("ALL")
    private static final String POLLING_URL = "https://mservices.eventservice.example/PollingService.asmx?wsdl";

    /**
     * Operation that returns the poll list; getAllPoles reads its reply from the element named
     * this value plus "Result".
     */
    private static final String METHOD_NAME1 = "Mobile_GetAllPollsByPersonId";

    /**
     * Operation that checks a passcode; its SOAP action is built inline in callUnlockPollsTask
     * rather than kept in a constant.
     */
    private static final String METHOD_NAME2 = "UnlockPolls";

    /**
     * Full SOAP action for the list fetch, passed to HttpTransportSE.call in getAllPoles.
     */
    @SuppressWarnings("ALL")
    private static final String SOAP_ACTION1 = NAMESPACE + METHOD_NAME1;

    /**
     * PollingBO Class storing Filtered Polling Data returned from webservice
     *
     * @see PollingBO
     */
    public static ArrayList<PollingBO> pollingList = new ArrayList<PollingBO>();

    /**
     * Tells which Screen User is coming from. Possible values are SPEAKER, AGENDASPEAKER or "" (user directly
     * landed on polling page)
     */
    public static String comingFrom = "";//SPEAKER or AGENDASPEAKER.

    /**
     * If user is re-directed to this Activity either from SPEAKER or AGENDASPEAKER
     * Stores the SpeakerName Value obtained from Previous Screen
     */
    public static String speakerName = "";

    /**
     * VIEW Handle of Home Button
     */
    private ImageView homeButton;

    /**
     * VIEW handle to listview
     */
    private ListView lv;

    /**
     * VIEW Handle to searchEditText TextView
     */
    private EditText searchEditText;

    /**
     * String Value being typed by user in editText
     */
    private String searchString = "";

    /**
     * VIEW Handle to searchClose ImageView
     */
    private ImageView searchClose;
    
    /**
     * Passcode entry field. An AllCaps filter makes every typed letter upper case, and the field
     * is emptied after every unlock reply, whatever the result.
     */
    private EditText passcodeEdit;

    /**
     * Store positions corresponding filtered Data
     *
     * @see #pollingList
     */
    private ArrayList<Integer> positions = new ArrayList<Integer>();

    /**
     * Flag which decides to enable the REFRESH
     */
    private boolean isLiveResumeState = false;

    /**
     * Set by splashHandler when a refresh falls due while the activity is paused; onResume
     * consumes it and clears it.
     */
    private boolean refreshPending = false;

    /**
     * Compared with the logged-in user id to stop a speaker from opening polls about themselves;
     * this class reads it but never assigns it.
     */
    public static String speakerId;

    /**
     * The only message code splashHandler handles; onPostExecute also uses it to remove a queued
     * refresh before posting the next.
     */
    private static final int REFRESH_COMMENTS = 0;

    /**
     * 15000 ms, so the next automatic fetch starts 15 seconds after the previous one has finished
     * and been drawn.
     */
    private static final long REFRESH_INTERVAL = 15000;

    /**
     * In-built call back Method,which is called whenever activity is created for the first time and also the Activity
     * which was going to destroyed due to In-Sufficient availability of Memory
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then
     *                           this Bundle contains the data it most recently supplied in
     *                           onSaveInstanceState(Bundle).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs inside one try block, so an exception is printed and the screen is left
        // set up only up to the failing step.
        try {

            // The layout passed here holds every view looked up below, so this call has to come
            // before the findViewById calls.
            new MenudrawerSupport().intializeMenudrawer(PollingActivity.this, R.layout.pollinglayout);

            new TrackDetails(PollingActivity.this, "Polls");

            // Back goes through onBackPressed, so the button and the system back key clear the
            // list and navigate the same way.
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            homeButton = (ImageView) findViewById(R.id.homeButton);

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clearing the shared list and comingFrom makes the next opening of this
                    // screen behave as a direct visit that fetches again. This instance is not
                    // finished here.
                    pollingList.clear();
                    comingFrom = "";
                    startActivity(new Intent(PollingActivity.this, HomeScreen.class));
                }
            });

            searchClose = (ImageView) findViewById(R.id.searchclose);

            searchEditText = (EditText) findViewById(R.id.searchkeyword);

            // To show done button on keyboard
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            /*
            Show the close icon while text is entered and filter the polls as the user types
             */
            searchEditText.addTextChangedListener(new TextWatcher() {
                // Each keystroke switches between the close icon and the search icon on the left,
                // then filters again. Text that is only spaces counts as empty.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.toString().trim().length() > 0) {
                        searchClose.setVisibility(View.VISIBLE);
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    } else {
                        searchClose.setVisibility(View.GONE);
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
                    }

                    searchinPolls();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The keyboard is hidden for any editor action, but only search, done or the enter key
            // (IME_NULL) count as handled. The filter runs again even though onTextChanged has
            // already applied it.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                        searchinPolls();
                        handled = true;
                    }

                    return handled;
                }

            });

            // setText("") also fires onTextChanged, so searchinPolls runs twice here. Both runs
            // see an empty search, which restores every poll.
            searchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If soft-keyboard is enabled,we need to disable it on clicking iconClose
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);

                    searchClose.setVisibility(View.GONE);
                    searchEditText.setText("");
                    searchinPolls();
                }
            });

            // Sets the default empty-list message. The null check lets this step be skipped when
            // the layout has no such view.
            if(findViewById(R.id.nodataTextView)!=null) {
                ((TextView) findViewById(R.id.nodataTextView)).setText("There are currently no active polls.");
            }

            // The passcode row is only made visible here, never hidden, so with the setting off it
            // keeps whatever visibility the layout gives it.
            if(UservaluesModel.getLoginUserValues().getAppSettings().isPollingPasscodeEnabled()){
                findViewById(R.id.polling_passcode_layout).setVisibility(View.VISIBLE);
            }
            
            passcodeEdit = (EditText)findViewById(R.id.passcode);
            
            passcodeEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            
            // Leading and trailing spaces are trimmed, and an entry that is empty after trimming
            // is refused with an alert and no network call.
            findViewById(R.id.verify_passcode).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(passcodeEdit.getWindowToken(), 0);
		            
		            if(passcodeEdit.getText().toString().trim().length()>0){
		            	callUnlockPollsTask(passcodeEdit.getText().toString().trim());
		            }
		            else
		            {
		            	Utils.showAlertDialog(PollingActivity.this, "Please enter valid passcode.");
		            }
					
				}
			});
            
            // Returns false for any touch that misses the right-hand icon, so the text view still
            // handles those events in its usual way.
            findViewById(R.id.help_text).setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				
    				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	    	            // Index 2 of getCompoundDrawables is the right-hand drawable. A tap
    	    	            // opens help only when it lands on that icon, with 15 px of slack on
    	    	            // each side. For example, with getWidth 400, icon width 40 and right
    	    	            // padding 10, x must fall between 345 and 405.
    	    	            if (((TextView) findViewById(R.id.help_text)).getCompoundDrawables() != null && ((TextView) findViewById(R.id.help_text)).getCompoundDrawables()[2] != null) {
    	    	                final int x = (int) event.getX();
    	    	                final int y = (int) event.getY();
    	    	                final Rect bounds = ((TextView) findViewById(R.id.help_text)).getCompoundDrawables()[2].getBounds();
    	    	                // The vertical test ignores the icon height and uses the view's
    	    	                // padding with the same 15 px slack. With height 60, top padding 5
    	    	                // and bottom padding 5, y may run from -10 to 70.
    	    	                if (x >= (v.getWidth() - bounds.width() - 15) && x <= (v.getWidth() - v.getPaddingRight()+15) && y >= (v.getPaddingTop()-15) && y <= (v.getHeight() - v.getPaddingBottom()+15)) {
    	    	                	startActivity(new Intent(getApplicationContext(),AlriraHelpAlert.class));
    	    	                    return true;
    	    	                }
    	    	            }
    	    	        }
    				
    				return false;
    			}
    		});

            // The list uses the platform list id. Filtering is done by rebuilding positions, not
            // through the list's own text filter.
            lv = (ListView) findViewById(android.R.id.list);
            lv.setSmoothScrollbarEnabled(true);

            lv.requestLayout();

            lv.setCacheColorHint(Color.TRANSPARENT);

            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setSelector(android.R.color.transparent);

            // From a speaker screen no fetch starts here; the previous screen is expected to have
            // filled pollingList already.
            if (comingFrom.equalsIgnoreCase("SPEAKER") || comingFrom.equalsIgnoreCase("AGENDASPEAKER")) {

                homeButton.setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.jujamatitle)).setText("Polls" + " - " + speakerName);

                // Exactly one poll that is neither "Not Published" nor "Expired" opens straight
                // away. Unlike searchinPolls and row clicks, this test does not exclude "Not
                // Opened".
                if (pollingList.size() == 1 && !pollingList.get(0).getCanDisplay().trim().equalsIgnoreCase("Not Published") && !pollingList.get(0).getCanDisplay().trim().equalsIgnoreCase("Expired")) {
                    String site = pollingList.get(0).getViewLink();
                    if (!(site.toLowerCase().startsWith("http://") || site.toLowerCase().startsWith("https://"))) {
                        site = "http://" + site;
                    }
                    // PollWebView reads these static fields when it starts, so they must be set
                    // before startActivity. The value 16 is passed through unexplained.
                    PollWebView.pdf = site;
                    PollWebView.am_count = 16;
                    PollWebView.title = speakerName + " - " + pollingList.get(0).getPollTitle();
                    Intent i = new Intent(getApplicationContext(), PollWebView.class);
                    startActivity(i);
                } else {
                    // Fills positions with every index; the adapter keeps this same list object,
                    // so later changes to positions change what it shows.
                    getPositionsize();
                    lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));
                }
            } else {
                // On a direct visit the title comes from the tab's display name for "Polls" when
                // there is one, otherwise the fixed word "Polls".
                homeButton.setVisibility(View.GONE);
                if (Utils.getTabDPNameByTitle("Polls") != null) {
                    ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Polls"));
                } else {
                    ((TextView) findViewById(R.id.jujamatitle)).setText("Polls");
                }

                // Without a network only a toast appears. No fetch runs, so no refresh is
                // scheduled and the list stays empty.
                if (NetworkCheck.CheckNetwork(PollingActivity.this)) {
                    new GetAllPollsTask().execute();
                } else
                    Utils.showToast(PollingActivity.this, R.string.networkmessage);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the Size of FILTERED DATA
     *
     * @return Returns Size of FILTERED DATA
     * @see #positions
     */

    public int getPositionsize() {
        // Rebuilds positions as the identity mapping, for example three polls give [0, 1, 2] and a
        // return value of 3. Callers then set an adapter themselves to redraw.
        positions.clear();
        for (int i = 0; i < pollingList.size(); i++) {
            positions.add(i);
        }
        return positions.size();
    }

    /**
     * Searching in pollList and storing filtered content In positions
     *
     * @see #pollingList
     */
    void searchinPolls() {
        // Cleared first so that matches from an earlier search never remain.
        positions.clear();

        // Trimmed and lowercased with the default locale; the titles below are lowercased the same
        // way, so the match ignores case.
        searchString = searchEditText.getText().toString().trim().toLowerCase(Locale.getDefault());

        if (searchString.length() == 0) {
            getPositionsize();
        } else {
            for (int i = 0; i < pollingList.size(); i++) {
                PollingBO pollingBO = pollingList.get(i);

                // Substring match on either the entity title or the poll title, for example "key"
                // matches a poll titled "Keynote Q&A".
                if (pollingBO.getEntityTitle().toLowerCase(Locale.getDefault()).contains(searchString) || pollingBO.getPollTitle().toLowerCase(Locale.getDefault()).contains(searchString)) {
                    positions.add(i);
                }
            }
        }

        // With no match the no-data layout replaces the list; the adapter is left as it was, since
        // the list is hidden anyway.
        if (positions.size() == 0) {
            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        else if (positions.size() == 1) {
            // One match is first shown as a single row. The branches below decide whether it stays
            // a row or opens at once. If none of them applies, for example a "Not Opened" poll,
            // the row stays.
            lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));
            findViewById(R.id.nodataLayout).setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // A speaker viewing their own speaker page keeps the row, matching the click handler,
            // which refuses to open it.
            if ((comingFrom.equalsIgnoreCase("SPEAKER") || comingFrom.equalsIgnoreCase("AGENDASPEAKER")) && UservaluesModel.getLoginUserValues().getUserId().trim().equalsIgnoreCase(speakerId)) {
                lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));

            } else if (pollingList.get(positions.get(0)).getPollingTypeDisplay().toLowerCase(Locale.getDefault()).contains("speaker") && UservaluesModel.getLoginUserValues().getUserId().trim().equalsIgnoreCase(pollingList.get(positions.get(0)).getEntityID())) {
                // Reached when the only match is a speaker poll whose entity id is the logged-in
                // user. The row stays so the poll is not opened automatically.
                lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));
            } else if (!pollingList.get(positions.get(0)).getCanDisplay().trim().equalsIgnoreCase("Not Opened") && !pollingList.get(positions.get(0)).getCanDisplay().trim().equalsIgnoreCase("Not Published") && !pollingList.get(positions.get(0)).getCanDisplay().trim().equalsIgnoreCase("Expired")) {
                // Any other single openable match opens at once. An empty search also reaches this
                // branch through getPositionsize, so clearing the search box when exactly one poll
                // exists opens it.
                String site = pollingList.get(positions.get(0)).getViewLink();
                if (!(site.toLowerCase().startsWith("http://") || site.toLowerCase().startsWith("https://"))) {
                    site = "http://" + site;
                }
                PollWebView.pdf = site;
                PollWebView.am_count = 16;

                // "conference specific" polls show just their title; any other poll is prefixed
                // with its entity title, as in "Session A - Feedback".
                if (pollingList.get(positions.get(0)).getPollingTypeDisplay().equalsIgnoreCase("conference specific"))
                    PollWebView.title = pollingList.get(positions.get(0)).getPollTitle();
                else
                    PollWebView.title = pollingList.get(positions.get(0)).getEntityTitle() + " - " + pollingList.get(positions.get(0)).getPollTitle();

                // The flag is static, so it survives finish() below and is read by the onResume of
                // whichever PollingActivity instance resumes next.
                isWentDetailsPage = true;
                Intent i = new Intent(getApplicationContext(), PollWebView.class);
                startActivity(i);
                // finish() removes this list screen once the single poll has been started.
                finish();
            }
        } else {
            lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));
            findViewById(R.id.nodataLayout).setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Sends PersonId, ConferenceId and AccessCode to UnlockPolls. The reply string is a flag and a
     * message joined by "~": "1~Unlocked" shows the toast "Unlocked" and fetches again, "0~Wrong
     * code" shows the alert "Wrong code". An empty reply or one without "~" does nothing.
     */
    void callUnlockPollsTask(String passcode){
    	
    	if (NetworkCheck.CheckNetwork(PollingActivity.this)) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
            request.addProperty("PersonId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("ConferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("AccessCode", passcode);

            // The reply reaches onCompleted. A non-empty mError is shown as an alert and the body
            // is not read.
            AsyncServiceCall mAsyncServiceCall = new AsyncServiceCall(PollingActivity.this,true,request, NAMESPACE + METHOD_NAME2, POLLING_URL,new ServiceResponse() {

                @Override
                public void onCompleted(SoapSerializationEnvelope res, String mError) {
                	
                	passcodeEdit.setText("");

                    if (mError != null && mError.trim().length() > 0) {
                        Utils.showAlertDialog(PollingActivity.this, mError);
                    } else {
                            SoapObject responseObj = (SoapObject) res.bodyIn;

                            String retStr = responseObj.getPrimitivePropertySafelyAsString("UnlockPollsResult");
                            
                            if(retStr.length()>0){
                            	if(retStr.contains("~")){
                            		if(retStr.split("~")[0].equalsIgnoreCase("1")){
                            			Utils.showToast(PollingActivity.this, retStr.split("~")[1]);
                            			if (NetworkCheck.CheckNetwork(PollingActivity.this)) {
                                           	 // The fetch after an unlock follows how the screen
                                           	 // was entered: a speaker screen gets
                                           	 // GetAllPollsBySpeakerIdTask, a direct visit gets
                                           	 // GetAllPollsTask.
                                           	 if (comingFrom.equalsIgnoreCase("SPEAKER") || comingFrom.equalsIgnoreCase("AGENDASPEAKER"))
                                           	     new GetAllPollsBySpeakerIdTask(PollingActivity.this, speakerId, speakerName, "SELF").execute();
                                           	 else
                                           	     new GetAllPollsTask().execute();
                                            }else{
                                            	Utils.showNetworkOfFAlert(PollingActivity.this);
                                            }
                            		}
                            		else
                                	{
                            			Utils.showAlertDialog(PollingActivity.this, retStr.split("~")[1]);
                                	}
                            	}
                            }	
                    }
                }
            });

            // Without a network no request is built, and the network-off alert is shown instead.
            mAsyncServiceCall.execute();

        }else{
        	Utils.showNetworkOfFAlert(PollingActivity.this);
        }
    	
    }

    /**
     * {@link GetAllPollsTask} AsyncTask called here
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Read by splashHandler: while this is true a due refresh runs at once, otherwise it is
        // deferred to the next onResume.
        isLiveResumeState = true;

        // A refresh that fell due while paused runs now. When returning from a poll the block
        // below fetches instead, so only one fetch starts.
        if (refreshPending) {
            refreshPending = false;
            if (!isWentDetailsPage)
                splashHandler.sendEmptyMessage(REFRESH_COMMENTS);
        }

        // Returning from PollWebView fetches again, so changes made inside a poll appear in the
        // list.
        if(isWentDetailsPage){
            isWentDetailsPage = false;

            if (NetworkCheck.CheckNetwork(PollingActivity.this)) {
                if (comingFrom.equalsIgnoreCase("SPEAKER") || comingFrom.equalsIgnoreCase("AGENDASPEAKER")) {
                    new GetAllPollsBySpeakerIdTask(this, speakerId, speakerName, "SELF").execute();
                } else {
                    new GetAllPollsTask().execute();
                }
            } else
                Utils.showToast(PollingActivity.this, R.string.networkmessage);
        }
    }

    /**
     * onPreExecute shows a blocking dialog. doInBackground fetches into fetchedList off the main
     * thread. onPostExecute copies the result into pollingList on the main thread, redraws and
     * schedules the next refresh.
     */
    public class GetAllPollsTask extends AsyncTask<Void, Void, Void> {

        /**
         * ProgressDialog Object
         */
        private ProgressDialog dlg;

        /**
         * timeOut suppresses the redraw and the next refresh. fetchFailed only changes the
         * empty-list message.
         */
        private boolean timeOut = false, fetchFailed = false;

        /**
         * Stays null when no call returned, which tells onPostExecute to keep the current
         * pollingList.
         */
        private ArrayList<PollingBO> fetchedList = null;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by back or by touch; only onPostExecute closes it.
            dlg = new ProgressDialog(PollingActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * Makes up to four attempts in all. Only a SocketException triggers another attempt; a
         * SocketTimeoutException at any level sets timeOut and stops. Any other exception,
         * including a SocketException on the fourth attempt, is printed and sets fetchFailed but
         * leaves timeOut false, so onPostExecute redraws from whatever pollingList still holds.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                timeOut = false;
                getAllPoles();

            } catch (SocketException e) {
                try {
                    timeOut = false;
                    getAllPoles();
                } catch (SocketException e1) {
                    try {
                        timeOut = false;
                        getAllPoles();
                    } catch (SocketException e2) {
                        try {
                            timeOut = false;
                            getAllPoles();
                        } catch (SocketTimeoutException e3) {
                            timeOut = true;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            fetchFailed = true;
                        }
                    } catch (SocketTimeoutException e2) {
                        timeOut = true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        fetchFailed = true;
                    }
                } catch (SocketTimeoutException e1) {
                    timeOut = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    fetchFailed = true;
                }
            } catch (SocketTimeoutException e) {
                timeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
                fetchFailed = true;
            }
            return null;
        }

        /**
         * The parameter names here start in lower case, unlike those of the unlock call. Throwing
         * exceptions out of this method is what drives the retries in doInBackground.
         */
        void getAllPoles() throws Exception {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the ksoap2 flag for .NET-style services, which affects how the request is
            // encoded.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(POLLING_URL);
            androidHttpTransport.call(SOAP_ACTION1, envelope);
            // The new list is started only after the call returns. A call that throws therefore leaves
            // the previous polls in place, and onPostExecute still shows them. A reply that fails
            // to parse after this line can leave the list empty or partly filled.
            fetchedList = new ArrayList<PollingBO>();

            // Goes down the reply from the Result element, to its second child, to NewDataSet,
            // whose children are one poll row each. A reply of another shape fails a cast here.
            SoapObject sresponse = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(METHOD_NAME1 + "Result");
            SoapObject sresponse1 = (SoapObject) sresponse.getProperty(1);
            SoapObject sresponse2 = (SoapObject) sresponse1.getProperty("NewDataSet");

            for (int i = 0; i < sresponse2.getPropertyCount(); i++) {

                SoapObject polldetails = (SoapObject) sresponse2.getProperty(i);
                PollingBO pollingBO = new PollingBO();

                // Each column is read by name. ksoap2's getPrimitivePropertySafelyAsString gives
                // an empty string for a missing column instead of throwing, so a row with missing
                // fields still becomes a PollingBO.
                pollingBO.setPollinID(polldetails.getPrimitivePropertySafelyAsString("Id"));
                pollingBO.setPollTitle(polldetails.getPrimitivePropertySafelyAsString("Title"));
                pollingBO.setConferenceID(polldetails.getPrimitivePropertySafelyAsString("ConferenceId"));
                pollingBO.setPollingType(polldetails.getPrimitivePropertySafelyAsString("PollingType"));
                pollingBO.setPollingTypeDisplay(polldetails.getPrimitivePropertySafelyAsString("PollingTypeDisplay"));
                pollingBO.setTimeZone(polldetails.getPrimitivePropertySafelyAsString("TimeZone"));
                pollingBO.setStandardName(polldetails.getPrimitivePropertySafelyAsString("StandardName"));
                pollingBO.setPollingSubTypeDisplay(polldetails.getPrimitivePropertySafelyAsString("PollingSubTypeDisplay"));
                pollingBO.setFromDate(polldetails.getPrimitivePropertySafelyAsString("FromDate"));
                pollingBO.setToDate(polldetails.getPrimitivePropertySafelyAsString("ToDate"));
                pollingBO.setIsActive(polldetails.getPrimitivePropertySafelyAsString("IsActive"));
                pollingBO.setIsPublished(polldetails.getPrimitivePropertySafelyAsString("IsPublished"));
                pollingBO.setQuestionsCount(polldetails.getPrimitivePropertySafelyAsString("QuestionsCount"));
                pollingBO.setPersonResponses(polldetails.getPrimitivePropertySafelyAsString("PersonResponses"));
                pollingBO.setResponseCount(polldetails.getPrimitivePropertySafelyAsString("ResponseCount"));
                pollingBO.setCanDisplay(polldetails.getPrimitivePropertySafelyAsString("CanDisplay"));
                pollingBO.setEntityID(polldetails.getPrimitivePropertySafelyAsString("EntityId"));
                pollingBO.setEntityDate(polldetails.getPrimitivePropertySafelyAsString("EntityDate"));
                pollingBO.setEntitySummary(polldetails.getPrimitivePropertySafelyAsString("EntitySummary"));
                pollingBO.setEntityTitle(polldetails.getPrimitivePropertySafelyAsString("EntityTitle"));
                pollingBO.setStartTime(polldetails.getPrimitivePropertySafelyAsString("StartTime"));
                pollingBO.setEndTime(polldetails.getPrimitivePropertySafelyAsString("EndTime"));
                pollingBO.setViewLink(polldetails.getPrimitivePropertySafelyAsString("ViewLink"));
                pollingBO.setHistoryLink(polldetails.getPrimitivePropertySafelyAsString("HistoryLink"));
                pollingBO.setResultsLink(polldetails.getPrimitivePropertySafelyAsString("ResultsLink"));

                // Rows are added in reply order, and that order is the order of the displayed
                // list.
                fetchedList.add(pollingBO);

            }

        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed before anything else, on every outcome.
            dlg.dismiss();
            // The shared list is refilled in place, not replaced, so adapters and other screens
            // that hold the same list object see the new data.
            if (fetchedList != null) {
                pollingList.clear();
                pollingList.addAll(fetchedList);
            }
            // After a timeout only a toast appears: no redraw and no next refresh, so the
            // automatic refresh stops until another fetch runs.
            if (timeOut)
                Utils.showToast(PollingActivity.this,
                        R.string.networkSlowMessage);
            else {
                // An active search is applied again, so a refresh keeps the user's filter. This
                // path can also open a single match at once.
                if (searchString.trim().length() > 0)
                    searchinPolls();
                else {
                    getPositionsize();
                    // An empty list shows either the error message, when the fetch failed, or the
                    // no-polls message.
                    if (positions.size() == 0) {
                        findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.nodataTextView)).setText(fetchFailed ? "Unable to load polls. Please try again." : "There are currently no active polls.");
                        lv.setVisibility(View.GONE);
                    } else {
                        lv.setAdapter(new PollingListAdapter(PollingActivity.this, pollingList, positions));
                        findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                }

                // Any queued refresh is removed before the new one is posted, so at most one
                // waits; a fetch that ends at time t starts the next at t plus 15 seconds.
                Message msg = new Message();
                msg.what = REFRESH_COMMENTS;
                splashHandler.removeMessages(msg.what);
                splashHandler.sendMessageDelayed(msg, REFRESH_INTERVAL);
            }
        }

    }

    /**
     * To Refresh The Page with FRESH data every REFRESH_INTERVAL milliseconds
     *
     * @see #isLiveResumeState
     */

    private Handler splashHandler = new Handler() {

        // When paused, the refresh is only marked pending. With no network no fetch starts and
        // nothing is posted again, which also ends the refresh chain.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case REFRESH_COMMENTS:
                    if (isLiveResumeState) {
                        if (NetworkCheck.CheckNetwork(PollingActivity.this)) {
                            new GetAllPollsTask().execute();
                        }
                    } else {
                        refreshPending = true;
                    }

                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * CustomAdapter Class
     */
    private class PollingListAdapter extends BaseAdapter {

        private Context context;

        /**
         * Holds the activity's positions list itself, so getCount and getItem follow every later
         * change to it.
         */
        private ArrayList<Integer> local_positions = new ArrayList<Integer>();

        private ArrayList<PollingBO> polList = new ArrayList<PollingBO>();

        /**
         * Stores references, not copies, to the shared poll list and positions.
         */
        public PollingListAdapter(Context context, ArrayList<PollingBO> polList, ArrayList<Integer> positions) {
            this.context = context;
            this.polList = polList;
            this.local_positions = positions;
        }

        @Override
        public int getCount() {
            // The row count is the number of filtered indices, not the size of the poll list.
            return local_positions.size();
        }

        @Override
        public Object getItem(int position) {
            // Maps a row to its poll: with positions [2, 5], row 1 returns pollingList item 5.
            return polList.get(local_positions.get(position));
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position, not an index or id of the poll.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new holder is created on every call and then replaced by the stored one when a
            // view is recycled.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.pollinglistitem, null);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.title = (TextView) convertView.findViewById(R.id.pollingTitle);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrowView);

                // The separator is hidden once, when the row is inflated; recycled rows keep it
                // hidden because nothing shows it.
                holder.separator.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looked up on every call, so a recycled row shows the poll for its current position.
            final PollingBO pollingBO = polList.get(local_positions.get(position));

            // Same title rule as searchinPolls, passed through Utils.convertHTMLTEXT for display.
            if (pollingBO.getPollingTypeDisplay().equalsIgnoreCase("conference specific"))
                holder.title.setText(Utils.convertHTMLTEXT(pollingBO.getPollTitle()));
            else
                holder.title.setText(Utils.convertHTMLTEXT(pollingBO.getEntityTitle() + " - " + pollingBO.getPollTitle()));

            /*
            Onclick listener
             */
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // From a speaker screen the check uses speakerId, the speaker being viewed;
                    // otherwise it uses the poll's own type and entity id. Either way a speaker
                    // gets the pollsame alert and the poll is not opened.
                    if (comingFrom.equalsIgnoreCase("SPEAKER") || comingFrom.equalsIgnoreCase("AGENDASPEAKER")) {
                        if (UservaluesModel.getLoginUserValues().getUserId().trim().equalsIgnoreCase(speakerId)) {
                            Utils.showAlertDialog(PollingActivity.this, R.string.pollsame);
                            return;
                        }
                    } else {
                        if (pollingBO.getPollingTypeDisplay().toLowerCase(Locale.getDefault()).contains("speaker") && UservaluesModel.getLoginUserValues().getUserId().trim().equalsIgnoreCase(pollingBO.getEntityID())) {
                            Utils.showAlertDialog(PollingActivity.this, R.string.pollsame);
                            return;
                        }
                    }

                    // Polls that are "Not Opened", "Not Published" or "Expired" ignore taps
                    // silently.
                    if(pollingBO.getCanDisplay().trim().equalsIgnoreCase("Not Opened") || pollingBO.getCanDisplay().trim().equalsIgnoreCase("Not Published") || pollingBO.getCanDisplay().trim().equalsIgnoreCase("Expired"))
                            return;

                    String site = pollingBO.getViewLink();

                    if (!(site.toLowerCase().startsWith("http://") || site.toLowerCase().startsWith("https://"))) {
                        site = "http://" + site;
                    }

                    PollWebView.pdf = site;
                    PollWebView.am_count = 16;
                    if (pollingBO.getPollingTypeDisplay().equalsIgnoreCase("conference specific"))
                        PollWebView.title = pollingBO.getPollTitle();
                    else
                        PollWebView.title = pollingBO.getEntityTitle() + " - " + pollingBO.getPollTitle();

                    // Unlike the single-match path, this instance is not finished, so its own
                    // onResume sees the flag and fetches again when the user comes back.
                    isWentDetailsPage = true;

                    Intent i = new Intent(getApplicationContext(), PollWebView.class);
                    startActivity(i);

                }
            });

            return convertView;

        }

        /**
         * Caches the row's views in the row's tag; arrow is looked up but not changed afterwards.
         */
        class ViewHolder {
            TextView separator, title;
            ImageView arrow;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes splashHandler defer refreshes until onResume instead of fetching while the screen
        // is hidden.
        isLiveResumeState = false;
    }

    @Override
    public void onBackPressed() {
        // The list is cleared on exit, but comingFrom keeps its value here, unlike the home
        // button, which resets it.
        pollingList.clear();

        if (comingFrom.equalsIgnoreCase("SPEAKER"))
            startActivity(new Intent(PollingActivity.this, People.class));
        else if (comingFrom.equalsIgnoreCase("AGENDASPEAKER"))
            startActivity(new Intent(PollingActivity.this, AgendaDetails.class));
        else
            startActivity(new Intent(PollingActivity.this, HomeScreen.class));

        // finish() comes after the start of the previous screen, so this screen is removed once
        // that screen is launched.
        finish();
        
    }

    /**
     * Set when a poll is opened in PollWebView; onResume reads it and clears it, then fetches
     * again.
     */
    public static boolean isWentDetailsPage = false;

}
