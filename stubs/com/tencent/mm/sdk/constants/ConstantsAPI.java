// Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI (the old com.tencent.mm.sdk SDK is
// served by no registry): the command types that BaseReq/BaseResp.getType() return.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
