// Stand-in for the AMoAd SDK's interstitial load result (not served here): only the failure that
// a load without an ad server can give.
package com.amoad;

public enum AdResult {
    Failure
}
