/*
 * Serializable message-box result exposed through public fields with no accessors; it does not
 * extend BaseResponse and declares its own resultCode.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：【消息盒子】的响应解析类
 *
 */
public class MessageBoxResponse implements Serializable {

    public int resultCode;
    public int usr_msgcot;
    /**
     * 建议
     */
    public int usr_msgadvicecot;
    public int usr_commentcot;
    /**
     * 消息箱数组
     */
    public List<MessageItem> msgboxList;
}
