/*
 * Fetches the conference's geofence definitions from a SOAP web service in the background and
 * hands them to a GeoAsyncDone listener on the main thread. doInBackground calls
 * serviceCallForDetails, which sends the conference id, walks the returned dataset and fills
 * geoList with one Geofence_BO per row. onPostExecute passes geoList to the listener whatever
 * happened, so a failure shows up as an empty or partial list rather than as an error.
 */
package com.alrira.geofence;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrira.bo.Geofence_BO;
import com.alrira.listener.GeoAsyncDone;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetConferenceGeoLocationTask extends AsyncTask<Void,Void,Void>{

    private static final String METHOD_NAME = "GetConferenceGeoLocation";
    private static final String SOAP_ACTION="http://tempuri.org/GetConferenceGeoLocation";
    private static final String URL = "https://services.example/BeaconsService.asmx?wsdl";

    private Context context;
    GeoAsyncDone listener;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    private ArrayList<Geofence_BO> geoList=new ArrayList<Geofence_BO>();

    public GetConferenceGeoLocationTask(Context con,GeoAsyncDone l)
    {
        context=con;
        listener=l;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // retry up to three more times on socket errors
        try {

            // Only a SocketException leads to another attempt; any other exception ends the task
            // with whatever geoList holds.
            serviceCallForDetails();
        }
        catch(SocketException e)
        {
            try {
                serviceCallForDetails();
            }catch(SocketException es)
            {
                try {
                    serviceCallForDetails();
                }catch(SocketException err)
                {
                    try {
                        serviceCallForDetails();
                    }catch(Exception er)
                    {
                        er.printStackTrace();
                    }
                }catch(Exception err)
                {
                    err.printStackTrace();
                }
            }catch(Exception es)
            {
                es.printStackTrace();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    void serviceCallForDetails()throws Exception
    {
        SoapObject request = new SoapObject ("http://tempuri.org/", "GetConferenceGeoLocation");
        // Without logged-in user values the request uses the fixed conferenceId 165.
        if (UservaluesModel.getLoginUserValues()==null) {
            request.addProperty ("conferenceId", 165);
        }else
        {
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the request in the form an ASMX service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject (request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.call(SOAP_ACTION, envelope);
        SoapObject response = (SoapObject)envelope.bodyIn;
        // Cleared only after the call returns, so a retry that reaches parsing starts from an
        // empty list and does not duplicate rows.
        geoList.clear();
        SoapObject returnObj=(SoapObject)response.getProperty("GetConferenceGeoLocationResult");
        // The rows sit under NewDataSet inside the second property of the result; a response with
        // a different shape throws here, and the listener receives an empty list.
        SoapObject objects = (SoapObject) returnObj.getProperty(1);
        SoapObject objectsData = (SoapObject) objects.getProperty("NewDataSet");

        SoapObject persondetails;

        for(int j=0;j<objectsData.getPropertyCount();j++)
        {
            // A row that fails to convert is skipped, and the remaining rows are still read.
            try
            {
                persondetails = (SoapObject)objectsData.getProperty(j);

                Geofence_BO bo=new Geofence_BO();
                // Every field is stored as a string, so parsing latitude, longitude and radius
                // into numbers is left to whoever reads the list.
                bo.setId(persondetails.getPrimitivePropertySafelyAsString("Id"));
                bo.setLatitude(persondetails.getPrimitivePropertySafelyAsString("Latitude"));
                bo.setLongitude(persondetails.getPrimitivePropertySafelyAsString("Longitude"));
                bo.setLocation(persondetails.getPrimitivePropertySafelyAsString("Location"));
                bo.setRadius(persondetails.getPrimitivePropertySafelyAsString("Radius"));
                geoList.add(bo);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onPostExecute(Void result) {
        try {
                Log.i("GetConferenceGeoLoc","Service called fence list size::"+geoList.size());
                // A null listener discards the result.
                if(listener!=null){
                    listener.onComplete(geoList);
                }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
