package com.alrira.agenda;

import android.content.Context;

import com.alrira.TrackDetails;
import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Menu_BO;
import com.alrira.model.UservaluesModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Signs in user 7 of conference 3, whose menu has an Agenda tab, as the sign-in screen leaves it. */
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
		AppSettings_Bo settings = new AppSettings_Bo();
		settings.setAgendaTracksEnabled(true);
		settings.setDisplyAtGlace(true);
		settings.setAddToPersonalScheduleEnabled(true);
		settings.setNotesEnabled(true);
		lou.setAppSettings(settings);
		ArrayList<Menu_BO> menu = new ArrayList<Menu_BO>();
		Menu_BO agenda = new Menu_BO();
		agenda.setTitle("Agenda");
		agenda.setDpName("Agenda");
		menu.add(agenda);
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
		TrackDetails.personId = lou.getUserId();
		try {
			Field confId = TrackDetails.class.getDeclaredField("conf_id");
			confId.setAccessible(true);
			confId.set(null, lou.getFkConferenceId());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return lou;
	}
}
