/*
 * Fetches one group's details from a SOAP group service on a background thread and opens the group
 * details screen with the result. onPreExecute shows a blocking progress dialog, doInBackground
 * runs serviceCallForDetails and retries it on socket errors, and serviceCallForDetails fills the
 * groups_BO field from the response rows. onPostExecute, back on the UI thread, reads that field:
 * a null value shows an error toast, and otherwise the value is handed to GroupDetails before that
 * activity is started.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.GroupDetails;
import com.alrira.bo.Groups_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Gets the details of a group for a given group Id
 */
public class GetGroupDetailsTask extends AsyncTask<Void,Void,Void>{

    private Context context;

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://mservices.example/GroupService.asmx?wsdl";
    private static final String SOAP_ACTION = "http://tempuri.org/GetGroupById";
    private static final String METHOD_NAME = "GetGroupById";

    /**
     * Written on the background thread by serviceCallForDetails and read by onPostExecute; it
     * stays null unless at least one response row reached its constructor.
     */
    private Groups_BO groups_BO;

    ProgressDialog dlg;

    private String groupId;

    public GetGroupDetailsTask(Context context,String groupId) {

        this.context = context;

        this.groupId = groupId;

    }

    @Override
    protected void onPreExecute() {

        dlg = new ProgressDialog(context);
        // Neither an outside touch nor the back key closes the dialog, so it stays up until
        // onPostExecute dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
        // This runs after show(), once the dialog's views exist, so the font change has a content
        // view to work on.
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Makes up to four attempts, and a new attempt starts only when the previous one threw
        // SocketException. For example, two socket errors followed by a success means three calls.
        // Any other exception, or any failure of the fourth attempt, is printed and ends the
        // retries with groups_BO as it was left.
        try {

            serviceCallForDetails();

        } catch (SocketException e) {

            try {

                serviceCallForDetails();

            } catch (SocketException e1) {

                try {

                    serviceCallForDetails();

                } catch (SocketException e2) {

                    try {

                        serviceCallForDetails();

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

    void serviceCallForDetails() throws Exception
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("GroupID", groupId);

        // The logged-in user's id is sent as an Integer, together with the group id taken from the
        // constructor.
        request.addProperty("PersonID", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        androidHttpTransport.call(SOAP_ACTION, envelope);

        SoapObject response = (SoapObject) envelope.bodyIn;

        SoapObject acc = (SoapObject) response.getProperty("GetGroupByIdResult");

        // The second child of the result is read as the diffgram; a .NET DataSet result puts its
        // schema first.
        SoapObject diffgramSoapObject = (SoapObject) acc.getProperty(1);

        SoapObject newDataSet = (SoapObject) diffgramSoapObject.getProperty("NewDataSet");

        // Each row gets a fresh Groups_BO that replaces the field, so with several rows only the
        // last row is kept. If a row throws partway through, the error is printed and the partly
        // filled object stays in the field.
        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {

            try {

                SoapObject persondetails = (SoapObject) newDataSet.getProperty(i);

                groups_BO = new Groups_BO();

                groups_BO.setGroupID(groupId);

                // getPrimitivePropertySafelyAsString yields an empty string for an absent field,
                // which keeps the trim() calls below from failing on a missing value.
                groups_BO.setLogo(persondetails.getPrimitivePropertySafelyAsString("Logo"));

                groups_BO.setGroupName(persondetails.getPrimitivePropertySafelyAsString("GroupName").trim());

                groups_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description").trim());

                groups_BO.setCreatedDate(persondetails.getPrimitivePropertySafelyAsString("DisplayCreatedDate"));

                groups_BO.setOwnerID(persondetails.getPrimitivePropertySafelyAsString("FKOwnerID"));

                groups_BO.setMemeberCount(persondetails.getPrimitivePropertySafelyAsString("MemberCount").trim());

                // A blank value maps to false, and otherwise Boolean.valueOf applies: "true" or
                // "True" gives true, while "1" or "yes" gives false.
                groups_BO.setAutoJoin(persondetails.getPrimitivePropertySafelyAsString("IsAutoJoin").trim().length() > 0 ? Boolean.valueOf(persondetails.getPrimitivePropertySafelyAsString("IsAutoJoin").trim()) : false);

                groups_BO.setPersonStatus(persondetails.getPrimitivePropertySafelyAsString("PersonStatus").trim());

                groups_BO.setGroupType(persondetails.getPrimitivePropertySafelyAsString("GroupType").trim());

                groups_BO.setStatus(persondetails.getPrimitivePropertySafelyAsString("Status").trim());

                groups_BO.setOwnerName(persondetails.getPrimitivePropertySafelyAsString("OwnerName").trim());

                // A blank EditedBy is stored as "0". Any other value is stored untrimmed, while
                // the privacy id below is trimmed.
                if(persondetails.getPrimitivePropertySafelyAsString("EditedBy").trim().length()==0){

                    groups_BO.setEditedBy("0");

                }else{

                    groups_BO.setEditedBy(persondetails.getPrimitivePropertySafelyAsString("EditedBy"));
                }

                if(persondetails.getPrimitivePropertySafelyAsString("FKGroupPrivacyId").trim().length()==0){

                    groups_BO.setGroupPrivacyId("0");

                }else{

                    groups_BO.setGroupPrivacyId(persondetails.getPrimitivePropertySafelyAsString("FKGroupPrivacyId").trim());
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {

        dlg.dismiss();

        try{

            if(groups_BO == null){

                Utils.showToast(context,"Error in retrieving");
                return;
            }

            // The result is handed over through a static field, which must be set before the
            // activity starts. A null result shows an error instead.
            GroupDetails.groups_BO = groups_BO;

            context.startActivity(new Intent(context, GroupDetails.class));

            // An Activity's default toString starts with its class name, so when the launching
            // screen is itself a GroupDetails it is finished after the new copy starts.
            if(context.toString().contains("GroupDetails")){

                ((Activity)context).finish();
            }

        }catch(Exception e){

            Utils.showToast(context,"Error in retrieving");
        }
    }

}
