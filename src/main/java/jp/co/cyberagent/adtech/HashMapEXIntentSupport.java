package jp.co.cyberagent.adtech;

import android.content.Intent;
import android.os.Bundle;

public class HashMapEXIntentSupport extends HashMapEXByteArraySupport
{
	private static final long serialVersionUID = 1L;

	/**
	 * A null intent or one without extras adds nothing and gives false. Keys already present are
	 * overwritten and the others are kept.
	 */
	public boolean set(Intent intent) {
		Bundle	extras	= intent == null ? null : intent.getExtras();
		if( extras == null ){
			return	false;
		}
		// Every extra is kept as its text form, whatever its type.
		for( String key : extras.keySet() ){
			put(key, String.valueOf(extras.get(key)));
		}
		return	true;
	}
}
