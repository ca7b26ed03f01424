/*
 * Replacement for the GIF library's GifDrawable (served only as native code that cannot load in
 * the JVM), on the framework's own decoding: BitmapFactory gives the file's image, Movie its
 * frames where the platform can decode them. It starts playing when made and plays the file once;
 * isRunning() is true until the last frame has shown (at once when there are no frames to play).
 * Written from the app's callers; only the members they use.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Bitmap image;
	private final Movie movie;
	private long startTime;
	private boolean running;

	public GifDrawable(String filePath) throws IOException {
		if (!new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		image = BitmapFactory.decodeFile(filePath);
		movie = Movie.decodeFile(filePath);
		if (image == null && movie == null) {
			throw new IOException("Cannot decode " + filePath);
		}
		start();
	}

	private int duration() {
		return movie == null ? 0 : movie.duration();
	}

	@Override
	public void start() {
		startTime = SystemClock.uptimeMillis();
		running = true;
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running && SystemClock.uptimeMillis() - startTime < duration();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (duration() > 0 && movie.width() > 0 && movie.height() > 0) {
			boolean playing = isRunning();
			movie.setTime(playing ? (int) (SystemClock.uptimeMillis() - startTime) : duration());
			canvas.save();
			canvas.translate(bounds.left, bounds.top);
			canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
			movie.draw(canvas, 0, 0, paint);
			canvas.restore();
			if (playing) {
				invalidateSelf();
			}
		} else if (image != null) {
			canvas.drawBitmap(image, null, bounds, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return image != null ? image.getWidth() : movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return image != null ? image.getHeight() : movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
