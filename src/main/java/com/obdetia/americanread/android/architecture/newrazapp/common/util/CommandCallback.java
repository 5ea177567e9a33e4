package com.obdetia.americanread.android.architecture.newrazapp.common.util;

/**
 * 处理子线程信息的监听回调类
 * 
 */
public interface CommandCallback {

    // 读取信息的回调方法
    public void onReadLine(String info);

    // 读取错误信息的回调方法
    public void onReadError(String errorInfo);

    // 操作结束的回调方法
    public void onCommandFinish();
}
