/*
 * Shows a wrap-content, focusable popup listing image rows, one background drawable per item, and
 * dims the host activity's window as soon as it is built. The constructor stores the activity,
 * items, drawable ids, row size and scale before init, which reads them. The adapter counts rows
 * from items and picks each row's drawable by position from backgroundResIds, so both lists must
 * be parallel and items must be non-null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class StumagPopupWindow<T> extends PopupWindow {

    private Activity activity ;

    private LayoutInflater inflater;
    private List<T> items;

    /**
     * Drawable resource ids parallel to items; the raw List argument is stored here, so its
     * entries must be Integers.
     */
    private  List<Integer> backgroundResIds=new ArrayList<>();
    private ListView listView;
    private ImageAdapter adapter;

    private int itemSize;

    /**
     * Multiplier for each row's top and bottom margins.
     */
    private float  scale;

    public StumagPopupWindow(Activity activity, List<T> items,List backgroundResIds, AdapterView.OnItemClickListener itemClickListener, int itemSize,float scale) {
        super(activity);
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.backgroundResIds=backgroundResIds;
        this.itemSize = itemSize;
        this.activity = activity;
        this.scale=scale;
        init(itemClickListener);
    }

    private void init(AdapterView.OnItemClickListener itemClickListener){
        View view = inflater.inflate(R.layout.stumag_popwindow,
                null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // dim the host window while the popup is shown
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Setting alpha to 0.6 on the window attributes makes the whole activity window 60%
        // opaque, taking effect at construction.
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter = new ImageAdapter());
        listView.setOnItemClickListener(itemClickListener);
    }

    private class ImageAdapter extends BaseAdapter{

        public int getCount() {
            // No null check here, so items must be set.
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder = null;
            LogUtils.e("getView  "+position+"itemLen  "+itemSize);
            if(convertView == null){
                holder = new ImageItemHolder();
                convertView = inflater.inflate(R.layout.stumag_popwindow_item,null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
                convertView.setTag(holder);
            }else{
                holder = (ImageItemHolder) convertView.getTag();
            }
            // With a null or empty id list the row keeps the layout's own image settings; for
            // example, an itemSize of 200 and a scale of 2 give an icon height of 80 and top and
            // bottom margins of 30 each.
            if(null!= backgroundResIds && backgroundResIds.size()>0){

                uiUtils.setViewHeight(holder.iconView, (int) (itemSize*0.4));
                uiUtils.setViewLayoutMargin(holder.iconView, 0, (int) (15*scale), 0, (int) (15*scale));
                // The drawable is set as the view's background, not its image source.
                holder.iconView.setBackgroundResource(backgroundResIds.get(position));

            }

            return convertView;
        }

    }

    private class ImageItemHolder{


        private ImageView iconView;
    }
}
