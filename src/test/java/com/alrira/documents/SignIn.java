package com.alrira.documents;

import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/** Signs in user 7 of conference 3, who may upload documents and pictures and take notes. */
final class SignIn {

	static LoginUserValues user() throws Exception {
		LoginUserValues lou = new LoginUserValues();
		// The sign-in fills every text value; the login table stores them all.
		for (Field f : LoginUserValues.class.getDeclaredFields())
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(lou, "");
			}
		lou.setUserId("7");
		lou.setFkConferenceId("3");
		lou.setName("Ada Lovelace");
		lou.setServerDateTime("06/12/2025 09:40:00 AM");
		lou.setCanUploadDocument(true);
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setCanUploadDocument(true);
		settings.setCanUploadPictures(true);
		settings.setNotesEnabled(true);
		lou.setAppSettings(settings);
		lou.setMenuItems(new ArrayList<Menu_BO>());
		lou.setFooterItems(new ArrayList<Menu_BO>());
		UservaluesModel.setLoginUserValues(lou, RuntimeEnvironment.getApplication());
		return lou;
	}
}
