package com.obdetia.americanread.android.architecture.newrazapp.common.util;

/**
 * 执行命令并返回命令输出结果字符串
 * 
 */
public class CommandResult {
    // 执行信息
    public String result = "";
    // 错误信息
    public String error = "";
}
