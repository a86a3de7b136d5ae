/*
 * Base activity that owns a presenter made by createPresenter and detaches it in onDestroy. It
 * maps BaseView calls onto StubActivity's loading overlay, its error page and toasts.
 */
package com.telvevik.solobikeapp.ui;

import android.os.Bundle;

import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.mvp.BaseView;
import com.telvevik.solobikeapp.utils.ToastUtil;

/**
 * 带Presenter的Activity基类
 */
public abstract class MvpActivity<P extends BasePresenter> extends StubActivity implements BaseView {

    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it already exists while StubActivity
        // inflates and binds the layout.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    @Override
    public void showProgressBarLoading(boolean isShow) {
        showContentAnimLoading(isShow);
    }

    @Override
    public void onAuthError() {
        showContentError();
    }

    @Override
    public void showError(String error) {
        // This String overload shows a toast, while showError(true) from StubActivity shows the
        // error page instead.
        ToastUtil.show(this, error);
    }

    @Override
    public void showContentError() {
        showError(true);
    }
}
