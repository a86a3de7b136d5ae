package com.telvevik.solobikeapp.mvp.lock;

import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.rxjava.ApiCallback;
import com.telvevik.solobikeapp.rxjava.SubscriberCallBack;

/**
 * Presenter for the unlock request. The constructor attaches the view immediately, so mvpView is
 * already set when openLock runs.
 */
public class LockPresent extends BasePresenter<LockView> {

    public LockPresent(LockView view) {
        attachView(view);
    }

    public void openLock(String bikeNum,String userId) {
        // Shows the loading indicator before the request is subscribed. The request comes from
        // apiStores and is tracked through the inherited addSubscription.
        mvpView.showLoading();
        addSubscription(apiStores.openLock(bikeNum, userId),
                new SubscriberCallBack<>(new ApiCallback<OpenLockModel>() {
                    @Override
                    public void onSuccess(OpenLockModel model) {
                        mvpView.openLockSucess(model);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only the message reaches the view; the numeric failure code is dropped
                        // here.
                        mvpView.openLockFailed(msg);
                    }
                    @Override
                    public void onCompleted() {
                        // Hides the loading indicator that was shown at the start of openLock.
                        mvpView.dismissLoading();
                    }
                }));
    }
}
