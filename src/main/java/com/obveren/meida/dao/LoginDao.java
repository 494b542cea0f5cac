package com.obveren.meida.dao;

import com.obveren.meida.utils.JsonUtils;

/**
 * @类的用途: 登录数据处理 (user/logined, user/wlogined). Each value is "" when its key is missing.
 */
public class LoginDao {

    /** token */
    public String getInfoAfterLogin(String result) {
        return JsonUtils.getJsonString(result, "token");
    }

    /** 金币余额 */
    public String getCoinNum(String result) {
        return JsonUtils.getJsonString(result, "coin_num");
    }

    /** alread_exist: HomeActivity offers the welfare dialog unless it is "" or "0" */
    public String getAlreadExist(String result) {
        return JsonUtils.getJsonString(result, "alread_exist");
    }
}
