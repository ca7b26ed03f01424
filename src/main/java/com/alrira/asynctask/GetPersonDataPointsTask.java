/*
 * Fetches the data points recorded for one person in the current conference from a SOAP people
 * service and passes them to a listener. doInBackground calls callService and retries it on socket
 * errors, and callService parses the response rows into the shared dataPoints list. onPostExecute
 * then dismisses the progress dialog and gives that list to the listener on the UI thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.DataPoint_BO;
import com.alrira.listener.DataPointsAsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Gets List of DataPoint for a person Id
 */
public class GetPersonDataPointsTask extends AsyncTask<Void, Void, Void> {

    private static final String PEOPLESERVICE_URL = "https://mservices.example/PeopleService.asmx?wsdl";
    private static final String METHOD_NAME = "GetPersonDataPoints";

    private Context context;
    private String personId="";
    /**
     * The same list instance is filled on the background thread and passed to the listener, which
     * gets it even when empty.
     */
    private ArrayList<DataPoint_BO> dataPoints=new ArrayList<DataPoint_BO>();
    private DataPointsAsyncDoneListener listener;

    ProgressDialog dlg;

    public GetPersonDataPointsTask(Context context, String personId,DataPointsAsyncDoneListener listener) {

        this.context = context;

        this.personId = personId;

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

    @Override
    protected Void doInBackground(Void... params) {

        // Up to four calls are made, and each retry follows only a SocketException from the
        // attempt before it. Any other exception, such as a number-parsing failure, is printed at
        // once and ends the retries.
        try {

            callService();

        } catch (SocketException e) {

            try {

                callService();

            } catch (SocketException e1) {

                try {

                    callService();

                } catch (SocketException e2) {

                    try {

                        callService();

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

    void callService() throws Exception
    {

        SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

        // The conference id comes from the logged-in user's stored values, so those values must be
        // set before this task runs.
        request.addProperty("conferenceId",  UservaluesModel.getLoginUserValues().getFkConferenceId());
        request.addProperty("personId",  personId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.encodingStyle = SoapEnvelope.ENC;
        envelope.dotNet = true;
        // Registering MarshalBase64 lets the envelope serialize byte-array values as base64.
        new MarshalBase64().register(envelope);
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLESERVICE_URL);

        androidHttpTransport.call("http://tempuri.org/GetPersonDataPoints", envelope);

        SoapObject response = (SoapObject) envelope.bodyIn;

        SoapObject result=(SoapObject)response.getProperty("GetPersonDataPointsResult");

        // The list is cleared only after a call has returned, so a retry after an earlier failure
        // starts from an empty list. Rows parsed before a later failure stay in the list.
        dataPoints.clear();

        // The second child of the result is read as the diffgram containing NewDataSet.
        SoapObject dataObject = (SoapObject) result.getProperty(1);

        SoapObject newDataSet = (SoapObject) dataObject.getProperty("NewDataSet");

        if(newDataSet.getPropertyCount()!=0) {

            for(int i=0;i<newDataSet.getPropertyCount();i++){

                DataPoint_BO dataPoint_BO=new DataPoint_BO();

                SoapObject data = (SoapObject) newDataSet.getProperty(i);

                // A blank Id, OrderBy or GroupId makes Integer.valueOf throw. There is no per-row
                // catch, so that ends parsing and keeps only the rows added so far.
                dataPoint_BO.setId(Integer.valueOf(data.getPrimitivePropertySafelyAsString("Id")));
                dataPoint_BO.setName(data.getPrimitivePropertySafelyAsString("Name"));
                dataPoint_BO.setDescription(data.getPrimitivePropertySafelyAsString("Description"));
                dataPoint_BO.setDataPointType(data.getPrimitivePropertySafelyAsString("DataPointType"));
                dataPoint_BO.setOrderBy(Integer.valueOf(data.getPrimitivePropertySafelyAsString("OrderBy")));
                dataPoint_BO.setGroupId(Integer.valueOf(data.getPrimitivePropertySafelyAsString("GroupId")));
                // parseBoolean ignores case, so "True" gives true, and any other text, including
                // an empty string, gives false.
                dataPoint_BO.setActive(Boolean.parseBoolean(data.getPrimitivePropertySafelyAsString("IsActive")));
                dataPoint_BO.setData(data.getPrimitivePropertySafelyAsString("data"));
                dataPoint_BO.setGroupName(data.getPrimitivePropertySafelyAsString("GroupName"));
                dataPoint_BO.setTags(data.getPrimitivePropertySafelyAsString("Tags"));

                dataPoints.add(dataPoint_BO);
            }

        }
    }

    @Override
    protected void onPostExecute(Void result) {

        dlg.dismiss();

        // The listener is called even after a failure, so it receives the list with whatever rows
        // were parsed, possibly none.
        listener.onComplete(dataPoints);
    }

}
