package com.alrira;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Base of the plain (non-fragment) screens with the side menu and the footer. BaseFragmentActivity
 * fills both in onResume, in the layout the screen set through MenudrawerSupport (or, on
 * HomeScreen, its own layout with the menu list); this adds the names under which the screens and
 * GetCounts reach that menu list and its adapter.
 */
public class BaseActivity extends BaseFragmentActivity {

	/**
	 * The menu list of this screen, or null when its layout has none.
	 */
	public ListView baseListView;

	/**
	 * The adapter of the menu list last filled. GetCounts refreshes it once new counts arrive.
	 */
	public static BaseAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		baseListView = baseFragListView;
		if (baseListView != null && baseListView.getAdapter() != null) {
			ListAdapter listAdapter = baseListView.getAdapter();
			// Every screen but HomeScreen adds the user header, which wraps the adapter.
			if (listAdapter instanceof HeaderViewListAdapter)
				listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			adapter = (BaseAdapter) listAdapter;
		}
	}
}
