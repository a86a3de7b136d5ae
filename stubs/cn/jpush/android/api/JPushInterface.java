// Stand-in for JPush's push client SDK: alias registration and the names of its custom-message broadcast.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    /** alias -> the application context that registered it; read by PushServer. */
    static final Map<String, Context> ALIASES = Collections.synchronizedMap(new HashMap<String, Context>());

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        ALIASES.put(alias, context.getApplicationContext());
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
