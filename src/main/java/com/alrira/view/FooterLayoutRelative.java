/*
 * RelativeLayout counterpart of FooterLayout with the same coloring. Each constructor paints the
 * background once from the logged-in user's unselected color, or a fixed fallback color when that
 * value is absent, blank or not parsable.
 */
package com.alrira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alrira.model.UservaluesModel;

public class FooterLayoutRelative extends RelativeLayout {

	@SuppressLint("NewApi")
	public FooterLayoutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBG();
	}

	public FooterLayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBG();
	}


	/**
	 * The four-argument super constructor exists only from API level 21, hence the lint
	 * suppression.
	 */
	@SuppressLint("NewApi")
	public FooterLayoutRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setBG();
	}

	public FooterLayoutRelative(Context context) {
		super(context);
		setBG();
	}

	@SuppressLint("NewApi")
	void setBG(){
		try {
			// Null and blank values take the else branch. A non-blank value that Color.parseColor
			// cannot read, including one padded with spaces, throws IllegalArgumentException and
			// reaches the catch, which applies the same fallback.
			if (UservaluesModel.getLoginUserValues() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor() != null &&
					UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim().length() > 0) {
				setBackgroundColor(Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor()));
			} else {
				setBackgroundColor(Color.parseColor("#373739"));
			}
		} catch (IllegalArgumentException e) {
			setBackgroundColor(Color.parseColor("#373739"));
		}

	}
}
