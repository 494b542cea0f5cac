/*
 * Sends one JSON request off the main thread and turns its outcome into exactly one listener call
 * on the main thread. httpPut builds the URL from getServer() plus path, serializes params with
 * Gson and hands the POST to a shared thread pool. There, post reads the reply text, answer picks
 * the callback, and the chosen Runnable is posted to the main looper. Network and HTTP errors
 * become NETWORK_ERROR, and malformed replies become DATA_ERROR.
 */
package com.obveren.meida.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.meida.listener.HttpDoneListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 联网请求：把参数对象转成 JSON 发给服务器，在主线程回调结果。
 * 服务器的回复是 {"code":0,"msg":"","data":{...}}：code 为 0 时把 data 的 JSON 文本交给 requestSuccess，
 * data 为空时调 requestEmpty；code 不为 0 时把 code 和 msg 交给 requestFailed。每个请求只回调一次。
 */
public class HttpCommonUtils {

    /** 连不上服务器、读写失败 */
    public static final int NETWORK_ERROR = -1;
    /** 服务器回复的不是约定的 JSON */
    public static final int DATA_ERROR = -2;

    /**
     * A cached pool makes threads as needed and reuses idle ones; daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 服务器地址（以 "/" 结尾）。系统属性 meida.server 可以改用别的服务器，没有设置时用正式地址。
     */
    public static String getServer() {
        // path is appended straight after this, so it must not start with "/": "home/index" gives
        // the server address followed by home/index.
        return System.getProperty("meida.server", "http://app.example/meida/");
    }

    public static void httpPut(Context context, String path, Object params, final String tag, final HttpDoneListener listener) {
        final String url = getServer() + path;
        // Serialization happens on the caller's thread, before the work goes to the pool.
        final String body = new Gson().toJson(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable callback;
                try {
                    // Parse errors in answer, such as text that is not JSON or a reply without
                    // "code", throw RuntimeExceptions, which the second catch turns into
                    // DATA_ERROR.
                    callback = answer(post(url, body), tag, listener);
                } catch (IOException e) {
                    // This also covers a non-200 status, which post throws as an IOException.
                    callback = failed(NETWORK_ERROR, "网络连接失败，请检查网络", tag, listener);
                } catch (RuntimeException e) {
                    callback = failed(DATA_ERROR, "服务器数据异常", tag, listener);
                }
                // Exactly one Runnable is posted per request, so the listener hears once and
                // always on the main thread.
                new Handler(Looper.getMainLooper()).post(callback);
            }
        });
    }

    private static Runnable answer(String text, final String tag, final HttpDoneListener listener) {
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        final int code = reply.get("code").getAsInt();
        final String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
        if (code != 0) {
            return failed(code, msg, tag, listener);
        }
        final JsonElement data = reply.get("data");
        // A data key that is missing or holds JSON null gives requestEmpty with the server's msg.
        if (data == null || data.isJsonNull()) {
            return new Runnable() {
                @Override
                public void run() {
                    listener.requestEmpty(msg, tag);
                }
            };
        }
        // data is passed on as compact JSON text: {"list":[]} becomes the string {"list":[]}.
        final String result = data.toString();
        return new Runnable() {
            @Override
            public void run() {
                listener.requestSuccess(result, tag);
            }
        };
    }

    private static Runnable failed(final int code, final String msg, final String tag, final HttpDoneListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                listener.requestFailed(code, msg, tag);
            }
        };
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each give up after 15 seconds, with an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Any other status, such as 500, is treated as a network error and no body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // The connection is closed in finally, so this also happens when a step above throws.
            connection.disconnect();
        }
    }
}
