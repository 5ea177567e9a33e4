/*
 * Shows one class's students as RecyclerView rows, each with the student's name. setData stores a
 * class id and a list, and clear empties both; each call triggers a full refresh. Row sizes come
 * from a preferred width and scale read once in the constructor. Each row's marker drawable and
 * text colour follow the student's ifSelect value. A tap on the row or the name is passed to the
 * listener with the current class id, the student and the position; the adapter itself never
 * changes the selection.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

import androidx.core.content.ContextCompat;

public class UserChooseAdapter extends RecyclerView.Adapter<UserChooseAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    private List<StudentProfile>items;
    /**
     * Stays empty until setData runs and returns to empty after clear, so clicks in that state
     * report an empty class id.
     */
    private String classId="";
    private float scale;
    private int width;

    public UserChooseAdapter(Context context,OnItemClickListener listener){
        this.context=context;
        this.listener=listener;
        // Read once here, so preference changes made later do not resize rows of this adapter
        // instance.
        scale= uiUtils.getPrefScal(context);
        width=uiUtils.getPrefWidth(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int  viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_chooseitem, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Items is non-null here because getItemCount reports 0 while the list is null, so no row
        // gets bound.
        final StudentProfile student = items.get(position);

        // Row is one sixth of the width wide and a third of that tall, using integer division: a
        // width of 1200 gives 200 by 66 px.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(width / 6, width / 6 /3);

        holder.relayItemMain.setLayoutParams(params);

        holder.relayItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(classId, student, position);
                }
            }
        });

        // With scale 1.5 the name box is 375 by 129 px and the text is 77 px (51.6 × 1.5 = 77.4,
        // truncated).
        RelativeLayout.LayoutParams stuTextParams=new RelativeLayout.LayoutParams((int)(250*scale),
                (int)(86*scale));
        holder.tvStu.setLayoutParams(stuTextParams);
        holder.tvStu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(scale * 51.6));

        int ifselect = student.getIfSelect();

        final Drawable drawable;
        // Zero means not selected; every other value is treated as selected.
        if(ifselect==0){

            LogUtils.e(position+"bindView 未选中");
            drawable=ContextCompat.getDrawable(context,R.drawable.mail_stu_pointnull);
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // own bounds; here that is 50 by 50 px.
            drawable.setBounds(0, 0, 50, 50);
            holder.tvStu.setCompoundDrawables(drawable, null, null, null);
            holder.tvStu.setTextColor(ContextCompat.getColor(context,R.color.stu_selectno));
        }else{
            LogUtils.e(position+"bindView 已选中");
            drawable=ContextCompat.getDrawable(context,R.drawable.mail_stu_point);
            drawable.setBounds(0, 0, 50, 50);
            holder.tvStu.setCompoundDrawables(drawable, null, null, null);
            holder.tvStu.setTextColor(ContextCompat.getColor(context,R.color.stu_select));
        }

        // The name view gets the same callback as the row, so a tap on either part reports the
        // same student.
        holder.tvStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(classId, student, position);
                }
            }
        });

        holder.tvStu.setText(student.getUsr_name());

    }


    public void clear(){
        classId="";
        // Only this adapter's reference is dropped; the caller's list is left untouched.
        if(items!=null)items=null;
        notifyDataSetChanged();
    }


    public List<StudentProfile> getItems() {
        return items;
    }

    public String getClassId() {
        return classId;
    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }else{
            return 0;
        }
    }

    /**
     * The list is kept by reference, so later changes by the caller show after the next notify.
     */
    public void setData(String classId,List<StudentProfile>stuItems){
        this.classId=classId;
        items=stuItems;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_stu)
        TextView tvStu;
        @BindView(R.id.relay_itemMain)
        RelativeLayout relayItemMain;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(String classId, StudentProfile studentProfile, int position);
    }

}
