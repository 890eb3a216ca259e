// Stand-in for the AirTrack SDK's banner request entity (not served here): keeps the device id and
// opt-out it is given and hands them back as request parameters.
package jp.co.cyberagent.airtrack.connect.entity;

import android.content.Context;

import jp.co.cyberagent.adtech.HashMapEX;

public class BannerEntity {

    private final HashMapEX mParams = new HashMapEX();

    public BannerEntity(Context context) {
    }

    public void setDeviceId(String deviceId) {
        mParams.put("device_id", deviceId);
    }

    public void setOptOut(String optOut) {
        mParams.put("optout", optOut);
    }

    public HashMapEX createParam() {
        return new HashMapEX(mParams);
    }
}
