/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve:
 * told of each location fix (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
