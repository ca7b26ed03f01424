package com.alrira;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alrira.bo.People_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen listing people; the AsyncTasks below call the SOAP services and update the shared static
 * list in place before refreshing the adapter.
 */
public class People extends BaseActivity implements AbsListView.OnScrollListener{
	
	/**
	 * Static, so it outlives a single activity instance; the tasks below hold indexes into it, and
	 * those indexes go stale once a row is removed.
	 */
	public static ArrayList<People_BO> peoples=new ArrayList<People_BO>(); 
	
	public static String comingfrom="";
	/**
	 * Index into peoples of the row last opened; -1 until a row is clicked. PeopleRefreshTask
	 * needs it to be a valid index.
	 */
	public static int listClickPosition=-1;
	public static ArrayList<String> mInterests_names=new ArrayList<String>();
	public static String contextParam="";
	private ListView lv;
	private Viewadapter viewadapter;
	
	private String action="INSERT";
	
	/**
	 * Sends a speaker rating, then stores the rating on the row at pos only if the call succeeded.
	 */
	public class InsertSessionSpeakerRatingTask extends AsyncTask<Void, Void, SoapObject> {	
		ProgressDialog dlg;					
		Object returnObj=null;
		String speakerId;
		int rat;
		String trans;
		int pos;
		/**
		 * Set to 1 when all attempts fail or a non-socket error occurs; onPostExecute reads it to
		 * choose the toast.
		 */
		int exception=0;		
		public InsertSessionSpeakerRatingTask(Context mContext,String speakerId,int rat,String trans,int pos) {
			this.speakerId=speakerId;
			this.rat=rat;
			this.trans=trans;
			this.pos=pos;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);			
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected SoapObject doInBackground(Void... params) {
			// Up to four attempts. Only a SocketException leads to another try; any other
			// exception, or a failure on the fourth attempt, stops here with exception set to 1.
			try{
				InsertSessionSpeakerRating();
			}
			catch(SocketException e){
				try{
					InsertSessionSpeakerRating();
				}
				catch(SocketException ex){
					try{
						InsertSessionSpeakerRating();
					}
					catch(SocketException e1){
						try{
							InsertSessionSpeakerRating();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
							exception=1;
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
						exception=1;
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
					exception=1;
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
				exception=1;
			}
					
			return null;
		}
		void InsertSessionSpeakerRating()throws Exception{
			String URL="https://services.eventapp.example/AgendaService.asmx?wsdl";
			String METHOD_NAME="InsertSessionSpeakerRating";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Integer.valueOf throws NumberFormatException for a non-numeric id; that is not
				// retried and reports an error.
				request.addProperty("speakerId", Integer.valueOf(speakerId));
				request.addProperty("newsandEventsId", Integer.valueOf(0));
				request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("rating", Integer.valueOf(rat));
				request.addProperty("transType", trans);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				// ASMX services expect the .NET style of ksoap2 serialization.
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				returnObj=envelope.getResponse();
			}
		@Override
		protected void onPostExecute(SoapObject b) {
			dlg.dismiss();
			// The catch covers pos being out of range if the list shrank while the request ran.
			try{
				if(exception==0){
					peoples.get(pos).setRating(String.valueOf(rat));
					Utils.showToast(People.this, "Rating has been submitted successfully.");
				}else{
					Utils.showToast(People.this, "Error occured while submitting.");
				}
			}catch(Exception e){
				e.printStackTrace();
				Utils.showToast(People.this, "Error occured while submitting.");
			}
		}
		
	}
	/**
	 * Follows (action "1") or unfollows (any other action) a person. How the list changes depends
	 * on comingfrom.
	 */
	private class ManagePersonFollowTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes="",personid,action;
		private Context ctx;
		private int position;
		
		public ManagePersonFollowTask(Context ctx,String personid,String action,int position){
			this.ctx=ctx;
			this.personid=personid;
			this.action=action;
			this.position=position;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(ctx);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Same four-attempt pattern: retried only on SocketException, otherwise the error is
			// only logged.
			try{
				managePersonFollow();
			}
			catch(SocketException e){
				try{
					managePersonFollow();
				}
				catch(SocketException ex){
					try{
						managePersonFollow();
					}
					catch(SocketException e1){
						try{
							managePersonFollow();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
			
						
			return null;
		}
		void managePersonFollow()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="ManagePersonFollow";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("fromPersonId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("toPersonId", personid);
				request.addProperty("action", action);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				// The server's message becomes the toast text and the success test; on failure it
				// stays "", so nothing in the list changes.
				strRes=result.toString();
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();					
			Utils.showToast(People.this, strRes);
			// Success is detected by the substring "success" in the server text,
			// case-insensitively.
			if(strRes.toLowerCase(Locale.getDefault()).contains("success")){
				if(comingfrom.equals("manageInterests")){
					loadSeparatorValues();
					// In this mode one person can have several rows, so every row with a matching
					// id is updated instead of only the one at position.
					for(int i=0;i<peoples.size();i++){
						if(peoples.get(i).getpKPersonId().equals(personid)){
							if(action.equalsIgnoreCase("1")){
								peoples.get(i).setIsFollow("1");
							}else{
								peoples.get(i).setIsFollow("0");
							}
						}
					}
				}else if(comingfrom.equals("myaccount")){
					// The account list shows only followed people, so a successful change removes
					// the row, and an empty list shows the placeholder.
					peoples.remove(position);
					if(peoples.size()==0){
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText("You are not following any people.");
					}
				}else{
					if(action.equalsIgnoreCase("1")){
						peoples.get(position).setIsFollow("1");
					}else{
						peoples.get(position).setIsFollow("0");
					}
				}
				viewadapter.notifyDataSetChanged();
			}
		}
	}
	
	private boolean scrollList=false;
	/**
	 * Reloads the clicked person's profile and merges it back into peoples.
	 */
	private class PeopleRefreshTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private People_BO people_BO;
		public PeopleRefreshTask(Context ctx){
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Four attempts, retried only on SocketException. A failure leaves people_BO null or
			// partly filled.
			try{
				getPersonById();
			}
			catch(SocketException e){
				try{
					getPersonById();
				}
				catch(SocketException ex){
					try{
						getPersonById();
					}
					catch(SocketException e1){
						try{
							getPersonById();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
			return null;
		}
		void getPersonById()throws Exception{
			// people_BO is the list's own object, so the fields set below change the row directly,
			// from the background thread.
			people_BO=peoples.get(listClickPosition);
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="GetPersonById";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId",peoples.get(listClickPosition).getpKPersonId());
			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("companyId",peoples.get(listClickPosition).getpKCompanyId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
			envelope.dotNet = true;   
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject bodyinSoapObj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj1 = (SoapObject) bodyinSoapObj.getProperty("GetPersonByIdResult");			
			// Property 1 of the result holds the NewDataSet tables; "Profile" is the person's row.
			SoapObject returnObj2=(SoapObject)((SoapObject)returnObj1.getProperty(1)).getProperty("NewDataSet");
			SoapObject returnObj_Profile=(SoapObject)returnObj2.getProperty("Profile");
			String cansendMessage=returnObj_Profile.getPrimitivePropertySafelyAsString("SendMessage");
			// Only "1" maps to "true"; empty or any other value gives "false".
			if(cansendMessage.length()>0 && cansendMessage.equalsIgnoreCase("1"))
				people_BO.setCanSendMessage("true");
			else
				people_BO.setCanSendMessage("false");
			String cansendMeeeting=returnObj_Profile.getPrimitivePropertySafelyAsString("SendMeeting");
			if(cansendMeeeting.length()>0 && cansendMeeeting.equalsIgnoreCase("1"))
				people_BO.setCanSendMeetingRequest("true");
			else
				people_BO.setCanSendMeetingRequest("false");
			// An empty value becomes "false"; any other value is stored as the server sent it.
			if(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest").trim().length()==0)
				people_BO.setCanReceiveMeetingRequest("false");
			else
				people_BO.setCanReceiveMeetingRequest(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
			people_BO.setProspect(returnObj_Profile.getPrimitivePropertySafelyAsString("Prospect"));
			people_BO.setIsFollow(returnObj_Profile.getPrimitivePropertySafelyAsString("FollowStatus"));			
			String isLike=returnObj_Profile.getPrimitivePropertySafelyAsString("IsPersonLike");
			// A non-numeric value throws NumberFormatException. That is not retried, and the
			// fields already set stay on people_BO.
			if(isLike.trim().length()>0 && Integer.parseInt(isLike)>0)
				people_BO.setLiked(true);
			else
				people_BO.setLiked(false);
			String likes=returnObj_Profile.getPrimitivePropertySafelyAsString("LikesCount");
			if(likes.trim().length()>0)
				people_BO.setLikeCount(Integer.parseInt(likes));
			else
				people_BO.setLikeCount(0);
			people_BO.setSentAlready(returnObj_Profile.getPrimitivePropertySafelyAsString("SentAlready"));
			// Tables are matched by their first attribute; only the one containing "MeetingCounts"
			// supplies the request counts.
			for(int i=0;i<returnObj2.getPropertyCount();i++){
				SoapObject returnObj3=(SoapObject)returnObj2.getProperty(i);
				if(returnObj3.getAttribute(0).toString().contains("MeetingCounts")){
					people_BO.setRequestedCount(returnObj3.getPrimitivePropertySafelyAsString("RequestedCount"));
					people_BO.setReceivedCount(returnObj3.getPrimitivePropertySafelyAsString("ReceivedCount"));
					people_BO.setConfirmedCount(returnObj3.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				}
			}
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Skip if the fetch never started or the list shrank below the clicked index while the
			// request ran.
			if(people_BO==null || peoples.size()<=listClickPosition)
				return;
			// The account list shows only followed people, so a profile now reporting "0" removes
			// the row.
			if(comingfrom.equals("myaccount") && people_BO.getIsFollow().trim().equals("0"))
				peoples.remove(listClickPosition);
			else if(comingfrom.equalsIgnoreCase("manageInterests")){
				// Copies the fresh fields onto every row with the same person id, since this mode
				// can list a person more than once.
				for(int i=0;i<peoples.size();i++){
					if(peoples.get(i).getpKPersonId().equals(people_BO.getpKPersonId())){
						peoples.get(i).setCanSendMessage(people_BO.getCanSendMessage());
						peoples.get(i).setCanSendMeetingRequest(people_BO.getCanSendMeetingRequest());
						peoples.get(i).setCanReceiveMeetingRequest(people_BO.getCanReceiveMeetingRequest());
						peoples.get(i).setProspect(people_BO.getProspect());
						peoples.get(i).setIsFollow(people_BO.getIsFollow());
						peoples.get(i).setLiked(people_BO.isLiked());
						peoples.get(i).setLikeCount(people_BO.getLikeCount());						
						peoples.get(i).setSentAlready(people_BO.getSentAlready());
						peoples.get(i).setRequestedCount(people_BO.getRequestedCount());
						peoples.get(i).setReceivedCount(people_BO.getReceivedCount());						
						peoples.get(i).setConfirmedCount(people_BO.getConfirmedCount());
					}
				}
			}
			else
				peoples.set(listClickPosition, people_BO);
			// With an adapter already set, only a redraw is needed; otherwise the adapter is
			// attached here and the list is scrolled back to the clicked row.
			if(lv.getAdapter()!=null){
				if(comingfrom.equalsIgnoreCase("manageInterests"))
					loadSeparatorValues();
				viewadapter.notifyDataSetChanged();
			}
			else{
				if(viewadapter==null)
				viewadapter=new Viewadapter(People.this);
				lv.setAdapter(viewadapter);
				// Scrolls only when the clicked row is not among the last two; for example, with
				// 10 rows, positions 0 to 8 pass.
				if((lv.getAdapter().getCount()-2)>=listClickPosition){
					Handler handler = new Handler();
					// Delayed 50 ms so the list has laid out and getLastVisiblePosition reflects
					// the new adapter.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(lv.getLastVisiblePosition()<=listClickPosition)
								lv.setSelection(listClickPosition);
						}
					}, 50);
				}
			}
			// Records that a refresh has completed; the flag is read elsewhere in the class.
			scrollList=true;
		}
	}
	
	
	/**
	 * Removes a person from the user's prospects (action 2, tagId "0"), then updates or drops the
	 * row.
	 */
	private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes,personId;
		private int position;
		public RemoveProspectsTask(Context ctx,String personId,int position){
			this.personId=personId;
			this.position=position;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Four attempts, retried only on SocketException; otherwise the error is logged and
			// strRes stays null.
			try{
				managePersonFavorite();
			}
			catch(SocketException e){
				try{
					managePersonFavorite();
				}
				catch(SocketException ex){
					try{
						managePersonFavorite();
					}
					catch(SocketException e1){
						try{
							managePersonFavorite();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
						
			return null;
		}
		void managePersonFavorite()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="ManagePersonFavorite";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("favoritePersonId", personId);
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
				request.addProperty("tagId", "0");
				request.addProperty("action", Integer.valueOf(2));
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				strRes=envelope.getResponse().toString().trim();
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// When strRes is null the lowercase call throws, and the catch shows the error toast.
			try{

				Utils.showToast(People.this, strRes);
				if(strRes.toLowerCase(Locale.getDefault()).contains("success")){
					if(comingfrom.equalsIgnoreCase("manageInterests")){
						
						loadSeparatorValues();
						
						for(int i=0;i<peoples.size();i++){
							if(peoples.get(i).getpKPersonId().equals(personId)){
								peoples.get(i).setProspect("no");
							}
						}
					}
					else if(contextParam.equalsIgnoreCase("peopleprospects")){
						
						peoples.remove(position);
						if(peoples.size()==0){
							findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_favorite_people));
							((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_favorite_people));
							findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						}
					}
					else
						peoples.get(position).setProspect("no");
					
					
					viewadapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				Utils.showToast(People.this, "Error in retrieving.");
			}
		}
	}
	
	/**
	 * Loads the conference's interest names and shows the interest filter only when there is at
	 * least one.
	 */
	private class BindIntrestsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		EditText interest;
		TextView interestText;
		int propertycount=0;
		public BindIntrestsTask(Context ctx,EditText interest,TextView interestText){
			this.interest=interest;
			this.interestText=interestText;
		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Four attempts, retried only on SocketException; a network failure before the clear
			// below keeps the previous names.
			try{
				bindIntrests();
			}
			catch(SocketException e){
				try{
					bindIntrests();
				}
				catch(SocketException ex){
					try{
						bindIntrests();
					}
					catch(SocketException e1){
						try{
							bindIntrests();
						}
						catch(Exception ex3){
							ex3.printStackTrace();
						}
					}
					catch(Exception ex4){
						ex4.printStackTrace();
					}
				}
				catch(Exception ex4){
					ex4.printStackTrace();
				}
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
					
			return null;
		}
		void bindIntrests()throws Exception{
			String URL="https://services.eventapp.example/Peopleservice.asmx?wsdl";
			String METHOD_NAME="BindIntrests";
			String SOAP_ACTION="http://tempuri.org/"+METHOD_NAME;
			String NAMESPACE="http://tempuri.org/";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		    
				envelope.dotNet = true;   
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject bodyinSoapObj = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) bodyinSoapObj.getProperty(METHOD_NAME+"Result");
				// Cleared only after the call returned, so a parse failure past this point leaves
				// the list empty and hides the filter.
				mInterests_names.clear();
				SoapObject returnObj1 = (SoapObject)returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject)returnObj1.getProperty("NewDataSet");
				propertycount=returnObj2.getPropertyCount();
				if(propertycount!=0){
					for (int i=0 ; i<returnObj2.getPropertyCount() ; i++){					
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						mInterests_names.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
					}
				}
    		
		}
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if(mInterests_names.size()>0){
				interest.setVisibility(View.VISIBLE);
				interestText.setVisibility(View.VISIBLE);
			}
			else{
				interest.setVisibility(View.GONE);
				interestText.setVisibility(View.GONE);
			}
		}
	}

}
