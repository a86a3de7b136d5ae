/*
 * Sends a bike booking request and routes the outcome to the attached BookView. The constructor
 * attaches the view, and bookBike builds the request Observable and hands it to addSubscription,
 * wrapped in a callback that forwards the response model on success.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.rxjava.ApiCallback;
import com.telvevik.solobikeapp.rxjava.SubscriberCallBack;

import rx.Observable;

public class BookPresent extends BasePresenter<BookView> {

    /* 在presenter中声明初始化View的方法*/
    public BookPresent(BookView bookView) {
        attachView(bookView);
    }

    /* 业务处理*/
    public void bookBike(String deviceNumber, String userId) {
        Observable<BookResponseModel> observable = apiStores.bookBike(deviceNumber, userId);
        addSubscription(observable, new SubscriberCallBack<>(new ApiCallback<BookResponseModel>() {
            @Override
            public void onSuccess(BookResponseModel model) {
                mvpView.OnBookBikeSucess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure passes only the message to the view; the numeric code is dropped.
                mvpView.onBookBIkeFailed(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
