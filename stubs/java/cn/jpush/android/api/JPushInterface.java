// Stand-in for JPush (not the real SDK): keeps the push state in static fields; a push reaches the app as a broadcast to MyReceiver with these actions and extras.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    public static boolean stopped;
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * This stub keeps the alias in a static field and runs the callback at once with code 0,
     * without any request to the JPush server, whereas the SDK reports the result later.
     */
    public static void setAlias(Context context, String a, TagAliasCallback callback) {
        alias = a;
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void setTags(Context context, Set<String> t, TagAliasCallback callback) {
        tags = t;
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
