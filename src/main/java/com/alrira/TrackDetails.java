/*
 * Sends one usage record per page view to a SOAP tracking service. Each constructor stores the
 * page name and context, fills the shared static country if it is empty, and immediately starts a
 * PostTrackStats task. That task's background thread builds the TrackMobileUserData request from
 * static identifiers, device details and a timestamp and posts it, retrying on socket errors. The
 * static fields personId, conf_id, tabName and country are read at send time, so they must be set
 * before a tracker is created.
 */
package com.alrira;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Tracking on tabs which are using for particular event.
 */

public class TrackDetails {
	public static String personId;
	private static final String URL0 ="https://mservices.eventapp.example/trackmobileuserservice.asmx?wsdl";
	private static final String SOAP_ACTION0 = "http://tempuri.org/TrackMobileUserData";
	private static final String METHOD_NAME0 = "TrackMobileUserData";
	private static final String NAMESPACE0 = "http://tempuri.org/";
	static String conf_id;
	String pageName;
	Context activity;
	/**
	 * Fallback tab name sent when a tracker is built without an explicit tab.
	 */
	public static String tabName="";
	/**
	 * Location text shared by all trackers; getCountry writes it either as a network country ISO
	 * code or as a geocoded country name, depending on platform level.
	 */
	public static String country="";

	public TrackDetails(Context activity, String pageName)
	{
		this.pageName=pageName;
		this.activity=activity;

		if(country==null || country.trim().length()==0){
			getCountry(activity);
		}
		// Passing null makes the request fall back to the static tabName.
		new PostTrackStats(activity,null).execute();
	}

	public TrackDetails(Context activity, String pageName, String tabName)
	{
		this.pageName=pageName;
		this.activity=activity;

		if(country==null || country.trim().length()==0){
			getCountry(activity);
		}

		// The tabName parameter shadows the static field, so this value goes only to the task and
		// the static tabName is left unchanged.
		new PostTrackStats(activity,tabName).execute();
	}



	public class PostTrackStats extends AsyncTask<Void, Void, Void> 
	{		
		Context context;
		String tab="";


		public PostTrackStats(Context context, String tabName) {
			this.context = context;
			this.tab=tabName;
		}




		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException triggers another call, up to four calls in total; any other
			// exception, or any failure of the fourth call, is printed and the task ends with no
			// result.
			try
			{
				trackMobileUserData();
			}
			catch (SocketException e)
			{
				try {
					trackMobileUserData();
				} catch (SocketException e1) {


					try {
						trackMobileUserData();
					} catch (SocketException e2) {

						try {
							trackMobileUserData();
						} catch (Exception e3) {

							e3.printStackTrace();
						}


					}catch (Exception e2) {
						e2.printStackTrace();
					}


				}catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}


		void trackMobileUserData()throws Exception{

			String device_type="Android";

			Calendar cd = Calendar.getInstance();
			SimpleDateFormat formatter ;    
			// The timestamp uses Locale.US so its digits and layout stay fixed whatever the device
			// language; it is local device time with no zone offset.
			formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.US);     
			String dateNow = formatter.format(cd.getTime());

			SoapObject request = new SoapObject(NAMESPACE0, METHOD_NAME0);	 
			request.addProperty("conferenceId",conf_id);
			request.addProperty("personId", personId);
			request.addProperty("pageName", pageName);
			request.addProperty("deviceId",StaticData.deviceId );
			request.addProperty("deviceType", device_type);
			request.addProperty("oSVersion", Build.VERSION.RELEASE);
			request.addProperty("sessionId",AlriraMain.randomnumber);
			request.addProperty("location", country);
			request.addProperty("visitedMomentOnMobile", dateNow);
			request.addProperty("deviceName", getDeviceName());

			// A tab given to the task takes precedence over the static tabName.
			if(tab!=null){
				request.addProperty("tabName", tab);	
			}else{
				request.addProperty("tabName", tabName);	
			}


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The service is an ASMX endpoint, so the envelope is built in ksoap2's .NET mode; the
			// reply is never read after the call.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(URL0);
			aht.call(SOAP_ACTION0, envelope);
		}



	}


	/**
	 * Avoids repeating the brand: manufacturer "Foo" with model "Foo 5" gives "Foo 5", while model
	 * "X1" gives "Foo X1".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	public void getCountry(final Context context){
		// Below Marshmallow the network country ISO code is read directly; from Marshmallow on, a
		// location lookup is used only when fine location permission is granted, and otherwise
		// country keeps its current value.
		if(!Utils.hasMarshmallow()){
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
			country = manager.getNetworkCountryIso();
		}else{
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
				MyLocation mylocation = new MyLocation();
				mylocation.getLocation(context,new MyLocation.LocationResult() {
					@Override
					public void gotLocation(Location location) {
						// country changes only for a non-null location with at least one geocoded
						// address; geocoder errors are printed and ignored.
						if(location!=null){
							try {
								Geocoder gcd = new Geocoder(context, Locale.getDefault());
								List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
								if (addresses.size() > 0) {
									country = addresses.get(0).getCountryName();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}

	}
}
