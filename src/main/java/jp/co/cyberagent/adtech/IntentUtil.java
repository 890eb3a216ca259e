package jp.co.cyberagent.adtech;

import android.content.Intent;

public class IntentUtil
{
	public static class Request
	{
		/**
		 * Puts every entry of args into the intent as a string extra and returns the same intent.
		 */
		public static Intent get(Intent intent, HashMapEX args)
		{
			if( intent != null && args != null ){
				for( String key : args.getKeys() ){
					// An extra of the same name already in the intent is replaced.
					intent.putExtra(key, args.getString(key));
				}
			}
			return	intent;
		}
	}
}
