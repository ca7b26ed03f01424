/*
 * Lets the signed-in user pick profile interests for the current conference and save them. On
 * create, one SOAP call fetches the user's saved interest ids, and only then
 * GetProfileIntrestsTask loads every interest and fills the ListView through InterestsAdapter. The
 * comma-separated string interestsIds is the single selection state: rows read it to draw their
 * checked look, taps add or remove ids in it, and updateButtons colors Save and See Matches from
 * it. updateInterests sends the string to the people service and then either opens People filtered
 * by it or moves on to another screen. A second call to the login service marks the interests as
 * updated.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.GetProfileIntrestsTask;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ManageInterests extends BaseActivity {
    /**
     * LOGIN_URL serves only the interests-updated flag call; URL serves both the fetch and the
     * save.
     */
    private static final String LOGIN_URL = "https://mservices.events.example/LoginService.asmx?wsdl";
    private static final String URL = "https://mservices.events.example/Peopleservice.asmx?wsdl";
    private static final String METHOD_NAME = "GetPersonInterestsById";
    private static final String METHOD_NAME2 = "ManagePersonInterests";
    private static final String METHOD_NAME3 = "ManageIsUserInterestsUpdated";

    private ArrayList<ProfileInterests_BO> mprofileInterests_BOs;
    private ListView listView;
    private Button save, seeMatches;
    /**
     * Comma-separated ids of the selected interests with no spaces, for example "3,7"; empty means
     * nothing is selected.
     */
    private String interestsIds = "";
    private InterestsAdapter adapter;
    /**
     * Static, so it keeps its value across instances; when it equals "login", the close button
     * stays hidden and back is ignored, so the screen is left only through Save or See Matches.
     */
    public static String cmgFrom = "";
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.manage_interests);
            listView = (ListView) findViewById(android.R.id.list);
            save = (Button) findViewById(R.id.save);
            seeMatches = (Button) findViewById(R.id.seematches);
            ((TextView) findViewById(R.id.welcome_txt)).setText("Welcome to " + UservaluesModel
                    .getLoginUserValues().getConferenceName());

            // Without a network only a toast appears and the list stays empty, but the button
            // listeners below are still attached.
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                SoapObject request12 = new SoapObject("http://tempuri.org/", METHOD_NAME);
                request12.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
                request12.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
                new AsyncServiceCall(this, true, request12, "http://tempuri.org/" + METHOD_NAME, URL, new ServiceResponse() {
                    @Override
                    public void onCompleted(SoapSerializationEnvelope serviceRes, String errorMsg) {
                        SoapObject response = (SoapObject) serviceRes.bodyIn;

                        // Takes the second property of the GetPersonInterestsByIdResult object; if
                        // it has children, the ProfileInterests string is read from the first
                        // child of its first child, otherwise interestsIds keeps its empty value.
                        SoapObject result = (SoapObject) (((SoapObject) response.getProperty(METHOD_NAME + "Result")).getProperty(1));
                        if (result.getPropertyCount() > 0) { // associated interests available
                            SoapObject resultValue = (SoapObject) result.getProperty(0);

                            SoapObject userrateObj = (SoapObject) resultValue.getProperty(0);

                            interestsIds = userrateObj.getPrimitivePropertySafelyAsString("ProfileInterests");
                        }
                        // Runs whether or not saved ids were found, so the buttons go gray for a
                        // user with no interests yet.
                        updateButtons();
                        //After getting interests
                        new GetProfileIntrestsTask(ManageInterests.this, "profile", new ProfileIntrestsAsyncDoneListener() {
                            public void onComplete(ArrayList<ProfileInterests_BO> mprofileInterests_BOs, ArrayList<ArrayList<ProfileInterests_BO>> mprofileInterests_subBOs) {
                                ManageInterests.this.mprofileInterests_BOs = mprofileInterests_BOs;
                                // With an empty list no adapter is set, so removeInterests and row
                                // clicks are never reached; the no-data layout is shown instead.
                                if (mprofileInterests_BOs.size() > 0) {
                                    //For manage profile interests
                                    adapter = new InterestsAdapter();
                                    listView.setAdapter(adapter);

                                } else {

                                    findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);

                                }
                            }
                        }).execute();
                    }
                }).execute();
            } else {
                Utils.showToast(ManageInterests.this, R.string.networkmessage);

            }

            ImageView close = (ImageView) findViewById(R.id.closeBtn);
            // The close button is only made visible here, never hidden, so it stays as the layout
            // declares it when coming from login.
            if (!cmgFrom.equals("login")) {
                close.setVisibility(View.VISIBLE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
            // Both buttons share updateInterests; the flag only picks where to go after a
            // successful save.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateInterests(false);
                }
            });
            seeMatches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateInterests(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateButtons() {
        // Only the look changes: gray buttons still react, and updateInterests then shows an alert
        // instead of saving.
        if (interestsIds.trim().length() > 0) {
            save.setBackgroundResource(R.drawable.blue_button);
            seeMatches.setBackgroundResource(R.drawable.blue_button);
        } else {
            save.setBackgroundResource(R.drawable.gray_button);
            seeMatches.setBackgroundResource(R.drawable.gray_button);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from login, back does nothing and the activity stays.
        if (!cmgFrom.equals("login")) {
            finish();
        }
    }

    //Function for is selected or not

    boolean isInterestAdded(int position) {
        // Compares each whole comma-separated token with the row's id, so with "3,7" the id "7"
        // matches but "17" does not; an empty interestsIds splits into one empty token that
        // matches no non-empty id.
        String[] profileInterests = interestsIds.split(",");
        boolean ischecked = false;
        for (String interest : profileInterests) {
            if (interest.equals(mprofileInterests_BOs.get(position).getInterestId())) {
                ischecked = true;
            }
        }
        return ischecked;
    }

    //Remove user interests

    void removeInterests(String id) {
        // Rebuilds interestsIds from the tokens that differ from id, dropping every occurrence;
        // for example "3,7,9" without "7" becomes "3,9".
        String[] profileInterests = interestsIds.split(",");
        interestsIds = "";
        for (String interest : profileInterests) {

            if (!interest.equals(id)) {
                // A comma is added only once something has been kept, so the rebuilt string never
                // starts with one.
                if (interestsIds.trim().length() > 0) {
                    interestsIds = interestsIds + "," + interest;
                } else {
                    interestsIds = interest;
                }

            }
        }
        // Redraws the rows so the removed interest loses its selected tint and icon.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapts mprofileInterests_BOs to rows; the constructor reads the list once, so it must be
     * filled before the adapter is built.
     */
    public  class InterestsAdapter extends BaseAdapter {


        /**
         * One flag per position: 1 when the row's group name differs from the row before, so a
         * header is shown, 0 when it repeats. Names A, A, B give 1, 0, 1; only consecutive rows
         * merge, so A, B, A gives 1, 1, 1.
         */
        ArrayList<Integer> mSeparator;
        String separatorValue = "";
        private LayoutInflater mInflater;
        ViewHolder holder;

        public InterestsAdapter() {
            mSeparator = new ArrayList<Integer>();
            mInflater = LayoutInflater.from(ManageInterests.this);
            for (int i = 0; i < mprofileInterests_BOs.size(); i++) {

                String data1 = mprofileInterests_BOs.get(i).getName().toString();
                if (separatorValue.equals(data1)) {
                    separatorValue = data1;
                    mSeparator.add(0);

                } else {
                    separatorValue = data1;
                    mSeparator.add(1);
                }

            }

        }

        @Override
        public int getCount() {
            return mprofileInterests_BOs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse that tag instead of searching the views again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.interests_row, null);
                holder = new ViewHolder();

                holder.text = (TextView) convertView.findViewById(R.id.interest_name);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.separator.setTypeface(StaticData.typeface_regular);
                holder.text.setTypeface(StaticData.typeface_regular);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.text.setText(mprofileInterests_BOs.get(position).getInterest());


            // Both branches set visibility because a recycled row keeps whatever state its
            // previous position left.
            if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setText(mprofileInterests_BOs.get(position).getName());
                holder.separator.setVisibility(View.VISIBLE);
            }
            // Tint and icon are set in both branches for the same reason: a recycled row would
            // otherwise keep the old selection look.
            if (isInterestAdded(position)) {
                convertView.findViewById(R.id.interest_layout).setBackgroundColor(Color.parseColor("#e0ebf1"));

                holder.icon.setImageResource(R.drawable.interest_seleted);

            } else {
                convertView.findViewById(R.id.interest_layout).setBackgroundColor(Color.TRANSPARENT);


                holder.icon.setImageResource(R.drawable.interest_unseleted);

            }

            // A new listener is set at every bind so it captures this row's current position
            // rather than the one the recycled view had before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isInterestAdded(position)) {

                        removeInterests(mprofileInterests_BOs.get(position).getInterestId());
                    } else {

                        // Appends the id with a comma unless nothing is selected yet, so "3" plus
                        // "7" gives "3,7" and "" plus "7" gives "7".
                        if (interestsIds.trim().length() > 0) {

                            interestsIds = interestsIds + "," + mprofileInterests_BOs.get(position).getInterestId();
                        } else {
                            interestsIds = mprofileInterests_BOs.get(position).getInterestId();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs after both add and remove, so the buttons turn gray as soon as the last
                    // interest is cleared.
                    updateButtons();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView text;
            TextView separator;
            ImageView icon;

        }
    }

    void updateInterests(final boolean isFromSeeMatches) {
        // An empty selection shows an alert and a missing network shows a toast; in either case no
        // request is sent.
        if (interestsIds.trim().length() > 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                SoapObject request12 = new SoapObject("http://tempuri.org/", METHOD_NAME2);
                request12.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
                request12.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
                request12.addProperty("interests", interestsIds);

                new AsyncServiceCall(this, true, request12, "http://tempuri.org/" + METHOD_NAME2, URL, new ServiceResponse() {
                    @Override
                    public void onCompleted(SoapSerializationEnvelope serviceRes, String errorMsg) {
                        SoapObject response = (SoapObject) serviceRes.bodyIn;

                        // Any non-blank result counts as success and its content is not read
                        // further; a blank or missing result leaves the user on this screen with
                        // no message.
                        String res = response.getPrimitivePropertySafelyAsString(METHOD_NAME2 + "Result");
                        if (res != null && res.trim().length() > 0) {
                            if (isFromSeeMatches) {
                                // People's static fields are reset, then given the title, the
                                // origin and the selected ids as its interest filter before it
                                // starts.
                                People.clearStaticValues();
                                People.check_propertyCount = 1000;
                                People.titleName = "Matches";
                                People.comingfrom = "manageInterests";
                                People.advSearchProfileInterestIds = interestsIds;

                                startActivity(new Intent(ManageInterests.this, People.class));

                            } else {
                                // Without See Matches, notification extras win when launchFor is
                                // non-blank; next comes the app's default screen unless it is
                                // blank or "NA"; otherwise HomeScreen opens. This activity is not
                                // finished on any of these paths.
                                String openFor = getIntent().getStringExtra("launchFor");
                                String entityId = getIntent().getStringExtra("EntityId");
                                String entityType = getIntent().getStringExtra("EntityType");
                                String isPoll = getIntent().getStringExtra("IsPoll");
                                String pollURL = getIntent().getStringExtra("PollURL");

                                 if(openFor!=null&&openFor.trim().length()>0){
                                    Utils.handleNotificationClick(ManageInterests.this, openFor, entityId, entityType, isPoll, pollURL);
                                }else if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&&UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().length()>0&&!UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().equalsIgnoreCase("NA")){
                                    Utils.menuItemsClick(ManageInterests.this,UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen());
                                }else {
                                    startActivity(new Intent(ManageInterests.this, HomeScreen.class));
                                }
                            }
                        }
                    }
                }).execute();


                // Sent at once alongside the save and independent of its outcome. It goes to the
                // login service; once it is answered the user's interests flag is set in memory
                // and in the stored login, so the interests are not asked for again.
                SoapObject request123 = new SoapObject("http://tempuri.org/", METHOD_NAME3);
                request123.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
                request123.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
                request123.addProperty("isUserInterestsUpdated", 1);

                new AsyncServiceCall(this, false, request123, "http://tempuri.org/" + METHOD_NAME3, LOGIN_URL, new ServiceResponse() {
                    @Override
                    public void onCompleted(SoapSerializationEnvelope serviceRes, String errorMsg) {
                        // The reply and errorMsg are not checked, so the flag is set even when the
                        // call failed.
                        UservaluesModel.getLoginUserValues().setIsUserInterestsUpdated(true);
                        UservaluesModel.setLoginUserValues(UservaluesModel.getLoginUserValues(), ManageInterests.this);
                    }
                }).execute();

            } else {
                Utils.showToast(ManageInterests.this, R.string.networkmessage);


            }
        } else {
            Utils.showAlertDialog(ManageInterests.this, "Please select at least one interest.");
        }
    }
}
