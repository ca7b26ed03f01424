/*
 * Fetches the details of one video or document from a SOAP service in the background and delivers
 * them as a Videos_BO to a VideoDoneListener. onPreExecute shows a blocking progress dialog.
 * doInBackground calls serviceCallForDetails and retries on socket errors. onPostExecute dismisses
 * the dialog and passes videoBo to the listener. The type argument both goes into the request and
 * decides which id and path columns fill the result.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.Videos_BO;
import com.alrira.listener.VideoDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetVideoDetailsByIdTask extends AsyncTask<Void, Void, Void> {

	private Context context;

	/**
	 * type is sent as contentType and chooses document or video handling during parsing; videoId
	 * is the item to fetch.
	 */
	private String type, videoId;
	/**
	 * Stays null unless a row marked VideoDetails is reached, in which case the listener receives
	 * null.
	 */
	private Videos_BO videoBo;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task has to be started
	 * through execute for the dialog to exist at the end.
	 */
	private ProgressDialog dlg;
	private VideoDoneListener listener;

	private static final String URL = "https://api.example/VideoService.asmx?wsdl";
	private static final String METHOD_NAME = "GetVideoDetailsById";

	public GetVideoDetailsByIdTask(Context context, String videoId,
			String type, VideoDoneListener listener) {
		this.context = context;
		this.videoId = videoId;
		this.listener = listener;
		this.type = type;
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
		// Retry the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another try. Other exceptions are printed and end
			// the attempts, and onPostExecute still runs afterwards.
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

	void serviceCallForDetails() throws Exception {

		final String SOAP_ACTION = "http://tempuri.org/GetVideoDetailsById";
		
		// The request carries the item id, its content type, and the current user's and
		// conference's ids taken from the login values.
		SoapObject soapreq = new SoapObject("http://tempuri.org/", METHOD_NAME);
		
		soapreq.addProperty("videoId", videoId);
		soapreq.addProperty("contentType", type);
		soapreq.addProperty("currentuserId",UservaluesModel.getLoginUserValues().getUserId());
		soapreq.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapreq);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;
		
		// Rows sit under GetVideoDetailsByIdResult, then its second child (index 1), then
		// NewDataSet. A missing step throws out of this method to doInBackground.
		SoapObject soapResult = (SoapObject) response.getProperty("GetVideoDetailsByIdResult");
		SoapObject soap0 = (SoapObject) soapResult.getProperty(1);	
		SoapObject soapobj = (SoapObject) soap0.getProperty("NewDataSet");
		
		for (int i = 0; i < soapobj.getPropertyCount(); i++) {
			try {
				SoapObject persondetails = (SoapObject) soapobj.getProperty(i);

				// Only rows whose first attribute contains "VideoDetails" are used, and each one
				// replaces videoBo, so the last such row wins. A row with no attributes throws and
				// is skipped through the catch below.
				if (persondetails.getAttribute(0).toString()
						.contains("VideoDetails")) {
					videoBo = new Videos_BO();
					
					videoBo.setVideoTitle(persondetails
							.getPrimitivePropertySafelyAsString("Title"));
					videoBo.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					videoBo.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));
					videoBo.setCompanyId(persondetails
							.getPrimitivePropertySafelyAsString("PKCompanyId"));
					videoBo.setDescription(persondetails
							.getPrimitivePropertySafelyAsString("Description"));
					videoBo.setThumbnailImage(persondetails
							.getPrimitivePropertySafelyAsString("ThumbnailImage"));
					videoBo.setDate(persondetails
							.getPrimitivePropertySafelyAsString("Date"));
					videoBo.setDuration(persondetails.getPrimitivePropertySafelyAsString("Duration"));
					videoBo.setCategory(persondetails.getPrimitivePropertySafelyAsString("CategoryName"));
					videoBo.setViewsCount(persondetails.getPrimitivePropertySafelyAsString("ViewersCount"));
					videoBo.setPersonId(persondetails.getPrimitivePropertySafelyAsString("FkPersonId"));
					
					videoBo.setVideoPath(persondetails.getPrimitivePropertySafelyAsString("VideoPath"));
					videoBo.setIsYoutubeVideo(persondetails.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));					
					
					String likeStr = persondetails.getPrimitivePropertySafelyAsString("IsVideoLike");

					// A non-empty value that parses above zero marks the item as liked; "0" or ""
					// leaves it unliked.
					if(likeStr.trim().length()>0 && Integer.parseInt(likeStr) > 0)
						videoBo.setLiked(true);
					else
						videoBo.setLiked(false);
					
					String likeCount = persondetails.getPrimitivePropertySafelyAsString("LikesCount");
					
					if(likeCount.trim().length() > 0)
						videoBo.setLikeCount(Integer.parseInt(likeCount));
					else
						videoBo.setLikeCount(0);
			
					// An empty status or comment count gives 0; otherwise the trimmed text is
					// parsed. Non-numeric text throws and leaves this row's object partly filled.
					if(persondetails
		                       .getPrimitivePropertySafelyAsString("PKStatusID").trim().length() > 0)
					videoBo.setpKStatusID(Integer.parseInt(persondetails
		                       .getPrimitivePropertySafelyAsString("PKStatusID").trim()));
					else
						videoBo.setpKStatusID(0);
					
					if(persondetails
		                       .getPrimitivePropertySafelyAsString("CommentCount").trim().length() > 0)
						videoBo.setCommentCount(Integer.parseInt(persondetails
		                       .getPrimitivePropertySafelyAsString("CommentCount").trim()));
						else
							videoBo.setCommentCount(0);
				     
										    
					// Compared ignoring case, so "Document" and "document" both match. For
					// documents the PDF id becomes the item id and DocumentPath goes into the
					// YouTube-id field. Any other type is handled as a video and uses PKVideoId
					// and YouVideoId.
					if (type.equalsIgnoreCase("document")) { ///document
						videoBo.setType("Document");
						videoBo.setVideoId(persondetails
								.getPrimitivePropertySafelyAsString("PKPersonPDFId"));
						videoBo.setYoutubeId(persondetails
								.getPrimitivePropertySafelyAsString("DocumentPath"));
						
					} else { ///video
						videoBo.setType("Video");
						videoBo.setVideoId(persondetails
								.getPrimitivePropertySafelyAsString("PKVideoId"));
						videoBo.setYoutubeId(persondetails
								.getPrimitivePropertySafelyAsString("YouVideoId"));
						videoBo.setVideoPath(persondetails.getPrimitivePropertySafelyAsString("VideoPath"));
						videoBo.setIsYoutubeVideo(persondetails.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			// Dismissed before notifying, so the listener runs with the dialog gone. If dismiss
			// throws, the listener is not called.
			dlg.dismiss();
			if (listener != null)
				listener.onComplete(videoBo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
