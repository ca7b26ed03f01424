package com.alrira.people;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Signs in user 7 (Ada Lovelace) of conference 3, as the sign-in screen leaves it. */
final class SignIn {

	static LoginUserValues user() {
		LoginUserValues lou = new LoginUserValues();
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setPkParticipationId("5");
		lou.setName("Ada Lovelace");
		lou.setEmail("ada@example.com");
		lou.setServerDateTime("06/11/2025 09:40:00");
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setDisplyCounts(true);
		lou.setAppSettings(settings);
		lou.setMenuItems(new ArrayList<Menu_BO>());
		lou.setFooterItems(new ArrayList<Menu_BO>());
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		return lou;
	}
}
