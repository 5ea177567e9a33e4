/*
 * Shows a class's students as toggleable rows and keeps each student's selection in the student
 * objects themselves through their ifSelect flag. setData hands in the list, and onBindViewHolder
 * styles each row from its flag. A row click flips the flag, rebinds every row and then notifies
 * the registered listener. selectAll sets all flags at once, and the getters read the flags back
 * as a count or as comma-joined id and name strings, so callers see every click made since the
 * last setData.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TchAssStusAdapter extends RecyclerView.Adapter<TchAssStusAdapter.ViewHolder> {

    /**
     * Called after each row click, once the flag has flipped and the rows were told to rebind, so
     * a handler can read getSelectedCount or getSelectedIds straight away.
     */
    interface OnItemSelectedListener {
        void onSelectionChanged();
    }

    private Context context;
    private List<StudentProfile> stuList;
    private int screenWidth, screenHeight;
    private float scaling;
    private String clsId;
    private OnItemSelectedListener listener;

    /**
     * Scaling and screen size are read once here and reused for every row, so rows bound later do
     * not follow any later change in them.
     */
    public TchAssStusAdapter(Context context) {
        this.context = context;
        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_stu)
        TextView tvStu;
        @BindView(R.id.relay_itemMain)
        RelativeLayout relayItemMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Flips between 1 and 0; any flag other than 1, such as 0 or 2, becomes 1. A null list or a
     * position at or past the end is ignored, and no rebind is asked for.
     */
    private void toggleSelect(int pos) {
        if (stuList != null && stuList.size() > pos) {
            if (stuList.get(pos).getIfSelect() == 1) {
                stuList.get(pos).setIfSelect(0);
            } else {
                stuList.get(pos).setIfSelect(1);
            }
            // A full rebind is what redraws the clicked row's marker and colour, and it also
            // refreshes every row's position tag.
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        int count = 0;
        if (stuList != null && stuList.size() > 0) {
            for (StudentProfile stu : stuList) {
                if (stu.getIfSelect() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row width is a sixth of the screen and height a third of that, both by integer division:
        // a 1080 px wide screen gives 180 by 60 px.
        uiUtils.setViewWidth(holder.relayItemMain, screenWidth / 6);
        uiUtils.setViewHeight(holder.relayItemMain, screenWidth / 6 / 3);

        // The text box is sized in design units times scaling; at scaling 0.5 it is 125 by 43 px,
        // and the text size is (int)(0.5*51.6) = 25 px.
        uiUtils.setViewWidth(holder.tvStu, (int) ((float) 250 * scaling));
        uiUtils.setViewHeight(holder.tvStu, (int) ((float) 86 * scaling));
        holder.tvStu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 51.6));

        StudentProfile stu = stuList.get(position);
        // Only a flag of exactly 0 gets the unselected marker and colour; every other value is
        // drawn as selected.
        if (stu.getIfSelect() == 0) {
            LogUtils.e(position + "bindView 未选中");
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.mail_stu_pointnull);
            // setCompoundDrawables draws with the drawable's own bounds, so these 50 by 50 px
            // bounds are what give the marker its size.
            drawable.setBounds(0, 0, 50, 50);
            holder.tvStu.setCompoundDrawables(drawable, null, null, null);
            holder.tvStu.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.stu_selectno));
        } else {
            LogUtils.e(position + "bindView 已选中");
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.mail_stu_point);
            drawable.setBounds(0, 0, 50, 50);
            holder.tvStu.setCompoundDrawables(drawable, null, null, null);
            holder.tvStu.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.stu_select));
        }
        holder.tvStu.setText(stu.getUsr_name());
        // The position is stored in the tag at bind time and read back on click, so the listener
        // made anew on each bind acts on the row's current position.
        holder.relayItemMain.setTag(position);
        holder.relayItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelect((int) view.getTag());

                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    /**
     * The list is kept by reference, so toggles and selectAll change the caller's own student
     * objects; clsId is only stored here for getClsId.
     */
    public void setData(List<StudentProfile> data, String clsId) {
        stuList = data;
        this.clsId = clsId;
        notifyDataSetChanged();
    }

    /**
     * With a null or empty list nothing changes and no rebind is asked for; the selection listener
     * is never called from here.
     */
    public void selectAll(boolean isSel) {
        if (stuList != null && stuList.size() > 0) {
            for (StudentProfile stu : stuList) {
                if (isSel) {
                    stu.setIfSelect(1);
                } else {
                    stu.setIfSelect(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return stuList != null ? stuList.size() : 0;
    }

    /**
     * Each selected id is followed by a comma, so ids 3 and 7 give "3,7," with a trailing comma,
     * and no selection gives an empty string.
     */
    public String getSelectedIds() {
        String stuIds = "";
        if (stuList != null && stuList.size() > 0) {
            for (StudentProfile stu : stuList) {
                if (stu.getIfSelect() == 1) {
                    stuIds += stu.getUsr_id() + ",";
                }
            }
        }
        return stuIds;
    }

    /**
     * Built the same way as getSelectedIds and in the same list order, so the nth name belongs to
     * the nth id.
     */
    public String getSelectedNames() {
        String stuNames = "";
        if (stuList != null && stuList.size() > 0) {
            for (StudentProfile stu : stuList) {
                if (stu.getIfSelect() == 1) {
                    stuNames += stu.getUsr_name() + ",";
                }
            }
        }
        return stuNames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_chooseitem, parent, false));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public String getClsId() {
        return clsId;
    }
}
