/*
 * Wraps the standard float and double parsers with checks that answer false instead of throwing.
 */
package jp.co.cyberagent.adtech;

public class MathUtil
{
	public static class Parse
	{
		/**
		 * Accepts whatever parseDouble does, such as " 1.5 ", "NaN" or "1e3"; null gives false.
		 */
		public static boolean isDouble(String text)
		{
			try{
				Double.parseDouble(text);
				return	true;
			}catch( Exception e ){
				return	false;
			}
		}

		public static double parseDouble(String text)
		{
			return	Double.parseDouble(text);
		}

		public static boolean isFloat(String text)
		{
			try{
				Float.parseFloat(text);
				return	true;
			}catch( Exception e ){
				return	false;
			}
		}

		public static float parseFloat(String text)
		{
			return	Float.parseFloat(text);
		}
	}
}
