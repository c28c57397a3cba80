/*
 * Shows a fixed screen from activity_serviceaddress titled "北京市", whose only action is the back
 * row that closes it.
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

public class ServiceAdapterActivity extends BaseActivity {


    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_serviceaddress);
        ViewUtils.inject(this);

    }

    @Override
    public void dealLogicBeforeInitView() {
    }


    /**
     * The back row's listener is this activity, and the tap is handled in onClickEvent.
     */
    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("北京市");
    }


    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            // Back finishes this activity, which returns to whichever screen opened it.
            case R.id.frist_left:
                finish();
                break;
        }
    }
}
