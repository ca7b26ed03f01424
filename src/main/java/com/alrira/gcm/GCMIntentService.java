/*
 * Receives push messages and routes each one by its Type extra. Chat messages can raise in-app
 * alerts, be stored or broadcast as a popup, and are forwarded to the chat screen's handler. Other
 * types are broadcast to the app while it is visible, or otherwise saved and shown as a system
 * notification. Messages without a non-blank payload extra are dropped. The chat path reads and
 * writes the static ChatActivity.peopleBOGlobal and checks StaticData visibility flags, so its
 * outcome depends on which screen is showing. showNotification stores each notification's extras
 * in DatabaseHandler, then calls the API-specific method that attaches the tap action and posts
 * it.
 */
package com.alrira.gcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.alrira.ShowPopupDialog;
import com.alrira.StaticData;
import com.alrira.bo.ChatBO;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.utils.Utils;

import java.util.ArrayList;
import java.util.Set;

import alrira.com.ngon.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GcmListenerService {
	
	private static final String TAG = "GCMIntentService";

    /**
     * Upper bound on lines in the expanded inbox notification: the new message plus at most
     * notifDisplayCount-1 earlier ones.
     */
    int notifDisplayCount=3;
    /**
     * These fields are overwritten by every delivered message, so they hold only the most recent
     * message's values.
     */
    private String data;
    private String type;
    private String videoid;
    private static final int CHAT_NOTI_ID=3333;
    private static final int ALERT_NOTI_ID=1111;
    private static final int MEETING_NOTI_ID=2222;
    private static final int MESSAGE_NOTI_ID=4444;
    private static final int VIDEO_NOTI_ID=5555;

    public GCMIntentService() {
        
    }

    @Override
    public void onMessageReceived(String from, Bundle intent) {

        Context context = getApplicationContext();
		
		data=intent.getString("payload");

        if(data==null || data.trim().length()==0)
        {
            return;
        }

        type=intent.getString("Type");
        videoid=intent.getString("VideoId");

        // Type is trimmed and compared case-insensitively, so " Chat " also takes the chat path; a
        // null Type falls through to the notification path.
        if(type!=null && type.toString().trim().equalsIgnoreCase("chat"))
        {

            try
            {
                final String sId = intent.getString("SID");
                final String sName = intent.getString("SN");
                final String rId = intent.getString("RID");
                final String rName = intent.getString("RN");
                final String date = intent.getString("DT");
                // Kept in a final local so the background thread below keeps this message even if
                // the data field is overwritten by a later delivery.
                final String message = data;
                boolean alertShown = false;

                // An alert is raised when a chat partner is already set and it is not the sender;
                // a chat already open with this sender gets no alert here. sId is trimmed only
                // when peopleBOGlobal is set, so a missing SID fails only in that case and lands
                // in the catch below.
                if (ChatActivity.peopleBOGlobal != null && !ChatActivity.peopleBOGlobal.getPersonId().trim().equalsIgnoreCase(sId.trim())) {
                    Utils.showAlertForAnotherMember(context,data,sId,sName,rId,rName,date,type);
                    alertShown = true;
                }
                //if not in foreground then open receiver activity and show popup
                boolean foregroud = StaticData.isActivityVisible();
                // While the app is in the background the sender becomes the global chat partner,
                // which also keeps later messages from this sender from raising the alert above.
                if (!foregroud) {
                    //to make sure we set this non null value to show popup only for this participant alone
                    final ChatPeopleBO peopleBO = new ChatPeopleBO();
                    peopleBO.setPersonId(sId);
                    peopleBO.setPersonName(sName);
                    ChatActivity.peopleBOGlobal = peopleBO;
                    // The message is written to the chat list only when ChatActivity.dh is null.
                    if (ChatActivity.dh == null) {
                        ChatBO chatBO=new ChatBO();
                        chatBO.setFromId(sId);
                        chatBO.setFromName(sName);
                        chatBO.setMessage(data);
                        chatBO.setToId(rId);
                        chatBO.setToName(rName);
                        chatBO.setLongDate(date);
                        //add chat data to list
                        DatabaseHandler dh=new DatabaseHandler(getApplicationContext(),null);
                        dh.addToChatList(chatBO);
                    }
                    // The broadcast action is the package name plus .displaydialog, limited to
                    // this package and carrying every extra of the push.
                    Intent popupintent = new Intent(context.getPackageName() + ".displaydialog");
                    popupintent.setPackage(context.getPackageName());
                    popupintent.putExtras(intent);
                    sendBroadcast(popupintent);
                } else if (!alertShown && !StaticData.isChatActivity()) {
                    Utils.showAlertForAnotherMember(context, data, sId, sName, rId, rName, date, type);
                } else if (StaticData.isChatActivity() && ChatActivity.peopleBOGlobal == null) {
                    Utils.showAlertForAnotherMember(context, data, sId, sName, rId, rName, date, type);
                }
                //pass the received message on to the chat handler
                new Thread() {
                    public void run() {
                        // Must come before ChatActivity is constructed and before Looper.loop
                        // below; the runnable calls quit on this thread's looper, so loop returns
                        // and the thread ends.
                        Looper.prepare(); //For Preparing Message Pool for the child Thread
                        new ChatActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("sId", sId);
                                bundle.putString("sName", sName);
                                bundle.putString("message", message);
                                bundle.putString("rId", rId);
                                bundle.putString("rName", rName);
                                bundle.putString("date", date);
                                // The bundle keys sId, sName, message, rId, rName and date,
                                // together with the MESSAGE_READ code, form the contract with
                                // ChatActivity's handler.
                                Message msg = new ChatActivity().handler.obtainMessage(ChatActivity.MESSAGE_READ);
                                msg.setData(bundle);
                                new ChatActivity().handler.sendMessage(msg);
                                Looper.myLooper().quit();
                            }
                        });
                        Looper.loop(); //Loop in the message queue
                    }
                }.start();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }else{

            try {

                // Non-chat pushes use the same popup broadcast as chat when the app is visible,
                // and a system notification otherwise.
                if (StaticData.isActivityVisible()) {

                    Intent popupintent = new Intent(context.getPackageName() + ".displaydialog");
                    popupintent.setPackage(context.getPackageName());

                    popupintent.putExtras(intent);


                    sendBroadcast(popupintent);

                } else {
                    showNotification(data, type, intent);
                }
            }catch (Exception e){e.printStackTrace();}
        }



    }
	
	/**
	 * Earlier notifications are read before this one is inserted, so prevData excludes the current
	 * message. With notifDisplayCount 3 and five stored entries, the inbox shows the new message
	 * and the first two stored payloads, with the summary +3 more (5+1-3).
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void showNotification(String msg, String type, Bundle intent)
	{
        DatabaseHandler dbHandler=new DatabaseHandler(getApplicationContext(),null);
        ArrayList<String> prevData = dbHandler.getAllNotifData();
            JSONObject json = new JSONObject();
            Set<String> keys = intent.keySet();
            for (String key : keys) {
                try {
                    // JSONObject.wrap exists from KitKat and converts nested values such as arrays
                    // and collections into JSON types; older versions store the raw value. A key
                    // that fails is skipped.
                    if (Utils.hasKitkat()) {
                        json.put(key, JSONObject.wrap(intent.get(key)));
                    } else {
                        json.put(key, intent.get(key));
                    }
                } catch (JSONException e) {
                }
            }
            dbHandler.insertNotifData(json.toString());

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.appicon)        
		.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon))
		.setContentTitle(getString(R.string.app_name))  
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//This sets the sound to play
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);// to be displayed on public lock screen.

        mBuilder.setContentText(msg);
		

        // With no stored history the notification shows only the content text, without the inbox
        // style.
        if(prevData.size()>0){
            NotificationCompat.InboxStyle inboxStyle =new NotificationCompat.InboxStyle();

            // Moves events into the big view
            inboxStyle.addLine(msg);
            for (int i=0; i < prevData.size(); i++) {
                if(i < (notifDisplayCount-1)) {
                    try {
                        String name="";
                            // Only the payload field of each stored entry is shown; an entry
                            // without one adds an empty line, and an entry that is not valid JSON
                            // adds no line.
                            name = new JSONObject(prevData.get(i)).optString("payload");

                        inboxStyle.addLine(name);
                    } catch (JSONException e) {
                    }
                }

            }
            // Moves the big view style object into the notification object.
            if(prevData.size()+1 > notifDisplayCount)
            inboxStyle.setSummaryText("+"+String.valueOf((prevData.size()+1)-notifDisplayCount)+" more");
            mBuilder.setStyle(inboxStyle);
        }
        if(type==null)
        {
            type="";
        }

        // Jelly Bean and later get navigation through a TaskStackBuilder back stack; older
        // versions get a plain activity PendingIntent.
        if(Utils.hasJellyBean())
        {
            showNotificationOnOrAboveJelly(type,intent,mBuilder);
        }else
        {
            showNotificationBelowJellyBean(type,intent,mBuilder);
        }
	}

    /**
     * Builds the back stack from ShowPopupDialog's declared parent activities, so navigating back
     * from the opened popup leads to them, then posts the notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotificationOnOrAboveJelly(String type, Bundle intent, NotificationCompat.Builder mBuilder)
    {
        // Creates an explicit intent for an Activity in your app
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        android.content.Intent resultIntent=new android.content.Intent(this,ShowPopupDialog.class);
        resultIntent.putExtras(intent);

        stackBuilder.addParentStack(ShowPopupDialog.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with this push's, so a tap opens the latest message.
        PendingIntent resultPendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 54321 makes each new notification replace the previous one instead of
        // stacking; the inbox lines carry the history.
        mNotificationManager.notify(54321,mBuilder.build());
    }

    /**
     * Gives the same result as the Jelly Bean path without a synthetic back stack; a tap opens
     * ShowPopupDialog directly with the push extras.
     */
    private void showNotificationBelowJellyBean(String type, Bundle intent, NotificationCompat.Builder mBuilder)
    {

        android.content.Intent resultIntent=new android.content.Intent(this,ShowPopupDialog.class);
        resultIntent.putExtras(intent);

        PendingIntent notifyPendingIntent=PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(notifyPendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(54321,mBuilder.build());
    }
}
