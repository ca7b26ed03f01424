/*
 * Uploads a photo and its thumbnail for the logged-in user's conference to a SOAP photo service,
 * then shows the result and opens the screen the upload was started from. A non-cancelable
 * progress dialog covers the call. doInBackground runs the upload with retries on socket errors
 * and stores the result message and an optional gamification message in fields. onPostExecute runs
 * on the UI thread and treats a non-empty result as success: it shows the message, navigates
 * according to comingFrom and shows any gamification text. Otherwise it shows an error toast.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.Jams;
import com.alrira.TrackDetails;
import com.alrira.gallery.ImageGridActivity;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadJamPhotoTask extends AsyncTask<Void, Void, Void> {

    private static final String URL = "https://mservices.vendor.example/photoservice.asmx?wsdl";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "UploadJamPhoto_V2";
    private static final String SOAP_ACTION = "http://tempuri.org/UploadJamPhoto_V2";

    private ProgressDialog dlg;
    private byte[] originalphotoData, thumbnailData;
    private String imageExtension, gameData, caption;
    private Context ctx;
    private String strRes, comingFrom;

    private SoapSerializationEnvelope envelope;
    private SoapObject request;
    private HttpTransportSE androidHttpTransport;

    public UploadJamPhotoTask(Context ctx, String comingFrom,
                              String imageExtension, byte[] originalphotoData,
                              byte[] thumbnailData, String caption) {

        this.ctx = ctx;
        this.imageExtension = imageExtension;
        this.originalphotoData = originalphotoData;
        this.thumbnailData = thumbnailData;
        this.caption = caption;
        this.comingFrom = comingFrom;
    }

    @Override
    protected void onPreExecute() {
        dlg = new ProgressDialog(ctx);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Retries the call up to three more times on socket errors
        try {
            // Only a SocketException leads to another attempt, up to four calls in all. Any other
            // exception is printed and ends the upload with strRes unset.
            serviceCallForUploadJamPhoto();
        } catch (SocketException e) {
            try {
                serviceCallForUploadJamPhoto();
            } catch (SocketException e1) {
                try {
                    serviceCallForUploadJamPhoto();
                } catch (SocketException e2) {
                    try {
                        serviceCallForUploadJamPhoto();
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
        } finally {
            // This block runs once after all attempts. Each attempt creates these objects again,
            // so clearing them here cannot affect a retry.
            if (androidHttpTransport != null) {
                androidHttpTransport = null;
            }
            if (envelope != null) {
                envelope = null;
            }
            if (request != null) {
                request = null;
            }
        }
        return null;
    }

    void serviceCallForUploadJamPhoto() throws Exception {
        request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("FileExtension", imageExtension);
        request.addProperty("originalImage", originalphotoData);
        request.addProperty("thumbnailImage", thumbnailData);
        // The conference and person ids are read from the login values on each attempt and sent as
        // Integer values rather than strings.
        request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues()
                .getFkConferenceId()));
        request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
        request.addProperty("caption", caption);
        envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);
        // Registering MarshalBase64 lets both image byte arrays be written as base64 text.
        new MarshalBase64().register(envelope);
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.call(SOAP_ACTION, envelope);

        // The reply is read from bodyIn as a SoapObject so that two named values can be taken from
        // it. If bodyIn holds a fault, the cast fails, and that failure is printed without a
        // retry.
        SoapObject response = (SoapObject) envelope.bodyIn;
        // strRes holds the result message shown to the user, and gameData holds optional
        // gamification text.
        strRes = response.getPrimitivePropertyAsString("UploadJamPhoto_V2Result");
        gameData = response.getPrimitivePropertyAsString("GamificationMessage");
    }

    @Override
    protected void onPostExecute(Void b) {
        try {
            super.onPostExecute(b);
            dlg.dismiss();
            // A null or empty result counts as a failed upload.
            if (strRes != null && !strRes.equals("")) {
                new TrackDetails(ctx, "photoUploded");
                Utils.showToast(ctx, strRes);

                // comingFrom is compared without regard to case. If it is null, this line throws,
                // the exception is caught below, and the navigation and gamification alert are
                // skipped after the toast has shown.
                if (comingFrom.equalsIgnoreCase("gallery")) {
                    strRes = null;
                    ctx.startActivity(new Intent(ctx, ImageGridActivity.class));
                } else if (comingFrom.equalsIgnoreCase("jams")) {
                    // The static Jams list state is reset before the screen opens: the feeds are
                    // emptied, the selection goes back to 0, and the index window is set to 0
                    // through 15.
                    Jams.feeds.clear();
                    Jams.selectedPosition = 0;
                    Jams.firstindex = 0;
                    Jams.lastindex = 15;
                    ctx.startActivity(new Intent(ctx, Jams.class));
                }
                // This check runs for any comingFrom value, including one that matched neither
                // branch. Because of the trim, text that is only whitespace does not raise the
                // alert.
                if (gameData != null && gameData.trim().length() > 0) {
                    Utils.showGamificationAlert(ctx, gameData);
                }
            } else {
                Utils.showToast(ctx, "Error while uploading image.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
