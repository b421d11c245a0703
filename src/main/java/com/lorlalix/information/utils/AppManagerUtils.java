package com.lorlalix.information.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: BaseActivity adds itself when created and leaves when destroyed.
 */
public class AppManagerUtils {

    /**
     * Static, so an activity stays here until it is destroyed or finishAllActivity clears the
     * stack.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // Each one also leaves the stack in its own onDestroy; looping over a copy keeps that safe.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // finish() only requests the close, and each onDestroy comes later, so the stack is
        // emptied now; those later removes then find nothing.
        activityStack.clear();
    }
}
