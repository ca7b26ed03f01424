/*
 * Downloads a presentation file from a URL into the app's documents folder and then opens an email
 * chooser with that file attached. doInBackground runs downloadFile up to four times. downloadFile
 * keeps a non-empty file already on disk; otherwise it streams the URL into the file and deletes
 * the result if it is shorter than the advertised length or if the copy fails. onPostExecute
 * treats a missing file as failure and shows a toast; otherwise it shares the file through a
 * FileProvider URI.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.NetworkCheck;
import com.alrira.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.net.URL;

public class SendEmailwithPresentationFilesTask extends AsyncTask<Void, Void, Void> {

	private String url, fileName;
	private Context context;
	private ProgressDialog dlg;
	/**
	 * Set by downloadFile and read in onPostExecute. It is null only if downloadFile threw before
	 * assigning it.
	 */
	private File file;

	/**
	 * Content length reported by the server, or -1 when unknown, in which case the length check
	 * never deletes the file.
	 */
	private int fsize;
	private String title;

	public SendEmailwithPresentationFilesTask(Context activity, String url,
			String filename, String title) {
		this.context = activity;
		this.url = url;
		this.fileName = filename;
		this.title = title;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dlg = new ProgressDialog(context);
		dlg.setMessage("Please wait....");
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		CustomFont mFont= new CustomFont();
		mFont.overrideFonts(dlg.findViewById(android.R.id.content));			

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retry the download up to three more times on socket errors
		try {
			downloadFile();
		} catch (SocketException e) {
			try {
				downloadFile();
			} catch (SocketException e1) {
				try {
					downloadFile();
				} catch (SocketException e2) {
					try {
						downloadFile();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void downloadFile() throws Exception {
		File storageFolder = new File(NetworkCheck.getRootDirectory(context
				.getApplicationContext()) + "documents/");

		if (!storageFolder.exists()) {
			storageFolder.mkdirs();
		}
		// When fileName has no dot, the URL's extension is added: fileName "deck" with a url
		// ending in "slides.pdf" gives "deck.pdf".
		if (fileName.contains(".")) {
			file = new File(storageFolder, fileName);
		} else
			file = new File(storageFolder, fileName
					+ url.substring(url.lastIndexOf(".")));
		// Drop empty leftovers from earlier failed downloads
		if (file.exists() && file.length() == 0)
			file.delete();
		if (!file.exists()) {
			DataInputStream dis = null;
			DataOutputStream fos = null;
			try {
				URL u = new URL(url);
				// This length comes from its own connection, separate from the openStream request
				// below.
				fsize = u.openConnection().getContentLength();

				dis = new DataInputStream(u.openStream());
				byte[] buffer = new byte[2048];

				fos = new DataOutputStream(
						new FileOutputStream(file));

				int length;
				// Copies in 2048-byte chunks until read returns -1 at end of stream.
				while ((length = dis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}

				fos.flush();
				dis.close();
				fos.close();

				// Remove incomplete downloads
				if (file.length() < fsize) {
					// For example, a server length of 5000 with only 3000 bytes written deletes
					// the file, so onPostExecute reports failure.
					if (file.exists())
						file.delete();

				}
			} catch (Exception err) {
				// The output stream is closed before the delete to release the partial file. The
				// exception is then rethrown so doInBackground can retry on a SocketException with
				// no partial file left behind.
				Utils.closeQuietly(fos);
				if (file.exists())
					file.delete();
				err.printStackTrace();
				throw err;
			} finally {
				Utils.closeQuietly(dis);
				Utils.closeQuietly(fos);
			}
		}
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dlg.dismiss();
		// A failed or incomplete download leaves no file, so this shows the toast instead of
		// opening the chooser.
		if (file == null || !file.exists()) {
			Utils.showToast(context, "Unable to send the Email.");
			return;
		}
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		// The authority must match a FileProvider declared for this package, and the file must sit
		// under one of its configured paths, or getUriForFile throws.
		Uri myUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		// Lets the app picked in the chooser read the shared URI.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.setType("application/octet-stream");
		try {
			context.startActivity(Intent.createChooser(emailIntent, "E-mail"));
		} catch (ActivityNotFoundException ex) {
			Utils.showToast(context, "Unable to send the Email.");
		}
	}

}
