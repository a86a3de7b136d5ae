/*
 * Turns a latitude and longitude into an address through AMap's asynchronous reverse geocoding.
 * search stores the point and sends the query. onRegeocodeSearched then builds a PositionEntity
 * from that stored point plus the returned formatted address and city, and hands it to the
 * listener's onRegecodeGet. Results with any code other than 1000 are dropped.
 */
package com.telvevik.solobikeapp.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码：经纬度查地址，结果异步交给 OnLocationGetListener.onRegecodeGet。
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private static final int CODE_SUCCESS = 1000;

    /** 搜索半径，米 */
    private static final float SEARCH_RADIUS = 50;

    private final GeocodeSearch mGeocodeSearch;

    private OnLocationGetListener mOnLocationGetListener;

    /** 最近一次查询的点 */
    private double mLatitude, mLongitude;

    public RegeocodeTask(Context context) {
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    public void search(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        // The query looks for an address within SEARCH_RADIUS (50 m) of the point, in AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == CODE_SUCCESS && mOnLocationGetListener != null) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            // The coordinates come from the fields set by the latest search call, not from the
            // result.
            mOnLocationGetListener.onRegecodeGet(new PositionEntity(mLatitude, mLongitude,
                    address.getFormatAddress(), address.getCity()));
        }
    }
}
