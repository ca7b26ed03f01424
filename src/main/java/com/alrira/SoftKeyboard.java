package com.alrira;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells when the soft keyboard opens or closes over a layout (the layout's visible part shrinks
 * by more than a quarter of its height), and closes it.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}

	private ViewGroup layout;
	private InputMethodManager im;
	private SoftKeyboardChanged callback;
	private boolean isKeyboardShow = false;

	public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
		this.layout = layout;
		this.im = im;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		this.callback = callback;
	}

	public void closeSoftKeyboard() {
		im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		layout.getWindowVisibleDisplayFrame(visible);
		int hidden = layout.getRootView().getHeight() - visible.height();
		boolean show = hidden > layout.getRootView().getHeight() / 4;
		if (show != isKeyboardShow && callback != null) {
			isKeyboardShow = show;
			if (show)
				callback.onSoftKeyboardShow();
			else
				callback.onSoftKeyboardHide();
		}
	}
}
