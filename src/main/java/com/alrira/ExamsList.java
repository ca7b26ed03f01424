/*
 * Loads the logged-in user's tests from a SOAP exam service, lists them, lets the user start an
 * open test or view results of a taken one, and shows a running total-time counter. onCreate
 * starts GetExamsList, whose background call fills the shared mData list; onPostExecute then binds
 * MyScheduleViewadapter, which reads that same list by position. A row tap checks the row's dates
 * before startExam logs the start and hands exam details to ExamPaper through static fields, while
 * "view results" runs FinishExamTask, which fills ExamResult's static fields and opens it. Timer
 * state lives in a per-user SharedPreferences file read and written by onResume, startTimer,
 * onPause, startExam and FinishExamTask.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.bo.ExamResultBO;
import com.alrira.bo.ExamsListBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ExamsList extends BaseActivity {
	private ListView lv;	
	
	/**
	 * Filled on the background thread by serviceCallForExams and read by the adapter by row
	 * position; getCount returns its size, so rows and entries stay one to one.
	 */
	private ArrayList<ExamsListBO> mData = new ArrayList<ExamsListBO>();
	/**
	 * A java.util.TimerTask cannot be scheduled twice and a cancelled Timer cannot schedule again,
	 * so onResume replaces both before each startTimer call.
	 */
	private TimerTask myTimer = new myTimerTask();
	private Timer timer = new Timer();
	private TextView pageTitle,totalTimeText;
	/**
	 * Keys used: "isTimer" (counter running), "startTime" (epoch seconds when counting began, 0
	 * when none) and "oldtimeInterval" (seconds kept from earlier finished runs).
	 */
	private SharedPreferences timePreferences;
	
	/**
	 * SOAP action and method name for the list call; they must match the service's GetExamsList
	 * operation.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetExamsList";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_EXAMSSERVICE = "https://mservices.example/ExamService.asmx?wsdl";
	private static String SOAP_ACTION_FinishExam = "http://tempuri.org/GetExamResults";
    private static String METHOD_NAME_FinishExam = "GetExamResults";
	private static final String METHOD_NAME = "GetExamsList";
	/**
	 * Used by startExam, whose action is built as NAMESPACE + METHOD_NAME2.
	 */
	private static final String METHOD_NAME2 = "ManageExamLog";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(ExamsList.this, R.layout.surveyhome);
			
			// The file name includes the user id, so each user keeps a separate timer on the same
			// device; onResume reads this field, so it must be set here first.
			timePreferences = getSharedPreferences("TimerPrefs"+UservaluesModel.getLoginUserValues().getUserId(), Context.MODE_PRIVATE);
			new TrackDetails(this,"TestsList");
			// Without a network only a toast is shown and the list stays unset.
			if(NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetExamsList(getApplicationContext()).execute();
			} else {
				Utils.showToast(ExamsList.this, R.string.networkmessage);
			}
		
			// The title text is reused later in the timer label and the start-confirmation
			// question.
			pageTitle = (TextView) findViewById(R.id.jujamatitle);
			
			//Alter nav title names
			 if(Utils.getTabDPNameByTitle("Tests") != null)
			    	pageTitle.setText(Utils.getTabDPNameByTitle("Tests"));
			    else
			    	pageTitle.setText("Tests");
			 
			totalTimeText = (TextView)findViewById(R.id.total_time);
				
			// Shows the footer block of the shared layout loaded by the menu drawer setup.
			findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView help_view = (ImageView) findViewById(R.id.help);
			// The help icon is hidden; its listener opens AlriraHelpAlert only if the view is
			// shown.
			help_view.setVisibility(View.GONE);
			help_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),
							AlriraHelpAlert.class));

				}
			});
			lv = (ListView) findViewById(android.R.id.list);
			
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			// Bottom padding equals the divider height, so the last row gets the same gap below it
			// as between rows.
			lv.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setSelector(android.R.color.transparent);
			lv.setDrawSelectorOnTop(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// A running counter is rebuilt with a fresh task and Timer because onPause cancelled the
		// old ones; with no counter running but time kept from earlier runs, a fixed total is
		// shown instead.
		if(timePreferences.getBoolean("isTimer", false)) {
			myTimer = new myTimerTask();
			timer = new Timer();
			startTimer();
		} else if(timePreferences.getLong("oldtimeInterval", 0) > 0) {
			totalTimeText.setVisibility(View.VISIBLE);
			totalTimeText.setText("Total "+pageTitle.getText().toString() +" Time:  "+Utils.calculateTimerSetText(0, 0, timePreferences.getLong("oldtimeInterval", 0)));
		}
	}
	
	/**
	 * Shows the label at once, then the task refreshes it every second after a one-second delay; a
	 * missing "startTime" defaults to now, so elapsed time starts at zero.
	 */
	void startTimer(){
		totalTimeText.setVisibility(View.VISIBLE);
		// Passes start seconds, current seconds and earlier kept seconds; with startTime 1000, now
		// 1060 and oldtimeInterval 120, Utils.calculateTimerSetText gets (1000, 1060, 120).
		totalTimeText.setText("Total "+pageTitle.getText().toString() +" Time:  "+Utils.calculateTimerSetText(timePreferences.getLong("startTime", System.currentTimeMillis()/1000),System.currentTimeMillis()/1000,timePreferences.getLong("oldtimeInterval", 0)));
		timer.schedule(myTimer, 1000, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only cancels when a counter is running, since onResume schedules nothing otherwise.
		if(timePreferences.getBoolean("isTimer",false)){
			timer.cancel();
			myTimer.cancel();
		}
	}
	/**
	 * Runs on the Timer's own thread, so the label update is posted to the UI thread, the only
	 * thread allowed to change views.
	 */
	private class myTimerTask extends TimerTask{

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					totalTimeText.setText("Total "+pageTitle.getText().toString() +" Time:  "+Utils.calculateTimerSetText(timePreferences.getLong("startTime", System.currentTimeMillis()/1000),System.currentTimeMillis()/1000,timePreferences.getLong("oldtimeInterval", 0)));
				}
			});
		}
	}
	/**
	 * Its timeOut and loaded flags pick the message onPostExecute shows.
	 */
	private class GetExamsList extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean timeOut = false;
		private boolean loaded = false;

		/**
		 * The context argument is not stored; the dialogs use the enclosing activity.
		 */
		public GetExamsList(Context context) {

		}

		@Override
		protected void onPreExecute() {

			// Not cancelable and not dismissed by outside touches, so the screen is blocked until
			// onPostExecute dismisses it.
			dlg = new ProgressDialog(ExamsList.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Makes up to four attempts: each SocketException falls into the next nested try, and
			// a fourth one is only printed. SocketTimeoutException is not a SocketException, so at
			// any level it sets timeOut and stops retrying; any other exception is printed and
			// leaves loaded false.
			try {
				timeOut = false;
				serviceCallForExams();

			} catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForExams();

				} catch (SocketException e1) {
					try {
						timeOut = false;
						serviceCallForExams();

					} catch (SocketException e2) {
						try {
							timeOut = false;
							serviceCallForExams();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {

							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;

					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Sends person and conference ids with dotNet set so ksoap2 writes the request the way an
		 * ASMX service expects. The result is a dataset whose property 1 holds a NewDataSet, with
		 * one child per exam.
		 */
		void serviceCallForExams() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_EXAMSSERVICE);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Cleared only after the call returns, so a failed call keeps the earlier contents and
			// a successful one replaces them.
			mData.clear();
			SoapObject returnObj = (SoapObject) response
					.getProperty("GetExamsListResult");
			// No tests at all come as a diffgram without a NewDataSet.
			if (!((SoapObject) returnObj.getProperty(1)).hasProperty("NewDataSet")) {
				// Loaded with an empty list, so onPostExecute shows the "check back soon" message
				// rather than the failure alert.
				loaded = true;
				return;
			}
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

				SoapObject persondetails = (SoapObject) returnObj2
						.getProperty(i);

				ExamsListBO bo = new ExamsListBO();
				// A missing or blank Id becomes 0; " 12 " parses to 12, while non-numeric text
				// throws, ends the parse and leaves loaded false.
				if (persondetails.getPrimitivePropertySafelyAsString("Id") != null && persondetails.getPrimitivePropertySafelyAsString("Id").trim().length() > 0) {
					bo.setId(Integer.parseInt(persondetails
							.getPrimitivePropertySafelyAsString("Id").trim()));
				} else {
					bo.setId(0);
				}
				bo.setTitle(persondetails.getPrimitivePropertySafelyAsString(
						"Title").trim());
				bo.setStartDate(persondetails.getPrimitivePropertySafelyAsString("StartDate").trim());
				bo.setEndDate(persondetails.getPrimitivePropertySafelyAsString("EndDate").trim());
				
				bo.setDescription(persondetails
						.getPrimitivePropertySafelyAsString("Description")
						.trim());
				bo.setExamLogo(persondetails.getPrimitivePropertySafelyAsString("Logo").trim());
				bo.setDisplayStartDate(persondetails.getPrimitivePropertySafelyAsString("DisplayStartDate").trim());
				bo.setDisplayEndDate(persondetails.getPrimitivePropertySafelyAsString("DisplayEndDate").trim());
				if (persondetails
						.getPrimitivePropertySafelyAsString("IsActive") != null) {
					// Boolean.valueOf is true only for "true" in any case, so "True" gives true
					// and "1" gives false.
					bo.setActive(Boolean
							.valueOf(persondetails
									.getPrimitivePropertySafelyAsString(
											"IsActive").trim()));
				} else {
					bo.setActive(false);
				}
				// ExamTaken above zero later makes the row show results instead of opening the
				// test.
				if (persondetails.getPrimitivePropertySafelyAsString("ExamTaken") != null && persondetails.getPrimitivePropertySafelyAsString("ExamTaken").trim().length() > 0) {
					bo.setExamsTaken(Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("ExamTaken").trim()));
				} else {
					bo.setExamsTaken(0);
				}
				if (persondetails.getPrimitivePropertySafelyAsString("CorrectCount") != null && persondetails.getPrimitivePropertySafelyAsString("CorrectCount").trim().length() > 0) {
					bo.setCorrctAns(Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("CorrectCount").trim()));
				} else {
					bo.setCorrctAns(0);
				}
				// Questions is the denominator of the result text and part of the result bar's
				// weights.
				if (persondetails.getPrimitivePropertySafelyAsString("Questions") != null && persondetails.getPrimitivePropertySafelyAsString("Questions").trim().length() > 0) {
					bo.setQuestions(Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("Questions").trim()));
				} else {
					bo.setQuestions(0);
				}
				bo.setTodayDate(persondetails.getPrimitivePropertySafelyAsString("TodayDate").trim());
				if(persondetails.getPrimitivePropertySafelyAsString("CanDisplayAllQuestions") != null) {
					bo.setCandisplayAllQuestions(Boolean.valueOf(persondetails.getPrimitivePropertySafelyAsString("CanDisplayAllQuestions").trim()));
				} else {
					bo.setCandisplayAllQuestions(false);
				}
				// Blank or missing Duration is stored as 0.
				if(persondetails.getPrimitivePropertySafelyAsString("Duration") != null && persondetails.getPrimitivePropertySafelyAsString("Duration").trim().length() > 0) {
					bo.setDuration(Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("Duration").trim()));
				} else {
					bo.setDuration(0);
				}
				// This later call decides the stored logo, so the untrimmed string is kept.
				bo.setExamLogo(persondetails.getPrimitivePropertySafelyAsString("Logo"));
				// Sets the correct count again from the raw string, replacing the value set above.
				if (persondetails.getPrimitivePropertySafelyAsString("CorrectCount") != null && persondetails.getPrimitivePropertySafelyAsString("CorrectCount").trim().length() > 0) {
					bo.setCorrctAns(Integer.parseInt(persondetails
							.getPrimitivePropertySafelyAsString("CorrectCount")));
				} else {
					bo.setCorrctAns(0);
				}
				mData.add(bo);
			}
			loaded = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A timeout is reported before a load failure, and the list or empty message appears
			// only when loading completed.
			dlg.dismiss();
			try {
				if (timeOut) {
					Utils.showToast(ExamsList.this, R.string.networkSlowMessage);
				} else if (!loaded) {
					Utils.showAlertDialog(ExamsList.this, "Unable to load tests. Please try again.");
				} else {
					if (mData.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// A new adapter per successful load; it reads mData directly rather than a
						// copy.
						lv.setAdapter(new MyScheduleViewadapter(ExamsList.this));
					} else {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for active tests.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class MyScheduleViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Reassigned on every getView call, so it only describes the row being bound at that
		 * moment; click listeners use the captured position instead.
		 */
		ViewHolder holder;

		class ViewHolder {
			TextView number;
			TextView resText, type, viewResults;
			TextView text, separator;
			ImageView arrowicon, addedToSchedule;
			LinearLayout seekBarLayout, lLayout;
			RelativeLayout rLayout;
		}

		public MyScheduleViewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of loaded exams.
		 */
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the exam object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// New rows are inflated and styled once and keep their holder in the tag; recycled
			// rows skip this, so each visibility, icon, bar and listener below is set in every
			// branch.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);

				holder = new ViewHolder();
				holder.arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);
				holder.addedToSchedule = (ImageView)convertView.findViewById(R.id.viewedimage);
				holder.addedToSchedule.setVisibility(View.GONE);
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.text.setTextColor(getResources().getColor(
						R.color.black));
				holder.text.setTypeface(StaticData.typeface_bold);

				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.number.setTextColor(getResources().getColor(
						R.color.black));
				holder.number.setTypeface(StaticData.typeface_regular);
				
				holder.resText = (TextView) convertView
						.findViewById(R.id.resText);
				holder.resText.setTextColor(getResources().getColor(
						R.color.black));
				holder.resText.setTypeface(StaticData.typeface_bold);
				holder.viewResults = (TextView) convertView
						.findViewById(R.id.view_results);
				holder.viewResults.setTypeface(StaticData.typeface_regular);
				holder.seekBarLayout = (LinearLayout) convertView
						.findViewById(R.id.seekBarLayout);

				holder.lLayout = (LinearLayout) convertView
						.findViewById(R.id.examresults);

				holder.type = (TextView) convertView.findViewById(R.id.viewednext);
				holder.type.setTextColor(getResources().getColor(R.color.black));
				holder.type.setPadding(0, 5, 0, 0);
				holder.type.setTypeface(StaticData.typeface_regular);

				convertView.findViewById(R.id.listrow).setBackgroundColor(getResources().getColor(R.color.fullwhite));
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.text.setText(Utils.convertHTMLTEXT(mData.get(position)
						.getTitle()));
				// A blank description hides the line so the row closes up.
				if (mData.get(position).getDescription().trim().length() > 0) {
					holder.number.setText(Utils.convertHTMLTEXT(mData.get(
							position).getDescription()));
					holder.number.setVisibility(View.VISIBLE);
				} else {
					holder.number.setVisibility(View.GONE);
				}
				holder.type.setText(Utils.convertHTMLTEXT("<b>Open from</b> "+ mData.get(position).getDisplayStartDate() + " - " + mData.get(position).getDisplayEndDate()));

				// Results are shown only for taken tests; other rows get the arrow icon and hide
				// the result block.
				if(mData.get(position).getExamsTaken() > 0) {
					holder.lLayout.setVisibility(View.VISIBLE);
					holder.resText.setText(mData.get(position).getCorrctAns()
							+ "/" + mData.get(position).getQuestions()
							+ " Correct");
					// A recycled row may still hold the previous row's bar pieces.
					holder.seekBarLayout.removeAllViews();
					
					// The bar is two zero-width views split by weight: with 7 of 10 correct, green
					// gets weight 7 and grey weight 3, so 70% and 30% of the width. With no
					// correct answers the green piece is skipped and grey fills the bar.
					if(mData.get(position).getCorrctAns() > 0) {						
						View correct = new View(ExamsList.this);
						correct.setLayoutParams(new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.MATCH_PARENT, mData.get(position)
										.getCorrctAns()));
						correct.setBackgroundColor(Color
								.parseColor("#87c755"));
						
						holder.seekBarLayout.addView(correct);
					}					
					View wrong = new View(ExamsList.this);
					wrong.setLayoutParams(new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT,
							mData.get(position).getQuestions()
									- mData.get(position).getCorrctAns()));
					wrong.setBackgroundColor(Color
							.parseColor("#ededed"));
					holder.seekBarLayout.addView(wrong);
					holder.arrowicon.setImageResource(R.drawable.correct);
				} else {
					holder.arrowicon.setImageResource(R.drawable.arrow);
					holder.lLayout.setVisibility(View.GONE);
				}
				
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Compares the server's StartDate, EndDate and TodayDate in "yyyy-MM-dd"
						// form, so the device clock plays no part.
						SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						try
						{
							Date from = form.parse(mData.get(position).getStartDate());	
							Date to = form.parse(mData.get(position).getEndDate());	
							Date present = form.parse(mData.get(position).getTodayDate());	
							// Date.compareTo returns exactly -1, 0 or 1. A start after today means
							// not open; start and end both before today means closed; start on or
							// before today, end on or after today and not yet taken starts the
							// test. Taken tests inside the window do nothing here.
							if (from.compareTo(present) == 1) {
								//Test is not opened yet
								Utils.showAlertDialog(ExamsList.this, "This test is not yet open. Please try again on "+mData.get(position).getDisplayStartDate()+".");	 
							}
							else if(from.compareTo(present) == -1 &&  to.compareTo(present) == -1) {
								Utils.showAlertDialog(ExamsList.this, "Test Closed.");	
							}
							else if((from.compareTo(present) == -1 || from.compareTo(present) == 0 ) && 
									(to.compareTo(present) == 1 || to.compareTo(present) == 0) &&
									mData.get(position).getExamsTaken() == 0 ) {

								// A user who has taken any test starts directly; otherwise a
								// Yes/No confirmation comes first.
								if(checkAnyExamisTaken()) {
									startExam(position);

								} else {
									AlertDialog.Builder error = new AlertDialog.Builder(ExamsList.this);
									error.setMessage("Are you ready to start the "+pageTitle.getText().toString() +"?");
									error.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											startExam(position);

										}
									});
									error.setNegativeButton("No", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									});
									
									// Fonts are applied after show because the dialog's content
									// view exists only then.
									Dialog dialog = error.show();
									new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
								}
								
							}

						}
						catch(ParseException e)
						{
							// Unparseable dates only print a trace, so the tap shows nothing.
							e.printStackTrace();
						}
						catch (Exception  e) {
							e.printStackTrace();
						}
					}
				});
				// Fetches and opens the results of this row's exam by its id.
				holder.viewResults.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(NetworkCheck.CheckNetwork(getApplicationContext())) {
							new FinishExamTask(ExamsList.this, mData.get(position).getId()).execute();
						} else {
							Utils.showToast(ExamsList.this, R.string.networkmessage);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
		
		/**
		 * Returns true at the first row with ExamsTaken above zero; an empty list gives false.
		 */
		private boolean  checkAnyExamisTaken() {
			boolean value = false;  
			for (int i = 0; i < mData.size(); i++) {
				if(mData.get(i).getExamsTaken() > 0) {
					value = true;
					return value;
				} 
			}
			return value;
		}
		
		private void startExam(int position) {
			// Sends the exam log request with conference, person, exam id and device type through
			// AsyncServiceCall before opening the test.
			if( NetworkCheck.CheckNetwork(ExamsList.this)){
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

				request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());

				request.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId());
				request.addProperty("examId",mData.get(position).getId());
				request.addProperty("deviceType", "Android");

				new AsyncServiceCall(ExamsList.this, false, request, NAMESPACE+METHOD_NAME2, URL_EXAMSSERVICE,
						null).execute();
				
				// With no start time recorded, now in seconds becomes the start and the counter is
				// marked running; with an earlier start kept but the counter stopped, only the
				// flag is set, so counting continues from that earlier start.
				if(timePreferences.getLong("startTime", 0) == 0)
					timePreferences.edit().putLong("startTime", System.currentTimeMillis()/1000).putBoolean("isTimer", true).commit();
				else if(!timePreferences.getBoolean("isTimer", false))
					timePreferences.edit().putBoolean("isTimer", true).commit();
				
				
				// Set before startActivity so the static fields hold this row's values when
				// ExamPaper starts.
				ExamPaper.subjectString = mData.get(position).getTitle();
				ExamPaper.canDisplayAllQuestions = mData.get(position).isCandisplayAllQuestions();
				ExamPaper.examId = mData.get(position).getId();
				ExamPaper.totalNumberofQuestions = mData.get(position).getQuestions();
				ExamPaper.logo = mData.get(position).getExamLogo();
				startActivity(new Intent(ExamsList.this,ExamPaper.class));
			} else {
				Utils.showNetworkOfFAlert(ExamsList.this);
			}
		}
	}

	/**
	 * Converts "yyyy-MM-dd" to a full month name, two-digit day and year in the default locale;
	 * blank input or ksoap2's "anyType{}" text returns a single space, and bad text throws to the
	 * caller.
	 */
	String changeDateToUSFormat(String date1) throws Exception {
		String resDate = " ";
		if (!date1.toString().trim().equals("")
				&& !date1.toString().trim().equals("anyType{}")) {
			DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
			Date date = form.parse(date1.trim());		
			SimpleDateFormat sdfDestination = new SimpleDateFormat("MMMM dd, yyyy");
			resDate = sdfDestination.format(date);
		}
		return resDate;
	}
	
	
	 @Override
	    public void onBackPressed() {
	    	 // Empties the list and refreshes the adapter so no stale rows stay on screen.
	    	 mData.clear();
	    	 if (lv.getAdapter() != null)
	    		 ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
	    	 // super is not called, so this method does not finish the activity; it opens
	    	 // HomeScreen with a slide-in-left animation.
	    	 startActivity(new Intent(ExamsList.this, HomeScreen.class));
			 overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    }
	
	
	
	 private class FinishExamTask extends AsyncTask<Void, Void, Void> {
		 
	       ProgressDialog pdialog;		      
	       String examdate,maxQuestions,correctAnswers,attempedQuestions,score,maxMarks,title,logo;
	       ArrayList<ExamResultBO> examResultsMap = new ArrayList<ExamResultBO>();
	       private boolean isAllExamsFinished = false;
	       private boolean loaded = false;
	       ExamPaper paper = new ExamPaper();
	       int examid;
		   /**
		    * Stores only the exam id; the context is not kept.
		    */
		   public FinishExamTask(Context context, int id) {
			  examid = id;
		   }

			@Override
			protected void onPreExecute() {
				// Outside touches cannot dismiss it, but it stays cancelable otherwise.
				pdialog = new ProgressDialog(ExamsList.this);		        
				pdialog.setMessage("Please wait...");
				pdialog.setCanceledOnTouchOutside(false);
				pdialog.show();
				new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Up to four attempts on SocketException; unlike GetExamsList, timeouts are not
				// singled out, and any other failure leaves loaded false.
				try {
			
					serviceCallForFinishExam();
					
				} catch (SocketException e) {
					try {
						
						serviceCallForFinishExam();
						
					} catch (SocketException e1) {
						try {
							
							serviceCallForFinishExam();						
							
						}
						catch (SocketException e2) {
							try {
		                        
								serviceCallForFinishExam();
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
	          * The result's property 1 holds a NewDataSet whose rows are told apart by their first
	          * attribute: "ExamResults" rows carry summary fields and "QuestionAnswers" rows one
	          * answered question each.
	          */
	         void serviceCallForFinishExam() throws Exception { 
	    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_FinishExam);  
	    		    		
	    		request.addProperty("examId",examid);
	    		request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    	envelope.dotNet = true;  
		    	envelope.setOutputSoapObject(request);
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);  
		  
		    	androidHttpTransport.call(SOAP_ACTION_FinishExam, envelope); 
		    	
		    	SoapObject response = (SoapObject)envelope.bodyIn;  	
		    	
		    	SoapObject result = (SoapObject)response.getProperty(METHOD_NAME_FinishExam+ "Result");
		    	SoapObject info = (SoapObject)result.getProperty(1);		    	
		    	SoapObject returnArray = (SoapObject)info.getProperty("NewDataSet");
		    	
				for(int i = 0;i<returnArray.getPropertyCount();i++){ 				
					SoapObject detailsObject = (SoapObject)returnArray.getProperty(i);		
					
					
					   if(detailsObject.getAttribute(0).toString().contains("ExamResults")) {	
					
							// Summary fields are overwritten by each "ExamResults" row, so the
							// last one wins.
							examdate = detailsObject.getPrimitivePropertySafelyAsString("ExamDate");
							maxQuestions = detailsObject.getPrimitivePropertySafelyAsString("MaxQuestions").trim();
							correctAnswers = detailsObject.getPrimitivePropertySafelyAsString("CorrectAnswers").trim();
							attempedQuestions = detailsObject.getPrimitivePropertySafelyAsString("AttempedQuestions").trim();						
							score = detailsObject.getPrimitivePropertySafelyAsString("Score").trim();
							title = detailsObject.getPrimitivePropertySafelyAsString("Title").trim();
							maxMarks = detailsObject.getPrimitivePropertySafelyAsString("MaxMarks").trim();
							logo = detailsObject.getPrimitivePropertySafelyAsString("Logo").trim();
							// Only a RemainingExams value of exactly "0" marks all tests finished,
							// which stops the counter in onPostExecute.
							if(detailsObject.getPrimitivePropertySafelyAsString("RemainingExams").trim().length() > 0  && 
									detailsObject.getPrimitivePropertySafelyAsString("RemainingExams").trim().equalsIgnoreCase("0")) {
								isAllExamsFinished = true;
							}
					   } 
					   else if(detailsObject.getAttribute(0).toString().contains("QuestionAnswers")) {
						   				   
							   ExamResultBO answerbo = new ExamResultBO();
							   						   				   
							   answerbo.setQuestion(detailsObject.getPrimitivePropertySafelyAsString("Question"));
							   answerbo.setSelectedAnswer(detailsObject.getPrimitivePropertySafelyAsString("SelectedAnswer"));
							   answerbo.setCorrectAnswer(detailsObject.getPrimitivePropertySafelyAsString("CorrectAnswer"));
							   
							   // A missing IsCorrect defaults to "NO"; only "yes" in any case
							   // counts as correct.
							   String correct = detailsObject.getPropertySafelyAsString("IsCorrect","NO");
							   if(correct.trim().equalsIgnoreCase("yes")) {	  								   
								   answerbo.setCorrect(true);
							   } else {	
								   answerbo.setCorrect(false);
							   }
							   examResultsMap.add(answerbo);					   
					   }				   				     				      	
		    	}
				loaded = true;
			}

			@Override
			protected void onPostExecute(Void result1) { 
				
			try {	
				super.onPostExecute(result1);
				pdialog.dismiss();			
				
				// Adds the seconds since startTime to the kept total, clears the start and stops
				// the counter; with oldtimeInterval 300, startTime 1000 and now 1600 the new total
				// is 900, which onResume then shows as a fixed value.
				if(isAllExamsFinished && timePreferences.getBoolean("isTimer", false) ) {					
					timePreferences.edit().putLong("oldtimeInterval", timePreferences.getLong("oldtimeInterval", 0) +(System.currentTimeMillis()/1000 - timePreferences.getLong("startTime", System.currentTimeMillis() / 1000))).putLong("startTime", 0).putBoolean("isTimer",false).commit();
					timer.cancel();
					myTimer.cancel();
				}
				
				// On failure the alert is shown and ExamResult is not opened.
				if (!loaded) {
					Utils.showAlertDialog(ExamsList.this, "Unable to load results. Please try again.");
					return;
				}
				// The results screen reads these static fields, so all are set before
				// startActivity.
				ExamResult.examResultsMap = examResultsMap;
				
				ExamResult.testNametxt = title;
				ExamResult.totalQuestionstxt = maxQuestions;
				ExamResult.attemptedtxt = attempedQuestions;
				ExamResult.correcttxt = correctAnswers;
				ExamResult.maxmarkstxt = maxMarks;
				ExamResult.marksObtainedtxt = score;
				ExamResult.datetxt = examdate;
				ExamResult.logo = logo;
								
				Intent in = new Intent(ExamsList.this,ExamResult.class);
				startActivity(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
}
