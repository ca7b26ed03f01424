/*
 * Shows the outcome of a finished test from values that callers place in its static fields before
 * starting it. The screen shows summary counts, a percentage, a green and gray proportion bar, an
 * optional logo fetched from a URL, and a row per question from examResultsMap. All of onCreate
 * runs in one try block, so a parse error in the counts stops the remaining setup. The back
 * button, the back-to-tests link and system back all close this screen and open ExamsList, while
 * the home button opens HomeScreen.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.bo.ExamResultBO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

public class ExamResult extends BaseActivity {

	/**
	 * Inputs passed through static state and read once in onCreate; the count fields must hold
	 * integer strings, because they are parsed below.
	 */
	static String logo;
	static String testNametxt;
	static String totalQuestionstxt;
	static String correcttxt;
	static String datetxt;
	static String maxmarkstxt;
	static String marksObtainedtxt;
	static String attemptedtxt;
	/**
	 * One entry per question, read by position in MyScheduleViewadapter.
	 */
	static ArrayList<ExamResultBO> examResultsMap = new ArrayList<ExamResultBO>();
	
	private TextView testName;
	private TextView totalQuestions;
	private TextView attempted;
	private TextView correct;
	private TextView maxmarks;
	private TextView marksObtained;
	private TextView date;
	private TextView totalscore;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// Window features have to be requested before any content view is set, or Android
			// rejects the request.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			MenudrawerSupport menudrawerSupport = new MenudrawerSupport();
			menudrawerSupport.intializeMenudrawer(ExamResult.this, R.layout.examresult);
			
			((TextView) findViewById(R.id.jujamatitle))
			.setText("Test Result");

			new TrackDetails(ExamResult.this, "TestResult");

			testName = (TextView) findViewById(R.id.testtitle);
			totalQuestions = (TextView) findViewById(R.id.totalquestionsactual);
			attempted = (TextView) findViewById(R.id.attemptedactual);
			correct = (TextView) findViewById(R.id.correctactual);
			maxmarks = (TextView) findViewById(R.id.maxmarksactual);
			marksObtained = (TextView) findViewById(R.id.obtainedactual);
			date = (TextView) findViewById(R.id.dateactual);
			totalscore = (TextView) findViewById(R.id.totalscore);

			testName.setText(testNametxt);
			totalQuestions.setText(totalQuestionstxt);
			attempted.setText(attemptedtxt);
			correct.setText(correcttxt);
			maxmarks.setText(maxmarkstxt);
			marksObtained.setText(marksObtainedtxt);
			date.setText(datetxt);
			// Truncated share of correct answers: 7 of 9 gives 77.77..., shown as "77%". A total
			// of 0 does not throw with float division: 0/0 is NaN and shows "0%", and 5/0 is
			// Infinity and shows Integer.MAX_VALUE.
			float percent = Float.parseFloat(correcttxt) / Float.parseFloat(totalQuestionstxt) * 100;
			totalscore.setText((int) percent + "%");

			
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			// A transparent 3-pixel divider over the gray list background shows as gray gaps
			// between rows.
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(3);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setSelector(android.R.color.transparent);
			lv.setDrawSelectorOnTop(true);
			lv.setAdapter(new MyScheduleViewadapter(ExamResult.this));

	
			
			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			
			TextView backToTests = (TextView) findViewById(R.id.backToTests);
			backToTests.setVisibility(View.VISIBLE);
			// The link uses the Tests tab's display name when Utils finds one, otherwise a fixed
			// label.
			if(Utils.getTabDPNameByTitle("Tests") != null)
			{
				backToTests.setText("Back to "+Utils.getTabDPNameByTitle("Tests"));
			
			}
			else
			{
				
				backToTests.setText("Back to Wellness Circuit");
			}
			backToTests.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			
			
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(ExamResult.this, HomeScreen.class));
					finish();
				}
			});
			
			
			((TextView) findViewById(R.id.resText)).setText(correcttxt+"/"+totalQuestionstxt+" Correct");
			
			
			// Proportional bar: correct answers in green, the rest in gray
			LinearLayout seekBarLayout = (LinearLayout)findViewById(R.id.seekBarLayout);
			// Cleared first so the bar holds only the segments added below.
			seekBarLayout.removeAllViews();
			
			// Layout weights split the bar's width: 7 correct of 10 gives weights 7 and 3, so 70%
			// green. A count of "0" adds no green segment.
			if(correcttxt.trim().length() > 0 && !correcttxt.trim().equals("0"))
			{
				View correctView = new View(ExamResult.this);
				correctView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, Integer.parseInt(correcttxt)));
				correctView.setBackgroundColor(Color.parseColor("#87c755"));
				seekBarLayout.addView(correctView);
			}
			
			View wrongView = new View(ExamResult.this);
			// Weighted by the remaining questions; when every answer is correct its weight is 0
			// and it takes no width.
			wrongView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, (Integer.parseInt(totalQuestionstxt)-Integer.parseInt(correcttxt))));
			wrongView.setBackgroundColor(Color.parseColor("#ededed"));
			seekBarLayout.addView(wrongView);
			
			
			// The logo is fetched only when a URL is set and the network is up. A null bitmap
			// leaves the image empty while the logo layout stays visible.
			if(logo != null && logo.trim().length() > 0 && NetworkCheck.CheckNetwork(ExamResult.this))
			{
				findViewById(R.id.logolayout).setVisibility(View.VISIBLE);
				new GetImageBitmapFromURL(logo, (ProgressBar) findViewById(R.id.progressBar),
						 new BitmapAsyncDoneListener() {
							
							@Override
							public void onComplete(Bitmap bit) {
								if(bit!=null)
									((ImageView) findViewById(R.id.logo)).setImageBitmap(bit);						}
						}).execute();
				
				
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyScheduleViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ViewHolder holder;

		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return examResultsMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one question per row: its text, the selected and correct answers, and an icon for
		 * right or wrong.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.arrowicon);
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.text.setTextColor(getResources().getColor(R.color.black));
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.number.setTextColor(getResources().getColor(R.color.black));
				holder.type = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.type.setTextColor(getResources().getColor(R.color.black));
				holder.type.setPadding(0, 5, 0, 0);
				
				// The params object is changed in place before the row is first laid out, so the
				// icon sizes to its drawable.
				ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				holder.arrow.setVisibility(View.GONE);
				
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {

			
				holder.text.setText(examResultsMap.get(position).getQuestion());
				// The bold tags go through Utils.convertHTMLTEXT so that only the label prefix
				// renders bold.
				holder.number.setText(Utils.convertHTMLTEXT("<b>Selected Answer: </b>"+examResultsMap.get(position).getSelectedAnswer()));
				holder.type.setText(Utils.convertHTMLTEXT("<b>Correct Answer: </b>"+examResultsMap.get(position).getCorrectAnswer()));
				// The icon is set on every bind, so a recycled row never keeps the previous
				// question's mark.
				if(examResultsMap.get(position).isCorrect())
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.correct_answer));
				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.wrong_answer));
				}
				
				
			} catch (Exception e) {

				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			ImageView arrow;
			TextView text;
			TextView number;
			TextView type;
			TextView separator;
			RelativeLayout rLayout;
		}
	}
	
	/**
	 * The result screen is finished and a new ExamsList is started, so back navigation never
	 * returns here.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, ExamsList.class));
	}

}
