package com.alrira.meetings;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadow: TabHost runs its own code, so the tabs' indicators stand in its TabWidget as on a
 * device (Robolectric's default TabHost shadow keeps the tabs apart from the widget).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Its tabs, likewise. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
