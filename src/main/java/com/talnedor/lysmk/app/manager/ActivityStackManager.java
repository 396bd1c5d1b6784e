/*
 * Keeps every pushed Activity in two structures: a Stack in push order, and a map from each
 * Activity's class to the latest instance of that class. push writes to both. removeActivity
 * removes the instance from the stack and clears its map entry only if the entry still points at
 * that same instance. finishActivity and getActivity work through the map alone. destroy finishes
 * every stacked Activity and empties both structures, and getInstance hands out the one shared
 * manager.
 */
package com.talnedor.lysmk.app.manager;

import android.app.Activity;
import android.util.ArrayMap;

import java.util.Map;
import java.util.Stack;

/**
 * Activity管理类控制器,Activity入栈,出栈操作
 */
public class ActivityStackManager implements LifecycleManager {
    private Stack<Activity> activityStack;
    private static ActivityStackManager instance;
    /**
     * Holds one Activity per class, so pushing a second instance of a class replaces the first
     * here while both stay in the stack.
     */
    private Map<Class, Activity> activityMap;

    private ActivityStackManager() {
        activityStack = new Stack<>();
        activityMap = new ArrayMap<>();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 绑定Class和Activity对象
     *
     * @param activity
     */
    public void push(Activity activity) {
        activityMap.put(activity.getClass(), activity);
        activityStack.add(activity);
    }

    /**
     * 根据Class删除Activity
     *
     * @param aClass
     */
    public void finishActivity(Class aClass) {
        // Finishes and unmaps the instance registered for the class; the stack keeps that instance
        // until removeActivity is called with it.
        if (activityMap.get(aClass) != null) {
            activityMap.get(aClass).finish();
            activityMap.remove(aClass);
        }
    }

    /**
     * Returns the manager's own stack, so a caller that changes it changes the manager's state.
     */
    public Stack<Activity> getStack() {
        return activityStack;
    }

    /**
     * 根据Class查找Activity
     *
     * @param aClass
     */
    public <T extends Activity> T getActivity(Class<T> aClass) {
        // Returns null when nothing is registered for the class; the unchecked cast holds because
        // entries are keyed by getClass(), so a hit is exactly that class.
        if (activityMap != null && activityMap.size() > 0) {
            return (T) activityMap.get(aClass);
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
        // Identity check: if A1 and then A2 of class A were pushed, the map holds A2, and removing
        // A1 leaves A2's entry in place.
        if (activity != null && activityMap.get(activity.getClass()) == activity) {
            activityMap.remove(activity.getClass());
        }
    }

    public boolean isEmpty() {
        return activityStack.isEmpty();
    }

    @Override
    public void init() {
        // Clears only the stack; map entries pushed earlier remain.
        activityStack.clear();
    }

    @Override
    public void destroy() {
        // Finishes activities from the bottom of the stack upward, skipping null entries, before
        // clearing both structures.
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
        activityMap.clear();
    }

    public <T extends Activity> boolean isActivityAlive(Class<T> clazz) {
        T activity = getActivity(clazz);
        // An Activity counts as alive only if it is registered, not finishing and not yet
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
