/*
 * Runs a feedback form where the user types a problem description, attaches up to three gallery
 * images and submits them through RazApi. The three picture slots act as a small fixed pool: a
 * slot counts as filled when its container is VISIBLE, and its tag holds the local file path that
 * submission later turns into a File. onCreate sizes the views and hides every slot, then fills
 * the first slot from a screenshot path if one was passed in. Picker results flow through
 * onActivityResult into addPicture, and a successful response opens a WarningDialog whose handler
 * messages can close the screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.service;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.api.RazApi;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAddActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.etFeedback)
    EditText etFeedback;
    @BindView(R.id.fvPic1)
    SimpleDraweeView fvPic1;
    @BindView(R.id.fvPic2)
    SimpleDraweeView fvPic2;
    @BindView(R.id.fvPic3)
    SimpleDraweeView fvPic3;
    @BindView(R.id.fvPicAdd)
    SimpleDraweeView fvPicAdd;
    @BindView(R.id.llyQuesPics)
    LinearLayout llyQuesPics;
    @BindView(R.id.tvGuide)
    TextView tvGuide;
    @BindView(R.id.fvSubmit)
    SimpleDraweeView fvSubmit;
    @BindView(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    @BindView(R.id.fvPic1Close)
    SimpleDraweeView fvPic1Close;
    @BindView(R.id.rlyPic1)
    RelativeLayout rlyPic1;
    @BindView(R.id.fvPic2Close)
    SimpleDraweeView fvPic2Close;
    @BindView(R.id.rlyPic2)
    RelativeLayout rlyPic2;
    @BindView(R.id.fvPic3Close)
    SimpleDraweeView fvPic3Close;
    @BindView(R.id.rlyPic3)
    RelativeLayout rlyPic3;
    /**
     * Factor from uiUtils.getScaling that converts the fixed design sizes in layoutViews to
     * pixels; with 0.5, for example, the 102-unit title bar becomes 51 px.
     */
    private float scaling;
    private int screenWidth;
    private int screenHeight;

    /**
     * Path from the "shotUrl" intent extra; when it is absent or empty, no slot is pre-filled.
     */
    private String shotUrl;
    private void showShotPreview(){
        if(!commonUtils.isEmpty(shotUrl)){
            fvPic1.setImageURI(Uri.parse("file://" + shotUrl));
            rlyPic1.setVisibility(View.VISIBLE);
            rlyPic1.setTag(shotUrl);
        }
    }

    /**
     * Applies design sizes multiplied by scaling, starts all three picture slots hidden, and
     * routes the clickable views to onClick. Later image loads depend on the sizes set here,
     * because loadPicture uses the target's layout params as its decode bounds.
     */
    private void layoutViews() {
        uiUtils.setViewHeight(rlyTitle, (int) (102 * scaling));
        uiUtils.setViewHeight(fvBack, (int) (90 * scaling));
        uiUtils.setViewWidth(fvTitleIcon, (int) (66 * scaling));
        uiUtils.setViewHeight(fvTitleIcon, (int) (66 * scaling));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51 * scaling));

        etFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (39 * scaling));
        uiUtils.setViewLayoutMargin(etFeedback, (int) (50 * scaling), (int) (50 * scaling), (int) (50 * scaling), (int) (50 * scaling));

        uiUtils.setViewHeight(rlyBottom, (int) (450 * scaling));
        uiUtils.setViewLayoutMargin(rlyBottom, (int) (50 * scaling), 0, (int) (50 * scaling), (int) (50 * scaling));
        uiUtils.setViewLayoutMargin(rlyPic1, 0, 0, (int) (25 * scaling), 0);
        uiUtils.setViewWidth(fvPic1, (int) (270 * scaling));
        uiUtils.setViewHeight(fvPic1, (int) (270 * scaling));
        uiUtils.setViewWidth(fvPic1Close, (int) (60 * scaling));
        uiUtils.setViewHeight(fvPic1Close, (int) (60 * scaling));
        // Hidden slots are the free ones: addPicture fills the first GONE slot, and submission
        // skips hidden slots.
        rlyPic1.setVisibility(View.GONE);
        uiUtils.setViewLayoutMargin(rlyPic2, 0, 0, (int) (25 * scaling), 0);
        uiUtils.setViewWidth(fvPic2, (int) (270 * scaling));
        uiUtils.setViewHeight(fvPic2, (int) (270 * scaling));
        uiUtils.setViewWidth(fvPic2Close, (int) (60 * scaling));
        uiUtils.setViewHeight(fvPic2Close, (int) (60 * scaling));
        rlyPic2.setVisibility(View.GONE);
        uiUtils.setViewLayoutMargin(rlyPic3, 0, 0, (int) (25 * scaling), 0);
        uiUtils.setViewWidth(fvPic3, (int) (270 * scaling));
        uiUtils.setViewHeight(fvPic3, (int) (270 * scaling));
        uiUtils.setViewWidth(fvPic3Close, (int) (60 * scaling));
        uiUtils.setViewHeight(fvPic3Close, (int) (60 * scaling));
        rlyPic3.setVisibility(View.GONE);

        uiUtils.setViewWidth(fvPicAdd, (int) (270 * scaling));
        uiUtils.setViewHeight(fvPicAdd, (int) (270 * scaling));
        uiUtils.setViewLayoutMargin(fvPicAdd, (int) (25 * scaling), 0, 0, 0);
        tvGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (39 * scaling));
        uiUtils.setViewLayoutMargin(tvGuide, 0, (int) (30 * scaling), 0, 0);

        uiUtils.setViewWidth(fvSubmit, (int) (256 * scaling));
        uiUtils.setViewHeight(fvSubmit, (int) (96 * scaling));

        // The title icon, guide text and preview images get no listener, so onClick only ever sees
        // these six views.
        fvBack.setOnClickListener(this);
        fvPic1Close.setOnClickListener(this);
        fvPic2Close.setOnClickListener(this);
        fvPic3Close.setOnClickListener(this);
        fvPicAdd.setOnClickListener(this);
        fvSubmit.setOnClickListener(this);
    }

    //向服务器提交问题记录
    private void submitFeedback(final String userId, final String content,
                                final File pic_1, final File pic_2, final File pic_3) {
        // The returned dialog is kept in the field so that both response callbacks and the
        // no-network branch can close it.
        progressDialog = uiUtils.showProgressDialog("反馈提交中，请稍候...", this, progressDialog);
        // Without a network connection, no request is sent and the net_error string is shown.
        // Picture arguments are null for slots that were empty.
        if (RazApi.hasNetwork(this))
            requestHandle = RazApi.sendMsgQuestion(this, userId, content, pic_1, pic_2, pic_3,
                    new JsonResponseHandler() {

                        @Override
                        public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                            super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                            uiUtils.closeProgressDialog(progressDialog);
                            Toast.makeText(FeedbackAddActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void sendSuccess(int statusCode, Header[] headers, JSONObject object, JSONObject response) {
                            super.sendSuccess(statusCode, headers, object, response);
                            uiUtils.closeProgressDialog(progressDialog);
                            try {
                                LogUtils.e("requestSendMsgQuestion onSuccess" + response.toString());
                                // Only resultCode 0 counts as success. Any other code, or a body
                                // without an integer resultCode (JSONException), shows the same
                                // retry toast.
                                if (response.getInt("resultCode") == 0) {

                                    showSubmitDialog();
                                } else {
                                    Toast.makeText(FeedbackAddActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(FeedbackAddActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
        else {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a Fresco request that decodes the image down to the target's layout-param width and
     * height, for example 270 by 270 px when scaling is 1. The view's current controller is passed
     * as the old one so Fresco can reuse it for the new image.
     */
    private void loadPicture(final Uri imgUri, final SimpleDraweeView imgTarget) {
        // 根据imgTarget的宽高配置图片生成器中的解压缩选项，能有效减少内存开销
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imgUri)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(
                        new ResizeOptions(imgTarget.getLayoutParams().width, imgTarget.getLayoutParams().height)
                )
                .build();
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imgTarget.getController())
                        .setAutoPlayAnimations(true)
                        .build();
        imgTarget.setController(controller);

    }

    /**
     * Resolves a local path for the picked image and puts it in the first free slot, checking
     * slots in the order 1, 2, 3. For example, after slot 1 is closed while slot 2 is filled, the
     * next pick lands in slot 1 again. When all three slots are visible the image is not shown;
     * onClick avoids that state by not opening the picker.
     */
    private void addPicture(Uri imgUri) {

        String uriPath=null;
        // file: URIs already carry a path. Other URIs, such as content ones, are looked up through
        // the MediaStore DATA column and may give null.
        if (imgUri.toString().startsWith("file:"))
            uriPath = imgUri.getPath();
        else
            uriPath = getRealPathFromUri(imgUri);

        LogUtils.e("uriPath  " + uriPath);
        // Without a path no File could be built at submit time, so the image is not shown either.
        if (uriPath == null) {
            Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rlyPic1.getVisibility() == View.GONE) {
            loadPicture(imgUri, fvPic1);
            rlyPic1.setVisibility(View.VISIBLE);
            // The tag stores the resolved path, not the URI, because onClick reads it back with
            // new File(...).
            rlyPic1.setTag(uriPath);
        } else if (rlyPic2.getVisibility() == View.GONE) {
            loadPicture(imgUri, fvPic2);
            rlyPic2.setVisibility(View.VISIBLE);
            rlyPic2.setTag(uriPath);
        } else if (rlyPic3.getVisibility() == View.GONE) {
            loadPicture(imgUri, fvPic3);
            rlyPic3.setVisibility(View.VISIBLE);
            rlyPic3.setTag(uriPath);
        }
    }

    /**
     * Request code that onActivityResult matches to tell picker results apart from other results.
     */
    private final int REQUEST_ALBUM = 160;

    private void launchImagePicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        startActivityForResult(photoPickerIntent, REQUEST_ALBUM);
    }

    /**
     * Created lazily and kept in optionDialog, so repeated successes reuse one dialog bound to
     * handler. Users whose role string starts with "teacher" get the short success variant; a role
     * that commonUtils reports as empty gets the regular one.
     */
    private void showSubmitDialog() {
        if (optionDialog == null) {
            optionDialog = new WarningDialog(this, handler);
        }
        if(!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole()) && UserPrefs.getInstance().getUsrRole().startsWith("teacher")){
            optionDialog.showSuccessShort();
        }else {
            optionDialog.showSuccess();
        }

        optionDialog.show();
    }

    private WarningDialog optionDialog;
    /**
     * Passed to WarningDialog's constructor and dispatches on the message code. 2001 only
     * dismisses the dialog, 2002 and 2003 dismiss it and also finish this activity, and any other
     * code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    optionDialog.dismiss();
                    break;
                case 2002:
                case 2003:
                    optionDialog.dismiss();
                    FeedbackAddActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the DATA column of the first row for a content URI. No cursor, no row or no such
     * column gives null. The cursor is closed in the finally block.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a completed pick from this screen's own request; a cancelled picker or a
        // result without a URI changes nothing.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            final Uri imgUri = data.getData();
            LogUtils.e("uri  " + imgUri);
            LogUtils.e("uri.toString()  " + imgUri.toString());
            LogUtils.e("uri.getPath()  " + imgUri.getPath());
            addPicture(imgUri);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == fvPic1Close) {
            // Closing a slot clears its image and hides it. The old tag stays but does no harm,
            // because submission reads tags only from visible slots and addPicture overwrites the
            // tag when the slot is reused.
            fvPic1.setImageURI("");
            rlyPic1.setVisibility(View.GONE);
        } else if (v == fvPic2Close) {
            fvPic2.setImageURI("");
            rlyPic2.setVisibility(View.GONE);
        } else if (v == fvPic3Close) {
            fvPic3.setImageURI("");
            rlyPic3.setVisibility(View.GONE);
        } else if (v == fvPicAdd) {
            // When all three slots are visible the pool is full, so the picker is not opened and a
            // toast states the limit of three.
            if (rlyPic1.getVisibility() == View.VISIBLE
                    && rlyPic2.getVisibility() == View.VISIBLE
                    && rlyPic3.getVisibility() == View.VISIBLE) {
                Toast.makeText(this,
                        "最多添加3张图片", Toast.LENGTH_SHORT)
                        .show();
            } else {
                launchImagePicker();
            }
        } else if (v == fvSubmit) {
            final String content = etFeedback.getText().toString();
            // Empty text blocks submission; attached pictures alone are not enough.
            if (commonUtils.isEmpty(content)) {
                Toast.makeText(this,
                        "请填写您所遇到的问题后，再提交", Toast.LENGTH_SHORT)
                        .show();
            } else {
                File pic_1 = null;
                File pic_2 = null;
                File pic_3 = null;

                // Each visible slot contributes a File built from its tagged path, and a hidden
                // slot leaves its argument null. For example, images in slots 1 and 3 send pic_1
                // and pic_3 with pic_2 null.
                if (rlyPic1.getVisibility() == View.VISIBLE) {
                    pic_1 = new File(rlyPic1.getTag().toString());
                }
                if (rlyPic2.getVisibility() == View.VISIBLE) {
                    pic_2 = new File(rlyPic2.getTag().toString());
                }
                if (rlyPic3.getVisibility() == View.VISIBLE) {
                    pic_3 = new File(rlyPic3.getTag().toString());
                }

                submitFeedback(UserPrefs.getInstance().getUsrId(), content, pic_1, pic_2, pic_3);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add);
        // Views must be bound before layoutViews runs, since it works on every bound field.
        ButterKnife.bind(this);

        shotUrl = getIntent().getStringExtra("shotUrl");
        // scaling is read before layoutViews, which multiplies every size by it.
        scaling = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        layoutViews();
        showShotPreview();
    }

    /**
     * Holds what uiUtils.showProgressDialog returns, so the response callbacks close the same
     * dialog that was shown.
     */
    private ProgressDialog progressDialog;
    /**
     * Handle returned by RazApi.sendMsgQuestion for the latest submission.
     */
    private RequestHandle requestHandle;
}
