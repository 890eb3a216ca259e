// Stand-in for the Privonia ad SDK's GNAdLogger (the SDK is not served here): writes to the
// Android log under one tag, only the levels at or above its priority.
package jp.co.privonia.gnadsdk.common;

import android.util.Log;

public class GNAdLogger {

	private final String tag;
	private int priority;

	public GNAdLogger(String tag, int priority) {
		this.tag = tag;
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void i(String where, String msg) {
		if (Log.INFO >= priority) {
			Log.i(tag, "[" + where + "] " + msg);
		}
	}

	public void w(String where, String msg) {
		if (Log.WARN >= priority) {
			Log.w(tag, "[" + where + "] " + msg);
		}
	}

	public void w(String where, String msg, Throwable tr) {
		if (Log.WARN >= priority) {
			Log.w(tag, "[" + where + "] " + msg, tr);
		}
	}
}
