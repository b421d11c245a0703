/*
 * Plain stand-in for the Tencent location SDK (a device plus Tencent's server, not rebuilt here):
 * the fix handed to TencentLocationListener; only the city is known.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getCity();
}
