// Stand-in for the AMoAd SDK's native ad listener (not served here): the callbacks the bundled
// NativeListener forwards.
package com.amoad;

import android.view.View;

public interface AMoAdNativeListener {
    enum Result {
        Success, Empty, Failure
    }

    void onReceived(String sid, String tag, View view, Result result);

    void onIconReceived(String sid, String tag, View view, Result result);

    void onImageReceived(String sid, String tag, View view, Result result);

    void onClicked(String sid, String tag, View view);
}
