/*
 * Starts the app at SplashScreen, waits until the splash asks for another activity, then builds
 * that activity from the Intent it recorded and inspects it. Only the first screen after the
 * splash is examined: its class name and texts, gathered by Screens.texts, are printed, and its
 * decor view is drawn into a PNG. The StandIn rule is fed the sample event and places files before
 * each run.
 */
package com.alrira;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): SplashScreen under Robolectric against the stand-ins (StandIn) fed
 * stubs/sample-event.xml and stubs/sample-places.json,
 * until the screen the splash leads to is up; prints that screen's name and texts and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Rule
	public StandIn standIn = new StandIn("stubs/sample-event.xml", "stubs/sample-places.json");

	@Test
	public void splashLeadsToTheNextScreen() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		// A one-element array lets the lambda below store the Intent it finds, since a lambda may
		// only capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent it returns from the application's queue, so
		// the lambda keeps the first non-null one in next[0] rather than asking again after the
		// loop.
		StandIn.idleUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("the splash started no screen", next[0]);

		// The class named in the Intent's component is loaded by name and built with that same
		// Intent, so the screen gets whatever the splash put in it.
		Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		// The condition is never true, so how long the new screen runs before it is read is
		// decided by StandIn.idleUntil itself.
		StandIn.idleUntil(() -> false);
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Screens.texts(root)) {
			System.out.println("  " + text);
		}
		// Math.max keeps both sizes at 1 or more, because Bitmap.createBitmap rejects a zero width
		// or height, which a view that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
