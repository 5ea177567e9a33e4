/*
 * Shows a single student avatar inside a group entry. Construction inflates its layout into this
 * view, binds the avatar, and sizes it to a 120-unit square with scaled margins; setData loads the
 * image when the member has an icon path.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import app.config.ApiConfig;
import app.config.AppConfig;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class CustomRelativeLayout_GroupStuItem extends RelativeLayout {
    /**
     * Multiplier for the avatar size and margins, e.g. scale 1.0 gives a 120 x 120 px image.
     */
    private float scale;//全局比率，获得文字大小
    /**
     * Held for setData, which passes it to the image loader.
     */
    private Context context;
    @BindView(R.id.fvStuItemFace) SimpleDraweeView fvStuItemFace;//学生头像
    public CustomRelativeLayout_GroupStuItem(Context context) {
        super(context);
        initLayout(context);
    }

    public CustomRelativeLayout_GroupStuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CustomRelativeLayout_GroupStuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context=context;
        scale = uiUtils.getPrefScal(context);
        LayoutInflater.from(context).inflate(R.layout.activity_group_list_item_stu, this);

        // Must follow the inflate call, because the avatar id is looked up among the children it
        // just attached.
        ButterKnife.bind(this);

        //学生头像
        uiUtils.setViewWidth(fvStuItemFace,(int)(120*scale));
        uiUtils.setViewHeight(fvStuItemFace,(int)(120*scale));
        uiUtils.setViewLayoutMargin(fvStuItemFace,(int)(22*scale),(int)(45*scale),(int)(22*scale),(int)(60*scale));
    }

    /**
     * 根据学生信息，更新数据视图
     * @param detail 学生实体类
     */
    public void setData(GroupListResponse.GroupMember detail){
        // Without a member or an icon path nothing is loaded, so the avatar keeps whatever it
        // showed before.
        if(detail!=null&&detail.getUsr_faceicon()!=null){
            uiUtils.loadNetPage(fvStuItemFace, ApiConfig.imageBaseUrl+detail.getUsr_faceicon(), AppConfig.stuPicDir, context);
        }
    }
}
