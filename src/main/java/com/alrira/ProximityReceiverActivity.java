/*
 * Shows the content attached to one beacon in a window three-quarters of the screen tall. onCreate
 * reads the beacon id and name from the Intent, sets up a WebView that does not follow links, and
 * starts GetAllBeaconsByConferenceIdTask. The task fetches the beacon records for the current
 * conference over SOAP, builds one HTML page from them, escaping each value with escapeHtml, and
 * loads it into the WebView.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.bo.Beacon_BO;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProximityReceiverActivity extends Activity {
	private WebView webview;
	private String id;
	private String name;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);	
			setContentView(R.layout.beacondetails);	
			// Full width, with the height set to three quarters of the default display's height;
			// for example, 1920 pixels gives 1440.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() * 3 / 4);
			webview = (WebView)findViewById(R.id.webview);
			webview.setVisibility(View.VISIBLE);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setBuiltInZoomControls(false);
			webview.getSettings().setLoadsImagesAutomatically(true);
			// The dimension is converted to CSS pixels for the WebView default font size.
			webview.getSettings().setDefaultFontSize((int) (getResources().getDimension(R.dimen.text_size_h3) / getResources().getDisplayMetrics().density));
			webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U;`Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like\tGecko) Version/4.0 Mobile Safari/530.17");
			webview.setWebViewClient(new WebViewClient() {

				// Links inside the beacon content are not followed
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					return true;
				}

			});

			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);	
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();

				}
			});


			// The title shows the "name" extra as given, and the "id" extra is the beacon id sent
			// to the service.
			if(getIntent()!=null){
				id= getIntent().getStringExtra("id");
				name= getIntent().getStringExtra("name");
				((TextView)findViewById(R.id.jujamatitle)).setText(name);
			}

			// The fetch runs only when an id was passed and CheckNetwork returns true; otherwise
			// the WebView stays empty.
			if(id!=null)
			{
				if(NetworkCheck.CheckNetwork(ProximityReceiverActivity.this)) {
					new GetAllBeaconsByConferenceIdTask(ProximityReceiverActivity.this,id,name).execute();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Closes only this window rather than returning to any other screen.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * Makes text usable in an HTML body and in double-quoted attributes. For example, a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;. Single quotes are left as they are, so the result
	 * belongs only inside double quotes. Null yields an empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}



	/**
	 * Loads the beacon records in the background and renders them into the enclosing activity's
	 * WebView once the load ends.
	 */
	public class GetAllBeaconsByConferenceIdTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private  final  String URL = "https://services.example/BeaconsService.asmx?wsdl";
		private  final  String METHOD_NAME = "GetAllBeaconsByConferenceId";
		private ProgressDialog dlg;
		private ArrayList<Beacon_BO> beacon_BOs = new ArrayList<Beacon_BO>();
		private String beaconId;
		private String beaconTitle;
		public GetAllBeaconsByConferenceIdTask(Context cntx,String beaconId,String beaconTitle) {
			context =cntx;
			this.beaconId=beaconId;
			this.beaconTitle=beaconTitle;

		}
		@Override
		protected void onPreExecute() {

			// Only outside touches are blocked; the dialog is not marked non-cancelable, so
			// dismiss in onPostExecute is wrapped in a try block.
			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setMessage("Please wait");
			dlg.show();
		}
		@Override
		protected Void doInBackground(Void... params) {			
			// Same retry pattern as elsewhere: up to four calls, with a new attempt only after a
			// SocketException.
			try {
				getAllBeaconsByConferenceId();
			} catch (SocketException e) {
				try {
					getAllBeaconsByConferenceId();
				} catch (SocketException e1) {
					try {
						getAllBeaconsByConferenceId();
					} catch (SocketException e2) {
						try {
							getAllBeaconsByConferenceId();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch(Exception e2) {
						e2.printStackTrace();
					}
				}catch(Exception e1) {
					e1.printStackTrace();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			return null;
		}


		void getAllBeaconsByConferenceId() throws Exception {
			// The SOAP action is the namespace joined with METHOD_NAME, and the result is read
			// from the property METHOD_NAME + "Result".
			SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME);	
			request.addProperty("conferenceId",  UservaluesModel.getLoginUserValues().getFkConferenceId());	
			request.addProperty("beconId", beaconId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call("http://tempuri.org/"+METHOD_NAME, envelope);
			SoapObject response = (SoapObject)envelope.bodyIn;
			SoapObject BeaconObjectByConfId= (SoapObject) response.getProperty(METHOD_NAME+"Result");
			SoapObject diffgramSoapObj= (SoapObject) BeaconObjectByConfId.getProperty(1);
			SoapObject beaconSoapObj= (SoapObject) diffgramSoapObj.getProperty("NewDataSet");
			// Emptied just before parsing, so the list holds only rows from the response being
			// read.
			beacon_BOs.clear();
			for (int i = 0; i < beaconSoapObj.getPropertyCount(); i++) 
			{
				// There is no per-row catch here, so one malformed row ends parsing; rows added
				// before it remain and are still rendered.
				SoapObject beacondetails=  (SoapObject) beaconSoapObj.getProperty(i);	
				Beacon_BO beacon_BO=new Beacon_BO();
				beacon_BO.setBeaconId(beacondetails.getPrimitivePropertySafelyAsString("BeaconId"));
				beacon_BO.setTitle(beacondetails.getPrimitivePropertySafelyAsString("Title"));
				beacon_BO.setType(beacondetails.getPrimitivePropertySafelyAsString("Type"));
				beacon_BO.setDescription(beacondetails.getPrimitivePropertySafelyAsString("Description"));
				beacon_BO.setImagePath(beacondetails.getPrimitivePropertySafelyAsString("ImagePath"));
				beacon_BO.setConferenceId(beacondetails.getPrimitivePropertySafelyAsString("ConferenceId"));
				beacon_BOs.add(beacon_BO);	
			}		


		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			String temp="";
			try {
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(beacon_BOs.size()>0)
				{

					for (Beacon_BO beacon_BO : beacon_BOs) 
					{
						// A rule is placed only between entries, never before the first; for
						// example, two text beacons give "<b>A</b><br/>x<hr/><b>B</b><br/>y".
						if(temp.trim().length()!=0)
							temp+="<hr/>";
						// Types are compared ignoring case; any type other than text, PushAlert or
						// Image adds nothing to the page.
						if(beacon_BO.getType().equalsIgnoreCase("text") || beacon_BO.getType().equalsIgnoreCase("PushAlert"))
							temp+= "<b>"+escapeHtml(beacon_BO.getTitle())+"</b><br/>"+ escapeHtml(beacon_BO.getDescription());
						else if(beacon_BO.getType().equalsIgnoreCase("Image"))
							temp+= "<b>"+escapeHtml(beacon_BO.getTitle())+"</b><br/><img src=\""+escapeHtml(beacon_BO.getImagePath())+"\" style=\"max-width:100%\"/>";
					}
					// Nothing is loaded if no entry produced markup, so the WebView keeps its
					// earlier content.
					if(temp.length()>0)
					{
						String htmlText = "<html><body><p margin=\"3\">"+temp+"</p></body></html>";
						// A null base URL is passed, so the page loads with no base address; the
						// image paths are used exactly as the service returned them.
						webview.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

}
