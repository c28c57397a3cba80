/*
 * Runs one step of an engineer's qualification sign-up, where the user picks one of three
 * qualification types and then either submits or moves on. Each tap on an item clears all three
 * highlights through undoSelectStatus, then marks the tapped one and records it in flag. The
 * submit button reads flag. Type 1 posts the MineInfoBean fields to the server from here, and the
 * reply comes back through the Handler. Types 2 and 3 pass mineInfo on to another screen. A
 * success popup closes this screen and the two earlier sign-up screens through their static
 * activity references.
 */
package com.zalvania.comewellengineer.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.HashMap;

public class PersonalXuanActivity extends BaseActivity
{

    @ViewInject(R.id.ZZXItem1)
    private LinearLayout item1;

    @ViewInject(R.id.ZZXItem2)
    private LinearLayout item2;

    @ViewInject(R.id.ZZXItem3)
    private LinearLayout item3;

    @ViewInject(R.id.tv_zizhi)
    private TextView shengming;// 资质声明

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @ViewInject(R.id.tv_submit2)
    private TextView tv_submit2;

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    /**
     * Selected item: 0 means none, and 1 to 3 match ZZXItem1 to ZZXItem3. undoSelectStatus resets
     * it to 0 before each new choice.
     */
    private int flag = 0;
    /**
     * Data collected by earlier steps, read from the "mineInfo" extra in initView. Its
     * qualificationType is set from flag before it is sent or forwarded.
     */
    private MineInfoBean mineInfo;

    /**
     * Set in onCreate so other screens can finish this one. It holds whichever instance was
     * created last.
     */
    public static Activity zhuce3;

    @Override
    public void setContentLayout()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_zizhixuan);
        // Fills the @ViewInject fields, so it has to run after setContentView and before initView
        // touches any of them.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        zhuce3 = this;

    }

    @Override
    public void initView()
    {
        shengming.setOnClickListener(this);
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("完善资质信息");
        // The top-right button stays hidden. Its text is still kept in step with tv_submit2, but
        // only tv_submit2 gets a click listener.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("提交");
        tv_submit2.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);

        // Every submit branch except flag 0 writes into this object, so it must arrive with the
        // intent.
        mineInfo = (MineInfoBean) getIntent().getSerializableExtra("mineInfo");

    }

    @Override
    public void dealLogicAfterInitView()
    {

    }

    @Override
    public void onClickEvent(View view)
    {
        switch (view.getId())
        {
            case R.id.ZZXItem1:
                tv_right.setText("提交");
                tv_submit2.setText("提交");
                // undoSelectStatus sets flag to 0 and clears all three backgrounds, so it has to
                // run before the new highlight and the new flag value. The button text can be set
                // on either side of it because the reset leaves text alone.
                undoSelectStatus();
                item1.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                flag = 1;
                break;
            case R.id.ZZXItem2:
                undoSelectStatus();
                tv_right.setText("下一步");
                tv_submit2.setText("下一步");
                item2.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                flag = 2;
                break;
            case R.id.ZZXItem3:
                undoSelectStatus();
                tv_right.setText("下一步");
                tv_submit2.setText("下一步");
                item3.setBackgroundResource(R.drawable.bg_corners_red_stroke);
                flag = 3;
                break;
            case R.id.tv_zizhi: // 资质声明
                Intent in1 = new Intent(PersonalXuanActivity.this, WebViewActivity.class);
                in1.putExtra("where", "zizhi");
                startActivity(in1);
                break;
            case R.id.tv_submit2: // 下一步
                // For example, tapping ZZXItem2 and then submit gives flag 2, stores "2" and opens
                // PersonalZiActivity. Only flag 1 sends a request from this screen.
                switch (flag)
                {
                    case 0:
                        showToast("请至少选择一个资质类型");
                        break;
                    case 1:
                        mineInfo.qualificationType = "1";
                        getEngineerInfo();
                        break;
                    case 2:
                        mineInfo.qualificationType = "2";
                        Intent intent = new Intent(PersonalXuanActivity.this, PersonalZiActivity.class);
                        intent.putExtra("mineInfo", mineInfo);
                        startActivity(intent);
                        break;
                    case 3:
                        mineInfo.qualificationType = "3";
                        Intent intent1 = new Intent(PersonalXuanActivity.this, JoinYiLaiActivity.class);
                        intent1.putExtra("mineInfo", mineInfo);
                        startActivity(intent1);
                        break;
                }
                break;
            case R.id.frist_left:
                finish();
                break;
        }
    }

    /**
     * Created as a field while the activity is built, so handleMessage runs on the main thread.
     * Here the network job's result is turned into UI actions.
     */
    Handler hand = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            gson = new Gson();
            switch (msg.what)
            {
                // The message object carries the text to show.
                case -2:
                    showToast(msg.obj.toString());
                    break;
                // 11 is the request code that getEngineerInfo hands to JsonRunnable together with
                // this handler.
                case 11:
                    // 显示审核中popwindow
                    showPop(24);
                    break;
                // Starts the login screen first, then clears the stored preferences, stops JPush
                // and quits through softApplication.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(PersonalXuanActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();

                    JPushInterface.stopPush(PersonalXuanActivity.this);
                    softApplication.quit();

                    break;
            }
        };

    };

    /**
     * 审核中popwindow
     * 
     * @param type
     */
    private void showPop(int type)
    {
        // Popup type 24 with no extra arguments. The callback below decides what happens when it
        // is dismissed.
        CenterPopwindow pop = new CenterPopwindow(PersonalXuanActivity.this, type, null, null);
        pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1()
        {
            @Override
            public void callback(int flag, String time)
            {
                // Only callback value 0 is acted on. Any other value leaves every screen open.
                switch (flag)
                {
                    case 0:
                        // Stores the audit status before the screens close.
                        SharedPrefHelper.getInstance().setaduitStatus("1");
                        // 退出
                        PersonalXuanActivity.this.finish();
                        // Closes the two earlier sign-up screens through their static references,
                        // which ends the whole flow along with this one.
                        PersonalInfoActivity.zhuce1.finish();
                        PersonalSynopsisActivity.zhuce2.finish();
                        break;
                }
            }
        });
        // The popup is anchored to the scrollview in this layout.
        pop.ShowPopupWindow(findViewById(R.id.scrollview));
    }

    /**
     * 将选择状态恢复成未选中
     */
    private void undoSelectStatus()
    {
        flag = 0;
        item1.setBackgroundResource(R.drawable.bg_corner_black_t);
        item2.setBackgroundResource(R.drawable.bg_corner_black_t);
        item3.setBackgroundResource(R.drawable.bg_corner_black_t);
    }

    /**
     * 提交工程师信息
     */
    private void getEngineerInfo()
    {
        // Every field that earlier steps filled in is sent under its own key, including the
        // qualificationType of "1" just set.
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("personalPhotoPath", mineInfo.personalPhotoPath);
        maps.put("name", mineInfo.name);
        maps.put("sex", mineInfo.sex);
        maps.put("phone", mineInfo.phone);
        maps.put("identityNumber", mineInfo.identityNumber);
        maps.put("idcardUuid", mineInfo.idcardUuid);
        maps.put("serviceType", mineInfo.serviceType);
        maps.put("industryExperience", mineInfo.industryExperience);
        maps.put("industryResume", mineInfo.industryResume);
        maps.put("workCertificateUuid", mineInfo.workCertificateUuid);
        maps.put("stagnationPointArea", mineInfo.stagnationPointArea);
        maps.put("workStreet", mineInfo.workStreet);
        maps.put("workDetail", mineInfo.workDetail);
        maps.put("qualificationType", mineInfo.qualificationType);
        // Kept in the mToken field and passed along to the request.
        mToken = getUserToken().access_token;
        // The POST runs on the thread pool, away from the UI thread. Its outcome arrives back
        // through hand, and the success path is code 11.
        ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.MyAccountBaseInfo, hand, maps, mToken, 11));
    }
}
