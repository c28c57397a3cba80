/*
 * Shows the message centre. On start it requests the message list with receiverType "2" on a
 * worker thread. The handler refills a shared list that backs the adapter, or shows the empty
 * panel with a no-messages text when nothing usable arrives. Codes -1 and -2 toast a timeout or
 * the server's text, and -9 logs the user out and quits.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.main.bean.NewsInfo;
import com.zalvania.comewellengineer.mine.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: 消息中心
 */

public class MessageActivity extends BaseActivity {
    private MessageAdapter messageAdapter;
    Integer receiver;
    UserTokenInfo userToken;
    Gson gson;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        frist_title.setText("消息中心");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        lvx_message.setAdapter(messageAdapter);
        // rl_null and tixing take clicks, but onClickEvent has a case only for frist_left, so taps
        // on them do nothing.
        rl_null.setOnClickListener(this);
        tixing.setOnClickListener(this);
        // The adapter is built with the list object itself; the reply handler refills this same
        // object and sets the adapter on lvx_message again to show it.
        messageAdapter = new MessageAdapter(list, this);
        getMessageInfo();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.frist_left:
                finish();
                break;
        }
    }


    /**
     * Bound to the thread that creates the activity, like the views it updates; gson is recreated
     * on every message, including the error codes that never use it.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            gson = new Gson();
            switch (msg.what) {
                case -1:
                    Toast.makeText(getApplicationContext(), "连接网络超时", Toast.LENGTH_LONG).show();
                    break;

                case -2:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(MessageActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(MessageActivity.this);//停止推送
                    softApplication.quit();
                    break;

                case 11:
                    Info mInfo;
                    try {
                        // Malformed JSON is caught and treated as no data, so it falls into the
                        // empty-panel branch instead of propagating out of handleMessage.
                        mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    } catch (JsonParseException e) {
                        mInfo = null;
                    }
                    // A null parse or a missing object key shows rl_null with the no-messages
                    // text; an empty array does the same through the size check below, for example
                    // 0 rows makes it VISIBLE and 5 rows makes it GONE.
                    if (mInfo != null && mInfo.object != null) {
                        list.clear();
                        list.addAll(mInfo.object);

                        lvx_message.setAdapter(messageAdapter);

                        if (list.size() == 0) {
                            rl_null.setVisibility(View.VISIBLE);
                            tixing.setText("暂时没有消息");
                        } else {
                            rl_null.setVisibility(View.GONE);
                        }
                    } else {
                        rl_null.setVisibility(View.VISIBLE);
                        tixing.setText("暂时没有消息");
                    }
                    break;

            }

        }

        ;
    };

    /**
     * Gson target for code 11: only the object key is read, as a list of NewsInfo.
     */
    class Info {
        List<NewsInfo> object;
    }

    private List<NewsInfo> list = new ArrayList<>();

    private void getMessageInfo() {
        HashMap<String, String> map = new HashMap<>();
        // receiverType "2" is the only query parameter; the token is passed separately, and the
        // reply arrives at hand as code 11.
        map.put("receiverType", "2");


        ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand, HttpConstant.informationlist, map, mToken, 11));
    }

    //返回
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    //标题
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    //返回图标
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.lvx_message)
    private ListView lvx_message;

    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;

    @ViewInject(R.id.tv_tixing)
    private TextView tixing;
}
