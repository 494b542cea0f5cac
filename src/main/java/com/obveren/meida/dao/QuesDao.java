/*
 * Turns JSON response strings from the server into entity beans for questions, answers, comments
 * with their replies, users, follows, earnings, payments, currency and category lists. Question,
 * answer and comment trees are walked by hand through maps from JsonUtils, with per-field defaults
 * and casts. The flatter results are bound with Gson, several of them after a regex rewrites an
 * empty-string images or avatar field in the raw text. getQuesDetailsInfo ties the hand-walked
 * parts together: it builds the question with getQuestionData, the answer with getAnswerBean and
 * the comment list with getCommentsBean, while nested user objects go to UserDao.getUserInfo. Each
 * method builds new beans from its argument alone; the only field is a Gson instance.
 */
package com.obveren.meida.dao;

import com.google.gson.Gson;
import com.obveren.meida.entity.AnswerBean;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.Question;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.entity.result.CommentAvatarBean;
import com.obveren.meida.entity.result.CommentReplyBean;
import com.obveren.meida.entity.result.CommentToUserBean;
import com.obveren.meida.entity.result.CommentUserBean;
import com.obveren.meida.entity.result.CommentsBean;
import com.obveren.meida.entity.result.CurrencyBean;
import com.obveren.meida.entity.result.EarningDetailsBean;
import com.obveren.meida.entity.result.FollowsBean;
import com.obveren.meida.entity.result.HomeVersionBean;
import com.obveren.meida.entity.result.QuestionMoneyBean;
import com.obveren.meida.entity.result.ResAskQuesBean;
import com.obveren.meida.entity.result.ResQuesDetailsBean;
import com.obveren.meida.entity.result.WeiXinPay;
import com.obveren.meida.utils.JsonUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情dao
 */

public class QuesDao {

    /**
     * Shared by getAskQuesBean, getFollow, getHomeV, getUser, getEarningResult and getWeiXinPay;
     * getCurrencyList, getQuestionPay and getClassifyList create a new Gson on each call instead.
     */
    Gson gson = new Gson();


    /**
     * 获得问题详情信息
     *
     * @param result
     * @return
     */
    public ResQuesDetailsBean getQuesDetailsInfo(String result) {

        // The response is read for question, answer, comments and commentsNum at its top level;
        // optString yields "" for any of them that is missing.
        ResQuesDetailsBean detailsBean = new ResQuesDetailsBean();
        JSONObject object = JsonUtils.getJsonObject(result);
        detailsBean.setQuestion(getQuestionData(object.optString("question")));

        // The answer is parsed only when its text is longer than 10 characters, so short values
        // such as "" or "[]" leave the answer unset instead of reaching getAnswerBean.
        String answerStr = object.optString("answer");
        if (answerStr != null && answerStr.length() > 10) {
            detailsBean.setAnswer(getAnswerBean(answerStr));
        }
        // Missing or empty comments set the list to null explicitly, unlike getMoreComments, which
        // returns an empty list for the same input, so callers of this method have to check for
        // null.
        String commentsStr = object.optString("comments");
        if (commentsStr != null && !commentsStr.equals("")) {
            detailsBean.setComments(getCommentsBean(commentsStr));
        } else {
            detailsBean.setComments(null);
        }

        // The count is kept as a String; a missing or empty commentsNum becomes "0".
        String commentsNum = object.optString("commentsNum");
        if (commentsNum != null && !commentsNum.equals("")) {
            detailsBean.setCommentsNum(commentsNum);
        } else {
            detailsBean.setCommentsNum("0");
        }

        return detailsBean;
    }

    /**
     * 获取回复数据
     *
     * @param result
     * @return
     */
    public CommentReplyBean getReplyResult(String result) {
        // The single reply sits under the list key as one JSON object rather than an array, so it
        // is read with getMapForJson.
        JSONObject object = JsonUtils.getJsonObject(result);
        String resultStr = object.optString("list");
        // The bean is created before the check, so a response without a list value still returns a
        // new bean, just with none of its setters called.
        CommentReplyBean replyBean = new CommentReplyBean();
        if (resultStr != null && !resultStr.equals("")) {

            Map<String, Object> replyMap = JsonUtils.getMapForJson(resultStr);

            // The casts to String require each value the map returns for these keys to be a String
            // or null, or a ClassCastException is thrown.
            replyBean.setId((String) replyMap.get("id"));
            replyBean.setCom_id((String) replyMap.get("com_id"));
            replyBean.setContent((String) replyMap.get("content"));
            replyBean.setQst_id((String) replyMap.get("qst_id"));
            replyBean.setUser_id((String) replyMap.get("user_id"));
            replyBean.setCreate_time((String) replyMap.get("create_time"));
            replyBean.setStatus((String) replyMap.get("status"));
            replyBean.setNum_of_support((String) replyMap.get("num_of_support"));
            // is_support falls back to "0" when it is absent or an empty string; any other String
            // is kept as it arrives.
            if (replyMap.get("is_support") != null && !replyMap.get("is_support").equals("")) {
                replyBean.setIs_support((String) replyMap.get("is_support"));
            } else {
                replyBean.setIs_support("0");
            }
            replyBean.setTo_user_id((String) replyMap.get("to_user_id"));

            // user and to_user must both be present, and each must have an avatar key, because
            // toString is called on these values without a null check and a missing key would
            // throw NullPointerException.
            String replyUserStr = replyMap.get("user").toString();
            Map<String, Object> replyUser = JsonUtils.getMapForJson(replyUserStr);
            CommentUserBean userBean = new CommentUserBean();
            userBean.setId((String) replyUser.get("id"));
            userBean.setName((String) replyUser.get("name"));
            CommentAvatarBean relyAvatarBean = new CommentAvatarBean();

            // An avatar arriving as the two-character text of a pair of quotes is reduced to "",
            // so the next check treats it like an empty avatar. "" and "[]" leave the user without
            // an avatar; anything else is parsed as an object whose s, m and b entries fill a
            // CommentAvatarBean.
            String avatarU = replyUser.get("avatar").toString();
            if (avatarU != null && avatarU.equals("\"\"")) {
                avatarU = avatarU.replace("\"\"", "");
            }
            if (avatarU != null && !avatarU.equals("") && !avatarU.equals("[]")) {
                Map<String, Object> avatarObject = JsonUtils.getMapForJson(avatarU);
                relyAvatarBean.setS((String) avatarObject.get("s"));
                relyAvatarBean.setM((String) avatarObject.get("m"));
                relyAvatarBean.setB((String) avatarObject.get("b"));
                userBean.setAvatar(relyAvatarBean);
            }

            replyBean.setUser(userBean);

            // is_verified falls back to "0" when the key is absent; any other value, number or
            // text, is stored as its toString text, so 1 becomes "1".
            userBean.setIs_verified(replyUser.get("is_verified") == null ? "0" : replyUser.get("is_verified").toString());
            // The reply's target user is built the same way as its author, including the same
            // avatar handling, but into a CommentToUserBean.
            String replyToUserStr = replyMap.get("to_user").toString();
            Map<String, Object> replyToUser = JsonUtils.getMapForJson(replyToUserStr);
            CommentToUserBean toUserBean = new CommentToUserBean();
            toUserBean.setId((String) replyToUser.get("id"));
            toUserBean.setName((String) replyToUser.get("name"));
            CommentAvatarBean toRelyAvatarBean = new CommentAvatarBean();

            String avatarTo = replyToUser.get("avatar").toString();
            if (avatarTo != null && avatarTo.equals("\"\"")) {
                avatarTo = avatarTo.replace("\"\"", "");
            }
            if (avatarTo != null && !avatarTo.equals("") && !avatarTo.equals("[]")) {
                Map<String, Object> avatarObject = JsonUtils.getMapForJson(avatarTo);
                toRelyAvatarBean.setS((String) avatarObject.get("s"));
                toRelyAvatarBean.setM((String) avatarObject.get("m"));
                toRelyAvatarBean.setB((String) avatarObject.get("b"));
                toUserBean.setAvatar(toRelyAvatarBean);
            }

            replyBean.setTo_user(toUserBean);

        }
        return replyBean;
    }

    /**
     * 获取更多评论数据
     *
     * @param result
     * @return
     */
    public List<CommentsBean> getMoreComments(String result) {
        // Starts as an empty list, so a missing or empty comments field yields an empty list
        // rather than null.
        List<CommentsBean> commentsBeen = new ArrayList<>();
        JSONObject object = JsonUtils.getJsonObject(result);
        String CommentStr = object.optString("comments");
        if (CommentStr != null && !CommentStr.equals("")) {
            commentsBeen = getCommentsBean(CommentStr);
        }
        return commentsBeen;
    }

    /**
     * Parses a JSON array of comments. For each element it builds the author with avatar and
     * is_verified, then walks the nested reply array, building each reply with its author and
     * target user. The String casts require those values to be Strings or null.
     */
    private List<CommentsBean> getCommentsBean(String result) {

        List<CommentsBean> commentsBeens = new ArrayList<>();
        // One map per array element; the loop keeps their order, so the returned list follows the
        // order of the comments array.
        List<Map<String, Object>> maps = JsonUtils.getListForJson(result);
        for (Map<String, Object> objectMap : maps) {
            CommentsBean commentsBean = new CommentsBean();
            commentsBean.setId((String) objectMap.get("id"));
            commentsBean.setQst_id((String) objectMap.get("qst_id"));
            commentsBean.setAsw_id((String) objectMap.get("asw_id"));
            commentsBean.setContent((String) objectMap.get("content"));
            commentsBean.setCreate_time((String) objectMap.get("create_time"));
            commentsBean.setNum_of_support((String) objectMap.get("num_of_support"));
            commentsBean.setStatus((String) objectMap.get("status"));
            commentsBean.setUser_id((String) objectMap.get("user_id"));
            // Here is_support is copied exactly as it arrives, with no "0" fallback.
            commentsBean.setIs_support((String) objectMap.get("is_support"));

            // Each comment must carry a user with an avatar key and a reply key, since toString is
            // called on these values directly.
            String commentUser = objectMap.get("user").toString();
            Map<String, Object> commentObject = JsonUtils.getMapForJson(commentUser);
            CommentUserBean commentUserBean = new CommentUserBean();
            commentUserBean.setId((String) commentObject.get("id"));
            commentUserBean.setName((String) commentObject.get("name"));
            CommentAvatarBean avatarBean = new CommentAvatarBean();

            String avatarString = commentObject.get("avatar").toString();
            // Same avatar rule as in getReplyResult: the quote pair becomes "", and "" or "[]"
            // leave the avatar unset.
            if (avatarString != null && avatarString.equals("\"\"")) {
                avatarString = avatarString.replace("\"\"", "");
            }
            if (avatarString != null && !avatarString.equals("") && !avatarString.equals("[]")) {
                Map<String, Object> avatarObject = JsonUtils.getMapForJson(avatarString);
                avatarBean.setS((String) avatarObject.get("s"));
                avatarBean.setM((String) avatarObject.get("m"));
                avatarBean.setB((String) avatarObject.get("b"));
                commentUserBean.setAvatar(avatarBean);
            }
            commentsBean.setUser(commentUserBean);
            commentUserBean.setIs_verified(commentObject.get("is_verified") == null ? "0" : commentObject.get("is_verified").toString());

            String replyStr = objectMap.get("reply").toString();
            replyStr.replace("[]", "");

            List<CommentReplyBean> replyBeanList = new ArrayList<>();
            // An empty reply string or "[]" skips this block, so setReply is not called and the
            // comment keeps whatever reply list CommentsBean starts with.
            if (!replyStr.equals("") && replyStr != null && !replyStr.equals("[]")) {
                List<Map<String, Object>> replyMaps = JsonUtils.getListForJson(replyStr);
                for (Map<String, Object> replyMap : replyMaps) {
                    CommentReplyBean replyBean = new CommentReplyBean();
                    replyBean.setId((String) replyMap.get("id"));
                    replyBean.setCom_id((String) replyMap.get("com_id"));
                    replyBean.setContent((String) replyMap.get("content"));
                    replyBean.setQst_id((String) replyMap.get("qst_id"));
                    replyBean.setUser_id((String) replyMap.get("user_id"));
                    replyBean.setCreate_time((String) replyMap.get("create_time"));
                    replyBean.setStatus((String) replyMap.get("status"));
                    replyBean.setNum_of_support((String) replyMap.get("num_of_support"));
                    replyBean.setIs_support((String) replyMap.get("is_support"));
                    replyBean.setTo_user_id((String) replyMap.get("to_user_id"));

                    // Each reply needs user and to_user objects, both parsed from their toString
                    // text, and each of them needs an avatar key.
                    Map<String, Object> replyUser = JsonUtils.getMapForJson(replyMap.get("user").toString());
                    CommentUserBean userBean = new CommentUserBean();
                    userBean.setId((String) replyUser.get("id"));
                    userBean.setName((String) replyUser.get("name"));
                    CommentAvatarBean relyAvatarBean = new CommentAvatarBean();
                    String replyStrUser = replyUser.get("avatar").toString();
                    if (replyStrUser != null && replyStrUser.equals("\"\"")) {
                        replyStrUser = replyStrUser.replace("\"\"", "");
                    }
                    if (replyStrUser != null && !replyStrUser.equals("") && !replyStrUser.equals("[]")) {
                        Map<String, Object> avatarObject = JsonUtils.getMapForJson(replyStrUser);
                        relyAvatarBean.setS((String) avatarObject.get("s"));
                        relyAvatarBean.setM((String) avatarObject.get("m"));
                        relyAvatarBean.setB((String) avatarObject.get("b"));
                        userBean.setAvatar(relyAvatarBean);
                    }

                    replyBean.setUser(userBean);
                    // is_verified falls back to "0" when absent, both for the reply author here
                    // and for the target user below.
                    userBean.setIs_verified(replyUser.get("is_verified") == null ? "0" : replyUser.get("is_verified").toString());
                    Map<String, Object> replyToUser = JsonUtils.getMapForJson(replyMap.get("to_user").toString());
                    CommentToUserBean toUserBean = new CommentToUserBean();
                    toUserBean.setId((String) replyToUser.get("id"));
                    toUserBean.setName((String) replyToUser.get("name"));
                    CommentAvatarBean toRelyAvatarBean = new CommentAvatarBean();
                    String replyStrAvatar = replyToUser.get("avatar").toString();
                    if (replyStrAvatar != null && replyStrAvatar.equals("\"\"")) {
                        replyStrAvatar.replace("\"\"", "");
                    }
                    // This test itself excludes the quote-pair text along with "" and "[]", so
                    // only an avatar object is mapped into s, m and b.
                    if (replyStrAvatar != null && !replyStrAvatar.equals("") && !replyStrAvatar.equals("[]") && !replyStrAvatar.equals("\"\"")) {
                        Map<String, Object> avatarObject = JsonUtils.getMapForJson(replyToUser.get("avatar").toString());
                        toRelyAvatarBean.setS((String) avatarObject.get("s"));
                        toRelyAvatarBean.setM((String) avatarObject.get("m"));
                        toRelyAvatarBean.setB((String) avatarObject.get("b"));
                        toUserBean.setAvatar(toRelyAvatarBean);
                    }
                    replyBean.setTo_user(toUserBean);
                    toUserBean.setIs_verified(replyToUser.get("is_verified") == null ? "0" : replyToUser.get("is_verified").toString());
                    // Replies are appended in array order, so the reply list matches the server's
                    // order.
                    replyBeanList.add(replyBean);
                }
                commentsBean.setReply(replyBeanList);
            }

            commentsBeens.add(commentsBean);
        }
        return commentsBeens;
    }

    /**
     * 获取更多回复评论数据
     *
     * @param result
     * @return
     */
    public List<CommentsBean> getMoreReply(String result) {
        // Unlike getMoreComments, the comments value here is a single comment object, which
        // getReplysBean turns into a one-element list; a missing or empty value gives an empty
        // list.
        List<CommentsBean> commentsBeen = new ArrayList<>();
        JSONObject object = JsonUtils.getJsonObject(result);
        String CommentStr = object.optString("comments");
        if (CommentStr != null && !CommentStr.equals("")) {
            commentsBeen = getReplysBean(CommentStr);
        }
        return commentsBeen;
    }

    /**
     * Returns com_num as text. optString yields "" when the key is missing, and a null or empty
     * argument leaves the result at "".
     */
    public String getMoreReplyNumber(String result) {

        JSONObject object = JsonUtils.getJsonObject(result);
        String replyMoreNnumber = "";
        if (result != null && !result.equals("")) {

            replyMoreNnumber =object.optString("com_num");
        }
        return replyMoreNnumber;
    }


    /**
     * Parses a single comment object with its reply array, in the same shape as one element
     * handled by getCommentsBean, and wraps it in a list of one. Both the comment's is_support and
     * each reply's is_support fall back to "0" when empty.
     */
    private List<CommentsBean> getReplysBean(String result) {
        List<CommentsBean> cs = new ArrayList<>();

        Map<String, Object> objectMap = JsonUtils.getMapForJson(result);

        CommentsBean commentsBean = new CommentsBean();
        commentsBean.setId((String) objectMap.get("id"));
        commentsBean.setQst_id((String) objectMap.get("qst_id"));
        commentsBean.setAsw_id((String) objectMap.get("asw_id"));
        commentsBean.setContent((String) objectMap.get("content"));
        commentsBean.setCreate_time((String) objectMap.get("create_time"));
        commentsBean.setNum_of_support((String) objectMap.get("num_of_support"));
        commentsBean.setStatus((String) objectMap.get("status"));
        commentsBean.setUser_id((String) objectMap.get("user_id"));

        // is_support must be present because toString is called on it; a numeric 1 becomes "1",
        // and an empty value becomes "0".
        String is_supportStr = objectMap.get("is_support").toString();

        if (is_supportStr != null && !is_supportStr.equals("")) {
            commentsBean.setIs_support(is_supportStr);
        } else {
            commentsBean.setIs_support("0");
        }


        String commentUser = objectMap.get("user").toString();
        Map<String, Object> commentObject = JsonUtils.getMapForJson(commentUser);
        CommentUserBean commentUserBean = new CommentUserBean();
        commentUserBean.setId((String) commentObject.get("id"));
        commentUserBean.setName((String) commentObject.get("name"));
        CommentAvatarBean avatarBean = new CommentAvatarBean();
        String avatarString = commentObject.get("avatar").toString();
        // Any avatar text other than "" or "[]" is parsed as an object with s, m and b entries.
        if (avatarString != null && !avatarString.equals("") && !avatarString.equals("[]")) {
            Map<String, Object> avatarObject = JsonUtils.getMapForJson(avatarString);
            avatarBean.setS((String) avatarObject.get("s"));
            avatarBean.setM((String) avatarObject.get("m"));
            avatarBean.setB((String) avatarObject.get("b"));
            commentUserBean.setAvatar(avatarBean);
        }
        commentsBean.setUser(commentUserBean);

        commentUserBean.setIs_verified(commentObject.get("is_verified") == null ? "0" : commentObject.get("is_verified").toString());

        // reply must be present. Any non-empty reply text is parsed, "[]" included, so setReply is
        // called with whatever list the loop builds.
        String replyStr = objectMap.get("reply").toString();
        List<CommentReplyBean> replyBeanList = new ArrayList<>();
        if (!replyStr.equals("") && replyStr != null) {
            List<Map<String, Object>> replyMaps = JsonUtils.getListForJson(replyStr);
            for (Map<String, Object> replyMap : replyMaps) {
                CommentReplyBean replyBean = new CommentReplyBean();
                replyBean.setId((String) replyMap.get("id"));
                replyBean.setCom_id((String) replyMap.get("com_id"));
                replyBean.setContent((String) replyMap.get("content"));
                replyBean.setQst_id((String) replyMap.get("qst_id"));
                replyBean.setUser_id((String) replyMap.get("user_id"));
                replyBean.setCreate_time((String) replyMap.get("create_time"));
                replyBean.setStatus((String) replyMap.get("status"));
                replyBean.setNum_of_support((String) replyMap.get("num_of_support"));

                // The cast requires is_support to be a String or null; null and "" both become
                // "0".
                String is_support = (String) replyMap.get("is_support");
                if (is_support != null && !is_support.equals("")) {
                    replyBean.setIs_support(is_support);
                } else {
                    replyBean.setIs_support("0");
                }
                replyBean.setTo_user_id((String) replyMap.get("to_user_id"));

                Map<String, Object> replyUser = JsonUtils.getMapForJson(replyMap.get("user").toString());
                CommentUserBean userBean = new CommentUserBean();
                userBean.setId((String) replyUser.get("id"));
                userBean.setName((String) replyUser.get("name"));
                CommentAvatarBean relyAvatarBean = new CommentAvatarBean();
                if (replyUser.get("avatar").toString() != null && !replyUser.get("avatar").toString().equals("") && !replyUser.get("avatar").toString().equals("[]")) {
                    Map<String, Object> avatarObject = JsonUtils.getMapForJson(replyUser.get("avatar").toString());
                    relyAvatarBean.setS((String) avatarObject.get("s"));
                    relyAvatarBean.setM((String) avatarObject.get("m"));
                    relyAvatarBean.setB((String) avatarObject.get("b"));
                    userBean.setAvatar(relyAvatarBean);
                }
                replyBean.setUser(userBean);
                userBean.setIs_verified(replyUser.get("is_verified") == null ? "0" : replyUser.get("is_verified").toString());
                Map<String, Object> replyToUser = JsonUtils.getMapForJson(replyMap.get("to_user").toString());
                CommentToUserBean toUserBean = new CommentToUserBean();
                toUserBean.setId((String) replyToUser.get("id"));
                toUserBean.setName((String) replyToUser.get("name"));
                CommentAvatarBean toRelyAvatarBean = new CommentAvatarBean();


                String avatarStr = replyToUser.get("avatar").toString();
                if (avatarStr != null && !avatarStr.equals("") && !avatarStr.equals("[]")) {
                    Map<String, Object> avatarObject = JsonUtils.getMapForJson(replyToUser.get("avatar").toString());
                    toRelyAvatarBean.setS((String) avatarObject.get("s"));
                    toRelyAvatarBean.setM((String) avatarObject.get("m"));
                    toRelyAvatarBean.setB((String) avatarObject.get("b"));
                    toUserBean.setAvatar(toRelyAvatarBean);
                }

                replyBean.setTo_user(toUserBean);
                replyBeanList.add(replyBean);
            }
            commentsBean.setReply(replyBeanList);
        }
        cs.add(commentsBean);
        return cs;
    }


    /**
     * Builds a Question from one JSON object. Most scalar fields may arrive as either String or
     * Integer: an Integer is used directly, and a String is parsed with Integer.parseInt or, for
     * ids, kept as text. A value of any other type, or a missing one, leaves that setter uncalled,
     * except for is_free. Example: num_of_fav "12" and num_of_fav 12 both give 12.
     */
    public Question getQuestionData(String result) {

        Map<String, Object> objectMap = JsonUtils.getMapForJson(result);

        // fields may arrive either as String or as Integer
        Question bean = new Question();
        if (objectMap.get("id") instanceof String) {
            bean.setId(objectMap.get("id") == null ? "0" : (String) objectMap.get("id"));
        } else if (objectMap.get("id") instanceof Integer) {
            // An Integer id becomes its decimal text, so 42 becomes "42".
            bean.setId(String.valueOf(objectMap.get("id")));
        }

        // When present, tags must be a JSONArray or the cast throws ClassCastException. Each
        // element is read with optString, so [1,"x"] becomes ["1","x"].
        if (objectMap.get("tags") != null) {
            JSONArray tagsObject = (JSONArray) objectMap.get("tags");
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < tagsObject.length(); i++) {
                tags.add(tagsObject.optString(i));
            }
            bean.setTags(tags);
        }

        // A String value here must hold an integer literal: "" or other text makes parseInt throw
        // NumberFormatException. The same holds for every parseInt below that is not preceded by
        // an empty-string check.
        if (objectMap.get("num_of_fav") instanceof String) {
            bean.setNum_of_fav(objectMap.get("num_of_fav") == null ? 0 : Integer.parseInt((String) objectMap.get("num_of_fav")));
        } else if (objectMap.get("num_of_fav") instanceof Integer) {
            bean.setNum_of_fav((Integer) objectMap.get("num_of_fav"));
        }

        if (objectMap.get("num_of_pay") instanceof String) {
            bean.setNum_of_pay(objectMap.get("num_of_pay") == null ? 0 : Integer.parseInt((String) objectMap.get("num_of_pay")));
        } else if (objectMap.get("num_of_pay") instanceof Integer) {
            bean.setNum_of_pay((Integer) objectMap.get("num_of_pay"));
        }

        // num_of_support, is_support and is_unlike test for "" first, so an empty string gives 0
        // for them instead of an exception.
        if (objectMap.get("num_of_support") instanceof String) {
            if (objectMap.get("num_of_support").equals("")) {
                bean.setNum_of_support(0);
            } else {
                bean.setNum_of_support(objectMap.get("num_of_support") == null ? 0 : Integer.parseInt((String) objectMap.get("num_of_support")));
            }
        } else if (objectMap.get("num_of_support") instanceof Integer) {
            bean.setNum_of_support((Integer) objectMap.get("num_of_support"));
        }

        if (objectMap.get("is_support") instanceof String) {
            if (objectMap.get("is_support").equals("")) {
                bean.setIs_support(0);
            } else {
                bean.setIs_support(objectMap.get("is_support") == null ? 0 : Integer.parseInt((String) objectMap.get("is_support")));
            }
        } else if (objectMap.get("is_support") instanceof Integer) {
            bean.setIs_support((Integer) objectMap.get("is_support"));
        }
        // content is cast to String, so it must be a String or absent.
        bean.setContent((String) objectMap.get("content"));

        if (objectMap.get("is_anonymous") instanceof String) {
            bean.setIs_anonymous(objectMap.get("is_anonymous") == null ? 0 : Integer.parseInt((String) objectMap.get("is_anonymous")));
        } else if (objectMap.get("is_anonymous") instanceof Integer) {
            bean.setIs_anonymous((Integer) objectMap.get("is_anonymous"));
        }

        if (objectMap.get("status") instanceof String) {
            bean.setStatus(objectMap.get("status") == null ? 0 : Integer.parseInt((String) objectMap.get("status")));
        } else if (objectMap.get("status") instanceof Integer) {
            bean.setStatus((Integer) objectMap.get("status"));
        }

        // is_free is the only scalar field with a fallback for other types: a missing value, or
        // one that is neither String nor Integer, gives 0.
        if (objectMap.get("is_free") instanceof String) {
            bean.setIs_free(objectMap.get("is_free") == null ? 0 : Integer.parseInt((String) objectMap.get("is_free")));
        } else if (objectMap.get("is_free") instanceof Integer) {
            bean.setIs_free((Integer) objectMap.get("is_free"));
        } else {
            bean.setIs_free(0);
        }

        if (objectMap.get("to_user_id") instanceof String) {
            bean.setTo_user_id(objectMap.get("to_user_id") == null ? "0" : (String) objectMap.get("to_user_id"));
        } else if (objectMap.get("to_user_id") instanceof Integer) {
            bean.setTo_user_id(String.valueOf(objectMap.get("to_user_id")));
        }

        // num_of_reward is kept as text, so an Integer 5 becomes "5".
        if (objectMap.get("num_of_reward") instanceof String) {
            bean.setNum_of_reward(objectMap.get("num_of_reward") == null ? "0" : (String) objectMap.get("num_of_reward"));
        } else if (objectMap.get("num_of_reward") instanceof Integer) {
            bean.setNum_of_reward(String.valueOf(objectMap.get("num_of_reward")));
        }

        if (objectMap.get("user_id") instanceof String) {
            bean.setUser_id(objectMap.get("user_id") == null ? "0" : (String) objectMap.get("user_id"));
        } else if (objectMap.get("user_id") instanceof Integer) {
            bean.setUser_id(String.valueOf(objectMap.get("user_id")));
        }

        if (objectMap.get("can_answer") instanceof String) {
            bean.setCan_answer(objectMap.get("can_answer") == null ? 0 : Integer.parseInt((String) objectMap.get("can_answer")));
        } else if (objectMap.get("can_answer") instanceof Integer) {
            bean.setCan_answer((Integer) objectMap.get("can_answer"));
        }

        if (objectMap.get("is_fav") instanceof String) {
            bean.setIs_fav(objectMap.get("is_fav") == null ? 0 : Integer.parseInt((String) objectMap.get("is_fav")));
        } else if (objectMap.get("is_fav") instanceof Integer) {
            bean.setIs_fav((Integer) objectMap.get("is_fav"));
        }

        if (objectMap.get("num_of_unlike") instanceof String) {
            bean.setNum_of_unlike(objectMap.get("num_of_unlike") == null ? 0 : Integer.parseInt((String) objectMap.get("num_of_unlike")));
        } else if (objectMap.get("num_of_unlike") instanceof Integer) {
            bean.setNum_of_unlike((Integer) objectMap.get("num_of_unlike"));
        }

        if (objectMap.get("is_buy") instanceof String) {
            bean.setIs_buy(objectMap.get("is_buy") == null ? 0 : Integer.parseInt((String) objectMap.get("is_buy")));
        } else if (objectMap.get("is_buy") instanceof Integer) {
            bean.setIs_buy((Integer) objectMap.get("is_buy"));
        }

        if (objectMap.get("is_unlike") instanceof String) {
            if (objectMap.get("is_unlike").equals("")) {
                bean.setIs_unlike(0);
            } else {
                bean.setIs_unlike(objectMap.get("is_unlike") == null ? 0 : Integer.parseInt((String) objectMap.get("is_unlike")));
            }
        } else if (objectMap.get("is_unlike") instanceof Integer) {
            bean.setIs_unlike((Integer) objectMap.get("is_unlike"));
        }

        if (objectMap.get("price") instanceof String) {
            bean.setPrice(objectMap.get("price") == null ? 0 : Integer.parseInt((String) objectMap.get("price")));
        } else if (objectMap.get("price") instanceof Integer) {
            bean.setPrice((Integer) objectMap.get("price"));
        }


        // images must be present because toString is called on it. Non-empty text is parsed as an
        // array of objects, and each one gives s, b and m to an ImageBean, kept in array order.
        String imageStr = objectMap.get("images").toString();
        if (!imageStr.equalsIgnoreCase("")) {
            List<ImageBean> imageBeans = new ArrayList<>();
            List<Map<String, Object>> imageMaps = JsonUtils.getListForJson(imageStr);
            for (Map<String, Object> imageMap : imageMaps) {

                ImageBean imageBean = new ImageBean();
                imageBean.setS((String) imageMap.get("s"));
                imageBean.setB((String) imageMap.get("b"));
                imageBean.setM((String) imageMap.get("m"));

                imageBeans.add(imageBean);
            }

            bean.setImages(imageBeans);
        }
        // The user is handed to UserDao only when it is present and its text is longer than 10
        // characters, so short values such as "" or "{}" leave it unset.
        Object o = objectMap.get("user");
        if (o != null) {
            String userStr = objectMap.get("user").toString();
            if (userStr != null && userStr.length() > 10) {
                UserDao userDao = new UserDao();
                UserBean userBean = userDao.getUserInfo(objectMap.get("user").toString());
                bean.setUser(userBean);
            }
        }
        return bean;
    }


    /**
     * Builds an AnswerBean: ids and times are cast to String, content is split into audio text and
     * duration, status and type accept String or Integer, and the user is parsed by UserDao.
     */
    public AnswerBean getAnswerBean(String answer) {

        AnswerBean answerBean = new AnswerBean();
        Map<String, Object> objectMap = JsonUtils.getMapForJson(answer);
        answerBean.setId((String) objectMap.get("id"));
        answerBean.setUser_id((String) objectMap.get("user_id"));
        answerBean.setQst_id((String) objectMap.get("qst_id"));
        answerBean.setCreate_time((String) objectMap.get("create_time"));
        answerBean.setUpdate_time((String) objectMap.get("update_time"));

        // content may be a nested JSONObject or JSON text. From either, audio becomes the content
        // and duration the duration, and optInt gives 0 when duration is missing. A missing or
        // empty content becomes "", while a value of another type leaves content unset.
        Object o = objectMap.get("content");
        if (o != null) {
            if (o instanceof JSONObject) {
                answerBean.setContent(((JSONObject) o).optString("audio"));
                answerBean.setDuration(((JSONObject) o).optInt("duration"));
            } else if (o instanceof String) {
                String s = (String) o;
                if (s != null && !s.equalsIgnoreCase("")) {
                    JSONObject audioOb = JsonUtils.getJsonObject(s);
                    // When getJsonObject returns null, the content becomes "" and the duration 0.
                    answerBean.setContent(audioOb != null ? audioOb.optString("audio") : "");
                    answerBean.setDuration(audioOb != null ? audioOb.optInt("duration") : 0);
                } else {
                    answerBean.setContent("");
                }
            }
        } else {
            answerBean.setContent("");
        }

        if (objectMap.get("status") instanceof String) {
            // A status of "-" maps to 0; any other String must hold an integer or parseInt throws.
            answerBean.setStatus("-".equals(objectMap.get("status")) ? 0 : Integer.parseInt((String) objectMap.get("status")));
        } else if (objectMap.get("status") instanceof Integer) {
            answerBean.setStatus((Integer) objectMap.get("status"));
        }

        if (objectMap.get("type") instanceof String) {
            // A String type must hold digits, or Integer.parseInt throws; "-", a JSON null in the
            // home and user lists, gives 0.
            answerBean.setType(!"-".equals(objectMap.get("type")) ? Integer.parseInt((String) objectMap.get("type")) : 0);
        } else if (objectMap.get("type") instanceof Integer) {
            answerBean.setType((Integer) objectMap.get("type"));
        }

        // user must be present because toString is called on it. Text of 5 characters or fewer,
        // such as "" or "[]", leaves the user unset.
        UserDao userDao = new UserDao();
        String s = objectMap.get("user").toString();
        if (s != null && s.length() > 5) {
            UserBean userBean = userDao.getUserInfo(s);
            answerBean.setUser(userBean);
        }

        return answerBean;
    }

    public ResAskQuesBean getAskQuesBean(String result) {

        // An images field sent as an empty string, however the colon is spaced, is rewritten as an
        // empty array before Gson binds it. Text values are bound as received.
        String s = result.replaceAll("\"images\"\\s*:\\s*\"\"", "\"images\":[]");
        // Binds the rewritten text with the shared Gson instance; any other field that Gson cannot
        // fit to its declared type makes fromJson throw.
        return gson.fromJson(s, ResAskQuesBean.class);
    }

    /**
     * Works on the raw text, so the rewrite hits every avatar key at any nesting depth. For
     * example, "avatar" : "" becomes "avatar":null, while a non-empty avatar value is left
     * untouched.
     */
    public FollowsBean getFollow(String result) {

        // An avatar sent as an empty string, however the colon is spaced, is rewritten as null
        // before binding, since the avatar binds to an object. Text values, spaces included, are
        // bound as received.
        String s = result.replaceAll("\"avatar\"\\s*:\\s*\"\"", "\"avatar\":null");
        return gson.fromJson(s, FollowsBean.class);
    }


    /**
     * Unlike getFollow, the replacement here is an empty array, so the avatar fields
     * HomeVersionBean declares have to accept an array for Gson to bind them.
     */
    public HomeVersionBean getHomeV(String result) {

        // As in getFollow, spaces are kept; an empty-string avatar becomes an empty array.
        String s = result.replaceAll("\"avatar\"\\s*:\\s*\"\"", "\"avatar\":[]");
        return gson.fromJson(s, HomeVersionBean.class);
    }

    /**
     * Reads the user object with org.json rather than Gson. optInt gives 0 and optString gives ""
     * for missing keys, so absent counters read as 0 and absent text fields as "".
     */
    public UserBean getUser(String result) {
        UserBean userBean = new UserBean();
        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            // If the text is not valid JSON, the exception is printed and object stays null, so
            // the next line throws NullPointerException.
            e.printStackTrace();
        }
        // optJSONObject returns null when user is missing or is not an object, and the following
        // setters would then throw NullPointerException.
        JSONObject userObject = object.optJSONObject("user");
        userBean.setIs_verified(userObject.optInt("is_verified"));
        userBean.setStatus(userObject.optInt("status"));
        userBean.setNum_of_ans(userObject.optInt("num_of_ans"));
        userBean.setCreate_ip(userObject.optString("create_ip"));
        userBean.setTel(userObject.optString("tel"));
        userBean.setShort_desc(userObject.optString("short_desc"));
        userBean.setId(userObject.optString("id"));
        userBean.setNum_of_qst(userObject.optInt("num_of_qst"));
        userBean.setNum_of_flw(userObject.optInt("num_of_flw"));
        userBean.setSource(userObject.optInt("source"));
        userBean.setIncome(userObject.optInt("income"));
        userBean.setName(userObject.optString("name"));
        userBean.setCreate_time(userObject.optString("create_time"));
        userBean.setRole(userObject.optInt("role"));
        userBean.setGender(userObject.optString("gender"));
        userBean.setRealname(userObject.optString("realname"));
        userBean.setIs_bind_weixin(userObject.optInt("is_bind_weixin"));
        userBean.setBrief(userObject.optString("brief"));
        userBean.setNum_of_verified(userObject.optString("num_of_verified"));
        ImageBean imageBean = null;
        String imageStr = userObject.optString("avatar");
        // The avatar is bound with Gson only when its text is longer than 10 characters; a shorter
        // value such as "" or "[]" leaves imageBean null, and null is what gets stored.
        if (imageStr.length() > 10) {
            imageBean = gson.fromJson(imageStr, ImageBean.class);
        }
        userBean.setAvatar(imageBean);
        return userBean;
    }

    /**
     * Pulls the user value out with JsonUtils.getJsonString, logs it through LoggerUtils.e, and
     * then parses it with UserDao.getUserInfo.
     */
    public UserBean getUserInfoAfterUploadAvatar(String result) {
        UserDao userDao = new UserDao();
        String object = JsonUtils.getJsonString(result, "user");
        LoggerUtils.e("object:" + object);
        return userDao.getUserInfo(object);
    }

    public EarningDetailsBean getEarningResult(String result) {
        // Bound as received, without the empty-string rewriting the other Gson parsers apply.
        return gson.fromJson(result, EarningDetailsBean.class);
    }

    public WeiXinPay getWeiXinPay(String result) {

        // As in getAskQuesBean, an empty-string images field becomes an empty array before binding.
        String s = result.replaceAll("\"images\"\\s*:\\s*\"\"", "\"images\":[]");
        WeiXinPay weiXinPay = gson.fromJson(s, WeiXinPay.class);
        return weiXinPay;
    }

    /**
     * Returns the coin value as text from JsonUtils.getJsonString, or "" when the response is
     * null.
     */
    public String getCoinResidual(String result) {
        String icon = "";
        if (result != null) {

            icon = JsonUtils.getJsonString(result, "coin");
        }
        return icon;
    }


    /**
     * A null response gives a new, empty CurrencyBean. Otherwise a new Gson binds the text, and
     * its result replaces that bean.
     */
    public CurrencyBean getCurrencyList(String result) {

        CurrencyBean bean = new CurrencyBean();
        if (result != null) {
            bean = new Gson().fromJson(result, CurrencyBean.class);
        }
        return bean;
    }

    /**
     * Same pattern as getCurrencyList: an empty QuestionMoneyBean for null, otherwise whatever a
     * new Gson binds from the text.
     */
    public QuestionMoneyBean getQuestionPay(String result) {

        QuestionMoneyBean payBean = new QuestionMoneyBean();
        if (result != null) {
            payBean = new Gson().fromJson(result, QuestionMoneyBean.class);
        }
        return payBean;
    }

    /**
     * 获取分类列表
     * @param result
     * @return
     */
    public ClassifyListBean getClassifyList(String result){
        // An empty ClassifyListBean is returned for null; otherwise the text is bound by a new
        // Gson and that result is returned.
        ClassifyListBean classifyListBean = new ClassifyListBean();
        if (result != null) {
            classifyListBean = new Gson().fromJson(result, ClassifyListBean.class);
        }
        return classifyListBean;
    }
}
