/*
 * Makes sure the shared Resource holds a context whenever a broadcast arrives, and launches
 * activities from a receiver by wrapping an Intent in a PendingIntent and sending it. The shorter
 * startActivity overloads build an Intent for the target class, optionally passing it through
 * IntentUtil.Request.get with the override values, and hand it to the three-argument form.
 */
package jp.co.cyberagent.adtech;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverEX extends BroadcastReceiver
{
	public BroadcastReceiverEX()
	{
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		// Initialization runs only when Resource reports no context, so later broadcasts skip it.
		if( !Resource.hasContext() ){
			Resource.initialize(context);
		}
	}

	public boolean startActivity(Context context, Class<?> cls){
		return	startActivity(context, cls, new Intent(context, cls));
	}
	public boolean startActivity(Context context, Class<?> cls, HashMapEX overrides){
		Intent	intent	= new Intent(context, cls);
				intent	= IntentUtil.Request.get(intent, overrides);
		return	startActivity(context, cls, intent);
	}
	public boolean startActivity(Context context, Class<?> cls, Intent intent){
		intent.setClass(context, cls);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent	pending	= PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		try{
		pending.send();
		return true;
		}catch( Exception e ){
			Logger.error(this, "startActivity", "failed to start activity.");
		}
		return false;
	}
}
