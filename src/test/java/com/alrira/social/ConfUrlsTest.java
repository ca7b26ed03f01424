package com.alrira.social;

import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alrira.AboutThisApp;
import com.alrira.ConfUrlsActivity;
import com.alrira.FloorPlan;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ConfUrlsTest {

	@Rule
	public StandIn standIn = new StandIn("social/eventdetails.xml");

	/** Menu "Event Details": its pages; a text page opens as text, a PDF through the viewer. */
	@Test
	public void eventDetailPages() throws Exception {
		SignIn.user();
		ConfUrlsActivity pages = open("Event Details", ConfUrlsActivity.class);
		// The list holds two pages. Row 0 is the text page and row 1 is the "Programme" PDF.
		List<View> rows = rows((ListView) pages.findViewById(android.R.id.list), 2);
		assertEquals("Event Details", text(pages, R.id.jujamatitle));
		assertEquals("Programme", text(rows.get(1), R.id.listname));
		rows.get(0).performClick();
		assertEquals(AboutThisApp.class.getName(), Shadows.shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		// The text page's content is read back from AboutThisApp's static field highlightString.
		assertEquals("Hall A, Main Street", AboutThisApp.highlightString);
		rows.get(1).performClick();
		assertEquals(FloorPlan.class.getName(), Shadows.shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		// The PDF's address goes percent-encoded into the url parameter of the Google Docs viewer
		// link.
		assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fevent.example%2Fprogramme.pdf", FloorPlan.pdf);
	}
}
