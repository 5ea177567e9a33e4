/*
 * Shows a list of group entries in a focusable drop-down popup with a transparent background, each
 * row a label plus an optional icon. The constructor stores the items, row size and context, then
 * init inflates the window and wires a private adapter and the caller's click listener into its
 * list. The adapter reads the items field on each call. Each item must be a GroupList.GroupInfo,
 * because getView casts to that type for the label text.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupList;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class GroupSpinnerPopupWindow<T> extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's argument, which may be null; the adapter then reports zero
     * rows.
     */
    private List<T> items=new ArrayList<>();

    private List<String> typeCodes=new ArrayList<>();
    private  List<String> iconNames=new ArrayList<>();
    private ListView listView;
    private GroupAdapter adapter;

    /**
     * Row size that scales each row's views; zero or less leaves the layout's own sizes.
     */
    private int itemSize;

    /**
     * Read by init to choose between a background shape and a bottom margin on the list.
     */
    private boolean upStyle = false;

    public GroupSpinnerPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener itemClickListener, int itemSize) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemSize = itemSize;
        this.context = context;
        init(itemClickListener);
    }

    private void init(AdapterView.OnItemClickListener itemClickListener){
        // The layout must hold a ListView with id listview, and the popup wraps its content in
        // both directions.
        View view = inflater.inflate(R.layout.spiner_window_layout,
                null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background drawable, so only the list's own background shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter = new GroupAdapter());
        listView.setOnItemClickListener(itemClickListener);
        // Either applies the shape_popupwindow_list_up background or sets a bottom margin of 40 on
        // the list through uiUtils.
        if (upStyle)
            listView.setBackgroundResource(R.drawable.shape_popupwindow_list_up);
        else
            uiUtils.setViewLayoutMargin(listView, 0, 0,0,40);
    }

    private class GroupAdapter extends BaseAdapter{

        public int getCount() {
            if(items != null){

                return items.size();
            }
            return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated and its views cached in a holder on the view's tag, while a
         * recycled row reuses that holder; the row is then sized from itemSize, given its icon,
         * and its label is set or hidden.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupItemHolder holder = null;
            LogUtils.e("getView  "+position+"itemLen  "+itemSize);
            if(convertView == null){
                holder = new GroupItemHolder();
                convertView = inflater.inflate(R.layout.spiner_item_layout,null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.fvIcon);
                convertView.setTag(holder);
            }else{
                holder = (GroupItemHolder) convertView.getTag();
            }
            // Scales the row from itemSize; for example 100 gives a label height of 100, an 80 by
            // 80 icon with a left margin of 10, and 50 px text in the stu_select color.
            if(itemSize > 0){
                uiUtils.setViewHeight(holder.nameView,itemSize);
                uiUtils.setViewHeight(holder.iconView,(int) (itemSize*0.8));
                uiUtils.setViewWidth(holder.iconView,(int) (itemSize*0.8));
                uiUtils.setViewLayoutMargin(holder.iconView,(int)(itemSize*0.1), 0, 0, 0);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (itemSize*0.5));
                holder.nameView.setTextColor(ContextCompat.getColor(context,
                        R.color.stu_select));
            }

            // typeCodes is checked first and must have an entry for every position; its icon is
            // 60% of itemSize, so 100 gives 60 by 60, replacing the 80 set above.
            if(typeCodes!=null &&typeCodes.size()>0){
                uiUtils.setViewHeight(holder.iconView,(int) (itemSize*0.6));
                uiUtils.setViewWidth(holder.iconView,(int) (itemSize*0.6));
                if("ALL".equals(typeCodes.get(position))){
                    holder.iconView.setVisibility(View.GONE);
                }else if("GROUP".equals(typeCodes.get(position))){
                    holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.stumg));
                }else if("CLSCOT".equals(typeCodes.get(position))){
                    holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.clscot));
                }else if("B".equals(typeCodes.get(position))){
                    holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.abook));
                }else if("C".equals(typeCodes.get(position))){
                    holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.bbook));
                }else{
                    holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.abook));
                }
            }else  if(iconNames!=null &&iconNames.size()>0){
                holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + iconNames.get(position)));
            }else{
                holder.iconView.setVisibility(View.GONE);
            }
            // The empty test uses the item's toString, while the shown text comes from
            // getQun_name; an empty item shrinks the label to width 1 and hides it while it keeps
            // its place.
            if (commonUtils.isEmpty(getItem(position).toString())) {
                uiUtils.setViewWidth(holder.nameView,1);
                holder.nameView.setVisibility(View.INVISIBLE);
            }
            else{
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(((GroupList.GroupInfo)getItem(position)).getQun_name());
            }

            return convertView;
        }

    }

    private class GroupItemHolder{
        private TextView nameView;

        private SimpleDraweeView iconView;
    }
}
