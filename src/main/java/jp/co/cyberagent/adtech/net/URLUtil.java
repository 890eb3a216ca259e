package jp.co.cyberagent.adtech.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * URLUtil
 * @access public
 */
public class URLUtil {

	/**
	 * get
	 * @param location
	 * @return
	 */
	public static URL get(String location) {
		URL url = null;
		try {
			// Malformed or null locations give null.
			url = new URL(location);
		} catch(Exception e) {}

		return url;
	}
	/**
	 * openConnection
	 * @param location
	 * @return
	 */
	public static HttpURLConnection openConnection(String location) {
		return URLUtil.openConnection(URLUtil.get(location));
	}
	/**
	 * openConnection
	 * @param url
	 * @return
	 */
	public static HttpURLConnection openConnection(URL url) {
		HttpURLConnection connection = null;
		try {
			// A null url or a non-HTTP scheme throws inside the try, so the result is null.
			connection = (HttpURLConnection)url.openConnection();
		} catch(Exception e) {}

		return connection;
	}
}
