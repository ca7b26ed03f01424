/*
 * Reports an attendee's arrival at, or exit from, a location to a SOAP web service in the
 * background. callService sends the conference id, person id, location, status and stored push
 * token in one request. The response is not read and nothing is returned to the caller, so success
 * or failure shows only in printed stack traces.
 */
package com.alrira.geofence;

import android.content.Context;
import android.os.AsyncTask;

import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManageAttendeeArrivalTask extends AsyncTask<Void, Void, Void> {

    private static final String METHOD_NAME = "ManageAttendeeArrival";
    private static final String URL = "https://services.example/BeaconsService.asmx?wsdl";

    private Context ctx;
    private String location;
    private String status;

    public ManageAttendeeArrivalTask(Context context, String loc, String sts) {
        ctx = context;
        location=loc;
        status=sts;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // retry up to three more times on socket errors
        try {
            // Only a SocketException triggers another call, so a request that failed in any other
            // way is not sent again.
            callService();
        } catch (SocketException e) {
            try {
                callService();
            } catch (SocketException es) {
                try {
                    callService();
                } catch (SocketException err) {
                    try {
                        callService();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } catch (Exception es) {
                es.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void callService() throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
        // Without logged-in values both ids are sent as 0, while location, status and token are
        // still reported.
        if (UservaluesModel.getLoginUserValues(ctx) == null) {
            request.addProperty("conferenceId", 0);
            request.addProperty("personId", 0);
        } else {
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
        }
        request.addProperty("location", location);
        request.addProperty("status", status);
        // The token is read from the gcmIdPrefs preferences under the key gcmId; an empty token is
        // sent if none has been stored.
        request.addProperty("tokenId", ctx.getSharedPreferences("gcmIdPrefs", Context.MODE_PRIVATE)
                .getString("gcmId", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.call("http://tempuri.org/ManageAttendeeArrival", envelope);
    }
}
