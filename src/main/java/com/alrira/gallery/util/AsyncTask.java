package com.alrira.gallery.util;

/**
 * The gallery's AsyncTask: the platform's AsyncTask under this package, as the pdf pages use it.
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
