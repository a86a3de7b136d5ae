/** Stand-in for AMap's location SDK (its positioning server and GPS device): how to locate. */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;
    private long interval = 2000;

    /** true: 只定位一次 */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** 定位间隔，毫秒 */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
