/*
 * Holds the per-request connection, target url and a reusable read buffer that starts at 131,072
 * bytes. isConnected reports only whether a connection object is stored.
 */
package jp.co.cyberagent.adtech.net;

import java.net.HttpURLConnection;

/**
 * HTTPUtilPropertySupport
 * @access public
 */
public class HTTPUtilPropertySupport {

	protected HttpURLConnection httpURLConnection = null;
	protected String url = null;
	protected byte[] buffer = new byte[131072];

	/**
	 * setBufferSize
	 * @param size
	 */
	public void setBufferSize(final int size) {
		// The old buffer is replaced rather than resized, so any contents held by callers of
		// getBuffer are not carried over.
		this.buffer = new byte[size];
	}
	/**
	 * getBuffer
	 * @return
	 */
	public byte[] getBuffer() {
		return this.buffer;
	}
	/**
	 * getUrl
	 * @return
	 */
	public String getUrl() {
		return this.url;
	}
	/**
	 * isConnected
	 * @return
	 */
	public boolean isConnected() {
		return this.httpURLConnection != null;
	}

}
