// Stand-in for the WeChat SDK (not the real SDK): handleIntent reads the response WeChat would send from the intent's extras:
// "_wxapi_command_type" int (1 = sign-in, giving a SendAuth.Resp; other = share, a BaseResp), "_wxapi_baseresp_errcode" int
// (0 ok, -2 cancelled, -4 denied) and, for sign-in, "_wxapi_sendauth_resp_token" (the code); no command type, no call.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) return false;
                BaseResp resp;
                if (intent.getIntExtra("_wxapi_command_type", 0) == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
