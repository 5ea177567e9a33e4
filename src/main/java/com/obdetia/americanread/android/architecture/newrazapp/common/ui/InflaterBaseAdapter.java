/*
 * Abstract base for list adapters. It keeps a LayoutInflater built from the given context and
 * gives subclasses two helpers for getView: inflating a row layout and finding a child view
 * already cast to the type the caller expects.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class InflaterBaseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public InflaterBaseAdapter(Context cxt){
        this.context = cxt;
        this.inflater = LayoutInflater.from(cxt);
    }

    /**
     * 从特地的View上Find相应id的View
     *
     * @param vid 通过id让系统自动生成的VID
     * @param v   用于找该id对应View的特定的View
     * @param <V> 该id对应View的类型，其为View的子类
     * @return id对应的View，未找到返回null
     */
    protected <V extends View> V findView(int vid, View v) {
        // Unchecked cast. If V is the wrong type, a ClassCastException appears at the caller's
        // assignment, not here.
        return (V) v.findViewById(vid);
    }

    /**
     * 初始化列表项行，该函数返回的View将缓存在Adapter的convertView当中
     * 注意：该函数返回的View，将在Adapter的convertView中缓存
     */
    protected View inflateView(int layout) {
        // With a null parent, the layout params on the XML root are not applied to the inflated
        // row.
        return inflater.inflate(layout, null);
    }

}
