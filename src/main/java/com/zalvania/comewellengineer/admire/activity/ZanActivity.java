/*
 * Shows the engineer's invitation card: it fetches invite content from the server, draws it
 * locally as a QR code and offers buttons to web pages, the monthly record screen and sharing.
 * getqrcode, called from initView, sends its JSON reply to the handler as code 2, which stores the
 * content in url and draws the bitmap with createCode. Sharing depends on that url field: until it
 * is set, sharing is refused and the request is sent again. Once url is set, a popup lets the user
 * pick one of two share targets.
 */
package com.zalvania.comewellengineer.admire.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 赞赞有赏
 */
public class ZanActivity extends BaseActivity{

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.iv_erwei)
    private ImageView iv_erwei;

    @ViewInject(R.id.tv_invite)
    private TextView tv_invite;

    @ViewInject(R.id.tv_know)
    private TextView tv_know;

    @ViewInject(R.id.ll_charts)
    private LinearLayout ll_charts;

    @ViewInject(R.id.ll_record)
    private LinearLayout ll_record;

    @ViewInject(R.id.ll_share)
    private LinearLayout ll_share;

    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    /**
     * url stays null until a code-2 reply carries qrcodeContent, and the share button checks it
     * before going on.
     */
    private String url;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_zan);
        // Injection has to follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("赞赞有赏");
        tv_know.setOnClickListener(this);
        ll_charts.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        // The invite caption adds the stored user name on the first line, with a scan-to-like
        // request on the second.
        tv_invite.setText("我是安家工程师"+SharedPrefHelper.getInstance()
                .getUserName()+"\n"+"请扫码为我点赞");
        // The only automatic QR request. Later requests happen only when sharing is tried before
        // url has been set.
        getqrcode();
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
            case R.id.tv_know:
                // The help page and the ranking page open the same WebViewActivity, and only the
                // where extra differs.
                Intent intentweb = new Intent(ZanActivity.this,WebViewActivity.class);
                intentweb.putExtra("where","赞赏");
                startActivity(intentweb);
                break;
            case R.id.ll_charts:
                Intent intent = new Intent(ZanActivity.this,WebViewActivity.class);
                intent.putExtra("where","paihang");
                startActivity(intent);
                break;
            case R.id.ll_record:
                Intent intent2 = new Intent(ZanActivity.this,AdmrreActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_share:
                String title = "安家，2016寻找家电服务最美工程师开始了";
                String content = "我是安家电器服务工程师"+SharedPrefHelper
                        .getInstance().getUserName()+"，请帮我点赞！";
                String imgpath = "";
                // imgpath is the stored photo path if that value is non-empty, and otherwise a
                // fixed default image address. Either way it is never empty when the popup opens.
                if (SharedPrefHelper.getInstance().getInfo("personal_photo_path") != null
                        && !"".equals(SharedPrefHelper.getInstance().getInfo("personal_photo_path"))) {
                    imgpath = SharedPrefHelper.getInstance().getInfo("personal_photo_path");
                }else {
                    imgpath = "http://img.example/res/img/avatar_engineer.png";
                }

                // Before the QR reply has arrived there is nothing to share. A toast is shown and
                // the request is sent again, so a later tap can go through.
                if (url == null) {
                    showToast("二维码获取中，请稍后再试");
                    getqrcode();
                    break;
                }
                // Flag 38 opens the share popup. Its callback receives 15 or 16 for the chosen
                // target.
                showPop(38,title,content,url,imgpath);
                break;
        }
    }

    private void showPop(int flag,final String title,final String content,final String url,final String imgpath){
        CenterPopwindow pop = new CenterPopwindow(ZanActivity.this,flag,null,null);
        pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
            @Override
            public void callback(int flag) {
                switch (flag){
                    case 15:
                        // Target 15 shares to Wechat, using the title and content built in
                        // onClickEvent.
                        if (imgpath != null && !"".equals(imgpath)) {
                            showShare(false, "Wechat", title, content, url, imgpath);
                        }
                        break;
                    case 16:
                        // Target 16 shares to WechatMoments. The request to be liked becomes the
                        // title and the content is left empty.
                        String content1 = "";
                        String title1 = "我是安家电器服务工程师"+SharedPrefHelper
                            .getInstance().getUserName()+"，请帮我点赞！";
                        if (imgpath != null && !"".equals(imgpath)) {
                            showShare(false, "WechatMoments", title1, content1, url, imgpath);
                        }
                        break;
                }
            }
        });

        // The popup is anchored to the view with id linear.
        pop.ShowPopupWindow(findViewById(R.id.linear));

    }

    //生成二维码
    public Bitmap createCode(String content, BarcodeFormat type) throws WriterException {
        // Encodes content as a barcode of the given type and turns the matrix into an ARGB bitmap.
        // A WriterException from encode reaches the caller.
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType,Object> hst = new Hashtable<EncodeHintType,Object>();
        // UTF-8 keeps non-ASCII text intact when encoded, and MARGIN 2 sets the width of the blank
        // border around the code.
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hst.put(EncodeHintType.MARGIN, 2);
        // 800 by 800 is the requested size; the width and height are then read back from the
        // matrix.
        BitMatrix bm = multiFormatWriter.encode(content, type,800,800,hst);
        int width = bm.getWidth();
        int height = bm.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        // A new int array starts as all zeros, which in ARGB_8888 is a fully transparent pixel, so
        // only dark modules need to be written.
        int[] pixels = new int[width * height];
        // set modules black, leave the rest transparent
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bm.get(x, y)) {
                    // Pixels are stored row by row. For example, at width 800 the point x=3, y=2
                    // goes to index 2*800+3 = 1603.
                    pixels[y * width + x] = 0xFF000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals width because each row of the array holds exactly one row of the
        // bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void getqrcode(){
        // When offline, only a toast is shown. url stays null, so sharing stays blocked until a
        // later request succeeds.
        if (!NetUtil.isNetDeviceAvailable(ZanActivity.this)) {
            showToast(getString(R.string.network_is_not_available));
            return;
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // The reply is handled as message code 2.
            map.put("type", "1");
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
                    HttpConstant.getqrcode, map, mToken, 2));
        }
    }

    /**
     * Created during construction on the main thread, so the handler can set the QR image from
     * background replies.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissProgressDialog();
                    showToast("连接网络超时");
                    break;
                case 2:
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if(info != null){
                        if (info.qrcodeContent != null){
                            try {
                                // url is set before encoding, so it stays available for sharing
                                // even if createCode throws a WriterException.
                                url = info.qrcodeContent;
                                iv_erwei.setImageBitmap(createCode(info.qrcodeContent,BarcodeFormat.QR_CODE));
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                case -2:
                    dismissProgressDialog();
                    showToast(msg.obj.toString());
                    break;
                // Forced logout: it opens the login screen, wipes the stored preferences, stops
                // push delivery and quits the application.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(ZanActivity.this,
                            LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(ZanActivity.this);
                    softApplication.quit();
                    break;
            }
        }
    };
    /**
     * Gson target for the code-2 reply. The field names must match the JSON keys.
     */
    class Info{
        String popId;
        String qrcodeContent;
    }
}
