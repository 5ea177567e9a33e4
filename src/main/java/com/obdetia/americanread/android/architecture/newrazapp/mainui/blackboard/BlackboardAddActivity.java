/*
 * Lets a user compose a blackboard share post, either a new one or an edit of an existing one, and
 * sends it through RazApi. onCreate reads a serialized ShareInfo ("newShare") or ShareRecord
 * ("oldShare") from the intent. layoutViews then sizes every view by a screen scale factor, and
 * applyShareType shows the picture slots that fit the share type. For a new NOTE share the user
 * picks gallery images; each picked file path is stored as the tag of the first hidden slot, and
 * slot visibility decides which images count. On submit, onClick builds files from those tags and
 * calls saveNewShare, or sends only the text through updateOldShare for an edit; a resultCode of 0
 * closes the screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen for both creating and editing a share; isNewShare, set in onCreate, picks which
 * path the submit button takes.
 */
public class BlackboardAddActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Views below are bound by ButterKnife.bind in onCreate, so layoutViews and applyShareType may
     * only run after that call.
     */
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rlyInput)
    RelativeLayout rlyInput;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvInputWarn)
    TextView tvInputWarn;

    @BindView(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    /**
     * Four picture slots. Each rlyPicN container's visibility marks whether the slot is in use,
     * and for a picked image its tag holds the local file path used for upload; fvPicNClose
     * empties the slot.
     */
    @BindView(R.id.llyQuesPics)
    LinearLayout llyQuesPics;
    @BindView(R.id.rlyPic1)
    RelativeLayout rlyPic1;
    @BindView(R.id.fvPic1)
    SimpleDraweeView fvPic1;
    @BindView(R.id.fvPic1Close)
    SimpleDraweeView fvPic1Close;
    @BindView(R.id.rlyPic2)
    RelativeLayout rlyPic2;
    @BindView(R.id.fvPic2)
    SimpleDraweeView fvPic2;
    @BindView(R.id.fvPic2Close)
    SimpleDraweeView fvPic2Close;
    @BindView(R.id.rlyPic3)
    RelativeLayout rlyPic3;
    @BindView(R.id.fvPic3)
    SimpleDraweeView fvPic3;
    @BindView(R.id.fvPic3Close)
    SimpleDraweeView fvPic3Close;
    @BindView(R.id.rlyPic4)
    RelativeLayout rlyPic4;
    @BindView(R.id.fvPic4)
    SimpleDraweeView fvPic4;
    @BindView(R.id.fvPic4Close)
    SimpleDraweeView fvPic4Close;
    /**
     * fvPicAdd opens the image picker and fvSubmit sends the share; both get listeners only in the
     * cases set up by applyShareType and layoutViews.
     */
    @BindView(R.id.fvPicAdd)
    SimpleDraweeView fvPicAdd;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.fvSubmit)
    SimpleDraweeView fvSubmit;

    /**
     * Dismissed by handler on messages 2001, 2002 and 2003.
     */
    private WarningDialog loadingDialog;

    /**
     * Multiplier applied to every design-unit size in layoutViews; for example a scale of 0.5
     * turns the 102-unit title bar into 51 px, and the int cast drops any fraction.
     */
    private float screenScale;
    private int prefWidth3;
    private int prefHeight3;

    /**
     * True when a ShareInfo arrived, false when only a ShareRecord arrived; onClick picks
     * saveNewShare or updateOldShare by it.
     */
    private boolean isNewShare = true;
    private ShareInfo newShare;//新分享
    private ShareRecord oldShare;//旧分享修改
    private String userId;

    /**
     * Created with no looper argument during activity construction, so messages run on the main
     * thread. What 2001 only dismisses the dialog, while 2002 and 2003 also close the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    loadingDialog.dismiss();
                    break;
                case 2002:
                case 2003:
                    loadingDialog.dismiss();
                    finish();
                    break;
            }
        }
    };
    /**
     * Opens the system picker for any image type; the chosen URI comes back in onActivityResult
     * under request code 160, which must match the case there.
     */
    private void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 160);

    }
    /**
     * Sets up the picture area from whichever share was passed. For a new share only NOTE wires
     * the close and add buttons, so only NOTE lets the user pick images. The other types fill slot
     * 1 with a fixed resource or a network logo and hide add, close and warning. Slots are already
     * hidden by layoutViews, so this only reveals what the type needs.
     */
    private void applyShareType() {
        if (newShare != null) {
            // The type is upper-cased before comparing, so "note" and "NOTE" match alike.
            if ("NOTE".equals(newShare.getShareType().toUpperCase())) {
                fvPic1Close.setOnClickListener(this);
                fvPic2Close.setOnClickListener(this);
                fvPic3Close.setOnClickListener(this);
                fvPic4Close.setOnClickListener(this);
                fvPicAdd.setOnClickListener(this);
            } else if ("CUSTWRT".equals(newShare.getShareType().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                fvPic1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            } else if ("CUSTRCD".equals(newShare.getShareType().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                fvPic1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            } else if ("RECORD".equals(newShare.getShareType().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                // RECORD shares show the share logo from the image server, with the app
                // placeholder while it loads.
                uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + newShare.getShareLogo(), AppConfig.placeholderImage, this);
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            }

        } else if (oldShare != null) {//修改
            if (!commonUtils.isEmpty(oldShare.getShare_content())) {
                etInput.setText(oldShare.getShare_content());
            }
            fvPicAdd.setVisibility(View.GONE);
            tvWarn.setVisibility(View.GONE);
            fvPic1Close.setVisibility(View.GONE);
            fvPic2Close.setVisibility(View.GONE);
            fvPic3Close.setVisibility(View.GONE);
            fvPic4Close.setVisibility(View.GONE);

            // Images are read as a run from the start: img_1 must be non-empty for any to show,
            // and the first empty one among 2, 3 and 4 ends the run. For example, img_1 and img_2
            // set with img_3 empty shows two slots, and img_4 is ignored even if set.
            if ("NOTE".equals(oldShare.getShare_type().toUpperCase())) {
                if (!commonUtils.isEmpty(oldShare.getShare_img_1())) {
                    if (commonUtils.isEmpty(oldShare.getShare_img_2())) {
                        rlyPic1.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + oldShare.getShare_img_1(), AppConfig.placeholderImage, this);
                    } else if (commonUtils.isEmpty(oldShare.getShare_img_3())) {
                        rlyPic1.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + oldShare.getShare_img_1(), AppConfig.placeholderImage, this);
                        rlyPic2.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic2, ApiConfig.imageBaseUrl + oldShare.getShare_img_2(), AppConfig.placeholderImage, this);
                    } else if (commonUtils.isEmpty(oldShare.getShare_img_4())) {
                        rlyPic1.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + oldShare.getShare_img_1(), AppConfig.placeholderImage, this);
                        rlyPic2.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic2, ApiConfig.imageBaseUrl + oldShare.getShare_img_2(), AppConfig.placeholderImage, this);
                        rlyPic3.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic3, ApiConfig.imageBaseUrl + oldShare.getShare_img_3(), AppConfig.placeholderImage, this);
                    } else {
                        rlyPic1.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + oldShare.getShare_img_1(), AppConfig.placeholderImage, this);
                        rlyPic2.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic2, ApiConfig.imageBaseUrl + oldShare.getShare_img_2(), AppConfig.placeholderImage, this);
                        rlyPic3.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic3, ApiConfig.imageBaseUrl + oldShare.getShare_img_3(), AppConfig.placeholderImage, this);
                        rlyPic4.setVisibility(View.VISIBLE);
                        uiUtils.loadNetPage(fvPic4, ApiConfig.imageBaseUrl + oldShare.getShare_img_4(), AppConfig.placeholderImage, this);
                    }
                }
            } else if ("CUSTWRT".equals(oldShare.getShare_type().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                fvPic1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            } else if ("CUSTRCD".equals(oldShare.getShare_type().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                fvPic1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            } else if ("RECORD".equals(oldShare.getShare_type().toUpperCase())) {
                rlyPic1.setVisibility(View.VISIBLE);
                uiUtils.loadNetPage(fvPic1, ApiConfig.imageBaseUrl + oldShare.getShare_data_logo(), AppConfig.placeholderImage, this);
                fvPic1Close.setVisibility(View.GONE);
                fvPicAdd.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Scales design values by screenScale, hides all four picture slots so they start empty, and
     * attaches the back and submit listeners that every share type needs. It must run before
     * applyShareType, which reveals slots this method hides.
     */
    private void layoutViews() {

        //layout
         /*
        rlyTitle
         */
        uiUtils.setViewHeight(rlyTitle, (int) (screenScale * 102f));
        uiUtils.setViewHeight(fvBack, (int) (screenScale * 90f));
        // Sizes are given in raw pixels so text follows the same scale as the views instead of the
        // system font-scale setting.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 51.0));
         /*
        rlyInput
         */
        uiUtils.setViewLayoutMargin(rlyInput, (int) (screenScale * 50f), (int) (screenScale * 50f), (int) (screenScale * 50f), (int) (screenScale * 50f));
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 39f));
        tvInputWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 39f));
         /*
        rlyBottom
         */
        uiUtils.setViewHeight(rlyBottom, (int) (screenScale * 380f));
        uiUtils.setViewLayoutMargin(rlyBottom, (int) (screenScale * 50f), 0, (int) (screenScale * 50f), (int) (screenScale * 50f));

        uiUtils.setViewLayoutMargin(rlyPic1, 0, 0, (int) (screenScale * 25f), 0);
        uiUtils.setViewWidth(fvPic1, (int) (screenScale * 270f));
        uiUtils.setViewHeight(fvPic1, (int) (screenScale * 270f));
        uiUtils.setViewWidth(fvPic1Close, (int) (screenScale * 60f));
        uiUtils.setViewHeight(fvPic1Close, (int) (screenScale * 60f));
        // Hiding here is what marks the slot empty; addPicture and onClick both test GONE and
        // VISIBLE to decide which slots hold images.
        rlyPic1.setVisibility(View.GONE);

        uiUtils.setViewLayoutMargin(rlyPic2, 0, 0, (int) (screenScale * 25f), 0);
        uiUtils.setViewWidth(fvPic2, (int) (screenScale * 270f));
        uiUtils.setViewHeight(fvPic2, (int) (screenScale * 270f));
        uiUtils.setViewWidth(fvPic2Close, (int) (screenScale * 60f));
        uiUtils.setViewHeight(fvPic2Close, (int) (screenScale * 60f));
        rlyPic2.setVisibility(View.GONE);

        uiUtils.setViewLayoutMargin(rlyPic3, 0, 0, (int) (screenScale * 25f), 0);
        uiUtils.setViewWidth(fvPic3, (int) (screenScale * 270f));
        uiUtils.setViewHeight(fvPic3, (int) (screenScale * 270f));
        uiUtils.setViewWidth(fvPic3Close, (int) (screenScale * 60f));
        uiUtils.setViewHeight(fvPic3Close, (int) (screenScale * 60f));
        rlyPic3.setVisibility(View.GONE);

        uiUtils.setViewLayoutMargin(rlyPic4, 0, 0, (int) (screenScale * 25f), 0);
        uiUtils.setViewWidth(fvPic4, (int) (screenScale * 270f));
        uiUtils.setViewHeight(fvPic4, (int) (screenScale * 270f));
        uiUtils.setViewWidth(fvPic4Close, (int) (screenScale * 60f));
        uiUtils.setViewHeight(fvPic4Close, (int) (screenScale * 60f));
        rlyPic4.setVisibility(View.GONE);

        // The add tile matches the 270-unit picture slots and sits 25 units to their right.
        uiUtils.setViewWidth(fvPicAdd, (int) (screenScale * 270f));
        uiUtils.setViewHeight(fvPicAdd, (int) (screenScale * 270f));
        uiUtils.setViewLayoutMargin(fvPicAdd, (int) (screenScale * 25f), 0, 0, 0);

        uiUtils.setViewWidth(fvSubmit, (int) (screenScale * 256f));
        uiUtils.setViewHeight(fvSubmit, (int) (screenScale * 96f));
        //listener
        fvBack.setOnClickListener(this);
        fvSubmit.setOnClickListener(this);
    }



    /**
     * One dialog shared by save and update; showProgressDialog receives the current instance and
     * returns the one to keep.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles of the requests returned by RazApi.saveSharePlat and RazApi.updateSharePlat.
     */
    private RequestHandle saveRequest;

    /**
     * Shows a progress dialog, then checks the network first; with none it closes the dialog,
     * shows a toast and sends nothing. Otherwise it posts the share, where a null image file means
     * that slot carries no picture. Both callbacks close the dialog, and only a body resultCode of
     * 0 counts as success and closes the screen.
     */
    private void saveNewShare(String usr_id, String cls_id, String int_id, String itm_id, String shareContent, File img1, File img2, File img3, File img4) {
        progressDialog = uiUtils.showProgressDialog("板报发布中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        saveRequest = RazApi.saveSharePlat(this, usr_id, cls_id, int_id, itm_id, shareContent, img1, img2, img3, img4, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, final Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String errorResponseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, errorResponseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardAddActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseBody) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestSaveSharePlat  " + responseBody.toString());
                try {
                    // getInt throws JSONException when resultCode is missing or not numeric, which
                    // the catch below treats as a failed publish.
                    int resultCode = responseBody.getInt("resultCode");
                    if (resultCode == 0) {
                        Toast.makeText(BlackboardAddActivity.this, "板报发布成功", Toast.LENGTH_SHORT).show();
                        //退出板报发布页面
                        BlackboardAddActivity.this.finish();
                    } else {
                        Toast.makeText(BlackboardAddActivity.this, "板报发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BlackboardAddActivity.this, "板报发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private RequestHandle updateRequest;

    /**
     * Same flow as saveNewShare, but only the user id, share id and new text are sent, so an edit
     * never changes the images.
     */
    private void updateOldShare(String usr_id, String share_id, String shareContent) {
        progressDialog = uiUtils.showProgressDialog("板报更新中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        updateRequest = RazApi.updateSharePlat(this, usr_id, share_id, shareContent, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, final Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String errorResponseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, errorResponseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardAddActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseBody) {
                // The dialog is closed before parsing, so it goes away whatever the result code
                // is.
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestUpdateSharePlat  " + responseBody.toString());
                try {
                    int resultCode = responseBody.getInt("resultCode");
                    if (resultCode == 0) {
                        Toast.makeText(BlackboardAddActivity.this, "板报更新成功", Toast.LENGTH_SHORT).show();
                        //退出板报发布页面
                        BlackboardAddActivity.this.finish();
                    } else {
                        Toast.makeText(BlackboardAddActivity.this, "板报更新失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BlackboardAddActivity.this, "板报更新失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a Fresco request resized to the view's layout-param width and height, so a large
     * photo decodes at slot size rather than full size. Auto-rotate applies the photo's
     * orientation, and passing the old controller lets Fresco reuse it.
     */
    private void loadThumbnail(Uri uri, SimpleDraweeView simpleDraweeView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(simpleDraweeView.getLayoutParams().width, simpleDraweeView.getLayoutParams().height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();

        simpleDraweeView.setController(controller);
    }

    /**
     * Turns a picked URI into a file path: file: URIs carry the path directly, others are looked
     * up in the media store. A path that commonUtils.isEmpty reports empty shows a toast and
     * leaves the slots unchanged. Otherwise the first hidden slot, in order 1 to 4, gets the
     * thumbnail and the path as its tag. With all four visible nothing is added, though onClick
     * already blocks picking in that case.
     */
    private void addPicture(Uri uri) {
        String uriPath = "";
        if (uri.toString().startsWith("file:")) {
            uriPath = uri.getPath();
        } else {
            uriPath = getRealPathFromUri(uri);
        }
        LogUtils.e("uriPath  " + uriPath);
        if (commonUtils.isEmpty(uriPath)) {
            Toast.makeText(this, "图片获取失败，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断显示图片
        if (rlyPic1.getVisibility() == View.GONE) {
            loadThumbnail(uri, fvPic1);
            rlyPic1.setVisibility(View.VISIBLE);
            rlyPic1.setTag(uriPath);
        } else if (rlyPic2.getVisibility() == View.GONE) {
            loadThumbnail(uri, fvPic2);
            rlyPic2.setVisibility(View.VISIBLE);
            rlyPic2.setTag(uriPath);
        } else if (rlyPic3.getVisibility() == View.GONE) {
            loadThumbnail(uri, fvPic3);
            rlyPic3.setVisibility(View.VISIBLE);
            rlyPic3.setTag(uriPath);
        } else if (rlyPic4.getVisibility() == View.GONE) {
            loadThumbnail(uri, fvPic4);
            rlyPic4.setVisibility(View.VISIBLE);
            rlyPic4.setTag(uriPath);
        }
    }

    /**
     * Reads the media store DATA column, which holds the file path, for the given content URI. No
     * cursor, no row or no such column gives null. The cursor is closed in the finally block.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only request 160 is handled, and a cancelled pick or a result without a data URI does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 160:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        LogUtils.e("uri  " + uri);
                        LogUtils.e("uri.toString()  " + uri.toString());
                        LogUtils.e("uri.getPath()  " + uri.getPath());
                        addPicture(uri);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {

            finish();

        } else if (v == fvPic1Close) {

            // Clearing the image and hiding the container empties the slot; the old path stays in
            // the tag but is ignored, since submit reads only visible slots.
            fvPic1.setImageURI("");
            rlyPic1.setVisibility(View.GONE);

        } else if (v == fvPic2Close) {

            fvPic2.setImageURI("");
            rlyPic2.setVisibility(View.GONE);

        } else if (v == fvPic3Close) {

            fvPic3.setImageURI("");
            rlyPic3.setVisibility(View.GONE);

        } else if (v == fvPic4Close) {

            fvPic4.setImageURI("");
            rlyPic4.setVisibility(View.GONE);

        } else if (v == fvPicAdd) {
            // The four-image limit is enforced here, before the picker opens.
            if (rlyPic1.getVisibility() == View.VISIBLE && rlyPic2.getVisibility() == View.VISIBLE && rlyPic3.getVisibility() == View.VISIBLE && rlyPic4.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "最多添加4张图片", Toast.LENGTH_SHORT).show();
            } else {
                pickImage();
            }
        } else if (v == fvSubmit) {
            // New NOTE shares need at least one visible image and send a file per visible slot,
            // with null for hidden ones and no student or item id. Other new types send the
            // share's stu_id and itm_id with no files. Edits send the text under the logged-in
            // user's id.
            String etContent = etInput.getText().toString();
            if (isNewShare) {//新分享
                if ("NOTE".equals(newShare.getShareType().toUpperCase())) {
                    //添加的图片
                    if (rlyPic1.getVisibility() == View.GONE && rlyPic2.getVisibility() == View.GONE && rlyPic3.getVisibility() == View.GONE && rlyPic4.getVisibility() == View.GONE) {
                        Toast.makeText(this, "请添加图片后再分享板报", Toast.LENGTH_SHORT).show();
                    } else {
                        File img1 = null;
                        if (rlyPic1.getVisibility() == View.VISIBLE) {
                            // The tag was set by addPicture when the image was picked; a visible
                            // slot without a tag would fail here on toString.
                            img1 = new File(rlyPic1.getTag().toString());
                        }
                        File img2 = null;
                        if (rlyPic2.getVisibility() == View.VISIBLE) {
                            img2 = new File(rlyPic2.getTag().toString());
                        }
                        File img3 = null;
                        if (rlyPic3.getVisibility() == View.VISIBLE) {
                            img3 = new File(rlyPic3.getTag().toString());
                        }
                        File img4 = null;
                        if (rlyPic4.getVisibility() == View.VISIBLE) {
                            img4 = new File(rlyPic4.getTag().toString());
                        }
                        saveNewShare(newShare.getUsr_id(), newShare.getCls_id(), null, null, etContent, img1, img2, img3, img4);
                    }
                } else {
                    saveNewShare(newShare.getUsr_id(), newShare.getCls_id(), newShare.getStu_id(), newShare.getItm_id(), etContent, null, null, null, null);
                }
            } else {//修改
                updateOldShare(userId, oldShare.getShare_id(), etContent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard_add);
        ButterKnife.bind(this);

        newShare = (ShareInfo) getIntent().getSerializableExtra("newShare");
        oldShare = (ShareRecord) getIntent().getSerializableExtra("oldShare");
        if (newShare == null && oldShare == null) {
            Toast.makeText(this, "数据获取错误", Toast.LENGTH_SHORT).show();
            finish();
        } else if (newShare != null) {
            isNewShare = true;
        } else if (oldShare != null) {
            isNewShare = false;
        }

        // Used only for edits; a new share sends the user id carried in the ShareInfo.
        userId = UserPrefs.getInstance().getUsrId();

        // Must be set before layoutViews, which multiplies every size by it; a zero scale would
        // collapse all scaled views.
        screenScale = uiUtils.getPrefScal(this);
        prefWidth3 = uiUtils.getPrefWidth(this);
        prefHeight3 = uiUtils.getPrefHeight(this);

        layoutViews();
        applyShareType();
    }

}
