/*
 * Stores byte arrays as Base64 text and reads them back, treating any value that fails to decode
 * as not being a byte array.
 */
package jp.co.cyberagent.adtech;

public class HashMapEXByteArraySupport extends HashMapEXHashMapSupport
{
	private static final long serialVersionUID = 1L;

	public boolean isByteArray(int key) {
		return	isByteArray(String.format("%d", key));
	}

	/**
	 * Decodes only to test the value; the result is discarded, so getByteArray decodes the same
	 * text twice.
	 */
	public boolean isByteArray(String key) {
		boolean	decodable = false;
		if( has(key) ){
			try{
				Base64.decode(getString(key));
				decodable	= true;
			}catch( Exception e ){
				;
			}
		}
		return	decodable;
	}

	public byte[] getByteArray(int key) {
		return	getByteArray(String.format("%d", key));
	}

	public byte[] getByteArray(String key) {
		byte[]	bytes	= null;
		// A missing key or text that will not decode gives null instead of an exception.
		if( isByteArray(key) ){
			try{
				bytes = Base64.decode(getString(key));
			}catch( Exception e ){
				;
			}
		}
		return	bytes;
	}

	public String set(int key, byte[] vals) {
		return	set(String.format("%d", key), vals);
	}

	public String set(long key, byte[] vals) {
		return	set(String.format("%d", key), vals);
	}

	public String set(String key, byte[] vals) {
		return	set(key, Base64.encodeBytes(vals));
	}
}
