/*
 * Deletes a video by id on the video SOAP service behind a non-cancelable progress dialog and
 * hands the reply text to the listener. cancelMeeting performs the call on the worker thread and
 * stores the reply in strRes, which onPostExecute reads after closing the dialog. The listener is
 * required: without it the error toast is shown instead.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteVideoByIdTask extends AsyncTask<Void, Void, Void> {

    private static final String METHOD_NAME = "DeleteVideoById";
    private static final String URL = "https://mservices.example/VideoService.asmx?wsdl";
    Context context;
    ProgressDialog dlg;
    /**
     * strRes remains null until a call returns a response.
     */
    String strRes, videoId;
    AsyncDoneListener listener;

    public DeleteVideoByIdTask(Context context, String videoId, AsyncDoneListener listener) {
        this.context = context;
        this.videoId = videoId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    /**
     * A retry follows only a SocketException. Any other exception is logged and stops further
     * attempts.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // retry the call up to four times on socket errors
        try {
            cancelMeeting();
        } catch (SocketException se) {
            try {
                cancelMeeting();
            } catch (SocketException se2) {
                try {
                    cancelMeeting();
                } catch (SocketException se3) {
                    try {
                        cancelMeeting();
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

    void cancelMeeting() throws Exception {
        SoapObject request = new SoapObject(
                "http://tempuri.org/", METHOD_NAME);

        // videoId is passed through as a string without being parsed.
        request.addProperty("videoId", videoId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        // The SOAP action is built by appending the method name to the namespace.
        androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME,
                envelope);
        Object response = envelope.getResponse();
        strRes = response.toString();
    }

    @Override
    protected void onPostExecute(Void result) {
        dlg.dismiss();
        // If every attempt failed, the listener receives null rather than a message. The toast
        // appears only when the listener is null or onComplete itself throws.
        try {
            listener.onComplete(strRes);
        } catch (Exception e) {
            Utils.showToast(context,
                    "Error while deleting.");
        }
    }

}
