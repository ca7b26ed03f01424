/*
 * Fetches one company's details from a SOAP service and sorts the response rows into a profile
 * plus lists of documents, videos, notes, attendees and products. It then loads the company logo
 * and opens the CompnayProfile screen. execute shows a blocking progress dialog, builds the
 * request from companyId and the logged-in user's conference and user ids, and passes it to
 * AsyncServiceCall, whose onCompleted callback does the parsing. When a profile row is found, the
 * logo is fetched, or a bundled placeholder is used, and only after that does callDetails run. The
 * dialog, details_Bo, count and gameData live in fields so that the callbacks and callDetails can
 * still reach them after execute has returned.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrira.CompnayProfile;
import com.alrira.CustomFont;
import com.alrira.bo.CompanyDetails_Bo;
import com.alrira.bo.CompanyProfile_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Notes_bo;
import com.alrira.bo.People_BO;
import com.alrira.bo.Product_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetCompanyDetailsByIdTask {
	private static final String NAMESPACE6 = "http://tempuri.org/";
	private static final String METHOD_NAME6 = "GetCompanyById";
	private static final String SOAP_ACTION6 = "http://tempuri.org/GetCompanyById";
	private static final String URL6 = "https://services.example/CompanyService.asmx?wsdl";
	private Context ctx;
	private String companyId;
	private ProgressDialog dlg;
	/**
	 * Filled in by the response callback and handed by reference to CompnayProfile in callDetails;
	 * the logo callback stores the image in its profile before that handover happens.
	 */
	private CompanyDetails_Bo details_Bo = new CompanyDetails_Bo();
	/**
	 * Only copied to CompnayProfile.am_count when the screen opens.
	 */
	private int count;
	/**
	 * When this is non-blank, callDetails shows it as a gamification alert after starting the
	 * screen.
	 */
	private String gameData;
	private Bitmap userImage;

	/**
	 * Leaves gameData null, so callDetails shows no gamification alert for tasks built this way.
	 */
	public GetCompanyDetailsByIdTask(Context ctx, String companyId,boolean isrestClicked, int count) {
		this.ctx = ctx;
		this.companyId = companyId;
		this.count = count;
		gameData = null;
		}


	public GetCompanyDetailsByIdTask(Context ctx, String companyId,boolean isrestClicked, int count,String gameData) {
		this.ctx = ctx;
		this.companyId = companyId;
		this.count = count;
		this.gameData = gameData;
	
	}
	/**
	 * The dialog blocks the user until one of four paths dismisses it: a service error, a
	 * response with no profile row, a failure while building the request, or callDetails.
	 */
	public void execute() {
		try {
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			// Runs after show() because the dialog's content view is only created when it is
			// shown, so findViewById would find nothing earlier.
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			SoapObject objGetUserInfo = new SoapObject(NAMESPACE6,
					METHOD_NAME6);
			// The id strings are parsed as integers, so "42" is sent as 42, while "" or "abc"
			// throws NumberFormatException and goes to the outer catch.
			objGetUserInfo.addProperty("companyId", Integer.valueOf(companyId));
			objGetUserInfo.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			objGetUserInfo.addProperty("currentUserId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));

			// The response is handled in onCompleted, which receives either the envelope or an
			// error text.
			new AsyncServiceCall(ctx, false, objGetUserInfo, SOAP_ACTION6, URL6,
					new ServiceResponse() {
						@Override
						public void onCompleted(SoapSerializationEnvelope en,
								String error) {
							try {
								// A null or empty error counts as success; any other text goes to
								// the branch that dismisses the dialog and shows that text as a
								// toast.
								if (error == null || error.length() <= 0) {
									CompanyProfile_BO profile_BO = null;
									
									// New lists are made for each response, so a category with no
									// rows ends up as an empty list rather than null.
									ArrayList<People_BO> attendees = new ArrayList<People_BO>();
									ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();
									ArrayList<Documents_BO> document_bos = new ArrayList<Documents_BO>();
									ArrayList<Videos_BO> video_bos = new ArrayList<Videos_BO>();
									ArrayList<Product_BO> product_bos = new ArrayList<Product_BO>();
									
									final SoapObject objResponse = (SoapObject) en.bodyIn;
									SoapObject returnObj = (SoapObject) objResponse
											.getProperty("GetCompanyByIdResult");
									// The rows sit two levels down: the result needs at least two
									// properties, the second one wraps a container, and the
									// container's properties are the rows. If any level is missing
									// or empty, this response sets nothing on details_Bo.
									if (returnObj.getPropertyCount() > 1) {
										SoapObject returnObj2 = (SoapObject) returnObj
												.getProperty(1);
										if (returnObj2.getPropertyCount() > 0) {

											SoapObject details = (SoapObject) returnObj2
													.getProperty(0);

											if (details.getPropertyCount() > 0) {
												for (int i = 0; i < details.getPropertyCount(); i++) {
													
													// Each row's first attribute names its kind, matched
													// by substring. The else-if chain is tested in
													// order, so a name containing both "Profile" and
													// "Notes" is handled only as a profile.
													SoapObject soap=(SoapObject)details.getProperty(i);

													if(soap.getAttributeAsString(0).toString().contains("Profile")){


														// A second Profile row would replace the first, so
														// the last one wins.
														profile_BO = new CompanyProfile_BO();
														profile_BO.setPkCompanyId(soap.getPrimitivePropertySafelyAsString("PKCompanyId"));
														profile_BO.setCompanyName(soap
																.getPrimitivePropertySafelyAsString("CompanyName"));
														profile_BO.setCompanyType(soap
																.getPrimitivePropertySafelyAsString("CompanyType"));
														profile_BO.setClassificationName(soap
																.getPrimitivePropertySafelyAsString("CompanyClassifications"));
														profile_BO
														.setAddressLine1(soap
																.getPrimitivePropertySafelyAsString("AddressLine1"));
														profile_BO
														.setAddressLine2(soap
																.getPrimitivePropertySafelyAsString("AddressLine2"));
														profile_BO
														.setAddressLine3(soap
																.getPrimitivePropertySafelyAsString("AddressLine3"));
														profile_BO
														.setCity(soap
																.getPrimitivePropertySafelyAsString("City"));
														profile_BO
														.setState(soap
																.getPrimitivePropertySafelyAsString("State"));
														profile_BO
														.setCountry(soap
																.getPrimitivePropertySafelyAsString("Country"));
														profile_BO
														.setZipcode(soap
																.getPrimitivePropertySafelyAsString("Zipcode"));
														profile_BO
														.setPhoneNumber(soap
																.getPrimitivePropertySafelyAsString("PhoneNumber"));
														profile_BO
														.setPhoneExtention(soap
																.getPrimitivePropertySafelyAsString("PhoneExtention"));
														profile_BO
														.setFax(soap
																.getPrimitivePropertySafelyAsString("Fax"));
														profile_BO
														.setWebsite(soap
																.getPrimitivePropertySafelyAsString("Website"));
														profile_BO
														.setEmailId(soap
																.getPrimitivePropertySafelyAsString("EmailId"));
														profile_BO
														.setProfile(soap
																.getPrimitivePropertySafelyAsString("Profile"));
														profile_BO
														.setStrategy(soap
																.getPrimitivePropertySafelyAsString("Strategy"));
														profile_BO
														.setHighlights(soap
																.getPrimitivePropertySafelyAsString("Highlights"));
														profile_BO
														.setUpcomingMilestones(soap
																.getPrimitivePropertySafelyAsString("UpcomingMilestones"));

														// Spaces in the logo reference are encoded so it can
														// be used as a URL; for example, "acme logo.png"
														// becomes "acme%20logo.png".
														profile_BO
														.setLogoGuid(soap
																.getPrimitivePropertySafelyAsString("LogoGuid").replaceAll(" ", "%20"));
														
														
														
														profile_BO
														.setBlog(soap
																.getPrimitivePropertySafelyAsString("Blog"));
														profile_BO
														.setFacebook(soap
																.getPrimitivePropertySafelyAsString("Facebook"));
														profile_BO
														.setLinkedIn(soap
																.getPrimitivePropertySafelyAsString("LinkedIn"));
														profile_BO
														.setTwitter(soap
																.getPrimitivePropertySafelyAsString("Twitter"));
														profile_BO
														.setMyspace(soap
																.getPrimitivePropertySafelyAsString("Myspace"));

														profile_BO
														.setIsActive(soap
																.getPrimitivePropertySafelyAsString("IsActive"));

														profile_BO
														.setfKBoothNumberId(soap
																.getPrimitivePropertySafelyAsString("FKBoothNumberId"));
														
														profile_BO
														.setDataPointsInformation(soap
																.getPrimitivePropertySafelyAsString("DataPointsInformation"));
														
														
														profile_BO.setProspect(soap
																.getPrimitivePropertySafelyAsString("Prospect"));
														
														profile_BO.setBoothNumber(soap
																.getPrimitivePropertySafelyAsString("BoothNumber"));
														
														profile_BO.setSelClassiIds(soap
																.getPrimitivePropertySafelyAsString("ClassificationIds"));
														
														// Only a trimmed, case-insensitive "No" sets
														// removePros to false; "no ", "Yes" or an empty
														// value all set it to true.
														if (soap.getPrimitivePropertySafelyAsString("Prospect").trim().equalsIgnoreCase("No")) {
															CompnayProfile.removePros = false;
														} else {
															CompnayProfile.removePros = true;
														}
													}else if(soap.getAttributeAsString(0).toString().contains("Documents")){


														Documents_BO documents_BO=new Documents_BO();

														documents_BO.setPdfName(soap.getPrimitivePropertySafelyAsString("PDFFileName"));
														documents_BO.setPath(soap.getPrimitivePropertySafelyAsString("Path"));
														String strSize="";
														// A blank FileSize skips Utils.getFileSize and
														// leaves the size as an empty string.
														if (soap.getPrimitivePropertySafelyAsString("FileSize").trim().length() > 0) {

															String strfileSize = soap.getPrimitivePropertySafelyAsString("FileSize").trim();
															strSize = Utils.getFileSize(strfileSize);
														}

														documents_BO.setSize(strSize);
														documents_BO.setDocId(soap.getPrimitivePropertySafelyAsString("PKPersonPDFId"));
														documents_BO.setDocPersonId(soap.getPrimitivePropertySafelyAsString("FKPersonId"));
														documents_BO.setTitle(soap.getPrimitivePropertySafelyAsString("Title"));
														documents_BO.setDate(soap.getPrimitivePropertySafelyAsString("DateOfUpload"));

														documents_BO.setDisplayDate(soap.getPrimitivePropertySafelyAsString("DocumentDisplayDate"));
														document_bos.add(documents_BO);
													}
													else if(soap.getAttributeAsString(0).toString().contains("Videos")){


														Videos_BO videos_BO=new Videos_BO();

														videos_BO.setVideoTitle(soap.getPrimitivePropertySafelyAsString("Title"));
														videos_BO.setVideoPath(soap.getPrimitivePropertySafelyAsString("VideoPath"));
														videos_BO.setDuration(soap.getPrimitivePropertySafelyAsString("Duration"));
														videos_BO.setThumbnailImage(soap.getPrimitivePropertySafelyAsString("ThumbnailImage"));
														videos_BO.setDescription(soap.getPrimitivePropertySafelyAsString("Description"));
														videos_BO.setPostedDate(soap.getPrimitivePropertySafelyAsString("DateOfUpload"));

														videos_BO.setIsYoutubeVideo(soap.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
														videos_BO.setYoutubeId(soap.getPrimitivePropertySafelyAsString("YouVideoId"));
														videos_BO.setVideoId(soap.getPrimitivePropertySafelyAsString("PKVideoId"));
														videos_BO.setPersonId(soap.getPrimitivePropertySafelyAsString("FKPersonId"));

														videos_BO.setDisplayDate(soap.getPrimitivePropertySafelyAsString("VideoDisplayDate"));
														video_bos.add(videos_BO);

													}
													else if(soap.getAttributeAsString(0).toString().contains("Notes")){

														Notes_bo notes_bo=new Notes_bo();
														notes_bo.setNoteId(soap.getPrimitivePropertySafelyAsString("Id"));
														notes_bo.setNote(soap.getPrimitivePropertySafelyAsString("Message"));
														notes_bo.setCreationMoment(soap.getPrimitivePropertySafelyAsString("CreationMoment"));
														notes_bo.setDisplayDate(soap.getPrimitivePropertySafelyAsString("DisplayDate"));
														notes_bos.add(notes_bo);
													}
													else if(soap.getAttributeAsString(0).toString().contains("Attendees")){

														
														People_BO attendee = new People_BO();
														attendee.setpKPersonId(soap.getPrimitivePropertySafelyAsString("PKPersonId"));
														attendee.setpKCompanyId(soap.getPrimitivePropertySafelyAsString("PKCompanyId"));
														attendee.setPersonName(soap.getPrimitivePropertySafelyAsString("PersonName"));
														attendee.setPhotoGuid(soap.getPrimitivePropertySafelyAsString("PhotoGuid"));
														attendee.setJobTitle(soap.getPrimitivePropertySafelyAsString("JobTitle"));
														attendee.setCompanyName(soap.getPrimitivePropertySafelyAsString("CompanyName"));
														attendees.add(attendee);
													}
													else if(soap.getAttributeAsString(0).toString().contains("Products")){

														Product_BO product_BO=new Product_BO();
														product_BO.setPKProductId(soap.getPrimitivePropertySafelyAsString("PKProductId"));
														product_BO.setProductName(soap.getPrimitivePropertySafelyAsString("ProductName"));
														product_BO.setDescription(soap.getPrimitivePropertySafelyAsString("Description"));
														product_BO.setProductType(soap.getPrimitivePropertySafelyAsString("ProductType"));
														product_BO.setProspect(soap.getPrimitivePropertySafelyAsString("ProductProspect"));
														product_bos.add(product_BO);
													}

												}//end of for


												// These setters run only when the container held at
												// least one row; otherwise details_Bo keeps whatever
												// it held before.
												details_Bo.setCompanyProfile_BO(profile_BO);
												details_Bo.setDocuments(document_bos);
												details_Bo.setVideos_bos(video_bos);
												details_Bo.setNotes(notes_bos);
												details_Bo.setAttendees(attendees);
												details_Bo.setProduct_bos(product_bos);

											}

										}
									}
									// The screen opens only when a profile row was parsed;
									// documents or videos without a profile still end in the
									// "Unable to load" toast.
									if(details_Bo!=null && details_Bo.getCompanyProfile_BO()!=null){
										
										// An empty logo reference skips the download and uses the
										// placeholder straight away.
										if(details_Bo.getCompanyProfile_BO().getLogoGuid().trim().length()>0){
											
										
											// callDetails is called from inside this listener, so
											// the screen does not open until the download has
											// finished, whether it succeeded or failed.
											new GetImageBitmapFromURL(details_Bo.getCompanyProfile_BO().getLogoGuid(),null, new BitmapAsyncDoneListener() {
												
												@Override
												public void onComplete(Bitmap bitmap) {
													// A null bitmap means the download failed, so the
													// placeholder is used and the screen always gets an
													// image.
													if(bitmap!=null){
														details_Bo.getCompanyProfile_BO().setCompanyIMage(bitmap);
													}else{
														details_Bo.getCompanyProfile_BO().setCompanyIMage(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_company));
													}
													
													callDetails();
												}
											}).execute();
											
										}else{
											details_Bo.getCompanyProfile_BO().setCompanyIMage(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_company));
											callDetails();
										}	
									}else{
										if (dlg != null && dlg.isShowing()) {
											dlg.dismiss();
										}
										Utils.showToast(ctx, "Unable to load the detail view.");
									}
									
								} else {
									if (dlg != null && dlg.isShowing()) {
										dlg.dismiss();
									}
									Utils.showToast(ctx, error);
								}

							} catch (Exception e) {
								// Exceptions thrown while parsing, such as a ClassCastException
								// when a level is not a SoapObject, are only logged here.
								e.printStackTrace();
							}

						}
					}).execute();

		} catch (Exception e) {
			// This catch covers failures before the call is handed off, such as a non-numeric id
			// or the dialog failing to show.
			e.printStackTrace();
			if (dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
			Utils.showToast(ctx, "Unable to load the detail view.");

		}

	}
	
	/**
	 * This is the single success exit: it dismisses the dialog, hands over the collected data and
	 * opens the profile screen.
	 */
	private void callDetails() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		// The data is handed to CompnayProfile through static fields rather than intent extras,
		// and they are set before startActivity.
		CompnayProfile.am_count = count;
		CompnayProfile.details_Bo = details_Bo;
		Intent intent = new Intent(ctx,
				CompnayProfile.class);
		ctx.startActivity(intent);

		// The alert is raised after startActivity, so it is requested after the launch of the
		// profile screen.
		if (gameData != null
				&& gameData.trim().length() > 0) {
			Utils.showGamificationAlert(
					ctx, gameData);
		}
	}
}
