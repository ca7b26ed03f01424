/*
 * Sends one ManageNotes SOAP request carrying a note's text, its ids and type for the logged-in
 * user, then passes the reply string to an AsyncDoneListener. The dialog shown in onPreExecute
 * stays up while doInBackground makes the call, and onPostExecute closes it before calling
 * onComplete on the UI thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddorUpdateNoteByTypeTask extends AsyncTask<Void, Void, Void> {

    private static final String METHOD_NAME8 = "ManageNotes";
    private static final String NOTES_URL = "https://services.example/Notesservice.asmx?wsdl";
    private ProgressDialog dlg;
    private Context ctx;
    private String notetext,targetId,type,noteId;
    /**
     * Reply text for the listener; keeps its initial value when no attempt succeeds, and
     * onComplete still runs with that value.
     */
    private String strRes = "";
    private AsyncDoneListener listener;

    /**
     * Argument order differs from field order: noteId comes before targetId, and notetext before
     * type, so callers must follow this signature.
     */
    public AddorUpdateNoteByTypeTask(Context context,String noteId,String targetId,String notetext, String type,AsyncDoneListener listener) {
        ctx = context;
        this.notetext = notetext;
        this.targetId = targetId;
        this.type = type;
        this.noteId = noteId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        dlg = new ProgressDialog(ctx);
        dlg.setMessage("Please wait....");
        dlg.show();
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Up to four attempts, repeated only after a SocketException; any other exception, or a
        // SocketException on the fourth try, is printed and ends the attempts.
        try {
            serviceCallForMangeNotes();
        } catch(SocketException e){
           try {
                serviceCallForMangeNotes();
            } catch(SocketException e1){
               try {
                    serviceCallForMangeNotes();
                } catch(SocketException e2){
                   try {
                        serviceCallForMangeNotes();
                    } catch (Exception e3) {
                       e3.printStackTrace();
                    }
                } catch (Exception e2){
                   e2.printStackTrace();
                }
            } catch (Exception e1) {
               e1.printStackTrace();
            }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
        return null;
    }

    void  serviceCallForMangeNotes() throws Exception{
        SoapObject oRequest = new SoapObject( "http://tempuri.org/", METHOD_NAME8 );
        oRequest.addProperty( "noteID", noteId );
        oRequest.addProperty( "targetID", targetId );
        // Person and conference ids are read from the logged-in user when the call is made, not
        // when the task is built.
        oRequest.addProperty( "personId", UservaluesModel.getLoginUserValues().getUserId() );
        oRequest.addProperty( "conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId() );
        oRequest.addProperty( "note", notetext );
        oRequest.addProperty( "type", type );
        SoapSerializationEnvelope oEnvelope0 = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
        oEnvelope0.dotNet = true;
        oEnvelope0.setOutputSoapObject( oRequest );
        HttpTransportSE oTransport = new HttpTransportSE( NOTES_URL );
        oTransport.call( "http://tempuri.org/" + METHOD_NAME8, oEnvelope0 );
        Object response=oEnvelope0.getResponse();
        strRes = response.toString();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissed before the callback so the dialog is gone by the time the listener runs.
        dlg.dismiss();
        listener.onComplete(strRes);
    }
}
