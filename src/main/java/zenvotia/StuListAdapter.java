/*
 * Adapter that shows a student list, with one inflated row per ClassUserInfo, and reuses rows
 * through a ViewHolder stored in the view's tag. setItems swaps the list and triggers a refresh,
 * and getCount reads its size. Each getView call fills the row number, name, phone, level range,
 * expiry date and a coloured status label. bindItemViews sizes the picture views by the scale
 * factor, loads the avatar and the homework icon, and sends taps on the class picture to the
 * activity's showActionPopup with that row's data.
 */
package zenvotia;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassUsersResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.zenvotia.StuTrainingManageMainActivity;

import androidx.core.content.ContextCompat;
import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class StuListAdapter extends BaseAdapter {

    /**
     * Multiplier applied to base pixel sizes in bindItemViews, e.g. 1.5 turns 120 into 180.
     */
    private float scale;
    /**
     * Backing list, which getCount treats as empty while it is null.
     */
    List<ClassUsersResponse.ClassUserInfo> items;
    private StuTrainingManageMainActivity activity;

    /**
     * Caches a row's child views after the first inflation so that reused rows skip findViewById.
     */
    private class ViewHolder {
        TextView numberText;
        RelativeLayout picLayout;
        public TextView nameText;
        public SimpleDraweeView avatarView;
        public TextView phoneText;
        public TextView levelText;
        public TextView qunDateText;
        public TextView statusText;
        public SimpleDraweeView classView;
        SimpleDraweeView homeworkView;


    }
    /**
     * Each size is a base pixel value times scale, truncated to int, e.g. scale 1.33 gives 199 by
     * 159 for the picture layout and 159 by 159 for the avatar.
     */
    private void bindItemViews(final ClassUsersResponse.ClassUserInfo data, RelativeLayout itemview, SimpleDraweeView faceView, SimpleDraweeView homeworkView, SimpleDraweeView classView) {
        uiUtils.setViewWidth(itemview, (int) (150 * scale));
        uiUtils.setViewHeight(itemview, (int) (120 * scale));

        uiUtils.setViewWidth(faceView, (int) (120 * scale));
        uiUtils.setViewHeight(faceView, (int) (120 * scale));

        // The avatar is drawn as a circle with a 1.0-wide border in the item-title colour, and a
        // default-face placeholder is shown centre-inside until the image loads.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorder(activity.getResources().getColor(R.color.textColorforItemTitle), 1.0f);
        GenericDraweeHierarchy hierarchy = faceView.getHierarchy();
        Drawable placeholder = ContextCompat.getDrawable(activity, R.drawable.icon_defaultface_stu);
        hierarchy.setPlaceholderImage(placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setRoundingParams(roundingParams);
        faceView.setHierarchy(hierarchy);

        // A non-empty face icon path is appended to ApiConfig.imageBaseUrl and loaded with
        // AppConfig.stuPicDir; otherwise a local resource URI is used.
        if (!commonUtils.isEmpty(data.getUsr_faceicon())) {
            uiUtils.loadNetPage(faceView, ApiConfig.imageBaseUrl + data.getUsr_faceicon(), AppConfig.stuPicDir, activity);
        } else {
            faceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));//加载本地默认图片
        }

        uiUtils.setViewWidth(homeworkView, (int) (50 * scale));
        uiUtils.setViewHeight(homeworkView, (int) (50 * scale));
        // A homework flag of 0 selects one local icon, and any other value selects the other.
        if (data.getCst_hwkflag() == 0) {
            homeworkView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231772"));//加载本地图片
        } else {
            homeworkView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231678"));//加载本地图片
        }

        uiUtils.setViewWidth(classView, (int) (186 * scale));
        uiUtils.setViewHeight(classView, (int) (77 * scale));
        classView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232595"));//加载本地图片

        // A new listener is attached on every bind and captures this row's data, so a recycled row
        // reports its current student rather than an earlier one.
        classView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showActionPopup(view, data);
            }
        });
    }

    public StuListAdapter(StuTrainingManageMainActivity activity, float scale) {

        this.activity = activity;
        this.scale = scale;
    }

    public void setItems(List<ClassUsersResponse.ClassUserInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getView before setItems
        // supplies data.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every row; getView reads
        // items directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;


        // The row is inflated with a null parent on first use only. Later calls reuse the row and
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_stu_manager, null);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.tvNum);
            viewHolder.picLayout = (RelativeLayout) convertView.findViewById(R.id.rlyStuPic);
            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.fvStuPic);
            viewHolder.homeworkView = (SimpleDraweeView) convertView.findViewById(R.id.fvPicHwk);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tvPhone);
            viewHolder.levelText = (TextView) convertView.findViewById(R.id.tvLevel);
            viewHolder.qunDateText = (TextView) convertView.findViewById(R.id.tvQunDate);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tvQunStatus);
            viewHolder.classView = (SimpleDraweeView) convertView.findViewById(R.id.fvClassPic3);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Valid while position is below getCount(), which bounds the positions the list view
        // requests.
        final ClassUsersResponse.ClassUserInfo data = items.get(position);
        //编号
        if (viewHolder.numberText != null) {
            // Shows a 1-based number: the integer sum is computed before the string concatenation,
            // so position 0 shows 1. The null check allows layouts without tvNum.
            viewHolder.numberText.setText(position + 1 + "");
        }

        bindItemViews(data, viewHolder.picLayout, viewHolder.avatarView, viewHolder.homeworkView, viewHolder.classView);

        //学生姓名
        viewHolder.nameText.setText(data.getUserName());
        //联系电话
        if (data.getUsr_mobile_1() != null) {
            // A null phone, level bound or expiry date shows the placeholder 无 here and in the
            // cells below.
            viewHolder.phoneText.setText(data.getUsr_mobile_1());
        } else {
            viewHolder.phoneText.setText("无");
        }

        //级别范围
        if (data.getUsr_level_star() != null && data.getUsr_level_end() != null) {
            // Both level ends must be non-null, and they are shown joined by a hyphen as
            // start-end.
            viewHolder.levelText.setText(data.getUsr_level_star() + "-" + data.getUsr_level_end());
        } else {
            viewHolder.levelText.setText("无");
        }

        //到期时间
        if (data.getUsr_expiredate() != null) {
            viewHolder.qunDateText.setText(data.getUsr_expiredate());
        } else {
            viewHolder.qunDateText.setText("无");
        }

        //申请状态
        if (data.getUsr_stat() == 0) {
            // Status codes map to labels and colours: 0 applying, 1 approved, 2 paid or expired, 3
            // study form not filled, 4 not assessed. Any other code leaves the text and colour
            // from the row's previous use.
            viewHolder.statusText.setText("申请中");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color10));
        } else if (data.getUsr_stat() == 1) {
            viewHolder.statusText.setText("已通过");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color11));

        } else if (data.getUsr_stat() == 2) {
            // Within status 2, only an expiry day count of exactly -1 marks the row expired; any
            // other count, including other negatives, shows paid.
            if (data.getUsr_exp_daycot() == -1) {
                viewHolder.statusText.setText("已过期");
                viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color13));
            } else {
                viewHolder.statusText.setText("已付款");
                viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color12));
            }

        } else if (data.getUsr_stat() == 3) {
            viewHolder.statusText.setText("未填写学情表");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color13));
        } else if (data.getUsr_stat() == 4) {
            viewHolder.statusText.setText("未测评");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.tec_color13));
        }

        return convertView;

    }


}
