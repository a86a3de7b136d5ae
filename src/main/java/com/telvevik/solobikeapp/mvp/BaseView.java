/*
 * Screen-side contract that presenters call to toggle loading, report errors and signal an
 * authorization failure.
 */
package com.telvevik.solobikeapp.mvp;

/**
 * des:view顶层接口
 */
public interface BaseView {
    void showProgressBarLoading(boolean isShow);

    void showContentAnimLoading(boolean isShow);

    void onAuthError();

    void showError(String error);

    void showContentError();
}
