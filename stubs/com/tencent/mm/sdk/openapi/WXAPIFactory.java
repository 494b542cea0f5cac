// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the old com.tencent.mm.sdk SDK is served
// by no registry): makes the IWXAPI handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context);
    }
}
