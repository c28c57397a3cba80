/*
 * Shows the engineer's promotion QR code, or a form for entering one. Setup renders any QR content
 * cached in SharedPrefHelper at once and then always asks the server for the current code.
 * Requests run on ThreadPoolUtils through JsonRunnable and report back to the shared handler. What
 * 1 marks a verified typed code, 2 a fetched code, and negative values errors. When a fetched code
 * carries content, it is cached, drawn by createCode with a logo in the centre, and the view
 * switches from the entry panel (relative1) to the result panel (relative2).
 */
package com.zalvania.comewellengineer.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zalvania.comewellengineer.mine.bean.ShuoMClickableSpan;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.HashMap;
import java.util.Hashtable;

public class MadeQRCodeActivity extends BaseActivity {

    /**
     * Set from the server response in handler case 2, alongside the cached "popId" entry.
     */
    public String popId;
    /**
     * Logo decoded at half resolution; createCode rescales it to 160x160 before use.
     */
    public Bitmap mBgBitmap = null;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.background)
    private RelativeLayout background;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.make_sure)
    private TextView make_sure;
    @ViewInject(R.id.relative1)
    private RelativeLayout relative1;
    @ViewInject(R.id.relative2)
    private RelativeLayout relative2;
    @ViewInject(R.id.tuiguang_num_et)
    private EditText tuiguang_num_et;
    @ViewInject(R.id.tuiguang_num)
    private TextView tuiguang_num;
    @ViewInject(R.id.sweep_code)
    private ImageView sweep_code;
    @ViewInject(R.id.jiangli_guize)
    private TextView jiangli_guize;
    @ViewInject(R.id.phone)
    private TextView phone;

    /**
     * Half the side of the square centre window overwritten by the logo. The bounds are strict, so
     * 80 gives a 159-pixel window.
     */
    private static final int IMAGE_HALFWIDTH = 80;//宽度值，影响中间图片大小

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_madeqrcode);
        // Injection has to follow setContentView so the annotated fields can find their views in
        // the inflated layout.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        frist_left.setOnClickListener(this);
        frist_title.setText("推广二维码");
        iv_left.setVisibility(View.VISIBLE);
        String ttt = "example_service";
        SpannableString spanttt = new SpannableString(ttt);
        ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this);
        // The span covers the whole inserted text, from 0 to its length, so the entire appended
        // string is clickable.
        spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        jiangli_guize.setText("用户通过扫描您专属的推广二维码，成功关注一来就好微信公众号：");
        jiangli_guize.append(spanttt);

        jiangli_guize.append("，您即可获得平台奖励现金红包。");
        // Without a LinkMovementMethod, the TextView does not deliver taps to ClickableSpans.
        jiangli_guize.setMovementMethod(LinkMovementMethod.getInstance());

        String tt = "400-555-0100";
        SpannableString spantt = new SpannableString(tt);
        ClickableSpan clicktt = new ShuoMClickableSpan(tt, this);
        spantt.setSpan(clicktt, 0, tt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phone.setText("活动细则，请咨询现场工作人员，或致电一来客服：");
        phone.append(spantt);
        phone.setMovementMethod(LinkMovementMethod.getInstance());

        // A non-empty cached code shows the result panel right away from stored values, without
        // waiting for the network.
        if (SharedPrefHelper.getInstance().getInfo("qrcode") != null && !"".equals(SharedPrefHelper.getInstance().getInfo("qrcode"))) {
            background.setBackgroundResource(R.drawable.background2);
            relative1.setVisibility(View.GONE);
            relative2.setVisibility(View.VISIBLE);
            tuiguang_num.setText("您的推广编码为：" + SharedPrefHelper.getInstance().getInfo("popId") + "\n" + "推广二维码如下");

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and height, a quarter of the pixels.
            opts.inSampleSize = 2;
            mBgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.qr_logo, opts);
            try {
                sweep_code.setImageBitmap(createCode(SharedPrefHelper.getInstance().getInfo("qrcode"), mBgBitmap,
                        BarcodeFormat.QR_CODE));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a cached code exists, so a cached view is refreshed when the case 2
        // response arrives.
        getqrcode();

    }

    @Override
    public void initView() {
        make_sure.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.make_sure:
                // Input that is empty or only whitespace gets a toast instead of a request.
                if (tuiguang_num_et.getText().toString().trim() != null && !"".equals(tuiguang_num_et.getText().toString().trim())) {
                    madeqrcode(tuiguang_num_et.getText().toString().trim());
                } else {
                    showToast("请输入推广二维码");
                }
                break;
            case R.id.frist_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissProgressDialog();
                    background.setBackgroundResource(R.drawable.background2);
                    relative1.setVisibility(View.GONE);
                    relative2.setVisibility(View.VISIBLE);
                    // The code shown is the one the user typed, not a server value.
                    tuiguang_num.setText("您的推广编码为：" + tuiguang_num_et.getText().toString().trim() + "\n" + "推广二维码如下");
                    // The verification reply carries no QR content, so the code is fetched again
                    // and drawn in case 2.
                    getqrcode();
                    break;
                case 2:
                    // Gson fills Info by field name from the response JSON.
                    Info info2 = gson.fromJson(msg.obj.toString(), Info.class);

                    // If the response has no QR content, nothing changes and the entry panel stays
                    // visible.
                    if (info2 != null && info2.qrcodeContent != null) {
                        background.setBackgroundResource(R.drawable.background2);
                        relative1.setVisibility(View.GONE);
                        relative2.setVisibility(View.VISIBLE);
                        tuiguang_num.setText("您的推广编码为：" + info2.popId + "\n" + "推广二维码如下");
                        // Cached so the next launch can render in dealLogicBeforeInitView before
                        // any network reply.
                        SharedPrefHelper.getInstance().putInfo("qrcode", info2.qrcodeContent);
                        SharedPrefHelper.getInstance().putInfo("popId", info2.popId);
                        popId = info2.popId;


                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        mBgBitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.qr_logo, opts);
                        try {
                            sweep_code.setImageBitmap(createCode(info2.qrcodeContent, mBgBitmap,
                                    BarcodeFormat.QR_CODE));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case -1:
                    dismissProgressDialog();
                    showToast("连接网络超时");
                    break;
                case -2:
                    dismissProgressDialog();
                    // The two "no record" messages and the account-data message are ignored on
                    // purpose. The two messages for an invalid or occupied code open a popup with
                    // location 0 or 1. Any other message is shown as a toast.
                    if ("暂无该工程师的二维码相关信息".equals(msg.obj.toString()) || "暂未找到该工程师的二维码记录".equals(msg.obj.toString())) {

                    } else if ("当前账户的数据存在异常，请联系一来客服进行咨询。".equals(msg.obj.toString())) {

                    } else if ("您提交的编码非平台有效编码，请核对后重新输入!".equals(msg.obj.toString())) {
                        showPop(37, 0);
                    } else if ("您提交的推广编码已被占用，请联系平台客服获取您的专属推广编码!".equals(msg.obj.toString())) {
                        showPop(37, 1);
                    } else {
                        showToast(msg.obj.toString());
                    }
                    break;
                case -9:
                    // The session is treated as invalid: go to login, clear all stored prefs, stop
                    // push and quit the app.
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(MadeQRCodeActivity.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(MadeQRCodeActivity.this);
                    softApplication.quit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 生成中间带logo的二维码
     *
     * @param str     二维码内容
     * @param mbitmap 中间的logo图片
     * @param format  编码格式
     * @return 生成的二维码图片
     * @throws WriterException
     */
    public Bitmap createCode(String str, Bitmap mbitmap, BarcodeFormat format)
            throws WriterException {
        Matrix m = new Matrix();
        // The logo is scaled to exactly 2 × IMAGE_HALFWIDTH = 160 pixels per side, so every index
        // the centre window reads stays inside it.
        float sx = (float) 160 / mbitmap.getWidth();
        float sy = (float) 160 / mbitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        // 将logo图片按martix设置的信息缩放
        mbitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(),
                mbitmap.getHeight(), m, false);
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置字符编码
        hst.put(EncodeHintType.MARGIN, 2);
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = writer.encode(str, format, 800, 800,
                hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For width 800, halfW is 400 and x runs from 321 to 479. Logo columns x − 400 +
                // 80 are then 1 to 159, inside the 160-pixel logo.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = mbitmap.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Light modules are never written and stay 0, which is fully transparent in
                    // ARGB_8888, so the view's background shows through.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        /*
         * 参数1：图像像素数组
         * 参数2：offset
         * 参数3：stride
         * 参数4、5：写入的起始X、Y坐标
         * 参数6、7：写入区域的宽和高
         */
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * @param flag     弹框图标
     * @param location 0：清空输入的编码，其他：拨打客服电话
     */
    private void showPop(final int flag, final int location) {
        CenterPopwindow popwindow = new CenterPopwindow(this,
                flag, location, null);

        popwindow
                .setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 1:
                                if (location == 0) {
                                    tuiguang_num_et.setText("");
                                } else {
                                    callphone("4005550100");
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Anchored to the root background view of this layout.
        popwindow.ShowPopupWindow(findViewById(R.id.background));
    }

    public void callphone(String phoneNumber) {
        Intent intent1 = new Intent(Intent.ACTION_DIAL);
        intent1.setData(Uri.parse("tel:" + phoneNumber));
        // The dial intent is only started when some app can handle it, which avoids
        // ActivityNotFoundException on devices without a dialer.
        if (intent1.resolveActivity(getPackageManager()) != null) {
            startActivity(intent1);
        }
    }

    /**
     * 推广码匹配校检
     *
     * @param popId
     */
    private void madeqrcode(String popId) {

        // When offline, no request is sent and no progress dialog is shown, so nothing is left to
        // dismiss.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("popId", popId);
            // The typed code is sent as popId, and the reply arrives in the handler as case 1 or
            // an error code.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.qrcode, map, mToken, 1));
        }
    }

    /**
     * 获取推广码
     */
    private void getqrcode() {

        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            // No progress dialog is shown, so case 2 does not dismiss one.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "0");
            ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.getqrcode, map, mToken, 2));
        }
    }

    /**
     * Response holder for the fetch; either field can be null when the JSON lacks it.
     */
    class Info {
        String qrcodeContent, popId;

    }

}
