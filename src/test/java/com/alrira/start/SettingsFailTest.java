/*
 * A sign-in at AlriraMain with start/settingsfail.xml, where the user is recognised but the
 * settings call fails. The test waits for the error toast and settles. It then checks that the
 * settings call was made, that the signed-in values hold no settings, that no next screen was
 * started and that no dialog is still showing.
 */
package com.alrira.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alrira.AlriraMain;
import com.alrira.StandIn;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFailTest {

	@Rule
	public StandIn standIn = new StandIn("start/settingsfail.xml");

	/** The settings can't be loaded at the sign-in: none are kept, the user is told, and no wait dialog stays up over the sign-in. */
	@Test
	public void signInWhileTheSettingsFail() throws Exception {
		// Clears any user left by an earlier test, so the sign-in screen starts empty.
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		AlriraMain.mConferenceId = 3;
		AlriraMain main = Robolectric.buildActivity(AlriraMain.class).setup().get();
		// the location permission request it starts
		Shadows.shadowOf(main).getNextStartedActivity();
		((EditText) main.findViewById(R.id.loginname)).setText("ada@example.com");
		((EditText) main.findViewById(R.id.loginpassword)).setText("secret");
		main.findViewById(R.id.homeloginbutton).performClick();
		StandIn.idleUntil(() -> "Error while logging in..".equals(ShadowToast.getTextOfLatestToast()));
		// settle() followed by the same toast check makes sure no later toast replaced the error.
		StandIn.settle();
		assertEquals("Error while logging in..", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetMobileAppSettings_V2(personId=7, conferenceId=3, DeviceType=Android)"));
		// getLoginUserValues() is not null here: the user is signed in, and only the settings are
		// missing.
		assertNull(UservaluesModel.getLoginUserValues().getAppSettings());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		// Every dialog ever shown, wait dialogs included, must be closed by now.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown.isShowing());
	}
}
