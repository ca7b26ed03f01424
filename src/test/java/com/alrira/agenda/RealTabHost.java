package com.alrira.agenda;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code (tab views in the TabWidget), as on a device, instead of Robolectric's list of specs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
