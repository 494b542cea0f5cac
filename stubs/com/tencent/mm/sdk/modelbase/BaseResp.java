// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the old com.tencent.mm.sdk SDK is served
// by no registry): WeChat's answer to a request, handed to IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* types. */
    public abstract int getType();
}
