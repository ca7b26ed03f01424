package com.alrira.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alrira.MyStatsWebView;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Rule
	public StandIn standIn = new StandIn("part9/stats.xml");

	/** My Stats: the user's counts drawn as a bar chart; messages are left out while the event has them off. */
	@Test
	public void myStats() throws Exception {
		SignIn.user();
		MyStatsWebView stats = Robolectric.buildActivity(MyStatsWebView.class).setup().get();
		final WebView bar = (WebView) stats.findViewById(R.id.char_view2);
		StandIn.idleUntil(() -> Shadows.shadowOf(bar).getLastLoadDataWithBaseURL() != null);
		String chart = Shadows.shadowOf(bar).getLastLoadDataWithBaseURL().data;
		assertTrue(chart, chart.contains("['Logins',4]") && chart.contains("['Sessions',3]"));
		assertFalse(chart, chart.contains("Messages"));
		assertTrue(standIn.calls().toString(), standIn.calls().contains("PersonStats(personId=7, conferenceId=3, reportType=All)"));
	}
}
