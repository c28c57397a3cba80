/*
 * Lists invitations in two tabs that share one ListView and one empty-state panel. Tapping a tab
 * restyles the tab strip and then posts a token-carrying request on a worker thread through
 * ThreadPoolUtils. The reply comes back to the handler under a request code, which refills the
 * matching list, builds a new adapter and puts it on the ListView. Rows of the second tab report
 * their actions through two callbacks, which send a dispose request; its reply, code 10, reloads
 * that tab. Codes -1, -2 and -9 report a timeout, a server message and a forced logout.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.TokenInfo;
import com.zalvania.comewellengineer.mine.adapter.InviteAdapter;
import com.zalvania.comewellengineer.mine.bean.InviteInfo;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: 邀请信息
 */
public class InviteActivity extends BaseActivity implements AdapterView.OnItemClickListener, InviteAdapter.RefuseCallBack, InviteAdapter.AgreeCallBack {
    /**
     * Read once when the activity object is created, so every request on this screen sends this
     * same token value.
     */
    String mToken = getUserToken().access_token;
    /**
     * Id of the last second-tab row acted on; either callback sets it just before it is sent.
     */
    String addegId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invite);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        frist_left.setOnClickListener(this);
        frist_title.setText("邀请信息");
        iv_left.setVisibility(View.VISIBLE);
        give_RL.setOnClickListener(this);
        receive_RL.setOnClickListener(this);
    }

    /**
     * list holds the rows for reply code 8 and list2 those for code 9; each is cleared and
     * refilled in place on every reply, while the adapters are rebuilt each time, so only the
     * adapter set most recently is shown.
     */
    private List<InviteInfo> list = new ArrayList<>();
    private List<InviteInfo> list2 = new ArrayList<>();
    private InviteAdapter inviteAdapter;
    private InviteAdapter inviteAdapter2;

    @Override
    public void initView() {
        // The first load uses the same request as the give_RL tab, the send endpoint answered as
        // code 8; setgive() is not called here, so the tab styling stays as inflated.
        getReceive();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.give_RL:
                // Each tab click restyles first and requests second: give_RL fetches from
                // HttpConstant.send (code 8) and receive_RL from HttpConstant.receive (code 9);
                // repeated taps send repeated requests, and each reply rebuilds the adapter.
                setgive();
                getReceive();
                break;
            case R.id.receive_RL:
                setreceive();
                getInvite();
                break;
            case R.id.frist_left:
                finish();
                break;
        }
    }

    TokenInfo token;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so all the
     * view and list updates below run there; what carries the request code, and obj is turned into
     * text for the JSON or the error message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            switch (msg.what) {
                case -1:
                    showToast("连接网络超时");
                    break;
                case -2:
                    showToast(msg.obj.toString());
                    break;
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    // Code -9 opens the login screen, clears every stored preference, stops JPush
                    // delivery and then quits through softApplication.
                    startActivity(new Intent().setClass(InviteActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(InviteActivity.this);//停止推送
                    softApplication.quit();
                    break;
                case 10:
                    // The dispose reply's content is not read; the second tab is simply reloaded
                    // so the handled invitation shows its new state.
                    getInvite();
                    break;
                case 8:
                    // Replies are parsed into Info, whose object field holds the rows; a null Info
                    // is ignored and leaves the current list on screen.
                    Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    if (mInfo != null) {
                        // With no object, the list is emptied but still bound, so any second-tab
                        // adapter is replaced; after clear() the size is zero, so rl_null always
                        // appears in this branch.
                        if (mInfo.object == null || "null".equals(mInfo.object)) {
                            list.clear();
                            // A type "1" adapter is given no refuse or agree callbacks, unlike the
                            // type "2" adapter below.
                            inviteAdapter = new InviteAdapter(InviteActivity.this, "1");
                            inviteAdapter.setItemList(list);
                            listview.setOnItemClickListener(InviteActivity.this);
                            listview.setAdapter(inviteAdapter);
                            inviteAdapter.notifyDataSetChanged();
                            if (list.size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                            } else {
                                rl_null.setVisibility(View.GONE);
                            }
                        } else {
                            list.clear();
                            list.addAll(mInfo.object);
                            inviteAdapter = new InviteAdapter(InviteActivity.this, "1");
                            inviteAdapter.setItemList(list);
                            listview.setOnItemClickListener(InviteActivity.this);
                            listview.setAdapter(inviteAdapter);
                            inviteAdapter.notifyDataSetChanged();

                            // Example: a reply with three rows gives size 3, so rl_null is hidden;
                            // a reply with zero rows shows it.
                            if (list.size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                            } else {
                                rl_null.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 9:
                    Info mInfo2 = gson.fromJson(msg.obj.toString(), Info.class);
                    if (mInfo2 != null) {
                        // Mirrors code 8 for list2 with adapter type "2", and also registers this
                        // activity as both callbacks so its rows can reach callBack and callBack2.
                        if (mInfo2.object == null || "null".equals(mInfo2.object)) {
                            list2.clear();
                            inviteAdapter2 = new InviteAdapter(InviteActivity.this, "2");
                            inviteAdapter2.setItemList(list2);
                            inviteAdapter2.setRefuseCallBack(InviteActivity.this);
                            inviteAdapter2.setAgreeCallBack(InviteActivity.this);
                            listview.setOnItemClickListener(InviteActivity.this);
                            listview.setAdapter(inviteAdapter2);
                            inviteAdapter2.notifyDataSetChanged();

                            if (list2.size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                            } else {
                                rl_null.setVisibility(View.GONE);
                            }
                        } else {
                            list2.clear();
                            list2.addAll(mInfo2.object);
                            inviteAdapter2 = new InviteAdapter(InviteActivity.this, "2");
                            inviteAdapter2.setItemList(list2);
                            inviteAdapter2.setRefuseCallBack(InviteActivity.this);
                            inviteAdapter2.setAgreeCallBack(InviteActivity.this);
                            listview.setOnItemClickListener(InviteActivity.this);
                            listview.setAdapter(inviteAdapter2);
                            inviteAdapter2.notifyDataSetChanged();
                            if (list2.size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                            } else {
                                rl_null.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void callBack(int position, String acceptState) {
        addegId = list2.get(position).addegId;
        getdispose(addegId, "2");
    }

    @Override
    public void callBack2(int position, String acceptState) {
        addegId = list2.get(position).addegId;
        getdispose(addegId, "1");
    }

    /**
     * Gson target for both list replies: only the object key is read, as a list of InviteInfo, and
     * all other keys are dropped.
     */
    class Info {
        List<InviteInfo> object;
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
    //无数据提示
    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;


    //我给别人发送的
    @ViewInject(R.id.give_RL)
    private RelativeLayout give_RL;
    //我给别人发送的
    @ViewInject(R.id.give_tv)
    private TextView give_tv;
    //我给别人发送的
    @ViewInject(R.id.give_lin)
    private TextView give_lin;
    //我给别人发送的
    @ViewInject(R.id.give_lin2)
    private TextView give_lin2;


    //别人给我发送的
    @ViewInject(R.id.receive_RL)
    private RelativeLayout receive_RL;
    //别人给我发送的
    @ViewInject(R.id.receive_tv)
    private TextView receive_tv;
    //别人给我发送的
    @ViewInject(R.id.receive_lin)
    private TextView receive_lin;
    //别人给我发送的
    @ViewInject(R.id.receive_lin2)
    private TextView receive_lin2;

    /**
     * The single ListView both tabs share; whichever reply arrived last decides its adapter.
     */
    @ViewInject(R.id.lv_listview)
    private ListView listview;

    //切换下划线
    @SuppressLint("ResourceAsColor")
    public void setreceive() {
        receive_tv.setTextColor(getResources().getColor(R.color.ring_color));
        give_tv.setTextColor(getResources().getColor(R.color.black));
        receive_lin2.setVisibility(View.VISIBLE);
        receive_lin.setVisibility(View.GONE);
        give_lin2.setVisibility(View.VISIBLE);
        give_lin.setVisibility(View.GONE);
    }

    public void setgive() {
        give_tv.setTextColor(getResources().getColor(R.color.ring_color));
        receive_tv.setTextColor(getResources().getColor(R.color.black));
        receive_lin2.setVisibility(View.GONE);
        receive_lin.setVisibility(View.VISIBLE);
        give_lin2.setVisibility(View.GONE);
        give_lin.setVisibility(View.VISIBLE);
    }


    public void getReceive() {
        // Without a network it only shows a toast and sends nothing, so the current list and
        // adapter stay as they are; otherwise it POSTs with no parameters besides the token, and
        // the reply comes back as code 8.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        }
        ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.send,
                handler, null, mToken, 8));

    }

    public void getInvite() {
        // Same network guard as getReceive; the reply from HttpConstant.receive comes back as code
        // 9 and fills the second tab.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        }
        ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.receive,
                handler, null, mToken, 9));

    }

    public void getdispose(String addegId, String acceptState) {

        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        }
        // Sends addegId and acceptState as GET parameters to HttpConstant.dispose; this
        // constructor takes the handler before the URL, unlike the POST calls, and the reply comes
        // back as code 10.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("addegId", addegId);
        maps.put("acceptState", acceptState);
        ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.dispose, maps, mToken, 10));


    }

    /**
     * Each reply registers this listener on the ListView, but it does nothing, so row taps have no
     * effect; row actions go through the adapter callbacks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
