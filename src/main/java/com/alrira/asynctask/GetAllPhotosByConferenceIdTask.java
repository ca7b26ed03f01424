/*
 * Loads the photos of one album from a SOAP photo service in the background and hands them to the
 * gallery screen. onPreExecute puts up a blocking progress dialog, and doInBackground runs
 * serviceCallForPhotos, retrying on socket errors. onPostExecute dismisses the dialog and then
 * does one of three things: shows a slow-network toast, shows the no-data layout, or publishes the
 * parsed list through static fields of ImageGridActivity and swaps in an ImageGridFragment. The
 * background thread writes images, propertycount and timeOut, which onPostExecute reads once
 * AsyncTask returns control to the main thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alrira.CustomFont;
import com.alrira.bo.Album_Images_Bo;
import com.alrira.gallery.ImageGridActivity;
import com.alrira.gallery.ImageGridFragment;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAllPhotosByConferenceIdTask extends AsyncTask<Void, Void, Void>{
	private static final String METHOD_NAME1 = "GetAllPhotosByConferenceId";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.eventservice.example/photoservice.asmx?wsdl";
	
	private static final String SOAP_ACTION1 = NAMESPACE + METHOD_NAME1;
	/**
	 * Rows parsed by serviceCallForPhotos; on a successful fetch with rows, this same list object,
	 * not a copy, is assigned to ImageGridActivity.images.
	 */
	private ArrayList<Album_Images_Bo> images;
	/**
	 * Row count of NewDataSet from the last parse; it stays at its default 0 when the response
	 * carries no NewDataSet, which onPostExecute treats as an empty album.
	 */
	private int propertycount;
	/**
	 * When true, onPostExecute shows only the toast and ignores propertycount and images.
	 */
	private boolean timeOut;
	private Context context;
	private ProgressDialog dlg;
	private String personId,albumId;
	/**
	 * comingFrom picks the header controls and no-data texts in onPostExecute, matched
	 * case-insensitively against "JAM_ALBUM", "ALBUMS" and "my_account"; it must be non-null, or
	 * the comparison throws inside the catch-all there after the dialog is gone.
	 */
	private String comingFrom,albumName;
	
	
	public GetAllPhotosByConferenceIdTask(Context context,String personId,String albumId,String comingForm,String aName) {
		super();
		this.context=context;
		this.personId=personId;
		this.albumId=albumId;
		images=new ArrayList<Album_Images_Bo>();
		timeOut=false;
		this.comingFrom=comingForm;
		this.albumName=aName;
	}
	
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}
	

	@Override
	protected Void doInBackground(Void... params) {

		// Retry up to three more times on socket errors
		try {
			// SocketTimeoutException is not a SocketException, so a timeout ends the retries at
			// once and sets timeOut. Any other exception is logged and also sets timeOut, so it is
			// not shown as an empty album.
			timeOut=false;
			serviceCallForPhotos();
		}catch (SocketException e) {
			try {
				timeOut=false;
				serviceCallForPhotos();
			}catch (SocketException e1) {
				try {
					timeOut=false;
					serviceCallForPhotos();
				}catch (SocketException e2) {
					try {
						timeOut=false;
						serviceCallForPhotos();
					}catch (SocketTimeoutException e3) {
						timeOut=true;
					}catch (Exception e3) {
						e3.printStackTrace();
						timeOut=true;
					}
				}catch (SocketTimeoutException e2) {
					timeOut=true;
				}catch (Exception e2) {
					e2.printStackTrace();
					timeOut=true;
				}
			}catch (SocketTimeoutException e1) {
				timeOut=true;
			}catch (Exception e1) {
				e1.printStackTrace();
				timeOut=true;
			}
		}catch (SocketTimeoutException e) {
			timeOut=true;
		}catch (Exception e) {
			e.printStackTrace();
			timeOut=true;
		}
		return null;
	}

	/**
	 * Makes one SOAP round trip and fills images, throwing on transport or parse errors so
	 * doInBackground can decide whether to retry; each call builds a new request and envelope.
	 */
	void serviceCallForPhotos() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
		request.addProperty("personId", personId);
		request.addProperty("startIndex", 0);
		request.addProperty("endIndex", 0);
		request.addProperty("personName", "");
		request.addProperty("keyword", "");
		request.addProperty("albumId", albumId);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION1, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;
		// Cleared once a response has arrived, so each parse starts from an empty list.
		images.clear();
		SoapObject partiesItems = (SoapObject) response.getProperty(METHOD_NAME1 + "Result");
		// The rows sit in "NewDataSet" under the result's second child (index 1). A result with
		// fewer children throws here, and that error is logged and reported as a failure, with no retry.
		SoapObject dataSet1 = (SoapObject) partiesItems.getProperty(1);
		// An album without photos answers without a NewDataSet: no photos, not a failure.
		if (!dataSet1.hasProperty("NewDataSet"))
			return;
		SoapObject parties = (SoapObject) dataSet1.getProperty("NewDataSet");
		// Example: a NewDataSet with 3 rows gives propertycount 3 and 3 entries in images; with 0
		// rows both stay at zero and onPostExecute takes the no-data branch.
		propertycount = parties.getPropertyCount();
		if(propertycount != 0) {
			for(int i=0;i<parties.getPropertyCount();i++){
				Album_Images_Bo bo=new Album_Images_Bo();
				SoapObject gallerydetails = (SoapObject) parties.getProperty(i);
				bo.setImageId(gallerydetails.getPrimitivePropertySafelyAsString("PKImageId"));
				bo.setAlbumId(gallerydetails.getPrimitivePropertySafelyAsString("AlbumId"));
				bo.setCaption(gallerydetails.getPrimitivePropertySafelyAsString("Message"));
				bo.setPersonId(gallerydetails.getPrimitivePropertySafelyAsString("PKPersonId"));
				bo.setCompanyId(gallerydetails.getPrimitivePropertySafelyAsString("FKCompanyId"));
				bo.setThumbnail(gallerydetails.getPrimitivePropertySafelyAsString("ThumbnailPath"));
				bo.setOriginal(gallerydetails.getPrimitivePropertySafelyAsString("OriginalPath"));
				bo.setPersonName(gallerydetails.getPrimitivePropertySafelyAsString("PersonName"));
				bo.setCompanyName(gallerydetails.getPrimitivePropertySafelyAsString("CompanyName"));
				bo.setLocation(gallerydetails.getPrimitivePropertySafelyAsString("Location"));
				bo.setGeoLocation(gallerydetails.getPrimitivePropertySafelyAsString("GeoLocation"));
				bo.setPostedOn(gallerydetails.getPrimitivePropertySafelyAsString("PostedOn"));


				images.add(bo);
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {

		// Every view update sits in this try, so a null static view or a failed cast is only
		// logged and the screen stays as far as it got.
		try{
			dlg.dismiss();
			// On a timeout or other failure only a toast appears, and the grid and no-data views keep their current
			// state.
			if(timeOut){
				Utils.showToast(context,R.string.networkSlowMessage);
			}else{

				// Failures set timeOut, so only a successful empty result lands in the no-data
				// branch.
				if(propertycount != 0){  
                         // The grid's data is passed through static fields of ImageGridActivity,
                         // assigned here ahead of the fragment transaction below.
                         ImageGridActivity.nodataLayout.setVisibility(View.GONE);
						 ImageGridActivity.images=images;
						 ImageGridActivity.cmg_frm=comingFrom;
								
								// Album browsing ("JAM_ALBUM" or "ALBUMS") shows the home control
								// and hides help, filter and Facebook-pull controls; any other
								// source changes only the upload control. Each static view is
								// null-checked first.
								if(comingFrom.equalsIgnoreCase("JAM_ALBUM")||comingFrom.equalsIgnoreCase("ALBUMS")){
									if(ImageGridActivity.homeView!=null)
										ImageGridActivity.homeView.setVisibility(View.VISIBLE);
									if(ImageGridActivity.help!=null)
										ImageGridActivity.help.setVisibility(View.GONE);
									if(ImageGridActivity.filterView!=null)
										ImageGridActivity.filterView.setVisibility(View.GONE);
                                    if (ImageGridActivity.pullFbGallery != null)
                                        ImageGridActivity.pullFbGallery.setVisibility(View.GONE);
								}else{
									if(ImageGridActivity.uploadView!=null){

										if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadPictures()){
											ImageGridActivity.uploadView.setVisibility(View.VISIBLE);
										}else{
											ImageGridActivity.uploadView.setVisibility(View.GONE);	
										}
									}
								}
								if(ImageGridActivity.headerTextView!=null){
									ImageGridActivity.headerTextView.setText(albumName);

								}


								// context must be a FragmentActivity, or the cast throws into the
								// catch and the grid is never shown. The replace goes on the back
								// stack, so Back restores the previous content of
								// fragment_container.
								FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

								ft.replace(R.id.fragment_container, new ImageGridFragment());

								ft.addToBackStack(null);
								ft.commit();
				} else {
					// Both layouts become visible for every source, but their texts change only
					// for "my_account" and for sources other than "JAM_ALBUM"; for "JAM_ALBUM"
					// they keep whatever they held.
					ImageGridActivity.nodataLayout.setVisibility(View.VISIBLE);
					ImageGridActivity.tipLayout.setVisibility(View.VISIBLE);
					if(comingFrom.equalsIgnoreCase("my_account")){
						ImageGridActivity.noDataTextView.setText(context.getResources().getString(R.string.nodata_text_mypictures));
                        // The tip uses the display name of the "Social Feed" tab when Utils finds
                        // one, lower-cased in the default locale, so a tab shown as "News Feed"
                        // gives "Keep active on the news feed ..."; otherwise the fixed wording is
                        // used.
                        if (Utils.getTabDPNameByTitle("Social Feed") != null)
                            ImageGridActivity.tipTextView.setText("Keep active on the " + Utils.getTabDPNameByTitle("Social Feed").toLowerCase(Locale.getDefault()) + " and within the app by adding photos. Tap the camera icon to add one now!");
                        else
                            ImageGridActivity.tipTextView.setText("Keep active on the social feed and within the app by adding photos. Tap the camera icon to add one now!");
                    }else if(!comingFrom.equalsIgnoreCase("JAM_ALBUM")){
						ImageGridActivity.noDataTextView.setText(context.getResources().getString(R.string.nodata_text_gallery));
						ImageGridActivity.tipTextView.setText(context.getResources().getString(R.string.tip_gallery));
					}
				}   
				
				
			}

		}catch (Exception e) {
			e.printStackTrace();
		}





	}

}
