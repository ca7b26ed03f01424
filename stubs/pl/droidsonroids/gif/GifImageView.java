/*
 * Replacement for the GIF library's GifImageView: a plain ImageView that shows the GifDrawable
 * it is given (made in code or from a layout). Written from the app's callers.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
