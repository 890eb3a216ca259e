package jp.co.cyberagent.adtech.net;

import java.io.ByteArrayOutputStream;

import jp.co.cyberagent.adtech.Logger;

/**
 * NetUtilPropertySupport
 * @access public
 * @extends HTTPUtil
 */
public class NetUtilPropertySupport extends HTTPUtil {

	protected ByteArrayOutputStream result = null;

	/**
	 * readAll
	 * @return
	 */
	protected boolean readAll() {
		// A fresh buffer each call drops the previous response.
		result = new ByteArrayOutputStream();

		while(true) {
			final int readCount = this.read();
			// Any negative read count ends the loop, and the method reports success even then.
			if(readCount <= -1)
				break;

			// Writes from the shared buffer, so read() must have filled it with readCount bytes.
			result.write(buffer, 0, readCount);
		}

		return true;
	}
	/**
	 * getResult
	 * @return
	 */
	public byte[] getResult() {
		if(result == null) {
			Logger.error(this, "getResult", "result is null.");

			return null;
		}

		return result.toByteArray();
	}

}
