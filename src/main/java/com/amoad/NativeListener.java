/*
 * Adapts internal ad-load callbacks to an optional public AMoAdNativeListener. When a listener was
 * given, each receive callback passes sid, tag and view on, with the result mapped to the
 * listener's own Result enum, and drops error and nativeInfo. Without one, the call goes to the
 * matching Completed hook instead. Those hooks are empty here and take every argument. Clicks are
 * passed on only when a listener exists.
 */
package com.amoad;

import android.view.View;

class NativeListener {
    /**
     * May be null. Each receive callback checks it, and null routes the call to the Completed
     * hooks.
     */
    private final AMoAdNativeListener mListener;

    NativeListener(AMoAdNativeListener listener) {
        mListener = listener;
    }

    // ------------------------------ Callbacks ------------------------------

    void onReceived(String sid, String tag, View view, Result result, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        if (mListener != null) {
            mListener.onReceived(sid, tag, view, convert(result));
        } else {
            onAdCompleted(sid, tag, view, result, error, nativeInfo);
        }
    }

    void onIconReceived(String sid, String tag, View icon, Result result, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        if (mListener != null) {
            mListener.onIconReceived(sid, tag, icon, convert(result));
        } else {
            onIconCompleted(sid, tag, icon, result, error, nativeInfo);
        }
    }

    void onImageReceived(String sid, String tag, View image, Result result, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        if (mListener != null) {
            mListener.onImageReceived(sid, tag, image, convert(result));
        } else {
            onImageCompleted(sid, tag, image, result, error, nativeInfo);
        }
    }

    /**
     * Reached only when no listener was given. Unlike the listener path, it also receives error
     * and nativeInfo.
     */
    void onAdCompleted(String sid, String tag, View view, Result result, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    void onIconCompleted(String sid, String tag, View icon, Result result, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    void onImageCompleted(String sid, String tag, View image, Result result, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    void onClicked(String sid, String tag, View view) {
        if (mListener != null) {
            mListener.onClicked(sid, tag, view);
        }
    }

    // ------------------------------ Result ------------------------------

    static AMoAdNativeListener.Result convert(Result result) {
        final AMoAdNativeListener.Result listenerResult;
        // Success and Empty map by name. Any other constant falls to Failure, so a new internal
        // value reaches the listener as Failure. A null result makes the switch throw
        // NullPointerException.
        switch (result) {
            case Success:
                listenerResult = AMoAdNativeListener.Result.Success;
                break;
            case Empty:
                listenerResult = AMoAdNativeListener.Result.Empty;
                break;
            default:
                listenerResult = AMoAdNativeListener.Result.Failure;
        }
        return listenerResult;
    }
}
