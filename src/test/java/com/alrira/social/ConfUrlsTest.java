package com.alrira.social;

import static com.alrira.social.Screens.next;
import static com.alrira.social.Screens.rows;
import static com.alrira.social.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alrira.AboutThisApp;
import com.alrira.ConfUrlsActivity;
import com.alrira.FloorPlan;
import com.alrira.StandIn;
import com.alrira.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ConfUrlsTest {

	@Rule
	public StandIn standIn = new StandIn("part15/eventdetails.xml");

	/** Menu "Event Details": its pages; a text page opens as text, a PDF through the viewer. */
	@Test
	public void eventDetailPages() throws Exception {
		SignIn.user();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.menuItemsClick(home, "Event Details");
		ConfUrlsActivity pages = next(home, ConfUrlsActivity.class);
		List<View> rows = rows((ListView) pages.findViewById(android.R.id.list), 2);
		assertEquals("Event Details", text(pages, R.id.jujamatitle));
		assertEquals("Programme", text(rows.get(1), R.id.listname));
		rows.get(0).performClick();
		assertEquals(AboutThisApp.class.getName(), Shadows.shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Hall A, Main Street", AboutThisApp.highlightString);
		rows.get(1).performClick();
		assertEquals(FloorPlan.class.getName(), Shadows.shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://docs.google.com/gview?embedded=true&url=https://event.example/programme.pdf", FloorPlan.pdf);
	}
}
