package com.alrira.meetings;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Signs in user 7 (Ada Lovelace) of conference 3 during the event, as the sign-in screen leaves it. */
final class SignIn {

	static LoginUserValues user() throws Exception {
		LoginUserValues lou = new LoginUserValues();
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setFkCompanyId("4");
		lou.setPkParticipationId("5");
		lou.setName("Ada Lovelace");
		lou.setCanRequestMeeting("True");
		lou.setAllowAfterHours("false");
		lou.setAllowCustomDuration("false");
		lou.setMeetingStartDate("06/10/2025 00:00:00 AM");
		lou.setEndDate("06/12/2025 00:00:00 AM");
		lou.setServerDateTime("06/11/2025 09:40:00 AM");
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setMaxMeetingsAllowed(5);
		lou.setAppSettings(settings);
		lou.setMenuItems(new ArrayList<Menu_BO>());
		lou.setFooterItems(new ArrayList<Menu_BO>());
		// The sign-in leaves every other text value empty, not null.
		for (Field field : LoginUserValues.class.getDeclaredFields()) {
			field.setAccessible(true);
			if (field.getType() == String.class && field.get(lou) == null) {
				field.set(lou, "");
			}
		}
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		return lou;
	}
}
