/*
 * Lists the profile categories for the current conference, fetched from a SOAP people service, and
 * opens a browsing screen when a row is tapped. loadProfiles sends the conference, person and
 * participation ids through AsyncServiceCall. Its callback clears and refills profile_items and
 * the participation lists held statically in AlriraMain, drops product rows unless products are
 * enabled, then installs a fresh ProfileViewadapter. The click handler picks a target from the
 * tapped row's title. Before starting People, Companies, Products, VideosActivity or Documents, it
 * resets and seeds that class's static fields. The intents carry no extras, so those static fields
 * are the only values handed to the target screen.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.bo.Profile_Item;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Profiles extends BaseActivity {

    private ListView lv;
    private static final String METHOD_NAME = "GetProfileList";
    /**
     * Endpoint for GetProfileList. loadProfiles builds the SOAP action from the namespace plus
     * METHOD_NAME.
     */
    private static final String URL = "https://mservices.service.example/Peopleservice.asmx?wsdl";

    /**
     * Rows shown by the list, in reply order. A list position equals an index here, which both the
     * click handler and the adapter rely on.
     */
    private ArrayList<Profile_Item> profile_items = new ArrayList<Profile_Item>();
    private ImageView backButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.profiles);

            new TrackDetails(this,"profiles");

            // Uses the tab display name configured for Profiles when one is found, and the literal
            // title otherwise.
            if (Utils.getTabDPNameByTitle("Profiles") != null) {
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils
                        .getTabDPNameByTitle("Profiles"));
            } else {
                ((TextView) findViewById(R.id.jujamatitle)).setText("Profiles");
            }

            backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The home button slot is shown as a help icon that opens AlriraHelpAlert.
            ImageView help_view = (ImageView) findViewById(R.id.homeButton);
            help_view.setVisibility(View.VISIBLE);
            help_view.setBackgroundResource(R.drawable.help_icon1);
            help_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(),
                            AlriraHelpAlert.class));

                }
            });

            lv = (ListView) findViewById(android.R.id.list);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    try {
                        // Routing uses the row's NAME value, compared without case. Any title not
                        // matched below is treated as a participation type and opens People for
                        // that row's Id.
                        String str = profile_items.get(position).getTitle();

                        if (str.equalsIgnoreCase("People")) {
                            // Count is parsed with Integer.valueOf. A non-numeric count throws,
                            // the catch at the end of this handler swallows it, and no screen
                            // opens.
                            if (profile_items.get(position) != null
                                    && profile_items.get(position).getCount() != null
                                    && profile_items.get(position).getCount().length() > 0) {
                                // The row's Count is passed to People as its expected total. When
                                // Count is null or empty, 1000 is used instead.
                                People.check_propertyCount = Integer
                                        .valueOf(profile_items.get(position)
                                                .getCount());
                            } else {
                                People.check_propertyCount = 1000;
                            }


                            // Static state is cleared before the title and sub-conference fields
                            // are seeded, so those values are the ones set for the People screen.
                            People.clearStaticValues();
                            People.titleName = profile_items.get(position).getDpTitle();
                            People.subConfId = "0";
                            startActivity(new Intent(Profiles.this, People.class));
                        } else if (str.equalsIgnoreCase("Companies") || str.equalsIgnoreCase("Organizations")) {
                            if (profile_items.get(position) != null
                                    && profile_items.get(position).getCount() != null
                                    && profile_items.get(position).getCount().length() > 0) {
                                // Uses the same count rule as People: a non-empty Count is parsed,
                                // otherwise 1000 is used. Companies and Organizations rows both
                                // open the Companies screen.
                                Companies.totalcount = Integer
                                        .valueOf(profile_items.get(position)
                                                .getCount());
                            } else {
                                Companies.totalcount = 1000;
                            }


                            Companies.clearAllStaticValues();
                            startActivity(new Intent(Profiles.this,
                                    Companies.class));

                        } else if (str.equalsIgnoreCase("Who Viewed Me")) {

                            if (profile_items.get(position) != null
                                    && profile_items.get(position).getCount() != null
                                    && profile_items.get(position).getCount().length() > 0) {
                                People.check_propertyCount = Integer
                                        .valueOf(profile_items.get(position)
                                                .getCount());
                            } else {
                                People.check_propertyCount = 1000;
                            }

                            People.clearStaticValues();
                            // The fixed title and the whoviewedme context set this launch apart
                            // from the plain People row, which uses the row's display title.
                            People.titleName = "Who Viewed Me";
                            People.contextParam = "whoviewedme";
                            People.subConfId = "0";
                            startActivity(new Intent(Profiles.this, People.class));

                        } else if (str.equalsIgnoreCase("Products")) {
                            // Products has its search fields set directly instead of through a
                            // clear call: empty name, company and keyword, type All and
                            // ProsClicked 0. No count is passed.
                            Products.comingfrom = "";
                            Products.advProdName = "";
                            Products.advProdCompany = "";
                            Products.advProdkeyword="";
                            Products.advProdType = "All";
                            Products.ProsClicked = 0;
                            startActivity(new Intent(Profiles.this,
                                    Products.class));
                        } else if (str.equalsIgnoreCase("Videos")) {

                            VideosActivity.cmgFrm = "";
                            // Videos and Documents take no count; only their static state is reset
                            // before launch.
                            VideosActivity.clearAllStaticValues();
                            startActivity(new Intent(Profiles.this,
                                    VideosActivity.class));

                        } else if (str.equalsIgnoreCase("Documents")) {

                            Documents.clearAllValues();
                            startActivity(new Intent(Profiles.this,
                                    Documents.class));

                        } else {
                            if (profile_items.get(position) != null
                                    && profile_items.get(position).getCount() != null
                                    && profile_items.get(position).getCount().length() > 0) {
                                People.check_propertyCount = Integer
                                        .valueOf(profile_items.get(position)
                                                .getCount());
                            } else {
                                People.check_propertyCount = 1000;
                            }


                            People.clearStaticValues();
                            // The row's Id goes into partici, and comingfrom is set to
                            // partici_type, which sets this launch apart from the People and Who
                            // Viewed Me rows.
                            People.comingfrom = "partici_type";
                            People.titleName = profile_items.get(position)
                                    .getDpTitle();
                            People.partici = profile_items.get(position).getId();
                            People.subConfId = "0";
                            startActivity(new Intent(Profiles.this,
                                    People.class));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // With no network, only a toast is shown and the list stays empty.
            if (NetworkCheck.CheckNetwork(this)) {
                loadProfiles();
            } else {
                Utils.showToast(this, R.string.networkmessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the profile list and rebuilds the list view from the reply. When the callback gets
     * a non-blank error message, it shows it as a toast and leaves the current rows alone. When it
     * gets an envelope instead, it replaces all the rows.
     */
    void loadProfiles() {
        try {
            SoapObject request = new SoapObject("http://tempuri.org/",
                    METHOD_NAME);
            request.addProperty("conferenceId", UservaluesModel
                    .getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues()
                    .getUserId());
            request.addProperty("ParticipationId", UservaluesModel
                    .getLoginUserValues().getPkParticipationId());

            new AsyncServiceCall(this, true, request, "http://tempuri.org/" + METHOD_NAME, URL, new ServiceResponse() {

                @Override
                public void onCompleted(SoapSerializationEnvelope envelope, String errormsg) {
                    if (errormsg != null && errormsg.trim().length() > 0) {
                        Utils.showToast(Profiles.this, errormsg);
                    } else if (envelope != null) {
                        // All four lists are cleared before parsing, so a reply with no rows
                        // leaves them empty instead of holding rows from an earlier load.
                        AlriraMain.partmembers.clear();
                        AlriraMain.partcounts.clear();
                        AlriraMain.participationids.clear();
                        profile_items.clear();

                        SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
                                .getProperty("GetProfileListResult");

                        // Rows sit under the second property of the result, then under that
                        // property's first child. A result with at most one property, or with an
                        // empty second property, adds no rows and does not set a new adapter.
                        if (returnObj.getPropertyCount() > 1) {
                            SoapObject object = (SoapObject) returnObj
                                    .getProperty(1);
                            if (object.getPropertyCount() > 0) {
                                returnObj = (SoapObject) object.getProperty(0);

                                for (int i = 0; i < returnObj.getPropertyCount(); i++) {

                                    // Each row is parsed in its own try block, so a row that fails
                                    // is skipped and the rest still load.
                                    try {
                                        SoapObject persondetails = (SoapObject) returnObj
                                                .getProperty(i);

                                        Profile_Item profile_item = new Profile_Item();
                                        // The safe getter reads a missing field as an empty
                                        // string, and every value is trimmed, so the comparisons
                                        // below are not affected by surrounding spaces.
                                        String name = persondetails
                                                .getPrimitivePropertySafelyAsString("NAME").trim();
                                        profile_item.setTitle(name);
                                        profile_item
                                                .setId(persondetails
                                                        .getPrimitivePropertySafelyAsString("Id").trim());
                                        profile_item
                                                .setCount(persondetails
                                                        .getPrimitivePropertySafelyAsString("Count").trim());
                                        profile_item
                                                .setDpTitle(persondetails
                                                        .getPrimitivePropertySafelyAsString("DisplayText").trim());
                                        profile_item
                                                .setType(persondetails
                                                        .getPrimitivePropertySafelyAsString("DisplayType").trim());

                                        // Non-product rows are always added. A product row is
                                        // added only when app settings enable products.
                                        if (!name.equalsIgnoreCase("Products")) {

                                            // Only rows whose DisplayType is not Sub get a
                                            // category icon. Sub rows and unrecognised names get
                                            // image 0, which the adapter uses to show no icon.
                                            if (!profile_item.getType()
                                                    .equalsIgnoreCase("Sub")) {
                                                if (name.equalsIgnoreCase("People")) {

                                                    profile_item
                                                            .setImage(R.drawable.strip_people);
                                                } else if (name.equalsIgnoreCase("Companies") || name.equalsIgnoreCase("Organizations")) {

                                                    profile_item
                                                            .setImage(R.drawable.strip_companies);
                                                } else if (name
                                                        .equalsIgnoreCase("Who Viewed Me")) {

                                                    profile_item
                                                            .setImage(R.drawable.strip_viewed);

                                                } else if (name.equalsIgnoreCase("Videos")) {

                                                    profile_item
                                                            .setImage(R.drawable.strip_video);

                                                } else if (name.equalsIgnoreCase("Documents")) {

                                                    profile_item
                                                            .setImage(R.drawable.strip_document);

                                                }else {
                                                    profile_item.setImage(0);
                                                }
                                            } else {
                                                profile_item.setImage(0);
                                            }

                                            // An Id of "0" keeps the row visible in this list but
                                            // leaves it out of the shared AlriraMain lists.
                                            if (!profile_item.getId().equals("0")) {
                                                // The three AlriraMain lists are appended together,
                                                // so index k in each one refers to the same row.
                                                AlriraMain.participationids
                                                        .add(profile_item.getId());
                                                AlriraMain.partmembers.add(name);
                                                AlriraMain.partcounts
                                                        .add(profile_item
                                                                .getCount());
                                            }

                                            profile_items.add(profile_item);
                                        } else {
                                            // When products are disabled, the product row is left
                                            // out of both profile_items and the AlriraMain lists.
                                            if (UservaluesModel.getLoginUserValues().getAppSettings()
                                                    .isProductsEnabled()) {
                                                if (!profile_item.getType()
                                                        .equalsIgnoreCase("Sub")) {
                                                    profile_item
                                                            .setImage(R.drawable.strip_product);
                                                } else {
                                                    profile_item.setImage(0);
                                                }

                                                if (!profile_item.getId().equals("0")) {
                                                    AlriraMain.participationids
                                                            .add(profile_item.getId());
                                                    AlriraMain.partmembers.add(name);
                                                    AlriraMain.partcounts
                                                            .add(profile_item
                                                                    .getCount());
                                                }

                                                profile_items.add(profile_item);
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A new adapter is installed after each parse so the list reads
                                // the refilled profile_items.
                                lv.setAdapter(
                                        new ProfileViewadapter(
                                                getApplicationContext()));

                            }
                        }
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds profile_items rows to listrow views and reuses inflated rows through a ViewHolder
     * stored as the view's tag.
     */
    public class ProfileViewadapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Holds the holder for the row bound most recently. getView reassigns it on every call, so
         * it only means something within one call.
         */
        ViewHolder holder;

        public ProfileViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return profile_items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row. The click handler reads profile_items
            // directly by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The count view is made visible and bold once, at inflation. Its visibility is
                // set again on every bind below.
                convertView = mInflater.inflate(R.layout.listrow, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.listname);
                holder.number = (TextView) convertView
                        .findViewById(R.id.ovallistcount);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.listicon);
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setTypeface(StaticData.typeface_bold);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            if (profile_items.get(position).getType()
                    .equalsIgnoreCase("Main")) {
                holder.text.setTypeface(StaticData.typeface_bold);
                holder.text.setText(profile_items.get(position).getDpTitle());
                convertView.findViewById(R.id.listrow).setBackgroundColor(
                        Color.WHITE);
            } else {
                holder.text.setTypeface(StaticData.typeface_regular);
                holder.text.setText("\t  "
                        + profile_items.get(position).getDpTitle());
                convertView.findViewById(R.id.listrow).setBackgroundColor(
                        Color.parseColor("#f7f7fe"));
            }

            // An empty count or a count of 0 shows blank. For example, Count 12 shows 12, and
            // Count 0 shows nothing.
            if (profile_items.get(position).getCount().length() > 0
                    && !profile_items.get(position).getCount().equals("0")) {
                holder.number.setText(profile_items.get(position).getCount());
            } else {
                holder.number.setText("");
            }

            // Products, Videos and Documents rows always show the count view. Other rows show it
            // only when app settings exist and enable counts; otherwise it is set to GONE.
            if (profile_items.get(position).getTitle().equalsIgnoreCase("Products") || profile_items.get(position).getTitle()
                    .equalsIgnoreCase("Videos")
                    || profile_items.get(position).getTitle()
                    .equalsIgnoreCase("Documents")) {
                holder.number.setVisibility(View.VISIBLE);
            } else {
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
                    if (UservaluesModel.getLoginUserValues().getAppSettings()
                            .isDisplyCounts()) {
                        holder.number.setVisibility(View.VISIBLE);
                    } else {
                        holder.number.setVisibility(View.GONE);
                    }
                } else {
                    holder.number.setVisibility(View.GONE);
                }
            }

            // Image 0 clears any icon left over from a recycled row.
            holder.icon.setImageResource(profile_items.get(position).getImage());

            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView icon;
            TextView number;
        }
    }

    @Override
    public void onBackPressed() {

        // Back opens HomeScreen with a slide-in from the left instead of returning to the previous
        // screen, and this activity is not finished here.
        startActivity(new Intent(getApplicationContext(), HomeScreen.class));
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

}
