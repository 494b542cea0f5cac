package com.obveren.meida.utils;

import android.content.Context;

import java.util.List;

import io.selrerix.push.SelreRixPush;

/**
 * 推送: the app's calls to the SelreRix push service. Each user listens on topic "user_" + userid,
 * and every user on the broadcast topic "user_0".
 */
public class SelreRixUtils {

    /**
     * 连接推送服务
     */
    public static void selreRixStart(Context context) {
        SelreRixPush.start(context);
    }

    /**
     * 获取所有topic
     */
    public static List<String> getTopicList(Context context) {
        List<String> topics = SelreRixPush.getTopics(context);
        LoggerUtils.d("SelreRixUtils", "topics:" + topics);
        return topics;
    }

    /**
     * 订阅topic
     */
    public static void subscribeTopic(Context context, String topic) {
        SelreRixPush.subscribe(context, topic);
    }

    /**
     * 取消订阅所有topic
     */
    public static void unSubscribeTopic(Context context) {
        SelreRixPush.unsubscribeAll(context);
    }

    /**
     * 取消订阅指定topic
     */
    public static void unSubscribeTopic(Context context, String topic) {
        SelreRixPush.unsubscribe(context, topic);
    }
}
