/*
 * Computes HMAC-SHA1 and MD5 digests and renders digests as lowercase hex. Text input becomes
 * bytes through the platform default charset, so the digest depends on that charset. A missing
 * algorithm or a rejected key is logged and reported as null instead of being thrown. md5(byte[])
 * throws for null or empty input, while md5(String) returns null for the same cases.
 */
package jp.co.cyberagent.adtech;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hash
{
 	public static byte[] HmacSHA1(String data, String key) {
		SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "HmacSHA1");

		Mac mac = null;
		try {
			mac = Mac.getInstance("HmacSHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Logger.error(String.format("[%s::%s] failed to Mac.getInstance().", Hash.class, "HmacSHA1"));
			return	null;
		}

		try {
			mac.init(key_spec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Logger.error(String.format("[%s::%s] failed to mac.init().", Hash.class, "HmacSHA1"));
			return	null;
		}

		return	mac.doFinal(data.getBytes());
	}

	/**
	 * The int is hashed as its decimal text, so md5(42) digests the characters "42".
	 */
	public static byte[] md5(int val){
		return	md5(String.format("%d", val));
	}

 	/**
	 *文字列を既定の文字コードでバイト列に変換したものからMD5を生成する。
	 *@param text 文字列
	 *@return 入力データのMD5値。
	 *null入力、0byteの入力時に自動的にnullを返す。
	 */
	public static byte[] md5(String text)
	{
		// Empty text returns null here, not the digest of zero bytes.
		if( text == null || text.length() == 0 ){
			Logger.error(Hash.class, "md5", "input stream is null or zero length.");
			return	null;
		}

		MessageDigest	digest	= null;
		try{
			digest = MessageDigest.getInstance("MD5");
		}catch( NoSuchAlgorithmException e ){
			Logger.error(Hash.class, "md5", "no such algorithm 'MD5'.");
			return 	null;
		}

		digest.update( text.getBytes() );
		return digest.digest();
	}

 	/**
	 *byte配列からMD5を生成する。
	 *
	 *@param bytes MD5値を計算する対象の配列。
	 *@return 入力データのMD5値。
	 *@throws IllegalArgumentException null入力、0byteの入力時はIllegalArgumentExceptionを投げる。
	 */
	public static byte[] md5( byte[] bytes ){

		if( bytes == null || bytes.length == 0 ){
			throw new IllegalArgumentException("bytes to encript cannot be null or zero length");
		}

		//アルゴリズム名を指定して、メッセージダイジェストのインスタンスを取得
		MessageDigest	digest	= null;
		try{
			digest = MessageDigest.getInstance("MD5");
		}catch( NoSuchAlgorithmException e ){
			Logger.error(Hash.class, "md5", "no such algorithm 'MD5'.");
			return	null;
		}
		return	digest.digest(bytes);
	}

	public static String toString( byte[] hash )
	{
		// 取得したハッシュ値を hexString に書き込む
		// 書き込む際に、各バイトを16進文字列の2桁フォーマットにする
		StringBuffer hexString = new StringBuffer();
		for (int i=0; i < hash.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255. Values below 0x10 get a
			// leading zero so each byte gives exactly two hex digits: 0x0a becomes "0a" and 0xff
			// stays "ff".
			if ( (hash[i]&0xff) < 0x10 ){
				hexString.append("0"+Integer.toHexString((hash[i]&0xFF)));
			}else{
				hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		}
		return	hexString.toString();
	}

	public static String md5String(int val){
		return	toString(md5(val));
	}

	public static String md5String(byte[] bytes) {
		return	toString(md5(bytes));
	}

	public static String md5String(String str)
	{
		// md5(String) returns null for null or empty input, and so does this.
		byte[]	hash	= md5(str);
		return	hash == null ? null : toString(hash);
	}
}
