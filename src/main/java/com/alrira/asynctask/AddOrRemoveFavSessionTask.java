/*
 * Sends one AddOrRemoveFavSession SOAP request for the logged-in user and hands the reply, as a
 * string, to an AsyncDoneListener. onPreExecute shows a progress dialog, doInBackground makes the
 * call off the UI thread, and onPostExecute closes the dialog and calls onComplete on the UI
 * thread.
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

public class AddOrRemoveFavSessionTask extends AsyncTask<Void, Void, Void>
{

    private static final String METHOD_NAME = "AddOrRemoveFavSession";
    private static final String URL = "https://services.example/AgendaService.asmx?wsdl";
    private ProgressDialog dlg;
    private Context ctx;
    /**
     * Holds the reply text; keeps its initial value if every attempt fails, and that value is what
     * the listener then receives.
     */
    private String strRes = "";
    private String sessionId,type;
    private AsyncDoneListener listener;

    public AddOrRemoveFavSessionTask(Context context,String sessionId,String type,AsyncDoneListener listener){
        ctx = context;
        this.type = type;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute()
    {
        dlg = new ProgressDialog( ctx );
        dlg.setMessage( "Please wait...." );
        dlg.show();
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    @Override
    protected Void doInBackground( Void... params )
    {
        // A SocketException triggers another attempt, up to four in all; any other exception, or a
        // SocketException on the last try, is printed and stops further attempts.
        try{
            serviceCall();
        } catch(SocketException e){
            try {
                serviceCall();
            } catch(SocketException e1){
                try {
                    serviceCall();
                } catch(SocketException e2){
                    try {
                        serviceCall();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e2){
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

    void serviceCall() throws Exception{
        SoapObject oRequest = new SoapObject( "http://tempuri.org/", METHOD_NAME );

        oRequest.addProperty( "newsandEventsId", sessionId );
        // Both ids come from UservaluesModel's logged-in user, so this task expects a user to be
        // logged in before it runs.
        oRequest.addProperty( "personId", UservaluesModel.getLoginUserValues().getUserId() );
        oRequest.addProperty( "conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId() );
        oRequest.addProperty( "type", type );
        SoapSerializationEnvelope oEnvelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
        oEnvelope.dotNet = true;
        oEnvelope.setOutputSoapObject( oRequest );
        HttpTransportSE oTransport = new HttpTransportSE( URL );
        oTransport.call( "http://tempuri.org/" + METHOD_NAME, oEnvelope );
        // getResponse gives the body's result value; toString turns it into the text handed to the
        // listener.
        Object response=oEnvelope.getResponse();
        strRes = response.toString();
    }

    @Override
    protected void onPostExecute( Void result )
    {
        dlg.dismiss();
        // Called even after a failed call, so the listener has to handle strRes left at its
        // initial value.
        listener.onComplete(strRes);
    }
}
