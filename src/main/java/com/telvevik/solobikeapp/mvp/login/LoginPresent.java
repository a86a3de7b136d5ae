package com.telvevik.solobikeapp.mvp.login;

import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.rxjava.ApiCallback;
import com.telvevik.solobikeapp.rxjava.SubscriberCallBack;

/**
 * Presenter for sign-in, with the view attached in the constructor before any call. doLogin turns
 * on the content loading animation and subscribes the apiStores login request through
 * SubscriberCallBack. It routes success to loginSucess, failure to loginFailed with just the
 * message, and completion to switching the animation off.
 */
public class LoginPresent extends BasePresenter<LoginView> {

    public LoginPresent(LoginView view) {
        attachView(view);
    }

    public void doLogin(String userName, String userPwd) {
        mvpView.showContentAnimLoading(true);
        addSubscription(apiStores.doLogin(userName, userPwd),
                new SubscriberCallBack<>(new ApiCallback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel model) {
                        mvpView.loginSucess(model);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.loginFailed(msg);
                    }
                    @Override
                    public void onCompleted() {
                        // Completion turns off the same animation that doLogin turned on before
                        // subscribing.
                        mvpView.showContentAnimLoading(false);
                    }
                }));
    }

}
