package jp.co.cyberagent.adtech.net;

import java.io.InputStream;

import jp.co.cyberagent.adtech.Logger;
import jp.co.cyberagent.adtech.io.StreamUtil;

/**
 * HTTPUtil
 * @access public
 * @extends HTTPUtilPropertySupport
 */
public class HTTPUtil extends HTTPUtilPropertySupport {

	/**
	 * Requests use GET unless setMethod is called before connect.
	 */
	protected String method = "GET";
	protected InputStream inputStream = null;

	/**
	 * setMethod
	 * @param method
	 */
	public void setMethod(String method) {
		// Applied to the connection that the next connect opens.
		this.method = method;
	}
	/**
	 * connect
	 * @param url
	 * @return
	 */
	public boolean connect(String url) {
		// The url is kept even when connecting fails.
		this.url = url;
		this.httpURLConnection = URLUtil.openConnection(url);

		if(this.httpURLConnection == null)
			Logger.error(this, "connect", "failed to open '%s'.", url);

		else if(!HttpURLConnectionUtil.setRequestMethod(this.httpURLConnection, this.method) || !HttpURLConnectionUtil.connect(this.httpURLConnection))
			Logger.error(this, "connect", "failed to connect '%s'.", url);

		// An error response is read from the error stream, so its body is still returned.
		else if((this.inputStream = HttpURLConnectionUtil.getInputOrErrorStream(this.httpURLConnection)) == null)
			Logger.error(this, "connect", "no response from '%s'.", url);

		else
			return true;

		// Every failed step ends here, leaving no connection in the field and returning false.
		this.httpURLConnection = null;
		return false;
	}
	/**
	 * read
	 * @return the count read into buffer, -1 at the end or on failure
	 */
	public int read() {
		// Call until it returns -1; each positive count is the number of bytes now at the start of
		// buffer.
		return StreamUtil.read(this.inputStream, this.buffer);
	}
	/**
	 * disconnect
	 * @return
	 */
	public boolean disconnect() {
		// The stream is closed before the connection is disconnected.
		if(this.inputStream != null)
			StreamUtil.close(this.inputStream);

		final boolean result = HttpURLConnectionUtil.disconnect(this.httpURLConnection);
		// Both fields are cleared even when disconnecting fails, so a later connect starts afresh.
		this.inputStream = null;
		this.httpURLConnection = null;

		return result;
	}

}
