/*
 * Shows a list of business cards in one of two modes, picked by the static cardType: the user's
 * own cards, or the cards received from one sender (cardType "recieved"). Cards load over SOAP in
 * AsyncTasks into mbusinesscards, which ViewAdapter renders and every per-row action reads by
 * position. Each row's options dialog can share a card by app, Bluetooth (through
 * BluetoothChatService, reporting back via mHandler) or NFC Beam, export it as a vCard, add it to
 * contacts, edit it or delete it. Cards arriving over Bluetooth or NFC appear in
 * acceptBusinesscard, and ManagePersonBusinessCardTask saves them. dataSendThroughBT,
 * dataSendThroughNFC and addVcardPosition carry the chosen card across the asynchronous steps
 * between a tap and the moment it is sent or saved.
 */
package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcAdapter.CreateNdefMessageCallback;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.GetAllBusinessCardsByPersonIdTask;
import com.alrira.asynctask.GetBasicDetailsByPersonIdTask;
import com.alrira.asynctask.GetCounts;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.ManageGamificationTrackTask;
import com.alrira.bo.Businesscard_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.BusinessCardsListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Hashtable;

import alrira.com.ngon.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The mode is fixed when the activity is created: switching tabs starts a new activity instead of
 * rebuilding this one, so fields such as mbusinesscards always belong to a single mode.
 */
public class BusinesscardActivity extends BaseActivity {

    /**
     * Each SOAP_ACTION string is NAMESPACE followed by the matching METHOD_NAME. The METHOD_NAME
     * goes into the SoapObject and the action into HttpTransportSE.call, so the two members of a
     * pair must change together.
     */
    private static final String SOAP_ACTION4 = "http://tempuri.org/ManagePersonBusinessCard";
    private static final String METHOD_NAME4 = "ManagePersonBusinessCard";

    private static final String SOAP_ACTION3 = "http://tempuri.org/GetAllReceivedBusinessCardsByPersonId";
    private static final String METHOD_NAME3 = "GetAllReceivedBusinessCardsByPersonId";

    private static final String SOAP_ACTION2 = "http://tempuri.org/DeleteBusinessCard";
    private static final String METHOD_NAME2 = "DeleteBusinessCard";

    private static final String SOAP_ACTION5 = "http://tempuri.org/DeleteReceivedBusinessCard";
    private static final String METHOD_NAME5 = "DeleteReceivedBusinessCard";

    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * The three SOAP tasks in this class post to this one endpoint; only the action and the method
     * name tell the calls apart.
     */
    private static final String URL = "https://services.example/BusinessCardService.asmx?wsdl";

    // Debugging
    private static final String TAG = "BluetoothChat";
    /**
     * D is a compile-time constant set to true, so the logging behind it in onResume, onDestroy,
     * onActivityResult and mHandler always runs.
     */
    private static final boolean D = true;

    // Message types sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothChatService Handler
    public static final String DEVICE_NAME = "device_name";
    /**
     * These are Bundle keys: mHandler reads DEVICE_NAME for MESSAGE_DEVICE_NAME and TOAST for
     * MESSAGE_TOAST from msg.getData().
     */
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Discoverable mode is requested with this code. The result code that comes back is the
     * granted duration in seconds rather than RESULT_OK, which is why onActivityResult compares it
     * with 300.
     */
    private static final int REQUEST_DISCOVERABLE_MODE = 3;
    private static final int REQUEST_NFC_MODE = 4;
    /**
     * No case in onActivityResult matches this code, so the result of the contact insert screen
     * goes to the default branch and is ignored.
     */
    private static final int REQUEST_ADD_CONTACT = 10;
    /**
     * Although it sits among the request codes, this is a Handler message code. The NFC
     * push-complete callback posts it and mHandler handles it; its value of 6 keeps it apart from
     * message codes 1 to 5.
     */
    private static final int MESSAGE_SENT_NFC = 6;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the chat services
    private BluetoothChatService mChatService = null;

    /**
     * The one list that every row and every action indexes by position. Each successful load
     * replaces it with a new list, and the adapter is rebuilt after the swap, so a position always
     * refers to the list that is currently on screen.
     */
    private ArrayList<Businesscard_BO> mbusinesscards = new ArrayList<Businesscard_BO>();
    /**
     * Static so that it outlives any single instance: every branch that compares it with
     * "recieved" reads it, and the myCards tab and onBackPressed reset it to "" to return to
     * own-card mode.
     */
    public static String cardType = "";

    /**
     * These hold the card picked for sharing until it can go out. The Bluetooth card is written
     * once a connection reaches state 3 and is then nulled so it is not sent again; the NFC card
     * is read when the push message is built and is cleared in MESSAGE_SENT_NFC.
     */
    private Businesscard_BO dataSendThroughBT, dataSendThroughNFC;
    /**
     * When true, back navigation returns to GamificationReportActivity with
     * FLAG_ACTIVITY_CLEAR_TOP rather than to the card screens.
     */
    public static boolean isFromGamification = false;

    private NfcAdapter mNfcAdapter;

    /**
     * Sent as FromPersonID when received cards are loaded, so it limits the received list to one
     * sender. onBackPressed clears it on leaving received mode.
     */
    static String senderId;
    /**
     * The row position has to outlive the WRITE_CONTACTS permission request:
     * onRequestPermissionsResult calls addCardToAddressBook with no arguments, and that method
     * reads the position from here.
     */
    private int addVcardPosition;
    private Button myCards, myCollection, createCard;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The menu drawer helper inflates profilesdisplay as this activity's layout. Every
            // findViewById call below depends on it, and any exception lands in the catch at the
            // end and skips the rest of the setup.
            new MenudrawerSupport().intializeMenudrawer(BusinesscardActivity.this,
                    R.layout.profilesdisplay);

            TextView jtitle = (TextView) findViewById(R.id.jujamatitle);
            jtitle.setText("My Business Cards");

            findViewById(R.id.filterby_text).setVisibility(View.GONE);

            mBluetoothAdapter = getBluetoothAdapter();

            // On API levels below 16 mNfcAdapter stays null, and shareviaNFC then shows the "not
            // available" toast instead of using Beam.
            if (Build.VERSION.SDK_INT >= 16)
                mNfcAdapter = getNFCAdapter();

            new TrackDetails(BusinesscardActivity.this, "Businesscard");

            findViewById(R.id.search).setVisibility(View.GONE);

            final ImageView homeButton = (ImageView) findViewById(R.id.homeButton);

            // The home shortcut becomes visible only in received mode; in own-card mode it keeps
            // whatever visibility the layout gives it.
            if (cardType.equals("recieved")) {
                homeButton.setVisibility(View.VISIBLE);
            }

            homeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View first) {
                    startActivity(new Intent(BusinesscardActivity.this,
                            HomeScreen.class));
                }
            });
            findViewById(R.id.backButton).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onBackPressed();
                        }
                    });

            lv = (ListView) findViewById(android.R.id.list);

            // A cache colour hint of 0 (transparent) keeps the list from drawing a solid colour
            // behind rows while it scrolls over a custom background.
            lv.setCacheColorHint(0);

            lv.setTextFilterEnabled(true);

            lv.setPadding(0, 0, 0, 0);

            lv.setDrawSelectorOnTop(true);

            // Without a network no load starts, so the list stays empty and the no-data layout is
            // not shown either; only the toast appears.
            if (NetworkCheck
                    .CheckNetwork(getApplicationContext())) {

                if (cardType.equals("recieved")) {
                    new GetAllReceivedBusinessCradsByPersonIdTask(
                            BusinesscardActivity.this).execute();
                } else {
                    // The listener swaps in the new list before it builds the adapter, because
                    // ViewAdapter reads mbusinesscards directly rather than keeping its own copy.
                    new GetAllBusinessCardsByPersonIdTask(this, new BusinessCardsListener() {

                        @Override
                        public void onComplete(ArrayList<Businesscard_BO> cards) {
                            mbusinesscards = cards;
                            if (mbusinesscards.size() > 0) {
                                findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                                lv.setAdapter(new ViewAdapter(
                                        BusinesscardActivity.this));
                            } else {
                                // The empty state uses the own-card texts.
                                // GetAllReceivedBusinessCradsByPersonIdTask shows the collection
                                // texts for the same layout when it finds nothing.
                                findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_my_businesscards));
                                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_my_businesscards));
                                findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
                            }
                        }
                    }).execute();
                }
            } else {
                Utils.showToast(BusinesscardActivity.this,
                        R.string.networkmessage);
            }

            myCards = (Button) findViewById(R.id.mycards);
            myCollection = (Button) findViewById(R.id.mycollection);
            createCard = (Button) findViewById(R.id.createcard);
            ((View) myCards.getParent()).setVisibility(View.VISIBLE);

            // The left tab is highlighted for own cards and the middle one for a received
            // collection. The create tab is never drawn as selected.
            if (cardType.equals("recieved")) {
                myCards.setBackgroundResource(R.drawable.unselected_left);
                myCollection.setBackgroundColor(getResources().getColor(
                        R.color.gray_selected));
            } else {
                myCards.setBackgroundResource(R.drawable.selected_left);
                myCollection.setBackgroundColor(getResources().getColor(
                        R.color.gray_unselected));
            }
            createCard.setBackgroundResource(R.drawable.unselected_right);

            myCards.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only in received mode does the tap do anything: it clears cardType and
                    // starts a fresh instance, which then loads the user's own cards.
                    if (cardType.equals("recieved")) {
                        cardType = "";
                        startActivity(new Intent(BusinesscardActivity.this,
                                BusinesscardActivity.class));
                    }
                }
            });

            myCollection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In received mode this tab is already the active one, so the tap is ignored
                    // rather than opening the collections screen again.
                    if (!cardType.equals("recieved"))
                        startActivity(new Intent(BusinesscardActivity.this,
                                MyBusinesscardCollections.class));
                }
            });

            createCard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (NetworkCheck
                            .CheckNetwork(getApplicationContext())) {
                        // These flags are static on CreateBusinessCardActivity and the edit
                        // actions set them as well, so they are reset here so that a leftover edit
                        // or notes state does not carry into creating a new card.
                        CreateBusinessCardActivity.isManageCard = false;
                        CreateBusinessCardActivity.isManageNotes = false;
                        CreateBusinessCardActivity.toPersonId = "";
                        new GetBasicDetailsByPersonIdTask(BusinesscardActivity.this).execute();
                    } else {
                        Utils.showToast(
                                BusinesscardActivity.this,
                                R.string.networkmessage);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure above ends setup at that point, so views later in the method may be left
            // without listeners.
            e.printStackTrace();
        }
    }

    @TargetApi(16)
    private NfcAdapter getNFCAdapter() {
        // Returns null on devices without NFC hardware; shareviaNFC checks for that before it uses
        // the adapter.
        return NfcAdapter.getDefaultAdapter(this);

    }

    BluetoothAdapter getBluetoothAdapter() {
        // On API 18 and later the adapter comes from BluetoothManager, earlier through the static
        // default. Either way the result is null on devices without Bluetooth, which turns off the
        // Bluetooth share action and the creation of the chat service.
        if (android.os.Build.VERSION.SDK_INT >= 18)
            return getBluetoothAdapterForJBMR2();
        else
            return BluetoothAdapter.getDefaultAdapter();
    }

    @TargetApi(18)
    BluetoothAdapter getBluetoothAdapterForJBMR2() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();

    }

    /**
     * Binds one businesscard_row per entry of mbusinesscards. getView re-attaches every click
     * listener on each call, because a recycled row may show a different position and each
     * listener captures its own final position.
     */
    class ViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        ViewHolder holder;
        /**
         * Pixel size from resources; the downloaded QR bitmap is scaled to a square of this size
         * before it is shown.
         */
        int qrSize = getResources().getDimensionPixelSize(
                R.dimen.qrCodeImageWIdth);

        public ViewAdapter(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return mbusinesscards.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached only by position into mbusinesscards, so getItem and getItemId
            // return placeholders and no code here relies on them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when the list has no view to recycle. Its child views are
            // looked up once, given their typefaces once, and stored in the tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.businesscard_row, null);
                holder = new ViewHolder();
                holder.tilte = (TextView) convertView
                        .findViewById(R.id.card_title);
                holder.name = (TextView) convertView
                        .findViewById(R.id.viewedname);
                holder.jobtile = (TextView) convertView
                        .findViewById(R.id.viewednameandstate);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.viewedimage);
                holder.company = (TextView) convertView
                        .findViewById(R.id.viewednext);
                holder.office_phone = (TextView) convertView
                        .findViewById(R.id.officephone);
                holder.mobile = (TextView) convertView
                        .findViewById(R.id.mobile);
                holder.address = (TextView) convertView
                        .findViewById(R.id.address);
                holder.primaryEmail = (TextView) convertView
                        .findViewById(R.id.primary_email);
                holder.secondaryEmail = (TextView) convertView
                        .findViewById(R.id.secondary_email);
                holder.website = (TextView) convertView
                        .findViewById(R.id.website);
                holder.facebook = (ImageView) convertView
                        .findViewById(R.id.facebook);
                holder.twitter = (ImageView) convertView
                        .findViewById(R.id.twitter);
                holder.linkedin = (ImageView) convertView
                        .findViewById(R.id.linkedin);
                holder.weblink = (ImageView) convertView.findViewById(R.id.web);
                holder.more = (ImageView) convertView.findViewById(R.id.more);
                holder.qrCodeView = (ImageView) convertView
                        .findViewById(R.id.qrCodeView);

                holder.tilte.setTypeface(StaticData.typeface_regular);
                holder.name.setTypeface(StaticData.typeface_bold);
                holder.jobtile.setTypeface(StaticData.typeface_italic);
                holder.company.setTypeface(StaticData.typeface_regular);
                holder.office_phone.setTypeface(StaticData.typeface_regular);
                holder.mobile.setTypeface(StaticData.typeface_regular);
                holder.address.setTypeface(StaticData.typeface_regular);
                holder.primaryEmail.setTypeface(StaticData.typeface_regular);
                holder.secondaryEmail.setTypeface(StaticData.typeface_regular);
                holder.website.setTypeface(StaticData.typeface_regular);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            try {
                // Received cards hide the card title, since that title names the sender's own copy
                // of the card.
                if (cardType.equals("recieved")) {
                    holder.tilte.setVisibility(View.GONE);
                } else {
                    holder.tilte.setText(mbusinesscards.get(position)
                            .getCardTitle());
                    holder.tilte.setVisibility(View.VISIBLE);
                }

                String name = "";

                // A name part counts only if it is non-empty after trimming and is not the literal
                // "NA". Example: first "Ann", last "Lee" gives "Ann Lee"; first "NA", last "Lee"
                // gives "Lee"; both "NA" gives "" and the name view is hidden.
                if (mbusinesscards.get(position).getFirstName().trim().length() > 0
                        && !mbusinesscards.get(position).getFirstName().trim()
                        .equals("NA"))
                    name = mbusinesscards.get(position).getFirstName().trim()
                            + " ";
                if (mbusinesscards.get(position).getLastName().trim().length() > 0
                        && !mbusinesscards.get(position).getLastName().trim()
                        .equals("NA"))
                    name = name
                            + mbusinesscards.get(position).getLastName().trim();

                if (name.length() != 0) {
                    holder.name.setText(name);
                    holder.name.setVisibility(View.VISIBLE);
                } else
                    holder.name.setVisibility(View.GONE);

                // Only the exact value "NA" hides the photo view. An empty string leaves the view
                // visible with no new load, so it keeps the image it had before.
                if (mbusinesscards.get(position).getPhoto().trim()
                        .equals("NA"))
                    holder.icon.setVisibility(View.GONE);
                else
                    holder.icon.setVisibility(View.VISIBLE);

                // Picasso shows the nophoto drawable both while the image loads and when the load
                // fails.
                if (mbusinesscards.get(position).getPhoto().trim().length() > 0)
                    Picasso.with(BusinesscardActivity.this)
                            .load(mbusinesscards.get(position).getPhoto().trim())
                            .placeholder(R.drawable.nophoto)
                            .error(R.drawable.nophoto).into(holder.icon);

                // The remaining text fields follow the same rule as the name: a value that is
                // empty after trimming or equal to "NA" hides its view, and any other value is
                // shown untrimmed.
                if (mbusinesscards.get(position).getJobTitle().trim().length() > 0
                        && !mbusinesscards.get(position).getJobTitle().trim()
                        .equals("NA")) {
                    holder.jobtile.setText(mbusinesscards.get(position)
                            .getJobTitle());
                    holder.jobtile.setVisibility(View.VISIBLE);
                } else
                    holder.jobtile.setVisibility(View.GONE);

                // company
                if (mbusinesscards.get(position).getCompanyName().trim()
                        .length() > 0
                        && !mbusinesscards.get(position).getCompanyName()
                        .trim().equals("NA")) {
                    holder.company.setText(mbusinesscards.get(position)
                            .getCompanyName());
                    holder.company.setVisibility(View.VISIBLE);
                } else
                    holder.company.setVisibility(View.GONE);

                // office_phone
                if (mbusinesscards.get(position).getOfficePhone().trim()
                        .length() > 0
                        && !mbusinesscards.get(position).getOfficePhone()
                        .trim().equals("NA")) {
                    holder.office_phone.setText(mbusinesscards.get(position)
                            .getOfficePhone());
                    holder.office_phone
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.stat_sys_phone_call, 0, 0, 0);
                    holder.office_phone.setVisibility(View.VISIBLE);
                } else
                    holder.office_phone.setVisibility(View.GONE);

                // mobile
                if (mbusinesscards.get(position).getMobilePhone().trim()
                        .length() > 0
                        && !mbusinesscards.get(position).getMobilePhone()
                        .trim().equals("NA")) {
                    holder.mobile.setText(mbusinesscards.get(position)
                            .getMobilePhone());
                    holder.mobile.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.device, 0, 0, 0);
                    holder.mobile.setVisibility(View.VISIBLE);
                } else
                    holder.mobile.setVisibility(View.GONE);

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. The listener is attached even when the
                // view is hidden.
                holder.office_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"
                                    + mbusinesscards.get(position)
                                    .getOfficePhone().trim()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.mobile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"
                                    + mbusinesscards.get(position)
                                    .getMobilePhone().trim()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // address
                String addresstxt = mbusinesscards.get(position).getAddress()
                        .trim();
                // Here the address is shown as stored. acceptBusinesscard, by contrast, first
                // strips a trailing comma and turns the other commas into line breaks.
                if (addresstxt.length() > 0 && !addresstxt.equals("NA")) {
                    holder.address.setText(addresstxt);
                    holder.address.setVisibility(View.VISIBLE);
                } else
                    holder.address.setVisibility(View.GONE);

                // primary_email
                if (mbusinesscards.get(position).getPrimaryEmail().trim()
                        .length() > 0
                        && !mbusinesscards.get(position).getPrimaryEmail()
                        .trim().equals("NA")) {
                    holder.primaryEmail.setText(mbusinesscards.get(position)
                            .getPrimaryEmail());
                    holder.primaryEmail.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.msg_unread, 0, 0, 0);
                    holder.primaryEmail.setVisibility(View.VISIBLE);
                } else
                    holder.primaryEmail.setVisibility(View.GONE);

                // secondaryEmail
                if (mbusinesscards.get(position).getSecondaryEmail().trim()
                        .length() > 0
                        && !mbusinesscards.get(position).getSecondaryEmail()
                        .trim().equals("NA")) {
                    holder.secondaryEmail.setText(mbusinesscards.get(position)
                            .getSecondaryEmail());
                    holder.secondaryEmail
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.msg_unread, 0, 0, 0);
                    holder.secondaryEmail.setVisibility(View.VISIBLE);
                } else
                    holder.secondaryEmail.setVisibility(View.GONE);

                holder.primaryEmail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that
                            // handle email addresses.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"
                                    + mbusinesscards.get(position)
                                    .getPrimaryEmail().trim()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.secondaryEmail
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:"
                                            + mbusinesscards.get(position)
                                            .getSecondaryEmail().trim()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                // website
                if (mbusinesscards.get(position).getWebsite().trim().length() > 0
                        && !mbusinesscards.get(position).getWebsite().trim()
                        .equals("NA")) {
                    holder.website.setText(mbusinesscards.get(position)
                            .getWebsite());
                    // The website text and its globe icon are always shown or hidden together, and
                    // both open the same page.
                    holder.website.setVisibility(View.VISIBLE);
                    holder.weblink.setVisibility(View.VISIBLE);
                } else {
                    holder.website.setVisibility(View.GONE);
                    holder.weblink.setVisibility(View.GONE);
                }

                // linkedin
                if (mbusinesscards.get(position).getLinkedIn().trim().length() > 0
                        && !mbusinesscards.get(position).getLinkedIn().trim()
                        .equals("NA")) {
                    // Social links show only an icon; the URL itself is used only when the icon is
                    // tapped.
                    holder.linkedin.setVisibility(View.VISIBLE);
                } else
                    holder.linkedin.setVisibility(View.GONE);

                // twitter
                if (mbusinesscards.get(position).getTwitter().trim().length() > 0
                        && !mbusinesscards.get(position).getTwitter().trim()
                        .equals("NA")) {
                    holder.twitter.setVisibility(View.VISIBLE);
                } else
                    holder.twitter.setVisibility(View.GONE);

                // facebook
                if (mbusinesscards.get(position).getFacebook().trim().length() > 0
                        && !mbusinesscards.get(position).getFacebook().trim()
                        .equals("NA")) {
                    holder.facebook.setVisibility(View.VISIBLE);
                } else
                    holder.facebook.setVisibility(View.GONE);

                // options
                holder.more.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The options dialog reuses the people_options layout and relabels its
                        // rows for each mode. Received mode uses four rows and hides the other
                        // two, while own-card mode uses all six.
                        final MyDialog dialog = new MyDialog(
                                BusinesscardActivity.this,
                                R.style.dialog_options);
                        dialog.setContentView(R.layout.people_options);
                        if (cardType.equals("recieved")) {
                            String name = "";

                            if (mbusinesscards.get(position).getFirstName()
                                    .trim().length() > 0
                                    && !mbusinesscards.get(position)
                                    .getFirstName().trim().equals("NA"))
                                name = mbusinesscards.get(position)
                                        .getFirstName().trim() + " ";
                            if (mbusinesscards.get(position).getLastName()
                                    .trim().length() > 0
                                    && !mbusinesscards.get(position)
                                    .getLastName().trim().equals("NA"))
                                name = name
                                        + mbusinesscards.get(position)
                                        .getLastName().trim();

                            if (name.length() != 0)
                                dialog.setTitle(name);
                            else
                                dialog.setTitle("BusinessCard");
                            // Layout ids are repurposed: requestMetting becomes export,
                            // sendMessage becomes add-to-contacts, fav becomes edit and follow
                            // becomes delete. Note and likeView are hidden.
                            TextView export_via_email = (TextView) dialog
                                    .findViewById(R.id.requestMetting);
                            TextView add_Addressbook = (TextView) dialog
                                    .findViewById(R.id.sendMessage);
                            TextView edit = (TextView) dialog
                                    .findViewById(R.id.fav);
                            TextView delete = (TextView) dialog
                                    .findViewById(R.id.follow);
                            dialog.findViewById(R.id.note).setVisibility(View.GONE);
                            dialog.findViewById(R.id.likeView).setVisibility(
                                    View.GONE);

                            export_via_email.setText("Export via Email");
                            add_Addressbook.setText("Add to Addressbook");
                            delete.setText("Delete");
                            edit.setText("Edit");

                            export_via_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_new, 0, 0, 0);

                            add_Addressbook.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_vcard, 0, 0, 0);

                            delete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);

                            edit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_profile, 0, 0, 0);

                            export_via_email
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            sendEmailWithVCF(position);
                                        }
                                    });
                            add_Addressbook
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            addVcardPosition = position;
                                            // From Android 6 on, WRITE_CONTACTS must be granted at
                                            // run time. Earlier versions go straight to the insert
                                            // screen because the permission was granted at
                                            // install.
                                            if (Utils.hasMarshmallow()) {
                                                // check write contacts permission
                                                try {
                                                    checkContactPermissionEnabled();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else
                                                addCardToAddressBook();
                                        }
                                    });
                            delete.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                                            BusinesscardActivity.this);
                                    alert.setMessage("Are you sure you want to delete the business card?");

                                    alert.setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                    dialog.dismiss();
                                                    if (NetworkCheck
                                                            .CheckNetwork(getApplicationContext())) {
                                                        // A received card is deleted by its received-card id
                                                        // (the row "Id" from the service), not by its
                                                        // business card id. That removes this user's copy of
                                                        // the card and leaves the sender's card alone.
                                                        new DeleteReceivedBusinessCardTask(
                                                                BusinesscardActivity.this,
                                                                mbusinesscards
                                                                        .get(position)
                                                                        .getReceivedCardId())
                                                                .execute();
                                                    } else {
                                                        Utils.showToast(
                                                                BusinesscardActivity.this,
                                                                R.string.networkmessage);
                                                    }
                                                }
                                            });

                                    alert.setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    Dialog dialog2 = alert.show();
                                    // overrideFonts runs after show() because the dialog's content
                                    // view exists only once the dialog has been shown.
                                    new CustomFont().overrideFonts(dialog2
                                            .findViewById(android.R.id.content));
                                }
                            });

                            edit.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Editing a received card opens the editor in notes mode
                                    // (isManageNotes true, isManageCard false); the own-card edit
                                    // below sets the opposite pair.
                                    CreateBusinessCardActivity.businesscard_BO = mbusinesscards
                                            .get(position);
                                    CreateBusinessCardActivity.isManageNotes = true;
                                    CreateBusinessCardActivity.isManageCard = false;
                                    CreateBusinessCardActivity.toPersonId = "";
                                    startActivity(new Intent(
                                            BusinesscardActivity.this,
                                            CreateBusinessCardActivity.class));
                                }
                            });

                        } else {

                            dialog.setTitle(mbusinesscards.get(position)
                                    .getCardTitle());

                            TextView shareViaApp = (TextView) dialog
                                    .findViewById(R.id.requestMetting);
                            TextView shareViaBT = (TextView) dialog
                                    .findViewById(R.id.sendMessage);
                            TextView shareViaNFC = (TextView) dialog
                                    .findViewById(R.id.fav);
                            TextView share = (TextView) dialog
                                    .findViewById(R.id.follow);
                            TextView edit = (TextView) dialog
                                    .findViewById(R.id.note);
                            TextView delete = (TextView) dialog
                                    .findViewById(R.id.likeView);

                            shareViaApp.setText("Share via App");
                            shareViaBT.setText("Share via BT");
                            shareViaNFC.setText("Share via NFC");
                            share.setText("Share Vcard");
                            edit.setText("Edit");
                            delete.setText("Delete");

                            shareViaApp
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.share_new, 0, 0, 0);
                            shareViaBT.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.bluetooth, 0, 0, 0);
                            shareViaNFC.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.nfc, 0, 0, 0);
                            share.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.email_new, 0, 0, 0);
                            edit.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.edit_profile, 0, 0, 0);
                            delete.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.message_trash, 0, 0, 0);

                            shareViaApp
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Share via App and Share Vcard open the same screen
                                            // with the same card id, and isVcardShare is the only
                                            // thing that tells the two apart.
                                            ShareBusinessCard.isVcardShare = false;
                                            ShareBusinessCard.cardId = mbusinesscards
                                                    .get(position)
                                                    .getBusinessCardId();
                                            startActivity(new Intent(
                                                    BusinesscardActivity.this,
                                                    ShareBusinessCard.class));
                                        }
                                    });
                            shareViaBT
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // The card is stored before the discoverable request
                                                // because the send happens much later: discoverable
                                                // result, then device list, then connect, then the
                                                // state-3 message in mHandler.
                                                if (mBluetoothAdapter != null) {
                                                    dataSendThroughBT = mbusinesscards
                                                            .get(position);
                                                    Intent discoverableIntent = new Intent(
                                                            BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                                                    // Asks for 300 seconds of discoverability; if the
                                                    // user accepts, onActivityResult receives 300 as the
                                                    // result code.
                                                    discoverableIntent
                                                            .putExtra(
                                                                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                                                                    300);
                                                    startActivityForResult(
                                                            discoverableIntent,
                                                            REQUEST_DISCOVERABLE_MODE);
                                                } else
                                                    Utils.showToast(
                                                            BusinesscardActivity.this,
                                                            "Unable to access bluetooth.");
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                            shareViaNFC
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Beam needs API 16. On older versions the toast is
                                            // shown and shareviaNFC is never called.
                                            if (Build.VERSION.SDK_INT >= 16)
                                                shareviaNFC(position);
                                            else
                                                Utils.showToast(
                                                        BusinesscardActivity.this,
                                                        "This devices does not support NFC share.");
                                        }
                                    });
                            share.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ShareBusinessCard.isVcardShare = true;
                                    ShareBusinessCard.cardId = mbusinesscards
                                            .get(position).getBusinessCardId();
                                    startActivity(new Intent(
                                            BusinesscardActivity.this,
                                            ShareBusinessCard.class));
                                }
                            });

                            edit.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    CreateBusinessCardActivity.businesscard_BO = mbusinesscards
                                            .get(position);
                                    CreateBusinessCardActivity.isManageCard = true;
                                    CreateBusinessCardActivity.isManageNotes = false;
                                    CreateBusinessCardActivity.toPersonId = "";
                                    startActivity(new Intent(
                                            BusinesscardActivity.this,
                                            CreateBusinessCardActivity.class));
                                }
                            });

                            delete.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                                            BusinesscardActivity.this);
                                    alert.setMessage("Are you sure you want to delete the business card?");

                                    alert.setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                    dialog.dismiss();
                                                    if (NetworkCheck
                                                            .CheckNetwork(getApplicationContext())) {
                                                        // An own card is deleted by its business card id,
                                                        // and DeleteBusinessCardTask then reloads the
                                                        // own-card list.
                                                        new DeleteBusinessCardTask(
                                                                BusinesscardActivity.this,
                                                                mbusinesscards
                                                                        .get(position)
                                                                        .getBusinessCardId())
                                                                .execute();
                                                    } else {
                                                        Utils.showToast(
                                                                BusinesscardActivity.this,
                                                                R.string.networkmessage);
                                                    }
                                                }
                                            });

                                    alert.setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    Dialog dialog2 = alert.show();
                                    new CustomFont().overrideFonts(dialog2
                                            .findViewById(android.R.id.content));
                                }
                            });
                        }
                        // The dialog is shown after either branch has filled in its rows and
                        // listeners.
                        dialog.show();
                    }
                });

                holder.website.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {

                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            // The page to open is handed to FloorPlan through its static fields,
                            // all of which are set before the activity starts.
                            FloorPlan.am_count = 11;
                            FloorPlan.headerString = "Website";
                            if (mbusinesscards.get(position).getWebsite()
                                    .contains("http://")
                                    || mbusinesscards.get(position)
                                    .getWebsite().contains("https://"))
                                FloorPlan.pdf = mbusinesscards.get(position)
                                        .getWebsite();
                            else
                                FloorPlan.pdf = "http://"
                                        + mbusinesscards.get(position)
                                        .getWebsite();

                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(
                                    BusinesscardActivity.this,
                                    FloorPlan.class));
                        } else
                            Utils.showNetworkOfFAlert(BusinesscardActivity.this);
                    }
                });

                holder.weblink.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            FloorPlan.am_count = 11;
                            FloorPlan.headerString = "Website";
                            if (mbusinesscards.get(position).getWebsite()
                                    .contains("http://")
                                    || mbusinesscards.get(position)
                                    .getWebsite().contains("https://"))
                                FloorPlan.pdf = mbusinesscards.get(position)
                                        .getWebsite();
                            else
                                FloorPlan.pdf = "http://"
                                        + mbusinesscards.get(position)
                                        .getWebsite();

                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(
                                    BusinesscardActivity.this,
                                    FloorPlan.class));
                        } else
                            Utils.showNetworkOfFAlert(BusinesscardActivity.this);
                    }
                });

                holder.twitter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            FloorPlan.am_count = 11;
                            FloorPlan.headerString = "Twitter";
                            if (mbusinesscards.get(position).getTwitter()
                                    .contains("http://")
                                    || mbusinesscards.get(position)
                                    .getTwitter().contains("https://"))
                                FloorPlan.pdf = mbusinesscards.get(position)
                                        .getTwitter();
                            else
                                FloorPlan.pdf = "http://"
                                        + mbusinesscards.get(position)
                                        .getTwitter();

                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(
                                    BusinesscardActivity.this,
                                    FloorPlan.class));
                        } else
                            Utils.showNetworkOfFAlert(BusinesscardActivity.this);
                    }
                });

                holder.linkedin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            FloorPlan.am_count = 11;
                            FloorPlan.headerString = "LinkedIn";
                            if (mbusinesscards.get(position).getLinkedIn()
                                    .contains("http://")
                                    || mbusinesscards.get(position)
                                    .getLinkedIn().contains("https://"))
                                FloorPlan.pdf = mbusinesscards.get(position)
                                        .getLinkedIn();
                            else
                                FloorPlan.pdf = "http://"
                                        + mbusinesscards.get(position)
                                        .getLinkedIn();

                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(
                                    BusinesscardActivity.this,
                                    FloorPlan.class));
                        } else
                            Utils.showNetworkOfFAlert(BusinesscardActivity.this);
                    }
                });

                holder.facebook.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            // The Facebook link follows the same prefix rule as the other links
                            // but sets am_count to 15 instead of 11.
                            FloorPlan.am_count = 15;
                            FloorPlan.headerString = "Facebook";
                            if (mbusinesscards.get(position).getFacebook()
                                    .contains("http://")
                                    || mbusinesscards.get(position)
                                    .getFacebook()
                                    .contains("https://"))
                                FloorPlan.pdf = mbusinesscards.get(position)
                                        .getFacebook();
                            else
                                FloorPlan.pdf = "http://"
                                        + mbusinesscards.get(position)
                                        .getFacebook();

                            FloorPlan.isShowHome = true;
                            startActivity(new Intent(
                                    BusinesscardActivity.this,
                                    FloorPlan.class));
                        } else
                            Utils.showNetworkOfFAlert(BusinesscardActivity.this);

                    }
                });

                // The QR icon appears only for a non-null, non-blank URL. Its dialog downloads the
                // image on each tap; nothing is cached.
                if (mbusinesscards.get(position).getQrCodeUrl() != null
                        && mbusinesscards.get(position).getQrCodeUrl().trim()
                        .length() > 0)
                    holder.qrCodeView.setVisibility(View.VISIBLE);
                else
                    holder.qrCodeView.setVisibility(View.GONE);

                holder.qrCodeView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(BusinesscardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.qrimage);
                        final ImageView view = (ImageView) dialog
                                .findViewById(R.id.qrCodeImage);

                        Button close = (Button) dialog
                                .findViewById(R.id.closeBtn);
                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The progress dialog covers the download. The QR dialog itself is shown
                        // only after a bitmap arrives, and a null bitmap shows "No data found."
                        // instead.
                        final ProgressDialog progressDialog = new ProgressDialog(
                                BusinesscardActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();

                        new GetImageBitmapFromURL(mbusinesscards.get(position)
                                .getQrCodeUrl(), null,
                                new BitmapAsyncDoneListener() {

                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        progressDialog.dismiss();
                                        if (bitmap != null) {
                                            // The image is scaled to qrSize by qrSize; the final
                                            // true turns on filtering, so the scaled code stays
                                            // smooth.
                                            view.setImageBitmap(Bitmap
                                                    .createScaledBitmap(bitmap,
                                                            qrSize, qrSize, true));

                                            dialog.show();
                                        } else {
                                            Utils.showAlertDialog(
                                                    BusinesscardActivity.this,
                                                    "No data found.");
                                        }
                                    }
                                }).execute();
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

            } catch (Exception e) {
                // A failure while binding still returns the row, partly filled, so the list keeps
                // the right number of rows.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {

            TextView tilte, name, jobtile, company, address, office_phone,
                    mobile, primaryEmail, secondaryEmail, website;
            ImageView icon, more, facebook, twitter, linkedin, weblink;
            ImageView qrCodeView;
        }
    }

    /**
     * Deletes one received card on the service, then reloads the received list and the counters.
     * strRes stays null unless the call returns a response, and onPostExecute uses that null to
     * detect failure.
     */
    private class DeleteReceivedBusinessCardTask extends
            AsyncTask<Void, Void, Void> {

        ProgressDialog dlg;
        String strRes;
        String id;

        /**
         * The context argument is not kept; the dialogs use the enclosing activity.
         */
        public DeleteReceivedBusinessCardTask(Context context, String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(BusinesscardActivity.this);

            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait...");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only a SocketException triggers another try, up to four attempts in all. Any other
            // exception, including a NumberFormatException from a non-numeric id, ends the
            // attempts at once and leaves strRes null.
            try {
                serviceCallForDeleteReceivedCard();
            } catch (SocketException e) {
                try {
                    serviceCallForDeleteReceivedCard();
                } catch (SocketException e1) {
                    try {
                        serviceCallForDeleteReceivedCard();
                    } catch (SocketException e2) {
                        try {
                            serviceCallForDeleteReceivedCard();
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

        void serviceCallForDeleteReceivedCard() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);

            request.addProperty("Id", Integer.valueOf(id));

            SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope2.setOutputSoapObject(request);
            // With dotNet set, ksoap2 writes the parameters in the namespace-qualified form that
            // .NET web services expect.
            envelope2.dotNet = true;
            HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);
            androidHttpTransport2.call(SOAP_ACTION5, envelope2);

            Object result = envelope2.getResponse();

            // The response is turned into text with toString, and that text is shown to the user
            // as the outcome message.
            strRes = result.toString();

        }

        @Override
        protected void onPostExecute(Void result) {
            dlg.dismiss();

            // strRes is null only when every attempt threw, so this branch covers both network and
            // parsing failures.
            if (strRes == null) {
                Utils.showToast(BusinesscardActivity.this,
                        "Unable to delete the business card.");
                return;
            }
            // The reload runs after the toast and needs the network again; it replaces
            // mbusinesscards and the adapter, so the deleted row disappears.
            Utils.showToast(BusinesscardActivity.this, strRes);
            if (NetworkCheck
                    .CheckNetwork(getApplicationContext())) {
                new GetAllReceivedBusinessCradsByPersonIdTask(
                        BusinesscardActivity.this).execute();
                new GetCounts(BusinesscardActivity.this).execute();
            } else {
                Utils.showToast(BusinesscardActivity.this,
                        R.string.networkmessage);
            }
        }

    }

    /**
     * Same flow as the received-card delete, with the delete method called by business card id; on
     * success it reloads the own-card list and refreshes the counters.
     */
    private class DeleteBusinessCardTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dlg;
        String strRes;
        String id;

        public DeleteBusinessCardTask(Context context, String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(BusinesscardActivity.this);

            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait...");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                serviceCallForDeleteCard();
            } catch (SocketException e) {
                try {
                    serviceCallForDeleteCard();
                } catch (SocketException e1) {
                    try {
                        serviceCallForDeleteCard();
                    } catch (SocketException e2) {
                        try {
                            serviceCallForDeleteCard();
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

        void serviceCallForDeleteCard() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

            request.addProperty("Id", Integer.valueOf(id));

            SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope2.setOutputSoapObject(request);
            envelope2.dotNet = true;
            HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);
            androidHttpTransport2.call(SOAP_ACTION2, envelope2);

            Object result = envelope2.getResponse();

            strRes = result.toString();
        }

        @Override
        protected void onPostExecute(Void result) {
            dlg.dismiss();

            if (strRes == null) {
                Utils.showToast(BusinesscardActivity.this,
                        "Unable to delete the business card.");
                return;
            }
            Utils.showToast(BusinesscardActivity.this, strRes);
            if (NetworkCheck
                    .CheckNetwork(getApplicationContext())) {
                // The reload listener repeats the one in onCreate, so the list and the empty state
                // behave the same after a delete as on first load.
                new GetAllBusinessCardsByPersonIdTask(BusinesscardActivity.this, new BusinessCardsListener() {

                    @Override
                    public void onComplete(ArrayList<Businesscard_BO> cards) {
                        mbusinesscards = cards;
                        if (mbusinesscards.size() > 0) {
                            findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                            lv.setAdapter(new ViewAdapter(
                                    BusinesscardActivity.this));
                        } else {
                            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_my_businesscards));
                            ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_my_businesscards));
                            findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
                        }
                    }
                }).execute();
                new GetCounts(BusinesscardActivity.this).execute();
            } else {
                Utils.showToast(BusinesscardActivity.this,
                        R.string.networkmessage);
            }
        }
    }

    /**
     * Saves a card that was accepted from another device: it sends the card id, the conference,
     * the sender and the logged-in user as receiver. It retries on SocketException like the delete
     * tasks.
     */
    private class ManagePersonBusinessCardTask extends
            AsyncTask<Void, Void, Void> {

        private ProgressDialog dlg;
        private Object result;
        private Context ctx;

        private String cardid, personid;

        public ManagePersonBusinessCardTask(Context context, String cardid,
                                            String personid) {

            this.ctx = context;
            this.cardid = cardid;
            this.personid = personid;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(BusinesscardActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                serviceCallForManageCards();
            } catch (SocketException e) {
                try {
                    serviceCallForManageCards();
                } catch (SocketException e1) {
                    try {
                        serviceCallForManageCards();
                    } catch (SocketException e2) {
                        try {
                            serviceCallForManageCards();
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

        void serviceCallForManageCards() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

            // BusinessCardId goes out as a string, while conferenceId and senderId are converted
            // to Integer first, so a non-numeric conference or person id fails before the call is
            // made. receiverIds is the logged-in user id, sent as it is.
            request.addProperty("BusinessCardId", cardid);

            // conferenceId
            request.addProperty("conferenceId",
                    Integer.valueOf(UservaluesModel.getLoginUserValues()
                            .getFkConferenceId()));

            // senderId
            request.addProperty("senderId", Integer.valueOf(personid));

            // receiverIds
            request.addProperty("receiverIds", UservaluesModel
                    .getLoginUserValues().getUserId());

            SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Registering MarshalBase64 lets byte arrays be serialized as base64. encodingStyle is
            // set to SOAP encoding for this call only; the other tasks keep the envelope default.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope2);
            envelope2.encodingStyle = SoapEnvelope.ENC;
            envelope2.dotNet = true;
            envelope2.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);

            androidHttpTransport2.call(SOAP_ACTION4, envelope2);

            // The response is stored but nothing reads it: onPostExecute only dismisses the
            // progress dialog and reports nothing to the user.
            result = envelope2.getResponse();
        }

        @Override
        protected void onPostExecute(Void b) {
            dlg.dismiss();
        }

    }

    /**
     * Loads the cards that senderId has sent to the logged-in user in the current conference and
     * shows them. The list is updated only if parsing got as far as creating a list.
     */
    private class GetAllReceivedBusinessCradsByPersonIdTask extends
            AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        private boolean timeOut = false;
        private ArrayList<Businesscard_BO> receivedCards;

        GetAllReceivedBusinessCradsByPersonIdTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(BusinesscardActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait...");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // timeOut is cleared before each attempt. SocketTimeoutException is not a subclass of
            // SocketException, so a timeout never retries: it sets the flag and stops.
            try {
                timeOut = false;
                serviceCallForReceivedCards();
            } catch (SocketException e) {
                try {
                    timeOut = false;
                    serviceCallForReceivedCards();
                } catch (SocketException e1) {
                    try {
                        timeOut = false;
                        serviceCallForReceivedCards();
                    } catch (SocketException e2) {
                        try {
                            timeOut = false;
                            serviceCallForReceivedCards();
                        } catch (SocketTimeoutException e3) {
                            timeOut = true;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } catch (SocketTimeoutException e2) {
                        timeOut = true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (SocketTimeoutException e1) {
                    timeOut = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                timeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        void serviceCallForReceivedCards() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

            // The values are sent as they are stored, not converted to Integer, with senderId as
            // the filter; a null senderId is sent as a null property.
            request.addProperty("conferenceId", (UservaluesModel
                    .getLoginUserValues().getFkConferenceId()));
            request.addProperty("PersonId", (UservaluesModel
                    .getLoginUserValues().getUserId()));
            request.addProperty("FromPersonID", (senderId));

            SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope2.setOutputSoapObject(request);
            envelope2.dotNet = true;
            HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);

            androidHttpTransport2.call(SOAP_ACTION3, envelope2);

            // bodyIn is the full response body, which is why the result element is fetched by name
            // instead of through getResponse.
            SoapObject result1 = (SoapObject) envelope2.bodyIn;

            SoapObject result = (SoapObject) result1
                    .getProperty("GetAllReceivedBusinessCardsByPersonIdResult");

            ArrayList<Businesscard_BO> cards = new ArrayList<Businesscard_BO>();
            // The empty list is published before parsing. If the call throws first, receivedCards
            // stays null and the current mbusinesscards is kept; if parsing throws midway, the
            // rows parsed so far are shown.
            receivedCards = cards;
            if (result.getPropertyCount() > 0) {
                // The rows are read from the second child of the result (index 1) under
                // NewDataSet; each child of NewDataSet is one card row.
                SoapObject newdataset = (SoapObject) result.getProperty(1);

                SoapObject newdata = (SoapObject) newdataset
                        .getProperty("NewDataSet");

                for (int i = 0; i < newdata.getPropertyCount(); i++) {

                    SoapObject businessDetails = (SoapObject) newdata
                            .getProperty(i);
                    Businesscard_BO businesscardBO = new Businesscard_BO();

                    // Field mapping: the row's Id becomes the received card id that is used for
                    // deletion, SenderId is stored as the person id, and SharedMoment is stored as
                    // the creation moment.
                    businesscardBO
                            .setReceivedCardId(businessDetails
                                    .getPrimitivePropertySafelyAsString("Id"));

                    businesscardBO.setBusinessCardId(businessDetails
                            .getPrimitivePropertySafelyAsString("BusinessCardId"));

                    businesscardBO.setPersonId(businessDetails
                            .getPrimitivePropertySafelyAsString("SenderId"));
                    businesscardBO.setReceiverId(businessDetails
                            .getPrimitivePropertySafelyAsString("ReceiverId"));
                    businesscardBO.setFirstName(businessDetails
                            .getPrimitivePropertySafelyAsString("FirstName"));
                    businesscardBO.setLastName(businessDetails
                            .getPrimitivePropertySafelyAsString("LastName"));
                    businesscardBO.setJobTitle(businessDetails
                            .getPrimitivePropertySafelyAsString("JobTitle"));
                    businesscardBO
                            .setCompanyName(businessDetails
                                    .getPrimitivePropertySafelyAsString("CompanyName"));
                    businesscardBO.setPhoto(businessDetails
                            .getPrimitivePropertySafelyAsString("Photo"));
                    businesscardBO.setAddress(businessDetails
                            .getPrimitivePropertySafelyAsString("Address"));
                    businesscardBO
                            .setPrimaryEmail(businessDetails
                                    .getPrimitivePropertySafelyAsString("PrimaryEmail"));
                    businesscardBO
                            .setSecondaryEmail(businessDetails
                                    .getPrimitivePropertySafelyAsString("SecondaryEmail"));
                    businesscardBO
                            .setOfficePhone(businessDetails
                                    .getPrimitivePropertySafelyAsString("OfficePhone"));
                    businesscardBO
                            .setMobilePhone(businessDetails
                                    .getPrimitivePropertySafelyAsString("MobilePhone"));
                    businesscardBO.setWebsite(businessDetails
                            .getPrimitivePropertySafelyAsString("Website"));
                    businesscardBO.setLinkedIn(businessDetails
                            .getPrimitivePropertySafelyAsString("LinkedIn"));
                    businesscardBO.setFacebook(businessDetails
                            .getPrimitivePropertySafelyAsString("Facebook"));
                    businesscardBO.setTwitter(businessDetails
                            .getPrimitivePropertySafelyAsString("Twitter"));
                    businesscardBO
                            .setCreationMoment(businessDetails
                                    .getPrimitivePropertySafelyAsString("SharedMoment"));
                    businesscardBO
                            .setRevisionMoment(businessDetails
                                    .getPrimitivePropertySafelyAsString("RevisionMoment"));
                    businesscardBO.setNotes(businessDetails
                            .getPrimitivePropertySafelyAsString("Notes"));
                    businesscardBO.setLables(businessDetails
                            .getPrimitivePropertySafelyAsString("Lables"));

                    businesscardBO
                            .setQrCodeUrl(businessDetails
                                    .getPrimitivePropertySafelyAsString("QRCode"));

                    cards.add(businesscardBO);
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            dlg.dismiss();
            if (receivedCards != null)
                mbusinesscards = receivedCards;
            // A timeout shows only the slow-network toast. The list and the no-data layout are
            // left as they were, even when receivedCards holds an empty list.
            if (timeOut) {
                Utils.showToast(BusinesscardActivity.this,
                        R.string.networkSlowMessage);
            } else if (mbusinesscards.size() > 0) {
                findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                lv.setAdapter(new ViewAdapter(BusinesscardActivity.this));
            } else {
                findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_my_collection));
                ((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_my_collection));
                findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without a Bluetooth adapter no chat service is created, and every Bluetooth path that
        // needs mChatService is skipped or never reached. A service that already exists is kept
        // across stops and starts.
        if (mBluetoothAdapter == null)
            return;
        else if (mChatService == null)
            mChatService = new BluetoothChatService(BusinesscardActivity.this,
                    mHandler, mBluetoothAdapter);

    }

    @Override
    public void onBackPressed() {
        // Three exits: back to the gamification report, back from a received collection to the
        // collections screen (clearing cardType and senderId), or from own cards to the card
        // options screen without calling finish.
        if (isFromGamification) {
            startActivity(new Intent(BusinesscardActivity.this,
                    GamificationReportActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            if (cardType.equals("recieved")) {
                cardType = "";
                senderId = "";
                startActivity(new Intent(getApplicationContext(),
                        MyBusinesscardCollections.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(),
                        BusinesscardOptions.class));
            }
        }
    }

    /**
     * Arms Android Beam for one row. The message is not built now: it is built in
     * createNdefMessage when another device comes into range, so it reads mbusinesscards at that
     * moment.
     */
    @TargetApi(16)
    void shareviaNFC(final int position) {

        if (mNfcAdapter == null) {
            Utils.showToast(BusinesscardActivity.this,
                    "NFC is not available on this device.");
        } else {

            // isNdefPushEnabled is false when NFC is off or Beam is off; the else branch works out
            // which of the two settings screens to open.
            if (mNfcAdapter != null && mNfcAdapter.isNdefPushEnabled()) {

                Builder builder1 = new Builder(BusinesscardActivity.this);
                builder1.setMessage("Hold your NFC enabled phones back-to-back to exchange business cards.");
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Register callback to set NDEF message
                                mNfcAdapter.setNdefPushMessageCallback(
                                        new CreateNdefMessageCallback() {
                                            @Override
                                            public NdefMessage createNdefMessage(
                                                    NfcEvent event) {
                                                try {
                                                    // The card is also stored in dataSendThroughNFC so
                                                    // that MESSAGE_SENT_NFC can log the exchange once
                                                    // the push completes.
                                                    dataSendThroughNFC = mbusinesscards
                                                            .get(position);

                                                    // Hashtable rejects null values, so a null field
                                                    // here throws NullPointerException, which the catch
                                                    // below turns into a null message.
                                                    Hashtable<String, String> datameetings = new Hashtable<String, String>();
                                                    datameetings.put("CardTitle",
                                                            dataSendThroughNFC
                                                                    .getCardTitle());

                                                    datameetings.put(
                                                            "ConferenceId",
                                                            dataSendThroughNFC
                                                                    .getConferenceId());
                                                    datameetings.put("PersonId",
                                                            dataSendThroughNFC
                                                                    .getPersonId());
                                                    datameetings.put("Photo",
                                                            dataSendThroughNFC
                                                                    .getPhoto());
                                                    datameetings.put(
                                                            "FirstName",
                                                            dataSendThroughNFC
                                                                    .getFirstName());
                                                    datameetings.put(
                                                            "LastName",
                                                            dataSendThroughNFC
                                                                    .getLastName());
                                                    datameetings.put(
                                                            "CompanyName",
                                                            dataSendThroughNFC
                                                                    .getCompanyName());
                                                    datameetings.put("Address",
                                                            dataSendThroughNFC
                                                                    .getAddress());
                                                    datameetings.put(
                                                            "JobTitle",
                                                            dataSendThroughNFC
                                                                    .getJobTitle());
                                                    datameetings.put("Facebook",
                                                            dataSendThroughNFC
                                                                    .getFacebook());
                                                    datameetings.put("Twitter",
                                                            dataSendThroughNFC
                                                                    .getTwitter());
                                                    datameetings.put(
                                                            "LinkedIn",
                                                            dataSendThroughNFC
                                                                    .getLinkedIn());
                                                    datameetings.put(
                                                            "MobilePhone",
                                                            dataSendThroughNFC
                                                                    .getMobilePhone());
                                                    datameetings.put(
                                                            "OfficePhone",
                                                            dataSendThroughNFC
                                                                    .getOfficePhone());
                                                    datameetings.put(
                                                            "PrimaryEmail",
                                                            dataSendThroughNFC
                                                                    .getPrimaryEmail());
                                                    datameetings.put(
                                                            "SecondaryEmail",
                                                            dataSendThroughNFC
                                                                    .getSecondaryEmail());
                                                    datameetings.put("Website",
                                                            dataSendThroughNFC
                                                                    .getWebsite());
                                                    datameetings.put(
                                                            "LoggedInUserId",
                                                            UservaluesModel
                                                                    .getLoginUserValues()
                                                                    .getUserId());
                                                    datameetings.put("CardId",
                                                            dataSendThroughNFC.getBusinessCardId());
                                                    datameetings.put("QrCodeUrl",
                                                            dataSendThroughNFC.getQrCodeUrl());

                                                    JSONObject jsonObject = new JSONObject(
                                                            datameetings);
                                                    // The first record carries the JSON as MIME type
                                                    // "application/" plus the package name, and
                                                    // processNFCIntent parses it as records[0]. The
                                                    // application record makes the receiving device open
                                                    // this app.
                                                    NdefMessage msg = new NdefMessage(
                                                            new NdefRecord[]{
                                                                    NdefRecord
                                                                            .createMime(
                                                                                    "application/"
                                                                                            + getPackageName(),
                                                                                    jsonObject
                                                                                            .toString()
                                                                                            .getBytes()),
                                                                    NdefRecord
                                                                            .createApplicationRecord(getPackageName()) });
                                                    return msg;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    return null;
                                                }
                                            }
                                        }, BusinesscardActivity.this);

                                // This callback runs on a binder thread, so it only posts
                                // MESSAGE_SENT_NFC; the toast and the tracking task then run on
                                // the main thread in mHandler.
                                mNfcAdapter.setOnNdefPushCompleteCallback(
                                        new NfcAdapter.OnNdefPushCompleteCallback() {
                                            @Override
                                            public void onNdefPushComplete(
                                                    NfcEvent event) {
                                                // A handler is needed to send
                                                // messages to the activity when
                                                // this callback occurs, because it
                                                // happens from a binder thread
                                                mHandler.obtainMessage(
                                                        MESSAGE_SENT_NFC)
                                                        .sendToTarget();
                                            }
                                        }, BusinesscardActivity.this);

                            }

                        });

                Dialog dialog2 = builder1.show();
                new CustomFont().overrideFonts(dialog2
                        .findViewById(android.R.id.content));
            } else {
                Builder builder2 = new Builder(BusinesscardActivity.this);
                builder2.setMessage("Your NFC beam seems TURN OFF, Please TURN ON to share the business card.");
                builder2.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                                // The card is stored before Settings opens because nfcResult,
                                // which runs when Settings returns, has no position and builds the
                                // message from dataSendThroughNFC.
                                dataSendThroughNFC = mbusinesscards.get(position);

                                // Plain NFC being off takes priority; only when NFC is on but Beam
                                // is off does the Beam sharing screen open.
                                if (!mNfcAdapter.isEnabled())

                                    startActivityForResult(

                                            new Intent(Settings.ACTION_NFC_SETTINGS),

                                            REQUEST_NFC_MODE);

                                else if (!mNfcAdapter.isNdefPushEnabled()) {

                                    startActivityForResult(

                                            new Intent(
                                                    Settings.ACTION_NFCSHARING_SETTINGS),

                                            REQUEST_NFC_MODE);

                                }

                            }

                        });

                builder2.setNegativeButton("Cancel",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,

                                                int which) {

                                dialog.dismiss();

                            }

                        });

                Dialog dialog3 = builder2.show();
                new CustomFont().overrideFonts(dialog3
                        .findViewById(android.R.id.content));
            }
        }
    }

    /**
     * Writes the card as a vCard 3.0 file with CRLF line endings and hands it to an ACTION_SEND
     * chooser. The file name is fixed, so each export overwrites the previous one.
     */
    private void sendEmailWithVCF(int postion) {

        String mFileName = "Businesscard.vcf";
        // The file lives in app-private storage; other apps can read it only through the
        // FileProvider URI granted below.
        File file = new File(getFilesDir().getPath() + "", mFileName);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write("BEGIN:VCARD\r\n");
            fw.write("VERSION:3.0\r\n");
            // N is written for every card, last name first: last "Lee" and first "Ann" give
            // "N:Lee;Ann". The optional FN line follows the same NA rule as the list.
            fw.write("N:"
                    + mbusinesscards.get(postion).getLastName() + ";"
                    + mbusinesscards.get(postion).getFirstName() + "\r\n");

            String name = "";
            if (mbusinesscards.get(postion).getFirstName().trim().length() > 0
                    && !mbusinesscards.get(postion).getFirstName().trim()
                    .equals("NA"))
                name = mbusinesscards.get(postion).getFirstName().trim() + " ";
            if (mbusinesscards.get(postion).getLastName().trim().length() > 0
                    && !mbusinesscards.get(postion).getLastName().trim()
                    .equals("NA"))
                name = name
                        + mbusinesscards.get(postion).getLastName().trim();

            if (name.length() != 0)
                fw.write("FN:" + name + "\r\n");

            // In this export the "NA" test ignores case, so "na" and "Na" are skipped as well,
            // unlike the list display, which skips only "NA".
            if (mbusinesscards.get(postion).getOfficePhone().trim().length() > 0
                    && !mbusinesscards.get(postion).getOfficePhone().trim()
                    .equalsIgnoreCase("NA")) {
                fw.write("TEL;TYPE=WORK,VOICE:"
                        + mbusinesscards.get(postion).getOfficePhone() + "\r\n");
            }
            if (mbusinesscards.get(postion).getMobilePhone().trim().length() > 0
                    && !mbusinesscards.get(postion).getMobilePhone().trim()
                    .equalsIgnoreCase("NA")) {
                fw.write("TEL;TYPE=CELL,VOICE:"
                        + mbusinesscards.get(postion).getMobilePhone() + "\r\n");
            }

            if (mbusinesscards.get(postion).getPrimaryEmail().trim().length() > 0
                    && !mbusinesscards.get(postion).getPrimaryEmail().trim()
                    .equalsIgnoreCase("NA")) {
                fw.write("EMAIL;TYPE=PREF,INTERNET:"
                        + mbusinesscards.get(postion).getPrimaryEmail()
                        + "\r\n");
            }

            if (mbusinesscards.get(postion).getCompanyName().trim().length() > 0
                    && !mbusinesscards.get(postion).getCompanyName().trim()
                    .equalsIgnoreCase("NA")) {
                fw.write("ORG:"
                        + mbusinesscards.get(postion).getCompanyName()
                        + "\r\n");

            }
            if (mbusinesscards.get(postion).getJobTitle().trim().length() > 0
                    && !mbusinesscards.get(postion).getJobTitle().trim()
                    .equalsIgnoreCase("NA")) {
                fw.write("TITLE:"
                        + mbusinesscards.get(postion).getJobTitle() + "\r\n");
            }

            if (mbusinesscards.get(postion).getAddress().trim().length() > 0
                    && !mbusinesscards.get(postion).getAddress().trim()
                    .equalsIgnoreCase("NA")) {
                // Example: "12 Main St, Springfield," loses the trailing comma, the remaining
                // comma becomes a newline, and the newline is then escaped, giving
                // "ADR;TYPE=WORK:;;12 Main St\n Springfield" with the space after the comma kept.
                String addresstxt = mbusinesscards.get(postion).getAddress()
                        .trim();
                if (addresstxt.endsWith(","))
                    addresstxt = addresstxt.substring(0, addresstxt.length() - 1);
                if (addresstxt.contains(","))
                    addresstxt = addresstxt.replaceAll(",", "\n");

                if (addresstxt.length() > 0
                        && !addresstxt.equals("NA"))
                    fw.write("ADR;TYPE=WORK:;;"
                            + addresstxt.replace("\n", "\\n") + "\r\n");
            }

            fw.write("END:VCARD\r\n");

            // The writer is closed before the share intent starts so that the receiving app sees
            // the complete file.
            fw.close();

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("application/x-vcard");
            email.putExtra(Intent.EXTRA_SUBJECT, "Businesscard");
            // getUriForFile needs a provider declared with the authority package name plus
            // ".fileprovider" whose paths cover getFilesDir(); otherwise it throws, and the catch
            // does not handle that exception.
            email.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(email);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If an IOException skipped the close above, the writer is closed here; closing an
            // already closed FileWriter has no effect.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Called only on Android 6 and later. When the permission is already granted, the insert
     * screen opens at once; otherwise the request is made and onRequestPermissionsResult
     * continues.
     */
    void checkContactPermissionEnabled() {
        try {

            int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BusinesscardActivity.this,
                        new String[]{Manifest.permission.WRITE_CONTACTS},
                        MY_PERMISSIONS_REQUEST_CONTACT);
            } else {
                addCardToAddressBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code that links the WRITE_CONTACTS request to its result in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CONTACT = 1212;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CONTACT: {
                // If the permission is denied or the request is cancelled (empty results), nothing
                // happens and no message is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addCardToAddressBook();
                }
            }

            break;

            default:
                break;
        }
    }

    /**
     * Fills a contact insert intent from the card at addVcardPosition and starts the system
     * contacts editor, which lets the user review the contact before saving it.
     */
    void addCardToAddressBook() {
        final int position = addVcardPosition;
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();

        Intent inte = new Intent(Intent.ACTION_INSERT);
        inte.setType(ContactsContract.Contacts.CONTENT_TYPE);

        String name = "";
        if (mbusinesscards.get(position).getFirstName().trim().length() > 0
                && !mbusinesscards.get(position).getFirstName().trim()
                .equals("NA"))
            name = mbusinesscards.get(position).getFirstName().trim() + " ";
        if (mbusinesscards.get(position).getLastName().trim().length() > 0
                && !mbusinesscards.get(position).getLastName().trim()
                .equals("NA"))
            name = name
                    + mbusinesscards.get(position).getLastName().trim();

        if (name.length() != 0)
            inte.putExtra(ContactsContract.Intents.Insert.NAME,
                    name);

        // Only one phone number is passed: the mobile number when it is usable, otherwise the
        // office number. A card with both mobile "555 1" and office "555 2" adds only "555 1".
        if (mbusinesscards.get(position).getMobilePhone().trim().length() > 0
                && !mbusinesscards.get(position).getMobilePhone().trim()
                .equalsIgnoreCase("NA")) {
            inte.putExtra(ContactsContract.Intents.Insert.PHONE,
                    mbusinesscards.get(position).getMobilePhone().trim());

        } else if (mbusinesscards.get(position).getOfficePhone().trim()
                .length() > 0
                && !mbusinesscards.get(position).getOfficePhone().trim()
                .equalsIgnoreCase("NA")) {
            inte.putExtra(ContactsContract.Intents.Insert.PHONE,
                    mbusinesscards.get(position).getOfficePhone().trim());
        }

        if (mbusinesscards.get(position).getPrimaryEmail().trim().length() > 0
                && !mbusinesscards.get(position).getPrimaryEmail().trim()
                .equalsIgnoreCase("NA")) {
            inte.putExtra(ContactsContract.Intents.Insert.EMAIL,
                    mbusinesscards.get(position).getPrimaryEmail().trim());

        }

        if (mbusinesscards.get(position).getCompanyName().trim().length() > 0
                && !mbusinesscards.get(position).getCompanyName().trim()
                .equalsIgnoreCase("NA")) {
            inte.putExtra(ContactsContract.Intents.Insert.COMPANY,
                    mbusinesscards.get(position).getCompanyName().trim());

        }
        if (mbusinesscards.get(position).getJobTitle().trim().length() > 0
                && !mbusinesscards.get(position).getJobTitle().trim()
                .equalsIgnoreCase("NA")) {
            inte.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
                    mbusinesscards.get(position).getJobTitle().trim());
        }

        if (mbusinesscards.get(position).getAddress().trim().length() > 0
                && !mbusinesscards.get(position).getAddress().trim()
                .equalsIgnoreCase("NA")) {
            String addresstxt = mbusinesscards.get(position).getAddress()
                    .trim();
            if (addresstxt.endsWith(","))
                addresstxt = addresstxt.substring(0, addresstxt.length() - 1);
            if (addresstxt.contains(","))
                addresstxt = addresstxt.replaceAll(",", "\n");

            // The comma-processed text only decides whether an address is added; POSTAL receives
            // the trimmed original. An address of "," becomes empty after the trailing comma is
            // removed, so no address is added.
            if (addresstxt.length() > 0
                    && !addresstxt.equals("NA"))
                inte.putExtra(ContactsContract.Intents.Insert.POSTAL,
                        mbusinesscards.get(position).getAddress().trim());
        }

        // With a usable photo URL, the intent is started only from the download callback, so the
        // contacts screen opens after the image has arrived or the download has failed.
        if (mbusinesscards.get(position).getPhoto().trim().length() > 0
                && !mbusinesscards.get(position).getPhoto().trim()
                .equalsIgnoreCase("NA")) {

            final ByteArrayOutputStream stream = new ByteArrayOutputStream();

            new GetImageBitmapFromURL(mbusinesscards.get(position).getPhoto()
                    .trim(), null, new BitmapAsyncDoneListener() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    if (bitmap != null) {
                        // PNG ignores the quality argument, so the encoded bytes are lossless
                        // whatever value is passed.
                        bitmap.compress(CompressFormat.PNG, 100, stream);

                        ContentValues row = new ContentValues();
                        row.put(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        row.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
                                stream.toByteArray());
                        data.add(row);
                    }

                    // Insert.DATA exists only from API 11 on; on older versions the list, and with
                    // it the photo, is left out.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        inte.putParcelableArrayListExtra(
                                ContactsContract.Intents.Insert.DATA, data);

                    startActivityForResult(inte, REQUEST_ADD_CONTACT);
                }
            }).execute();

        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                inte.putParcelableArrayListExtra(
                        ContactsContract.Intents.Insert.DATA, data);

            startActivityForResult(inte, REQUEST_ADD_CONTACT);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even when BluetoothChatService or the NFC callback posts from another thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        // connected
                        case 3:
                            // On reaching the connected state, a card still waiting from the
                            // Bluetooth share flow is written and then cleared, so a later
                            // reconnect does not send it again.
                            Utils.showToast(BusinesscardActivity.this, mConnectedDeviceName);
                            if (dataSendThroughBT != null) {
                                mChatService.writeCard(dataSendThroughBT);
                                dataSendThroughBT = null;
                            }
                            break;
                        // connecting
                        case 2:
                            Utils.showToast(BusinesscardActivity.this, "Connecting....");
                            break;
                        default:
                            break;
                    }
                    break;
                case MESSAGE_WRITE:
                    // The gamification task runs only for a sent card that has an id; the success
                    // toast is shown for every write.
                    Businesscard_BO writeBuf = (Businesscard_BO) msg.obj;

                    // Update Gamification count
                    if (writeBuf != null && writeBuf.getBusinessCardId() != null)
                        new ManageGamificationTrackTask(
                                BusinesscardActivity.this, "businesscardexchange ",
                                writeBuf.getBusinessCardId()).execute();

                    Utils.showToast(BusinesscardActivity.this, "Business card sent successfully.");

                    break;
                // dataSendThroughNFC is dereferenced without a null check because this message is
                // posted only after a push that shareviaNFC or nfcResult armed with a card.
                case MESSAGE_SENT_NFC:
                    // Update Gamification count
                    if (dataSendThroughNFC.getBusinessCardId() != null)
                        new ManageGamificationTrackTask(
                                BusinesscardActivity.this, "businesscardexchange ",
                                dataSendThroughNFC.getBusinessCardId()).execute();

                    Utils.showToast(BusinesscardActivity.this, "Business card sent successfully.");
                    dataSendThroughNFC = null;
                    break;
                case MESSAGE_READ:
                    Businesscard_BO readBuf = (Businesscard_BO) msg.obj;

                    // A card read over Bluetooth goes to the same accept dialog as one received by
                    // NFC.
                    acceptBusinesscard(readBuf);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(
                            DEVICE_NAME);
                    Utils.showToast(BusinesscardActivity.this,
                            "Connected to " + mConnectedDeviceName);
                    break;
                case MESSAGE_TOAST:
                    Utils.showToast(BusinesscardActivity.this, msg.getData()
                            .getString(TOAST));
                    break;
            }
        }
    };

    /**
     * Shows an incoming card in a dialog built from the list row layout, with the options button
     * hidden and the accept and cancel row shown. Accepting saves the card through
     * ManagePersonBusinessCardTask.
     */
    protected void acceptBusinesscard(final Businesscard_BO cardbo) {
        final Dialog dialog = new Dialog(BusinesscardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.businesscard_row);
        TextView tilte = (TextView) dialog.findViewById(R.id.card_title);
        TextView name = (TextView) dialog.findViewById(R.id.viewedname);
        TextView jobtile = (TextView) dialog.findViewById(R.id.viewednameandstate);
        final ImageView icon = (ImageView) dialog.findViewById(R.id.viewedimage);
        TextView company = (TextView) dialog.findViewById(R.id.viewednext);
        TextView office_phone = (TextView) dialog.findViewById(R.id.officephone);
        TextView mobile = (TextView) dialog.findViewById(R.id.mobile);
        TextView address = (TextView) dialog.findViewById(R.id.address);
        TextView primaryEmail = (TextView) dialog.findViewById(R.id.primary_email);
        TextView secondaryEmail = (TextView) dialog.findViewById(R.id.secondary_email);
        TextView website = (TextView) dialog.findViewById(R.id.website);

        ImageView webicon = (ImageView) dialog.findViewById(R.id.web);
        ImageView facebook = (ImageView) dialog.findViewById(R.id.facebook);
        ImageView twitter = (ImageView) dialog.findViewById(R.id.twitter);
        ImageView linkedin = (ImageView) dialog.findViewById(R.id.linkedin);
        ImageView qrCodeView = (ImageView) dialog.findViewById(R.id.qrCodeView);

        dialog.findViewById(R.id.more).setVisibility(View.GONE);
        dialog.findViewById(R.id.actionslayout).setVisibility(View.VISIBLE);
        TextView accept = (TextView) dialog.findViewById(R.id.accept);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        tilte.setText(cardbo.getCardTitle());
        // Unlike the list, the name here is joined without the NA filter, and the text views are
        // filled before the visibility checks that may then hide them.
        name.setText(cardbo.getFirstName() + " " + cardbo.getLastName());
        jobtile.setText(cardbo.getJobTitle());
        company.setText(cardbo.getCompanyName());
        address.setText(cardbo.getAddress());
        primaryEmail.setText(cardbo.getPrimaryEmail());
        secondaryEmail.setText(cardbo.getSecondaryEmail());
        website.setText(cardbo.getWebsite());

        tilte.setVisibility(View.GONE);
        if (cardbo.getLinkedIn().trim().length() > 0
                && !cardbo.getLinkedIn().trim().equals("NA")) {
            linkedin.setVisibility(View.VISIBLE);
        } else
            linkedin.setVisibility(View.GONE);

        if (cardbo.getTwitter().trim().length() > 0
                && !cardbo.getTwitter().trim().equals("NA")) {
            twitter.setVisibility(View.VISIBLE);
        } else
            twitter.setVisibility(View.GONE);

        if (cardbo.getFacebook().trim().length() > 0
                && !cardbo.getFacebook().trim().equals("NA")) {
            facebook.setVisibility(View.VISIBLE);
        } else
            facebook.setVisibility(View.GONE);

        if (cardbo.getOfficePhone().trim().length() > 0
                && !cardbo.getOfficePhone().trim().equals("NA")) {
            office_phone.setText(cardbo.getOfficePhone());
            office_phone.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.stat_sys_phone_call, 0, 0, 0);
            office_phone.setVisibility(View.VISIBLE);
        } else
            office_phone.setVisibility(View.GONE);

        if (cardbo.getMobilePhone().trim().length() > 0
                && !cardbo.getMobilePhone().trim().equals("NA")) {
            mobile.setText(cardbo.getMobilePhone());
            mobile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device, 0,
                    0, 0);
            mobile.setVisibility(View.VISIBLE);
        } else
            mobile.setVisibility(View.GONE);

        // The address is reformatted for display: the trailing comma is dropped and the other
        // commas become line breaks, so "1 Rd, Town," shows as "1 Rd" and " Town" on two lines.
        String addresstxt = cardbo.getAddress().trim();
        if (addresstxt.endsWith(","))
            addresstxt = addresstxt.substring(0, addresstxt.length() - 1);
        if (addresstxt.contains(","))
            addresstxt = addresstxt.replaceAll(",", "\n");

        if (addresstxt.length() > 0 && !addresstxt.equals("NA")) {
            address.setText(addresstxt);
            address.setVisibility(View.VISIBLE);
        } else
            address.setVisibility(View.GONE);

        if (cardbo.getPrimaryEmail().trim().length() > 0
                && !cardbo.getPrimaryEmail().trim().equals("NA")) {
            primaryEmail.setText(cardbo.getPrimaryEmail());
            primaryEmail.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.msg_unread, 0, 0, 0);
            primaryEmail.setVisibility(View.VISIBLE);
        } else
            primaryEmail.setVisibility(View.GONE);

        if (cardbo.getSecondaryEmail().trim().length() > 0
                && !cardbo.getSecondaryEmail().trim().equals("NA")) {
            secondaryEmail.setText(cardbo.getSecondaryEmail());
            secondaryEmail.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.msg_unread, 0, 0, 0);
            secondaryEmail.setVisibility(View.VISIBLE);
        } else
            secondaryEmail.setVisibility(View.GONE);

        if (cardbo.getWebsite().trim().length() > 0
                && !cardbo.getWebsite().trim().equals("NA")) {
            website.setText(cardbo.getWebsite());
            website.setVisibility(View.VISIBLE);
            webicon.setVisibility(View.VISIBLE);
        } else {
            website.setVisibility(View.GONE);
            webicon.setVisibility(View.GONE);
        }

        if (cardbo.getQrCodeUrl() != null
                && cardbo.getQrCodeUrl().trim().length() > 0)
            qrCodeView.setVisibility(View.VISIBLE);
        else
            qrCodeView.setVisibility(View.GONE);

        // The photo downloads in the background and appears only if a bitmap comes back; the
        // dialog is shown without waiting for it.
        new GetImageBitmapFromURL(cardbo.getPhoto(), null,
                new BitmapAsyncDoneListener() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        if (bitmap != null)
                            icon.setImageBitmap(bitmap);
                    }
                }).execute();

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        accept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetworkCheck
                        .CheckNetwork(getApplicationContext())) {
                    // For NFC cards the receiver id holds the sender's LoggedInUserId from the
                    // payload. ManagePersonBusinessCardTask sends it as senderId and the local
                    // user as receiverIds.
                    new ManagePersonBusinessCardTask(BusinesscardActivity.this,
                            cardbo.getBusinessCardId(), cardbo.getReceiverId())
                            .execute();
                } else {
                    Utils.showToast(BusinesscardActivity.this,
                            R.string.networkmessage);
                }
            }
        });

        // The window attributes are copied, widened to the full screen width, and set after show()
        // so that they apply to the window that is actually shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        new CustomFont().overrideFonts(findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (D)
            Log.d(TAG, "onActivityResult " + resultCode);

        // The cases fall through: REQUEST_ENABLE_BT continues into the discoverable check and the
        // NFC check, and REQUEST_DISCOVERABLE_MODE continues into the NFC check.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:

                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {

                    // The device chosen in DeviceListActivity is not contacted until the user
                    // confirms this reminder; the connection steps run in its OK handler.
                    AlertDialog.Builder error = new AlertDialog.Builder(
                            BusinesscardActivity.this);
                    error.setMessage("Please make sure the receiver of this business card should TURN ON bluetooth with Discoverable mode and also be in the same screen of the app.");
                    error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // If the service thread has not started, onResume is called to run its
                            // start logic. A card is then written directly when the same device is
                            // already connected (state 3); otherwise connect is called, and the
                            // state-3 message in mHandler sends the card.
                            arg0.dismiss();
                            // Get the device MAC address
                            String address = data.getExtras()
                                    .getString(
                                            DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                            // Get the BluetoothDevice object
                            BluetoothDevice device = mBluetoothAdapter
                                    .getRemoteDevice(address);
                            // Attempt to connect to the device
                            if (!BluetoothChatService.threadStarted)
                                onResume();

                            // state 3: already connected
                            if (mChatService != null
                                    && mChatService.getState() == 3
                                    && BluetoothChatService.alreadyConnectedDevice != null
                                    && device.equals(BluetoothChatService.alreadyConnectedDevice)) {

                                if (dataSendThroughBT != null) {
                                    mChatService.writeCard(dataSendThroughBT);
                                    dataSendThroughBT = null;
                                }

                            } else {
                                mChatService.connect(device);
                            }
                        }
                    });

                    Dialog dialog2 = error.show();
                    new CustomFont().overrideFonts(dialog2
                            .findViewById(android.R.id.content));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling the device list drops the pending card so that a later connection
                    // does not send it.
                    dataSendThroughBT = null;
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a chat session
                    mChatService = new BluetoothChatService(
                            BusinesscardActivity.this, mHandler, mBluetoothAdapter);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Utils.showToast(BusinesscardActivity.this,
                            R.string.bt_not_enabled_leaving);
                    // Refusing Bluetooth closes the activity, but the fall-through below still
                    // runs during this call.
                    finish();
                }
                // falls through
            case REQUEST_DISCOVERABLE_MODE:
                System.out.println("result disc mode " + resultCode);
                // Discoverable mode returns the granted duration, so 300 means the 300 seconds
                // requested in the share action were accepted, and the device list opens next. A
                // refusal returns RESULT_CANCELED, which matches neither this check nor the NFC
                // one.
                if (resultCode == 300) {
                    Intent serverIntent = new Intent(BusinesscardActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(serverIntent,
                            REQUEST_CONNECT_DEVICE);
                    System.out.println("starting devices list... ");

                }
                // falls through
            case REQUEST_NFC_MODE:
                // Reached from NFC settings and, by fall-through, from REQUEST_ENABLE_BT when it
                // returns RESULT_OK; in both cases nfcResult checks Beam again.
                if (resultCode == Activity.RESULT_OK)
                    nfcResult();
                break;
            default:
                break;
        }
    }

    /**
     * Re-checks Beam after returning from settings. It repeats the shareviaNFC flow but has no
     * position, so it builds the message from dataSendThroughNFC, which shareviaNFC stored before
     * opening settings.
     */
    @TargetApi(16)
    void nfcResult() {
        if (mNfcAdapter != null && mNfcAdapter.isNdefPushEnabled()) {

            Builder builder1 = new Builder(BusinesscardActivity.this);
            builder1.setMessage("Hold your NFC enabled phones back-to-back to exchange business cards.");
            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            // Register callback to set NDEF message
                            mNfcAdapter.setNdefPushMessageCallback(
                                    new CreateNdefMessageCallback() {
                                        @Override
                                        public NdefMessage createNdefMessage(
                                                NfcEvent event) {
                                            try {

                                                Hashtable<String, String> datameetings = new Hashtable<String, String>();
                                                datameetings.put("CardTitle",
                                                        dataSendThroughNFC
                                                                .getCardTitle());

                                                datameetings.put("ConferenceId",
                                                        dataSendThroughNFC
                                                                .getConferenceId());
                                                datameetings.put("PersonId",
                                                        dataSendThroughNFC
                                                                .getPersonId());
                                                datameetings.put("Photo",
                                                        dataSendThroughNFC
                                                                .getPhoto());
                                                datameetings.put("FirstName",
                                                        dataSendThroughNFC
                                                                .getFirstName());
                                                datameetings.put("LastName",
                                                        dataSendThroughNFC
                                                                .getLastName());
                                                datameetings.put("CompanyName",
                                                        dataSendThroughNFC
                                                                .getCompanyName());
                                                datameetings.put("Address",
                                                        dataSendThroughNFC
                                                                .getAddress());
                                                datameetings.put("JobTitle",
                                                        dataSendThroughNFC
                                                                .getJobTitle());
                                                datameetings.put("Facebook",
                                                        dataSendThroughNFC
                                                                .getFacebook());
                                                datameetings.put("Twitter",
                                                        dataSendThroughNFC
                                                                .getTwitter());
                                                datameetings.put("LinkedIn",
                                                        dataSendThroughNFC
                                                                .getLinkedIn());
                                                datameetings.put("MobilePhone",
                                                        dataSendThroughNFC
                                                                .getMobilePhone());
                                                datameetings.put("OfficePhone",
                                                        dataSendThroughNFC
                                                                .getOfficePhone());
                                                datameetings.put("PrimaryEmail",
                                                        dataSendThroughNFC
                                                                .getPrimaryEmail());
                                                datameetings.put(
                                                        "SecondaryEmail",
                                                        dataSendThroughNFC
                                                                .getSecondaryEmail());
                                                datameetings.put("Website",
                                                        dataSendThroughNFC
                                                                .getWebsite());
                                                datameetings.put(
                                                        "LoggedInUserId",
                                                        UservaluesModel
                                                                .getLoginUserValues()
                                                                .getUserId());
                                                datameetings.put("CardId",
                                                        dataSendThroughNFC.getBusinessCardId());
                                                datameetings.put("QrCodeUrl",
                                                        dataSendThroughNFC.getQrCodeUrl());

                                                JSONObject jsonObject = new JSONObject(
                                                        datameetings);
                                                NdefMessage msg = new NdefMessage(
                                                        new NdefRecord[]{
                                                                NdefRecord
                                                                        .createMime(
                                                                                "application/"
                                                                                        + getPackageName(),
                                                                                jsonObject
                                                                                        .toString()
                                                                                        .getBytes()),
                                                                NdefRecord
                                                                        .createApplicationRecord(getPackageName()) });
                                                return msg;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return null;
                                            }
                                        }
                                    }, BusinesscardActivity.this);

                            mNfcAdapter.setOnNdefPushCompleteCallback(
                                    new NfcAdapter.OnNdefPushCompleteCallback() {
                                        @Override
                                        public void onNdefPushComplete(
                                                NfcEvent event) {
                                            // A handler is needed to send
                                            // messages to the activity when
                                            // this callback occurs, because it
                                            // happens from a binder thread
                                            mHandler.obtainMessage(
                                                    MESSAGE_SENT_NFC)
                                                    .sendToTarget();
                                        }
                                    }, BusinesscardActivity.this);

                        }

                    });

            Dialog dialog2 = builder1.show();
            new CustomFont().overrideFonts(dialog2
                    .findViewById(android.R.id.content));
        } else {
            Builder builder2 = new Builder(BusinesscardActivity.this);
            builder2.setMessage("Your NFC beam seems TURN OFF, Please TURN ON to share the business card.");
            builder2.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();

                            // Runs when Beam is still off after the return from settings, and
                            // opens whichever settings screen is still needed, with
                            // REQUEST_NFC_MODE again.
                            if (!mNfcAdapter.isEnabled())

                                startActivityForResult(

                                        new Intent(Settings.ACTION_NFC_SETTINGS),

                                        REQUEST_NFC_MODE);

                            else if (!mNfcAdapter.isNdefPushEnabled()) {

                                startActivityForResult(

                                        new Intent(
                                                Settings.ACTION_NFCSHARING_SETTINGS),

                                        REQUEST_NFC_MODE);

                            }

                        }

                    });

            builder2.setNegativeButton("Cancel",

                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,

                                            int which) {

                            dialog.dismiss();

                        }

                    });

            Dialog dialog3 = builder2.show();
            new CustomFont().overrideFonts(dialog3
                    .findViewById(android.R.id.content));
        }
    }

    /**
     * Restarts the Bluetooth service when it is idle (state 0) and the adapter is on, then handles
     * an NFC launch intent if one is present.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        if (D)
            Log.e(TAG, "+ ON RESUME +");

        // Performing this check in onResume() covers the case in which BT was
        // not enabled during onStart(), so we were paused to enable it...
        // onResume() will be called when ACTION_REQUEST_ENABLE activity
        // returns.
        if (mChatService != null) {
            // Only if the state is 0 (idle) do we know that we haven't
            // started already
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                    && mChatService.getState() == 0) {
                // Start the Bluetooth chat services
                System.out.println("chat service started");
                mChatService.start();
            }
        }

        // Check to see how the Activity started.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            processNFCIntent(getIntent());
            // The action is cleared after handling so that a later resume with the same intent
            // does not show the accept dialog a second time.
            getIntent().setAction(null);
        }
    }

    /**
     * Replacing the stored intent lets onResume, which runs next, see the NDEF action of a Beam
     * that arrived while the activity was already open.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // onResume gets called after this to handle the intent
        setIntent(intent);
    }

    /**
     * Rebuilds a Businesscard_BO from the JSON payload of the first record of the first NDEF
     * message, using the key names that the send side writes, and shows it for acceptance.
     */
    @SuppressLint("NewApi")
    void processNFCIntent(Intent intent) {
        try {
            // Parse the intent
            Parcelable[] rawMsgs = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // only one message sent during the beam
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            if (UservaluesModel.getLoginUserValues() != null) {
                // The payload is decoded with the platform default charset, matching the
                // getBytes() call on the sending side.
                JSONObject jsonObject = new JSONObject(new String(msg
                        .getRecords()[0].getPayload()));

                Businesscard_BO businesscardBO = new Businesscard_BO();

                businesscardBO.setCardTitle(jsonObject.getString("CardTitle"));
                businesscardBO.setConferenceId(jsonObject
                        .getString("ConferenceId"));
                businesscardBO.setPersonId(jsonObject.getString("PersonId"));
                businesscardBO.setPhoto(jsonObject.getString("Photo"));
                businesscardBO.setFirstName(jsonObject.getString("FirstName"));
                businesscardBO.setLastName(jsonObject.getString("LastName"));
                businesscardBO.setCompanyName(jsonObject
                        .getString("CompanyName"));
                businesscardBO.setAddress(jsonObject.getString("Address"));
                businesscardBO.setJobTitle(jsonObject.getString("JobTitle"));
                businesscardBO.setFacebook(jsonObject.getString("Facebook"));
                businesscardBO.setTwitter(jsonObject.getString("Twitter"));
                businesscardBO.setLinkedIn(jsonObject.getString("LinkedIn"));
                businesscardBO
                        .setMobilePhone(jsonObject.getString("MobilePhone"));
                businesscardBO
                        .setOfficePhone(jsonObject.getString("OfficePhone"));
                businesscardBO.setPrimaryEmail(jsonObject
                        .getString("PrimaryEmail"));
                businesscardBO.setSecondaryEmail(jsonObject
                        .getString("SecondaryEmail"));
                businesscardBO.setBusinessCardId(jsonObject
                        .getString("CardId"));
                // The sender's LoggedInUserId is stored as the receiver id; acceptBusinesscard
                // passes it on as the sender when the card is saved.
                businesscardBO.setReceiverId(jsonObject
                        .getString("LoggedInUserId"));
                businesscardBO.setWebsite(jsonObject.getString("Website"));
                businesscardBO.setQrCodeUrl(jsonObject.getString("QrCodeUrl"));

                acceptBusinesscard(businesscardBO);
            } else {
                // Without a logged-in user the card is not shown; the user is sent to the Events
                // screen with CLEAR_TOP.
                Intent intent2 = new Intent(getApplicationContext(),
                        Events.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A payload with any key missing or malformed throws JSONException, and the user is
            // sent to the Events screen just as when nobody is logged in.
            Intent intent2 = new Intent(getApplicationContext(), Events.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        }
    }

    /**
     * Drops any card still waiting to be sent and stops the Bluetooth service, so no connection
     * outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataSendThroughBT = null;
        if (mChatService != null)
            mChatService.stop();
        if (D)
            Log.e(TAG, "--- ON DESTROY ---");
    }

}
