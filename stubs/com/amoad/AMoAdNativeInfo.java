// Stand-in for the AMoAd SDK's native ad details (not served here): no ad is ever received, so
// there is nothing to hold.
package com.amoad;

public class AMoAdNativeInfo {
}
