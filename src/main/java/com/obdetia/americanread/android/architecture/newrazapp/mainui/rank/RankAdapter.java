/*
 * Feeds the grade list to the rank ListView, one row per grade plus one trailing invisible row.
 * updateData stores the grades, the user's score and the current grade id, then asks the list to
 * redraw. Until it is called, getCount returns 0. Each getView reuses a row through its holder,
 * rescales it, sets progress from the grade ratio, and picks the normal or alternate icon. It also
 * fills the score text according to where the row sits relative to the current grade.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.rank;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context context;
    private float scale;

    /**
     * The user's score; it is printed only in the current grade's row.
     */
    private int userScore;
    /**
     * Shared with the caller's list as passed to updateData; a null list means no rows at all.
     */
    List<RankResponse.RankGrade> grades;

    public RankAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    /**
     * 排名页面的item布局按照屏幕分辨率设置宽高、margin和文字大小
     */
    private void scaleHolder(RankItemHolder holder) {
        //整个item宽高
        uiUtils.setViewHeight(holder.itemLayout, (int) (174f * scale));
        uiUtils.setViewWidth(holder.itemLayout, (int) (1446f * scale));

        //progressbar宽高
        uiUtils.setViewHeight(holder.progressBar, (int) (174f * scale));
        uiUtils.setViewWidth(holder.progressBar, (int) (1446f * scale));

        //兑换按钮的宽高
        uiUtils.setViewHeight(holder.exchangeImage, (int) (125f * scale));
        uiUtils.setViewWidth(holder.exchangeImage, (int) (261f * scale));
        uiUtils.setViewLayoutMargin(holder.exchangeImage, 0, 0, (int) (50f * scale), 0);
        //红旗图片的宽高
        uiUtils.setViewHeight(holder.honghuaImage, (int) (160f * scale));
        uiUtils.setViewWidth(holder.honghuaImage, (int) (144f * scale));
        uiUtils.setViewLayoutMargin(holder.honghuaImage, (int) (50f * scale), 0, 0, 0);
        //等级名称和等级描述的margin
        uiUtils.setViewLayoutMargin(holder.middleLayout, (int) (230f * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(holder.titleView, (int) (15f * scale), 0, 0, (int) (20f * scale));
        //字体大小
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (37f * scale));
        holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (33f * scale));
        holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (37f * scale));
    }

    /**
     * Id of the user's grade, matched against each RankGrade id to find the current row.
     */
    private String currentGradeId;

    public void updateData(List<RankResponse.RankGrade> grades, int score, String currentGradeId) {
        this.grades = grades;
        this.userScore = score;
        this.currentGradeId = currentGradeId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the grade count, so 4 grades give 5 rows, with the last drawn blank by
        // getView.
        return grades == null ? 0 : grades.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are provided; getView reads grades by position directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewGroup) {
        View v1;
        RankItemHolder holder;
        // A new row is inflated only when none is offered for reuse. Its child views are looked up
        // once and kept in the holder through setTag.
        if (view1 == null) {
            holder = new RankItemHolder();
            v1 = LayoutInflater.from(context).inflate(R.layout.adapter_rank_item, null);

            holder.itemLayout = (RelativeLayout) v1.findViewById(R.id.rl_item);
            holder.progressBar = (ProgressBar) v1.findViewById(R.id.progress_bar);
            holder.exchangeImage = (SimpleDraweeView) v1.findViewById(R.id.faceView_exchange);
            holder.honghuaImage = (SimpleDraweeView) v1.findViewById(R.id.faceView_honghua);
            holder.middleLayout = (LinearLayout) v1.findViewById(R.id.ll_middle);
            holder.scoreView = (TextView) v1.findViewById(R.id.tv_fenshu);
            holder.titleView = (TextView) v1.findViewById(R.id.tv_title);
            holder.descView = (TextView) v1.findViewById(R.id.tv_desc);
            v1.setTag(holder);
        } else {
            v1 = view1;
            holder = (RankItemHolder) v1.getTag();
        }
        // Sizing is reapplied on every bind, recycled rows included, so each row always ends up
        // with the same scaled sizes.
        scaleHolder(holder);
        // the extra last row is an invisible placeholder
    if (i == grades.size()) {
            // INVISIBLE keeps the row's space, so the list ends with an empty slot of full row
            // height.
            holder.itemLayout.setVisibility(View.INVISIBLE);
        } else {
        RankResponse.RankGrade rankGrade = grades.get(i);
        holder.itemLayout.setVisibility(View.VISIBLE);
        // The ratio goes straight into the bar, which clamps it between 0 and the bar's max.
        holder.progressBar.setProgress(rankGrade.getRatio());

        //红旗正常显示
        if (rankGrade.getRatio() > 0) {
            holder.honghuaImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + rankGrade.getUsrgd_icon()));
        } else {
            //红旗变灰色-原图
            if (!commonUtils.isEmpty(rankGrade.getUsrgd_attr_1()))
                holder.honghuaImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + rankGrade.getUsrgd_attr_1()));
            else
                //没有变色描述字段  则直接用正常红旗
                holder.honghuaImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + rankGrade.getUsrgd_icon()));
        }

        holder.titleView.setText(rankGrade.getUsrgd_name());

        holder.descView.setText(rankGrade.getUsrgd_desc());

        //当前等级时，显示分数
        if (currentGradeId != null) {

            // The current grade's row shows score over upper bound, for example 120/200.
            if (currentGradeId.equals(rankGrade.getUsrgd_id())) {
                holder.scoreView.setText(userScore + "/" + rankGrade.getUsrgd_max());
            } else {
                //对比下个等级，显示当前积分数
                if (i + 1 < grades.size() - 1) {
                    // A row shows its own upper bound alone when the next grade is the current
                    // one. With grades A, B and C and B current, A shows its max, B shows
                    // score/max, and C is blank.
                    RankResponse.RankGrade nextGrade = grades.get(i + 1);
                    if (currentGradeId.equals(nextGrade.getUsrgd_id())) {
                        holder.scoreView.setText(rankGrade.getUsrgd_max() + "");
                    } else {
                        // Cleared explicitly, since a recycled row may still hold score text from
                        // another grade.
                        holder.scoreView.setText("");
                    }

                } else {
                    holder.scoreView.setText("");
                }
            }
        }
        }
        return v1;
    }

    /**
     * Child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    private class RankItemHolder {
        ProgressBar progressBar;
        TextView titleView;
        TextView descView;
        TextView scoreView;
        SimpleDraweeView honghuaImage;
        SimpleDraweeView exchangeImage;

        LinearLayout middleLayout;
        RelativeLayout itemLayout;

    }
}
