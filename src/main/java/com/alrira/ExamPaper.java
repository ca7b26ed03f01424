/*
 * Runs one online multiple-choice exam session against a SOAP exam service, in one of two modes
 * picked by the static canDisplayAllQuestions flag. In all-questions mode GetAllQuestions loads
 * every question into a scrolling list and Submit sends every selection through
 * UpdateUserResponseAllQuestion. In question-by-question mode GetOneByOneQuestion pages through
 * questions by the 1-based presentQuestion counter, and each Next sends the chosen option through
 * UpdateUserResponseOneByOneQuestion before loading the next one. Both paths end in
 * FinishExamTask, which fetches results, hands them to ExamResult through its static fields and
 * closes this screen. An elapsed-time display driven by per-user SharedPreferences keys is
 * refreshed every second while the screen is resumed.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.bo.ExamResultBO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ExamPaper extends BaseActivityForNoMenu {

	private Button next, previous;
	private RadioGroup options;
	private ScrollView dynamicLayout, staticLayout;
	/**
	 * Set once the user moves past a question with an option checked; only question-by-question
	 * mode uses it, to block finishing an exam with no answers.
	 */
	boolean answeredAtLeastOneQuestion = false;
	/**
	 * 1-based number of the question shown in question-by-question mode; it is sent as
	 * questionNumber and compared with totalNumberofQuestions to decide between Next and Finish.
	 */
	private int presentQuestion = 1;
	/**
	 * Static inputs read by onCreate and by every background task, so they must be assigned before
	 * this activity is started.
	 */
	static int examId, totalNumberofQuestions;
	/**
	 * True selects the all-questions layout and Submit flow; false selects paging with Previous
	 * and Next.
	 */
	static boolean canDisplayAllQuestions;
	private TextView subjectName, title, timeElapsed;
	/**
	 * Image address for the exam logo; the logo row is shown only when it is non-blank and the
	 * network is reachable.
	 */
	static String logo;
	static String subjectString;
	private TextView question;
	private ImageView backButton;
	/**
	 * Question text keyed by question id; LinkedHashMap keeps the server's row order, which sets
	 * the numbering shown on screen.
	 */
	private LinkedHashMap<Integer, String> dynamicQuestionsMap = new LinkedHashMap<Integer, String>();
	/**
	 * Options for each question id, filled by whichever fetch task ran last; both fetch tasks
	 * clear it before parsing.
	 */
	private LinkedHashMap<Integer, ArrayList<AnswersBO>> dynamicAnswerssMap = new LinkedHashMap<Integer, ArrayList<ExamPaper.AnswersBO>>();
	private static final String URL_EXAMSSERVICE = "https://mservices.exam-host.example/ExamService.asmx?wsdl";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static String SOAP_ACTION_ALLQUESTIONS = "http://tempuri.org/GetExamQuestions";
	private static String METHOD_NAME_ALLQUESTIONS = "GetExamQuestions";

	private static String SOAP_ACTION_ONEBYONEQUESTION = "http://tempuri.org/GetExamQuestionByQuestion";
	private static String METHOD_NAME_ONEBYONEQUESTION = "GetExamQuestionByQuestion";

	private static String SOAP_ACTION_UPDATE_RESPONSE_ONEBYONEQUESTION = "http://tempuri.org/UpdateUserResponseQbyQ";
	private static String METHOD_NAME_UPDATE_RESPONSE_ONEBYONEQUESTION = "UpdateUserResponseQbyQ";

	private static String SOAP_ACTION_UPDATE_RESPONSE_ALLQUESTION = "http://tempuri.org/UpdateUserResponse";
	private static String METHOD_NAME_UPDATE_RESPONSE_ALLQUESTION = "UpdateUserResponse ";

	private static String SOAP_ACTION_FinishExam = "http://tempuri.org/GetExamResults";
	private static String METHOD_NAME_FinishExam = "GetExamResults";

	/**
	 * Builds the screen, starts the first question fetch for the chosen mode and wires Previous
	 * and Next; any exception during setup is printed and the screen stays as built so far.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.exampaper);
			// The timer state lives in a preferences file named per user, so each logged-in user
			// keeps a separate running time.
			timePreferences = getSharedPreferences("TimerPrefs" + UservaluesModel.getLoginUserValues().getUserId(), Context.MODE_PRIVATE);
			findViewById(R.id.drawer_icon).setVisibility(View.GONE);
			title = (TextView) findViewById(R.id.jujamatitle);
			// Uses the display name returned for "Tests" as the header, falling back to "Test"
			// when none is returned.
			if (Utils.getTabDPNameByTitle("Tests") != null) {
				title.setText(Utils.getTabDPNameByTitle("Tests"));
			} else {
				title.setText("Test");
			}

			new TrackDetails(ExamPaper.this, "TestPaper");

			subjectName = (TextView) findViewById(R.id.testtitle);
			subjectName.setText(Utils.convertHTMLTEXT(subjectString));

			timeElapsed = (TextView) findViewById(R.id.timeelapsed);
			question = (TextView) findViewById(R.id.question);
			backButton = (ImageView) findViewById(R.id.backButton);

			options = (RadioGroup) findViewById(R.id.options);
			dynamicLayout = (ScrollView) findViewById(R.id.dynamiclayout);
			staticLayout = (ScrollView) findViewById(R.id.staticlayout);

			previous = (Button) findViewById(R.id.previous);
			next = (Button) findViewById(R.id.next);
			// The logo is fetched in the background and set only if a bitmap comes back; a null
			// result leaves the view empty.
			if (logo != null && logo.trim().length() > 0 && NetworkCheck.CheckNetwork(this)) {
				findViewById(R.id.logolayout).setVisibility(View.VISIBLE);
				GetImageBitmapFromURL asynctask = new GetImageBitmapFromURL(logo, (ProgressBar) findViewById(R.id.progressBar), new BitmapAsyncDoneListener() {

					@Override
					public void onComplete(Bitmap bitmap) {
						if (bitmap != null) {
							ImageView activityicon = (ImageView) findViewById(R.id.logo);
							activityicon.setImageBitmap(bitmap);
						}
					}
				});
				asynctask.execute();
			}

			// All-questions mode hides Previous and turns Next into a plain Submit button, since
			// every question sits on one scrolling page.
			if (canDisplayAllQuestions) {

				dynamicLayout.setVisibility(View.VISIBLE);
				staticLayout.setVisibility(View.GONE);
				previous.setVisibility(View.GONE);
				next.setText("Submit");
				next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				next.setVisibility(View.VISIBLE);

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetAllQuestions(this).execute();
				} else {
					Utils.showToast(this, R.string.networkmessage);
				}
			} else {

				// Question-by-question mode shows the fixed question and option views and lets the
				// fetch task set the button labels once the first question arrives.
				dynamicLayout.setVisibility(View.GONE);
				staticLayout.setVisibility(View.VISIBLE);
				previous.setVisibility(View.VISIBLE);
				next.setVisibility(View.VISIBLE);

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetOneByOneQuestion(this).execute();
				} else {
					Utils.showToast(this, R.string.networkmessage);
				}
			}

			backButton.setVisibility(View.GONE);
			// Going back decrements the counter and refetches that question; the current selection
			// is not sent, only Next submits an answer.
			previous.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						presentQuestion--;
						new GetOneByOneQuestion(ExamPaper.this).execute();
					} else {
						Utils.showToast(ExamPaper.this, R.string.networkmessage);
					}

				}
			});

			// Next either submits the whole page or saves the current answer and advances,
			// depending on the mode.
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canDisplayAllQuestions) {
						// Builds one Option element per answered question, for example <Option
						// PersonId="42" QuestionId="7" OptionId="21" /> for user 42 choosing
						// option 21 of question 7.
						StringBuffer answerbuffer = new StringBuffer();
						answerbuffer.append("<Exam><Options>");
						boolean isAnyOneAnswered = false;
						for (int i = 0; i < dynamicLayout.getChildCount(); i++) {
							View firstView = dynamicLayout.getChildAt(i);
							if (firstView instanceof LinearLayout) {
								String qId = "";
								LinearLayout ll = (LinearLayout) firstView;

								for (int j = 0; j < ll.getChildCount(); j++) {
									// Children alternate TextView then RadioGroup; the TextView's
									// id is the question id, so it is remembered in qId and paired
									// with the next group's checked option.
									if (ll.getChildAt(j).getClass().toString().contains("android.widget.TextView")) {
										qId = ll.getChildAt(j).getId() + "";
									} else if (ll.getChildAt(j).getClass().toString().contains("android.widget.RadioGroup")) {
										RadioGroup group = ((RadioGroup) ll.getChildAt(j));
										int id = group.getCheckedRadioButtonId();
										// -1 means nothing checked in that group; radio button ids
										// were set to server option ids, so the checked id goes
										// straight into the XML.
										if (id != -1) {
											isAnyOneAnswered = true;
											answerbuffer.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" QuestionId=\""
													+ qId + "\" OptionId=\"" + id + "\" />");
										}
									}
								}
							}

						}
						answerbuffer.append("</Options></Exam>");

						// Submission needs at least one answered question; otherwise an alert is
						// shown and nothing is sent.
						if (isAnyOneAnswered) {

							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new UpdateUserResponseAllQuestion(ExamPaper.this, answerbuffer.toString()).execute();
							} else {
								Utils.showToast(ExamPaper.this, R.string.networkmessage);
							}
						} else {
							Utils.showAlertDialog(ExamPaper.this, "Please answer at least one question to submit. ");
						}
					} else {
						// The counter moves forward before the answer is saved, so later checks
						// compare totalNumberofQuestions with presentQuestion - 1 to tell whether
						// the question just left was the last one.
						presentQuestion++;

						// With an option checked, the answer for the question on screen
						// (question.getId() holds its server id) is saved first, and that task's
						// onPostExecute decides whether to load the next question or finish.
						if (options.getCheckedRadioButtonId() != -1) {
							answeredAtLeastOneQuestion = true;
							// update user response and get new questions
							StringBuffer answerbuffer = new StringBuffer();
							answerbuffer.append("<Exam><Options>");
							answerbuffer.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" QuestionId=\""
									+ question.getId() + "\" OptionId=\"" + options.getCheckedRadioButtonId() + "\" />");
							answerbuffer.append("</Options></Exam>");

							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								// The question id is passed separately because the service call
								// sends it as its own questionId parameter as well as inside the
								// XML.
								new UpdateUserResponseOneByOneQuestion(ExamPaper.this, answerbuffer.toString(), question.getId()).execute();
							} else {
								Utils.showToast(ExamPaper.this, R.string.networkmessage);
							}

						} else {

							// Nothing checked on the last question: for example with 5 questions,
							// pressing Next on question 5 makes presentQuestion 6 and 5 == 6 - 1,
							// so the exam ends here instead of loading a sixth question.
							if (totalNumberofQuestions == presentQuestion - 1) {
								if (!answeredAtLeastOneQuestion) {
									// Undoes the increment so the user stays on the last question
									// while the alert is shown.
									presentQuestion = presentQuestion - 1;
									AlertDialog.Builder error = new AlertDialog.Builder(ExamPaper.this);
									error.setMessage("Please answer at least one question to view the results.");
									error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialogInterface, int which) {
											dialogInterface.dismiss();
										}

									});
									Dialog dialog = error.show();
									new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
								} else {
									// At least one earlier question was answered, so the results
									// can be fetched without saving anything for this question.
									if (NetworkCheck.CheckNetwork(getApplicationContext())) {
										new FinishExamTask().execute();
									} else {
										Utils.showToast(ExamPaper.this, R.string.networkmessage);
									}
								}

							} else {
								// Not the last question and nothing checked: the next question is
								// loaded without sending a response.
								if (NetworkCheck.CheckNetwork(getApplicationContext())) {
									new GetOneByOneQuestion(ExamPaper.this).execute();
								} else {
									Utils.showToast(ExamPaper.this, R.string.networkmessage);
								}
							}

						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads every question and its options for the exam, then builds one TextView and RadioGroup
	 * pair per question inside dynamicLayout.
	 */
	public class GetAllQuestions extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		Context context;

		public GetAllQuestions(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by the user, which keeps input blocked until
			// onPostExecute dismisses it.
			pdialog = new ProgressDialog(ExamPaper.this);
			pdialog.setMessage("Please wait...");
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(false);
			pdialog.show();
			new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForQuestions();
			} catch (SocketException e) {
				try {
					serviceCallForQuestions();
				} catch (SocketException e1) {
					try {
						serviceCallForQuestions();
					} catch (SocketException e2) {
						try {
							serviceCallForQuestions();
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
		 * Sends examId and the user's conference id, then fills both maps from the rows of the
		 * returned NewDataSet.
		 */
		void serviceCallForQuestions() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ALLQUESTIONS);
			request.addProperty("examId", examId);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the request for a .NET-style service, matching
			// the SOAP 1.1 envelope used by every call in this class.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);
			androidHttpTransport.call(SOAP_ACTION_ALLQUESTIONS, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Clearing here means a failed call that gets past this point leaves empty maps rather
			// than stale questions.
			dynamicQuestionsMap.clear();
			dynamicAnswerssMap.clear();
			SoapObject dd = (SoapObject) response.getProperty("GetExamQuestionsResult");
			// The data rows sit under the second child of the result, in the NewDataSet element.
			dd = (SoapObject) dd.getProperty(1);
			SoapObject dataSet = (SoapObject) dd.getProperty("NewDataSet");

			// A new list starts at the first option of a question id not yet in the map, and later
			// options with that id are appended to the same list; for example rows (q5, opt11),
			// (q5, opt12), (q7, opt21) give {5: [11, 12], 7: [21]}.
			ArrayList<AnswersBO> answerslist = new ArrayList<ExamPaper.AnswersBO>();
			int questionid;
			for (int i = 0; i < dataSet.getPropertyCount(); i++) {
				SoapObject detailsObject = (SoapObject) dataSet.getProperty(i);
				questionid = 0;
				// A blank QuestionId is read as 0 instead of being parsed, so parseInt never sees
				// an empty string here.
				if (detailsObject.getPrimitivePropertySafelyAsString("QuestionId").trim().length() > 0) {
					questionid = Integer.parseInt(detailsObject.getPrimitivePropertySafelyAsString("QuestionId").trim());
				}
				// The first attribute of each row names its table, which tells question rows from
				// option rows.
				if (detailsObject.getAttribute(0).toString().contains("ExamQuestions")) {
					dynamicQuestionsMap.put(questionid, detailsObject.getPrimitivePropertySafelyAsString("Question"));

				} else if (detailsObject.getAttribute(0).toString().contains("ExamQuestionOptions")) {
					if (!dynamicAnswerssMap.containsKey(questionid)) {
						answerslist = new ArrayList<ExamPaper.AnswersBO>();
					}
					AnswersBO answerbo = new AnswersBO();
					if (detailsObject.getPrimitivePropertySafelyAsString("OptionId").trim().length() > 0) {
						answerbo.setAnswerId(Integer.parseInt(detailsObject.getPrimitivePropertySafelyAsString("OptionId").trim()));
					} else {
						answerbo.setAnswerId(0);
					}
					answerbo.setAnswerString(detailsObject.getPrimitivePropertySafelyAsString("OptionText"));
					answerslist.add(answerbo);
					dynamicAnswerssMap.put(questionid, answerslist);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				pdialog.dismiss();
				LinearLayout ll = new LinearLayout(ExamPaper.this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.removeAllViews();
				int q = 1;
				for (Iterator<Integer> iterator = dynamicQuestionsMap.keySet().iterator(); iterator.hasNext();) {
					Integer key = iterator.next();

					String value = dynamicQuestionsMap.get(key);

					TextView questionString = new TextView(ExamPaper.this);
					questionString.setText(q + ") " + value);
					// The TextView carries the server question id as its view id, which the Submit
					// code reads back to build QuestionId.
					questionString.setId(key);
					questionString.setTypeface(StaticData.typeface_bold);
					questionString.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					ArrayList<AnswersBO> answerslist = dynamicAnswerssMap.get(key);
					RadioGroup radioGroup = new RadioGroup(ExamPaper.this);
					radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					// If a question has no option rows, answerslist is null and size() throws; the
					// catch then stops the layout before dynamicLayout.addView runs.
					for (int i = 0; i < answerslist.size(); i++) {

						RadioButton optionRadioButton = new RadioButton(ExamPaper.this);
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each radio button's id is the server option id, so
						// RadioGroup.getCheckedRadioButtonId returns the id the service expects.
						optionRadioButton.setId(answerslist.get(i).getAnswerId());
						optionRadioButton.setText(answerslist.get(i).getAnswerString());
						p.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);

						optionRadioButton.setLayoutParams(p);
						optionRadioButton.setButtonDrawable(R.drawable.radio_button_small);
						optionRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_h5));
						optionRadioButton.setTypeface(StaticData.typeface_regular);
						radioGroup.addView(optionRadioButton);
					}
					ll.addView(questionString);
					ll.addView(radioGroup);
					q++;

				}
				// The ScrollView gets the single column built above; the Submit code walks this
				// child to collect the answers.
				dynamicLayout.addView(ll);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the question numbered presentQuestion together with its options and the option already
	 * chosen for it, then redraws the fixed question view, the radio group and the button labels.
	 */
	private class GetOneByOneQuestion extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		/**
		 * Text and id of the loaded question; QuestionId stays empty if no question row was
		 * parsed, so the parseInt in onPostExecute throws and the catch skips the redraw.
		 */
		String Question = "";
		String QuestionId = "";

		/**
		 * The context argument is not stored; the task uses the enclosing activity for dialogs and
		 * views.
		 */
		public GetOneByOneQuestion(Context context) {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ExamPaper.this);
			pdialog.setMessage("Please wait...");
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(false);
			pdialog.show();
			new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForOnebyOneQuestions();
			} catch (SocketException e) {
				try {
					serviceCallForOnebyOneQuestions();
				} catch (SocketException e1) {
					try {
						serviceCallForOnebyOneQuestions();
					} catch (SocketException e2) {
						try {
							serviceCallForOnebyOneQuestions();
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
		 * Sends examId, conference id, the current question number and the user id, so the server
		 * can return the user's earlier choice for that question.
		 */
		void serviceCallForOnebyOneQuestions() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ONEBYONEQUESTION);
			request.addProperty("examId", examId);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			// Read at call time, so the value is whatever Next or Previous left in presentQuestion
			// before execute().
			request.addProperty("questionNumber", presentQuestion);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);
			androidHttpTransport.call(SOAP_ACTION_ONEBYONEQUESTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			dynamicQuestionsMap.clear();
			dynamicAnswerssMap.clear();
			SoapObject dd = (SoapObject) response.getProperty("GetExamQuestionByQuestionResult");
			dd = (SoapObject) dd.getProperty(1);
			SoapObject dataSet = (SoapObject) dd.getProperty("NewDataSet");

			// Every matching row is added to this one list and stored under the last parsed
			// QuestionId, so all rows of the response become the options of a single question.
			ArrayList<AnswersBO> answerslist = new ArrayList<ExamPaper.AnswersBO>();
			for (int i = 0; i < dataSet.getPropertyCount(); i++) {
				SoapObject detailsObject = (SoapObject) dataSet.getProperty(i);
				// each row carries the question together with one of its options
				if (detailsObject.getAttribute(0).toString().contains("ExamQuestions")) {
					Question = detailsObject.getPrimitivePropertySafelyAsString("Question");
					QuestionId = detailsObject.getPrimitivePropertySafelyAsString("QuestionId").trim();
					if (QuestionId.trim().length() == 0) {
						QuestionId = "0";
					}
					AnswersBO answerbo = new AnswersBO();
					if (detailsObject.getPrimitivePropertySafelyAsString("OptionId").trim().length() == 0) {
						answerbo.setAnswerId(0);
					} else {
						answerbo.setAnswerId(Integer.parseInt(detailsObject.getPrimitivePropertySafelyAsString("OptionId").trim()));
					}
					answerbo.setAnswerString(detailsObject.getPrimitivePropertySafelyAsString("OptionText"));

					// AnsweredOption is the option the user already picked for this question, or 0
					// when the field is blank; onPostExecute pre-checks the matching button.
					if (detailsObject.getPrimitivePropertySafelyAsString("AnsweredOption").trim().length() == 0) {
						answerbo.setAnsweredOption(0);
					} else {
						answerbo.setAnsweredOption(Integer.parseInt(detailsObject.getPrimitivePropertySafelyAsString("AnsweredOption").trim()));
					}

					answerslist.add(answerbo);
					// Re-putting the same list under the same key after each row is harmless; the
					// map ends with one entry holding every option.
					dynamicAnswerssMap.put(Integer.parseInt(QuestionId), answerslist);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				pdialog.dismiss();
				// On the last question Next becomes Finish without the forward icon; Previous is
				// hidden only when that question is also question 1.
				if (totalNumberofQuestions == presentQuestion) {
					next.setText("Finish");
					next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					next.setVisibility(View.VISIBLE);
					if (presentQuestion == 1) {
						previous.setVisibility(View.GONE);
					} else {
						previous.setVisibility(View.VISIBLE);
					}
				} else {
					// Before the last question Next shows the forward icon, and Previous is hidden
					// on question 1 so the counter cannot go below 1 from this screen.
					if (presentQuestion == 1) {
						next.setText("Next");
						next.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_media_ff, 0);
						previous.setVisibility(View.GONE);
						next.setVisibility(View.VISIBLE);
					} else {
						next.setText("Next");
						next.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_media_ff, 0);
						next.setVisibility(View.VISIBLE);
						previous.setVisibility(View.VISIBLE);
					}
				}

				// The previous question's buttons and selection are cleared before the new options
				// are added, so ids from two questions never share the group.
				options.removeAllViews();
				options.check(-1);
				options.invalidate();
				question.setText(presentQuestion + ") " + Question);
				// The question view's id becomes the server question id, which Next reads when
				// sending the answer.
				question.setId(Integer.parseInt(QuestionId.trim()));
				ArrayList<AnswersBO> answerslist = dynamicAnswerssMap.get(Integer.parseInt(QuestionId.trim()));
				for (int i = 0; i < answerslist.size(); i++) {

					RadioButton optionRadioButton = new RadioButton(ExamPaper.this);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					optionRadioButton.setId(answerslist.get(i).getAnswerId());
					optionRadioButton.setText(answerslist.get(i).getAnswerString());

					optionRadioButton.setTypeface(StaticData.typeface_regular);
					p.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
					optionRadioButton.setLayoutParams(p);
					optionRadioButton.setButtonDrawable(R.drawable.radio_button_small);
					// Restores an earlier answer: the button whose option id equals AnsweredOption
					// starts checked, so returning with Previous shows what was saved.
					if (answerslist.get(i).getAnswerId() == answerslist.get(i).getAnsweredOption()) {
						optionRadioButton.setChecked(true);
					} else {
						optionRadioButton.setChecked(false);
					}
					options.addView(optionRadioButton);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * One option row: its server option id, its text and, in question-by-question mode, the option
	 * the user already chose for that question.
	 */
	class AnswersBO {
		int answerId;
		String answerString;
		/**
		 * Stays 0 for rows parsed by GetAllQuestions, which never sets it.
		 */
		int AnsweredOption;

		public int getAnsweredOption() {
			return AnsweredOption;
		}

		public void setAnsweredOption(int answeredOption) {
			AnsweredOption = answeredOption;
		}

		public String getAnswerString() {
			return answerString;
		}

		public void setAnswerString(String answerString) {
			this.answerString = answerString;
		}

		public int getAnswerId() {
			return answerId;
		}

		public void setAnswerId(int answerId) {
			this.answerId = answerId;
		}
	}

	/**
	 * Sends the collected answer XML for the whole exam in one call, then starts FinishExamTask to
	 * fetch the results.
	 */
	private class UpdateUserResponseAllQuestion extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		/**
		 * Answer XML built by the Submit handler, of the form <Exam><Options>...</Options></Exam>.
		 */
		String ansxml;

		public UpdateUserResponseAllQuestion(Context context, String ans) {
			this.ansxml = ans;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ExamPaper.this);
			pdialog.setMessage("Please wait...");
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(false);
			pdialog.show();
			new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForUpdateAll();
			} catch (SocketException e) {
				try {
					serviceCallForUpdateAll();
				} catch (SocketException e1) {
					try {
						serviceCallForUpdateAll();
					} catch (SocketException e2) {
						try {
							serviceCallForUpdateAll();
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
		 * The service reply is not read; failures only show up as printed stack traces, and
		 * onPostExecute moves on to the results either way.
		 */
		void serviceCallForUpdateAll() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_RESPONSE_ALLQUESTION);
			request.addProperty("examId", examId);
			request.addProperty("options", ansxml);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);
			androidHttpTransport.call(SOAP_ACTION_UPDATE_RESPONSE_ALLQUESTION, envelope);
		}

		/**
		 * Runs after the save, whether or not it succeeded, and requests the results only when the
		 * network is reachable.
		 */
		@Override
		protected void onPostExecute(Void result) {

			try {
				super.onPostExecute(result);
				pdialog.dismiss();
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new FinishExamTask().execute();
				} else {
					Utils.showToast(ExamPaper.this, R.string.networkmessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the answer to one question, then either loads the next question or finishes the exam,
	 * based on the counter already advanced by Next.
	 */
	private class UpdateUserResponseOneByOneQuestion extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		String ansxml;
		/**
		 * Server id of the question being answered, sent as questionId alongside the XML.
		 */
		int qid;

		public UpdateUserResponseOneByOneQuestion(Context context, String ans, int id) {
			this.ansxml = ans;
			this.qid = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ExamPaper.this);
			pdialog.setMessage("Please wait...");
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(false);
			pdialog.show();
			new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForUpdateOnebyOne();
			} catch (SocketException e) {
				try {
					serviceCallForUpdateOnebyOne();
				} catch (SocketException e1) {
					try {
						serviceCallForUpdateOnebyOne();
					} catch (SocketException e2) {
						try {
							serviceCallForUpdateOnebyOne();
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
		 * Sends exam id, answer XML, question id and user id; the reply is not read.
		 */
		void serviceCallForUpdateOnebyOne() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_RESPONSE_ONEBYONEQUESTION);
			request.addProperty("examId", examId);
			request.addProperty("options", ansxml);
			// qid was taken from question.getId() before the next question replaced it, so it
			// names the question the answer belongs to.
			request.addProperty("questionId", qid);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);
			androidHttpTransport.call(SOAP_ACTION_UPDATE_RESPONSE_ONEBYONEQUESTION, envelope);
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				super.onPostExecute(result);
				pdialog.dismiss();

				// presentQuestion was already incremented, so equality with total + 1 means the
				// saved answer was for the last question, and the results are fetched instead of
				// another question.
				if (totalNumberofQuestions == presentQuestion - 1) {
					if (!answeredAtLeastOneQuestion) {

						AlertDialog.Builder error = new AlertDialog.Builder(ExamPaper.this);
						error.setMessage("Please answer at least one question to view the results.");
						error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
							}

						});
						Dialog dialog = error.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					} else {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new FinishExamTask().execute();
						} else {
							Utils.showToast(ExamPaper.this, R.string.networkmessage);
						}
					}

				} else {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						// The fetch task ignores its context argument, so passing the application
						// context here does not change where its dialog appears.
						new GetOneByOneQuestion(getApplicationContext()).execute();
					} else {
						Utils.showToast(ExamPaper.this, R.string.networkmessage);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the exam results, stops the stored timer when the service reports no remaining
	 * exams, passes the results to ExamResult and leaves this screen.
	 */
	private class FinishExamTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		/**
		 * Summary values from the ExamResults row; attempedQuestions starts empty so a response
		 * without that row routes to the exam list instead of the result screen.
		 */
		String attempedQuestions = "", score, correctAnswers, maxQuestions, maxMarks, title, examdate, examlogo;
		ArrayList<ExamResultBO> examResultsMap = new ArrayList<ExamResultBO>();
		/**
		 * Set only when the RemainingExams field is exactly "0" after trimming; a blank or any
		 * other value leaves the timer running.
		 */
		private boolean isAllExamsFinished = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ExamPaper.this);
			pdialog.setMessage("Please wait...");
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.show();
			new CustomFont().overrideFonts(pdialog.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForFinish();
			} catch (SocketException e) {
				try {
					serviceCallForFinish();
				} catch (SocketException e1) {
					try {
						serviceCallForFinish();
					} catch (SocketException e2) {
						try {
							serviceCallForFinish();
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
		 * Parses two kinds of rows from NewDataSet: one summary row and any number of per-question
		 * rows that become ExamResultBO entries.
		 */
		void serviceCallForFinish() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_FinishExam);
			request.addProperty("examId", examId);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EXAMSSERVICE);
			androidHttpTransport.call(SOAP_ACTION_FinishExam, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject res = (SoapObject) response.getProperty("GetExamResultsResult");
			res = (SoapObject) res.getProperty(1);
			res = (SoapObject) res.getProperty("NewDataSet");

			for (int i = 0; i < res.getPropertyCount(); i++) {
				SoapObject detailsObject = (SoapObject) res.getProperty(i);
				// If several summary rows arrive, each overwrites the fields and the last one
				// wins.
				if (detailsObject.getAttribute(0).toString().contains("ExamResults")) {
					examdate = detailsObject.getPrimitivePropertySafelyAsString("ExamDate");
					maxQuestions = detailsObject.getPrimitivePropertySafelyAsString("MaxQuestions").trim();
					correctAnswers = detailsObject.getPrimitivePropertySafelyAsString("CorrectAnswers").trim();
					attempedQuestions = detailsObject.getPrimitivePropertySafelyAsString("AttempedQuestions").trim();
					score = detailsObject.getPrimitivePropertySafelyAsString("Score").trim();
					title = detailsObject.getPrimitivePropertySafelyAsString("Title").trim();
					maxMarks = detailsObject.getPrimitivePropertySafelyAsString("MaxMarks").trim();
					examlogo = detailsObject.getPrimitivePropertySafelyAsString("Logo").trim();
					// The blank check runs first so an empty RemainingExams is neither compared
					// nor treated as zero.
					if (detailsObject.getPrimitivePropertySafelyAsString("RemainingExams").trim().length() > 0) {
						if (detailsObject.getPrimitivePropertySafelyAsString("RemainingExams").trim().equalsIgnoreCase("0")) {
							isAllExamsFinished = true;
						}
					}
				} else if (detailsObject.getAttribute(0).toString().contains("QuestionAnswers")) {
					// One entry per answered-question row, added in response order to the list
					// ExamResult shows.
					ExamResultBO answerbo = new ExamResultBO();
					answerbo.setQuestion(detailsObject.getPrimitivePropertySafelyAsString("Question"));
					String selectedAnswer = detailsObject.getPrimitivePropertySafelyAsString("SelectedAnswer");
					if (selectedAnswer == null) {
						selectedAnswer = "";
					}
					answerbo.setSelectedAnswer(selectedAnswer);
					// Only "yes" in any letter case after trimming marks the answer correct;
					// anything else, including blank, counts as wrong.
					String correct = detailsObject.getPrimitivePropertySafelyAsString("IsCorrect");
					if (correct.trim().equalsIgnoreCase("yes")) {
						answerbo.setCorrect(true);
					} else {
						answerbo.setCorrect(false);
					}
					answerbo.setCorrectAnswer(detailsObject.getPrimitivePropertySafelyAsString("CorrectAnswer"));
					examResultsMap.add(answerbo);
				}
			}

		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				super.onPostExecute(result);
				pdialog.dismiss();
				// Stops the running timer by folding this session into the stored total.
				if (isAllExamsFinished) {
					if (timePreferences.getBoolean("isTimer", false)) {
						// Adds the seconds since startTime to oldtimeInterval, then clears
						// startTime and isTimer; for example oldtimeInterval 120, startTime 1000
						// and now 1300 store 120 + 300 = 420.
						timePreferences
								.edit()
								.putLong("oldtimeInterval", timePreferences.getLong("oldtimeInterval", 0) + ((System.currentTimeMillis() / 1000) - timePreferences.getLong("startTime",
										System.currentTimeMillis() / 1000))).putLong("startTime", 0).putBoolean("isTimer", false).commit();
					}
				}

				// ExamResult reads these static fields, so they are set before the activity is
				// started.
				ExamResult.examResultsMap = examResultsMap;
				ExamResult.testNametxt = title;
				ExamResult.totalQuestionstxt = maxQuestions;
				ExamResult.attemptedtxt = attempedQuestions;
				ExamResult.correcttxt = correctAnswers;
				ExamResult.maxmarkstxt = maxMarks;
				ExamResult.marksObtainedtxt = score;
				ExamResult.datetxt = examdate;
				ExamResult.logo = examlogo;

				// An empty attempted count sends the user to the exam list instead of a result
				// screen.
				if (attempedQuestions.trim().length() == 0 && attempedQuestions.trim().equals("")) {
					Intent in = new Intent(ExamPaper.this, ExamsList.class);
					startActivity(in);
					ClearAll();
					finish();
				} else {
					Intent in = new Intent(ExamPaper.this, ExamResult.class);
					// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing ExamResult
					// instance in the task before it is shown.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					ClearAll();
					finish();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the elapsed time at once, then schedules myTimer to refresh it every INTERVAL
	 * milliseconds starting one interval from now.
	 */
	void startTimer() {
		timeElapsed.setVisibility(View.VISIBLE);
		timeElapsed.setText(Utils.calculateTimerSetText(timePreferences.getLong("startTime", System.currentTimeMillis() / 1000), 
				(System.currentTimeMillis() / 1000),
				timePreferences.getLong("oldtimeInterval", 0)));
		// timer and myTimer must be fresh instances: a java.util.Timer cannot schedule after
		// cancel() and a TimerTask cannot be scheduled twice, which is why onResume creates both
		// before calling here.
		timer.schedule(myTimer, INTERVAL, INTERVAL);
	}

	/**
	 * Refresh period of the elapsed-time display, in milliseconds.
	 */
	private final long INTERVAL = 1000;
	/**
	 * Per-user store of isTimer, startTime (seconds since epoch) and oldtimeInterval (seconds
	 * already accumulated); initialised in onCreate before onResume reads it.
	 */
	private SharedPreferences timePreferences;
	private Timer timer;
	private TimerTask myTimer;
	private boolean isInSameScreen = false;
	private boolean isTimerCompleted = false;

	/**
	 * Fires on the Timer's own thread and hops to the UI thread, because views may only be changed
	 * there.
	 */
	private class myTimerTask extends TimerTask {
		@Override
		public void run() {
			// Reads the preferences on each tick, so a stored total written by FinishExamTask is
			// picked up on the next refresh; a missing startTime defaults to now.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					timeElapsed.setText(Utils.calculateTimerSetText(timePreferences.getLong("startTime", System.currentTimeMillis() / 1000), System.currentTimeMillis() / 1000,
							timePreferences.getLong("oldtimeInterval", 0)));
				}
			});
		}
	}

	/**
	 * Left empty so the back key does nothing and the exam can only be left through Finish or
	 * Submit.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Empties both question maps before the screen is closed.
	 */
	public void ClearAll() {
		dynamicQuestionsMap.clear();
		dynamicAnswerssMap.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is created on every resume because onPause cancels the previous one, and a
		// cancelled Timer cannot be reused.
		if (timePreferences.getBoolean("isTimer", false)) {
			timer = new Timer();
			myTimer = new myTimerTask();
			startTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Cancels whatever Timer onResume created, even if isTimer has since been cleared.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Sends whatever is selected and fetches the results: all-questions mode posts every checked
	 * option, even when none is checked, and question-by-question mode goes straight to the
	 * results because answers were saved as the user went.
	 */
	void performOnFinished() {
		if (canDisplayAllQuestions) {
			StringBuffer answerbuffer = new StringBuffer();
			answerbuffer.append("<Exam><Options>");
			for (int i = 0; i < dynamicLayout.getChildCount(); i++) {
				View firstView = dynamicLayout.getChildAt(i);
				if (firstView instanceof LinearLayout) {
					String qId = "";
					LinearLayout ll = (LinearLayout) firstView;

					for (int j = 0; j < ll.getChildCount(); j++) {
						if (ll.getChildAt(j).getClass().toString().contains("android.widget.TextView")) {
							qId = ll.getChildAt(j).getId() + "";
						} else if (ll.getChildAt(j).getClass().toString().contains("android.widget.RadioGroup")) {
							RadioGroup group = ((RadioGroup) ll.getChildAt(j));
							int id = group.getCheckedRadioButtonId();
							// Unlike Submit, unanswered questions are skipped without any check,
							// so the XML may hold no Option elements at all.
							if (id != -1) {
								answerbuffer.append("<Option PersonId=\"" + UservaluesModel.getLoginUserValues().getUserId() + "\" QuestionId=\"" + qId + "\" OptionId=\""
										+ id + "\" />");
							}
						}
					}
				}

			}
			answerbuffer.append("</Options></Exam>");

			// Network reachability is checked before each task; without it only a toast appears
			// and nothing is sent.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new UpdateUserResponseAllQuestion(ExamPaper.this, answerbuffer.toString()).execute();
			} else {
				Utils.showToast(ExamPaper.this, R.string.networkmessage);
			}

		} else {
			// Per-question answers were already stored by UpdateUserResponseOneByOneQuestion, so
			// only the results call is needed.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new FinishExamTask().execute();
			} else {
				Utils.showToast(ExamPaper.this, R.string.networkmessage);
			}
		}
	}

	/**
	 * Clears the isInSameScreen flag and logs its value when the screen leaves view.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isInSameScreen = false;
		Log.e("EXAM PAPER", "ON STOP" + isInSameScreen);
	}

}
