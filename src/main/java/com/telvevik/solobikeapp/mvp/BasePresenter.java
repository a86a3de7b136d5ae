/*
 * Base for presenters. attachView stores the view and builds a Retrofit client for ApiStores.
 * addSubscription runs each request on the io scheduler and delivers the results on the Android
 * main thread. All subscriptions are collected in one CompositeSubscription, and detachView both
 * clears the view and cancels that composite.
 */
package com.telvevik.solobikeapp.mvp;

import com.telvevik.solobikeapp.retrofit.ApiStores;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * des:presenter基类，持有View和网络接口；请求在io线程执行，结果回到主线程
 */
public class BasePresenter<V extends BaseView> implements Presenter<V> {

    /**
     * 服务器地址的设置项（Java系统属性），未设置时使用ApiStores.API_SERVER_URL
     */
    public static final String API_SERVER_URL_PROPERTY = "solobike.api.server.url";

    protected V mvpView;

    protected ApiStores apiStores;

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_SERVER_URL_PROPERTY, ApiStores.API_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiStores = retrofit.create(ApiStores.class);
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        if (mCompositeSubscription != null) {
            // The composite is kept after unsubscribe, and RxJava unsubscribes anything later
            // added to it at once, so requests added after detachView are cancelled as soon as
            // they are added.
            mCompositeSubscription.unsubscribe();
        }
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
