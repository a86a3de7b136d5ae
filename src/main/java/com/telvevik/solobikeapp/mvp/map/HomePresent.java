/*
 * Fetches the bikes around a map position and reports them to the attached HomeView. The
 * constructor attaches the view, and getBikeInfo sends the position to the server and routes the
 * list response, or an error message, back.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.amap.api.maps.model.LatLng;
import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.rxjava.ApiCallback;
import com.telvevik.solobikeapp.rxjava.SubscriberCallBack;
import com.telvevik.solobikeapp.utils.Constant;

import rx.Observable;

public class HomePresent extends BasePresenter<HomeView> {

    /* 在presenter中声明初始化View的方法*/
    public HomePresent(HomeView homeView) {
        attachView(homeView);
    }

    /* 业务处理：获得当前位置周边自行车的方法*/
    public void getBikeInfo(LatLng latLng) {
        // Latitude and longitude are sent as separate query values, with Constant.IS_LIMIT as the
        // limit flag; latLng must be non-null or this line throws.
        Observable<BikeInfoResp> observable = apiStores.getBikeInfo(latLng.latitude, latLng.longitude, Constant.IS_LIMIT);
        addSubscription(observable, new SubscriberCallBack<>(new ApiCallback<BikeInfoResp>() {
            @Override
            public void onSuccess(BikeInfoResp model) {
                mvpView.onGetBikeSucess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onGetBikeFailed(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
