/*
 * Walks a view tree depth-first and gives each text view one of the four shared typefaces held in
 * StaticData, choosing it from the view's current bold, italic or bold-italic style. Container
 * views are not restyled themselves; only their descendants are, so one call on a layout's root
 * covers the whole screen. The StaticData typeface fields are read at the moment of the call, so
 * they have to be assigned before it runs.
 */
package com.alrira;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds no state, so one instance can be reused for any number of view trees.
 */
public class CustomFont {	
	
	/**
	 * The whole body sits in one try block, so each recursive call catches its own failure; an
	 * exception on one child is printed and its siblings are still visited.
	 */
	public void overrideFonts( View v) {
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            // Children are visited in index order, and a nested group recurses further, so
	            // depth follows the layout's nesting.
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts( child);
	            }
	        } else if (v instanceof TextView) {
	        	// A view with no typeface set falls to the else branch and gets the regular face.
	        	if(((TextView) v).getTypeface()!=null){
	        		// Style is compared with ==, so each flag must match exactly: a bold-italic
	        		// face has style 3 and fails both this test (1) and the italic test (2),
	        		// reaching the bold-italic branch. Matching against the StaticData face itself
	        		// keeps an already converted view in the same style when the tree is processed
	        		// again.
	        		if(((TextView) v).getTypeface().getStyle() == Typeface.BOLD || (((TextView) v).getTypeface().equals(Typeface.DEFAULT_BOLD)) || ((TextView) v).getTypeface().equals(StaticData.typeface_bold))
	        		{
	        			((TextView) v).setTypeface(StaticData.typeface_bold );
	        		}
	        		else if(((TextView) v).getTypeface().getStyle() == Typeface.ITALIC || ((TextView) v).getTypeface().equals(StaticData.typeface_italic))
	        		{
	        			((TextView) v).setTypeface(StaticData.typeface_italic );
	        		}
	        		else if(((TextView) v).getTypeface().getStyle() == Typeface.BOLD_ITALIC || ((TextView) v).getTypeface().equals(StaticData.typeface_boldItalic))
	        		{
	        			((TextView) v).setTypeface(StaticData.typeface_boldItalic );
	        		}
	        		else
	        		{
	        			((TextView) v).setTypeface(StaticData.typeface_regular );
	        		}
	        		
	        	}
	        	else
	        	{
	        		((TextView) v).setTypeface(StaticData.typeface_regular );
	        	}
	            
	        }else if (v instanceof Button) {
	        	if(((Button) v).getTypeface()!=null){
	        		if(((Button) v).getTypeface().equals(Typeface.BOLD) || (((Button) v).getTypeface().equals(Typeface.DEFAULT_BOLD)) || ((Button) v).getTypeface().equals(StaticData.typeface_bold))
	        		{
	        			((Button) v).setTypeface(StaticData.typeface_bold );
	        		}
	        		else if(((Button) v).getTypeface().equals(Typeface.ITALIC) || ((Button) v).getTypeface().equals(StaticData.typeface_italic))
	        		{
	        			((Button) v).setTypeface(StaticData.typeface_italic );
	        		}
	        		else if(((Button) v).getTypeface().equals(Typeface.BOLD_ITALIC) || ((Button) v).getTypeface().equals(StaticData.typeface_boldItalic))
	        		{
	        			((Button) v).setTypeface(StaticData.typeface_boldItalic );
	        		}
	        		else
	        		{
	        			((Button) v).setTypeface(StaticData.typeface_regular );
	        		}
	        		
	        		
	        	}
	        	else
	        	{
	        		((Button) v).setTypeface(StaticData.typeface_regular );
	        	}
	        }else if (v instanceof EditText) {
	        	if(((EditText) v).getTypeface()!=null){
	        		if(((EditText) v).getTypeface().equals(Typeface.BOLD) || (((EditText) v).getTypeface().equals(Typeface.DEFAULT_BOLD)) || ((EditText) v).getTypeface().equals(StaticData.typeface_bold))
	        		{
	        			((EditText) v).setTypeface(StaticData.typeface_bold );
	        		}
	        		else if(((EditText) v).getTypeface().equals(Typeface.ITALIC) || ((EditText) v).getTypeface().equals(StaticData.typeface_italic))
	        		{
	        			((EditText) v).setTypeface(StaticData.typeface_italic );
	        		}
	        		else if(((EditText) v).getTypeface().equals(Typeface.BOLD_ITALIC) || ((EditText) v).getTypeface().equals(StaticData.typeface_boldItalic))
	        		{
	        			((EditText) v).setTypeface(StaticData.typeface_boldItalic );
	        		}
	        		else
	        		{
	        			((EditText) v).setTypeface(StaticData.typeface_regular );
	        		}
	        		
	        	}
	        	else
	        	{
	        		((EditText) v).setTypeface(StaticData.typeface_regular );
	        	}
	            
	        } 
	    } catch (Exception e) {
	    	// The failure is only logged, and the view keeps whatever typeface it had before.
	    	e.printStackTrace();
	    }
	}

}
