package jp.co.cyberagent.adtech;

import android.content.Context;

/**
 * アプリケーションリソース情報クラス <br>
 */
public class Resource {

    /**
     * アプリケーションコンテキスト
     */
    protected static Context context = null;

    /**
     * 初期化
     *
     * @param context
     */
    public static void initialize(Context context) {
        // The context is held statically and replaced on each call; passing null clears it.
        Resource.context = context;
    }

    /**
     * コンテキストを取得します。
     *
     * @return アプリケーションコンテキスト
     */
    public static Context getContext() {
        return context;
    }

    /**
     * コンテキストを保有しているか判定します。
     *
     * @return boolean
     */
    public static boolean hasContext() {
        // True as soon as initialize has stored a non-null context.
        return null != context;
    }

}
