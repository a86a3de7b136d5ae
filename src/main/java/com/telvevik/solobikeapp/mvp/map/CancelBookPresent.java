/*
 * Mirrors the booking flow for cancellation. The constructor attaches a CancelBookView, and
 * cancelBookBike posts the device number and user id. It passes the Observable to addSubscription
 * with a callback that forwards the response model on success or the error message on failure.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.rxjava.ApiCallback;
import com.telvevik.solobikeapp.rxjava.SubscriberCallBack;

import rx.Observable;

public class CancelBookPresent extends BasePresenter<CancelBookView> {

    /* 在presenter中声明初始化View的方法*/
    public CancelBookPresent(CancelBookView cancelBookBikeView) {
        attachView(cancelBookBikeView);
    }

    /* 业务处理*/
    public void cancelBookBike(String deviceNumber, String userId) {
        Observable<CancelBookRespModel> observable = apiStores.cancelbookBike(deviceNumber, userId);
        addSubscription(observable, new SubscriberCallBack<>(new ApiCallback<CancelBookRespModel>() {
            @Override
            public void onSuccess(CancelBookRespModel model) {
                mvpView.OnCancelBookBikeSucess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onCancelBookBIkeFailed(msg);
            }

            // Completion needs no action here.
            @Override
            public void onCompleted() {
            }
        }));
    }
}
