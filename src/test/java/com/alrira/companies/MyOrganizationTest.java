/*
 * Covers "My Organization Profile", row 1 of the My Account list, against companies/companies.xml.
 * For a user with a company, the row opens CompnayProfile, whose edit header opens
 * EditCompanyProfile. The form is checked once it has loaded, then changed and saved, and the
 * UpdateCompanyProfile_V2 request is checked field by field. For a user with an empty company id,
 * the row shows a toast, closes its dialog, and starts nothing.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.CompnayProfile;
import com.alrira.EditCompanyProfile;
import com.alrira.MyAccount;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyOrganizationTest {

	@Rule
	public StandIn standIn = new StandIn("companies/companies.xml");

	/** My Account, "My Organization Profile", edit: the form comes filled in and Save sends it. */
	@Test
	public void editMyCompanyProfile() throws Exception {
		SignIn.user();
		MyAccount account = open("My Account", MyAccount.class);
		ListView items = (ListView) account.findViewById(android.R.id.list);
		// performItemClick at position 1 with id 1 fires the list's item listener as a tap would.
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		StandIn.idleUntil(() -> Shadows.shadowOf(account).peekNextStartedActivity() != null);
		CompnayProfile profile = Robolectric.buildActivity(CompnayProfile.class, Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
		// The edit header must be visible, since the next step clicks it.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_header).getVisibility());

		profile.findViewById(R.id.edit_header).performClick();
		EditCompanyProfile edit = Robolectric.buildActivity(EditCompanyProfile.class, Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
		final LinearLayout points = (LinearLayout) edit.findViewById(R.id.mycompany_profile_linearlayout);
		final LinearLayout classes = (LinearLayout) edit.findViewById(R.id.mycompany_profile_classification_checkboxlayout);
		final TextView state = (TextView) edit.findViewById(R.id.state);
		// The form fills asynchronously, so the test waits for all three: four profile point
		// fields, three classification boxes, and the state shown as "Ohio".
		StandIn.idleUntil(() -> points.getChildCount() == 4 && classes.getChildCount() == 3 && state.getText().toString().equals("Ohio"));
		assertEquals("Columbus", ((TextView) edit.findViewById(R.id.city)).getText().toString());
		assertTrue(((CheckBox) classes.getChildAt(2)).isChecked());
		// "No data found." stands for no value: the field is left empty.
		assertEquals("", ((TextView) points.getChildAt(3)).getText().toString());

		((TextView) edit.findViewById(R.id.city)).setText("Dayton");
		((CheckBox) classes.getChildAt(1)).setChecked(true);
		((TextView) points.getChildAt(3)).setText("40");
		// Save goes out after three changes: the city, the classification box at index 1, and the
		// point at index 3.
		edit.findViewById(R.id.save).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(edit).peekNextStartedActivity() != null);
		// findFirst().get() throws if no update call was recorded, which fails the test.
		String update = standIn.calls().stream().filter(c -> c.startsWith("UpdateCompanyProfile_V2")).findFirst().get();
		// The state goes out as the code OH although the form shows Ohio, and the two unused
		// address lines go out empty.
		assertTrue(update, update.contains("companyId=5, companyName=Ada Labs, addressLine1=2 Loom Rd, addressLine2=, addressLine3=, city=Dayton, state=OH,"));
		// The two ticked boxes give 21,22, each followed by a comma.
		assertTrue(update, update.contains("country=USA, profile=Engines., classifications=21,22,"));
		// Profile points go out as id~value pairs joined by ^, and point 9, empty before, now
		// carries 40.
		assertTrue(update, update.contains("data=7~Engines^9~40)"));
		assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
		// After the save the screen goes on to CompnayProfile again.
		assertEquals(CompnayProfile.class.getName(), Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	/** A user of no company: "My Organization Profile" says it can't load and lets go of the screen. */
	@Test
	public void myOrganizationWithoutACompany() throws Exception {
		// An empty company id is the case under test.
		SignIn.user().setFkCompanyId("");
		MyAccount account = open("My Account", MyAccount.class);
		ListView items = (ListView) account.findViewById(android.R.id.list);
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		StandIn.settle();
		// The latest dialog must already be dismissed when the toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Unable to load the detail view.", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(account).getNextStartedActivity());
	}
}
