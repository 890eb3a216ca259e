/*
 * Keeps one static Handler on the main looper so other code can post work to the UI thread.
 * initialize builds it directly on the main thread, or from the Resource context's main looper
 * elsewhere, and returns false if neither is available. getHandler initializes lazily, but post
 * and postDelayed return false until a handler exists.
 */
package jp.co.cyberagent.adtech;

import android.os.Handler;
import android.os.Looper;

public class HandlerManager
{
	protected static Handler	handler	= null;

	public static boolean initialize(){

		if(Looper.myLooper() == Looper.getMainLooper()) {
			handler	= new Handler();
		} else if(Resource.hasContext()) {
			handler = new Handler(Resource.getContext().getMainLooper());
		} else {
			return	false;
		}
		return	true;
	}

	public static Handler getHandler(){

		if(!(
				isReady() ||
				initialize()
		)){
			return	null;
		}
		return	handler;
	}

	public static boolean post(Runnable runner){
		if( !isReady() ){
			Logger.error(HandlerManager.class, "post", "hadnler is null.");
			return	false;
		}
		getHandler().post(runner);
		return	true;
	}

	public static boolean	postDelayed(Runnable runner, long delayMillis){
		if(! isReady() ){
			Logger.error(HandlerManager.class, "postDelayed", "hadnler is null.");
			return	false;
		}
		handler.postDelayed(runner, delayMillis);
		return	true;
	}

	public static boolean isReady(){
		return	handler	!= null;
	}

}
