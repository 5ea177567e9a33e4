/*
 * Wraps a nullable result code and a list of OrderInfo entries with plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse implements Serializable {
    /**
     * Boxed Integer: null when absent, and unboxing it then throws NullPointerException.
     */
    private Integer resultCode;
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
