/*
 * Wraps an activity's own layout in a left navigation drawer. intializeMenudrawer replaces the
 * activity's content with the drawer container, colors the menu list from the app settings,
 * inflates the given layout into the container's ViewStub and makes that layout's drawer icon
 * toggle the drawer. The listener hides the soft keyboard whenever the drawer opens. The instance
 * keeps references to that one activity and its views, so it serves a single activity.
 */
package com.alrira;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrira.model.UservaluesModel;

import alrira.com.ngon.R;

public class MenudrawerSupport {

    /**
     * activity is assigned in intializeMenudrawer before this listener is registered, so it is set
     * by the time the drawer opens.
     */
    DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }
    };
    private Activity activity;
    private ListView listView;
    private DrawerLayout mDrawerLayout;
    private ViewStub stub;
    private View view;
    ImageView drawer;

    public void intializeMenudrawer(Activity activity, int contentlayout) {
        this.activity = activity;
        activity.setContentView(R.layout.leftmenu_listview);
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.shadow, GravityCompat.START);
        listView = (ListView) activity.findViewById(R.id.menuListView);
        try {
            // A non-blank settings color is used; Color.parseColor throws IllegalArgumentException
            // for text it cannot parse, and the catch below then falls back to the bottom_color
            // resource.
            if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor() != null
                    && UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim().length() > 0) {
                listView.setBackgroundColor(Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor()));
            } else {
                listView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bottom_color));

            }
        } catch (IllegalArgumentException e) {
            listView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bottom_color));

        }
        stub = (ViewStub) activity.findViewById(R.id.stub);
        // The stub is replaced by contentlayout, which must contain a drawer_icon view because it
        // is looked up in the inflated view and used without a null check.
        stub.setLayoutResource(contentlayout);
        view = stub.inflate();
        mDrawerLayout.setDrawerListener(listener);
        drawer = (ImageView) view.findViewById(R.id.drawer_icon);
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles: it opens the drawer when closed and closes it when open.
                if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

            }
        });
    }
}
