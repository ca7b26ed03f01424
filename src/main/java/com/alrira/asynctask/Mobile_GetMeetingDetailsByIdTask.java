/*
 * Loads one meeting and its invitations from the Mobile_GetMeetingDetailsById_v2 SOAP operation
 * and delivers them to the listener as a single MeetingBO. doInBackground calls
 * callMobile_GetMeetingDetailsById, retrying on socket errors and recording a timeout in timeOut.
 * That method walks the returned dataset rows, filling meetingBO from meeting rows and the
 * invitations list from invitation rows. onPostExecute dismisses the blocking dialog and either
 * shows a slow-network toast or delivers meetingBO. meetingBO, invitations and timeOut are written
 * on the background thread and read on the UI thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.MeetingBO;
import com.alrira.bo.MeetingInvitationBO;
import com.alrira.listener.MeetingDetailsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.MyDateUtils;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Mobile_GetMeetingDetailsByIdTask extends AsyncTask<Void, Void, Void> {
    
	private static final String METHOD_NAME = "Mobile_GetMeetingDetailsById_v2";
	private static final String URL = "https://mservices.eventhub.example/MeetingService.asmx?wsdl";

	private Context context;
    private ProgressDialog dlg;
    private String meetingId, meetingCategory;
    private MeetingBO meetingBO;
    /**
     * The same list instance is cleared before each parse and then attached to meetingBO, so the
     * MeetingBO holds this list rather than a copy.
     */
    private ArrayList<MeetingInvitationBO> invitations = new ArrayList<MeetingInvitationBO>();
    private MeetingDetailsAsyncDoneListener listener;
    /**
     * This flag is true only when the last attempt made ended in a SocketTimeoutException.
     * onPostExecute then shows a toast instead of calling the listener.
     */
    private boolean timeOut = false;
    
    public Mobile_GetMeetingDetailsByIdTask(Context ctx, String meeteId, String meetingCategory, MeetingDetailsAsyncDoneListener listener){
        this.context = ctx;
        this.meetingId = meeteId;
        this.meetingCategory = meetingCategory;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled by the back key or by touch, so it stays until
        // onPostExecute dismisses it.
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
    	new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }
 
    @Override
    protected Void doInBackground(Void... params) {
    	try{
    		// SocketTimeoutException is not a SocketException, so a timeout sets the flag and ends
    		// the attempts without a retry. Other SocketExceptions lead to another call, up to
    		// four in total. Any remaining exception is printed and leaves timeOut false.
    		timeOut = false;
    		callMobile_GetMeetingDetailsById();
	   	}
    	catch(SocketTimeoutException e){
    		timeOut = true;
	   	}
	   	catch(SocketException e){
	   		try {
	   			timeOut = false;
	   			callMobile_GetMeetingDetailsById();
			} catch (SocketException e1) {
				try {
					timeOut = false;
		   			callMobile_GetMeetingDetailsById();
				} catch (SocketException e12) {
			   		try {
			   			timeOut = false;
			   			callMobile_GetMeetingDetailsById();
					} catch (SocketTimeoutException e13) {
						timeOut = true;
					} catch (Exception e13) {
						e13.printStackTrace();
					}
					
			   	}
				catch(SocketTimeoutException e12){
		    		timeOut = true;
			   	}
				catch (Exception e12) {
					e12.printStackTrace();
				}	
	   		}
	   		catch(SocketTimeoutException e1){
	    		timeOut = true;
		   	}
			catch (Exception e1) {
				e1.printStackTrace();
			}	
	   	}
	   	catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
	
	void callMobile_GetMeetingDetailsById() throws Exception{
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("meetingId",meetingId);
		request.addProperty("type",meetingCategory);
		// This needs a stored login user. Without one, the exception lands in the generic catch
		// and meetingBO stays null.
		request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call("http://tempuri.org/"+METHOD_NAME, envelope);
		
		// The reset happens only after the reply arrives, so a call that fails in transport leaves
		// meetingBO as it was.
		invitations.clear();
		meetingBO = new MeetingBO();
		
		SoapObject value = (SoapObject)envelope.bodyIn;
		// The result node holds child nodes. Index 1 is taken as the node that contains
		// NewDataSet, and NewDataSet's children are the individual rows.
		SoapObject primitive = (SoapObject)value.getProperty(METHOD_NAME+"Result");
		SoapObject property = (SoapObject)primitive.getProperty(1);//XML Node
		property = (SoapObject) property.getProperty("NewDataSet");
		
		for (int i = 0; i < property.getPropertyCount(); i++) {
			SoapObject meetingdetails = (SoapObject) property.getProperty(i);
			// Rows are told apart by their first attribute. One containing "Meeting" fills
			// meetingBO; otherwise one containing "Invitation" becomes an invitation; any other
			// row is skipped. Several meeting rows all overwrite the same meetingBO, so the last
			// one wins.
			if((meetingdetails.getAttribute(0).toString()).contains("Meeting")){
				
				// getPrimitivePropertySafelyAsString yields an empty string for an absent field,
				// so the trim() calls below work on "" rather than null.
				meetingBO.setBoothNumber(meetingdetails.getPrimitivePropertySafelyAsString("BoothNumberId"));//BoothNumberId
				meetingBO.setOrganizerCompanyName(meetingdetails.getPrimitivePropertySafelyAsString("CompanyName"));
				meetingBO.setDesc(meetingdetails.getPrimitivePropertySafelyAsString("Description").trim());
				// Boolean.parseBoolean gives true only for "true" in any letter case. Empty or
				// other text means false.
				meetingBO.setIsgroupmeeting(Boolean.parseBoolean(meetingdetails.getPrimitivePropertySafelyAsString("IsGroupMeeting")));
				meetingBO.setLocation(meetingdetails.getPrimitivePropertySafelyAsString("Location"));
				meetingBO.setCategory(meetingdetails.getPrimitivePropertySafelyAsString("MeetingCategory"));
				String meetingDate = meetingdetails.getPrimitivePropertySafelyAsString("MeetingDate");
				meetingBO.setDate(meetingDate);
				meetingBO.setMeetingId(meetingdetails.getPrimitivePropertySafelyAsString("MeetingId"));
				meetingBO.setMeetingInvitationId_detail(meetingdetails.getPrimitivePropertySafelyAsString("MeetingInvitationId"));
				meetingBO.setOrganizerId(meetingdetails.getPrimitivePropertySafelyAsString("OrganizerId"));
				meetingBO.setOrganizerName(meetingdetails.getPrimitivePropertySafelyAsString("OrganizerName"));
				meetingBO.setParticipantId_detail(meetingdetails.getPrimitivePropertySafelyAsString("ParticipantId"));
				meetingBO.setParticipants_detail(meetingdetails.getPrimitivePropertySafelyAsString("Participants"));
				meetingBO.setPrefferdMeetingPoint(meetingdetails.getPrimitivePropertySafelyAsString("PreferredMeetingPoint"));
				meetingBO.setSlot(meetingdetails.getPrimitivePropertySafelyAsString("SlotTime"));
				// A slot such as "10:00 - 10:30" becomes "10:00\n-\n10:30", which spreads it over
				// three lines. The untouched value was stored by setSlot just above.
				meetingBO.setListTimeSlot(meetingdetails.getPrimitivePropertySafelyAsString("SlotTime").trim().replace(" - ", "\n-\n"));
				meetingBO.setSubject(meetingdetails.getPrimitivePropertySafelyAsString("Subject").trim());
				meetingBO.setStatus(meetingdetails.getPrimitivePropertySafelyAsString("Status").trim());
				meetingBO.setMeetingNoteId(meetingdetails.getPrimitivePropertySafelyAsString("MeetingNoteId"));
				
				// Everything from the first "T" is cut so only the yyyy-MM-dd part reaches the
				// formatter. A value without "T" is passed whole, and the raw value was already
				// stored by setDate.
				if(meetingDate.contains("T")){
					meetingDate = meetingDate.substring(0,meetingDate.indexOf('T'));
				}
				
				meetingBO.setConvertedDate(MyDateUtils.changeDateFormatWithDay(meetingDate,"yyyy-MM-dd"));
				meetingBO.setParticipantsCount(meetingdetails.getPrimitivePropertySafelyAsString("ParticipantsCount"));
				meetingBO.setCommentsCount(meetingdetails.getPrimitivePropertySafelyAsString("CommentsCount"));
				meetingBO.setEventTitle(meetingdetails.getPrimitivePropertySafelyAsString("EventTitle"));
				meetingBO.setDisplayMeetingDate(meetingdetails.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));
				
			}else if((meetingdetails.getAttribute(0).toString()).contains("Invitation")){
				MeetingInvitationBO invitationBO = new MeetingInvitationBO();
				invitationBO.setmInvitationId(meetingdetails.getPrimitivePropertySafelyAsString("InvitationId"));
				invitationBO.setParticipantId(meetingdetails.getPrimitivePropertySafelyAsString("ParticipantId"));
				invitationBO.setPhotoGuid(meetingdetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
				invitationBO.setStatus(meetingdetails.getPrimitivePropertySafelyAsString("ParticipantStatus"));
				invitationBO.setParticipantName(meetingdetails.getPrimitivePropertySafelyAsString("ParticipantName"));
				invitationBO.setCompanyName(meetingdetails.getPrimitivePropertySafelyAsString("CompanyName"));
				invitationBO.setEmail(meetingdetails.getPrimitivePropertySafelyAsString("Email"));
				invitations.add(invitationBO);
			}
		}
		// The list is attached even when no invitation rows came back, in which case it is empty.
		meetingBO.setInvitationsList(invitations);
		
		
	}
 
    @Override
    protected void onPostExecute(Void result) {
    	super.onPostExecute(result);
    	try {
    		// The dialog is dismissed only if it exists and is showing. A failing dismiss is
    		// printed so delivery still goes ahead.
    		if (dlg != null)
                if (dlg.isShowing()) {
                    try {
                        dlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    		
    		// With timeOut set, the listener is never called. Otherwise it receives meetingBO,
    		// which is null if no attempt got past the transport call. Listener exceptions are
    		// caught and printed below.
    		if(timeOut)
    			Utils.showToast(context, R.string.networkSlowMessage);
    		else
    			listener.onComplete(meetingBO);
    		
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
    		
    }
}
