/*
 * Loads all classifications for the signed-in user's conference from a SOAP service and groups
 * them by classification group. GetProfileIntrests fills a flat list and an ordered list of group
 * names on the background thread, and sets loaded only once parsing finishes. onPostExecute then
 * builds one sub-list per group name, in that same order, and passes the flat list and the
 * sub-lists to the listener.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alrira.CustomFont;
import com.alrira.bo.Classification_BO;
import com.alrira.listener.ClassifictionsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAllClassificationsTask extends AsyncTask<Void, Void, Void>{

	/**
	 * Flat list of every classification, in response order.
	 */
	private ArrayList<Classification_BO> classificationBos=new ArrayList<Classification_BO>();
	/**
	 * Parallel to keys: entry j holds the classifications whose group equals keys[j], ignoring
	 * case.
	 */
	private ArrayList<ArrayList<Classification_BO>> subclsLists=new ArrayList<ArrayList<Classification_BO>>();
	private static final String METHOD_NAME = "GetAllClassifications";
	private static final String URL = "https://services.eventhub.example/CompanyService.asmx?wsdl";

	private Context context;
	private ClassifictionsAsyncDoneListener listener;
	private ProgressDialog dlg;

	private ArrayList<String> keys=new ArrayList<String>();
	/**
	 * Set only after every row is parsed, so a partial result from a failed attempt counts as not
	 * loaded.
	 */
	private boolean loaded;

	public GetAllClassificationsTask(Context Context,
			ClassifictionsAsyncDoneListener listener) {
		this.context = Context;
		this.listener=listener;
	}

	@Override
	protected void onPreExecute() {
		dlg=new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();

		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Retried up to four times, but only on SocketException. Timeouts and other errors are
		// printed here. On failure a toast is shown and the listener gets empty lists.
		try {

			GetProfileIntrests();

		} catch (SocketException e) {
			try {

				GetProfileIntrests();

			} catch (SocketException e1) {
				try {

					GetProfileIntrests();

				} catch (SocketException e2) {
					try {

						GetProfileIntrests();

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

	void GetProfileIntrests()throws Exception {
		// Cleared at the start of each attempt so a retry does not keep rows from an earlier one.
		classificationBos.clear();
		keys.clear();

		SoapObject soapObject = new SoapObject("http://tempuri.org/", METHOD_NAME);

		soapObject.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		// An empty classificationGroup is sent along with the conference id.
		soapObject.addProperty("classificationGroup", "");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);

		Classification_BO bo;

		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		httpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);

		SoapObject result = (SoapObject) envelope.bodyIn;
		SoapObject object = (SoapObject) result.getProperty(METHOD_NAME + "Result");
		// Rows are found by position and name: the second part of the Result element, then its
		// NewDataSet child.
		SoapObject resultObj = (SoapObject) object.getProperty(1);
		SoapObject newdatasetobj = (SoapObject) resultObj.getProperty("NewDataSet");

		for (int i = 0; i < newdatasetobj.getPropertyCount(); i++) {
			bo = new Classification_BO();
			SoapObject persondetails = (SoapObject) newdatasetobj.getProperty(i);
			bo.setGrpName(persondetails.getPrimitivePropertySafelyAsString("ClassificationGroup"));
			bo.setName(persondetails.getPrimitivePropertySafelyAsString("ClassificationName"));
			bo.setId(persondetails.getPrimitivePropertySafelyAsString("ClassificationId"));
			// keys keeps each group name once, ignoring case, in order of first appearance. That
			// order fixes the order of subclsLists.
			if(!Utils.containsIgnoreCase(keys, bo.getGrpName())){
				keys.add(bo.getGrpName());
			}

			classificationBos.add(bo);
		}
		loaded = true;

	}

	@Override
	protected void onPostExecute(Void result) {
		try{
			dlg.dismiss();
			// Also drops any half-parsed rows so they never reach the grouping loop below.
			if(!loaded){
				classificationBos.clear();
				keys.clear();
				Toast.makeText(context, "Unable to load classifications. Please try again.", Toast.LENGTH_SHORT).show();
			}
			ArrayList<Classification_BO> cls ;


			// For example, groups "Food", "food", "Drink" give keys ["Food", "Drink"] and two
			// sub-lists, the first holding both Food rows. Each pass scans the whole flat list, so
			// the work grows with keys times rows.
			for(int j=0;j<keys.size();j++){
				cls =new ArrayList<Classification_BO>();
				for (int i = 0; i < classificationBos.size(); i++) {
					if(classificationBos.get(i).getGrpName().equalsIgnoreCase(keys.get(j))){
						cls.add(classificationBos.get(i));
					}
				}
				subclsLists.add(cls);
			}


			listener.onComplete(classificationBos,subclsLists);

		}catch(Exception e){
			// Any exception here, including one thrown by the listener, is printed and not
			// rethrown.
			e.printStackTrace();
		}
		
	}
}
