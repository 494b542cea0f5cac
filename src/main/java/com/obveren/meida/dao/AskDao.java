package com.obveren.meida.dao;

import com.google.gson.Gson;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.result.ResAskListsBean;
import com.obveren.meida.entity.result.ResUploadImage;

/**
 * @类的用途: 提问数据处理
 */
public class AskDao {
    Gson gson = new Gson();

    /**
     * 未回答问题列表. A question without pictures carries "images":"", which becomes an empty list.
     */
    public ResAskListsBean getAskLlistsWithoutAnswer(String result) {
        String s = result.replaceAll("\"images\"\\s*:\\s*\"\"", "\"images\":[]");
        return gson.fromJson(s, ResAskListsBean.class);
    }

    /**
     * 上传图片后返回的图片地址
     */
    public ImageBean getUploadImageBean(String result) {
        return gson.fromJson(result, ResUploadImage.class).getImage();
    }
}
