/*
 * Presents a full-screen, searchable list of countries and reports the tapped name to a listener,
 * or reports cancellation on back. Country ids and names are cached in static lists shared by all
 * instances. The first dialog fetches them with a SOAP call on a background task, and later
 * dialogs reuse the cache. Filtered copies of the cache back the list adapter, and typing in the
 * search box refilters them; the currently selected country is drawn in blue.
 */
package com.alrira.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.CustomFont;
import com.alrira.NetworkCheck;
import com.alrira.StaticData;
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

public class SelectCountryDialog extends Dialog{

	private static final String SOAP_ACTION2 = "http://tempuri.org/GetAllCountries";
	// Method to be Called
	private static final String METHOD_NAME2 = "GetAllCountries";
	private static final String SUPPORTSERVICE_URL = "https://mservices.service.example/SupportService.asmx?wsdl";
	/**
	 * Parallel lists: position i in ids matches position i in names. After a load, index 0 is
	 * always the "All" entry with an empty id.
	 */
	static ArrayList<String> mCountry_Ids = new ArrayList<String>();
	static ArrayList<String> mCountry_names = new ArrayList<String>();


	private Context context;
	private String selCountry;
	private ListView listView;
	private CountrySelectedListener listener;
	/**
	 * Filtered copies of the static lists that the adapter reads; each search rebuilds them.
	 */
	private ArrayList<String> countryIds = new ArrayList<String>(), countryNames = new ArrayList<String>();
	private CountryAdapter countryAdapter;

	public interface CountrySelectedListener {
		void selectedCountry(String countryName);
		void cancelled();
	}

	public SelectCountryDialog(Context context, String selCountry, CountrySelectedListener listener) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
		// A blank selection becomes "All", so the leading All row is highlighted; a null
		// selCountry throws NullPointerException on trim.
		this.selCountry = selCountry.trim().length() <= 0 ? "All" : selCountry;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addmorepeople);
			findViewById(R.id.header).setVisibility(View.GONE);
			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);

			listView = (ListView) findViewById(android.R.id.list);
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray)));
			listView.setDividerHeight(1);

			countryIds.clear();
			countryNames.clear();

			// More than one entry means at least one real country was loaded besides the leading
			// "All" row; otherwise the countries are fetched again.
			if(mCountry_Ids.size() > 1) {
				countryIds.addAll(mCountry_Ids);
				countryNames.addAll(mCountry_names);

				// On a fresh dialog countryAdapter is still null, so this takes the else branch
				// and creates the adapter.
				if (countryAdapter != null && listView.getAdapter() != null) {
					countryAdapter.notifyDataSetChanged();
				} else {
					countryAdapter = new CountryAdapter();
					listView.setAdapter(countryAdapter);
				}
			} else {
				// Without a network the list stays empty and only an alert is shown.
				if(NetworkCheck.CheckNetwork(context)) 
					new GetAllCountriesTask().execute();
				else
					Utils.showNetworkOfFAlert(context);
			}

			EditText searchkeyword = (EditText) findViewById(R.id.searchkeyword);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Keeps the soft keyboard hidden when the dialog opens.
			imm.hideSoftInputFromWindow(findViewById(R.id.searchkeyword).getWindowToken(), 0);
			searchkeyword.setHint("Enter Country");
			searchkeyword.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// An empty trimmed keyword matches every name, because contains("") is true,
					// so clearing the box restores the full list.
					searchInCountries(s.toString().trim());
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
			});

			findViewById(R.id.addtoinvitelist).setVisibility(View.GONE);
			findViewById(R.id.cancel).setVisibility(View.GONE);
			
			new CustomFont().overrideFonts(findViewById(android.R.id.content));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Case-insensitive substring filter over the static cache, lowercasing both sides with the
	 * default locale. For example, "ind" keeps "India" and "Indonesia" in cache order. If no
	 * adapter exists yet, the lists are filled but nothing is redrawn.
	 */
	void searchInCountries(String keyword) {
		countryIds.clear();
		countryNames.clear();

		for(int i = 0; i < mCountry_Ids.size(); i++) {
			if(mCountry_names.get(i).toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()))) {
				countryIds.add(mCountry_Ids.get(i));
				countryNames.add(mCountry_names.get(i));
			}
		}

		if (countryAdapter != null) {
			countryAdapter.notifyDataSetChanged();
		}
	}

	class CountryAdapter  extends BaseAdapter {

		LayoutInflater mInflater;
		ViewHolder holder;

		public CountryAdapter() {
			mInflater = LayoutInflater.from(context);
		}


		/**
		 * The row count comes from the filtered list, so row positions index directly into
		 * countryNames.
		 */
		public int getCount() {
			return countryIds.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each row is inflated and configured once, then reused through the ViewHolder
				// stored as the view tag.
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();

				// Hide the parts of the row that are not used here
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				convertView.findViewById(R.id.dashtext).setVisibility(View.GONE);
				convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
				convertView.findViewById(R.id.icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);

				holder.name = (TextView) convertView.findViewById(R.id.listname);
				holder.name.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// The highlight compares names, not ids, ignoring case.
				holder.name.setTextColor(selCountry.equalsIgnoreCase(countryNames.get(position)) ? context.getResources().getColor(R.color.blue) : context.getResources().getColor(R.color.black));
				holder.name.setText(countryNames.get(position));

				// The click listener is reattached on every bind, so a recycled row reports its
				// current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(findViewById(R.id.searchkeyword).getWindowToken(), 0);
						// Only the name is reported; the matching id is not passed on.
						listener.selectedCountry(countryNames.get(position));
						dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}


	// Fetches all countries for the conference and caches them in the static lists.
	private class GetAllCountriesTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		boolean loaded;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(context);
			// The user cannot dismiss the progress dialog, so it stays over the list until the
			// fetch ends.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Makes up to four attempts. Only a SocketException moves on to the next try; any
				// other exception ends the chain and is logged. For example, two socket errors
				// followed by a success make three calls.
				try {
					getAllCountries();
				} catch (SocketException e) {
					try {
						getAllCountries();
					} catch (SocketException e1) {
						try {
							getAllCountries();
						} catch (SocketException e2) {
							try {
								getAllCountries();
							} catch(Exception e3) {
								e3.printStackTrace();
							}
						} catch(Exception e2) {
							e2.printStackTrace();
						}
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void getAllCountries() throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME2);
			// Sends the conference id from the logged-in user's values as the only parameter.
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Enables ksoap2's .NET-compatible encoding of the request.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(SUPPORTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			SoapObject responsebody = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) responsebody.getProperty("GetAllCountriesResult");

			// The cache is cleared only after a response has arrived. The "All" entry with an
			// empty id is inserted first so that it leads the list.
			mCountry_Ids.clear();
			mCountry_names.clear();
			mCountry_Ids.add("");
			mCountry_names.add("All");
			
			// The data sits at property 1; its NewDataSet child holds one element per country, and
			// the safe getter does not throw when PKCountryId or CountryName is missing.
			SoapObject mySOAP = (SoapObject) returnObj.getProperty(1);
			returnObj = (SoapObject) mySOAP.getProperty("NewDataSet");
			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj.getProperty(i);
				mCountry_Ids.add(persondetails.getPrimitivePropertySafelyAsString("PKCountryId"));
				mCountry_names.add(persondetails.getPrimitivePropertySafelyAsString("CountryName"));
			}
			// Set only after the whole response is parsed, so onPostExecute can tell a failed run.
			loaded = true;
		}


		@Override
		protected void onPostExecute(Void b) {

			try {
				super.onPostExecute(b);
				dlg.dismiss();
				// A failed fetch still shows whatever the cache holds, for instance entries from
				// an earlier load.
				if (!loaded) {
					Utils.showToast(context, "Error in retrieving.");
				}

				// Runs on the UI thread. The adapter is created here because onCreate creates one
				// only when the cache was already filled.
				if(mCountry_Ids.size() > 0) {
					countryIds.addAll(mCountry_Ids);
					countryNames.addAll(mCountry_names);

					countryAdapter = new CountryAdapter();
					listView.setAdapter(countryAdapter);
				}
			} catch(Exception e) {
				Utils.showToast(context, "Error in retrieving.");
			}
		}

	}

	@Override
	public void onBackPressed() {
		// super cancels the dialog, then the listener is told that no country was chosen.
		super.onBackPressed();
		listener.cancelled();
	}

}
