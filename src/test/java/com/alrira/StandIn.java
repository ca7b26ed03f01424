package com.alrira;

import com.alrira.standin.DeviceCalendar;
import com.alrira.standin.PlacesStandIn;
import com.alrira.standin.SoapStandIn;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the web services' stand-in on a free port with a data file from the test resources,
 * points the SOAP calls at it (alrira.soap.base), does the same for the places service's stand-in
 * (alrira.places.base; no places unless given), registers the device calendar's stand-in, and stops the
 * servers after the test.
 */
public class StandIn extends ExternalResource {

	private final String data;
	private final String places;
	private SoapStandIn server;
	private PlacesStandIn placesServer;
	private DeviceCalendar calendar;

	/** data: a file under the test resources, or a path from the project's root (stubs/sample-event.xml). */
	public StandIn(String data) {
		this(data, null);
	}

	/** places: the places service's data (JSON), found as data is. */
	public StandIn(String data, String places) {
		this.data = data;
		this.places = places;
	}

	private static File file(String name) throws Exception {
		File file = new File(name);
		return file.exists() ? file : new File(StandIn.class.getResource("/" + name).toURI());
	}

	@Override
	protected void before() throws Throwable {
		server = SoapStandIn.start(0, file(data), null);
		System.setProperty("alrira.soap.base", "http://127.0.0.1:" + server.getPort());
		placesServer = PlacesStandIn.start(0, places == null ? null : file(places));
		System.setProperty("alrira.places.base", "http://127.0.0.1:" + placesServer.getPort());
		calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
		// FileProvider keeps each authority's folders for the whole run; each test has folders of its own.
		Field folders = FileProvider.class.getDeclaredField("sCache");
		folders.setAccessible(true);
		((java.util.Map<?, ?>) folders.get(null)).clear();
	}

	/** Lets the test's web calls end (and what they post run) before the next test starts. */
	@Override
	protected void after() {
		try {
			settle();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		server.stop();
		placesServer.stop();
		calendar.shutdown();
	}

	/** The device calendar's stand-in of this test. */
	public DeviceCalendar calendar() {
		return calendar;
	}

	/** One line a call, "Method(name=value, ...)". */
	public List<String> calls() {
		return server.getCalls();
	}

	/** The web services stop answering: their address takes no connection. */
	public static void offline() {
		System.setProperty("alrira.soap.base", "http://127.0.0.1:1");
	}

	/** Runs the main looper while background work (AsyncTasks, the stand-in) goes on, until done or 10 s pass. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** Waits for the AsyncTasks started so far (and those they start) and runs what they post to the main looper. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
