/*
 * Shows one group entry: course name and description, the teacher's avatar, name and description,
 * and a row of student avatars. Construction inflates the item layout into this view, binds its
 * child fields through ButterKnife, and scales fixed pixel sizes and margins by the global scale.
 * setData then fills the bound views and rebuilds the student row from the member list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import app.config.ApiConfig;
import app.config.AppConfig;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class CustomRelativeLayout_GroupItem extends RelativeLayout {
    /**
     * Multiplier applied to every size below; results are truncated to int, e.g. 38 at scale 0.5
     * gives 19 px.
     */
    private  float scale;//全局比率，获得文字大小
    /**
     * Kept for setData, which passes it to image loading and to new student items.
     */
    private Context context;

    @BindView(R.id.tvItemName) TextView tvItemName;//课程名字
    @BindView(R.id.tvItemIntroduce) TextView tvItemIntroduce;//课程简介

    //课程（老师）信息
    @BindView(R.id.rlyTecItem) RelativeLayout rlyTecItem;//单个课程（老师）的布局
    @BindView(R.id.fvTchItemFace) SimpleDraweeView fvTchItemFace;//老师头像
    @BindView(R.id.tvTchItemName) TextView tvTchItemName;//老师名字
    @BindView(R.id.tvTchItemLevel) TextView tvTchItemLevel;//老师等级
    @BindView(R.id.tvTchItemSchool) TextView tvTchItemSchool;//老师学校
    @BindView(R.id.llyTchItemContent) LinearLayout llyTchItemContent;//老师名字，等级，学校的布局

    @BindView(R.id.tvTecItemIntroduce) TextView tvTecItemIntroduce;//老师简介（内容）
    @BindView(R.id.rlyTecItemIntroduce) RelativeLayout rlyTecItemIntroduce;//老师简介

    @BindView(R.id.rlyTecItemStus) RelativeLayout rlyTecItemStus;//学生列表（整体）
    @BindView(R.id.llyStuItemlist) LinearLayout llyStuItemlist;//学生列表

    @BindView(R.id.tvTecItemStus) TextView tvTecItemStus;//学生列表文字


    public CustomRelativeLayout_GroupItem(Context context) {
        super(context);
        initLayout(context);
    }

    public CustomRelativeLayout_GroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CustomRelativeLayout_GroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
        this.context=context;
        scale = uiUtils.getPrefScal(context);
        // Inflating with this view as the root attaches the layout's views under it; binding has
        // to follow, because it looks up the @BindView ids among those children.
        LayoutInflater.from(context).inflate(R.layout.activity_group_list_item, this);
        // Fills the annotated fields through CustomRelativeLayout_GroupItem_ViewBinding; an id
        // missing from the layout fails here, before the sizing code below runs.
        ButterKnife.bind(this);

        //课程信息布局

            uiUtils.setViewLayoutMargin(tvItemName,0,(int)(10*scale),0,0);//课程名称
            tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(38*scale));

            tvItemIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scale));//课程简介文字大小

            //老师信息布局
            //总体
            uiUtils.setViewHeight(rlyTecItem,(int)(236*scale));
            uiUtils.setViewLayoutMargin(rlyTecItem,0,(int)(65*scale),0,0);
            //头像
            uiUtils.setViewWidth(fvTchItemFace,(int)(160*scale));
            uiUtils.setViewHeight(fvTchItemFace,(int)(160*scale));
            uiUtils.setViewLayoutMargin(fvTchItemFace,(int)(85*scale),0,0,0);

            //名字，等级，学校
            uiUtils.setViewLayoutMargin(llyTchItemContent,(int)(38*scale),0,0,0);//布局
            tvTchItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));//大小
            tvTchItemLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26*scale));
            uiUtils.setViewLayoutMargin(tvTchItemLevel,0,(int)(20*scale),0,0);
            tvTchItemSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26*scale));
            uiUtils.setViewLayoutMargin(tvTchItemSchool,0,(int)(18*scale),0,0);

            //老师简介//////////////////////////////////////////////////////////
            uiUtils.setViewLayoutMargin(rlyTecItemIntroduce,0,0,(int)(80*scale),0);
            uiUtils.setViewLayoutMargin(tvTecItemIntroduce,(int)(100*scale),(int)(10*scale),(int)(40*scale),(int)(10*scale));
            tvTecItemIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scale));

            //老师学生列表//////////////////////////////////////////////////////
            tvTecItemStus.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scale));
    }

    /**
     * 根据课程信息，更新数据视图
     * @param detail 课程实体对象
     */
    public void setData(GroupListResponse.GroupDetail detail){
        //每次更新数据，都将之前的学生列表清空
        llyStuItemlist.removeAllViews();

        // With a null detail only the student row is cleared, and every text and image keeps its
        // previous content.
        if(detail!=null){
            tvItemName.setText(detail.getQun_name());//课程名字:
            // Four leading spaces indent both descriptions, and the teacher name gets a fixed
            // "老师：" label.
            tvItemIntroduce.setText("    "+detail.getQun_desc());//课程简介
            // The avatar URL is ApiConfig.imageBaseUrl with the detail's icon path appended.
            uiUtils.loadNetPage(fvTchItemFace, ApiConfig.imageBaseUrl+detail.getQun_icon(), AppConfig.classPicDir, context);//老师头像
            tvTchItemName.setText("老师："+detail.getQun_teacher_name());//老师名字
            tvTecItemIntroduce.setText("    "+detail.getQun_teacher_desc());//老师简介

            // Each call adds one new student item per member, which is why the row is emptied at
            // the start of setData. With no members, the whole student section is hidden rather
            // than left empty.
            if(detail.getStuList()!=null&&detail.getStuList().size()>0){//学生信息
                rlyTecItemStus.setVisibility(VISIBLE);//老师学生列表显示
                for(GroupListResponse.GroupMember ss:detail.getStuList()){
                    CustomRelativeLayout_GroupStuItem sitem=new CustomRelativeLayout_GroupStuItem(context);
                    sitem.setData(ss);
                    llyStuItemlist.addView(sitem);
                }
            }else{
                rlyTecItemStus.setVisibility(GONE);//老师学生列表隐藏
            }
        }
    }
}
