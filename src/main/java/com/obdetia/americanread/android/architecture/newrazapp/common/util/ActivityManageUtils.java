/*
 * Keeps a single process-wide stack of Activity objects: screens are pushed on the front, looked
 * up or removed by identity or by class-name suffix, and finished in bulk. Index 0 of the list is
 * always the most recent push, so look() returns the newest one. The mutators that take a lock
 * synchronize on the singleton instance, so getInstance() has to have been called before any of
 * them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @说明
 *              Activity管理工具类
 * 
 */
public class ActivityManageUtils implements Iterable<Activity> {
    // 单例类实例
    private static ActivityManageUtils instance;
    // activity栈
    private LinkedList<Activity> activityStack;

    /**
     * 私有的构造函数
     */
    private ActivityManageUtils() {
        activityStack = new LinkedList<Activity>();
    }

    /**
     * 获取单例对象
     */
    public static synchronized ActivityManageUtils getInstance() {
        // Created lazily on the first call, and the method is synchronized so concurrent first
        // calls get one shared object.
        if (instance == null) {
            instance = new ActivityManageUtils();
        }
        return instance;
    }

    /**
     * 清空堆栈
     */
    public void clear() {
        synchronized (instance) {
            activityStack.clear();
        }
    }

    /**
     * finish所有activity
     */
    public void finishAllActivity() {
        // Iterates over a copy, so the stack can change while activities finish without breaking
        // the loop; null entries are skipped and the stack is emptied afterwards.
        List<Activity> listActivity = new ArrayList<Activity>(activityStack);
        int len = listActivity.size();
        for (int i = 0; i < len; i++) {
            if (listActivity.get(i) != null) {
                listActivity.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * finish所有activity，除第一页外面
     */
    public void finishOthersActivity() {
        List<Activity> listActivity = new ArrayList<Activity>(activityStack);
        int len = listActivity.size();
        // Starting at 1 keeps index 0, the most recently pushed activity; the finished ones stay
        // in the stack until they are removed.
        for (int i = 1; i < len; i++) {
            if (listActivity.get(i) != null) {
                listActivity.get(i).finish();
            }
        }
    }

    /**
     * 返回栈顶的activity，栈为空时返回null
     */
    public Activity look() {
        if (activityStack.size() > 0) {
            return activityStack.getFirst();
        } else
            return null;
    }

    /**
     * push对象入队
     */
    public void push(Activity activity) {
        synchronized (instance) {
            activityStack.addFirst(activity);
        }
    }

    /**
     * 对象出队
     */
    public boolean remove(Activity activity) {
        synchronized (instance) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();

                // Only the first element equal to the argument is removed; the method returns
                // false if none matches.
                if (next.equals(activity)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public String toString() {
        StringBuilder stackName = new StringBuilder("");
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            stackName.append(next.getClass().getSimpleName());
            // Each name is followed by " , ", so the result ends with that separator, and an empty
            // stack gives an empty string.
            stackName.append(" , ");
        }
        return stackName.toString();
    }

    /**
     * 移除并finish类名以指定字符串结尾的activity
     */
    public boolean remove(String packageName) {
        synchronized (instance) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();

                // Matches the first activity whose local class name ends with the given text, e.g.
                // "ui.MainActivity" matches "MainActivity"; that one activity is both removed and
                // finished.
                if (next.getLocalClassName().endsWith(packageName)) {
                    iterator.remove();
                    next.finish();
                    return true;
                }
            }
        }
        return false;
    }

    public LinkedList<Activity> getStack() {
        // Returns the live list, so changes made through it or through iterator() skip the lock
        // that push and remove use.
        return activityStack;
    }

    public Iterator<Activity> iterator() {
        return activityStack.iterator();
    }

    /**
     * @说明
     * @return 返回堆栈元素个数
     */
    public int length() {
        return activityStack.size();
    }
}
