package com.telvevik.solobikeapp.amap;

import java.io.Serializable;

/**
 * Mutable position record holding coordinates, an address and a city. It is Serializable, so
 * instances can be written out with standard Java serialization.
 */
public class PositionEntity implements Serializable {

    public double latitue;
    public double longitude;
    public String address;
    public String city;
    public PositionEntity(){}
    public PositionEntity(double latitue, double longitude, String address, String city) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }
}
