/*
 * Stores a social media access token, its secret and verifier on the server for the logged-in user
 * through the InsertSocialMediaKeys SOAP method. A non-cancelable progress dialog covers the call,
 * and the background step records in stored whether the server answered without a fault.
 * onPostExecute closes the dialog and shows a confirmation toast only when stored is true and the
 * context matches. No listener is told of the result.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddSocialMediaKey extends AsyncTask<Void, Void, Void>{

    private final static String NAMESPACE = "http://tempuri.org/";
    private final static String URL_SOCIALMEDIASERVICE = "https://services.example/SocialMediaService.asmx?wsdl";
    private final static String SOAP_ACTION_INSERTSOCIALMEDIAKEYS = "http://tempuri.org/InsertSocialMediaKeys";
    private final static String METHOD_NAME_INSERTSOCIALMEDIAKEYS = "InsertSocialMediaKeys";

    private Context ctx;
    ProgressDialog dlg;
    String accessToken,accessSecret,accessVerifier;int id;
    /**
     * Starts false and is set only after transport.call returns, so it stays false when every
     * attempt throws and no toast is shown.
     */
    boolean stored;

    public AddSocialMediaKey(Context context, String token,String secret,String verifier,int id){
        ctx = context;
        accessToken = token;
        accessSecret = secret;
        accessVerifier  = verifier;
        this.id  = id;
    }

    @Override
    protected void onPreExecute(){
        // Built on ctx, so the context passed in must be one that can show a dialog window, such
        // as an Activity.
        dlg = new ProgressDialog( ctx );
        dlg.setCanceledOnTouchOutside( false );
        dlg.setCancelable( false );
        dlg.setMessage( "Please wait...." );
        dlg.show();
        new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }

    @Override
    protected Void doInBackground( Void... params ){
        // Up to four attempts, repeated only after a SocketException; any other exception is
        // printed and ends the task.
        try {
            serviceCallForAddSocialMeddiakey();
        } catch(SocketException e){
           try {
                serviceCallForAddSocialMeddiakey();
            } catch(SocketException e1){
               try {
                    serviceCallForAddSocialMeddiakey();
                } catch(SocketException e2){
                   try {
                        serviceCallForAddSocialMeddiakey();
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

    void  serviceCallForAddSocialMeddiakey() throws Exception{
        SoapObject request = new SoapObject( NAMESPACE, METHOD_NAME_INSERTSOCIALMEDIAKEYS );
        request.addProperty( "personId", UservaluesModel.getLoginUserValues().getUserId() );
        request.addProperty( "AccessToken", accessToken);
        request.addProperty( "AccessTokenSecret", accessSecret );
        request.addProperty( "AcessVerifier", accessVerifier);
        // The type id is added as an Integer so it is serialized as a number; the token, secret
        // and verifier go as strings.
        request.addProperty("SocialMediaTypeId", Integer.valueOf(id));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
        envelope.dotNet = true;
        envelope.setOutputSoapObject( request );
        HttpTransportSE transport = new HttpTransportSE( URL_SOCIALMEDIASERVICE );
        // A server fault comes back as a SoapFault in bodyIn, without an exception. The result
        // itself is not read.
        transport.call( SOAP_ACTION_INSERTSOCIALMEDIAKEYS, envelope );
        stored = !(envelope.bodyIn instanceof SoapFault);
    }

    @Override
    protected void onPostExecute(Void result){
        // Dismissed first so the dialog closes whether or not a toast follows.
        dlg.dismiss();
        // Matches on the context's toString. For an Activity that does not override it, this is
        // the class name followed by a hash. The toast appears only when the keys were stored.
        if(stored && ctx.toString().contains("Jams"))
            Utils.showToast(ctx, "Successfully authenticated.Now continue to post your feeds.");
    }
}
