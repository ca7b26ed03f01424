package com.alrira.utils;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Set as the default handler for uncaught exceptions by each screen. It logs the stack trace
 * with the name of the screen that set it, then hands the exception on to the handler that was
 * there before the app set its own, so the crash itself goes on as the system would have it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static Thread.UncaughtExceptionHandler systemHandler;
	private final String screenName;

	public ExceptionHandler(Activity context) {
		screenName = context.getClass().getSimpleName();
		// Every screen sets a new handler, so only a handler that is not one of ours is kept.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
			systemHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Log.e("ExceptionHandler", "Uncaught exception in "
				+ screenName + "\n" + stackTrace.toString());
		if (systemHandler != null) {
			systemHandler.uncaughtException(thread, exception);
		}
	}
}
