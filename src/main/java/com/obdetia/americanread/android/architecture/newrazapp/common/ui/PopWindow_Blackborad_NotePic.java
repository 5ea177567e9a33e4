/*
 * Shows a shared record in a popup, either as a horizontally paged gallery of up to four images
 * (type 1) or as scrollable text (any other type). The constructor reads the preferred size, then
 * inflates and binds the layout, then builds the RecyclerView, and only after that fills in the
 * data, because initData notifies the adapter and writes into the bound views. The image path list
 * is shared by the adapter, which loads each entry from the image base URL, and by the scroll
 * listener, which updates the page counter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于查看黑板报和图文笔记
 */

public class PopWindow_Blackborad_NotePic extends PopupWindow {

    @BindView(R.id.fvClose)
    SimpleDraweeView fvClose;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.tvPage)
    TextView tvPage;
    @BindView(R.id.tvContent)
    TextView tvContent;
    /**
     * These size values are read from uiUtils preferences in the constructor; width and height
     * become the popup size in initView.
     */
    private float scale;//系数
    private int width;//宽
    private int height;//高
    private Context context;
    private ShareRecord share;
    private int type;
    private PicAdapter adapter;
    /**
     * Holds relative image paths, filled once by initData and only for type 1; the adapter and the
     * page counter both read it.
     */
    private List<String> imagePaths = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    public PopWindow_Blackborad_NotePic(Context context, ShareRecord share, int type) {
        this.context = context;
        this.share = share;
        this.type = type;
        this.scale = uiUtils.getPrefScal(context);
        this.width = uiUtils.getPrefWidth(context);
        this.height = uiUtils.getPrefHeight(context);

        // Order matters: initView binds the views and initRecycler creates the adapter, and
        // initData needs both.
        initView();
        initRecycler();
        initData();
    }

    private void initRecycler() {
        adapter = new PicAdapter();

        layoutManager = new LinearLayoutManager(context);
        // The horizontal layout together with the PagerSnapHelper below makes each swipe settle on
        // exactly one image.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyView.setLayoutManager(layoutManager);

        rcyView.setAdapter(adapter);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rcyView);

        rcyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                super.onScrollStateChanged(recycler, newState);
                switch (newState) {
                    // The counter changes only once scrolling stops, so it shows the page the snap
                    // helper settled on; for example, settling on position 2 of four images shows
                    // 3/4.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        int curNum = layoutManager.findFirstVisibleItemPosition();
                        tvPage.setText((curNum + 1) + "/" + imagePaths.size());
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
            }
        });
    }

    private void initData() {
        // Null image slots are skipped, so the list holds 0 to 4 paths in slot order, and the
        // counter's total counts only the images that are present.
        if (type == 1) {
            if (share.getShare_img_1() != null) {
                imagePaths.add(share.getShare_img_1());
            }
            if (share.getShare_img_2() != null) {
                imagePaths.add(share.getShare_img_2());
            }
            if (share.getShare_img_3() != null) {
                imagePaths.add(share.getShare_img_3());
            }
            if (share.getShare_img_4() != null) {
                imagePaths.add(share.getShare_img_4());
            }
            adapter.notifyDataSetChanged();


            // With no images, the counter text is not set here.
            if (imagePaths != null && imagePaths.size() > 0) {
                tvPage.setText("1/" + imagePaths.size());
            }
        } else {
            // Content that commonUtils.isEmpty reports as empty is replaced by a fixed placeholder
            // text.
            if (!commonUtils.isEmpty(share.getShare_content())) {
                tvContent.setText(share.getShare_content());
            } else {
                tvContent.setText("无内容");
            }
        }
    }

    private void initView() {
        setAnimationStyle(R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.popwindow_blackborad_notepic, null);
        setContentView(inflate);
        // Binding has to come before any use of the annotated view fields below.
        ButterKnife.bind(this, inflate);

        setWidth(width);
        setHeight(height);
        // Being outside-touchable and focusable together lets the popup take key events and
        // touches outside its bounds.
        setOutsideTouchable(true);
        setFocusable(true);

        // Lets long text content scroll inside the TextView itself.
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        // Type 1 shows the image pager and page counter; every other type shows only the text
        // view.
        if (type == 1) {
            rcyView.setVisibility(View.VISIBLE);
            tvPage.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            rcyView.setVisibility(View.GONE);
            tvPage.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }


        fvClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated against the parent without being attached, so it gets the
            // parent's layout params; the RecyclerView attaches it itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blackboard_notepic, parent, false));
        }

        @Override
        public void onBindViewHolder(PicAdapter.ViewHolder holder, int position) {
            // 1.获取每个itemView条目的数据
            String imagePath = imagePaths.get(position);
            // 2.绑定数据到每个viewholder上
            uiUtils.loadNetPage(holder.fvItemPic, ApiConfig.imageBaseUrl + imagePath, AppConfig.chatTmpDir, context);
        }

        @Override
        public int getItemCount() {
            if (imagePaths != null) {
                return imagePaths.size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.fvItemPic)
            SimpleDraweeView fvItemPic;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
