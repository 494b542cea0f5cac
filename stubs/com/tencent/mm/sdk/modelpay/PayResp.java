// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (the old com.tencent.mm.sdk SDK is served by
// no registry): the answer to a PayReq; errCode 0 = paid, -2 = cancelled by the user.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
