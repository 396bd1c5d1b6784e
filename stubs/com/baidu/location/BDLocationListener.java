/*
 * Stand-in for Baidu's com.baidu.location.BDLocationListener (location SDK, not served): told
 * about each location result.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
