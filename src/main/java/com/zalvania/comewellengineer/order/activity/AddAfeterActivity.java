/*
 * Shows the after-sale request for one order and counts down the time left on it. On every resume,
 * getAfterService sends the order number to the after-sale detail endpoint on a pool thread. The
 * main-thread handler receives the reply as message 12 and fills the reason, description, up to
 * three photo thumbnails and the customer phone. If the status is "2", ConfirmCountDown starts one
 * background ClassCut ticker; if it is "3", the screen hands off to EndServiceActivity and closes.
 * The ticker and the handler share the remaining-milliseconds field i and afterSaleStatus, and
 * onDestroy stops the ticker through destroyed and an interrupt.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.order.bean.AftersaleInfo;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.DateUtil;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddAfeterActivity extends BaseActivity {

    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @ViewInject(R.id.tv_reasons)
    private TextView tv_reasons;
    @ViewInject(R.id.img_LL)
    private LinearLayout img_LL;
    @ViewInject(R.id.img1)
    private ImageView img1;

    @ViewInject(R.id.img2)
    private ImageView img2;

    @ViewInject(R.id.img3)
    private ImageView img3;

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.order_title)
    private TextView order_title;

    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;

    @ViewInject(R.id.text)
    private LinearLayout text;

    @ViewInject(R.id.tv_contact_client)
    private TextView tv_contact_client;

    @ViewInject(R.id.tv_contact_service)
    private TextView tv_contact_service;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;//返回
    @ViewInject(R.id.time_day)
    private TextView time_day;
    @ViewInject(R.id.time_tian)
    private TextView time_tian;
    @ViewInject(R.id.time_shi)
    private TextView time_shi;
    @ViewInject(R.id.time_fen)
    private TextView time_fen;
    @ViewInject(R.id.time_miao)
    private TextView time_miao;
    @ViewInject(R.id.time_tv)
    private TextView time_tv;
    @ViewInject(R.id.time_tv2)
    private TextView time_tv2;
    @ViewInject(R.id.time_tv3)
    private TextView time_tv3;

    List<ImageView> imgviewlist = new ArrayList<ImageView>();
    public List<String> photos = new ArrayList<String>(); //存放申请状态中个图片地址
    String ordernum;
    String id;
    private String afterSaleStatus;
    private MyOrderInfo orderinfo;


    /*************************************** 界面中的倒计时 ********************************************/
    @ViewInject(R.id.say2_time)
    private TextView says;
    volatile long i = 0L;
    private Thread ticker;
    private volatile boolean destroyed;
    private Handler mHandler = new Handler();

    @Override
    public void setContentLayout() {
        // Injection must follow setContentView, because the @ViewInject fields are looked up in
        // the layout that was just inflated.
        setContentView(R.layout.activity_add_afterservice);
        ViewUtils.inject(this);

    }

    @Override
    public void dealLogicBeforeInitView() {

        // The intent extra comes first; the saved "orderNum" preference is used only when the
        // extra is missing and the preference is non-empty. It is removed after reading, so a
        // later launch without an extra does not pick up the same order again.
        orderinfo = (MyOrderInfo) getIntent().getSerializableExtra("orderinfo");

        //通知进入订单详情，接收
        if (orderinfo == null && null != SharedPrefHelper.getInstance().getInfo("orderNum") && !(SharedPrefHelper.getInstance().getInfo("orderNum").equals(""))) {
            orderinfo = new MyOrderInfo();
            orderinfo.ordernum = SharedPrefHelper.getInstance().getInfo("orderNum");
            SharedPrefHelper.getInstance().remove("orderNum");
        }


    }

    @Override
    protected void onResume() {
        // Refetching on every resume lets a status change made elsewhere take effect on return,
        // for example a switch to "3" that moves on to the end-of-service screen.
        getAfterService();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the interrupt, so when the ticker wakes from its sleep its loop
        // check sees destroyed and exits.
        destroyed = true;
        if (ticker != null) ticker.interrupt();
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The list is cleared first, so a repeated initView keeps exactly the three views in order
        // img1, img2, img3; photo index n maps to slot n.
        imgviewlist.clear();
        imgviewlist.add(img1);
        imgviewlist.add(img2);
        imgviewlist.add(img3);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);

        frist_left.setOnClickListener(this);
        frist_title.setText("售后申请处理中");
        iv_left.setVisibility(View.VISIBLE);
        frist_right.setVisibility(View.VISIBLE);
        frist_right.setOnClickListener(this);
        tv_contact_client.setOnClickListener(this);
        tv_contact_service.setOnClickListener(this);
        says.setOnClickListener(this);

    }


    /**
     * Only logs the parts of a duration. For example, 93,784,000 ms is 1 day, 2 hours, 3 minutes
     * and 4 seconds.
     */
    public void formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;


        Log.e("", days + " days " + hours + " hours " + minutes + " minutes "
                + seconds + " seconds ");


    }

    /**
     * 时间差距 formatDuring(long mss)
     */
    public void formatDuring(long begin, long end) {
        // Span between two epoch-millisecond times; the result is negative if end is earlier than
        // begin.
        long mss = (end - begin);
        formatDuring(mss);
    }


    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            //点击查看图片
            case R.id.img1:
                // The index passed matches the thumbnail's slot, so the popup opens on that photo
                // within the full photos list.
                showPop(26, 0, photos);
                break;
            case R.id.img2:
                showPop(26, 1, photos);
                break;
            case R.id.img3:
                showPop(26, 2, photos);
                break;
            // 拨打客服电话
            case R.id.tv_contact_service:
                BaseTool.callByTeleNum(this, "400-000-0000",
                        false);
                break;
            case R.id.tv_contact_client:
                // phone stays null until the first successful detail reply sets it.
                BaseTool.callByTeleNum(this, phone,
                        false);
                break;

            case R.id.say2_time:

                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("where", "shouhou");
                startActivity(intent3);

                break;
            case R.id.frist_left:
                finish();
                break;
        }
    }


    private String phone;

    /**
     * The popup gets the whole list and a start index and is anchored to the view linear6.
     */
    private void showPop(int flag, int location, List<String> list) {
        CenterPopwindow pop = new CenterPopwindow(
                AddAfeterActivity.this, flag, location, list);
        pop.ShowPopupWindow3(findViewById(R.id.linear6));
    }

    /**
     * beginTime is the accept time in epoch milliseconds; the window is 864,000,000 ms (ten days)
     * from then.
     */
    private void ConfirmCountDown(long beginTime) {
        long begin = beginTime;// 订单开始时间
        Date date = new Date();
        long end = date.getTime();// 当前时间
        formatDuring(end);
        // Remaining time is the window minus elapsed time. Accepted three days ago (259,200,000 ms
        // elapsed), i becomes 604,800,000 ms, shown as 7 days 0:0:0.
        if (864000000 - (end - begin) > 0) {
            synchronized (this) {
                // Writes to i are made under the activity lock, the same lock the ticker uses when
                // it subtracts.
                i = 864000000 - (end - begin);
            }
            formatDuring(i);
            // 计时: one ticker for the screen; a refetch only resets i
            if (ticker == null) (ticker = new Thread(new ClassCut())).start();
        } else {
            // Once the window has passed, zeros are shown and no ticker is started.
            time_day.setText("00");
            time_tv.setText("00");
            time_tv2.setText("00");
            time_tv3.setText("00");
        }
    }

    /**
     * 售后详情
     */
    public void getAfterService() {

        // With no network only a toast is shown and no request is made, so the views keep their
        // previous contents.
        if (!NetUtil.isNetDeviceAvailable(this)) {// 无网络
            showToast(getString(R.string.network_is_not_available));
        } else {// 有网络
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("ordernum", orderinfo.ordernum);
            // The reply is delivered to handler with what = 12, which is the case that parses it;
            // mToken comes from the base class.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
                    HttpConstant.afterSaleDetails, maps, mToken, 12));
        }
    }

    /**
     * Runs on the main thread, so every view update from the network reply happens here.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 12://售后详情
                    // The JSON in msg.obj is parsed into Info, whose single field object holds the
                    // AftersaleInfo.
                    Info infos = gson.fromJson(msg.obj.toString(),
                            Info.class);
                    if (infos != null && infos.object != null && !infos.object.equals("")) {
                        order_title.setText(infos.object.info.ordernum);
                        tv_reason.setText(infos.object.info.aftersaleReason);
                        tv_reasons.setText(infos.object.info.aftersaleDescription);
                        id = infos.object.info.aftersaleId;
                        if (infos.object.photos.size() > 0) {
                            text.setVisibility(View.VISIBLE);
                            img_LL.setVisibility(View.VISIBLE);
                        } else {
                            text.setVisibility(View.GONE);
                            img_LL.setVisibility(View.GONE);
                        }
                        // Cleared before refilling so that the refetch on each resume does not
                        // append duplicate addresses.
                        photos.clear(); //清空一下地址

                        // Photo i is shown in imgviewlist[i]. The list holds exactly img1, img2
                        // and img3, in the order set in initView; later photos have no view
                        // slot and stay in photos only.
                        for (int i = 0; i < infos.object.photos.size(); i++) {
                            photos.add(infos.object.photos.get(i));
                            if (i >= imgviewlist.size()) continue;
                            imgviewlist.get(i).setVisibility(View.VISIBLE);
                            // Each image address is a fixed host prefix followed by the photo
                            // string from the reply.
                            SoftApplication.iLoader.displayImage("http://images.example/" + infos.object.photos.get(i), imgviewlist.get(i));
                        }

                        phone = infos.object.userPhone;

                    } else {
                        showToast("没有获取到该订单信息");
                    }
                    // Status handling is a separate check from the display block and runs only for
                    // a non-empty status.
                    if (infos != null && infos.object != null && infos.object.info.aftersaleStatus != null && !infos.object.info.aftersaleStatus.equals("")) {
                        afterSaleStatus = infos.object.info.aftersaleStatus;

                        if ("2".equals(infos.object.info.aftersaleStatus)) {

                            // The acceptDate string is converted to milliseconds and starts the
                            // countdown window.
                            ConfirmCountDown(DateUtil.getMillisecondsFromString(infos.object.info.acceptDate));

                        } else if ("3".equals(infos.object.info.aftersaleStatus)) {

                            // The current orderinfo is passed on, and this screen finishes so Back
                            // does not return to it.
                            Intent intent = new Intent(AddAfeterActivity.this, EndServiceActivity.class);
                            intent.putExtra("orderinfo", orderinfo);
                            startActivity(intent);
                            AddAfeterActivity.this.finish();


                        }
                    }
                    break;
                // Connection timeout.
                case -1:
                    showToast("连接网络超时");
                    break;
                // Error text carried in msg.obj.
                case -2:
                    showToast(msg.obj.toString());
                    break;
                // Login is started before the saved data is cleared, push is stopped and the
                // application quits.
                case -9://账号异常退出，请检查您的账号安全
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(AddAfeterActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(AddAfeterActivity.this);
                    softApplication.quit();
                    break;
            }
        }
    };


    /**
     * Mirrors the reply's top level; Gson fills object by matching the field name.
     */
    class Info {

        AftersaleInfo object;
    }


    /**
     * Background ticker that lowers the shared field i by 1000 ms each second and posts a display
     * refresh to the main thread. It stops when i is 1000 or less, so the last second is never
     * shown, or when the screen finishes.
     */
    class ClassCut implements Runnable {

        @Override
        public void run() {

            // i is read without the lock, which is enough for the volatile field. A refetch that
            // raises i keeps the loop running instead of starting a second ticker.
            while (i > 1000 && !isFinishing() && !destroyed) {

                synchronized (AddAfeterActivity.this) {
                    i -= 1000;
                }
                // TextViews may be touched only on the main thread, so each refresh is posted
                // through mHandler, which was created on that thread when the field was set.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // The status is read when the post runs, so a status changed by a refetch
                        // changes the layout on the next tick.
                        if ("1".equals(afterSaleStatus)) {

                            time_day.setVisibility(View.GONE);
                            time_tian.setVisibility(View.GONE);
                            // Status "1" hides the day views and shows only the time within the
                            // current day. For example, 93,784,000 ms shows 2, 3, 4, and the 1 day
                            // is dropped.
                            long hours = i % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                            long minutes = (i % (1000 * 60 * 60)) / (1000 * 60);
                            long seconds = (i % (1000 * 60)) / 1000;

                            time_tv.setText(hours + "");
                            time_tv2.setText(minutes + "");
                            time_tv3.setText(seconds + "");

                        } else if ("2".equals(afterSaleStatus)) {

                            // For status "2", 604,800,000 ms shows 7 days with hours, minutes and
                            // seconds all 0.
                            long days = i / (1000 * 60 * 60 * 24);
                            long hours = i % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                            long minutes = (i % (1000 * 60 * 60)) / (1000 * 60);
                            long seconds = (i % (1000 * 60)) / 1000;

                            time_day.setText(days + "");
                            time_tv.setText(hours + "");
                            time_tv2.setText(minutes + "");
                            time_tv3.setText(seconds + "");

                        }

                    }
                });
                // An interrupt from onDestroy ends the sleep early; the exception is caught and
                // the loop condition then sees destroyed.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                public void run() {

                }
            });
        }
    }
}
