/*
 * Receives one result from GeoLocation.getLocationOnce; null means failure.
 */
package com.obverix.musdk.geolocation;

import android.location.Location;
import android.support.annotation.Nullable;

public interface LocationListener {

    void OnReceiveLocation(@Nullable Location location);

}
