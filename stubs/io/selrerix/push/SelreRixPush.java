// Stand-in for the SelreRix push service (SDK and server; no registry serves it). The server side keeps, per app
// (package name), the topics the app has subscribed to; the client calls subscribe, unsubscribe one topic or all,
// and list. Kept in this process.
package io.selrerix.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SelreRixPush {

    /** The server's table: app package name -> subscribed topics, in subscription order. */
    private static final Map<String, Set<String>> TOPICS = new HashMap<>();

    private SelreRixPush() {
    }

    /** Connects the app to the push server, which opens a topic list for an app it has not seen. */
    public static synchronized void start(Context context) {
        topicsOf(context);
    }

    public static synchronized void subscribe(Context context, String topic) {
        topicsOf(context).add(topic);
    }

    public static synchronized void unsubscribe(Context context, String topic) {
        topicsOf(context).remove(topic);
    }

    public static synchronized void unsubscribeAll(Context context) {
        topicsOf(context).clear();
    }

    public static synchronized List<String> getTopics(Context context) {
        return new ArrayList<>(topicsOf(context));
    }

    private static Set<String> topicsOf(Context context) {
        String app = context.getPackageName();
        Set<String> topics = TOPICS.get(app);
        if (topics == null) {
            topics = new LinkedHashSet<>();
            TOPICS.put(app, topics);
        }
        return topics;
    }
}
