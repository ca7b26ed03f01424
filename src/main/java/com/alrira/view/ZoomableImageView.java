/*
 * Pinch gestures change a scale held between 1 and 4, applied to the view's scaleX and scaleY.
 */
package com.alrira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers, from its own size up to four times.
 */
public class ZoomableImageView extends ImageView {

	private float scale = 1f;
	private ScaleGestureDetector detector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Factors multiply: at 3, a factor of 1.5 gives 4.5, clamped to 4.
				scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Claiming every event keeps the move events coming; the base class never sees them, so it
		// handles no clicks.
		return true;
	}
}
