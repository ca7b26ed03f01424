/*
 * Opens the About, FAQ's and Feedback screens from the side menu with Screens.open and checks what
 * each shows and sends. About's text is read from the WebView's last loadDataWithBaseURL. FAQ
 * filtering is checked right after setText, with no wait. Feedback's answers are checked as the
 * XML string in the recorded call.
 */
package com.alrira.start;

import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrira.AboutThisApp;
import com.alrira.Faqs;
import com.alrira.Feedback;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Rule
	public StandIn standIn = new StandIn("start/pages.xml");

	/** Menu "About": the app's description from the service, under the tab's name. */
	@Test
	public void about() throws Exception {
		SignIn.user("About", "About NGON");
		AboutThisApp about = open("About", AboutThisApp.class);
		// The title shows the second string given to SignIn.user, not the menu entry name.
		assertEquals("About NGON", ((TextView) about.findViewById(R.id.jujamatitle)).getText().toString());
		WebView web = (WebView) about.findViewById(R.id.webview);
		// The page content is read from the shadow's record of loadDataWithBaseURL, not from
		// rendered output.
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>The NGON event app</p>"));
		// get(0) means the About call is the first one recorded.
		assertEquals("AboutMobileApp(ConferenceId=3)", standIn.calls().get(0));
	}

	/** Menu "FAQ's": the questions and answers, narrowed by a keyword; a keyword nothing matches shows the no-data line. */
	@Test
	public void faqs() throws Exception {
		SignIn.user("FAQ's", "FAQ's");
		Faqs faqs = open("FAQ's", Faqs.class);
		final ExpandableListView lv = (ExpandableListView) faqs.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getExpandableListAdapter() != null);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		((EditText) faqs.findViewById(R.id.searchkeyword)).setText("venue");
		// Filtering follows setText at once, so no wait is needed; one of the two groups matches
		// the keyword.
		assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("At 8 AM every day.", text(lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv), R.id.dashtext));
		((EditText) faqs.findViewById(R.id.searchkeyword)).setText("parking");
		// The no-data layout turns visible when no question matches.
		assertEquals(View.VISIBLE, faqs.findViewById(R.id.nodataLayout).getVisibility());
	}

	/** Menu "Feedback": the questions as a form; nothing answered is refused, the answers go out as the service's XML. */
	@Test
	public void feedback() throws Exception {
		SignIn.user("Feedback", "Feedback");
		final Feedback feedback = open("Feedback", Feedback.class);
		final LinearLayout form = (LinearLayout) feedback.findViewById(R.id.listContainer);
		StandIn.idleUntil(() -> form.getChildCount() > 0);
		feedback.findViewById(R.id.submit).performClick();
		// Nothing is picked and the text field is empty, so the form is refused with a toast.
		assertEquals("Please fill at least one.", ShadowToast.getTextOfLatestToast());
		((RadioButton) feedback.findViewById(110)).setChecked(true);
		((EditText) form.getChildAt(form.getChildCount() - 1)).setText("More <coffee> & tea");
		feedback.findViewById(R.id.submit).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("UpdateUserResponse"));
		// Each answered question becomes one Option. The checked radio button sends its label as
		// the answer, and the free text is escaped as &lt;, &gt; and &amp; so the XML stays well
		// formed.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("UpdateUserResponse(answerText=<AppFeedback><Options>"
				+ "<Option ConferenceId=\"3\" PersonId=\"7\" QuestionId=\"11\" Answer=\"Yes\" />"
				+ "<Option ConferenceId=\"3\" PersonId=\"7\" QuestionId=\"12\" Answer=\"More &lt;coffee&gt; &amp; tea\" />"
				+ "</Options></AppFeedback>)"));
	}
}
