/*
 * Deletes a note on the remote notes SOAP service while a non-cancelable progress dialog blocks
 * the screen, then shows the server's reply as a toast and passes it to the optional listener.
 * onPreExecute builds the dialog on the UI thread, doInBackground runs serviceCallForDeleteNotes
 * on a worker thread, and onPostExecute dismisses the dialog. The reply travels between the
 * threads in the strRes field. The conference id comes from the shared login user values, so these
 * must be set before the task runs.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteNotesTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog dlg;
    private static final String NAMESPACE2 = "http://tempuri.org/";
    private static final String URL2 = "https://mservices.example/NotesService.asmx?wsdl";
    private static final String SOAP_ACTION2 = "http://tempuri.org/DeleteNotes";
    private static final String METHOD_NAME2 = "DeleteNotes";

    /**
     * strRes holds the reply text from the last successful call and stays null while no call has
     * succeeded.
     */
    private String noteid, type, strRes;
	private AsyncDoneListener listener;

    public DeleteNotesTask(Context context, String noteid, String type, AsyncDoneListener listener) {
        this.context = context;
        this.noteid = noteid;
        this.type = type;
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
     * Only a SocketException moves on to the next attempt. Any other exception, such as a
     * NumberFormatException from a non-numeric noteid, is logged and ends the retries, and after
     * the fourth attempt every exception is logged.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // retry the call up to four times on socket errors
        try {
            serviceCallForDeleteNotes();
        } catch (SocketException se) {
            try {
                serviceCallForDeleteNotes();
            } catch (SocketException se2) {
                try {
                    serviceCallForDeleteNotes();
                } catch (SocketException se3) {
                    try {
                        serviceCallForDeleteNotes();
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

    void serviceCallForDeleteNotes() throws Exception {
        SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);

        // The id is sent as an integer, so noteid must parse as one: "42" becomes 42, while "abc"
        // throws before any network call is made.
        request.addProperty("noteId", Integer.valueOf(noteid));
        request.addProperty("type", type);
        request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
        androidHttpTransport.call(SOAP_ACTION2, envelope);
        Object response = envelope.getResponse();
        strRes = response.toString();
    }

    @Override
    protected void onPostExecute(Void result) {
        // With strRes still null the toast line throws, so the catch logs it and the listener is
        // not called.
        try {
            super.onPostExecute(result);
            dlg.dismiss();
            Utils.showToast(context, "" + strRes.toString());
            if (listener != null)
				listener.onComplete(strRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
