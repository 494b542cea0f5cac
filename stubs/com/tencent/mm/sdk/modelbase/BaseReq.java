// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the old com.tencent.mm.sdk SDK is served
// by no registry): a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* types. */
    public abstract int getType();
}
