/*
 * Feeds a grid of student name cells, one per entry in the held list. Each cell's size comes from
 * itemSize and its text size from scale, and its dot icon and text colour follow the student's
 * select flag. A tap on the cell or on its label goes to the listener with the current key, the
 * student and the position. setData sets the key and adopts or appends a list, and clearData drops
 * it. getView skips binding on repeated position-0 calls, using counters that notifyDataSetChanged
 * resets, and refreshItem rebinds one visible cell in place.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

public class StudentChooseAdapter extends InflaterBaseAdapter {

    /**
     * The first setData keeps the caller's list object itself, so later setData calls append into
     * that same list.
     */
    private List<StudentProfile> students;
    private String currentKey = "";
    private float scale = 1.0f;
    /**
     * Counts back-to-back getView calls for position 0. Any other position resets it to zero.
     */
    private int repeatedGetViewCount = 0;
    /**
     * Counts position-0 getView calls made while the parent had no child views yet.
     */
    private int emptyChildCount = 0;
    private Context appContext;
    private int itemSize;
    private OnStudentClickListener listener;

    public StudentChooseAdapter(Context context, int itemSize, float scale) {
        super(context);
        this.appContext = context.getApplicationContext();
        this.itemSize = itemSize;
        this.scale = scale;
    }

    private void bindItem(final StudentViewHolder holder, final int position, final StudentProfile student) {
        // Each cell is a sixth of itemSize wide and a third of that tall, with integer division.
        // For example, itemSize 600 gives 100 by 33 pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize / 6, (itemSize / 6) / 3);
        holder.layoutMain.setLayoutParams(params);
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStudentClick(currentKey, student, position);
            }
        });

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams((int) (250 * scale), (int) (86 * scale));
        holder.nameLabel.setLayoutParams(nameParams);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is raw pixels scaled from a 51.6
        // design value. For example, scale 0.5 gives 25.
        holder.nameLabel.setTextSize(0, (int) (51.6 * scale));

        // Only a flag of 0 draws the empty dot and unselected colour. Any other value uses the
        // selected style.
        if (student.getIfSelect() == 0) {
            LogUtils.e(position + "bindView 未选中");
            Drawable drawable = ContextCompat.getDrawable(appContext, R.drawable.mail_stu_pointnull);
            drawable.setBounds(0, 0, 50, 50); //one point stands for one pixel
            holder.nameLabel.setCompoundDrawables(drawable, null, null, null);
            holder.nameLabel.setTextColor(ContextCompat.getColor(appContext, R.color.stu_selectno));
        } else {
            LogUtils.e(position + "bindView 已选中");
            Drawable drawable = ContextCompat.getDrawable(appContext, R.drawable.mail_stu_point);
            drawable.setBounds(0, 0, 50, 50); //one point stands for one pixel
            holder.nameLabel.setCompoundDrawables(drawable, null, null, null);
            holder.nameLabel.setTextColor(ContextCompat.getColor(appContext, R.color.stu_select));
        }

        holder.nameLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStudentClick(currentKey, student, position);
            }
        });
        holder.nameLabel.setText(student.getUsr_name());
    }

    /**
     * The key is replaced on every call, while the student list only grows until clearData sets it
     * to null.
     */
    public void setData(String key, List<StudentProfile> studentList) {
        currentKey = key;
        if (students == null) {
            students = studentList;
        } else {
            students.addAll(studentList);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The grid may call getView for position 0 several times in one layout pass. This counter
        // detects those repeats.
        if (position == 0) {
            repeatedGetViewCount++;
        } else {
            repeatedGetViewCount = 0;
        }

        if (position == 0 && parent.getChildCount() == 0) {
            emptyChildCount++;
        }

        // From the second back-to-back position-0 call, the view is returned unbound. This happens
        // when the parent already has children, or when it is empty and has been seen empty more
        // than once.
        if (repeatedGetViewCount > 1) {
            if (parent.getChildCount() == 0) {
                if (emptyChildCount > 1) {
                    return convertView == null ? inflateView(R.layout.mail_chooseitem) : convertView;
                }
            } else {
                return convertView == null ? inflateView(R.layout.mail_chooseitem) : convertView;
            }
        }

        LogUtils.e("chooseAdapter getView position " + position);

        View view;
        final StudentViewHolder holder;
        // A view inflated by the early return above has no holder tag. The tag check makes it be
        // inflated again here instead of cast.
        if (convertView == null || convertView.getTag() == null) {
            view = inflateView(R.layout.mail_chooseitem);
            holder = new StudentViewHolder();
            holder.layoutMain = (RelativeLayout) view.findViewById(R.id.relay_itemMain);
            holder.nameLabel = (TextView) view.findViewById(R.id.tv_stu);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StudentViewHolder) view.getTag();
        }

        // Reached only when getCount is above zero, so students is non-null here.
        final StudentProfile student = students.get(position);
        bindItem(holder, position, student);

        return view;

    }

    /**
     * After this getCount returns 0. The next setData adopts its list rather than appending.
     */
    public void clearData() {
        currentKey = "";
        if (students != null)
            students = null;
    }

    /**
     * The position must be on screen: getChildAt takes an offset from the first visible position.
     * For example, position 7 with first visible 4 is child 3.
     */
    public void refreshItem(int position, GridView view) {
        LogUtils.e("GridView update " + position);
        int pos = position;
        View rowView = view.getChildAt(pos - view.getFirstVisiblePosition());
        StudentViewHolder holder = (StudentViewHolder) rowView.getTag();
        bindItem(holder, position, students.get(position));
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting both counters lets the next layout pass bind position 0 normally.
        repeatedGetViewCount = 0;
        emptyChildCount = 0;
        super.notifyDataSetChanged();
    }

    public String getKey() {
        return currentKey;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public StudentProfile getItem(int position) {
        return students.get(position);
    }

    public void setOnStudentClickListener(OnStudentClickListener listener) {
        this.listener = listener;
    }

    class StudentViewHolder {
        RelativeLayout layoutMain;
        TextView nameLabel;
    }

    public interface OnStudentClickListener {
        public void onStudentClick(String key, StudentProfile student, int position);
    }

}
