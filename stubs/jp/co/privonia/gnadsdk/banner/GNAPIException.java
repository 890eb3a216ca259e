// Stand-in for the Privonia ad SDK's GNAPIException (the SDK is not served here): an ad-tag answer
// that cannot be used, with the reason.
package jp.co.privonia.gnadsdk.banner;

class GNAPIException extends Exception {

	enum Type {
		INVALID_BANNER_DATA,
		BANNER_EMPTY
	}

	private final Type type;

	GNAPIException(Type type) {
		this(type, null);
	}

	GNAPIException(Type type, Throwable cause) {
		super(type.name(), cause);
		this.type = type;
	}

	Type getType() {
		return type;
	}
}
