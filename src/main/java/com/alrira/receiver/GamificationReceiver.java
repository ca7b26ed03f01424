/*
 * Forwards each received broadcast, with all its extras, to GamificationReceiverActivity.
 */
package com.alrira.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrira.GamificationReceiverActivity;

public class GamificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent in = new Intent(context,GamificationReceiverActivity.class);
		in.putExtras(intent);
		// NEW_TASK is required because a receiver's context is not an activity.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}

}
