/*
 * Runs one caller-supplied SOAP request off the UI thread and hands the response envelope and an
 * error text back to a ServiceResponse listener. The constructor stores the request object, SOAP
 * action and endpoint. onPreExecute may show a blocking progress dialog, and doInBackground calls
 * serviceCall up to four times. onPostExecute then dismisses the dialog and reports to the
 * listener. ErrorMessage is state shared between threads: it is written on the worker thread and
 * read in onPostExecute, and an empty message with a non-null envelope means success.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.ServiceResponse;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import alrira.com.ngon.R;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AsyncServiceCall extends AsyncTask<Void, Void, SoapSerializationEnvelope>{

	private ProgressDialog dialog;
	private SoapObject inputObject;
	private ServiceResponse response;
	/**
	 * ErrorMessage starts empty, is reset by every serviceCall attempt, and is set only on a SOAP
	 * fault or a final exception, so the listener sees the outcome of the last attempt.
	 */
	private String SOAPACTION, URL, ErrorMessage="";
	private Context context;
	private boolean isShowDialog;
	
	public AsyncServiceCall(Context context, boolean showDialog, SoapObject ipObject, String soapaction, String url, ServiceResponse serviceResponse)
	{
		inputObject=ipObject;
		SOAPACTION=soapaction;
		URL=url;
		response=serviceResponse;
		this.context=context;
		isShowDialog=showDialog;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is optional: without a context, or when showDialog is false, dialog stays
		// null, and onPostExecute checks for that before dismissing.
		if(context!=null && isShowDialog)
		{
			dialog =new ProgressDialog(context);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}
	
	@Override
	protected SoapSerializationEnvelope doInBackground(Void... param) {
		// Only a SocketException triggers another attempt, up to four attempts in all. Any other
		// exception, or a fourth failure of any kind, sets ErrorMessage and leaves resultEnv null.
		// For example, SocketException, then SocketException, then success returns the envelope
		// from the third attempt.
		SoapSerializationEnvelope resultEnv=null;
		try
		{
			resultEnv=serviceCall();
		}
		catch (SocketException e) {
			try 
			{
				resultEnv=serviceCall();
			} 	
			catch (SocketException e2) {
				try 
				{
					resultEnv=serviceCall();
				} 	
				catch (SocketException e3) {
					try
					{
						resultEnv=serviceCall();
					}
					catch (Exception e4) {
						handleExceptionMsg(e4);
						e4.printStackTrace();
					}
				}
				catch (Exception e4) {
					handleExceptionMsg(e4);
					e4.printStackTrace();
				}
			}
			catch (Exception e3) {
				handleExceptionMsg(e3);
				e3.printStackTrace();
			}
		}
		catch (Exception e) {
			handleExceptionMsg(e);
			e.printStackTrace();
		}
		return resultEnv;
	}
	
	void handleExceptionMsg(Exception e)
	{
		// The tests run in order and the first match sets the text. Timeouts and socket errors
		// both get the slow-network message, which is taken from resources when a context is
		// available. Anything unmatched gets the generic text.
		if(e.getClass().isInstance(new UnknownHostException()))
		{
			ErrorMessage="Unable to connect to the server.";
		}
		else if(e.getClass().isInstance(new TimeoutException()))
		{
			ErrorMessage="Your internet connection seems to be slow/lost or Unable to connect to the server.";
		}
		else if(e.getClass().isInstance(new SocketTimeoutException()))
		{
			ErrorMessage=context!=null ? context.getString(R.string.networkSlowMessage) : "Your internet connection seems to be slow/lost or Unable to connect to the server.";
		}
		else if(e.getClass().isInstance(new SocketException()))
		{
			ErrorMessage=context!=null ? context.getString(R.string.networkSlowMessage) : "Your internet connection seems to be slow/lost or Unable to connect to the server.";
		}
		else
		{
			ErrorMessage="Error while retrieving the data.";
		}
	}
	
	@Override
	protected void onPostExecute(SoapSerializationEnvelope result) {
		try
		{
			// This runs on the UI thread, so dismissing the dialog and calling the listener are
			// allowed here; any exception from the listener is caught and only printed.
			super.onPostExecute(result);
			if(dialog!=null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			if(response!=null)
			{
				// result is null after a SOAP fault or an exception, and in that case ErrorMessage
				// explains why.
				response.onCompleted(result, ErrorMessage);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private SoapSerializationEnvelope serviceCall() throws Exception
	{
		// Cleared at the start of each attempt so that a retry which succeeds reports no error.
		ErrorMessage="";
		SoapSerializationEnvelope resultEvelope=null;
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 serialize the request in the form ASP.NET web services expect.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(inputObject);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
		// Connection: close asks the server to drop the connection after the reply, so a retry
		// opens a new socket rather than reusing one.
		headerPropertyArrayList.add(new HeaderProperty(
		"Connection", "close"));
		androidHttpTransport.call(SOAPACTION, soapEnvelope, headerPropertyArrayList);
		// A SOAP fault does not throw here, so it is not retried; it returns null and sets a fault
		// message instead.
		if(soapEnvelope.bodyIn.getClass().isInstance(new SoapFault()))
		{
			ErrorMessage="Unable to fetch the data";
		}
		else
		{
			resultEvelope=soapEnvelope;
		}
		return resultEvelope;
	}

}
