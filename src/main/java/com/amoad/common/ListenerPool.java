package com.amoad.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listenerを保持するプールクラス
 */
public class ListenerPool<T> {
    /**
     * Callers can add and remove the same listener any number of times, but it is held at most
     * once; synchronizedList only makes single calls atomic.
     */
    private final List<T> mListeners = Collections.synchronizedList(new LinkedList<T>());

    /**
     * Listenerの追加
     */
    public boolean add(T listener) {
        // Holding the list lock keeps the contains check and the add together, so two threads
        // cannot both add the same listener.
        synchronized (mListeners) {
            // Returns false for a duplicate without changing the list.
            return (!this.contains(listener)) && mListeners.add(listener);
        }
    }

    /**
     * Listenerの削除
     */
    public boolean remove(T listener) {
        return mListeners.remove(listener);
    }

    /**
     * Listenerがセットされているかどうか
     */
    public boolean contains(T listener) {
        return mListeners.contains(listener);
    }

    /**
     * Listenerのサイズ
     */
    public int size() {
        return mListeners.size();
    }

    /**
     * Listenerを列挙しながら実行する
     *
     * @param handler Handler
     */
    public void enumerateWithHandler(Handler<T> handler) {
        // The list lock is held for the whole loop, so a remove from another thread waits until
        // every handler has run instead of breaking the iteration.
        synchronized (mListeners) {
            // The loop walks a copy, so a handler may add or remove listeners on this pool.
            for (T listener : new ArrayList<T>(mListeners)) {
                // A listener removed by an earlier handler is skipped.
                if (this.contains(listener)) {
                    handler.handle(listener);
                }
            }
        }
    }

    public interface Handler<T> {
        void handle(T listener);
    }
}
