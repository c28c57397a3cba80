/*
 * Receives WeChat SDK callbacks for login and share results. onCreate registers the activity in
 * StaticVar.ActivityList, builds the IWXAPI and passes the launching intent to handleIntent, which
 * calls back into onReq or onResp. onNewIntent does the same when the running instance gets a new
 * intent. onResp shows a toast for the result; share results also close the screen, while login
 * results leave it open. onDestroy takes the activity back out of the shared list.
 */
package com.zalvania.comewellengineer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.zalvania.comewellengineer.widget.StaticVar;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private String mToken;

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts the app's own launcher entry, bringing the main app forward from this callback
        // screen.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add here is paired with the remove in onDestroy, so the shared list only holds
        // activities that have not been destroyed.
        StaticVar.ActivityList.add(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent parses the WeChat payload and dispatches to this handler's onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback, not the one
        // that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        StaticVar.ActivityList.remove(this);
        super.onDestroy();
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend media objects carry extInfo; a null message or any other media type is
        // ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Log.e("TAG", "onReq...");
    }


    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAG", "onResp...");

        // Only success, cancel and denial are handled; any other error code falls to default and
        // the activity stays open with no toast.
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK://成功
                // Login responses carry an authorization code and do not finish here; every other
                // response type is treated as a share result.
                if (resp instanceof SendAuth.Resp) {

                    String code = ((SendAuth.Resp) resp).code;

                } else {

                    Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                    finish();
                }


                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL://取消
                // For a cancelled login only a toast is shown and the screen stays open; a
                // cancelled share also finishes the activity.
                if (resp instanceof SendAuth.Resp) {

                    Toast.makeText(WXEntryActivity.this, "取消登录", 2).show();
                } else {

                    Toast.makeText(WXEntryActivity.this, "取消分享", 2).show();
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 拒绝
                // Denial follows the same rule: login only toasts, share toasts and finishes.
                if (resp instanceof SendAuth.Resp) {

                    Toast.makeText(WXEntryActivity.this, "拒绝登录", 2).show();
                } else {

                    Toast.makeText(WXEntryActivity.this, "拒绝分享", 2).show();
                    finish();
                }


                break;
            default:
                break;
        }
    }
}
