/*
 * Base fragment that owns a presenter and wraps the subclass layout in fragment_mvp, which also
 * holds an error page with a refresh button. The presenter is created in onCreate and detached in
 * onDestroy. Views are bound in onCreateView and unbound in onDestroyView. Loading is shown
 * through the host activity's overlay, while errors use this fragment's own error page or a toast.
 */
package com.telvevik.solobikeapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.mvp.BaseView;
import com.telvevik.solobikeapp.utils.ToastUtil;

/**
 * 带Presenter的Fragment基类：页面布局(getAttachLayoutId)外包一层，另有带刷新按钮的错误页
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P mvpPresenter;

    private View mErrorView;

    protected abstract P createPresenter();

    protected abstract int getAttachLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mvp, container, false);
        // Because the root is non-null, inflate attaches the subclass layout inside fl_content.
        inflater.inflate(getAttachLayoutId(), view.findViewById(R.id.fl_content));
        mErrorView = view.findViewById(R.id.ll_error);
        view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReFreshBtnClick(v);
            }
        });
        // Binding happens after both layouts are inflated, so ButterKnife also finds the subclass
        // views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    public void showError() {
        // mErrorView is set only in onCreateView, so showError and hideError work only while the
        // view exists; the default refresh handler hides nothing.
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 错误页的刷新按钮
     */
    public void onReFreshBtnClick(View view) {
    }

    @Override
    public void showProgressBarLoading(boolean isShow) {
        showContentAnimLoading(isShow);
    }

    /**
     * The host activity must be a StubActivity, or the cast fails.
     */
    @Override
    public void showContentAnimLoading(boolean isShow) {
        ((StubActivity) getActivity()).showContentAnimLoading(isShow);
    }

    @Override
    public void onAuthError() {
        showContentError();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(getActivity(), error);
    }

    @Override
    public void showContentError() {
        showError();
    }
}
