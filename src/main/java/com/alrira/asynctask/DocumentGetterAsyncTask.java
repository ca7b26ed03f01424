/*
 * Scans the whole external storage tree on a worker thread for office, PDF and text files and
 * hands their names and absolute paths to the listener when done. doInBackground checks the top
 * level itself and calls walkdir for every subdirectory, which recurses depth-first with the same
 * extension test. Both append to the same two lists. The lists stay parallel, so index i in
 * doc_names and doc_paths describes the same file, in the order listFiles returns entries.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.alrira.CustomFont;
import com.alrira.listener.DocumentGetterAsyncDoneListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class DocumentGetterAsyncTask extends AsyncTask<Void, Void, Void> {
	
	private Context context;
	private ProgressDialog dialog;
	private DocumentGetterAsyncDoneListener listener;
	/**
	 * Filled only on the worker thread and read in onPostExecute after the scan has finished.
	 */
	private ArrayList<String> doc_names = new ArrayList<String>();
	private ArrayList<String> doc_paths = new ArrayList<String>();
	
	public DocumentGetterAsyncTask(Context context, DocumentGetterAsyncDoneListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		// Back can close the dialog, but that does not stop the scan; onPostExecute still runs and
		// delivers the lists.
		dialog.setCancelable(true);
		dialog.setMessage("Please wait..");
		dialog.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		File root = Environment.getExternalStorageDirectory();
		File[] list = root.listFiles();
		 
		doc_names.clear();doc_paths.clear();
		
		// listFiles returns null when the root cannot be read, so the listener then gets two empty
		// lists.
		if (list == null)
            return null;
 
        for( int i = 0; i < list.length; i++ )
        {
            if ( list[i].isDirectory() )
            {
                walkdir( list[i] );
            }
            else
            {
            	// The test runs on the lower-cased path, so REPORT.PDF matches, while a name like
            	// notes.txt.bak does not.
            	if (list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".doc") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".docx") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".pdf") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".txt") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".xls") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".xlsx") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".ppt") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".pptx")) {
            		doc_names.add(list[i].getName());
            		doc_paths.add(list[i].getAbsolutePath());
            	}
            }
        }
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		listener.onComplete(doc_names, doc_paths);
	}
	
	// recursively collects document files below dir
    public void walkdir( File dir ) {
        File[] list = dir.listFiles();
 
        // An unreadable directory yields null and is skipped without stopping the rest of the
        // walk.
        if ( list == null)
            return;
 
        for( int i = 0; i < list.length; i++ )
        {
            if ( list[i].isDirectory() )
            {
                walkdir( list[i] );
            }
            else
            {
            	if (list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".doc") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".docx") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".pdf") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".txt") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".xls") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".xlsx") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".ppt") ||
            			list[i].getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(".pptx")) {
            		doc_names.add(list[i].getName());
            		doc_paths.add(list[i].getAbsolutePath());
            	}
            }
        }
    }
}
