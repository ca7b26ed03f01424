/*
 * Downloads a file from a URL into local storage on a worker thread. It then either notifies a
 * listener or opens the file in another app through a FileProvider URI. The constructor chosen
 * decides the mode: a listener gets onComplete, a given File fixes the target path, and otherwise
 * the name is taken from the URL's last segment and a viewer is launched, optionally finishing the
 * calling Activity. downloadFile does the transfer and is retried by doInBackground, and file and
 * fsize are shared between the attempts and onPostExecute.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.NetworkCheck;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadPresentationFilesTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String url;
    private ProgressDialog dlg;
    private File file;
    /**
     * Expected size reported by the server for the current attempt. It is compared against the
     * written length to decide whether the file is complete.
     */
    private int fsize;
    /**
     * Only the first constructor sets this; the others leave it false.
     */
    private boolean isCloseActivity;
    private AsyncDoneListener listener;

    public DownloadPresentationFilesTask(Context context, String url, boolean isCloseActivity) {
        this.context = context;
        this.url = url;
        this.isCloseActivity = isCloseActivity;
        this.listener = null;
        this.file = null;
    }

    public DownloadPresentationFilesTask(Context context, String url, AsyncDoneListener doneListener) {
        this.context = context;
        this.url = url;
        this.listener = doneListener;
        this.file = null;
    }

    public DownloadPresentationFilesTask(Context context, String url, File file) {
        this.context = context;
        this.url = url;
        this.listener = null;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With a null context no dialog is shown and onPostExecute does nothing. downloadFile
        // still reads context unless a File was given through the third constructor.
        if (this.context != null) {
            dlg = new ProgressDialog(context);
            dlg.setMessage("Please wait....");
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }
    }

    /**
     * Only a SocketException leads to another attempt. This is why downloadFile rethrows: a
     * partial file is deleted there before the next try starts.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // retry the download up to four times on socket errors
        try {
            downloadFile();
        } catch (SocketException se) {
            try {
                downloadFile();
            } catch (SocketException se2) {
                try {
                    downloadFile();
                } catch (SocketException se3) {
                    try {
                        downloadFile();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void downloadFile() throws Exception {
        // For example, a url ending in /slides/intro.pptx gives intro.pptx in the documents folder
        // under the app's root directory. The path is kept in file for later attempts and for
        // onPostExecute.
        if (file == null) {
            String root = NetworkCheck.getRootDirectory(context.getApplicationContext());
            File rootdir = new File(root + "documents/");
            if (!rootdir.exists()) rootdir.mkdirs();
            file = new File(rootdir, url.substring(url.lastIndexOf("/") + 1));
        }
        // An empty file from an earlier failed run is removed so it is fetched again. A non-empty
        // existing file is reused without any network call.
        if (file.exists() && file.length() == 0) file.delete();
        if (!file.exists())
            try {
                URL urlformaing = new URL(url);
                URLConnection ucon = urlformaing.openConnection();
                // This is -1 when the server sends no length, and then no size check removes the
                // file. The body is read over the same connection.
                fsize = ucon.getContentLength();
                DataInputStream dis = new DataInputStream(ucon.getInputStream());
                DataOutputStream fos = null;
                try {
                    byte[] buff = new byte[2048];
                    int length;
                    fos = new DataOutputStream(new FileOutputStream(file));
                    while ((length = dis.read(buff)) > 0) {
                        fos.write(buff, 0, length);
                    }
                    fos.flush();
                } finally {
                    try {
                        dis.close();
                    } finally {
                        if (fos != null) fos.close();
                    }
                }
                // drop incomplete downloads
                if (file.length() < fsize)
                    if (file.exists()) file.delete();
            } catch (Exception e) {
                // Before rethrowing, a partial file is removed the same way: 1000 of 4096 bytes
                // written is deleted, but when fsize is -1 nothing is deleted.
                if (file.length() < fsize)
                    if (file.exists()) file.delete();
                e.printStackTrace();
                throw e;
            }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (context != null) {
                dlg.dismiss();
                // The listener receives an empty string in every case, so success is not reported
                // to it.
                if (this.listener != null) {
                    this.listener.onComplete("");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus .fileprovider, which has to match a
                    // provider declared for the app.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    System.out.println("DownloadPresentationFilesTask.onPostExecute()::" + uri);
                    // The MIME type comes from the URI's ending: .docx, .pptx and .xlsx get their
                    // Office types. Every other ending, including .pdf or .doc, is sent as
                    // application/vnd.ms-powerpoint.
                    if (uri.toString().endsWith(".docx")) {
                        intent.setDataAndType(
                                uri,
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    } else if (uri.toString().endsWith(".pptx")) {
                        intent.setDataAndType(uri,
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    } else if (uri.toString().endsWith(".xlsx")) {
                        intent.setDataAndType(uri,
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    } else {
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    }
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.showToast(context,
                                "Unable to open this file format.");
                    }
                    // The cast requires an Activity context whenever isCloseActivity is true; a
                    // failure here is caught and logged below.
                    if (isCloseActivity) {
                        ((Activity) context).finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
