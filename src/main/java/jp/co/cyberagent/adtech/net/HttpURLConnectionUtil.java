/*
 * Static wrappers around HttpURLConnection calls that swallow every exception, including a
 * NullPointerException from a null connection, and signal failure with false, 0 or null. The has*
 * probes work by actually fetching the stream. getInputOrErrorStream uses them to choose the
 * normal response body, falling back to the error body.
 */
package jp.co.cyberagent.adtech.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * HttpURLConnectionUtil
 * @access public
 */
public class HttpURLConnectionUtil {

	/**
	 * setRequestMethod
	 * @param connection
	 * @param method
	 * @return
	 */
	public static boolean setRequestMethod(final HttpURLConnection connection, final String method) {
		boolean result = false;

		try {
			// This throws for an unknown method name or once the connection is connected, and
			// either case gives false.
			connection.setRequestMethod(method);

			result = true;
		} catch(Exception e) {}

		return result;
	}
	/**
	 * disconnect
	 * @param connection
	 * @return
	 */
	public static boolean disconnect(final HttpURLConnection connection) {
		boolean result = false;

		try {
			connection.disconnect();
			result = true;
		} catch(Exception e) {}

		return result;
	}
	/**
	 * connect
	 * @param connection
	 * @return
	 */
	public static boolean connect(final HttpURLConnection connection) {
		boolean result = false;

		try {
			connection.connect();
			result = true;
		} catch(Exception e) {}

		return result;
	}
	/**
	 * getResponseCode
	 * @param connection
	 * @return
	 */
	public static int getResponseCode(final HttpURLConnection connection) {
		// 0 means the call threw, for example on an I/O failure while connecting.
		int result = 0;

		try {
			result = connection.getResponseCode();
		} catch(Exception e) {}

		return result;
	}
	/**
	 * getInputOrErrorStream
	 * @param connection
	 * @return
	 */
	public static InputStream getInputOrErrorStream(final HttpURLConnection connection) {
		// getInputStream throws for an error status such as 404, so the probe is false and the
		// error body is returned instead; on success the input stream is requested twice.
		return HttpURLConnectionUtil.hasInputStream(connection) ? HttpURLConnectionUtil.getInputStream(connection) : HttpURLConnectionUtil.getErrorStream(connection);
	}
	/**
	 * hasInputOrErrorStream
	 * @param connection
	 * @return
	 */
	public static boolean hasInputOrErrorStream(final HttpURLConnection connection) {
		return HttpURLConnectionUtil.hasInputStream(connection) ? true : HttpURLConnectionUtil.hasErrorStream(connection);
	}
	/**
	 * getInputStream
	 * @param connection
	 * @return
	 */
	public static InputStream getInputStream(final HttpURLConnection connection) {
		InputStream result = null;

		try {
			result = connection.getInputStream();
		} catch(Exception e) {}

		return result;
	}
	/**
	 * hasInputStream
	 * @param connection
	 * @return
	 */
	public static boolean hasInputStream(final HttpURLConnection connection) {
		boolean result = false;

		try {
			// Fetching the stream connects and sends the request if needed; the stream is only
			// tested here, not kept or closed.
			final InputStream inputStream = connection.getInputStream();
			if(inputStream != null)
				result = true;
		} catch(Exception e) {}

		return result;
	}
	/**
	 * getErrorStream
	 * @param connection
	 * @return
	 */
	public static InputStream getErrorStream(final HttpURLConnection connection) {
		InputStream result = null;

		try {
			result = connection.getErrorStream();
		} catch(Exception e) {}

		return result;
	}
	/**
	 * hasErrorStream
	 * @param connection
	 * @return
	 */
	public static boolean hasErrorStream(final HttpURLConnection connection) {
		boolean result = false;

		try {
			// getErrorStream gives null when the server sent no error body or no connection was
			// made, which is the false case here.
			final InputStream inputStream = connection.getErrorStream();
			if(inputStream != null)
				result = true;
		} catch(Exception e) {}

		return result;
	}
	/**
	 * getOutputStream
	 * @param connection
	 * @return
	 */
	public static OutputStream getOutputStream(final HttpURLConnection connection) {
		OutputStream result = null;

		try {
			result = connection.getOutputStream();
		} catch(Exception e) {}

		return result;
	}

}
