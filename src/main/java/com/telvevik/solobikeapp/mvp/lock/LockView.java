package com.telvevik.solobikeapp.mvp.lock;

import com.telvevik.solobikeapp.mvp.BaseView;

/**
 * View contract for the unlock flow: result callbacks plus explicit show and dismiss loading
 * hooks, added to BaseView.
 */
public interface LockView extends BaseView {
    void openLockSucess(OpenLockModel user);

    void openLockFailed(String error);
    void showLoading();
    void dismissLoading();



}
