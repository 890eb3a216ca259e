// Stand-in for the Privonia ad SDK's GNTouchType (the SDK is not served here): how a banner reacts to touch.
package jp.co.privonia.gnadsdk.banner;

public enum GNTouchType {
	TAP_AND_FLICK
}
