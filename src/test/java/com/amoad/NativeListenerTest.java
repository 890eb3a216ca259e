/*
 * Checks both ways a NativeListener handles callbacks. With a wrapped AMoAdNativeListener, it
 * forwards each call with sid, tag and result. With null, it sends ad results to its onAdCompleted
 * hook instead, and clicks go nowhere.
 */
package com.amoad;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeListenerTest {
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void forwardsConvertedResultsOrFallsToHooks() {
        NativeListener forwarding = new NativeListener(new AMoAdNativeListener() {
            public void onReceived(String sid, String tag, View view, Result result) {
                calls.append("ad:" + sid + tag + result + ";");
            }

            public void onIconReceived(String sid, String tag, View view, Result result) {
                calls.append("icon:" + result + ";");
            }

            public void onImageReceived(String sid, String tag, View view, Result result) {
                calls.append("image:" + result + ";");
            }

            public void onClicked(String sid, String tag, View view) {
                calls.append("click:" + sid + ";");
            }
        });
        // The trailing error and info arguments are not forwarded; only sid, tag, view and result
        // reach the wrapped listener.
        forwarding.onReceived("s", "r", null, com.amoad.Result.Success, null, null);
        forwarding.onIconReceived("s", "r", null, com.amoad.Result.Empty, null, null);
        forwarding.onImageReceived("s", "r", null, com.amoad.Result.Failure, null, null);
        forwarding.onClicked("s", "r", null);
        assertEquals("ad:srSuccess;icon:Empty;image:Failure;click:s;", calls.toString());

        // Cleared so the second listener's output is checked on its own.
        calls.setLength(0);
        NativeListener hooked = new NativeListener(null) {
            @Override
            void onAdCompleted(String sid, String rcv, View view, com.amoad.Result flag, AMoAdError error, AMoAdNativeInfo nativeInfo) {
                calls.append("hook:" + flag + error);
            }
        };
        // The hook gets both the result and the error, which print as Empty and NoAdServer.
        hooked.onReceived("s", "r", null, com.amoad.Result.Empty, AMoAdError.NoAdServer, null);
        // With no wrapped listener, a click adds nothing, so the string holds only the hook's
        // output.
        hooked.onClicked("s", "r", null);
        assertEquals("hook:EmptyNoAdServer", calls.toString());
    }
}
