/*
 * Lists a video's comments using the inflate helpers of InflaterBaseAdapter. setData and
 * updateComments both replace the whole list and redraw it. getView builds each row once, with a
 * ViewHolder for the avatar, name, date and content views, and then refills those views from the
 * comment at that position.
 */
package app.listing;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import app.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a video: avatar, name, date and text of each, newest list from the server.
 */
public class VideoCommentAdapter extends InflaterBaseAdapter {

    /**
     * Starts empty, so nothing shows before data arrives. setData may set it to null, and getCount
     * reads that as zero rows.
     */
    private List<CommentListResponse.CommentItem> comments = new ArrayList<CommentListResponse.CommentItem>();
    private float scale;

    public VideoCommentAdapter(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    public void setData(List<CommentListResponse.CommentItem> list) {
        // The caller's list is kept and not copied, so later changes to it show on the next
        // redraw.
        comments = list;
        notifyDataSetChanged();
    }

    public void updateComments(List<CommentListResponse.CommentItem> list) {
        // Works the same as setData: the new list replaces the old one rather than being appended
        // to it.
        setData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(R.layout.vedio_comment_item);
            holder = new ViewHolder();
            holder.faceView = (SimpleDraweeView) findView(R.id.faceView_cmtFace, convertView);
            holder.nameText = (TextView) findView(R.id.tv_cmtName, convertView);
            holder.dateText = (TextView) findView(R.id.tv_cmtDate, convertView);
            holder.contentText = (TextView) findView(R.id.tv_cmtContent, convertView);
            // Sizes are scaled from bases of 36, 30 and 40 px and set once per row. At scale 2
            // they are 72, 60 and 80 px.
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
            holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListResponse.CommentItem item = comments.get(position);
        // Avatar paths are relative to the image base URL. No image is requested when the path is
        // empty.
        if (!commonUtils.isEmpty(item.getUsr_faceicon())) {
            holder.faceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getUsr_faceicon()));
        }
        holder.nameText.setText(item.getUsr_name());
        holder.dateText.setText(item.getCmt_date());
        holder.contentText.setText(item.getCmt_content());
        return convertView;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentListResponse.CommentItem getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        SimpleDraweeView faceView;
        TextView nameText;
        TextView dateText;
        TextView contentText;
    }
}
