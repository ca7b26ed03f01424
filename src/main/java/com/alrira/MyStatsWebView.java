/*
 * Shows the signed-in user's statistics for one report type, chosen in a spinner, as a bar chart,
 * a pie chart or a table in three WebViews under a tab host. Choosing a report maps the label to a
 * service keyword and, when the network check passes, starts GetStats. GetStats calls the
 * PersonStats SOAP operation in the background and fills the parallel status and count lists. Its
 * onPostExecute uses currentSelectedTab to draw only the visible tab's chart, and switching tabs
 * later redraws from the same lists without a new request. Each show method builds an HTML page
 * that loads the Google Visualization library with rows from chartRows; below API 13, bar and pie
 * load a chart.googleapis.com image URL instead.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * This screen shows the user's stats as bar, pie and table charts.
 * It includes a spinner for choosing the stats type.
 * onCreate():-> set layout mystatswebview
 * loadItems():-> loads the stats types
 */
public class MyStatsWebView extends BaseFragmentActivity {

	/**
	 * There is one WebView per tab, and each show method loads its chart into the matching one,
	 * installing a new WebChromeClient on every draw.
	 */
	WebView webviewpie, webviewbar, webviewtable;
	TextView title;
	/**
	 * These are the endpoint, namespace and action for the PersonStats call in
	 * GetStats.personStats, and SOAP_ACTION is the namespace followed by the method name.
	 */
	static final String PEOPLESERVICE_URL = "https://mservices.example/PeopleService.asmx?wsdl";
	static final String NAMESPACE = "http://tempuri.org/";
	static final String METHOD_NAME = "PersonStats";
	static final String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
	/**
	 * Holds the report keyword after plural spinner labels are mapped to singular; the show
	 * methods compare it to pick the chart title and, for Login, the alternative page layout.
	 */
	String selectedOption;
	/**
	 * Holds the spinner labels filled by loadItems; the adapter is built over this same list, so
	 * loadItems has to run before the adapter is created.
	 */
	ArrayList<String> items = new ArrayList<String>();
	LinearLayout barchartLayout, piechartLayout, tablechartlayout;
	/**
	 * Index of the visible tab: 0 is bar, 1 is pie and 2 is table, matching the order the tabs are
	 * added. onPostExecute reads it to choose which chart to draw.
	 */
	int currentSelectedTab = 0;
	/**
	 * Parallel lists where status.get(i) is the label and count.get(i) the raw count string of row
	 * i. GetStats clears and fills them, and the tab listener and show methods only read them.
	 */
	ArrayList<String> status = new ArrayList<String>();
	ArrayList<String> count = new ArrayList<String>();

	/**
	 * The menu drawer helper sets the layout, and then the views, WebViews, spinner and tabs are
	 * wired. All of it runs inside one try, so an exception stops the remaining wiring and is only
	 * printed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The content layout is set here, so every findViewById call below depends on this
			// running first.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.mystatswebview);
			title = (TextView) findViewById(R.id.jujamatitle);
			piechartLayout = (LinearLayout) findViewById(R.id.piechart_layout);
			barchartLayout = (LinearLayout) findViewById(R.id.barchart_layout);
			tablechartlayout = (LinearLayout) findViewById(R.id.table_layout);
			new TrackDetails(this, "MyStats");
			loadItems();
			webviewpie = (WebView) findViewById(R.id.char_view1);
			// JavaScript must be on because the chart pages draw through the visualization script,
			// and the same three settings are applied to each WebView.
			webviewpie.getSettings().setJavaScriptEnabled(true);
			webviewpie.requestFocusFromTouch();
			webviewpie.setClickable(false);

			webviewbar = (WebView) findViewById(R.id.char_view2);
			webviewbar.getSettings().setJavaScriptEnabled(true);
			webviewbar.requestFocusFromTouch();
			webviewbar.setClickable(false);

			webviewtable = (WebView) findViewById(R.id.char_view3);
			webviewtable.getSettings().setJavaScriptEnabled(true);
			webviewtable.requestFocusFromTouch();
			webviewtable.setClickable(false);

			findViewById(R.id.backButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();

						}
					});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP returns to a HomeScreen already in the task and
					// closes the activities above it, instead of stacking a new copy.
					startActivity(new Intent(MyStatsWebView.this,
							HomeScreen.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			stats_type = (Spinner) findViewById(R.id.stats_spinner);
			// Because the adapter wraps items, the spinner shows exactly what loadItems added, and
			// both the closed view and the drop-down rows get the custom font.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, R.layout.spinnerlayout, items) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getView(position, convertView, parent);
					new CustomFont().overrideFonts((TextView) v);
					return v;

				};

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					// Drop-down rows use android.R.layout.simple_list_item_1, whose text view is
					// android.R.id.text1; unit 0 sets its size in pixels from the text_size
					// dimension.
					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(0, getResources()
									.getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_list_item_1);
			stats_type.setAdapter(spinnerArrayAdapter);

			stats_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Android calls onItemSelected for the initial selection once the spinner is
					// laid out, so the first request, for All, starts without user action.
					selectedOption = items.get(position).toString().trim();
					title.setText("My stats - " + selectedOption);

					// The service keywords are singular, so Messages becomes Message, Meetings
					// becomes Meeting and Logins becomes Login. All and General info pass
					// unchanged, and personStats later strips the space.
					if (selectedOption.trim().equals("Messages")) {
						selectedOption = "Message";
					} else if (selectedOption.trim().equals("Meetings")) {
						selectedOption = "Meeting";
					} else if (selectedOption.trim().equals("Logins")) {
						selectedOption = "Login";
					}

					// When the check fails, only a toast is shown and the status and count lists
					// keep their previous rows.
					if (NetworkCheck
							.CheckNetwork(getApplicationContext())) {
						new GetStats(MyStatsWebView.this,
								selectedOption).execute();
					} else {
						Utils.showToast(MyStatsWebView.this,
								R.string.networkmessage);
						
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			// setup() must run before tabs are added, because this TabHost comes from the layout
			// rather than from a TabActivity.
			TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
			mTabHost.setup();
			mTabHost.getTabWidget().setDividerDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.tab_divider_color)));
			// Tab ids do not follow position: tab2 is Bar at index 0, tab1 is Pie at index 1 and
			// tab3 is Table at index 2. The listener below matches on these ids.
			TabHost.TabSpec tabSpec = mTabHost
					.newTabSpec("tab2")
					.setIndicator(Utils.gettab("Bar", 0, this))
					.setContent(R.id.barchart_layout);
			TabHost.TabSpec tab2Spec = mTabHost
					.newTabSpec("tab1")
					.setIndicator(Utils.gettab("Pie", 1, this))
					.setContent(R.id.piechart_layout);
			TabHost.TabSpec tab3Spec = mTabHost
					.newTabSpec("tab3")
					.setIndicator(Utils.gettab("Table", 2, this))
					.setContent(R.id.table_layout);

			mTabHost.addTab(tabSpec);
			mTabHost.addTab(tab2Spec);
			mTabHost.addTab(tab3Spec);
			// The listener is attached after this call, so selecting the starting tab draws
			// nothing; the first chart comes from GetStats.onPostExecute.
			mTabHost.setCurrentTab(currentSelectedTab);
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {

					// Each branch records its tab index and hides all three layouts. It then shows
					// and redraws its own layout only when count is non-empty; otherwise a toast
					// appears and all layouts stay hidden.
					if (tabId.equals("tab1")) {
						currentSelectedTab = 1;
						barchartLayout.setVisibility(View.GONE);
						piechartLayout.setVisibility(View.GONE);
						tablechartlayout.setVisibility(View.GONE);
						if(count.size()!=0)
						{
							piechartLayout.setVisibility(View.VISIBLE);
							showPieChart();
						}
						else
						  Utils.showToast(MyStatsWebView.this,"No results found.");

					} else if (tabId.equals("tab2")) {
						
						currentSelectedTab = 0;
						piechartLayout.setVisibility(View.GONE);
						barchartLayout.setVisibility(View.GONE);
						tablechartlayout.setVisibility(View.GONE);
						if(count.size()!=0)
						{
							 barchartLayout.setVisibility(View.VISIBLE);
							 showBarChart();	
						}
						else
							  Utils.showToast(MyStatsWebView.this,"No results found.");
					
					} else if (tabId.equals("tab3")) {
						
						currentSelectedTab = 2;
						piechartLayout.setVisibility(View.GONE);
						barchartLayout.setVisibility(View.GONE);
						tablechartlayout.setVisibility(View.GONE);
						if(count.size()!=0)
						{
							tablechartlayout.setVisibility(View.VISIBLE);
							 showTableChart();
							
						}
						else
							  Utils.showToast(MyStatsWebView.this,"No results found.");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Spinner stats_type;

	/**
	 * All, General info and Logins are always listed, while Messages and Meetings are added only
	 * when app settings exist and enable them. For example, with messages on and meetings off the
	 * list is All, Messages, General info, Logins; clearing first keeps repeat calls from
	 * duplicating entries.
	 */
	void loadItems() {
		items.clear();
		items.add("All");
		if (UservaluesModel.getLoginUserValues().getAppSettings() != null
				&& UservaluesModel.getLoginUserValues().getAppSettings()
						.isMessagesEnabled())
			items.add("Messages");
		if (UservaluesModel.getLoginUserValues().getAppSettings() != null
				&& UservaluesModel.getLoginUserValues().getAppSettings()
						.isMeetingsEnabled())
			items.add("Meetings");
		items.add("General info");
		items.add("Logins");
	}

	/**
	 * Back finishes this screen and opens MyAccount, whatever screen came before.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
		startActivity(new Intent(this, MyAccount.class));
	}
	
	 /**
	  * Draws the bar chart from status and count into webviewbar. Both callers check that count is
	  * non-empty before calling it, and the title is chosen from selectedOption, staying empty for
	  * an unmatched keyword.
	  */
	 public void showBarChart()
	    {
		    String titleStr="";
			if (selectedOption.equals("Login")) {
				titleStr = "Logins";
				
			}
			else if (selectedOption.equals("Message")) {
				titleStr = "Messages";
				
			} 
			else if (selectedOption.equals("Meeting")) {
				titleStr = "Meetings";
				
			}
			else if (selectedOption.equals("Login")) {
				titleStr = "Logins";
				
			}
			else if (selectedOption.equals("General info")) {
				titleStr = "My General Info";
				
			}
			else if (selectedOption.equals("All")) {
				titleStr = "All";
				
			}
			String totalValues ="";
	    	String titles = "";
	    	String values = "";
	    	String percentages = "";
	    	String colorString = "";
	    	ArrayList<Integer> count2=new ArrayList<Integer>();
	    	for(int i=0;i<count.size();i++)
	    	{
	    		Integer z=countValue(count.get(i));
	    		count2.add(z);
	    	}
	    	// Collections.max throws on an empty list, so this method needs at least one count.
	    	// A count that does not parse as an int is taken as 0.
	    	int maxvalue=Collections.max(count2);
    		
	    	// Builds pipe-separated titles, values and colors and comma-separated percentages for
	    	// the image URL, with no separator after the last row. Percentages use integer
	    	// division against the largest count: counts 3 and 8 give 3*100/8 = 37, appended as
	    	// 37.0, and 8 gives 100.0; a zero maximum gives 0 for every row.
	    	for (int i = 0; i < count.size(); i++) {
	    		if (i == count.size() - 1) {
	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"]";
	    			titles += status.get(i).trim();
	    			values += count.get(i).trim();
	    			int x = count2.get(i);
	    			float y ;
	    			if(maxvalue!=0)
	    				y= (x * 100) /maxvalue;
	    			else
	    				y=0;
	    		    percentages += String.valueOf(y);
	    			// Because colors are random, the same data can get different bar colors on
	    			// each draw.
	    			String colorcode = get_random_color();
	    			// pick an unused six-digit color
	    			while (colorString.contains(colorcode) || colorcode.trim().length() != 6) {
	    				colorcode = get_random_color();
	    			}
	    			colorString += colorcode ;
	    		} else {
	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"],";
	    			titles += status.get(i).trim() + "|";
	    			values += count.get(i).trim() + "|";
	    			int x = count2.get(i);
	    			float y ;
	    			if(maxvalue!=0)
	    				y= (x * 100) /maxvalue;
	    			else
	    				y=0;
	    			percentages += String.valueOf(y)+"," ;
	    			String colorcode = get_random_color();
	    			while (colorString.contains(colorcode) || colorcode.trim().length() != 6) {
	    				colorcode = get_random_color();
	    			}
	    			colorString += colorcode + "|";
	    		}
	    	}						
	    	 // For API 13 and above, this page loads the corechart package and draws a ColumnChart
	    	 // into the piechart_3d div, with a Task, Count header row followed by chartRows().
	    	 String url = "<html> <head> <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\"> google.load(\"visualization\", \"1\", {packages:[\"corechart\"]}); google.setOnLoadCallback(drawChart);" +
	     	    		"function drawChart() { var data = google.visualization.arrayToDataTable([ ['Task', 'Count']," +chartRows()+"]);"+
	     	    		"var options = {title: '"+titleStr+"',is3D: true, };"+
	     	    		"var chart = new google.visualization.ColumnChart(document.getElementById('piechart_3d'));"+
	     	    		"chart.draw(data, options);}</script></head><body><div id=\"piechart_3d\" style=\"width: 100%;\"></div> </body></html>";

	     	    // This Login variant has a Year, Login Count header and no 3D option, and is
	     	    // chosen only when selectedOption is Login.
	     	    final String login_url = "<html><head><script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">"
	    	    		+ "google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});google.setOnLoadCallback(drawChart);"
	    	    		+ "function drawChart() { var data = google.visualization.arrayToDataTable([ ['Year', 'Login Count'],"
	    	    		+ ""+chartRows()+"]);var options = { title: '"+titleStr+"'};"
	    	    		+ "var chart = new google.visualization.ColumnChart(document.getElementById('chart_div')); chart.draw(data, options); } </script></head>"
	    	    		+ "<body><div id=\"chart_div\" style=\"width: 100%;\"></div> </body></html>";
	    	    // A new dialog is created per draw, touching outside does not close it, and it is
	    	    // dismissed on the first progress report above 90.
	    	    final ProgressDialog dialog = new ProgressDialog(this);
	    		dialog.setMessage("Please wait...");
	    		dialog.setCanceledOnTouchOutside(false);
	    		dialog.show();
	    		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	    		webviewbar.setWebChromeClient(new WebChromeClient() {
	    			public void onProgressChanged(WebView view, int progress) {
	    				MyStatsWebView.this.setProgress(progress);
	    				if (progress > 90) {
	    					dialog.dismiss();
	    				}
	    			}
	    		});
	    		// Below API 13, the bar chart is an image from the URL built from percentages,
	    		// titles, values and colors; chxr sets the value axis range from 0 to maxvalue.
	    		if(Build.VERSION.SDK_INT < 13){
	    			
	    			String barChartUrl="https://chart.googleapis.com/chart?cht=bvs&chs=440x220&chd=t:"+percentages+"&chl=&chdl="+titles+"&chxr=2,0,"+maxvalue+"&chxt=x,x,y,y,t&chxl=1:|Status|3:|Counts|4:|"+values+"&chxp=1,50|3,50&chco="+colorString; 
	    			webviewbar.loadUrl(barChartUrl);
	    		}else if(selectedOption.equals("Login")){
	    			webviewbar.loadDataWithBaseURL("file:///android_asset/",
	    					login_url, "text/html", "utf-8", null);
	    		}else{
	    			webviewbar.loadDataWithBaseURL("file:///android_asset/",
	                        url, "text/html", "utf-8", null);
	    		}
	    	
	    }
	 
	 /**
	  * Draws the pie chart into webviewpie with the same title, parsing and scaling steps as
	  * showBarChart. On API 13 and above it uses a 3D PieChart with the legend on the right and
	  * slices labelled with their values.
	  */
	 public void showPieChart()
	 {
		 String titleStr="";
		 if (selectedOption.equals("Login")) {
				titleStr = "Logins";
				
			}
			else if (selectedOption.equals("Message")) {
				titleStr = "Messages";
				
			} 
			else if (selectedOption.equals("Meeting")) {
				titleStr = "Meetings";
				
			}
			else if (selectedOption.equals("Login")) {
				titleStr = "Logins";
				
			}
			else if (selectedOption.equals("General info")) {
				titleStr = "My General Info";
				
			}
			else if (selectedOption.equals("All")) {
				titleStr = "All";
				
			}
		 String totalValues ="";
 	    	String titles = "";
 	    	String values = "";
 	    	String colorString = "";
 	    	String percentages = "";
 	    	ArrayList<Integer> count2=new ArrayList<Integer>();
 	    	for(int i=0;i<count.size();i++)
 	    	{
 	    		Integer z=countValue(count.get(i));
 	    		count2.add(z);
 	    	}
 	    	int maxvalue=Collections.max(count2);
 	    	for (int i = 0; i < count.size(); i++) {
 	    		if (i == count.size() - 1) {
 	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"]";
 	    			titles += status.get(i).trim();
 	    			values += count.get(i).trim();
 	    			int x = count2.get(i);
 	    			float y ;
 	    			if(maxvalue!=0)
 	    				y= (x * 100) /maxvalue;
 	    			else
 	    				y=0;
 	    		    percentages += String.valueOf(y);
 	    			String colorcode = get_random_color();
 	    			// pick an unused six-digit color
 	    			while (colorString.contains(colorcode) || colorcode.trim().length() != 6) {
 	    				colorcode = get_random_color();
 	    			}
 	    			colorString += colorcode ;
 	    		} else {
 	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"],";
 	    			titles += status.get(i).trim() + "|";
 	    			values += count.get(i).trim() + "|";
 	    			int x = count2.get(i);
 	    			float y ;
 	    			if(maxvalue!=0)
 	    				y= (x * 100) /maxvalue;
 	    			else
 	    				y=0;
 	    			percentages += String.valueOf(y)+"," ;
 	    			String colorcode = get_random_color();
 	    			while (colorString.contains(colorcode) || colorcode.trim().length() != 6) {
 	    				colorcode = get_random_color();
 	    			}
 	    			colorString += colorcode + "|";
 	    		}
 	    	}
 	    	String url = "<html> <head> <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\"> google.load(\"visualization\", \"1\", {packages:[\"corechart\"]}); google.setOnLoadCallback(drawChart);" +
		    		"function drawChart() { var data = google.visualization.arrayToDataTable([ ['Task', 'Hours per Day']," +chartRows()+"]);"+
		    		"var options = {title: '"+titleStr+"',is3D: true, legend: { position: 'right' }, pieSliceText: 'value' };"+
		    		"var chart = new google.visualization.PieChart(document.getElementById('piechart_3d'));"+
		    		"chart.draw(data, options);}</script></head><body><div id=\"piechart_3d\" style=\"width: 100%;\"></div> </body></html>";
		
		    final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			webviewpie.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					MyStatsWebView.this.setProgress(progress);
					if (progress > 90) {
						dialog.dismiss();
					}
				}
			});
			if(Build.VERSION.SDK_INT < 13){
				// The cast requires the pie WebView to sit in a LinearLayout, and the 10 pixel top
				// margin is applied only on this older path.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webviewpie.getLayoutParams();
				params.topMargin = 10;
				webviewpie.setLayoutParams(params);
				// Here chd carries the scaled percentages, chl the raw counts as slice labels,
				// chdl the titles as legend and chco the colors.
				String pieChartUrl="https://chart.googleapis.com/chart?cht=p3&chs=440x200&chd=t:"+percentages+"&chl="+values+"&chdl="+titles+"&chco="+colorString;
				webviewpie.loadUrl(pieChartUrl);

			}else{
	            webviewpie.loadDataWithBaseURL("file:///android_asset/",
	                    url, "text/html", "utf-8", null);
			}
	 }
	 
	 /**
	  * This never parses counts into ints, so a non-numeric count shows as an empty cell.
	  */
	 public void showTableChart()
	 {
		 // Rows come from chartRows, which passes each count through jsNumber, so a non-numeric
		 // count is written as null. This chart has no older-SDK branch.
		 String totalValues ="";
 	    	
 	    	for (int i = 0; i < count.size(); i++) {
 	    		if (i == count.size() - 1) {
 	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"]";
 	    			
 	    		} else {
 	    			totalValues+="['"+status.get(i).trim() + "'," + count.get(i).trim()+"],";
 	    			
 	    		}
 	    	}	
		 
		 String url = "<html> <head> <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">"+
		    		"google.load(\"visualization\", \"1\", {packages:[\"table\"]});"+
					"google.setOnLoadCallback(drawTable);"+
		    		"function drawTable() {"+
		    		"var data = google.visualization.arrayToDataTable([ ['Status', 'Count']," +chartRows()+"]);"+
		    		"var table = new google.visualization.Table(document.getElementById('table_div'));"+
		    		"table.draw(data, {width: '100%'});} </script></head><body><div id=\"table_div\" style=\"width: 100%;\"></div> </body></html>";

		 
			String login_url = "<html> <head> <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">"+
		    		"google.load(\"visualization\", \"1\", {packages:[\"table\"]});"+
					"google.setOnLoadCallback(drawTable);"+
					"function drawTable() {"+
					"var data = google.visualization.arrayToDataTable([ ['Date', 'Login Count']," +chartRows()+"]);"+
					"var table = new google.visualization.Table(document.getElementById('table_div'));"+
					"table.draw(data, {width: '100%'});} </script></head><body><div id=\"table_div\" style=\"width: 100%;\"></div> </body></html>";
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		webviewtable.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				MyStatsWebView.this.setProgress(progress);
				if (progress > 90) {
					dialog.dismiss();
				}
			}
		});
		// Only the Login keyword switches to the Date, Login Count headings, and every other
		// report uses Status, Count.
		if(selectedOption.equals("Login")){
			webviewtable.loadDataWithBaseURL("file:///android_asset/",
					login_url, "text/html", "utf-8", null);
    	}else{
    		webviewtable.loadDataWithBaseURL("file:///android_asset/",
    				url, "text/html", "utf-8", null);
    	}
	 }
	 
	 /**
	  * Joins the rows as JavaScript array literals for arrayToDataTable, separated by commas, with
	  * labels passed through jsString and counts through jsNumber. For example, Sent with count "
	  * 5" gives ['Sent',5], a count of abc gives ['Sent',null], and empty lists give an empty
	  * string.
	  */
	 private String chartRows() {
		 StringBuilder rows = new StringBuilder();
		 for (int i = 0; i < count.size(); i++) {
			 if (i > 0)
				 rows.append(",");
			 rows.append("['").append(jsString(status.get(i).trim()))
					 .append("',").append(jsNumber(count.get(i))).append("]");
		 }
		 return rows.toString();
	 }

	 private static String jsString(String value) {
		 StringBuilder sb = new StringBuilder();
		 for (char c : value.toCharArray()) {
			 if (c == '\\') {
				 sb.append("\\\\");
			 } else if (c == '\'') {
				 sb.append("\\'");
			 } else if (c == '"') {
				 sb.append("\\\"");
			 } else if (c < 0x20 || c == '<' || c == '>' || c == '&'
					 || c == 0x2028 || c == 0x2029) {
				 sb.append(String.format("\\u%04x", (int) c));
			 } else {
				 sb.append(c);
			 }
		 }
		 return sb.toString();
	 }

	 /**
	  * Returns the trimmed count as a long literal, or the JavaScript null when the value is
	  * empty, non-numeric, outside the long range or null itself. Since long is wider than
	  * countValue's int, 3000000000 appears in chart rows but scales as 0.
	  */
	 private static String jsNumber(String value) {
		 try {
			 return String.valueOf(Long.parseLong(value.trim()));
		 } catch (Exception e) {
			 return "null";
		 }
	 }

	 /**
	  * Parses a count for the bar and pie charts. Empty or non-numeric input gives 0.
	  */
	 private static int countValue(String value) {
		 // A null value or one beyond the int range also reaches the catch and gives 0.
		 try {
			 return Integer.parseInt(value.trim());
		 } catch (Exception e) {
			 return 0;
		 }
	 }

	 /**
	  * Builds six characters by indexing the digit table with Math.round over 0 to 15, so the
	  * first and last entries are each picked half as often as the others. The callers redraw any
	  * result whose trimmed length is not six.
	  */
	 String get_random_color() {
		    String[] letters = "0123456789ABCDEF".split("");
		    String color = "";
		    for (int i = 0; i < 6; i++) {
		        color += letters[(int) Math.round(Math.random() * 15)];
		    }

		    return color;
		}
	 
	 /**
	  * Fetches one report for keyword in the background: onPreExecute empties the shared lists and
	  * shows a blocking dialog, doInBackground fills them, and onPostExecute draws the current
	  * tab's chart or reports no results. A new instance runs for every spinner selection.
	  */
	 public class GetStats extends AsyncTask<Void, Void, Void> {
			ProgressDialog dlg;
			/**
			 * Holds the number of rows in NewDataSet; it stays 0 when every attempt fails, which
			 * makes onPostExecute report no results.
			 */
			int propertycount;
			String strRes;
			private Context ctx;
			String keyword;
			

			public GetStats(Context context, String keyword) {
				this.ctx = context;
				this.keyword=keyword;
			}

			protected void onPreExecute() {
				dlg = new ProgressDialog(ctx);
				dlg.setMessage("Please wait....");
				dlg.setCanceledOnTouchOutside(false);
				// Neither back nor an outside touch closes this dialog, so only onPostExecute
				// dismisses it.
				dlg.setCancelable(false);
				dlg.show();
				status.clear();
				count.clear();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			}

			// retries the request on socket errors, up to four attempts
			protected Void doInBackground(Void... arg0) {

				// Any exception other than SocketException ends the attempts at once, including a
				// NumberFormatException from a bad id. Failures are only printed, so onPostExecute
				// still runs with whatever the lists hold.
				try {
					personStats();
				} catch (SocketException e) {
					try {
						personStats();
					} catch (SocketException e1) {
						
						try {
							personStats();
						} catch (SocketException e2) {
							
							try {
								personStats();
							} catch(Exception e3){
								e3.printStackTrace();
							}
						}
						catch (Exception e2) {
							e2.printStackTrace();
						}
						
					}catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			/**
			 * Sends personId, conferenceId and reportType and copies each returned row's Status
			 * and Count into the shared lists. Both ids go through Integer.parseInt, so a
			 * non-numeric id throws before any request is sent.
			 */
			void personStats() throws Exception {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("personId",
						Integer.parseInt(UservaluesModel.getLoginUserValues()
								.getUserId()));
				request.addProperty(
						"conferenceId",
						Integer.parseInt(UservaluesModel.getLoginUserValues()
								.getFkConferenceId()));
				// Spaces are removed, so General info is sent as Generalinfo.
				request.addProperty("reportType", keyword.replaceAll(" ", ""));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// The dotNet flag sets ksoap2 to the .NET serialization style this ASMX service
				// expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						PEOPLESERVICE_URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Lists are also cleared in onPreExecute, so a call that throws leaves no previous
				// rows in place.
				status.clear();
				count.clear();
				
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

				// Rows are reached through PersonStatsResult, then its second child, then
				// NewDataSet. A response of any other shape throws here and is not retried.
				SoapObject returnObj2 = (SoapObject) response.getProperty("PersonStatsResult");
				returnObj2 = (SoapObject) returnObj2.getProperty(1);
				returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");

				// Each child of NewDataSet is one row, and a row that fails to read is printed and
				// skipped while the others are kept.
				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						try {

							SoapObject persondetails = (SoapObject) returnObj2
									.getProperty(i);

							String Status = persondetails
									.getPrimitivePropertySafelyAsString("Status");

							String Count = persondetails
									.getPrimitivePropertySafelyAsString("Count");
							
							
							// Messages and Meetings rows, in any letter case, are kept only while
							// the matching feature is enabled, as in loadItems. Status and count
							// are always added together, so the two lists keep the same length.
							if(Status.equalsIgnoreCase("Messages")){
								if (UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled()) {
									status.add(Status);
									count.add(Count);
								}
							}else if(Status.equalsIgnoreCase("Meetings")){
								if (UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()) {
									status.add(Status);
									count.add(Count);
								}
							}else{
								status.add(Status);
								count.add(Count);
							}
							
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

				}
			}

			/**
			 * This needs both a non-empty NewDataSet and at least one kept row, since filtering
			 * can drop every row of a non-empty set.
			 */
			protected void onPostExecute(Void result) {
				dlg.dismiss();	
				if(propertycount!=0 && count.size()!=0){
					// Only the current tab's chart is drawn now, and the other tabs draw when
					// selected.
					if(currentSelectedTab==0)
					{
						barchartLayout.setVisibility(View.VISIBLE);
						 piechartLayout.setVisibility(View.GONE);
						 tablechartlayout.setVisibility(View.GONE);
						 showBarChart();
					}
					else if(currentSelectedTab==1)
					{
						 barchartLayout.setVisibility(View.GONE);
						 piechartLayout.setVisibility(View.VISIBLE);
						 tablechartlayout.setVisibility(View.GONE);
						 showPieChart();
					}
					else if(currentSelectedTab==2)
					{
						 barchartLayout.setVisibility(View.GONE);
						 piechartLayout.setVisibility(View.GONE);
						 tablechartlayout.setVisibility(View.VISIBLE);
						 showTableChart();
						
					}
				}
				else{
					  // With no rows all three layouts are hidden, so an earlier chart does not
					  // stay on screen.
					  Utils.showToast(MyStatsWebView.this,"No results found");
					  barchartLayout.setVisibility(View.GONE);
					  piechartLayout.setVisibility(View.GONE);
					  tablechartlayout.setVisibility(View.GONE);
				}
				
				
			}
		}
}
