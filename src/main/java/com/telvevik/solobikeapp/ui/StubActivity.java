/*
 * Base for all activities. onCreate sets the shared activity_stub layout, inflates the subclass
 * layout into its content area, wires the refresh button, binds views and registers the activity
 * with AppManager. onDestroy unregisters any push receiver, removes the activity from AppManager
 * and unbinds views. Subclasses toggle the loading overlay and the error page, and can opt in to
 * the push messages relayed by PushMessageReceiver.
 */
package com.telvevik.solobikeapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.utils.AppManager;
import com.telvevik.solobikeapp.utils.Constant;

/**
 * 所有Activity的基类：页面布局(getAttachLayoutId)放在基础布局里，基础布局另有加载遮罩和带刷新按钮的错误页。
 */
public abstract class StubActivity extends AppCompatActivity {

    /**
     * 是否沉浸式状态栏
     */
    protected boolean isImmersive;

    private View mLoadingView;

    private View mErrorView;

    private BroadcastReceiver mMessageReceiver;

    protected abstract int getAttachLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub);
        // With a non-null root, inflate attaches the subclass layout inside fl_content.
        getLayoutInflater().inflate(getAttachLayoutId(), findViewById(R.id.fl_content));
        mLoadingView = findViewById(R.id.fl_loading);
        mErrorView = findViewById(R.id.ll_error);
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReFreshBtnClick(v);
            }
        });
        // Views are bound only after the subclass layout is in place, so its views can be found.
        ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // mMessageReceiver is set only if registeJpushMessageReceiver was called.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        AppManager.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void showContentAnimLoading(boolean isShow) {
        mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showError(boolean isShow) {
        mErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 错误页的刷新按钮
     */
    public void onReFreshBtnClick(View view) {
        // A subclass that overrides this should call super, or hide the error page itself.
        showError(false);
    }

    /**
     * 注册推送消息的广播，消息交给onReceiveMessage
     */
    protected void registeJpushMessageReceiver() {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the message and extras reach onReceiveMessage; any title that
                // PushMessageReceiver added is not passed on.
                onReceiveMessage(intent.getStringExtra(Constant.KEY_MESSAGE), intent.getStringExtra(Constant.KEY_EXTRAS));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constant.MESSAGE_RECEIVED_ACTION));
    }

    public void onReceiveMessage(String message, String extras) {
    }
}
