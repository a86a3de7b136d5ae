/*
 * Adapts an RxJava Subscriber to ApiCallback: each onNext becomes onSuccess, and completion is
 * passed on.
 */
package com.telvevik.solobikeapp.rxjava;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 把Subscriber的回调交给ApiCallback。出错时先onFailure（HTTP状态码，网络错误为0），再onCompleted，
 * 以便结束加载状态。
 */
public class SubscriberCallBack<T> extends Subscriber<T> {

    private final ApiCallback<T> apiCallback;

    public SubscriberCallBack(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onCompleted() {
        apiCallback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // An HttpException yields its HTTP status, such as 404; any other error, such as a network
        // failure, yields 0.
        int code = e instanceof HttpException ? ((HttpException) e).code() : 0;
        apiCallback.onFailure(code, e.getMessage());
        // onCompleted is called here because an RxJava stream that ends with onError never calls
        // onCompleted.
        apiCallback.onCompleted();
    }

    @Override
    public void onNext(T model) {
        apiCallback.onSuccess(model);
    }
}
