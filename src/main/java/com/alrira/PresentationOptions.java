/*
 * Loads presentation categories for the logged-in user's conference and shows them as a tappable
 * list. loadCategories sends a SOAP request and refills two static lists from the response. It
 * then starts either this activity or PresentationsListActivity, depending on whether any names
 * arrived. onCreate builds the screen around an adapter that reads those same static lists. A row
 * tap copies its category into PresentationsListActivity's static fields before starting that
 * activity.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Lists presentation categories from the static lists below (filled by loadCategories). Tapping
 * a row opens PresentationsListActivity for that category.
 */
public class PresentationOptions extends BaseActivity {
	/**
	 * Parallel lists: index i in both comes from the same response row, and the adapter and click
	 * handler depend on that pairing.
	 */
	public static ArrayList<String> mcategoryIds = new ArrayList<String>();
	public static ArrayList<String> mcategoryNames = new ArrayList<String>();
	private static final  String URL_SERVICE = "https://services.eventapp.example/Agendaservice.asmx?wsdl";	
	private static final String METHOD_NAME="GetAllPresentationCategoriesByConferenceId";
	private ListView lv;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profiles);
			// A configured display name for the Presentations tab wins; the literal title is only
			// the fallback.
			if(Utils.getTabDPNameByTitle("Presentations")!=null)
				((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Presentations"));
			else
			((TextView)findViewById(R.id.jujamatitle)).setText("Presentations");
			new TrackDetails(this,"Presentations");

			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					
				}
			});
			
			lv = (ListView) findViewById(android.R.id.list);
			// The adapter reads the static lists each time it draws, so it shows whatever the last
			// loadCategories call left there.
			lv.setAdapter(new MyScheduleViewadapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the event's presentation categories into the lists above, then opens this screen to
	 * pick one, or with none (or a failed call) the list of every presentation.
	 */
	public static void loadCategories(final Context context) {
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		new AsyncServiceCall(context, true, request, "http://tempuri.org/" + METHOD_NAME, URL_SERVICE, new ServiceResponse() {
			@Override
			public void onCompleted(SoapSerializationEnvelope envelope, String result) {
				// Clearing first means a null envelope or a parse failure leaves no rows, which
				// sends the user to the full presentation list at the end.
				mcategoryIds.clear();
				mcategoryNames.clear();
				try {
					if (envelope != null) {
						SoapObject response = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(METHOD_NAME + "Result");
						// The rows sit under the Result property's second child (index 1), then
						// NewDataSet, and each child of NewDataSet is one category. If a cast
						// fails partway, rows already added stay in the lists.
						SoapObject dataSet = (SoapObject) ((SoapObject) response.getProperty(1)).getProperty("NewDataSet");
						for (int i = 0; i < dataSet.getPropertyCount(); i++) {
							SoapObject row = (SoapObject) dataSet.getProperty(i);
							mcategoryIds.add(row.getPrimitivePropertySafelyAsString("PKCategoryId"));
							mcategoryNames.add(row.getPrimitivePropertySafelyAsString("CategoryName"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example, three parsed rows open this screen, while zero rows open
				// PresentationsListActivity directly.
				context.startActivity(new Intent(context, mcategoryNames.size() > 0 ? PresentationOptions.class : PresentationsListActivity.class));
			}
		}).execute();
	}

	@Override
	public void onBackPressed() {
		// Back always starts HomeScreen and never calls super, so this screen is not simply
		// popped.
		startActivity(new Intent(PresentationOptions.this,HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	public class MyScheduleViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mcategoryNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the category name.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		String separatorValue = "";
		/**
		 * A single holder field is reassigned on every getView call, not kept per row.
		 */
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				// Rows here show text only, so the icon is hidden when each row view is first
				// inflated.
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.text.setText(mcategoryNames.get(position));

				// The listener is set on every bind so that a recycled view opens the category at
				// its current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PresentationsListActivity.categoryId=mcategoryIds.get(position);
						PresentationsListActivity.categoryName=mcategoryNames.get(position);
						PresentationsListActivity.showHome=true;
						PresentationsListActivity.isAnotherActivityCalled=false;
						// The list activity's static state is reset here, with position 0 and
						// showHome true, before it starts.
						PresentationsListActivity.selectedPosition=0;
						startActivity(new Intent(PresentationOptions.this,PresentationsListActivity.class));
					}	
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {

			/**
			 * Only text is filled in this adapter.
			 */
			TextView text,separator,type,number;
			ImageView icon,arrow;
			RelativeLayout rLayout;
		}
	}

	
}
