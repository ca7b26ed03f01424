package com.alrira.start;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/** User 7 (Ada Lovelace) of event 3 signed in, with the settings and tabs the settings call leaves. */
public final class Signed {

	public static LoginUserValues in(String... tabs) {
		LoginUserValues lou = new LoginUserValues();
		// as the sign-in leaves them: a value the service leaves out is ""
		for (Method setter : LoginUserValues.class.getMethods())
			if (setter.getName().startsWith("set") && Arrays.equals(setter.getParameterTypes(), new Class<?>[] { String.class }))
				try {
					setter.invoke(lou, "");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setName("Ada Lovelace");
		lou.setConferenceName("NGON");
		lou.setEmail("ada@example.com");
		lou.setCompanyName("Analytical Engines");
		lou.setPhone("");
		lou.setUserImageUrl("");
		lou.setServerDateTime("06/10/2025 00:00:00 AM");
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setSessionsEnabled(true);
		settings.setHappeningNowEnabled(true);
		settings.setBottomtabEnabled(true);
		settings.setUnselectedColor("#353535");
		settings.setDefaultNavScreen("NA");
		settings.setPostLoginSurveyId("NA");
		lou.setAppSettings(settings);
		ArrayList<Menu_BO> menu = new ArrayList<Menu_BO>();
		for (int i = 0; i < tabs.length; i += 2) {
			Menu_BO item = new Menu_BO();
			item.setTitle(tabs[i]);
			item.setDpName(tabs[i + 1]);
			item.setIconURL("");
			menu.add(item);
		}
		lou.setMenuItems(menu);
		lou.setFooterItems(menu);
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		return lou;
	}
}
