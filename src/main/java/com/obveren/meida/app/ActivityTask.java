package com.obveren.meida.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity堆栈管理: every BaseActivity adds itself on create; the last one added is the current
 * one, even while it is finishing (BaseActivity.onBackPressed calls finishCurrentActivity after
 * super.onBackPressed). Activities that finished on their own and are gone stay until one of the
 * calls below drops them.
 */
public class ActivityTask {

    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes the last added activity that is not yet destroyed.
     */
    public static void finishCurrentActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isDestroyed()) {
                activity.finish();
                return;
            }
        }
    }

    /**
     * Finishes every activity of the given class.
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
