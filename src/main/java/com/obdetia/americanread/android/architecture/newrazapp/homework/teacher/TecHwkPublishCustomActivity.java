/*
 * Lets a teacher create or edit one custom homework item, either a recording task or a writing
 * task, made of text plus an optional image, and stores it in the shared AppConfig.itemList.
 * onCreate treats a "position" extra as edit mode, and loadExistingItem then fills the screen from
 * that list entry by replaying the type-label click. An image is picked from a bottom dialog:
 * camera results (request 10) and gallery results (request 160) both go through cropImage, and the
 * crop result (request 30) is shown from the file named by imageFileName. The confirm button
 * checks the type and the text, Base64-encodes the image into a new ItemInfo, replaces the edited
 * entry, opens TecHwkPublishMainActivity and finishes.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;
import app.config.UserPrefs;

import java.io.File;
import java.util.UUID;

public class TecHwkPublishCustomActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.fvBack)
	SimpleDraweeView fvBack;
	@BindView(R.id.fvHwkIcon)
	SimpleDraweeView fvHwkIcon;
	@BindView(R.id.tvTitleName)
	TextView tvTitleName;
	@BindView(R.id.rlyTecTitle)
	RelativeLayout rlyTecTitle;
	@BindView(R.id.tvTitle1)
	TextView tvTitle1;
	@BindView(R.id.tvRecord)
	TextView tvRecord;
	@BindView(R.id.tvWrite)
	TextView tvWrite;
	@BindView(R.id.etContent)
	EditText etContent;
	@BindView(R.id.llyChoose)
	LinearLayout llyChoose;
	@BindView(R.id.fvSure)
	SimpleDraweeView fvSure;
	@BindView(R.id.tv_tv1)
	TextView tvTv1;
	@BindView(R.id.ll_text)
	LinearLayout llText;
	@BindView(R.id.iv_add)
	SimpleDraweeView ivAdd;
	@BindView(R.id.iv_delete)
	ImageView ivDelete;
	@BindView(R.id.rl_addimg)
	RelativeLayout rlAddimg;
	/**
	 * Factor from uiUtils.getScaling that applyScaledLayout multiplies into every design-pixel
	 * size.
	 */
	private float scaling;
	/**
	 * Screen width in pixels, used only to make the dialog buttons 90% as wide as the screen.
	 */
	private int screenWidth;
	/**
	 * Image attached to the item. It is set from a decoded Base64 entry or from the cropped file,
	 * cleared by the delete icon, and read when the item is confirmed.
	 */
	private File imageFile;
	/**
	 * 0 means no type chosen yet, 1 means recording and 2 means writing; editing text and
	 * confirming are refused while it is 0.
	 */
	private int homeworkType;
	private String userCode;
	/**
	 * Becomes false when the activity starts with extras, and itemPosition then indexes the
	 * AppConfig.itemList entry being edited.
	 */
	private boolean isNewItem = true;
	private int itemPosition = 0;

	private Dialog photoDialog;
	private View dialogView;
	private LinearLayout dialogLayout;
	private Button choosePhotoButton;
	private Button takePhotoButton;
	private Button cancelButton;
	private String imageDir = AppConfig.tempDir;
	/**
	 * File name shared by the camera, crop and display steps. The camera and gallery buttons reset
	 * it, and cropImage replaces it with a new UUID name for its output.
	 */
	private String imageFileName = "";


	/**
	 * Builds a new dialog on every call and keeps it in photoDialog, so the button branches of
	 * onClick can dismiss it. Its three buttons report back through this activity's onClick.
	 */
	private void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_updateface, null);
		dialogLayout = (LinearLayout) dialogView.findViewById(R.id.lilay_dialog);
		choosePhotoButton = (Button) dialogView.findViewById(R.id.choosePhoto);
		takePhotoButton = (Button) dialogView.findViewById(R.id.takePhoto);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		// Converts 45dp to pixels; at a density of 3 this gives 135 px.
		int dispHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				getResources().getDisplayMetrics());
		// Button width is 90% of the screen, so a 1080 px screen gives 972 px.
		ViewGroup.LayoutParams v_rlayout_params = new LinearLayout.LayoutParams((int) (screenWidth * 0.9),
				dispHeight);
		choosePhotoButton.setLayoutParams(v_rlayout_params);
		takePhotoButton.setLayoutParams(v_rlayout_params);

		choosePhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		photoDialog.setContentView(dialogView);
		Window dialogWindow = photoDialog.getWindow();
		// With bottom gravity, lp.y lifts the dialog 20 px above the bottom edge.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 20;
		dialogWindow.setAttributes(lp);
		photoDialog.show();
	}

	/**
	 * Does nothing for a new item. When editing, itemPosition must be a valid index into
	 * AppConfig.itemList.
	 */
	private void loadExistingItem() {
		if (!isNewItem) {
			ItemInfo temp = AppConfig.itemList.get(itemPosition);
			LogUtils.e("initData  " + JsonUtils.jsonFromObject(temp));
			if ("CUSTWRT".equals(temp.getItm_type())) {
				// Calling onClick(tvWrite) sets homeworkType to 2 and swaps the indicator dots
				// exactly as a tap would. It runs while the text is still empty, so the writing
				// hint is applied before the content is filled in.
				onClick(tvWrite);
				etContent.setText(temp.getItm_cust_content());
				if (!commonUtils.isEmpty(temp.getImage())) {
					try {
						// A decode failure is only logged, so the placeholder image set in
						// applyScaledLayout stays and imageFile keeps its prior value.
						imageFile = FileUtils.decodeBase64File(temp.getImage());
						LogUtils.e("upFace  " + imageFile.getAbsolutePath());
						ivAdd.setImageURI(Uri.parse("file://" + imageFile.getAbsolutePath()));
						ivDelete.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if ("CUSTRCD".equals(temp.getItm_type())) {
				onClick(tvRecord);
				etContent.setText(temp.getItm_cust_content());
				if (!commonUtils.isEmpty(temp.getImage())) {
					try {
						imageFile = FileUtils.decodeBase64File(temp.getImage());
						LogUtils.e("upFace  " + imageFile.getAbsolutePath());
						ivAdd.setImageURI(Uri.parse("file://" + imageFile.getAbsolutePath()));
						ivDelete.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Types other than CUSTWRT and CUSTRCD are not loaded; the fields stay blank and
				// homeworkType stays 0.
				Toast.makeText(this, "此类型为非自定义类型", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据屏幕适配页面
	 */
	private void applyScaledLayout() {
		// Every size is a design-pixel value times scaling; with scaling 0.5, 311 becomes 155 px.
		uiUtils.setViewWidth(rlAddimg, (int) (311 * scaling));
		uiUtils.setViewHeight(rlAddimg, (int) (311 * scaling));
		uiUtils.setViewWidth(ivAdd, (int) (311 * scaling));
		uiUtils.setViewHeight(ivAdd, (int) (311 * scaling));

		// Placeholder image for the add box. The delete branch of onClick restores this same URI.
		ivAdd.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231867"));

		uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scaling));
		uiUtils.setViewWidth(fvBack, (int) (150 * scaling));
		uiUtils.setViewHeight(fvBack, (int) (95 * scaling));
		uiUtils.setViewWidth(fvHwkIcon, (int) (60 * scaling));
		uiUtils.setViewHeight(fvHwkIcon, (int) (60 * scaling));
		tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scaling));
		uiUtils.setViewLayoutMargin(llyChoose, 0, (int) (50 * scaling), 0, 0);

		uiUtils.setViewLayoutMargin(tvTitle1, (int) (75 * scaling), 0, 0, 0);
		tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scaling));
		tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scaling));
		uiUtils.setViewLayoutMargin(tvRecord, (int) (50 * scaling), 0, 0, 0);
		tvWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scaling));
		uiUtils.setViewLayoutMargin(tvWrite, (int) (100 * scaling), 0, 0, 0);
		Drawable pointNull = androidx.core.content.ContextCompat.getDrawable(TecHwkPublishCustomActivity.this, R.drawable.mail_stu_pointnull);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
		// first. They are a fixed 43 px and are not scaled.
		pointNull.setBounds(0, 0, 43, 43);
		tvRecord.setCompoundDrawables(pointNull, null, null, null);
		tvWrite.setCompoundDrawables(pointNull, null, null, null);


		uiUtils.setViewWidth(fvSure, (int) (280 * scaling));
		uiUtils.setViewHeight(fvSure, (int) (90 * scaling));
		uiUtils.setViewLayoutMargin(fvSure, 0, 0, (int) (60 * scaling), (int) (30 * scaling));
		uiUtils.setViewLayoutMargin(etContent, (int) (75 * scaling), (int) (30 * scaling), (int) (75 * scaling),
				(int) (30 * scaling));
		etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scaling));

		// Click listeners are registered here, so taps do nothing until onCreate has run this
		// method.
		ivAdd.setOnClickListener(this);
		fvBack.setOnClickListener(this);
		tvRecord.setOnClickListener(this);
		tvWrite.setOnClickListener(this);
		etContent.setOnClickListener(this);
		fvSure.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
	}

	/**
	 * 展示图片
	 */
	private void showPickedImage() {
		// Reads the crop output, which cropImage wrote to imageDir/imageFileName. If the file is
		// missing, only a toast is shown.
		imageFile = new File(imageDir + "/" + imageFileName);
		if (imageFile.exists() && imageFile.isFile()) {
			ivAdd.setImageURI(Uri.parse("file://" + imageDir + imageFileName));
			ivDelete.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(TecHwkPublishCustomActivity.this, "图片不存在，上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the system crop activity for a square 640×640 JPEG written to a new file in imageDir.
	 * The result returns with request code 30 and is shown by showPickedImage.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/jpeg");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		//        将数据保存在Uri中
		intent.putExtra("return-data", false);


		// From Android N on, the source image may be a content URI, and the crop activity needs a
		// read grant to open it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// A fresh UUID name means each crop writes a new file; showPickedImage later reads the
		// file by this name.
		imageFileName = UUID.randomUUID().toString() + ".jpeg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new File(imageDir, imageFileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 30);
	}

	/**
	 * The gallery result returns with request code 160, and its URI is passed on to cropImage.
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 160);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 is the camera capture. On success, the file the camera wrote at imageDir +
		// imageFileName is sent on to be cropped.
		if (requestCode == 10) {
			LogUtils.e("TAKE_A_PICTURE  " + resultCode);
			if (resultCode == RESULT_OK) {
				cropImage(UriUtils.getUri(this, imageDir + imageFileName));
			} else {
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 30) {
			LogUtils.e("SET_PICTURE  " + resultCode);
			// Request 30 is the crop result. A result of OK with null data counts as a failure,
			// not a cancel.
			if (resultCode == RESULT_OK && data != null) {
				showPickedImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 20) {
			LogUtils.e("SELECT_A_PICTURE  " + resultCode);
			if (resultCode == RESULT_OK && data != null) {
				showPickedImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 160) {
			// 从相册返回的数据
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
		}
	}

	@Override
	public void onClick(View v) {
		 if (v == ivDelete) {
			// With imageFile cleared, the confirm branch has no file to encode; any failure there
			// is caught and the item is saved without an image.
			imageFile = null;
			ivAdd.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231867"));
			ivDelete.setVisibility(View.GONE);
		} else if (v == ivAdd) {
			showPhotoDialog();
		} else if (v == fvBack) {
			finish();
		} else if (v == tvRecord) {
			homeworkType = 1;
			Drawable point = androidx.core.content.ContextCompat.getDrawable(TecHwkPublishCustomActivity.this, R.drawable.mail_stu_point);
			point.setBounds(0, 0, 43, 43);
			tvRecord.setCompoundDrawables(point, null, null, null);
			Drawable pointNull = androidx.core.content.ContextCompat.getDrawable(TecHwkPublishCustomActivity.this, R.drawable.mail_stu_pointnull);
			pointNull.setBounds(0, 0, 43, 43);
			tvWrite.setCompoundDrawables(pointNull, null, null, null);
			// The hint changes only while the field is empty, so existing text is never replaced.
			if (commonUtils.isEmpty(etContent.getText().toString())) {
				etContent.setHint("请输入录音内容");
			}
		} else if (v == tvWrite) {
			homeworkType = 2;
			Drawable point = androidx.core.content.ContextCompat.getDrawable(TecHwkPublishCustomActivity.this, R.drawable.mail_stu_point);
			point.setBounds(0, 0, 43, 43);
			tvWrite.setCompoundDrawables(point, null, null, null);
			Drawable pointNull = androidx.core.content.ContextCompat.getDrawable(TecHwkPublishCustomActivity.this, R.drawable.mail_stu_pointnull);
			pointNull.setBounds(0, 0, 43, 43);
			tvRecord.setCompoundDrawables(pointNull, null, null, null);
			if (commonUtils.isEmpty(etContent.getText().toString())) {
				etContent.setHint("请输入写作要求");
			}
		} else if (v == etContent) {
			if (homeworkType == 0) {
				Toast.makeText(TecHwkPublishCustomActivity.this, "请先选择自定义作业类型，录音或写作", Toast.LENGTH_SHORT).show();
			} else {
				// The first tap after a type is chosen makes the field focusable and toggles the
				// soft keyboard. Later taps skip this because the field is already focusable.
				if (!etContent.isFocusable()) {
					etContent.setFocusableInTouchMode(true);
					etContent.setFocusable(true);
					etContent.requestFocus();
					InputMethodManager inputManager =
							(InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} else if (v == fvSure) {
			// Checks run in order: type first, then non-empty text. Only when both pass is an item
			// built.
			if (homeworkType == 0) {
				Toast.makeText(TecHwkPublishCustomActivity.this, "请先选择自定义作业类型，录音或写作", Toast.LENGTH_SHORT).show();
			} else if (commonUtils.isEmpty(etContent.getText().toString())) {
				Toast.makeText(TecHwkPublishCustomActivity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
			} else {
				ItemInfo temp = new ItemInfo();
				try {
					// An encoding failure is only logged, and the item is still saved without an
					// image.
					temp.setImage(FileUtils.encodeBase64File(imageFile));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (homeworkType == 1) {
					temp.setItm_type("CUSTRCD");
					temp.setDo_type("RECORD");
				} else {
					temp.setItm_type("CUSTWRT");
					temp.setDo_type("WRITING");
				}
				temp.setItm_cust_content(etContent.getText().toString());
				// Editing removes the old entry and appends the new one, so the item moves to the
				// end: editing position 1 of [A, B, C] gives [A, C, B'].
				if (!isNewItem) {
					AppConfig.itemList.remove(itemPosition);
				}
				AppConfig.itemList.add(temp);
				startActivity(new Intent(TecHwkPublishCustomActivity.this, TecHwkPublishMainActivity.class));
				this.finish();
			}
		} else if (v == takePhotoButton) {
//拍照按钮
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//检查拍照和存储权限
				if (requestCameraPermission() != 1) {
					// Any return value other than 1 stops the capture here, and the dialog stays
					// open.
					return;
				}
				if (requestStorageForCache() != 1) {
					return;
				}
				LogUtils.e("有照相权限");

			}
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			UUID randomUUID = UUID.randomUUID();
			imageFileName = randomUUID.toString() + ".jpeg";
			// The timestamp name overwrites the UUID name, so the camera writes to imageDir plus a
			// millisecond count and ".jpeg".
			imageFileName = System.currentTimeMillis() + ".jpeg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, imageDir + imageFileName));
			// The result returns as request 10, where the same imageDir + imageFileName path is
			// cropped.
			startActivityForResult(intent, 10);
			photoDialog.dismiss();
		} else if (v == choosePhotoButton) {
//从相册选择按钮

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//检查存存储权限
				if (requestStorageForCache() != 1) {
					// Without the storage result of 1, the gallery is not opened and the dialog
					// stays open.
					return;
				}
				LogUtils.e("有存储权限");
			}
			UUID randomUUID = UUID.randomUUID();
			imageFileName = randomUUID.toString() + ".jpeg";
			imageFileName = System.currentTimeMillis() + ".jpeg";
			pickImageFromGallery();
			photoDialog.dismiss();

		} else if (v == cancelButton) {
//取消按钮
			photoDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind must come before scaling and layout, because applyScaledLayout uses the
		// bound view fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.techwk_pub_custom);
		ButterKnife.bind(this);
		scaling = uiUtils.getScaling(this);
		screenWidth = uiUtils.getScreenWidth(TecHwkPublishCustomActivity.this);
		userCode = UserPrefs.getInstance().getUsrId();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			LogUtils.e("P " + bundle.getInt("position"));
			isNewItem = false;
			// getInt returns 0 when the bundle has no "position" key, so any extras at all switch
			// to edit mode with index 0.
			itemPosition = bundle.getInt("position");
		}

		// The layout runs first, so the image decoded by loadExistingItem replaces the placeholder
		// instead of being overwritten by it.
		applyScaledLayout();
		loadExistingItem();
	}

	@Override
	public void dismissUpdateDialog(int type) {
		if (type == 10001) {
			onClick(takePhotoButton);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
