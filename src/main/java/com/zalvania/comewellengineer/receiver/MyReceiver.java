/*
 * Receives JPush broadcasts and reacts by action: registration, unregistration and rich-push
 * callbacks are only logged, custom messages may open MyOrderActivity, received notifications
 * store order fields and may play a reminder sound, and opened notifications store order fields
 * and open a screen chosen by the payload's messageType and status. Each branch that acts reads
 * the JSON string in EXTRA_EXTRA with fastjson. Data goes to later screens only by writing keys
 * into the SharedPrefHelper singleton, since no started intent carries extras. printBundle only
 * builds the log text for the incoming extras.
 */
package com.zalvania.comewellengineer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.order.activity.AddAfeterActivity;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;
import com.zalvania.comewellengineer.order.activity.EndServiceActivity;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.util.LogUtil;
import com.zalvania.comewellengineer.util.VoicePlay;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.IOException;
import java.util.TimerTask;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    String TAG = "MyReceiver";
    String leaveSound = null;
    /**
     * Set in the notification-received branch, where it is reassigned for every parsed
     * notification; no other branch reads it.
     */
    private MediaPlayer mediaPlayer = null;

    VoicePlay mVoicePlay;

    TimerTask mTask;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    System.out.println("33333");
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below reads its values from these extras, looked up by the JPush key
        // constants.
        Bundle bundle = intent.getExtras();

        // Runs for every broadcast before the action is checked, so each incoming extra appears in
        // the log even for unhandled actions.
        Log.e("haha", "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Both registration and unregistration only log the id; nothing is stored or sent on.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            System.out.println("!1111111111111111");
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            System.out.println("!11111122222221");
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收UnRegistration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Custom-message branch: the only effect beyond logging is the "num" handling below.
            System.out.println("!1111133333311");
            Log.e("haha", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            Log.e("haha", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String notification = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // An absent or empty extra skips parsing entirely, and a null parse result is skipped
            // by the next check, so nothing is stored or opened.
            if (notification != null && !"".equals(notification)) {
                JSONObject object = JSONObject.parseObject(notification);
                if (object != null) {
                    // Read as a string, so {"num":"2"} and {"num":2} both give "2", which is
                    // stored under "num" before MyOrderActivity opens; any other value or a
                    // missing key stores nothing and opens nothing.
                    String messageType = object.getString("num");
                    if ("1".equals(messageType)) {
                        SharedPrefHelper.getInstance().putInfo("num", "1");
                        Intent intentOrder = new Intent(context, MyOrderActivity.class);
                        // A receiver's context is not an Activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK; the same flag is set on every intent
                        // started in this method.
                        intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentOrder);
                    } else if ("2".equals(messageType)) {
                        SharedPrefHelper.getInstance().putInfo("num", "2");
                        Intent intentOrder = new Intent(context, MyOrderActivity.class);
                        intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentOrder);
                    }
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Notification-received branch: title and content decide which sound plays, and the
            // JSON in EXTRA_EXTRA decides what is stored.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            final String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

            final String notification = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (notification != null && !"".equals(notification)) {
                JSONObject object = JSONObject.parseObject(notification);
                if (object != null) {
                    // getIntValue gives 0 when the key is missing, so a payload without
                    // messageType only creates and releases the initial player.
                    int messageType = object.getIntValue("messageType");

                    // A player is created for every parsed notification, even when no sound is
                    // played. The completion listener releases the player that finished. Players
                    // made later by MediaPlayer.create get the same listener, and this first
                    // player is released once the branches below are done.
                    mediaPlayer = new MediaPlayer();
                    MediaPlayer initialPlayer = mediaPlayer;
                    MediaPlayer.OnCompletionListener releaseListener = new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            arg0.release();
                        }
                    };
                    mediaPlayer.setOnCompletionListener(releaseListener);

                    // Type 1 stores the order and may play a sound and open MainActivity; type 2
                    // below only plays a sound and stores nothing.
                    if (messageType == 1) {
                        // 有新的订单

                        com.zalvania.comewellengineer.framework.bean.Message message = new com.zalvania.comewellengineer.framework.bean.Message();

                        message.orderTitle = object.getString("orderTitle");
                        message.orderNum = object.getString("orderNum");
                        message.orderType = object.getString("orderType");
                        message.latitude = object.getString("latitude");
                        message.longitude = object.getString("longitude");
                        message.apointEnd = object.getString("apointEnd");
                        message.address = object.getString("address");
                        message.acceptType = object.getString("acceptType");
                        message.status = object.getString("status");
                        message.appointStart = object.getString("appointStart");

                        // Each type-1 notification overwrites these ten keys, including
                        // orderTitle, which the notification-opened branch never writes.
                        SharedPrefHelper.getInstance().putInfo("orderTitle", message.orderTitle);
                        SharedPrefHelper.getInstance().putInfo("orderNum", message.orderNum);
                        SharedPrefHelper.getInstance().putInfo("orderType", message.orderType);
                        SharedPrefHelper.getInstance().putInfo("latitude", message.latitude);
                        SharedPrefHelper.getInstance().putInfo("longitude", message.longitude);
                        SharedPrefHelper.getInstance().putInfo("apointEnd", message.apointEnd);
                        SharedPrefHelper.getInstance().putInfo("address", message.address);
                        SharedPrefHelper.getInstance().putInfo("appointStart", message.appointStart);
                        SharedPrefHelper.getInstance().putInfo("acceptType", message.acceptType);
                        SharedPrefHelper.getInstance().putInfo("status", message.status);

                        // The sound needs both an exact title match and a per-account switch: with
                        // account "abc" the key read is "reminderabc", and any stored value other
                        // than the string "false" lets it play.
                        if ("您有新的可接订单".equals(title)
                                && !"false".equals(SharedPrefHelper.getInstance().getInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount()))) {
                            // The initial player is reset and the field is pointed at a new player
                            // built from R.raw.reminder; the initial one is still freed later
                            // through initialPlayer.
                            mediaPlayer.reset();
                            mediaPlayer = MediaPlayer.create(context, R.raw.reminder);
                            // Gives the new player the same listener, so it releases itself once
                            // playback completes.
                            mediaPlayer.setOnCompletionListener(releaseListener);
                            // Exceptions from prepare are only printed; start is still called
                            // afterwards.
                            try {
                                mediaPlayer.prepare();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mediaPlayer.start();
                        }

                        // Storing "name" and opening MainActivity happen only when StaticVar.main
                        // is true; the stored order keys are written either way.
                        if (StaticVar.main) {

                            // 跳到推送页面
                            SharedPrefHelper.getInstance().putInfo("name", "推送");
                            Intent intentMessage = new Intent(context, MainActivity.class);

                            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intentMessage);
                        }
                    } else
                    if (messageType == 2) {
                        // 提醒开关未关闭时播放提示音
                        if (!"false".equals(SharedPrefHelper.getInstance().getInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount()))) {

                            // The title is checked first: a matching title plays reminder even if
                            // the content also contains 订单预约, and only otherwise does the content
                            // decide.
                            if ("您有新的可接订单".equals(title)) { // 新的可接订单
                                mediaPlayer.reset();
                                mediaPlayer = MediaPlayer.create(context, R.raw.reminder);
                                mediaPlayer.setOnCompletionListener(releaseListener);
                                try {
                                    mediaPlayer.prepare();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayer.start();
                            } else {
                                // Example: content "您的订单预约已确认" picks reminder2; content without
                                // that phrase leaves the type-2 notification silent.
                                if (content.contains("订单预约")) {
                                    mediaPlayer.reset();
                                    mediaPlayer = MediaPlayer.create(context, R.raw.reminder2);
                                    mediaPlayer.setOnCompletionListener(releaseListener);
                                    try {
                                        mediaPlayer.prepare();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayer.start();
                                }
                            }
                        }
                    }
                    // Reached for every parsed notification whatever its type; when no sound was
                    // chosen this frees the only player made.
                    initialPlayer.release();
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Notification-opened branch: the payload type, and for type 4 the status, choose the
            // screen to open.
            System.out.println("!1111115555555511");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // Logged with a fixed prefix before parsing, so an empty payload still leaves a trace.
            String notification = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtil.log("ooo" + notification);
            if (notification != null && !"".equals(notification)) {
                JSONObject object = JSONObject.parseObject(notification);
                if (object != null) {
                    if (object != null) {

                        // Types 1, 2 and 4 are handled; 0 (missing key), 3 and any other value
                        // store nothing and open nothing.
                        int messageType = object.getIntValue("messageType");

                        if (messageType == 1) {
                            // 有新的订单

                            com.zalvania.comewellengineer.framework.bean.Message message = new com.zalvania.comewellengineer.framework.bean.Message();

                            message.orderTitle = object.getString("orderTitle");
                            message.orderNum = object.getString("orderNum");
                            message.orderType = object.getString("orderType");
                            message.latitude = object.getString("latitude");
                            message.longitude = object.getString("longitude");
                            message.apointEnd = object.getString("apointEnd");
                            message.address = object.getString("address");
                            message.acceptType = object.getString("acceptType");
                            message.status = object.getString("status");
                            message.appointStart = object.getString("appointStart");

                            // orderTitle is not written here, so the stored title stays whatever
                            // an earlier received notification left.
                            SharedPrefHelper.getInstance().putInfo("orderNum", message.orderNum);
                            SharedPrefHelper.getInstance().putInfo("orderType", message.orderType);
                            SharedPrefHelper.getInstance().putInfo("latitude", message.latitude);
                            SharedPrefHelper.getInstance().putInfo("longitude", message.longitude);
                            SharedPrefHelper.getInstance().putInfo("apointEnd", message.apointEnd);
                            SharedPrefHelper.getInstance().putInfo("address", message.address);
                            SharedPrefHelper.getInstance().putInfo("appointStart", message.appointStart);
                            SharedPrefHelper.getInstance().putInfo("acceptType", message.acceptType);
                            SharedPrefHelper.getInstance().putInfo("status", message.status);


                            // 跳到推送页面
                            SharedPrefHelper.getInstance().putInfo("name", "推送");
                            // Unlike the received branch, MainActivity opens here without checking
                            // StaticVar.main.
                            Intent intentMessage = new Intent(context, MainActivity.class);

                            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intentMessage);
                        } else if (messageType == 2) {

                            com.zalvania.comewellengineer.framework.bean.Message message = new com.zalvania.comewellengineer.framework.bean.Message();


                            // Only these four keys are refreshed; latitude, longitude, address and
                            // the appointment times keep their previous stored values.
                            message.orderNum = object.getString("orderNum");
                            message.orderType = object.getString("orderType");
                            message.acceptType = object.getString("acceptType");
                            message.status = object.getString("status");

                            SharedPrefHelper.getInstance().putInfo("orderNum", message.orderNum);
                            SharedPrefHelper.getInstance().putInfo("orderType", message.orderType);
                            SharedPrefHelper.getInstance().putInfo("acceptType", message.acceptType);
                            SharedPrefHelper.getInstance().putInfo("status", message.status);


                            // 跳到订单详情
                            Intent intentMessage = new Intent(context, OrderDetailActivity.class);

                            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intentMessage);

                        } else if (messageType == 4) {
                            // 按订单状态跳转

                            com.zalvania.comewellengineer.framework.bean.Message message = new com.zalvania.comewellengineer.framework.bean.Message();

                            // Only orderNum and status are refreshed, so the other stored order
                            // keys still hold values from an earlier notification.
                            message.orderNum = object.getString("orderNum");
                            message.status = object.getString("status");

                            SharedPrefHelper.getInstance().putInfo("orderNum", message.orderNum);
                            SharedPrefHelper.getInstance().putInfo("status", message.status);


                            // Status is compared as a string: {"status":7} and {"status":"7"} both
                            // open AddAfeterActivity, while any status other than 6, 7 or 8 is
                            // stored but opens nothing.
                            if ("6".equals(message.status)) {
                                // 开启售后流程
                                Intent intentMessage = new Intent(context, AfterServiceActivity.class);

                                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                context.startActivity(intentMessage);

                            } else if ("7".equals(message.status)) {
                                Intent intentMessage = new Intent(context, AddAfeterActivity.class);

                                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                context.startActivity(intentMessage);

                            } else if ("8".equals(message.status)) {
                                // 开启终止流程
                                Intent intentMessage = new Intent(context, EndServiceActivity.class);

                                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                context.startActivity(intentMessage);

                            }


                        }


                    }
                }
            }




        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // Rich-push callbacks are only logged with their extra payload.
            Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            System.out.println("!111117777777777711111");
            // Any other JPush action reaching this receiver is logged and otherwise ignored.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds one line per extra, each starting with a newline, for the log call in onReceive.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so it is read with getInt; getString on it
            // would give null.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                // Every other key is read with getString, which returns null for a non-string
                // value, so such extras print as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
