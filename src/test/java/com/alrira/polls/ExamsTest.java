package com.alrira.polls;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alrira.ExamPaper;
import com.alrira.ExamResult;
import com.alrira.ExamsList;
import com.alrira.FloorPlan;
import com.alrira.MyAssignments;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

	@Rule
	public StandIn standIn = new StandIn("polls/exams.xml");

	@Before
	public void signIn() {
		SignIn.user();
	}

	/** The tests with their states; one is taken question by question (leaving the last one blank is refused) and its result shown. */
	@Test
	public void takeATestAndSeeTheResult() throws Exception {
		ExamsList tests = open("Tests", ExamsList.class);
		List<View> rows = rows((ListView) tests.findViewById(android.R.id.list), 3);
		assertEquals("Safety basics", text(rows.get(0), R.id.viewedname));
		assertEquals("1/2 Correct", text(rows.get(1), R.id.resText));
		rows.get(2).performClick();
		// Row 2 is a test not yet open, so clicking it shows an alert instead of opening a paper.
		assertEquals("This test is not yet open. Please try again on Jun 20 2025.", alert(null));
		rows.get(0).performClick();
		ExamPaper paper = next(tests, ExamPaper.class);
		// The attempt is logged as soon as the paper opens, before any question is shown.
		assertEquals("ManageExamLog(conferenceId=3, personId=7, examId=31, deviceType=Android)", call(standIn, "ManageExamLog("));
		// the question's view by its place above the options: once a question shows, the view takes its id
		TextView question = (TextView) ((ViewGroup) paper.findViewById(R.id.options).getParent()).getChildAt(0);
		// Questions arrive asynchronously, so the test waits on the question text rather than
		// asserting at once.
		StandIn.idleUntil(() -> question.getText().toString().equals("1) Where is the exit?"));
		paper.findViewById(R.id.next).performClick();
		StandIn.idleUntil(() -> question.getText().toString().equals("2) Who to call?"));
		assertEquals("Finish", text(paper, R.id.next));
		// The current dialog is kept so that alert reports the refusal dialog shown after it, not
		// an earlier one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		paper.findViewById(R.id.next).performClick();
		assertEquals("Please answer at least one question to view the results.", alert(before));
		((RadioButton) paper.findViewById(3022)).setChecked(true);
		paper.findViewById(R.id.next).performClick();
		assertEquals("UpdateUserResponseQbyQ(examId=31, options=<Exam><Options><Option PersonId=\"7\" QuestionId=\"302\" OptionId=\"3022\" /></Options></Exam>, questionId=302, personId=7)",
				call(standIn, "UpdateUserResponseQbyQ("));
		ExamResult result = next(paper, ExamResult.class);
		assertEquals("50%", text(result, R.id.totalscore));
		List<View> answers = rows((ListView) result.findViewById(android.R.id.list), 2);
		assertEquals("Selected Answer: Security", text(answers.get(1), R.id.viewednameandstate));
	}

	/** My assignments are listed field by field; a link opens in the app's page screen. */
	@Test
	public void myAssignments() throws Exception {
		MyAssignments screen = open("My Assignments", MyAssignments.class);
		TableLayout table = (TableLayout) screen.findViewById(R.id.table);
		// The table fills only after the assignments arrive; two rows are expected, a plain value
		// and then a linked one.
		StandIn.idleUntil(() -> table.getChildCount() == 2);
		assertEquals("12", text(table.getChildAt(0), R.id.value));
		TextView hotel = (TextView) table.getChildAt(1).findViewById(R.id.value);
		((Spanned) hotel.getText()).getSpans(0, hotel.length(), URLSpan.class)[0].onClick(hotel);
		next(screen, FloorPlan.class);
		// The page screen's static fields hold the followed link and the header of the screen it
		// came from, so they are checked in place of intent extras.
		assertEquals("https://hotel.example/ngon", FloorPlan.pdf);
		assertEquals("My Assignments", FloorPlan.headerString);
	}
}
