/*
 * LinearLayout whose background, set once in each constructor, is a vertical linear gradient from
 * the user's selected color at the top to the unselected color at the bottom, both read from the
 * logged-in user's app settings. When either value is missing, blank or "0", or parseColor rejects
 * one, the gradient uses the top_color and bottom_color resources instead. The context passed in
 * is used only to resolve those resources.
 */
package com.alrira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class HeaderActionIconLayout extends LinearLayout {

	@SuppressLint("NewApi")
	public HeaderActionIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBG(context);
	}

	public HeaderActionIconLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBG(context);
	}


	/**
	 * The four-argument super constructor exists only from API level 21, hence the lint
	 * suppression.
	 */
	@SuppressLint("NewApi")
	public HeaderActionIconLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setBG(context);
	}

	public HeaderActionIconLayout(Context context) {
		super(context);
		setBG(context);
	}

	@SuppressLint("NewApi")
	void setBG(Context context) {
		GradientDrawable drawable;
		try {
			// Both colors must pass every check, so a valid selected color alone still gives the
			// resource gradient. The value "0" is rejected explicitly, alongside null and blank.
			if (UservaluesModel.getLoginUserValues() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings().getSelectedColor() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings().getSelectedColor().trim().length() > 0 &&
					UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim().length() > 0 &&
					!UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim().equals("0") && !UservaluesModel.getLoginUserValues().getAppSettings().getSelectedColor().trim().equals("0")) {

				// With TOP_BOTTOM, array order sets direction: the first color, the selected one,
				// is drawn at the top.
				int colors[] = {Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getSelectedColor()), Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor())};
				drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			} else {
				int colors[] = {ContextCompat.getColor(context, R.color.top_color), ContextCompat.getColor(context, R.color.bottom_color)};
				drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			}
		} catch (IllegalArgumentException e) {
			int colors[] = {ContextCompat.getColor(context, R.color.top_color), ContextCompat.getColor(context, R.color.bottom_color)};
			drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		}
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// setBackground exists only from API level 16. The else branch uses the older
		// setBackgroundDrawable, and the choice rests on Utils.hasJellyBean.
		if (Utils.hasJellyBean()) {
			setBackground(drawable);
		} else {
			setBackgroundDrawable(drawable);
		}
	}
}
