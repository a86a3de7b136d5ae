// Stand-in for JPush's push server: delivers a custom message to the app that registered the alias,
// as the broadcast the app's push receiver listens to (same JVM).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PushServer {

    /** Sends a custom message to alias; nothing is delivered when the alias is unknown. */
    public static void sendMessage(String alias, String message, String extras) {
        final Context context = JPushInterface.ALIASES.get(alias);
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
