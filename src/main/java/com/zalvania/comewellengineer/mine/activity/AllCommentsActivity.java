/*
 * Shows the engineer's comments in four tabs, for all, good, medium and bad comments, each titled
 * with its count. A count request is posted before the views are set up. When its reply arrives as
 * message 11, the handler rebuilds the shared title list. changeData then creates one
 * AllCommentFragment per title and loads them into the sliding tab view.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvania.comewellengineer.mine.bean.CommentTitleInfo;
import com.zalvania.comewellengineer.mine.bean.CommentTitleInfo2;
import com.zalvania.comewellengineer.mine.fragment.AllCommentFragment;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.AbSlidingTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCommentsActivity extends BaseActivity {

    private List<String> levelList = new ArrayList<String>();
    @ViewInject(R.id.activity_all_comment_tabview)
    private AbSlidingTabView tabview;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    private List<AllCommentFragment> fragmentList = new ArrayList<AllCommentFragment>();
    /**
     * Increased on every rebuild and given to the view pager as its id; the first rebuild sets id
     * 2.
     */
    private int viewPagerId = 1;
    public int size = 10;
    public int page = 1;
    boolean flag = false;
    /**
     * Static, so every instance of this screen shares it; the reply handler clears it before
     * adding the four entries.
     */
    public static List<CommentTitleInfo> list_name = new ArrayList<CommentTitleInfo>();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_all_comments);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Tabs appear only once the reply is handled; when offline, only a toast is shown and the
        // tab view stays empty.
        GetCountInfo();
    }

    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("我的评论");
        frist_right.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch(view.getId()){
            case R.id.frist_left:
                finish();
                break;
        }
    }
    class Info{
        CommentTitleInfo2 object;
    }
    /**
     * Runs on the main thread, so the reply can rebuild views directly; code 11 is the one passed
     * in GetCountInfo.
     */
    Handler hand = new Handler(){
        public void handleMessage(Message msg){
            gson = new Gson();
            switch(msg.what){
               case -9:{
                   showToast("账号异常退出，请检查您的账号安全");
                   startActivity(new Intent().setClass(AllCommentsActivity.this, LoginActivity.class));
                   SharedPrefHelper.getInstance().clearAllInfo();
                   JPushInterface.stopPush(AllCommentsActivity.this);
                   softApplication.quit();
               }
               break;
                case 11: {
                    Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    if (mInfo != null) {
                        list_name.clear();
                        CommentTitleInfo commentTitleInfo = new CommentTitleInfo();
                        // Each title is a label followed by the count in brackets; a total of 25
                        // gives 全部(25).
                        commentTitleInfo.title = "全部" + "("+mInfo.object.total+")";
                        // Type codes given to the fragments are 2 for all, 1 for good, 0 for
                        // medium and -1 for bad, in that tab order.
                        commentTitleInfo.type = 2;
                        list_name.add(commentTitleInfo);
                        CommentTitleInfo commentTitleInfo2 = new CommentTitleInfo();
                        commentTitleInfo2.title = "好评" + "("+mInfo.object.goodEvaluateCount+")";
                        commentTitleInfo2.type = 1;
                        list_name.add(commentTitleInfo2);
                        CommentTitleInfo commentTitleInfo3 = new CommentTitleInfo();
                        commentTitleInfo3.title = "中评" + "("+mInfo.object.centerEvaluateCount+")";
                        commentTitleInfo3.type = 0;
                        list_name.add(commentTitleInfo3);
                        CommentTitleInfo commentTitleInfo4 = new CommentTitleInfo();
                        commentTitleInfo4.title = "差评" + "("+mInfo.object.badEvaluateCount+")";
                        commentTitleInfo4.type = -1;
                        list_name.add(commentTitleInfo4);
                        changeData();
                    }
                }
               break;
               // Codes -1 and -2 only show a toast, and the tabs are not built.
               case -1:{
                   Toast.makeText(AllCommentsActivity.this, "连接服务器超时", Toast.LENGTH_LONG).show();
               }
               break;
               case -2:{
                   Toast.makeText(AllCommentsActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
               }
       }
       }
    };
    /**
     * Titles matched by position with fragmentList when both are passed to the tab view.
     */
    private List<String> list = new ArrayList<String>();
    private void changeData() {
        // Old fragments and tab item views are removed before the new ones are created.
        fragmentList.clear();
        tabview.removeAllItemViews();
        for (int i = 0; i < list_name.size(); i++) {
            final AllCommentFragment frag = new AllCommentFragment();
            // Each fragment gets its CommentTitleInfo, which carries the type code it uses.
            frag.setbaf(list_name.get(i));
            fragmentList.add(frag);
            list.add(list_name.get(i).title);
        }
        tabview.setCurrentItem(0);
        viewPagerId++;
        // A new id on each rebuild means the pager never reuses the id from the previous build.
        tabview.getViewPager().setId(viewPagerId);
        tabview.setTabSelectColor(getResources().getColor(R.color.ring_color));
        tabview.setTabTextColor(Color.BLACK);
        tabview.setTabLayoutBackgroundResource(R.drawable.wheel_stroke);
        tabview.addItemViews1(list, fragmentList);
        tabview.setTabPadding(10, 0, 10, 0);
    }
    private void GetCountInfo(){
        if (!NetUtil.isNetDeviceAvailable(AllCommentsActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            // Posts with no parameters besides the token; the reply returns to hand as code 11.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.AllKindsOfEvaluate, maps, mToken, 11));
        }
    }
}
