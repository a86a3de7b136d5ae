package com.telvevik.solobikeapp.mvp.login;

import com.telvevik.solobikeapp.mvp.BaseView;

/**
 * Login screen contract that adds success and failure callbacks to BaseView.
 */
public interface LoginView extends BaseView {
    void loginSucess(UserModel user);

    void loginFailed(String error);

}
