/*
 * On each start command, starts a new thread that sets up push topics through SelreRixUtils: it
 * starts the client, lists topics, unsubscribes, then subscribes to a per-user topic and to the
 * fixed "user_0" topic, and lists topics again. The user id comes from the multi-process
 * "login_state" preferences. Binding is not supported, since onBind returns null.
 */
package com.obveren.meida.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obveren.meida.utils.SelreRixUtils;

public class MyPushService extends Service{

    private PushThread pushThread = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new thread is made on every start command, so each restart runs the whole setup again.
        pushThread = new PushThread();
        pushThread.start();
        Log.e("重启服务成功！","");
        // If the process is killed, the system recreates the service and calls this again with a
        // null intent.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public SharedPreferences sharedPreferences;


    class PushThread extends Thread{
        @Override
        public void run() {
            SelreRixUtils.selreRixStart(getApplicationContext());
            SelreRixUtils.getTopicList(getApplicationContext());
            SelreRixUtils.unSubscribeTopic(getApplicationContext());
            sharedPreferences = getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);              // 多进程共享的
            String id = sharedPreferences.getString("userid", "");
            Log.d("MyPushService", "用户绑定的topic:" + id);
            // An empty stored id gives the topic "user_", and id "42" gives "user_42".
            id = "user_" + id;
            // 订阅指定topic
            SelreRixUtils.subscribeTopic(getApplicationContext(), id);
            // 订阅广播topic
            SelreRixUtils.subscribeTopic(getApplicationContext(), "user_0");
            // 获取所有topic
            SelreRixUtils.getTopicList(getApplicationContext());
        }
    }
}
