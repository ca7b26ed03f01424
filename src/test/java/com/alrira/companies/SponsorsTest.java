/*
 * Tests the sponsor screens against companies/sponsors.xml. With sub conferences enabled, the
 * Sponsors menu opens SponsorOptions; picking a sub conference opens Sponsers, which asks for that
 * sub conference's sponsors and shows them with a level separator and an options icon. A row
 * without a company column opens SponserDetails. A second test runs under a Korean locale with the
 * server time inside the meeting period and checks that Request Meeting starts QuickMeetingSetUp.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.SponserDetails;
import com.alrira.QuickMeetingSetUp;
import com.alrira.Sponsers;
import com.alrira.SponsorOptions;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.SubConfBo;
import com.alrira.utils.MyDateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

	@Rule
	public StandIn standIn = new StandIn("companies/sponsors.xml");

	/** Menu "Sponsors" with sub conferences: pick one, its sponsors list, a sponsor's details. */
	@Test
	public void sponsorOptionsListAndDetails() throws Exception {
		LoginUserValues lou = SignIn.user();
		// A single sub conference with id 2, so the options list has exactly one row.
		SubConfBo east = new SubConfBo();
		east.setSubConfId("2");
		east.setName("East");
		east.setLogo("");
		ArrayList<SubConfBo> subConfs = new ArrayList<SubConfBo>();
		subConfs.add(east);
		lou.getAppSettings().setIsSubConfEnabled(true);
		lou.getAppSettings().setSubConfList(subConfs);
		lou.getAppSettings().setMeetingsEnabled(true);
		SponsorOptions options = open("Sponsors", SponsorOptions.class);
		ListView confs = (ListView) options.findViewById(android.R.id.list);
		View eastRow = confs.getAdapter().getView(0, null, confs);
		// The row title is the sub conference name followed by " Sponsors".
		assertEquals("East Sponsors", ((TextView) eastRow.findViewById(R.id.listname)).getText().toString());
		eastRow.performClick();

		Sponsers sponsors = Robolectric.buildActivity(Sponsers.class, Shadows.shadowOf(options).getNextStartedActivity()).setup().get();
		assertEquals("East Sponsors", ((TextView) sponsors.findViewById(R.id.jujamatitle)).getText().toString());
		final ListView lv = (ListView) sponsors.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// The subConferenceId of 2 comes from the picked row.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetAllSposors(conferenceId=3, subConferenceId=2)"));
		assertEquals(2, lv.getAdapter().getCount());
		assertFalse(texts(sponsors.getWindow().getDecorView()).contains("No sponsors found."));
		// A company's row: its options icon offers a meeting request.
		StandIn.idleUntil(() -> lv.getChildCount() == 2);
		touch(lv.getChildAt(0).findViewById(R.id.moreIcon));
		assertEquals("Request Meeting", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting)).getText().toString());
		View beta = lv.getAdapter().getView(1, null, lv);
		// The second sponsor's separator shows its level.
		assertEquals("Silver", ((TextView) beta.findViewById(R.id.separator)).getText().toString());

		// No company column: the row opens the sponsor's own details.
		beta.performClick();
		SponserDetails details = Robolectric.buildActivity(SponserDetails.class, Shadows.shadowOf(sponsors).getNextStartedActivity()).setup().get();
		assertEquals("About Beta Fibre", ((TextView) details.findViewById(R.id.desc_label)).getText().toString());
		// trim drops whitespace around the description text.
		assertEquals("Fibre for everyone.", ((TextView) details.findViewById(R.id.desc)).getText().toString().trim());
		assertEquals("Visit Beta Fibre site", ((TextView) details.findViewById(R.id.website)).getText().toString());
	}

	/** A device in Korean: sign-in keeps the event's dates with the device's own AM/PM markers, and "Request Meeting"
	 * on a sponsor's company during the event goes on to the meeting set-up. */
	@Test
	@Config(qualifiers = "ko")
	public void requestMeetingInKorean() throws Exception {
		LoginUserValues user = SignIn.user();
		user.getAppSettings().setMeetingsEnabled(true);
		// Each date goes through changeDateFormat, and the server time falls between the meeting
		// start and the end, inside the event.
		user.setMeetingStartDate(MyDateUtils.changeDateFormat("2025-06-10T00:00:00"));
		user.setEndDate(MyDateUtils.changeDateFormat("2025-06-12T00:00:00"));
		user.setServerDateTime(MyDateUtils.changeDateFormat("2025-06-11"));
		// subConfId is static, so it is set before the activity is built and reset to "0" in
		// finally for later tests.
		Sponsers.subConfId = "2";
		try {
			// The sponsors screen is built directly, skipping SponsorOptions.
			Sponsers sponsors = Robolectric.buildActivity(Sponsers.class).setup().get();
			final ListView lv = (ListView) sponsors.findViewById(android.R.id.list);
			StandIn.idleUntil(() -> lv.getChildCount() == 2);
			touch(lv.getChildAt(0).findViewById(R.id.moreIcon));
			ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
			assertEquals(QuickMeetingSetUp.class.getName(), Shadows.shadowOf(sponsors).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Sponsers.subConfId = "0";
		}
	}
}
