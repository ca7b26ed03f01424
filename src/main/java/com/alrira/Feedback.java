/*
 * Shows a feedback questionnaire that is fetched from a SOAP service, builds the input widgets for
 * each question at run time, and posts the answers back as one XML string. onCreate wires the
 * buttons and starts GetSurveyList. Its background call fills three parallel lists (question id,
 * text and answer type) and a table of option texts keyed by question id, and its onPostExecute
 * calls dynamicForm to turn these into views inside one LinearLayout. The submit handler walks
 * that layout's children in order to rebuild the answers into textXMLData. SurveyResponse then
 * sends that buffer and shows the reply text.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Feedback extends BaseActivity {
	/**
	 * Question download and answer upload use the same service address and namespace; each SOAP
	 * action is the namespace followed by the method name.
	 */
	private static final String URL = "https://mservices.eventapp.example/FeedbackService.asmx?wsdl";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetFeedbackQuestions";
	private static final String SOAP_ACTION = "http://tempuri.org/"+ METHOD_NAME;
	
	private static final String URL1 = "https://mservices.eventapp.example/FeedbackService.asmx?wsdl";
	private static final String NAMESPACE1 = "http://tempuri.org/";
	private static final String METHOD_NAME1 = "UpdateUserResponse";
	private static final String SOAP_ACTION1 = "http://tempuri.org/"+ METHOD_NAME1;
	
	private Button submit;
	/**
	 * Holds the last service reply text; SurveyResponse sets it to null before calling, so a null
	 * value afterwards means the upload got no reply.
	 */
	private String strRes;
	private LinearLayout companyImagesView;
	/**
	 * Parallel lists: index i in each describes the i-th question in service order, and
	 * dynamicForm and the speaker icons look questions up by that index.
	 */
	private ArrayList<String> mQuestionId = new ArrayList<String>();
	private ArrayList<String> mQuestion = new ArrayList<String>();
	private ArrayList<String> mAnswerType = new ArrayList<String>();
	/**
	 * Option texts per question, keyed by the question id as a string; a question with no option
	 * rows has no key, and dynamicForm then adds no choice widgets for it.
	 */
	private Hashtable<String, ArrayList<String>> mOptionText = new Hashtable<String,ArrayList<String>>();
	/**
	 * Rebuilt on each submit tap and read by SurveyResponse off the UI thread, so each tap
	 * replaces what the next upload sends.
	 */
	private StringBuffer textXMLData;
	 
	         
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
		MenudrawerSupport menuDrawerSupport = new MenudrawerSupport();	
		menuDrawerSupport.intializeMenudrawer(this,R.layout.surveyquestions);
		
		TrackDetails trackDetails = new TrackDetails(Feedback.this,
				"Feedback");
		
		// The configured tab name for Feedback is used as the screen title when one exists,
		// falling back to the literal word.
		if (Utils.getTabDPNameByTitle("Feedback") != null) {
			((TextView) findViewById(R.id.jujamatitle)).setText(Utils
					.getTabDPNameByTitle("Feedback"));

		} else {
			((TextView) findViewById(R.id.jujamatitle)).setText("Feedback");
		}
		
		// Made visible here, but onResume runs after onCreate and hides it again, so the footer is
		// gone on the first display.
		findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);
		
		ImageView back = (ImageView)findViewById(R.id.backButton);
	  	back.setOnClickListener(new View.OnClickListener() {
	  		
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	  	
	  	findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
	  		
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	  	
	  	
		submit = (Button)findViewById(R.id.submit);
		
		submit.setOnClickListener(new View.OnClickListener() {
					@Override  
					public void onClick(View v) { 
						// Any question being read aloud is cut off before the answers are
						// collected.
						stopSpeaker();
						try{
							String qId = "";
							ArrayList<Integer> checkboxData = new ArrayList<Integer>(); 
							boolean checking = false;
							boolean isCheckbox_avail = false;
							boolean isAtleastOneAnswered = false;
							// A fresh buffer per tap so a second submission does not append to the
							// first.
							textXMLData = new StringBuffer();
							textXMLData.append("<AppFeedback><Options>");
															
							// Children appear in the order dynamicForm added them: question label,
							// speaker icon, then that question's answer widgets, so each answer is
							// tagged with the id of the most recent label. Class names are
							// compared as text, and since "android.widget.EditText" or
							// "android.widget.CheckBox" does not contain
							// "android.widget.TextView", only plain labels match the first branch;
							// the speaker ImageViews match no branch and are skipped.
							for(int i=0; i<companyImagesView.getChildCount();i++) {
								 if(companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.TextView")) {
									if(checking || i==0) {
										checking = false;
									}
									// Question labels carry the numeric question id as their view
									// id.
									qId = String.valueOf(companyImagesView.getChildAt(i).getId());
								} else if(companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.RadioGroup")) {
									RadioGroup group = (RadioGroup)companyImagesView.getChildAt(i);
									int id= group.getCheckedRadioButtonId();
									// -1 means no button in the group is checked, so the question
									// is sent with the placeholder answer --.
									if(id==-1){
										textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+qId+"\" Answer=\"--\" />");
									} else {
										isAtleastOneAnswered = true;
										checking = true;
										// The answer sent is the chosen option's label, escaped
										// for the attribute, not its position.
										textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+qId+"\" Answer=\""+escapeXml(((RadioButton)group.findViewById(id)).getText().toString())+"\" />");
									}
								}  else if(companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.CheckBox")) {
									isCheckbox_avail = true;
									CheckBox cb = (CheckBox)companyImagesView.getChildAt(i);
									// Unchecked boxes add nothing; a question whose boxes are all
									// unchecked is filled in after the loop.
									if(cb.isChecked()){
										isAtleastOneAnswered = true;
										checkboxData.add(companyImagesView.getChildAt(i).getId());
										textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+qId+"\" Answer=\""+escapeXml(cb.getText().toString())+"\" />");
										checking = true;
									}
								}  else if(companyImagesView.getChildAt(i).getClass().toString().contains("android.widget.EditText")) {
									EditText et = (EditText)companyImagesView.getChildAt(i);
								   	// Text that is blank after trimming counts as unanswered and
								   	// is sent as --.
								   	if(et.getEditableText().toString().trim().length()==0) {
								   	   textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+qId+"\" Answer=\"--\" />");
									} else {
										isAtleastOneAnswered = true;
										String answer_string = escapeXml(et.getText().toString().trim());
										textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+qId+"\" Answer=\""+answer_string+"\" />");
										checking = true;
									}
								}
							
							}
							
							// Any question id with no Option element yet gets a -- entry. For
							// example, if question 12 had only unchecked boxes, the text search
							// for QuestionId="12" Answer=" finds nothing and an Option with
							// QuestionId="12" Answer="--" is appended. This back-fill runs only
							// when at least one checkbox was on the form.
							if(isCheckbox_avail){
								for(int i=0;i<mQuestionId.size();i++){
									if(!textXMLData.toString().contains("\" QuestionId=\""+mQuestionId.get(i)+"\" Answer=\"")){
										textXMLData.append("<Option ConferenceId=\""+UservaluesModel.getLoginUserValues().getFkConferenceId()+"\" PersonId=\""+UservaluesModel.getLoginUserValues().getUserId()+"\" QuestionId=\""+mQuestionId.get(i)+"\" Answer=\"--\" />");
									}
								}
							}
							textXMLData.append("</Options></AppFeedback>");
							
							// Nothing is uploaded unless at least one radio choice, checked box or
							// non-blank text was given; a form of placeholders only shows a toast.
							if(isAtleastOneAnswered){
								if(NetworkCheck.CheckNetwork(getApplicationContext())==true) { 
							   		SurveyResponse surveyrespo = new SurveyResponse(getApplicationContext());
							   		surveyrespo.execute();
							   	} else {
							   		Utils.showToast(Feedback.this, R.string.networkmessage);
							   	}
							} else {
								Utils.showToast(Feedback.this, "Please fill at least one.");
							}
						} catch (Exception e) {
							 e.printStackTrace();
						}   
					} 
				});
		
		// Questions are fetched only when a network connection is reported; otherwise only a toast
		// is shown and the form stays empty.
		if(NetworkCheck.CheckNetwork(getApplicationContext())==true)
	   	{ 
	   		GetSurveyList getsurvey= new GetSurveyList(getApplicationContext());
	   		getsurvey.execute();
	   	}
	   	else
	   	{
	   		Utils.showToast(Feedback.this, R.string.networkmessage);
	   	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	/**
	 * Hide the footer menu bar when the screen is resumed
	 */
	@Override 
	protected void onResume(){
		super.onResume();
	
		// The null check means this works on layouts without the footer view.
		if(findViewById(R.id.footer_profiles) != null)
		   findViewById(R.id.footer_profiles).setVisibility(View.GONE);
		
	}
	
	

   /**
    * Downloads the questions: onPreExecute blocks the screen with a non-cancelable progress
    * dialog, doInBackground fills the lists, and onPostExecute builds the form or closes the
    * screen.
    */
   public class GetSurveyList extends AsyncTask<Void, Void, Void> 
   {

	   ProgressDialog dlg;
	   public GetSurveyList(Context context) {
	   }

	   /** 
	    * UI intialization
	    */
	   @Override
	   protected void onPreExecute() 
	   {
			   dlg = new ProgressDialog(Feedback.this);
			   dlg.setCanceledOnTouchOutside(false);
			   dlg.setCancelable(false);
			   dlg.setMessage("Please wait....");
			   dlg.show(); 
			   
			   CustomFont cFont = new CustomFont();
			   cFont.overrideFonts(dlg.findViewById(android.R.id.content));
	   }
   
	   /**
	    * Web service call to get the feedback questions
	    */
	   @Override
	   protected Void doInBackground(Void... params) 
	   {
	   	// A SocketException triggers another attempt, up to four calls in all; any other
	   	// exception, or a failure of the fourth call, is printed and the task ends with
	   	// propertycount and the lists holding whatever the last call had set.
	   	try 
		{
	   		serviceCallForGet();
		} catch (SocketException e) 
		{
			try {
				serviceCallForGet();
			} catch (SocketException f) {
				try {
					serviceCallForGet();
				} catch (SocketException g) {
					try {
						serviceCallForGet();
					} catch (Exception h) {
						h.printStackTrace();
					} 
 
				} catch (Exception g1) {
					g1.printStackTrace();
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}		
		}
		catch (Exception e) 
		{ 
		 e.printStackTrace();  
		}
		return null;
	   }

	   /**
	    * Row count of the last parsed reply, covering option rows as well as question rows;
	    * onPostExecute treats 0 as no questions.
	    */
	   int propertycount=0;
	   
	   void serviceCallForGet()throws Exception
	   {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
			
		    
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Tells ksoap2 the service is a .NET one, which changes how the request parameters are
			// namespaced.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call(SOAP_ACTION, envelope);
			
			Object result = envelope.getResponse();
			
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = result.toString();
			
			// The rows sit in the second child (index 1) of the result, under a NewDataSet
			// element; a reply of any other shape throws here, and doInBackground prints that
			// without retrying.
			SoapObject returnObj1 = (SoapObject)((SoapObject)response.getProperty("GetFeedbackQuestionsResult")).getProperty(1);
			SoapObject returnObj2 = (SoapObject)(returnObj1).getProperty("NewDataSet");
			
			propertycount = returnObj2.getPropertyCount();
			// Cleared before parsing so a retried or repeated call does not append duplicates.
			mQuestionId.clear();
			mQuestion.clear();
			mAnswerType.clear();
			mOptionText.clear();
			String Question;
			ArrayList<String> optionTextData = new ArrayList<String>();
			// 0 marks that no option row has been seen yet. Options are grouped by runs of equal
			// QuestionId, so each question's option rows must arrive together.
			int tempQuestionId = 0;
			
			for(int i=0; i<returnObj2.getPropertyCount();i++){
				
				SoapObject persondetails 	= (SoapObject)returnObj2.getProperty(i);
				Question 	= persondetails.getPrimitivePropertySafelyAsString("Question");
				// A row with non-empty Question is a question; a row with an empty Question is an
				// option belonging to its QuestionId.
				if(!Question.equals("")){
					mQuestionId.add(persondetails.getPrimitivePropertySafelyAsString("QuestionId"));
					mQuestion.add(Question);
					mAnswerType.add(persondetails.getPrimitivePropertySafelyAsString("AnswerType"));
				} else {
					String QuestionId = persondetails.getPrimitivePropertySafelyAsString("QuestionId");
				    if(QuestionId != null && !QuestionId.equals("")){
				    	if(tempQuestionId==0){
				    		tempQuestionId = Integer.parseInt(QuestionId);
				    	}
				    	// When the id changes, the finished run is stored under the previous id
				    	// and a new list starts. Example: option rows (5,Good), (5,Bad), (7,Yes)
				    	// store 5 with [Good, Bad] when 7 appears, and the last-row check then
				    	// stores 7 with [Yes].
				    	if(tempQuestionId!=Integer.parseInt(QuestionId)){
				    		mOptionText.put(String.valueOf(tempQuestionId), optionTextData);
				    		tempQuestionId = Integer.parseInt(QuestionId);
				    		optionTextData = new ArrayList<String>();
				    	}
						optionTextData.add(persondetails.getPrimitivePropertySafelyAsString("OptionText"));
					} if(i==returnObj2.getPropertyCount()-1){
						mOptionText.put(String.valueOf(tempQuestionId), optionTextData);
						optionTextData = new ArrayList<String>();
					}
				}
			}
			// Covers replies whose last row is a question row: otherwise the pending option run
			// would never be stored.
			if(!optionTextData.isEmpty()){
				mOptionText.put(String.valueOf(tempQuestionId), optionTextData);
			}
			
	   }



	   /**
	    * Dismiss dialog and assign the values to the views dynamically
	    */
	   @Override
	   protected void onPostExecute(Void b) 
	   { 
		   dlg.dismiss();
           try 
		   {
        	 
        	  // Zero rows closes the screen after a toast; an exception while building the views
        	  // is reported as a retrieval error instead.
        	  if(propertycount != 0)
        	  { 
           		dynamicForm();
        	  }
        	  else
        	  { 
        	     Utils.showToast(Feedback.this, "No results found"); 
        	     finish();
        	  }
		   }   
		   catch (Exception e) 
		   {
			    e.printStackTrace(); 
			   Utils.showToast(Feedback.this, "Error in retrieving "); 
		   }
	   }
   }   

	/**
	 * For each question it adds a numbered bold label, a speaker icon, then the answer widgets
	 * chosen by answer type: RadioButton options inside one RadioGroup, CheckBox options added one
	 * by one to the container, or a single EditText for TextArea or TextBox. Any other type gets
	 * no input. The container is not cleared first, so each call appends to what is already there.
	 */
	public void dynamicForm() {
		companyImagesView = (LinearLayout) findViewById(R.id.listContainer);
		LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Screen width in pixels picks the label margins: widths of 600 and up and the middle
		// range both use 30 top and 40 right, and only widths of 300 and below get 20 and 18.
		if(getWindowManager().getDefaultDisplay().getWidth()>=600) { //tablet
			lparams.setMargins(0, 30, 40, 0);
		} else if(getWindowManager().getDefaultDisplay().getWidth()<=300) { //lower phones
			lparams.setMargins(0, 20, 18, 0);
		} else {
			lparams.setMargins(0, 30, 40, 0);
		}
		// One params object is shared by every speaker icon; the negative top margin lifts each
		// icon up beside its question label, aligned to the right.
		LayoutParams lparams_h = new LinearLayout.LayoutParams(// horizontal
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		lparams_h.setMargins(10, -23, 5, 5);
		lparams_h.gravity = Gravity.RIGHT;
		for (int i = 0; i < mQuestionId.size(); i++) {
			TextView question = new TextView(this);
			ImageView speak = new ImageView(this);
			
			if(getWindowManager().getDefaultDisplay().getWidth()<=300) { //lower phones
				lparams_h.setMargins(10, -17, 5, 5);
				lparams_h.gravity = Gravity.RIGHT;
			} else if(getWindowManager().getDefaultDisplay().getWidth()>=600) { //tablet
				lparams_h.setMargins(10, -17, 5, 5);
				lparams_h.gravity = Gravity.RIGHT;
			}
			
			speak.setImageResource(R.drawable.speaker_survey);
			speak.setLayoutParams(lparams_h);
			question.setLayoutParams(lparams);
			// The submit loop reads this id back as QuestionId, so each QuestionId must parse as
			// an int or the form is not built.
			question.setId(Integer.parseInt(mQuestionId.get(i)));
			// Numbered from 1 in list order, e.g. the first question shows "1) " followed by its
			// text.
			question.setText(i+1+") "+mQuestion.get(i));
			question.setTextColor(getResources().getColor(R.color.black));
			question.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize());
			question.setTypeface(StaticData.typeface_bold);
			// The icon's id is the list index, which the click handler uses to look up the text to
			// speak.
			speak.setId(i);
			speak.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap toggles speech: while speaking it stops, otherwise it speaks this
					// question, starting the Speaker service with the text as its message extra if
					// the service is not running.
					if(Speaker.isServiceRunning()){
					    if(Speaker.isSpeaking())
					    	Speaker.stop();
					    else 
					    	Speaker.speakText(mQuestion.get(v.getId()));
					} else {
						Intent in = new Intent(Feedback.this,Speaker.class);
						in.putExtra("message", mQuestion.get(v.getId()));
						startService(in);
					}
				}
			});
			companyImagesView.addView(question);
			companyImagesView.addView(speak);
			
			if (mAnswerType.get(i).equals("RadioButton")) {
				if(mOptionText.get(mQuestionId.get(i))!=null){
					RadioGroup rg = new RadioGroup(this);
					ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
					for (int k = 0; k < optiontext.size(); k++) {
						RadioButton cb = new RadioButton(this);
						cb.setText(optiontext.get(k).toString());
						cb.setTextColor(getResources().getColor(R.color.black));
						cb.setTypeface(StaticData.typeface_regular);
						// Option ids are the question id with the option index appended as digits,
						// e.g. question 12 option 3 gives 123. RadioGroup reports the checked
						// button by this id.
						cb.setId(Integer.parseInt(mQuestionId.get(i).trim()+String.valueOf(k)));
						cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
						cb.setButtonDrawable(R.drawable.radio_button_small);
						LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
						cb.setLayoutParams(cbParams);
						cb.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Choosing an option hides the on-screen keyboard if a text field
								// has it open.
								InputMethodManager inputManager = (InputMethodManager) getSystemService(
										INPUT_METHOD_SERVICE);
								 if (inputManager.isAcceptingText()) {
									 inputManager.hideSoftInputFromWindow(
											 getCurrentFocus().getWindowToken(),0);
								 }
							}
						});
						rg.addView(cb);
					}
					companyImagesView.addView(rg);
			    }
			} else if (mAnswerType.get(i).equals("CheckBox")) {
				if(mOptionText.get(mQuestionId.get(i))!=null){
					ArrayList<String> optiontext = mOptionText.get(mQuestionId.get(i));
					for (int k = 0; k < mOptionText.get(mQuestionId.get(i)).size(); k++) {
						CheckBox cb = new CheckBox(this);
						cb.setText(optiontext.get(k).toString());
						cb.setTextColor(getResources().getColor(R.color.black));
						cb.setTypeface(StaticData.typeface_regular);
						cb.setId(Integer.parseInt(mQuestionId.get(i).trim()+String.valueOf(k)));
						cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
						cb.setButtonDrawable(R.drawable.checkbox_small);
						LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
						cb.setLayoutParams(cbParams);
						cb.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								InputMethodManager inputManager = (InputMethodManager) getSystemService(
										INPUT_METHOD_SERVICE);
								 if (inputManager.isAcceptingText()) {
									 inputManager.hideSoftInputFromWindow(
											 getCurrentFocus().getWindowToken(),0);
								 }
							}
						});
						// Boxes go straight into the container rather than into a group, so the
						// submit loop visits each one.
						companyImagesView.addView(cb);
					}
			    }
			} else if (mAnswerType.get(i).equals("TextArea") || mAnswerType.get(i).equals("TextBox")) {
				EditText et = new EditText(this);
				LayoutParams etparams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// TextBox and TextArea differ only in minimum height; both accept multiple lines.
				if(mAnswerType.get(i).equals("TextBox"))
					et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.advsearch_edittext_height));
				else
				    et.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.description_edittext_height));
				
				et.setLayoutParams(etparams);
				et.setTextColor(getResources().getColor(R.color.black));
				et.setTypeface(StaticData.typeface_regular);
				et.setGravity(Gravity.TOP);
				
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			    et.setSingleLine(false); 
			    et.setHorizontalScrollBarEnabled(false);
			    et.setHorizontallyScrolling(false); 
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, submit.getTextSize()-2);
				// The length filter caps input at 2000 characters, and the watcher shows an alert
				// whenever the text reaches that limit.
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(2000);
			    et.setFilters(FilterArray);
			    
			    et.addTextChangedListener(new TextWatcher() {


					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {

						if(s.length() >= 2000) {

							Utils.showAlertDialog(Feedback.this, "maximum characters 2000 limit reached.");
				            	
			            	
						}
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}

					@Override
					public void afterTextChanged(Editable s) {
						
					}
				
				});
				companyImagesView.addView(et);
			}
		}
	}
	
	/**
	 * Process for updating the responses through webservice
	 */
	private class SurveyResponse extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		public SurveyResponse(Context context) {
		}

		/**
		 * UI intialization
		 */
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Feedback.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			   CustomFont cFont = new CustomFont();
			   cFont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Web service call to update responses
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so onPostExecute can tell an upload that got no reply (still null)
			// from one that did.
			strRes = null;
			// Same retry rule as the question download: up to four calls on SocketException,
			// stopping at any other exception.
			try {
				serviceCallForUpdate();
			} catch (SocketException e) {
				try {
					serviceCallForUpdate();
				} catch (SocketException e2) {
					try {
						serviceCallForUpdate();
					} catch (SocketException e3) {
						try {
							serviceCallForUpdate();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch(Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		void serviceCallForUpdate() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);
			// The whole XML document built by the submit handler goes as one string parameter.
			request.addProperty("answerText",textXMLData.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL1);
			httpTransport.call(SOAP_ACTION1, envelope);

			Object result = envelope.getResponse();
			// Stored for onPostExecute, which shows it to the user unchanged.
			strRes = result.toString();
			System.out.println("response :" + strRes);
		}

		/**
		 * Alert dialog to display update status
		 */
		@Override
		protected void onPostExecute(Void b) {
			// On success the reply text from the service is shown; OK goes to HomeScreen.
			dlg.dismiss();
			try {
				// Null means no attempt produced a reply, so the user stays on the form and can
				// submit again.
				if(strRes == null){
					Utils.showToast(Feedback.this, "There was a problem while recording your response, please try again.");
					return;
				}
				
				// A tracking entry is created only for uploads that got a reply.
				TrackDetails trackDetails = new TrackDetails(Feedback.this,
						"Feedback Submitted");

				AlertDialog.Builder error = new AlertDialog.Builder(Feedback.this);
				error.setMessage(strRes);
				error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0,
							int arg1) {
						arg0.dismiss();
						startActivity(new Intent(Feedback.this,
								HomeScreen.class));
					}
				});
				Dialog dialog = error.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

						
			} catch (Exception e) {
				e.printStackTrace();
				 
				Utils.showToast(Feedback.this, "There was a problem while recording your response, please try again.");
				
			}

		}
	}
	
	
	/**
	 * Makes an answer usable inside a double-quoted XML attribute. & is replaced first so the
	 * entities added after it are not escaped again.
	 */
	private static String escapeXml(String s){
		// Example: 5 > 3 & "ok" becomes 5 &gt; 3 &amp; &quot;ok&quot;; apostrophes are left as
		// they are, which is enough inside double quotes.
		return s.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Stops speech only when the service is running and currently speaking; otherwise does
	 * nothing.
	 */
	private void stopSpeaker(){
		if(Speaker.isServiceRunning()){
		    if(Speaker.isSpeaking())
		    	Speaker.stop();
		}
	}
	
	@Override
	public void onBackPressed()
	{
	   // Used by both the back arrow and the cancel button. It clears the downloaded questions and
	   // opens HomeScreen with a slide transition, and it does not call the default back handling.
	   stopSpeaker();
	   mQuestionId.clear();
	   mQuestion.clear();
	   mAnswerType.clear();
	   mOptionText.clear();
	   if(companyImagesView != null)
		   companyImagesView.invalidate();
	   startActivity(new Intent(Feedback.this,HomeScreen.class)); 
	   overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			  
	}

}
