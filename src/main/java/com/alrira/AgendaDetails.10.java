package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Sponsor_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AgendaDetails extends BaseFragmentActivity {
    private ArrayList<Sponsor_BO> sponsors = new ArrayList<Sponsor_BO>();
    private Button submit;

    private LinearLayout surveyQuestionsView;

    private LinearLayout lv;

    private TextView no_results;
    private LinearLayout surveyView;

    /**
     * mQuestionId, mQuestion, mAnswerType, isMandatory, mAllowComments and mCommentLabels are
     * index-aligned. Each question row adds exactly one entry to each, so index i of every list
     * describes the same question.
     */
    private ArrayList<String> mQuestionId = new ArrayList<String>();

    private ArrayList<String> mQuestion = new ArrayList<String>();

    private ArrayList<String> mAnswerType = new ArrayList<String>();

    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

    /**
     * Options are keyed by the QuestionId as sent by the service, without trimming, and keep the
     * order the option rows arrive in.
     */
    private Hashtable<String, ArrayList<String>> mOptionId = new Hashtable<String, ArrayList<String>>();

    private Hashtable<String, ArrayList<String>> mOptionText = new Hashtable<String, ArrayList<String>>();

    private ArrayList<Boolean> mAllowComments = new ArrayList<Boolean>();

    private ArrayList<String> mCommentLabels = new ArrayList<String>();

    private StringBuffer optionsXMLData, textXMLData, commentsXMLData;

    public static Agenda_BO agenda_BO = null;
    static String surveyId;

    static String surveyHeading = "";

    private TextView disclaimerTextView;

    private ArrayList<String> mNotes = new ArrayList<String>();
    private ArrayList<String> mNoteIds = new ArrayList<String>();

    /**
     * Loads the current user's notes for one session into mNotes and mNoteIds, then shows them or
     * the empty message.
     */
    private class GetSessionNotesTask extends AsyncTask<Void, Void, Void> {
        String neId;
        ProgressDialog dlg;

        private boolean moveTop;

        public GetSessionNotesTask(Context context, String neId, boolean moveTop) {
            super();
            this.neId = neId;
            this.moveTop = moveTop;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            // Fonts are applied after show() because the dialog's content view exists only once
            // the dialog is shown.
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only a SocketException triggers another attempt, for up to four calls in all. Any
            // other exception, including NumberFormatException from Integer.valueOf, ends the
            // attempts, is logged, and lets onPostExecute run with whatever the lists hold.
            try {

                callServiceForSessionNotes();
            } catch (SocketException ce) {
                try {
                    callServiceForSessionNotes();
                } catch (SocketException ce1) {
                    try {
                        callServiceForSessionNotes();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForSessionNotes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void callServiceForSessionNotes() throws Exception {
            final String NAMESPACE = "http://tempuri.org/";
            final String SOAP_ACTION = NAMESPACE + "GetSessionNotesById";
            final String METHOD_NAME = "GetSessionNotesById";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // neId must be a decimal integer string. Otherwise Integer.valueOf throws before any
            // request is sent.
            Request.addProperty("newsandEventsId", Integer.valueOf(neId));
            Request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));

            // 110 is the ksoap2 constant for SOAP 1.1. dotNet makes the envelope use the parameter
            // encoding that ASP.NET services expect.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE("https://services.conference-app.example/AgendaService.asmx?wsdl");

            httpTransport.call(SOAP_ACTION, soapEnvelope);

            SoapObject response = (SoapObject) soapEnvelope.bodyIn;
            // The lists are cleared only after the call returned. A failed call keeps the previous
            // notes, and a failure partway through the loop leaves a partial list.
            mNotes.clear();
            mNoteIds.clear();
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
                    + "Result");
            // Rows are read from the NewDataSet element of the result's second property, the
            // index-1 child of the .NET DataSet result.
            SoapObject object2 = (SoapObject) returnObj.getProperty(1);
            SoapObject returnObj2 = (SoapObject) object2.getProperty("NewDataSet");

            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject notesdetails = (SoapObject) returnObj2.getProperty(i);

                mNoteIds.add(notesdetails.getPrimitivePropertySafelyAsString("Id"));
                mNotes.add(notesdetails.getPrimitivePropertySafelyAsString("Message"));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
                // onPostExecute runs on the UI thread. The lists filled in doInBackground are read
                // here only after that method has finished.
                if (mNotes.size() == 0) {
                    lv.setVisibility(View.GONE);
                    no_results.setText("No Notes found.");
                    no_results.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    no_results.setText("");
                    no_results.setVisibility(View.GONE);
                    bindNotes();
                }
                // The scroll happens only when the caller asked for it, after the notes or the
                // empty message are in place.
                if (moveTop) {
                    moveToSPecificPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving.");
            }
        }
    }

    /**
     * Loads the sponsors of the current session into sponsors and binds them. It always scrolls
     * afterwards.
     */
    private class GetSponorsBySessionIdTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        int propertycount = 0;
        String addressline1, addressline2, addressline3;

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                callServiceForGetSponsors();

            } catch (SocketException ce) {
                try {


                    callServiceForGetSponsors();

                } catch (SocketException ce1) {
                    try {

                        callServiceForGetSponsors();

                    } catch (SocketException ce2) {
                        try {

                            callServiceForGetSponsors();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        void callServiceForGetSponsors() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "GetAllSponsersBySessionId", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            // agenda_BO is static and must be set before any of these tasks run, or this
            // dereference throws.
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/AgendaService.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;
            sponsors.clear();
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
                    + "Result");
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
            SoapObject returnObj3 = (SoapObject) returnObj2.getProperty("NewDataSet");
            propertycount = returnObj3.getPropertyCount();
            if (propertycount != 0) {
                for (int i = 0; i < returnObj3.getPropertyCount(); i++) {
                    SoapObject persondetails = (SoapObject) returnObj3.getProperty(i);
                    Sponsor_BO sponsor_BO = new Sponsor_BO();
                    sponsor_BO.setsName(persondetails.getPrimitivePropertySafelyAsString("CompanyName").trim());
                    sponsor_BO.setWebsite(persondetails.getPrimitivePropertySafelyAsString("Website").trim());

                    sponsor_BO.setcId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
                    sponsor_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description"));
                    sponsor_BO.setLogo(persondetails.getPrimitivePropertySafelyAsString("LogoGuid"));
                    sponsor_BO.setAdvertiseLogo(persondetails.getPrimitivePropertySafelyAsString("AdvertiseLogo"));
                    addressline1 = persondetails.getPrimitivePropertySafelyAsString("City");
                    addressline2 = persondetails.getPrimitivePropertySafelyAsString("State");
                    addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");
                    // City and State are joined on one line and Country goes on the next. For
                    // example "Springfield", "", "USA" gives "Springfield, ", then "Springfield",
                    // then "Springfield\nUSA". Empty fields give "".
                    String Address = "";
                    if (addressline1.trim().length() > 0)
                        Address = Address + addressline1 + ", ";
                    if (addressline2.trim().length() > 0)
                        Address = Address + addressline2;
                    // This strips the trailing comma that is left when State is empty.
                    if (Address.trim().endsWith(",")) {
                        Address = Address.trim().substring(0, Address.trim().length() - 1);
                    }
                    if (addressline3.trim().length() > 0) {
                        if (Address.trim().length() > 0)
                            Address = Address + "\n" + addressline3;
                        else
                            Address = addressline3;
                    }
                    if (Address.trim().length() > 0) {
                        sponsor_BO.setAddress(Address);
                    } else {
                        sponsor_BO.setAddress("");
                    }
                    sponsors.add(sponsor_BO);

                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
                if (sponsors.size() == 0) {
                    lv.setVisibility(View.GONE);
                    no_results.setText("No Sponsors found.");
                    no_results.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    bindSponsors();
                }
                moveToSPecificPosition();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving.");
            }

        }
    }

    /**
     * Async task that submits the responses for a survey
     **/
    private class SurveyResponse extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private String strRes = "";
        private String gameData;

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * Every exception is swallowed, so this always returns normally and onPostExecute always
         * dismisses the non-cancelable dialog.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                callServiceForUpdate();
            } catch (SocketException ce) {
                try {
                    callServiceForUpdate();
                } catch (SocketException ce1) {
                    try {
                        callServiceForUpdate();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * optionsXMLData, textXMLData and commentsXMLData must be built before this task runs. A
         * null buffer throws here, nothing is sent, and strRes stays "".
         */
        void callServiceForUpdate() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "UpdateUserResponseforSessionSurvey_V3", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("responseXML", optionsXMLData.toString());
            request.addProperty("surveyId", surveyId);
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("answerText", textXMLData.toString());
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            request.addProperty("Comments", commentsXMLData.toString());
            request.addProperty("IPAddress", StaticData.deviceId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/Surveyservice.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;

            strRes = response.getPrimitivePropertyAsString("UpdateUserResponseforSessionSurvey_V3Result");
            gameData = response.getPrimitivePropertyAsString("GamificationMessage");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }

                // When the call failed, strRes is still "", so the toast is empty and nothing
                // below is cleared.
                Utils.showToast(AgendaDetails.this, strRes);
                // Success is judged only by the server message containing "success", in any case.
                // On any other text the form and its data stay, so the user can submit again.
                if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
                    surveyQuestionsView.removeAllViews();
                    surveyQuestionsView.setVisibility(View.GONE);
                    surveyView.setVisibility(View.GONE);
                    no_results.setText(strRes);
                    no_results.setVisibility(View.VISIBLE);
                    mQuestionId.clear();
                    mQuestion.clear();
                    mAnswerType.clear();
                    isMandatory.clear();
                    mOptionId.clear();
                    mOptionText.clear();
                    mAllowComments.clear();
                    mCommentLabels.clear();
                    // These are nulled after a successful submit, so they must be rebuilt before
                    // any later submission.
                    optionsXMLData = null;
                    textXMLData = null;

                    // A gamification alert is shown only for a non-blank message, and only after a
                    // successful submit.
                    if (gameData != null && gameData.trim().length() > 0) {
                        Utils.showGamificationAlert(AgendaDetails.this, gameData);
                    }

                }

            } catch (Exception excep) {
                excep.printStackTrace();
            }
        }
    }

    /**
     * Async task that retrieves the survey questions for a session
     **/
    private class GetSurveyList extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private boolean moveTop = false;

        private String strRes = "";
        private String disclaimerText = "";
        private int surveyTaken = 0;

        public GetSurveyList(Context context, boolean moveTop) {
            super();
            this.moveTop = moveTop;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(AgendaDetails.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                callServiceForGetSurvey();
            } catch (SocketException ce) {
                try {
                    callServiceForGetSurvey();
                } catch (SocketException ce1) {
                    try {
                        callServiceForGetSurvey();
                    } catch (SocketException ce2) {
                        try {
                            callServiceForGetSurvey();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void callServiceForGetSurvey() throws Exception {
            final String NAMESPACE = "http://tempuri.org/", METHOD_NAME = "GetConferenceSessionSurvey", SOAP_ACTION = NAMESPACE
                    + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("sessionId", agenda_BO.getPkNewsAndEventsId());
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE("https://services.conference-app.example/Surveyservice.asmx?wsdl");
            aht.call(SOAP_ACTION, envelope);
            // getResponse yields the result object. Its string form only serves to tell an empty
            // reply from a filled one in onPostExecute.
            Object Result = (Object) envelope.getResponse();

            SoapObject response = (SoapObject) envelope.bodyIn;

            strRes = Result.toString();
            // strRes is already non-empty here, so if parsing fails below (for example parseInt on
            // a non-numeric retVal), onPostExecute shows "No Survey Found" from the cleared lists,
            // not the error toast.
            SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME + "Result");
            mQuestionId.clear();
            mQuestion.clear();
            mAnswerType.clear();
            isMandatory.clear();
            mOptionId.clear();
            mOptionText.clear();
            mAllowComments.clear();
            mCommentLabels.clear();

            surveyHeading = "";
            // A blank retVal counts as 0, meaning not taken. Any other non-zero value makes
            // onPostExecute show the already-taken message.
            if (response.getPrimitivePropertySafelyAsString("retVal").trim().length() > 0) {
                surveyTaken = Integer.parseInt(response.getPrimitivePropertySafelyAsString("retVal"));

            } else {
                surveyTaken = 0;
            }

            SoapObject object2 = (SoapObject) returnObj.getProperty(1);
            SoapObject object3 = (SoapObject) object2.getProperty("NewDataSet");

            ArrayList<String> optionId = new ArrayList<String>();
            ArrayList<String> OptionText = new ArrayList<String>();
            for (int i = 0; i < object3.getPropertyCount(); i++) {

                SoapObject object4 = (SoapObject) object3.getProperty(i);
                // The row's first attribute holds its id, which contains the table name, so the
                // table is told apart by a substring match. "SurveyQuestionOption" does not
                // contain "SurveyQuestions", so the order of these checks does not matter.
                if (object4.getAttribute(0).toString().contains("SurveyQuestions")) {
                    mQuestionId.add(object4.getPrimitivePropertySafelyAsString("QuestionId").trim());
                    mQuestion.add(object4.getPrimitivePropertySafelyAsString("Question"));
                    mAnswerType.add(object4.getPrimitivePropertySafelyAsString("AnswerType").trim());
                    String mandatory = object4.getPrimitivePropertySafelyAsString("IsMandatory");
                    // Boolean.valueOf gives true only for "true" in any case. Any other text
                    // counts as false, just like an empty value.
                    if (mandatory.trim().length() == 0)
                        isMandatory.add(false);
                    else
                        isMandatory.add(Boolean.valueOf(mandatory.trim()));
                    if (object4.getPrimitivePropertySafelyAsString("Comment").trim().length() == 0)
                        mAllowComments.add(false);
                    else
                        mAllowComments.add(Boolean.valueOf(object4.getPrimitivePropertySafelyAsString("Comment").trim()));
                    mCommentLabels.add(object4.getPrimitivePropertySafelyAsString("CommentLabel"));
                } else if (object4.getAttribute(0).toString().contains("SurveyQuestionOption")) {
                    String QuestionId = object4.getPrimitivePropertySafelyAsString("QuestionId");
                    String optionid = object4.getPrimitivePropertySafelyAsString("OptionId");
                    String optiontext = object4.getPrimitivePropertySafelyAsString("OptionText");

                    if (mOptionId.containsKey(QuestionId)) {
                        optionId = mOptionId.get(QuestionId);
                        OptionText = mOptionText.get(QuestionId);
                        optionId.add(optionid);
                        OptionText.add(optiontext);
                        mOptionId.remove(QuestionId);
                        mOptionText.remove(QuestionId);
                        mOptionId.put(QuestionId, optionId);
                        mOptionText.put(QuestionId, OptionText);
                    } else {
                        optionId = new ArrayList<String>();
                        OptionText = new ArrayList<String>();
                        optionId.add(optionid);
                        OptionText.add(optiontext);
                        mOptionId.put(QuestionId, optionId);
                        mOptionText.put(QuestionId, OptionText);
                    }

                } else if (object4.getAttribute(0).toString().contains("SurveyTitle")) {
                    // surveyId and surveyHeading are static, so they are shared by every instance.
                    // surveyHeading is reset before each parse, but surveyId is overwritten only
                    // when a title row is present, so it otherwise keeps the value from an earlier
                    // survey.
                    surveyId = object4.getPrimitivePropertySafelyAsString("Id");
                    surveyHeading = object4.getPrimitivePropertySafelyAsString("Title").trim();
                    disclaimerText = object4.getPrimitivePropertySafelyAsString("DisclaimerText");
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }

                // An empty strRes means the call never succeeded, so an error toast is shown
                // instead of the form.
                if (strRes.trim().length() > 0) {
                    if (surveyTaken == 0) {
                        if (mQuestionId.size() != 0) {
                            submit.setVisibility(View.VISIBLE);
                            if (disclaimerText != null && disclaimerText.trim().length() > 0) {
                                disclaimerTextView.setText(disclaimerText);
                                disclaimerTextView.setVisibility(View.VISIBLE);
                            }
                            // dynamicForm relies on the question lists that were just filled, so
                            // it must run before the views are made visible.
                            dynamicForm();
                            surveyQuestionsView.setVisibility(View.VISIBLE);
                            surveyView.setVisibility(View.VISIBLE);

                        } else {
                            // The wording follows the display name of the Surveys tab, so a tab
                            // renamed to something containing "eval" says "Evaluation".
                            if (Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval")) {
                                no_results.setText("No Evaluation Found.");
                            } else {
                                no_results.setText("No Survey Found.");
                            }
                            no_results.setVisibility(View.VISIBLE);
                        }
                    } else {
                        surveyQuestionsView.removeAllViews();
                        surveyQuestionsView.setVisibility(View.GONE);
                        surveyView.setVisibility(View.GONE);
                        no_results.setText("Survey has been taken already.");
                        no_results.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showToast(AgendaDetails.this, "Error in retrieving. ");
                }
                if (moveTop) {
                    moveToSPecificPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(AgendaDetails.this, "Error in retrieving. ");
            }
        }
    }
}
