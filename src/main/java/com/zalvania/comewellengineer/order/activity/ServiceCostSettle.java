/*
 * Collects the settlement details for a service order and passes them on to SettleConfirm. The
 * order arrives as an intent extra, and its type picks in-warranty or out-of-warranty mode; isNei
 * applies that mode to the toggle styling and to the invoice section. Tapping the invoice image or
 * one of five scene slots records the slot in appflag and opens a photo popup. onActivityResult
 * then shows the cropped picture and uploads the file, and the upload callback records the stored
 * name and reports through the handler. When isAdjust is "2", gettBalance loads the earlier
 * settlement so the handler can refill the form; next or commit validates with IsNotNull, then
 * TurnToOther packs everything into SCB.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.SettleConfirm;
import com.zalvania.comewellengineer.mine.bean.AdjustSettleInfo;
import com.zalvania.comewellengineer.mine.bean.SettleConfrimBean;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务费用结算
 */
public class ServiceCostSettle extends BaseActivity {

    /**
     * Gson target for the settlement reply, which carries its data under a field named object.
     */
    public class info {
        AdjustSettleInfo object;
    }


    /**
     * Header
     **/
    @ViewInject(R.id.frist_left) private RelativeLayout frist_left;
    @ViewInject(R.id.frist_right) private RelativeLayout frist_right;
    @ViewInject(R.id.tv_right) private TextView tv_right;
    @ViewInject(R.id.frist_title) private TextView frist_title;
    @ViewInject(R.id.iv_left) private ImageView iv_left;

    /**
     * 根据这个布尔值来判断保内保外
     **/
    private boolean neiStatus = true;

    /**
     * 保内
     **/
    @ViewInject(R.id.ServiceCostSettle_baonei) private TextView baonei;
    /**
     * 保外
     **/
    @ViewInject(R.id.ServiceCostSettle_baowai) private TextView baowai;
    /**
     * 标题
     **/
    @ViewInject(R.id.ServiceCostSettle_headTV) private TextView headTitle;

    /**
     * Not read in the shown code; the handler parses into a local variable of the same name
     * instead.
     */
    public AdjustSettleInfo mInfo;

    @ViewInject(R.id.image1) private ImageView FPImg;

    /**
     * Stored name of the invoice image in the bucket. It is set by a successful upload, by the
     * invoice extra, or by the loaded settlement, and IsNotNull requires it in in-warranty mode.
     */
    private String FPImgPath;

    /**
     * Stored names of the scene images. A new slot's name is appended on upload, a re-upload
     * replaces that slot's old name, and a loaded settlement replaces the whole list.
     */
    private List<String> changjingList = new ArrayList<>();

    /**
     * 产品编码Edt
     **/
    @ViewInject(R.id.ServiceCostSettle_bianmaEdt) private EditText proCode;
    /**
     * 产品型号Edt
     **/
    @ViewInject(R.id.ServiceCostSettle_xignhaoEdt) private EditText proNum;
    @ViewInject(R.id.model_number) private EditText model_number;
    /**
     * 现场图片
     **/
    @ViewInject(R.id.ServiceCostSettle_img1) private ImageView cahngjing1;
    @ViewInject(R.id.ServiceCostSettle_img2) private ImageView cahngjing2;
    @ViewInject(R.id.ServiceCostSettle_img3) private ImageView cahngjing3;
    @ViewInject(R.id.ServiceCostSettle_img4) private ImageView cahngjing4;
    @ViewInject(R.id.ServiceCostSettle_img5) private ImageView cahngjing5;

    /**
     * 减号
     **/

    @ViewInject(R.id.ServiceCostSettle_ReduceNum) private ImageView reducenum;
    /**
     * 加号
     **/
    @ViewInject(R.id.ServiceCostSettle_addNum) private ImageView addnum;


    /**
     * 提交
     **/
    @ViewInject(R.id.ServiceCostSettle_Commit) private TextView commit;

    /**
     * A value of "2" means an existing settlement is being adjusted. It is also forwarded
     * unchanged to SettleConfirm.
     */
    private String isAdjust;

    /**
     * The five scene ImageViews in slot order, so index x shows repairImageIds.get(x) when a
     * settlement is loaded.
     */
    private List<ImageView> imgList = new ArrayList<>();

    @ViewInject(R.id.fffppp) private LinearLayout fffppp;

    private String invoices;
    private MyOrderInfo orderinfo;

    /**
     * Bean filled across this screen and passed to SettleConfirm as the "class" extra.
     */
    private SettleConfrimBean SCB = new SettleConfrimBean();

    /**
     * 选择图片
     **/
    private ChoosePhoto choosePhoto;
    /**
     * 图片标识
     **/
    private String appflag;

    private HashMap<String, Object> map;
    /**
     * 图片 二进制
     */
    Bitmap bitmap;

    String mFilePathInfo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_servcie_cost_settle);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Clearing before adding leaves this activity as the only entry in the shared list.
        StaticVar.ActivityList.clear();
        StaticVar.ActivityList.add(this);

        // Must be read before isNei below, because in-warranty mode loads the invoice image from
        // this value.
        invoices = getIntent().getStringExtra("invoice");
        orderinfo = (MyOrderInfo) getIntent().getSerializableExtra("orderinfo");

        SCB.ordernum = orderinfo.ordernum;
        // Drops the last two characters of the order title, so a five-character title keeps its
        // first three. A title shorter than two characters makes substring throw.
        SCB.categorys = orderinfo.orderTitle.substring(0, orderinfo.orderTitle.length() - 2);
        // Only ordertype "1" is in-warranty; any other value, null included, selects
        // out-of-warranty.
        if ("1".equals(orderinfo.ordertype)) {
            neiStatus = true;
        } else {
            neiStatus = false;
        }

        isNei();

        isAdjust = getIntent().getStringExtra("isAdjust");

        // ordernum has to be set on SCB first, since gettBalance sends it as the request
        // parameter.
        if ("2".equals(isAdjust)) {
            gettBalance();
        }

        // Removes the keys "2ss" to "6ss", which map each scene slot flag to its last uploaded
        // name. Without this, names left from an earlier screen would make the next upload try to
        // replace instead of append.
        for (int i = 2; i < 7; i++) {
            SharedPrefHelper.getInstance().remove(i + "ss");
        }

    }

    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        frist_right.setOnClickListener(this);
        frist_title.setText("服务费用结算");
        iv_left.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("下一步");

        reducenum.setOnClickListener(this);
        model_number.setOnClickListener(this);

        addnum.setOnClickListener(this);
        commit.setOnClickListener(this);
        FPImg.setOnClickListener(this);

        cahngjing1.setOnClickListener(this);
        cahngjing2.setOnClickListener(this);
        cahngjing3.setOnClickListener(this);
        cahngjing4.setOnClickListener(this);
        cahngjing5.setOnClickListener(this);

        imgList.add(cahngjing1);
        imgList.add(cahngjing2);
        imgList.add(cahngjing3);
        imgList.add(cahngjing4);
        imgList.add(cahngjing5);

        baonei.setOnClickListener(this);
        baowai.setOnClickListener(this);

        headTitle.setText(orderinfo.orderTitle);

    }

    @Override
    public void dealLogicAfterInitView() {
    }

    /**
     * Styles the two toggles for the current neiStatus. In-warranty shows the invoice section and,
     * when an invoice extra was given, displays it and adopts it as FPImgPath. Out-of-warranty
     * only hides the section, leaving FPImgPath unchanged; TurnToOther sends an empty path for
     * that mode.
     */
    public void isNei() {
        if (neiStatus) {
            baowai.setBackgroundResource(R.drawable.bg_corners_blackstroke);
            baonei.setBackgroundResource(R.drawable.bg_corners_red_stroke);
            baonei.setTextColor(this.getResources().getColor(R.color.ring_color));
            baowai.setTextColor(this.getResources().getColor(R.color.black));
            fffppp.setVisibility(View.VISIBLE);
            if (invoices != null && !"".equals(invoices)) {
                SoftApplication.iLoader.displayImage("http://ylok.oss-cn-beijing.aliyuncs.com/" + invoices, FPImg);
                FPImgPath = invoices;
            }
        } else {
            baowai.setBackgroundResource(R.drawable.bg_corners_red_stroke);
            baonei.setBackgroundResource(R.drawable.bg_corners_blackstroke);
            baowai.setTextColor(this.getResources().getColor(R.color.ring_color));
            baonei.setTextColor(this.getResources().getColor(R.color.black));
            fffppp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ServiceCostSettle_baonei:
                neiStatus = true;
                isNei();
                break;
            case R.id.ServiceCostSettle_baowai:
                neiStatus = false;
                isNei();
                break;
            // Every image target opens the same popup with flag 6 and differs only in appflag,
            // which later routes the result to the right view and list entry.
            case R.id.image1:
                appflag = "1";
                showPop2(6);
                break;
            case R.id.ServiceCostSettle_img1:
                appflag = "2";
                showPop2(6);
                break;
            case R.id.ServiceCostSettle_img2:
                appflag = "3";
                showPop2(6);
                break;
            case R.id.ServiceCostSettle_img3:
                appflag = "4";
                showPop2(6);
                break;
            case R.id.ServiceCostSettle_img4:
                appflag = "5";
                showPop2(6);
                break;
            case R.id.ServiceCostSettle_img5:
                appflag = "6";
                showPop2(6);
                break;
            // Steps the term down by one but never below 1: from 1 the new value would be 0, so a
            // toast is shown and the text stays 1. Unparsable text shows a toast and changes
            // nothing.
            case R.id.ServiceCostSettle_ReduceNum:
                int numreduce;
                try {
                    numreduce = Integer.parseInt(model_number.getText()
                            .toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请输入正确的期限");
                    break;
                }
                int newnumreduce = numreduce - 1;
                if (newnumreduce > 0) {
                    model_number.setText("" + newnumreduce);
                } else {
                    showToast("期限至少为1个月");
                }

                break;
            // Steps the term up by one but never above 12: from 12 the new value would be 13, so a
            // toast is shown instead.
            case R.id.ServiceCostSettle_addNum:
                int numadd;
                try {
                    numadd = Integer.parseInt(model_number.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请输入正确的期限");
                    break;
                }
                int newnumadd = numadd + 1;
                if (newnumadd < 13) {
                    model_number.setText("" + newnumadd);
                } else {
                    showToast("期限不超过12个月");
                }
                break;
            case R.id.ServiceCostSettle_Commit:
            // The bottom commit button and the header "next" button share one path: validate, then
            // open the confirmation screen.
            case R.id.frist_right:
                if (IsNotNull()) {
                    TurnToOther();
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
     * Builds a new ChoosePhoto for each popup, so onActivityResult reads the instance created by
     * the latest tap. The popup callback value 6 calls doTakePhoto and 7 calls doChoosePhoto, each
     * named with the current time in milliseconds.
     */
    private void showPop2(int flag) {
        choosePhoto = new ChoosePhoto(this, "comewellengineer");
        CenterPopwindow pop = new CenterPopwindow(this, flag, null, null, 0,
                null);
        pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

            @Override
            public void callback(int flag) {
                switch (flag) {
                    case 6:
                        choosePhoto.doTakePhoto(System.currentTimeMillis()
                                + "");
                        break;
                    case 7:
                        choosePhoto.doChoosePhoto(System.currentTimeMillis()
                                + "");
                        break;
                }
            }
        });
        pop.ShowPopupWindow(findViewById(R.id.ScrollView111));
    }

    private OSSService ossService;
    private OSSBucket bucket;

    public Bitmap mBgBitmap = null;

    /**
     * Uploads the picked file to the "ylok" bucket under a name made from "android",
     * BaseTool.getCode() and the current milliseconds. appflag is copied into a final local so the
     * callback files the result under the slot chosen at upload time, even if another slot is
     * tapped meanwhile.
     */
    private void uploadimage(String path) {
        String picName = "android" + BaseTool.getCode() + System.currentTimeMillis()
                + ".jpg";
        final String flag = appflag;

        ossService = OSSServiceProvider.getService();
        bucket = ossService.getOssBucket("ylok");
        OSSFile ossFile = ossService.getOssFile(bucket, picName);
        try {
            ossFile.setUploadFilePath(path, "file/jpg");
        } catch (FileNotFoundException e) {
            // A missing file is only printed; the upload is still started.
            e.printStackTrace();
        }

        ossFile.enableUploadCheckMd5sum();
        ossFile.uploadInBackground(new SaveCallback() {

            @Override
            public void onSuccess(String arg0) {
                if (flag.equals("1")) {
                    FPImgPath = picName;
                } else {
                    // 同一位置再次上传时替换旧图片名
                    if (SharedPrefHelper.getInstance().getInfo(flag + "ss") == null) {
                        changjingList.add(picName);
                    } else {
                        changjingList.set(changjingList.indexOf(SharedPrefHelper.getInstance().getInfo(flag + "ss")), picName);
                    }

                    // Remembers this slot's current name so the next upload to the same slot can
                    // find and replace it.
                    SharedPrefHelper.getInstance().putInfo(flag + "ss", picName);
                }
                // The callbacks report through the handler so the toast is shown from the
                // handler's thread. Both outcomes use what 6, with obj "success" or "false".
                Message message = new Message();
                message.what = 6;
                message.obj = "success";
                hand.sendMessage(message);
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {

            }

            @Override
            public void onFailure(String arg0, OSSException arg1) {
                Message message = new Message();
                message.what = 6;
                message.obj = "false";
                hand.sendMessage(message);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only requests 10001 and 10002 are handled here. The map from ChoosePhoto supplies
        // "bitmap" for display and "filePath" for the upload.
        if (requestCode == 10001 || requestCode == 10002) {
            map = choosePhoto.setCallback().getResult(requestCode,
                    resultCode, data);
            if (map != null) {
                if (map != null && map.get("bitmap") != null) {
                    bitmap = (Bitmap) map.get("bitmap");
                    // Only the preview is cropped to a square; the upload at the end sends the
                    // file at filePath as it is.
                    bitmap = BaseTool.getCroppedSquareBitmap(bitmap, 80);
                    if (appflag.equals("1")) {
                        FPImg.setImageBitmap(bitmap);
                    } else if (appflag.equals("2")) {
                        cahngjing1.setImageBitmap(bitmap);
                    } else if (appflag.equals("3")) {
                        cahngjing2.setImageBitmap(bitmap);
                    } else if (appflag.equals("4")) {
                        cahngjing3.setImageBitmap(bitmap);
                    } else if (appflag.equals("5")) {
                        cahngjing4.setImageBitmap(bitmap);
                    } else if (appflag.equals("6")) {
                        cahngjing5.setImageBitmap(bitmap);
                    }
                    uploadimage(map.get("filePath").toString());
                }
            }
        }

    }

    /**
     * Handles results posted by the upload callbacks and by the JsonRunnable started in
     * gettBalance.
     */
    Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            gson = new Gson();
            switch (msg.what) {
                case -1:
                    showToast("连接网络超时");
                    break;
                case -2:
                    showToast(msg.obj.toString());
                    break;
                case 6:
                    if (msg.obj.toString().equals("success")) {
                        showToast("上传图片成功");
                    } else {
                        showToast("上传图片失败");
                    }

                    break;

                // Sends the user to login, clears all stored preferences, stops push delivery and
                // quits the application.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(
                            ServiceCostSettle.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(ServiceCostSettle.this);
                    softApplication.quit();
                    break;
                // Reply to gettBalance, which passed 11 as its message code. The raw JSON is kept
                // in SCB.abc, and each non-empty field from object overwrites the matching SCB
                // value or form field.
                case 11:
                    info mInfo = gson.fromJson(msg.obj.toString(), info.class);
                    dismissProgressDialog();
                    if (mInfo != null && !"".equals(mInfo)) {
                        SCB.abc = msg.obj.toString();

                        if (mInfo.object.artificialFee != null && !"".equals(mInfo.object.artificialFee)) {
                            SCB.artificialFee = (mInfo.object.artificialFee);
                        }
                        if (mInfo.object.partsFee != null && !"".equals(mInfo.object.partsFee)) {
                            SCB.partsFee = (mInfo.object.partsFee);
                        }

                        if (mInfo.object.artificialFee != null && !"".equals(mInfo.object.artificialFee)) {
                            SCB.artificialFee = (mInfo.object.artificialFee);
                        }

                        if (mInfo.object.totalPartsFee != null && !"".equals(mInfo.object.totalPartsFee)) {
                            SCB.totalPartsFee = (mInfo.object.totalPartsFee);
                        }
                        if (mInfo.object.totalFee != null && !"".equals(mInfo.object.totalFee)) {
                            SCB.totalFee = (mInfo.object.totalFee);
                        }

                        // The loaded ordertype can switch the warranty mode. Values other than "1"
                        // and "2" leave the mode as it was, though isNei still reapplies it.
                        if (mInfo.object.ordertype != null && !"".equals(mInfo.object.ordertype)) {
                            if ("1".equals(mInfo.object.ordertype)) {
                                neiStatus = true;
                            } else if ("2".equals(mInfo.object.ordertype)) {
                                neiStatus = false;
                            }

                            isNei();
                        }

                        if (mInfo.object.model != null && !"".equals(mInfo.object.model)) {
                            proNum.setText(mInfo.object.model);
                        }

                        if (mInfo.object.aftersaleLimit != null && !"".equals(mInfo.object.aftersaleLimit)) {
                            model_number.setText(mInfo.object.aftersaleLimit);
                        }

                        if (mInfo.object.invoiceId != null && !"".equals(mInfo.object.invoiceId)) {
                            SoftApplication.iLoader.displayImage("http://ylok.oss-cn-beijing.aliyuncs.com/" + mInfo.object.invoiceId, FPImg);
                            // The loaded invoice name goes into both FPImgPath and SCB.FpPath, so
                            // the invoice check in IsNotNull passes without a new upload.
                            SCB.FpPath = FPImgPath = mInfo.object.invoiceId;
                        }

                        // When more than five image names arrive, only the first five are
                        // displayed. positionPath, the slot keys and changjingList are updated
                        // only in the other branch.
                        if (mInfo.object.repairImageIds.size() > 5) {

                            for (int x = 0; x < 5; x++) {
                                SoftApplication.iLoader.displayImage("http://ylok.oss-cn-beijing.aliyuncs.com/" + mInfo.object.repairImageIds.get(x), imgList.get(x));
                            }

                        } else {

                            for (int x = 0; x < mInfo.object.repairImageIds.size(); x++) {
                                SoftApplication.iLoader.displayImage("http://ylok.oss-cn-beijing.aliyuncs.com/" + mInfo.object.repairImageIds.get(x), imgList.get(x));
                            }

                            SCB.positionPath = mInfo.object.repairImageIds;

                            for (int i = 0; i < mInfo.object.repairImageIds.size(); i++) {
                                // Maps loaded image i to key (i + 2) + "ss", which is that slot's
                                // appflag. Re-uploading a slot then replaces the loaded name in
                                // changjingList instead of appending.
                                SharedPrefHelper.getInstance().putInfo((i + 2) + "ss", mInfo.object.repairImageIds.get(i));
                            }

                            changjingList.clear();
                            changjingList.addAll(mInfo.object.repairImageIds);

                        }

                        if (mInfo.object.productCode != null && !"".equals(mInfo.object.productCode)) {
                            proCode.setText(mInfo.object.productCode);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Checks, in order, that the product code is non-empty, that the term is between 1 and 12, and
     * that in-warranty orders have an invoice name. It shows the toast for the first failure and
     * returns true only if all checks pass.
     */
    private boolean IsNotNull() {
        boolean result = false;

        int limit;
        try {
            limit = Integer.parseInt(model_number.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Unparsable text becomes -1 so that it fails the 1..12 range check below.
            limit = -1;
        }

        if (proCode.getText().toString().trim() == null
                || "".equals(proCode.getText().toString().trim())) {

            showToast("请输入产品编码");
        } else if (limit > 12 || limit < 1) {
            showToast("请输入正确的期限");
        } else if (neiStatus && FPImgPath == null) {
            showToast("保内单请上传发票图片");
        } else {

            result = true;
        }
        return result;
    }

    /**
     * Copies the form into SCB and opens SettleConfirm with it, along with isAdjust, the title
     * without its last two characters, and the order's onsiteAmount as "CTF".
     */
    public void TurnToOther() {
        Intent intent = new Intent(ServiceCostSettle.this, SettleConfirm.class);
        if (neiStatus) {
            SCB.ordertype = "1";
            SCB.FpPath = FPImgPath;// 这里放img的路径
        } else {
            SCB.ordertype = "2";
            SCB.FpPath = "";
        }
        SCB.proCode = proCode.getText().toString();
        // An empty model text leaves any earlier SCB.proNum in place.
        if (proNum.getText().toString() != null && !"".equals(proNum.getText().toString())) {
            SCB.proNum = proNum.getText().toString();
        }

        // positionPath is rebuilt from changjingList, so it reflects the names the list holds at
        // this moment.
        SCB.positionPath.clear();
        if (changjingList != null || changjingList.size() != 0) {
            SCB.positionPath.addAll(changjingList);
        }
        SCB.time = model_number.getText().toString().trim();

        intent.putExtra("class", SCB);
        intent.putExtra("isAdjust", isAdjust);
        intent.putExtra("categorys", orderinfo.orderTitle.substring(0, orderinfo.orderTitle.length() - 2));
        intent.putExtra("CTF", orderinfo.onsiteAmount);
        startActivity(intent);
    }

    /**
     * 带过来或者带回订单号去获取信息
     */
    private void gettBalance() {
        // Requests the saved settlement for this order number on the thread pool. The reply
        // reaches hand as message code 11, which also dismisses the progress dialog shown below.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("ordernum", SCB.ordernum);
        ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.confrimbalance, hand, maps, mToken, 11));
        showProgressDialog("正在努力获取中...");
    }

}
