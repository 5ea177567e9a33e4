/*
 * Shows one image full screen from the intent's "uri" extra when that file exists, using a cached
 * bitmap for the path or else decoding the file. Without such a file, a "messageId" extra opens a
 * progress dialog, and otherwise the "default_image" resource is shown. Tapping the image closes
 * the screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.photoview.EasePhotoView;

import java.io.File;

import imagecache.ImageCache;

public class EaseShowBigImageActivity extends EaseBaseActivity {
	private ProgressDialog progressDialog;
	/**
	 * Replaced in onCreate by the "default_image" extra, or by the default avatar when the extra
	 * is absent.
	 */
	private int default_res = R.drawable.ease_default_image;
	private boolean resultSet;
	private EasePhotoView photoView;

	private String localPath;

	private Bitmap bitmap;
	@SuppressLint("NewApi")
	private void showProgressDialog(String messageId) {
	    String st2 = getResources().getString(R.string.Download_the_pictures);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(st2);
		progressDialog.show();

		File file = new File(localPath);
		file.getParent();
		file.getName();
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is reported only when resultSet is true; the activity finishes either way.
		if(resultSet)
			setResult(RESULT_OK);
		finish();
	}
	
	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.ease_activity_show_big_image);
		super.onCreate(savedInstanceState);

		photoView = (EasePhotoView) findViewById(R.id.image);
		final ProgressBar loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		default_res = getIntent().getIntExtra("default_image", R.drawable.ease_default_avatar);
		Uri uri = getIntent().getParcelableExtra("uri");
		// getExtras() returns null for an intent without extras, so the intent must carry at least
		// one extra or this line throws.
		localPath = getIntent().getExtras().getString("localUrl");
		String messageId = getIntent().getExtras().getString("messageId");

		// A local uri is used only when its file exists. The cached bitmap for that path is used
		// when present; otherwise the file is decoded.
		if (uri != null && new File(uri.getPath()).exists()) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            bitmap = ImageCache.getInstance().get(uri.getPath());
            if (bitmap == null) {
                // If decoding also fails, bitmap stays null and the photo view is left as the
                // layout set it.
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            }
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }


		} else {
			   if(messageId!=null){
				   showProgressDialog(messageId);

			   }else{
				   photoView.setImageResource(default_res);
			   }

		}

		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
