/*
 * Lets the user look up an engineer by phone number, typed in or picked from the contacts app, and
 * then either add the engineer found or send an SMS invitation to that number. Tapping the
 * magnifier checks the number and sends a query. The handler gets the reply as message 11 and
 * rewires the bottom button. An empty result turns it into an invitation sender, and a non-empty
 * one into an add button tied to the first match's engineerId. Each request runs on
 * ThreadPoolUtils with the access token set in initView, and its reply returns through handler
 * under the what code given to JsonRunnable.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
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
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.mine.bean.EngineerListBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加工程师
 */
public class AddEngineerActivity extends BaseActivity{
    @ViewInject(R.id.tv_phonenum)
    private TextView phonenum;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.et_phonenumber)
    private EditText et_phonenumber;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.iv_query)
    private ImageView iv_query;
    @ViewInject(R.id.tv_engineername)
    private TextView engineername;
    @ViewInject(R.id.rl_tishi)
    private RelativeLayout rl_tishi;
    @ViewInject(R.id.tv_Add)
    private TextView tv_Add;
    String num;
    UserTokenInfo phone;
    UserTokenInfo token;
    String mobile;
    String phoneNumber;
    String phonen;
    String phonenumb;
    /**
     * Sent unchanged as the tplId parameter of each invitation SMS request.
     */
    String tpl_id = "6639";
    String tpl_value;
    String engineerId;
    List<EngineerListBean> list = new ArrayList<EngineerListBean>();
    /**
     * Gson target for the query reply; only the object array is read, and the handler keeps the
     * latest reply here so the add button can choose between inviting and adding.
     */
    Info mInfo; class Info {
        List<EngineerListBean> object;
    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addengineer);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_left.setVisibility(View.VISIBLE);
        frist_left.setOnClickListener(this);
        frist_title.setText("添加工程师");
        frist_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("手机通讯录");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 从通讯录选择联系人
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI
                );
                startActivityForResult(intent, 1);
            }
        });
        et_phonenumber.setOnClickListener(this);
        phonenum.setOnClickListener(this);
        iv_query.setOnClickListener(this);
        engineername.setOnClickListener(this);
        // Token passed with every request below; it is set here, before any click can start one.
        mToken = getUserToken().access_token;
        // The add button starts with no listener, so it cannot be pressed until a query reply has
        // set mInfo and its object list in the handler.
        tv_Add.setOnClickListener(null);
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
            case R.id.iv_query:
                // An empty or whitespace-only field stops here with a prompt and no request.
                if (et_phonenumber.getText().toString().trim() == null || et_phonenumber.getText().toString().trim().equals("")) {
                    showToast("请输入手机号码");
                    return;
                }
                // Accepts exactly 11 digits starting with 13, 15, 17 or 18; for example
                // 13812345678 passes, while 14812345678 and the 10-digit 1381234567 are rejected.
                String regex = "^(13|15|18|17)\\d{9}$";
                if (!et_phonenumber.getText().toString().trim().matches(regex)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                getEngineerPhone();
                break;
            case R.id.tv_Add:
                // Reachable only after a reply gave mInfo a non-null object list, because the
                // listener is attached only then. The branch follows the latest query reply, not
                // the current field text.
                if(mInfo.object.size() == 0){
                    // The invitation's template value is the trimmed number currently in the
                    // field.
                    tpl_value = et_phonenumber.getText().toString().trim();
                    getSms(mobile, tpl_id, tpl_value);
                }else{
                    getAddEngineer();
                }
                break;

        }
    }

    /**
     * Created on the main thread, so its callbacks can change views; codes 1, 11 and 12 are the
     * ones the request methods below pass to JsonRunnable.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            gson = new Gson();
            switch (msg.what) {
                // Opens the login screen, clears stored login data, stops push delivery and quits
                // the app.
                case -9: {
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(AddEngineerActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(AddEngineerActivity.this);
                    softApplication.quit();
                }
                break;
                case -2: {
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 1: {
                    showToast("获取接口成功");
                }
                break;
                case 11:
                    mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    if (mInfo != null && mInfo.object != null) {
                        // The list is refilled from each reply rather than appended to.
                        list.clear();
                        list.addAll(mInfo.object);
                        // No match: the button sends an invitation to the typed number, and the
                        // hint row takes the place of the engineer's name.
                        if(mInfo.object.size() == 0) {
                            tv_Add.setBackgroundResource(R.drawable.bg_corner_redcontent);
                            tv_Add.setOnClickListener(AddEngineerActivity.this);
                            tv_Add.setText("发送邀请短信");
                            phonenum.setText(et_phonenumber.getText().toString().trim());
                            showToast("没有符合条件的工程师");
                            rl_tishi.setVisibility(View.VISIBLE);
                            engineername.setVisibility(View.GONE);

                        }else{
                            tv_Add.setBackgroundResource(R.drawable.bg_corner_redcontent);
                            tv_Add.setOnClickListener(AddEngineerActivity.this);
                            tv_Add.setText("添加");
                            phonenum.setText(et_phonenumber.getText().toString().trim());
                            engineername.setVisibility(View.VISIBLE);
                            // Only the first match is shown and kept; with two engineers in the
                            // reply, the second is ignored and engineerId comes from element 0.
                            engineername.setText(mInfo.object.get(0).name);
                            engineerId = mInfo.object.get(0).engineerId;
                            rl_tishi.setVisibility(View.GONE);

                        }
                    }
                    break;
                // After a successful add, the manage screen opens and this one closes, so pressing
                // back does not return here.
                case 12:{
                    showToast("添加成功");
                    Intent intent = new Intent(AddEngineerActivity.this,EngineerManageActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                }
            }
        }
    };
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 1:
                // A cancelled pick does not return RESULT_OK and leaves the field as it was.
                if (resultCode == RESULT_OK) {
                    // 联系人ContentProvider查询路径
                    Uri contactData = data.getData();
                    // managedQuery()从联系人Provider获取查询所有联系人数据的Cursor
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    // The returned URI names one contact, so only the first row is read.
                    cursor.moveToFirst();
                    // 牟取联系人电话
                    String num = getContactPhone(cursor);
                    et_phonenumber.setText(num);
                }
                break;
        }
    }
    /**
     * 得到手机通讯录联系人信息
     **/
    private String getContactPhone(Cursor cursor) {
        // Reads the contact's _ID as an int, to skip ids of zero or less, and again as a string
        // for the phone query; an empty string is returned when nothing is found.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId,
                    null,
                    null);
            if (phone.moveToFirst()) {
                // Every phone row is visited and each one overwrites result, so a contact with
                // numbers A then B yields B.
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }
    /**
     * Sends the field text trimmed, like the SMS request. The reply comes
     * back to handler as what 11.
     */
    private void getEngineerPhone() {
        // When offline, only a toast is shown, and the button keeps whatever state the previous
        // reply gave it.
        if (!NetUtil.isNetDeviceAvailable(AddEngineerActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("phone", et_phonenumber.getText().toString().trim());
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.query_engineer, maps, mToken, 11));
        }
    }
    private void getAddEngineer() {
        if (!NetUtil.isNetDeviceAvailable(AddEngineerActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            // Uses the engineerId saved from the first match of the last query reply.
            maps.put("engineerId", engineerId);
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.add_engineer, maps, mToken, 12));
        }
    }
    private void getSms(final String mobile, final String tpl_id, final String tpl_value) {
        if (!NetUtil.isNetDeviceAvailable(AddEngineerActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // The number sent is the trimmed field text at the moment of the click.
            map.put("mobile", et_phonenumber.getText().toString().trim());
            map.put("tplId", tpl_id);
            map.put("tplValue", tpl_value);
            // A reply with code 1 only shows a toast; the screen stays open.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.sms, map, mToken, 1));
        }
    }
}
