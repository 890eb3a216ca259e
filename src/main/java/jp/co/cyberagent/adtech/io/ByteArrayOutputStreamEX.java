/*
 * Collects bytes in memory, capping array writes at 1,000,000 bytes; a String is encoded with the
 * platform default charset and written through the inherited offset-based write.
 */
package jp.co.cyberagent.adtech.io;

import java.io.ByteArrayOutputStream;

import jp.co.cyberagent.adtech.Logger;

/**
 * ByteArrayOutputStreamEX
 * @access public
 * @extends ByteArrayOutputStream
 */
public class ByteArrayOutputStreamEX extends ByteArrayOutputStream {

	protected int overflow = 1000000;

	/**
	 * write
	 * @param buffer
	 */
	public void write(String buffer) {
		if(buffer != null)
			super.write(buffer.getBytes(), 0, buffer.getBytes().length);
	}
	/**
	 * write
	 * @param buffer
	 */
	public void write(final byte[] buffer) {
		if(buffer != null) {
			// A write that would pass the cap is dropped whole and only traced; for example, at
			// size 999,990 a 20-byte array gives 1,000,010, so none of it is stored.
			if(size() + buffer.length > overflow)
				Logger.trace(this, "write", "buffer is overflow.");
			else try {
				super.write(buffer);
			} catch(Exception e) {}
		}
	}
}
