package jp.co.cyberagent.adtech.net;

import jp.co.cyberagent.adtech.HashMapEX;
import jp.co.cyberagent.adtech.Logger;
import jp.co.cyberagent.adtech.StringUtil;

/**
 * NetUtilGetSupport
 * @access public
 * @extends NetUtilPostSupport
 */
public class NetUtilGetSupport extends NetUtilPostSupport {

	/**
	 * get
	 * @param url
	 * @return
	 */
	public byte[] get(String url) {
		byte[] data = null;
		// Method is set before building the URL so the request is sent as GET.
		this.setMethod("GET");

		final String query = this.getQueryString();
		// The query is appended with '?', or with '&' to a url that already has one.
		if(!this.connect(!StringUtil.empty(query) ? String.format("%s%s%s", url, url.contains("?") ? "&" : "?", query) : url))
			Logger.error(this, "get", "failed to connect.");

		else if(!this.readAll())
			Logger.error(this, "get", "failed to read.");

		else {
			// Disconnect happens only on success; failed paths leave the connection open.
			this.disconnect();
			data = this.result.toByteArray();
		}

		return data;
	}
	/**
	 * getString
	 * @param url
	 * @return
	 */
	public String getString(String url) {
		final byte[] result = this.get(url);

		return result == null ? null : StringUtil.get(result);
	}
	/**
	 * getQueryString
	 * @return
	 */
	protected String getQueryString() {
		final HashMapEX queryParams = new HashMapEX();

		// Only plain values go into the query; entries with a MIME type or nested maps are left
		// out.
		for(String key : this.params.getKeys()) {
			if(!this.mimes.has(key) && !this.params.isHashMapEX(key))
				queryParams.set(key, this.params.getString(key));
		}

		return queryParams.getQuery(true);
	}
}
