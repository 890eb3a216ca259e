// Stand-in for the Privonia ad SDK's GNUtil (the SDK is not served here): the network state, a
// plain HTTP GET and the user agent sent with it.
package jp.co.privonia.gnadsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GNUtil {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 本文を返す。200 以外は null
	public static String getHttp(String url, int timeoutSec, String ua) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeoutSec * 1000);
			con.setReadTimeout(timeoutSec * 1000);
			if (ua != null) {
				con.setRequestProperty("User-Agent", ua);
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}

	// context が無ければシステムの既定値
	public static String getUA(Context context) {
		return context != null ? WebSettings.getDefaultUserAgent(context) : System.getProperty("http.agent");
	}
}
