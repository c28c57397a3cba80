/*
 * Shows a static points screen: it inflates its layout, puts the page title in the shared title
 * bar, shows the back icon and closes itself when the back area is tapped; it loads no data.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;

/**
 * Title: 我的积分
 */
public class IntegralActivity extends BaseActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_integral);
        // Injection must come after setContentView, because the annotated fields are looked up by
        // view id in the layout that was just set.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        frist_title.setText("我的积分");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.frist_left:
                finish();
                break;
        }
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

}
