package com.alrira.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.Spinner;

import com.alrira.MyStatsWebView;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Rule
	public StandIn standIn = new StandIn("start/stats.xml");

	/** My Stats: the user's counts drawn as a bar chart; messages are left out while the event has them off. */
	@Test
	public void myStats() throws Exception {
		SignIn.user();
		MyStatsWebView stats = Robolectric.buildActivity(MyStatsWebView.class).setup().get();
		final WebView bar = (WebView) stats.findViewById(R.id.char_view2);
		// The chart is loaded later through loadDataWithBaseURL, and until then the last-loaded
		// data is null.
		StandIn.idleUntil(() -> Shadows.shadowOf(bar).getLastLoadDataWithBaseURL() != null);
		String chart = Shadows.shadowOf(bar).getLastLoadDataWithBaseURL().data;
		assertTrue(chart, chart.contains("['Logins',4]") && chart.contains("['Sessions',3]"));
		assertFalse(chart, chart.contains("Messages"));
		assertTrue(standIn.calls().toString(), standIn.calls().contains("PersonStats(personId=7, conferenceId=3, reportType=All)"));
	}

	/** The other reports: General info holds only messages (off here), so no results; a login day without a count draws an empty bar. */
	@Test
	public void otherReports() throws Exception {
		SignIn.user();
		MyStatsWebView stats = Robolectric.buildActivity(MyStatsWebView.class).setup().get();
		final WebView bar = (WebView) stats.findViewById(R.id.char_view2);
		StandIn.idleUntil(() -> Shadows.shadowOf(bar).getLastLoadDataWithBaseURL() != null);
		// Position 1 is General info and position 2 is Login, in the spinner's order.
		report(stats, 1, "Generalinfo");
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
		report(stats, 2, "Login");
		String chart = Shadows.shadowOf(bar).getLastLoadDataWithBaseURL().data;
		// A day with no count is written as null, not 0.
		assertTrue(chart, chart.contains("['06/10/2025',2],['06/11/2025',null]"));
	}

	private void report(MyStatsWebView stats, int position, String type) throws InterruptedException {
		((Spinner) stats.findViewById(R.id.stats_spinner)).setSelection(position);
		// reportType is the call's last parameter, so the closing parenthesis ties the match to
		// the whole type. That way "Login" doesn't match a longer name that starts with it.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("reportType=" + type + ")"));
		StandIn.settle();
	}
}
