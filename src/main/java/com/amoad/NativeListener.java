package com.amoad;

import android.view.View;

class NativeListener {
    private final AMoAdNativeListener mListener;

    NativeListener(AMoAdNativeListener listener) {
        mListener = listener;
    }

    // ------------------------------ Callbacks ------------------------------

    void onReceived(String sid, String rcv, View view, Result flag, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        // With no listener the call falls to the matching onXxxCompleted hook, which here is
        // empty, so subclasses get the error and native info only when no listener is set.
        if (mListener != null) {
            mListener.onReceived(sid, rcv, view, convert(flag));
        } else {
            onAdCompleted(sid, rcv, view, flag, error, nativeInfo);
        }
    }

    void onIconReceived(String sid, String rcv, View icon, Result flag, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        if (mListener != null) {
            mListener.onIconReceived(sid, rcv, icon, convert(flag));
        } else {
            onIconCompleted(sid, rcv, icon, flag, error, nativeInfo);
        }
    }

    void onImageReceived(String sid, String rcv, View image, Result flag, AMoAdError error, final AMoAdNativeInfo nativeInfo) {
        if (mListener != null) {
            mListener.onImageReceived(sid, rcv, image, convert(flag));
        } else {
            onImageCompleted(sid, rcv, image, flag, error, nativeInfo);
        }
    }

    /**
     * Empty hooks for subclasses; the base class drops the result when no listener was given.
     */
    void onAdCompleted(String sid, String rcv, View view, Result flag, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    void onIconCompleted(String sid, String rcv, View icon, Result flag, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    void onImageCompleted(String sid, String rcv, View image, Result flag, AMoAdError error, AMoAdNativeInfo nativeInfo) {
    }

    /**
     * Clicks have no fallback hook and are dropped when there is no listener.
     */
    void onClicked(String sid, String rcv, View view) {
        if (mListener != null) {
            mListener.onClicked(sid, rcv, view);
        }
    }

    // ------------------------------ Result ------------------------------

    static AMoAdNativeListener.Result convert(Result result) {
        final AMoAdNativeListener.Result listenerResult;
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
