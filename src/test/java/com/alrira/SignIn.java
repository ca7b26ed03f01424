/*
 * Builds a signed-in user with fixed ids, event dates, flags and app settings. It fills the menu
 * and footer from title and display-name pairs, then stores everything through UservaluesModel
 * against the Robolectric application. It also sets TrackDetails' static person and conference
 * ids, and returns the values.
 */
package com.alrira;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Signs in user 7 (Ada Lovelace) of event 3 during the event, with the settings the sign-in leaves, as the sign-in screen does. */
public final class SignIn {

	/** tabs: the menu's (and footer's) titles, each followed by its display name. */
	public static LoginUserValues user(String... tabs) {
		LoginUserValues lou = new LoginUserValues();
		// the sign-in leaves no text value null: one the service leaves out is ""
		for (Field f : LoginUserValues.class.getDeclaredFields())
			if (f.getType() == String.class)
				try {
					// The fields are private, so reflection must open each one; fields of other
					// types keep their defaults, and the setters below override the blanks.
					f.setAccessible(true);
					f.set(lou, "");
				} catch (IllegalAccessException e) {
					// Turns the checked exception into a test failure.
					throw new AssertionError(e);
				}
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setFkCompanyId("5");
		lou.setPkParticipationId("5");
		lou.setName("Ada Lovelace");
		lou.setUserName("ada@example.com");
		lou.setEmail("ada@example.com");
		lou.setConferenceName("NGON");
		lou.setCompanyName("Analytical Engines");
		lou.setServerDateTime("06/11/2025 09:40:00 AM");
		lou.setMeetingStartDate("06/10/2025 00:00:00 AM");
		lou.setEndDate("06/12/2025 00:00:00 AM");
		lou.setCanRequestMeeting("True");
		lou.setAllowAfterHours("false");
		lou.setAllowCustomDuration("false");
		lou.setCanSendMessage("true");
		lou.setCanUploadDocument(true);
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setSessionsEnabled(true);
		settings.setHappeningNowEnabled(true);
		settings.setBottomtabEnabled(true);
		settings.setAgendaTracksEnabled(true);
		settings.setDisplyAtGlace(true);
		settings.setAddToPersonalScheduleEnabled(true);
		settings.setNotesEnabled(true);
		settings.setFavoritesEnabled(true);
		settings.setDisplyCounts(true);
		settings.setCanUploadPictures(true);
		settings.setCanUploadDocument(true);
		settings.setMaxMeetingsAllowed(5);
		settings.setUnselectedColor("#353535");
		settings.setDefaultNavScreen("NA");
		settings.setPostLoginSurveyId("NA");
		lou.setAppSettings(settings);
		ArrayList<Menu_BO> menu = new ArrayList<Menu_BO>();
		// Arguments are read in pairs. ("Floor Plan", "Maps") gives one item titled Floor Plan,
		// shown as Maps. An odd count throws at tabs[i + 1]. No arguments give an empty menu.
		for (int i = 0; i < tabs.length; i += 2) {
			Menu_BO item = new Menu_BO();
			item.setTitle(tabs[i]);
			item.setDpName(tabs[i + 1]);
			item.setIconURL("");
			menu.add(item);
		}
		lou.setMenuItems(menu);
		// Menu and footer share one list object.
		lou.setFooterItems(menu);
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		// These match the user id 7 and conference id 3 set above.
		TrackDetails.personId = "7";
		TrackDetails.conf_id = "3";
		return lou;
	}
}
