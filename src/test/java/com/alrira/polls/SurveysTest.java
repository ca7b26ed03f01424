package com.alrira.polls;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static com.alrira.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alrira.AlriraMain;
import com.alrira.GamificationReceiverActivity;
import com.alrira.HomeScreen;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.Survey;
import com.alrira.SurveyQuestions;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SurveysTest {

	@Rule
	public StandIn standIn = new StandIn("polls/surveys.xml");

	/** Fills survey 12's form: the keynote "Great" with a comment, "Food", and the text answer. */
	private static void fill(SurveyQuestions form) {
		((RadioButton) form.findViewById(1001)).setChecked(true);
		((CheckBox) form.findViewById(1004)).setChecked(true);
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.listContainer);
		int texts = 0;
		for (int i = 0; i < fields.getChildCount(); i++)
			if (fields.getChildAt(i) instanceof EditText)
				((EditText) fields.getChildAt(i)).setText(texts++ == 0 ? "Too long & loud" : "More coffee");
	}

	/** The screens started since the last look, in the order they were started. */
	private static List<String> startedScreens(Activity from) {
		List<String> screens = new ArrayList<String>();
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null;)
			screens.add(0, i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		return screens;
	}

	/** The conference surveys with their states; the open one is answered, refused while a mandatory answer is missing, then sent. */
	@Test
	public void answerAConferenceSurvey() throws Exception {
		SignIn.user();
		Survey surveys = open("Surveys", Survey.class);
		List<View> rows = rows((ListView) surveys.findViewById(android.R.id.list), 3);
		assertEquals("Event feedback", text(rows.get(0), R.id.viewedname));
		assertEquals("You have already taken this survey.", text(rows.get(1), R.id.viewednext));
		rows.get(2).performClick();
		assertEquals("Opens from Jun 20 2025", alert(null));
		rows.get(0).performClick();
		SurveyQuestions form = next(surveys, SurveyQuestions.class);
		StandIn.idleUntil(() -> form.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
		assertEquals("Answers are anonymous.", text(form, R.id.disclaimerText));

		form.findViewById(R.id.submit).performClick();
		assertEquals("Please fill all the mandatory fields.", ShadowToast.getTextOfLatestToast());
		// the later answers lie below the screen's edge: the form scrolls to them and a tap reaches them
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.listContainer);
		View last = fields.getChildAt(fields.getChildCount() - 1);
		tap(form.findViewById(1004));
		tap(last);
		assertTrue(((CheckBox) form.findViewById(1004)).isChecked());
		assertTrue(last.hasFocus());
		fill(form);
		form.findViewById(R.id.submit).performClick();
		String sent = call(standIn, "UpdateUserResponse_V3(");
		assertTrue(sent, sent.contains("responseXML=<Survey><Options><Option PersonId=\"7\" SurveyQuestionId=\"101\" SurveyOptionId=\"1001\" /><Option PersonId=\"7\" SurveyQuestionId=\"102\" SurveyOptionId=\"1004\" /></Options></Survey>, surveyId=12, personId=7, "
				+ "answerText=<Survey><Options><Option PersonId=\"7\" SurveyQuestionId=\"103\" AnswerText=\"More coffee\" /></Options></Survey>, "
				+ "Comments=<Survey><Options><Comments PersonId=\"7\" SurveyQuestionId=\"101\" Comment=\"Too long &amp; loud\" /></Options></Survey>"));
		assertEquals("Survey submitted successfully.", alert(null));
		answer(DialogInterface.BUTTON_NEUTRAL);
		// back to the list, and the points message goes out as the gamification broadcast, which opens its screen
		Intent points = Shadows.shadowOf(form).peekNextStartedActivity();
		assertEquals("10 points for your survey", points.getStringExtra("gameData"));
		assertEquals(Arrays.asList(Survey.class.getName(), GamificationReceiverActivity.class.getName()), startedScreens(form));
	}

	/** The session tab lists each session's eval; an open one is answered with its session id. */
	@Test
	public void answerASessionSurvey() throws Exception {
		Survey surveys = sessionTab();
		ListView list = (ListView) surveys.findViewById(android.R.id.list);
		List<View> rows = rows(list, 2);
		assertEquals("Time: 09:00 AM - 10:00 AM", text(rows.get(0), R.id.time));
		assertEquals("Survey has been taken already.", text(rows.get(1), R.id.status));
		rows.get(0).performClick();
		SurveyQuestions form = next(surveys, SurveyQuestions.class);
		assertEquals("Session Survey", text(form, R.id.jujamatitle));
		StandIn.idleUntil(() -> form.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
		((EditText) ((LinearLayout) form.findViewById(R.id.listContainer)).getChildAt(2)).setText("5");
		form.findViewById(R.id.submit).performClick();
		String sent = call(standIn, "UpdateUserResponseforSessionSurvey_V3(");
		assertTrue(sent, sent.contains("surveyId=15, personId=7, answerText=<Survey><Options><Option PersonId=\"7\" SurveyQuestionId=\"201\" AnswerText=\"5\" /></Options></Survey>, sessionId=40, "));
	}

	/** A survey's form, opened as from (a SurveyQuestions.cmgFrom) opens it, once loaded. */
	private static SurveyQuestions form(String from, int surveyId) throws InterruptedException {
		SurveyQuestions.title = "";
		SurveyQuestions.sessiontitle = "";
		SurveyQuestions.surveyId = surveyId;
		SurveyQuestions.cmgFrom = from;
		SurveyQuestions form = Robolectric.buildActivity(SurveyQuestions.class).setup().get();
		StandIn.idleUntil(() -> form.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
		return form;
	}

	/** A choice with nothing to choose, optional, does not hold back the mandatory answer after it; a mandatory choice left blank is refused while another answer carries its id's digits. */
	@Test
	public void mandatoryAnswers() throws Exception {
		SignIn.user();
		SurveyQuestions stand = form("", 17);
		LinearLayout fields = (LinearLayout) stand.findViewById(R.id.listContainer);
		((EditText) fields.getChildAt(fields.getChildCount() - 1)).setText("Stand 4");
		stand.findViewById(R.id.submit).performClick();
		String sent = call(standIn, "UpdateUserResponse_V3(");
		assertTrue(sent, sent.contains("surveyId=17, personId=7, answerText=<Survey><Options><Option PersonId=\"7\" SurveyQuestionId=\"6\" AnswerText=\"Stand 4\" /></Options></Survey>"));

		SurveyQuestions days = form("", 18);
		((CheckBox) days.findViewById(801)).setChecked(true);
		days.findViewById(R.id.submit).performClick();
		assertEquals("Please fill all the mandatory fields.", ShadowToast.getTextOfLatestToast());
		((CheckBox) days.findViewById(701)).setChecked(true);
		days.findViewById(R.id.submit).performClick();
		StandIn.idleUntil(() -> standIn.calls().stream().filter(c -> c.startsWith("UpdateUserResponse_V3(")).count() == 2);
		sent = call(standIn, "UpdateUserResponse_V3(");
		assertTrue(sent, sent.startsWith("UpdateUserResponse_V3(responseXML=<Survey><Options><Option PersonId=\"7\" SurveyQuestionId=\"7\" SurveyOptionId=\"701\" /><Option PersonId=\"7\" SurveyQuestionId=\"8\" SurveyOptionId=\"801\" /></Options></Survey>, surveyId=18, "));
	}

	/** A post-sign-in survey whose answers cannot be sent says so and stays, not recorded as done. */
	@Test
	public void postSignInSurveyNotSent() throws Exception {
		SignIn.user();
		SurveyQuestions form = form("login", 12);
		fill(form);
		StandIn.offline();
		form.findViewById(R.id.submit).performClick();
		StandIn.settle();
		assertEquals("Unable to submit the survey. Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(form).getNextStartedActivity());
		assertFalse(form.getSharedPreferences("postlogin_survey_prefs", 0).getBoolean("127", false));
		SurveyQuestions.cmgFrom = "";
	}

	/** A keyword search on the session tab: the rows under the list change only when the answer arrives. */
	@Test
	public void searchSessionSurveys() throws Exception {
		Survey surveys = sessionTab();
		ListView list = (ListView) surveys.findViewById(android.R.id.list);
		assertEquals(2, rows(list, 2).size());
		StandIn.settle();
		EditText keyword = (EditText) surveys.findViewById(R.id.searchkeyword);
		keyword.setText("engines");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CountDownLatch answered = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Engines 102", text(rows(list, 3).get(2), R.id.title));
	}

	/** Signing in with a post-sign-in survey opens it with no way back; once sent, home opens and the survey is not asked again. */
	@Test
	public void postSignInSurvey() throws Exception {
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		AlriraMain.mConferenceId = 3;
		AlriraMain main = Robolectric.buildActivity(AlriraMain.class).setup().get();
		Shadows.shadowOf(main).getNextStartedActivity(); // its location permission request
		((EditText) main.findViewById(R.id.loginname)).setText("ada@example.com");
		((EditText) main.findViewById(R.id.loginpassword)).setText("secret");
		main.findViewById(R.id.homeloginbutton).performClick();
		SurveyQuestions form = next(main, SurveyQuestions.class);
		assertEquals("Survey", text(form, R.id.jujamatitle));
		assertEquals(View.GONE, form.findViewById(R.id.backButton).getVisibility());
		StandIn.idleUntil(() -> form.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
		fill(form);
		form.findViewById(R.id.submit).performClick();
		alert(null);
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList(HomeScreen.class.getName(), GamificationReceiverActivity.class.getName()), startedScreens(form));
		assertTrue(form.getSharedPreferences("postlogin_survey_prefs", 0).getBoolean("127", false));
	}

	/** Menu "Surveys", once its list is drawn, turned to the session tab with that tab's list set. */
	private static Survey sessionTab() throws InterruptedException {
		SignIn.user();
		Survey surveys = open("Surveys", Survey.class);
		ListView list = (ListView) surveys.findViewById(android.R.id.list);
		rows(list, 3);
		((TabHost) surveys.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		StandIn.idleUntil(() -> list.getAdapter() instanceof Survey.SessionSurveyViewadapter);
		return surveys;
	}
}
