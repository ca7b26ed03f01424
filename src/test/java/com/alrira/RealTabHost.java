package com.alrira;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadow for all tests (robolectric.properties): TabHost and its TabSpec run their own code, so the tabs'
 * indicators stand in the TabWidget as on a device (Robolectric's own TabHost shadow keeps them apart).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
