package jp.co.cyberagent.adtech;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 時間に関する関数をまとめたクラスです。
 * 
 */
public class DateUtil
{
	/**
	 * 現在の日時を
	 * yyyy/MM/dd HH:mm:ss のフォーマットで取得します。
	 * 
	 * @return	日時
	 */
	public static String getDate()
	{
		return	getDate("yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * 現在の日時を
	 * format で指定した形式で取得します。
	 * 
	 * @param	format	日時のフォーマット
	 * @return	日時
	 */
	public static String getDate(String format)
	{
		return	getDate(format, System.currentTimeMillis() / 1000);
	}

	/**
	 * 指定した時間を
	 * yyyy/MM/dd HH:mm:ss のフォーマットで取得します。
	 * 
	 * @param	unixtime	アンイクス時間
	 * @return	日時
	 */
	public static String getDate(long unixtime)
	{
		return	getDate("yyyy/MM/dd HH:mm:ss", unixtime);
	}

	/**
	 * 指定した形式と時間と
	 * format で指定した形式で取得します。
	 * 
	 * @param	format		日時のフォーマット
	 * @param	unixtime	アンイクス時間
	 * @return	日時
	 */
	public static String getDate(String format, long unixtime)
	{
		// Seconds are scaled back to milliseconds, so sub-second precision is always lost;
		// 1700000000 becomes 1700000000000 ms.
		Date date = new Date(unixtime * 1000);
		// The pattern is formatted in the device's default time zone and locale, so the same
		// unixtime can print differently per device.
		SimpleDateFormat	sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 現在の年を取得します。
	 * (西暦のy)
	 * @return	西暦の年
	 */
	public static int getYear()
	{
		return	getYear(DateUtil.unixtime());
	}

	/**
	 * 現在の月を取得します。(1～12)
	 * @return	月
	 */
	public static int getMonth()
	{
		return	getMonth(DateUtil.unixtime());
	}

	/**
	 * 現在の日を取得します。
	 * @return	日
	 */
	public static int getDay()
	{
		return	getDay(DateUtil.unixtime());
	}

	/**
	 * 現在の時を取得します。(24時間制)
	 * @return	時
	 */
	public static int getHour()
	{
		return	getHour(DateUtil.unixtime());
	}

	/**
	 * 現在の分を取得します。
	 * @return	分
	 */
	public static int getMinute()
	{
		return	getMinute(DateUtil.unixtime());
	}

	/**
	 * 現在の秒を取得します。
	 * @return	秒
	 */
	public static int getSecond()
	{
		return	getSecond(DateUtil.unixtime());
	}

	/**
	 * 指定した時間で 西暦y を取得します。
	 * @param	unixtime	アンイクス時間
	 * @return	西暦の年
	 */
	public static int getYear(long unixtime){
		// Each field is read by formatting one pattern letter and parsing it back, e.g. "MM" gives
		// "03" and then 3.
		return	Integer.parseInt(getDate("yyyy", unixtime));
	}

	/**
	 * 指定した時間で 月m を取得します。
	 * @param	unixtime	アンイクス時間
	 * @return	月(1～12)
	 */
	public static int getMonth(long unixtime){
		return	Integer.parseInt(getDate("MM", unixtime));
	}

	/**
	 * 指定した時間で 日d を取得します。
	 * @param	unixtime	アンイクス時間
	 * @return	日
	 */
	public static int getDay(long unixtime){
		return	Integer.parseInt(getDate("dd", unixtime));
	}

	/**
	 * 指定した時間で 時h を取得します。(24時間制)
	 * @param	unixtime	アンイクス時間
	 * @return	時
	 */
	public static int getHour(long unixtime){
		return	Integer.parseInt(getDate("HH", unixtime));
	}

	/**
	 * 指定した時間で 分i を取得します。
	 * @param	unixtime	アンイクス時間
	 * @return	分
	 */
	public static int getMinute(long unixtime){
		return	Integer.parseInt(getDate("mm", unixtime));
	}

	/**
	 * 指定した時間で 秒s を取得します。
	 * @param	unixtime	アンイクス時間
	 * @return	秒
	 */
	public static int getSecond(long unixtime){
		return	Integer.parseInt(getDate("ss", unixtime));
	}

	/**
	 * 指定した形式と時間と
	 * yyyy/MM/dd HH:mm:ss のフォーマットで取得します。
	 * 
	 * @param	millis		指定時間(millisec)
	 * @return	日時
	 */
	public static String getDateMillis(long millis)
	{
		// Integer division drops the milliseconds: 1500 ms and 1999 ms both format as second 1.
		return	getDate(millis / 1000);
	}

	/**
	 * 指定した形式と時間と
	 * format で指定した形式で取得します。
	 * 
	 * @param	millis		指定時間(millisec)
	 * @param	format		日時の形式
	 * @return	日時
	 */
	public static String getDateMillis(long millis, String format)
	{
		return	getDate(format, millis / 1000);
	}

	/**
	 * 指定した日付の日時を取得します。
	 * @param	date	日付
	 * @param	format	日時の形式
	 * @return	日時
	 */
	public static String getDate(Date date, String format)
	{
		return	getDateMillis(date.getTime(), format);
	}

	/**
	 * 指定した日付の日時を取得します。
	 * @param	date	日付
	 * @return	日時
	 */
	public static String getDate(Date date)
	{
		return	getDateMillis(date.getTime());
	}

	/**
	 * 指定した日時がタイムアウトしているかを検証します。
	 * @param	timeout
	 * @return	タイムアウトしている場合は true そうでなければ false
	 */
	public static boolean isTimeout(long timeout)
	{
		// Strictly less than: a timeout equal to the current second is not yet expired.
		return	timeout <DateUtil.unixtime();
	}

	/**
	 * 時間(millisec)の比較を行います。
	 * @param	timeoutMillis
	 * @return
	 */
	public static boolean isTimeoutMillis(long timeoutMillis)
	{
		return	timeoutMillis < unixtimeMillis();
	}

	/**
	 * unix time (seconds) を取得します。
	 * @return	unix time (seconds)
	 */
	public static long unixtime()
	{
		return	System.currentTimeMillis() / 1000;
	}

	/**
	 * unix time (millisec) を取得します。
	 * @return	unix time (millisec)
	 */
	public static long unixtimeMillis()
	{
		return	System.currentTimeMillis();
	}

	/**
	 * 日時を表現するテキストをUNIX時間に変換します。
	 * 判断できるフォーマットは以下の通りです。
	 * <ul>
	 * <li>yyyy/MM/dd HH:mm:ss</li>
	 * <li>yyyy-MM-dd HH:mm:ss</li>
	 * <li>yyyyMMddHHmmss</li>
	 * </ul>
	 * 
	 * @param datetime 日時
	 * @return 成功時はUNIX時間 ， 失敗時は -1
	 */
	public static long strtotime(String datetime)
	{
		final String[] formats = {
				"yyyy/MM/dd HH:mm:ss",
				"yyyy-MM-dd HH:mm:ss",
				"yyyyMMddHHmmss"
		};

		// Formats are tried in order and the first positive result wins; the slash form is checked
		// before the dash and compact forms.
		for( String format : formats ){
			long trial	= strtotime(datetime,	format);
			// A parse giving 0 or a pre-1970 time is treated as failure, so the epoch itself can
			// never be returned.
			if( 0 < trial ){
				return	trial;
			}
		}

		Logger.error(String.format("[%s::%s] parse date time failed.", "Util", "strtotime"));
		return	-1;
	}

	/**
	 * 日時を表現するテキストをUNIX時間に変換します。
	 * 
	 * @param datetime 日時
	 * @param format フォーマット
	 * @return 成功時はUNIX時間 , 失敗時は-1
	 */
	public static long strtotime(String datetime, String format)
	{
		// The pattern is applied after construction, so parsing is lenient by default and uses the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(format);

		try{
			Date date = sdf.parse(datetime);
			return	date.getTime() / 1000;
		}catch (Exception e){
			return	-1;
		}
	}

	/**
	 * 現在の日時をもとに任意の拡張子のファイル名を取得します。
	 * 
	 * @param	extension	拡張子
	 * @return	ファイル名
	 */
	public static String getFilename(String extension){
		// Names have one-second resolution; two calls within the same second give the same file
		// name.
		return	String.format("%s.%s", getDate("yyyyMMddHHmmss"), extension);
	}
}
