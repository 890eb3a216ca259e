// Stand-in for the AMoAd SDK's internal load result (not served here), as the bundled
// NativeListener converts it.
package com.amoad;

enum Result {
    Success, Empty, Failure
}
