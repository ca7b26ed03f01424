/*
 * Routes an incoming broadcast to ShowPopupDialog, looking only at the top task through
 * getRunningTasks(1). If that popup is already this app's top activity, the extras are
 * re-broadcast as package name plus ".extradata", limited to this package, so the open popup can
 * take them. Otherwise the popup is started with the extras.
 */
package com.alrira;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		
		if (!taskInfo.isEmpty() && taskInfo.get(0).topActivity.getClassName().equals("com.alrira.ShowPopupDialog") 
				&& taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
			
			Intent in = new Intent(context.getPackageName()+".extradata");
			in.setPackage(context.getPackageName());
	        in.putExtras(intent);
	        context.sendBroadcast(in);
			
		}else{
			Intent popupintent = new Intent(context, ShowPopupDialog.class);
			popupintent.putExtras(intent);
			// NEW_TASK alone is used when the app is in front; otherwise CLEAR_TASK is added so
			// the popup starts in a fresh task.
			if(!taskInfo.isEmpty() && taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())){
				popupintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}else{
				popupintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				popupintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			context.startActivity(popupintent);
		}
	}
}
