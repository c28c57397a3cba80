/*
 * Shows one month of the engineer's received likes (pushType 1, a count shown with 个) or rewards
 * (pushType 2, a money total shown with 元). Each tab shows a total plus a paged list, and both
 * tabs share one XListView whose adapter is swapped. Tab clicks, the month picker and pull
 * gestures update the shared fields pageNO, pushType and date, then start background requests
 * through ThreadPoolUtils. The total comes from appreciate or admire and the list from getReward.
 * Replies reach the handler by message code: 4 and 5 set the total, 11 adds a page, and negative
 * codes report errors or force a logout.
 */
package com.zalvania.comewellengineer.admire.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.admire.adapter.ShangAdapter;
import com.zalvania.comewellengineer.admire.adapter.ZanAdapter;
import com.zalvania.comewellengineer.admire.bean.ZanInfo;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AdmrreActivity extends BaseActivity{

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.tv_data)
    private TextView tv_data;

    @ViewInject(R.id.tv_number)
    private TextView tv_number;

    @ViewInject(R.id.tv_zan)
    private TextView tv_zan;

    @ViewInject(R.id.tv_shang)
    private TextView tv_shang;

    @ViewInject(R.id.iv_tiaot)
    private ImageView iv_tiaot;

    @ViewInject(R.id.iv_tiaos)
    private ImageView iv_tiaos;

    @ViewInject(R.id.iv_tiaoss)
    private ImageView iv_tiaoss;

    @ViewInject(R.id.tv_describe)
    private TextView tv_describe;

    @ViewInject(R.id.iv_tiao)
    private ImageView iv_tiao;

    @ViewInject(R.id.ll_shang)
    private RelativeLayout ll_shang;

    @ViewInject(R.id.ll_zan)
    private RelativeLayout ll_zan;

    @ViewInject(R.id.ll_times)
    private LinearLayout ll_times;

    @ViewInject(R.id.zan_listview)
    private XListView zan_listview;

    /**
     * Only one of the two adapters is attached to zan_listview at a time; onClickEvent swaps them
     * when the tab changes.
     */
    private ZanAdapter zanAdapter;

    private ShangAdapter shangAdapter;

    /**
     * The adapters hold these list objects, so handler case 11 adds rows to them in place and then
     * calls notifyDataSetChanged.
     */
    private List<ZanInfo> zanlist = new ArrayList<ZanInfo>();

    private List<ZanInfo> shanglist = new ArrayList<ZanInfo>();

    /**
     * One-based page index. It goes back to 1 on every tab change, month change and
     * pull-to-refresh, and a page-1 reply clears both lists before adding rows.
     */
    public int pageNO = 1;

    public int pageSize = 10;

    /**
     * 1 selects the likes list and count request, 2 selects the rewards list and money request. It
     * is sent to the server as pushType and checked again when the list reply arrives.
     */
    public int pushType = 1;

    /**
     * Month in yyyy-MM form, sent as pushDateStr by all three requests.
     */
    String date;

    Info info;


    @Override
    public void setContentLayout() {
        // ViewUtils.inject has to come after setContentView because it looks up the annotated ids
        // in the layout that was just inflated.
        setContentView(R.layout.activity_zanorda);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // zanlist is replaced here, so the adapter must be given the list only after this line.
        // Otherwise case 11 would fill a list the adapter no longer shows.
        zanlist = new ArrayList<ZanInfo>();
        // Starts on the current month. A value such as yyyy-MM gives the year from substring(0,4),
        // and substring(5) skips the hyphen at index 4 to get the month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        date = sdf.format(new Date());
        String str = date;
        if (str.length() > 4){
            tv_data.setText(str.substring(0,4)+"年"+str.substring(5)+"月");
        }
        // Requests page 1 of the likes list, since pushType still has its initial value 1.
        getReward();
    }

    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        ll_zan.setOnClickListener(this);
        ll_shang.setOnClickListener(this);
        ll_times.setOnClickListener(this);
        zanAdapter = new ZanAdapter(AdmrreActivity.this);
        zanAdapter.setItemList(zanlist);
        zan_listview.setAdapter(zanAdapter);
        zan_listview.setPullRefreshEnable(false);
        zan_listview.setPullLoadEnable(true);

        shangAdapter = new ShangAdapter(AdmrreActivity.this);
        shangAdapter.setItemList(shanglist);
        // These two calls override the settings just above. The list starts with pull-to-refresh
        // on and load-more off, and load-more is switched on only when case 11 receives a full
        // page.
        zan_listview.setPullRefreshEnable(true);
        zan_listview.setPullLoadEnable(false);

        zan_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1. The total is requested again only on the
                // likes tab.
                pageNO = 1;
                if (pushType == 1){
                    appreciate();
                }
                getReward();
            }

            @Override
            public void onLoadMore() {
                // The network check comes before pageNO is raised, so a failed offline attempt
                // keeps the last loaded page number. stopLoadMore ends the footer spinner, which
                // no reply would otherwise clear.
                if (!NetUtil.isNetDeviceAvailable(AdmrreActivity.this)) {
                    showToast(getString(R.string.network_is_not_available));
                    zan_listview.stopLoadMore();
                    return;
                }
                // For example, after pages 1 and 2 have loaded, pageNO becomes 3 and getReward
                // asks for rows 21 to 30 at pageSize 10.
                pageNO = pageNO + 1;
                if (pushType == 1){
                    appreciate();
                }

                getReward();
            }
        });

        // Initial styling for the likes tab: the highlight colour on its label, plus the count
        // request that fills tv_number.
        tv_zan.setTextColor(getResources().getColor(R.color.ring_color));
        tv_shang.setTextColor(getResources().getColor(R.color.white));
        iv_tiaot.setVisibility(View.VISIBLE);
        iv_tiaos.setVisibility(View.VISIBLE);
        appreciate();

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.frist_left:
                finish();
                break;
            case R.id.ll_zan:
                // The tab is switched before the requests are sent, so getReward sends pushType 1.
                // tv_number shows a zero placeholder until the case-4 reply replaces it.
                pushType = 1;
                tv_zan.setTextColor(getResources().getColor(R.color.ring_color));
                tv_shang.setTextColor(getResources().getColor(R.color.white));
                iv_tiao.setVisibility(View.GONE);
                iv_tiaot.setVisibility(View.VISIBLE);
                iv_tiaoss.setVisibility(View.GONE);
                iv_tiaos.setVisibility(View.VISIBLE);
                tv_describe.setText("当月收到赞");
                zan_listview.setAdapter(zanAdapter);
                tv_number.setText("0个");
                // Resetting to page 1 makes the reply clear rows left over from the other tab.
                pageNO = 1;
                appreciate();
                getReward();
                break;
            case R.id.ll_shang:
                // Mirror of the likes branch. Here the total comes from admire, which returns
                // through code 5 as a money amount.
                pushType = 2;
                tv_shang.setTextColor(getResources().getColor(R.color.ring_color));
                tv_zan.setTextColor(getResources().getColor(R.color.white));
                iv_tiao.setVisibility(View.VISIBLE);
                iv_tiaot.setVisibility(View.GONE);
                iv_tiaoss.setVisibility(View.VISIBLE);
                iv_tiaos.setVisibility(View.GONE);
                tv_describe.setText("当月收到打赏");
                tv_number.setText("0元");
                zan_listview.setAdapter(shangAdapter);
                pageNO = 1;
                getReward();
                admire();
                break;
            case R.id.ll_times:
                // Opens the month picker. The chosen month comes back through the popup callback
                // with flag 8.
                showPop(7,"");
                break;
        }
    }

    private void showPop(int flag,String text){
        // The popup is built on every click. Its callback changes date and then reloads both the
        // total and page 1 of the list for the current tab.
        CenterPopwindow pop = new CenterPopwindow(AdmrreActivity.this,flag,text,null,0,null);
        pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
            @Override
            public void callback(int flag, String time) {
                switch (flag){
                    case 8:
                        // date is replaced before the requests so they use the new month.
                        date = time;
                        // The page index goes back to 1 so the new month's reply replaces the old
                        // month's rows instead of adding to them.
                        pageNO = 1;
                        String str = time;
                        if (str.length() > 4){
                            tv_data.setText(str.substring(0,4)+"年"+str.substring(5)+"月");
                        }
                        // Only one total request is sent, chosen by the current tab, so tv_number
                        // shows the matching unit.
                        if (pushType == 1) appreciate(); else admire();
                        getReward();
                        break;
                }
            }
        });

        // The popup is anchored to the view with id lin in this layout.
        pop.ShowPopupWindow(findViewById(R.id.lin));
    }

    /**
     * Requests the month's like count for date. The reply arrives as message 4. When offline, it
     * shows a toast and sends nothing, so tv_number keeps its current text.
     */
    private void appreciate(){
        if (!NetUtil.isNetDeviceAvailable(AdmrreActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("pushDateStr", date);
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
                    HttpConstant.getappreciate, maps, mToken, 4));
        }
    }

    /**
     * Same as appreciate, but for the month's reward total, with the reply arriving as message 5.
     */
    private void admire(){
        if (!NetUtil.isNetDeviceAvailable(AdmrreActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("pushDateStr", date);
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
                    HttpConstant.getadmire, maps, mToken, 5));
        }
    }

    /**
     * Posts the paging request for the current tab and month, with pageNO and pageSize as
     * integers, and the reply arrives as message 11. When offline, nothing is sent and the list
     * keeps its rows.
     */
    private void getReward(){
        if (!NetUtil.isNetDeviceAvailable(AdmrreActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pageNO", pageNO);
            map.put("pageSize", pageSize);
            map.put("pushType", pushType);
            map.put("pushDateStr", date);
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
                    HttpConstant.getreward, handler, map, mToken, 11));
        }
    }



    /**
     * The Handler is created while the activity is constructed on the main thread, so replies from
     * the pool threads are handled there and can update views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -1 means a timeout, and -2 carries a message text from the server in msg.obj.
                case -1:
                    Toast.makeText(AdmrreActivity.this, "连接服务器超时", Toast.LENGTH_LONG).show();
                    break;
                case -2:
                    Toast.makeText(AdmrreActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    // Forced logout: it opens the login screen, wipes the stored preferences,
                    // stops push delivery and then quits the application.
                    startActivity(new Intent().setClass(AdmrreActivity.this,
                            LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(AdmrreActivity.this);
                    softApplication.quit();
                    break;
                case 4:
                    // The like count arrives as a string in object. A null reply, a null count or
                    // an empty count all show 0个.
                    mInfo ninfo = gson.fromJson(msg.obj.toString(),mInfo.class);
                    if (ninfo != null){
                        if (ninfo.object != null && !ninfo.object.equals("")) {
                            tv_number.setText(ninfo.object + "个");
                        }else{
                            tv_number.setText("0个");
                        }
                    }else{
                        tv_number.setText("0个");
                    }
                    break;
                case 5:
                    // The money total is nested as object.totalMoney. If the reply or either level
                    // is missing, 0元 is shown.
                    aInfo ainfo = gson.fromJson(msg.obj.toString(),aInfo.class);

                    if (ainfo != null){
                        if (ainfo.object != null && ainfo.object.totalMoney != null){
                            tv_number.setText(ainfo.object.totalMoney+"元");
                        }else{
                            tv_number.setText("0元");
                        }
                    }else{
                        tv_number.setText("0元");
                    }
                    break;
                case 11:
                    // The list reply is stored in the field info. Nothing changes if the reply or
                    // its dataList is null.
                    info = gson.fromJson(msg.obj.toString(),Info.class);
                    if (info != null){
                        if (info.dataList!= null) {
                            // On page 1 both lists are cleared, whichever tab is showing, so a tab
                            // switch never shows the other tab's rows.
                            if (pageNO == 1) {
                                zanlist.clear();
                                shanglist.clear();
                            }
                            if (pushType == 1){
                                zanlist.addAll(info.dataList);
                                zanAdapter.notifyDataSetChanged();
                            }else if (pushType == 2){
                                shanglist.addAll(info.dataList);
                                shangAdapter.notifyDataSetChanged();
                            }

                            // A short page means there is nothing more to load. For example, 7
                            // rows turn load-more off, while exactly 10 rows keep it on, and the
                            // next page may then come back empty. The limit is the literal 10, so
                            // it must be changed together with pageSize.
                            if(info.dataList.size() < 10){
                                zan_listview.setPullLoadEnable(false);
                            }else {
                                zan_listview.setPullLoadEnable(true);
                            }
                            // Both spinners are stopped here, because the same reply can answer
                            // either a pull-to-refresh or a load-more.
                            zan_listview.stopLoadMore();
                            zan_listview.stopRefresh();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Gson targets for the three replies. The field names must match the JSON keys, because Gson
     * maps them by name.
     */
    class mInfo{
        String object;
    }

    class Info{
        List<ZanInfo> dataList;

    }

    class aInfo{
        moneyInfo object;
    }

    class moneyInfo{
        public String totalMoney;
    }
}
