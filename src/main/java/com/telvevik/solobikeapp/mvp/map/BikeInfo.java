/*
 * Serializable bean for one bike: a device number plus latitude and longitude held as plain
 * doubles. BookResponseModel, by contrast, keeps coordinates as longs scaled by 1E7.
 */
package com.telvevik.solobikeapp.mvp.map;

import java.io.Serializable;

/**
 * 一辆自行车：编号和位置（经纬度）
 */
public class BikeInfo implements Serializable {

    private String deviceNumber;
    private double latitude;
    private double longitude;

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
