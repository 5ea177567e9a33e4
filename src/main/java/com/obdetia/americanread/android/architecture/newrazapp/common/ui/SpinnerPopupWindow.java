/*
 * Drop-down popup that lists items in a ListView, each row showing a teacher name and a class
 * name. Although generic, getView casts each item to ClassInfo2, so the list must hold ClassInfo2
 * entries or nulls. Row clicks go to the listener given to the constructor. setItems swaps the
 * list and refreshes the rows.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

/**
 * 老师班级下拉PopupWindow
 * @param <T>
 */
public class SpinnerPopupWindow<T> extends PopupWindow{

	private Context context;

	private List<T> items;
	private ItemAdapter adapter;
	private ListView listView;

	private LayoutInflater inflater;

	private float scale;
	
	public SpinnerPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener listener, float scale) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.scale = scale;
		init(listener);
	}
	
	private void init(AdapterView.OnItemClickListener listener){

		View view = inflater.inflate(R.layout.spiner_clas_layout, null);
		setContentView(view);
		// Wrap-content size lets the window take the width and height of the list it holds.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A transparent background drawable, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 重新设置下拉列表内容
	 * @param items
	 */
	public void setItems(List<T> items){
		this.items = items;
		// The adapter reads the items field on each call, so assigning the field and notifying is
		// enough to redraw.
		adapter.notifyDataSetChanged();
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows no rows instead of failing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Assumes a non-null list. ListView only asks for positions below getCount.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Holder pattern: finds the two TextViews once per inflated row and reuses them when
			// the row is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.spiner_item, null);
				holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.clsNameView = (TextView) convertView.findViewById(R.id.tv_name2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Size and text size are set again on every bind. Example: scale 2 gives a 190 px row
			// height and 95 px text.
			uiUtils.setViewHeight(holder.teacherNameView, (int) (95 * scale));
			holder.teacherNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (47.5 * scale));
			uiUtils.setViewHeight(holder.clsNameView, (int) (95 * scale));
			holder.clsNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (47.5 * scale));

			ClassInfo2 item = (ClassInfo2) items.get(position);
			// A null entry sets no text, so a reused row keeps the names it showed before.
			if(item != null) {
				holder.teacherNameView.setText(item.cls_teacher_name);
				holder.clsNameView.setText(item.cls_name);
			}
			return convertView;
		}

	}

	
	private class ViewHolder {
		TextView teacherNameView;
		TextView clsNameView;
	}
}
