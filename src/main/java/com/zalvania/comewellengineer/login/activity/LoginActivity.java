/*
 * Signs an engineer in through a chain of network requests whose replies all land in one shared
 * handler, and on open takes a single network location fix and stores its coordinates. The login
 * button checks the typed account and password and requests a token. It then fetches the
 * permission list, refreshes the token with the stored refresh token, and reads the account audit
 * status before opening the main screen. Account, password and refresh token are kept in fields
 * between these steps, so each step depends on the one before it having stored them.
 */
package com.zalvania.comewellengineer.login.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.JsonRunnableForToken;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.main.bean.AccountAuditInfo;
import com.zalvania.comewellengineer.personal.activity.PersonalInfoActivity;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Filled only when the screen is opened from registration, and used just to prefill the two
     * input fields.
     */
    String phoneNum;
    String password;
    /**
     * Intent extra naming the caller; only the value "RegisterActivity" triggers the prefill in
     * initView.
     */
    String where;
    @ViewInject(R.id.Login_btn)
    private TextView Login_btn;
    @ViewInject(R.id.activity_Login_PhoneNumber)
    private EditText Login_PhoneNumber;
    @ViewInject(R.id.activity_Login_PassWord)
    private EditText Login_PassWord;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.FindPassWord)
    private TextView FindPassWord;
    @ViewInject(R.id.FindPassWordTips)
    private TextView FindPassWordTips;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.Login_see_pwd)
    private ImageView seePwd;
    private LocationManagerProxy mLocationmanagerProxy;
    /**
     * True while the password is shown as plain text; flipped on each tap of the eye icon.
     */
    private boolean flag = false;
    /**
     * Trimmed input captured by login(); reused later when the account is saved after the
     * permission step and when the token is refreshed.
     */
    String mAcc;
    String mPwd;
    /**
     * Set from the first token reply and passed to updatetoken once the permission list has
     * arrived.
     */
    private String refresh_token;
    /**
     * Public static pointer to the live instance, set after the views are injected.
     */
    static public LoginActivity logina = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        logina = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance that set it first keeps its
        // reference.
        if (logina == this) {
            logina = null;
        }
        super.onDestroy();
    }

    //初始化定位
    private void init() {
        // Kept in a field so stopLocation can remove this listener and destroy the proxy after the
        // single fix.
        mLocationmanagerProxy = LocationManagerProxy.getInstance(this);
        mLocationmanagerProxy.requestLocationData("lbs", -1, 15, this);// 单次网络定位，回调在onLocationChanged中获取
        mLocationmanagerProxy.setGpsEnable(false);// 禁用GPS
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        Login_btn.setOnClickListener(this);
        frist_left.setOnClickListener(this);
        frist_right.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        FindPassWord.setOnClickListener(this);
        FindPassWordTips.setOnClickListener(this);
        frist_title.setText("登录");
        seePwd.setOnClickListener(this);
        Intent in1 = getIntent();
        where = in1.getStringExtra("where");//从欢迎界面注册获得手机号和密码跳转可利用这个值做标识
        // Calling equals on the literal means a missing extra (null) simply skips the prefill.
        if ("RegisterActivity".equals((where))) {//从注册界面传递注册时填写的帐号密码过来
            phoneNum = in1.getStringExtra("mAcc");
            password = in1.getStringExtra("mPwd");
            Login_PhoneNumber.setText(phoneNum);
            Login_PassWord.setText(password);

        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.Login_see_pwd://点击切换密码是否可见
                if (!flag) {
                    // Each tap swaps between visible-password and masked input types and changes
                    // the icon to match.
                    Login_PassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd.setBackgroundResource(R.drawable.iconfont_2);
                    flag = true;
                } else {
                    Login_PassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seePwd.setBackgroundResource(R.drawable.iconfont_1);
                    flag = false;
                }
                // Puts the cursor back at the end of the text after the input type changes.
                Editable etable = Login_PassWord.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.Login_btn:
                Log.e("账户", Login_PhoneNumber.getText().toString().trim());
                login();
                break;
            case R.id.FindPassWord://注册
                Intent intent111 = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent111);
                break;
            case R.id.FindPassWordTips://忘记密码
                Intent in = new Intent(this, VerifyIDActivity.class);
                startActivity(in);
                break;
            case R.id.frist_left://回退
                finish();
                break;
        }
    }

    /**
     * The plain Android location callbacks are left empty; only the AMapLocation callback stores
     * data.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Short-circuit order matters: a null location never reaches the error-code check, and any
        // non-zero code stores nothing but still falls through to stopLocation.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            // Coordinates are saved as strings, for example 31.2 becomes "31.2".
            SharedPrefHelper.getInstance().setLatitude("" + geoLat);
            SharedPrefHelper.getInstance().setLongitude("" + geoLng);
        }
        stopLocation();
    }

    private void stopLocation() {
        if (mLocationmanagerProxy != null) {
            mLocationmanagerProxy.removeUpdates(this);
            mLocationmanagerProxy.destory();
        }
        // Nulled even when already null, so a second call does nothing.
        mLocationmanagerProxy = null;
    }

    /**
     * Created during activity construction, so replies from the worker runnables are handled on
     * the main thread; msg.what is the code each request was started with.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs before the switch so every reply, errors included, closes the progress dialog.
            dismissProgressDialog();
            switch (msg.what) {
                // Reply to the token refresh: the new token replaces the stored one and mToken,
                // which getEngineerInfo then sends.
                case 1:
                    UserTokenInfo info = gson.fromJson(msg.obj.toString(), UserTokenInfo.class);
                    saveUserToken(gson.toJson(info));
                    mToken = info.access_token;
                    getEngineerInfo();
                    break;
                // Reply to the first login request: the token is saved before AccountFunction,
                // which reads it back from storage.
                case 0:
                    UserTokenInfo uinfo = gson.fromJson(msg.obj.toString(), UserTokenInfo.class);
                    saveUserToken(gson.toJson(uinfo));
                    refresh_token = uinfo.refresh_token;
                    AccountFunction();
                    break;
                case 11://帐号信息
                    AccountInfo mInfo = gson.fromJson(msg.obj.toString(), AccountInfo.class);
                    dismissProgressDialog();
                    // Only a reply with an audit object stores the status and opens the main
                    // screen; finish removes login from the back stack.
                    if (mInfo.object != null && !mInfo.object.equals("")) {
                        SharedPrefHelper.getInstance().setaduitStatus(mInfo.object.auditStatus);//审核状态
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("请重试");
                    }
                    break;
                // Permission reply: the account and password are saved here, then the names are
                // stored with their count, e.g. three names give setPower(3, names).
                case 17:
                    gson = new Gson();

                    //显示权限
                    powerInfo pInfo = gson.fromJson(msg.obj.toString(), powerInfo.class);
                    if (pInfo != null) {
                        String[] pName = pInfo.object;
                        SharedPrefHelper.getInstance().saveUserAccount(
                                mAcc, mPwd);
                        SharedPrefHelper.getInstance().setPower(pName.length, pName);
                        SharedPrefHelper.getInstance().getPower();
                        // Third step of the chain, using the refresh token kept from case 0.
                        updatetoken(refresh_token);
                    }
                    break;
                case -1://网络连接超时
                    showToast("连接网络超时");
                    break;
                case -2:
                    // One specific failure text opens the personal info screen instead; the toast
                    // with the message is shown in every -2 case.
                    if ("获取审核状态失败！".equals(msg.obj)){
                        Intent intent123 = new Intent(LoginActivity.this, PersonalInfoActivity.class);
                        startActivity(intent123);
                        finish();
                    }
                    showToast(msg.obj.toString());
                    break;
                case -3:
                    showToast("账号或密码错误");
                    break;
            }
        }

    };
    /**
     * 获取用户权限列表
     */
    private void AccountFunction() {

        // When no network device is available, the chain stops here with only a toast.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            // Taken from the saved token, because case 0 stores the token but does not set mToken.
            mToken = getUserToken().access_token;
            HashMap<String, String> maps = new HashMap<String, String>();
            // Sends an empty body; code 17 routes the reply to the permission branch of the
            // handler.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
                    HttpConstant.getFunction, maps, mToken, 17));
        }
    }

    /**
     * 获取帐号审核状态
     */
    private void getEngineerInfo() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            showProgressDialog("获取中.....");
            HashMap<String, String> map = new HashMap<String, String>();

            // Uses the account saved in case 17, so this request only makes sense after the
            // permission step.
            map.put("loginName", SharedPrefHelper.getInstance()
                    .getUserAccount());
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
                    HttpConstant.status, map, mToken, 11));
        }

    }

    //登录
    public void login() {
        mAcc = Login_PhoneNumber.getText().toString().trim();
        mPwd = Login_PassWord.getText().toString().trim();
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            // Because the input is trimmed, an entry made only of spaces counts as empty and shows
            // the matching prompt.
            if (mAcc != null && !mAcc.equals("")) {
                if (mPwd != null && !mPwd.equals("")) {
                    showProgressDialog();
                    // Code 0 sends the reply to the first-token branch of the handler.
                    ThreadPoolUtils.execute(new JsonRunnableForToken(handler, mAcc, mPwd, 0));
                } else {
                    showToast("请输入你的密码");
                }
            } else {
                showToast("请输入你的账号");
            }
        }
    }

    //更新token
    public void updatetoken(String refresh_token) {

        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            // Sends the refresh token along with the stored account and password; code 1 routes
            // the reply to the branch that saves the new token.
            ThreadPoolUtils.execute(new JsonRunnableForToken(handler, mAcc, mPwd, refresh_token, 1));
        }
    }

    /**
     * Gson target for the audit reply; only its object field is read.
     */
    class AccountInfo {
        AccountAuditInfo object;
    }

    /**
     * Gson target for the permission reply, whose object field is an array of permission names.
     */
    class powerInfo {
        String[] object;
    }

}
