/*
 * A general drop-down popup that lists items by their toString, with optional per-row icons chosen
 * either from type codes or from icon names. Four constructors fill different mixes of items,
 * typeCodes, iconNames and upStyle before calling init, which reads upStyle and attaches a private
 * adapter and the caller's click listener to the list. The adapter reads the items field on every
 * call, so setItems can swap the list and redraw the rows. When typeCodes or iconNames is
 * non-empty, it must cover every item position.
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
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SpinnerPopupWindow2<T> extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;
    /**
     * May become null through a constructor or setItems, which the adapter treats as zero rows.
     */
    private List<T> items=new ArrayList<>();

    private List<String> typeCodes=new ArrayList<>();
    private  List<String> iconNames=new ArrayList<>();
    private ListView listView;
    private SpinnerAdapter adapter;

    /**
     * Row size that scales each row; zero or less keeps the layout's own sizes.
     */
    private int itemSize;

    /**
     * Must be set before init runs, which is why the isUp constructors assign it before calling
     * init.
     */
    private boolean upStyle = false;

    public SpinnerPopupWindow2(Context context, List<T> items, AdapterView.OnItemClickListener itemClickListener, int itemSize) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemSize = itemSize;
        this.context = context;
        init(itemClickListener);
    }

    /**
     * Inflates spiner_window_layout, which must contain a ListView with id listview, as a
     * wrap-content, focusable popup with a transparent background.
     */
    private void init(AdapterView.OnItemClickListener itemClickListener){
        View view = inflater.inflate(R.layout.spiner_window_layout,
                null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter = new SpinnerAdapter());
        listView.setOnItemClickListener(itemClickListener);
        // The up style applies the shape_popupwindow_list_up background; otherwise the list gets a
        // bottom margin of 40.
        if (upStyle)
            listView.setBackgroundResource(R.drawable.shape_popupwindow_list_up);
        else
            uiUtils.setViewLayoutMargin(listView, 0, 0,0,40);
    }

    /**
     * Relies on init having created the adapter, which every constructor does; the new list's size
     * becomes the row count at once.
     */
    public void setItems(List<T> items){
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Also clears the list divider, so rows are drawn without separators.
     */
    public void setListBackground(int resource){
        listView.setBackgroundResource(resource);
        listView.setDivider(null);
    }

    /**
     * Type-code variant: each code picks the icon for the row at the same position.
     */
    public SpinnerPopupWindow2(Context context, List<T> items, List<String> typeCodes, AdapterView.OnItemClickListener itemClickListener, int itemSize) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.typeCodes=typeCodes;
        this.itemSize = itemSize;
        this.context = context;
        init(itemClickListener);
    }

    public SpinnerPopupWindow2(Context context, List<T> items, AdapterView.OnItemClickListener itemClickListener, int itemSize, boolean isUp) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemSize = itemSize;
        this.context = context;
        this.upStyle = isUp;
        init(itemClickListener);
    }


    /**
     * Icon-name variant: entry i names the icon for row i.
     */
    public SpinnerPopupWindow2(Context context, List<T> items,List iconnames, AdapterView.OnItemClickListener itemClickListener, int itemSize, boolean isUp) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.iconNames=iconnames;
        this.itemSize = itemSize;
        this.context = context;
        this.upStyle = isUp;
        init(itemClickListener);
    }

    private class SpinnerAdapter extends BaseAdapter{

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
         * Inflates a row and caches its views and the label's layout width in a holder the first
         * time, reuses that holder for recycled rows, then sizes the views, chooses the icon, and
         * fills or hides the label.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            SpinnerItemHolder holder = null;
            LogUtils.e("getView  "+position+"itemLen  "+itemSize);
            if(convertView == null){
                holder = new SpinnerItemHolder();
                convertView = inflater.inflate(R.layout.spiner_item_layout,null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.fvIcon);
                // Captured once per inflated row so that a label shrunk for an empty item can be
                // restored when the row is reused for a non-empty one.
                holder.nameWidth = holder.nameView.getLayoutParams().width;
                convertView.setTag(holder);
            }else{
                holder = (SpinnerItemHolder) convertView.getTag();
            }
            // With an itemSize of 100: label height 100, an 80 by 80 icon with a left margin of
            // 10, and 50 px text in stu_select.
            if(itemSize > 0){
                uiUtils.setViewHeight(holder.nameView,itemSize);
                uiUtils.setViewHeight(holder.iconView,(int) (itemSize*0.8));
                uiUtils.setViewWidth(holder.iconView,(int) (itemSize*0.8));
                uiUtils.setViewLayoutMargin(holder.iconView,(int)(itemSize*0.1), 0, 0, 0);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (itemSize*0.5));
                holder.nameView.setTextColor(ContextCompat.getColor(context,
                        R.color.stu_select));
            }

            // Type codes take precedence over icon names; here the icon shrinks to 60% of
            // itemSize, 60 by 60 for 100.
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
            // An empty label collapses the text view to width 1 and hides it while keeping the row
            // in place; a non-empty label gets the layout width back.
            if (commonUtils.isEmpty(getItem(position).toString())) {
                uiUtils.setViewWidth(holder.nameView,1);
                holder.nameView.setVisibility(View.INVISIBLE);
            }
            else{
                ViewGroup.LayoutParams nameParams = holder.nameView.getLayoutParams();
                nameParams.width = holder.nameWidth;
                holder.nameView.setLayoutParams(nameParams);
                holder.nameView.setVisibility(View.VISIBLE);
                // The label is the item's toString, the same string tested for emptiness above.
                holder.nameView.setText(getItem(position).toString());
            }

            return convertView;
        }

    }

    /**
     * Stored on each row's tag by getView.
     */
    private class SpinnerItemHolder{
        private TextView nameView;

        private int nameWidth;

        private SimpleDraweeView iconView;
    }
}
