// Stand-in for the Privonia ad SDK's GNBrowserType (the SDK is not served here): where a tapped
// banner opens, by the ad tag's browser_type id.
package jp.co.privonia.gnadsdk.banner;

enum GNBrowserType {
	IN_APP(0),
	EXTERNAL(1);

	private final int id;

	GNBrowserType(int id) {
		this.id = id;
	}

	// 不明な id はアプリ内ブラウザ
	static GNBrowserType fromId(int id) {
		for (GNBrowserType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return IN_APP;
	}
}
