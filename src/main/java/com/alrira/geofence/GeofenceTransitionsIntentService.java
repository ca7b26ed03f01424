/*
 * Handles geofence events on the IntentService worker thread and reports each crossed geofence to
 * the server through ManageAttendeeArrivalTask. An enter transition sends status arrived and an
 * exit sends exit, with the geofence request id as the location. Event errors and other transition
 * types are only logged.
 */
package com.alrira.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.alrira.NetworkCheck;

import java.util.List;

import alrira.com.ngon.R;

public class GeofenceTransitionsIntentService extends IntentService {

    protected static final String TAG = "geofence-transitions-service";

    public GeofenceTransitionsIntentService() {
        // Set the label for the service's background thread
        super(TAG);
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // Log the error and stop if the event reports one.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(this,
                    geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
      
        // The network is checked for each geofence, so without a connection that geofence's report
        // is skipped, not queued for later.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {

            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
           
            for (Geofence g:triggeringGeofences) {
           			
           			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new ManageAttendeeArrivalTask(getApplicationContext(), g.getRequestId(), "arrived").execute();
           			}
            }

        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

        	List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            
            for (Geofence g:triggeringGeofences) {
           			
           			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new ManageAttendeeArrivalTask(getApplicationContext(), g.getRequestId(), "exit").execute();
           			}
            }

        } else {
            // Dwell or any other transition code is logged through a formatted string resource and
            // nothing is sent.
            Log.e(TAG, getString(R.string.geofence_transition_invalid_type, geofenceTransition));
        }
    }
}
