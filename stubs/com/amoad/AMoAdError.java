// Stand-in for the AMoAd SDK's error type (not served here): the one error this stand-in gives,
// that there is no ad server to ask.
package com.amoad;

public enum AMoAdError {
    NoAdServer
}
