/*
 * Removes a person's push token for the android device type from the push alert SOAP service on a
 * worker thread. Back on the UI thread it then starts UpdateTokenStatusTask to mark the same token
 * online for the logged-in user's conference. The reply is not read and every failure is only
 * logged, so the follow-up task starts whether or not the delete went through.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.alrira.model.UservaluesModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteTokenTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String personId, tokenId;

    private final String METHOD_NAME1 = "DeleteToken";
    private final String SOAP_ACTION1 = "http://tempuri.org/DeleteToken";
    private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = "https://mservices.example/PushAlertService.asmx?wsdl";

    public DeleteTokenTask(Context context, String personId, String tokenId) {
        this.context = context;
        this.personId = personId;
        this.tokenId = tokenId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
            request.addProperty("tokenId", tokenId);
            request.addProperty("deviceType", "android");
            request.addProperty("personId", personId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION1, envelope);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The follow-up needs the conference id from the login user values, so it is skipped when
        // they are null. Here context is used only to hand on to that task.
        if (UservaluesModel.getLoginUserValues() != null) {
            new UpdateTokenStatusTask(context, tokenId, "online",
                    personId, UservaluesModel.getLoginUserValues().getFkConferenceId()).execute();
        }
    }
}
