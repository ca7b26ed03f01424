/*
 * Builds a favorites menu whose rows depend on the logged-in user's app settings, and shows a
 * count next to each row. onCreate fills the parallel label and icon lists first, then starts
 * GetFavCountTask, which fetches the counts over SOAP in the background. The list adapter is
 * attached only in that task's onPostExecute, after the count fields are written. Tapping a row
 * resets static fields on the matching screen class and then starts that screen.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Prospects extends BaseActivity{
	private ListView lv;
	/**
	 * Parallel to icons: index i in both lists describes the same row, because loadProspectItems
	 * always appends to the two lists in pairs.
	 */
	private ArrayList<String> prospectItems = new ArrayList<String>();
	private ArrayList<Integer> icons = new ArrayList<Integer>();
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String METHOD_NAME2 = "GetFavoriteCount";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GetFavoriteCount";
	private static final String URL2 ="https://services.example/Peopleservice.asmx?wsdl";
	/**
	 * The four count strings start empty and are replaced only by non-blank, non-"0" values from
	 * the service, so a zero or missing count shows as an empty badge.
	 */
	private String company_Count = "";
	private String people_Count = "";
	private String product_Count = "";
	private String sessionCount = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(Prospects.this, R.layout.profiles);
			// Localize
			if(Utils.getTabDPNameByTitle("Favorites")!=null){
				((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Favorites"));
			}else{
				((TextView)findViewById(R.id.jujamatitle)).setText("Favorites");
			}

			new TrackDetails(this, "Prospects");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});

			ImageView help_view = (ImageView) findViewById(R.id.homeButton);
			help_view.setVisibility(View.VISIBLE);
			help_view.setBackgroundResource(R.drawable.help_icon1);
			help_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					startActivity(new Intent(Prospects.this,AlriraHelpAlert.class));
				}
			});
			
			lv = (ListView) findViewById(android.R.id.list);
			// The lists must be filled before the adapter is attached, because getCount and
			// getView read them directly.
			loadProspectItems();
			// The adapter is set only in GetFavCountTask.onPostExecute, so when CheckNetwork
			// returns false the list gets no adapter and stays empty apart from the toast.
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new GetFavCountTask(this).execute();
			else
				Utils.showToast(getApplicationContext(),R.string.networkmessage);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows are routed by comparing their label, ignoring case, against the fixed
					// strings added in loadProspectItems, so the labels there and here must match.
					if(prospectItems.get(position).equalsIgnoreCase("Organizations"))
					{
						// Each branch writes static fields on the target class before calling
						// startActivity.
						Companies.totalcount=1000;
						Companies.clearAllStaticValues();
						Companies.contextParam="companyprospects";
						Intent displayIntent = new Intent(Prospects.this,Companies.class);
						startActivity(displayIntent);
					}
					else if(prospectItems.get(position).equalsIgnoreCase("People"))
					{
						// Resets the People screen's search criteria and paging window (first
						// index 0, last index 15), and clears its cached lists.
						People.check_propertyCount=1000;
						People.titleName="Favorite People";
						People.partici="All";
						People.comingfrom="people";
						People.contextParam="peopleprospects";
					    People.advSearchCmpnyName="";
					    People.advSearchKeyword="";
						People.advSearchPersonName = "";
					    People.advSearchInterests ="";
						People.interestsWithCap="";
						People.advSearchProfileInterestIds="";
						People.advSearchProfileInterests ="";
					    People.companyId ="0";
					    People.filterOption = "0";
						People.isInSearchCriteria = false;
						People.peoples.clear();
						People.listClickPosition = -1;
						People.recentReqPeopleList.clear();
						People.firstindex=0;
					    People.lastindex=15;
						People.tagId = "-1";
						People.subConfId="0";
					    Intent displayIntent = new Intent(Prospects.this,People.class);
						startActivity(displayIntent);
					}
					else if(prospectItems.get(position).equalsIgnoreCase("Products"))
					{
						Products.comingfrom="prospectus";
						Products.tagId="";
						Products.advProdName="";
						Products.advProdCompany="";
						Products.advProdkeyword="";
						Products.advProdType="All";
						Products.ProsClicked=1;
						Intent intent=new Intent(getApplicationContext(),Products.class);
						startActivity(intent);
					}
					else if(prospectItems.get(position).equalsIgnoreCase("Sessions"))
					{
						Agenda.clearStaticValues();
						Agenda.status="favorites";
						Agenda.subConfId="0";
						startActivity(new Intent(Prospects.this,Agenda.class));
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Rebuilds the rows in a fixed order: Organizations and People (both added only when profiles
	 * are enabled), then Products, then Sessions. For example, with profiles off and products and
	 * sessions on, the rows are Products at 0 and Sessions at 1. Clearing first keeps repeated
	 * calls from adding duplicate rows.
	 */
	void loadProspectItems()
	{
		prospectItems.clear();icons.clear();
		if(UservaluesModel.getLoginUserValues().getAppSettings().isProfilesEnabled())
		{
			prospectItems.add("Organizations");
			icons.add(R.drawable.strip_companies);
			prospectItems.add("People");
			icons.add(R.drawable.strip_people);
		}
		if(UservaluesModel.getLoginUserValues().getAppSettings().isProductsEnabled())
		{
			prospectItems.add("Products");
			icons.add(R.drawable.strip_product);
		}
		if(UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled())
		{
			prospectItems.add("Sessions");
			icons.add(R.drawable.strip_agenda);
		} 
	}
	

	

	@Override
	public void onBackPressed() {

		// Starts HomeScreen with a slide animation instead of calling the default back behaviour.
		startActivity(new Intent(getApplicationContext(),HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);

	}	

	/**
	 * Fetches the favorite counts off the main thread and then attaches the adapter, so each row
	 * can show the count that was just stored.
	 */
	private class GetFavCountTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dlg;

		/**
		 * The context argument is ignored; the dialog is built from the enclosing activity
		 * instead.
		 */
		public GetFavCountTask(Context context) {

		}
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(Prospects.this);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Makes up to four calls in total. Another attempt is made only when the previous one
			// threw a SocketException; any other exception is printed and ends the retries. The
			// method always returns null.
			try 
			{
				getFavoriteCount();
			} catch (SocketException e) {
				try {
					getFavoriteCount();
				} catch (SocketException e1) {
					try {
						getFavoriteCount();
					} catch (SocketException e2) {
						try {
							getFavoriteCount();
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
		/**
		 * Description: Get favorite count
		 * @return void
		 */
		void getFavoriteCount() throws Exception {
			// Sends the conference id and the user's person id, then walks the result property,
			// its child at index 1, and that child's "NewDataSet" to reach the data rows.
			SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject companyBoSoapObj= (SoapObject) response.getProperty("GetFavoriteCountResult");
			SoapObject diffgramSoapObj= (SoapObject) companyBoSoapObj.getProperty(1);
			SoapObject companyDataSetSoapObj= (SoapObject) diffgramSoapObj.getProperty("NewDataSet");

			SoapObject companyDetails;
			// Each row can set any of the four counts, so a later row's non-zero value overwrites
			// an earlier one. A failure in one row is printed, and the loop goes on to the next
			// row.
			for (int i = 0; i < companyDataSetSoapObj.getPropertyCount(); i++) {
				try {
					companyDetails = (SoapObject) companyDataSetSoapObj.getProperty(i);

					// The check uses the trimmed text, for example " 0 " counts as zero and is
					// skipped, but the stored value keeps any surrounding spaces.
					if(companyDetails.getPrimitivePropertySafelyAsString("CompanyCount").trim().length()>0 && !companyDetails.getPrimitivePropertySafelyAsString("CompanyCount").trim().equals("0"))
					{
						company_Count=companyDetails.getPrimitivePropertySafelyAsString("CompanyCount");
					}
					if(companyDetails.getPrimitivePropertySafelyAsString("PersonCount").trim().length()>0 && !companyDetails.getPrimitivePropertySafelyAsString("PersonCount").trim().equals("0"))
					{
						people_Count=companyDetails.getPrimitivePropertySafelyAsString("PersonCount");
					}
					if(companyDetails.getPrimitivePropertySafelyAsString("ProductCount").trim().length()>0 && !companyDetails.getPrimitivePropertySafelyAsString("ProductCount").trim().equals("0"))
					{
						product_Count=companyDetails.getPrimitivePropertySafelyAsString("ProductCount");
					}
					if(companyDetails.getPrimitivePropertySafelyAsString("SessionCount").trim().length()>0 && !companyDetails.getPrimitivePropertySafelyAsString("SessionCount").trim().equals("0"))
					{
						sessionCount=companyDetails.getPrimitivePropertySafelyAsString("SessionCount");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dlg!=null && dlg.isShowing())
			{
				dlg.dismiss();
			}
			try {
				// The adapter is created even when every attempt failed, in which case the counts
				// keep their earlier (possibly empty) values.
				lv.setAdapter(new ProspectsViewadapter(getApplicationContext()));
			} catch (Exception e) {
				Utils.showToast(Prospects.this, "Error in retrieving.");
			}


		}

	}
	
	/**
	 * Shows one row per prospectItems entry; getItem and getItemId both return the position
	 * itself.
	 */
	public class  ProspectsViewadapter extends BaseAdapter{

		private LayoutInflater mInflater;
		/**
		 * A single holder field is reassigned on every getView call rather than kept per row.
		 */
		ViewHolder holder;

		public ProspectsViewadapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}
		public int getCount() {
			return prospectItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// A layout is inflated only when there is no recycled view; the tag then carries
				// its holder so recycled rows skip the findViewById lookups.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.listrow, null);
					holder = new ViewHolder();
					holder.text = (TextView) convertView
							.findViewById(R.id.listname);
					holder.number = (TextView) convertView
							.findViewById(R.id.ovallistcount);
					holder.number.setVisibility(View.VISIBLE);
					holder.icon = (ImageView) convertView
							.findViewById(R.id.listicon);
					holder.text.setTypeface(StaticData.typeface_bold);
					holder.number.setTypeface(StaticData.typeface_bold);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.text.setText(prospectItems.get(position));
				// The count is chosen by matching the trimmed label; the else branch hides the
				// badge for any label other than the four added in loadProspectItems.
				if (prospectItems.get(position).trim().equalsIgnoreCase("Organizations")) {
					holder.number.setVisibility(View.VISIBLE);
					holder.number.setText("" +company_Count);
					
				}
				else if(prospectItems.get(position).trim().equalsIgnoreCase("People")) {
					holder.number.setVisibility(View.VISIBLE);
					holder.number.setText("" +people_Count);
				}else if(prospectItems.get(position).trim().equalsIgnoreCase("Products")) {
					holder.number.setVisibility(View.VISIBLE);
					holder.number.setText("" +product_Count);
				}else if(prospectItems.get(position).trim().equalsIgnoreCase("Sessions")) {
					holder.number.setVisibility(View.VISIBLE);
					holder.number.setText("" +sessionCount);
				}  else{
					holder.number.setVisibility(View.GONE);
				}

				// Uses the same index as prospectItems, relying on the paired appends in
				// loadProspectItems.
				holder.icon.setImageResource(icons.get(position));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder {
			TextView text;
			TextView number;
			TextView dashtext;
			ImageView icon;

		}

	}
}
