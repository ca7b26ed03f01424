/*
 * Fetches the logged-in user's stored social media access keys from the web service, saves them to
 * local preferences, and then starts a LinkedIn share or a Facebook post depending on mediatype.
 * The constructor opens the two preference files. doInBackground runs
 * serviceCallForSocialMeddiaCheck with up to four attempts and writes each returned key row to the
 * matching file. onPostExecute dismisses the progress dialog and starts sharing whether or not the
 * fetch succeeded, so sharing uses whatever keys the preferences hold at that point.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alrira.CustomFont;
import com.alrira.FacebookPost;
import com.alrira.linkedin.Linkedin_Sharing;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CheckSocialMediaKeysExistsTask extends AsyncTask<Void, Void, Void>
{
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_SOCIALMEDIASERVICE = "https://mservices.eventapp.example/SocialMediaService.asmx?wsdl";

	private static final String METHOD_NAME_CHECKSOCIALMEDIAKEYSEXISTS = "CheckSocialMediaKeysExists";
	private static final String SOAP_ACTION_CHECKSOCIALMEDIAKEYSEXISTS = "http://tempuri.org/CheckSocialMediaKeysExists";
	
	private Context ctx;
	
	ProgressDialog dlg;
	
	/**
	 * These ids match the FKSocialMediaTypeId values the key loop checks: 2 for LinkedIn and 3 for
	 * Facebook.
	 */
	private int linkedIn_id=2;
	private int faceBook_id=3;
	private int mediatype;
	private Bundle bundle;
	/**
	 * The preference files are opened in the constructor, so ctx must be non-null when the task is
	 * created.
	 */
	private SharedPreferences mSettings_linkedin,mSettings_facebook;
	private String msg;
	
	public CheckSocialMediaKeysExistsTask(Context c,int mediatype,Bundle fb_bundle,String msg)
	{
		ctx=c;
		this.mediatype=mediatype;
		bundle=fb_bundle;
		this.msg=msg;
		mSettings_linkedin = ctx.getSharedPreferences("Linkedin_Preferences", Context.MODE_PRIVATE);
		mSettings_facebook = ctx.getSharedPreferences("facebookpref", Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		dlg=new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... details) {
		// Another attempt follows only a SocketException, with four attempts at most; any other
		// exception ends the fetch and is printed.
		try
		{
			serviceCallForSocialMeddiaCheck();
		}
		catch(SocketException e)
		{
			try
			{
				serviceCallForSocialMeddiaCheck();
			}
			catch(SocketException e2)
			{
				try
				{
					serviceCallForSocialMeddiaCheck();
				}
				catch(SocketException e3)
				{
					try
					{
						serviceCallForSocialMeddiaCheck();
					}
					catch(Exception e4)
					{
						e4.printStackTrace();
					}
				}
				catch(Exception e3)
				{
					e3.printStackTrace();
				}
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	void serviceCallForSocialMeddiaCheck() throws Exception
	{		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CHECKSOCIALMEDIAKEYSEXISTS);
		request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		// A keyName of all requests every stored key of the user in one call.
		request.addProperty("keyName","all");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SOCIALMEDIASERVICE);
		androidHttpTransport.call(SOAP_ACTION_CHECKSOCIALMEDIAKEYSEXISTS, envelope);
		Object response=envelope.getResponse();
		SoapObject rootObject = (SoapObject)envelope.bodyIn;
		// jsonMeetingMessages is only the response's string form; the rows are read from the body
		// object below.
		String jsonMeetingMessages=response.toString();

		if(jsonMeetingMessages!=null)
		{
			// Each child of NewDataSet, under the result's second child, is one key row.
			SoapObject rObjChild = (SoapObject) rootObject.getProperty("CheckSocialMediaKeysExistsResult");
			SoapObject rObjChild2 = (SoapObject) rObjChild.getProperty(1);
			SoapObject rObjChild3 = (SoapObject) rObjChild2.getProperty("NewDataSet");
			for(int i=0;i<rObjChild3.getPropertyCount();i++)
			{
				SoapObject persondetails = (SoapObject) rObjChild3.getProperty(i);
				String AccessToken=persondetails.getPrimitivePropertySafelyAsString("AccessToken");
				String AccessTokenSecret=persondetails.getPrimitivePropertySafelyAsString("AccessTokenSecret");
				String AcessVerifier=persondetails.getPrimitivePropertySafelyAsString("AcessVerifier");
				// A blank or non-numeric type id throws NumberFormatException and stops the loop,
				// but rows before it have already been committed.
				long FKSocialMediaTypeId=Long.parseLong(persondetails.getPrimitivePropertySafelyAsString("FKSocialMediaTypeId"));

				// Type 2 rows store the token, secret and verifier in the LinkedIn file, and type
				// 3 rows store only the token in the Facebook file. Other types are skipped, and a
				// later row of the same type overwrites an earlier one.
				if(FKSocialMediaTypeId==2)
				{
					SharedPreferences.Editor editor = mSettings_linkedin.edit();
					editor.putString("linked_auth_key", AccessToken);
					editor.putString("linked_auth_secret_key", AccessTokenSecret);
					editor.putString("AcessVerifier", AcessVerifier);
					// commit writes synchronously, which is acceptable here because this runs on
					// the worker thread.
					editor.commit();
				}

				if(FKSocialMediaTypeId==3)
				{
					SharedPreferences.Editor editor = mSettings_facebook.edit();
					editor.putString("access_token", AccessToken);
					editor.commit();
				}
			}
		}	
	}

	@Override
	protected void onPostExecute(Void von) {
		dlg.dismiss();
		
		// ctx must be an Activity for either share path, since it is cast; any other mediatype
		// only closes the dialog.
		if(mediatype==linkedIn_id)
		{
			new Linkedin_Sharing((Activity) ctx).shareinLinkedin(msg,"", "http://www.eventapp.example","");
		}
		
		else if(mediatype==faceBook_id)
		{
			new FacebookPost().Post((Activity) ctx, bundle);
		}
	}

}
