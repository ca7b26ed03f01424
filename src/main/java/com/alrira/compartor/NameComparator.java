/*
 * Orders Calendars_bo objects alphabetically by name, ignoring case, for use when sorting lists.
 */
package com.alrira.compartor;

import com.alrira.bo.Calendars_bo;

import java.util.Comparator;

public class NameComparator implements Comparator<Calendars_bo> {
	@Override
	public int compare(Calendars_bo lhs, Calendars_bo rhs) {
		return lhs.getName().compareToIgnoreCase(rhs.getName());
	}
}
