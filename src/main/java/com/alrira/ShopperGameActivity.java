/*
 * Runs a shopping game screen with three tabs: a points list of cart items, a leaderboard, and an
 * HTML overview, all filled from one SOAP service through ksoap2. The item list and the
 * leaderboard load in pages of 15 through AsyncTasks. Each task collects a page in the background
 * and merges it into the shared list mItems or mleaderboard_BOs on the UI thread. onScroll
 * advances the paging indices, and the scrollList flag keeps scroll-triggered requests from
 * starting while a load is running. Scanning a QR code runs a chain of steps: camera permission,
 * scanner activity, an item-details request, then a tracking request whose reply is shown in a
 * dialog. Dismissing that dialog resets paging, clears both lists and reloads the item list.
 */
package com.alrira;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.Leaderboard_BO;
import com.alrira.bo.ShoppingCartItem_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the scroll listener for both the item list and the leaderboard list. onScroll tells them
 * apart by comparing the view it receives with each field.
 */
public class ShopperGameActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private final String METHOD_NAME = "GetShoppingCartItemList", METHOD_NAME2 = "GetShoppingCartItemDetails", METHOD_NAME3 = "ManageShoppingCartTrack", METHOD_NAME4 = "GetShoppingCartLeaderboard";
    private final String URL = "https://services.eventapp.example/ShoppingCartService.asmx?wsdl";
    private Button myPoints, leaderBoard, overview, scan;
    private TextView myPointsView, howToPlayTxt, howToPlayValueTxt, scannedCountTxt;
    private LinearLayout loadingLayout;
    private LinearLayout pointsLayout, leaderBoardLayout, overviewLayout, nodataLayout;
    private ListView expList, leaderBoardList;
    private WebView webview;
    /**
     * Holds every loaded item page in order. Viewadapter reads it directly, so any change must be
     * followed by notifyDataSetChanged on the UI thread.
     */
    public ArrayList<ShoppingCartItem_BO> mItems = new ArrayList<ShoppingCartItem_BO>();
    public ArrayList<Leaderboard_BO> mleaderboard_BOs = new ArrayList<Leaderboard_BO>();
    /**
     * Paging window for the item list, sent as startindex and endindex and starting at 0..15.
     * check_propertyCount holds the TotalCount the server reported, which onScroll compares
     * against lastindex to decide whether more pages exist.
     */
    private int firstindex = 0, lastindex = 15, check_propertyCount;
    /**
     * The same paging window and server total, kept separately for the leaderboard list.
     */
    private int firstindexLB = 0, lastindexLB = 15, check_propertyCountLB;
    /**
     * Cleared in onPreExecute of either list task and set again only after a load succeeds, so
     * onScroll starts no second page while one is loading. After a timeout it stays false, and
     * scrolling requests nothing more until another load succeeds.
     */
    private boolean scrollList = false;
    /**
     * Set from the CumulativeTotal column of the last item row parsed. It is still 0 when onCreate
     * first shows it.
     */
    public int totalpoints;
    private Viewadapter viewadapter;
    private LeaderBoardAdapter leaderBoardAdapter;

    /**
     * Page texts taken from rows tagged OverView during an item list load. They stay null until
     * such a row arrives.
     */
    private String howToPlayTitle, howToPlayValue, overViewValue, scannedItemCount;

    /**
     * Request code that links launchSCanner to the branch in onActivityResult.
     */
    private final int LAUNCH_QR_CODE = 1111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The drawer helper is given the screen layout, so every findViewById below depends on
            // this call coming first.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.shopper_game);
            // Uses the display name configured for the "Shopping Game" tab when one exists,
            // otherwise the literal title.
            if (Utils.getTabDPNameByTitle("Shopping Game") != null)
                ((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Shopping Game"));
            else
                ((TextView) findViewById(R.id.jujamatitle)).setText("Shopping Game");

            new TrackDetails(this, "Shopping Game");
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Inline spinner used by page loads started from scrolling, which do not show a
            // progress dialog.
            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            loadingLayout.setVisibility(View.GONE);

            myPoints = (Button) findViewById(R.id.mypoints);

            leaderBoard = (Button) findViewById(R.id.leaderboard);
            overview = (Button) findViewById(R.id.overview);
            scan = (Button) findViewById(R.id.button_scan);
            pointsLayout = (LinearLayout) findViewById(R.id.points_layout);
            leaderBoardLayout = (LinearLayout) findViewById(R.id.leaderboard_layout);
            overviewLayout = (LinearLayout) findViewById(R.id.overview_layout);
            nodataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
            webview = (WebView) findViewById(R.id.webview);
            findViewById(R.id.homeButton).setVisibility(View.GONE);

            myPointsView = (TextView) findViewById(R.id.total_points);
            // On a new instance totalpoints is still 0 here; the item list task rewrites this view
            // when its load finishes.
            myPointsView.setText(totalpoints + "");

            howToPlayTxt = (TextView) findViewById(R.id.howtoplay_title);
            howToPlayValueTxt = (TextView) findViewById(R.id.howtoplay_value);
            scannedCountTxt = (TextView) findViewById(R.id.scannedCount);

            // When this app setting is on, the points header gets padding and the scanned-count
            // text becomes visible. That text comes from the "Display item count text" row of the
            // item list response.
            if (UservaluesModel.getLoginUserValues().getAppSettings().isDisplayShoppingGameScannedCount()) {
                int padding = getResources().getDimensionPixelSize(R.dimen.padding);
                findViewById(R.id.cartpoints_layout).setPadding(padding, padding, padding, padding);
                scannedCountTxt.setVisibility(View.VISIBLE);
            }

            expList = (ListView) findViewById(R.id.points_list);
            expList.setCacheColorHint(0);
            expList.setTextFilterEnabled(true);
            expList.setDrawSelectorOnTop(true);
            // The activity itself receives scroll events for this list, so reaching the bottom can
            // request the next page.
            expList.setOnScrollListener(this);

            // mItems is an instance field that starts empty, so a fresh instance always takes the
            // first branch and loads the first page behind a blocking dialog. The else branch only
            // rebinds an adapter to rows already present.
            if (mItems.size() == 0) {

                if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {
                    new GetShoppingCartItemListTask(true).execute();
                } else {
                    Utils.showNetworkOfFAlert(this);
                }
            } else {
                viewadapter = new Viewadapter(this);
                expList.setAdapter(viewadapter);
            }
            // The points tab starts selected: left segment selected, leaderboard grey, right
            // segment unselected.
            myPoints.setBackgroundResource(R.drawable.selected_left);
            leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
            overview.setBackgroundResource(R.drawable.unselected_right);

            // The leaderboard tab is hidden unless the app settings enable it, so its lazy fetch
            // below never runs in that case.
            if (!UservaluesModel.getLoginUserValues().getAppSettings().isDisplayShoppingLeaderboard()) {
                leaderBoard.setVisibility(View.GONE);
            }

            leaderBoardList = (ListView) findViewById(R.id.leaderboard_list);
            leaderBoardList.setOnScrollListener(this);
            // Shows only the points layout. It fetches the first page when mItems is empty.
            // Otherwise it refreshes the current adapter, or attaches a new one if the list has
            // none.
            myPoints.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myPoints.setBackgroundResource(R.drawable.selected_left);
                    leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
                    overview.setBackgroundResource(R.drawable.unselected_right);
                    pointsLayout.setVisibility(View.VISIBLE);
                    leaderBoardLayout.setVisibility(View.GONE);
                    overviewLayout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);
                    if (mItems.size() == 0) {
                        if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {

                            new GetShoppingCartItemListTask(true).execute();
                        } else {
                            Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                        }

                    } else {
                        if (viewadapter != null && expList.getAdapter() != null)
                            viewadapter.notifyDataSetChanged();
                        else {
                            viewadapter = new Viewadapter(ShopperGameActivity.this);
                            expList.setAdapter(viewadapter);
                        }
                    }
                }
            });

            // Loads the leaderboard lazily on first open. It loads again whenever the list has
            // been emptied, for example after a scan dialog clears both lists.
            leaderBoard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myPoints.setBackgroundResource(R.drawable.unselected_left);
                    leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_selected));
                    overview.setBackgroundResource(R.drawable.unselected_right);
                    pointsLayout.setVisibility(View.GONE);
                    leaderBoardLayout.setVisibility(View.VISIBLE);
                    overviewLayout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);
                    if (mleaderboard_BOs.size() > 0) {
                        if (leaderBoardAdapter != null && leaderBoardList.getAdapter() != null)
                            leaderBoardAdapter.notifyDataSetChanged();
                        else {
                            leaderBoardAdapter = new LeaderBoardAdapter();
                            leaderBoardList.setAdapter(leaderBoardAdapter);
                        }
                    } else {
                        if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {

                            new GetShoppingCartLeaderboardTask(true).execute();
                        } else {
                            Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                        }

                    }
                }
            });

            // The visibility guard makes repeated taps do nothing while the tab is showing, so the
            // WebView is not reloaded. Content is loaded only once overViewValue has arrived.
            overview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (overviewLayout.getVisibility() != View.VISIBLE) {
                        myPoints.setBackgroundResource(R.drawable.unselected_left);
                        leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
                        overview.setBackgroundResource(R.drawable.selected_right);
                        pointsLayout.setVisibility(View.GONE);
                        leaderBoardLayout.setVisibility(View.GONE);
                        overviewLayout.setVisibility(View.VISIBLE);
                        nodataLayout.setVisibility(View.GONE);

                        if (overViewValue != null) {
                            String html = "<html><body>" + overViewValue + "</body></html>";
                            webview.loadData(html, "text/html", "utf-8");
                        }
                    }
                }
            });

            // When Utils.hasMarshmallow() is true, the camera permission is checked first.
            // Otherwise the scanner starts directly.
            scan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.hasMarshmallow()) {
                        try {
                            checkCameraPermissionEnabled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else
                        launchSCanner();
                }
            });

            // These settings are applied during onCreate. The page loads into this view happen
            // later, in a click handler or in a task's onPostExecute, so the settings are already
            // in place for them.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            webview.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code checked in onRequestPermissionsResult to recognise the camera permission reply.
     */
    private final int MY_PERMISSIONS_REQUEST_CAMERA=1414;

    /**
     * Starts the scanner at once when the camera permission is already granted. Otherwise it shows
     * the system permission request, and the launch waits for onRequestPermissionsResult.
     */
    void checkCameraPermissionEnabled(){

        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                launchSCanner();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the camera request code is handled. A denial, or a cancelled request with empty
        // arrays, does nothing, and the user must tap scan again.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchSCanner();
                }
                return;
            }

        }
    }

    /**
     * Starts the scanner for a result with LAUNCH_QR_CODE. The scanned text arrives through
     * onActivityResult.
     */
    void launchSCanner(){
        Intent mintent = new Intent(getApplicationContext(), MyQRCodeActivity.class);
        startActivityForResult(mintent, LAUNCH_QR_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanned text is read from the static BarCodeScanner.qrCode field, not from the
        // returned Intent, so the scanner must set that field before returning RESULT_OK. Other
        // result codes are ignored silently. Expected form: "ShoppingCartItemId:42".
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (BarCodeScanner.qrCode != null && BarCodeScanner.qrCode.getText() != null) {

                    String result = BarCodeScanner.qrCode.getText();
                    if (result.startsWith("ShoppingCartItemId:")){

                        // String.split drops trailing empty strings. So "ShoppingCartItemId:42"
                        // gives ["ShoppingCartItemId", "42"] and id "42". "ShoppingCartItemId:"
                        // gives a single part, a null id and the "Unable to get the details."
                        // alert. With more colons, only the second segment is used.
                        String[] parts = result.split(":");
                        String id = parts.length > 1 ? parts[1] : null;
                        if (id != null && id.trim().length() > 0) {
                            // The details request is sent only while the network is available.
                            // Otherwise the offline alert is shown and the scan is dropped.
                            if(NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {
                                new GetShoppingCartItemDetailsTask(id).execute();
                            }
                            else
                            {
                                Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                            }

                        } else
                            Utils.showAlertDialog(ShopperGameActivity.this, "Unable to get the details.");
                    } else
                        Utils.showAlertDialog(ShopperGameActivity.this, "Invalid QR Code.");
                } else
                    Utils.showAlertDialog(ShopperGameActivity.this, "Invalid QR Code.");
            }
        }
    }

    /**
     * Fetches one cart item by its scanned id behind a blocking progress dialog. On success it
     * hands the item to callManageShoppingCartTrackTask. The fields are written in doInBackground
     * and read in onPostExecute.
     */
    private class GetShoppingCartItemDetailsTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private boolean timeOut = false;
        ShoppingCartItem_BO itemBo;
        /**
         * Starts empty, so a request that throws before any response is read reaches onPostExecute
         * as "no alert" with a null itemBo.
         */
        String alertMsg="";
        String id;

        public GetShoppingCartItemDetailsTask(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {

            dlg = new ProgressDialog(ShopperGameActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A SocketException is retried up to three more times, four attempts in all. A
            // SocketTimeoutException at any attempt ends with timeOut true. Any other exception is
            // logged and ends the retries with timeOut false. Trace: reset, reset, timeout sets
            // timeOut true after the third attempt.
            try {

                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                timeOut = false;
                getShoppingCartItemList();

            } catch (SocketException e1) {
                try {
                    timeOut = false;
                    getShoppingCartItemList();
                } catch (SocketException e2) {
                    try {
                        timeOut = false;
                        getShoppingCartItemList();
                    } catch (SocketException e3) {
                        try {
                            timeOut = false;
                            getShoppingCartItemList();
                        } catch (SocketTimeoutException e4) {
                            timeOut = true;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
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
            return null;
        }

        /**
         * Sends the details operation with the conference and person ids as integers and the
         * scanned id as a string. Non-numeric ids make Integer.valueOf throw, which doInBackground
         * logs without retrying.
         */
        void getShoppingCartItemList() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME2);

            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("id", id);

            // SOAP 1.1. dotNet switches ksoap2 to the encoding
            // .NET .asmx services expect. The other requests build the same envelope.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME2;

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject soapObj = (SoapObject) envelope.bodyIn;
            // ksoap2's safe getter returns an empty string when the property is absent, so a reply
            // without alertMessage goes on to be parsed. A non-empty message is shown instead of
            // the item.
            alertMsg = soapObj.getPrimitivePropertySafelyAsString("alertMessage");

            if(alertMsg.trim().length()==0) {
                SoapObject soapObj2 = (SoapObject) soapObj.getProperty("GetShoppingCartItemDetailsResult");
                // Property 1 of the result holds the data part of the returned dataset, and its
                // NewDataSet child holds the rows. Only row 0 is read.
                SoapObject soapObj3 = (SoapObject) soapObj2.getProperty(1);
                SoapObject soapObj4 = (SoapObject) soapObj3.getProperty("NewDataSet");
                try {

                    // itemBo is created before the row is read, so a failure while reading that
                    // row still leaves a non-null itemBo with unset fields.
                    itemBo=new ShoppingCartItem_BO();
                        SoapObject so5 = (SoapObject) soapObj4.getProperty(0);

                        itemBo.setConferenceId(so5.getPrimitivePropertySafelyAsString("ConferenceId"));

                        itemBo.setId(so5.getPrimitivePropertySafelyAsString("Id"));
                        itemBo.setItemName(so5.getPrimitivePropertySafelyAsString("ItemName"));
                        itemBo.setItemLocation(so5.getPrimitivePropertySafelyAsString("ItemLocation"));
                        itemBo.setItemValue(so5.getPrimitivePropertySafelyAsString("ItemValue"));
                        itemBo.setSponsorId(so5.getPrimitivePropertySafelyAsString("SponsorId"));
                        itemBo.setQRcode(so5.getPrimitivePropertySafelyAsString("QRcode"));

                        itemBo.setAdvertiseLogo(so5.getPrimitivePropertySafelyAsString("AdvertiseLogo"));
                        itemBo.setSponsorName(so5.getPrimitivePropertySafelyAsString("SponsorName"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);
                // The dialog is dismissed before any branch, so it closes even when the result is
                // an alert or a toast.
                dlg.dismiss();

                if (timeOut) {
                    Utils.showToast(ShopperGameActivity.this, R.string.networkSlowMessage);
                } else {
                    // Order of checks: a timeout toast first, then a server alert, then the
                    // tracking request for a parsed item. itemBo is null only when the request
                    // failed before parsing.
                    if(alertMsg.trim().length()==0) {
                        if(itemBo!=null)
                        {
                            callManageShoppingCartTrackTask(id, itemBo);
                        }
                        else
                           Utils.showAlertDialog(ShopperGameActivity.this, "Unable to get details.");
                    }
                    else
                        Utils.showAlertDialog(ShopperGameActivity.this, alertMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(ShopperGameActivity.this, "Error in retrieving.");
            }

        }
    }

    /**
     * Text of the latest tracking reply. showQRCodeResultDialog reads it for its name field, so it
     * must be set before that dialog is built.
     */
    private String trackingResponse;
    /**
     * Sends the tracking operation for the scanned item through AsyncServiceCall. Its callback
     * chooses between the detail dialog and a plain alert based on the item's logo and the reply
     * text.
     */
    void callManageShoppingCartTrackTask(String id, final ShoppingCartItem_BO itemBo) {
        try {
            // Cleared so a reply from an earlier scan is never shown if this request fails.
            trackingResponse=null;
            SoapObject request = new SoapObject("http://tempuri.org/",
                    METHOD_NAME3);

            request.addProperty("conferenceId", UservaluesModel
                    .getLoginUserValues().getFkConferenceId());
            request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("itemId", id);

            if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                AsyncServiceCall call = new AsyncServiceCall(ShopperGameActivity.this,
                        true, request, "http://tempuri.org/" + METHOD_NAME3,
                        URL, new ServiceResponse() {
                    @Override
                    public void onCompleted(SoapSerializationEnvelope envelope, String error) {
                        // A non-empty error takes priority over the envelope. With no error and a
                        // null envelope, nothing is shown.
                        if (error != null && error.trim().length() > 0) {
                            Utils.showAlertDialog(ShopperGameActivity.this, error);
                        } else if (envelope != null) {
                            try {

                                // An envelope whose response is null yields an empty string rather
                                // than null.
                                trackingResponse=envelope.getResponse()!=null ? envelope.getResponse().toString() : "";

                                // An item with a logo always gets the detail dialog, even with an
                                // empty reply. Without a logo, a plain alert appears only when the
                                // reply has text. With neither, nothing is shown and the lists are
                                // not reloaded.
                                if(itemBo.getAdvertiseLogo().trim().length()>0)
                                {
                                    showQRCodeResultDialog(itemBo);
                                }
                                else if(trackingResponse!=null && trackingResponse.trim().length()>0){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            ShopperGameActivity.this);
                                    builder.setMessage(trackingResponse);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    final Dialog dialog = builder
                                            .show();

                                    // Runs on any dismissal, whether from the OK button or the
                                    // back key, so the lists refresh after each acknowledged scan.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                                if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {
                                                    // Resets both paging windows to 0..15 and empties
                                                    // both lists. The item task then sees firstPage true
                                                    // and replaces the list. The leaderboard is
                                                    // refetched the next time its tab opens, because its
                                                    // list is now empty.
                                                    firstindex = 0;
                                                    lastindex = 15;
                                                    mItems.clear();

                                                    firstindexLB = 0;
                                                    lastindexLB = 15;
                                                    mleaderboard_BOs.clear();

                                                    new GetShoppingCartItemListTask(true).execute();
                                                }
                                                else {
                                                    Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                                                }
                                        }
                                    });

                                    // Applied after show(), once the dialog's content views exist.
                                    new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                call.execute();
            } else {
                Utils.showNetworkOfFAlert(ShopperGameActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen dialog showing the tracking reply and the item's advertise logo. A GIF
     * logo comes from a file cache or a fresh download; any other logo is loaded as a bitmap.
     */
    void showQRCodeResultDialog(ShoppingCartItem_BO itemBo)
    {
        final Dialog dialog = new Dialog(ShopperGameActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.shopping_item_details);

        TextView name = (TextView) dialog.findViewById(R.id.name);
        name.setText(trackingResponse);
        final ImageView advertiseLogo = (ImageView) dialog
                .findViewById(R.id.advertise_logo);
        final ProgressBar progressBar_advertise =(ProgressBar) dialog.findViewById(R.id.progressbar_advertise_logo);
        if (itemBo.getAdvertiseLogo() != null && itemBo.getAdvertiseLogo().trim().length()>0) {
            // The extension test is done in lower case, so ".../promo.GIF" takes the GIF path and
            // is cached as "promo.GIF".
            if(itemBo.getAdvertiseLogo().trim().toLowerCase(Locale.getDefault()).endsWith(".gif"))
            {
                try
                {
                    File root = new File(NetworkCheck.getRootDirectory(getApplicationContext()) + "sponsors/");

                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    // The cache file is named after the part of the URL after the last "/". Two
                    // logo URLs ending in the same name therefore share one file.
                    File file = new File(root, itemBo.getAdvertiseLogo().substring(itemBo.getAdvertiseLogo().lastIndexOf("/") + 1));

                    // A zero-length file left by a failed download is removed, so the logo is
                    // downloaded again below.
                    if(file.exists() && file.length()==0)
                    {
                        file.delete();
                    }

                    // A cached GIF is shown at once in the layout's gifImage view. Otherwise
                    // DownloadGifImage writes the file and adds its own GifImageView to
                    // advertise_logo_layout.
                    if(file.exists()) {

                        GifImageView gifImageView = (GifImageView) dialog.findViewById(R.id.gifImage);
                        gifImageView.setVisibility(View.VISIBLE);
                        GifDrawable gifFromPath = new GifDrawable(file.getAbsolutePath());
                        gifImageView.setImageDrawable(gifFromPath);
                    }
                    else
                    {
                        RelativeLayout layout=(RelativeLayout) dialog.findViewById(R.id.advertise_logo_layout);
                        new DownloadGifImage(itemBo.getAdvertiseLogo(), progressBar_advertise, file,layout).execute();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                // Other logos load through GetImageBitmapFromURL with the progress bar. A null
                // bitmap leaves the ImageView unchanged.
                new GetImageBitmapFromURL(itemBo.getAdvertiseLogo(), progressBar_advertise, new BitmapAsyncDoneListener() {
                    @Override
                    public void onComplete(Bitmap mBitmap) {
                        if (mBitmap != null)
                            advertiseLogo.setImageBitmap(mBitmap);
                    }
                }).execute();
            }
        }

        dialog.findViewById(R.id.closeBtn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Same reload as in the alert path. It runs after the close button or any other dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                    if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {
                        firstindex = 0;
                        lastindex = 15;
                        mItems.clear();

                        firstindexLB = 0;
                        lastindexLB = 15;
                        mleaderboard_BOs.clear();

                        new GetShoppingCartItemListTask(true).execute();
                    } else {
                        Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                    }
            }
        });

        // Copies the dialog window's current attributes and widens them to MATCH_PARENT in both
        // directions. They are applied just after show().
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Downloads a GIF from a URL into the given cache file on a background thread, then adds a
     * view showing it to the given layout.
     */
    public class DownloadGifImage extends AsyncTask<Void, Void, Void> {

        String imageUrl;
        ProgressBar progressBar;
        File file;
        RelativeLayout layout;


        public DownloadGifImage(String imageUrl, ProgressBar progressBar, File file, RelativeLayout layout) {
            this.imageUrl = imageUrl;
            this.progressBar = progressBar;
            this.file = file;
            this.layout=layout;
        }

        protected void onPreExecute() {

            // The progress bar is visible for the whole download and is hidden in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * Copies the stream in 2048-byte chunks. The expected size comes from getContentLength,
         * which is -1 when the server does not report it.
         */
        protected Void doInBackground(Void... params) {
            int fsize = 0;
            DataInputStream dis = null;
            DataOutputStream fos = null;
            try {
                URL ur = new URL(imageUrl);
                URLConnection ucon = ur.openConnection();
                fsize = ucon.getContentLength();
                dis = new DataInputStream(ur.openStream());

                byte[] buffer = new byte[2048];
                int length;

                fos = new DataOutputStream(new FileOutputStream(file));
                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }

                fos.flush();
                dis.close();
                fos.close();
                // drop incomplete downloads
                if (file.length()<fsize)
                {
                    if(file.exists()) {
                        file.delete();
                    }
                }
                return null;
            } catch (Exception e) {
                // On failure both streams are closed quietly, and a partial file is removed by the
                // same size comparison.
                Utils.closeQuietly(dis);
                Utils.closeQuietly(fos);
                if (file.length()<fsize)
                {
                    if(file.exists()) {
                        file.delete();
                    }
                }
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Hides the bar and adds a new horizontally centred GifImageView to the layout. If the
         * file is missing or unreadable, building the GifDrawable throws and the layout is left
         * without an image.
         */
        protected void onPostExecute(Void result) {
            try {
                if(progressBar!=null)
                    progressBar.setVisibility(View.GONE);

                final GifImageView gifImageView = new GifImageView(ShopperGameActivity.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                gifImageView.setLayoutParams(layoutParams);

                GifDrawable gifFromPath = new GifDrawable(file.getAbsolutePath());
                gifImageView.setImageDrawable(gifFromPath);

                layout.addView(gifImageView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts HomeScreen with slide animations without calling super, so this method itself does
     * not finish the activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ShopperGameActivity.this, HomeScreen.class));
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Counts non-overlapping matches by moving past each match before searching again. Example:
     * "<p>a</p><p>b</p>" with "<p>" finds matches at 0 and 8, giving 2.
     */
    int getSubStringCount(String str, String substr) {
        int lastIndex = 0;
        int count = 0;

        while (lastIndex != -1) {
            lastIndex = str.indexOf(substr, lastIndex);

            if (lastIndex != -1) {
                count++;
                lastIndex += substr.length();
            }
        }

        return count;
    }

    /**
     * Binds leaderboard rows straight from mleaderboard_BOs. getItem returns null and getItemId
     * returns 0, so code that needs a row must index the list itself.
     */
    class LeaderBoardAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(ShopperGameActivity.this);
        /**
         * A single holder field reassigned on each getView call; it only refers to the row
         * currently being bound.
         */
        ViewHolder holder;

        public LeaderBoardAdapter() {
        }

        @Override
        public int getCount() {
            return mleaderboard_BOs.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A row is inflated and given its typefaces only once. Recycled rows keep both and
            // take their holder from the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.leaderboard_row, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jobTitle = (TextView) convertView.findViewById(R.id.jobtitle);
                holder.company = (TextView) convertView.findViewById(R.id.company);
                holder.points = (TextView) convertView.findViewById(R.id.points);
                holder.rank = (TextView) convertView.findViewById(R.id.rank);
                holder.name.setTypeface(StaticData.typeface_bold);
                holder.jobTitle.setTypeface(StaticData.typeface_italic);
                holder.company.setTypeface(StaticData.typeface_regular);
                holder.points.setTypeface(StaticData.typeface_regular);
                holder.rank.setTypeface(StaticData.typeface_bold);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // PhotoGUID is used directly as the image URL for Picasso, with nophoto as
                // placeholder and error image. An empty value sets nophoto explicitly, so a
                // recycled row never shows an earlier photo.
                if (mleaderboard_BOs.get(position).getPhotoGUID().trim()
                        .length() > 0)
                    Picasso.with(ShopperGameActivity.this)
                            .load(mleaderboard_BOs.get(position).getPhotoGUID())
                            .placeholder(R.drawable.nophoto)
                            .error(R.drawable.nophoto).into(holder.icon);
                else {
                    holder.icon.setImageResource(R.drawable.nophoto);
                }

                holder.name.setText(mleaderboard_BOs.get(position)
                        .getPersonName());

                // Empty job titles and company names hide their views, so a recycled row does not
                // keep another person's text.
                if (mleaderboard_BOs.get(position).getJobTitle() != null && mleaderboard_BOs.get(position).getJobTitle().trim()
                        .length() > 0) {
                    holder.jobTitle.setText(mleaderboard_BOs.get(position).getJobTitle());
                    holder.jobTitle.setVisibility(View.VISIBLE);
                } else
                    holder.jobTitle.setVisibility(View.GONE);

                if (mleaderboard_BOs.get(position).getCompanyName() != null &&  mleaderboard_BOs.get(position).getCompanyName()
                        .trim().length() > 0)
                {
                    holder.company.setText(mleaderboard_BOs.get(position).getCompanyName());
                    holder.company.setVisibility(View.VISIBLE);
                }
                else
                    holder.company.setVisibility(View.GONE);

                holder.points.setText(mleaderboard_BOs.get(position).getPoints());
                // The rank comes from the Row column and is shown with a leading "#".
                holder.rank.setText("#"
                        + mleaderboard_BOs.get(position).getRank());

                // A new listener is set on every bind so it captures this row's position. A tap
                // opens the person details for that row's Personid, passing 28 unchanged.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork((ShopperGameActivity.this))) {
                            new GetPersonDetailsTask(ShopperGameActivity.this,
                                    mleaderboard_BOs.get(position).getPersonid(),
                                    28).execute();
                        } else {
                            Utils.showToast(ShopperGameActivity.this,
                                    R.string.networkmessage);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {

            TextView name, jobTitle, company, points, rank;
            ImageView icon;

        }

    }

    /**
     * Binds item rows straight from mItems. getItem and getItemId are placeholders, so any row
     * data must come from mItems by position.
     */
    private class Viewadapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public Viewadapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of loaded
         * shopping cart items.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mItems.size();
        }

        /**
         * No item object is exposed; always returns null.
         * 
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int arg0) {
            return null;
        }

        /**
         * Item ids are not used; always returns 0.
         * 
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup arg2) {

            // Rows are reused without a holder, so each view is looked up again on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shoppergame_group, null);

            }
            TextView listname = (TextView) convertView.findViewById(R.id.listname);
            listname.setText(mItems.get(position).getItemName());
            listname.setTypeface(StaticData.typeface_bold);

            TextView location = (TextView) convertView
                    .findViewById(R.id.location);
            location.setTypeface(StaticData.typeface_regular);
            // The location line is shown with a "Location: " prefix only when the item has a
            // non-empty location.
            if(mItems.get(position).getItemLocation()!=null && mItems
                    .get(position).getItemLocation().trim().length() > 0)
            {
                location.setText("Location: "
                        + mItems.get(position).getItemLocation());
                location.setVisibility(View.VISIBLE);
            }
            else
                location.setVisibility(View.GONE);

            TextView points = (TextView) convertView.findViewById(R.id.points);
            points.setText(mItems.get(position).getItemValue() + " Points");
            points.setTypeface(StaticData.typeface_regular);

            TextView quantity = (TextView) convertView
                    .findViewById(R.id.quantity);
            // Quantity is shown only when present and not "1". "3" shows "Quantity: 3", while "1"
            // or an empty value hide the line.
            if(mItems.get(position).getQuantity().trim().length() > 0 && !mItems
                    .get(position).getQuantity().trim().equals("1"))
            {
                quantity.setText("Quantity: "
                        + mItems.get(position).getQuantity());
                quantity.setVisibility(View.VISIBLE);
            }
            else
                quantity.setVisibility(View.GONE);
            quantity.setTypeface(StaticData.typeface_regular);

            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
            // The arrow shows only when ExhibitorId parses to a positive number. INVISIBLE keeps
            // its space, so rows stay aligned. "0" or an empty value hide it.
            if(mItems
                    .get(position).getExhibitorId()!=null &&
                    mItems
                            .get(position).getExhibitorId().trim()
                            .length() > 0 && (Integer.valueOf(mItems
                    .get(position).getExhibitorId()) > 0))
            {
                arrow.setVisibility(View.VISIBLE);
            }
            else
                arrow.setVisibility(View.INVISIBLE);
            // A tap repeats the same exhibitor test, so only rows with an arrow respond.
            // Companies.isExhibitors is set to false before the company details task starts; 19 is
            // passed unchanged.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mItems
                            .get(position).getExhibitorId()!=null &&
                            mItems
                                    .get(position).getExhibitorId().trim()
                                    .length() > 0 && (Integer.valueOf(mItems
                            .get(position).getExhibitorId()) > 0))
                    {
                        if (NetworkCheck.CheckNetwork(ShopperGameActivity.this)) {
                            Companies.isExhibitors = false;
                            new GetCompanyDetailsByIdTask(
                                    ShopperGameActivity.this, mItems
                                    .get(position).getExhibitorId(), false,
                                    19)
                                    .execute();
                        } else {
                            Utils.showNetworkOfFAlert(ShopperGameActivity.this);
                        }
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Loads one page of cart items, together with the page texts sent in the same reply.
     * showDialog selects a blocking progress dialog for first loads and reloads, or the inline
     * spinner for scroll pages.
     */
    private class GetShoppingCartItemListTask
            extends
            android.os.AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private boolean timeOut = false;
        private boolean showDialog = false;
        /**
         * Collects one page in the background. It is merged into mItems only in onPostExecute on
         * the UI thread, so the list the adapter reads never changes off that thread.
         */
        private ArrayList<ShoppingCartItem_BO> pageItems = new ArrayList<ShoppingCartItem_BO>();
        /**
         * True when the request used the initial 0..15 window, which makes onPostExecute replace
         * mItems instead of appending to it.
         */
        private boolean firstPage = false;

        public GetShoppingCartItemListTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        protected void onPreExecute() {
            // Blocks onScroll from starting another page until this load succeeds.
            scrollList = false;
            if (showDialog) {
                dlg = new ProgressDialog(ShopperGameActivity.this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();
                new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uses the same retry scheme as the details task: up to four attempts on
            // SocketException, and timeOut set on SocketTimeoutException.
            try {

                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                timeOut = false;
                getShoppingCartItemList();

            } catch (SocketException e1) {
                try {
                    timeOut = false;
                    getShoppingCartItemList();
                } catch (SocketException e2) {
                    try {
                        timeOut = false;
                        getShoppingCartItemList();
                    } catch (SocketException e3) {
                        try {
                            timeOut = false;
                            getShoppingCartItemList();
                        } catch (SocketTimeoutException e4) {
                            timeOut = true;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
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
            return null;
        }

        void getShoppingCartItemList() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

            // The item name and location filters are sent as empty strings, with the window from
            // firstindex and lastindex.
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
            request.addProperty("itemName", "");
            request.addProperty("itemLocation", "");
            request.addProperty("startindex", firstindex);
            request.addProperty("endindex", lastindex);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject soapObj = (SoapObject) envelope.bodyIn;
            SoapObject soapObj2 = (SoapObject) soapObj.getProperty("GetShoppingCartItemListResult");
            // Cleared at the start of each attempt, so a retried attempt does not repeat rows
            // added before the earlier one failed.
            pageItems.clear();
            // Taken from the window at request time. A reload after a scan resets the window
            // first, so its page replaces the list.
            firstPage = firstindex == 0 && lastindex == 15;

            SoapObject soapObj3 = (SoapObject) soapObj2.getProperty(1);
            SoapObject soapObj4 = (SoapObject) soapObj3.getProperty("NewDataSet");

            // Each row is either a page-text row or a cart item. A failure on one row is logged
            // and the remaining rows are still read.
            for (int i = 0; i < soapObj4.getPropertyCount(); i++) {
                try {

                    ShoppingCartItem_BO itemBo;
                    SoapObject so5 = (SoapObject) soapObj4.getProperty(i);


                    // rows tagged "OverView" carry page texts instead of cart items
                    if (so5.getAttribute(0).toString().contains("OverView")) {

                        // Three KeyName values are recognised: the how-to-play title and text, the
                        // overview HTML, and the scanned-count text. Other OverView rows are
                        // ignored.
                        if (so5.getPrimitivePropertySafelyAsString("KeyName").equalsIgnoreCase("Shopping Game How to Play")) {
                            howToPlayTitle = so5.getPrimitivePropertySafelyAsString("DisplayTitle");
                            howToPlayValue = so5.getPrimitivePropertySafelyAsString("Value").trim();
                        } else if (so5.getPrimitivePropertySafelyAsString("KeyName").equalsIgnoreCase("Shopping Game Overview"))
                            overViewValue = so5.getPrimitivePropertySafelyAsString("Value");
                        else if (so5.getPrimitivePropertySafelyAsString("KeyName").equalsIgnoreCase("Display item count text"))
                            scannedItemCount=so5.getPrimitivePropertySafelyAsString("Value");
                    } else {
                        itemBo = new ShoppingCartItem_BO();
                        itemBo.setConferenceId(so5.getPrimitivePropertySafelyAsString("ConferenceId"));
                        itemBo.setPersonId(so5.getPrimitivePropertySafelyAsString("PersonId"));
                        itemBo.setId(so5.getPrimitivePropertySafelyAsString("Id"));
                        itemBo.setItemName(so5.getPrimitivePropertySafelyAsString("ItemName"));
                        itemBo.setItemLocation(so5.getPrimitivePropertySafelyAsString("ItemLocation"));
                        itemBo.setItemValue(so5.getPrimitivePropertySafelyAsString("ItemValue"));
                        itemBo.setSponsorId(so5.getPrimitivePropertySafelyAsString("SponsorId"));
                        itemBo.setQRcode(so5.getPrimitivePropertySafelyAsString("QRcode"));
                        itemBo.setItemCount(so5.getPrimitivePropertySafelyAsString("ItemCount"));
                        itemBo.setExhibitorId(so5.getPrimitivePropertySafelyAsString("ExhibitorId"));
                        itemBo.setQuantity(so5.getPrimitivePropertySafelyAsString("Quantity"));
                        // CumulativeTotal and TotalCount are read from every item row, so the last
                        // row's values win, and an empty value gives 0. A reply with no item rows
                        // leaves both fields unchanged.
                        if (so5.getPrimitivePropertySafelyAsString("CumulativeTotal").trim().length() > 0)
                            totalpoints = Integer.valueOf(so5.getPrimitivePropertySafelyAsString("CumulativeTotal"));
                        else
                            totalpoints = 0;
                        if (so5.getPrimitivePropertySafelyAsString("TotalCount").trim().length() > 0)
                            check_propertyCount = Integer.valueOf(so5.getPrimitivePropertySafelyAsString("TotalCount"));
                        else
                            check_propertyCount = 0;
                        pageItems.add(itemBo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);

                // dlg exists only when showDialog is true, so the other case hides the inline
                // spinner instead.
                if (showDialog) {
                    dlg.dismiss();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
                // On a timeout nothing is merged and scrollList stays false.
                if (timeOut) {
                    Utils.showToast(ShopperGameActivity.this, R.string.networkSlowMessage);
                } else {
                    // Example: a reload after a scan has firstPage true, so the old rows are
                    // dropped before the new page is added. A scroll page with window 16..30 is
                    // appended.
                    if (firstPage)
                        mItems.clear();
                    mItems.addAll(pageItems);

                    myPointsView.setText(totalpoints + "");
                    if (howToPlayTitle != null)
                        howToPlayTxt.setText(Utils.convertHTMLTEXT(howToPlayTitle));

                    // unwrap a value that is a single <p>...</p> paragraph
                    if(howToPlayValue != null && getSubStringCount(howToPlayValue, "<p>")==1 && howToPlayValue.startsWith("<p>") && getSubStringCount(howToPlayValue, "</p>")==1 && howToPlayValue.endsWith("</p>"))
                    {
                        // Example: "<p>Scan items</p>" becomes "Scan items</p>" after the first
                        // substring, then "Scan items". Values with more than one paragraph are
                        // left as they are.
                        howToPlayValue=howToPlayValue.substring(3);
                        howToPlayValue=howToPlayValue.substring(0,howToPlayValue.indexOf("</p>"));
                    }
                    if (howToPlayValue != null)
                        howToPlayValueTxt.setText(Utils.convertHTMLTEXT(howToPlayValue));

                    scannedCountTxt.setText(scannedItemCount);

                    // The overview page is reloaded into the WebView after every successful item
                    // load, including scroll pages.
                    String html = "<html><body>" + overViewValue
                            + "</body></html>";
                    webview.loadData(html, "text/html", "utf-8");

                    // nodataLayout2 is the empty-state view for the item list. The adapter is
                    // still notified when the list is empty, so cleared rows disappear.
                    if (mItems.size() > 0) {
                        if (viewadapter == null) {
                            viewadapter = new Viewadapter(ShopperGameActivity.this);
                            expList.setAdapter(viewadapter);
                        } else {
                            viewadapter.notifyDataSetChanged();
                        }
                        findViewById(R.id.nodataLayout2).setVisibility(View.GONE);
                    } else {
                        if (viewadapter != null)
                            viewadapter.notifyDataSetChanged();
                        findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);
                    }

                    // Set only after a successful load, allowing the next scroll-triggered page.
                    scrollList = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(ShopperGameActivity.this, "Error in retrieving.");
            }

        }
    }

    /**
     * Loads one page of the leaderboard, with the same dialog, spinner, retry and merge rules as
     * the item list task.
     */
    private class GetShoppingCartLeaderboardTask
            extends
            android.os.AsyncTask<Void, Void, Void> {
        private ProgressDialog dlg;
        private boolean timeOut = false;
        private boolean showDialog = false;
        private ArrayList<Leaderboard_BO> pageRows = new ArrayList<Leaderboard_BO>();
        private boolean firstPage = false;

        public GetShoppingCartLeaderboardTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        protected void onPreExecute() {
            scrollList = false;
            if (showDialog) {
                dlg = new ProgressDialog(ShopperGameActivity.this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();
                new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                timeOut = false;
                getShoppingCartLeaderboard();

            } catch (SocketException e1) {
                try {
                    timeOut = false;
                    getShoppingCartLeaderboard();
                } catch (SocketException e2) {
                    try {
                        timeOut = false;
                        getShoppingCartLeaderboard();
                    } catch (SocketException e3) {
                        try {
                            timeOut = false;
                            getShoppingCartLeaderboard();
                        } catch (SocketTimeoutException e4) {
                            timeOut = true;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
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
            return null;
        }

        void getShoppingCartLeaderboard() throws Exception {
            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME4);
            // Sends fixed filters: empty person and company names and participation type "0", with
            // the window from firstindexLB and lastindexLB.
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
                    .getLoginUserValues().getFkConferenceId()));
            request.addProperty("personname", "");
            request.addProperty("companyname", "");
            request.addProperty("participationtype", "0");
            request.addProperty("startindex", firstindexLB);
            request.addProperty("endindex", lastindexLB);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME4;

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject soapObj = (SoapObject) envelope.bodyIn;
            SoapObject soapObj2 = (SoapObject) soapObj.getProperty("GetShoppingCartLeaderboardResult");
            // Cleared on each attempt so retries do not duplicate rows. firstPage, computed below,
            // decides whether onPostExecute replaces or appends.
            pageRows.clear();
            firstPage = firstindexLB == 0 && lastindexLB == 15;

            SoapObject soapObj3 = (SoapObject) soapObj2.getProperty(1);
            SoapObject soapObj4 = (SoapObject) soapObj3.getProperty("NewDataSet");

            for (int i = 0; i < soapObj4.getPropertyCount(); i++) {
                try {

                    Leaderboard_BO leaderboard_BO;
                    SoapObject so5 = (SoapObject) soapObj4.getProperty(i);

                    leaderboard_BO = new Leaderboard_BO();

                    leaderboard_BO.setPersonid(so5.getPrimitivePropertySafelyAsString("Personid"));

                    leaderboard_BO.setPersonName(so5.getPrimitivePropertySafelyAsString("PersonName"));
                    leaderboard_BO.setPhotoGUID(so5.getPrimitivePropertySafelyAsString("Photoguid"));
                    leaderboard_BO.setCompanyName(so5.getPrimitivePropertySafelyAsString("CompanyName"));
                    leaderboard_BO.setEmail(so5.getPrimitivePropertySafelyAsString("Email"));
                    leaderboard_BO.setParticipationTypeName(so5.getPrimitivePropertySafelyAsString("ParticipationTypeName"));
                    leaderboard_BO.setPoints(so5.getPrimitivePropertySafelyAsString("Points"));
                    leaderboard_BO.setPkParticipationId(so5.getPrimitivePropertySafelyAsString("PKParticipationId"));
                    // The Row column becomes the rank shown after "#" in each leaderboard row.
                    leaderboard_BO.setRank(so5.getPrimitivePropertySafelyAsString("Row"));
                    // TotalCount is read from every row, so the last row's value is what onScroll
                    // compares with lastindexLB.
                    if (so5.getPrimitivePropertySafelyAsString("TotalCount").trim().length() > 0)
                        check_propertyCountLB = Integer.valueOf(so5.getPrimitivePropertySafelyAsString("TotalCount"));
                    else
                        check_propertyCountLB = 0;

                    pageRows.add(leaderboard_BO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);

                if (showDialog) {
                    dlg.dismiss();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (timeOut) {
                    Utils.showToast(ShopperGameActivity.this, R.string.networkSlowMessage);
                } else {
                    if (firstPage)
                        mleaderboard_BOs.clear();
                    mleaderboard_BOs.addAll(pageRows);
                    // The empty state here is nodataLayout, the same view the tab clicks hide. It
                    // appears when the leaderboard has no rows.
                    if (mleaderboard_BOs.size() > 0) {
                        if (leaderBoardAdapter == null) {
                            leaderBoardAdapter = new LeaderBoardAdapter();
                            leaderBoardList.setAdapter(leaderBoardAdapter);
                        } else {
                            leaderBoardAdapter.notifyDataSetChanged();
                        }
                        findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                    } else {
                        if (leaderBoardAdapter != null)
                            leaderBoardAdapter.notifyDataSetChanged();
                        findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                    }
                    scrollList = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(ShopperGameActivity.this, "Error in retrieving.");
            }

        }
    }

    /**
     * Runs for both lists on every scroll callback and requests the next page of 15 when the end
     * is reached. Offline, it shows the network toast on each callback.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if(NetworkCheck.CheckNetwork(getApplicationContext())){
        // load the next page of 15 once the end of the list is reached
        if (view == leaderBoardList) {
            // Example: 15 rows loaded, lastindexLB 15, TotalCount 40, last row visible and no load
            // running. The window becomes 16..30 and the page loads with the inline spinner. The
            // count must equal lastindexLB exactly for the next request.
            if (view.getAdapter() != null
                    && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && (lastindexLB == totalItemCount) && (Integer.valueOf(check_propertyCountLB) > lastindexLB) && (scrollList)) {
                firstindexLB = lastindexLB + 1;
                lastindexLB = lastindexLB + 15;

                new GetShoppingCartLeaderboardTask(false).execute();


            }
        } else if (view == expList) {
            if (view.getAdapter() != null
                    && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && (lastindex == totalItemCount)
                    && (Integer.valueOf(check_propertyCount) > lastindex)
                    && (scrollList)) {
                // Same rule for items. With lastindex 15, a total of 40 and 15 rows shown, the
                // window becomes 16..30.
                firstindex = lastindex + 1;
                lastindex = lastindex + 15;

                new GetShoppingCartItemListTask(false).execute();

            }
        }
            }
        else
            Utils.showToast(this, R.string.networkmessage);

    }

    /**
     * Scroll state changes are not used; paging depends only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

}
