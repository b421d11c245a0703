/*
 * Plain stand-in for the Tencent location SDK (a device plus Tencent's server, not rebuilt here):
 * the listener TencentLocationManager reports a fix, or an error code, to on the main thread.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
