/*
 * Turns a message-list response into a ResMsgBean that holds the top-level count and a list of
 * messages, each with optional nested content. The count and the list are parsed in separate try
 * blocks, so a bad count never stops the list from being read.
 */
package com.obveren.meida.dao;

import com.google.gson.Gson;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的用途: 消息数据处理
 */
public class MsgDao {
    Gson gson = new Gson();

    public ResMsgBean getResMsgBeans(String result) {
        String listStr = JsonUtils.getJsonString(result, "list");

        ResMsgBean msgBean = new ResMsgBean();
        List<ResMsgBean.MsgBean> msgBeen = new ArrayList<>();
        try {
            JSONObject resJson = new JSONObject(result);
            // optInt gives 0 when count is missing or not numeric; the number is stored as text,
            // so 7 becomes "7".
            msgBean.setCount(resJson.optInt("count")+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any JSONException here, such as a message missing create_time, user_id or type (read
        // with the throwing getters), ends the loop before setList. The list is then left unset.
        try {
            JSONArray jsonArray = new JSONArray(listStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ResMsgBean.MsgBean msgB = new ResMsgBean().getMsgBean();
                msgB.setId(jsonObject.optString("id"));
                msgB.setStatus(jsonObject.optInt("status"));

                msgB.setCreate_time(jsonObject.getString("create_time"));
                msgB.setUser_id(jsonObject.getString("user_id"));
                msgB.setType(jsonObject.getInt("type"));

                String str = jsonObject.getString("content");
                // An empty content string skips the content step. A non-empty value that is not a
                // JSON object makes getJSONObject throw.
                if (str != null && !str.equalsIgnoreCase("")) {
                    ResMsgBean.ContentBean contentBean =  new ResMsgBean().getContentBean();
                    JSONObject contentJson=jsonObject.getJSONObject("content");
                    contentBean.setQst_id(contentJson.optString("qst_id"));
                    contentBean.setUser_id(contentJson.optString("user_id"));
                    contentBean.setText(contentJson.optString("text"));
                    msgB.setContent(contentBean);
                }

                msgBeen.add(msgB);
            }
            msgBean.setList(msgBeen);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgBean;
    }

}
