package com.telvevik.solobikeapp.mvp;

/**
 * des:presenter顶层接口
 */
public interface Presenter<V extends BaseView> {

    /**
     * 绑定View
     */
    void attachView(V mvpView);

    /**
     * 解绑View
     */
    void detachView();
}
