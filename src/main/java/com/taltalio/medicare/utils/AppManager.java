/*
 * Keeps a static stack of open activities so they can be finished by exact class or all at once.
 * addActivity prunes entries already finishing before pushing the new one, and both kill methods
 * remove what they finish from the stack.
 */
package com.taltalio.medicare.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 医保页面的栈，用于结算后一起关闭
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * Removing finishing entries first keeps closed pages from piling up; the new activity then
     * goes on top.
     */
    public static void addActivity(Activity activity) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /**
     * 关闭指定类的所有页面
     */
    public static void killActivity(Class<?> cls) {
        // Matches the exact runtime class, so subclasses of cls stay open; removing through the
        // iterator avoids a ConcurrentModificationException while deleting.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every listed page not already finishing, then empties the stack; pages opened later
     * must be added again.
     */
    public static void killAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
