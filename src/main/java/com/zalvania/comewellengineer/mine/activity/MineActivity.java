/*
 * Shows the engineer's own profile screen and routes its entries to other screens. Each onResume
 * sends two background requests through ThreadPoolUtils and JsonRunnable, each tagged with a
 * message code: 11 for profile data and 1101 for account audit status. The results come back to
 * the Handler hand, which parses the JSON with gson into the Info or AccountInfo wrappers, fills
 * the views and saves values to SharedPrefHelper. The audit status saved by the 1101 reply is what
 * the appreciate entry checks later. Tapping the sign row sends a third request tagged 12306,
 * whose reply marks signing as done. Every view field is filled by ViewUtils.inject in
 * setContentLayout, so no field can be used before that call.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.zalvania.comewellengineer.admire.activity.ZanActivity;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.login.activity.RegisterActivity;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.main.bean.AccountAuditInfo;
import com.zalvania.comewellengineer.mine.bean.MyInfoBean;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;
import com.zalvania.comewellengineer.order.activity.ServiceCostSettle;
import com.zalvania.comewellengineer.property.activity.MyBalanceActivity;
import com.zalvania.comewellengineer.property.activity.RedPackageActivity;
import com.zalvania.comewellengineer.service.activity.ServiceManagerActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的 界面
 *
 */
public class MineActivity extends BaseActivity {

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.MineActivitySign)
    private LinearLayout mSign;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.my_personal)
    private RelativeLayout my_personal;
    @ViewInject(R.id.my_account)
    private RelativeLayout my_account;
    @ViewInject(R.id.my_order)
    private RelativeLayout my_order;
    @ViewInject(R.id.tv_dan)
    private TextView tvDan;
    @ViewInject(R.id.my_accredit)
    private RelativeLayout my_accredit;
    @ViewInject(R.id.my_ordernumber)
    private LinearLayout my_ordernumber;
    @ViewInject(R.id.my_servicemoney)
    private RelativeLayout my_servicemoney;
    @ViewInject(R.id.my_invite)
    private RelativeLayout my_invite;
    @ViewInject(R.id.my_setting)
    private RelativeLayout my_setting;
    @ViewInject(R.id.my_serve)
    private RelativeLayout my_serve;
    @ViewInject(R.id.my_assess)
    private RelativeLayout my_assess;
    @ViewInject(R.id.my_after)
    private RelativeLayout my_after;
    @ViewInject(R.id.my_message)
    private RelativeLayout myMessage;
    @ViewInject(R.id.my_manage)
    private RelativeLayout my_manage;
    @ViewInject(R.id.iv_number)
    private TextView numTv;
    @ViewInject(R.id.tv_sign)
    private TextView sign;
    @ViewInject(R.id.iv_number3)
    private TextView numTv3;
    @ViewInject(R.id.my_headimg)
    private NetWorkImageView myHeadimg;
    @ViewInject(R.id.mine_info)
    private RelativeLayout mine_info;
    @ViewInject(R.id.mine_name)
    private TextView mineName;
    @ViewInject(R.id.mine_integration)
    private TextView mineIntegration;
    @ViewInject(R.id.iv_grade)
    private TextView ivGrade;
    @ViewInject(R.id.iv_bao)
    private TextView iv_bao;
    @ViewInject(R.id.iv_zheng)
    private ImageView iv_zheng;
    @ViewInject(R.id.my_comment)
    private LinearLayout my_comment;
    @ViewInject(R.id.my_evaluate)
    private RelativeLayout my_evaluate;
    @ViewInject(R.id.tv_good)
    private TextView tvGood;
    @ViewInject(R.id.integral_num)
    private TextView integralNum;
    @ViewInject(R.id.organization_LL)
    private LinearLayout organization_LL;
    @ViewInject(R.id.tv_organization)
    private TextView tv_organization;
    @ViewInject(R.id.organization_name)
    private TextView organization_name;
    @ViewInject(R.id.my_invoice)
    private LinearLayout my_invoice;
    @ViewInject(R.id.my_message_count)
    private TextView messageCount;
    @ViewInject(R.id.textview1)
    private LinearLayout textview1;
    @ViewInject(R.id.tv_appreciate)
    private LinearLayout tv_appreciate;

    @ViewInject(R.id.tv_money)
    private TextView totalIncommng;
    /**
     * Power names read from SharedPrefHelper. The list is replaced on each profile reply whose
     * networkAudtitState is "2", and it decides which management entries are shown.
     */
    List<String> pList = new ArrayList<>();
    /**
     * Receives every network reply and error that the requests send here, keyed by msg.what. The
     * Handler is created with the activity on the main thread, so it runs there and may touch
     * views directly.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An error reply shows the text carried in msg.obj as a long toast.
                case -2:
                    Toast.makeText(getApplicationContext(),
                            msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 11:
                    // Profile reply: the JSON's top-level "object" holds a MyInfoBean.
                    Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    // A reply with no object leaves every view as it was.
                    if (mInfo == null || mInfo.object == null) {
                        break;
                    }

                    // Signed ("1") drops the sign row's listener, so taps send no more requests.
                    // The listener is only set again in dealLogicBeforeInitView, so a later "0"
                    // changes the text but does not make the row clickable again. Any other value
                    // leaves the label unchanged.
                    if ("1".equals(mInfo.object.signStatus)) {
                        sign.setText("已签到");
                        mSign.setOnClickListener(null);
                    } else if ("0".equals(mInfo.object.signStatus)) {
                        sign.setText("签到");
                    }

                    // The message badge shows info_id as a count and is hidden when it is null or
                    // "0".
                    if (mInfo.object.info_id != null && (!mInfo.object.info_id.equals("0"))) {
                        messageCount.setVisibility(View.VISIBLE);
                        messageCount.setText(mInfo.object.info_id);
                    } else {

                        messageCount.setVisibility(View.GONE);
                    }

                    if ("1".equals(mInfo.object.certification) || "1" == mInfo.object.certification) {
                        iv_zheng.setBackgroundResource(R.drawable.zheng_yes);
                    } else {
                        iv_zheng.setBackgroundResource(R.drawable.zheng_no);
                    }

                    // Without a name, the label shows the stored account after the "用户：" prefix. A
                    // non-null name is shown and also saved as the user name.
                    if (mInfo.object.name == null) {
                        mineName.setText("用户：" + SharedPrefHelper.getInstance().getUserAccount());
                    } else {
                        mineName.setText(mInfo.object.name);
                        SharedPrefHelper.getInstance().setUserName(mInfo.object.name);
                    }

                    // Level "3" shows as "V3". A null level shows as "V1".
                    if (mInfo.object.eg_level == null) {
                        ivGrade.setText("V1");
                    } else {
                        ivGrade.setText("V" + mInfo.object.eg_level);
                    }

                    // A non-empty photo path is turned into a full address by adding a fixed host
                    // prefix. That address is stored under "personal_photo_path" and loaded into
                    // the head image by iLoader2. With no path, the default avatar is set as the
                    // background.
                    if (!"".equals(mInfo.object.personal_photo_path) && mInfo.object.personal_photo_path != null) {
                        SharedPrefHelper.getInstance().putInfo("personal_photo_path", "http://oss-bucket.example/" + mInfo.object.personal_photo_path);
                        SoftApplication.iLoader2.displayImage("http://oss-bucket.example/" + mInfo.object.personal_photo_path, myHeadimg);
                    } else {
                        myHeadimg.setBackgroundResource(R.drawable.qiuzhenxiang);
                    }

                    // The job number goes inside the bracketed "服务工号" label, and "无" is shown when
                    // it is null or empty.
                    if (!(mInfo.object.job_number == null) && !"".equals(mInfo.object.job_number)) {
                        mineIntegration.setText("（服务工号：" + mInfo.object.job_number + "）");
                    } else {
                        mineIntegration.setText("（服务工号：无）");
                    }

                    if (!"1".equals(mInfo.object.certification)) {

                        iv_zheng.setBackgroundResource(R.drawable.zheng_no);
                    } else {
                        iv_zheng.setBackgroundResource(R.drawable.zheng_yes);

                    }
                    // The services count shows "0" when it is null or "0", and otherwise shows as
                    // sent.
                    if ("0".equals(mInfo.object.services) || mInfo.object.services == null) {
                        tvDan.setText("0");
                    } else {

                        tvDan.setText(mInfo.object.services);

                    }
                    // good_evaluate_rating is a fraction given as text. For example, "0.956" times
                    // 100 is 95.6, and intValue truncates this to 95, so the view shows "95%". A
                    // non-empty value must be a decimal string for BigDecimal to accept it. Null
                    // or empty shows "0%".
                    if (mInfo.object.good_evaluate_rating == null || "".equals(mInfo.object.good_evaluate_rating)) {
                        tvGood.setText("0%");
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(mInfo.object.good_evaluate_rating);
                        int ss = bigDecimal.multiply(new BigDecimal(100)).intValue();
                        tvGood.setText(ss + "%");
                    }

                    if (mInfo.object.points == null) {
                        integralNum.setText("0");
                    } else {
                        integralNum.setText(mInfo.object.points);
                    }
                    // hasDeposit is compared as the text "true". Only that value turns the badge
                    // green, and anything else, including null, turns it gray.
                    if ("true".equals(mInfo.object.hasDeposit)) {
                        iv_bao.setBackgroundColor(getResources().getColor(R.color.green1));
                    } else {
                        iv_bao.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    // Null or "无" hides both the organization row and its header. Otherwise both
                    // are shown with the name.
                    if (mInfo.object.organization == null || "无".equals(mInfo.object.organization)) {
                        organization_LL.setVisibility(View.GONE);
                        tv_organization.setVisibility(View.GONE);
                    } else {
                        organization_LL.setVisibility(View.VISIBLE);
                        tv_organization.setVisibility(View.VISIBLE);
                        organization_name.setText(mInfo.object.organization);
                    }

                    // Total income is shown as sent, followed by "元", with "0.00元" when it is
                    // null.
                    if (mInfo.object.total_incoming == null) {
                        totalIncommng.setText("0.00元");
                    } else {

                        totalIncommng.setText(mInfo.object.total_incoming + "元");
                    }

                    // Each order-count badge is hidden only when its value is null, so "0" is
                    // still shown.
                    if (mInfo.object.My_ordernum == null) {
                        numTv.setVisibility(View.GONE);
                    } else {
                        numTv.setVisibility(View.VISIBLE);
                        numTv.setText(mInfo.object.My_ordernum);
                    }

                    if (mInfo.object.Branch_ordernum == null) {
                        numTv3.setVisibility(View.GONE);
                    } else {
                        numTv3.setVisibility(View.VISIBLE);
                        numTv3.setText(mInfo.object.Branch_ordernum);
                    }
                    // networkAudtitState 为 "2" 时按权限显示人员管理与派单入口
                    if (!(mInfo.object.networkAudtitState == null) && !"".equals(mInfo.object.networkAudtitState)) {
                        // Both management entries are only ever made visible here and never hidden
                        // again. Once shown, they stay visible for the life of the activity even
                        // if a later reply changes the state or the powers.
                        if ("2".equals(mInfo.object.networkAudtitState)) {
                            pList = SharedPrefHelper.getInstance().getPower();
                            for (String str : pList) {
                                Log.e("tag", "权限：" + str);
                            }
                            if (pList.contains("添加人员")) {
                                my_personal.setVisibility(View.VISIBLE);
                            }
                            if (pList.contains("派单")) {
                                my_manage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                // Audit reply: the audit status is saved for the appreciate check in onClickEvent.
                // Only a missing object or an empty status skips the save, so a null status is
                // still stored.
                case 1101:
                    AccountInfo AmInfo = gson.fromJson(msg.obj.toString(), AccountInfo.class);
                    if (!(AmInfo.object == null) && !"".equals(AmInfo.object.auditStatus)) {

                        SharedPrefHelper.getInstance().setaduitStatus(AmInfo.object.auditStatus);
                    }
                    break;
                // Account error: the login screen is started, all stored preferences are cleared,
                // push is stopped and the application's quit is called, in that order.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(MineActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(MineActivity.this);
                    softApplication.quit();
                    break;
                // Sign reply: the body is not read, so any message with this code marks the user
                // as signed and disables the row.
                case 12306:
                    sign.setText("已签到");
                    mSign.setOnClickListener(null);

                    break;
            }
        }

    };


    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_mine);
        ViewUtils.inject(this);

    }

    /**
     * gson target for the profile reply: its "object" key maps to MyInfoBean.
     */
    class Info {

        MyInfoBean object;
    }

    /**
     * gson target for the audit reply: its "object" key maps to AccountAuditInfo.
     */
    class AccountInfo {

        AccountAuditInfo object;
    }

    /**
     * Points the click listeners of the injected rows at this activity, and onClickEvent tells
     * them apart by view id. It has to run after injection, or these calls would fail on null
     * fields.
     */
    @Override
    public void dealLogicBeforeInitView() {
        mSign.setOnClickListener(this);
        frist_left.setOnClickListener(this);
        frist_right.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        myMessage.setVisibility(View.VISIBLE);
        my_order.setOnClickListener(this);
        my_servicemoney.setOnClickListener(this);
        my_accredit.setOnClickListener(this);
        my_setting.setOnClickListener(this);
        my_serve.setOnClickListener(this);
        my_assess.setOnClickListener(this);
        my_evaluate.setOnClickListener(this);
        my_account.setOnClickListener(this);
        my_manage.setOnClickListener(this);
        my_after.setOnClickListener(this);
        my_personal.setOnClickListener(this);
        my_invite.setOnClickListener(this);
        my_ordernumber.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_invoice.setOnClickListener(this);
        tv_appreciate.setOnClickListener(this);
    }

    /**
     * Both requests are sent again each time the screen comes back to the front, so changes made
     * on other screens appear here. The two replies may arrive in either order, and each updates
     * its own views and preferences.
     */
    @Override
    protected void onResume() {
        getMineInfo();
        getEngineerInfo();
        super.onResume();
    }

    @Override
    public void initView() {

        frist_title.setText("我的");
    }

    @Override
    public void dealLogicAfterInitView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

    }

    /**
     * Dispatches a tap by view id. Most entries just start their screen, and the ids handled are
     * the ones registered in dealLogicBeforeInitView.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.my_headimg:
                Intent int123 = new Intent(this, ServiceCostSettle.class);
                startActivity(int123);
                break;

            case R.id.mine_info:
                Intent intent2 = new Intent(MineActivity.this, RegisterActivity.class);
                startActivity(intent2);
                break;
            //我的订单
            case R.id.my_ordernumber:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.my_comment:
                startActivity(new Intent(MineActivity.this, AllCommentsActivity.class));
                break;
            case R.id.my_invoice:
                // Opens the same web page as the my_assess entry, through the "where" extra
                // "wodejifen".
                startActivity(new Intent(MineActivity.this, WebViewActivity.class).putExtra("where", "wodejifen"));
                break;
            case R.id.my_servicemoney:
                startActivity(new Intent(MineActivity.this, MyBalanceActivity.class));
                break;
            // Signing goes through getSignStatus, and its reply (code 12306) updates the row.
            case R.id.MineActivitySign:
                getSignStatus();
                break;
            case R.id.tv_appreciate:
                // Requires audit status "2" as last saved by the 1101 reply. If that reply has not
                // arrived yet, the value stored earlier is used.
                if ("2".equals(SharedPrefHelper.getInstance().getaduitStatus())) {
                    Intent intent4 = new Intent(MineActivity.this, ZanActivity.class);
                    startActivity(intent4);
                } else {
                    showToast("当前账号审核未通过");
                }
                break;
            //我的订单
            case R.id.my_order:
                startActivity(new Intent().setClass(MineActivity.this, MyOrderActivity.class));
                break;
            case R.id.my_serve:
                startActivity(new Intent().setClass(MineActivity.this, ServiceManagerActivity.class));
                break;
            case R.id.my_accredit:
                startActivity(new Intent().setClass(MineActivity.this, AddAuthActivity.class));
                break;
            case R.id.my_after:
                startActivity(new Intent().setClass(MineActivity.this, AfterServiceActivity.class));
                break;
            case R.id.my_evaluate:
                startActivity(new Intent().setClass(this, AllCommentsActivity.class));
                break;
            case R.id.my_assess:
                Intent intent11 = new Intent(MineActivity.this, WebViewActivity.class);
                intent11.putExtra("where", "wodejifen");
                startActivity(intent11);
                break;
            case R.id.my_account:
                Intent intent = new Intent(MineActivity.this, AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.my_manage:
                startActivity(new Intent().setClass(MineActivity.this, EngineerIndentActivity.class));
                break;
            case R.id.my_personal:
                startActivity(new Intent().setClass(MineActivity.this, EngineerManageActivity.class));
                break;
            case R.id.my_invite:
                startActivity(new Intent().setClass(MineActivity.this, InviteActivity.class));
                break;
            //设置
            case R.id.my_setting:
                Intent intent3 = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent3);
                break;
            //返回
            case R.id.frist_left:
                Intent in = new Intent(this, MainActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.fade_left, R.anim.fade_right);

                break;
            //消息
            case R.id.frist_right:
                Intent intent111 = new Intent(MineActivity.this, MessageActivity.class);
                startActivity(intent111);
                break;

        }
    }

    //账户审核状态
    private void getEngineerInfo() {
        // Without a network there is a toast and no request, so the stored audit status stays as
        // before. Otherwise it sends a GET to HttpConstant.status with the stored account as
        // loginName and mToken, and the reply comes back as code 1101.
        if (!(NetUtil.isNetDeviceAvailable(this))) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("loginName", SharedPrefHelper.getInstance().getUserAccount());
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
                    HttpConstant.status, map, mToken, 1101));
        }
    }

    /**
     * 工程师个人信息
     */
    private void getMineInfo() {
        // The POST body is empty, so the user is identified only through mToken. The reply comes
        // back to hand as code 11 and fills the profile views.
        if (!(NetUtil.isNetDeviceAvailable(this))) {
            this.showToast(this.getString(R.string.network_is_not_available));
        } else {

            HashMap<String, String> maps = new HashMap<String, String>();
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.getEngineerInfo, maps, mToken, 11));
        }
    }

    /**
     * 签到
     */
    private void getSignStatus() {
        // Sends the sign POST with an empty body and mToken. The reply comes back as code 12306,
        // and with no network only a toast is shown.
        if (!(NetUtil.isNetDeviceAvailable(this))) {
            this.showToast(this.getString(R.string.network_is_not_available));
        } else {

            HashMap<String, String> maps = new HashMap<String, String>();
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.getSignStatus, maps, mToken, 12306));
        }
    }

    /**
     * Shows a CenterPopwindow of type i, anchored to textview1. Its callback with flag 0 opens
     * RedPackageActivity and finishes this activity, and any other flag does nothing.
     */
    private void showPop(int i) {

        CenterPopwindow pop = new CenterPopwindow(MineActivity.this, i, null, null);
        pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
            @Override
            public void callback(int flag, String time) {
                switch (flag) {
                    case 0:
                        Intent intent = new Intent(MineActivity.this, RedPackageActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        pop.ShowPopupWindow(findViewById(R.id.textview1));
    }
}
