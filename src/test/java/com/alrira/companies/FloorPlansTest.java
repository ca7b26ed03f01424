/*
 * Walks the Floor Plan menu through three screens: the plan list, one plan's page in a WebView,
 * and the booth search, all answered from companies/floorplans.xml. Each screen that a list click
 * starts is rebuilt from the intent Robolectric captured, so it runs with exactly the extras the
 * list sent. The booth search is checked both by its rows and by the request that a search by
 * booth number records.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.FloorPlan;
import com.alrira.FloorPlanList;
import com.alrira.FloorPlanSearch;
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
public class FloorPlansTest {

	@Rule
	public StandIn standIn = new StandIn("companies/floorplans.xml");

	/** Menu "Floor Plan": the plans list, one plan's page, and the booth search. */
	@Test
	public void floorPlansAndBoothSearch() throws Exception {
		SignIn.user();
		FloorPlanList list = open("Floor Plan", FloorPlanList.class);
		final ListView lv = (ListView) list.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Calls starting with "Track" are dropped, so only the two floor-plan requests are
		// compared, and in this order: the booth check comes before the plan list.
		assertEquals("[CheckBoothExistsByConferenceId(conferenceId=3), GetAllFloorPlans(conferenceId=3)]",
				standIn.calls().stream().filter(c -> !c.startsWith("Track")).collect(java.util.stream.Collectors.toList()).toString());
		assertEquals(2, lv.getAdapter().getCount());

		lv.getAdapter().getView(0, null, lv).performClick();
		// Row 0 is a plain plan and opens FloorPlan.
		FloorPlan plan = Robolectric.buildActivity(FloorPlan.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Hall A", text(plan.getWindow().getDecorView(), R.id.jujamatitle));
		// getLastLoadedUrl proves the plan's page was actually loaded into the WebView.
		assertEquals("http://plans.example/hall-a.html", Shadows.shadowOf((WebView) plan.findViewById(R.id.webview)).getLastLoadedUrl());

		lv.getAdapter().getView(1, null, lv).performClick();
		// Row 1 opens FloorPlanSearch instead of a plan page.
		FloorPlanSearch search = Robolectric.buildActivity(FloorPlanSearch.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		final ListView booths = (ListView) search.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> booths.getAdapter() != null);
		// The list has a header and a footer around the booths; no booth number leaves the label empty.
		assertEquals(4, booths.getAdapter().getCount());
		// Position 1 is the first booth, after the header at position 0.
		assertEquals("Booth : B12", text(booths.getAdapter().getView(1, null, booths), R.id.viewednext));
		assertEquals("", text(booths.getAdapter().getView(2, null, booths), R.id.viewednext));

		((TextView) search.findViewById(R.id.booth)).setText("B12");
		search.findViewById(R.id.search).performClick();
		// A search by booth number alone sends an empty company name and asks for the first page,
		// startIndex 0 to endIndex 15.
		String byBooth = "GetCompanyBoothDetails(conferenceId=3, companyName=, boothNumber=B12, startIndex=0, endIndex=15)";
		StandIn.idleUntil(() -> standIn.calls().contains(byBooth));
		// The repeated check only adds a readable failure message listing every call.
		assertTrue(standIn.calls().toString(), standIn.calls().contains(byBooth));
	}
}
