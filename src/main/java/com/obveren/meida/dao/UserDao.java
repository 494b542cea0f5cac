/*
 * Converts JSON text from the server into user, expert and certification beans. getUserInfo maps
 * one JSON object onto a new UserBean field by field, and accepts counters sent either as JSON
 * numbers or as numeric strings. getUserBeans first rewrites the JSON nulls in an array text to
 * "-", then hands each element to getUserInfo in array order. getExpertsBean and getCertification
 * let Gson bind the whole text instead, and getCertification first checks whether the list key
 * holds anything. No state is kept between calls, so the methods can run in any order.
 */
package com.obveren.meida.dao;

import com.google.gson.Gson;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.result.CertificationDataBean;
import com.obveren.meida.entity.result.ExpertsBean;
import com.obveren.meida.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve every call.
 */
public class UserDao {

    /**
     * Builds a UserBean from one JSON object text. Fields the JSON does not supply stay at their
     * defaults: null for id, tel, create_ip and create_time, and 0 for ints. avatarPath and
     * isFollow are never set here.
     */
    public UserBean getUserInfo(String result) {
        UserBean userBean = new UserBean();
        Map<String, Object> objectMap = JsonUtils.getMapForJson(result);
        assert objectMap != null;
        // id and tel are cast straight to String, so an absent key gives null and a value of any
        // other type throws ClassCastException.
        userBean.setId((String) objectMap.get("id"));
        userBean.setTel((String) objectMap.get("tel"));
        // These four text fields turn an absent or null value into an empty string rather than
        // null.
        userBean.setName(objectMap.get("name") == null ? "" : (String) objectMap.get("name"));
        userBean.setRealname(objectMap.get("realname") == null ? "" : (String) objectMap.get("realname"));
        userBean.setGender(objectMap.get("gender") == null ? "" : (String) objectMap.get("gender"));
        userBean.setNum_of_verified(objectMap.get("num_of_verified") == null ? "" : (String) objectMap.get("num_of_verified"));
        // When present, totalIncome must arrive as an Integer or as "-", the text getUserBeans puts
        // for a JSON null, which gives 0. Any other type, such as a quoted number, throws
        // ClassCastException.
        userBean.setTotalIncome(objectMap.get("totalIncome") == null || "-".equals(objectMap.get("totalIncome")) ? 0 : (int) objectMap.get("totalIncome"));

        // From here on, numeric fields accept either a number or a numeric string, so 3 and "3"
        // both give 3. Any other type, or an absent key, keeps the default 0, and "-" (a JSON null
        // in the lists, see getUserBeans) gives 0. Any other non-numeric string makes parseInt
        // throw NumberFormatException out of this method.
        Object statusObject = objectMap.get("status");
        if (statusObject instanceof String) {
            userBean.setStatus("-".equals(objectMap.get("status")) ? 0 : Integer.parseInt((String) objectMap.get("status")));
        } else if (statusObject instanceof Integer) {
            userBean.setStatus((int) objectMap.get("status"));
        }
        Object verifyObjetct = objectMap.get("is_verified");
        if (verifyObjetct instanceof String) {
            userBean.setIs_verified("-".equals(verifyObjetct) ? 0 : Integer.parseInt((String) verifyObjetct));
        } else if (verifyObjetct instanceof Integer) {
            userBean.setIs_verified((int) verifyObjetct);
        }
        // create_ip and create_time keep null when absent, as id and tel do, and throw
        // ClassCastException on a non-String value.
        userBean.setCreate_ip((String) objectMap.get("create_ip"));
        userBean.setCreate_time((String) objectMap.get("create_time"));

        if (objectMap.get("source") instanceof String) {
            userBean.setSource("-".equals(objectMap.get("source")) ? 0 : Integer.parseInt((String) objectMap.get("source")));
        } else if (objectMap.get("source") instanceof Integer) {
            userBean.setSource((int) objectMap.get("source"));
        }

        if (objectMap.get("is_bind_weixin") instanceof String) {
            userBean.setIs_bind_weixin("-".equals(objectMap.get("is_bind_weixin")) ? 0 : Integer.parseInt((String) objectMap.get("is_bind_weixin")));
        } else if (objectMap.get("is_bind_weixin") instanceof Integer) {
            userBean.setIs_bind_weixin((int) objectMap.get("is_bind_weixin"));
        }
        if (objectMap.get("role") instanceof String) {
            userBean.setRole("-".equals(objectMap.get("role")) ? 0 : Integer.parseInt((String) objectMap.get("role")));
        } else if (objectMap.get("role") instanceof Integer) {
            userBean.setRole((int) objectMap.get("role"));
        }

        if (objectMap.get("num_of_qst") instanceof String) {
            userBean.setNum_of_qst("-".equals(objectMap.get("num_of_qst")) ? 0 : Integer.parseInt((String) objectMap.get("num_of_qst")));
        } else if (objectMap.get("num_of_qst") instanceof Integer) {
            userBean.setNum_of_qst((int) objectMap.get("num_of_qst"));
        }

        if (objectMap.get("num_of_ans") instanceof String) {
            userBean.setNum_of_ans("-".equals(objectMap.get("num_of_ans")) ? 0 : Integer.parseInt((String) objectMap.get("num_of_ans")));
        } else if (objectMap.get("num_of_ans") instanceof Integer) {
            userBean.setNum_of_ans((int) objectMap.get("num_of_ans"));
        }
        if (objectMap.get("num_of_flw") instanceof String) {
            userBean.setNum_of_flw("-".equals(objectMap.get("num_of_flw")) ? 0 : Integer.parseInt((String) objectMap.get("num_of_flw")));
        } else if (objectMap.get("num_of_flw") instanceof Integer) {
            userBean.setNum_of_flw((int) objectMap.get("num_of_flw"));
        }
        if (objectMap.get("num_support") instanceof String) {
            userBean.setNum_support("-".equals(objectMap.get("num_support")) ? 0 : Integer.parseInt((String) objectMap.get("num_support")));
        } else if (objectMap.get("num_support") instanceof Integer) {
            userBean.setNum_support((int) objectMap.get("num_support"));
        }
        // short_desc and brief follow the same empty-string rule as name.
        userBean.setShort_desc(objectMap.get("short_desc") == null ? "" : (String) objectMap.get("short_desc"));
        userBean.setBrief(objectMap.get("brief") == null ? "" : (String) objectMap.get("brief"));

        if (objectMap.get("income") instanceof String) {
            userBean.setIncome("-".equals(objectMap.get("income")) ? 0 : Integer.parseInt((String) objectMap.get("income")));
        } else if (objectMap.get("income") instanceof Integer) {
            userBean.setIncome((int) objectMap.get("income"));
        }
        // avatar may be a nested JSON object holding s, b and m variants, or a plain string; the
        // runtime type the map returns picks the branch below.
        Object o = objectMap.get("avatar");

        // Any value whose text is 10 characters or shorter leaves avatar null. For example "-"
        // (length 1) from getUserBeans and an empty string both give no avatar, while a longer
        // string is kept.
        if (!(o == null || o.toString().length() <= 10)) {
            if (o instanceof JSONObject) {
                // The object is parsed again from its own text, and optString gives an empty
                // string for any of s, b or m that is missing.
                JSONObject object = JsonUtils.getJsonObject(o.toString());
                ImageBean imageBean = new ImageBean();
                imageBean.setS(object.optString("s"));
                imageBean.setB(object.optString("b"));
                imageBean.setM(object.optString("m"));
                userBean.setAvatar(imageBean);
            } else {
                // A value that is not an object is cast to String and stored as s only, so b and m
                // stay unset; a value of another type, such as an array, throws
                // ClassCastException.
                ImageBean imageBean = new ImageBean();
                imageBean.setS(((String) o));
                userBean.setAvatar(imageBean);
            }
        }
        return userBean;
    }


    /**
     * Parses a JSON array text into one UserBean per element, kept in array order.
     */
    public List<UserBean> getUserBeans(String userStr) {
        // Every JSON null value becomes the text "-", so no element reaches getUserInfo with a
        // JSON null. The letters null inside string values are left as they are.
        String replace = JsonUtils.nullValuesAsDash(userStr);
        List<UserBean> userBeans = new ArrayList<>();
        try {
            // Text that is not a valid JSON array makes the constructor throw, and the method then
            // returns an empty list. The catch takes only JSONException, so a
            // NumberFormatException or ClassCastException from getUserInfo still reaches the
            // caller.
            JSONArray array = new JSONArray(replace);

            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into JSON text and parsed again by getUserInfo,
                // which then reads it as its own map.
                UserBean userBean = getUserInfo(array.get(i).toString());
                userBeans.add(userBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userBeans;
    }

    /**
     * Returns an empty ExpertsBean for null input. Otherwise Gson binds the whole text, and
     * malformed JSON makes Gson throw JsonSyntaxException out of this method.
     */
    public ExpertsBean getExpertsBean(String result) {
        ExpertsBean expertsBean = new ExpertsBean();
        if (result != null) {
            expertsBean = new Gson().fromJson(result, ExpertsBean.class);
        }
        return expertsBean;
    }

    /**
     * Gson binds the whole result, including fields outside list, only when the list value is
     * non-null and not the exact text "[]". For example {"list":[]} gives a fresh bean whose list
     * is null.
     */
    public CertificationDataBean getCertification(String result) {
        CertificationDataBean dataBean = new CertificationDataBean();
        String listStr = JsonUtils.getJsonString(result, "list");
        if (listStr != null && !listStr.equals("[]")) {
            dataBean = new Gson().fromJson(result, CertificationDataBean.class);
        } else {
            // An empty list from the server is therefore reported as null, the same as a missing
            // one.
            dataBean.setList(null);
        }
        return dataBean;
    }
}
