/*
 * Static helpers that draw markers on a caller-supplied AMap. Each helper loads one mipmap icon,
 * builds MarkerOptions with a position and that icon, and adds it. addMyPosMarker is the only one
 * that returns its Marker, so later changes to it need that handle. A private pair of methods also
 * rewrites a BikeInfo's coordinates through a fixed trigonometric transform.
 */
package com.telvevik.solobikeapp.amap;

import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.mvp.map.BikeInfoResp;

import java.util.List;

public class MarkerUtil {

    private static final String TAG = MarkerUtil.class.getName();

    public static  void addPositionMarker(AMap mAmap, LatLng latLng){
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.search_center_ic);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(des);
        mAmap.addMarker(options);
    }
    public static  void addBikeMarker(AMap mAmap, LatLng latLng){
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.booking_bike_marker);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(des);
        mAmap.addMarker(options);
    }
    /**
     * The marker is centred on the point and drawn flat against the map plane rather than facing
     * the screen.
     */
    public static Marker addMyPosMarker(AMap mAmap, LatLng latLng){
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.anchor(0.5f,0.5f);
        options.icon(des);
        options.setFlat(true);
        return mAmap.addMarker(options);
    }
    /**
     * Adds ten markers scattered around latLng. Each offset is (random − 0.5) × 0.1, which lies in
     * [−0.05, 0.05) degrees. For example, a random value of 0.8 moves the marker +0.03 degrees.
     */
    public static  void addMocPosMarker(AMap mAmap, LatLng latLng){
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.booking_bike_marker);
        for(int i = 0 ;i < 10 ;i++){
            double latDelt = (Math.random() - 0.5) * 0.1;
            double lngDelt = (Math.random() - 0.5) * 0.1;
            MarkerOptions options = new MarkerOptions();
            options.setFlat(true);
            options.icon(des);
            options.position(new LatLng(latLng.latitude + latDelt,latLng.longitude +lngDelt));
            mAmap.addMarker(options);
        }

    }

    /**
     * Draws one flat bike marker per entry in list.datas at the entry's stored latitude and
     * longitude. It does nothing when the response, its list, or the list contents are missing or
     * empty.
     */
    public static  void addBikePosMarker(AMap mAmap, BikeInfoResp list){
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.mipmap.booking_bike_marker);
        if((list!=null)
                && (list.datas != null)
                && (list.datas.size() > 0)){
            List<BikeInfo> bikeList =  list.datas;
            for(int i = 0;i < bikeList.size();i++ ){
                BikeInfo bikeInfo   = bikeList.get(i);
                MarkerOptions options = new MarkerOptions();
                options.setFlat(true);
                options.icon(des);
                options.position(new LatLng( bikeInfo.getLatitude(),
                        bikeInfo.getLongitude()));
                Marker marker = mAmap.addMarker(options);
                // Attaches the BikeInfo to its marker, so the bike record can be read back from
                // any marker this method created.
                marker.setObject(bikeInfo);
            }
        }
    }

    /**
     * Overwrites the bike's coordinates in place with the transformed pair and logs the values
     * before and after.
     */
    private static void convertLatlng(BikeInfo bikeInfo){
        double lat = bikeInfo.getLatitude();
        double lng = bikeInfo.getLongitude();
        Log.d(TAG,"gps IS"+lat+" "+lng);
        //百度坐标转高德坐标
        double[] latlng =  bdToGaoDe(lng,lat);
        Log.d(TAG,"conver gps IS"+latlng[0]+" "+latlng[1]);

        bikeInfo.setLatitude(latlng[1]);
        bikeInfo.setLongitude(latlng[0]);
    }

    //百度坐标转高德坐标
    private static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // The first argument is shifted by 0.006 and the second by 0.0065, and the pair is turned
        // into a radius and an angle. Each gets a small sine or cosine correction before it is
        // turned back. Index 0 comes from the axis of the second argument and index 1 from the
        // axis of the first.
        double[] gd_lat_lon = new double[2];
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }
}
