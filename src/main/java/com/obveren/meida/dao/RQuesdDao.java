/*
 * Converts home-feed and discovery-list responses into IndexListBean and ResUDBean objects. Each
 * path first rewrites JSON nulls to "-" through JsonUtils, splits the text into maps with
 * getListForJson, and copies fields one by one into IndexRecBean items. getPageBean and getBanner
 * supply the paging and banner parts. Answers inside an item go to QuesDao.getAnswerBean, whose
 * user details fill the answerer fields. getIndexRecBeans and getUserLists repeat the same item
 * mapping, except that only the first reads num_of_listen, so a change to one usually needs the
 * same change in the other.
 */
package com.obveren.meida.dao;

import com.obveren.meida.entity.AnswerBean;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.res.BannerBean;
import com.obveren.meida.entity.res.IndexListBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.res.ResUDBean;
import com.obveren.meida.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的用途: 首页数据处理，首页标签数据
 */
public class RQuesdDao {

    /**
     * Builds the home page result in this order: the item list from list, banners only when banner
     * is non-empty, then paging, the daily popup text and coin count, and friend. Everything is
     * read from the dash-substituted text, so a JSON null in these fields arrives as "-", not as
     * null.
     */
    public IndexListBean getIndexListData(String result) {
        // Every JSON null value becomes "-" before parsing; the letters null inside string values
        // are left as they are.
        String jsonStr = JsonUtils.nullValuesAsDash(result);
        JSONObject jsonObject = JsonUtils.getJsonObject(jsonStr);
        IndexListBean indexListBean = new IndexListBean();
        indexListBean.setList(getIndexRecBeans(jsonStr));

        // The gate checks the key banner, but getBanner is given the whole text and looks up
        // banners.
        if (jsonObject.optString("banner") == null | jsonObject.optString("banner").equals("")) {
            indexListBean.setBanner(null);
        } else {
            List<BannerBean> bannerBeen = getBanner(jsonStr);
            if (bannerBeen != null) {
                indexListBean.setBanner(bannerBeen);
            }
        }

        indexListBean.setPageBean(getPageBean(jsonObject.optString("page")));
        indexListBean.setEveryday_popup(jsonObject.optString("everyday_popup"));
        // optInt gives 0 when everyday_coin is missing or holds the "-" left by null replacement.
        indexListBean.setEveryday_coin(jsonObject.optInt("everyday_coin"));
        indexListBean.setFriend(jsonObject.optString("friend"));
        return indexListBean;
    }

    /**
     * Does not replace nulls itself, so null replacement is up to the caller, as getIndexListData
     * does before calling it.
     */
    public List<IndexRecBean> getIndexRecBeans(String result) {

        List<IndexRecBean> indexRecBeans = new ArrayList<>();
        String strData = JsonUtils.getJsonString(result, "list");

        //解析list数据
        List<Map<String, Object>> listMap = JsonUtils.getListForJson(strData);
        for (Map<String, Object> objectMap : listMap) {

            IndexRecBean data = new IndexRecBean();

            // This is a cast, not a conversion: an id held in the map as a number throws
            // ClassCastException.
            data.setQuesId((String) objectMap.get("id"));

            if (objectMap.get("tags") != null) {
                // Tags must come through the map as a JSONArray. Each element is turned into text,
                // so a tag 5 is stored as "5".
                JSONArray tagsArray = (JSONArray) objectMap.get("tags");
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < tagsArray.length(); i++) {
                    try {
                        tags.add(tagsArray.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                data.setTags(tags);
            }

            // Each counter accepts either a numeric string or an Integer; "-", a JSON null, gives 0.
            // Any other type leaves the field unset.
            if (objectMap.get("num_of_fav") instanceof String) {
                // Traced: "12" gives 12, "-" gives 0, and Integer 12 gives 12. Text such as "1.5"
                // makes parseInt throw NumberFormatException, which is not caught and ends the
                // whole parse.
                int numofFav = "-".equals(objectMap.get("num_of_fav")) ? 0 : Integer
                    .parseInt((String) objectMap.get("num_of_fav"));
                data.setNumofFav(numofFav);
            } else if (objectMap.get("num_of_fav") instanceof Integer) {
                data.setNumofFav((Integer) objectMap.get("num_of_fav"));
            }

            // num_of_listen is read only here; getUserLists leaves it unset.
            if (objectMap.get("num_of_listen") instanceof String) {
                int numOfListen = "-".equals(objectMap.get("num_of_listen")) ? 0 : Integer
                    .parseInt((String) objectMap.get("num_of_listen"));
                data.setNum_of_listen(numOfListen);
            } else if (objectMap.get("num_of_listen") instanceof Integer) {
                data.setNum_of_listen((Integer) objectMap.get("num_of_listen"));
            }

            // The pay count is stored through setaNumHeared.
            if (objectMap.get("num_of_pay") instanceof String) {
                int aNumHeared = "-".equals(objectMap.get("num_of_pay")) ? 0 : Integer
                    .parseInt((String) objectMap.get("num_of_pay"));
                data.setaNumHeared(aNumHeared);
            } else if (objectMap.get("num_of_pay") instanceof Integer) {
                data.setaNumHeared((Integer) objectMap.get("num_of_pay"));
            }

            data.setQuesContent((String) objectMap.get("content"));

            if (objectMap.get("is_anonymous") instanceof String) {
                int isAnonymous = "-".equals(objectMap.get("is_anonymous")) ? 0 : Integer
                    .parseInt((String) objectMap.get("is_anonymous"));
                data.setAnonymous(isAnonymous);
            } else if (objectMap.get("is_anonymous") instanceof Integer) {
                data.setAnonymous((Integer) objectMap.get("is_anonymous"));
            }

            if (objectMap.get("status") instanceof String) {
                int status = "-".equals(objectMap.get("status")) ? 0 : Integer
                    .parseInt((String) objectMap.get("status"));
                data.setStatus(status);
            } else if (objectMap.get("status") instanceof Integer) {
                data.setStatus((Integer) objectMap.get("status"));
            }

            // Unlike the other counters, any other type, including a missing key, sets is_free to
            // 0 explicitly.
            if (objectMap.get("is_free") instanceof String) {
                int isFree = "-".equals(objectMap.get("is_free")) ? 0 : Integer
                    .parseInt((String) objectMap.get("is_free"));
                data.setFree(isFree);
            } else if (objectMap.get("is_free") instanceof Integer) {
                data.setFree((Integer) objectMap.get("is_free"));
            } else {
                data.setFree(0);
            }

            //解析images
            String objImages = objectMap.get("images").toString();
            if (!objImages.equalsIgnoreCase("")) {
                List<ImageBean> imageBeen = new ArrayList<>();
                List<Map<String, Object>> listImagMaps = JsonUtils.getListForJson(objImages);
                for (Map<String, Object> mapImge : listImagMaps) {
                    ImageBean imgBeen = new ImageBean();
                    imgBeen.setS((String) mapImge.get("s"));
                    imgBeen.setB((String) mapImge.get("b"));
                    imgBeen.setM((String) mapImge.get("m"));
                    imageBeen.add(imgBeen);
                }
                data.setImages(imageBeen);
            }

            //解析answer数据
            QuesDao quesDao = new QuesDao();
            Object objAnswer = objectMap.get("answer");
            // There are three outcomes. A missing answer sets isAnswered to 0. A non-empty value
            // sets 1 and copies the audio, duration and answerer fields. An empty string sets
            // neither, so isAnswered keeps the IndexRecBean default. A JSON null has already
            // become "-", which counts as non-empty and goes to getAnswerBean.
            if (objAnswer != null) {
                String objAnswers = objectMap.get("answer").toString();
                if (objAnswers != null && !objAnswers.equalsIgnoreCase("")) {
                    data.setIsAnswered(1);
                    AnswerBean answerBean = quesDao.getAnswerBean(objAnswers);
                    // The answer's content is stored as the audio path.
                    data.setaAudioPath(answerBean.getContent());
                    data.setDuration(answerBean.getDuration());
                    data.setIsVerified(answerBean.getUser().getIs_verified());
                    data.setaUserId(answerBean.getUser().getId());
                    data.setaUserName(answerBean.getUser().getName());
                    data.setaShortDesc(answerBean.getUser().getShort_desc());
                    data.setaAvatar(answerBean.getUser().getAvatar());
                }
            } else {
                data.setIsAnswered(0);
            }
            indexRecBeans.add(data);
        }
        return indexRecBeans;
    }


    //发现列表
    public ResUDBean getUserDataLists(String result) {
        // JSON null values are replaced here, so the second replacement in getUserLists finds
        // nothing left to change.
        JSONObject obj = JsonUtils.getJsonObject(JsonUtils.nullValuesAsDash(result));
        // assert runs only when assertions are enabled. Otherwise a null obj is not stopped here
        // and fails at optString below.
        assert obj != null;
        // list is passed on as text, not as a parsed array, and getUserLists parses it again.
        String objStr = obj.optString("list");
        ResUDBean udBean=new ResUDBean();
        udBean.setList(getUserLists(objStr));
        // page also goes in as text; a missing page passes "" to getPageBean.
        udBean.setPage(getPageBean(obj.optString("page")));
        return udBean;
    }

    /**
     * Each field is read from its text: a missing field (optString gives ""), a null ("-" or
     * "null") or any other text that is not a whole number gives 0.
     */
    public PageBean getPageBean(String objStr) {
        JSONObject obj = JsonUtils.getJsonObject(objStr);

        PageBean pageBean = new PageBean();
        assert obj != null;
        // The pattern \d+ accepts only unsigned digits: "20" gives 20, while "-1" and "2.0" give
        // 0. Digits beyond the int range, such as "3000000000", pass the pattern and then make
        // parseInt throw NumberFormatException.
        if (!obj.optString("total").matches("\\d+")) {
            pageBean.setTotal(0);
        } else {
            pageBean.setTotal(Integer.parseInt(obj.optString("total")));
        }

        if (!obj.optString("total_page").matches("\\d+")) {
            pageBean.setTotal_page(0);
        } else {
            pageBean.setTotal_page(Integer.parseInt(obj.optString("total_page")));
        }

        if (!obj.optString("pn").matches("\\d+")) {
            pageBean.setPn(0);
        } else {
            pageBean.setPn(Integer.parseInt(obj.optString("pn")));
        }

        if (!obj.optString("rn").matches("\\d+")) {
            pageBean.setRn(0);
        } else {
            pageBean.setRn(Integer.parseInt(obj.optString("rn")));
        }
        return pageBean;
    }


    /**
     * Reads banners from the given text into BannerBean items. It always returns a list, which is
     * empty when getListForJson yields null.
     */
    private List<BannerBean> getBanner(String result) {
        String bannerList = JsonUtils.getJsonString(result, "banners");

        //解析banner数据
        List<Map<String, Object>> listMap = JsonUtils.getListForJson(bannerList);
        List<BannerBean> bannerBeen = new ArrayList<>();

        if (listMap != null) {
            for (Map<String, Object> mapBanner : listMap) {
                BannerBean banner = new BannerBean();
                // Each text field falls back to "" only when the key is missing or maps to null. A
                // value of another type, such as a numeric id, fails the String cast.
                banner.setId((String) (mapBanner.get("id") == null ? "" : mapBanner.get("id")));

                // Here images is read as a single object with s, m and b, whereas items carry
                // images as a list. A missing images key throws NullPointerException at toString.
                String images = mapBanner.get("images").toString();
                if (!images.equalsIgnoreCase("")) {
                    BannerBean.ImagesBean imagesBean = new BannerBean.ImagesBean();
                    JSONObject objectImage = JsonUtils.getJsonObject(images);

                    // optString returns "" for a missing key, so each missing size is stored as
                    // empty text.
                    imagesBean.setS(objectImage.optString("s") == null ? "" : objectImage.optString("s"));
                    imagesBean.setM(objectImage.optString("m") == null ? "" : objectImage.optString("m"));
                    imagesBean.setB(objectImage.optString("b") == null ? "" : objectImage.optString("b"));
                    banner.setImages(imagesBean);
                }
                banner.setLink((String) (mapBanner.get("link") == null ? "" : mapBanner.get("link")));
                banner.setType((String) (mapBanner.get("type") == null ? "" : mapBanner.get("type")));
                banner.setInput_id((String) (mapBanner.get("input_id") == null ? "" : mapBanner.get("input_id")));
                banner.setDesc((String) (mapBanner.get("desc") == null ? "" : mapBanner.get("desc")));
                banner.setCreate_time((String) (mapBanner.get("create_time") == null ? "" : mapBanner.get("create_time")));
                bannerBeen.add(banner);
            }
        }

        return bannerBeen;
    }

    /**
     * Maps discovery items as getIndexRecBeans does, but leaves num_of_listen unset and shares one
     * QuesDao across the loop. The same cast, number-parsing and missing-images rules apply.
     */
    private List<IndexRecBean> getUserLists(String result) {
        String jsonStr = JsonUtils.nullValuesAsDash(result);
        List<IndexRecBean> indexRecBeans = new ArrayList<>();

        //解析list数据
        List<Map<String, Object>> listMap = JsonUtils.getListForJson(jsonStr);
        QuesDao quesDao = new QuesDao();
        for (Map<String, Object> objectMap : listMap) {

            IndexRecBean data = new IndexRecBean();
            data.setQuesId((String) objectMap.get("id"));

            if (objectMap.get("tags") != null) {
                JSONArray tagsArray = (JSONArray) objectMap.get("tags");
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < tagsArray.length(); i++) {
                    try {
                        tags.add(tagsArray.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                data.setTags(tags);
            }

            if (objectMap.get("num_of_fav") instanceof String) {
                int numofFav = "-".equals(objectMap.get("num_of_fav")) ? 0 : Integer
                    .parseInt((String) objectMap.get("num_of_fav"));
                data.setNumofFav(numofFav);
            } else if (objectMap.get("num_of_fav") instanceof Integer) {
                data.setNumofFav((Integer) objectMap.get("num_of_fav"));
            }

            if (objectMap.get("num_of_pay") instanceof String) {
                int aNumHeared = "-".equals(objectMap.get("num_of_pay")) ? 0 : Integer
                    .parseInt((String) objectMap.get("num_of_pay"));
                data.setaNumHeared(aNumHeared);
            } else if (objectMap.get("num_of_pay") instanceof Integer) {
                data.setaNumHeared((Integer) objectMap.get("num_of_pay"));
            }

            data.setQuesContent((String) objectMap.get("content"));

            if (objectMap.get("is_anonymous") instanceof String) {
                int isAnonymous = "-".equals(objectMap.get("is_anonymous")) ? 0 : Integer
                    .parseInt((String) objectMap.get("is_anonymous"));
                data.setAnonymous(isAnonymous);
            } else if (objectMap.get("is_anonymous") instanceof Integer) {
                data.setAnonymous((Integer) objectMap.get("is_anonymous"));
            }
            if (objectMap.get("status") instanceof String) {
                int status = "-".equals(objectMap.get("status")) ? 0 : Integer
                    .parseInt((String) objectMap.get("status"));
                data.setStatus(status);
            } else if (objectMap.get("status") instanceof Integer) {
                data.setStatus((Integer) objectMap.get("status"));
            }

            if (objectMap.get("is_free") instanceof String) {
                int isFree = "-".equals(objectMap.get("is_free")) ? 0 : Integer
                    .parseInt((String) objectMap.get("is_free"));
                data.setFree(isFree);
            } else if (objectMap.get("is_free") instanceof Integer) {
                data.setFree((Integer) objectMap.get("is_free"));
            } else {
                data.setFree(0);
            }

            //解析images
            String objImages = objectMap.get("images").toString();
            if (!objImages.equalsIgnoreCase("")) {
                List<ImageBean> imageBeen = new ArrayList<>();
                List<Map<String, Object>> listImagMaps = JsonUtils.getListForJson(objImages);
                for (Map<String, Object> mapImge : listImagMaps) {
                    ImageBean imgBeen = new ImageBean();
                    imgBeen.setS((String) mapImge.get("s"));
                    imgBeen.setB((String) mapImge.get("b"));
                    imgBeen.setM((String) mapImge.get("m"));
                    imageBeen.add(imgBeen);
                }
                data.setImages(imageBeen);
            }
            //解析answer数据

            Object objAnswer = objectMap.get("answer");
            // As in getIndexRecBeans, an empty answer string leaves isAnswered unset.
            if (objAnswer != null) {
                String objAnswers = objectMap.get("answer").toString();
                if (objAnswers != null && !objAnswers.equalsIgnoreCase("")) {
                    data.setIsAnswered(1);
                    AnswerBean answerBean = quesDao.getAnswerBean(objAnswers);
                    data.setaAudioPath(answerBean.getContent());
                    data.setDuration(answerBean.getDuration());
                    data.setIsVerified(answerBean.getUser().getIs_verified());
                    data.setaUserId(answerBean.getUser().getId());
                    data.setaUserName(answerBean.getUser().getName());
                    data.setaShortDesc(answerBean.getUser().getShort_desc());
                    data.setaAvatar(answerBean.getUser().getAvatar());
                }
            } else {
                data.setIsAnswered(0);
            }
            indexRecBeans.add(data);
        }
        return indexRecBeans;
    }

}
