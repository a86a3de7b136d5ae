/*
 * Relays custom push messages into the app. Only ACTION_MESSAGE_RECEIVED broadcasts are handled,
 * and each one is re-sent as a local broadcast, which StubActivity.registeJpushMessageReceiver
 * listens for.
 */
package com.telvevik.solobikeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telvevik.solobikeapp.utils.Constant;

/**
 * 接收推送的自定义消息，转发为应用内广播Constant.MESSAGE_RECEIVED_ACTION
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Intent msgIntent = new Intent(Constant.MESSAGE_RECEIVED_ACTION);
        // The message is copied even when it is absent. Extras and title are added only when
        // non-empty, so otherwise receivers read null for them.
        msgIntent.putExtra(Constant.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extras)) {
            msgIntent.putExtra(Constant.KEY_EXTRAS, extras);
        }
        String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            msgIntent.putExtra(Constant.KEY_TITLE, title);
        }
        // LocalBroadcastManager delivers the broadcast only within this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
}
