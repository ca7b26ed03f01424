package com.alrira.polls;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/** Signs in user 7 (Ada Lovelace) of conference 3, with sessions on, as the sign-in screen leaves it. */
final class SignIn {

	static AppSettings_Bo user() {
		LoginUserValues lou = new LoginUserValues();
		// every text field blank first, as a sign-in reply with empty columns leaves them
		for (Method m : LoginUserValues.class.getMethods())
			if (m.getName().startsWith("set") && Arrays.equals(m.getParameterTypes(), new Class<?>[] { String.class }))
				try { m.invoke(lou, ""); } catch (Exception e) { throw new RuntimeException(e); }
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setName("Ada Lovelace");
		lou.setCompanyName("Engines Ltd");
		lou.setServerDateTime("06/11/2025 09:40:00");
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setSessionsEnabled(true);
		lou.setAppSettings(settings);
		lou.setMenuItems(new ArrayList<Menu_BO>());
		lou.setFooterItems(new ArrayList<Menu_BO>());
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		return settings;
	}
}
