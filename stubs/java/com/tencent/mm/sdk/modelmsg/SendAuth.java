// Stand-in for the WeChat SDK (not the real SDK): the sign-in exchange.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
    }
}
