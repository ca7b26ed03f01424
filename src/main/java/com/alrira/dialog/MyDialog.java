/*
 * A Dialog base that applies the app's custom fonts once its content is created, using the
 * dialog_options style when no theme is given.
 */
package com.alrira.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alrira.CustomFont;
import com.alrira.StaticData;

import alrira.com.ngon.R;

public class MyDialog extends Dialog {

    public MyDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public MyDialog(final Context context) {
        super(context, R.style.dialog_options);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title view may not exist, so it is checked before setting its typeface; any failure
        // during font setup is only logged and leaves the default fonts in place.
        try {
        	if(findViewById(android.R.id.title) != null){
	    		((TextView) findViewById(android.R.id.title)).setTypeface(StaticData.typeface_regular);
        	}
        	new CustomFont().overrideFonts(findViewById(android.R.id.content));
		} catch (final Exception e) {
			e.printStackTrace();
		}
    }
}
