/*
 * Static helpers that wrap InputStream and OutputStream calls so that a null stream or a thrown
 * exception is logged and becomes a return value (false, -1, 0 or null) instead of propagating.
 * The whole-stream read pulls chunks through the single-chunk read (reached via the StreamUtil
 * subclass) into an in-memory buffer, and closes that buffer on every exit.
 */
package jp.co.cyberagent.adtech.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import jp.co.cyberagent.adtech.Logger;

/**
 * StreamBase
 * @access public
 */
public class StreamBase {

	/**
	 * read
	 * @param stream
	 * @return
	 */
	public static byte[] read(final InputStream stream) {
		// Stays null on the early exits: the stream ends before any byte arrives, or a copy into
		// the buffer fails and discards what was gathered.
		byte[] result = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		{
			// The chunk buffer is reused on each pass, so only the first read bytes are copied
			// each time.
			final byte[] buffer = new byte[65535];
			while(true) {
				final int read = StreamUtil.read(stream, buffer);
				// A negative count covers both end of stream and a read error, because the
				// single-chunk read returns -1 for both.
				if(read < 0) {
					if(out.size() != 0)
						break;

					StreamUtil.close(out);
					return result;
				} else if(read == 0)
					break;

				if(!StreamUtil.write(out, buffer, 0, read)) {
					StreamUtil.close(out);
					return result;
				}
			}
		}

		// Reached after end of stream with data, or after a zero count such as a socket timeout,
		// in which case the result may be an empty array.
		result = out.toByteArray();
		StreamUtil.close(out);

		return result;
	}
	/**
	 * read
	 * @param stream
	 * @param buffer
	 * @return
	 */
	public static int read(final InputStream stream, final byte[] buffer) {
		// -1 is returned for a null stream and for any non-timeout exception, the same value a
		// stream gives at end of stream.
		int result = -1;
		if(stream == null)
			Logger.error(StreamBase.class, "read", "stream is null.");

		else try {
			result = stream.read(buffer);
		} catch(SocketTimeoutException e) {
			// A socket timeout is reported as 0 bytes, which the whole-stream read takes as a stop
			// signal.
			result = 0;
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(StreamBase.class, "read", "read failed.");
		}

		return result;
	}
	/**
	 * write
	 * @param stream
	 * @param buffer
	 * @return
	 */
	public static boolean write(final OutputStream stream, final byte[] buffer) {
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "write", "stream is null.");

		else try {
			stream.write(buffer);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(StreamBase.class, "write", "failed to write.");
		}

		return result;
	}
	/**
	 * write
	 * @param stream
	 * @param buffer
	 * @param start
	 * @param size
	 * @return
	 */
	public static boolean write(final OutputStream stream, final byte[] buffer, final int start, final int size) {
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "write", "stream is null.");

		else try {
			stream.write(buffer, start, size);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(StreamBase.class, "write", "failed to write.");
		}

		return result;
	}
	/**
	 * close
	 * @param stream
	 * @return
	 */
	public static boolean close(final OutputStream stream) {
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "close", "stream is null.");

		else try {
			stream.close();
			result = true;
		} catch(Exception e) {
			Logger.error(StreamBase.class, "close", "failed to close.");
		}

		return result;
	}
	/**
	 * close
	 * @param stream
	 * @return
	 */
	public static boolean close(final InputStream stream) {
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "close", "stream is null.");

		else try {
			stream.close();
			result = true;
		} catch(Exception e) {
			Logger.error(StreamBase.class, "close", "failed to close.");
		}

		return result;
	}
	/**
	 * isAvailable
	 * @param stream
	 * @return
	 */
	public static boolean isAvailable(final InputStream stream) {
		// Only a positive count gives true, so both 0 and the -1 failure value from available give
		// false.
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "isAvailable", "stream is null.");

		else if(StreamBase.available(stream) > 0)
			result = true;

		return result;
	}
	/**
	 * isAvailableOR
	 * @param stream1
	 * @param stream2
	 * @return
	 */
	public static boolean isAvailableOR(final InputStream stream1, final InputStream stream2) {
		// Short-circuits, so the second stream is not queried when the first has bytes.
		return StreamBase.isAvailable(stream1) || StreamBase.isAvailable(stream2);
	}
	/**
	 * available
	 * @param stream
	 * @return
	 */
	public static int available(final InputStream stream) {
		int result = 0;
		if(stream == null)
			Logger.error(StreamBase.class, "available", "stream is null.");

		else try {
			result = stream.available();
		} catch(Exception e) {
			Logger.error(StreamBase.class, "available", "failed to available.");
			// -1 marks a failed query, distinct from 0 for a null stream or nothing buffered.
			result = -1;
		}

		return result;
	}
	/**
	 * flush
	 * @param stream
	 * @return
	 */
	public static boolean flush(final OutputStream stream) {
		boolean result = false;
		if(stream == null)
			Logger.error(StreamBase.class, "flush", "stream is null.");

		else try {
			stream.flush();
			result = true;
		} catch(Exception e) {
			Logger.error(StreamBase.class, "flush", "failed to flush.");
		}

		return result;
	}

}
