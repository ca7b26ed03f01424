/*
 * Sends the device's push token to the server, or asks for its removal, through background tasks,
 * and does so only when a user is logged in. Both methods start their task and return at once, so
 * their results never reflect the server's answer.
 */
package com.alrira.gcm;

import android.content.Context;
import android.util.Log;

import com.alrira.NetworkCheck;
import com.alrira.asynctask.DeleteTokenTask;
import com.alrira.asynctask.InsertTokenTask;
import com.alrira.bo.LoginUserValues;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

/**
 * Helper class used to register the device token with the server.
 */
public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final String TAG = "GCM";

    /**
     * Register this account/device pair within the server.
     *
     */
    public static boolean register(final Context context,String regId) {

        Log.i(TAG, "registering device");


        // Stays true when there is no network or no logged-in user; only an exception during these
        // steps makes it false.
        boolean registered = true;
        try {

            if(NetworkCheck.CheckNetwork(context))
            {

                LoginUserValues values=UservaluesModel.getLoginUserValues();
                if(values!=null)
                {
                            new InsertTokenTask(context,regId).execute();
                }

            }else
            {
                Utils.showToast(context, R.string.networkmessage);
            }


        }
        catch (Exception e) {

            e.printStackTrace();

            // MAX_ATTEMPTS is only formatted into the error text here; this method makes no
            // retries.
            String message = context.getString(R.string.server_register_error,
                    MAX_ATTEMPTS);
            Utils.displayMessage(context, message);
            registered = false;
        }


        return registered;
}

    /**
     * Unregister this account/device pair within the server.
     */
   public static void unregister(final Context context,final String regId) {

        Log.i(TAG, "unregistering device");
     System.out.println("ServerUtilities.unregister()");
        try {
            LoginUserValues values=UservaluesModel.getLoginUserValues();
            if(values!=null)
            {
                // A null or blank token sends no delete request.
                if(regId!=null && regId.trim().length()>0){
                    new DeleteTokenTask(context,values.getUserId(),regId).execute();
                }

            }

        }
        catch (Exception e) {

            e.printStackTrace();

        }
    }
}
