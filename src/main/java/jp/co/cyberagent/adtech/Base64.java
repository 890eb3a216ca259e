package jp.co.cyberagent.adtech;

public class Base64
{
	public static String encodeBytes(byte[] bytes)
	{
		// NO_WRAP leaves out line breaks, so the result is a single line.
		return	android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text)
	{
		// Text that is not Base64 throws IllegalArgumentException.
		return	android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
