/*
 * LinearLayout that sets its own background once, during construction, from the logged-in user's
 * unselected color in the app settings. A fixed fallback color is used when that value is missing,
 * blank or unparsable. Settings changed later do not recolor an existing view.
 */
package com.alrira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alrira.model.UservaluesModel;

public class FooterLayout extends LinearLayout {

	@SuppressLint("NewApi")
	public FooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBG();
	}

	public FooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBG();
	}


		/**
		 * The four-argument super constructor exists only from API level 21, which the lint
		 * suppression covers.
		 */
		@SuppressLint("NewApi")
		public FooterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
			setBG();
		}

	public FooterLayout(Context context) {
		super(context);
		setBG();
	}

	@SuppressLint("NewApi")
	void setBG(){
		try {
			// The blank check uses trim(), but parseColor receives the untrimmed value. Any string
			// parseColor rejects, such as one with surrounding spaces, throws
			// IllegalArgumentException and lands in the fallback below.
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
