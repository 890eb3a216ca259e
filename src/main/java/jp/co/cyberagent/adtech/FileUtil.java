package jp.co.cyberagent.adtech;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * ファイルに関する便利機能をまとめたクラスです。
 * 
 */
public class FileUtil
{
	/**
	 * 指定したディレクトリが書き込み可能かを検証します。
	 * 
	 * @param	path	書き込み可能か検証するファイルのパス
	 * @return	書き込みが可能な場合は true, そうでなければ false
	 */
	public static boolean isWriteable(String path)
	{
		return	isWriteable(new File(path));
	}

	/**
	 * 指定したディレクトリが書き込み可能かを検証します。
	 * @param	file	書き込み可能か検証するファイル
	 * @return	書き込みが可能な場合は true, そうでなければ false
	 */
	public static boolean isWriteable(File file)
	{
		// A null file counts as not writable instead of throwing.
		return	file == null ? false : file.canWrite();
	}

	/**
	 * 指定したディレクトリが読込可能かを検証します。
	 * 
	 * @param	path	読込可能か検証するファイルのパス
	 * @return	読込可能な場合は true, そうでなければ false
	 */
	public static boolean isReadable(String path)
	{
		return	isReadable(new File(path));
	}

	/**
	 * 指定したディレクトリが読込可能かを検証します。
	 * 
	 * @param	file	読込可能か検証するファイル
	 * @return	読込可能な場合は true, そうでなければ false
	 */
	public static boolean isReadable(File file)
	{
		return	file == null ? false : file.canRead();
	}

	/**
	 * 指定したファイルの最終更新日時を取得します。
	 * 
	 * @param	path	ファイルのパス
	 * @return	ミリ秒精度での最終更新日時
	 */
	public static long getLastModified(String path)
	{
		return	getLastModified(new File(path));
	}

	/**
	 * 指定したファイルの最終更新日時を取得します。
	 * 
	 * @param	file	ファイル
	 * @return	ミリ秒精度での最終更新日時
	 */
	public static long getLastModified(File file)
	{
		// -1 marks a null file; File.lastModified itself returns 0 for a missing file.
		if( file == null ){
			Logger.error(FileUtil.class, "getLastModified", "file is null.");
			return	-1;
		}
		return	file.lastModified();
	}

	/**
	 * 指定したパスがディレクトリかを検証します。
	 * 
	 * @param	dir	ディレクトリかを検証するパス
	 * @return	ディレクトリの場合は true , ディレクトリ以外の場合は false
	 */
	public static boolean isDir(String dir)
	{
		// Only the String overload guards null here; isDir(File) handles null by returning false.
		if( dir == null ){
			Logger.error(FileUtil.class, "isDir", "dir is null.");
			return	false;
		}
		return	isDir(new File(dir));
	}

	/**
	 * 指定したパスがディレクトリかを検証します。
	 * 
	 * @param	file	ディレクトリかを検証するパス
	 * @return	ディレクトリの場合は true , ディレクトリ以外の場合は false
	 */
	public static boolean isDir(File file)
	{
		return	file == null ? false : file.isDirectory();
	}

	/**
	 * 指定したファイルが空かどうかを検証します。
	 * 
	 * @param	path	空のファイルか検証するファイル
	 * @return	ファイルが空（サイズ0）の場合 true , そうでなければ false
	 */
	public static boolean isEmpty(String path)
	{
		return	isEmpty(new File(path));
	}

	/**
	 * 指定したファイルが空かどうかを検証します。
	 * 
	 * @param	file	空のファイルか検証するファイル
	 * @return	ファイルが空（サイズ0）の場合 true , そうでなければ false
	 */
	public static boolean isEmpty(File file)
	{
		// A null file counts as empty, and so does a missing file, since File.length returns 0 for
		// it.
		return	file == null || file.length() == 0;
	}

	/**
	 * 指定したパスがファイルかを検証します。
	 * 
	 * @param	path	ファイルか否かを検証するパス
	 * @return	ファイルの場合 true , ファイルではない場合 false
	 */
	public static boolean isFile(String path)
	{
		return	isFile(new File(path));
	}

	/**
	 * 指定したパスがファイルかを検証します。
	 * 
	 * @param	file ファイルか否かを検証するパス
	 * @return	ファイルの場合 true , ファイルではない場合 false
	 */
	public static boolean isFile(File file)
	{
		return	file == null ? false : file.isFile();
	}

	/**
	 * 指定したパスが存在するかを検証します。
	 * 
	 * @param	file	存在有無を検証するファイル
	 * @return	ファイルが存在する場合 true , 存在しない場合 false
	 */
	public static boolean isExist(File file)
	{
		return	file == null ? false : file.exists();
	}

	/**
	 * 指定したパスが存在するかを検証します。
	 * 
	 * @param	path	存在有無を検証するパス
	 * @return	ファイルが存在する場合 true , 存在しない場合 false
	 */
	public static boolean isExist(String path)
	{
		return	isExist(new File(path));
	}

	/**
	 * 指定したパスのディレクトリ内部にあるファイル一覧を取得します。
	 * 
	 * @param	dir		 一覧化するディレクトリ
	 * @param	filter		 フィルタ処理定義
	 * @return	ディレクトリ内部のファイル一覧
	 */
	public static File[] listFiles(String dir, FileFilter filter){
		return	listFiles(new File(dir), filter);
	}

	public static File[] listFiles(File dir, FileFilter filter){
		File[] res	= null;
		// A directory that is also a file cannot happen, so in practice this only requires isDir.
		if(!(
				isDir(dir) &&
			   !isFile(dir)
		)){
			Logger.error(List.class, "dir", "'%s' is not directory.", dir == null ? null : dir.getAbsoluteFile());

		}else if(!( isReadable(dir) )){
			Logger.notice(List.class, "dir", "'%s' is not readable.", dir.getAbsoluteFile());

		}else{
			// File.listFiles may still return null on an I/O error even after the checks pass.
			res	= dir.listFiles(filter);
		}
		return	res;
	}

	/**
	 * Only null counts as empty; a zero-length array does not.
	 */
	public static boolean empty(File[] files){
		return	files == null;
	}

	public static boolean empty(File file){
		return	file  == null;
	}

	public static class MIME{
		public static String DEFAULT_MIME	= "application/octet-stream";
	}
}
