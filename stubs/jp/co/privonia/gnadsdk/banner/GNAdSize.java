// Stand-in for the Privonia ad SDK's GNAdSize (the SDK is not served here): a banner size in dp.
package jp.co.privonia.gnadsdk.banner;

public class GNAdSize {

	public static final GNAdSize W320H50 = new GNAdSize(320, 50);

	public final int w;
	public final int h;

	private GNAdSize(int w, int h) {
		this.w = w;
		this.h = h;
	}
}
