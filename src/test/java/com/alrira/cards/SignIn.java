package com.alrira.cards;

import android.content.Context;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Signs in user 7 of conference 3, whose menu has the Business Cards and Scan QR/Bar Code tabs. */
final class SignIn {

	static LoginUserValues user() {
		Context context = RuntimeEnvironment.getApplication();
		LoginUserValues lou = new LoginUserValues();
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setUserName("ada@example.com");
		lou.setName("Ada Lovelace");
		lou.setEmail("ada@example.com");
		lou.setServerDateTime("06/11/2025 09:40:00");
		lou.setAppSettings(new AppSettings_Bo());
		ArrayList<Menu_BO> menu = new ArrayList<Menu_BO>();
		for (String title : new String[] { "Business Cards", "Scan QR/Bar Code" }) {
			Menu_BO item = new Menu_BO();
			item.setTitle(title);
			item.setDpName(title);
			menu.add(item);
		}
		lou.setMenuItems(menu);
		lou.setFooterItems(new ArrayList<Menu_BO>());
		// the sign-in screen leaves no field null: the login table trims each one
		for (Field f : LoginUserValues.class.getDeclaredFields()) {
			f.setAccessible(true);
			try {
				if (f.getType() == String.class && f.get(lou) == null)
					f.set(lou, "");
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		UservaluesModel.setLoginUserValues(lou, context);
		return lou;
	}
}
