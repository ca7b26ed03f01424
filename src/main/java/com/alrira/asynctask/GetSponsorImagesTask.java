/*
 * Loads the conference's sponsor logo URLs from a SOAP service in the background, saves them on
 * the logged-in user's values and starts DownloadSponsorImagesService to fetch the images.
 * doInBackground retries on socket errors and records in timeOut whether the final failure should
 * be shown as a slow network. onPostExecute either shows that message or stores the list and
 * starts the service, then notifies the listener in both cases.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.NetworkCheck;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.service.DownloadSponsorImagesService;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetSponsorImagesTask extends AsyncTask<Void, Void, Void> {

	private Context ctx;
	private static final String METHOD_NAME = "GetAllSposors";
	/**
	 * Reset before every attempt, so only the outcome of the last attempt decides the message in
	 * onPostExecute.
	 */
	private boolean timeOut = false;
	private AsyncDoneListener listener;
	
	/**
	 * Row count of the last NewDataSet read; zero skips the loop.
	 */
	private int propertycount;
	
	/**
	 * Filled on the background thread and read in onPostExecute, which hands this same list to the
	 * user values and to the service intent.
	 */
	private ArrayList<String> sponsorImageUrls = new ArrayList<String>();

	public GetSponsorImagesTask(Context ctx, AsyncDoneListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Retry the call up to three more times on socket errors;
		// a missing NewDataSet is not treated as a timeout
		try {
			// A SocketTimeoutException is not a SocketException, so a timeout is not retried and
			// sets timeOut at once. Any other failure also sets it, except one whose text contains
			// "illegal property: NewDataSet", which is treated as an empty result rather than a
			// network problem. On the last attempt a plain SocketException falls into the general
			// catch and sets timeOut.
			timeOut = false;
			callGetSponsors();
		} catch (SocketException e) {
			try {
				timeOut = false;
				callGetSponsors();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					callGetSponsors();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						callGetSponsors();
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					} catch (Exception e3) {
						timeOut = true;
						if (e3.toString().contains("illegal property: NewDataSet")) {
							timeOut = false;
						}
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					timeOut = true;
					if (e2.toString().contains("illegal property: NewDataSet")) {
						timeOut = false;
					}
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e1) {
				timeOut = true;
			} catch (Exception e1) {
				timeOut = true;
				if (e1.toString().contains("illegal property: NewDataSet")) {
					timeOut = false;
				}
				e1.printStackTrace();
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		} catch (Exception e) {
			timeOut = true;
			if (e.toString().contains("illegal property: NewDataSet")) {
				timeOut = false;
			}
			e.printStackTrace();
		}
		return null;
	}

    void callGetSponsors() throws Exception
    {
        SoapObject soapreq = new SoapObject("http://tempuri.org/", METHOD_NAME);

        soapreq.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapreq);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                "https://api.example/SponsorService.asmx?wsdl");
        androidHttpTransport.call("http://tempuri.org/GetAllSposors",
                envelope);
        SoapObject response = (SoapObject) envelope.bodyIn;

        // Cleared after a successful call and before parsing, so a retry that got this far does
        // not add the same URLs twice.
        sponsorImageUrls.clear();

        SoapObject soaprequest = (SoapObject) response
                .getProperty("GetAllSposorsResult");
        SoapObject soap0 = (SoapObject) soaprequest.getProperty(1);
        SoapObject soapobj = (SoapObject) soap0.getProperty("NewDataSet");
        this.propertycount = soapobj.getPropertyCount();

        if (this.propertycount != 0) {
            for (int j = 0; j < soapobj.getPropertyCount(); j++) {
                try {
                    SoapObject pii = (SoapObject) soapobj.getProperty(j);

                    // Rows with a blank Logo are skipped, so the list holds only non-empty URLs,
                    // in row order.
                    String imageUrl = pii.getPrimitivePropertySafelyAsString("Logo");
                    if(!(imageUrl.trim().length() > 0))
                        continue;
                    sponsorImageUrls.add(imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

	@Override
	protected void onPostExecute(Void result) {
		try
		{
            if(timeOut)
            {
                // On a timeout the user values keep their previous sponsor list and no download
                // starts.
                Utils.showToast(ctx, R.string.networkSlowMessage);
            }
            else
            {
                UservaluesModel.getLoginUserValues().setSponsorImageUrls(sponsorImageUrls);

                // The download service starts only when there is at least one URL and a network
                // connection. The list travels in the "sponsors/" extra.
                if (sponsorImageUrls != null
                        && sponsorImageUrls.size() > 0 &&
                        NetworkCheck.CheckNetwork(ctx))
                {
                    final Intent downloadImageServiceIntent = new Intent(ctx, DownloadSponsorImagesService.class);
                    downloadImageServiceIntent.putStringArrayListExtra("sponsors/", sponsorImageUrls);
                    ctx.startService(downloadImageServiceIntent);
                }
            }
			
			// Called on both the timeout and the success path; it is skipped only when something
			// above throws.
			if (listener != null)
				listener.onComplete("");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
